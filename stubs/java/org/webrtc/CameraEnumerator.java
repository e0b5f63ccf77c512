// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// lists the device's cameras.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
