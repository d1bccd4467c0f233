/*
 * Plain holder of four public string fields describing one day for a week view, with no logic
 * beyond a toString that prints all four.
 */
package com.yixia.bb.education.business.model;

/**
 * Description: 周信息
 */

public class WeekDay {

    public String week;

    public String day;

    public String dateTime;

    public String yearAndMonth;

    @Override
    public String toString() {
        return "WeekDay{" +
                "week='" + week + '\'' +
                ", day='" + day + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", yearAndMonth='" + yearAndMonth + '\'' +
                '}';
    }
}
