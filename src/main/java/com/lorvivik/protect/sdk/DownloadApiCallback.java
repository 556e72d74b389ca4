/*
 * Receives the outcome of a video export requested from a DownloadFragment. On error it shows the
 * exception message in a short snackbar over the activity content. On success it reads the export
 * URL from the result, builds a file name from the camera label, the clip start time and the
 * chosen minute count, and hands both to DownloadHelper. Both paths end by dismissing the
 * fragment, so the dialog closes whatever the outcome.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.lorvivik.protect.sdk.model.api.exception.ApiException;
import com.lorvivik.protect.sdk.model.websocket.WsMsgVideoDownloadReady;
import com.lorvivik.protect.sdk.utils.DownloadHelper;

import java.util.Date;
import java.util.Objects;

public final class DownloadApiCallback extends ApiCallback {
    public final DownloadFragment fragment;
    public final CameraPlayerConfiguration configuration;

    public DownloadApiCallback(DownloadFragment fragment, CameraPlayerConfiguration configuration) {
        this.fragment = fragment;
        this.configuration = configuration;
    }

    @Override
    public final void onApiError(ApiException apiException) {
        View contentView;
        // The activity is null once the fragment is detached; the snackbar is then skipped, but
        // dismiss still runs.
        if (this.fragment.getActivity() != null) {
            contentView = this.fragment.getActivity().findViewById(android.R.id.content);
            if (contentView != null) {
                // requireNonNull throws if the exception has no message.
                Snackbar.make(contentView, Objects.requireNonNull(apiException.getLocalizedMessage()), Snackbar.LENGTH_SHORT).show();
            }
        }
        this.fragment.dismiss();
    }

    @Override
    public final void onApiLoading(boolean loading) {
        super.onApiLoading(loading);
    }

    @Override
    public final void onApiSuccess(Object result) {
        // The result must be a WsMsgVideoDownloadReady; any other type makes this cast throw a
        // ClassCastException.
        String exportDownloadUrl = ((WsMsgVideoDownloadReady) result).getExportDownloadUrl();
        if (this.fragment.getContext() != null) {
            Uri downloadUri = Uri.parse(exportDownloadUrl);
            Context context = this.fragment.getContext();
            String fileName;
            if (this.fragment.getContext() != null) {
                // Formats the fragment's clip start time with the camera's locale and the camera
                // device's time zone, so the name shows camera-local time.
                String date = Utils.createTimeFormat(this.fragment.getContext(), this.configuration.getLocale(),
                        this.configuration.getCameraDevice().getTimezone())
                        .format(new Date(this.fragment.startTime));
                // Minutes are progress + 1, matching the duration text the seek listener shows:
                // label "Porch" with progress 4 gives "Porch <date> 5min.mp4".
                fileName = this.configuration.getCameraDevice().getLabel() + " " + date + " "
                        + (this.fragment.durationBar.getProgress() + 1) + "min.mp4";
                String shortName = this.configuration.getCameraDevice().getLabel() + ".mp4";
                // fall back to the label alone when the file name is too long
                if (fileName.length() > 127) {
                    fileName = shortName;
                }
            } else {
                fileName = null;
            }
            // The file name passed here can be null when the second context check fails.
            DownloadHelper.downloadManagerAddFile(downloadUri, context, "Acme Videos", fileName);
        }
        this.fragment.dismiss();
    }

    @Override
    public final String getTag() {
        // Fixed tag that does not depend on the fragment instance.
        return "DownloadFragment";
    }
}
