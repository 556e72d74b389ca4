/*
 * WebRtcManager is a single shared instance that receives a live audio/video stream from a remote
 * device over WebRTC, with signaling carried through the SDK's websocket message subjects.
 * initiatePeerConnection tears down any earlier session, then builds a fresh factory, EGL context
 * and renderer, subscribes the hang-up and TURN consumers, and takes over the phone's audio
 * routing. startWebRtcStream creates a session id and sends the start request, either at once or
 * once the websocket is connected, and then listens for the offer. The two SdpObserver inner
 * classes chain from the set remote offer to a created answer, set it locally, and send it back.
 * As the PeerConnection.Observer, the manager forwards ICE candidates, attaches remote tracks and
 * drives connectionState; the first rendered frame marks the stream PLAYING, and
 * closePeerConnection undoes the session and restores audio settings.
 */
package com.lorvivik.protect.sdk

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.util.Log
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider
import com.lorvivik.protect.sdk.analytics.PerformanceProvider
import com.lorvivik.protect.sdk.model.WebRtcAnswer
import com.lorvivik.protect.sdk.model.WebRtcCandidate
import com.lorvivik.protect.sdk.model.websocket.WebRtcTurnConfiguration
import com.lorvivik.protect.sdk.utils.addDispose
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import org.webrtc.AudioTrack
import org.webrtc.BuiltinAudioDecoderFactoryFactory
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnection.IceConnectionState
import org.webrtc.PeerConnectionFactory
import org.webrtc.RendererCommon
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer
import org.webrtc.audio.AudioDeviceModule
import org.webrtc.audio.JavaAudioDeviceModule

//-------------------------------------------
class WebRtcManager private constructor() : org.webrtc.PeerConnection.Observer {

    /**
     * The constructor is private, so shared() is the only way to reach the instance, which is
     * created eagerly with the companion.
     */
    companion object {
        private val sharedInstance: WebRtcManager = WebRtcManager()
        @Synchronized
        fun shared(): WebRtcManager = sharedInstance

        internal const val TAG = "WebRtcManager"
    }

    /**
     * Stays null between initiatePeerConnection and createPeerConnection, so every use goes
     * through a safe call.
     */
    internal var peerConnection: PeerConnection? = null
    private var provider: WebRtcManagerProvider? = null
    private var renderer: SurfaceViewRenderer? = null

    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var eglBase: EglBase? = null
    /**
     * Set by startWebRtcStream and cleared by closePeerConnection; candidate forwarding, candidate
     * analytics and sending the answer all skip their work while it is null.
     */
    var sessionId: String? = null
        private set

    private var remoteAudioTrack: AudioTrack? = null

    private var audioManager: AudioManager? = null
    /**
     * These three values are captured in initiatePeerConnection before the audio settings are
     * changed, and closePeerConnection writes them back.
     */
    private var previousAudioMode: Int = AudioManager.MODE_NORMAL
    private var previousSpeakerphoneOn: Boolean = false
    private var previousMicrophoneMute: Boolean = false
    /**
     * Kept so that closePeerConnection can abandon the same focus request it was granted.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    private var localStream: MediaStream? = null
    private var localAudioTrack: AudioTrack? = null

     /**
      * Advanced by onIceConnectionChange and set to PLAYING only by onFirstFrame once a non-empty
      * frame arrives.
      */
     var connectionState: ConnectionState = ConnectionState.NEW
        private set

