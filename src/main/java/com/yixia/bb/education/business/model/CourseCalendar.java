/*
 * Plain holder for one day cell of a course calendar: date text, day number, whether there are
 * courses, selection, type, tip message, clickability and request-failure flags. It has no logic
 * beyond getters and setters.
 */
package com.yixia.bb.education.business.model;

public class CourseCalendar {

	/**
	 * Starts as an empty string, while the other String fields start as null.
	 */
	private String dayDate = "";
	private String dayNumber; //日期
	private boolean hasCourse;
	private boolean isSelected;
	private int type;
	private String tipMsg;
	private boolean isCanClick;
	private boolean requestFail;

	public void setDayDate(String dayDate) {
		this.dayDate = dayDate;
	}

	public String getDayDate() {
		return dayDate;
	}

	public void setDayNumber(String dayNumber) {
		this.dayNumber = dayNumber;
	}

	public String getDayNumber() {
		return dayNumber;
	}

	public boolean isHasCourse() {
		return hasCourse;
	}

	public void setHasCourse(boolean hasCourse) {
		this.hasCourse = hasCourse;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}

	public String getTipMsg() {
		return tipMsg;
	}

	public void setCanClick(boolean canClick) {
		isCanClick = canClick;
	}

	public boolean isCanClick() {
		return isCanClick;
	}

	public void setRequestFail(boolean requestFail) {
		this.requestFail = requestFail;
	}

	public boolean isRequestFail() {
		return requestFail;
	}

}
