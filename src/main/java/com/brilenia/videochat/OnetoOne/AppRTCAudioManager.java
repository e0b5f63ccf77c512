package com.brilenia.videochat.OnetoOne;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Puts the platform audio in call mode and reports the audio device in use: the speaker phone,
 * or the wired headset when one is plugged in.
 */
public class AppRTCAudioManager {
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET}

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        AudioDevice device = audioManager.isWiredHeadsetOn() ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        Set<AudioDevice> available = device == AudioDevice.WIRED_HEADSET ? EnumSet.of(device) : Collections.singleton(device);
        audioManagerEvents.onAudioDeviceChanged(device, available);
    }

    /** Puts back the audio mode and speaker phone setting that start found. */
    public void stop() {
        audioManager.setMode(savedMode);
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
    }
}
