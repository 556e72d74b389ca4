/*
 * Shows the scanned wifi access points during the Rail DIN setup and reports either the user's
 * choice or a failed scan to a RailDinWifiListListener. When the activity is created, a progress
 * animation starts, the listener receives a null selection, and the scan and a delayed timeout
 * check are both launched. The scan callback hides the progress and filters out the network that
 * RailDinManager matches against Tahoma.connectionInputContent. It then installs a
 * WifiListAdapter, whose row clicks highlight the row and forward its ScanResult. setListener must
 * be called before onActivityCreated, or the initial null notification is dropped.
 */
package com.lorvivik.tahoma.activities.wifi.fragment

import android.content.Context
import android.graphics.Color
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.fragment.TahomaFragment
import com.lorvivik.tahoma.manager.RailDinManager
import com.lorvivik.tahoma.manager.WifiConnectionManager
import com.lorvivik.tahoma.utils.ColorUtils

/** Fragment listing the scanned wifi access points so that the user can select one.*/
class RailDinWifiListFragment : TahomaFragment(), AdapterView.OnItemClickListener {

    /**
     * Nullable, and every notification goes through a safe call, so any event sent before
     * setListener is dropped.
     */
    private var listener: RailDinWifiListListener? = null
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and the timeout
     * runnable runs on that looper.
     */
    private val mHandler = Handler()
    private lateinit var mList: ListView
    private lateinit var mLottieProgress: LottieAnimationView
    private lateinit var mAdapter: WifiListAdapter
    /**
     * Written only by the scan callback and read by the timeout runnable to decide whether a
     * finished scan arrived in time.
     */
    private var wifiScanned: Boolean = false

    fun setListener(listener: RailDinWifiListListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_raildin_wifi_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mList = view.findViewById(R.id.lv_raildin_wifi_list)
        mLottieProgress = view.findViewById(R.id.animation_view)
    }

    /**
     * mLottieProgress and mList are lateinit fields set in onViewCreated, which runs before this
     * callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mLottieProgress.visible()
        mLottieProgress.playAnimation()

        // A null selection is reported before any scan result exists.
        notifyListener(null)
        startScanWifi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback on this handler, including the timeout
        // runnable, so that runnable cannot notify the listener after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }

    /** Scans the wifi access points. If no scan has completed after TIMEOUT_WIFI_SCAN milliseconds, the listener is notified of the timeout.*/
    private fun startScanWifi() {
        // Example: with TIMEOUT_WIFI_SCAN at 10000, if no callback with scanFinished true has
        // arrived within 10 seconds, onScanTimedOut fires. A callback with scanFinished false
        // leaves wifiScanned false, so this runnable also fires later.
        mHandler.postDelayed({
            if (!wifiScanned) {
                notifyScanTimedOutListener()
            }
        }, TIMEOUT_WIFI_SCAN)

        // The callback first calls unregisterScanReceiver, then records scanFinished and hides the
        // progress animation whether or not results arrived.
        WifiConnectionManager.getInstance().scanWifi(activity) { scanResults, scanFinished ->
            WifiConnectionManager.getInstance().unregisterScanReceiver(activity)
            wifiScanned = scanFinished
            mLottieProgress.cancelAnimation()
            mLottieProgress.gone()
            if (scanFinished) {
                val wifiList: MutableList<ScanResult> = ArrayList()
                // scanResults is asserted non-null only in the finished branch, so a null list
                // here throws.
                for (scanResult in scanResults!!) {
                    // Any result that isSameWifi matches against Tahoma.connectionInputContent is
                    // left out, so that network is never offered for selection.
                    if (!RailDinManager.instance.isSameWifi(scanResult, Tahoma.connectionInputContent)) {
                        wifiList.add(scanResult)
                    }
                }
                // Each finished scan builds a new adapter, so selectedPosition starts again at -1
                // and no row is highlighted.
                mAdapter = WifiListAdapter(wifiList)
                mList.adapter = mAdapter
                mList.onItemClickListener = this@RailDinWifiListFragment
                mAdapter.notifyDataSetChanged()
            } else {
                notifyScanTimedOutListener()
            }
        }

    }

    private fun notifyScanTimedOutListener() {
        listener?.onScanTimedOut()
    }

    private fun notifyListener(scannedResult: ScanResult?) {
        listener?.onSSIDSelected(scannedResult)
    }

    /**
     * The row is highlighted first, then its ScanResult goes to the listener. position indexes the
     * same filtered list that the adapter displays.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mAdapter.selectedPosition(position)
        notifyListener(mAdapter.getItem(position))
    }


    companion object {
        /**
         * In milliseconds, as passed to postDelayed.
         */
        const val TIMEOUT_WIFI_SCAN: Long = 10000
    }

    /** Notified of the selected scanned access point, or of a scan timeout.*/
    interface RailDinWifiListListener {
        /**
         * scannedResult is null for the notification sent before scanning starts.
         */
        fun onSSIDSelected(scannedResult: ScanResult?)
        fun onScanTimedOut()
    }

    /** Adapter over the list of the scanned access points.*/
    class WifiListAdapter(scannedResult: List<ScanResult>): BaseAdapter() {

        private val inflater: LayoutInflater
        var result: List<ScanResult>
        /**
         * -1 marks no selection and never equals a list position, since positions start at 0.
         */
        private var selectedPosition = -1

        init {
            // The inflater comes from the application-wide Tahoma.CONTEXT, not from the hosting
            // activity.
            this.inflater = Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.result = scannedResult
        }

        class TViewHolder(v: View) {
            private val text: TextView = v.findViewById(R.id.wifi_name_textView)

            /**
             * Every call sets both the text color and the background, so a recycled row that was
             * highlighted loses the highlight when it is rebound to an unselected position.
             */
            fun build(scannedResult: ScanResult, selected: Boolean) {
                text.text = scannedResult.SSID
                if (selected) {
                    text.setTextColor(Color.WHITE)
                    text.setBackgroundColor(ColorUtils.getColorFromRes(R.color.wifi_blue))
                } else {
                    text.setTextColor(ColorUtils.getColorFromRes(R.color.grey))
                    text.setBackgroundColor(Color.WHITE)
                }
            }
        }

        override fun getCount(): Int {
            return result.size
        }

        override fun getItem(position: Int): ScanResult {
            return result[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled. A null convertView gets a newly inflated row with its holder stored
         * in the tag; otherwise the holder is read back from the tag. Both branches then bind the
         * item together with its selection state.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: TViewHolder
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_item_raildin_wifi_ssid, parent, false)
                holder = TViewHolder(view)
                view.tag = holder
                holder.build(getItem(position), selectedPosition == position)
            } else {
                view = convertView
                holder = convertView.tag as TViewHolder
                holder.build(getItem(position), selectedPosition == position)
            }

            return view
        }

        /**
         * notifyDataSetChanged makes the ListView call getView again, so the old row drops its
         * highlight and the new row gains it.
         */
        fun selectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }

    }
}
