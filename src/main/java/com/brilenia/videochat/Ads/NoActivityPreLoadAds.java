/*
 * Shows one full-screen interstitial ad over the given activity, taking the first network whose ad
 * is already loaded and finishing the activity once the ad closes or when nothing can be shown.
 * Both public methods follow the same shape. Each one puts up a spinner and checks the static ad
 * objects held in SplashActivity in a fixed priority order. It then attaches a fresh listener to
 * the chosen ad and shows it. The listeners report to the caller through OnIntertistialAdsListner,
 * dismiss the spinner, start loading a replacement ad for later calls and chain to the next
 * network when an error arrives. The spinner lives in one instance field, so the listeners and
 * both methods share it.
 */
package com.brilenia.videochat.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.brilenia.videochat.Activity.SplashActivity;
import com.brilenia.videochat.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class NoActivityPreLoadAds {
    /**
     * Spinner shown while an ad is chosen and displayed. Each show call overwrites it, and every
     * listener below reads this field rather than a captured copy. A listener from an earlier call
     * on the same instance therefore dismisses the newest spinner. All uses null-check it before
     * dismissing.
     */
    private KProgressHUD hud;

    // Shows a preloaded interstitial: Facebook first, then AdMob, then Unity.
    public void FBAdmobShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {
        // The spinner is cancellable, so the user can close it by hand. Otherwise it stays up
        // until an ad callback, the nothing-ready branch or the catch block dismisses it.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Any exception raised while checking or showing the ads is caught below and treated as if
        // no ad were available. This includes a NullPointerException when a SplashActivity ad
        // field has not been set yet.
        try {
            // Facebook is tried first, and only when its preloaded ad already reports loaded.
            // Otherwise control falls through to AdMob, then Unity, then the nothing-ready branch.
            if (SplashActivity.FBinterstitialAd.isAdLoaded()) {
                // The listener is attached just before show(), so it receives the display,
                // dismissal and error events of this one showing.
                com.facebook.ads.InterstitialAdListener adListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Display is reported to the caller as loaded. The spinner is not
                        // dismissed here; it stays behind the ad until dismissal or error.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();
                        // A shown Facebook interstitial is not reused. It is destroyed, and a new
                        // object is created and starts loading, so the static field holds a fresh
                        // ad for later calls to either method.
                        if (SplashActivity.FBinterstitialAd != null) {
                            SplashActivity.FBinterstitialAd.destroy();

                        }
                        SplashActivity.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        SplashActivity.FBinterstitialAd.loadAd();
                        // Closes the calling activity after the ad is gone. The nothing-ready and
                        // exception paths close it as well.
                        activity.finish();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // On a Facebook error the spinner is hidden, the caller is told the ad was
                        // dismissed, and AdMob is tried next. If AdMob has nothing loaded, nothing
                        // more happens here and the activity stays open.
                        if (hud != null)
                            hud.dismiss();
                        onAdsListner.onAdsDismissed();
                        if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                            // Setting this listener replaces any listener previously set on the
                            // shared AdMob ad, so later AdMob events, including its close handler,
                            // now act on this activity.
                            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // On an AdMob load failure the spinner goes away and the
                                    // caller gets AdMob's error code. Unity is then the last
                                    // fallback, used only if its placement is ready.
                                    if (hud != null)
                                        hud.dismiss();
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    // One placement id, read from the intersitialAd string
                                    // resource, is used for the readiness checks, the show and the
                                    // reload.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        // Unity callbacks only hide the spinner, reload the
                                        // placement and finish the activity. They report nothing
                                        // to OnIntertistialAdsListner.
                                        IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placement) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String placement) {
                                                if (hud != null)
                                                    hud.dismiss();
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                                // Whatever the finish state is, the placement starts
                                                // loading again for a later call and the activity is
                                                // closed.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                                activity.finish();
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                                // A Unity error only hides the spinner. The activity
                                                // is not finished on this path.
                                                if (hud != null)
                                                    hud.dismiss();
                                            }
                                        };
                                        UnityAds.addListener(iUnityAdsListener);
                                        // Readiness is checked a second time, after the listener
                                        // has been added and just before showing.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // The ad opening on screen is reported as loaded.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {
                                    // Clicks are forwarded unchanged.
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClosed() {
                                    onAdsListner.onAdsDismissed();
                                    if (hud != null)
                                        hud.dismiss();
                                    // A new request is started on the shared AdMob ad right after
                                    // it closes, so a loaded ad can be waiting for a later call.
                                    SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    activity.finish();
                                }

                                @Override
                                public void onAdImpression() {
                                    // The base implementation runs first, then the impression is
                                    // forwarded to the caller.
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            };
                            // The listener must be set before show() so that the open, close and
                            // impression events of this showing reach it.
                            SplashActivity.ADMOBInterstitialAd.setAdListener(adListener);
                            SplashActivity.ADMOBInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Facebook load events are also passed on as loaded.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                };
                SplashActivity.FBinterstitialAd.setAdListener(adListener);
                SplashActivity.FBinterstitialAd.show();
            } else if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                        if (hud != null)
                            hud.dismiss();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Unlike the nested AdMob listener, a load failure here does not dismiss
                        // the spinner itself. The Unity callbacks do that, but only if a Unity ad
                        // is then shown.
                        onAdsListner.onAdsFailedToLoad(errorCode);
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placement) {
                                }

                                @Override
                                public void onUnityAdsStart(String placement) {
                                    if (hud != null)
                                        hud.dismiss();
                                }

                                @Override
                                public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                    UnityAds.load(activity.getString(R.string.intersitialAd));
                                    activity.finish();
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                    if (hud != null)
                                        hud.dismiss();
                                }
                            };
                            UnityAds.addListener(iUnityAdsListener);
                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                            }
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();
                        // Reloads the shared AdMob ad for a later call before closing the
                        // activity.
                        SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        activity.finish();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                };
                SplashActivity.ADMOBInterstitialAd.setAdListener(adListener);
                SplashActivity.ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placement) {
                    }

                    @Override
                    public void onUnityAdsStart(String placement) {
                        if (hud != null)
                            hud.dismiss();
                    }

                    @Override
                    public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                        activity.finish();
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        if (hud != null)
                            hud.dismiss();
                    }
                };
                // The listener is registered before the show so that start, finish and error reach
                // it.
                UnityAds.addListener(iUnityAdsListener);
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }
            } else {
                // Nothing is ready. The caller hears onAllEmpty, the spinner goes away, and the
                // Facebook ad is rebuilt and reloaded for a later call. The AdMob ad is not
                // reloaded on this path. The activity closes at once.
                onAdsListner.onAllEmpty();
                if (hud != null)
                    hud.dismiss();
                if (SplashActivity.FBinterstitialAd != null) {
                    SplashActivity.FBinterstitialAd.destroy();
                }
                SplashActivity.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                SplashActivity.FBinterstitialAd.loadAd();
                activity.finish();
            }
        } catch (Exception e) {
            // The exception path also ends with onAllEmpty and a finished activity, so the caller
            // sees the same result as when nothing is ready. No ad is reloaded here.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
            activity.finish();
        }
    }

    // Shows a preloaded interstitial: AdMob first, then Facebook, then Unity.
    public void AdmobFBShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {
        // The spinner setup is identical to the Facebook-first method, and it overwrites the same
        // hud field.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        try {
            // AdMob has top priority here, then Facebook, then Unity, then the nothing-ready
            // branch.
            if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On an AdMob load failure the caller gets the error code and the spinner
                        // is hidden. Facebook is tried next if its preloaded ad is loaded, with
                        // Unity behind it.
                        onAdsListner.onAdsFailedToLoad(errorCode);
                        if (hud != null)
                            hud.dismiss();
                        if (SplashActivity.FBinterstitialAd.isAdLoaded()) {
                            // This listener matches the Facebook listener of the other method, but
                            // its error handler goes straight to Unity, since AdMob has already
                            // failed.
                            com.facebook.ads.InterstitialAdListener adListener = new com.facebook.ads.InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                    onAdsListner.onAdsDismissed();
                                    if (hud != null)
                                        hud.dismiss();
                                    if (SplashActivity.FBinterstitialAd != null) {
                                        SplashActivity.FBinterstitialAd.destroy();

                                    }
                                    // The shown Facebook object is destroyed and replaced by a new
                                    // one that starts loading, keeping the static field ready for
                                    // later calls.
                                    SplashActivity.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    SplashActivity.FBinterstitialAd.loadAd();
                                    activity.finish();
                                }

                                @Override
                                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                    // A Facebook error here is reported as a dismissal, and Unity
                                    // is tried as the last network in the chain.
                                    onAdsListner.onAdsDismissed();
                                    if (hud != null)
                                        hud.dismiss();
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placement) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String placement) {
                                                if (hud != null)
                                                    hud.dismiss();
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                                activity.finish();
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                                if (hud != null)
                                                    hud.dismiss();
                                            }
                                        };
                                        // The Unity listener is added before the second readiness
                                        // check and the show.
                                        UnityAds.addListener(iUnityAdsListener);
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdLoaded(com.facebook.ads.Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(com.facebook.ads.Ad ad) {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                    onAdsListner.onLoggingImpression();
                                }
                            };
                            SplashActivity.FBinterstitialAd.setAdListener(adListener);

                            SplashActivity.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();
                        // Starts a new AdMob request on the shared ad for a later call, then
                        // closes the activity.
                        SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        activity.finish();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                };
                SplashActivity.ADMOBInterstitialAd.setAdListener(adListener);
                SplashActivity.ADMOBInterstitialAd.show();
            } else if (SplashActivity.FBinterstitialAd.isAdLoaded()) {
                com.facebook.ads.InterstitialAdListener adListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();
                        if (SplashActivity.FBinterstitialAd != null) {
                            SplashActivity.FBinterstitialAd.destroy();

                        }
                        SplashActivity.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        SplashActivity.FBinterstitialAd.loadAd();
                        activity.finish();

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // After the dismissal is reported, only Unity is left to try. If its
                        // placement is not ready, the activity stays open.
                        onAdsListner.onAdsDismissed();
                        if (hud != null)
                            hud.dismiss();
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placement) {
                                }

                                @Override
                                public void onUnityAdsStart(String placement) {
                                    if (hud != null)
                                        hud.dismiss();
                                }

                                @Override
                                public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                    UnityAds.load(activity.getString(R.string.intersitialAd));
                                    activity.finish();
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                    if (hud != null)
                                        hud.dismiss();
                                }
                            };
                            UnityAds.addListener(iUnityAdsListener);
                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                };
                SplashActivity.FBinterstitialAd.setAdListener(adListener);

                SplashActivity.FBinterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placement) {
                    }

                    @Override
                    public void onUnityAdsStart(String placement) {
                        if (hud != null)
                            hud.dismiss();
                    }

                    @Override
                    public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                        activity.finish();
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        if (hud != null)
                            hud.dismiss();
                    }
                };
                UnityAds.addListener(iUnityAdsListener);
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }
            } else {
                // Nothing is ready. The caller hears onAllEmpty, the Facebook ad is rebuilt and
                // starts loading for a later call, and the activity is closed. AdMob is left as it
                // is.
                onAdsListner.onAllEmpty();
                if (hud != null)
                    hud.dismiss();
                if (SplashActivity.FBinterstitialAd != null) {
                    SplashActivity.FBinterstitialAd.destroy();
                }
                SplashActivity.FBinterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                SplashActivity.FBinterstitialAd.loadAd();
                activity.finish();
            }
        } catch (Exception e) {
            // The caller is notified and the activity finished before the spinner is dismissed.
            // This is the reverse of the order in the first method's catch, though the end result
            // is the same.
            onAdsListner.onAllEmpty();
            activity.finish();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Callbacks the caller receives from either show method. onAdsLoaded fires when a Facebook or
     * AdMob ad loads, opens or is displayed. onAdsDismissed fires on close and also on a Facebook
     * error, before any fallback runs. onAdsFailedToLoad carries AdMob's error code.
     * onLoggingImpression fires on a Facebook or AdMob impression. onAllEmpty fires when nothing
     * was ready or an exception was caught. Unity paths call none of them.
     */
    public interface OnIntertistialAdsListner {
        void onAdsLoaded();

        void onAdClicked();

        void onAdsDismissed();

        void onAdsFailedToLoad(int errorCode);

        void onLoggingImpression();

        void onAllEmpty();
    }
}
