/*
 * Bottom sheet that records a short voice clip while the user holds a button and sends it to the
 * camera. A touch down prepares the recorder from the host activity's camera manager and plays a
 * 450 ms press animation that tints and shrinks the circle. When that animation finishes while the
 * user is still holding, recording starts and a 5 s progress ring runs. Release, cancel or the end
 * of the ring calls resetPressState, which reverses the press animation and stops the recorder 750
 * ms later, and stopping uploads the clip. The handler used for that delay exists only between
 * onStart and onStop.
 */
package com.lorvivik.protect.sdk;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.lorvivik.protect.sdk.analytics.AnalyticsInterface;
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider;

import java.io.IOException;

/**
 * PushToTalkFragment is intended to provide users with
 * a user interface to record audio and send it to the
 * camera device.
 * The recording starts when the user starts pressing the record
 * button and stops when it is released or after the progress circle completes.
 */

public class PushToTalkFragment extends BottomSheetDialogFragment implements View.OnTouchListener, Animator.AnimatorListener {


    public final static int DEFAULT_VALUE = 0;
    /**
     * Created in onStart and cleared in onStop; resetPressState checks it before posting the
     * delayed stop.
     */
    private Handler handler;
    private TextView statusText;

    ViewGroup rootView;
    private ViewGroup pttContainer;
    private CircleProgressView progressView;
    private ValueAnimator pressAnimator;
    private ValueAnimator progressAnimator;

    private int inactiveColor;
    private int activeColor;

    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * Set once prepare succeeds on touch down, and cleared only by resetPressState, which makes
     * that method run at most once per press.
     */
    private boolean recording = false;


    /**
     * Notified from onDismiss when the sheet closes.
     */
    private PushToTalkFragmentListener dialogListener = null;

    public interface PushToTalkFragmentListener {
        void onClose();
    }

    private void stopRecorder() {
        // Does nothing while no camera configuration is available.
        if ((getCameraManager() != null ? getCameraManager().getPlayerConfiguration() : null) != null && getCameraManager() != null) {
            // The recorder's stop uploads a non-empty clip for this camera and releases the
            // MediaRecorder.
            getCameraManager().getPushToTalkRecorder().stop(getContext(), (getCameraManager() != null ? getCameraManager().getPlayerConfiguration() : null).getCameraDevice());
        }
    }

