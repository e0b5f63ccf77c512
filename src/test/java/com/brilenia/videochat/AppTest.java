package com.brilenia.videochat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

/**
 * Shared by the tests: one replacement server for the whole run, on the ports that the app's
 * settings name (the pom sets them; one sandbox, so every test has the same graphics mode), and a bounded wait that lets replies reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Static, so one server serves every test class in the run; the static block starts it once,
     * when AppTest is first loaded.
     */
    protected static final BackendServer server;

    static {
        try {
            server = new BackendServer().start(port("videochat.api"), port("videochat.socket"));
        } catch (Exception e) {
            // A failed start makes AppTest fail to initialize, so every test errors instead of
            // running without a server.
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the port after the last colon of a URL system property, e.g. "x:8080" gives 8080; an
     * unset property throws NullPointerException.
     */
    private static int port(String setting) {
        String url = System.getProperty(setting);
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
    }

    /**
     * Polls for up to 30 seconds and fails with "timed out" after that. Each pass idles the main
     * looper so callbacks posted there run, then sleeps 20 ms to give socket and server threads
     * time.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether the app's "Please wait" loader is up. */
    protected static boolean loaderShown() {
        // Reads the private static field by reflection; a non-null value is taken to mean the
        // loader is up.
        try {
            Field hud = Comman.class.getDeclaredField("hud");
            hud.setAccessible(true);
            return hud.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The row at a position of a list on screen, once laid out. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> {
            // Measures and lays out at a fixed 480 by 2000 on every pass, so rows are bound as
            // soon as the adapter's data arrives.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Another user's connection, sending what the app sends on its socket. */
    protected static Socket otherUser(int profileid) throws Exception {
        Socket socket = IO.socket(System.getProperty("videochat.socket"));
        socket.connect();
        JSONObject connected = new JSONObject();
        // The username is the profile id as text.
        connected.put("username", "" + profileid);
        socket.emit("connected", connected);
        // Waits until the server lists the connection, so events sent right after can reach it.
        waitFor(() -> server.online.containsKey(profileid));
        return socket;
    }

    /** A new profile made through the server's own sign-up call, as DetailsActivity makes it. */
    protected static int newProfile(String nickname) {
        JsonObject req = new JsonObject();
        // nanoTime keeps device ids distinct when the same nickname is used twice.
        req.addProperty("deviceid", "device-" + nickname + System.nanoTime());
        req.addProperty("nickname", nickname);
        req.addProperty("name", nickname);
        req.addProperty("gender", "Male");
        return server.api("/user/login", req).getAsJsonObject("data").get("profileid").getAsInt();
    }
}
