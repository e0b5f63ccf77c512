// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
