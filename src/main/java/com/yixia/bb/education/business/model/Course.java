/*
 * Model of one course from a JSON response, plus client-side fields such as play URL and focus
 * score that carry no @Expose. Derived getters compare the start and end timestamps, held as
 * strings of seconds, against ServerTime in order to pick a status label and code. They also
 * produce the study length in minutes and formatted live-time and completion strings.
 */
package com.yixia.bb.education.business.model;

import clock.ServerTime;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.config.DateUtils;

import java.util.List;

import video.yixia.tv.lab.utils.StringUtils;

public class Course {
	@Expose
	@SerializedName("courseId")
	private String courseId; // 课程id
	private int playType; // 播放类型
	private int status; // 课程状态
	@Expose
	@SerializedName("study")
	private StudyStatus studyStatus; // 学习状态
	private boolean isContainData; // 是否已有数据
	private String focusScore; // 专注得分
	private String playUrl; // 播放地址
	@Expose
	@SerializedName("courseType")
	private int courseType; // 课程类型（1：直播）
	@Expose
	@SerializedName("courseCover")
	private String courseCover; // 课程封面
	@Expose
	@SerializedName("courseTitle")
	private String courseTitle; // 课程标题
	@Expose
	@SerializedName("courseDate")
	private String courseDate; // 上课日期
	/**
	 * Compared with ServerTime milliseconds divided by 1000, so it holds epoch seconds.
	 */
	@Expose
	@SerializedName("startTime")
	private String startTime; // 上课开始时间戳
	@Expose
	@SerializedName("endTime")
	private String endTime; // 上课结束时间戳
	@Expose
	@SerializedName("class")
	private List<ClassInfo> classInfoList; // 班级信息
	@Expose
	@SerializedName("resource")
	private CourseResource courseResource; // 资源信息
	@Expose
	@SerializedName("teacherId")
	private String teacherId; // 老师id
	@Expose
	@SerializedName("teacherName")
	private String teacherName; // 老师名字
	@Expose
	@SerializedName("subjectId")
	private String subjectId; // 科目id
	@Expose
	@SerializedName("subjectName")
	private String subjectName; // 科目名字
	@Expose
	@SerializedName("resId")
	private String resId; // 资源ID
	private String studyTime; //上课时长 分钟
	private String completeTime; //完课提醒上课时间

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public StudyStatus getStudyStatus() {
		return studyStatus;
	}
	
	public boolean isContainData() {
		return isContainData;
	}
	
	public void setContainData(boolean containData) {
		isContainData = containData;
	}

	public void setStudyStatus(StudyStatus studyStatus) {
		this.studyStatus = studyStatus;
	}

	public String getFocusScore() {
		return focusScore;
	}

	public void setFocusScore(String focusScore) {
		this.focusScore = focusScore;
	}
	
	public String getPlayUrl() {
		return playUrl;
	}


	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public String getCourseCover() {
		return courseCover;
	}

	public void setCourseCover(String courseCover) {
		this.courseCover = courseCover;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<ClassInfo> getClassInfoList() {
		return classInfoList;
	}

	public void setClassInfoList(List<ClassInfo> classInfoList) {
		this.classInfoList = classInfoList;
	}

	public CourseResource getCourseResource() {
		return courseResource;
	}

	public void setCourseResource(CourseResource courseResource) {
		this.courseResource = courseResource;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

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

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	/**
	 * Checks are made in order: not yet started gives "待开始"; study status 2 gives "已完成"; a live
	 * course past its end gives "回放"; a live course otherwise gives "进入直播"; anything else gives
	 * "开始学习". Example: courseType 1, the current time is after endTime, and studyStatus is null,
	 * so the result is "回放".
	 */
	public String getStatusText() {
		if (isCourseCanStudy()) {
			if (studyStatus != null && studyStatus.getStatus() == 2) {
				return "已完成";
			} else if (getCourseType() == 1 && isLiveFinished()) {
				return "回放";
			} else if (getCourseType() == 1) {
				return "进入直播";
			}
			return "开始学习";
		} else {
			return "待开始";
		}
	}

	/**
	 * Gives 0 before the start time, 2 when study status is 2, and 1 otherwise, matching the first
	 * branches of getStatusText.
	 */
	public int getStatusCode() {
		if (isCourseCanStudy()) {
			if (studyStatus != null && studyStatus.getStatus() == 2) {
				return 2;
			}
			return 1;
		} else {
			return 0;
		}
	}

	public String getStudyTime() {
		// Recomputed on each call when both timestamps are numeric; otherwise returns whatever was
		// last stored, which may be null.
		if (StringUtils.isNumber(startTime) && StringUtils.isNumber(endTime)) {
			long startTime = Long.valueOf(this.startTime);
			long endTime = Long.valueOf(this.endTime);
			// Uses integer minutes, truncated. Example: start 1000 and end 3730 gives 2730 s,
			// which returns "45".
			long studyTimesec = endTime - startTime;
			studyTime = String.valueOf(studyTimesec / 60);
		}
		return studyTime;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public String getLiveTime() {
		String st = DateUtils.formatTimestamp(startTime, "HH:mm");
		String et = DateUtils.formatTimestamp(endTime, "HH:mm");
		// Returns an empty string if either timestamp fails to format, for example "09:00 - 09:45"
		// or "".
		return TextUtils.isEmpty(st) || TextUtils.isEmpty(et) ? "" : st + " - " + et;
	}

	public String getCompleteTime() {
	    // Built from courseDate and getLiveTime rather than the stored completeTime field; if
	    // either part is empty, the result is empty.
	    String date = DateUtils.formatChineseMonthDay(courseDate);
        String time = getLiveTime();
		return TextUtils.isEmpty(date) || TextUtils.isEmpty(time) ? "" : date + " " + time;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	/**
	 * 是否可以进入学习,未到上课是不能进入学习
	 */
	public boolean isCourseCanStudy() {
		// A missing or non-numeric start time counts as open for study.
		if (StringUtils.isNumber(startTime)) {
			long currentTime = ServerTime.currentTimeMillis() / 1000;
			long courseStartTime = Long.valueOf(startTime);
			return currentTime >= courseStartTime;
		}
		return true;
	}

	/**
	 * 直播是否已经直播完成
	 */
	public boolean isLiveFinished() {
		// Non-live courses, and live courses with a non-numeric end time, are never reported as
		// finished; the exact end second itself is still live.
		if (getCourseType() == 1) { // 直播课
			long currentTime = ServerTime.currentTimeMillis() / 1000;
			if (StringUtils.isNumber(endTime)) {
				long courseEndTime = Long.valueOf(endTime);
				return currentTime > courseEndTime;
			}
		}
		return false;
	}

}
