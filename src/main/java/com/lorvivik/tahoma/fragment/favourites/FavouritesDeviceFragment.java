package com.lorvivik.tahoma.fragment.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.favourites.view.DeviceFavouriteSelectView;
import com.lorvivik.tahoma.interfaces.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hosting a DeviceFavouriteSelectView that lets the user pick devices for favourites, in
 * scenario steer mode.
 */
public class FavouritesDeviceFragment extends TahomaFragment implements TFragment {

    public static final String TAG = FavouritesDeviceFragment.class.getName();

    private DeviceFavouriteSelectView mActionSelectView;

    private List<String> m_devices_urls;

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }


    //////////////////////////////////////////////////////////////////////////////
    // Android Overridden Methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the root view of this fragment
     *
     * @param inflater layout inflater
     * @param container container view group
     * @param savedInstanceState saved instance state
     * @return the root view for this frag
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_favourite_device, container, false);
        mActionSelectView = (DeviceFavouriteSelectView) view.findViewById(R.id.actionView);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // setSelectedActions() must be called before this point. Otherwise null URLs are passed to
        // init().
        mActionSelectView.init(m_devices_urls,SteerType.SteerTypeScenario);

    }

    /** Set the list of selected device urls
     *
     * @param actions our list of selected device urls.
     */
    public void setSelectedActions(List<String> actions) {
        // Copies into a fresh list, so later changes to the caller's list do not affect this
        // fragment. A null argument throws at addAll.
        m_devices_urls = new ArrayList<>();
        m_devices_urls.addAll(actions);
    }

    public List<String> getActions(){
        // Returns null until the view has been created.
        if(mActionSelectView==null)
            return null;

        return mActionSelectView.getActions();
    }

}
