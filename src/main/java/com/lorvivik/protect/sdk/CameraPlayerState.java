/*
 * Holds the state of one camera player: its mode (live, recorded sequence, single event or idle),
 * the reason it cannot play, the selected sequence or event with its time window, the ExoPlayer
 * playback state, and flags for actions still running. Setters store a value and then call the
 * listener's onStateChanged, and most do so only when the value really changes. Switching mode
 * goes through setNewMode, which clears the fields tied to the previous mode without notifying.
 * Callers then fill in the new fields and notify once, so the listener never sees a half-updated
 * state.
 */
package com.lorvivik.protect.sdk;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.Player;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;

import java.util.concurrent.TimeUnit;

public class CameraPlayerState {
	private static final String TAG = "CameraPlayerState";

	/**
	 * Set only by setWaitingForTimeout and cleared only by setLiveTimeout while in live mode;
	 * setNewMode leaves it alone.
	 */
	private boolean isWaitingForTimeout;

	/**
	 * Player modes; MODE_IDLE is reached here only through setLiveTimeout from MODE_LIVE.
	 */
	static final int		MODE_LIVE = 1;
	static final int		MODE_CVR = 2;
	static final int		MODE_EVENT = 3;
	static final int		MODE_IDLE = 4;

	/**
	 * Fail reasons; every mode change resets the reason to FAIL_UNAVAILABLE until a caller sets
	 * another.
	 */
	static final int			FAIL_UNAVAILABLE    = 10;
	static final int 			FAIL_SHUTTER_CLOSED = 11;
	static final int 			FAIL_REC_INPROGRESS = 12;
	static final int 			FAIL_NO_EVENT = 14;
	static final int 			FAIL_NO_SEQUENCE = 15;

	/**
	 * May be null; every notification checks it first, so state changes made before a listener is
	 * attached are silent.
	 */
	private PlayerStateListener mListener;

	/**
	 * Kept non-null so setPlayEvent can call mEventId.equals directly; setNewMode resets both ids.
	 */
	private String mSequenceId = "";
	private String mEventId    = "";

	// ExoPlayer playback state: one of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED
	private int mPlaybackState = Player.STATE_IDLE;

	private int 		mPlayerMode;
	private int 		mPlayerFailReason;
	/**
	 * Replaced with a new instance rather than changed in place; the getter hands out the current
	 * instance.
	 */
	private TimeRange 	mPlayerTimeWindow = new TimeRange();

	/**
	 * Not touched by setNewMode, so the snapshot survives mode changes until replaced.
	 */
	private Bitmap mBlurredSnapshot;

	/**
	 * Flipped by show/hideEventControls without notifying the listener; reset on every mode
	 * change.
	 */
	private boolean mWaitUserChooseEvent;
	private int     mPlayCount;

	private boolean mIsWebRtcBackend = false;

	/**
	 * nanoTime of the last successful live stream, which makes the elapsed time immune to
	 * wall-clock changes.
	 */
	private long     mLastLiveStreamRequestNano = 0;

	private boolean mConnectInProgress;
	private boolean mShutterActionInProgress;
	private boolean mMicActionInProgress;
	private boolean mVideoModeUpdateInProgress;
	private boolean mLightActionInProgress;

	boolean shouldRestartAfterEvent=false;

	/**
	 * Starts in live mode with FAIL_UNAVAILABLE; no listener exists yet, so nothing is notified.
	 */
	CameraPlayerState() {
		setNewMode(MODE_LIVE);
	}

	private void onChange() {
		if (mListener != null) {
			mListener.onStateChanged();
		}
	}

	/**
	 * Does not notify and does not reset the in-progress flags, the snapshot, the backend flag or
	 * the timeout flag.
	 */
	private void setNewMode(int newMode) {
		mPlayerMode = newMode;
		mPlayerFailReason = FAIL_UNAVAILABLE;

		mPlaybackState = Player.STATE_IDLE;

		mSequenceId = "";
		mEventId = "";
		mPlayerTimeWindow = new TimeRange();

		mWaitUserChooseEvent = false;
		mPlayCount = 0;
	}

	/**
	 * Notifies only when there was something to clear.
	 */
	void clearPlayCount(){
		if (mPlayCount != 0){
			mPlayCount = 0;
			onChange();
		}
	}

