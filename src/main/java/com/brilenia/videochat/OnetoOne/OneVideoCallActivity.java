/*
 * Runs a one-to-one WebRTC video call between the signed-in profile and a friend, whose ids come
 * from the launching intent, and adds in-call chat, stickers, gifts, stars, friend requests and
 * reports on top of it. onCreate builds the WebRTC factory, the camera and microphone sources, the
 * audio routing and a single PeerConnection. It then either emits a call request over the app's
 * Socket.IO connection (caller) or calls the signalling client's init (receiver). Offers, answers
 * and ICE candidates arrive on the "videostream" socket event and are fed into the PeerConnection,
 * while local descriptions and candidates go out through PersonSignallingClient. When the remote
 * stream arrives, the layout switches to the in-call view, the duration label starts counting and
 * chat room setup begins; REST calls share one AsyncHttpClient, and hangup releases the WebRTC
 * objects before the activity finishes.
 */
package com.brilenia.videochat.OnetoOne;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Activity.ShopActivity;
import com.brilenia.videochat.Apdater.SliderAdpater;
import com.brilenia.videochat.ApiResponse.ResponseAcceptRequest;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.ApiResponse.ResponseCoinCategory;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.ApiResponse.ResponseStar;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.Modal.MessageModal;
import com.brilenia.videochat.Modal.StickerModal;
import com.brilenia.videochat.R;
import com.brilenia.videochat.RandomVideoCall.CustomPeerConnectionObserver;
import com.brilenia.videochat.RandomVideoCall.CustomSdpObserver;
import com.brilenia.videochat.RandomVideoCall.ScreenMatching;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.grobas.view.PolygonImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Acts as the SignalingInterface, so the signalling client reports joined peers, offers, answers,
 * candidates and disconnects back here. Most state lives in fields shared between onCreate, the
 * socket listeners, the WebRTC observers and the two inner adapters, so the order in which
 * onCreate fills them matters.
 */
public class OneVideoCallActivity extends AppCompatActivity  implements PersonSignallingClient.SignalingInterface {
    private static final String TAG = "MainActivity";

    private VideoSource videoSource;
    private AudioSource audioSource;
    private VideoCapturer videoCapturer;
    /**
     * Holds video track "100" and audio track "101", built in startSession; it is added to
     * localPeer and set to null by hangup.
     */
    private MediaStream localMediaStream;
    /**
     * The only PeerConnection for the call, created in createPeerConnection. Every SDP and ICE
     * handler below calls it directly, so those handlers assume startSession has already run.
     */
    private PeerConnection localPeer;

    /**
     * EGL context created in initRTC. The renderers and both codec factories are built from it,
     * which is why hangup releases it only after everything that uses it.
     */
    private EglBase rootEglBase;
    private SurfaceViewRenderer localVideoView;
    private SurfaceViewRenderer remoteVideoView;

    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Filled by setIceServers before startSession, because createPeerConnection copies this list
     * into its RTCConfiguration when the connection is made.
     */
    private List<PeerConnection.IceServer> peerIceServers;
    private AppRTCAudioManager audioManager;

    private TextView mCallDuration;
    /**
     * Created in onStart and cancelled in onStop; it drives UpdateCallDurationTask every 500 ms.
     */
    private Timer mTimer;
    private UpdateCallDurationTask mDurationTask;
    /**
     * Each listener is kept in a field at registration so onDestroy can pass the same instance to
     * socket.off and remove only this activity's handlers from the shared socket.
     */
    private Emitter.Listener rejectListener, offlineListener, streamListener, endListener, chatRoomListener, chatMessageListener;

    LinearLayout aftercall,fotter,menuLayout;
    TextView ringing,nickName,location;
    PolygonImageView profileImage;
    ImageView btnSend,btnSwitchCamera,btnReportUser,btnSendRequest,callbeforcut,chatModual,sendGifts,sendStar, endCallBtn,volumControls;
    EditText messageTextBox;
    RecyclerView messageList,stickerAdpater;
    /**
     * Chat items shown in messageList. Every CallIngFragmentChatBox is built over this same list
     * reference, so adding here and rebuilding the adapter is how new messages appear.
     */
    public List<MessageModal> MessageList = new ArrayList<>();
    CallIngFragmentChatBox chatBoxAdapter;
    Dialog dialog;

    Intent intent;
    /**
     * Only one request at a time: every request method cancels this context's pending requests on
     * it and then replaces it, so starting a new request drops any request from this activity that
     * is still pending.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Fallback avatars for a profile without pictures; getDetails uses only index 1 of this array
     * and of femalArray.
     */
    public int[] manArray = {
            R.drawable.ic_male1,
            R.drawable.ic_male2,
            R.drawable.ic_male3,
            R.drawable.ic_male4,
            R.drawable.ic_male5
    };
    public int[] femalArray = {
            R.drawable.ic_female1,
            R.drawable.ic_female2,
            R.drawable.ic_female3,
            R.drawable.ic_female4,
            R.drawable.ic_female5};

    /**
     * Reason picked in the report dialog, 1 to 4. It is not reset when the dialog is reopened, and
     * while it is 0 the Submit button sends nothing.
     */
    int reasonNo = 0;
    /**
     * When true, onBackPressed resets the chat and sticker panels even if neither of them is
     * visible.
     */
    boolean manageBackpress = false;

    /**
     * Backing list for the sticker or gift grid. getAllCoinCategory only appends to it, so each
     * caller clears it first; otherwise the grid would show entries twice.
     */
    ArrayList<StickerModal> stickerModals = new ArrayList<StickerModal>();
    int check = 1;
    RelativeLayout starlayout,chat_edit,beforeCall;
    LottieAnimationView lotty;
    LinearLayout sendSticker,sendGift,stickerLayout;
    /**
     * Chat room id parsed from the "chatconnected" event. It stays null until that event arrives
     * and is sent with every chat message, sticker and gift.
     */
    String roomid;

    TextView callerreciveName;
    CircleImageView callReciveProfile;

    /**
     * Picks a camera in two passes: first any front-facing device, then any other device,
     * returning the first capturer that is not null. With devices [back "0", front "1"] the first
     * pass returns the capturer for "1"; with only "0" the second pass returns it; with no devices
     * the result is null.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d("createCameraCapturer", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                // createCapturer may return null for a device, so the loop moves on to the next
                // name rather than giving up.
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("createCameraCapturer", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Null means no device gave a capturer, which initMediaSource treats as a failure to start
        // media.
        return null;
    }

    /**
     * Created in onCreate after the PeerConnection exists. The PeerConnection observer reads this
     * field only when a candidate fires, and hangup closes it and sets it to null.
     */
    private PersonSignallingClient personSignallingClient = null;
    private String userName ="";
    private String friendName = "";

    /**
     * Always returns null; nothing here tracks a previous peer.
     */
    @Override
    public String getLastConnectedUser() {
        return null;
    }

    /**
     * Lets the signalling client set the peer name; onCreate later overwrites friendName from the
     * intent in any case.
     */
    @Override
    public void setRemoteUser(String remoteUser) {
        friendName = remoteUser;
    }

    /**
     * Guards startPreview so the local preview track is attached at most once until hangup clears
     * the flag.
     */
    private boolean cameraAttached = false;

