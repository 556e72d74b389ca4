// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; a peer connection that never connects: its ICE state stays NEW until closed, and
// setting a remote description or creating an answer fails.
package org.webrtc;

import java.util.List;

public class PeerConnection {
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        private IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    private static final String NOT_AVAILABLE = "WebRTC is not available in this build";

    private final List<IceServer> iceServers;
    private final Observer observer;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SessionDescription localDescription;

    /**
     * The ICE servers and observer are only stored, and no observer method is ever called;
     * WebRTC's connection reports its candidates and state changes to the observer.
     */
    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetFailure(NOT_AVAILABLE);
    }

    /**
     * Fails as setRemoteDescription does, so getLocalDescription stays null; WebRTC's sets the
     * description and calls onSetSuccess.
     */
    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetFailure(NOT_AVAILABLE);
    }

    public void createAnswer(SdpObserver observer, MediaConstraints constraints) {
        observer.onCreateFailure(NOT_AVAILABLE);
    }

    /**
     * The track is dropped here; WebRTC's adds it to the connection and returns an RtpSender.
     */
    public void addTrack(MediaStreamTrack track) {
    }

    public void close() {
        iceConnectionState = IceConnectionState.CLOSED;
    }

    public void dispose() {
        close();
    }
}
