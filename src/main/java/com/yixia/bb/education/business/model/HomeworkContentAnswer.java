/*
 * Gson model of a student's homework answer record. Snake-case JSON keys are mapped onto
 * camel-case fields, and getters and setters give plain access. The record carries the submitted
 * text and document list, the original homework, the teacher's grade and comment, a processing
 * status and two integer timestamps.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeworkContentAnswer {

    @Expose
    @SerializedName("student_id")
    private int studentId;
    @Expose
    @SerializedName("work_id")
    private int workId;
    @Expose
    @SerializedName("stu_content")
    private String stuContent;
    @Expose
    @SerializedName("stu_docs")//上传字段
    private List<String> stuDocs = null;
    @Expose
    @SerializedName("homework")//原始作业信息
    private Homework homework;
    @Expose
    @SerializedName("work_level")//作业评分
    private String workLevel;
    @Expose
    @SerializedName("work_comment")//老师评语
    private String workComment;
    @Expose
    @SerializedName("proc_status")//处理状态
    private int procStatus;
    @Expose
    @SerializedName("add_time")//添加时间
    private int addTime;
    @Expose
    @SerializedName("update_time")//修改时间
    private int updateTime;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public Homework getHomework() {
        return homework;
    }

    public void setHomework(Homework homework) {
        this.homework = homework;
    }

    public int getProcStatus() {
        return procStatus;
    }

    public void setProcStatus(int procStatus) {
        this.procStatus = procStatus;
    }

    public String getStuContent() {
        return stuContent;
    }

    public void setStuContent(String stuContent) {
        this.stuContent = stuContent;
    }

    public List<String> getStuDocs() {
        return stuDocs;
    }

    public void setStuDocs(List<String> stuDocs) {
        this.stuDocs = stuDocs;
    }

    public String getWorkLevel() {
        return workLevel;
    }

    public void setWorkLevel(String workLevel) {
        this.workLevel = workLevel;
    }

    public String getWorkComment() {
        return workComment;
    }

    public void setWorkComment(String workComment) {
        this.workComment = workComment;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }


}
