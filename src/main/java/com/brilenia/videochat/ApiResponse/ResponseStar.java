/*
 * Gson reply to sending a star: a message and a success flag, each null if the server omits it.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of sending a star.
 */
public class ResponseStar {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
}
