// Stand-in for Unity Ads 3.x banners (an ad service, not served here). No banner is ever
// loaded: each load reports an error to the listener set at that time (after the caller's
// setBannerListener, which the app calls right after loadBanner).
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityBannerError("no banner for " + placementId);
                }
            }
        });
    }

    /**
     * Does nothing here, as no banner view is ever made.
     */
    public static void destroy() {
    }
}
