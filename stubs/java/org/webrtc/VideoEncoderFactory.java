// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// the encoder factory type.
package org.webrtc;

public interface VideoEncoderFactory {
}
