// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; a data channel (never opened here).
package org.webrtc;

public class DataChannel {
}
