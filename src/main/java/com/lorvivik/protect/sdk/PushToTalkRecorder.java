/*
 * Records mono AAC audio from the microphone to a fixed cache file and uploads it to a camera.
 * prepare configures a new MediaRecorder, start begins capture, and stop ends capture, posts the
 * file as multipart form data to the camera push-to-talk endpoint, and releases the recorder.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.media.MediaRecorder;

import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class PushToTalkRecorder {

    private MediaRecorder recorder;
    private boolean recording = false;

    PushToTalkRecorder() {
    }

    public void prepare(Context context) throws IOException, IllegalStateException {
        // Removes any earlier clip so audio from a previous press is not sent.
        new File(context.getCacheDir(), "myfox_ppt.tmp.aac").delete();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 32768 bps AAC at 16 kHz, one channel.
        recorder.setAudioEncodingBitRate(32768);
        recorder.setAudioSamplingRate(16000);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(new File(context.getCacheDir(), "myfox_ppt.tmp.aac").getAbsolutePath());
        recorder.prepare();
    }

    public void start(Context context) throws IOException, IllegalStateException {
        // A repeated start is ignored; if no recorder was prepared, one is prepared here first.
        if (recording) {
            return;
        }
        if (recorder == null) {
            prepare(context);
        }
        recording = true;
        recorder.start();
    }

    public void stop(Context context, LorvivikProtectDeviceVideo camera) {

        if (recording) {
            recording = false;

            try {
                recorder.stop();

                File output = new File(context.getCacheDir(), "myfox_ppt.tmp.aac");
                // An empty output file is not uploaded.
                if (output.length() != 0) {
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("file", "file",
                                    RequestBody.create(MediaType.parse("application/octet-stream"), output));
                    Single<Response<Object>> api = LorvivikProtect.getApi().videoEndpoints.cameraPpt(camera.getSiteId(), camera.getDeviceId(), body);
                    api.compose(LorvivikProtect.getApi().retrofitResponseTransformer()).subscribe(new PushToTalkCallback());
                }
            } catch (RuntimeException e) {
                new File(context.getCacheDir(), "myfox_ppt.tmp.aac").delete();
                MyfoxLog.e("PushToTalkRecorder", "Send PPT file failed.", e);
            }
        }

        // Release also runs when recording never started, such as after prepare alone, so the
        // recorder is never kept between presses.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
