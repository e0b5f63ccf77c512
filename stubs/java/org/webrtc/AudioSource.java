// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// the microphone source.
package org.webrtc;

public class AudioSource extends MediaSource {
}
