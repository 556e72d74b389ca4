/*
 * Asks one media renderer device for its favourites, shows them as a single-choice checklist, and
 * hands the checked favourite to a listener when OK is pressed. The constructor builds the views,
 * registers a poll listener, registers the dialog with the media renderer manager, starts the
 * favourites request and registers an execution listener under the returned execution id.
 * Favourites arrive in onMediaRendererEvent, which refills the shared list that the adapter reads.
 * A failed command, an empty result or a completed execution with nothing loaded all switch to the
 * placeholder through setNoData. The poll and manager listeners are removed again in onStop.
 */
package com.lorvivik.tahoma.devices.views.mediaRenderer;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MediaRenderer;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.MediaRendererManagerListener;
import com.drarefen.epos.manager.EPMediaRendererManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.MediaRendererFavourite;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MediaRendererFavouriteDialog extends Dialog implements MediaRendererManagerListener {
    private MediaRendererFavouriteDialogListener mListener;
    private MediaRenderer mMediaRenderer;

    private List<MediaRendererFavourite> mFavouritesList = new ArrayList<>();
    /**
     * Starts as the favourite given to the constructor, which may be null, and is replaced
     * whenever a row's checkbox becomes checked; OK passes whatever it holds at that moment.
     */
    private MediaRendererFavourite mPresentFavourite;

    private SonosFavouriteAdapter mAdapter;

    private ListView mList;
    private Button mOk;
    private Button mCancel;
    private TextView mPlaceHolder;
    private CircularProgressBar mProgress;

    /**
     * Obtained from Tahoma.CONTEXT and used only by the adapter to inflate rows.
     */
    private LayoutInflater inflater;

    private EventListener mPollListener;

    public MediaRendererFavouriteDialog(Context context, MediaRenderer device, MediaRendererFavourite presentFavourite, MediaRendererFavouriteDialogListener listener) {
        super(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_dialog_media_renderer_dialog);

        mMediaRenderer = device;
        mListener = listener;
        mPresentFavourite = presentFavourite;

        //Buttons
        mOk = (Button) findViewById(R.id.btn_ok);
        mCancel = (Button) findViewById(R.id.btn_cancel);

        //Views
        inflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mList = (ListView) findViewById(R.id.list);
        mPlaceHolder = (TextView) findViewById(R.id.placeholder);
        mProgress = (CircularProgressBar) findViewById(R.id.progress_programmation);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFavouriteSelected(mPresentFavourite);
                }
                dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // OK stays disabled until a non-empty favourites event arrives, so nothing can be
        // confirmed before the list is loaded.
        UiUtils.disableView(true, mOk);

        PollManager.getInstance().registerEventListener(mPollListener = new EventListener() {
            @Override
            public void onEventReceived(Event event) {
                // Nothing
            }

            @Override
            public void onEventReceived(EventPoll eventPoll) {
                // Reacts only to command state changes for this renderer's URL; the isEmpty check
                // runs first so equalsIgnoreCase is never called on a null URL.
                if(eventPoll.getEventName().equalsIgnoreCase("CommandExecutionStateChangedEvent") && !StringUtils.isEmpty(eventPoll.getDeviceUrl()) && eventPoll.getDeviceUrl().equalsIgnoreCase(mMediaRenderer.getDeviceUrl())){
                    if (eventPoll.getEventNewState() == EPExecutionState.FAILED)
                    {
                        setNoData();
                        // The listener removes itself after the first failure, so the placeholder
                        // is set once from this path.
                        PollManager.getInstance().unregisterEventListener(this);
                    }
                }
            }

            @Override
            public void onFetchError(EPRequest.Error error, int classId, String method, EPError epError) {

            }
        });

        EPMediaRendererManager.Companion.getInstance().registerListener(this);

        String label = DeviceHelper.getLabelForDeviceView(mMediaRenderer, "getFavourites");
        // The returned execution id is the key under which the execution listener below is
        // registered.
        String execId = mMediaRenderer.startMediaRendererInfoRequest
                (label, EPOSDevicesStates.MediaRendererInfoRequest.GET_SONOS_FAVOURITES);


        ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
            @Override
            public void onExecutionCompleted(String uuid, String executionId) {
                // If the execution completes before any favourites event has filled the list, the
                // placeholder is shown; setNoData also unregisters from the manager, so a
                // favourites event arriving later is ignored.
                if (mFavouritesList.size() == 0) {
                    setNoData();
                }
            }

            @Override
            public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {

            }

            @Override
            public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {

            }
        }, execId);
    }

    /**
     * Can be reached from three paths (failed command, empty event, completion with no data). The
     * list is made INVISIBLE rather than GONE, so it keeps its layout space behind the
     * placeholder.
     */
    private void setNoData() {
        EPMediaRendererManager.Companion.getInstance().unregisterListener(this);
        mPlaceHolder.setVisibility(View.VISIBLE);
        mList.setVisibility(View.INVISIBLE);
        UiUtils.disableView(true, mOk);
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PollManager.getInstance().unregisterEventListener(mPollListener);
        EPMediaRendererManager.Companion.getInstance().unregisterListener(this);
    }

    @Override
    public void onMediaRendererEvent(String s, EventPoll eventPoll) {
        // Favourites events for other devices are ignored.
        if (!eventPoll.getDeviceUrl().equalsIgnoreCase(this.mMediaRenderer.getDeviceUrl()))
            return;
        if ("UPnPControlSonosFavoritesEvent".equals(eventPoll.getEventName())) {
            // Each favourites event replaces the list instead of appending to it; a null
            // favourites collection counts as empty and leads to setNoData.
            mFavouritesList.clear();
            if (eventPoll.getMediaRendererFavourites() != null) {
                mFavouritesList.addAll(eventPoll.getMediaRendererFavourites());
            }


            if (mFavouritesList.size() > 0) {
                // A fresh adapter is set on every non-empty event; it reads mFavouritesList
                // directly rather than holding a copy.
                mAdapter = new SonosFavouriteAdapter();
                mList.setAdapter(mAdapter);
                UiUtils.disableView(false, mOk);
                mProgress.setVisibility(View.INVISIBLE);
            } else {
                setNoData();
            }
        }
    }

    private boolean isSelectedFav(MediaRendererFavourite fav) {
        return mPresentFavourite != null && fav != null && mPresentFavourite.getStreamURI().equalsIgnoreCase(fav.getStreamURI());
    }

    public class SonosFavouriteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFavouritesList.size();
        }

        @Override
        public MediaRendererFavourite getItem(int i) {
            return mFavouritesList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int currentIndex, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_device_sonos_favourite, viewGroup, false);
            }

            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_favourite);
            ImageView imgAlbumArt = (ImageView) convertView.findViewById(R.id.img_album_art);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);

            final MediaRendererFavourite fav = getItem(currentIndex);

            // The old listener is detached before setChecked, because a recycled row still carries
            // the listener bound to its previous favourite and would otherwise overwrite
            // mPresentFavourite during binding.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isSelectedFav(fav));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unchecking never clears the selection. Clicking an already checked box
                    // unchecks it on screen, but the refresh in onClick rebinds it as checked
                    // again.
                    if (compoundButton.isChecked()) {
                        mPresentFavourite = fav;
                    }
                }
            });

            // CompoundButton toggles its state, firing onCheckedChanged, before the click listener
            // runs. The refresh therefore redraws every row from the new mPresentFavourite and
            // unchecks the previously chosen one, which gives single-choice behaviour.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapter.notifyDataSetChanged();
                }
            });

            // An empty art URI clears the image so a recycled row does not keep the previous
            // favourite's artwork; otherwise Picasso shows the placeholder while loading and also
            // on error.
            if(StringUtils.isEmpty(fav.getAlbumArtURI())){
                imgAlbumArt.setImageDrawable(null);
            }else {
                Picasso.get().load(fav.getAlbumArtURI())
                        .placeholder(R.drawable.device_sonos_background_placeholder)
                        .error(R.drawable.device_sonos_background_placeholder)
                        .into(imgAlbumArt);
            }

            title.setText(fav.getTitle());

            return convertView;
        }
    }

    /**
     * Receives the favourite held when OK is pressed; cancelling calls nothing.
     */
    public interface MediaRendererFavouriteDialogListener {
        void onFavouriteSelected(MediaRendererFavourite fav);
    }
}
