package com.brilenia.videochat.RandomVideoCall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brilenia.videochat.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.List;

/**
 * One page of the random call screen: one call with one matched partner through
 * SignallingClient. The first page starts by itself; later pages start when swiped in, and the
 * page swiped away ends its call and asks the server for the next partner.
 */
public class FragmentCalling extends Fragment implements SignallingClient.SignalingInterface {
    static String remoteUserId;
    private CallingFragmentListener listener;
    private SignallingClient signallingClient;
    private PeerConnection localPeer;
    private SurfaceViewRenderer localVideoView, remoteVideoView;
    private TextView callStatus;
    private boolean started, released;

    public void setListener(CallingFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calling, container, false);
        localVideoView = view.findViewById(R.id.local_video_view);
        remoteVideoView = view.findViewById(R.id.remote_video_view);
        callStatus = view.findViewById(R.id.callStatus);
        localVideoView.init(listener.getEGLBase().getEglBaseContext(), null);
        remoteVideoView.init(listener.getEGLBase().getEglBaseContext(), null);
        localVideoView.setMirror(true);
        view.findViewById(R.id.btnFlip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.flipCamera();
            }
        });
        if (getArguments().getBoolean("isFirst")) {
            startSession();
        }
        return view;
    }

    public void startSession() {
        if (started) {
            return;
        }
        started = true;
        VideoTrack videoTrack = listener.getConnectionFactory().createVideoTrack("100", listener.getVideoSource());
        videoTrack.addSink(localVideoView);
        MediaStream localStream = listener.getConnectionFactory().createLocalMediaStream("102");
        localStream.addTrack(videoTrack);
        localStream.addTrack(listener.getConnectionFactory().createAudioTrack("101", listener.getAudioSource()));
        localPeer = listener.getConnectionFactory().createPeerConnection(new PeerConnection.RTCConfiguration(listener.getIceServers()), new CustomPeerConnectionObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                signallingClient.emitIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                final VideoTrack remoteTrack = mediaStream.videoTracks.get(0);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        remoteTrack.addSink(remoteVideoView);
                        callStatus.setText("Connected");
                    }
                });
            }
        });
        localPeer.addStream(localStream);
        callStatus.setText("Searching...");
        signallingClient = new SignallingClient(getArguments().getString("userName"), getArguments().getString("userGnder"));
        signallingClient.init(this);
    }

    public void release() {
        if (released || !started) {
            return;
        }
        released = true;
        localPeer.close();
        signallingClient.findNext();
    }

    private void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onNewPeerJoined() {
        if (released) {
            return;
        }
        localPeer.createOffer(new CustomSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                signallingClient.emitMessage(sessionDescription);
            }
        }, new MediaConstraints());
    }

    @Override
    public void onOfferReceived(JSONObject data) {
        if (released) {
            return;
        }
        try {
            localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.OFFER, data.getString("sdp")));
            localPeer.createAnswer(new CustomSdpObserver("localCreateAns") {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    localPeer.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                    signallingClient.emitMessage(sessionDescription);
                }
            }, new MediaConstraints());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnswerReceived(JSONObject data) {
        if (released) {
            return;
        }
        try {
            localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.ANSWER, data.getString("sdp")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidateReceived(JSONObject data) {
        if (released) {
            return;
        }
        try {
            localPeer.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPeerDisconnected() {
        if (released) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                callStatus.setText("Call Ended");
            }
        });
    }

    @Override
    public void setRemoteUser(String remoteUser) {
        if (!released) {
            listener.setRemoteUserName(remoteUser);
        }
    }

    @Override
    public String getLastConnectedUser() {
        return listener.getLastRemoteUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localVideoView.release();
        remoteVideoView.release();
    }

    public interface CallingFragmentListener {
        PeerConnectionFactory getConnectionFactory();

        EglBase getEGLBase();

        List<PeerConnection.IceServer> getIceServers();

        VideoSource getVideoSource();

        AudioSource getAudioSource();

        void setRemoteUserName(String userName);

        void flipCamera();

        String getLastRemoteUser();
    }
}
