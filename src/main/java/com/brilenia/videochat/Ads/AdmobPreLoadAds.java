/*
 * Shows an interstitial ad while moving the user to another screen, trying ad networks in a fixed
 * order and reporting what happens through one caller-supplied listener. Each public method first
 * puts up a cancellable spinner and starts the target activity, then checks the AdMob interstitial
 * held in SplashActivity. The two full variants fall back to the Facebook interstitial and then to
 * a Unity Ads placement, while the WithoutElse variants try AdMob only. The ad objects are static
 * fields of SplashActivity shared by all callers, so the show and failure paths reload or recreate
 * the ad they used for the next call. The spinner lives in the hud field and is dismissed from
 * whichever callback ends the attempt.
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
import com.brilenia.videochat.Activity.SplashActivity;
import com.brilenia.videochat.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Holds only the progress spinner; every ad object it shows or replaces is read from and written
 * back to SplashActivity's static fields, so all instances and calls work on the same three ads.
 */
public class AdmobPreLoadAds {

    /**
     * Reassigned by every Show call and read later by the ad callbacks, so a callback left over
     * from an earlier call on this instance dismisses whichever spinner the latest call created.
     */
    private KProgressHUD hud;

    /**
     * The caller's view of one ad attempt; callbacks arrive after the Show method has returned,
     * from the ad SDK listeners set up below.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Receives raw codes from AdMob's onAdFailedToLoad or from Facebook's AdError without
         * saying which network sent them, so the same number can mean different things.
         */
        void onAdsFailedToLoad(int errorCode);

        void onAdClicked();

        /**
         * Reported when an ad finishes loading and also when a Facebook ad is displayed, so the
         * caller cannot tell those two events apart.
         */
        void onAdsLoaded();

        void onLoggingImpression();

        /**
         * Sent when an AdMob or Facebook ad is closed; a Unity ad never triggers it.
         */
        void onAdsDismissed();

