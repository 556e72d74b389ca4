// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; the video decoders of a peer connection factory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    /**
     * The EGL context is ignored here; WebRTC's factory uses it for its hardware decoders.
     */
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
