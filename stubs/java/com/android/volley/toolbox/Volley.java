// Stand-in for volleyplus (com.android.volley, not served here): makes a started queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    /**
     * The context is ignored here; Volley uses it for the disk cache.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
