// Stand-in for org.webrtc (Google WebRTC, not served): no peer connection or video rendering is
// rebuilt here; the EGL context that renderers and codecs share (none is made here).
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context eglBaseContext = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return eglBaseContext;
    }

    /**
     * Does nothing here; WebRTC's release frees the EGL context, which may not be used afterwards.
     */
    public void release() {
    }
}
