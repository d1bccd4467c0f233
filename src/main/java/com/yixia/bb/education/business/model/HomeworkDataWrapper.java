package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "data" of the homework list: one page of homework and the token of the next page ("" after the last).
 */
public class HomeworkDataWrapper {

    @Expose
    @SerializedName("list")
    private List<Homework> homeworkList;
    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    public List<Homework> getHomeworkList() {
        return homeworkList;
    }

    public String getPageToken() {
        return pageToken;
    }
}
