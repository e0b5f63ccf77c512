package com.brilenia.videochat.RandomVideoCall;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Logs each peer connection event under its tag; subclasses act on the ones they need.
 */
public class CustomPeerConnectionObserver implements PeerConnection.Observer {
    private final String tag;

    public CustomPeerConnectionObserver(String logTag) {
        tag = "CustomPCObserver " + logTag;
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange() called with: iceConnectionState = [" + iceConnectionState + "]");
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate.sdp + "]");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream() called with: mediaStream = [" + mediaStream.videoTracks.size() + " video tracks]");
    }
}