	Bitmap getBlurredSnapshot() {
		return mBlurredSnapshot;
	}

	/**
	 * Conversion truncates: 2,500,900,000 ns elapsed gives 2500 ms.
	 */
	long getDurationMilliSinceLastLiveStream() {
		return TimeUnit.MILLISECONDS.convert(
				System.nanoTime() - mLastLiveStreamRequestNano, TimeUnit.NANOSECONDS);
	}

	String getEventId() {
		return mEventId;
	}

	int getPlayCount() {
		return mPlayCount;
	}

	int getPlayerFailReason() {
		return mPlayerFailReason;
	}

	int getPlayerMode() {
		return mPlayerMode;
	}

	TimeRange getPlayerTimeWindow() {
		return mPlayerTimeWindow;
	}

	String getSequenceId() {
		return mSequenceId;
	}

	void hideEventControls() {
		mWaitUserChooseEvent = false;
	}

	void incrementPlayCount(){
		++mPlayCount;
		onChange();
	}

	boolean isBuffering() {
		return mPlaybackState == Player.STATE_BUFFERING;
	}

	boolean isConnecting() {
		return mConnectInProgress;
	}

	boolean isEventControlsShown() {
		return mWaitUserChooseEvent;
	}

	boolean isMicActionInProgress() {
		return mMicActionInProgress;
	}

	/**
	 * Buffering counts as playing, so isBuffering implies isPlayingVideo.
	 */
	boolean isPlayingVideo() {
		return (mPlaybackState == Player.STATE_READY || mPlaybackState == Player.STATE_BUFFERING);
	}

	boolean isShutterActionInProgress() {
		return mShutterActionInProgress;
	}

	boolean isToggleLightActionInProgress() {
		return mLightActionInProgress;
	}

	boolean isVideoModeUpdateInProgress() {
		return mVideoModeUpdateInProgress;
	}

	boolean isWaitingForTimeout() {
		return isWaitingForTimeout;
	}

	boolean isWebRtcBackend() {
		return mIsWebRtcBackend;
	}

	/**
	 * Anchors a fresh window at the current wall-clock time and does not notify.
	 */
	void newTimeWindowLiveNow() {
		mPlayerTimeWindow = new TimeRange(System.currentTimeMillis());
	}

	void putLastLiveStreamSuccess() {
		mLastLiveStreamRequestNano = System.nanoTime();
	}

	/**
	 * True only when every link of the chain is non-null and the backend string equals "webrtc"
	 * exactly (case-sensitive); the parameter hides the listener field, which is left unchanged.
	 */
	void setBackend(LorvivikProtectCameraPlayerHost mListener){
		mIsWebRtcBackend = mListener!=null && mListener.getConfiguration()!=null
				&& mListener.getConfiguration().getCameraDevice().getVideoBackend()!=null
				&& mListener.getConfiguration().getCameraDevice().getVideoBackend().equals("webrtc");
	}

	void setBlurredSnapshot(Bitmap snapshot) {
		mBlurredSnapshot = snapshot;
	}

	void setConnecting(boolean state) {
		if (mConnectInProgress != state) {
			mConnectInProgress = state;
			onChange();
		}
	}

	/**
	 * Logs every call, including ones that change nothing.
	 */
	void setFailReason(int reason) {
		MyfoxLog.d(TAG, "setFailReason " + reason);
		if (mPlayerFailReason != reason) {
			mPlayerFailReason = reason;
			onChange();
		}
	}

	void setLightActionInProgress(boolean enable) {
		if (mLightActionInProgress != enable) {
			mLightActionInProgress = enable;
			onChange();
		}
	}

	/**
	 * Outside live mode the call does nothing, and the snapshot is not stored. In live mode it
	 * switches to idle with FAIL_UNAVAILABLE and keeps the snapshot, all under one notification.
	 */
	void setLiveTimeout(Bitmap blurredSnapshot) {
		if (mPlayerMode == MODE_LIVE) {
			isWaitingForTimeout=false;
			setNewMode(MODE_IDLE);
			setBlurredSnapshot(blurredSnapshot);
			onChange();
		}
	}

	void setMicActionInProgress(boolean enable) {
		if (mMicActionInProgress != enable) {
			mMicActionInProgress = enable;
			onChange();
		}
	}

