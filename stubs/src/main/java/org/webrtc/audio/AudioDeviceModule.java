// Stand-in for org.webrtc.audio.AudioDeviceModule (Google WebRTC, not served): the audio device
// of a peer connection factory; nothing is recorded or played here.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
