package com.yixia.bb.education.business.model;

/**
 * The date label above a list section: dateTime in epoch seconds (as text), the number of items
 * and the type (1 courses, 2 homework).
 */
public class EducationDateLabel {

    private String dateTime;
    private int number;
    private int type;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