    /**
     * Setup order matters here: views and the profile fetch first, then the WebRTC factory, the
     * media sources, the preview, the ICE servers, the PeerConnection and the signalling client,
     * and finally the caller or receiver path and the socket and button listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the call window out of screenshots and out of screens on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_single_videocall);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "OneToOneVideoCall", null /* class override */);

        // The intent must be stored before getDetails, which reads the "friendid" extra from it.
        intent = getIntent();
        // findViews must run before getDetails, because the profile response handler writes into
        // nickName, location and the two image views.
        findViews();
        getDetails();

        localVideoView = findViewById(R.id.local_gl_surface_view);
        remoteVideoView = findViewById(R.id.remote_gl_surface_view);
        mCallDuration = findViewById(R.id.callDuration);

        // initRTC creates peerConnectionFactory and rootEglBase; initMediaSource and startSession
        // both call into the factory, so this step has to come first.
        initRTC();

        // MediaSource Intialization and call runOnUI thread
        if (!initMediaSource()) {
            Toast.makeText(this, "Can't initiate media source (Camera/Mic)", Toast.LENGTH_LONG).show();
            return;
        }
        // onCreate already runs on the main thread, so runOnUiThread runs startPreview at once.
        // Since initMediaSource already started the camera, startPreview only adds a preview track
        // to the local view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });

        // The list must exist and be filled before startSession, because startSession creates the
        // PeerConnection from it.
        peerIceServers = new ArrayList<PeerConnection.IceServer>();
        setIceServers();
        startSession();

        // Built from the "profileid" and "friendid" extras. It is only used later, by doCall,
        // doAnswer and the ICE callback, so creating it after the PeerConnection is enough.
        personSignallingClient = new PersonSignallingClient(
                intent.getStringExtra("profileid"),
                intent.getStringExtra("friendid"),
                this);

        // Both getters return fields set in initRTC, so these checks only stop setup if initRTC
        // left them null.
        peerConnectionFactory =getConnectionFactory();
        if (peerConnectionFactory == null) {
            Log.d("MainActivity", "peerConnectionFactory is null");
            return;
        }

        rootEglBase = getEGLBase();
        if (rootEglBase == null) {
            Log.d("MainActivity", "rootEglBase is null");
            return;
        }
        // Renderers can only be initialised once rootEglBase exists, which the check above
        // ensures.
        initVideoViews();

        // getIceServers returns the same list setIceServers filled, so the PeerConnection already
        // built is not affected.
        peerIceServers = getIceServers();
        userName = intent.getStringExtra("profileid");
        friendName = intent.getStringExtra("friendid");

        Log.e("msglog","Username : " +userName);
        Log.e("msglog","Friendname : " +friendName);

        // The "type" extra must be present. Only the exact string "caller" sends a call request;
        // any other value takes the receiver path and starts the signalling client.
        if(intent.getStringExtra("type").equals("caller")){
            JSONObject obj = new JSONObject();
            try {
                obj.put("callerprofileid",intent.getStringExtra("profileid"));
                obj.put("callrecieverprofileid",intent.getStringExtra("friendid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the request is sent here; the offer is made later in doCall, when the
            // signalling client reports a joined peer.
            mApp.socket.emit("requestforvideocall",obj);
        }else {
            personSignallingClient.init(this);
        }

        // Socket callbacks arrive off the main thread, so the dialog is built inside
        // runOnUiThread.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Dialog dialog = new Dialog(OneVideoCallActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The dialog cannot be cancelled, so its close button, which finishes the
                        // activity, is the only way out.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);

                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        // An exception thrown by show is caught and logged instead of escaping the
                        // listener.
                        try{
                            dialog.show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Same flow as the rejection dialog, but with the offline layout; closing it also finishes
        // the activity.
        mApp.socket.on("videofriendoffline", offlineListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Dialog dialog = new Dialog(OneVideoCallActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_useroflline);

                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        try{
                            dialog.show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Routes incoming signalling payloads by their "type" field. The offer handler moves to
        // the main thread itself; the answer and candidate handlers call localPeer from the socket
        // thread.
        mApp.socket.on("videostream", streamListener = args -> {
            Log.e("Data",String.valueOf(args));
            try {
                JSONObject data = (JSONObject) args[0];
                Log.d("SignallingClient", "Json Received :: "+ data.toString());
                String type = data.getString("type");
                // Matching ignores case, so "OFFER" and "offer" both reach onOfferReceived; any
                // other type is logged and dropped.
                if (type.equalsIgnoreCase("offer")) {
                    onOfferReceived(data);
                } else if (type.equalsIgnoreCase("answer")) {
                    onAnswerReceived(data);
                } else if (type.equalsIgnoreCase("candidate")) {
                    onIceCandidateReceived(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFriendRequest();
            }
        });

        // Each tap builds a new report dialog and stores it in the dialog field, which
        // reportUserApi dismisses when its request completes.
        btnReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(OneVideoCallActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_report);

                final ImageView btnClose = dialog.findViewById(R.id.btnClose);
                final LinearLayout reason1 = dialog.findViewById(R.id.reason1);
                final LinearLayout reason2 = dialog.findViewById(R.id.reason2);
                final LinearLayout reason3 = dialog.findViewById(R.id.reason3);
                final LinearLayout reason4 = dialog.findViewById(R.id.reason4);

                final ImageView reasonSelect1 = dialog.findViewById(R.id.reasonSelect1);
                final ImageView reasonSelect2 = dialog.findViewById(R.id.reasonSelect2);
                final ImageView reasonSelect3 = dialog.findViewById(R.id.reasonSelect3);
                final ImageView reasonSelect4 = dialog.findViewById(R.id.reasonSelect4);

                ImageView btnSubmit = dialog.findViewById(R.id.btnSubmit);

                // Each reason row stores its number in reasonNo and shows only its own check mark,
                // so exactly one mark is visible after any tap.
                reason1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 1;
                        reasonSelect1.setVisibility(View.VISIBLE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 2;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.VISIBLE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 3;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.VISIBLE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 4;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.VISIBLE);
                    }
                });

                // Maps reasonNo 1 to 4 to the reason text sent to the server; with 0 nothing is
                // sent and the dialog stays open.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(reasonNo == 1){
                            reportUserApi("Fake Gender");
                        }else if(reasonNo == 2){
                            reportUserApi("Pornography");
                        }else if(reasonNo == 3){
                            reportUserApi("Cheat");
                        }else if(reasonNo == 4){
                            reportUserApi("Others");
                        }
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // switch camera
        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            // Toggles the capturer between cameras through flipCamera; this only works while
            // videoCapturer still exists, that is, before hangup.
            public void onClick(View v) {
                flipCamera();
            }
        });

        // send message
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payload carries the receiver, the sender's stored ProfileId, the text,
                // roomid and type "msg"; roomid is null until "chatconnected" has been received.
                JSONObject chatobj = new JSONObject();
                try {
                    chatobj.put("chatrecieverprofileid",intent.getStringExtra("friendid"));
                    chatobj.put("chatprofileid", Preference.getInt(OneVideoCallActivity.this, "ProfileId"));
                    chatobj.put("chatmessage",messageTextBox.getText().toString());
                    chatobj.put("chatroomid",roomid);
                    chatobj.put("type","msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A local copy is added so the sender sees the message at once. It gets the
                // current unix time, an empty fifth field and type "msg", and the adapter later
                // shows it on the sender side because its first field equals the stored ProfileId.
                MessageModal chatModel = new MessageModal(
                        ""+ Preference.getInt(OneVideoCallActivity.this, "ProfileId"),
                        intent.getStringExtra("friendid"),
                        roomid,
                        messageTextBox.getText().toString(),
                        "",
                        Comman.getUnixTimeStemp(),"msg");
                MessageList.add(chatModel);
                // A new adapter is made over the same MessageList each time, and setting it on the
                // main thread redraws the whole list.
                chatBoxAdapter = new CallIngFragmentChatBox(MessageList, OneVideoCallActivity.this);
                chatBoxAdapter.notifyDataSetChanged();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageList.setAdapter(chatBoxAdapter);
                        // Scrolls to the last index; with 3 messages that is position 2.
                        messageList.scrollToPosition(MessageList.size() - 1);
                    }
                });

                // The text is read for the payload and the local copy before the box is cleared;
                // an empty box still sends an empty message.
                mApp.socket.emit("chatmessages",chatobj);
                messageTextBox.setText(null);
            }
        });

        // send sticker
        sendSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old entries, shows the grid right away and fills it when the category
                // request returns.
                stickerModals.clear();
                stickerAdpater.setVisibility(View.VISIBLE);
                getAllCoinCategory("sticker");
            }
        });

        // send star
        sendStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendStarRequest();
            }
        });

        // send gift
        sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerModals.clear();
                stickerAdpater.setVisibility(View.VISIBLE);
                getAllCoinCategory("gift");
            }
        });

        // switch between chat & sticker menu
        chatModual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the text input and hides both the action menu and the sticker panel.
                chat_edit.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
            }
        });


        // switch between chat & sticker menu
        sendGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: an open sticker panel goes back to the menu, and a closed one
                // is refilled with gifts and opened.
                if(stickerLayout.getVisibility() == View.VISIBLE){
                    stickerLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    chat_edit.setVisibility(View.GONE);
                }else{
                    stickerModals.clear();
                    getAllCoinCategory("gift");
                    stickerLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    chat_edit.setVisibility(View.GONE);
                }
            }
        });

        // end call
        endCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // video call end
                JSONObject obj = new JSONObject();
                // Tells the peer over the socket that the call ended, then releases local media
                // and closes the screen.
                try {
                    obj.put("callerprofileid",intent.getStringExtra("profileid"));
                    obj.put("callrecieverprofileid",intent.getStringExtra("friendid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mApp.socket.emit("endvideocall",obj);
                hangup();
                finish();
            }
        });

        callbeforcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reject the call before it is answered
                JSONObject obj = new JSONObject();
                // Rejects before the call is answered and finishes without calling hangup.
                try {
                    obj.put("callerprofileid",intent.getStringExtra("profileid"));
                    obj.put("callrecieverprofileid",intent.getStringExtra("friendid"));
                    mApp.socket.emit("rejectvideocall",obj);
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        });

        volumControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raises the music stream by one step and then lowers it by one, so the level
                // normally ends where it began; at the maximum the raise does nothing and the net
                // change is one step down.
                AudioManager audioManager =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
            }
        });

        // A remote end of the call runs the same teardown as a local one, through
        // onPeerDisconnected.
        mApp.socket.on("endvideocall", endListener = args -> {
            // video call end
            onPeerDisconnected();
        });
    }

    /**
     * Initialize Views
     */
    private void findViews(){
        // Binds every view field used by the listeners and by getDetails; these must be set before
        // any of them run.
        beforeCall = findViewById(R.id.beforeCall);
        aftercall = findViewById(R.id.aftercall);
        fotter = findViewById(R.id.fotter);
        ringing = findViewById(R.id.ringing);
        profileImage = findViewById(R.id.profileImage);
        nickName = findViewById(R.id.nickName);
        location = findViewById(R.id.location);
        endCallBtn = findViewById(R.id.end_call);
        btnSendRequest = findViewById(R.id.btnSendRequest);
        btnReportUser = findViewById(R.id.btnReportUser);
        btnSwitchCamera = findViewById(R.id.btnSwitchCamera);
        callbeforcut = findViewById(R.id.callbeforcut);
        btnSend = findViewById(R.id.btnSend);
        messageList = findViewById(R.id.messageList);
        messageTextBox = findViewById(R.id.messageTextBox);
        chat_edit = findViewById(R.id.chat_edit);
        sendSticker = findViewById(R.id.sendSticker);
        sendGift = findViewById(R.id.sendGift);
        stickerAdpater = findViewById(R.id.stickerAdpater);
        sendGifts = findViewById(R.id.sendGifts);
        stickerLayout = findViewById(R.id.stickerLayout);
        sendStar = findViewById(R.id.sendStar);
        starlayout = findViewById(R.id.starlayout);
        lotty = findViewById(R.id.lotty);
        volumControls = findViewById(R.id.volumControls);
        menuLayout = findViewById(R.id.menuLayout);
        chatModual = findViewById(R.id.chatModual);
        callerreciveName = findViewById(R.id.callerreciveName);
        callReciveProfile = findViewById(R.id.callReciveProfile);

        // Vertical list with the default animator for chat items.
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Signalling callback: once the other side joins, this device makes the offer.
     */
    @Override
    public void onNewPeerJoined() {
        try{
            showToast("Remote Peer Joined");
            doCall();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onOfferReceived(final JSONObject data) {
        try{
            showToast("Received Offer");
            // The remote offer is applied on the main thread, and doAnswer is called right after
            // it, inside the same block.
            runOnUiThread(() -> {
                try {
                    localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                            new  SessionDescription(SessionDescription.Type.OFFER, data.getString("sdp")));
                    doAnswer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAnswerReceived(JSONObject data) {
        try{
            showToast("Received Answer");

            // Set Remote Description
                try {
                    // The SDP type comes from the payload's "type" field in lower case, so
                    // "ANSWER" becomes "answer" and maps to Type.ANSWER.
                    localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                            new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase())
                                    ,data.getString("sdp")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onIceCandidateReceived(JSONObject data) {
        try {
            // Expects "id" as the media stream id, "label" as the m-line index and "candidate" as
            // the candidate line; a missing key throws JSONException, which is only logged.
            localPeer.addIceCandidate(new IceCandidate(data.getString("id"),data.getInt("label"),data.getString("candidate")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPeerDisconnected() {
        // Can be reached from the socket thread through the "endvideocall" listener as well as
        // through the signalling client.
        try{
            hangup();
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the offer constraints: receive audio and video, plus the noise-suppression and
     * echo-cancellation flags.
     */
    private void doCall() {
        try{
            MediaConstraints sdpMediaConstraints = new MediaConstraints();

            sdpMediaConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            sdpMediaConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            sdpMediaConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
            sdpMediaConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));

            localPeer.createOffer(new CustomSdpObserver("localCreateOffer") {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    // we have the local offer; set it as local description and send it to the remote peer
                    super.onCreateSuccess(sessionDescription);
                    // The offer becomes the local description first and is then sent through the
                    // signalling client; ICE candidates start only after a local description is
                    // set.
                    localPeer.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                    Log.d("onCreateSuccess", "SignallingClient emit ");
                    personSignallingClient.emitMessage(sessionDescription);
                }
            }, sdpMediaConstraints);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void doAnswer() {
        try{
            // Creates the answer with empty constraints, makes it the local description and sends
            // it, just as doCall does with the offer.
            localPeer.createAnswer(new CustomSdpObserver("localCreateAns") {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    localPeer.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                    personSignallingClient.emitMessage(sessionDescription);
                }
            }, new MediaConstraints());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the camera capturer, starts capturing and creates the video and audio sources.
     *
     * @return false if the camera capturer or the audio source could not be created
     */

    private boolean initMediaSource() {
        // false passed to the enumerator selects byte-buffer frames rather than texture frames.
        // The camera starts capturing here at the ScreenMatching preview size and frame rate.
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        if (videoCapturer == null) {
            Log.d("MainActivity", "Camera capturer is null");
            return false;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        videoCapturer.startCapture(ScreenMatching.PREVIEW_WIDTH, ScreenMatching.PREVIEW_HEIGHT, ScreenMatching.PREVIEW_FPS);

        // Audio uses default constraints; a null source fails setup in the same way a missing
        // camera does.
        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());

        if (audioSource == null) {
            Log.d("MainActivity", "Audio capturer is null");
            return false;
        }
        return true;
    }

    /**
     * Adds one STUN entry and one TURN entry with a username and password. If an exception occurs
     * it is logged, and the list keeps whatever was added before it.
     */
    private void setIceServers() {
        try{
            PeerConnection.IceServer stunServer = new PeerConnection.IceServer(
                    "stun:203.0.113.10:3478");
            peerIceServers.add(stunServer);

            PeerConnection.IceServer turnServer = new PeerConnection.IceServer(
                    "turn:203.0.113.10:3478",
                    "TURN_USERNAME","TURN_PASSWORD");
            peerIceServers.add(turnServer);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initVideoViews() {
        // Both renderers share the root EGL context, which must already exist.
        localVideoView.init(rootEglBase.getEglBaseContext(), null);
        remoteVideoView.init(rootEglBase.getEglBaseContext(), null);
        localVideoView.setMirror(true);
        remoteVideoView.setMirror(true);
        // Puts the local surface above the remote one, so the small preview stays visible once
        // updateVideoViews shrinks it.
        localVideoView.setZOrderMediaOverlay(true);
    }

    /**
     * Start Audio Management
     */
    public void startSession() {
        // Starts audio routing, builds the local stream from the sources made in initMediaSource
        // and creates the PeerConnection. getVideoSource and getAudioSource must therefore not be
        // null when this runs.
        audioManager = AppRTCAudioManager.create(this);

        // Store existing audio settings and change audio mode to
        // MODE_IN_COMMUNICATION for best possible VoIP performance.
        Log.d("LOG_TAG", "Starting the audio manager...");
        // The callback only logs, through onAudioManagerDevicesChanged, each time the set of audio
        // devices changes.
        audioManager.start((audioDevice, availableAudioDevices) -> {
            // This method will be called each time the number of available audio
            // devices has changed.
            onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
        });

        // Track ids "100" and "101" and stream id "102" are local labels; the same video id is
        // reused by the preview track in startPreview.
        VideoTrack videoTrack = peerConnectionFactory.createVideoTrack("100", getVideoSource());
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack("101", getAudioSource());
        localMediaStream = peerConnectionFactory.createLocalMediaStream("102");
        localMediaStream.addTrack(videoTrack);
        localMediaStream.addTrack(audioTrack);

        // Creating the PeerConnection
        createPeerConnection();

        // After the PeerConnection exists, the audio manager is stopped and a fresh one is created
        // and started with the same device callback.
        audioManager.stop();
        audioManager = AppRTCAudioManager.create(this);
        // Store existing audio settings and change audio mode to
        // MODE_IN_COMMUNICATION for best possible VoIP performance.
        Log.d("LOG_TAG", "Starting the audio manager...");
        audioManager.start((audioDevice, availableAudioDevices) -> {
            // This method will be called each time the number of available audio
            // devices has changed.
            onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
        });

        // disable the WebRTC-based echo canceler and noise suppressor
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
        // Together with the line above, these calls turn off WebRTC's own software echo canceller
        // and noise suppressor, so the platform effects are used where available, and set the
        // default sample rate to 44100 Hz.
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
        WebRtcAudioUtils.setDefaultSampleRateHz(44100);
    }

    /**
     * Logs changes of the available audio devices
     * @param audioDevice
     * @param availableAudioDevices
     */
    private void onAudioManagerDevicesChanged(final AppRTCAudioManager.AudioDevice audioDevice, final Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
        // Logs the chosen device and the available set; audio routing itself is left to
        // AppRTCAudioManager.
        Log.d("LOG_TAG", "onAudioManagerDevicesChanged: " + availableAudioDevices + ", " + "selected: " + audioDevice);
    }

    /**
     * Method Create Peer Connection when initiating Session & Also on Receiver Session Start
     */
    private void createPeerConnection() {
        // TCP candidates are disabled, all media is bundled on one transport with RTCP muxed,
        // gathering continues after the first pass and certificates use ECDSA keys.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(peerIceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        //create peer connection
        localPeer = peerConnectionFactory.createPeerConnection(rtcConfig, new CustomPeerConnectionObserver("localPeerCreation") {
            // Every locally gathered candidate is sent at once through the signalling client,
            // which must exist by the time gathering starts.
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                // Send Ice Candidate to the Remote Peer
                personSignallingClient.emitIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                showToast("Received Remote stream");
                super.onAddStream(mediaStream);
                // The remote stream triggers the in-call layout, the timer and chat setup in
                // gotRemoteStream.
                gotRemoteStream(mediaStream);
            }
        });

        // The local stream can only be added once localPeer has been assigned above, so this call
        // must stay after the connection is created.
        addStreamToLocalPeer();
    }

    /**
     * Adding the stream to the localpeer
     */
    private void addStreamToLocalPeer() {
        //adding local stream to localPeer
        localPeer.addStream(localMediaStream);
    }

    /**
     * This method is called when the local user receives Remote Stream
     *
     * @param stream
     */
    private void gotRemoteStream(MediaStream stream) {
        // Uses the first video track of the stream; a stream without video throws on get(0), and
        // the exception is only logged, so the layout does not switch.
        try{
            //we have remote video stream. add to the renderer.
            final VideoTrack videoTrack = stream.videoTracks.get(0);
            // All UI changes and the renderer hookup run on the main thread, because onAddStream
            // fires on a WebRTC thread.
            runOnUiThread(() -> {
                try {
                    aftercall.setVisibility(View.VISIBLE);
                    fotter.setVisibility(View.VISIBLE);
                    beforeCall.setVisibility(View.GONE);
                    // Setting mCallStart above zero is what lets updateCallDuration start writing
                    // the label.
                    mCallStart = System.currentTimeMillis();
                    endCallBtn.setVisibility(View.VISIBLE);
                    // Chat room setup begins only after media is flowing, so roomid stays null
                    // until then.
                    socketConnection();
                    videoTrack.addSink(remoteVideoView);
                    updateVideoViews(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After call establishment change the layout - fullscreen remote stream and small local
     *
     * @param remoteVisible Default is false because at starting only local will visible
     */
    private void updateVideoViews(final boolean remoteVisible) {
        // true shrinks the local view to a corner preview and shows the remote view; false makes
        // the local view fill the screen and hides the remote one.
        try{
            runOnUiThread(() -> {
                try{
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localVideoView.getLayoutParams();
                    if (!remoteVisible) {
                        // New MATCH_PARENT params replace the old ones, so the margins and gravity
                        // of the corner layout are dropped.
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        remoteVideoView.setVisibility(View.GONE);
                    } else {
                        params.width = dpToPx(100);
                        // Height is width times the fixed factor, cast down: with xdpi 320,
                        // dpToPx(100) gives 200 px and the height becomes 284 px.
                        params.height = (int) (params.width * 1.4222222222222223);
                        params.gravity = Gravity.TOP | Gravity.LEFT;
                        // Places the preview 250 dp from the top and 20 dp from the left of its
                        // FrameLayout parent.
                        params.topMargin = dpToPx(250);
                        params.leftMargin = dpToPx(20);
                        remoteVideoView.setVisibility(View.VISIBLE);
                    }
                    localVideoView.setLayoutParams(params);
                    localVideoView.requestLayout();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts with the physical horizontal dpi over the 160 dpi baseline, then rounds. For
     * example, 20 dp at xdpi 480 gives 20 × 3 = 60 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void initRTC(){
        // Global WebRTC setup with hardware video acceleration; it must come before any factory is
        // created.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setEnableVideoHwAcceleration(true)
                        .createInitializationOptions()
        );
        //create EGL Base - which takes care of Sharing Video EGL Context b/w the Main thread
        // and Webrtc Thread
        rootEglBase = EglBase.create();
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        // Both true flags enable the Intel VP8 encoder and H.264 High Profile, as the arguments
        // are labelled in startPreview.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true);

        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());

        // This factory is the one initMediaSource, startSession and createPeerConnection use.
        peerConnectionFactory = new PeerConnectionFactory(options, encoderFactory, decoderFactory);
    }

    /**
     * Returns at once once a preview track is attached. Otherwise, if no capturer exists yet, it
     * builds a new factory and capturer itself before adding the local preview track.
     */
    private void startPreview(){
        if(cameraAttached)   return;

        // initMediaSource has already opened and started the camera; a capturer is only made here
        // when there is none
        if (videoCapturer == null) {
            // This branch runs only without a capturer and replaces peerConnectionFactory with a
            // new instance.
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(
                    rootEglBase.getEglBaseContext(),  /* enableIntelVp8Encoder */true,  /* enableH264HighProfile */true);
            DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
            peerConnectionFactory = new PeerConnectionFactory(options, encoderFactory, decoderFactory);

            videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
            if (videoCapturer == null) {
                Log.d("MainActivity", "Camera capturer is null");
                return;
            }

            videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
            videoCapturer.startCapture(ScreenMatching.PREVIEW_WIDTH, ScreenMatching.PREVIEW_HEIGHT, ScreenMatching.PREVIEW_FPS);
        }
        // The preview uses its own track from the same source, so the local view shows the camera
        // independently of the track sent to the peer.
        VideoTrack localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        localVideoTrack.addSink(localVideoView);
        // Set only after a track is attached; an early return for a missing camera leaves it false
        // so a later call can try again.
        cameraAttached = true;
    }

    /**
     * These getters return the fields as they are, so each returns null after hangup.
     */
    public PeerConnectionFactory getConnectionFactory(){
        return peerConnectionFactory;
    }

    public EglBase getEGLBase(){
        return rootEglBase;
    }

    public List<PeerConnection.IceServer> getIceServers(){
        return peerIceServers;
    }

    public VideoSource getVideoSource(){
        return videoSource;
    }

    public AudioSource getAudioSource(){
        return audioSource;
    }

    /**
     * called directly by activity. On frontcamera Switch btn clicked
     */
    public void flipCamera(){
        // no CameraSwitchHandler is passed
        ((CameraVideoCapturer) videoCapturer).switchCamera(null);
    }

    /**
     * Has an empty body, so every showToast call in this class shows nothing.
     */
    public void showToast(final String message){
    }

    private void hangup() {
    try{
        // Clearing the flag lets startPreview attach a preview again if called later.
        cameraAttached = false;
        if (videoCapturer != null) {
            // Capture is stopped before the capturer is disposed.
            videoCapturer.stopCapture();
            videoCapturer.dispose();
        }
        if (audioManager != null) {
            audioManager.stop();
            // The audio manager is stopped, which ends the audio changes made when it was started,
            // and then dropped.
            audioManager = null;
        }
        videoSource = null;
        audioSource = null;
        videoCapturer = null;
        localMediaStream = null;
        // Resets the layout to a full-screen local view before the renderers are released.
        updateVideoViews(false);
        if (localPeer != null) {
            localPeer.close();
        }

        // The signalling client is closed and dropped so no further callbacks use it.
        if(personSignallingClient != null){
            personSignallingClient.close();
            personSignallingClient= null;
        }

        // The renderers are released before the factory and the EGL context that they were
        // initialised with.
        if (remoteVideoView != null) {
            remoteVideoView.release();
            remoteVideoView = null;
        }

        if (localVideoView != null) {
            localVideoView.release();
            localVideoView = null;
        }

        // The factory is disposed after the connection and capturer it created have been closed.
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }

        if (rootEglBase != null) {
            // The EGL context goes last, since renderers and codec factories were built on it.
            rootEglBase.release();
            rootEglBase = null;
        }
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Back only restores the action menu when a panel is open or when manageBackpress is set;
     * super is not called, so back does not close the screen.
     */
    @Override
    public void onBackPressed() {
        if(chat_edit.getVisibility() == View.VISIBLE ||  stickerLayout.getVisibility() == View.VISIBLE){
            chat_edit.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        }

        if(manageBackpress == true){
            chat_edit.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Get Details of user
     */
    private void getDetails(){
        // Loads the friend's profile using the "friendid" extra and fills both the pre-call and
        // in-call header views. The loader is dismissed on success, on failure and on any
        // exception while parsing.
        Comman.showLoader(this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("profileid", intent.getStringExtra("friendid"));

            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(this, Constant.api+"/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responsstring = new String(responseBody);
                        try {
                            ResponseProfile pojoObject = new Gson().fromJson(responsstring, ResponseProfile.class);

                            try{
                                // A first picture name of at most 20 characters is prefixed with
                                // Constant.liveProfileImage; a longer value is loaded as given.
                                if(pojoObject.data.profilepics.size()>0){
                                    if(pojoObject.data.profilepics.get(0).profilepic.length()<=20){
                                        String profilePic = Constant.liveProfileImage+pojoObject.data.profilepics.get(0).profilepic;
                                        Glide.with(OneVideoCallActivity.this).load(profilePic).into(profileImage);
                                        Glide.with(OneVideoCallActivity.this).load(profilePic).into(callReciveProfile);
                                    }else {
                                        Glide.with(OneVideoCallActivity.this).load(pojoObject.data.profilepics.get(0).profilepic).into(profileImage);
                                        Glide.with(OneVideoCallActivity.this).load(pojoObject.data.profilepics.get(0).profilepic).into(callReciveProfile);
                                    }
                                }else {
                                    // With no pictures, "male" or "Male" gets manArray[1]; any
                                    // other gender value, including "MALE", gets femalArray[1].
                                    if(pojoObject.data.gender.equals("male") || pojoObject.data.gender.equals("Male")){
                                        profileImage.setImageDrawable(getResources().getDrawable(manArray[1]));
                                        callReciveProfile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    }else{
                                        profileImage.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                        callReciveProfile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The nickname is shown with the first letter in upper case and the
                            // rest in lower case: "jOHN" becomes "John". A null or empty nickname
                            // clears both labels.
                            if(pojoObject.data.nickname!=null && pojoObject.data.nickname.length()!=0)
                            {
                                nickName.setText(pojoObject.data.nickname.substring(0,1).toUpperCase()+pojoObject.data.nickname.substring(1).toLowerCase());
                                callerreciveName.setText(pojoObject.data.nickname.substring(0,1).toUpperCase()+pojoObject.data.nickname.substring(1).toLowerCase());
                            }
                            else
                            {
                                nickName.setText("");
                                callerreciveName.setText("");
                            }

                            if(pojoObject.data.location!=null && pojoObject.data.location.length()!=0)
                            {
                                // Shows age, gender and location as one line, for example 24,
                                // "female" and "Town" give "24 female, Town"; without a location
                                // the line is left empty.
                                location.setText(pojoObject.data.age+" "+pojoObject.data.gender+", "+pojoObject.data.location);
                            }
                            else
                            {
                                location.setText("");
                            }
                            Comman.dismissLoader();
                        }catch (NullPointerException npe){
                            Comman.dismissLoader();
                        }catch (JsonSyntaxException jsx){
                            jsx.printStackTrace();
                            Comman.dismissLoader();
                        }catch (Exception e){
                            Comman.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Comman.dismissLoader();
                        try {
                            // responseBody can be null on a network failure; the resulting
                            // exception is swallowed here.
                            Log.e("Error", new String(responseBody));
                        }catch (Exception e){

                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send Friend Request
     */
    private void sendFriendRequest(){
        // Sends a friend request from the stored ProfileId to the friend with status 0 and shows
        // the server's message in a toast.
        Comman.showLoader(this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sprofileid", Preference.getInt(this, "ProfileId"));
            jsonObject.put("rprofileid", intent.getStringExtra("friendid"));
            jsonObject.put("status", 0);

            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(this, Constant.api+"/follower/SendFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responsstring = new String(responseBody);
                        try {
                            ResponseAcceptRequest pojoObject = new Gson().fromJson(responsstring, ResponseAcceptRequest.class);
                            // Both outcomes show the server's message the same way; the success
                            // flag only chooses between two identical branches.
                            if(pojoObject.success){
                                Toast.makeText(OneVideoCallActivity.this, ""+pojoObject.message, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(OneVideoCallActivity.this, ""+pojoObject.message, Toast.LENGTH_SHORT).show();
                            }
                            Comman.dismissLoader();
                        }catch (NullPointerException npe){
                            Comman.dismissLoader();
                        }catch (JsonSyntaxException jsx){
                            jsx.printStackTrace();
                            Comman.dismissLoader();
                        }catch (Exception e){
                            Comman.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            Log.e("Error", new String(responseBody));
                            Comman.dismissLoader();
                        }catch (Exception e){
                            Comman.dismissLoader();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Report user
     * @param reason
     */
    private void reportUserApi(String reason){
        // The report date is today in year-month-day form in the default locale, next to the
        // reporter, the target and the reason text.
        String newDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("whoreporter", Preference.getInt(this, "ProfileId"));
            jsonObject.put("towhomreporter", intent.getStringExtra("friendid"));
            jsonObject.put("reason", reason);
            jsonObject.put("reasondate", newDate);

            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(this, Constant.api+"/user/SendReport", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responsstring = new String(responseBody);
                        try {
                            ResponseAcceptRequest pojoObject = new Gson().fromJson(responsstring, ResponseAcceptRequest.class);
                            if(pojoObject.success){
                                Toast.makeText(OneVideoCallActivity.this, ""+pojoObject.message, Toast.LENGTH_SHORT).show();
                                // Every outcome dismisses the report dialog held in the dialog
                                // field, so it closes whether or not the report was accepted.
                                dialog.dismiss();
                            }else {
                                Toast.makeText(OneVideoCallActivity.this, ""+pojoObject.message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }catch (NullPointerException npe){
                            dialog.dismiss();
                        }catch (JsonSyntaxException jsx){
                            jsx.printStackTrace();
                            dialog.dismiss();
                        }catch (Exception e){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            Log.e("Error", new String(responseBody));
                            dialog.dismiss();
                        }catch (Exception e){
                            dialog.dismiss();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from gotRemoteStream. After a 3000 ms delay it checks the socket connection and, if
     * connected, announces this user and asks for a chat room with the friend; the reply listener
     * is registered right away so the reply cannot arrive before it exists.
     */
    private void socketConnection(){
        try{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the socket is not connected after the delay, only a log line is written
                    // and no room request is sent.
                    if(mApp.socket.connected()){
                        Log.e(TAG,"Socket Connected");

                        JSONObject chatobj = new JSONObject();
                        try {
                            chatobj.put("username", Preference.getInt(OneVideoCallActivity.this, "ProfileId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // "chatconnection" is sent first with this user's ProfileId, then
                        // "chatroomconnection" with both ids.
                        mApp.socket.emit("chatconnection",chatobj);

                        Log.e(TAG,Preference.getInt(OneVideoCallActivity.this, "ProfileId")+" Your Socket Id is : "+mApp.socket.id());
                        Log.e(TAG,Preference.getInt(OneVideoCallActivity.this, "ProfileId")+" Starting chat with : "+intent.getStringExtra("friendid"));

                        JSONObject jsonObjectroom = new JSONObject();
                        try {
                            jsonObjectroom.put("username", Preference.getInt(OneVideoCallActivity.this, "ProfileId"));
                            jsonObjectroom.put("friendname",intent.getStringExtra("friendid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mApp.socket.emit("chatroomconnection",jsonObjectroom);
                    }else {
                        Log.e(TAG,"Socket Not Connected");
                    }
                }
            },3000);


            mApp.socket.on("chatconnected", chatRoomListener = new Emitter.Listener(){
                @Override
                public void call(Object... args) {
                    // Takes the string form of the first argument and drops its first 14
                    // characters and its last character; a 20-character string leaves the
                    // characters at indices 14 to 18.
                    roomid = args[0].toString();
                    roomid = roomid.substring(14);
                    roomid = roomid.substring(0,roomid.length()-1);
                    Log.e(TAG,"ChatRoom id : "+roomid);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        // Each incoming message is appended to MessageList with a local timestamp taken on
        // arrival, and the list is rebuilt and scrolled to the end on the main thread.
        mApp.socket.on("chatmessagesreceived", chatMessageListener = new Emitter.Listener(){
            @Override
            public void call(Object... args) {
                JSONObject obj = (JSONObject) args[0];

                try {
                    // Any of the four keys missing throws JSONException, and the message is
                    // skipped and only logged.
                    String chatprofileid = obj.getString("chatprofileid");
                    String chatreprofileid = obj.getString("chatrecieverprofileid");
                    String chatroomid = obj.getString("chatroomid");
                    String chatmessage = obj.getString("chatmessage");

                    MessageModal chatModel = new MessageModal(
                            chatprofileid,
                            chatreprofileid,
                            chatroomid,
                            chatmessage,
                            "",
                            Comman.getUnixTimeStemp(),"msg");
                    MessageList.add(chatModel);

                    chatBoxAdapter = new CallIngFragmentChatBox(MessageList, OneVideoCallActivity.this);
                    chatBoxAdapter.notifyDataSetChanged();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageList.setAdapter(chatBoxAdapter);
                            messageList.scrollToPosition(MessageList.size() - 1);
                        }
                    });


                    Log.e(TAG,""+chatprofileid+" / "+chatreprofileid+" / "+chatroomid+" / "+chatmessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows each chat item either on the sender side or on the receiver side, depending on whether
     * its first field matches the stored ProfileId. Text items show the message, and "gs" items
     * load an image whose name is the message.
     */
    public class CallIngFragmentChatBox extends RecyclerView.Adapter<CallIngFragmentChatBox.MyViewHolder> {

        Context context;
        /**
         * Refers to the activity's MessageList, which is passed in by every caller, not to a copy.
         */
        private List<MessageModal> MessageList;

        /**
         * Holds both the sender and the receiver views of one row; binding shows one side and
         * hides the other.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView message,message1;
            LinearLayout messageReciver,messageSender;
            public TextView reciverMsgDate,senderMsgDate;
            ImageView stickerImagereciver,stickerImageSender;

            public MyViewHolder(View view) {
                super(view);
                message = view.findViewById(R.id.message);
                message1 = view.findViewById(R.id.message1);
                messageReciver = view.findViewById(R.id.messageReciver);
                messageSender = view.findViewById(R.id.messageSender);
                reciverMsgDate = view.findViewById(R.id.reciverMsgDate);
                senderMsgDate = view.findViewById(R.id.senderMsgDate);
                stickerImagereciver = view.findViewById(R.id.stickerImagereciver);
                stickerImageSender = view.findViewById(R.id.stickerImageSender);
            }
        }

        /**
         * Holds the stored ProfileId as text, refreshed on each bind.
         */
        String username;
        public CallIngFragmentChatBox(List<MessageModal> messageList, Context context) {
            this.MessageList = messageList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return MessageList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(OneVideoCallActivity.this)
                    .inflate(R.layout.layout_message_transparant, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Any exception during binding is caught and logged, so a bad item leaves its row in
            // whatever state it was recycled from.
            MessageModal modal = MessageList.get(position);
            try {

                // ProfileId is stored as an int, so 42 becomes "42" before it is compared with the
                // item's first field.
                username = ""+Preference.getInt(context, "ProfileId");
                Log.e("msg",""+username+" / "+modal.getUsername());

                if (username.equals(modal.getUsername())) {
                    holder.messageReciver.setVisibility(View.GONE);
                    holder.messageSender.setVisibility(View.VISIBLE);
                    holder.senderMsgDate.setText(Comman.getDateFromUnixTimeStemp(modal.getDateTime()));
                    if(modal.getType().equals("msg")){
                        holder.stickerImageSender.setVisibility(View.GONE);
                        holder.message.setVisibility(View.VISIBLE);
                        holder.message.setText(modal.getMsg());
                    }else if(modal.getType().equals("gs")){
                        holder.stickerImageSender.setVisibility(View.VISIBLE);
                        holder.message.setVisibility(View.GONE);
                        Glide.with(context)
                                .load(Constant.testStickerImage + modal.getMsg())
                                .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                                .into(holder.stickerImageSender);
                    }
                } else {
                    holder.messageReciver.setVisibility(View.VISIBLE);
                    holder.messageSender.setVisibility(View.GONE);
                    holder.reciverMsgDate.setText(Comman.getDateFromUnixTimeStemp(modal.getDateTime()));

                    // The receiver side follows the same rules as the sender side, but the image
                    // load has no placeholder.
                    if(modal.getType().equals("msg")){
                        holder.stickerImagereciver.setVisibility(View.GONE);
                        holder.message1.setVisibility(View.VISIBLE);
                        holder.message1.setText(modal.getMsg());
                    }else if(modal.getType().equals("gs")){
                        holder.stickerImagereciver.setVisibility(View.VISIBLE);
                        holder.message1.setVisibility(View.GONE);
                        Glide.with(context).load(Constant.testStickerImage + modal.getMsg()).into(holder.stickerImagereciver);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer's thread and hands each tick to the main thread, because it updates a
     * TextView.
     */
    private class UpdateCallDurationTask extends TimerTask {
        @Override
        public void run() {
            OneVideoCallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    /**
     * Zero until the remote stream arrives; while it is zero the duration label is left as it is.
     */
    private long mCallStart = 0;
    private void updateCallDuration() {
        if (mCallStart > 0) {
            // Elapsed time is measured from mCallStart to now in milliseconds.
            long callDuration = System.currentTimeMillis() - mCallStart;
            mCallDuration.setText(formatTimespan(callDuration));
        }
    }

    /**
     * Whole seconds are split into minutes and seconds: 125000 ms gives 125 s, that is 2 min 5 s,
     * shown as "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
     */
    private String formatTimespan(long timespan) {
        long totalSeconds = timespan / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A new Timer is made on every start, because the one cancelled in onStop cannot schedule
     * tasks again. The first tick runs at once and the rest follow every 500 ms.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        mTimer.schedule(mDurationTask, 0, 500);
    }

    /**
     * Cancelling stops the label updates while the screen is not visible; onStart starts them
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        mTimer.cancel();
    }

    /**
     * Removes each socket listener by the instance stored at registration. The chat listeners are
     * only set once socketConnection has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.socket.off("rejectvideocall", rejectListener);
        mApp.socket.off("videofriendoffline", offlineListener);
        mApp.socket.off("videostream", streamListener);
        mApp.socket.off("endvideocall", endListener);
        mApp.socket.off("chatconnected", chatRoomListener);
        mApp.socket.off("chatmessagesreceived", chatMessageListener);
    }

    /**
     * Get all coin category list
     */
    private void getAllCoinCategory(String cname){
        // Fetches all coin categories and keeps only the products of the category whose name
        // equals cname exactly. For example, with "sticker" holding 3 products and "gift" holding
        // 2, the argument "gift" adds 2 entries to stickerModals.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        // The request has no body; the server returns all categories, and filtering happens on the
        // client.
        asyncHttpClient.post(this, Constant.api+"/coins/GetAllCoinCategory", null, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responsstring = new String(responseBody);
                try {
                    ResponseCoinCategory pojoObject = new Gson().fromJson(responsstring, ResponseCoinCategory.class);

                    // The grid shows five items per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(OneVideoCallActivity.this, 5);
                    stickerAdpater.setLayoutManager(gridLayoutManager);

                    for (int i = 0; i < pojoObject.data.size(); i++) {
                        if (cname.equals("sticker")) {
                            if (pojoObject.data.get(i).coincategoryname.equals("sticker")) {
                                for(int j=0;j<pojoObject.data.get(i).coinproducts.size();j++) {
                                    // Every product field is turned into a string with "" + value,
                                    // so the amount and id are parsed back to int when a sticker
                                    // is tapped.
                                    StickerModal stickerModal =
                                            new StickerModal(
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).coincategoryid,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).coinproductid,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).productname,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).productcoinamount,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).productimage);
                                    stickerModals.add(stickerModal);
                                }
                            }
                        }
                        if (cname.equals("gift")) {
                            if (pojoObject.data.get(i).coincategoryname.equals("gift")) {
                                for(int j=0;j<pojoObject.data.get(i).coinproducts.size();j++) {
                                    StickerModal stickerModal =
                                            new StickerModal(
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).coincategoryid,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).coinproductid,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).productname,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).productcoinamount,
                                                    ""+pojoObject.data.get(i).coinproducts.get(j).productimage);
                                    stickerModals.add(stickerModal);
                                }
                            }
                        }
                    }
                    // A new adapter is made over the whole accumulated list, which is why callers
                    // clear stickerModals first.
                    stickerAdpaer adapter = new stickerAdpaer(OneVideoCallActivity.this, stickerModals);
                    stickerAdpater.setAdapter(adapter);
                } catch (NullPointerException npe) {
                    Log.e("Error",""+npe.getMessage());
                } catch (JsonSyntaxException jsx) {
                    Log.e("Error",""+jsx.getMessage());
                } catch (Exception e) {
                    // Parsing problems, including a null data list, are only logged, and the grid
                    // keeps its previous adapter.
                    Log.e("Error",""+e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Log.e("Error", new String(responseBody));
                    // responseBody can be null on failure; then the exception is swallowed and no
                    // toast appears.
                    Toast.makeText(OneVideoCallActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Get all Sticker
     */
    public class stickerAdpaer extends RecyclerView.Adapter<stickerAdpaer.Myview> {
        /**
         * Grid adapter for stickers and gifts. Tapping an item either sends it, if the stored coin
         * balance covers its price, or opens the low-balance dialog.
         */
        Context context;
        List<StickerModal> Stickerdata;

        public stickerAdpaer(Context context, List<StickerModal> Stickerdata) {
            this.context = context;
            this.Stickerdata = Stickerdata;
        }

        /**
         * One grid cell: the product image and its coin price.
         */
        class Myview extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            TextView priceForSticker;

            public Myview(View view) {
                super(view);
                stickerImage = view.findViewById(R.id.stickerImage);
                priceForSticker = view.findViewById(R.id.priceForSticker);
            }
        }

        /**
         * Inflated without a parent, so the cell does not take layout params from the
         * RecyclerView.
         */
        @Override
        public Myview onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.sticker_layout, null);
            return new Myview(view);
        }

        @Override
        public void onBindViewHolder(Myview viewHolder, final int position) {
            String imagepath = Constant.testStickerImage + Stickerdata.get(position).getProductimage();
            Glide.with(context).load(imagepath).into(viewHolder.stickerImage);

            // get price
            viewHolder.priceForSticker.setText("" + Stickerdata.get(position).getProductcoinamount());

            // onclick event
            viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
                // The price check uses the locally stored "personCoins", not a fresh server value.
                // For example, an item costing "50" with 40 coins stored opens the low-balance
                // dialog, and with 60 stored it sends the gift.
                @Override
                public void onClick(View view) {
                    if (Integer.parseInt(Stickerdata.get(position).getProductcoinamount()) <=
                            Preference.getInt(OneVideoCallActivity.this, "personCoins")) {

                        // Sending has three steps in a row: the gift request, a profile refresh to
                        // update the stored balance, and then a chat event announcing the sticker
                        // or gift.
                        try {
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(OneVideoCallActivity.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("sprofileid", Preference.getInt(OneVideoCallActivity.this, "ProfileId"));
                            jsonObject.put("rprofileid", intent.getStringExtra("friendid"));
                            // coinproductid is parsed back to int from the string stored in
                            // StickerModal.
                            jsonObject.put("coinproductid", Integer.parseInt(Stickerdata.get(position).getCoinproductid()));

                            StringEntity entity = new StringEntity(jsonObject.toString());
                            asyncHttpClient.post(OneVideoCallActivity.this, Constant.api + "/coins/SendGiftSticker", entity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String responsstring = new String(responseBody);
                                    try {
                                        ResponseAddCoin pojoObject = new Gson().fromJson(responsstring, ResponseAddCoin.class);
                                        // Only a successful send starts the profile refresh; on
                                        // failure the chat event is not sent.
                                        if (pojoObject.success) {
                                            if (asyncHttpClient != null) {
                                                asyncHttpClient.cancelRequests(OneVideoCallActivity.this, true);
                                            }
                                            asyncHttpClient = new AsyncHttpClient();
                                            JSONObject jsonObject = new JSONObject();

                                            try {
                                                jsonObject.put("profileid", Preference.getInt(OneVideoCallActivity.this, "ProfileId"));

                                                try {
                                                    StringEntity entity = new StringEntity(jsonObject.toString());
                                                    asyncHttpClient.post(OneVideoCallActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                            String responsstring = new String(responseBody);
                                                            try {
                                                                ResponseProfile pojoObject = new Gson().fromJson(responsstring, ResponseProfile.class);
                                                                // Replaces the stored balance with the server's
                                                                // value, so the next price check sees the coins
                                                                // after the gift.
                                                                Preference.putInt(OneVideoCallActivity.this, "personCoins", pojoObject.data.coins);

                                                                JSONObject chatobj = new JSONObject();
                                                                try {
                                                                    chatobj.put("chatrecieverprofileid",intent.getStringExtra("friendid"));
                                                                    chatobj.put("chatprofileid", Preference.getInt(OneVideoCallActivity.this, "ProfileId"));
                                                                    // The message body is the product image name, and
                                                                    // receivers turn it into an image URL in the chat
                                                                    // adapter, using type "gs"; price and product id go
                                                                    // along as extra fields.
                                                                    chatobj.put("chatmessage",Stickerdata.get(position).getProductimage());
                                                                    chatobj.put("chatroomid",roomid);
                                                                    chatobj.put("type","gs");
                                                                    chatobj.put("productcoinamount",Stickerdata.get(position).getProductcoinamount());
                                                                    chatobj.put("coinproductid",Stickerdata.get(position).getCoinproductid());
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                // The local copy uses type "gs", so the adapter
                                                                // shows the image on the sender side.
                                                                MessageModal chatModel = new MessageModal(
                                                                        ""+Preference.getInt(OneVideoCallActivity.this, "ProfileId"),
                                                                        intent.getStringExtra("friendid"),
                                                                        roomid,
                                                                        Stickerdata.get(position).getProductimage(),
                                                                        "",
                                                                        Comman.getUnixTimeStemp(),"gs");
                                                                MessageList.add(chatModel);
                                                                chatBoxAdapter = new CallIngFragmentChatBox(MessageList, OneVideoCallActivity.this);
                                                                chatBoxAdapter.notifyDataSetChanged();

                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        messageList.setAdapter(chatBoxAdapter);
                                                                        messageList.scrollToPosition(MessageList.size() - 1);
                                                                    }
                                                                });

                                                                // The chat event is sent only after the balance
                                                                // refresh succeeds; the text box is cleared, even
                                                                // though this path does not read it.
                                                                mApp.socket.emit("chatmessages",chatobj);
                                                                messageTextBox.setText(null);
                                                            } catch (NullPointerException npe) {
                                                                Comman.dismissLoader();
                                                            } catch (JsonSyntaxException jsx) {
                                                                jsx.printStackTrace();
                                                                Comman.dismissLoader();
                                                            } catch (Exception e) {
                                                                Comman.dismissLoader();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                            try {
                                                                Log.e("Error", new String(responseBody));
                                                                Comman.dismissLoader();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    });
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Runs as soon as the profile refresh has been started,
                                        // not when it completes.
                                        Comman.dismissLoader();
                                    } catch (NullPointerException npe) {
                                        Comman.dismissLoader();
                                    } catch (JsonSyntaxException jsx) {
                                        jsx.printStackTrace();
                                    } catch (Exception e) {
                                        Comman.dismissLoader();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    try {
                                        Log.e("Error", new String(responseBody));
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the price the item needs and the stored balance; recharge closes
                        // the dialog and opens ShopActivity with page "Videocall".
                        final Dialog dialog = new Dialog(OneVideoCallActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_low_balance);

                        TextView myCoins = dialog.findViewById(R.id.myCoins);
                        LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        TextView textCoins = dialog.findViewById(R.id.textCoins);

                        // For an item costing 50 this reads "You have to need minimum 50 coins."
                        textCoins.setText("You have to need minimum " + Stickerdata.get(position).getProductcoinamount() + " coins.");

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        myCoins.setText("" + Preference.getInt(OneVideoCallActivity.this, "personCoins"));

                        btnRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(OneVideoCallActivity.this, ShopActivity.class);
                                intent.putExtra("page", "Videocall");
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return Stickerdata.size();
        }

    }

    /**
     * Sends a star from the stored ProfileId to the friend. On success it plays the "star"
     * animation from assets through SliderAdpater.readJSONFromAsset and shows its layout; there is
     * no loader and a failure is only logged.
     */
    private void sendStarRequest(){
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("senderprofileid", Preference.getInt(this, "ProfileId"));
            jsonObject.put("recieverprofileid", intent.getStringExtra("friendid"));

            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(this, Constant.api + "/coins/SendStar", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responsstring = new String(responseBody);
                        try {
                            ResponseStar pojoObject = new Gson().fromJson(responsstring, ResponseStar.class);
                            if (pojoObject.success) {
                                lotty.setAnimationFromJson(SliderAdpater.readJSONFromAsset(OneVideoCallActivity.this,"star"));
                                lotty.playAnimation();
                                starlayout.setVisibility(View.VISIBLE);
                                // The star layout is hidden 2500 ms after it appears, whether or
                                // not the animation has finished.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        starlayout.setVisibility(View.GONE);
                                    }
                                }, 2500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            Log.e("Error", new String(responseBody));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
