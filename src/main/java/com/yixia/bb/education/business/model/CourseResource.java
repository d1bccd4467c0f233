/*
 * A read-only Gson model: both fields are filled from the JSON keys named in @SerializedName and
 * read back through getters, as there are no setters.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A recorded course's video: its address and name.
 */
public class CourseResource {

    @Expose
    @SerializedName("resourceUrl")
    private String resourceUrl;
    @Expose
    @SerializedName("resName")
    private String resName;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResName() {
        return resName;
    }
}
