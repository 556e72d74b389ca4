/*
 * Shows the library events of one time range, taken from the "start" and "stop" arguments, in a
 * thumbnail grid. It also shows a storage accessory icon and label, a spinner, an empty-state view
 * and an optional upsell button. The view model publishes the events, the storage icon, the
 * storage visibility and app-open requests as streams. Each stream is subscribed on a new thread,
 * observed on the main thread, and collected in one CompositeDisposable that onDestroy disposes.
 * LibraryEventAdapter renders the rows and reads this fragment's viewModel, timeFormat, calendar
 * and camera configuration. The camera configuration comes from the host activity's camera
 * manager.
 */
package com.lorvivik.protect.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lorvivik.protect.sdk.analytics.AnalyticsInterface;
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;

public class LibraryDailyFragment extends Fragment {
    public static final int defaultIndex = 0;
    LibraryDailyFragmentViewModel viewModel;
    private LibraryEventAdapter adapter;
    private GridView gridView;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    /**
     * Holds every subscription made in onCreateView, so they can all be ended at once in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by the adapter on its first bound event row and then shared by every row.
     * Their locale and time zone come from the configuration present at that first bind.
     */
    SimpleDateFormat timeFormat;
    GregorianCalendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(LibraryDailyFragmentViewModel.class);
        View view = inflater.inflate(R.layout.myfox_sdk_fragment_library_day, container, false);
        // The view model is initialised only when both a host configuration and arguments exist.
        // The same "start" and "stop" bounds also drive the first refresh below.
        if (getCameraConfiguration() != null && getArguments() != null) {
            viewModel.init(
                    LorvivikProtect.getApi().storage,
                    getCameraConfiguration().getCameraDevice().getSite(),
                    getCameraConfiguration(),
                    getArguments().getLong("start"),
                    getArguments().getLong("stop")
            );
        }

        // accessory storage image
        view.findViewById(R.id.imageView_provider).setOnClickListener(view1 -> viewModel.onClickStorage());

        // app handler
        disposables.add(viewModel.getOpenApp()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appUri -> {
                    // An emission can arrive after the fragment has left its activity, and then
                    // nothing can be launched.
                    if (getActivity() == null)
                        return;
                    PackageManager pm = getActivity().getPackageManager();
                    // Returns null when the package is not installed. In that case the store
                    // listing is opened with a market: URI, and if no activity handles that URI,
                    // with the web store page instead.
                    Intent intent = pm.getLaunchIntentForPackage(appUri);
                    if (intent != null) {
                        // open app
                        startActivity(intent);
                    } else {
                        try {
                            // open play store
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appUri)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appUri)));
                        }
                    }

                }));

        // accessory storage icon
        disposables.add(viewModel.getStorageResource()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> ((ImageView) view.findViewById(R.id.imageView_provider)).setImageResource(res)));

        // accessory storage visibility
        disposables.add(viewModel.getHasStorage()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasStorage -> {
                    // The icon and its label are always shown or hidden together.
                    view.findViewById(R.id.imageView_provider).setVisibility(hasStorage ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.textView_storage).setVisibility(hasStorage ? View.VISIBLE : View.GONE);
                }));

        // events list
        disposables.add(viewModel.getEvents()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEvents));

        // Starts hidden. It becomes visible only when setLoading(false) finds the adapter empty.
        emptyView = view.findViewById(R.id.events_none);
        emptyView.setVisibility(View.GONE);

        // thumbnails gridview
        gridView = view.findViewById(R.id.events_gridview);

        // upsell
        Button btnUpsell = view.findViewById(R.id.btn_upsell);
        // The adapter keeps this fragment so it can reach the view model, the shared time format
        // and calendar, and the camera manager.
        adapter = new LibraryEventAdapter(this);
        gridView.setAdapter(adapter);

        // spinner
        progressBar = view.findViewById(R.id.progress_spinner);
        // The spinner stays visible until a non-empty event list arrives or setLoading(false) is
        // called.
        progressBar.setVisibility(View.VISIBLE);

        // initialize
        if (getArguments() != null) {
            long startIter = getArguments().getLong("start");
            long stopIter = getArguments().getLong("stop");
            viewModel.refreshEvents(startIter, stopIter);
            // The "upsell" argument defaults to false. When it is set, the button is shown and the
            // empty view is kept hidden.
            if (getArguments().getBoolean("upsell", false)) {
                btnUpsell.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                btnUpsell.setOnClickListener(this::onUpsellClicked);
            } else {
                btnUpsell.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Analytics is optional. The host activity must implement LorvivikProtectCameraPlayerHost, or
     * the cast throws a ClassCastException.
     */
    private void onUpsellClicked(View v) {
        AnalyticsInterface analyticsInstance = AnalyticsProvider.Companion.getAnalyticsInstance();
        if (analyticsInstance != null) {
            analyticsInstance.event(R.string.Btn_CameraPlayer_Library_UpsellServices);
        }
        if (getActivity() != null) {
            ((LorvivikProtectCameraPlayerHost) getActivity()).presentUpsell();
        }
    }

    /**
     * Subscriptions end here, with the fragment rather than its view. The view model's work ends
     * too, unless the activity is being recreated for a configuration change.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            viewModel.onDestroy();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Returns null when the fragment is detached, so callers must check the result before use.
     */
    final CameraManagerFragment getCameraManager() {
        return (LorvivikProtectCameraPlayerHost) getActivity() != null ? ((LorvivikProtectCameraPlayerHost) getActivity()).getManager() : null;
    }

    /**
     * An empty list only hides the grid and leaves the spinner and empty view as they are. A
     * non-empty list hides both of those and shows the grid. The adapter's list is swapped and
     * redrawn only when its contents differ, so a repeated equal emission causes no redraw.
     */
    private void showEvents(List submittedEvents) {
        if (submittedEvents.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (!adapter.events.equals(submittedEvents)) {
                adapter.events = submittedEvents;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only asks the view model to refetch. The results come back through the events subscription
     * into showEvents.
     */
    final void refreshEventRange(long startIteration, long stopIteration) {
        viewModel.refreshEvents(startIteration, stopIteration);
    }

    /**
     * When loading ends, the empty view appears only if the adapter holds zero events. It is never
     * hidden again here.
     */
    final void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            if (adapter.events.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null whenever there is no camera manager, for example when the fragment is detached.
     */
    final CameraPlayerConfiguration getCameraConfiguration() {
        return getCameraManager() != null ? getCameraManager().getPlayerConfiguration() : null;
    }

}
