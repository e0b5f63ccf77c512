package com.brilenia.videochat.OnetoOne;

import android.util.Log;

import com.brilenia.videochat.Helper.mApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * One-to-one call signalling over the shared mApp.socket: offers, answers and candidates go to
 * the friend as "videostream" (the call screen listens for them itself). The answering side's
 * init starts the call, since the caller is already waiting.
 */
class PersonSignallingClient {

    private SignalingInterface callback;
    private String profileid, friendid;

    public PersonSignallingClient(String profileid, String friendid, SignalingInterface signalingInterface) {
        this.profileid = profileid;
        this.friendid = friendid;
        this.callback = signalingInterface;
    }

    public void init(SignalingInterface signalingInterface) {
        Log.d("PersonSignallingClient", "init() called");
        this.callback = signalingInterface;
        callback.onNewPeerJoined();
    }

    private void emit(JSONObject obj) throws JSONException {
        obj.put("callerprofileid", profileid);
        obj.put("callrecieverprofileid", friendid);
        mApp.socket.emit("videostream", obj);
    }

    public void emitMessage(SessionDescription message) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", message.type.canonicalForm());
            obj.put("sdp", message.description);
            emit(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "candidate");
            obj.put("label", iceCandidate.sdpMLineIndex);
            obj.put("id", iceCandidate.sdpMid);
            obj.put("candidate", iceCandidate.sdp);
            emit(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the call for both sides; the shared socket stays connected for incoming calls.
     */
    public void close() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("callerprofileid", profileid);
            obj.put("callrecieverprofileid", friendid);
            mApp.socket.emit("bye", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the call screen.
     */
    interface SignalingInterface {
        void onNewPeerJoined();
        void onAnswerReceived(JSONObject data);
        void onOfferReceived(JSONObject data);
        void onPeerDisconnected();
        void setRemoteUser(String remoteUser);
        void onIceCandidateReceived(JSONObject data);
        String getLastConnectedUser();
    }
}
