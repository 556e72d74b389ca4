/*
 * Shows Wi-Fi scan results as a single-choice list, one row per result, each showing its SSID.
 * setData replaces the whole list and redraws it. The selected row is tracked by adapter position
 * and drawn as white text on a blue background, while other rows get grey text on white. Tapping a
 * row moves the selection, redraws the old and new rows, and then passes that row's scan result to
 * the registered listener.
 */
package com.lorvivik.tahoma.adapter

import android.content.Context
import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.tahoma.R

class WifiAdapter(val context: Context) : RecyclerView.Adapter<WifiAdapter.WifiViewHolder>() {

    private val mScanResults = ArrayList<ScanResult>()

    private var mListener: OnWifiSelectedListener? = null
    /**
     * -1 means nothing is selected, so no row matches it and every row draws as unselected.
     */
    private var selectedPosition = -1

    interface OnWifiSelectedListener {
        fun onWifiSelected(scanResult: ScanResult)
    }

    fun setData(scanResults: ArrayList<ScanResult>) {
        mScanResults.clear()
        mScanResults.addAll(scanResults)
        notifyDataSetChanged()
    }

    fun setOnWifiSelectedListener(listener: OnWifiSelectedListener) {
        mListener = listener
    }

    /**
     * Only stores the index and does not notify the adapter, so rows already on screen keep their
     * colours until they are rebound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_raildin_wifi_ssid, parent, false);
        return WifiViewHolder(view);
    }

    override fun getItemCount(): Int {
        return mScanResults.size
    }

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        val result = mScanResults[holder.adapterPosition]
        holder.mWifiNameTxt.text = result.SSID;

        val color =
            if (selectedPosition == holder.adapterPosition) R.color.white else R.color.grey
        holder.mWifiNameTxt.setTextColor(ContextCompat.getColor(context, color))

        val bgColor =
            if (selectedPosition == holder.adapterPosition) R.color.wifi_blue else R.color.white
        holder
            .mWifiRootLayout
            .setBackgroundColor(ContextCompat.getColor(context, bgColor))

        holder.mWifiRootLayout.setOnClickListener {

            val previousItem = selectedPosition
            selectedPosition = holder.adapterPosition
            // Both rows are rebound, so the old one loses its highlight and the new one gains it.
            notifyItemChanged(previousItem)
            notifyItemChanged(selectedPosition)

            mListener?.onWifiSelected(result);
        }
    }

    class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mWifiNameTxt: TextView = itemView.findViewById(R.id.wifi_name_textView)
        var mWifiRootLayout: LinearLayout = itemView.findViewById(R.id.wifi_root_layout)
    }
}