    /**
     * Used when creating the answer, so the local answer asks to receive both audio and video.
     */
    private val sdpConstraints: MediaConstraints =
        MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }

    /**
     * Both observers are recreated in initiatePeerConnection, so each session starts with new
     * instances.
     */
    private var localAnswerObserver: LocalAnswerObserver = LocalAnswerObserver()
    internal var remoteOfferObserver: RemoteOfferObserver = RemoteOfferObserver()

    //---------

    private fun onFirstFrame(bitmap: Bitmap) {
        // Only a bitmap with pixel data counts as playback having started.
        if (bitmap.byteCount > 0) {
            AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_stream_playing)
            PerformanceProvider.performanceInstance?.stopTrace("webrtc_live_start_up_trace")

            connectionState = ConnectionState.PLAYING

            // Cancelling here stops the 5-second CHECKING timeout from closing a stream that is
            // already playing.
            timer.cancel()
            provider?.onStreamConnected()
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so onIceConnectionChange installs a new
     * one each time ICE enters CHECKING.
     */
    private var timer: Timer = Timer()
    /**
     * A disposed CompositeDisposable disposes anything added to it later, so
     * initiatePeerConnection replaces it before adding new subscriptions.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    private fun setupRenderer(renderer: SurfaceViewRenderer) {
        // Releasing first lets the same view be initialized again with the new EGL context on
        // every session.
        renderer.release()
        renderer.init(eglBase?.eglBaseContext, null)
        renderer.setEnableHardwareScaler(true)
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR)

        // A scale of 1f asks for the frame bitmap at full size before it is passed to
        // onFirstFrame.
        renderer.addFrameListener({ bitmap -> onFirstFrame(bitmap) }, 1f)
    }

    //---------

    enum class ConnectionState {
        /**
         * NEW, CHECKING and CONNECTED follow ICE states, PLAYING follows the first frame, and
         * CLOSE covers disconnected, failed and closed ICE.
         */
        NEW,
        CHECKING,
        CONNECTED,
        PLAYING,
        CLOSE
    }

    // Types: [host, relay, prflx, srflx]
    enum class CandidateType(
        val type: String
    ) {
        /**
         * Each type string is searched for as a substring of a candidate's SDP line in
         * onSelectedCandidatePairChanged.
         */
        Host("host"),
        Srflx("srflx"),
        Prflx("prflx"),
        Relay("relay")
    }

    //---------

    fun initiatePeerConnection(
        provider: WebRtcManagerProvider, audioManager: AudioManager?, renderer: SurfaceViewRenderer?, firstInit: Boolean
    ) {
        // Closing first ends any previous session; it also calls onStreamClosed on the previous
        // provider before that provider is replaced below.
        closePeerConnection()

        Log.d(TAG, "initiatePeerConnection")

        // The previous container was disposed by closePeerConnection and cannot accept new
        // subscriptions.
        disposables = CompositeDisposable()

        connectionState = ConnectionState.NEW

        this.provider = provider
        this.audioManager = audioManager
        this.renderer = renderer

        localAnswerObserver = LocalAnswerObserver()
        remoteOfferObserver = RemoteOfferObserver()

        PeerConnectionFactory.initialize(
            PeerConnectionFactory
                .InitializationOptions
                .builder(provider.getContext())
                .setEnableInternalTracer(false)
                .setFieldTrials("Enabled/")
                .createInitializationOptions()
        )

        // The connection is disposed before its factory, and the EGL context is replaced only
        // after both are gone.
        peerConnection?.dispose()
        peerConnection = null
        // The tracks went with the disposed connection and factory, so none is touched again.
        remoteAudioTrack = null
        localAudioTrack = null
        localStream = null
        peerConnectionFactory?.dispose()
        eglBase?.release()
        // The video decoder, encoder and renderer all share this one EGL context.
        eglBase = EglBase.create()

        val factoryBuilder = PeerConnectionFactory.builder()
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase?.eglBaseContext))
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase?.eglBaseContext, true, false))
            .setOptions(PeerConnectionFactory.Options())

        // Without a context, the factory is built with the library's default audio device and
        // decoders.
        provider.getContext()?.let {
            factoryBuilder.setAudioDeviceModule(createJavaAudioDevice(it))
            factoryBuilder.setAudioDecoderFactoryFactory(BuiltinAudioDecoderFactoryFactory())
        }

        peerConnectionFactory = factoryBuilder.createPeerConnectionFactory()

        // The renderer is set up for every session, since closePeerConnection releases it.
        provider.surfaceViewRenderer?.let { setupRenderer(it) }

        // Both subscriptions go into disposables, so closePeerConnection ends them with the
        // session.
        SdkConfig.messageSubject.subscribe(HangUpConsumer(this)).addDispose(disposables)

        SdkConfig.messageSubject.subscribe(TurnConfigConsumer(this)).addDispose(disposables)

        // Inside run the receiver is the AudioManager just stored, so mode, isSpeakerphoneOn and
        // isMicrophoneMute refer to that same instance.
        audioManager?.run {
            previousAudioMode = mode
            previousSpeakerphoneOn = audioManager?.isSpeakerphoneOn ?: false
            previousMicrophoneMute = audioManager?.isMicrophoneMute ?: false

            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()

            audioFocusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(playbackAttributes).build()
            // The focus request is granted or refused by the system; its result is not checked.
            audioFocusRequest?.let { audioManager?.requestAudioFocus(it) }

            // Communication mode, with the speakerphone on and the microphone unmuted, holds until
            // closePeerConnection restores the saved values.
            mode = AudioManager.MODE_IN_COMMUNICATION

            isSpeakerphoneOn = true
            isMicrophoneMute = false
        }
    }

    fun closePeerConnection() {
        Log.d(TAG, "closePeerConnection")

        // Returns null when ICE is already CLOSED, DISCONNECTED or FAILED, so close() runs only on
        // a connection that is still live; for example, the DISCONNECTED branch of
        // onIceConnectionChange reaches this point without closing again.
        fun PeerConnection?.nullIfInCloseState(): PeerConnection? {
            return this.takeUnless {
                it?.iceConnectionState() == PeerConnection.IceConnectionState.CLOSED ||
                        it?.iceConnectionState() == PeerConnection.IceConnectionState.DISCONNECTED ||
                        it?.iceConnectionState() == PeerConnection.IceConnectionState.FAILED
            }
        }

        peerConnection.nullIfInCloseState()?.close()

        // Both the renderer passed to initiatePeerConnection and the provider's renderer are
        // released, since either may have been set up.
        renderer?.release()
        provider?.surfaceViewRenderer?.release()

        provider?.onStreamClosed()

        // This also ends the state and offer consumers from startWebRtcStream and
        // startStreamRequest.
        disposables.dispose()
        sessionId = null
        // It may run on the timer's own thread when the CHECKING timeout fires; cancelling from
        // inside a task is allowed.
        timer.cancel()

        // Runs only if an AudioManager was given; without a prior initiatePeerConnection the saved
        // values are still their defaults.
        audioManager?.run {
            isSpeakerphoneOn = previousSpeakerphoneOn
            isMicrophoneMute = previousMicrophoneMute
            mode = previousAudioMode
            audioFocusRequest?.let { abandonAudioFocusRequest(it) }
        }
    }

    /**
     * The local audio track is created disabled in createPeerConnection, so the microphone is sent
     * only after this is called with true.
     */
    fun setEnableRecordingAudio(isEnable: Boolean) {
        localAudioTrack?.setEnabled(isEnable)
        localStream?.audioTracks?.forEach { it?.setEnabled(isEnable) }
    }

    /**
     * Toggling the remote audio track mutes or unmutes playback of the received stream.
     */
    fun setEnableStream(isEnable: Boolean) {
        localStream?.videoTracks?.forEach { it?.setEnabled(isEnable) }
        remoteAudioTrack?.setEnabled(isEnable)
    }

    fun startWebRtcStream() {
        PerformanceProvider.performanceInstance?.startTrace("webrtc_live_start_up_trace")

        // The id is stored before the early returns, so it stays set even when siteId or deviceId
        // is missing and nothing is sent.
        val sessionId = UUID.randomUUID().toString().also { this.sessionId = it }
        val siteId = provider?.siteId ?: return
        val deviceId = provider?.deviceId ?: return

        // When the socket is not yet connected, WebRtcStateConsumer is given the same ids to start
        // the request later.
        if (!SdkConfig.isWebSocketConnectedToCloud)
            SdkConfig.sWSServiceStateRx.subscribe(
                WebRtcStateConsumer(this, sessionId, siteId, deviceId)).addDispose(disposables)
        else
            startStreamRequest(sessionId, siteId, deviceId)
    }

    fun startStreamRequest(sessionId: String, siteId: String, deviceId: String) {
        Log.d(TAG, "startWebRtcStream with sessionId: ${this.sessionId}")
        AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_startstream_sent)

        // The request is sent before OfferConsumer subscribes to messageSubject.
        SdkConfig.webSocketRequests.startWebRtcStream(sessionId, siteId, deviceId)

        SdkConfig.messageSubject.subscribe(OfferConsumer(this)).addDispose(disposables)
    }

    // Builds the peer connection with the given TURN server and attaches a muted local audio track
    internal fun createPeerConnection(configuration: WebRtcTurnConfiguration?) {
        // A single ICE server is built from the configuration; when it is null, a null url,
        // username and password are passed to the builder.
        val iceServers = arrayListOf(
            PeerConnection.IceServer.builder(configuration?.url)
                .setUsername(configuration?.username)
                .setPassword(configuration?.password)
                .createIceServer()
        )
        // This manager is registered as the observer, so all the callbacks below belong to this
        // connection.
        peerConnection = peerConnectionFactory?.createPeerConnection(iceServers, this)

        peerConnectionFactory?.let { factory ->
            localStream = factory.createLocalMediaStream("stream")
            // Created muted; setEnableRecordingAudio switches it on.
            localAudioTrack = factory.createAudioTrack("audio0", factory.createAudioSource())
            localAudioTrack?.setEnabled(false)
            localStream?.addTrack(localAudioTrack)
            peerConnection?.addTrack(localAudioTrack)
        }
    }

    //---------

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        // Candidates found before a session id exists, or without a site id, are dropped rather
        // than queued.
        val sessionId = sessionId ?: return
        val siteId = provider?.siteId ?: return
        SdkConfig.webSocketRequests.forwardWebRtcCandidate(
            sessionId, siteId, WebRtcCandidate(iceCandidate.sdp, iceCandidate.sdpMid, iceCandidate.sdpMLineIndex))
    }

    override fun onAddStream(mediaStream: MediaStream) {
        // Use last audio track
        mediaStream.audioTracks.takeIf { !it.isNullOrEmpty() }?.let {
            // The last audio track is the one kept; with two tracks, index 1 is used, and its
            // volume is raised to 3.0.
            remoteAudioTrack = it[it.size - 1]?.apply {
                setVolume(3.0)
                setEnabled(true)
            }
        }

        // Use last video track
        val videoTrack = mediaStream.videoTracks.takeIf { !it.isNullOrEmpty() }?.let { it[it.size - 1] }
        // The video is drawn into the renderer passed to initiatePeerConnection.
        videoTrack?.run {
            setEnabled(true)
            addSink(renderer)
        }
    }

    /**
     * For each side of the new pair, the first type found in the candidate SDP, checked in the
     * order host, prflx, srflx, relay, is reported with the session id; SDP matching none of them
     * reports nothing.
     */
    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
        super.onSelectedCandidatePairChanged(event)

        event?.local?.sdp?.let {
            sessionId?.let { sessionId ->
                when {
                    it.contains(CandidateType.Host.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_local_candidate_type, CandidateType.Host.type, sessionId)
                    it.contains(CandidateType.Prflx.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_local_candidate_type, CandidateType.Prflx.type, sessionId)
                    it.contains(CandidateType.Srflx.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_local_candidate_type, CandidateType.Srflx.type, sessionId)
                    it.contains(CandidateType.Relay.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_local_candidate_type, CandidateType.Relay.type, sessionId)
                    else -> { }
                }
            }
        }

        event?.remote?.sdp?.let {
            sessionId?.let { sessionId ->
                when {
                    it.contains(CandidateType.Host.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_remote_candidate_type, CandidateType.Host.type, sessionId)
                    it.contains(CandidateType.Prflx.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_remote_candidate_type, CandidateType.Prflx.type, sessionId)
                    it.contains(CandidateType.Srflx.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_remote_candidate_type, CandidateType.Srflx.type, sessionId)
                    it.contains(CandidateType.Relay.type) ->
                        AnalyticsProvider.analyticsInstance?.eventCandidateType(R.string.webrtc_remote_candidate_type, CandidateType.Relay.type, sessionId)
                    else -> { }
                }
            }
        }
    }

    /**
     * The first when only reports analytics events; the second updates connectionState and starts
     * or stops the session.
     */
    override fun onIceConnectionChange(iceConnectionState: IceConnectionState) {
        Log.i(TAG, "onIceConnectionChange ${iceConnectionState}")

        when (iceConnectionState) {
            IceConnectionState.NEW -> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_new) }
            IceConnectionState.CHECKING-> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_checking) }
            IceConnectionState.CONNECTED -> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_connected) }
            IceConnectionState.COMPLETED -> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_completed) }
            IceConnectionState.DISCONNECTED -> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_disconnected) }
            IceConnectionState.FAILED -> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_failed) }
            IceConnectionState.CLOSED -> { AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_peer_connection_close) }
            else -> { }
        }
        when (iceConnectionState) {
            IceConnectionState.NEW -> connectionState = ConnectionState.NEW

            // while ICE is checking, schedule a timeout task after 5 seconds
            IceConnectionState.CHECKING ->  {
                connectionState = ConnectionState.CHECKING
                // The task calls closePeerConnection after 5000 ms unless onFirstFrame cancels it
                // first; reaching CONNECTED alone does not cancel it.
                timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        closePeerConnection()
                    }
                }, 5 * 1000)
            }

            // COMPLETED is treated the same as CONNECTED.
            IceConnectionState.CONNECTED, IceConnectionState.COMPLETED ->
                connectionState = ConnectionState.CONNECTED

            // close the peer connection once disconnected
            IceConnectionState.DISCONNECTED -> {
                // Here the connection is closed as well; FAILED and CLOSED fall into the else
                // branch and only change the state.
                connectionState = ConnectionState.CLOSE
                closePeerConnection()
            }
            else -> connectionState = ConnectionState.CLOSE
        }
    }

    //---------

    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {}

    /**
     * These callbacks do nothing; remote media is handled only in onAddStream.
     */
    override fun onIceConnectionReceivingChange(b: Boolean) {}

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {}

    override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate>) {}

    override fun onRemoveStream(mediaStream: MediaStream) {}

    override fun onDataChannel(dataChannel: DataChannel) {}

    override fun onRenegotiationNeeded() {}

    override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<MediaStream>) {}

    //---------

    inner class LocalAnswerObserver: SdpObserver {

        /**
         * Setting the created answer as the local description with this same observer leads to
         * onSetSuccess, which sends it.
         */
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            peerConnection?.setLocalDescription(localAnswerObserver, sessionDescription)
        }

        override fun onSetSuccess() {
            Log.d(TAG, "Send Local answer")

            // The description is read back from the connection after it has been set locally.
            val description = peerConnection?.localDescription?.description

            val webRtcAnswer = WebRtcAnswer(description = description)
            val sessionId = sessionId
            val siteId = provider?.siteId
            // Without a session id or site id the answer is not sent, and nothing else reports it.
            if (sessionId != null && siteId != null) {
                AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_answers_sent)
                SdkConfig.webSocketRequests.sendWebRtcAnswer(sessionId, siteId, webRtcAnswer)
            }
        }

        override fun onSetFailure(error: String) {
            Log.e(TAG, "Answer error: $error")
        }

        override fun onCreateFailure(error: String) {
            Log.e(TAG, "Answer error: $error")
        }

    }

    //---------

    inner class RemoteOfferObserver: SdpObserver {

        override fun onCreateSuccess(sessionDescription: SessionDescription) {}

        /**
         * After the remote offer is set, the answer is created, continuing in
         * LocalAnswerObserver.onCreateSuccess.
         */
        override fun onSetSuccess() {
            peerConnection?.createAnswer(localAnswerObserver, sdpConstraints)
        }

        override fun onSetFailure(error: String) {
            // Only failures whose message contains ERROR_CONTENT close the session; other failures
            // leave the connection open with no answer sent.
            if (error.contains("ERROR_CONTENT")) { closePeerConnection() }
        }

        override fun onCreateFailure(error: String) {
            // Creating an offer is not used by this side, so a failure here is only logged.
            Log.e(TAG, "Offer error: $error")
        }
    }

    //-------------------------------------------

    /**
     * Audio device module of the WebRTC library built on the Android audio APIs of [context].
     */
    private fun createJavaAudioDevice(context: Context): AudioDeviceModule =
        JavaAudioDeviceModule.builder(context).createAudioDeviceModule()
}
