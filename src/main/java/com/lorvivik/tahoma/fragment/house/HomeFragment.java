/*
 * Shows the house as two paired ViewPagers: the top one holds HomeFragmentPlace pages and the
 * bottom one holds HomeFragmentDevice pages, one page per entry of places in each. Two page-change
 * listeners mirror a drag on either pager onto the other and align both when scrolling settles.
 * onCreateView only finds views. onActivityCreated builds the place index and adapters, then
 * registers with the place, device and theme managers. Place create, update and delete events
 * rebuild both pagers while keeping the current place. Device events repost the stop-button
 * runnable or recompute the empty-configuration placeholder. The day or night look comes from
 * HomeManager's adapter type or a forced night-mode flag.
 */
package com.lorvivik.tahoma.fragment.house;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.listeners.DeviceAreaManagerListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.tahoma.EnvironmentConstants;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.enums.DeviceAdapterType;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.interfaces.TahomaThemeManagerListener;
import com.lorvivik.tahoma.manager.LocalDeviceManager;
import com.lorvivik.tahoma.manager.THomeThemeManager;
import com.lorvivik.tahoma.manager.TPlaceManager;
import com.lorvivik.tahoma.ui.external.viewpageIndicator.CirclePageIndicator;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the house places and their devices
 *
 */
