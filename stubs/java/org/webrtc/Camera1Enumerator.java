// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// the cameras listed from the platform's android.hardware.Camera; a capturer records whether it
// captures and which camera it uses.
package org.webrtc;

import android.hardware.Camera;

/**
 * Names each camera by its index and facing only, and reads front-facing from the end of that
 * name. Its capturer only flips a flag and delivers no frames. The texture flag and the events
 * handler are ignored, unlike WebRTC.
 */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Camera " + i + ", Facing " + (facing(i) == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return names;
    }

    private static int facing(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    static class Capturer implements CameraVideoCapturer {
        String deviceName;
        boolean capturing;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public void dispose() {
            capturing = false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = new Camera1Enumerator(false).getDeviceNames();
            for (String name : names) {
                if (!name.equals(deviceName)) {
                    deviceName = name;
                    break;
                }
            }
            if (handler != null) {
                handler.onCameraSwitchDone(deviceName.endsWith("front"));
            }
        }
    }
}
