/*
 * Adapter that backs the library grid with the fragment's event list, which showEvents replaces.
 * Rows come in two kinds, chosen by getItemViewType. A provider row shows the current storage icon
 * and opens storage on click. An event row shows the start time in the camera's locale and time
 * zone, an icon for the event type, and a sprite thumbnail that Glide loads into a
 * SpriteViewTarget. Clicking an event row sends that event to the camera manager for playback.
 */
package com.lorvivik.protect.sdk;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvivik.protect.components.helper.imagehelper.GlideUrlNoToken;
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider;
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineGenericEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class LibraryEventAdapter extends BaseAdapter {
    /**
     * Replaced as a whole by the fragment. Every access casts its elements to MyfoxTimelineEvent,
     * so the list must hold only those.
     */
    public List events = new ArrayList();
    public final LibraryDailyFragment fragment;

    @Override
    public final int getCount() {
        return this.events.size();
    }

    public LibraryEventAdapter(LibraryDailyFragment libraryDailyFragment) {
        this.fragment = libraryDailyFragment;
    }

    @Override
    public final Object getItem(int position) {
        return (MyfoxTimelineEvent) this.events.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the hashCode of the event's id string.
        return ((MyfoxTimelineEvent) this.events.get(position)).getId().hashCode();
    }

    @Override
    public final int getViewTypeCount() {
        // With two declared types, the list only hands back a recycled view of the same type, so
        // each getView branch can reuse the view it receives.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Provider events map to type 0 and all others to type 1, and getView branches on this
        // number.
        return !((MyfoxTimelineEvent) this.events.get(position)).isProviderEvent() ? 1 : 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        int eventRes;
        MyfoxTimelineEvent event = (MyfoxTimelineEvent) this.events.get(position);
        LayoutInflater inflater = LayoutInflater.from(this.fragment.getContext());
        if (getItemViewType(position) == 0) {
            if (view == null) {
                view = inflater.inflate(R.layout.myfox_sdk_provider_event, viewGroup, false);
            }
            // The icon is set only when the row has that image view and the view model currently
            // holds a storage icon value.
            if (!(view.findViewById(R.id.image_view) == null || this.fragment.viewModel.getStorageResource().getValue() == null)) {
                ((ImageView) view.findViewById(R.id.image_view)).setImageResource(this.fragment.viewModel.getStorageResource().getValue());
            }
            if (event.isProviderEvent()) {
                view.setOnClickListener(view1 -> this.fragment.viewModel.onClickStorage());
            }
        } else {
            if (view == null) {
                view = inflater.inflate(R.layout.myfox_sdk_library_event, viewGroup, false);
            }
            // The listener is set again on every bind, because a recycled view would otherwise
            // keep an earlier row's position.
            view.setOnClickListener(v -> {
                onEventClicked(position, v);
            });
            TextView textView = view
                    .findViewById(R.id.event_time);
            if (textView != null) {
                // event start time in the camera's locale and time zone
                long startTime = event.getStartTime();
                String eventTime;
                // Without a camera configuration, the time text is set to an empty string.
                if (this.fragment.getCameraConfiguration() != null) {
                    // Built once per fragment and then reused for every row, so all times use the
                    // first configuration's locale and time zone.
                    if (this.fragment.timeFormat == null) {
                        this.fragment.timeFormat = new SimpleDateFormat("HH:mm", this.fragment.getCameraConfiguration().getLocale());
                        this.fragment.timeFormat.setTimeZone(this.fragment.getCameraConfiguration().getCameraDevice().getTimezone());
                    }
                    if (this.fragment.calendar == null) {
                        if (this.fragment.getCameraConfiguration() != null) {
                            this.fragment.calendar = new GregorianCalendar(this.fragment.getCameraConfiguration().getCameraDevice().getTimezone());
                        } else {
                            this.fragment.calendar = new GregorianCalendar(TimeZone.getDefault());
                        }
                    }
                    Calendar calendar = this.fragment.calendar;
                    // Start times are in seconds, so they are scaled to milliseconds: 90 becomes
                    // 90000 ms, which shows "00:01" for a camera in UTC.
                    calendar.setTimeInMillis(startTime * 1000L);
                    eventTime = this.fragment.timeFormat.format(calendar.getTime());
                } else {
                    eventTime = "";
                }
                textView.setText(eventTime);
            }
            int type = event.getType();
            // Each known type has its own icon; any other type falls back to the motion icon.
            switch (type) {
                case MyfoxTimelineGenericEvent.EVENT_TYPE_SMOKE:
                    eventRes = R.drawable.ic_event_smoke_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_TAG:
                    eventRes = R.drawable.ic_event_tag_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_WATER:
                    eventRes = R.drawable.ic_event_water_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_HUMAN:
                    eventRes = R.drawable.ic_detection_human_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_ANIMAL:
                    eventRes = R.drawable.ic_detection_animal_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_VEHICLE:
                    eventRes = R.drawable.ic_detection_vehicle_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_HUMAN_ANIMAL:
                    eventRes = R.drawable.ic_detection_human_animal_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_HUMAN_VEHICLE:
                    eventRes = R.drawable.ic_detection_human_vehicle_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_ANIMAL_VEHICLE:
                    eventRes = R.drawable.ic_detection_animal_vehicle_layer;
                    break;
                case MyfoxTimelineGenericEvent.EVENT_TYPE_TAHOMA:
                    eventRes = R.drawable.ic_event_tahoma_layer;
                    break;
                default:
                    eventRes = R.drawable.ic_event_motion_layer;
                    break;
            }
            // set type icon
            ImageView imageView = view.findViewById(R.id.pic_type_event);
            // The context is null after the fragment detaches, and then the type icon is left as
            // it was.
            if (this.fragment.getContext() != null && imageView != null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this.fragment.getContext(), eventRes));
            }
            // set sprite
            if (this.fragment.getCameraConfiguration() != null) {
                SpriteCircleImageView spriteImageView = view
                        .findViewById(R.id.event_pic);
                if (spriteImageView != null) {
                    // The sprite URL is built from the event and the camera device, with "sprite"
                    // as the media kind.
                    String url = BaseData.getMediaUrl(event, this.fragment.getCameraConfiguration().getCameraDevice(), "sprite");
                    GlideUrlNoToken spriteUrl = new GlideUrlNoToken(url);
                    // The progress placeholder shows while the image loads, and DATA keeps the
                    // fetched source data in Glide's disk cache.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.ic_progress)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    Glide.with(this.fragment.getContext())
                            .asBitmap()
                            .apply(options)
                            .load(spriteUrl)
                            .into(new SpriteCircleImageView.SpriteViewTarget(spriteImageView));
                }
            }
        }
        return view;
    }

    /**
     * Logs the selection and requests playback of the event at the given index.
     */
    public final void onEventClicked(int index, View v) {
        AnalyticsProvider.event(R.string.Btn_CameraPlayer_Library_PlayEvent);
        Log.d("com.lorvivik.protect.sdk" + "." + LibraryDailyFragment.class.getSimpleName(), "event selected ( index " + index + " on " + this.events.size() + " events )");
        MyfoxTimelineEvent event = (MyfoxTimelineEvent) this.events.get(index);
        if (event != null) {
            Log.d("com.lorvivik.protect.sdk" + "." + LibraryDailyFragment.class.getSimpleName(), "event ID : " + event.getId() + " ( " + event.toString() + " )");
            // Without a camera manager, for example after the fragment detaches, the click only
            // logs.
            if (this.fragment.getCameraManager() != null) {
                this.fragment.getCameraManager().requestEvent(event);
            }
        } else {
            Log.e("com.lorvivik.protect.sdk" + "." + LibraryDailyFragment.class.getSimpleName(), "cannot retrieve selected event from list");
        }
    }
}