	void setOnChangeListener(PlayerStateListener listener) {
		mListener = listener;
	}

	void setPlayEvent(MyfoxTimelineEvent event) {
		MyfoxLog.d(TAG,"setPlayEvent ID " + event.getId());
		// Choosing the current event again changes nothing, so its play count and playback state
		// are kept; the id is stored after setNewMode because setNewMode clears it.
		if (!mEventId.equals(event.getId())) {
			setNewMode(MODE_EVENT);
			mEventId = event.getId();
			mPlayerTimeWindow = new TimeRange(event);
			onChange();
		}
	}

	void setPlayLive() {
		MyfoxLog.d(TAG,"setPlayLive");
		// Calling this while already live keeps the current time window and play count.
		if (mPlayerMode != MODE_LIVE) {
			setNewMode(MODE_LIVE);
			onChange();
		}
	}

	void setPlayModeWithFailReason(int mode, int failReason) {
		// Always resets, even for the current mode; the given reason then replaces the
		// FAIL_UNAVAILABLE set by setNewMode.
		setNewMode(mode);
		mPlayerFailReason = failReason;
		onChange();
	}

	void setPlaySequence(MyfoxTimelineSequence sequence, long offset) {
		// Unlike setPlayEvent this always resets, even for the same sequence, so a new offset
		// re-anchors the window.
		setNewMode(MODE_CVR);
		mSequenceId = sequence.getId();
		mPlayerTimeWindow = new TimeRange(sequence, offset);
		MyfoxLog.d(TAG,"setPlaySequence: " + mSequenceId +" " + mPlayerTimeWindow);
		onChange();
	}

	/**
	 * Stream end and unexpected stop are reported only when leaving buffering or ready
	 * for ended or idle. These callbacks run before onStateChanged. Setting the same state
	 * again does nothing.
	 */
	void setPlaybackState(int state) {
		boolean wasPlaying = (mPlaybackState == Player.STATE_READY || mPlaybackState == Player.STATE_BUFFERING);
		// Example: READY to ENDED sets hasEnded; BUFFERING to IDLE sets unexpectedStop; IDLE to
		// ENDED sets neither.
		boolean hasEnded = wasPlaying && state == Player.STATE_ENDED;
		boolean unexpectedStop = wasPlaying && state == Player.STATE_IDLE;
		MyfoxLog.d(TAG,"setPlaybackState " + state + "(wasPlaying" + wasPlaying +")(hasEnded: " + hasEnded + ")(unexpectedStop: " + unexpectedStop);
		if (mPlaybackState != state) {
			// Stored before the callbacks, so a listener that queries isPlayingVideo already sees
			// the new state.
			mPlaybackState = state;
			if(mListener!=null && hasEnded){
				mListener.onPlayerStreamEnd();
			}
			else if(mListener!=null && unexpectedStop){
				mListener.onPlayerUnexpectedStop();
			}
			onChange();
		}
	}

	void setShutterActionInProgress(boolean enable) {
		if (mShutterActionInProgress != enable) {
			mShutterActionInProgress = enable;
			onChange();
		}
	}

	void setVideoModeUpdateInProgress(boolean enable) {
		if (mVideoModeUpdateInProgress != enable) {
			mVideoModeUpdateInProgress = enable;
			onChange();
		}
	}

	void setWaitingForTimeout() {
		// Does not notify the listener.
		isWaitingForTimeout = true;
	}

	void showEventControls() {
		mWaitUserChooseEvent = true;
	}

	@Override
	public String toString() {
		// Used for logging; it leaves out the snapshot, the backend flag and the timeout flag.
		return "playermode:" + mPlayerMode
				+ " - failreason:" + mPlayerFailReason
				+ " - sequence:" + mSequenceId
				+ " - event:" + mEventId
				+ " - exoplayer: " + mPlaybackState
				+ " - player_window:" + mPlayerTimeWindow
				+ " - event_ui_controls: " + mWaitUserChooseEvent
				+ " - play count:" + mPlayCount
				+ " - shutterTask:" + mShutterActionInProgress
				+ " - micTask:" + mMicActionInProgress
				+ " - videoModeUpdateTask:" + mVideoModeUpdateInProgress
				+ " - lightActionInProgress:" + mLightActionInProgress
				+ " - connectTask:" + mConnectInProgress;
	}
}
