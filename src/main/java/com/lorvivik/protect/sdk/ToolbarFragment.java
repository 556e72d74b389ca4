/*
 * A toolbar of camera-player controls that turns taps into analytics events and calls on the
 * host's CameraManagerFragment. The host pushes player state and device data through invalidate,
 * which sets visibility, enabled and activated flags on each button. A bubble popup offers SD, HD
 * and FHD video modes. In landscape the toolbar starts hidden and is slid in and out by
 * showToolbar and hideWithCallback; the animation listener tracks the animating flag and runs a
 * pending action once the exit animation ends.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.android.material.snackbar.Snackbar;
import com.lorvivik.protect.components.common.TintableImageView;
import com.lorvivik.protect.sdk.analytics.AnalyticsInterface;
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider;
import com.lorvivik.protect.sdk.model.LorvivikProtectCamera;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;
import com.lorvivik.protect.sdk.model.LorvivikProtectSoc;

public class ToolbarFragment extends Fragment implements Animation.AnimationListener, CameraViewComponent {
    /**
     * Each container is a clickable button row; they are assigned in onCreateView and read by
     * invalidate.
     */
    private LinearLayout micContainer, downloadContainer, snapshotContainer, privacyContainer;
    private LinearLayout soundContainer, videoModeContainer, socLightContainer;
    private TintableImageView videoModeImage;
    /**
     * Built in setupVideoModeBubble and anchored to videoModeContainer each time it is shown.
     */
    private PopupWindow bubblePopup;
    private BubbleLayout bubbleLayout;
    /**
     * System.nanoTime() at the last popup dismissal, used to swallow a click that lands within
     * half a second of the popup closing.
     */
    private long lastPopupDismissTime;
    private boolean animating = false;
    private boolean pushToTalkActive = false;
    private Animation enterAnimation, exitAnimation;// used only when orientation is landscape
    /**
     * Set by hideWithCallback and posted to a Handler when the exit animation ends.
     */
    private Runnable pendingAction;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.myfox_sdk_fragment_toolbar, container, false);
        downloadContainer = (LinearLayout) view.findViewById(R.id.container_download);
        micContainer = (LinearLayout) view.findViewById(R.id.container_mic);
        snapshotContainer = (LinearLayout) view.findViewById(R.id.container_snapshot);
        privacyContainer = (LinearLayout) view.findViewById(R.id.container_privacy);
        soundContainer = (LinearLayout) view.findViewById(R.id.container_sound);
        videoModeContainer = (LinearLayout) view.findViewById(R.id.container_videomode);
        videoModeImage = (TintableImageView) view.findViewById(R.id.image_video_mode);
        socLightContainer = (LinearLayout) view.findViewById(R.id.container_soc_light);
        // Each button listener logs its analytics event only when an analytics instance exists,
        // then acts only if the fragment is attached to a host with a manager.
        snapshotContainer.setOnClickListener(v -> {
            AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (analytics != null) {
                analytics.event(R.string.Btn_CameraPlayer_CameraSnapshot);
            }
            if (getHostManager() != null) {
                getHostManager().takeScreenshotWithPermission();
            }
        });
        privacyContainer.setOnClickListener(v -> {
            AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (analytics != null) {
                analytics.event(R.string.Btn_CameraPlayer_CameraShutter);
            }
            if(getHostManager() != null) {
                getHostManager().toggleShutter();
            }
        });
        soundContainer.setOnClickListener(v -> {
            AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (analytics != null) {
                analytics.event(R.string.Btn_CameraPlayer_CameraSound);
            }
            if (getHostManager() != null) {
                getHostManager().toggleMicrophone();
            }
        });
        micContainer.setOnClickListener(this::toggleMicrophone);
        downloadContainer.setOnClickListener(v -> {
            AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (analytics != null) {
                analytics.event(R.string.Btn_CameraPlayer_DownloadClip);
            }
            if (getHostManager() != null) {
                getHostManager().downloadCurrentMedia();
            }
        });
        socLightContainer.setOnClickListener(v -> {
            AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (analytics != null) {
                analytics.event(R.string.Btn_CameraPlayer_CameraLight);
            }
            if (getHostManager() != null) {
                getHostManager().toggleLight();
            }
        });

        // Must run after videoModeContainer is looked up, because it installs that container's
        // click listener.
        setupVideoModeBubble();

        // In landscape the toolbar starts hidden and appears only through showToolbar's enter
        // animation; in portrait it is always shown.
        final int visibility = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        view.setVisibility(visibility);

        //Load animations
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_bottom);
        // The fragment listens to both animations, and onAnimationStart and onAnimationEnd tell
        // them apart by reference.
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_bottom);
        exitAnimation.setAnimationListener(this);
        // Runs last, so every view, the bubble and both animations are already set when the host
        // manager is handed this component.
        if (getHostManager() != null) {
            getHostManager().invalidateComponent(this);
        }
        return view;
    }

    private void toggleMicrophone(View v){
        AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
        if (analytics != null) {
            analytics.event(R.string.Btn_CameraPlayer_Microphone);
        }
        // Without a host, a player configuration or a camera that supports push-to-talk, the user
        // gets a short Snackbar and the local state is left alone.
        if (getHostManager() == null || getHostManager().getPlayerConfiguration() == null || !getHostManager().getPlayerConfiguration().getCameraDevice().isPushToTalkAvailable()) {
            if(getView() != null)
                Snackbar.make(getView(), R.string.player_error_no2wayAudio, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The flag and the button's activated look flip together before the host is asked to open
        // or close push-to-talk.
        pushToTalkActive = !pushToTalkActive;
        micContainer.setActivated(pushToTalkActive);
        // The callback puts the flag and the button back to inactive, so the toolbar matches the
        // host if the host ends the session itself.
        getHostManager().openPushToTalk(pushToTalkActive, () -> {
            pushToTalkActive = false;
            micContainer.setActivated(false);
        }, false);
    }

    private void setupVideoModeBubble() {
        Context context = getContext();
        if (null == context) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        bubbleLayout = (BubbleLayout) inflater.inflate(R.layout.myfox_sdk_toolbar_hd_bubble, null);

        bubblePopup = BubblePopupHelper.create(context, bubbleLayout);
        bubblePopup.setOnDismissListener(() -> lastPopupDismissTime = System.nanoTime());

        videoModeContainer.setOnClickListener(view -> {
            // 500000000 ns is 0.5 s, so a tap that arrives right after the popup was dismissed
            // does not reopen it at once.
            if (System.nanoTime() - lastPopupDismissTime < 500000000L) {
                return;
            }

            // showAsDropDown places the popup under the anchor, so subtracting the anchor height
            // and the bubble height lifts it above the button. For example, a 48 px button and a
            // 120 px bubble give -168, and the bubble's bottom meets the button's top.
            final int yOffset = - view.getHeight()
                    - getResources().getDimensionPixelSize(R.dimen.myfox_toolbar_bubble_layout_height);
            bubblePopup.showAsDropDown(view, 0, yOffset);
        });

        // Every option gets its own listener with a fixed mode string, which is what the host's
        // toggleVideoMode receives.
        bubbleLayout.findViewById(R.id.bubble_sd).setOnClickListener(createVideoModeListener("SD"));
        bubbleLayout.findViewById(R.id.bubble_hd).setOnClickListener(createVideoModeListener("HD"));
        bubbleLayout.findViewById(R.id.bubble_fhd).setOnClickListener(createVideoModeListener("FHD"));
    }

    @NonNull
    private View.OnClickListener createVideoModeListener(@NonNull final String videoMode) {
        // The analytics event is picked by the clicked view's id, while the mode sent to the host
        // comes from the captured string. The popup closes only when a host manager is present.
        return view -> {
            AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
            if (view.getId() == R.id.bubble_sd) {
                if (analytics != null) {
                    analytics.event(R.string.Btn_CameraPlayer_VideoQualitySD);
                }
            } else if (view.getId() == R.id.bubble_hd) {
                if (analytics != null) {
                    analytics.event(R.string.Btn_CameraPlayer_VideoQualityHD);
                }
            } else if (view.getId() == R.id.bubble_fhd) {
                if (analytics != null) {
                    analytics.event(R.string.Btn_CameraPlayer_VideoQualityFullHD);
                }
            }
            if(getHostManager() != null) {
                getHostManager().toggleVideoMode(videoMode);
                bubblePopup.dismiss();
            }
        };
    }

    @Override
    public void invalidate(CameraPlayerState state, LorvivikProtectDeviceVideo device) {
        // Devices of type LorvivikProtectCamera lose the FHD option, and the bubble arrow moves to
        // match the shorter row.
        if (device instanceof LorvivikProtectCamera) {
            bubblePopup.getContentView().findViewById(R.id.bubble_fhd).setVisibility(View.GONE);

            // Turns 90 dp into pixels for the current screen, so at density 2.0 the arrow sits at
            // 180 px.
            final float arrowPosition = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                90,
                getResources().getDisplayMetrics()
            );
            bubbleLayout.setArrowPosition(arrowPosition);
        }

        boolean privacy = device.getStatus().isPrivacyEnabled();
        boolean isOffline = !device.getStatus().isOnline();
        boolean isLive = state.getPlayerMode() == CameraPlayerState.MODE_LIVE;
        // Only MODE_LIVE counts as live. The privacy button is locked while a shutter action
        // runs, while the device is offline, or while a live non-WebRTC stream is still
        // connecting.
        boolean privacyDisabled = state.isShutterActionInProgress() || isOffline || (isLive && state.isConnecting() && !state.isWebRtcBackend());
        privacyContainer.setActivated(privacy);
        privacyContainer.setEnabled(!privacyDisabled);
        // The sound button looks activated when sound recording is turned off in the device's
        // global settings.
        soundContainer.setActivated(!device.getSettings().getGlobal().isSoundRecordingEnabled());
        // The button is locked while a microphone action is still in progress.
        soundContainer.setEnabled(!state.isMicActionInProgress());

        // Downloads exist only in MODE_CVR and MODE_EVENT and are enabled only while video plays. Any other
        // mode leaves the button as it was.
        switch (state.getPlayerMode()) {
            case CameraPlayerState.MODE_LIVE:
                downloadContainer.setVisibility(View.GONE);
                break;
            case CameraPlayerState.MODE_CVR:
            case CameraPlayerState.MODE_EVENT:
                final boolean enabled = state.isPlayingVideo();
                downloadContainer.setVisibility(View.VISIBLE);
                downloadContainer.setEnabled(enabled);
                break;
            default:
        }


        switch (state.getPlayerMode()) {
            case CameraPlayerState.MODE_LIVE:
                micContainer.setVisibility(View.VISIBLE);
                // The mic is usable once live video plays and is no longer connecting, or at any
                // time with a WebRTC backend.
                micContainer.setEnabled((state.isPlayingVideo() && !state.isConnecting()) || state.isWebRtcBackend());
                break;
            case CameraPlayerState.MODE_CVR:
            case CameraPlayerState.MODE_EVENT:
                micContainer.setVisibility(View.GONE);
                break;
            default:
        }
        // Snapshots follow the same rule as the mic, but in every player mode.
        final boolean enabledSnapshot = (state.isPlayingVideo() && !state.isConnecting()) || state.isWebRtcBackend();
        snapshotContainer.setEnabled(enabledSnapshot);

        // Any other video-mode string keeps the icon that was shown before.
        switch (device.getVideoMode()) {
            case "HD":
                videoModeImage.setImageResource(R.drawable.ic_toolbar_hd);
                break;
            case "FHD":
                videoModeImage.setImageResource(R.drawable.ic_toolbar_fhd);
                break;
            case "SD":
                videoModeImage.setImageResource(R.drawable.ic_toolbar_sd);
                break;
        }

        videoModeContainer.setEnabled(!state.isVideoModeUpdateInProgress());
        // The condition matches the one below, so on a device of type LorvivikProtectSoc with
        // wired lighting the light button takes the video-mode button's place, and elsewhere only
        // the video-mode button shows.
        videoModeContainer.setVisibility(
            device instanceof LorvivikProtectSoc && ((LorvivikProtectSoc) device).getSettings().getGlobal().isLightingWired()
                ? View.GONE
                : View.VISIBLE
        );

        if (device instanceof LorvivikProtectSoc && ((LorvivikProtectSoc) device).getSettings().getGlobal().isLightingWired()) {
            socLightContainer.setVisibility(View.VISIBLE);
            // Locked while a light toggle is in progress or the stream is connecting; the
            // activated look follows the device's reported lighting state.
            socLightContainer.setEnabled(!state.isToggleLightActionInProgress()
                && !state.isConnecting()
                && ((LorvivikProtectSoc) device).getSettings().getGlobal().isLightingWired());
            socLightContainer.setActivated(((LorvivikProtectSoc) device).getStatus().getLightingState());
        } else {
            socLightContainer.setVisibility((View.GONE));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The view is made visible when the enter animation starts; otherwise the animation would
        // play on a GONE view and nothing would show.
        if (animation == enterAnimation && getView() != null)
            getView().setVisibility(View.VISIBLE);

        // Set for both animations, so showToolbar and hideWithCallback ignore calls until the
        // current one ends.
        animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //No needed for now
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the exit animation hides the view at its end; the enter animation leaves it
        // visible.
        if (animation == exitAnimation && getView() != null) {
            getView().setVisibility(View.GONE);
            // Posting defers the action until after the animation callback returns, on the thread
            // that created the Handler.
            if(pendingAction != null)
                new Handler().post(pendingAction);
        }

        animating = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Visibility switches at once on rotation, with no animation, and follows the same rule as
        // in onCreateView.
        final boolean visible = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        if(getView() != null)
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private CameraManagerFragment getHostManager() {
        // The host activity must implement LorvivikProtectCameraPlayerHost, or the cast throws
        // ClassCastException. The result is null while the fragment is detached.
        return ((LorvivikProtectCameraPlayerHost) getActivity()) != null ? (((LorvivikProtectCameraPlayerHost) getActivity()).getManager()) : null;
    }

    final void showToolbar(){
        // Does nothing in portrait, before a view exists or while an animation runs.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getView() != null && !animating)
            getView().startAnimation(enterAnimation);
    }

    final void hideWithCallback(Runnable action){
        // Under the same conditions as showToolbar the call is ignored, and then the action is
        // never stored or run.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getView() != null && !animating) {
            getView().startAnimation(exitAnimation);
            // Stored right after the animation starts; onAnimationEnd reads it once the exit
            // animation finishes.
            pendingAction = action;
        }
    }

    final boolean isAnimating(){
        return animating;
    }
}
