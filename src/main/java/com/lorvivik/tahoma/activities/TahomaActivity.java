/*
 * Abstract base activity holding shared screen behaviour: it logs each created activity's class
 * name, builds short toasts, launches another activity (optionally finishing the caller), builds a
 * non-cancelable progress dialog, reacts to denied runtime permissions and plays a circular
 * reveal. The reveal path starts in handleRevealIntent, which stores the extras in revealX and
 * revealY and waits for the first global layout before calling revealActivity, because the radius
 * needs the laid-out size. Permission results are recorded in TPermissionManager and
 * LocalPreferenceManager before any toast is shown.
 */
package com.lorvivik.tahoma.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.lorvivik.drarefen.log.ModuloLog;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.activity.AbstractActivity;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.extension.ToastExtKt;
import com.lorvivik.tahoma.interfaces.BoxStatusListener;
import com.lorvivik.tahoma.manager.BoxStatusManager;
import com.lorvivik.tahoma.manager.TPermissionManager;

/**
 * Subclasses inherit the helpers below and the box-status logout callback, which calls dismiss on
 * BoxStatusManager.
 */
public abstract class TahomaActivity extends AbstractActivity implements BoxStatusListener {

    public static final String TRANSITION_REVEAL = "transition";
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";
    /**
     * Holds the dialog from the latest getProgressDialog call; each call replaces the previous
     * reference.
     */
    protected Dialog mProgressDial;
    /**
     * Reveal centre taken from the intent extras by handleRevealIntent; both stay 0 until that
     * runs.
     */
    protected int revealX;
    protected int revealY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass name under the ActivityStack tag, so every created screen is
        // recorded.
        ModuloLog.log("ActivityStack", getClass().getSimpleName());
    }

    public Toast getSnackBar(View v, String msg) {
        return Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    }

    public Toast getSnackBar(View v, int msg) {
        return Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    }

    protected void startActivity(Activity activity, Class<?> newActivityClass) {
        startActivity(activity, newActivityClass, false);
    }

    /**
     * Launches newActivityClass from the given activity; when isAnimated is true the launching
     * activity is also finished and leaves the back stack.
     */
    protected void startActivity(Activity activity, Class<?> newActivityClass, boolean isAnimated) {
        Intent startActivity = new Intent(activity, newActivityClass);

        activity.startActivity(startActivity);

        if (isAnimated) {
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are examined; if either array is empty, nothing
        // is recorded or shown.
        if (permissions.length == 0 || grantResults.length == 0)
            return;

        TPermissionManager.getInstance().setDenied(permissions[0], grantResults[0]);

        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // After a denial the system reports no rationale once further prompts are suppressed,
            // so the negated flag stores whether to stop asking for this permission.
            boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
            LocalPreferenceManager.getInstance().neverShowForPermission(permissions[0], !showRationale);
            String msg;
            // Request code 300 uses the location-service string and 400 the favourite-files
            // string, each with the token replaced before the toast; any other code shows nothing.
            switch (requestCode) {
                case 300:
                    msg = getResources().getString(R.string.connexoon_access_location_service_deny);
                    msg = msg.replace("CONNEXOON", "TaHoma");
                    ToastExtKt.toastShort(msg, this);
                    break;
                case 400:
                    msg = getResources().getString(R.string.tahoma_permission_files_favourite);
                    msg = msg.replace("CONNEXOON", "TaHoma");
                    ToastExtKt.toastShort(msg, this);
            }
        }
    }

    public Dialog getProgressDialog() {
        mProgressDial = new Dialog(this);
        // The no-title feature must be requested before setContentView; the transparent background
        // leaves only the layout's own content visible.
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDial.setContentView(R.layout.dialog_progress);
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    protected void revealActivity(int x, int y, View rootLayout) {
        // The end radius is 1.1 times the larger side, e.g. a 1080 by 1920 view gives 2112.
        float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);

        // create the animator for this view (the start radius is 10)
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 10, finalRadius);
        circularReveal.setDuration(800);
        circularReveal.setInterpolator(new AccelerateInterpolator());

        // make the view visible and start the animation
        rootLayout.setVisibility(View.VISIBLE);
        circularReveal.start();
    }

    protected void handleRevealIntent(Intent intent, View rootLayout) {
        if (getIntent().hasExtra(EXTRA_CIRCULAR_REVEAL_X) && getIntent().hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {
            revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);
            // Width and height are zero before layout, so the reveal waits for the first global
            // layout; the listener removes itself so the animation runs once.
            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealActivity(revealX, revealY, rootLayout);
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * BoxStatusListener
     **/

    @Override
    public void onBoxStatusLogOutClicked() {
        BoxStatusManager.getInstance().dismiss();
    }
}
