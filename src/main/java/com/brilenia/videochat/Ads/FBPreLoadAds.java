/*
 * Shows one full-screen interstitial ad each time a screen change is requested, trying Facebook
 * Audience Network first, then AdMob, then Unity Ads, in the order of whichever reports an ad
 * ready. Each public method shows a KProgressHUD spinner, starts the next activity at once, and
 * then installs listeners on the shared static FBinterstitialAd and ADMOBInterstitialAd objects
 * owned by SplashActivity before calling show. Those listeners relay SDK events to the caller's
 * OnIntertistialAdsListner, dismiss the spinner, and reload the ad that was used so a later call
 * can find one ready. The "WithoutElse" variants use only the Facebook ad and have no fallback.
 * SplashActivity must have assigned both static ad objects before any method here runs.
 */
package com.brilenia.videochat.Ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.brilenia.videochat.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import static com.brilenia.videochat.Activity.SplashActivity.ADMOBInterstitialAd;
import static com.brilenia.videochat.Activity.SplashActivity.FBinterstitialAd;

/**
 * Holds no ad objects of its own; ad state lives in the static fields imported from
 * SplashActivity, so every instance shows and reloads the same two ads.
 */
public class FBPreLoadAds {

    /**
     * Spinner for the current call, overwritten by each method call on this instance. Callbacks
     * read this field when they fire, not when they were created, so they dismiss whichever HUD
     * the latest call on this instance made. Every dismissal is null-guarded, although each method
     * assigns it before any listener exists.
     */
    private KProgressHUD hud;

    /**
     * Callbacks the caller receives from the ad SDK events; the Unity Ads path never calls any of
     * them.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Fired when an ad is displayed or opened, and also when a load completes on a listener
         * that is still attached, so it can arrive more than once per call.
         */
        void onAdsLoaded();

        /**
         * Receives the Facebook AdError code or the AdMob errorCode exactly as the SDK gives it.
         */
        void onAdsFailedToLoad(int errorCode);

        void onAdClicked();

        void onLoggingImpression();
        /**
         * Fired after a Facebook or AdMob interstitial is closed by the user.
         */
        void onAdsDismissed();

