package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student (or the teacher) in the class list.
 */
public class ClassmateApiStudent {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
