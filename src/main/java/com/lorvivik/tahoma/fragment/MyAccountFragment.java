/*
 * Shows the account screen: a list of notification contacts, push devices, gateway details and app
 * settings, rebuilt off the main thread each time the view's activity is created.
 * onActivityCreated binds the adapter to the shared mData list, then starts PopulateClass, whose
 * background step calls getData to read account, notification and gateway state into a fresh list;
 * only onPostExecute copies that list into mData and refreshes the adapter. The adapter calls back
 * into the click handlers, which open dialogs, activities, fragments or an external link.
 * onDestroyView cancels the pending load and unregisters the preference listener registered in
 * onActivityCreated.
 */
package com.lorvivik.tahoma.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.ExternalCMSServiceListener;
import com.drarefen.epos.listeners.UserPreferenceManagerListener;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.NotificationManager;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Parameters;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.epos.models.Quota;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.BoxUpdateManager;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.activities.UpdateInfoActivity;
import com.lorvivik.tahoma.adapter.MyAccountAdapter;
import com.lorvivik.tahoma.dialogs.InterfaceDialog;
import com.lorvivik.tahoma.extension.GatewayExtKt;
import com.lorvivik.tahoma.helper.CompatHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.models.TParametersElement;
import com.lorvivik.tahoma.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAccountFragment extends TahomaFragment implements TFragment, UserPreferenceManagerListener, MyAccountAdapter.MyAccountListener {
    /**
     * Full class name used as this fragment's tag, in place of the simple class name the base
     * class returns.
     */
    public static String TAG = "com.lorvivik.tahoma.fragment.MyAccountFragment";
    /**
     * Backing list shared with mAdapter; it is changed only in onPostExecute on the UI thread, so
     * the adapter never sees a list that is half built.
     */
    private List<TParametersElement> mData = new ArrayList<>();
    private MyAccountAdapter mAdapter;
    private ListView mListView;
    private ImageButton mMenuToggle;
    private ImageView mMainImage;
    /**
     * These labels are resolved from the application context each time an instance is created.
     */
    private String titleEmail = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_email);
    private String titlePhone = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_telephone);
    private String titleNotification = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_notifications);

    /**
     * Static labels are resolved once, when the class is loaded, so later changes to the app's
     * resources or locale do not update them.
     */
    public static String SmsCredit = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_smscredit);
    public static String ServiceSms = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_smsservice);
    public static String ServiceEmail = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_emailservice);

    private String active = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_active);
    private String inactive = Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_inactive);
    private PopulateClass populateClass = null;
    /**
     * Created together with the fragment; callbacks posted here run on that handler's thread, not
     * on the thread that fired the listener.
     */
    private Handler mHandler = new Handler();

    public MyAccountFragment() {
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_moncompte, container, false);
        mMenuToggle = v.findViewById(R.id.imgBtn_left);
        mListView = v.findViewById(R.id.list_moncompte);
        mMainImage = v.findViewById(R.id.imgBtn_centre);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregisterListener in onDestroyView, so preference events arrive only while
        // the view exists.
        UserPreferencesManager.getInstance().registerListener(this);

        setMenuToggle(mMenuToggle);
        mListView.setClickable(false);
        mAdapter = new MyAccountAdapter(mData, this);
        mListView.setAdapter(mAdapter);
        // A new task is created for each call, because an AsyncTask can be executed only once.
        populateClass = new PopulateClass();
        populateClass.execute();
        CompatHelper.setElevation(mMainImage, R.dimen.elevation_default);
    }

    @Override
    public void onDestroyView() {
        // Interrupts the background load so its result is not delivered to a destroyed view;
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task.
        if (populateClass != null) {
            populateClass.cancel(true);
        }
        UserPreferencesManager.getInstance().unregisterListener(this);
        // Dismisses any progress dialog still open from onBoxReplaceClicked.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onUserPreferenceEvent() {
        if (mHandler != null) {
            // The preference manager may call this off the UI thread, so the adapter refresh is
            // posted rather than run directly.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onInterfaceClicked() {
        NavigationManager.getInstance().showInterfaceDialog(
                "text",
                new InterfaceDialog.TestDialogListener() {
            @Override
            public void onSelectedPosition(int position) {
                // Positions 0 to 2 store one of three startup keys; any other position leaves the
                // setting as it was, but the list is still refreshed.
                switch (position) {
                    case 0:
                        InterfaceDialog.setShowSerenityAtStartup("home");
                        break;
                    case 1:
                        InterfaceDialog.setShowSerenityAtStartup("favourites");
                        break;
                    case 2:
                        InterfaceDialog.setShowSerenityAtStartup("serenity");
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUpdateClicked() {
        startActivity(new Intent(getActivity(), UpdateInfoActivity.class));
    }

    @Override
    public void onTimeZoneClicked() {
        // getFragmentManager can return null once the fragment is detached, so navigation is
        // skipped in that case.
        if (getFragmentManager() != null) {
            NavigationManager.getInstance().replaceFragment(new TimeZoneFragment(), getFragmentManager(), null, true);
        }
    }

    @Override
    public void onBoxReplaceClicked() {
        // getProgressDialog builds a new non-cancelable dialog; the service callback below is the
        // only place that closes it.
        getProgressDialog().show();
        EPSetupManager.getInstance().startGetExternalCMSServiceAPI(new ExternalCMSServiceListener() {
            @Override
            public void onServiceReceived(String serviceUrl, String url) {
                hideProgress();
                // An empty url leaves the user on this screen with the dialog already hidden.
                if (!StringUtils.isEmpty(url)) {
                    NavigationManager.getInstance().openViewLink(url, getActivity());
                }
            }
        });
    }

    /**
     * Loads the rows in the background so the manager reads in getData stay off the UI thread.
     */
    class PopulateClass extends AsyncTask<Void, Integer, Boolean> {
        private List<TParametersElement> parametersElements;

        @Override
        protected Boolean doInBackground(Void... voids) {
            parametersElements = getData();
            // Returns false if cancel was called during getData.
            return !isCancelled();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // A null list keeps the current rows, but the adapter is still notified.
                if (parametersElements != null) {
                    mData.clear();
                    mData.addAll(parametersElements);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the rows in display order: notifications header, email rows, SMS rows and credit,
     * push devices, the gateway block, an optional learn-more row, then the application block.
     * Each row is a TParametersElement whose title is empty when it continues the group above it.
     */
    private List<TParametersElement> getData() {
        List<TParametersElement> data = new ArrayList<>();
        data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_notifications)));

        List<Parameters> parameters = AccountManager.getInstance().getParameters();

        List<TParametersElement> email = new ArrayList<>();
        List<TParametersElement> telephone = new ArrayList<>();

        boolean smsUsage = false;
        boolean emailUsage = false;

        if (parameters != null && parameters.size() > 0) {
            for (Parameters parameter : parameters) {
                String name = parameter.getName();
                String value = parameter.getValue();

                // initialCredit is skipped before the option checks, so it never sets smsUsage or
                // emailUsage.
                if (name.equals("initialCredit")) {
                    continue;
                }
                if (name.equals("emailAddresses")) {
                    email.add(new TParametersElement(titleEmail, value));
                } else if (name.equals("phoneNumbers")) {
                    telephone.add(new TParametersElement(titlePhone, value));
                }

                // The usage flags are set by any parameter with the matching option id, whatever
                // its name.
                if (parameter.getOptionId().equals("smsUsage")) {
                    smsUsage = true;
                }
                if (parameter.getOptionId().equals("emailUsage")) {
                    emailUsage = true;
                }
            }
        }

        // Example: with emailUsage set and addresses a and b, the rows are (email title, a), ("",
        // b), ("", service active). With no addresses the only row is ("", service active), which
        // has no email title.
        if (!emailUsage) {
            data.add(new TParametersElement(titleEmail, ServiceEmail + " " + inactive));
        } else {
            if (email.size() > 0) {
                boolean isFirst = true;
                for (TParametersElement emailParam : email) {
                    if (isFirst) {
                        data.add(new TParametersElement(titleEmail, emailParam.getParameters().getValue()));
                    } else {
                        data.add(new TParametersElement("", emailParam.getParameters().getValue()));
                    }
                    isFirst = false;
                }
            }
            data.add(new TParametersElement("", ServiceEmail + " " + active));
        }

        if (!smsUsage) {
            data.add(new TParametersElement(titlePhone, ServiceSms + " " + inactive));
        } else {
            // Unlike the email block, with SMS active and no phone numbers the single active row
            // keeps the phone title.
            if (telephone.size() > 0) {
                boolean isFirst = true;
                for (TParametersElement emailParam : telephone) {
                    if (isFirst) {
                        data.add(new TParametersElement(titlePhone, emailParam.getParameters().getValue()));
                    } else {
                        data.add(new TParametersElement("", emailParam.getParameters().getValue()));
                    }
                    isFirst = false;
                }
                data.add(new TParametersElement("", ServiceSms + " " + active));
            } else {
                data.add(new TParametersElement(titlePhone, ServiceSms + " " + active));
            }
            Quota quota = AccountManager.getInstance().getQuota();
            if (quota != null) {
                String descriptorId = quota.getDescriptorId();
                // The credit row is added only when SMS is active and the quota's descriptor is
                // smsCredit.
                if (descriptorId != null && descriptorId.equals("smsCredit")) {
                    data.add(new TParametersElement("", SmsCredit + " : " + quota.getCurrentValue()));
                }
            }
        }

        ArrayList<PushSubscribedDevice> devices = NotificationManager.getInstance().getSubscribedDevices();
        if (devices != null) {
            if (devices.size() > 0) {
                boolean isFirst = true;
                for (PushSubscribedDevice pushSubscribedDevice : devices) {
                    // The first device row carries the notifications title and later ones are
                    // untitled; a null or empty device list adds no rows.
                    if (isFirst) {
                        data.add(new TParametersElement(titleNotification, pushSubscribedDevice.getName()));
                    } else {
                        data.add(new TParametersElement("", pushSubscribedDevice.getName()));
                    }
                    isFirst = false;
                }
            }
        }

        Gateway currentGateWay = GatewayManager.getInstance().getCurrentGateWay();

        if (currentGateWay != null) {
            data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_tabs_box)));
            String pin = currentGateWay.getGateWayId();
            // The gateway id is shown under the PIN label; the empty-string concatenation turns a
            // null id into the text null rather than throwing.
            data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_info_pin), "" + pin));

            String version = currentGateWay.getGatewayVersion();
            if (version != null) {
                data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_info_version), "" + version));
            }
            if (!BoxUpdateManager.getInstance().isUpdateStatusUptoDate()) {
                data.add(new TParametersElement("", Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_updatebox_boxnotuptodate)));
                // This extra row, built from the flag true, is added only when the box is out of
                // date and the gateway reports itself alive.
                if (currentGateWay.isAlive()) {
                    data.add(new TParametersElement(true));
                }
            } else {
                data.add(new TParametersElement("", Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_updatebox_boxuptodate)));
            }
            // Marked with the time-zone type and added whenever a gateway exists.
            TParametersElement downLoadBoxDetails = new TParametersElement();
            downLoadBoxDetails.setTypeTimeZone(true);
            data.add(downLoadBoxDetails);
        }

        // The learn-more row needs all of: online agent, a current gateway, a replace-type box and
        // a non-empty update link.
        if (!EPOSAgent.isOffLine() && currentGateWay != null && GatewayExtKt.isBoxTypeReplace(currentGateWay)
                && !StringUtils.isEmpty(GatewayExtKt.getBoxUpdateLinks(currentGateWay))) {
            data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_updatebox_learnmore)));
        }
        data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_application)));
        data.add(new TParametersElement(Tahoma.CONTEXT.getString(R.string.tahoma_view_home_view_setup_js_pagedefault), true));
        // Last row pairs the literal label version with the app build from AppUtils.
        data.add(new TParametersElement("version", AppUtils.INSTANCE.getBuild()));

        return data;
    }
}
