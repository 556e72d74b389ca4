// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; a microphone source.
package org.webrtc;

public class AudioSource {
}
