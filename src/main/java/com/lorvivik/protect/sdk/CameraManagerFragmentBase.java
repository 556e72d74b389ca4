/*
 * Coordinates camera playback for a host activity and keeps its state in a ViewModel shared across
 * calls. startPlayback reads the mode from CameraPlayerState. For live it asks the API to start a
 * stream; for a recorded sequence or an event it builds a URL, creates the ExoPlayer wrapper and
 * attaches it to the host's video fragment. Player callbacks (ready, errors, stream end, first
 * frame) feed back into that state and drive retries and moves between sequences, events and live.
 * State changes are pushed to the host view through a Handler. Device actions go through the API
 * with in-progress flags, and permission-gated actions are replayed from onResume once the system
 * answers. A host must implement LorvivikProtectCameraPlayerHost, and getPlayerConfiguration
 * re-reads the configuration from it on every call.
 */
package com.lorvivik.protect.sdk;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider;
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings;
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineGenericEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;
import com.lorvivik.protect.sdk.model.LorvivikProtectCamera;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceJson;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceSettingChange;
import com.lorvivik.protect.sdk.utils.DownloadHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Headless fragment that drives camera playback for a host activity. Player mode MODE_LIVE plays live,
 * MODE_CVR plays a recorded sequence and MODE_EVENT plays a single event. Playback state and the
 * ExoPlayer wrapper live in the ViewModel, so they outlast this instance.
 */
public abstract class CameraManagerFragmentBase extends Fragment implements Player.EventListener, VideoListener, PlayerStateListener, FragmentManager.OnBackStackChangedListener, ApiDataListener {
    /**
     * Index 0 is storage, which is checked only below Android Q; index 1 is the microphone, which
     * openPushToTalk checks on every version. The whole array is requested together when
     * showPermissionDialog gets type 3.
     */
    private static final String[] storageAndMicPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Used by the screenshot and download paths (types 1 and 2); the check is skipped from Android
     * Q upward.
     */
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by openLibrary, used by refreshLibrary and cleared in onDestroy, so refreshes after
     * teardown do nothing.
     */
    private LibraryFragment libraryFragment;
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread running onCreate. It is nulled in onDestroy, and invalidateComponent and
     * schedulePlayTimeout return early once it is null.
     */
    Handler handler;
    /**
     * Denied-message resource stored by showPermissionDialog and shown by the denial dialog in
     * onRequestPermissionsResult.
     */
    private int permissionMessageResId;
    /**
     * Action to replay after a grant: 1 takes a screenshot, 2 downloads media, 3 opens
     * push-to-talk.
     */
    private int permissionRequestType;
    /**
     * Built in onRequestPermissionsResult and run once, then cleared, in onResume.
     */
    private Runnable pendingPermissionAction;
    private final PushToTalkRecorder pushToTalkRecorder = new PushToTalkRecorder();
    /**
     * Holds the subscription to the ViewModel's play stream; disposed at the end of onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until onCreate. Most methods below dereference it without a check, so they must not be
     * called before onCreate.
     */
    CameraManagerFragmentBaseViewModel viewModel = null;
    /**
     * Both tasks take this fragment and are posted once to the handler in onCreate.
     */
    final LiveStreamExtender playbackStartTask = new LiveStreamExtender(this);
    final PlayerPositionUpdater playbackStateTask = new PlayerPositionUpdater(this);

    /**
     * Uses the activity's own fragment manager both for finding the manager fragment and for
     * attaching the view fragments.
     */
    public static CameraManagerFragment createOrAttach(AppCompatActivity activity) {
        return createOrAttach(activity, activity.getSupportFragmentManager());
    }

    /**
     * Resolves the id against the device's timeline. An unknown id, or a call before onCreate,
     * does nothing.
     */
    public void requestEvent(LorvivikProtectDeviceVideo cameraDevice, String eventId) {
        MyfoxTimelineEvent event = TimelineEventFilters.findEventById(cameraDevice, eventId);
        if (event == null || this.viewModel == null) {
            return;
        }
        requestEvent(event);
    }

