// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; an SDP offer or answer, as the signalling code passes it on.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
