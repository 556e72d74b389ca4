/*
 * Runs the launch screen: it plays one or two Lottie animations while an optional login with
 * stored credentials runs, then routes to the commercial, login or main screen. onCreate builds a
 * queue of animation steps, and each animation end calls playLottieAnimation, which pops the head
 * step. While login is unfinished, playLottieAnimation keeps a PROGRESS step at the front so the
 * progress animation loops. TLoginManager reports back through onLoginFinished, and a Handler
 * timeout forces routing if login stalls. When animations are off, the queue is bypassed and
 * loginWithoutAnimation or onLoginFinished navigate directly.
 */
package com.lorvivik.tahoma.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.airbnb.lottie.LottieAnimationView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.lorvivik.drarefen.log.CrashlyticsHelper
import com.lorvivik.tahoma.Initialiser
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.helper.AnimationHelper
import com.lorvivik.tahoma.helper.AppShortcutHelper
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.manager.TFeaturesManager
import com.lorvivik.tahoma.manager.TLoginManager
import com.lorvivik.tahoma.migration.TaHomaMigrationManager
import com.lorvivik.tahoma.utils.ActivityUtils

/**
 * SplashActivity
 * Contains all logic to show splash screen animation
 */
class SplashActivity : TahomaActivity(), Animator.AnimatorListener, TLoginManager.LoginListener {
    private val mAnimationView1: LottieAnimationView by bind(R.id.animation_view1)
    private val mAnimationView2: LottieAnimationView by bind(R.id.animation_view2)
    /**
     * Used only as the shared element and centre point of the reveal transition into the next
     * screen.
     */
    private val image: ImageView by bind(R.id.testtest)
    /**
     * Steps of the animation queue: INTRO plays on the first view, PROGRESS on the second.
     */
    enum class SplashAnimation {
        INTRO,
        PROGRESS
    }

    /**
     * Destination chosen by getSplashInitType; LOGIN means a login with stored credentials should
     * finish before leaving.
     */
    enum class SplashInitType {
        COMMERCIAL,
        LOGIN_ACTIVITY,
        LOGIN,
        MAIN_ACTIVITY
    }

