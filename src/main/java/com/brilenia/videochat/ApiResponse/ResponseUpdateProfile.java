/*
 * Gson reply to a profile update, holding a message and a success flag; either stays null when
 * missing.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a profile update.
 */
public class ResponseUpdateProfile {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
}
