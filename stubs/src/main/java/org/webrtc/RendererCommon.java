// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; the scaling of a video renderer.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
    }
}
