/*
 * A custom Android layout that shows and controls a networked media renderer: play, pause or stop,
 * previous and next, group volume, album art and a favourites picker. It runs in one of two modes
 * chosen in initializeWithAction. In execution mode, taps act on the device at once, and the view
 * asks for transport, position, volume, mute, media and action info, then fills itself in as
 * events reach onMediaRendererEvent. In the other mode it only edits a pending action, which
 * getCommand turns into commands. mPresentFavourite, isExecutionSteer and mEventsToWait are shared
 * by the click, dialog and event handlers, and initializeWithAction must run before any of them,
 * since they use mMediaRenderer.
 */
package com.lorvivik.tahoma.devices.views.mediaRenderer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.MediaRendererAction;
import com.drarefen.epos.device.EPOSDevicesStates.MediaRendererCurrentAction;
import com.drarefen.epos.device.EPOSDevicesStates.MediaRendererInfoRequest;
import com.drarefen.epos.device.EPOSDevicesStates.MediaRendererTransportState;
import com.drarefen.epos.device.overkiz.MediaRenderer;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.MediaRendererManagerListener;
import com.drarefen.epos.manager.EPMediaRendererManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.MediaRendererFavourite;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TMediaRenderer;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, as a renderer-event listener registered with
 * EPMediaRendererManager, and as a poll-event listener registered with PollManager only in
 * execution mode.
 */
public class MediaRendererView extends RelativeLayout implements DeviceView, View.OnClickListener, MediaRendererManagerListener, EventListener {

    public static final String TAG = "MediaRendererView";

    /**
     * Assigned in initializeWithAction and null until then, so any click or event that arrives
     * earlier would dereference null.
     */
    private MediaRenderer mMediaRenderer;
    /**
     * Source of the single-choice list built by getFavAlert; the list index must match the
     * favourite index.
     */
    private List<MediaRendererFavourite> mFavouritesList = new ArrayList<>();
    private ImageView mPlay, mPause, mNext, mPrevious, mFav, mAlbumArt;
    private TextView mAlbumArtI;
    private View mAlbumArtInfo;
    private ImageView img_sound_low, img_sound_high;
    private CircularProgressBar mProgress;
    private SeekBar mVolumeSeek;
    /**
     * Lock held while an event name is removed from mEventsToWait and the poll listener is
     * unregistered.
     */
    private final Object mToken = new Object();
    private Handler mHandler = new Handler();
    /**
     * Becomes false when the track duration is "00:00:00" or a favourite has just been chosen; in
     * execution mode the pause button then sends STOP instead of PAUSE.
     */
    private boolean isPauseAvailable = true;

    /**
     * True only for SteerTypeExecution; it decides whether a tap commands the device now or only
     * changes what getCommand will return.
     */
    private boolean isExecutionSteer = false;
    private SteerType mSteerType = SteerType.SteerTypeExecution;

    private MediaRendererFavourite mPresentFavourite;
    /**
     * Names of info events still expected after startRequestAllPlayingInfo; once it is empty, the
     * spinner hides and play and favourite are enabled again.
     */
    private List<String> mEventsToWait = new ArrayList<>();
    /**
     * Last transport state reported by the device; UNKNOWN until the first transport event.
     */
    private MediaRendererTransportState mTransportState = MediaRendererTransportState.UNKNOWN;

    private TextView mSongName, mArtistAlbumName;

    public MediaRendererView(Context context) {
        super(context);
        init();
    }

