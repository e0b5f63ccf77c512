// Stand-in for the legacy WebRTC Android API (google-webrtc 1.0.2xxxx; a device and a renderer, not served here):
// the audio flags, kept as plain settings.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    static boolean echoCanceler = true, noiseSuppressor = true;
    static int sampleRateHz = 16000;

    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        echoCanceler = enable;
    }

    public static void setWebRtcBasedNoiseSuppressor(boolean enable) {
        noiseSuppressor = enable;
    }

    public static void setDefaultSampleRateHz(int sampleRate) {
        sampleRateHz = sampleRate;
    }
}
