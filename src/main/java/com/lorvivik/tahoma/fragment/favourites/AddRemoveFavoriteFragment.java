/*
 * Lets the user pick favourite scenarios and devices across swipeable pages, with a third page for
 * serenity actions when its conditions hold, then rebuilds and saves the shortcut list.
 * onCreateView creates the child page fragments and the pager. onActivityCreated then seeds each
 * page from the saved shortcuts through fillDevices. On validate, the click listener reads each
 * page's selection, keeps still-selected old shortcuts in their old order, appends the new ones,
 * saves the result through TFavouriteManager and pops the back stack, while cancel and back pop
 * without saving. In right-to-left locales the page list is reversed, so the tab listener maps
 * each tab to a mirrored index.
 */
package com.lorvivik.tahoma.fragment.favourites;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.drarefen.utils.LocaleUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.ui.external.viewpageIndicator.UnderlinePageIndicator;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddRemoveFavoriteFragment extends TahomaFragment implements TFragment
{
	public static String TAG = "AddRemoveFavoriteFragment";

	private Button m_btn_cancel;
	private Button m_btn_validate;
	private ProgramationActionPagerAdapter mAdapter;
	private ViewPager m_view_pager;
	private UnderlinePageIndicator m_indicator;
	private TextView m_text_scenarios;
	private TextView m_text_devices;
	private TextView m_text_serenity;
	private FavouritesDeviceFragment m_device_action_fragment;
	private FavouriteScenarioFragment m_scenario_action_fragment;
	private FavouriteSerenityFragment m_serenity_action_fragment;
	/**
	 * Holds the pages in display order: scenarios, devices and the optional serenity page,
	 * reversed for RTL. It is built in onCreateView and read by both the adapter and the tab
	 * listener.
	 */
	private List<Fragment> mPagerFragments = new ArrayList<Fragment>(3);

	// Listener des boutons annuler et valider
	private View.OnClickListener m_btn_cancel_save_click_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Cancel only pops the back stack, so nothing picked on the pages is saved.
			if (v.getId() == R.id.btn_cancel)
			{
				getFragmentManager().popBackStack();
			}
			else if (v.getId() == R.id.btn_validate)
			{
				// The new list is filled in old-shortcut order first, so favourites that stay
				// selected keep their position and only newly picked items go to the end.
				ArrayList<TShortcut> ll_shortcuts = new ArrayList<TShortcut>();
				List<TShortcut> ll_old_shortcuts = TFavouriteManager.getInstance().getShortcutList();
				// This is the scenario fragment's own backing list, not a copy, so the removals
				// below change that fragment's selection too.
				List<ActionGroup> ll_action_group = m_scenario_action_fragment.getSelectedActionGroups();
				List<String> ll_devices = m_device_action_fragment.getActions();
				// Without the serenity page there are no action picks and an empty list is used,
				// so no old action shortcut is kept.
				List<Action> serenity = null;

				if (m_serenity_action_fragment != null)
				{
					serenity = m_serenity_action_fragment.getAction();
				}
				else
				{
					serenity = new ArrayList<Action>();
				}

				TShortcut l_action = null;

				// on prend chaque action dans le vieux truc
				for (TShortcut l_old_action : ll_old_shortcuts)
				{
					// si je retrouve l'action dans la nouvelle liste
					// je la rajoute dans ma nouvelle liste, mais je la retire de la nouvelle
					if (l_old_action.getType() == TShortcut.Companion.getTYPE_SCENARIO())
					{
						// Each match is removed from the pick list so the trailing loops add only
						// scenarios that were not favourites before. The break right after the
						// removal ends the for-each before it can go on over the changed list.
						for (ActionGroup ll_loop_action : ll_action_group)
						{
							if (l_old_action.getOid().equals(ll_loop_action.getActionGroupOID()))
							{
								l_action = new TShortcut(ll_loop_action.getActionGroupOID(), TShortcut.Companion.getTYPE_SCENARIO());
								ll_shortcuts.add(l_action);
								ll_action_group.remove(ll_loop_action);
								break;
							}
						}
					}
					else if (l_old_action.getType() == TShortcut.Companion.getTYPE_DEVICE() || l_old_action.getType() == TShortcut.Companion.getTYPE_SENSOR())
					{
						for (String ll_loop_action : ll_devices)
						{
							if (l_old_action.getOid().equals(ll_loop_action))
							{
								// A sensor shortcut that is still selected is saved back with the
								// device type, since the device pick list holds only ids.
								l_action = new TShortcut(ll_loop_action, TShortcut.Companion.getTYPE_DEVICE());
								ll_shortcuts.add(l_action);
								ll_devices.remove(ll_loop_action);
								break;
							}
						}
					}
					else if (l_old_action.getType() == TShortcut.Companion.getTYPE_ACTION())
					{
						for (Action ll_loop_action : serenity)
						{
							// Actions are matched by the name of their first command only. An old
							// action whose first command is, say, "open" matches any picked action
							// whose first command is also "open", and the picked action replaces
							// it.
							if (l_old_action.getAction().getCommands().get(0).getCommandName().equals(ll_loop_action.getCommands().get(0).getCommandName()))
							{
								// Action shortcuts carry an empty id; the attached Action object
								// is what the matching above compares.
								l_action = new TShortcut("", TShortcut.Companion.getTYPE_ACTION());
								l_action.setAction(ll_loop_action);
								ll_shortcuts.add(l_action);
								serenity.remove(ll_loop_action);
								break;
							}
						}
					}
				}

				// il y a encore des scenaris qui n'existaient pas precedemment
				for (ActionGroup ll_loop_action : ll_action_group)
				{
					// Whatever is still left in the three pick lists was not a favourite before,
					// so it is appended in the fixed order scenarios, then devices, then actions.
					l_action = new TShortcut(ll_loop_action.getActionGroupOID(), TShortcut.Companion.getTYPE_SCENARIO());
					ll_shortcuts.add(l_action);
				}

				// il y a encore des equipements qui n'existaient pas precedemment
				for (String ll_loop_action : ll_devices)
				{
					l_action = new TShortcut(ll_loop_action, TShortcut.Companion.getTYPE_DEVICE());
					ll_shortcuts.add(l_action);
				}

				// il y a encore des actions serenity qui n'existaient pas precedemment
				for (Action action : serenity)
				{
					l_action = new TShortcut("", TShortcut.Companion.getTYPE_ACTION());
					l_action.setAction(action);
					ll_shortcuts.add(l_action);
				}

				// The whole list is replaced in one save, so a shortcut whose item was unticked is
				// simply absent from it.
				TFavouriteManager.getInstance().saveShortcuts(ll_shortcuts);
				getFragmentManager().popBackStack();
			}
		}
	};

	// Listener du switchTab
	private View.OnClickListener m_btn_tab_click_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			{

				switch (v.getId())
				{
				// Pages run scenarios, devices, serenity left to right. In RTL the list is
				// reversed, so with three pages devices stays at 3-2=1, scenarios moves to 3-1=2
				// and serenity to 3-3=0. With two pages, devices is at 2-2=0 and scenarios at
				// 2-1=1.
				case R.id.text_devices:
					if (LocaleUtils.isRTL())
					{
						m_view_pager.setCurrentItem(mPagerFragments.size() - 2, true);
					}
					else
					{
						m_view_pager.setCurrentItem(1, true);
					}

					break;
				case R.id.text_scenarios:
					if (LocaleUtils.isRTL())
					{
						m_view_pager.setCurrentItem(mPagerFragments.size() - 1, true);
					}
					else
					{
						m_view_pager.setCurrentItem(0, true);
					}
					break;
				case R.id.text_serenity:
					if (LocaleUtils.isRTL())
					{
						m_view_pager.setCurrentItem(mPagerFragments.size() - 3, true);
					}
					else
					{
						m_view_pager.setCurrentItem(2, true);
					}
					break;

				}

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_add_remove_favourite, container, false);
		// On assigne nos boutons
		m_btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		m_btn_validate = (Button) view.findViewById(R.id.btn_validate);
		m_view_pager = (ViewPager) view.findViewById(R.id.viewpager);
		m_indicator = (UnderlinePageIndicator) view.findViewById(R.id.indicator);
		m_text_scenarios = (TextView) view.findViewById(R.id.text_scenarios);
		m_text_devices = (TextView) view.findViewById(R.id.text_devices);
		m_text_serenity = (TextView) view.findViewById(R.id.text_serenity);

		boolean isSerenityVisible = false;
		// The serenity page needs gateway support, a non-null TSK and a condition trigger for the
		// partial 1, partial 2 and total modes. If any check fails, the tab is hidden and no
		// serenity page is created.
		if (TFeaturesManager.getInstance().isGatewaySerenitySupported() && TTSKManager.getInstance().getTSK() != null)
		{
			isSerenityVisible = true;
		}
		if (isSerenityVisible)
		{
			isSerenityVisible = TTSKManager.getInstance().getConditionTriggerForTSKMode(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1, EPOSDevicesStates.TSKAlarmMode.PARTIAL_2, EPOSDevicesStates.TSKAlarmMode.TOTAL) != null ? true : false;
		}

		m_btn_cancel.setOnClickListener(m_btn_cancel_save_click_listener);
		m_btn_validate.setOnClickListener(m_btn_cancel_save_click_listener);

		m_text_scenarios.setOnClickListener(m_btn_tab_click_listener);
		m_text_devices.setOnClickListener(m_btn_tab_click_listener);
		if (!isSerenityVisible)
		{
			goneView(m_text_serenity);
		}
		else
		{
			m_text_serenity.setOnClickListener(m_btn_tab_click_listener);
		}

		// Fresh child fragments are made on each view creation, and the list is cleared first so a
		// recreated view does not stack duplicate pages.
		m_scenario_action_fragment = new FavouriteScenarioFragment();

		m_device_action_fragment = new FavouritesDeviceFragment();

		mPagerFragments.clear();

		mPagerFragments.add(m_scenario_action_fragment);
		mPagerFragments.add(m_device_action_fragment);

		if (isSerenityVisible)
		{
			m_serenity_action_fragment = new FavouriteSerenityFragment();
			mPagerFragments.add(m_serenity_action_fragment);
		}

		if (LocaleUtils.isRTL())
		{
			// Reversing puts scenarios on the last page in RTL. The current item is set to the
			// last page further down, so the scenarios page still opens first.
			Collections.reverse(mPagerFragments);
		}

		// On creer notre adapter
		mAdapter = new ProgramationActionPagerAdapter(getChildFragmentManager());

		// On assigne notre adapter
		m_view_pager.setAdapter(mAdapter);
		// With at most three pages, a limit of three keeps every page's fragment alive instead of
		// letting the state adapter destroy off-screen ones.
		m_view_pager.setOffscreenPageLimit(3);
		// On met notre indicator sur la page
		m_indicator.setViewPager(m_view_pager);
		m_indicator.setSelectedColor(ColorUtils.getColorFromRes(R.color.button_blue));
		m_indicator.setBackgroundColor(Color.WHITE);

		m_indicator.setFades(false);

		if (LocaleUtils.isRTL())
		{
			m_view_pager.setCurrentItem(mPagerFragments.size() - 1);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView has created the child fragments, which fillDevices writes into.
		fillDevices();
	}

	// *************************************************
	//
	// + ProgramationActionPagerAdapter
	//
	// *************************************************

	private class ProgramationActionPagerAdapter extends FragmentStatePagerAdapter
	{
		public ProgramationActionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			// Hands out the prebuilt page fragments instead of creating new ones; these are the
			// same objects the validate listener and fillDevices use.
			return mPagerFragments.get(position);
		}

		@Override
		public int getCount() {
			return mPagerFragments.size();
		}

		@Override
		public Parcelable saveState() {
			return super.saveState();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}
	
	@Override
	public String getFragmentTag()
	{
		return TAG;
	}
	
	/*****************************************************************************************************
	 * 
	 * + fillDevices
	 * 
	 * Fonction permettant de remplir les sous onglets correspondant aux types de liste
	 * 
	 ****************************************************************************************************/
	private void fillDevices()
	{
	    // Sorts each saved shortcut by type into the list its page expects: device and sensor ids
	    // together, scenario ids resolved to ActionGroup objects, and actions as they are. If
	    // getActionGroupById returns null, that null is added unchecked, and the scenario rows
	    // skip null entries when marking.
	    List<TShortcut> shortcuts = TFavouriteManager.getInstance().getShortcutList();

	    List<String> selectedDevices = new ArrayList<String>();
	    List<Action> usedActions = new ArrayList<Action>();
	    List<ActionGroup> selectedActionGroups = new ArrayList<ActionGroup>();
	    
		for (TShortcut shortcut : shortcuts)
	    {
			if (shortcut.getType() == TShortcut.Companion.getTYPE_DEVICE() || shortcut.getType() == TShortcut.Companion.getTYPE_SENSOR())
	        {
	            selectedDevices.add(shortcut.getOid());
	        }
			else if (shortcut.getType() == TShortcut.Companion.getTYPE_SCENARIO())
			{
			    selectedActionGroups.add(ActionGroupManager.getInstance().getActionGroupById(shortcut.getOid()));
			}
			else if (shortcut.getType() == TShortcut.Companion.getTYPE_ACTION())
			{
			    usedActions.add(shortcut.getAction());
			}
	    }

	    m_device_action_fragment.setSelectedActions(selectedDevices);
	    m_scenario_action_fragment.setSelectedActionGroups(selectedActionGroups);
	    // The serenity fragment exists only when its page was created; otherwise the action
	    // shortcuts are not passed to any page.
	    if (m_serenity_action_fragment != null)
	    {
	        m_serenity_action_fragment.setUsedActions(usedActions);  
	    }
	    
	}
	
	/*****************************************************************************************************
	 * 
	 * + onBackPressed
	 * 
	 * Permet de repondre l'indication du retour en arriere
	 * 
	 ****************************************************************************************************/
	@Override
	public boolean onBackPressed()
	{
		// Returns true even when there is no fragment manager, so the back press always counts as
		// handled here, and nothing is saved.
		if (getFragmentManager() != null)
		{
			getFragmentManager().popBackStack();
		}

		return true;
	}
}
