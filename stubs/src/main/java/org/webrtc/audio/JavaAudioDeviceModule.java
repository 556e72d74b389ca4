// Stand-in for org.webrtc.audio.JavaAudioDeviceModule (Google WebRTC, not served): the Java audio
// device a peer connection factory is given; nothing is recorded or played here.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }
}
