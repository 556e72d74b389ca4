/*
 * Shows a two-page swipe view holding a history list and a scheduled list, plus two text labels
 * that jump to a page and a stop button. In right-to-left locales the page order is reversed: the
 * adapter puts history at position 1 and scheduled at position 0, and the pager starts on position
 * 1 so history still appears first. Views are bound in onCreateView and then configured in
 * onActivityCreated, which relies on that order. The fragment registers with DeviceManager in
 * onActivityCreated and unregisters in onDestroyView. In between, a device event only refreshes
 * the stop button on the UI thread.
 */
package com.lorvivik.tahoma.fragment.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.drarefen.utils.LocaleUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.helper.CompatHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.ui.external.viewpageIndicator.UnderlinePageIndicator;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.List;

public class DashboardFragment extends TahomaFragment
        implements TFragment, View.OnClickListener, DeviceManagerListener, ViewPager.OnPageChangeListener {

    public static final String TAG = DashboardFragment.class.getName();

    private UnderlinePageIndicator mIndicator;
    private TextView mHistory;
    private TextView mSchedule;
    private Button mStop;
    private RelativeLayout mMainLayout;
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private ImageButton mMenuToggle;
    private ImageView mMainImage;
    private Context mContext;

    /**
     * Keeps the context that the adapter passes to each history page; the no-argument constructor
     * leaves mContext null, so history pages are then built with null.
     */
    public DashboardFragment(Context context) {
        this.mContext = context;
    }

    public DashboardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mHistory = (TextView) root.findViewById(R.id.text_history);
        mSchedule = (TextView) root.findViewById(R.id.text_schedule);
        mStop = (Button) root.findViewById(R.id.btn_stop);
        mMainImage = (ImageView) root.findViewById(R.id.imgBtn_centre);
        mMenuToggle = (ImageButton) root.findViewById(R.id.imgBtn_left);
        mMainLayout = (RelativeLayout) root.findViewById(R.id.layout_main);
        mPager = (ViewPager) root.findViewById(R.id.pager);
        mIndicator = (UnderlinePageIndicator) root.findViewById(R.id.indicator);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // 0xFFFFFFFF is opaque white, and the 0 given to the image below is fully transparent.
        mMainLayout.setBackgroundColor(0xFFFFFFFF);
        PicassoHelper.load(mMainImage, R.drawable.icon_tahoma_dashboard);
        mMainImage.setBackgroundColor(0);
        // The child fragment manager makes the two page fragments belong to this fragment rather
        // than to the activity.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mPager.setVisibility(View.VISIBLE);

        // The adapter is set first so the indicator can read the pager's pages; page-change
        // callbacks then arrive through the indicator, and the handlers here are empty.
        mIndicator.setViewPager(mPager);
        mIndicator.setSelectedColor(ColorUtils.getColorFromRes(R.color.button_blue));
        mIndicator.setBackgroundColor(0xFFFFFFFF);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(this);

        // In right-to-left locales history sits at position 1 (see getItem), so starting there
        // shows history first, as position 0 does otherwise.
        if (LocaleUtils.isRTL()) {
            mPager.setCurrentItem(1);
        }

        mStop.setOnClickListener(this);
        mHistory.setOnClickListener(this);
        mSchedule.setOnClickListener(this);

        // toLowerCase() uses the default locale, so the case mapping follows the device language.
        mHistory.setText(Tahoma.CONTEXT.getString(R.string.tahoma_view_dashboard_dashboard_js_dashboard_history).toLowerCase());
        mSchedule.setText(Tahoma.CONTEXT.getString(R.string.tahoma_view_dashboard_dashboard_js_dashboard_scheduled).toLowerCase());

        // Paired with the unregister in onDestroyView; each newly created view registers again.
        DeviceManager.getInstance().registerListener(this);

        CompatHelper.setElevation(mMainImage, R.dimen.elevation_default);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        setMenuToggle(mMenuToggle);
        // The stop button is refreshed each time the fragment starts, not only when a device event
        // arrives.
        refreshStop();
    }

    /**
     * Posts the stop-button update to the UI thread so it can be called from any listener thread;
     * when the fragment is detached, getActivity() is null and nothing happens.
     */
    private void refreshStop() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(getStopButtonRunnable(mStop));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so device events stop calling refreshStop for
        // this view.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                stopActiveExecution();
                break;
            // History is page 1 in right-to-left locales and page 0 otherwise; the pager scrolls
            // smoothly only when it is not already on that page.
            case R.id.text_history:
                if (LocaleUtils.isRTL()) {
                    if (mPager.getCurrentItem() != 1) {
                        mPager.setCurrentItem(1, true);
                    }
                } else {
                    if (mPager.getCurrentItem() != 0) {
                        mPager.setCurrentItem(0, true);
                    }
                }
                break;
            // This mirrors the history case: scheduled is page 0 in right-to-left locales and page
            // 1 otherwise.
            case R.id.text_schedule:
                if (LocaleUtils.isRTL()) {
                    if (mPager.getCurrentItem() != 0) {
                        mPager.setCurrentItem(0, true);
                    }
                } else {
                    if (mPager.getCurrentItem() != 1) {
                        mPager.setCurrentItem(1, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceCreated(String deviceUrl) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> stateChanged) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceURLs) {
        // Any device event, whatever URLs it lists, triggers a stop-button refresh.
        refreshStop();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Each getItem call builds a new page fragment; the position-to-page mapping here must match
     * the one in onClick and the right-to-left start page.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (LocaleUtils.isRTL()) {
                if (position == 1) {
                    return new DashboardHistoryFragment(mContext);
                }
                return new DashboardScheduledFragment();
            }
            if (position == 1) {
                return new DashboardScheduledFragment();
            }
            return new DashboardHistoryFragment(mContext);
        }

        @Override
        public int getCount() {
            // The page count is fixed at two, so positions are only ever 0 or 1.
            return 2;
        }
    }
}
