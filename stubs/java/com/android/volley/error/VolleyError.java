// Stand-in for volleyplus (com.android.volley, not served here): a failed request.
package com.android.volley.error;

public class VolleyError extends Exception {
    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
