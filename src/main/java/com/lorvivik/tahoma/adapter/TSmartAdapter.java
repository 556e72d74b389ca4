/*
 * Feeds a RecyclerView with one row per TSmartElement. Each row shows a name, up to three source
 * icons and a switch that turns the element's setup trigger on or off. setOnOffstate sets an
 * adapter-wide off flag, which onBindViewHolder copies into each holder before binding; while it
 * is set, rows are dimmed and the switch is disabled and ignored. Flipping the switch sends the
 * new mode through SetupTriggerManager and notifies the listener. The holder also remembers the
 * requested mode, so the switch keeps showing it until the bound trigger reports that mode.
 */
package com.lorvivik.tahoma.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.models.TSmartElement;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class TSmartAdapter extends RecyclerView.Adapter<TSmartAdapter.ViewHolder> {

    /**
     * Both colors are resolved once, when the class is initialized.
     */
    private static final int COLOR_TEXT_ENABLED = ColorUtils.getColorFromRes(R.color.smart_text_enabled);
    private static final int COLOR_TEXT_DISABLED = ColorUtils.getColorFromRes(R.color.smart_text_disabled);
    private static final String TAG = TSmartAdapter.class.getSimpleName();
    private SmartAdapterListener mListener;
    private List<TSmartElement> list;

    /**
     * Adapter-wide flag; true means every row is drawn disabled.
     */
    private boolean isOff = false;

    public TSmartAdapter(SmartAdapterListener listener) {
        this.mListener = listener;
        list = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_programmation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must run before bind, which reads the holder's own copy of the flag.
        holder.setOff(isOff);
        holder.bind(list.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Inverted: status true means enabled, so isOff becomes false. Every row is then rebound.
     */
    public void setOnOffstate(boolean status) {
        isOff = !status;
        notifyDataSetChanged();
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * setList is called again.
     */
    public void setList(List<TSmartElement> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleProg;
        private SwitchCompat toggle;
        private ImageView imageProgLeft, imageTemp, imageLight, imageTime;
        private View alphaLayout;
        private boolean isOff = false;
        /**
         * Trigger whose mode this holder last requested, with the requested mode beside it. Both
         * are cleared once a bind sees the trigger in that mode.
         */
        private SetupTrigger mTrackTrigger = null;
        private SetupTrigger.TriggerMode mTrackTriggerMode = SetupTrigger.TriggerMode.unknown;


        public ViewHolder(View view) {
            super(view);
            this.alphaLayout = view.findViewById(R.id.alpha_layout);
            this.imageProgLeft = (ImageView) view.findViewById(R.id.image_prog_left);
            this.imageLight = (ImageView) view.findViewById(R.id.img_light);
            this.imageTemp = (ImageView) view.findViewById(R.id.img_temp);
            this.imageTime = (ImageView) view.findViewById(R.id.img_time);
            this.toggle = (SwitchCompat) view.findViewById(R.id.toggle);
            this.titleProg = (TextView) view.findViewById(R.id.title_prog);
        }

        void bind(final TSmartElement model, final SmartAdapterListener listener) {

            // A null model blanks the row and disables the switch. Its listener is detached so
            // that no callback from an earlier element fires.
            if (model == null) {
                titleProg.setText("");
                imageTemp.setVisibility(View.GONE);
                imageTime.setVisibility(View.GONE);
                imageLight.setVisibility(View.GONE);
                toggle.setOnCheckedChangeListener(null);
                this.toggle.setEnabled(false);
                return;
            }

            titleProg.setText(model.getName());
            // Icons are reset first so a recycled row does not keep ones from a previous element.
            this.imageTime.setVisibility(View.INVISIBLE);
            this.imageLight.setVisibility(View.INVISIBLE);
            this.imageTemp.setVisibility(View.INVISIBLE);
            titleProg.setTextColor(this.isOff ? COLOR_TEXT_DISABLED : COLOR_TEXT_ENABLED);
            toggle.setEnabled(true);

            List<Integer> sourceIconList = model.getBitmaps();

            // Index 0 fills imageTemp, 1 fills imageLight and 2 fills imageTime, and entries past
            // the third are ignored. Example: a list of two ids shows imageTemp and imageLight and
            // leaves imageTime invisible.
            for (int i = 0; i < sourceIconList.size(); i++) {
                switch (i) {

                    case 0:
                        this.imageTemp.setVisibility(View.VISIBLE);
                        PicassoHelper.load(this.imageTemp, sourceIconList.get(0));
                        break;
                    case 1:
                        this.imageLight.setVisibility(View.VISIBLE);
                        PicassoHelper.load(this.imageLight, sourceIconList.get(1));
                        break;
                    case 2:
                        this.imageTime.setVisibility(View.VISIBLE);
                        PicassoHelper.load(this.imageTime, sourceIconList.get(2));
                        break;
                }
            }

            PicassoHelper.load(imageProgLeft, R.drawable.button_prog_big);
            // Off rows are dimmed to half opacity and their switch is disabled, overriding the
            // enable set above.
            if (this.isOff) {
                this.imageProgLeft.setAlpha(0.5f);
                this.imageTime.setAlpha(0.5f);
                this.imageTemp.setAlpha(0.5f);
                this.imageLight.setAlpha(0.5f);
                this.toggle.setAlpha(0.5f);
                this.toggle.setEnabled(false);
            } else {
                this.imageProgLeft.setAlpha(1f);
                this.imageLight.setAlpha(1f);
                this.imageTemp.setAlpha(1f);
                this.imageTime.setAlpha(1f);
                this.toggle.setAlpha(1f);
                this.toggle.setEnabled(true);

            }
            SetupTrigger.TriggerMode triggerMode = model.getSetupTrigger().getMode();
            this.titleProg.setText(model.getName());

            // Oids are compared ignoring case. Because holders are recycled, the oid check keeps a
            // tracked mode from being applied to a different trigger.
            if (mTrackTrigger != null && model.getSetupTrigger().getOid().equalsIgnoreCase(mTrackTrigger.getOid())) {
                // Same trigger
                if (model.getSetupTrigger().getMode() == mTrackTriggerMode) {
                    // Server has applied the requested mode, stop tracking
                    mTrackTrigger = null;
                    mTrackTriggerMode = SetupTrigger.TriggerMode.unknown;
                } else {
                    // Server haven't update the information yet, so we force the requested mode
                    triggerMode = mTrackTriggerMode;
                }
            }

            // The listener is detached while the switch is set to the bound state, so these
            // setChecked calls do not send an activation request.
            this.toggle.setOnCheckedChangeListener(null);
            // Active and scheduled both show as checked, while inactive shows unchecked with the
            // row at half opacity. Any other mode leaves the switch and row alpha as the previous
            // bind left them.
            switch (triggerMode) {
                case active:
                case scheduled:
                    this.alphaLayout.setAlpha(1f);
                    if (!this.toggle.isChecked())
                        this.toggle.setChecked(true);
                    break;
                case inactive:
                    this.alphaLayout.setAlpha(0.5f);
                    if (this.toggle.isChecked())
                        this.toggle.setChecked(false);
                    break;
            }

            this.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignored while off, although the switch is also disabled then.
                    if (ViewHolder.this.isOff)
                        return;
                    // Checking always requests active, so a scheduled trigger switched off and on
                    // again is sent as active.
                    SetupTrigger.TriggerMode mode = isChecked ? SetupTrigger.TriggerMode.active : SetupTrigger.TriggerMode.inactive;
                    SetupTriggerManager.getInstance().setIfThenTriggerActivationMode(model.getSetupTrigger(), mode);
                    // Tracking is recorded only when a listener exists. Without one the request is
                    // still sent, but the switch is not held at the requested mode.
                    if (listener != null) {
                        mTrackTrigger = model.getSetupTrigger();
                        mTrackTriggerMode = mode;
                        listener.onActivationClicked(model, mTrackTriggerMode);
                    }
                }
            });

        }

        public void setOff(boolean b) {
            this.isOff = b;
        }
    }

    /**
     * Called after a user flips a row's switch, once the request has been sent, with the mode that
     * was requested.
     */
    public interface SmartAdapterListener {
        void onActivationClicked(TSmartElement smartElement, SetupTrigger.TriggerMode mode);
    }
}
