/*
 * A bottom sheet whose only view is a ViewPager of day pages. newInstance puts the header height
 * and the start time into the arguments. onCreateView turns the time into the list of days, builds
 * the adapter around it and pads the pager below the header. refresh walks that same list to
 * reload each page. onDismiss tells the listener once the sheet is gone.
 */
package com.lorvivik.protect.sdk

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The camera library: one page per day of recorded events, from the requested day back over the
 * camera's timeline span. It opens under the player controls, whose height it is given.
 */
class LibraryFragment : BottomSheetDialogFragment() {

    /**
     * Told when the library is closed.
     */
    interface LibraryListener {
        fun onLibraryClosed()
    }

    private var listener: LibraryListener? = null
    private var adapter: LibraryViewPagerAdapter? = null

    fun setListener(listener: LibraryListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was created without newInstance, since only
        // newInstance sets arguments.
        val arguments = requireArguments()
        val pagerAdapter = LibraryViewPagerAdapter(childFragmentManager)
        // The days are set before the adapter is attached, so the pager sees the full page count
        // on its first layout.
        pagerAdapter.daysData = days(arguments.getLong(ARG_TIME))
        adapter = pagerAdapter
        return ViewPager(requireContext()).apply {
            // Android views save and restore their state only when they have an id.
            id = R.id.library_pager
            // The top padding equals the header height passed in, so the first pixels of each page
            // sit below the player controls.
            setPadding(0, arguments.getInt(ARG_HEADER_HEIGHT), 0, 0)
            this.adapter = pagerAdapter
        }
    }

    /**
     * Reloads the events of every day page already shown.
     */
    fun refresh() {
        // Before onCreateView has run there is no adapter, so refresh returns without doing
        // anything.
        val pagerAdapter = adapter ?: return
        pagerAdapter.daysData.forEachIndexed { position, day -> pagerAdapter.refreshItem(position, day) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onLibraryClosed()
    }

    /**
     * The day of [time] first, then each day before it, as many days as the camera keeps in its
     * timeline (at least one).
     */
    private fun days(time: Long): List<LibraryDailyData> {
        // When the activity is not a LorvivikProtectCameraPlayerHost, or it has no configuration
        // or camera, the span falls back to one day.
        val camera = (activity as? LorvivikProtectCameraPlayerHost)?.getConfiguration()?.cameraDevice
        val dayCount = maxOf(1, camera?.getCvrTimelineSpan() ?: 1)
        val format = SimpleDateFormat(DAY_PATTERN, Locale.getDefault())
        return (0 until dayCount).map { index ->
            val timeInDay = time - TimeUnit.DAYS.toMillis(index.toLong())
            LibraryDailyData(format.format(timeInDay), timeInDay)
        }
    }

    companion object {
        private const val ARG_HEADER_HEIGHT = "header_height"
        private const val ARG_TIME = "time"
        private const val DAY_PATTERN = "EEE d MMM"

        fun newInstance(headerHeight: Int, time: Long): LibraryFragment = LibraryFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_HEADER_HEIGHT, headerHeight)
                putLong(ARG_TIME, time)
            }
        }
    }
}
