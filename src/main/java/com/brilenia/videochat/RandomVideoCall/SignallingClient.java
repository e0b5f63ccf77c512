/*
 * Carries the matchmaking and WebRTC signalling of one calling page over the app-wide socket. init
 * stores the callback, installs a default TLS context, asks the server for a call channel and
 * rebinds the four incoming event handlers, which pass matches, SDP offers and answers, ICE
 * candidates and hang-ups on to the SignalingInterface. Outgoing SDP and candidates share the
 * "videomessage" event and differ by their "type" field; findNext asks for another partner and
 * close shuts the shared socket.
 */
package com.brilenia.videochat.RandomVideoCall;

import android.util.Log;

import com.brilenia.videochat.Helper.mApp;

import io.socket.client.IO;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

class SignallingClient {

    private String roomName = null;
    private SignalingInterface callback;
    private String userName, userGnder;

    /**
     * The name and gender are sent with each channel request and the name with each findnext.
     */
    public SignallingClient(String userName, String userGnder) {
        this.userName = userName;
        this.userGnder = userGnder;
    }

    public void init(SignalingInterface signalingInterface){
        Log.d("SignallingClient", "init() called");
        // Must be set before createCallChannel, which reads the last connected user through it.
        this.callback = signalingInterface;

        try {
            SSLContext mySSLContext = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates are verified by the platform
            mySSLContext.init(null, null, null);

            IO.setDefaultSSLContext(mySSLContext);

            createCallChannel();
            // Only the newest page handles these events: the listeners of closed pages go first.
            mApp.socket.off("nouser").off("videocallstart").off("videomessage").off("videocallend");
            mApp.socket.on("nouser",args -> {
                Log.d("SignallingClient", "No user inside");
                // An empty remote user tells the page no partner was found.
                this.callback.setRemoteUser("");
            }).on("videocallstart", args -> {
                JSONObject data = (JSONObject) args[0];
                try {
                    // Only the side the server marks as creator starts the call through
                    // onNewPeerJoined; the other side waits for its offer.
                    boolean isCreator = (boolean) data.get("iscreator");
                    FragmentCalling.remoteUserId = (String) data.get("username");
                    this.callback.setRemoteUser(FragmentCalling.remoteUserId );

                    if (isCreator) {
                        //Initializing call first user created from here
                        callback.onNewPeerJoined();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }).on("videomessage", args -> {
                try {
                    JSONObject message = (JSONObject) args[0];

                    Log.d("SignallingClient", "Json Received :: " + message.toString());

                    // Types are compared ignoring case, and messages of any other type are dropped
                    // without effect.
                    String messageType = message.getString("type");
                    if (messageType.equalsIgnoreCase("offer")) {
                        //Offer received from the other user
                        this.callback.onOfferReceived(message);
                    } else if (messageType.equalsIgnoreCase("answer")) {
                        //Answer received from the other user after setting offer
                        this.callback.onAnswerReceived(message);
                    } else if (messageType.equalsIgnoreCase("candidate")) {
                        //Ice Candidate set
                        this.callback.onIceCandidateReceived(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }).on("videocallend", args -> {
                //When other user disconnects
                this.callback.onPeerDisconnected();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCallChannel() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("username",userName);
            obj.put("gender",userGnder);
            obj.put("lastConnectedUser", this.callback.getLastConnectedUser());
            mApp.socket.emit("createvideocallchannel",obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitMessage(SessionDescription message) {
        try {
            Log.d("SignallingClient", "emitMessage() called with: message = [" + message + "]");
            JSONObject obj = new JSONObject();
            // canonicalForm gives "offer" or "answer", the same strings the videomessage handler
            // dispatches on at the receiving side.
            obj.put("type",message.type.canonicalForm());
            obj.put("sdp",message.description);
            Log.d("emitMessage",obj.toString());
            mApp.socket.emit("videomessage",obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject obj = new JSONObject();
            // The fixed type "candidate" routes this to onIceCandidateReceived on the other side,
            // with label, id and candidate carrying the m-line index, mid and SDP line.
            obj.put("type","candidate");
            obj.put("label",iceCandidate.sdpMLineIndex);
            obj.put("id",iceCandidate.sdpMid);
            obj.put("candidate",iceCandidate.sdp);

            mApp.socket.emit("videomessage",obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for another partner for this user name.
     */
    public void findNext(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("username", userName);

            mApp.socket.emit("findnext", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects and closes the socket shared by the whole app; ScreenMatching.onResume
     * reconnects it when the screen returns.
     */
    public void close() {
        mApp.socket.emit("bye", roomName);
        mApp.socket.disconnect();
        mApp.socket.close();
    }

    /**
     * Implemented by the calling page; every method except getLastConnectedUser is called from a
     * socket event handler set up in init.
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
