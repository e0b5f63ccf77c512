// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// where a video track's frames go.
package org.webrtc;

/**
 * There is no onFrame here, unlike the real interface, so no frames can arrive.
 */
public interface VideoSink {
}