    public MediaRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaRendererView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this. It inflates the layout with attachToRoot true, so the
     * layout's views become children of this view and findViewById can reach them.
     */
    private void init() {

        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(service);
        li.inflate(R.layout.device_sonos_speaker_view, this, true);

        mAlbumArt = (ImageView) findViewById(R.id.img_album_art);

        mPlay = (ImageView) findViewById(R.id.img_play_pause);
        mPause = (ImageView) findViewById(R.id.img_pause);
        mPrevious = (ImageView) findViewById(R.id.img_previous);
        mNext = (ImageView) findViewById(R.id.img_next);
        mAlbumArtI = (TextView) findViewById(R.id.album_art_i);
        mAlbumArtInfo = findViewById(R.id.album_art_info);
        img_sound_low = (ImageView) findViewById(R.id.img_sound_low);
        img_sound_high = (ImageView) findViewById(R.id.img_sound_high);

        mProgress = (CircularProgressBar) findViewById(R.id.progress_programmation);

        mArtistAlbumName = (TextView) findViewById(R.id.txt_artist_album);
        mSongName = (TextView) findViewById(R.id.txt_song_name);
        mVolumeSeek = (SeekBar) findViewById(R.id.seekbar_music_volume);

        // Placeholder listener that only notifies the parent of a touch; setGroupVolume replaces
        // it once a volume is known, and setGroupMuteStatus removes it on mute.
        mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

                // Casts the parent to TouchLinearLayout, so the view must sit directly inside one,
                // or the cast throws.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            }
        });

        mFav = (ImageView) findViewById(R.id.img_fav);
        mFav.setOnClickListener(this);

        mPlay.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mPrevious.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mAlbumArtI.setOnClickListener(this);
        // The close button hides the info overlay that album_art_i opens.
        findViewById(R.id.album_art_x).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_art_i:
                mAlbumArtInfo.setVisibility(VISIBLE);
                break;
            case R.id.album_art_x:
                mAlbumArtInfo.setVisibility(GONE);
                break;
            // Swaps the icons at once, without waiting for a transport event. In action mode,
            // showActionPauseView(true) turns the pending action into a pause: it hides track
            // controls and volume and clears the song.
            case R.id.img_play_pause:
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                mPlay.setVisibility(INVISIBLE);
                mPause.setVisibility(VISIBLE);

                if (!isExecutionSteer) {
                    showActionPauseView(true);
                } else {
                    mMediaRenderer.setMediaRendererAction(MediaRendererAction.PLAY, TMediaRenderer.getStringForMode(MediaRendererAction.PLAY));
                }

                break;
            // Does nothing unless in execution mode or a favourite is set. In action mode it
            // switches back to the play form. In execution mode it sends STOP, with a stop icon,
            // when pause is unavailable (such as a zero-length stream), and PAUSE otherwise.
            case R.id.img_pause:
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                if (isExecutionSteer || mPresentFavourite != null) {
                    mPause.setVisibility(INVISIBLE);
                    mPlay.setVisibility(VISIBLE);
                    if (!isExecutionSteer) {
                        showActionPauseView(false);
                    } else if (!isPauseAvailable) {
                        mPause.setImageResource(R.drawable.ic_stop_white_48dp);
                        mMediaRenderer.setMediaRendererAction(MediaRendererAction.STOP, TMediaRenderer.getStringForMode(MediaRendererAction.STOP));
                    } else {
                        mMediaRenderer.setMediaRendererAction(MediaRendererAction.PAUSE, TMediaRenderer.getStringForMode(MediaRendererAction.PAUSE));
                    }
                }
                break;
            // Previous and next send no matter which mode is active, then ask for all info again
            // so the new track's title and art show; this also resets mEventsToWait.
            case R.id.img_previous:
                mMediaRenderer.setMediaRendererAction(MediaRendererAction.PREVIOUS, TMediaRenderer.getStringForMode(MediaRendererAction.PREVIOUS));
                startRequestAllPlayingInfo();
                break;
            case R.id.img_next:
                mMediaRenderer.setMediaRendererAction(MediaRendererAction.NEXT, TMediaRenderer.getStringForMode(MediaRendererAction.NEXT));
                startRequestAllPlayingInfo();
                break;
            // The dialog gets the current favourite to preselect. A selection updates the labels,
            // plays its stream at once in execution mode with the label "play <title>", or
            // restores the play form in action mode. A null selection only resets the labels to
            // unknown.
            case R.id.img_fav:
                mAlbumArtInfo.setVisibility(GONE);
                MediaRendererFavouriteDialog favouriteDialog = new MediaRendererFavouriteDialog(getContext(), mMediaRenderer, mPresentFavourite, new MediaRendererFavouriteDialog.MediaRendererFavouriteDialogListener() {
                    @Override
                    public void onFavouriteSelected(MediaRendererFavourite selectedFavourite) {

                        mPresentFavourite = selectedFavourite;
                        setCurrentSong(mPresentFavourite);

                        if (mPresentFavourite != null) {
                            if (isExecutionSteer) {
                                mMediaRenderer.playUri(mPresentFavourite.getStreamURI(), mPresentFavourite.getStreamURIMetadata(), "play" + " " + mPresentFavourite.getTitle());
                            }

                            if (!isExecutionSteer) {
                                showActionPauseView(false);
                            }
                        }
                    }
                });

                favouriteDialog.show();
                break;
        }
    }


    @Override
    public void onMediaRendererEvent(String deviceUrl, EventPoll event) {
        // Events from other devices that share the manager are ignored.
        if (!event.getDeviceUrl().equalsIgnoreCase(mMediaRenderer.getDeviceUrl())) {
            return;
        }

        // The first matching renderer event also stops PollManager delivery, so later
        // execution-failure events no longer reach onEventReceived. Removing a name that isn't in
        // the list leaves the list unchanged.
        synchronized (mToken) {
            mEventsToWait.remove(event.getEventName());
            PollManager.getInstance().unregisterEventListener(this);
        }

        if ("UPnPControlSonosFavoritesEvent".equals(event.getEventName())) {

            // Favourites events are ignored here

        } else if ("UPnPControlTransportInfoEvent".equals(event.getEventName())) {

            setTransportInfo(event);

        } else if ("UPnPControlPositionInfoEvent".equals(event.getEventName())) {

            setPositionInfo(event);

        } else if ("UPnPControlMediaInfoEvent".equals(event.getEventName())) {

            setMediaInfo(event);

        } else if ("UPnPControlGroupVolumeEvent".equals(event.getEventName())) {

            setGroupVolume(event);

        } else if ("UPnPControlGroupMuteEvent".equals(event.getEventName())) {
            setGroupMuteStatus(event);
        } else if ("UPnPControlCurrentActionsEvent".equals(event.getEventName())) {
            setCurrentActions(event);
        }

        // Example: after startRequestAllPlayingInfo the list holds five names, and each matching
        // event removes one, so the fifth hides the spinner. Mute and favourites events are never
        // in the list and never shrink it.
        if (mEventsToWait.size() == 0) {
            mProgress.setVisibility(GONE);
            UiUtils.disableView(false, mPlay, mFav);
        }
    }


    /**
     * With true, the pending action is a pause: it shows the pause icon, hides and disables
     * previous and next, hides volume, and clears song and art. With false, it is the play form:
     * volume is shown and the art comes from the current favourite.
     */
    private void showActionPauseView(boolean status) {
        if (!status) {
            mPlay.setVisibility(VISIBLE);
            mPause.setVisibility(INVISIBLE);
            img_sound_low.setVisibility(VISIBLE);
            img_sound_high.setVisibility(VISIBLE);
            mVolumeSeek.setVisibility(VISIBLE);

            // An empty string takes the placeholder branch of setAlbumArt when no favourite is
            // set.
            setAlbumArt(mPresentFavourite != null ? mPresentFavourite.getAlbumArtURI() : "");
        } else {
            mPlay.setVisibility(INVISIBLE);
            mPause.setVisibility(VISIBLE);
            UiUtils.disableView(true, mNext, mPrevious);
            mNext.setVisibility(GONE);
            mPrevious.setVisibility(GONE);
            mVolumeSeek.setVisibility(GONE);
            img_sound_low.setVisibility(INVISIBLE);
            img_sound_high.setVisibility(INVISIBLE);

            setCurrentSong(null);
            setAlbumArt(null);
        }
    }


    /**
     * Builds a single-choice dialog from mFavouritesList. The entry is pre-checked when its stream
     * URI matches the current favourite, ignoring case; checkedItem -1 leaves nothing checked.
     */
    private AlertDialog getFavAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        builder.setIconAttribute(android.R.attr.alertDialogIcon);

        String[] names = new String[mFavouritesList.size()];

        int i = 0;
        for (MediaRendererFavourite fav : mFavouritesList) {
            // Joining with "" turns a null title into the text "null" rather than a null entry.
            names[i++] = fav.getTitle() + "";
        }

        int checkedItem = -1;

        if (mPresentFavourite != null) {
            for (int j = 0; j < mFavouritesList.size(); ++j) {
                // The first entry with a matching URI wins; later duplicates are never checked.
                if (mPresentFavourite.getStreamURI().equalsIgnoreCase(mFavouritesList.get(j).getStreamURI())) {
                    checkedItem = j;
                    break;
                }
            }
        }

        builder.setTitle(R.string.tahoma_view_sound_sound_js_favourites_title);

        builder.setSingleChoiceItems(names, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                mPresentFavourite = mFavouritesList.get(which);
                setCurrentSong(mPresentFavourite);

                if (mPresentFavourite != null) {
                    if (isExecutionSteer) {
                        mMediaRenderer.playUri(mPresentFavourite.getStreamURI(), mPresentFavourite.getStreamURIMetadata(), TMediaRenderer.getStringForMode(MediaRendererAction.PLAY) + mPresentFavourite.getTitle());
                    }

                    if (!isExecutionSteer) {
                        showActionPauseView(false);
                    }
                }

                // A single-choice list keeps the dialog open on click, so it is dismissed here
                // after the choice is applied.
                dialog.dismiss();
            }
        });

        return builder.create();

    }


    /**
     * Re-enables every control first, then disables them again for NO_MEDIA_PRESENT and UNKNOWN.
     * Stopped and paused states show play; playing shows pause.
     */
    private void setTransportInfo(EventPoll event) {
        mTransportState = event.getCurrentTransportState();
        UiUtils.disableView(false, mPlay, mPause, mPrevious, mNext, mVolumeSeek);

        switch (mTransportState) {
            case STOPPED:
            case PAUSED_RECORDING:
            case PAUSED_PLAYBACK:
                mPause.setVisibility(INVISIBLE);
                mPlay.setVisibility(VISIBLE);
                break;

            case PLAYING:
                mPlay.setVisibility(INVISIBLE);
                mPause.setVisibility(VISIBLE);
                break;

            case NO_MEDIA_PRESENT:
                UiUtils.disableView(true, mPlay, mPause, mPrevious, mNext, mVolumeSeek);
                break;

            case UNKNOWN:
                UiUtils.disableView(true, mPlay, mPause, mPrevious, mNext, mVolumeSeek);
                break;

            default:
                break;
        }
    }

    /**
     * Fills in title, "artist - album" and art from a position event; concatenation shows a
     * missing artist or album as "null".
     */
    private void setPositionInfo(EventPoll event) {

        String songname = event.getTitle();
        String albumArt = event.getAlbumArtURI();
        String authorname = event.getCreator();
        String album = event.getAlbum();
        String duration = event.getTrackDuration();
        event.getTrackRealTime();

        // An empty duration still counts as pausable. Example: "00:03:41" gives true, while
        // "00:00:00" gives false, so the pause button would send STOP.
        isPauseAvailable = StringUtils.isEmpty(duration) || !duration.equalsIgnoreCase("00:00:00");
        mSongName.setText(songname);
        mArtistAlbumName.setText(authorname + " - " + album);

        setAlbumArt(albumArt);
    }

    private void setMediaInfo(EventPoll event) {
    }

    /**
     * An empty volume disables the seek bar. Otherwise the maximum is fixed at 100 before the
     * value is set, and a number that fails to parse is only logged, leaving the bar unchanged.
     */
    private void setGroupVolume(EventPoll event) {
        String volStr = event.getVolume();
        if (StringUtils.isEmpty(volStr)) {
            UiUtils.disableView(true, mVolumeSeek);
            return;
        }

        try {
            int vol = Integer.parseInt(volStr);
            mVolumeSeek.setMax(100);
            mVolumeSeek.setProgress(vol);

            // Replaces the init listener so that releasing the bar sends the new group volume. The
            // label is a string resource with ${volume} replaced, so a release at 35 sends 35 and
            // a label containing "35".
            mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekbar) {
                    int progress = seekbar.getProgress();
                    String setvolumeCmd = Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_setvolume);
                    setvolumeCmd = setvolumeCmd.replace("${volume}", progress + "");

                    mMediaRenderer.setGroupVolume(seekbar.getProgress(), setvolumeCmd);

                    DeviceHelper.setTouchNotify((TouchLinearLayout) MediaRendererView.this.getParent());

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekbar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "invalid volume " + volStr);
        }
    }

    /**
     * Mute disables the bar and removes its listener. Unmute re-enables it, but the listener comes
     * back only with the next volume event.
     */
    private void setGroupMuteStatus(EventPoll event) {
        UiUtils.disableView(event.isMute(), mVolumeSeek);
        if (event.isMute()) {
            mVolumeSeek.setOnSeekBarChangeListener(null);
        }
    }

    /**
     * Previous and next stay enabled only while the device lists them among its current transport
     * actions.
     */
    private void setCurrentActions(EventPoll event) {

        List<MediaRendererCurrentAction> actlist = event.getCurrentActions();

        UiUtils.disableView(!actlist.contains(MediaRendererCurrentAction.PREVIOUS), mPrevious);
        UiUtils.disableView(!actlist.contains(MediaRendererCurrentAction.NEXT), mNext);
    }

    private void setFavourites(EventPoll event) {
    }

    /**
     * Null shows the unknown title and artist and leaves the controls as they are. A favourite
     * marks pause as unavailable, so execution mode stops instead of pausing; it also shows the
     * pause icon, disables previous and next, and loads the favourite's art.
     */
    private void setCurrentSong(MediaRendererFavourite fav) {
        mPresentFavourite = fav;

        if (mPresentFavourite == null) {
            mSongName.setText(R.string.connexoon_terrace_music_unknown_title);
            mArtistAlbumName.setText(R.string.connexoon_terrace_music_unknown_artist);

        } else {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

            isPauseAvailable = false;
            mPlay.setVisibility(INVISIBLE);
            mPause.setVisibility(VISIBLE);
            UiUtils.disableView(true, mNext, mPrevious);

            mSongName.setText(mPresentFavourite.getTitle());
            mArtistAlbumName.setText("");

            setAlbumArt(mPresentFavourite.getAlbumArtURI());
        }
    }

    /**
     * Called when a command for this device fails: it stops renderer events, hides the spinner and
     * disables playback, volume and art views.
     */
    private void setNoData() {
        EPMediaRendererManager.Companion.getInstance().unregisterListener(this);

        mProgress.setVisibility(GONE);
        UiUtils.disableView(true, mPlay, mPause, mPrevious, mAlbumArt, mPause, mVolumeSeek, img_sound_low, img_sound_high);
    }

    /**
     * Empty art shows the placeholder and the info button. Otherwise Picasso loads the image into
     * mAlbumArt in the background, uses the placeholder while loading and on failure, and shows
     * the info button again on error.
     */
    private void setAlbumArt(String art) {
        if (StringUtils.isEmpty(art)) {
            mAlbumArtI.setVisibility(VISIBLE);
            mAlbumArt.setImageResource(R.drawable.device_sonos_background_placeholder);
        } else {
            mAlbumArtI.setVisibility(GONE);

            Picasso.get()
                    .load(art)
                    .placeholder(R.drawable.device_sonos_background_placeholder)
                    .error(R.drawable.device_sonos_background_placeholder)
                    .into(mAlbumArt, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            mAlbumArtI.setVisibility(VISIBLE);
                        }
                    });
        }
    }

    /**
     * Resets the wait list to five event names but requests six kinds of info; the group-mute
     * reply is never awaited, so it can't hold the spinner open. The returned value comes from
     * startMediaRendererInfoRequest, and both callers here ignore it.
     */
    private String startRequestAllPlayingInfo() {
        mEventsToWait.clear();
        mEventsToWait.add(MediaRendererInfoRequest.GET_TRANSPORT_INFO.getEventName());
        mEventsToWait.add(MediaRendererInfoRequest.GET_POSITION_INFO.getEventName());
        mEventsToWait.add(MediaRendererInfoRequest.GET_GROUP_VOLUME.getEventName());
        mEventsToWait.add(MediaRendererInfoRequest.GET_MEDIA_INFO.getEventName());
        mEventsToWait.add(MediaRendererInfoRequest.GET_CURRENT_TRANSPORT_ACTIONS.getEventName());

        String labelExec = DeviceHelper.getLabelForDeviceView(mMediaRenderer, "getTransportInfoCmd");

        return mMediaRenderer.startMediaRendererInfoRequest(labelExec,
                MediaRendererInfoRequest.GET_TRANSPORT_INFO,
                MediaRendererInfoRequest.GET_POSITION_INFO,
                MediaRendererInfoRequest.GET_GROUP_VOLUME,
                MediaRendererInfoRequest.GET_GROUP_MUTE,
                MediaRendererInfoRequest.GET_MEDIA_INFO,
                MediaRendererInfoRequest.GET_CURRENT_TRANSPORT_ACTIONS);
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Acts only on a FAILED execution-state change for this device, with an empty device URL
        // ruled out first.
        if (event.getEventName().equalsIgnoreCase("CommandExecutionStateChangedEvent") &&
                !StringUtils.isEmpty(event.getDeviceUrl()) && event.getDeviceUrl().equalsIgnoreCase(mMediaRenderer.getDeviceUrl())
                && event.getEventNewState() == EPExecutionState.FAILED)

        {
            setNoData();
            PollManager.getInstance().unregisterEventListener(this);
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    /**
     * Records the mode and the device, and registers for renderer events in both modes. Action
     * mode makes no request and returns at once; execution mode shows the spinner and requests all
     * info.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {

        isExecutionSteer = (steerType == SteerType.SteerTypeExecution);

        mSteerType = steerType;
        mMediaRenderer = (MediaRenderer) device;

        EPMediaRendererManager.Companion.getInstance().registerListener(this);

        if (!isExecutionSteer) {
            mProgress.setVisibility(GONE);

            mPlay.setVisibility(INVISIBLE);
            mPause.setVisibility(VISIBLE);
            UiUtils.disableView(true, mNext, mPrevious);

            if (action == null) {
                // With no action, the view starts as a pause action with no favourite.
                mPresentFavourite = null;
                showActionPauseView(true);
            } else {
                if (mMediaRenderer.isPauseAction(action)) {
                    showActionPauseView(true);
                } else {
                    // showActionPauseView(false) runs before mPresentFavourite is assigned, so its
                    // art call uses the old value; setCurrentSong then loads the new favourite's
                    // art and sets the volume from the action.
                    showActionPauseView(false);
                    mPresentFavourite = mMediaRenderer.getFavouriteFromAction(action);
                    setCurrentSong(mPresentFavourite);
                    mVolumeSeek.setVisibility(VISIBLE);
                    mVolumeSeek.setProgress(mMediaRenderer.getGroupVolumeFromAction(action));
                }
            }

            return this;
        }

        // Controls stay disabled with the spinner shown until info events arrive. The poll
        // listener is registered before the request, so a failure of that request can reach
        // onEventReceived.
        UiUtils.disableView(true, mNext, mPrevious, mPlay);
        mProgress.setVisibility(VISIBLE);

        PollManager.getInstance().registerEventListener(this);
        startRequestAllPlayingInfo();

        return this;
    }

    @Override
    public String getLabelActionGroup() {
        return null;
    }

    @Override
    public void clear() {
        // Removes only the renderer-manager listener; the poll listener is removed only in the
        // event callbacks.
        EPMediaRendererManager.Companion.getInstance().unregisterListener(this);
    }

    @Override
    public void onEventReceived(Event event) {
    }

    @Override
    public void onFetchError(EPRequest.Error error, int httpErrorCode, String errorMessage, EPError epError) {
    }

    /**
     * Returns null in execution mode, since taps there already sent commands. In action mode, no
     * favourite gives a single PAUSE. A favourite gives a volume command and then a play-URI
     * command: with the bar at 40, the list holds the volume command for 40 and then the
     * favourite's stream.
     */
    @Override
    public ArrayList<Command> getCommand() {
        if (isExecutionSteer) {
            return null;
        }

        ArrayList<Command> commands = new ArrayList<>(2);
        if (mPresentFavourite == null) {
            commands.add(DeviceCommandUtils.getCommandForMediaRenderer(MediaRendererAction.PAUSE));
        } else {
            commands.add(DeviceCommandUtils.getCommandForGetGroupVolume(mVolumeSeek.getProgress()));
            commands.add(DeviceCommandUtils.getCommandForPlayURI(mPresentFavourite.getStreamURI(),
                    mPresentFavourite.getStreamURIMetadata()));
        }

        return commands;
    }
}
