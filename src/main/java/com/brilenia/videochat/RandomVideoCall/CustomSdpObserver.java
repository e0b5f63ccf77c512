package com.brilenia.videochat.RandomVideoCall;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Logs each SDP result under its tag; subclasses act on the ones they need.
 */
public class CustomSdpObserver implements SdpObserver {
    private final String tag;

    public CustomSdpObserver(String logTag) {
        tag = "CustomSdpObserver " + logTag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription.type + "]");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess() called");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(tag, "onCreateFailure() called with: error = [" + error + "]");
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(tag, "onSetFailure() called with: error = [" + error + "]");
    }
}