        /**
         * Means no network had an ad ready or the selection threw; the next activity has already
         * been started when this arrives.
         */
        void onAllEmpty();
    }

    /**
     * Starts nextActivity, then shows the first ready interstitial in the order AdMob, Facebook,
     * Unity Ads, and returns right after calling show(). Example: AdMob not loaded and Facebook
     * loaded, so the Facebook branch attaches its listener and shows, and onAdsDismissed comes
     * later from onInterstitialDismissed, after which a fresh Facebook ad starts loading.
     */
    public void ShowIntertistialAds(final Activity activity, final Class<?> nextActivity, final OnIntertistialAdsListner onAdsListner) {
        // Cancellable, so the user can remove the spinner with back even if no ad callback ever
        // dismisses it; a dim amount of 0.5 darkens the screen behind it by half.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // The next screen is started before any network is checked, so navigation happens in every
        // branch, including the empty and exception paths; the ad is shown afterwards from the
        // calling activity.
        activity.startActivity(new Intent(activity, nextActivity));

        // Any exception during selection or show, such as a NullPointerException when one of
        // SplashActivity's static ad fields has not been created yet, lands in the catch below and
        // is reported as onAllEmpty.
        try {
            // show() is only called on an AdMob ad that has already finished loading; otherwise
            // the Facebook branch below is tried.
            if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                // setAdListener replaces the listener on the shared AdMob ad, so its callbacks go
                // to this call's onAdsListner. The listener stays attached after the ad closes, so
                // it also receives the events of the reload started in onAdClosed.
                SplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad was already loaded when this listener was attached, so this
                        // reports a later load, such as the reload requested in onAdClosed, not
                        // the one that made the ad showable.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Reached when a later load of the shared AdMob ad fails, for example the
                        // reload from onAdClosed; after reporting and dismissing the spinner, this
                        // method goes on to show the Facebook ad if that one is loaded.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        // Unlike the top-level chain, this path has no Unity step of its own: if
                        // the Facebook ad is not loaded, the failure ends with the error report
                        // and the dismissed spinner.
                        if (SplashActivity.FBinterstitialAd.isAdLoaded()) {
                            // The listener is attached just before show(), so the callbacks belong to
                            // this caller.
                            SplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Display is reported through onAdsLoaded, the same
                                            // callback used for load events.
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // The caller hears onAdsDismissed before the spinner
                                            // goes away and before the replacement ad is created.
                                            onAdsListner.onAdsDismissed();

                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            // A shown Facebook interstitial is not shown again: it
                                            // is destroyed and a new instance is built from the
                                            // fb_app_Interstitial string resource and loaded, so
                                            // the static field holds a loadable ad for the next
                                            // call.
                                            if (SplashActivity.FBinterstitialAd != null) {
                                                SplashActivity.FBinterstitialAd.destroy();
                                            }

                                            // The new instance loads with no listener attached;
                                            // the next Show call attaches one before showing it.
                                            SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                            SplashActivity.FBinterstitialAd.loadAd();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Facebook's own error code goes to the same callback
                                            // as AdMob codes; after reporting, Unity Ads is tried
                                            // as the last network.
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            // Unity is used only when the placement named by the
                                            // intersitialAd string resource reports ready; if it
                                            // does not, this failure ends here without onAllEmpty.
                                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                // This Unity listener forwards nothing to
                                                // onAdsListner: it only dismisses the spinner when
                                                // the ad starts or errors and loads the placement
                                                // again when it finishes, so the caller gets no
                                                // dismissal or impression callback for a Unity ad.
                                                UnityAds.addListener(new IUnityAdsListener() {
                                                    @Override
                                                    public void onUnityAdsReady(String s) {

                                                    }

                                                    @Override
                                                    public void onUnityAdsStart(String s) {
                                                        // The spinner goes away as soon as the Unity ad
                                                        // starts playing, not when it finishes.
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                        // Loads the same placement again whatever the
                                                        // FinishState (completed, skipped or error), so it
                                                        // can be ready for a later call.
                                                        UnityAds.load(activity.getString(R.string.intersitialAd));
                                                    }

                                                    @Override
                                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                        // Only the spinner is handled here; the caller is
                                                        // not told about the Unity error.
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }
                                                });
                                                // Readiness is checked again after registering the
                                                // listener; if the placement is no longer ready
                                                // nothing is shown, and the spinner was already
                                                // dismissed above.
                                                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // This Facebook ad had already loaded before its
                                            // listener was set, so this does not report the load
                                            // that made it showable.
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            // Clicks and impressions from whichever network is
                                            // showing map onto the same two caller callbacks.
                                            onAdsListner.onAdClicked();
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            onAdsListner.onLoggingImpression();
                                        }
                                    });
                            SplashActivity.FBinterstitialAd.show();
                        }
                    }

                    // Opening and leaving the app are not forwarded; the spinner stays up while
                    // the AdMob ad is open and is dismissed in onAdClosed or onAdFailedToLoad.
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
                        // Order: spinner off, caller told, then the shared AdMob ad reloads with a
                        // default AdRequest while this listener is still attached, so onAdLoaded
                        // or onAdFailedToLoad above fires for that reload.
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Runs after AdListener's own onAdImpression, then reports the impression
                        // to the caller.
                        onAdsListner.onLoggingImpression();
                    }
                });

                // Returns right after show(); everything else happens in the callbacks above.
                SplashActivity.ADMOBInterstitialAd.show();
            } else if (SplashActivity.FBinterstitialAd.isAdLoaded()) {

                // Reached only when AdMob has no loaded ad; the Facebook handling matches the
                // AdMob failure path above, but is attached up front.
                SplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // The caller is told first, then the spinner is dismissed and the
                                // used ad replaced.
                                onAdsListner.onAdsDismissed();

                                if (hud != null) {
                                    hud.dismiss();
                                }

                                if (SplashActivity.FBinterstitialAd != null) {
                                    SplashActivity.FBinterstitialAd.destroy();
                                }

                                // Same replacement as in the AdMob failure path: a fresh instance
                                // from fb_app_Interstitial starts loading without a listener.
                                SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                SplashActivity.FBinterstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A Facebook error here reports the code and then gives Unity one
                                // chance, as in the nested path above.
                                onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                if (hud != null) {
                                    hud.dismiss();
                                }

                                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                    // Like the other Unity listeners in this file, it handles the
                                    // spinner and the reload but sends nothing to the caller.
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
                                    // Shows only if the placement is still ready after the
                                    // listener was added.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.show(activity, activity.getString(R.string.intersitialAd));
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
                // Shows the Facebook ad directly; if it reports an error, onError above moves on
                // to Unity.
                SplashActivity.FBinterstitialAd.show();

            } else {

                // Last network: reached only when neither AdMob nor Facebook has a loaded ad.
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
                            // Reloads the placement after every finish so a later call can find it
                            // ready.
                            UnityAds.load(activity.getString(R.string.intersitialAd));
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }
                    });

                    // Checked again after registering the listener, as in the other Unity paths.
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                    }

                } else {
                    // No network is ready: the caller is told before cleanup, then the Facebook ad
                    // is destroyed and recreated so a later call may find it loaded; the AdMob ad
                    // is not reloaded here.
                    onAdsListner.onAllEmpty();

                    if (hud != null) {
                        hud.dismiss();
                    }

                    if (SplashActivity.FBinterstitialAd != null) {
                        SplashActivity.FBinterstitialAd.destroy();
                    }

                    // Builds the replacement from the same fb_app_Interstitial resource and starts
                    // loading it with no listener attached.
                    SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    SplashActivity.FBinterstitialAd.loadAd();
                }
            }
        } catch (Exception e) {
            // Any exception is treated as no ad: onAllEmpty is reported first, then the spinner is
            // dismissed; the next activity has already been started.
            onAdsListner.onAllEmpty();

            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * AdMob-only form of ShowIntertistialAds: starts nextActivity, shows the AdMob interstitial if
     * loaded, and otherwise reports onAllEmpty without trying Facebook or Unity.
     */
    public void ShowIntertistialAdsWithoutElse(final Activity activity, final Class<?> nextActivity, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // Navigation happens before the ad check here too, so the empty and exception paths still
        // leave the user on the new screen.
        activity.startActivity(new Intent(activity, nextActivity));

        try {
            // The single check in this variant; a loaded Facebook ad or a ready Unity placement is
            // never used.
            if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                // Same AdMob listener as in ShowIntertistialAds except for onAdFailedToLoad, which
                // does not fall back to Facebook.
                SplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed later load, such as the reload from onAdClosed, only reports
                        // the code and dismisses the spinner.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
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
                        // Spinner off, caller told, then the AdMob ad reloads with this listener
                        // still attached.
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                // Returns right after show(); results come through the listener above.
                SplashActivity.ADMOBInterstitialAd.show();
            } else {
                // Facebook and Unity are not consulted even if one is ready.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }

                // The Facebook ad is still destroyed and rebuilt here, which also discards one
                // that had already loaded, and a fresh load starts for the next call.
                if (SplashActivity.FBinterstitialAd != null) {
                    SplashActivity.FBinterstitialAd.destroy();
                }

                SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                SplashActivity.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Exceptions end the attempt as onAllEmpty, then the spinner is dismissed.
            onAdsListner.onAllEmpty();

            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Same network order and callbacks as ShowIntertistialAds, but navigates with a caller-built
     * Intent so its extras and flags are used as given. Example: AdMob and Facebook both unloaded
     * and the Unity placement ready, so the Unity listener is added, show() runs, and the spinner
     * is dismissed on onUnityAdsStart while the caller receives no callback.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // The intent must resolve to an activity: startActivity runs outside the try, so an
        // ActivityNotFoundException goes to the caller rather than to onAllEmpty, with the spinner
        // still showing.
        activity.startActivity(intent);

        try {
            // Checks AdMob first, as in ShowIntertistialAds; otherwise Facebook and then Unity are
            // tried.
            if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                // Replaces the shared AdMob listener; it stays attached after close and receives
                // the reload's events.
                SplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Reached when a later load of the shared AdMob ad fails; after reporting,
                        // the Facebook ad is shown if loaded.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        // As in ShowIntertistialAds, there is no Unity step on this path when
                        // Facebook is not loaded.
                        if (SplashActivity.FBinterstitialAd.isAdLoaded()) {
                            SplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // In this variant the spinner is dismissed before the
                                            // caller hears onAdsDismissed, the reverse of
                                            // ShowIntertistialAds.
                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            onAdsListner.onAdsDismissed();

                                            if (SplashActivity.FBinterstitialAd != null) {
                                                SplashActivity.FBinterstitialAd.destroy();
                                            }
                                            // The used Facebook ad is replaced by a fresh instance
                                            // that starts loading with no listener.
                                            SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                            SplashActivity.FBinterstitialAd.loadAd();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Reports Facebook's code, dismisses the spinner, then
                                            // tries the Unity placement.
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                // Handles only the spinner and the placement reload;
                                                // nothing is forwarded to onAdsListner.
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
                                                // Shows only if the placement is still ready after
                                                // the listener was added.
                                                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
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
                            // show() runs after the listener is attached, so its callbacks reach
                            // this call's onAdsListner.
                            SplashActivity.FBinterstitialAd.show();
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
                        // Spinner off, caller told, then the AdMob ad reloads with this listener
                        // still attached.
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                // Returns right after show(); results come through the listener above.
                SplashActivity.ADMOBInterstitialAd.show();
            } else if (SplashActivity.FBinterstitialAd.isAdLoaded()) {

                // Reached only when AdMob has no loaded ad; same Facebook handling as the nested
                // path above.
                SplashActivity.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Spinner first, then the caller, matching the nested path of this
                                // method.
                                if (hud != null) {
                                    hud.dismiss();
                                }

                                onAdsListner.onAdsDismissed();

                                if (SplashActivity.FBinterstitialAd != null) {
                                    SplashActivity.FBinterstitialAd.destroy();
                                }

                                // Replaces the used ad so the static field holds a loadable
                                // instance for the next call.
                                SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                SplashActivity.FBinterstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Reports Facebook's code and then gives Unity one chance.
                                onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                if (hud != null) {
                                    hud.dismiss();
                                }

                                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                    // Forwards nothing to the caller; it only manages the spinner
                                    // and reloads the placement.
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
                                    // Checked again after registering the listener; if no longer
                                    // ready, nothing is shown.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.show(activity, activity.getString(R.string.intersitialAd));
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
                SplashActivity.FBinterstitialAd.show();

            } else {
                // Last network, reached when neither AdMob nor Facebook has a loaded ad.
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
                    // Shows only if the placement is still ready after the listener was added.
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                    }
                } else {
                    // No network is ready: the caller is told, the spinner dismissed, and only the
                    // Facebook ad recreated.
                    onAdsListner.onAllEmpty();

                    if (hud != null) {
                        hud.dismiss();
                    }

                    if (SplashActivity.FBinterstitialAd != null) {
                        SplashActivity.FBinterstitialAd.destroy();
                    }

                    SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    SplashActivity.FBinterstitialAd.loadAd();
                }
            }
        } catch (Exception e) {

            // Here the spinner is dismissed before onAllEmpty, the reverse of the class-based
            // variants.
            if (hud != null) {
                hud.dismiss();
            }

            onAdsListner.onAllEmpty();
        }
    }

    /**
     * AdMob-only form of ShowIntertistialWithIntentAds; it matches ShowIntertistialAdsWithoutElse
     * except that it takes an Intent and, on exception, dismisses the spinner before reporting
     * onAllEmpty.
     */
    public void ShowIntertistialWithIntentAdsWithouElse(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // The intent must resolve to an activity, since this call sits outside the try and its
        // exception goes to the caller.
        activity.startActivity(intent);

        try {
            // The single check in this variant; Facebook and Unity are not used even when ready.
            if (SplashActivity.ADMOBInterstitialAd.isLoaded()) {
                SplashActivity.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed later load, such as the reload from onAdClosed, only reports
                        // and dismisses the spinner, with no Facebook fallback.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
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
                        // Spinner off, caller told, then the shared AdMob ad reloads with this
                        // listener still attached.
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        SplashActivity.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                // Returns right after show(); results arrive through the listener above.
                SplashActivity.ADMOBInterstitialAd.show();
            } else {
                // No AdMob ad: the caller is told straight away, without trying other networks.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }

                // The Facebook ad is destroyed and rebuilt even if it had loaded, and a fresh load
                // starts for the next call.
                if (SplashActivity.FBinterstitialAd != null) {
                    SplashActivity.FBinterstitialAd.destroy();
                }

                SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                SplashActivity.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {

            // Any exception ends the attempt: spinner first, then onAllEmpty.
            if (hud != null) {
                hud.dismiss();
            }

            onAdsListner.onAllEmpty();
        }
    }
}
