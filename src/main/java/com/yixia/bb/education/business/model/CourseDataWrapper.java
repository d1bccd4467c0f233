package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "data" of the course list: one page of courses and the token of the next page ("" after the last).
 */
public class CourseDataWrapper {

    @Expose
    @SerializedName("list")
    private List<Course> courseList;
    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    public List<Course> getCourseList() {
        return courseList;
    }

    public String getPageToken() {
        return pageToken;
    }
}
