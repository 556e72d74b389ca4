/*
 * Supplies the library pager with one LibraryDailyFragment per daysData entry, passing its start,
 * end and an upsell flag as arguments. Created fragments are kept by position in a WeakHashMap so
 * refreshItem and setSpinnerVisible can reach them without keeping destroyed pages alive.
 */
package com.lorvivik.protect.sdk

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.WeakHashMap

class LibraryViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private val fragments: WeakHashMap<Int, Fragment> = WeakHashMap()
    var daysData: List<LibraryDailyData> = ArrayList()
    private val upsellLimit = 9

    override fun getCount(): Int {
        return daysData.size
    }

    override fun getItem(position: Int): Fragment {

        val start = daysData[position].start
        val end = daysData[position].end
        // Only page 0 gets the upsell, and only with fewer than 9 days: 5 days gives true, 9 gives
        // false.
        val upsell = position == 0 && count < upsellLimit



        val defaultIndex = LibraryDailyFragment.defaultIndex
        val fragment = LibraryDailyFragment()
        val args = Bundle()
        args.putLong("start", start)
        args.putLong("stop", end)
        args.putBoolean("upsell", upsell)
        fragment.arguments = args
        // Replaces any fragment stored earlier for this position.
        fragments[position] = fragment

        return fragment
    }

    //get position framgent and refresh own range to refresh data
    fun refreshItem(position: Int, data: LibraryDailyData) {
        // Null when no fragment was created here or it was collected.
        val fragment = fragments[position] as LibraryDailyFragment?

        fragment?.let{ it ->
            if(fragment.isAdded){
                it.refreshEventRange(data.start,data.end)
            }
        }
    }

    fun setSpinnerVisible(position: Int, visible: Boolean) {
        (fragments[position] as LibraryDailyFragment?)?.let {
            // Skipped while the fragment is not attached.
            if(it.isAdded){
                it.setLoading(visible)
            }
        }
    }


}
