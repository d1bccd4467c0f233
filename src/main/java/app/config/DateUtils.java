/*
 * Turns second or millisecond timestamps into Chinese-locale date strings and builds the day lists
 * behind week and month calendar views. Month views start on Monday: getMonthCalendarDays prepends
 * empty WeekDay entries from getLeadingBlankDays so day 1 lands in its weekday column. It then
 * adds one entry per day, using the month length from getDaysInMonth. Each method creates its own
 * Calendar and SimpleDateFormat, so no formatter is shared between calls. Only the locale is set,
 * so results use the device's default time zone. The methods at the end are alternate names that
 * delegate to the ones above.
 */
package app.config;

import android.text.TextUtils;

import com.yixia.bb.education.business.model.CourseCalendar;
import com.yixia.bb.education.business.model.WeekDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import clock.ServerTime;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 日期工具.
 */
public class DateUtils {

    /**
     * 将时间戳（秒）转化为指定格式的字符串.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        return formatTimestampWithUnit(timestamp, pattern, true);
    }

    /**
     * 将时间戳转化为指定格式的字符串，isSecond 表示时间戳是否以秒为单位，否则以毫秒为单位.
     *
     * @param isSecond  unit of timestamp
     */
    public static String formatTimestampWithUnit(String timestamp, String pattern, boolean isSecond) {
        // Empty or non-numeric input yields an empty string rather than an exception.
        String result = "";

        if (!TextUtils.isEmpty(timestamp) && StringUtils.isNumber(timestamp)) {
            if (TextUtils.isEmpty(pattern)) {
                // An empty pattern falls back to full date and time.
                pattern = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            long time;
            if (isSecond) {
                // Seconds are scaled to milliseconds for Date, so 1500000000 becomes
                // 1500000000000.
                time = Long.valueOf(timestamp) * 1000;
            } else {
                time = Long.valueOf(timestamp);
            }
            result = sdf.format(new Date(time));
        }

        return result;
    }

    /**
     * 返回中文的月与日.
     */
    public static String formatChineseMonthDay(String timestamp) {
        return formatChineseMonthDayWithUnit(timestamp, true);
    }

    /**
     * 返回中文的月与日，isSecond 表示时间戳是否以秒为单位，否则以毫秒为单位.
     */
    public static String formatChineseMonthDayWithUnit(String timestamp, boolean isSecond) {
        String result = "";

        if (!TextUtils.isEmpty(timestamp) && StringUtils.isNumber(timestamp)) {
            // M and d are unpadded, so single-digit months and days print as one digit.
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.CHINA);
            long time;
            if (isSecond) {
                time = Long.valueOf(timestamp) * 1000;
            } else {
                time = Long.valueOf(timestamp);
            }
            result = sdf.format(new Date(time));
        }

        return result;
    }

    /**
     * 把秒数转成 yyyy MM月 格式的字符串.
     */
    public static String formatYearMonth(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM月", Locale.CHINA);

        // times is in seconds. The product is computed in long, so it does not overflow int.
        return sdf.format(new Date(times * 1000));
    }

    /**
     * 把时间戳（十位）转成 yyyy M月d日 ,如2017 8月10日.
     */
    public static String formatChineseDate(String times) {
        String result="";

        if (!TextUtils.isEmpty(times) && StringUtils.isNumber(times)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy M月d日", Locale.CHINA);
            result = sdf.format(new Date(Long.valueOf(times) * 1000));
        }
        return result;
    }

