/*
 * Fills local_file_item rows from the base adapter's LocalFile list: the name on one line, and the
 * size followed by the last-modified time on the other, with a holder caching both views.
 */
package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.commonview.recyclerview.BaseRecyclerAdapter
import com.yanyun.edu.R
import tv.yixia.bb.education.model.LocalFile

/**
 * The downloaded course files: name, size and date.
 */
class LocalFileAdapter(context: Context) : BaseRecyclerAdapter<LocalFile, LocalFileAdapter.LocalFileViewHolder>(context) {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?, viewType: Int): LocalFileViewHolder {
        return LocalFileViewHolder(inflater.inflate(R.layout.local_file_item, group, false))
    }

    override fun onBindViewHolder(viewHolder: LocalFileViewHolder, position: Int, viewType: Int) {
        val file = dataList[position]
        viewHolder.name.text = file.name
        // formatFileSize picks a readable unit from the byte count; two spaces separate it from
        // the time, formatted as yyyy-MM-dd HH:mm from lastModified in epoch milliseconds.
        viewHolder.info.text = Formatter.formatFileSize(mContext, file.size) + "  " +
                android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified)
    }

    /**
     * Views are looked up once when the holder is created, not on each bind.
     */
    class LocalFileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.local_file_name)
        val info: TextView = view.findViewById(R.id.local_file_info)
    }
}
