/*
 * Feeds the day cells of a course-calendar grid. Each cell shows its day label, a selected state
 * with white text when selected and black otherwise, and a marker when the day has a course. Taps
 * are passed to the OnCalendarClickListener given by the owning view. Owners change flags on the
 * CourseCalendar objects and call setCalendars again to redraw.
 */
package tv.yixia.bb.education.module.home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.bb.education.business.model.CourseCalendar;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bb.education.R;

public class CourseCalendarAdapter extends BaseAdapter{
    private Context context;
    private List<CourseCalendar> calendars;
    /**
     * Must not be null: every cell click calls it without a check.
     */
    private OnCalendarClickListener listener;


    public CourseCalendarAdapter(Context context, OnCalendarClickListener listener) {
        this.context = context;
        this.listener = listener;
        calendars = new ArrayList<>();
    }

    /**
     * Copies the references, not the objects, so later flag changes on the same CourseCalendar
     * instances show up on the next setCalendars call.
     */
    public void setCalendars(List<CourseCalendar> calendars) {
        this.calendars.clear();
        this.calendars.addAll(calendars);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    public CourseCalendar getCalendar(int position) {
        return calendars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getCalendar(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // Inflated with no parent, so the root layout params from the item layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_calendar_item, null);
            holder = new ViewHolder();
            holder.dayLayout = convertView.findViewById(R.id.course_calendar_item_ll);
            holder.dayNumberText = convertView.findViewById(R.id.course_calendar_tx);
            holder.tipView = convertView.findViewById(R.id.course_tip_tx);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final CourseCalendar calendar = getCalendar(position);

        //点击
        holder.dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDaySelected(calendar);
            }
        });

        // A null entry leaves the recycled cell's previous text and marker unchanged.
        if(calendar != null) {
            holder.dayNumberText.setText(calendar.getDayNumber()); //日期
            holder.dayNumberText.setSelected(calendar.isSelected());
            holder.dayNumberText.setTextColor(calendar.isSelected() ? Color.parseColor("#FFFFFF") : Color.parseColor("#000000"));

            // INVISIBLE rather than GONE keeps the marker's space, so cells with and without
            // courses stay the same height.
            holder.tipView.setVisibility(calendar.isHasCourse() ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        private LinearLayout dayLayout;
        private TextView dayNumberText;
        private View tipView;
    }

    /**
     * Implemented by both header views, which receive the tapped cell.
     */
    public interface OnCalendarClickListener {
        void onDaySelected(CourseCalendar calendarInfo);
    }
}
