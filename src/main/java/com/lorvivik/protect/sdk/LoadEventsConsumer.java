/*
 * Rx consumer that, when it receives a numeric value, asks the video API for the events of one
 * camera between two timestamps. It then hands the response to a subscriber built from the stored
 * library fragment, list position and time range.
 */
package com.lorvivik.protect.sdk;

import io.reactivex.rxjava3.functions.Consumer;

public final class LoadEventsConsumer implements Consumer {
    public final CameraPlayerConfiguration deviceConfig;
    public final long startTime;
    public final long endTime;
    public final LibraryFragment fragment;
    public final int position;

    public LoadEventsConsumer(CameraPlayerConfiguration cameraPlayerConfiguration, long startTime, long endTime, LibraryFragment libraryFragment, int position) {
        this.deviceConfig = cameraPlayerConfiguration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.fragment = libraryFragment;
        this.position = position;
    }

    @Override
    public final void accept(Object it) {
        // the emitted tick value itself is not used
        ((Number) it).longValue();
        LorvivikProtect.getApi().video.events(this.deviceConfig.getCameraDevice(), this.startTime, this.endTime).subscribe(new LibraryFragment$loadEvents$1$1$1(this.fragment, this.position, this.endTime, this.startTime));
    }
}
