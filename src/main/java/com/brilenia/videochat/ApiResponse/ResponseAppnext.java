/*
 * Gson model mapping appnext_id to appnextId and response to response, both kept as plain strings.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAppnext {

    @SerializedName("appnext_id")
    @Expose
    public String appnextId;
    @SerializedName("response")
    @Expose
    public String response;

}
