/*
 * Shows a list of smart triggers with an on/off switch for sensor-trigger activation on the
 * current gateway and a stop button. onCreateView binds the views and registers with
 * GatewayManager, and onViewCreated sets up the adapter, syncs the switch from the gateway and
 * starts TTriggerManager's repeating task, which sends lists back through onTriggerRefresh. When
 * the adapter reports an activation click, a progress dialog opens and the trigger and mode are
 * recorded until a setup update confirms the mode. onDestroyView stops the task and unregisters
 * both listeners that were registered during creation.
 */
package com.lorvivik.tahoma.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.epos.listeners.GatewayManagerListener
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.adapter.TSmartAdapter
import com.lorvivik.tahoma.helper.CompatHelper
import com.lorvivik.tahoma.helper.PicassoHelper
import com.lorvivik.tahoma.interfaces.OnTriggerListener
import com.lorvivik.tahoma.interfaces.TFragment
import com.lorvivik.tahoma.manager.TTriggerManager
import com.lorvivik.tahoma.models.TSmartElement
import com.lorvivik.tahoma.placeholder.SmartPlaceHolder
import com.lorvivik.tahoma.utils.ActivityUtils

class SmartFragment : TahomaFragment(), TFragment, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener, GatewayManagerListener, TSmartAdapter.SmartAdapterListener, OnTriggerListener {

    override fun getFragmentTag(): String = TAG

    private lateinit var mAdapter: TSmartAdapter
    private lateinit var mAlphaSandBox: View
    private lateinit var mDialog: Dialog
    private lateinit var mListView: RecyclerView
    private lateinit var mMainImage: ImageView
    private lateinit var mMainLayout: LinearLayout
    private lateinit var mMenuToggle: ImageButton
    private lateinit var mPlaceHolder: SmartPlaceHolder
    private lateinit var mStop: Button
    private lateinit var mToggleAll: androidx.appcompat.widget.SwitchCompat

    /**
     * Set once in onViewCreated and never refreshed by handleGateWay, so it stays empty if no
     * gateway is current when the view is created.
     */
    private var gatewayId: String = ""
    /**
     * Trigger awaiting confirmation after an activation click; reset to null together with the
     * mode once the reported mode matches.
     */
    private var mTrackTrigger: SetupTrigger? = null
    private var mTrackTriggerMode: SetupTrigger.TriggerMode = SetupTrigger.TriggerMode.unknown

