/*
 * Gson model of a calendar response whose "list" key holds date strings.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseCalendarDate {

	@Expose
	@SerializedName("list")
	private List<String> courseCalendars;

	public void setCourseCalendars(List<String> courseCalendars) {
		this.courseCalendars = courseCalendars;
	}

	public List<String> getCourseCalendars() {
		return courseCalendars;
	}
}
