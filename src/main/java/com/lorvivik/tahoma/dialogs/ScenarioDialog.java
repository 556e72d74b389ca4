/*
 * Full-screen dialog for one scenario that shows its title, a favourite checkbox and a
 * ScenarioTimeline on which the user drags a start delay. The timeline calls back through the
 * SeekBar listener methods with a 0–600 position, and ScenarioHelper turns that into the delay
 * text and mTimeDelay. Pressing start hands the oid, title and delay to a selection listener when
 * one is set. Otherwise it starts the action group at once (position 0) or schedules it. A
 * background task presets the checkbox from the shortcut list, and each dismiss reports the
 * checkbox state to the dismiss listener.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.log.CrashlyticsHelper;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.helper.ScenarioHelper;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.ui.widgets.CircleButton;

import java.util.ArrayList;

public class ScenarioDialog extends Dialog implements
        android.widget.CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener,
        android.view.View.OnClickListener{

    private ScenarioTimeline scenarioPlayer;
    TextView mTextTitle;
    private CheckBox mFavourite ;
    private CircleButton mStart;
    /**
     * Last timeline position on the 0–600 scale; 0 means start immediately and forces a zero
     * delay.
     */
    private int progress = 0;
    private String mScenarioOID = null;
    /**
     * Delay computed by ScenarioHelper from the current position; used only when progress is
     * non-zero.
     */
    long mTimeDelay = 0;
    private TextView txtUpdate ;
    private String PLAY_IN = Tahoma.CONTEXT.getResources().getString(R.string.s2ih_supervision_actions_view_ui_delayedactionsview_startin);
    /**
     * Stays true until the favourite lookup has set the checkbox, so those programmatic changes
     * are not saved as user edits.
     */
    private boolean isAtinit = true;
    private Button mActionButton;
    private boolean showFav =true;
    /**
     * Log tag used when the favourite lookup finds no manager.
     */
    public static String TAG = "com.lorvivik.tahoma.dialogs.ScenarioDialog";


    private TScenarioDialogDismissListener mListener = null;
    private TScenarioDialogSelectedListener mListenerSelected = null;
    private String oTitle;

    /**
     * Takes the title from the action group with this oid, or uses an empty title when none is
     * found; init runs inside the constructor.
     */
    public ScenarioDialog(Context context,String scenariOID) {
        super(context);
        mScenarioOID = scenariOID;
        ActionGroupManager agm = ActionGroupManager.getInstance();

        ActionGroup ag = agm.getActionGroupById(scenariOID);

        if(ag  != null)
        {
            oTitle = ag.getActionGroupName();
        }
        else {
            oTitle = "";
        }
        mListener = null;
        init();
    }
    /**
     * Uses the caller's title instead of looking it up; a null title becomes empty.
     */
    public ScenarioDialog(Context context,String scenariOID, String titre) {
        super(context);
        mScenarioOID = scenariOID;
        oTitle = titre;

        if (StringUtils.isEmpty(oTitle)) {
            oTitle ="";
        }
        mListener = null;
        init();

    }


    /**
     * Order matters: the no-title feature must be requested before setContentView, and the views
     * must be found before listeners are attached to them. The favourite lookup then runs
     * asynchronously, and the time label starts with the text for position 0.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_scenario_detail);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mStart = (CircleButton) findViewById(R.id.imageButton_scenario_start);
        mTextTitle = (TextView) findViewById(R.id.txt_title);
        txtUpdate = (TextView) findViewById(R.id.txt_sceneria_time);
        mFavourite= (CheckBox) findViewById(R.id.checkBox_devicedetail_fav);
        mActionButton = (Button) findViewById(R.id.button_stop_editscenario);

        scenarioPlayer = (ScenarioTimeline) findViewById(R.id.scenario_timeline);
        // The dialog receives marker moves through onProgressChanged.
        scenarioPlayer.registerListener(this);
        mStart.setOnClickListener(this);
        mActionButton.setOnClickListener(this);

        if(StringUtils.isEmpty(oTitle))
            mTextTitle.setText("");
        else
            mTextTitle.setText(""+oTitle.toUpperCase());

        if(showFav)
        {
            handleFavourite fav = new handleFavourite();
            fav.execute();
        }

        syncTimeline();
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scenarioPlayer.initialize();
    }
    public void showFav(boolean show)
    {
        showFav = show;
    }

    /**
     * Favourite changes are written back only after this is called with true; false leaves
     * checkbox changes unsaved.
     */
    public void saveFavOncheckChanged(boolean show)
    {
        if(show)
            mFavourite.setOnCheckedChangeListener(this);
    }


    private void syncTimeline() {
        setTimeText(0, txtUpdate);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
        // Ignores changes made while the favourite lookup is still pending; after that, checking
        // adds a scenario shortcut and unchecking removes it by oid.
        if(isAtinit)
            return;
        if(isCheck)
        {
            TShortcut shortcut = new TShortcut(mScenarioOID,TShortcut.Companion.getTYPE_SCENARIO());
            TFavouriteManager.getInstance().addShortcutAndUpdate(shortcut);
        }
        else
        {
            TFavouriteManager.getInstance().removeShortCutAndUpdate(mScenarioOID);
        }

    }

    /**
     * Called by ScenarioTimeline with a null seekBar and a value from getPositionIn600, so
     * progress runs from 0 to 600.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        this.progress = progress;

        setTimeText(this.progress ,txtUpdate)  ;

    }

    /**
     * Also updates the label text; the returned delay is kept for the start button.
     */
    private void setTimeText(int progress, TextView txtUpdate) {
        mTimeDelay = ScenarioHelper.setTimeText(progress, txtUpdate);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private float round(float val) {
        return Math.round(val * 100) / 100f;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_scenario_start:

                if (mListenerSelected != null) {
                    // With a selection listener set, the scenario is not started here; the
                    // listener gets a delay of 0 when the marker is at the start.
                    onSelectedListener(mScenarioOID, oTitle, progress == 0? 0:mTimeDelay);
                    dismiss();
                    return;
                }

                // Without an oid nothing is started, but the dialog still closes.
                if (mScenarioOID != null) {

                    // Position 0 starts the group now; any other position schedules it with the
                    // computed delay.
                    if (progress == 0) {
                        ActionGroupManager.getInstance().startActionGroup(mScenarioOID);
                    }
                    else {
                        ActionGroupManager.getInstance().startScheduleActionGroup(mScenarioOID, mTimeDelay);
                    }

                }


                dismiss();
                break;
            // This button only closes the dialog; the dismiss override still reports the favourite
            // state.
            case R.id.button_stop_editscenario:
                dismiss();
        }

    }

    /**
     * Each call, from either button or from elsewhere, reports whether the favourite box is
     * checked at close.
     */
    public void dismiss() {
        super.dismiss();
        onDismissListener(mFavourite.isChecked());
    }

    public void setOnDismiss(TScenarioDialogDismissListener listener) {
        mListener = listener;
    }
    public void onDismissListener(boolean fav) {
        if (mListener != null) {
            mListener.onScenarioDialogDismissed(fav);
        }
    }
    public void setOnSelected(TScenarioDialogSelectedListener listener) {
        mListenerSelected = listener;
    }
    /**
     * Returns whether a selection listener was there to receive the values.
     */
    public boolean onSelectedListener(String oid, String title,long timedelay) {
        if (mListenerSelected != null) {
            mListenerSelected.onScenarioDialogSelected(oid,title,timedelay);
            return true;
        } else {
            return false;
        }

    }


    public interface TScenarioDialogDismissListener
    {
        public void onScenarioDialogDismissed(boolean isFav);
    }

    public interface  TScenarioDialogSelectedListener
    {
        public  void onScenarioDialogSelected(String oid,String title,long timedelay);
    }

    /**
     * Sets the checkbox from the shortcut list off the main thread. It clears the box first and
     * checks it if any shortcut's oid equals this scenario's. Only then does it clear isAtinit, so
     * that later changes are saved.
     */
    private class handleFavourite extends AsyncTask<Void,Void,Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mFavourite.setChecked(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            TFavouriteManager userManager = TFavouriteManager.getInstance();
            // A missing manager is logged and treated as not a favourite.
            if(userManager == null){
                CrashlyticsHelper.log(true,TAG,"USER manager null");
                return false;
            }

            ArrayList<TShortcut> mAssociatedShortcutList = TFavouriteManager.getInstance().getShortcutList();
            if ( mAssociatedShortcutList!= null) {
                for (TShortcut shortcut : mAssociatedShortcutList) {
                    if (shortcut.getOid().equals(mScenarioOID))
                        return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mFavourite.setChecked(result);
            // Cleared after setChecked, so the lookup result itself is not written back as a
            // favourite change.
            isAtinit = false;
        }
    }

}
