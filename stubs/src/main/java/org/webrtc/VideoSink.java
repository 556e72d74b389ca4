// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; a receiver of video frames.
package org.webrtc;

public interface VideoSink {
}
