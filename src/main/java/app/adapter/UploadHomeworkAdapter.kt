/*
 * Lists the answer images chosen for an upload plus an add entry, and forwards taps to a listener
 * supplied by the caller. A data item equal to FLAG_ADD is shown with the add layout as view type
 * 1; every other string is treated as an image path, loaded into an image view that has a delete
 * button. Positions are stored as view tags at bind time and read back in onClick to decide
 * whether to request more images, show one or remove one.
 */
package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.commonview.recyclerview.BaseRecyclerAdapter
import com.yanyun.edu.R

import app.image.ImageDisplayOption
import tv.yixia.component.third.image.ImageLoaderProvider

/**
 * Description: 上传作业的界面中的添加答案adapter
 */
class UploadHomeworkAdapter : BaseRecyclerAdapter<String, UploadHomeworkAdapter.UploadHomeworkViewHolder>, View.OnClickListener {

    /**
     * May be null, in which case taps reach no listener.
     */
    private val callback: UploadItemClickListener?
    private val options: RequestOptions

    constructor(context: Context, callback: UploadItemClickListener?) : super(context) {
        this.callback = callback
        this.options = ImageDisplayOption.getDefaultImgRequestOpt(mContext)
    }

    override fun onClick(v: View) {
        val index: Int? = v.tag as? Int

        // Only row views carry the plain position tag, so a tap on a delete button skips this
        // block.
        index?.let {
            if (dataList[it] == FLAG_ADD) {
                callback?.onRequestAddMore()
            } else {
                callback?.onRequestShow(it)
            }
        }

        // Delete buttons keep their position under a keyed tag, so one listener can tell a delete
        // tap from a row tap. For example, tapping delete on row 2 finds no plain tag and calls
        // onRequestRemove(2).
        val deleteIndex = v.getTag(R.id.ky) as? Int

        deleteIndex?.let {
            callback?.onRequestRemove(it)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Compared by value, so any item equal to FLAG_ADD, at any position, becomes an add entry.
        return if (dataList[position] == FLAG_ADD) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?, viewType: Int): UploadHomeworkViewHolder {
        val holder : UploadHomeworkViewHolder
        if (viewType == 1) {
            val viewItem = inflater.inflate(R.layout.ai, group, false)
            holder = UploadHomeworkViewHolder(viewItem)
            holder.itemView.setOnClickListener(this)
        } else {
            val viewItem = inflater.inflate(R.layout.ah, group, false)
            holder = UploadHomeworkViewHolder(viewItem)
            // The image layout must contain the delete view, or this non-null assertion throws.
            holder.delete!!.setOnClickListener(this)
            holder.itemView.setOnClickListener(this)
        }

        return holder
    }

    override fun onBindViewHolder(viewHolder: UploadHomeworkViewHolder, position: Int, viewType: Int) {
        if (viewType == 0)  {
            // Tags are rewritten on each bind because recycled holders move between positions.
            viewHolder.delete?.setTag(R.id.ky, position)
            viewHolder.itemView.setTag(position)
            ImageLoaderProvider.get().load(mContext, viewHolder.image!!, dataList[position], options)
        } else {
            viewHolder.itemView.setTag(position)
        }
    }

    class UploadHomeworkViewHolder : RecyclerView.ViewHolder {
        val image: ImageView?
        val delete: ImageView?

        constructor(view: View) : super(view) {
            image = view.findViewById(R.id.gx)
            delete = view.findViewById(R.id.gy)
        }
    }

    interface UploadItemClickListener {
        fun onRequestShow(position: Int)
        fun onRequestAddMore()
        fun onRequestRemove(position: Int)
    }

    companion object {
        /**
         * Marker item that the caller puts in the data list to show the add entry.
         */
        const val FLAG_ADD = "add"
    }
}
