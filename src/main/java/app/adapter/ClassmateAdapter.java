/*
 * Builds on the shared BaseRecyclerAdapter, which holds the data list; this subclass only inflates
 * adapter_classmate_item cells and fills them from each ClassmateApiStudent's name, keeping the
 * cell's views in a holder.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commonview.recyclerview.BaseRecyclerAdapter;
import com.yixia.bb.education.business.model.ClassmateApiStudent;

import tv.yixia.bb.education.R;

/**
 * Every classmate of the class page's grid: the first character of the name over the name.
 */
public class ClassmateAdapter extends BaseRecyclerAdapter<ClassmateApiStudent, ClassmateAdapter.ClassmateHolder> {

    public ClassmateAdapter(Context context) {
        super(context);
    }

    @Override
    public ClassmateHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ClassmateHolder(inflater.inflate(R.layout.adapter_classmate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassmateHolder holder, int position, int viewType) {
        // dataList is the base adapter's list; position comes from RecyclerView and stays below
        // its size.
        String name = dataList.get(position).getName();
        holder.nameText.setText(name);
        // A null or empty name leaves the initial blank instead of making substring throw;
        // otherwise substring(0, 1) takes the first char, e.g. "王明" gives "王".
        holder.firstNameText.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
    }

    /**
     * Found once per inflated cell and reused on every bind.
     */
    static class ClassmateHolder extends RecyclerView.ViewHolder {
        final TextView firstNameText;
        final TextView nameText;

        ClassmateHolder(View itemView) {
            super(itemView);
            firstNameText = itemView.findViewById(R.id.item_first_name_tx);
            nameText = itemView.findViewById(R.id.item_text);
        }
    }
}
