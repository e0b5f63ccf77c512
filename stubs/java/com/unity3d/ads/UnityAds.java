// Stand-in for Unity Ads 3.x (an ad service, not served here). It never has an ad ready:
// a load reports an error to every added listener, so the app takes its own fallbacks.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR}

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /**
     * Always false here; Unity Ads reports true once the placement has loaded.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void load(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "no ad for " + placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no ad ready for " + placementId);
        }
    }
}
