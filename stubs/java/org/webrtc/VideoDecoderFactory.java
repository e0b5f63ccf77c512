// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// the decoder factory type.
package org.webrtc;

public interface VideoDecoderFactory {
}
