/*
 * Shows a dropdown of month entries counting back from the current date and reports the tapped
 * one. The constructor builds the list once, gives that same list to an ArrayAdapter and sizes the
 * popup in dp. show() in the companion sets the anchor and listener before displaying. onItemClick
 * dismisses first, then passes the entry at the clicked position to the listener.
 */
package tv.yixia.bb.education.widget

import android.content.Context
import android.support.v7.widget.ListPopupWindow
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.config.DateUtils
import tv.yixia.bb.education.R
import video.yixia.tv.lab.system.UIUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DateSelectorView(context: Context) : ListPopupWindow(context),
        AdapterView.OnItemClickListener {

    private var mDateList: MutableList<DateInfo>
    private var mAdapter: ArrayAdapter<DateInfo>
    /**
     * Pixels per dip, set in init; the width of 100, height of 160 and offset of 3 are each
     * multiplied by it.
     */
    private var dp = 1

    interface OnDateSelectListener {
        fun onDateClick(date: DateInfo)
    }

    var mOnDateSelectListener: OnDateSelectListener? = null

    init {
        dp = UIUtils.dipToPx(context, 1)
        val data = getList()
        mDateList = data
        mAdapter = ArrayAdapter(context, R.layout.date_selector_item_view, R.id.tv_info, data)
        setAdapter(mAdapter)
        setWidth(100 * dp)
        setHeight(160 * dp)
        setVerticalOffset(3 * dp)
        setBackgroundDrawable(context.resources.getDrawable(R.drawable.popip_menu_selector_bg))
        setOnItemClickListener(this)
    }

    class DateInfo(var date: Date) {
        var name: String? = null

        init {
            this.name = DateUtils.formatYearMonth(date.time / 1000)
        }

        override fun toString(): String {
            // ArrayAdapter draws each row from this text into R.id.tv_info.
            return name!!
        }
    }

    private fun getList(): MutableList<DateInfo> {
        val list = ArrayList<DateInfo>()
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // 0..100 is inclusive, so the list holds 101 entries. With a lenient calendar, day -1
        // taken from 15 March lands on 27 February in a non-leap year, and the next step lands on
        // 30 January.
        for (i in 0..100) {
            list.add(DateInfo(calendar.time))
            // a day of -1 rolls the calendar back into the previous month
            calendar.set(Calendar.DATE, -1)
        }
        return list
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        dismiss()
        mOnDateSelectListener?.onDateClick(mDateList.get(position))
    }


    companion object {

        fun show(anchorView: View, listener: OnDateSelectListener): DateSelectorView {
            val context = anchorView.context
            val selectorView = DateSelectorView(context)
            selectorView.anchorView = anchorView
            selectorView.mOnDateSelectListener = listener
            selectorView.show()
            return selectorView
        }
    }

}
