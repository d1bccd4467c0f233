package events;

/**
 * A day or month picked in the course calendar header, received by CourseCalendarFragment.
 */
public class CalendarDateEvent {

    private final String date;
    private final int monthIndex;

    public CalendarDateEvent(String date, int monthIndex) {
        this.date = date;
        this.monthIndex = monthIndex;
    }

    public String getDate() {
        return date;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    @Override
    public String toString() {
        return "CalendarDateEvent{date=" + date + ", monthIndex=" + monthIndex + "}";
    }
}