    /**
     * The no-argument Handler uses the creating thread's looper, so posted gateway callbacks run
     * there rather than on the caller's thread.
     */
    private val mHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_smart, container, false)
        mStop = view.findViewById<View>(R.id.btn_stop) as Button
        mMainImage = view.findViewById<View>(R.id.imgBtn_centre) as ImageView
        mMenuToggle = view.findViewById<View>(R.id.imgBtn_left) as ImageButton
        mMainLayout = view.findViewById<View>(R.id.main_lay) as LinearLayout
        mListView = view.findViewById<View>(R.id.list_programmation) as RecyclerView
        mPlaceHolder = view.findViewById<View>(R.id.placeholder_smart) as SmartPlaceHolder
        mToggleAll = view.findViewById<View>(R.id.toggle) as androidx.appcompat.widget.SwitchCompat
        mAlphaSandBox = view.findViewById(R.id.alpha_view_sandbox)

        // Paired with the unregister call in onDestroyView.
        GatewayManager.getInstance().registerListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityUtils.disableOverScroll(mListView)
        mStop.setOnClickListener(this)
        mToggleAll.setOnClickListener(this)
        PicassoHelper.load(mMainImage, R.drawable.button_prog_big)
        mDialog = progressDialog
        activity?.runOnUiThread(getStopButtonRunnable(mStop))
        mAdapter = TSmartAdapter(this)
        mListView.adapter = mAdapter
        mListView.visibility = View.INVISIBLE
        mListView.alpha = 1.0f
        setMenuToggle(mMenuToggle)
        mListView.visibility = View.VISIBLE
        val currentGateWay = GatewayManager.getInstance().currentGateWay
        if (currentGateWay != null) {
            gatewayId = currentGateWay.gateWayId
        }
        CompatHelper.setElevation(mMainImage, R.dimen.elevation_default)
        registerGatewayListener()
        init()
        // initialize runs before the listener is registered and the repeating task starts, so
        // refreshes go to this fragment from the first tick.
        TTriggerManager.getInstance().initialize()
        TTriggerManager.getInstance().registerListener(this)
        TTriggerManager.getInstance().startRepeatingTask()
    }

    override fun onResume() {
        super.onResume()
        refreshSandBox()
    }

    override fun onDestroyView() {
        mAdapter.notifyDataSetChanged()
        showPlaceholder(false)
        // The repeating task is stopped before this fragment unregisters, and both steps come
        // before super.onDestroyView.
        TTriggerManager.getInstance().stopRepeatingTask()
        mListView.visibility = View.GONE
        TTriggerManager.getInstance().unregisterListener(this)
        GatewayManager.getInstance().unregisterListener(this)
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_stop -> stopActiveExecution()
            // The switch stays disabled after a tap until handleGateWay re-enables it on the next
            // gateway event.
            R.id.toggle -> mToggleAll.isEnabled = false
        }
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, on: Boolean) {
        // Sends the new checked state with the gateway id captured at view creation.
        EPGatewayRequest.updateSensorTriggersActivation(on, gatewayId)
    }

    private fun init() {
        // The listener is attached before handleGateWay sets isChecked, so a programmatic change
        // of checked state there also reaches onCheckedChanged, not only a user tap.
        mToggleAll.setOnCheckedChangeListener(this)
        handleGateWay()
    }

    /**
     * Placeholder and list are always shown exclusively; true hides the list.
     */
    private fun showPlaceholder(isVisible: Boolean) {
        mPlaceHolder.visibility = if (isVisible) View.VISIBLE else View.GONE
        mListView.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    private fun handleGateWay() {
        val currentGateWay = GatewayManager.getInstance().currentGateWay
        // False when there is no current gateway or it lacks the function; for example, with no
        // gateway, the adapter gets false and the switch ends up unchecked.
        val sensorsEnabled = currentGateWay != null && currentGateWay.haveFunction("TRIGGERS_SENSORS")
        mAdapter.setOnOffstate(sensorsEnabled)
        mToggleAll.isEnabled = true
        mToggleAll.isChecked = sensorsEnabled
    }

    /**
     * When not alive, the controls are disabled, the main layout is drawn at half alpha, and the
     * overlay is shown and made clickable so it receives touches.
     */
    override fun setSandBox(isAlive: Boolean) {
        super.setSandBox(isAlive)
        handleMenuButton(mMenuToggle, isAlive)
        enableView(isAlive, mStop, mListView, mToggleAll)
        mMainLayout.alpha = if (isAlive) 1.0f else 0.5f
        mAlphaSandBox.isClickable = !isAlive
        visibilityView(!isAlive, mAlphaSandBox)
    }

    override fun onGatewayEvent() {
        super.onGatewayEvent()
        // Posted so the adapter and switch updates run on the handler's thread.
        mHandler.post { handleGateWay() }
    }

    override fun onGatewaySyncFailedEvent() {
        // Closes the dialog but leaves any tracked trigger and mode set.
        mHandler.post { mDialog.dismiss() }
    }

    /**
     * The dialog stays open until onTriggerSetupUpdatedEvent sees the matching mode or a gateway
     * sync fails.
     */
    override fun onActivationClicked(element: TSmartElement, triggerMode: SetupTrigger.TriggerMode) {
        mDialog.show()
        mTrackTrigger = element.setupTrigger
        mTrackTriggerMode = triggerMode
    }

    override fun onTriggerRefresh(newList: List<TSmartElement>) {
        mAdapter.setList(newList)
        // An empty list shows the placeholder instead of the list.
        showPlaceholder(newList.isEmpty())
    }

    override fun onTriggerSetupUpdatedEvent() {
        if (mTrackTrigger != null) {
            // Looked up by the tracked trigger's oid; a null result leaves the dialog open.
            val ifThenTriggerByOid = SetupTriggerManager.getInstance().getIfThenTriggerByOid(mTrackTrigger!!.oid)
            // A requested active mode is also accepted when the trigger reports scheduled
            val mode = if (mTrackTriggerMode == SetupTrigger.TriggerMode.active) SetupTrigger.TriggerMode.scheduled else mTrackTriggerMode
            // The dialog closes and tracking ends only when the reported mode matches the requested
            // one, or its scheduled counterpart for an active request; otherwise both stay for a
            // later update.
            if (ifThenTriggerByOid != null && (ifThenTriggerByOid.mode == mTrackTriggerMode || ifThenTriggerByOid.mode == mode)) {
                mDialog.dismiss()
                mTrackTrigger = null
                mTrackTriggerMode = SetupTrigger.TriggerMode.unknown
            }
        }
        // Runs on every setup update, whether or not a trigger is being tracked.
        mAdapter.notifyDataSetChanged()
    }

    override fun onDeviceEvent() {
        // Runs on the UI thread because device events can arrive from elsewhere.
        activity?.runOnUiThread(getStopButtonRunnable(mStop))
    }

    companion object {
        /**
         * Returned by getFragmentTag.
         */
        var TAG = "SmartFragment"
    }
}
