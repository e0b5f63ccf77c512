package com.brilenia.videochat.Helper;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The Application: the one socket that every screen shares, and analytics. Firebase gets
 * placeholder options, not any real project's.
 */
public class mApp extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static Socket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("AIza00000000000000000000000000000000000")
                    .setProjectId("placeholder")
                    .build());
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            socket = IO.socket(Constant.socket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        socketConnection();
    }

    /**
     * (Re)connects the same socket, so the listeners the screens added to it stay.
     */
    public static void socketConnection() {
        socket.connect();
    }
}
