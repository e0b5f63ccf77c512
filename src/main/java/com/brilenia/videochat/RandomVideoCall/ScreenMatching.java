/*
 * Runs a random video-call screen: it builds one WebRTC peer-connection factory, the camera and
 * microphone sources and the ICE server list, then hosts a horizontally paged, practically endless
 * stack of FragmentCalling pages. Each page reaches these shared objects through the
 * CallingFragmentListener methods rather than building its own. Selecting a page releases the page
 * just behind it, starts a session on the new one and shows an interstitial on every fifth
 * position. onCreate must build the factory before the media sources, since both sources are
 * created from it, and onDestroy disposes them in reverse.
 */
package com.brilenia.videochat.RandomVideoCall;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.brilenia.videochat.Ads.NoActivityPreLoadAds;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class ScreenMatching extends AppCompatActivity implements FragmentCalling.CallingFragmentListener {
    private final String TAG = "MatchingActivity";

    private PeerConnectionFactory peerConnectionFactory;
    private VideoSource videoSource;
    private VideoCapturer videoCapturer;
    private AudioSource audioSource;
    private EglBase rootEglBase;
    /**
     * Filled once by setIceServers in onCreate and handed out as the same list object to every
     * fragment through getIceServers.
     */
    private List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    public static final int PREVIEW_WIDTH = 1024;
    public static final int PREVIEW_HEIGHT = 720;
    public static final int PREVIEW_FPS = 30;

    /**
     * Scans the device names in two passes so a front camera wins whenever one can be opened: with
     * devices [back, front] the first pass returns the front capturer and the back one is never
     * tried.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d("createCameraCapturer", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("createCameraCapturer", "Looking for other cameras.");
        // Reached only when no front camera exists or every front createCapturer call returned
        // null.
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Null means no camera could be opened; initMediaSource turns that into a failed start.
        return null;
    }

    private String userName,userGender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the call out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_matching);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "RandomVideoCall", null);

        // Both extras are copied into the arguments of every page built by
        // CallingPagerAdapter.getItem.
        userName= getIntent().getStringExtra("userName");
        userGender= getIntent().getStringExtra("userGnder");
        SwipePageCalling mViewPager = findViewById(R.id.match_preview_viewpager);

        // The factory must exist before initMediaSource, which creates both sources from it.
        initRTC();

        boolean isInit = initMediaSource();
        // On failure the adapter is never attached, so no calling page is ever created.
        if(!isInit){
            Toast.makeText(this,"Can't initiate media source (Camera/Mic)",Toast.LENGTH_LONG).show();
            return;
        }
        setIceServers();


        // Keeps one page on each side of the current one; pages further away go through
        // destroyItem and leave the registry.
        mViewPager.setOffscreenPageLimit(1);

        final CallingPagerAdapter adapter = new CallingPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only the page one index lower is looked up, so a forward swipe from 3 to
                        // 4 releases page 3.
                        if (position > 0){
                            try {
                                FragmentCalling fr = (FragmentCalling) adapter.getRegisteredFragment(position - 1);
                                if (fr != null) {
                                    fr.release();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        // Positions 0, 5, 10 and so on trigger an interstitial; every ad callback
                        // is empty, so paging does not wait on the ad.
                        if(position%5 == 0){
                            try {
                                new NoActivityPreLoadAds().FBAdmobShowIntertistialAds(ScreenMatching.this, new NoActivityPreLoadAds.OnIntertistialAdsListner() {
                                    @Override
                                    public void onAdsLoaded() {

                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int error) {

                                    }

                                    @Override
                                    public void onAdClicked() {

                                    }

                                    @Override
                                    public void onLoggingImpression() {

                                    }

                                    @Override
                                    public void onAdsDismissed() {

                                    }

                                    @Override
                                    public void onAllEmpty() {

                                    }

                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // A position not in the registry yields null, and the resulting exception
                        // is caught here so the pager keeps working.
                        try {
                            FragmentCalling fr =(FragmentCalling) adapter.getRegisteredFragment(position);
                            fr.startSession();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state){

                    }
                }
        );
    }

    private void initRTC() {
        // Global initialisation must run before any PeerConnectionFactory is constructed.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setEnableVideoHwAcceleration(true)
                        .createInitializationOptions()
        );

        this.rootEglBase = EglBase.create();

        PeerConnectionFactory.Options opt = new PeerConnectionFactory.Options();
        // Encoder and decoder share the root EGL context so hardware codecs work on the same GL
        // context; the two true flags enable the Intel VP8 encoder and H.264 High Profile.
        DefaultVideoEncoderFactory encoderFactory =
                new DefaultVideoEncoderFactory(this.rootEglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(this.rootEglBase.getEglBaseContext());

        this.peerConnectionFactory = new PeerConnectionFactory(opt, encoderFactory, decoderFactory);
    }

    private boolean initMediaSource(){
        // The camera is started here, before any page exists, so every page shares one running
        // capture.
        this.videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        if(this.videoCapturer == null){
            Log.d(TAG, "Camera capturer is null");
            return false;
        }
        this.videoSource = this.peerConnectionFactory.createVideoSource(this.videoCapturer);
        // Requests 1024x720 at 30 fps from the capturer feeding videoSource.
        this.videoCapturer.startCapture(PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_FPS);

        this.audioSource = this.peerConnectionFactory.createAudioSource(new MediaConstraints());
        // On this failure the camera keeps capturing until onDestroy stops it.
        if (this.audioSource == null){
            Log.d(TAG, "Audio capturer is null");
            return false;
        }

        return true;
    }

    private void setIceServers(){
        try {
            // One public STUN server; if building it throws, the list stays empty and pages get no
            // ICE servers.
            PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder(
                    "stun:stun.l.google.com:19302")
                    .createIceServer();
            this.peerIceServers.add(peerIceServer);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Interface part for connection with fragment
    @Override
    public PeerConnectionFactory getConnectionFactory() {
        return this.peerConnectionFactory;
    }

    @Override
    public EglBase getEGLBase() {
        return this.rootEglBase;
    }

    @Override
    public List<PeerConnection.IceServer> getIceServers() {
        return this.peerIceServers;
    }

    @Override
    public VideoSource getVideoSource(){
        return this.videoSource;
    }

    @Override
    public AudioSource getAudioSource(){
        return this.audioSource;
    }

    @Override
    public void setRemoteUserName(String userName){
        // Stored so a later search can send the previous partner back to the server, read through
        // getLastRemoteUser.
        this.lastConnectedUser = userName;
    }

    /**
     * The cast holds for capturers made by Camera1Enumerator; the null handler means the switch
     * result is not reported.
     */
    @Override
    public void flipCamera(){
        ((CameraVideoCapturer) this.videoCapturer).switchCamera(null);
    }

    /**
     * Empty until the first remote user is reported, so the first search sends an empty name.
     */
    private String lastConnectedUser ="";
    @Override
    public String getLastRemoteUser() {
        return this.lastConnectedUser;
    }


    /**
     * Leaving out the super call means the back key never finishes this activity.
     */
    @Override
    public void onBackPressed(){}

    @Override
    public void onDestroy(){
        // Teardown order matters: capture stops before the capturer is disposed, the sources are
        // disposed before the factory that created them, and the EGL context goes last.
        super.onDestroy();
        if(this.videoCapturer != null) {
            try {
                this.videoCapturer.stopCapture();
                this.videoCapturer.dispose();
                this.videoCapturer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.videoSource != null) this.videoSource.dispose();
        if (this.audioSource != null) this.audioSource.dispose();
        if (this.peerConnectionFactory != null) this.peerConnectionFactory.dispose();
        if (this.rootEglBase != null) this.rootEglBase.release();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects the shared socket only when it is down and, after a fixed 2000 ms, announces
        // this profile with the "connected" event.
        if(!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject obj = new JSONObject();
                    try {
                        // The int profile id is sent as a string, e.g. 42 becomes "42".
                        obj.put("username", "" + Preference.getInt(ScreenMatching.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", obj);
                }
            }, 2000);
        }
    }
    /**
     * Pages are removed, not detached, when they leave the offscreen window, so coming back to a
     * position builds a fresh fragment through getItem.
     */
    public class CallingPagerAdapter  extends FragmentPagerAdapter {
        /**
         * Maps position to the live fragment so page-change handling can reach neighbouring pages;
         * entries are added in getItem and removed in destroyItem.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();
        private FragmentCalling.CallingFragmentListener fragmentListener;
        private CallingPagerAdapter(FragmentManager fm, FragmentCalling.CallingFragmentListener fragmentListener) {
            super(fm);
            this.fragmentListener = fragmentListener;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            FragmentCalling fragmentCalling = new FragmentCalling();
            fragmentCalling.setListener(fragmentListener);
            Bundle args = new Bundle();
            // Only position 0 is marked as the first page.
            args.putBoolean("isFirst",position == 0);
            args.putString("userName", userName);
            args.putString("userGnder", userGender);
            fragmentCalling.setArguments(args);
            registeredFragments.put(position, fragmentCalling);
            return fragmentCalling;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the fragment drops its state entirely, unlike the default detach.
            Fragment fragment = (Fragment) object;
            FragmentManager manager = fragment.getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(fragment);
                trans.commit();
            }
            // Keeps the registry limited to pages still held by the pager.
            registeredFragments.remove(position);
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE gives the user an endless run of pages to swipe into.
            return Integer.MAX_VALUE;
        }
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
