/*
 * Gson model of a class roster response: one "info" entry and a "students" list, both of the same
 * entry type.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassmateApi {
	
	/**
	 * Reads the JSON key "info" but is exposed through getTeacher and setTeacher.
	 */
	@Expose
	@SerializedName("info")
	private ClassmateApiStudent teacher;
	@Expose
	@SerializedName("students")
	private List<ClassmateApiStudent> students;
	
	public ClassmateApiStudent getTeacher() {
		return teacher;
	}
	
	public void setTeacher(ClassmateApiStudent teacher) {
		this.teacher = teacher;
	}
	
	public List<ClassmateApiStudent> getStudents() {
		return students;
	}
	
	public void setStudents(List<ClassmateApiStudent> students) {
		this.students = students;
	}
}