    /**
     * Set by the timeout callback so that playLottieAnimation skips the queue and navigates at
     * once; reset after navigating and in onDestroy.
     */
    private var splashTimeout = false
    /**
     * False while a login is in flight; while false, PROGRESS re-queues itself and pausing defers
     * navigation.
     */
    private var initDone = false
    private var initSuccess = false
    /**
     * Set when the activity pauses before init completes, so navigation is held back until
     * onResume restarts the queue.
     */
    private var nextActionPending = false
    /**
     * Cached AnimationHelper result; picks the animated queue or direct navigation, and a reveal
     * or a fade when starting the next screen.
     */
    private var isAnimationEnabled = false
    private var finishOnStop = false
    private var currentAnimationView: LottieAnimationView? = null
    /**
     * Carries only the timeout callback, so clearing all its callbacks cancels the timeout.
     */
    private var mHandler = Handler()
    /**
     * Queue of steps still to play, head at index 0; starts as INTRO then PROGRESS.
     */
    private val mAnimationList = ArrayList<SplashAnimation>(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setDefaultOrientation(this)
        setContentView(R.layout.activity_splash_kotlin)
        NavigationManager.getInstance().initialize(this)

        mAnimationList.add(SplashAnimation.INTRO)
        mAnimationList.add(SplashAnimation.PROGRESS)
        // A feature flag swaps in alternative Lottie assets for both views before anything plays.
        if (TFeaturesManager.getInstance().isSpecialGatewayTryba) {
            mAnimationView1.setAnimation("lottie_splash_tryba_1.json")
            mAnimationView2.setAnimation("lottie_splash_tryba_2.json")
        }

        isAnimationEnabled = AnimationHelper.isDurationEnabled(this)
        if (!isAnimationEnabled) {
            // Show only second progress view
            mAnimationView2.visible()
            mAnimationView2.playAnimation()
            loginWithoutAnimation()
            return
        }
        when (getSplashInitType()) {
            // Only the LOGIN type starts a login here; any other type, or missing credentials,
            // drops PROGRESS so only the intro plays before routing.
            SplashInitType.LOGIN -> if (loginCredentialsValid()) {
                val login = LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine)
                val password = LocalPreferenceManager.getInstance().password
                login(login, password)
            } else {
                mAnimationList.remove(SplashAnimation.PROGRESS)
            }
            SplashInitType.COMMERCIAL, SplashInitType.LOGIN_ACTIVITY, SplashInitType.MAIN_ACTIVITY -> mAnimationList.remove(SplashAnimation.PROGRESS)
        }
        // Starts the queue; later steps are driven by onAnimationEnd.
        playLottieAnimation()
        AppShortcutHelper.addShortcutIfPossible(this)
    }

    override fun onDestroy() {
        unregisterAnimation()
        splashTimeout = false
        // Clearing the handler stops the timeout callback from running after destroy.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Once init is done the pause is ignored, since navigation has already been decided.
        if (!initDone) {
            nextActionPending = true
        }
    }

    override fun onStop() {
        super.onStop()
        // After a reveal start the splash is removed once the next screen covers it.
        if (finishOnStop) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the queue so that navigation held back during the pause happens now.
        if (nextActionPending) {
            nextActionPending = false
            playLottieAnimation()
        }
    }

    /**
     * Used when animations are off: logs in if auto-connect is on and credentials exist, otherwise
     * goes straight to the commercial or login screen.
     */
    private fun loginWithoutAnimation() {
        if (LocalPreferenceManager.getInstance().autoConnectLogin() && loginCredentialsValid()) {
            val login = LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine)
            val password = LocalPreferenceManager.getInstance().password
            login(login, password)
        } else {
            if (LocalPreferenceManager.getInstance().showCommercialIfFirst()) {
                openCommercial()
            } else {
                if (!LocalPreferenceManager.getInstance().autoConnectLogin()) openLogin() else openLogin()
            }
        }
    }

    private fun openCommercial() {
        val intent = Intent(this@SplashActivity, CommercialActivity::class.java)
        if (isAnimationEnabled) {
            revealActivity(intent, image)
        } else startNormal(intent)
    }

    private fun openLogin() {
        val intent = Intent(this@SplashActivity, LoginActivity::class.java)
        if (isAnimationEnabled) {
            revealActivity(intent, image)
        } else startNormal(intent)
    }

    private fun openMain() {
        val intent = Intent(this@SplashActivity, PortraitActivity::class.java)
        if (isAnimationEnabled) {
            revealActivity(intent, image)
        } else startNormal(intent)
    }

    /**
     * Plays the head step while steps remain and no timeout happened; otherwise it navigates.
     * Example with a login: [INTRO, PROGRESS] plays INTRO, leaving [PROGRESS]; each PROGRESS end
     * leaves [PROGRESS] while login runs; after onLoginFinished, one last PROGRESS empties the
     * queue and the next end navigates.
     */
    private fun playLottieAnimation() {
        if (mAnimationList.isNotEmpty() && !splashTimeout) {
            mAnimationList[0].initView()
            when (mAnimationList[0]) {
                SplashAnimation.INTRO -> {
                    mAnimationView1.addAnimatorListener(this@SplashActivity)
                    mAnimationView1.playAnimation()
                    currentAnimationView = mAnimationView1
                }
                SplashAnimation.PROGRESS -> {
                    // The isAnimating check keeps an already running progress view from being
                    // restarted or given the listener again.
                    if (!mAnimationView2.isAnimating) {
                        mAnimationView2.addAnimatorListener(this@SplashActivity)
                        mAnimationView2.playAnimation()
                    }
                    currentAnimationView = mAnimationView2
                    if (!initDone) {
                        // Back at the head of the list
                        mAnimationList.add(0, SplashAnimation.PROGRESS)
                    }
                }
            }
            // Pops the step just started; with login pending, the copy inserted above stays, so
            // [PROGRESS] becomes [PROGRESS, PROGRESS] and then [PROGRESS] again.
            mAnimationList.removeAt(0)
        } else {
            // Navigation waits while paused; onResume calls back in to finish it.
            if (!nextActionPending) {
                unregisterAnimation()
                initDone = true
                splashTimeout = false
                // Because initDone was just set, this gives MAIN_ACTIVITY or LOGIN_ACTIVITY rather
                // than LOGIN when auto-connect is on; after a timeout initSuccess may still be
                // false, which leads to the login screen.
                when (getSplashInitType()) {
                    SplashInitType.COMMERCIAL -> openCommercial()
                    SplashInitType.LOGIN, SplashInitType.LOGIN_ACTIVITY -> openLogin()
                    // Main opens only when the migration status is UNKNOWN; any other status shows
                    // the blocking dialog, which then opens login.
                    SplashInitType.MAIN_ACTIVITY -> if (TaHomaMigrationManager.getMigrationStatus() === TaHomaMigrationManager.MigrateStatus.UNKNOWN) {
                        openMain()
                    } else {
                        TaHomaMigrationManager.showAppBlockedDialog(this) { openLogin() }
                    }
                }
                mHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Switches visibility for a step: INTRO shows the first view, and PROGRESS hides the first and
     * shows the second.
     */
    fun SplashAnimation.initView() {
        when (this) {
            SplashAnimation.INTRO -> if (mAnimationView1.visibility != View.VISIBLE) mAnimationView1.visible()
            SplashAnimation.PROGRESS -> {
                if (mAnimationView1.visibility == View.VISIBLE) mAnimationView1.gone()
                if (mAnimationView2.visibility != View.VISIBLE) mAnimationView2.visible()
            }
        }
    }

    /**
     * The checks run in order, so a pending commercial wins over everything, and disabled
     * auto-connect wins over any login state.
     */
    private fun getSplashInitType(): SplashInitType {
        return when {
            LocalPreferenceManager.getInstance().showCommercialIfFirst() -> SplashInitType.COMMERCIAL
            !LocalPreferenceManager.getInstance().autoConnectLogin() -> SplashInitType.LOGIN_ACTIVITY
            !initDone -> SplashInitType.LOGIN
            initSuccess -> SplashInitType.MAIN_ACTIVITY
            else -> SplashInitType.LOGIN_ACTIVITY
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        playLottieAnimation()
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    /**
     * Both the login for the current offline mode and the password must be non-empty.
     */
    private fun loginCredentialsValid(): Boolean {
        val login = LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine)
        val password = LocalPreferenceManager.getInstance().password
        return !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)
    }

    /**
     * The timeout is armed before login starts, and initDone is cleared so that PROGRESS keeps
     * looping until onLoginFinished.
     */
    private fun login(login: String, password: String) {
        startSplashTimeOut()
        Tahoma.isSessionExpired = false
        initDone = false
        TLoginManager.getInstance().startLogin(login, password, application, this)
    }

    /**
     * If login has not finished in time, marks init done and timed out, then forces navigation;
     * the delay is 12000 ms with auto-connect on and 5000 ms otherwise.
     */
    private fun startSplashTimeOut() {
        mHandler.postDelayed({
            CrashlyticsHelper.logLottieProblem()
            initDone = true
            splashTimeout = true
            unregisterAnimation()
            playLottieAnimation()
        }, if (LocalPreferenceManager.getInstance().autoConnectLogin()) 12000L else 5000L)
    }

    private fun unregisterAnimation() {
        mAnimationView1.removeAllAnimatorListeners()
        mAnimationView2.removeAllAnimatorListeners()
    }

    override fun proceedWithLocalInit(): Boolean {
        return true
    }

    override fun proceedWithLogin(): Boolean {
        Initialiser.initEpos(applicationContext, false)
        return true
    }

    /**
     * With animations on, this only records the result, and the next animation end performs the
     * routing.
     */
    override fun onLoginFinished(success: Boolean, error: EPError?, initError: InitManager.InitError?) {
        initDone = true
        initSuccess = success
        if (!isAnimationEnabled) {
            if (TaHomaMigrationManager.getMigrationStatus() === TaHomaMigrationManager.MigrateStatus.UNKNOWN) {
                if (success) openMain() else openLogin()
            } else {
                TaHomaMigrationManager.showAppBlockedDialog(this) { openLogin() }
            }
        }
    }

    /**
     * Starts the next screen with a scene transition on the given view and passes the view's
     * centre as extras; any failure falls back to a plain start.
     */
    private fun revealActivity(intent: Intent, view: View) {
        try {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "transition")
            // Centre in parent coordinates; for x = 100 and width 200 this gives 200, and integer
            // division drops the half pixel for odd widths.
            val x = (view.x + view.width / 2).toInt()
            val y = (view.y + view.height / 2).toInt()
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", x)
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", y)
            ActivityCompat.startActivity(this, intent, options.toBundle())
            finishOnStop = true
        } catch (e: Exception) {
            e.printStackTrace()
            startNormal(intent)
        }
    }

    /**
     * Starts the next screen with a fade and finishes the splash at once.
     */
    private fun startNormal(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Back is ignored so the splash cannot be left before routing.
     */
    override fun onBackPressed() {}
}
