/*
 * Shows a camera's event timeline under the player and lets the user scrub it, zoom it, or jump
 * back to live. onCreateView binds the views, attaches the click, seek-bar and touch listeners,
 * and starts a 30-second poll that loads events and sequences for the current device into a shared
 * observer, skipping any tick while the collecting flag is set. Positions chosen on the timeline
 * drive the camera manager: a time close to now restarts live playback, while an older time
 * requests playback there and reloads events. currentPosition is the shared cursor written by
 * scrolling, player updates, the date picker and user positions. onDestroyView detaches the
 * timeline listener, drops the handler and stops the poll.
 */
package com.lorvivik.protect.sdk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.lorvivik.protect.sdk.analytics.AnalyticsInterface;
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider;
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineGenericEvent;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimelineFragment extends Fragment implements TimelinePositionListener, Animation.AnimationListener, CameraViewComponent {

    ProgressBar progressSpinner;
    TimelineView timelineView;
    SeekBar seekBar;

    FrameLayout seekbarContainer;
    FrameLayout backToLiveContainer;
    FrameLayout zoomContainer;
    /**
     * While true, both the poll tick and onNewUserPosition skip loading and only log that a
     * collect is already running.
     */
    boolean collecting = false;

    /**
     * Set at animation start and cleared at animation end, so start*Animation calls made during a
     * running animation are ignored.
     */
    private boolean animating = false;

    /**
     * Created in onCreateView and nulled in onDestroyView, so posts made after the view is gone
     * are skipped.
     */
    Handler handler;
    /**
     * Epoch milliseconds the timeline currently points at; it starts at the time the fragment is
     * constructed.
     */
    long currentPosition = System.currentTimeMillis();

    long zoomTimeMillis;

    /**
     * Passed to every loadEventsAndSequences call along with currentPosition.
     */
    boolean live = true;
    private Animation enterAnimation;
    private Animation exitAnimation;

    CameraPlayerView playerView;

    private final TimelineCollectObserver cameraVideoObserver = new TimelineCollectObserver(this);

    private Disposable collectDisposable;

    /**
     * Swaps the bottom controls so only the seek bar container shows, stamps zoomTimeMillis with
     * the click time, then posts postZoomTask.
     */
    private void onZoomClicked(View v) {
        AnalyticsInterface analyticInst = AnalyticsProvider.Companion.getAnalyticsInstance();
        if (analyticInst != null) {
            analyticInst.event(R.string.Btn_CameraPlayer_ScaleTimeline);
        }
        seekbarContainer.setVisibility(View.VISIBLE);
        backToLiveContainer.setVisibility(View.INVISIBLE);
        zoomContainer.setVisibility(View.INVISIBLE);
        zoomTimeMillis = System.currentTimeMillis();

        if (handler != null) {
            handler.post(postZoomTask);
        }
    }

    final TimelineHideRunnable postZoomTask = new TimelineHideRunnable(this);

    /**
     * Walks the manager, then the player configuration, returning null if either is missing, so
     * callers only need to null-check the result.
     */
    final LorvivikProtectDeviceVideo getVideoDevice() {
        return getCameraManager() != null && getCameraManager().getPlayerConfiguration() != null ? getCameraManager().getPlayerConfiguration().getCameraDevice() : null;
    }

    private void startCollecting() {
        // interval(0, 30) fires at once and then every 30 seconds; results are observed on the
        // main thread, so collecting and the device are read there, and every load reports to the
        // single cameraVideoObserver.
        collectDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (!collecting && getVideoDevice() != null) {
                        LorvivikProtect.getApi().video.loadEventsAndSequences(getVideoDevice(), currentPosition, live)
                                .subscribe(cameraVideoObserver);
                    } else {
                        MyfoxLog.d("TimelineFragment", "Timeline collect task: already working...");
                    }

                });
    }

    /**
     * Does nothing when the view is detached or an animation is already running; the view is
     * hidden in onAnimationEnd.
     */
    final void startExitAnimation() {
        if (getView() != null && !animating) getView().startAnimation(exitAnimation);
    }

    final void startEnterAnimation() {
        if (getView() != null && !animating) getView().startAnimation(enterAnimation);
    }

    @Override
    public void invalidate(CameraPlayerState state, LorvivikProtectDeviceVideo device) {
        // Back-to-live is disabled only while already live and a clip is playing or a connection
        // is in progress; for example live and playing gives false || false, so disabled, while
        // any non-live mode gives true.
        boolean isLive = state.getPlayerMode() == CameraPlayerState.MODE_LIVE;
        boolean playingClip = state.isPlayingVideo();
        boolean playbackLoading = state.isConnecting();

        boolean enabled = !isLive || (!playingClip && !playbackLoading);
        backToLiveContainer.setEnabled(enabled);
    }


    @Override
    public void onAnimationEnd(Animation anim) {
        // Exit hides the view with GONE only once it ends, while enter makes it VISIBLE at its
        // start so it is seen while sliding in.
        if (anim == exitAnimation && getView() != null) {
            getView().setVisibility(View.GONE);
        }
        animating = false;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        if (anim == enterAnimation && getView() != null) getView().setVisibility(View.VISIBLE);
        animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int visibility = View.VISIBLE;
        // The whole timeline is hidden in landscape and shown otherwise; onCreateView applies the
        // same rule at creation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            visibility = View.GONE;
        }

        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myfox_sdk_fragment_timeline, container, false);
        timelineView = rootView.findViewById(R.id.timeline);
        seekbarContainer = rootView.findViewById(R.id.container_seekbar);
        backToLiveContainer = rootView.findViewById(R.id.container_backtolive);
        zoomContainer = rootView.findViewById(R.id.container_zoom);
        progressSpinner = rootView.findViewById(R.id.progress_spinner);
        ViewGroup container_touch = rootView.findViewById(R.id.container_over_timeline);
        seekBar = rootView.findViewById(R.id.seekbar);

        // Uses the current wall-clock time to move both the timeline and the player's date before
        // restarting playback, so the UI matches live at once.
        backToLiveContainer.setOnClickListener(v -> {
            AnalyticsInterface analyticInst = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (analyticInst != null) {
                analyticInst.event(R.string.Btn_CameraPlayer_ReturnToLive);
            }
            if (getCameraManager() != null) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                onPlayerPositionUpdate(currentTime);
                onScrolling(currentTime);
                getCameraManager().restartPlayback();
            }
        });

        zoomContainer.setOnClickListener(this::onZoomClicked);

        seekBar.setOnSeekBarChangeListener(new TimelineSeekBarListener(this));
        container_touch.setOnTouchListener(new TimelineTouchListener(this));
        progressSpinner.setVisibility(View.GONE);

        timelineView.setListener(this);
        handler = new Handler();

        int visibility = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        rootView.setVisibility(visibility);

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_bottom);
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_bottom);
        exitAnimation.setAnimationListener(this);

        // Polling starts with each created view and is disposed in onDestroyView, so it runs only
        // while a view exists.
        startCollecting();
        if (getCameraManager() != null) {
            getCameraManager().invalidateComponent(this);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Clearing the listener stops a detached TimelineView from calling back into this
        // fragment.
        timelineView.setListener(null);
        handler = null;

        if (collectDisposable != null) {
            collectDisposable.dispose();
        }

        super.onDestroyView();
    }


    /**
     * Example with now = 100000: time 95000 is at or above 90000, so live playback restarts; time
     * 80000 requests playback at 80000 and reloads events into a new TimelineCacheCollectObserver
     * instead of the shared one.
     */
    @Override
    public void onNewUserPosition(long time) {
        currentPosition = time;
        if (playerView != null) {
            playerView.onDateChanged(time);
        }

        if (!collecting && getVideoDevice() != null) {

            if (getVideoDevice() != null && getCameraManager() != null) {
                // Within the last 10 seconds counts as live
                if (time >= System.currentTimeMillis() - 10000) {
                    getCameraManager().restartPlayback();
                } else {
                    getCameraManager().requestPlaybackAt(getVideoDevice(), currentPosition);
                    if (getVideoDevice() != null) {
                        LorvivikProtect.getApi().video.loadEventsAndSequences(getVideoDevice(), currentPosition, live)
                                .subscribe(new TimelineCacheCollectObserver(this));
                    }
                }
            }
        } else {
            MyfoxLog.d("TimelineFragment", "Timeline collect task: already working...");
        }
    }


    /**
     * Moves the timeline to the player's time, the opposite direction from onScrolling, which
     * pushes the timeline's time to the player's date display.
     */
    public void onPlayerPositionUpdate(long time) {
        currentPosition = time;
        timelineView.syncTime(time);
    }

    @Override
    public void onScrolling(long time) {
        currentPosition = time;
        if (playerView != null) {
            playerView.onDateChanged(currentPosition);
        }
    }

    /**
     * Scrolls the timeline to the picked time without asking the manager for playback.
     */
    public void setCurrentPositionFromPicker(long millis) {
        currentPosition = millis;
        timelineView.scrollToTime(millis);
    }

    final CameraManagerFragment getCameraManager() {
        // The host activity must implement LorvivikProtectCameraPlayerHost, or this cast throws
        // ClassCastException. Before the fragment is attached this returns null.
        return getActivity() != null ? ((LorvivikProtectCameraPlayerHost) getActivity()).getManager() : null;
    }

    /**
     * Only the last stored event for the device is considered, and nothing happens on an empty
     * list or when the cursor is not today or privacy is off.
     */
    final void updateLastPrivacyEvent() {

        if (getVideoDevice() != null) {
            List<MyfoxTimelineEvent> allEvents = LorvivikProtect.getData().getCameraEvents(getVideoDevice().getDeviceId());
            if (allEvents.size() > 0) {
                MyfoxTimelineEvent lastEvent = allEvents.get(allEvents.size() - 1);
                if (DateUtils.isToday(currentPosition) && getVideoDevice() != null && getVideoDevice().getStatus().isPrivacyEnabled()) {
                    if (lastEvent.getType() == MyfoxTimelineGenericEvent.EVENT_TYPE_SHUTTER_CLOSE) {
                        // Extends an open shutter-close event to now, converted to whole seconds
                        // by truncation; for example 5999 ms becomes 5 s.
                        lastEvent.setEndTime((int) TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS));
                    }
                }
            }
        }
    }
}
