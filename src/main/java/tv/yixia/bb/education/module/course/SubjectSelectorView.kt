/*
 * Subject and date filter bar: it loads subjects through SubjectSelectorPresenter into a grid of
 * selectable text rows, led by a catch-all entry. It also opens a date picker and shows the picked
 * month on a button. Each row's holder is stored as its view's tag, so a click can clear every row
 * before marking its own. Subject and date choices go out through itemClickListener, and stay
 * local when it is null.
 */
package tv.yixia.bb.education.module.course

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.commonview.view.RectGridView
import com.commonview.view.TextDrawableView
import com.yixia.bb.education.business.model.SubjectInfo

import java.util.Date

import clock.ServerTime
import tv.yixia.bb.education.R
import tv.yixia.bb.education.presenter.SubjectSelectorPresenter
import tv.yixia.bb.education.widget.DateSelectorView
import tv.yixia.bb.education.widget.DateSelectorView.DateInfo
import app.config.DateUtils
import view.ISubjectSelectorView

import video.yixia.tv.lab.system.UIUtils

class SubjectSelectorView(context:Context,attrs: AttributeSet):RelativeLayout(context,attrs),ISubjectSelectorView,DateSelectorView.OnDateSelectListener{
   

    var mPresenter: SubjectSelectorPresenter
    /**
     * Holds the pixel size of 1 dp once init has set it; the value 1 is only a placeholder until
     * then.
     */
    private var dp:Int=1

    init{
        mPresenter= SubjectSelectorPresenter(context,this)

        dp=UIUtils.dipToPx(context,1)

        LayoutInflater.from(context).inflate(R.layout.edu_subject_selector_view,this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Subjects are requested only after the layout inflated in init has finished, so the grid
        // exists when showSubjects adds rows.
        mPresenter.requestSubjects()

        findViewById<TextDrawableView>(R.id.tv_date_btn).setOnClickListener{
            showDateSelector()
        }
        var serverTime: Long = ServerTime.currentTimeMillis()
        // Server time is divided by 1000, turning milliseconds into seconds before formatting.
        val month: String = DateUtils.formatYearMonth(serverTime / 1000)
        findViewById<TextDrawableView>(R.id.tv_date_btn).setText(month)
    }

    private fun showDateSelector() {
        val selectView=findViewById<View>(R.id.tv_date_btn)
        DateSelectorView.show(selectView,this)
    }

    override fun showError(msg: String) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
    }

    override fun showSubjects(data: List<SubjectInfo>?) {

        // A null or empty result adds no rows at all, not even the catch-all entry.
        if(data==null||data.isEmpty())
            return

        // The catch-all entry has a null subject id and starts selected, so choosing it sends a
        // SubjectInfo with no id to the listener.
        val subjectInfo= SubjectInfo()
        subjectInfo.setSubjectId(null)
        subjectInfo.setSubjectName("全部")
        addItem(subjectInfo,true)

        for (item in data){
            addItem(item,false)
        }

    }

    /**
     * Rows are appended to the grid, and earlier rows are kept.
     */
    protected fun addItem(info: SubjectInfo,isSelected:Boolean){

        var itemViewHolder: ItemViewHolder = ItemViewHolder().apply {
            bindData(info)
            setSelection(isSelected)
        }

        val view =itemViewHolder.itemView
        val gridView=findViewById<RectGridView>(R.id.grid_view)

        // The row height is 20 times the 1 dp pixel size, so if dipToPx gives 3 the row is 60 px
        // tall.
        var layoutParam:ViewGroup.LayoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                20*dp)

        gridView.addView(view,layoutParam)
    }

    var itemClickListener:OnItemClickListener?=null

    /**
     * Shows the picked date's name on the button and forwards its Date to the listener.
     */
    override fun onDateClick(date: DateInfo) {
        findViewById<TextDrawableView>(R.id.tv_date_btn).setText(date.name)
        itemClickListener?.onDateClicked(date.date)
    }

    private fun onItemSelected(info: SubjectInfo?) {
        itemClickListener?.onSubjectClicked(info)
    }

    private fun clearAllSelection(){
        val gridView=findViewById<RectGridView>(R.id.grid_view)
        val childCount =gridView.childCount

        var child:View
        for (index in 0..childCount-1 ){
            // Every grid child must carry an ItemViewHolder tag; ItemViewHolder's init sets that
            // tag on each row.
            child=gridView.getChildAt(index)
            (child.getTag() as ItemViewHolder).setSelection(false)
        }
    }

    inner class ItemViewHolder : View.OnClickListener {


        private var view:View
        private var textView:TextView

        init{
             // The row is inflated without a parent, so addItem supplies its layout params.
             view= LayoutInflater.from(context).inflate(R.layout.subject_selector_item_view, null)
             textView = view.findViewById<TextView>(com.yanyun.edu.R.id.tv_name)
             view.setTag(this)
             textView.setOnClickListener(this)
         }

        val itemView:View
            get() {
                return view
            }
        private var mSubjectInfo: SubjectInfo? = null

        fun bindData(info: SubjectInfo) {
            mSubjectInfo = info
            val name: String? = mSubjectInfo?.getSubjectName()
            textView?.setText(name?:"")
        }

        /**
         * Selection sets both the view's selected state and its text colour, white when selected
         * and the accent colour otherwise.
         */
        fun setSelection(isSelected: Boolean) {
            textView?.setSelected(isSelected)

            if(isSelected){
                textView?.setTextColor(resources.getColor(R.color.white))
            }else{
                textView?.setTextColor(resources.getColor(R.color.color_5aff5B31))
            }
        }

        /**
         * Clearing all rows first leaves exactly one row selected after any click.
         */
        override fun onClick(v: View?) {
            clearAllSelection()
            this.setSelection(true)
            this@SubjectSelectorView.onItemSelected(mSubjectInfo)
        }
    }

    override fun getView(): View = this

    interface OnItemClickListener{
        fun onSubjectClicked(subjectInfo: SubjectInfo?)
        fun onDateClicked(date: Date)
    }
}