    /**
     * 获得offset 对应月的第一天.
     */
    public static  String getMonthStartDate(Date date, int offset) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, offset);
        // Shifting by offset months before forcing day 1 yields the first day of the target month.
        // An offset of -1 gives the previous month's first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return simple.format(calendar.getTime());
    }

    /**
     * 获得当前月的第一天.
     */
    public static String getMonthStartDateOf(Date date) {
        return getMonthStartDate(date, 0);
    }

    /**
     * 获得当前月的最后一天.
     */
    public static String getMonthEndDateOf(Date date) {
        return getMonthEndDate(date, 0);
    }

    /**
     * 获得offset 对应月的最后一天.
     */
    public static String getMonthEndDate(Date date, int offset) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, offset);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum(DATE) is the length of the month the calendar now sits in, from 28 to
        // 31. Setting that day gives the month's last date, February included.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DATE));
        return simple.format(calendar.getTime());
    }

    /**
     * 获得 date 对应的月数字.
     */
    public static int getMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * 获得当前日期的字符串格式 日.
     */
    public static String getCurrentDay() {
        // Passes the current milliseconds as a string with isSecond false, so no scaling happens.
        return formatTimestampWithUnit(System.currentTimeMillis() + "", "d", false);
    }

    /**
     * 获得当前日期的字符串格式 yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return formatTimestampWithUnit(System.currentTimeMillis() + "", "yyyy-MM-dd", false);
    }

    /**
     * 通过偏移量获取 对应月的信息 offset 偏移量 ：0 ：当前月,负数表示前几个月份，正数表示后几个月份.
     */
    public static WeekDay getMonthDayInfo(int offset) {
        Locale locale = Locale.CHINA;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(new Date());
        // Calendar.add keeps the day of month when it can and clamps it otherwise. From day 31, an
        // offset into a 30-day month lands on day 30, and the fields below describe that clamped
        // date.
        calendar.add(Calendar.MONTH, offset);
        WeekDay weekDay = new WeekDay();
        weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,locale);
        weekDay.day = new SimpleDateFormat("d", locale).format(calendar.getTime());
        weekDay.dateTime = formatter.format(calendar.getTime());
        weekDay.yearAndMonth = new SimpleDateFormat("yyyy年M月", locale).format(calendar.getTime());
        return weekDay;
    }

    /**
     * 获得当前 周的信息.
     */
    public static List<WeekDay> getCurrentWeekDays() {
        List<WeekDay> weekDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Must come before the DAY_OF_WEEK sets so they resolve within a week that starts on
        // Monday. Under that setting a Sunday belongs to the week that began on the preceding
        // Monday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);//设置星期一为开始日
        calendar.setTimeInMillis(System.currentTimeMillis() - 1 * 1000);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        // week
        for (int i = 0; i < 7; i++) {
            // MONDAY is 2, so the value runs from 2 to 8. The lenient Calendar resolves 8 as the
            // day after Saturday in the same Monday-start week, so the seven entries run Monday to
            // Sunday.
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i);
            WeekDay weekDay = new WeekDay();
            weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,Locale.CHINA);
            weekDay.day = new SimpleDateFormat("d", Locale.CHINA).format(calendar.getTime());
            weekDay.dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
            weekDays.add(weekDay);
        }
        return weekDays;
    }

    /**
     * 获取 offset 对应月的天数.
     */
    private static int getDaysInMonth(int offset) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.MONTH, offset);  //本月+ offset的月份
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Moves to the last day of the shifted month. Its day of month, read back through the d
        // pattern, is the month length.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DATE)); //本月最后一天
        WeekDay weekDay = new WeekDay();
        weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,Locale.CHINA);
        weekDay.day = new SimpleDateFormat("d", Locale.CHINA).format(calendar.getTime());
        weekDay.dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        // Only day feeds the result, as a count from 28 to 31.
        return Integer.valueOf(weekDay.day);
    }

    /**
     * 通过偏移量获取 对应月的天信息，前面带有前置空白.
     */
    public static List<WeekDay> getMonthCalendarDays(int offset) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.MONTH, offset);  //本月+ offset的月份
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayNumOfMonth = getDaysInMonth(offset);
        // getLeadingBlankDays supplies the list the days are appended to, so the blanks always
        // come first.
        List<WeekDay> weekDays = getLeadingBlankDays(offset);
        for(int i = 1 ; i <= dayNumOfMonth; i++){
            // Reuses one Calendar and only changes the day, so year and month stay those of the
            // shifted month.
            calendar.set(Calendar.DAY_OF_MONTH , i);
            WeekDay weekDay = new WeekDay();
            weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,Locale.CHINA);
            weekDay.day = new SimpleDateFormat("d", Locale.CHINA).format(calendar.getTime());
            weekDay.dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
            weekDays.add(weekDay);
        }

        return weekDays;
    }

    /**
     * 通过偏移量获取 对应月的前置空白
     */
    private static List<WeekDay> getLeadingBlankDays(int offset) {
        Calendar freshCalendar = Calendar.getInstance(Locale.CHINA);
        freshCalendar.add(Calendar.MONTH, offset);  //本月+ offset的月份
        freshCalendar.set(Calendar.DAY_OF_MONTH, 1); // 把日期设置为当月第一天
        List<WeekDay> weekDays = new ArrayList<>();
        WeekDay freshWeekDay = new WeekDay();
        freshWeekDay.week = freshCalendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,Locale.CHINA);
        freshWeekDay.day = new SimpleDateFormat("d", Locale.CHINA).format(freshCalendar.getTime());
        freshWeekDay.dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(freshCalendar.getTime());
        int leading = 0;
        // Relies on getDisplayName returning these exact Chinese short names; any other text, like
        // a Monday start, leaves zero blanks. A month starting on 周三 gets two blanks, which puts
        // day 1 in the third column.
        if (freshWeekDay.week.equals("周二")) { //以周一开端，所以实际只有 周二至周日 才有前置空白
            leading = 1;
        } else if (freshWeekDay.week.equals("周三")) {
            leading = 2;
        } else if (freshWeekDay.week.equals("周四")) {
            leading = 3;
        } else if (freshWeekDay.week.equals("周五")) {
            leading = 4;
        } else if (freshWeekDay.week.equals("周六")) {
            leading = 5;
        } else if (freshWeekDay.week.equals("周日")) {
            leading = 6;
        }
        for(int i= 1 ; i <= leading; i++) {
            WeekDay weekDay = new WeekDay();
            // Blank entries carry only an empty day; week and dateTime stay unset.
            weekDay.day = "";
            weekDays.add(weekDay);
        }

        return weekDays;
    }

    /**
     * 获得当前周开始日期 eg:2017-08-02.
     */
    public static String getCurrentWeekStart() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);//设置星期一为开始日
        // setFirstDayOfWeek must precede this set so the week starts on Monday. On a Sunday the
        // result is the Monday six days earlier.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 获得当前周结束日期 eg:2017-08-08.
     */
    public static String getCurrentWeekEnd() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);//设置星期一为开始日
        // MONDAY + 6 is 8, past SATURDAY. The lenient Calendar resolves it to the Sunday that
        // closes the week starting on Monday.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 6);  //获取周末的日期
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 获得中国周一至周日列表 eg: 一二三四五六日 .
     */
    public static List<CourseCalendar> getChineseWeekdayCalendars() {
        List<CourseCalendar> weekList = new ArrayList<CourseCalendar>();
        CourseCalendar one = new CourseCalendar();
        one.setDayNumber("一");
        CourseCalendar two = new CourseCalendar();
        two.setDayNumber("二");
        CourseCalendar three = new CourseCalendar();
        three.setDayNumber("三");
        CourseCalendar four = new CourseCalendar();
        four.setDayNumber("四");
        CourseCalendar five = new CourseCalendar();
        five.setDayNumber("五");
        CourseCalendar six = new CourseCalendar();
        six.setDayNumber("六");
        CourseCalendar seven = new CourseCalendar();
        seven.setDayNumber("日");
        // Order is Monday to Sunday, matching the columns of the month lists, which start on
        // Monday.
        weekList.add(one);
        weekList.add(two);
        weekList.add(three);
        weekList.add(four);
        weekList.add(five);
        weekList.add(six);
        weekList.add(seven);
        return weekList;

    }

    /***
     * 判断两个日期是否是同一天.
     *
     * @param time1 time1，单位毫秒
     * @param time2 time2，单位毫秒.
     */
    public static boolean isSameDay(long time1, long time2) {
        Locale locale = Locale.CHINA;
       String pattern = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        boolean result = false;

        Date date1 = new Date(time1);
        String dateTime1 = dateFormat.format(date1);

        Date date2 = new Date(time2);
        String dateTime2 = dateFormat.format(date2);

        // Both instants are formatted in the default time zone, so two times on the same local
        // calendar day match even when hours apart.
        if (TextUtils.equals(dateTime1, dateTime2)) {
            result = true;
        }

        return result;
    }


    /**
     * 判断是否是当年,参数是秒级时间戳.
     *
     * @param time 秒数
     */
    public static boolean isSameYear(String time) {
        boolean isYear = false;

        if (!TextUtils.isEmpty(time) && StringUtils.isNumber(time) && StringUtils.isNumber(time)) {
            Calendar serverTime = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            // Compares against ServerTime.currentTimeMillis() instead of the device clock. The
            // argument is in seconds and is scaled to milliseconds.
            serverTime.setTime(new Date(ServerTime.currentTimeMillis()));
            calendar.setTime(new Date(Long.parseLong(time) * 1000));
            isYear = serverTime.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        }
        return isYear;
    }

    /**
     * 将时分秒 转换成秒 : 01:01:01 转换成 3661 秒 如果 传入的数据为空或不含冒号，返回 0秒.
     *
     * @param str 01:01:01 格式的字符串
     */
    public static int parseTimeToSeconds(String str) {
        int result = 0;

        if (!TextUtils.isEmpty(str) && str.contains(":")) {
            String[] times = str.split(":");
            // Needs at least three parts. A value like 5:30 passes the colon check but makes
            // times[2] throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException. Parts after the third are ignored, so 1:2:3:4 gives 3723.
            result = Integer.valueOf(times[0]) * 60 * 60 + Integer.valueOf(times[1]) * 60 + Integer.valueOf(times[2]);
        }

        return result;
    }

    /**
     * The names the home, calendar and list callers use for the methods above.
     */
    public static String getFirstDayOfWeek() {
        return getCurrentWeekStart();
    }

    public static String getLastDayOfWeek() {
        return getCurrentWeekEnd();
    }

    /**
     * The overloads with offset shift by that many months; the single-argument forms below use
     * offset 0.
     */
    public static String date2FirstDayOfMonth(Date date, int offset) {
        return getMonthStartDate(date, offset);
    }

    public static String date2LastDayOfMonth(Date date, int offset) {
        return getMonthEndDate(date, offset);
    }

    public static String date2FirstDayOfMonth(Date date) {
        return getMonthStartDateOf(date);
    }

    public static String date2LastDayOfMonth(Date date) {
        return getMonthEndDateOf(date);
    }
}