        /**
         * Fired when no network has an ad ready, or when any exception escapes the show logic; the
         * spinner is dismissed in the same step.
         */
        void onAllEmpty();
    }

    /**
     * Full fallback chain with a Class target: Facebook if loaded, else AdMob if loaded, else
     * Unity if ready, else onAllEmpty. A Facebook show error falls back to AdMob inside onError.
     * For example, with Facebook not loaded and AdMob loaded, the AdMob listener is installed and
     * shown, and closing it dismisses the spinner, reports onAdsDismissed and reloads AdMob.
     */
    public void ShowIntertistialAds(Activity activity, Class nextActivity, OnIntertistialAdsListner onAdsListner) {
        // Cancellable spinner with the screen dimmed by half; for Facebook and AdMob it stays up
        // until the ad is dismissed or fails, and the user can cancel it earlier.
        this.hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The next activity is launched first and unconditionally, so navigation happens whether
        // an ad is shown, fails or none is ready; the ad is then shown from the calling activity.
        activity.startActivity(new Intent(activity,nextActivity));
        // Any exception, including a NullPointerException when a static ad field is still null,
        // lands in the catch below and is reported as onAllEmpty.
        try {
            // Checks only the cached load state of the shared Facebook ad; this call does not
            // start a load here.
            if (FBinterstitialAd.isAdLoaded()) {
                // Replaces whatever listener an earlier call set on the shared ad, and it must
                // come before show so that this call's caller receives the display and dismiss
                // events.
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Display, not load, is what this listener reports as onAdsLoaded, because
                        // the ad was already loaded when the branch was chosen.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reports the dismissal before tearing down the ad, so the caller is told
                        // even if destroy or reload throws.
                        onAdsListner.onAdsDismissed();
                        if (hud!=null){
                            hud.dismiss();
                        }
                        // A Facebook interstitial is shown once, so it is destroyed and replaced
                        // with a new instance for the same resource placement ID, and loadAd
                        // starts fetching the next one in the background. The new object has no
                        // listener until a later call sets one, and the reassignment updates the
                        // static field in SplashActivity.
                        if (FBinterstitialAd!=null){
                            FBinterstitialAd.destroy();
                        }
                        FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (ADMOBInterstitialAd.isLoaded()) {
                            ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        // The Unity listener only manages the spinner and reloads
                                        // the placement; none of its events reach onAdsListner.
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });
                                        // Readiness is checked again right before showing, since
                                        // the placement can change state after the outer check.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    // Keeps the base AdListener behaviour before relaying the
                                    // impression to the caller.
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            // Shown only after its listener is set, so close and impression events
                            // reach this call's caller.
                            ADMOBInterstitialAd.show();
                        } else {
                            // Neither Facebook nor AdMob could show, so only the spinner is
                            // cleared; the caller already got onAdsFailedToLoad, and onAllEmpty is
                            // not called here.
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                FBinterstitialAd.show();
            } else if (ADMOBInterstitialAd.isLoaded()) {
                ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onAdsListner.onAdsFailedToLoad(errorCode);
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.addListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String s) {
                                }

                                @Override
                                public void onUnityAdsStart(String s) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                    UnityAds.load(activity.getString(R.string.intersitialAd));
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }
                            });
                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                            }
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });
                ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {
                    }

                    @Override
                    public void onUnityAdsStart(String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        // Reloads the placement after every finish state so the next call can use
                        // it.
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }
                });
                // Checked again after adding the listener, just before showing.
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }
            } else {
                    // No network had an ad ready: the caller is told, the spinner is cleared, and
                    // a fresh Facebook ad is created and loaded so a later call has a chance of
                    // finding one. AdMob and Unity are not reloaded here.
                    onAdsListner.onAllEmpty();
                    if (hud != null) {
                        hud.dismiss();
                    }
                    if (FBinterstitialAd!=null){
                        FBinterstitialAd.destroy();
                    }
                    FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    FBinterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // The catch reports onAllEmpty whatever went wrong, including exceptions thrown after
            // an ad was already shown.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Facebook-only variant of the Class-target method: if the Facebook ad is loaded it is shown,
     * otherwise the caller gets onAllEmpty and a new Facebook ad starts loading. AdMob and Unity
     * are never touched.
     */
    public void ShowIntertistialAdsWithoutElse(Activity activity, Class nextActivity, OnIntertistialAdsListner onAdsListner) {
        this.hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // As in the full variant, the target activity is opened before any ad is shown.
        activity.startActivity(new Intent(activity,nextActivity));
        try {
            if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud!=null){
                            hud.dismiss();
                        }
                        if (FBinterstitialAd!=null){
                            FBinterstitialAd.destroy();
                        }
                        FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                FBinterstitialAd.show();
            } else {
                // Caller is notified before the spinner goes away and before the replacement
                // Facebook ad starts loading.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (FBinterstitialAd!=null){
                    FBinterstitialAd.destroy();
                }
                FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                FBinterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // Any exception, such as a null static Facebook ad, is reported as onAllEmpty with the
            // spinner cleared.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Same fallback chain as ShowIntertistialAds, but starts a caller-built Intent so extras and
     * flags can be passed. In this variant the spinner is dismissed before onAdsDismissed and
     * before the AdMob fallback in onError, and a Facebook error with no AdMob ad ready does
     * nothing more than that.
     */
    public void ShowIntertistialWithIntentAds(Activity activity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        this.hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The caller's Intent is started as given before any ad is shown.
        activity.startActivity(intent);
        try {
            if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (FBinterstitialAd!=null){
                            FBinterstitialAd.destroy();
                        }
                        FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (ADMOBInterstitialAd.isLoaded()) {
                            ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            ADMOBInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                FBinterstitialAd.show();
            } else if (ADMOBInterstitialAd.isLoaded()) {
                ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onAdsListner.onAdsFailedToLoad(errorCode);
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.addListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String s) {
                                }

                                @Override
                                public void onUnityAdsStart(String s) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                    UnityAds.load(activity.getString(R.string.intersitialAd));
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }
                            });
                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                            }
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });
                ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {
                    }

                    @Override
                    public void onUnityAdsStart(String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }
                });
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }
            } else {
                // Nothing was ready: report onAllEmpty, clear the spinner, and start loading a
                // replacement Facebook ad.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (FBinterstitialAd!=null){
                    FBinterstitialAd.destroy();
                }
                FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                FBinterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // In the Intent variants the spinner is dismissed before onAllEmpty, so the caller's
            // handler runs with it already gone.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Facebook-only variant taking a caller-built Intent; a show error or an unloaded ad ends the
     * flow with no AdMob or Unity fallback.
     */
    public void ShowIntertistialWithIntentAdsWithoutElse(Activity activity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        this.hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Navigation to the caller's Intent happens before the Facebook check.
        activity.startActivity(intent);
        try {
            if (FBinterstitialAd.isAdLoaded()) {
                FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (FBinterstitialAd!=null){
                            FBinterstitialAd.destroy();
                        }
                        FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                FBinterstitialAd.show();
            } else {
                // No Facebook ad loaded: the caller is told, the spinner cleared, and a new
                // Facebook ad starts loading for next time.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (FBinterstitialAd!=null){
                    FBinterstitialAd.destroy();
                }
                FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                FBinterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // Any exception, such as a null static Facebook ad, clears the spinner first and then
            // reports onAllEmpty.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }
}
