/*
 * Walks the user through the intro steps of the configuration flow inside one activity. Each
 * ViewType chooses both the buttons shown in the WifiButtonView and the fragment placed in the
 * content frame. setViewType switches steps and records them in viewStack. onButtonClicked picks
 * the next step or activity from the current viewType and the clicked position. onBackPressed pops
 * viewStack and shows the previous step again without pushing it a second time. The starting step
 * comes from the intent through getViewType.
 */
package com.lorvivik.tahoma.activities.wifi

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigIntroFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinLocalIntroFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinTypeDeBoxFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiIntroFragment
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonType
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonViewListener
import com.lorvivik.tahoma.extension.toastShort
import com.lorvivik.tahoma.manager.LocalWifiManager
import com.lorvivik.tahoma.manager.RailDinManager

class RailDinIntroActivity : RailDinConfigActivity(), WifiButtonViewListener {

  enum class ViewType {
    CONFIG_INTRO,
    TYPE_DE_BOX,
    LOCAL_INTRO,
    WIFI_INTRO
  }

  private val mainFrame: FrameLayout by bind(R.id.frame_content)
  private val button: WifiButtonView by bind(R.id.wifi_btn)
  private val back: WifiBackButton by bind(R.id.back)

  /**
   * History of the steps shown. The last entry is always the step on screen, because forward moves
   * append to it and onBackPressed removes the top before showing the new top.
   */
  private val viewStack: ArrayList<ViewType> = ArrayList()

  /**
   * Set in onCreate before any button click can reach onButtonClicked.
   */
  private lateinit var viewType: ViewType