public class HomeFragment extends TahomaFragment implements
        TFragment, TahomaThemeManagerListener, DeviceAreaManagerListener, DeviceManagerListener,
        View.OnClickListener {

    public static String TAG = "HomeFragment";

    // Container View
    private ViewPager mTopPager;
    private ViewPager mBotPager;
    // Widgets
    private Button mStop;
    private ImageButton mMenuToggle;
    private CirclePageIndicator mIndicator;
    private RelativeLayout mRootLay;
    private ImageView img_moon;
    private RelativeLayout mTouchLayout;
    private RelativeLayout mRootLayout;
    private View mAlphaSandBox;
    private ScrollView mPlaceholderConfigContainer;
    private TextView mPlaceholderConfigText;
    //Data
    private int firstPlacePosition = 0;
    /**
     * Place numbers from HomeManager.getTotalPlace for the root place. Its size is the page count
     * of both pagers. The first entry is copied into firstPlacePosition and passed to every page
     * fragment.
     */
    private ArrayList<Integer> places = new ArrayList<>(10);
    private Handler mHandler;
    /**
     * Listener on the bottom pager. During a drag or settle it copies the bottom scroll offset
     * onto the top pager, scaled by their width ratio. For example, with a bottom width of 1080, a
     * top width of 540 and a bottom scrollX of 1620, the top scrollX becomes 1620 * 540 / 1080 =
     * 810.
     */
    private ViewPager.OnPageChangeListener changedDeviceListener = new ViewPager.OnPageChangeListener() {

        // Each listener tracks its own pager's scroll state. Scroll callbacks that arrive while
        // idle, such as from a non-animated setCurrentItem made by the other listener, are not
        // mirrored back.
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE)
                return;
            mTopPager.scrollTo(mBotPager.getScrollX() * mTopPager.getWidth() / mBotPager.getWidth(), 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            // Once the drag ends, the top pager jumps to the bottom pager's page without
            // animation, so both rest on the same index.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mTopPager.setCurrentItem(mBotPager.getCurrentItem(), false);
            }
        }
    };
    /**
     * Mirror image of changedDeviceListener, attached to the top pager, so a drag on either pager
     * moves both.
     */
    private ViewPager.OnPageChangeListener changedListener = new ViewPager.OnPageChangeListener() {

        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE)
                return;

            mBotPager.scrollTo(mTopPager.getScrollX() * mBotPager.getWidth() / mTopPager.getWidth(), 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (state == ViewPager.SCROLL_STATE_IDLE)
                mBotPager.setCurrentItem(mTopPager.getCurrentItem(), false);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment. It is
     * used for posted stop-button updates and the delayed theme refresh.
     */
    public HomeFragment() {
        mHandler = new Handler();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home_new, container, false);
        // ViewPager
        mTopPager = (ViewPager) mView.findViewById(R.id.vp_house_place);
        mBotPager = (ViewPager) mView.findViewById(R.id.vp_house_devices);
        // Button
        mMenuToggle = (ImageButton) mView.findViewById(R.id.imgBtn_left);
        mStop = (Button) mView.findViewById(R.id.btn_stop);
        // PageIndicator
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        //Theme
        mRootLay = (RelativeLayout) mView.findViewById(R.id.CubeRelativeLayout);
        img_moon = (ImageView) mView.findViewById(R.id.img_moon);
        //Blur effect
        mTouchLayout = (RelativeLayout) mView.findViewById(R.id.touch_layout);
        mRootLayout = (RelativeLayout) mView.findViewById(R.id.root_layout);
        mAlphaSandBox = mView.findViewById(R.id.alpha_view_sandbox);
        //Empty screen help
        mPlaceholderConfigContainer = (ScrollView) mView.findViewById(R.id.no_config_container);
        mPlaceholderConfigText = (TextView) mView.findViewById(R.id.no_config_text);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Place and device listeners are removed together with the views they update. The theme
        // listener stays registered until onDestroy.
        super.onDestroyView();

        // Remove Listener
        PlaceManager.getInstance().unregisterListener(this);
        DeviceManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Refreshes the stop button once at start-up. Later updates are posted from device events.
        getActivity().runOnUiThread(getStopButtonRunnable(mStop));
        setHomeButton(mMenuToggle);
        //Init Indexes and Current
        refreshIndex();
        mTopPager.setCurrentItem(places.indexOf(Integer.valueOf(0)));
        mBotPager.setCurrentItem(places.indexOf(Integer.valueOf(0)));

        //Listener
        mStop.setOnClickListener(this);
        PlaceManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);

        // PageIndicator (float)
        final float density = getResources().getDisplayMetrics().density;
        mIndicator.setRadius(5 * density);
        mIndicator.setPageColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.grey));
        mIndicator.setFillColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.button_blue));
        mIndicator.setStrokeColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.grey));
        mIndicator.setStrokeWidth(1 * density);

        THomeThemeManager.Companion.getInstance().registerListener(this);
        registerGatewayListener();
    }


    /**
     * Notifying the theme manager reaches this fragment's onThemeChanged. The null argument is
     * ignored by onDeviceEvent, which only reposts the stop-button runnable.
     */
    @Override
    protected void onInitRefreshRunnable() {
        // Update theme for day or night
        THomeThemeManager.Companion.getInstance().notifyListener();
        onDeviceEvent(null);
    }

    /**
     * adapterType is not used. After a 1000 ms delay on mHandler, the theme manager is
     * reinitialised and setTheme reads the result.
     */
    @Override
    public void onThemeChanged(DeviceAdapterType adapterType) {
        Log.d("THEME", "THeme notified");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                THomeThemeManager.Companion.getInstance().initialize();
                setTheme();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        THomeThemeManager.Companion.getInstance().unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme and sandbox state are reapplied each time the fragment returns to the foreground.
        setTheme();
        refreshSandBox();
    }

    // IMPLEMENTS METHOD
    @Override
    public void onClick(View view) {
        // Only the stop button is wired to this listener, so other ids fall through.
        switch (view.getId()) {
            case R.id.btn_stop:
                stopActiveExecution();
                break;
            default:
        }
    }

    /**
     * In sandbox mode the background is white, the overlay passes touches through and the content
     * is fully opaque. Otherwise the background is black, the alpha overlay becomes clickable so
     * it takes touches, and the content is drawn at half opacity. sandBox is also passed to
     * enableView for the pagers, indicator and stop button.
     */
    @Override
    protected void setSandBox(boolean sandBox) {
        super.setSandBox(sandBox);

        mRootLayout.setBackgroundColor(sandBox ? Color.WHITE : Color.BLACK);
        handleMenuButton(mMenuToggle, sandBox);
        enableView(sandBox, mTopPager, mBotPager, mIndicator, mStop);
        mAlphaSandBox.setClickable(!sandBox);
        mTouchLayout.setAlpha(sandBox ? 1f : 0.5f);
    }

    /**
     * Change the theme to day or night.
     */
    private void setTheme() {

        // Night applies when either condition holds, and returns early with the moon icon shown on
        // a black background. Otherwise the moon is hidden and the background is white.
        if (HomeManager.getInstance().getAdapterType() == DeviceAdapterType.TypeNight
                || EnvironmentConstants.INSTANCE.getSForceNightMode()) {
            img_moon.setVisibility(View.VISIBLE);
            mRootLay.setBackgroundColor(Color.BLACK);
            Log.d("THEME", "THeme NIGHT");
            return;
        }
        Log.d("THEME", "THeme DAY");
        goneView(img_moon);
        mRootLay.setBackgroundColor(ColorUtils.getColorFromRes(R.color.white));
    }

    /**
     * Builds the help text only when the container is not already visible, so repeated device
     * events do not rebuild it. The logo and footer tokens are stripped, then the eight-character
     * "${image}" token is covered by the settings icon through an ImageSpan.
     */
    private void showPlaceholderConfig(boolean show) {
        if (show) {
            if (mPlaceholderConfigContainer.getVisibility() != View.VISIBLE) {
                mPlaceholderConfigContainer.setVisibility(View.VISIBLE);
                String configHelp = Tahoma.CONTEXT.getString(R.string.tahoma_placeholder_house).replace("${logo}\n\n", "").replace("\n\n ${footerLogo}", "");
                // create the spannable string that we'll add to the TextView
                SpannableString configBuilder = new SpannableString(configHelp);
                Drawable settingsLogo = ContextCompat.getDrawable(Tahoma.CONTEXT, R.drawable.ic_placeholder_setting);
                // Fit the icon to its final size
                settingsLogo.setBounds(0, 0, (int) getDimens(R.dimen.placeholder_icon_small_15), (int) getDimens(R.dimen.placeholder_icon_small_15));
                configBuilder.setSpan(new ImageSpan(settingsLogo, ImageSpan.ALIGN_BOTTOM), configBuilder.toString().indexOf("${image}"), configBuilder.toString().indexOf("${image}") + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mPlaceholderConfigText.setText(configBuilder);
            }
        } else {
            mPlaceholderConfigContainer.setVisibility(View.GONE);
        }
    }

    //-- UTILS
    private void refreshIndex() {

        // Rebuilds the place list from the root place and installs fresh adapters, so both page
        // counts follow the new list.
        places.clear();
        places.addAll(HomeManager.getInstance().getTotalPlace(PlaceManager.getInstance().getRootPlace()));
        firstPlacePosition = places.get(0);
        mTopPager.setAdapter(new HomeTopAdapter(getChildFragmentManager()));
        mBotPager.setAdapter(new HomeBotAdapter(getChildFragmentManager()));


        // The indicator is shown only when the root place has valid children. INVISIBLE keeps its
        // layout space.
        boolean isVisible = HomeManager.getInstance().hasValidChildren(PlaceManager.getInstance().getRootPlace());
        mIndicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mIndicator.setViewPager(mTopPager);
        mTopPager.addOnPageChangeListener(changedListener);
        mBotPager.addOnPageChangeListener(changedDeviceListener);

        // Utile uniquement lorsqu'aucun device n'a été ramené
        showPlaceholderConfig(TPlaceManager.getInstance().getRootPlace() == null || !LocalDeviceManager.getInstance().hasAtLeastOneDevice());
    }

    /**
     * Converts the top page back to a place number, rebuilds, then reselects that place with
     * animation, or falls back to place 0. For example, with places [0,1,2] and the top page at 2,
     * currentPlace is 2. After a rebuild to [0,1,2,3] page 2 is kept, while after a rebuild to
     * [0,1] both pagers go to index 0.
     */
    private void refreshPlaceAndPagers() {
        // Keep in memory current place
        int currentPlace = firstPlacePosition + mTopPager.getCurrentItem();
        refreshIndex();
        if (places.contains(currentPlace)) {
            mTopPager.setCurrentItem(places.indexOf(currentPlace), true);
            mBotPager.setCurrentItem(places.indexOf(currentPlace), true);
        } else {
            mTopPager.setCurrentItem(places.indexOf(0), true);
            mBotPager.setCurrentItem(places.indexOf(0), true);
        }
    }

    /**
     * Pager adapter for the place pages
     */
    private class HomeTopAdapter extends FragmentStatePagerAdapter {

        /**
         * FragmentStatePagerAdapter saves and destroys page fragments that are far from view, so
         * getItem may be called again for the same position.
         */
        public HomeTopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each place page gets its pager position plus firstPlacePosition.
            HomeFragmentPlace tf = new HomeFragmentPlace();
            tf.setPageAndLeft(position, firstPlacePosition);// Get position from array
            return tf;
        }


        @Override
        public int getCount() {
            return places.size();
        }
    }

    /**
     * Pager adapter for the device pages
     */
    private class HomeBotAdapter extends FragmentStatePagerAdapter {

        public HomeBotAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Uses the same position and offset as the top adapter, so pages at the same index in
            // both pagers describe the same place.
            HomeFragmentDevice hf = HomeFragmentDevice.newInstance(position, firstPlacePosition);

            return hf;
        }

        @Override
        public int getCount() {
            return places.size();
        }
    }

    // METHOD IMPLEMENTS PLACE MANAGER EVENT

    @Override
    public void onPlaceAreaEvent() {
    }

    /**
     * The updates list is not read. The stop-button refresh is posted onto mHandler's thread
     * instead of running in the caller's thread.
     */
    @Override
    public void onDeviceEvent(List<String> updates) {
        if (mHandler != null) {
            mHandler.post(getStopButtonRunnable(mStop));
        }
    }

    /**
     * Create, update and delete of a place all rebuild the pagers. The matching failure callbacks
     * do nothing.
     */
    @Override
    public void onPlaceDeletedEvent(String placeUrl) {
        refreshPlaceAndPagers();
    }

    @Override
    public void onDeviceAreaEvent() {
    }

    @Override
    public void onPlaceCreatedEvent(String placeUrl) {
        refreshPlaceAndPagers();
    }

    @Override
    public void onPlaceUpdatedEvent(String placeUrl) {
        refreshPlaceAndPagers();
    }

    @Override
    public void onPlaceDeleteFailed(String placeUrl, String description) {
    }

    @Override
    public void onPlaceCreationFailed(String placeUrl, String description) {
    }

    @Override
    public void onPlaceUpdateFailed(String placeUrl, String description) {
    }

    /**
     * Any device state change only refreshes the stop button, by the same posting as
     * onDeviceEvent.
     */
    @Override
    public void onDeviceStateChanged(String deviceUrl,
                                     List<DeviceState> newDeviceState) {
        if (mHandler != null) {
            mHandler.post(getStopButtonRunnable(mStop));
        }
    }

    /**
     * The placeholder is shown when there is no root place or no device at all, and hidden
     * otherwise. Removal, creation and update of a device all recompute it.
     */
    @Override
    public void onDeviceRemoved(String deviceUrl) {
        // Utile uniquement lorsqu'aucun device n'a été ramené
        showPlaceholderConfig(TPlaceManager.getInstance().getRootPlace() == null || !LocalDeviceManager.getInstance().hasAtLeastOneDevice());

    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // Utile uniquement lorsqu'aucun device n'a été ramené
        showPlaceholderConfig(TPlaceManager.getInstance().getRootPlace() == null || !LocalDeviceManager.getInstance().hasAtLeastOneDevice());

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
        // Utile uniquement lorsqu'aucun device n'a été ramené
        showPlaceholderConfig(TPlaceManager.getInstance().getRootPlace() == null || !LocalDeviceManager.getInstance().hasAtLeastOneDevice());

    }
}
