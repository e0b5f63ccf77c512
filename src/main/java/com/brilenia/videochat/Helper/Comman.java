/*
 * Shared helpers: a single static progress dialog shown around server calls, and conversion
 * between Unix seconds and a clock time.
 */
package com.brilenia.videochat.Helper;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The shared "please wait" loader around server calls, and the chat time stamps (Unix seconds).
 */
public class Comman {
    static KProgressHUD hud;

    public static void showLoader(Context context) {
        // Any earlier loader is closed first, so at most one is on screen; if showing fails, hud
        // stays null.
        dismissLoader();
        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoader() {
        try {
            if (hud != null) {
                hud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so the next call starts fresh.
        hud = null;
    }

    public static long getUnixTimeStemp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getDateFromUnixTimeStemp(long time) {
        // Seconds go back to milliseconds and print as 12-hour time in the default time zone, so 0
        // in UTC gives "12:00 AM".
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(time * 1000));
    }
}
