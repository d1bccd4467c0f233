package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A course's "study" object; status 2 means studied.
 */
public class StudyStatus {

    @Expose
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
