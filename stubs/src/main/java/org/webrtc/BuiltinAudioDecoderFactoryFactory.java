// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; the audio decoders of a peer connection factory.
package org.webrtc;

public class BuiltinAudioDecoderFactoryFactory {
    public BuiltinAudioDecoderFactoryFactory() {
    }
}
