// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; the video encoders of a peer connection factory.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    /**
     * All three arguments are ignored here; WebRTC's factory passes them on to its hardware
     * encoder factory.
     */
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
    }
}