  //region LIFECYCLE
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_raildin_intro)

    back.setOnClickListener { onBackPressed() }

    viewType = getViewType(intent)
    setViewType(viewType)
  }

  override fun onResume() {
    super.onResume()
    EPOSAgent.appIsInForeground()
  }

  override fun onPause() {
    super.onPause()
    EPOSAgent.appIsInBackground()
  }
  //endregion

  //region INIT VIEW
  private fun setViewType(viewType: ViewType, addToStack: Boolean = true) {
    this.viewType = viewType
    if (addToStack) {
      viewStack.add(viewType)
    }
    initButtonForType(viewType)
    // addToStack is passed on so that slideFragment knows whether this is a forward move or a back
    // move.
    initViewForType(viewType, addToStack)
  }

  private fun initViewForType(viewType: ViewType, addToStack: Boolean = true) {
    val supportFragmentManager = supportFragmentManager
    when (viewType) {
      // The first step is committed without calling slideFragment.
      ViewType.CONFIG_INTRO ->
        supportFragmentManager.beginTransaction()
            .replace(mainFrame.id, RailDinConfigIntroFragment())
            .commit()

      ViewType.TYPE_DE_BOX -> {
        val transaction = supportFragmentManager.beginTransaction()
        slideFragment(transaction, addToStack)
        transaction.replace(mainFrame.id, RailDinTypeDeBoxFragment())
        transaction.commit()
      }

      ViewType.LOCAL_INTRO -> {
        val transaction = supportFragmentManager.beginTransaction()
        slideFragment(transaction, addToStack)
        transaction.replace(mainFrame.id, RailDinLocalIntroFragment())
        transaction.commit()
      }

      ViewType.WIFI_INTRO -> {
        val transaction = supportFragmentManager.beginTransaction()
        slideFragment(transaction, addToStack)
        transaction.replace(mainFrame.id, RailDinWifiIntroFragment())
        transaction.commit()
      }
    }
  }

  private fun initButtonForType(viewType: ViewType) = when (viewType) {
    ViewType.CONFIG_INTRO ->
      button.setView(this,
          true,
          WifiButtonType(R.string.tahoma_raildin_start, WifiButtonColor.BLUE))

    ViewType.TYPE_DE_BOX ->
      button.setView(this, true,
          WifiButtonType(R.string.config_common_js_yes, WifiButtonColor.BLUE),
          WifiButtonType(R.string.config_common_js_no, WifiButtonColor.GRAY))

    ViewType.LOCAL_INTRO ->
      button.setView(this,
          true,
          WifiButtonType(R.string.config_common_js_continue, WifiButtonColor.BLUE))

    ViewType.WIFI_INTRO ->
      button.setView(this,
          false,
          WifiButtonType(R.string.config_common_js_continue, WifiButtonColor.BLUE),
          WifiButtonType(R.string.tahoma_raildin_connect_in_ethernet, WifiButtonColor.BLUE))

  }
  //endregion

  //region INTERFACE
  override fun onButtonClicked(position: Int) {
    // Dispatches on the current step, not on the button label. Positions other than 0 and 1 are
    // ignored in the two-button steps.
    when (viewType) {
      ViewType.CONFIG_INTRO -> {
        // The position is ignored here. Only the wifi hardware check decides whether the box-type
        // question is asked; otherwise the flow skips straight to LOCAL_INTRO.
        if (RailDinManager.instance.getHasWifiHardware()) {
          setViewType(ViewType.TYPE_DE_BOX)
        }
        else {
          setViewType(ViewType.LOCAL_INTRO)
        }
      }
      // Position 0 leads to WIFI_INTRO and position 1 leads to LOCAL_INTRO.
      ViewType.TYPE_DE_BOX -> {
        if (position == 0) {
          setViewType(ViewType.WIFI_INTRO)
        }
        else if (position == 1) {
          setViewType(ViewType.LOCAL_INTRO)
        }
      }
      // Opens the next activity without finishing this one, so viewStack is left unchanged and
      // this step is still shown when the user comes back.
      ViewType.LOCAL_INTRO -> {
        startActivity(this, RailDinBoxChoosePlacementActivity::class.java)
      }
      // Continue requires wifi hardware and wifi switched on before WifiSSIDLoginActivity opens.
      // Without hardware only a toast appears and the step stays the same. Position 1 switches to
      // LOCAL_INTRO.
      ViewType.WIFI_INTRO -> {
        if (position == 0) {
          if (LocalWifiManager.instance.hasWifiHardware()) {
            if (LocalWifiManager.instance.isWifiEnabled) {
              startActivity(this, WifiSSIDLoginActivity::class.java)
            }
            else {
              showEnableWifi()
            }
          }
          else {
            val string = resources.getString(R.string.phone_hardware_error_no_wifi)
            string.toastShort(this)
          }
        }
        else if (position == 1) {
          setViewType(ViewType.LOCAL_INTRO)
        }
      }
    }
  }

  /**
   * The dialog cannot be cancelled, so the user must tap OK, which asks LocalWifiManager to enable
   * wifi, or cancel, which only dismisses it. The step does not advance in either case, so the
   * user taps continue again afterwards.
   */
  fun showEnableWifi() {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(R.string.raildin_enable_wifi)
    builder.setCancelable(false)

    builder.setPositiveButton(R.string.config_common_js_ok) { _, _ -> LocalWifiManager.instance.enableWifi() }

    builder.setNegativeButton(R.string.cancelkey, null)

    val alert = builder.create()
    alert.show()
  }

  /**
   * Example: with the stack [CONFIG_INTRO, TYPE_DE_BOX, WIFI_INTRO], back reads TYPE_DE_BOX,
   * removes WIFI_INTRO, and shows TYPE_DE_BOX with addToStack false so it is not appended twice.
   * With fewer than two entries, the default back behaviour closes the activity.
   */
  override fun onBackPressed() {
    if (viewStack.size < 2) {
      super.onBackPressed()
    }
    else {
      val type = viewStack[viewStack.lastIndex - 1]
      viewStack.removeAt(viewStack.lastIndex)
      setViewType(type, false)
    }
  }
  //endregion

  companion object {

    private const val KEY_VIEW_TYPE = "view_type"

    //region PUBLIC API
    @Suppress("FunctionName")
    fun getViewType(intent: Intent?): ViewType {
      // A null intent or a missing or empty extra starts at CONFIG_INTRO. Any other string must be
      // an exact enum name, as written by getIntent through toString, or valueOf throws
      // IllegalArgumentException.
      if (intent == null || intent.getStringExtra(KEY_VIEW_TYPE).isNullOrEmpty()) {
        return ViewType.CONFIG_INTRO
      }
      return ViewType.valueOf(intent.getStringExtra(KEY_VIEW_TYPE)!!)
    }

    fun getIntent(activity: Activity, viewType: ViewType): Intent {
      val intent = Intent(activity, RailDinIntroActivity::class.java)
      intent.putExtra(KEY_VIEW_TYPE, viewType.toString())
      return intent
    }
    //endregion
  }
}