    private void resetPressState() {
        if (recording && handler != null) {
            // Clearing the flag first turns the nested call from onAnimationEnd (triggered by
            // ending the progress animator) into a no-op.
            recording = false;
            pressAnimator.reverse();
            // Ending the running progress animator fires onAnimationEnd, whose progress branch
            // resets the ring to 0.
            progressAnimator.end();
            statusText.setText(R.string.BV_002_pushToTalk_desc);
            // The stop is delayed 750 ms after release, so recording continues briefly while the
            // press animation reverses.
            handler.postDelayed(this::stopRecorder, 750);
        }
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Only the forward end of the press animation, with the finger still down, starts capture;
        // the reversed run after release ends with recording false and matches neither branch.
        if (getCameraManager() != null && recording && animator == pressAnimator) {
            try {
                getCameraManager().getPushToTalkRecorder().start(getContext());
                progressAnimator.start();
                statusText.setText(R.string.BV_002_pushToTalk_speakNow);
            } catch (IOException | IllegalStateException e) {
                if (getActivity() != null) {
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.default_error_message, Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.red));
                    snackbar.show();
                }
            }

        } else if (animator == progressAnimator) {
            progressView.setProgress(0f);
            resetPressState();
        }
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Orientation 2 is landscape, where the sheet is hidden with visibility 8 (GONE);
        // otherwise it is shown with 0 (VISIBLE).
        int visibility = configuration.orientation == 2 ? 8 : 0;
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myfox_sdk_fragment_pushtotalk, container, false);
        // -2 equals WRAP_CONTENT; a "height" argument overrides it and is handed to the layout
        // listener.
        int cameraDeviceOrientation = -2;
        if (getArguments() != null) {
            cameraDeviceOrientation = getArguments().getInt("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.rootView = v.findViewById(R.id.root);
        this.statusText = v.findViewById(R.id.text);
        this.pttContainer = v.findViewById(R.id.container_ppt);
        this.progressView = v.findViewById(R.id.progress_circle);
        View closeButton = v.findViewById(R.id.close);
        closeButton.setOnClickListener(view -> dismiss());
        this.rootView.addOnLayoutChangeListener(new PushToTalkLayoutListener(this, cameraDeviceOrientation));
        this.inactiveColor = ContextCompat.getColor(requireContext(), R.color.camera_thumbnail_inactive_bg);
        this.activeColor = ContextCompat.getColor(requireContext(), R.color.primary);
        this.pttContainer.setOnTouchListener(this);
        // The press animation drives both the tint and the shrink through onPressAnimationUpdate,
        // and its end triggers onAnimationEnd.
        this.pressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.pressAnimator.setDuration(450);
        this.pressAnimator.addUpdateListener(this::onPressAnimationUpdate);
        this.pressAnimator.addListener(this);
        // Runs for 5000 ms, filling the progress circle from 0 to 1.
        this.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.progressAnimator.setDuration(5000);
        this.progressAnimator.addUpdateListener(
                animation -> {
                    float progress = (float) animation.getAnimatedValue();
                    progressView.setProgress(progress);
                });
        this.progressAnimator.addListener(this);
        // The variable is reused for the landscape visibility rule that onConfigurationChanged
        // also applies.
        cameraDeviceOrientation = getResources().getConfiguration().orientation == 2 ? 8 : DEFAULT_VALUE;
        if (getView() != null) {
            getView().setVisibility(cameraDeviceOrientation);
        }
        return v;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops API requests registered under the "PushToTalk" tag.
        LorvivikProtect.getApi().stopRequests("PushToTalk");
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dialogListener != null) {
            this.dialogListener.onClose();
        }
    }

    public void onResume() {
        super.onResume();
        // Evaluating at fraction 0 yields inactiveColor, so the circle returns to its unpressed
        // tint, full scale and empty progress.
        Object color = colorEvaluator.evaluate(0.0f, inactiveColor, activeColor);
        int tintColor = (int) color;
        Drawable backgroundDrawable = DrawableCompat.wrap(progressView.getBackground());
        DrawableCompat.setTint(backgroundDrawable, tintColor);
        progressView.setScaleX(1.0f);
        progressView.setScaleY(1.0f);
        progressView.setProgress(0.0f);
    }

    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            // A dim amount of 0 with FLAG_DIM_BEHIND leaves the content behind the sheet undimmed.
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lp);
        }
        // Outside night mode, dark status bar icons are drawn on the cell background color.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags != Configuration.UI_MODE_NIGHT_YES && getDialog() != null) {
            window = getDialog().getWindow();
            if (window != null) {
                // The variable is reused to hold the decor's current system UI flags, so adding
                // LIGHT_STATUS_BAR keeps the others.
                nightModeFlags = window.getDecorView().getSystemUiVisibility();
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(nightModeFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.background_cell));
            }
        }
        // The handler exists only between onStart and onStop; resetPressState does nothing while
        // it is null.
        handler = new Handler();
    }

    public void onStop() {
        super.onStop();
        handler = null;
    }

    public boolean onTouch(View view, MotionEvent ev) {
        AnalyticsInterface analytics = AnalyticsProvider.Companion.getAnalyticsInstance();
        if (view != pttContainer) {
            return false;
        }
        int action = ev.getAction();
        boolean released = true;
        // Action 0 is ACTION_DOWN. Action 1 (UP) and 3 (CANCEL) reset the press and consume the
        // event, while other actions such as 2 (MOVE) return false.
        if (action != 0) {
            if (action != 1 && action != 3) {
                released = false;
            }
            if (released) {
                resetPressState();
            }
            return released;
        }
        if (analytics != null) {
            analytics.event(R.string.Btn_CameraPlayer_PushToTalk);
        }
        // A second down while already recording is ignored. Without a camera manager the touch is
        // consumed but nothing records.
        if (!(getCameraManager() == null || recording)) {
            try {
                getCameraManager().getPushToTalkRecorder().prepare(getContext());
                recording = true;
                pressAnimator.start();
            } catch (IOException | IllegalStateException e) {
                if (getActivity() != null) {
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.default_error_message, Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.red));
                    snackbar.show();
                }
            }

        }
        return true;
    }

    public void setDialogListener(PushToTalkFragmentListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    private void onPressAnimationUpdate(ValueAnimator animation) {
        // At animated value 0.5 the tint is halfway between the two colours and the scale is 1 -
        // 0.1 * 0.5 = 0.95; at 1 it reaches 0.9.
        Object color = colorEvaluator.evaluate((Float) animation.getAnimatedValue(), inactiveColor, activeColor);
        int tintColor = (int) color;
        Drawable backgroundDrawable = DrawableCompat.wrap(progressView.getBackground());
        DrawableCompat.setTint(backgroundDrawable, tintColor);
        View view = progressView;
        float ratio = 1.0f - (0.1f * (float) animation.getAnimatedValue());
        view.setScaleX(ratio);
        progressView.setScaleY(ratio);
    }

    final boolean isPushing() {
        // Also true while the press animation plays in reverse after release.
        return recording || pressAnimator.isRunning();
    }

    private CameraManagerFragment getCameraManager() {
        // The host activity must implement LorvivikProtectCameraPlayerHost or the cast throws;
        // returns null while detached.
        return ((LorvivikProtectCameraPlayerHost) getActivity()) != null ? ((LorvivikProtectCameraPlayerHost) getActivity()).getManager() : null;
    }
}
