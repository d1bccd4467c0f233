/*
 * Feeds a classmate preview grid, showing each student's full name plus the first character of
 * that name in a separate text view. The number of cells is capped at how many roughly 60dp cells
 * fit across the screen width, worked out once in the constructor. setStudents replaces the data
 * and refreshes the grid.
 */
package tv.yixia.bb.education.module.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.bb.education.business.config.AppContext;
import com.yixia.bb.education.business.model.ClassmateApiStudent;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bb.education.R;

import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.system.UIUtils;

public class ClassmateAdapter extends BaseAdapter{
    private Context context;
    private List<ClassmateApiStudent> students;
    /**
     * The default of 6 is always replaced by the constructor's screen-based value.
     */
    private int maxColumns = 6;

    public ClassmateAdapter(Context context) {
        this.context = context;
        students = new ArrayList<>();

        //每个头像大概60dp，计算一个最佳备选
        final int memberWidth = UIUtils.dipToPx(AppContext.getContext(), 60);
        // Integer division rounds down: a 1080 px wide screen where 60dp is 180 px gives 1080 /
        // 180 = 6 columns; a screen narrower than one cell gives 0 and an empty grid.
        maxColumns = SystemProperty.getScreenWidth(AppContext.getContext()) / memberWidth;
    }

    /**
     * The list is copied, so later changes to the caller's list are not shown until the next call;
     * it must not be null.
     */
    public void setStudents(List<ClassmateApiStudent> students) {
        this.students.clear();
        this.students.addAll(students);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Students beyond the cap are stored but never displayed: 10 students with 6 columns gives
        // 6 cells.
        return students.size() > maxColumns ? maxColumns : students.size();
    }

    public ClassmateApiStudent getStudent(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getStudent(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // Inflating against the parent without attaching lets the item take the parent's
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_classmate_item, parent, false);
            holder = new ViewHolder();
            holder.firstNameText = convertView.findViewById(R.id.item_first_name_tx);
            holder.nameText = convertView.findViewById(R.id.item_text);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ClassmateApiStudent classmateInfo = getStudent(position);
        // A null entry, or one with an empty name, leaves the recycled view's earlier text in
        // place.
        if(classmateInfo !=null){
            holder.nameText.setText(classmateInfo.getName()); //名字
            if(!TextUtils.isEmpty(classmateInfo.getName())) {
                // Takes one UTF-16 char as the avatar initial.
                holder.firstNameText.setText(classmateInfo.getName().substring(0, 1)); //名字第一个字
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView nameText;
        private TextView firstNameText;
    }


}
