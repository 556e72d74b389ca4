/*
 * Runs the drawer's menu grid and forwards each tapped position to the hosting activity through
 * NavigationDrawerCallbacks, closing the drawer first. The activity must call setUp with its
 * DrawerLayout before isDrawerOpen, openDrawer or closeDrawer do anything; until then they return
 * false or do nothing. mCallbacks is set in onAttach and cleared in onDetach, so taps and the
 * first selection are dropped while the fragment is detached.
 */
package com.lorvivik.tahoma;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorvivik.tahoma.adapter.GridMenuAdapter;
import com.lorvivik.tahoma.manager.NavigationManager;

/**
 * The side menu of the main screen: a grid of the app's screens (TaHomaTypeHelper.getMenuItems).
 * A tap closes the drawer and hands the position to the activity, which opens the screen.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Implemented by the activity holding the drawer.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * parent and view are null for the first selection sent from onCreate, so implementations
         * must accept nulls.
         */
        void onNavigationDrawerItemSelected(int position, AdapterView<?> parent, View view);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private GridMenuAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no activity reference is kept after detaching; onItemClick checks it for
        // null.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first selection, reported while the activity does not hold this fragment yet: the
        // activity opens its start page for it.
        if (savedInstanceState == null && mCallbacks != null) {
            // Position 0 with null parent and view is the start page.
            mCallbacks.onNavigationDrawerItemSelected(0, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        GridView grid = view.findViewById(R.id.navigation_drawer_grid);
        // A new adapter is made each time the view is created; checkInteractiveNotification
        // refreshes the current one.
        mAdapter = new GridMenuAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    /**
     * Binds the fragment to its drawer; the menu is reloaded each time the drawer opens, so the
     * alarm state and the unread count are current.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the fragment to be attached, because getActivity() is dereferenced. fragmentId is
        // the container view that isDrawerOpen later tests.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Screens opened from the menu wait until the drawer has closed.
        mDrawerLayout.addDrawerListener(NavigationManager.getInstance());
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                checkInteractiveNotification();
            }
        });
    }

    /**
     * Reloads the menu, whose notifications entry shows the unread count.
     */
    public void checkInteractiveNotification() {
        if (mAdapter != null) {
            // Only redraws the grid from the adapter's data; this is skipped before onCreateView
            // has built an adapter.
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has stored both the drawer and the container view.
        return mDrawerLayout != null && mFragmentContainerView != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer starts closing before the activity learns of the tap.
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, parent, view);
        }
    }
}
