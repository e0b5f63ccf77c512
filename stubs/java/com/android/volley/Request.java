// Stand-in for volleyplus (com.android.volley, not served here): a request that the queue runs.
package com.android.volley;

import com.android.volley.error.VolleyError;

public abstract class Request<T> {
    /**
     * Only POST is defined here; Volley's Method also names GET, PUT, DELETE and others.
     */
    public interface Method {
        int POST = 1;
    }

    protected final int method;
    protected final String url;
    protected final Response.Listener<T> listener;
    protected final Response.ErrorListener errorListener;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Runs the request on the queue's thread and returns its parsed result.
     */
    protected abstract T perform() throws VolleyError;
}
