// Stand-in for volleyplus (com.android.volley, not served here): runs each added request on a
// background thread and delivers its result or error on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request on one background thread, one at a time, with no cache, unlike Volley,
 * which also checks a cache and uses a pool of network threads.
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = request.perform();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onResponse(result);
                        }
                    });
                } catch (final VolleyError error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.errorListener.onErrorResponse(error);
                        }
                    });
                }
            }
        });
        return request;
    }
}
