/*
 * Shows every action group as a list row and lets the user toggle each one as a favourite
 * scenario. The parent seeds the selection through setSelectedActionGroups and reads it back with
 * getSelectedActionGroups. Taps toggle membership in that one list and refresh the rows. The row
 * adapter copies the action groups once, when it is created in onActivityCreated, and marks a row
 * as selected when any selected group has the same OID.
 */
package com.lorvivik.tahoma.fragment.favourites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class FavouriteScenarioFragment extends TahomaFragment implements TFragment, AdapterView.OnItemClickListener
{
    public static final String TAG = "com.lorvivik.tahoma.fragment.favourites.FavouriteScenarioFragment";

    private ListView mList;
    /**
     * The one selection list shared by the setter, the tap handler, the row binding and the
     * getter.
     */
    private List<ActionGroup> mSelectedActionGroups = new ArrayList<ActionGroup>();
    private ScenarioSelectAdapter mAdapter;

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_generic_select_pager, container, false);

        mList = (ListView)view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, so the action groups are read at this point; groups added
        // afterwards are not shown by this adapter.
        mAdapter = new ScenarioSelectAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }
    
    public void setSelectedActionGroups(List<ActionGroup> actiongroups)
    {
        // Copies into the existing list rather than keeping the caller's list, so later taps never
        // change the caller's list. No row refresh is triggered here.
        mSelectedActionGroups.clear();
        mSelectedActionGroups.addAll(actiongroups);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        ActionGroup device = mAdapter.getItem(position);

        if (device == null)
        {
            return;
        }

        // Toggling uses the list's equals-based contains and remove, while rows are marked by
        // comparing OIDs.
        if (mSelectedActionGroups.contains(device))
        {
            mSelectedActionGroups.remove(device);
        }
        else
        {
            mSelectedActionGroups.add(device);
        }

        mAdapter.notifyDataSetChanged();
    }

    public List<ActionGroup> getSelectedActionGroups()
    {
        // Returns the live list, not a copy; the parent removes matched entries from it while
        // saving.
        return mSelectedActionGroups;
    }

// *************************************************
    //
    // + SCENARIO SELECT ADAPTER
    //
    // *************************************************

    private class ScenarioSelectAdapter extends BaseAdapter
    {
        private List<ActionGroup> mActions;

        private LayoutInflater mInflator;

        private class TViewHolder
        {
            private ImageView mIcon;
            private TextView mTitle;
            private RelativeLayout mMain;
            private ImageView mSelector;

        	public TViewHolder(View view)
        	{
        		mIcon = (ImageView)view.findViewById(R.id.img_grid_default);
                mTitle = (TextView)view.findViewById(R.id.txt_grid_default);
                mMain = (RelativeLayout)view.findViewById(R.id.main);
                mSelector = (ImageView) view.findViewById(R.id.selector);
        	}
        }

        ScenarioSelectAdapter()
        {
            mActions = new ArrayList<ActionGroup>();

            mActions.clear();
            // getCount and getItem read only this copy, taken at construction.
            mActions.addAll(ActionGroupManager.getInstance().getActionGroups());

            mInflator = (LayoutInflater)Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return (mActions.size());
        }

        @Override
        public ActionGroup getItem(int position)
        {
            return (mActions.get(position));
        }

        @Override
        public long getItemId(int position)
        {
            return (position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            View view = convertView;
            TViewHolder holder;

            // View recycling: a new row gets a holder stored in its tag, and a recycled row reuses
            // that holder to skip the findViewById lookups.
            if (view == null)
            {
                view = mInflator.inflate(R.layout.list_item_generic_select_favourites, viewGroup, false);
                holder = new TViewHolder(view);
                view.setTag(holder);
            }
            else
            {
                holder = (TViewHolder)view.getTag();
            }

            ActionGroup actiongroup = getItem(position);

            // Every bind first resets the row to the unselected look, dimmed with the fav-off
            // icon, since a recycled view may still show a previous row's selected state.
            holder.mIcon.setImageResource(R.drawable.button_scenerio_big);
            holder.mTitle.setText(actiongroup.getActionGroupName());
            holder.mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.button_blue));
            holder.mMain.setAlpha(0.5f);
            
            holder.mSelector.setImageResource(R.drawable.icon_fav_off);

            // This scan runs for each row, so drawing n rows with k selected costs up to n*k OID
            // comparisons. Null entries are skipped.
            for (ActionGroup action : mSelectedActionGroups)
            {
                if (action != null && action.getActionGroupOID().equals(actiongroup.getActionGroupOID()))
                {
                    holder.mSelector.setImageResource(R.drawable.icon_fav_on);
                    holder.mMain.setAlpha(1f);
                    break;
                }
            }

            return view;
        }
    }

}
