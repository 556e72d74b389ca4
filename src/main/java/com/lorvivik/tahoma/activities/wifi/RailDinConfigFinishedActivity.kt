/*
 * Shows the screen that ends the configuration flow. Both the connect button and the back button
 * run finishConfig, which clears the wifi pairing flag and restarts PortraitActivity as the root
 * of a new task. onCreate also clears the session-expired flag, and onResume and onPause report
 * foreground and background state to EPOSAgent. Callers build the launch intent with getIntent,
 * and getViewType reads its boolean extra back.
 */
package com.lorvivik.tahoma.activities.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.PortraitActivity
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton

class RailDinConfigFinishedActivity : RailDinConfigActivity() {

  private val btnConnect: Button by bind(R.id.btn_connect)
  private val back: WifiBackButton by bind(R.id.back)

  private var isLan = true

  //region LIFECYCLE
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_raildin_config_finished)
    isLan = getViewType(intent)

    btnConnect.setOnClickListener { finishConfig() }
    back.setOnClickListener { finishConfig() }

    Tahoma.isSessionExpired = false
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

  private fun finishConfig() {
    Tahoma.isInWifiPairingProcess = false
    val intent = Intent(this, PortraitActivity::class.java)
    // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so pressing
    // back from PortraitActivity cannot return to these configuration screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    finish()
  }

  companion object {

    private const val KEY_VIEW_TYPE = "view_type"

    //region PUBLIC API
    @Suppress("FunctionName")
    fun getViewType(intent: Intent?): Boolean {
      // A missing extra yields the default true, while a null intent yields false through the
      // elvis.
      return intent?.getBooleanExtra(KEY_VIEW_TYPE, true) ?: false
    }

    fun getIntent(activity: Activity, isLan: Boolean): Intent {
      val intent = Intent(activity, RailDinConfigFinishedActivity::class.java)
      intent.putExtra(KEY_VIEW_TYPE, isLan)
      return intent
    }
    //endregion
  }
}
