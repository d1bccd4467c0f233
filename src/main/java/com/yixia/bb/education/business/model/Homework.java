/*
 * A read-only Gson model of one homework entry, filled from the JSON keys in @SerializedName and
 * read only through getters, since it has no setters.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One homework. status: 1 to do, 2 handed in, 3 missed, 4 marked. startTime and endTime are epoch
 * seconds held as strings, as in Course.
 */
public class Homework {

    @Expose
    @SerializedName("homeworkId")
    private String homeworkId;
    @Expose
    @SerializedName("homeworkTitle")
    private String homeworkTitle;
    @Expose
    @SerializedName("subjectName")
    private String subjectName;
    @Expose
    @SerializedName("teacherName")
    private String teacherName;
    /**
     * The numeric code; statusText is read from its own key and is not derived from this value.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("statusText")
    private String statusText;
    /**
     * Kept as text, so callers parse it before comparing or formatting times; a key absent from
     * the reply leaves it null, as it does endTime.
     */
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
