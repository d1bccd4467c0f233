/*
 * A Gson model of a subject that, unlike the read-only models, has setters, so code can build one
 * by hand, such as the all-subjects entry whose id is left null.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject; a null id stands for all subjects.
 */
public class SubjectInfo {

    @Expose
    @SerializedName("subjectId")
    private String subjectId;
    @Expose
    @SerializedName("subjectName")
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
