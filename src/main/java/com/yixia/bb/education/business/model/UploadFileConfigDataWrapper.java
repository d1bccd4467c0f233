package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Where to upload a file: the target url, the form fields to send with it, and the address the
 * file has once uploaded.
 */
public class UploadFileConfigDataWrapper {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("body")
    private Map<String, String> body;
    @Expose
    @SerializedName("addressUrl")
    private String addressUrl;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public String getAddressUrl() {
        return addressUrl;
    }
}
