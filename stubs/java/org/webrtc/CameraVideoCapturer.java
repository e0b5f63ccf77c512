// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// a camera capturer that can switch cameras.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);
    }

    void switchCamera(CameraSwitchHandler handler);
}