    /**
     * Looks the manager up by the same tag createOrAttach adds it under. The "stream_stop" action
     * is sent whenever a configuration exists, whatever the mode, and its result is discarded
     * through NoOpApiCallback. When the activity is finishing, only the stop is sent and the
     * fragment is left in place; otherwise it is removed with commitAllowingStateLoss, so removal
     * still goes ahead after the activity state is saved.
     */
    public static void destroy(AppCompatActivity activity) {
        Fragment cameraManagerFrag = activity.getSupportFragmentManager().findFragmentByTag("myfox_camera_manager");
        if (cameraManagerFrag instanceof CameraManagerFragment) {
            CameraManagerFragment cameraManagerFragment = (CameraManagerFragment) cameraManagerFrag;
            if (cameraManagerFragment.getPlayerConfiguration() != null) {
                LorvivikProtect.getApi().user.deviceAction(cameraManagerFragment.getPlayerConfiguration().getCameraDevice().getSiteId(), cameraManagerFragment.getPlayerConfiguration().getCameraDevice().getDeviceId(), "stream_stop").subscribe(new NoOpApiCallback());
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.getSupportFragmentManager().beginTransaction().remove(cameraManagerFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Runs from the timer set by schedulePlayTimeout and from openPushToTalk when HD changed. The
     * live-mode check runs when the method executes, so a timer that fires after leaving live does
     * nothing. The analytics event is logged only while resumed, and the snapshot result goes to
     * CameraManagerLiveCallback.
     */
    private void captureBlurredSnapshot() {
        LorvivikProtectDeviceVideo cameraDevice;
        if (viewModel.getState().getPlayerMode() != CameraPlayerState.MODE_LIVE) {
            return;
        }
        if (AnalyticsProvider.Companion.getAnalyticsInstance() != null && isResumed()) {
            AnalyticsProvider.Companion.getAnalyticsInstance().event(R.string.Screen_CameraPlayer_LiveKick);
        }

        if (getPlayerConfiguration() == null) {
            cameraDevice = null;
        } else {
            cameraDevice = getPlayerConfiguration().getCameraDevice();
        }
        if (cameraDevice == null) {
            return;
        }

        viewModel.requestBlurredSnapshot(cameraDevice, getPlayerConfiguration()).subscribe(new CameraManagerLiveCallback(this));
    }

    /**
     * Releases the player before touching state, so no stream keeps running behind the failure
     * screen. Connecting is cleared so a later startPlayback passes its guard. A change of mode
     * goes through the combined setter so mode and reason are set in one call; the same mode only
     * updates the reason.
     */
    private void setPlayerInFailure(int mode, int reason) {
        MyfoxLog.d("camera.manager", "setPlayerInFailure " + mode + " " + reason);
        viewModel.releaseExoPlayer();

        viewModel.getState().setConnecting(false);
        if (viewModel.getState().getPlayerMode() != mode) {
            viewModel.getState().setPlayModeWithFailReason(mode, reason);
        } else {
            viewModel.getState().setFailReason(reason);
        }
    }

    /**
     * The connecting flag stops a second start while one is in flight. The play count is raised on
     * every pass that gets past the guard, and onPlayerError compares it against 3 to decide
     * between retrying and failing.
     */
    private void startPlayback() {
        if (viewModel.getState().isConnecting() || getPlayerConfiguration() == null) {
            return;
        }
        viewModel.getState().hideEventControls();
        viewModel.getState().incrementPlayCount();
        MyfoxLog.d("camera.manager", "Play with " + viewModel.getState() + " on " + getPlayerConfiguration().getCameraDevice());
        int playerMode = viewModel.getState().getPlayerMode();
        if (playerMode == CameraPlayerState.MODE_LIVE) {
            LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
            MyfoxLog.d("camera.manager", "Start live");
            // With the shutter closed or the camera offline, live fails at once with FAIL_UNAVAILABLE and
            // no stream is requested.
            if (!cameraDevice.getStatus().isOnlineWithShutterOpen()) {
                setPlayerInFailure(CameraPlayerState.MODE_LIVE, CameraPlayerState.FAIL_UNAVAILABLE);
                return;
            } else if (viewModel.getState().isWebRtcBackend()) {
                viewModel.getState().setPlaybackState(Player.STATE_READY);
                return;
            } else {
                // Connecting is set before the request so repeated calls return at the guard until
                // StreamStartCallback or a player callback clears it.
                viewModel.getState().setConnecting(true);
                LorvivikProtect.getApi().video.startStreamAndWait(cameraDevice.getSiteId(), cameraDevice.getDeviceId()).subscribe(new StreamStartCallback(this));
                return;
            }
        } else if (playerMode == CameraPlayerState.MODE_CVR) {
            LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
            String sequenceId = viewModel.getState().getSequenceId();
            MyfoxTimelineSequence sequence = null;

            // The stored sequence id is matched against the cached sequences with
            // TextUtils.equals, so a null id matches only a null sequence id. If nothing matches,
            // the method returns with connecting still false and nothing played.
            for (MyfoxTimelineSequence iSequence : LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId())) {
                if (TextUtils.equals(iSequence.getId(), sequenceId)) {
                    sequence = iSequence;
                    break;
                }
            }
            if (sequence == null) {
                return;
            }
            // The window bounds are turned from milliseconds into whole seconds by integer
            // division, for example 1,700,000,123,456 ms becomes 1,700,000,123 s.
            String streamUrl = BaseData.getStreamUrl(sequence, cameraDevice, viewModel.getState().getPlayerTimeWindow().startMillis / 1000, viewModel.getState().getPlayerTimeWindow().endMillis / 1000);
            MyfoxLog.i("camera.manager", "Start sequence " + streamUrl);
            viewModel.getState().setConnecting(true);
            // Releasing first means at most one player exists in the wrapper before create
            // replaces it, and this fragment is passed in as the player's listener.
            viewModel.getExoPlayerInstance().release();
            viewModel.getExoPlayerInstance().create(requireActivity(), streamUrl, false, true, this);
            AbstractVideoFragment videoFragment = null;
            if (getPlayerConfiguration() != null) {
                videoFragment = getPlayerConfiguration().getCameraPlayerView().getVideoFragment();
            }
            // Without a player or a video fragment the stream is created but not attached to any
            // view.
            if (viewModel.getExoPlayerInstance().getPlayer() == null || videoFragment == null) {
                return;
            }
            videoFragment.attachExoPlayer(viewModel.getExoPlayerInstance().getPlayer());
            // The video listener delivers onRenderedFirstFrame, which clears the connecting flag.
            viewModel.getExoPlayerInstance().getPlayer().addVideoListener(this);
        } else if (playerMode != CameraPlayerState.MODE_EVENT) {
        } else {
            // Event mode plays the event's "video" media URL found by the event id kept in state.
            // A missing event returns with connecting left false.
            LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
            MyfoxTimelineEvent event = TimelineEventFilters.findEventById(cameraDevice, viewModel.getState().getEventId());
            if (event == null) {
                return;
            }
            String mediaUrl = BaseData.getMediaUrl(event, cameraDevice, "video");
            MyfoxLog.d("camera.manager", "Start event " + mediaUrl);
            viewModel.getState().setConnecting(true);
            viewModel.getExoPlayerInstance().release();
            viewModel.getExoPlayerInstance().create(requireActivity(), mediaUrl, false, false, this);
            AbstractVideoFragment videoFragment = null;
            if (getPlayerConfiguration() != null) {
                videoFragment = getPlayerConfiguration().getCameraPlayerView().getVideoFragment();
            }
            if (viewModel.getExoPlayerInstance().getPlayer() == null || videoFragment == null) {
                return;
            }
            videoFragment.attachExoPlayer(viewModel.getExoPlayerInstance().getPlayer());
            viewModel.getExoPlayerInstance().getPlayer().addVideoListener(this);
        }
    }

    /**
     * There are two paths. In live mode with nothing playing and no connection in progress, it
     * just starts live. Otherwise it clears connecting. If the mode is already live, that is all
     * it does, so a live connection in progress is only cancelled. From CVR or event mode it
     * switches to live, sets shouldRestartAfterEvent and starts. For example, calling it while an
     * event plays moves the player to live.
     */
    final void restartPlayback() {
        if (viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE && !viewModel.getState().isPlayingVideo() && !viewModel.getState().isConnecting()) {
            startPlayback();
            return;
        }
        viewModel.getState().setConnecting(false);
        if (viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE) {
            return;
        }
        viewModel.getState().setPlayLive();
        viewModel.getState().shouldRestartAfterEvent = true;
        startPlayback();
    }

    /**
     * Gives an absolute time in milliseconds: window start plus the player's offset, or plus 0
     * with no player. For example, a start of 1,000,000 ms with the player at 4,500 ms gives
     * 1,004,500 ms.
     */
    final long getPlayerPosition() {
        return viewModel.getState().getPlayerTimeWindow().startMillis + (viewModel.getExoPlayerInstance().getPlayer() != null ? viewModel.getExoPlayerInstance().getPlayer().getCurrentPosition() : 0L);
    }

    /**
     * Walks the cached events in list order and keeps the element just before the current one. If
     * the current event is first, or its id is not in the list, previousEvent stays null and
     * nothing is requested.
     */
    final void requestPreviousEvent() {
        if (getPlayerConfiguration() == null) {
            return;
        }
        MyfoxLog.i("camera.manager", "Request prev event " + viewModel.getState().getEventId());
        LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
        MyfoxTimelineEvent selection = TimelineEventFilters.findEventById(cameraDevice, viewModel.getState().getEventId());
        if (selection == null) {
            return;
        }
        MyfoxTimelineEvent previousEvent = null;
        MyfoxTimelineEvent lastEvent = null;

        for (MyfoxTimelineEvent iEvent : LorvivikProtect.getData().getCameraEvents(cameraDevice.getDeviceId())) {
            if (iEvent.getId().equals(selection.getId())) {
                previousEvent = lastEvent;
                break;
            }
            lastEvent = iEvent;
        }

        if (previousEvent == null || viewModel == null) {
            return;
        }
        viewModel.requestEvent(previousEvent, getPlayerConfiguration());
    }

    /**
     * Flags the current event while walking and takes the element that follows it. The last event
     * in the list, or an id not found, leaves nextEvent null and nothing is requested.
     */
    final void requestNextEvent() {
        if (getPlayerConfiguration() == null) {
            return;
        }
        LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
        MyfoxTimelineEvent selection = TimelineEventFilters.findEventById(cameraDevice, viewModel.getState().getEventId());
        if (selection == null) {
            return;
        }
        boolean selected = false;
        MyfoxTimelineEvent nextEvent = null;

        for (MyfoxTimelineEvent iEvent : LorvivikProtect.getData().getCameraEvents(cameraDevice.getDeviceId())) {
            if (selected) {
                nextEvent = iEvent;
                break;
            }
            if (iEvent.getId().equals(selection.getId())) {
                selected = true;
            }
        }

        if (nextEvent == null || this.viewModel == null) {
            return;
        }
        viewModel.requestEvent(nextEvent, getPlayerConfiguration());
    }

    /**
     * Clearing connecting lets startPlayback pass its guard. It restarts whatever mode the state
     * holds, with the same event id.
     */
    final void replaySameEvent() {
        viewModel.getState().setConnecting(false);
        MyfoxLog.i("camera.manager", "Request same event " + viewModel.getState().getEventId());
        startPlayback();
    }

    /**
     * Returns null while detached. The cast relies on the host implementing
     * LorvivikProtectCameraPlayerHost, which createOrAttach enforces.
     */
    final CameraPlayerConfiguration getPlayerConfiguration() {
        return ((LorvivikProtectCameraPlayerHost)getActivity()) != null ? ((LorvivikProtectCameraPlayerHost)getActivity()).getConfiguration() : null;
    }

    /**
     * The device is captured when this is called, but the safety check and the view update run
     * later on the handler's thread. A view that became unsafe in the meantime is skipped. Nothing
     * is posted after onDestroy has nulled the handler.
     */
    final void invalidateComponent(final CameraViewComponent view) {
        final LorvivikProtectDeviceVideo cameraDevice;
        if (getPlayerConfiguration() != null) {
            cameraDevice = getPlayerConfiguration().getCameraDevice();
        } else {
            cameraDevice = null;
        }
        if (cameraDevice == null || handler == null) {
            return;
        }
        handler.post(() -> {
            if (CameraPlayerView.Companion.isComponentSafe(view)) {
                view.invalidate(viewModel.getState(), cameraDevice);
            }
        });
    }

    /**
     * Refreshes only while the library dialog exists, has an activity and is added, so calls after
     * it was dismissed or destroyed are ignored.
     */
    final void refreshLibrary() {
        LibraryFragment libraryFragment = this.libraryFragment;
        if (libraryFragment == null || libraryFragment.getActivity() == null || !this.libraryFragment.isAdded()) {
            return;
        }
        this.libraryFragment.refresh();
    }

    /**
     * True for live and event modes, false for CVR and any other mode.
     */
    final boolean isLiveOrEventMode() {
        return viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_EVENT || viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE;
    }

    /**
     * Seeks inside the current player only when the sequence id matches a non-empty stored id, the
     * position lies inside the window inclusively, and video is playing. equals runs first, so a
     * null stored id gives false before isEmpty is reached. For example, a window of 10,000 to
     * 70,000 ms and a position of 25,000 ms seeks to offset 15,000. Any other case stores the new
     * sequence and position and starts a fresh player.
     */
    private void playSequenceAt(MyfoxTimelineSequence sequence, long position) {
        // Cleared first so the startPlayback call below passes its connecting guard.
        viewModel.getState().setConnecting(false);
        boolean isSameSequence = sequence.getId().equals(viewModel.getState().getSequenceId()) && !viewModel.getState().getSequenceId().isEmpty();
        TimeRange timeRange = viewModel.getState().getPlayerTimeWindow();
        boolean isWindowOk = position >= timeRange.startMillis && position <= timeRange.endMillis && viewModel.getState().isPlayingVideo();
        if (isSameSequence && isWindowOk) {
            MyfoxLog.i("camera.manager", "Seek within same sequence " + viewModel.getState().getPlayerTimeWindow() + " : " + position);
            viewModel.getExoPlayerInstance().seek(position - viewModel.getState().getPlayerTimeWindow().startMillis);
            return;
        }
        MyfoxLog.i("camera.manager", "Request new sequence " + sequence + " " + position);
        viewModel.getState().setPlaySequence(sequence, position);
        startPlayback();
    }

    /**
     * The in-progress flag is set before the request, so repeated taps return at the guard. The
     * requested state is the opposite of the current lighting state, and LightChangeCallback
     * receives the result.
     */
    final void toggleLight() {
        if (getPlayerConfiguration() == null || viewModel.getState().isToggleLightActionInProgress()) {
            return;
        }
        viewModel.getState().setLightActionInProgress(true);
        boolean newState = !getPlayerConfiguration().getCameraDevice().getStatus().getLightingState();
        MyfoxLog.d("camera.manager", "toggle soc light " + newState);
        LorvivikProtect.getApi().video.toggleLight(newState, getPlayerConfiguration().getCameraDevice().getSiteId(), getPlayerConfiguration().getCameraDevice().getDeviceId()).subscribe(new LightChangeCallback((CameraManagerFragment) this));
    }

    public PushToTalkRecorder getPushToTalkRecorder() {
        return pushToTalkRecorder;
    }

    /**
     * False when no API info is loaded or no configuration exists. Otherwise it compares the
     * backend name with "webrtc" case-sensitively, calling equals on the backend value.
     */
    public boolean isTwoWayWebRTCAvailable() {
        if (LorvivikProtect.getData().getApiInfo() == null || getPlayerConfiguration() == null) {
            return false;
        }
        return getPlayerConfiguration().getCameraDevice().getVideoBackend().equals("webrtc");
    }

    /**
     * The ViewModel outlives this instance, but init is given a fresh CameraPlayerState and blur
     * transformation on every onCreate. Emissions from the play stream trigger startPlayback on
     * the main thread. The listeners registered here are removed in onDestroy. A player the
     * ViewModel already holds is reattached to the current video fragment before the view is
     * redrawn and playback resumes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AbstractVideoFragment videoFragment;
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CameraManagerFragmentBaseViewModel.class);
        viewModel.init(new CameraPlayerState(), new BlurTransformation(getContext()));
        viewModel.getState().setBackend((LorvivikProtectCameraPlayerHost) getActivity());
        viewModel.onCreate();

        disposables.add(
                viewModel.getPlay()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((__) -> {
                            startPlayback();
                        }));

        // Retaining the instance keeps this fragment and its fields across configuration changes
        // instead of re-running onCreate.
        setRetainInstance(true);
        this.handler = new Handler();
        this.handler.post(this.playbackStateTask);
        this.handler.post(this.playbackStartTask);
        // Routes state changes to onStateChanged, which updates the live listener and redraws the
        // view.
        viewModel.getState().setOnChangeListener(this);
        getParentFragmentManager().addOnBackStackChangedListener(this);
        LorvivikProtect.getApi().registerApiDataListener(this);

        if (getPlayerConfiguration() != null) {
            videoFragment = getPlayerConfiguration().getCameraPlayerView().getVideoFragment();
        } else {
            videoFragment = null;
        }

        // Reattaches a player that already exists in the ViewModel, and re-adds this fragment as
        // its video listener.
        if (viewModel.getExoPlayerInstance().getPlayer() != null && videoFragment != null) {
            videoFragment.attachExoPlayer(viewModel.getExoPlayerInstance().getPlayer());
            viewModel.getExoPlayerInstance().getPlayer().addVideoListener(this);
        }
        if (getPlayerConfiguration() != null) {
            invalidateComponent(getPlayerConfiguration().getCameraPlayerView());
        }
        resumeExoPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses on stop as well as on pause, so the player is held whichever callback arrives.
        // onResume below only replays pending permission work.
        viewModel.pauseExoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.pauseExoPlayer();
    }

    /**
     * Undoes the registrations made in onCreate. It stops API requests tagged "camera.manager",
     * nulls the handler so later invalidations and timeouts do nothing, releases the player and
     * disposes the play-stream subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getParentFragmentManager().removeOnBackStackChangedListener(this);
        if (viewModel.getExoPlayerInstance().getPlayer() != null) {
            viewModel.getExoPlayerInstance().getPlayer().removeVideoListener(this);
        }
        viewModel.onDestroy();
        Objects.requireNonNull(viewModel.getState()).setOnChangeListener(null);
        LorvivikProtect.getApi().unregisterApiDataListener(this);
        LorvivikProtect.getApi().stopRequests("camera.manager");
        this.libraryFragment = null;

        if (this.handler != null) {
            this.handler.removeCallbacks(this.playbackStateTask);
            this.handler = null;
        }

        viewModel.releaseExoPlayer();
        disposables.dispose();

    }

    /**
     * Runs on any back stack change. The DownloadFragment tag pauses the player while that sheet
     * is present; any other change, including closing the sheet, resumes it.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getParentFragmentManager();
        int tabIndex = DownloadFragment.defaultOffset;
        Fragment frag = fragmentManager.findFragmentByTag("DownloadFragment");

        if (frag != null) {
            MyfoxLog.d("camera.manager", "Download shown, pause exo player.");
            viewModel.getExoPlayerInstance().play(false);
        } else {
            MyfoxLog.d("camera.manager", "Download not shown, resume exo player.");
            viewModel.getExoPlayerInstance().play(true);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        MyfoxLog.d("camera.manager", "onLoadingChanged " + isLoading);
    }

    /**
     * Also called with null when a live stream ends or playback stops unexpectedly. The play count
     * is cleared when the player reaches ready, so counts 1 and 2 retry. A third consecutive
     * failure releases the player with FAIL_UNAVAILABLE.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Clearing connecting first lets the retry below pass the startPlayback guard.
        viewModel.getState().setConnecting(false);
        MyfoxLog.e("camera.manager", "Player error (" + viewModel.getState().getPlayCount() + ")", error);
        if (viewModel.getState().getPlayCount() < 3) {
            startPlayback();
            return;
        }
        viewModel.releaseExoPlayer();
        viewModel.getState().setConnecting(false);
        viewModel.getState().setFailReason(CameraPlayerState.FAIL_UNAVAILABLE);
    }

    /**
     * Below Android Q, missing storage permission opens the rationale dialog with type 1; a later
     * grant calls this method again. With no configuration or video fragment nothing happens.
     */
    final void takeScreenshotWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(), storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(1, storagePermissions, R.string.AndroidPermission_storageNeeded_text2, R.string.AndroidPermission_storageLimited_text2);
        } else if (getPlayerConfiguration() == null || getPlayerConfiguration().getCameraPlayerView().getVideoFragment() == null) {
        } else {
            getPlayerConfiguration().getCameraPlayerView().getVideoFragment().takeScreenshot(true, true);
        }
    }

    /**
     * Below Android Q, missing storage permission starts the flow with type 2. Event mode enqueues
     * the event's video with the download manager. CVR mode opens or closes the download sheet.
     * Other modes do nothing.
     */
    final void downloadCurrentMedia() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(), storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(2, storagePermissions, R.string.AndroidPermission_storageNeeded_text2, R.string.AndroidPermission_storageLimited_text2);
        } else if (getPlayerConfiguration() == null) {
        } else {
            if (viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_EVENT) {
                LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
                MyfoxTimelineEvent event = TimelineEventFilters.findEventById(cameraDevice, viewModel.getState().getEventId());
                Context context = getContext();
                if (event != null && context != null) {
                    Uri url = Uri.parse(BaseData.getMediaUrl(event, cameraDevice, "video"));
                    // The time format uses the configuration's locale, or the default locale
                    // without one, and the camera's timezone.
                    DateFormat format = Utils.createTimeFormat(context, getPlayerConfiguration() != null ? getPlayerConfiguration().getLocale() : Locale.getDefault(), cameraDevice.getTimezone());
                    // The event start is in seconds and is multiplied by 1000 for Date. For
                    // example, a label "Garden" and a formatted time "10:15" give "Garden
                    // 10:15.mp4".
                    String name = cameraDevice.getLabel() + " " + format.format(new Date(event.getStartTime() * 1000L)) + ".mp4";
                    String fallbackname = cameraDevice.getLabel() + ".mp4";
                    // Names over 127 characters fall back to the label alone plus ".mp4".
                    if (name.length() > 127) {
                        name = fallbackname;
                    }
                    DownloadHelper.downloadManagerAddFile(url, context, "Lorvivik Videos", name);
                }
                // The progress snackbar appears whenever an activity is attached, including when
                // the event or context was missing.
                if (getActivity() != null) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.CamDLprogressDL, Snackbar.LENGTH_SHORT).show();
                }
            } else if (viewModel.getState().getPlayerMode() != CameraPlayerState.MODE_CVR) {
            } else {
                // The sheet gets the current absolute position in milliseconds under "time".
                // Calling this again while the sheet is shown removes it instead of opening a
                // second one.
                FragmentManager fm = getParentFragmentManager();
                long position = getPlayerPosition();
                int tabIndex = DownloadFragment.defaultOffset;
                Bundle arguments = new Bundle();
                arguments.putLong("time", position);
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("DownloadFragment");
                if (prev != null) {
                    transaction.remove(prev).commit();
                    return;
                }
                BottomSheetDialogFragment newFragment = new DownloadFragment();
                newFragment.setArguments(arguments);
                // Adding to the back stack triggers onBackStackChanged, which pauses the player
                // while the sheet is shown.
                transaction.addToBackStack(null);
                newFragment.show(transaction, "DownloadFragment");
            }
        }
    }

    /**
     * Chooses how to play the timeline at a millisecond timestamp, closing any WebRTC peer
     * connection first because live is being left.
     */
    final void requestPlaybackAt(LorvivikProtectDeviceVideo cameraDevice, long timestamp) {
        if (this.viewModel.getState().isWebRtcBackend()) {
            WebRtcManager.Companion.shared().closePeerConnection();
        }

        MyfoxTimelineSequence maybeSequence = null;
        MyfoxTimelineEvent maybeEvent = null;
        // Truncates to whole seconds, for example 1,700,000,123,999 ms gives 1,700,000,123 s. The
        // first sequence in list order that strictly contains that second is used.
        long seconds = TimeUnit.SECONDS.convert(timestamp, TimeUnit.MILLISECONDS);

        for (MyfoxTimelineSequence sequence : LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId())) {
            if (sequence.getStartTime() < seconds && sequence.getEndTime() > seconds) {
                maybeSequence = sequence;
                break;
            }
        }
        long eventSeconds = TimeUnit.SECONDS.convert(timestamp, TimeUnit.MILLISECONDS);
        // Events match with inclusive bounds, unlike sequences, so an event starting or ending
        // exactly at the second still counts. The first match in list order wins.
        for (MyfoxTimelineEvent event : LorvivikProtect.getData().getCameraEvents(cameraDevice.getDeviceId())) {
            if (event.getStartTime() <= eventSeconds && event.getEndTime() >= eventSeconds) {
                maybeEvent = event;
                break;
            }
        }

        // A CVR span above 0 means recorded timeline playback is possible. Failures then report
        // MODE_CVR; otherwise they report MODE_EVENT.
        boolean hasTimeline = cameraDevice.getCvrSpan() > 0;
        int timelineMode = CameraPlayerState.MODE_CVR;
        if (!hasTimeline) {
            timelineMode = CameraPlayerState.MODE_EVENT;
        }
        // Only an event of the shutter-close type at that time counts here; other event types are
        // handled by the media branch below.
        boolean hasEvent = maybeEvent != null && maybeEvent.getType() == MyfoxTimelineGenericEvent.EVENT_TYPE_SHUTTER_CLOSE;
        List<MyfoxTimelineEvent> events = LorvivikProtect.getData().getCameraEvents(cameraDevice.getDeviceId());
        List<MyfoxTimelineSequence> sequences = LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId());
        // A camera with no events and no sequences, and privacy enabled, is also reported as
        // shutter closed.
        boolean noEventsOrSequences = events.size() == 0 && sequences.size() == 0;
        boolean privacyEnabled = cameraDevice.getStatus().isPrivacyEnabled();
        // Checks run in priority order. FAIL_SHUTTER_CLOSED comes first, then a sequence, then an event with
        // media, then FAIL_NO_EVENT without CVR. Otherwise the newest sequence end decides between
        // FAIL_NO_SEQUENCE and FAIL_REC_INPROGRESS.
        if (hasEvent || (noEventsOrSequences && privacyEnabled)) {
            setPlayerInFailure(timelineMode, CameraPlayerState.FAIL_SHUTTER_CLOSED);
        } else if (hasTimeline && maybeSequence != null) {
            playSequenceAt(maybeSequence, timestamp);
        } else if (maybeEvent != null && maybeEvent.hasMedia() && this.viewModel != null) {
            viewModel.requestEvent(maybeEvent, getPlayerConfiguration());
        } else if (!hasTimeline) {
            setPlayerInFailure(timelineMode, CameraPlayerState.FAIL_NO_EVENT);
        } else {
            // The last sequence in the list is taken as the newest. Its end in seconds becomes
            // milliseconds, and with no sequences it stays 0, giving FAIL_NO_SEQUENCE.
            long newestMs = 0;
            List<MyfoxTimelineSequence> allSequences = LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId());
            if (allSequences != null && allSequences.size() >= 1) {
                newestMs = allSequences.get(allSequences.size() - 1).getEndTime();
            }
            newestMs *= 1000;
            // For example, a newest end of 1,700,000,000 s becomes 1,700,000,000,000 ms. A
            // timestamp at or before it gives FAIL_NO_SEQUENCE, one after it gives
            // FAIL_REC_INPROGRESS, and an end of 0 or less gives FAIL_NO_SEQUENCE.
            if (newestMs <= 0 || timestamp <= newestMs) {
                setPlayerInFailure(timelineMode, CameraPlayerState.FAIL_NO_SEQUENCE);
                return;
            }
            setPlayerInFailure(timelineMode, CameraPlayerState.FAIL_REC_INPROGRESS);
        }
    }

    /**
     * Requests the opposite of the current shutter state, and ShutterCallback receives that
     * requested state along with the result. The in-progress flag is read here but not set in this
     * method.
     */
    final void toggleShutter() {
        if (getPlayerConfiguration() == null || viewModel.getState().isShutterActionInProgress()) {
            return;
        }
        boolean newState = !getPlayerConfiguration().getCameraDevice().getStatus().isShutterOpen();
        LorvivikProtect.getApi().video.toggleShutter(newState, getPlayerConfiguration().getCameraDevice().getSiteId(), getPlayerConfiguration().getCameraDevice().getDeviceId()).subscribe(new ShutterCallback((CameraManagerFragment) this, newState));
    }

    /**
     * Works like toggleLight. The flag is set before the request, and the new value inverts the
     * device's global sound-recording setting. MicChangeCallback receives the result.
     */
    final void toggleMicrophone() {
        if (getPlayerConfiguration() == null) {
            return;
        }

        if (viewModel.getState().isMicActionInProgress()) {
            return;
        }
        viewModel.getState().setMicActionInProgress(true);
        boolean newState = !getPlayerConfiguration().getCameraDevice().getSettings().getGlobal().isSoundRecordingEnabled();
        MyfoxLog.d("camera.manager", "toggleMute " + newState);
        LorvivikProtect.getApi().video.setSoundRecordingEnabled(newState, getPlayerConfiguration().getCameraDevice().getSiteId(), getPlayerConfiguration().getCameraDevice().getDeviceId()).subscribe(new MicChangeCallback((CameraManagerFragment) this));
    }

    /**
     * Reaching Player.STATE_READY resets the retry count and arms the 10-minute live
     * timeout.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        MyfoxLog.d("camera.manager", "State changed to " + playbackState);
        // Every playback state goes into the shared state; only STATE_READY starts the timeout and
        // resets the retry count.
        viewModel.getState().setPlaybackState(playbackState);
        if (playbackState == Player.STATE_READY) {
            schedulePlayTimeout();
        }
    }


    /**
     * Live streams that end are sent to onPlayerError and count toward its retry limit. In CVR
     * mode, if the current position still falls inside some sequence, that sequence is reloaded at
     * the position. Otherwise the sequence after the current one in list order plays with position
     * -1, and with no next sequence playback goes live. If the current sequence id is not in the
     * list, nothing happens.
     */
    @Override
    public void onPlayerStreamEnd() {
        MyfoxTimelineSequence nextSequence = null;
        boolean useNextSequence = false;
        boolean requestSameSequence = true;
        switch (viewModel.getState().getPlayerMode()) {
            case CameraPlayerState.MODE_LIVE:
                onPlayerError(null);
                return;
            case CameraPlayerState.MODE_CVR:
                if (getPlayerConfiguration() == null) {
                    return;
                }
                LorvivikProtectDeviceVideo cameraDevice = getPlayerConfiguration().getCameraDevice();
                MyfoxTimelineSequence selectedSequence = null;
                String seqId = viewModel.getState().getSequenceId();
                for (MyfoxTimelineSequence iSequence : LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId())) {
                    if (TextUtils.equals(iSequence.getId(), seqId)) {
                        selectedSequence = iSequence;
                        break;
                    }
                }

                long playerpos = getPlayerPosition();
                // For example, a window start of 1,000,000 ms with the player at 60,000 ms gives
                // 1,060,000 ms, which is 1,060 s. Containment uses strict bounds, as in
                // requestPlaybackAt.
                long playerposSeconds = TimeUnit.SECONDS.convert(playerpos, TimeUnit.MILLISECONDS);
                MyfoxTimelineSequence maybeSequence = null;
                for (MyfoxTimelineSequence iSequence : LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId())) {
                    if (iSequence.getStartTime() < playerposSeconds && iSequence.getEndTime() > playerposSeconds) {
                        maybeSequence = iSequence;
                        break;
                    }
                }
                if (selectedSequence != null) {
                    for (MyfoxTimelineSequence iSequence : LorvivikProtect.getData().getCameraSequences(cameraDevice.getDeviceId())) {
                        if (useNextSequence) {
                            nextSequence = iSequence;
                            break;
                        }
                        if (iSequence.getId().equals(selectedSequence.getId())) {
                            useNextSequence = true;
                        }
                    }
                    if (maybeSequence != null) {
                        MyfoxLog.i("camera.manager", "Request same sequence different window : " + getPlayerPosition());
                        playSequenceAt(maybeSequence, getPlayerPosition());
                        return;
                    } else if (nextSequence != null) {
                        MyfoxLog.i("camera.manager", "Request next sequence..." + nextSequence);
                        playSequenceAt(nextSequence, -1L);
                        return;
                    } else {
                        MyfoxLog.i("camera.manager", "Request live because no next sequence found");
                        restartPlayback();
                        return;
                    }
                }
                return;
            case CameraPlayerState.MODE_EVENT:
                // In event mode, continuing on the timeline needs a configuration, a CVR span
                // above 0 and a live player wrapper. Without them the event controls are shown
                // instead.
                if (getPlayerConfiguration() == null || getPlayerConfiguration().getCameraDevice().getCvrSpan() <= 0 || viewModel.getExoPlayerInstance().isPlayerNull()) {
                    requestSameSequence = false;
                }
                if (requestSameSequence) {
                    // Resumes the timeline at the player's absolute position through
                    // requestPlaybackAt's usual priority checks.
                    requestPlaybackAt(getPlayerConfiguration().getCameraDevice(), getPlayerPosition());
                    return;
                } else {
                    viewModel.getState().showEventControls();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // The first rendered frame ends the connecting phase. In live mode it also opens a new
        // time window starting now.
        viewModel.getState().setConnecting(false);
        if (viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE) {
            viewModel.getState().newTimeWindowLiveNow();
        }
    }

    @Override
    public void onPlayerUnexpectedStop() {
        // Handled as a player error, so it uses the same retry count and limit.
        onPlayerError(null);
    }


    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /**
     * The live listener receives true only when the mode check on the literal 1 passes and video
     * is playing with no connection in progress. The view is redrawn on every change.
     */
    @Override
    public void onStateChanged() {
        MyfoxLog.d("camera.manager", "onStateChanged" + viewModel.getState().toString());
        boolean isLiveMode = viewModel.getState().getPlayerMode() == 1;
        boolean isPlaying = !viewModel.getState().isConnecting() && viewModel.getState().isPlayingVideo();
        if (getPlayerConfiguration() != null && getPlayerConfiguration().getPlayerLiveListener() != null) {
            getPlayerConfiguration().getPlayerLiveListener().onPlayerLiveStatusUpdate(isLiveMode && isPlaying);
        }
        if (getPlayerConfiguration() != null) {
            invalidateComponent(getPlayerConfiguration().getCameraPlayerView());
        }
    }

    /**
     * Acts only when the video fragment is a VideoFragment, not another AbstractVideoFragment
     * subclass. A stored position of -1 counts as 0, and 0 or below starts playback from scratch.
     * A positive position, such as 42,000 ms, is seeked to and playback resumes.
     */
    final void resumeExoPlayer() {
        AbstractVideoFragment videoFragment;
        if (getPlayerConfiguration() != null) {
            videoFragment = getPlayerConfiguration().getCameraPlayerView().getVideoFragment();
        } else {
            videoFragment = null;
        }
        if (videoFragment instanceof VideoFragment) {
            MyfoxLog.d("camera.manager", "Resume exoplayer " + (viewModel.getState().getPlayerTimeWindow().positionMillis == -1 ? 0 : viewModel.getState().getPlayerTimeWindow().positionMillis));
            long position = viewModel.getState().getPlayerTimeWindow().positionMillis == -1 ? 0 : viewModel.getState().getPlayerTimeWindow().positionMillis;
            if (position <= 0) {
                startPlayback();
                return;
            }
            ExoPlayerInstance exoPlayerInstance = viewModel.getExoPlayerInstance();
            long seekPosition = viewModel.getState().getPlayerTimeWindow().positionMillis;
            if (seekPosition == -1) {
                seekPosition = 0;
            }
            exoPlayerInstance.seek(seekPosition);
            viewModel.getExoPlayerInstance().play(true);
        }
    }

    /**
     * Clears the play count on every call, even when no timer is armed. The waiting flag keeps a
     * second 600,000 ms timer from being posted while one is pending. Live preview mode, a missing
     * handler or a missing configuration also skip the timer.
     */
    final void schedulePlayTimeout() {
        viewModel.getState().clearPlayCount();
        if (!(handler == null || viewModel.getState().isWaitingForTimeout() || getPlayerConfiguration() == null || getPlayerConfiguration().getCameraPlayerView().getLivePreviewMode())) {
            viewModel.getState().setWaitingForTimeout();
            handler.postDelayed(this::captureBlurredSnapshot, 600000);
        }
    }

    /**
     * The header height comes from the controls container, or 0 without a configuration, and the
     * library opens at the given time. An IllegalStateException from showing the dialog, as the
     * fragment manager throws after state is saved, is swallowed and nothing is shown.
     */
    final void openLibrary(long time, final LibraryFragment.LibraryListener listener) {
        int headerHeight;
        AnalyticsProvider.event(R.string.Btn_CameraPlayer_Library_Expand);
        try {
            if (getPlayerConfiguration() != null) {
                headerHeight = Objects.requireNonNull(getPlayerConfiguration().getCameraPlayerView().getContainerControls()).getHeight();
            } else {
                headerHeight = 0;
            }
            this.libraryFragment = LibraryFragment.Companion.newInstance(headerHeight, time);
            this.libraryFragment.setListener(listener);
            this.libraryFragment.show(getParentFragmentManager(), "lib");
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Storage permission is needed only below Android Q, but the microphone is needed on every
     * version; either missing starts the type 3 flow. On WebRTC, recording audio is toggled in
     * place, and an HD change takes a snapshot and restarts playback. Otherwise a push-to-talk
     * dialog opens.
     */
    final void openPushToTalk(Boolean prevMicMute, PushToTalkFragment.PushToTalkFragmentListener listener, Boolean hdHasChanged) {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(), storageAndMicPermissions[0]) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(requireContext(), storageAndMicPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(3, storageAndMicPermissions, R.string.AndroidPermission_microNeeded_text1, R.string.AndroidPermission_microLimited_text1);
        } else if (isTwoWayWebRTCAvailable()) {
            WebRtcManager.Companion.shared().setEnableRecordingAudio(prevMicMute);
            if (hdHasChanged) {
                captureBlurredSnapshot();
                restartPlayback();
            }
        } else {
            int headerHeight;
            FragmentManager fragmentManager = getParentFragmentManager();
            // 2 is Configuration.ORIENTATION_LANDSCAPE, where the dialog is sized to the full
            // content view instead of the controls container.
            boolean landscape = getResources().getConfiguration().orientation == 2;
            if (landscape && getActivity() != null) {
                headerHeight = getActivity().findViewById(android.R.id.content).getHeight();
            } else {
                if (getPlayerConfiguration() != null) {
                    headerHeight = Objects.requireNonNull(getPlayerConfiguration().getCameraPlayerView().getContainerControls()).getHeight();
                } else {
                    headerHeight = 0;
                }
            }
            int defaultValue = PushToTalkFragment.DEFAULT_VALUE;
            Bundle args = new Bundle();
            args.putInt("height", headerHeight);
            PushToTalkFragment fragment = new PushToTalkFragment();
            fragment.setArguments(args);
            fragment.setDialogListener(listener);
            fragment.show(fragmentManager, "ptt");
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Handled in onResume, once the fragment can show dialogs again
        this.pendingPermissionAction = () -> {
            // Only the request code that showPermissionDialog passes is handled; results for other
            // codes are dropped. An empty result array skips the loop and leaves granted true, so
            // the action reruns and rechecks the permission itself.
            if (requestCode == 15897) {
                // Only the last result decides
                boolean granted = true;
                for (int result : grantResults) {
                    granted = result == 0;
                }
                if (granted) {
                    // Replays the action stored by showPermissionDialog. Push-to-talk is reopened
                    // with a null listener and hdHasChanged set.
                    int requestType = this.permissionRequestType;
                    if (requestType != 1) {
                        if (requestType != 2) {
                            if (requestType == 3) {
                                openPushToTalk(true, null, true);
                            }
                        } else {
                            downloadCurrentMedia();
                        }
                    } else {
                        takeScreenshotWithPermission();
                    }
                } else {
                    // The denial dialog uses the limited-access message stored for the current
                    // request type.
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    builder.setTitle(R.string.AndroidPermission_storageLimited_title2);
                    builder.setMessage(this.permissionMessageResId);
                    builder.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null);
                    builder.setOnDismissListener(dialog -> {
                    });
                    builder.show();
                }
            }
        };
    }

    /**
     * Stores the type and denial message before anything is shown, because the result callback
     * reads them later. The system request fires from the dismiss listener, so it follows any
     * dismissal of the rationale, not only the OK button.
     */
    private void showPermissionDialog(final int permissionRequestType, final String[] permissions, int messageResId, int deniedMessageResId) {
        this.permissionRequestType = permissionRequestType;
        this.permissionMessageResId = deniedMessageResId;

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(R.string.AndroidPermission_storageNeeded_title2);
        builder.setMessage(messageResId);
        builder.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null);
        builder.setOnDismissListener((dialog) -> {
            requestPermissions(permissions, 15897);
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the stored permission work once the fragment is resumed, then clears it so it is
        // not replayed on the next resume.
        if (this.pendingPermissionAction != null) {
            this.pendingPermissionAction.run();
            this.pendingPermissionAction = null;
        }
    }

    /**
     * Returns when there is no configuration, an update is in progress, or the mode is already
     * current. The flag is set before the request so a second call returns at the guard.
     */
    final void toggleVideoMode(String mode) {
        if (getPlayerConfiguration() == null || viewModel.getState().isVideoModeUpdateInProgress() || getPlayerConfiguration().getCameraDevice().getVideoMode().equals(mode)) {
            return;
        }
        MyfoxLog.d("camera.manager", "toggleVideoMode " + mode);
        viewModel.getState().setVideoModeUpdateInProgress(true);
        LorvivikProtectDeviceJson cameraDevice = getPlayerConfiguration().getCameraDevice();
        HashMap<String, Object> params = new HashMap<>();
        // LorvivikProtectCamera takes a boolean that is true only for "HD"; other cameras take the
        // mode string as is.
        if (cameraDevice instanceof LorvivikProtectCamera) {
            // For example, "HD" gives hdvideo_enabled true and any other mode, such as "SD", gives
            // false.
            params.put("hdvideo_enabled", TextUtils.equals(mode, "HD"));
        } else {
            params.put("video_mode", mode);
        }
        String siteId = cameraDevice.getSiteId();
        String deviceId = cameraDevice.getDeviceId();
        HashMap<String, Object> settings = MyfoxDeviceSettings.buildParamsForUpdate(params);
        Single<Response<Object>> request = LorvivikProtect.getApi().endpoints.deviceChangeSetting(siteId, deviceId, settings);
        // Completes when the matching websocket confirmation arrives
        request.compose(ApiRequests.retrofitResponseTransformer())
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject
                        .filter(WsMsgPredicates.withKeyAndType("device.setting.change", WsMsgDeviceSettingChange.class))
                        .timeout(30L, TimeUnit.SECONDS)
                        .firstOrError()
                        .cast(WsMsgDeviceSettingChange.class)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoModeCallback((CameraManagerFragment)this));
    }

    /**
     * Delegates with the current configuration, which may be null while detached. Before onCreate
     * it does nothing.
     */
    final void requestEvent(MyfoxTimelineEvent event) {
        if (viewModel != null) {
            viewModel.requestEvent(event, getPlayerConfiguration());
        }
    }

    /**
     * Acts only in live mode. Privacy enabled while video plays releases the player. An online
     * camera with the shutter open and nothing playing starts live. In every other case nothing
     * changes.
     */
    final void syncShutterState() {
        if (viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE && getPlayerConfiguration() != null && getPlayerConfiguration().getCameraDevice().getStatus().isPrivacyEnabled() && viewModel.getState().isPlayingVideo()) {
            MyfoxLog.d("camera.manager", "Shutter has been closed, close live player.");
            viewModel.releaseExoPlayer();
        } else if (viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE && getPlayerConfiguration() != null && getPlayerConfiguration().getCameraDevice().getStatus().isOnlineWithShutterOpen() && !viewModel.getState().isPlayingVideo()) {
            MyfoxLog.d("camera.manager", "Shutter has been open, open live player.");
            startPlayback();
        }
    }

    /**
     * Throws unless the activity implements LorvivikProtectCameraPlayerHost. An existing manager is
     * reused by tag, so each activity keeps one. The add commits asynchronously, so the new
     * fragment's onCreate runs later. View fragments are attached to the given manager on every
     * call.
     */
    public static CameraManagerFragment createOrAttach(AppCompatActivity activity, FragmentManager manager) {
        CameraManagerFragment cameraManagerFragment;

        if (!(activity instanceof LorvivikProtectCameraPlayerHost)) {
            throw new RuntimeException("Calling Activity must implement LorvivikProtectCameraPlayerHost.");
        }
        LorvivikProtectCameraPlayerHost delegate = (LorvivikProtectCameraPlayerHost) activity;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Same tag that destroy looks up. Finding an existing manager skips creating a second one.
        Fragment maybeManager = fragmentManager.findFragmentByTag("myfox_camera_manager");
        if (maybeManager instanceof CameraManagerFragment) {
            cameraManagerFragment = (CameraManagerFragment) maybeManager;
        } else {
            Bundle arguments = new Bundle();
            cameraManagerFragment = new CameraManagerFragment();
            cameraManagerFragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(cameraManagerFragment, "myfox_camera_manager").commit();
        }
        if (delegate.getConfiguration() != null) {
            delegate.getConfiguration().getCameraPlayerView().attachFragments(manager, delegate.getConfiguration());
        }
        return cameraManagerFragment;
    }
}
