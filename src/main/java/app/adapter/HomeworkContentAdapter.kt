/*
 * Shows homework content items in a RecyclerView, picking one of four view types from each item's
 * type and binding text, a score or an image into it. getItemViewType maps the type to a number,
 * onCreateViewHolder inflates a layout for that number and wires image clicks to the adapter, and
 * onBindViewHolder fills the views and stores the position as the image's tag. Tapping an image
 * reads that tag back, collects the contents of every image item in list order and opens
 * PhotoDetailActivity at the tapped image's index.
 */
package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.commonview.recyclerview.BaseRecyclerAdapter
import com.yanyun.edu.R

import tv.yixia.bb.education.model.HomeworkContentItem
import tv.yixia.bb.education.module.photo.PhotoDetailActivity
import tv.yixia.component.third.image.ImageLoaderProvider
import app.config.ImageCacheConfig

class HomeworkContentAdapter(context: Context) : BaseRecyclerAdapter<HomeworkContentItem, HomeworkContentAdapter.HomeworkViewHolder>(context), View.OnClickListener {

    /**
     * Built once in init and shared by every image load, so all rows use the same disk cache
     * strategy, RGB_565 decoding and placeholder.
     */
    private val requestOption: RequestOptions

    init {
        requestOption = RequestOptions().diskCacheStrategy(ImageCacheConfig.getCacheStrategy()).format(DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.ac)
    }

    override fun onClick(v: View) {
        // The tag is the adapter position written in onBindViewHolder; a view without an Int tag
        // does nothing.
        val index: Int? = v.tag as? Int

        index?.let {
            val path = dataList[it].content
            var imagePaths = ArrayList<String>()
            dataList.forEach {
                if (it.type == HomeworkContentItem.Type_image) {
                    imagePaths.add(it.content)
                }
            }

            // indexOf returns the first equal path, so duplicate image contents open at the
            // earlier one. For example, items [text, imageA, score, imageB] tapped at position 3
            // give imagePaths [A, B] and position 1.
            val position = imagePaths.indexOf(path)

            PhotoDetailActivity.start(mContext, imagePaths, position)
        }

    }

    override fun getItemViewType(position: Int): Int {
        val type = dataList[position].type

        // Image maps to 1, score to 2, better answer to 3 and any other type to 0; the create and
        // bind methods switch on these same numbers.
        return when {
            type == HomeworkContentItem.Type_image -> 1
            type == HomeworkContentItem.Type_score -> 2
            type == HomeworkContentItem.Type_betterAnswer -> 3
            else -> 0
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?, viewType: Int): HomeworkViewHolder {
        // Types 3 and 0 share one layout and differ only in how onBindViewHolder writes the
        // comment text.
        val layoutId = when (viewType) {
            1 -> R.layout.ac
            2 -> R.layout.ad
            else -> R.layout.ae
        }

        val viewItem = inflater.inflate(layoutId, group, false)

        val viewHolder = HomeworkContentAdapter.HomeworkViewHolder(viewItem)
        // Only layouts that contain the image view get a click listener, because the lookup is
        // nullable.
        viewHolder.image?.setOnClickListener(this)

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: HomeworkViewHolder, position: Int, viewType: Int) {
        when (viewType) {
            1 -> {
                // Set on every bind because a recycled holder can be shown at a different
                // position.
                viewHolder.image!!.tag = position
                ImageLoaderProvider.get().load(mContext, viewHolder.image, dataList[position].content, requestOption)
            }
            2 -> {
                viewHolder.score?.text = dataList[position].score
                viewHolder.text?.text = dataList[position].content
            }
            3 -> {
                // Puts a fixed label in front of the content before showing it.
                viewHolder.comment?.text = "答案：${dataList[position].content}"
            }
            else -> {
                viewHolder.comment?.text = dataList[position].content
            }
        }
    }

    class HomeworkViewHolder : RecyclerView.ViewHolder {
        /**
         * Each field is null when the inflated layout lacks that id, so binds use safe calls,
         * except the image for type 1.
         */
        val comment: TextView?
        val image: ImageView?
        val score: TextView?
        val text: TextView?

        constructor(view: View) : super(view) {
            comment = view.findViewById(R.id.hf)
            image = view.findViewById(R.id.gx)
            score = view.findViewById(R.id.h2)
            text = view.findViewById(R.id.h1)
        }
    }
}
