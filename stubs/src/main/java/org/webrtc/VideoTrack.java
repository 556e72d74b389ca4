// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; a video track; no frames reach its sinks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    public void addSink(VideoSink sink) {
        // A null sink is skipped here; WebRTC's addSink throws IllegalArgumentException for it.
        if (sink != null) {
            sinks.add(sink);
        }
    }
}
