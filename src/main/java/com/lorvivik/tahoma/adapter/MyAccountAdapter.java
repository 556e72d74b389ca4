/*
 * Renders the account settings list from TParametersElement entries, choosing a row layout per
 * element. Elements without parameters become header-like rows: the startup-interface row, an
 * update button, a time-zone link, a box-replacement row matched by its title text, or a plain
 * title. Elements with parameters become name and value rows, and service status values are
 * wrapped in colored HTML. Clicks go to the MyAccountListener, each guarded by a null check. Every
 * row is inflated anew rather than reusing convertView.
 */
package com.lorvivik.tahoma.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.dialogs.InterfaceDialog;
import com.lorvivik.tahoma.fragment.MyAccountFragment;
import com.lorvivik.tahoma.models.TParametersElement;

import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

    /**
     * A null list makes getCount return 0.
     */
    private List<TParametersElement> mList = null;
    private LayoutInflater inflater = (LayoutInflater)Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private MyAccountListener mListener;

    public MyAccountAdapter(List<TParametersElement> objects, MyAccountListener listener) {
        super();
        this.mListener = listener;
        mList = objects;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TParametersElement getItem(int position) {
        // Does not check for a null list; the list only calls it for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TParametersElement item = getItem(position);
        if (item == null) return convertView;

        View view;
        // No parameters means a header-like row; the flags and the title decide which layout is
        // used.
        if (item.getParameters() == null) {
            // Title
            if (item.getTypeSerenity()) {
                //## if Serenity
                view = inflater.inflate(R.layout.list_item_myaccount_serenity, parent, false);
                TextView interfaceValue = (TextView)view.findViewById(R.id.interface_value);
                ImageView serenityBtn = (ImageView)view.findViewById(R.id.image);

                // The image and the text both forward to onInterfaceClicked, so either can be
                // tapped.
                serenityBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onInterfaceClicked();
                        }
                    }
                });

                interfaceValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onInterfaceClicked();
                        }
                    }
                });

                UserPreference pref = UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.lorvivik.tahoma.startupPage");
                // Maps the stored startup-page value to a string resource; without that preference
                // the default interface string is shown.
                int defaultInterface = (pref != null)?InterfaceDialog.getStringForInterfacePosition(pref.getValue()):R.string.tahoma_interface_myhome;
                interfaceValue.setText(defaultInterface);
            } else if (item.getTypeUpdate()) {
                //## if update
                view = inflater.inflate(R.layout.lits_item_myaccount_update, parent, false);

                Button update = (Button) view.findViewById(R.id.btn_update);
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onUpdateClicked();
                        }
                    }
                });

                // The update and time-zone rows return here, so the shared title code below never
                // sets their title.
                return view;
            } else if (item.getTypeTimeZone()) {
                //## if Time zone
                view = inflater.inflate(R.layout.list_item_myaccount_timezone, parent, false);

                view.findViewById(R.id.advance_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onTimeZoneClicked();
                        }
                    }
                });

                // The box-replacement row is found by a case-insensitive match with the localized
                // learn-more string, so it depends on the current language's text.
                return view;
            } else if (!StringUtils.isEmpty(item.getTitle()) && item.getTitle().equalsIgnoreCase(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_updatebox_learnmore))){
                //### Replace box
                view = inflater.inflate(R.layout.list_item_myaccount_replace_box, parent, false);
                ImageView replaceBox = (ImageView)view.findViewById(R.id.box_replace_arrow);
                ImageView replaceBoxText = (ImageView)view.findViewById(R.id.box_replace);
                replaceBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onBoxReplaceClicked();
                        }
                    }
                });

                replaceBoxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onBoxReplaceClicked();
                        }
                    }
                });
            } else {
                //## else
                view = inflater.inflate(R.layout.list_item_myaccount_title, parent, false);
            }

            // Used by the startup-interface, box-replacement and plain title rows; an empty title
            // hides the view instead of showing blank text.
            TextView title = (TextView)view.findViewById(R.id.cell_title);
            if (StringUtils.isEmpty(item.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(item.getTitle());
            }

        } else {

            view = inflater.inflate(R.layout.list_item_myaccount_value, parent, false);

            TextView title = (TextView)view.findViewById(R.id.cell_name);
            TextView value = (TextView)view.findViewById(R.id.cell_value);

            // The name column is aligned to the view's end edge.
            title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

            title.setText(item.getParameters().getName());

            String text = item.getParameters().getValue();
            //assess whether this is an email, SMS or SMS credit value
            if (text.contains(MyAccountFragment.ServiceEmail) || text.contains(MyAccountFragment.ServiceSms) || text.contains(MyAccountFragment.SmsCredit)) {
                // Matching values are shown through Html.fromHtml, so the font tag added by
                // getModifiedText colors them.
                value.setText(Html.fromHtml(getModifiedText(text)));
            } else {
                value.setText(item.getParameters().getValue());
            }

        }
        return view;
    }

    /**
     * Returns an empty string for null. If the text contains the localized inactive string, the
     * result is <font color='#E52C14'>text</font>; any other text gets #86D71E.
     */
    private String getModifiedText(String text) {
        if (text == null) {
            return "";
        }

        //inactive = #E52C14, active = #86D71E
        String color;
        if (text.contains(Tahoma.CONTEXT.getString(R.string.tahoma_view_account_account_js_notifications_inactive))) {
            color = "#E52C14";
        } else {
            color = "#86D71E";
        }

        final String METHOD_START = "<font color='" + color + "'>";
        final String METHOD_END = "</font>";
        return METHOD_START + text + METHOD_END;
    }

    /**
     * Callbacks for the four clickable kinds of row; the adapter skips them when no listener is
     * set.
     */
    public interface MyAccountListener {
        void onUpdateClicked();
        void onTimeZoneClicked();
        void onInterfaceClicked();
        void onBoxReplaceClicked();
    }
}
