// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; an RTP receiver (never created here).
package org.webrtc;

public class RtpReceiver {
}
