/*
 * Student profile parsed from JSON and passed around in memory. Most fields carry a
 * @SerializedName key. studentId, name and portraitUrl have no annotations and are otherwise set
 * through their setters or copy. copy overwrites this instance from another one, so a single
 * object can be refreshed in place.
 */
package com.yixia.bb.education.business.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Student {

    @SerializedName("uid")
    @Expose
    public int uid;

    @SerializedName("state")
    @Expose
    public int state;

    private String studentId;

    private String name;
    @SerializedName("stuNumber")
    @Expose
    private String number;
    private String portraitUrl;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("classId")
    @Expose
    private String classId;
    /**
     * The JSON key is "class", a Java keyword, hence the field name classes.
     */
    @SerializedName("class")
    @Expose
    private String classes;
    @SerializedName("school")
    @Expose
    private String school;

    @Override
    public String toString() {
        return "Student{" +
                "uid=" + uid +
                ", state=" + state +
                ", studentId='" + studentId + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", address='" + address + '\'' +
                ", classes='" + classes + '\'' +
                ", school='" + school + '\'' +
                '}';
    }

    public void setStudentId(String id) {
        this.studentId = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setPortraitUrl(String url) {
        this.portraitUrl = url;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }


    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getClasses() {
        return classes;
    }
    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        return school;
    }

    /**
     * Copies every field except portraitUrl from source into this object; portraitUrl keeps its
     * current value. A null source is ignored and leaves this object unchanged. Strings are
     * assigned by reference, which is harmless because they are immutable.
     */
    public void copy(Student source) {
        if (source != null) {
            this.school = source.school;
            this.classes = source.classes;
            name = source.name;
            number = source.number;
            studentId = source.studentId;
            address = source.address;
            uid = source.uid;
            state = source.state;
            classId = source.classId;
        }
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
