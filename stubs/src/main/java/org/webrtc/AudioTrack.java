// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; an audio track; its volume is kept, nothing is played.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private double volume = 1.0;

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
