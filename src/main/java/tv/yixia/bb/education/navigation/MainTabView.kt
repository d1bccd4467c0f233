/*
 * Custom RelativeLayout tab that inflates main_tab_view into itself when constructed, then lets
 * callers set a label, a pair of text colors and a pair of icon resources. selectTab applies the
 * selected or unselected icon and text color to the inflated children, so the color and drawable
 * setters only show after the next selectTab call. Child views are reached through a lazily
 * created id-to-view cache, which clearViewCache empties.
 */
package tv.yixia.bb.education.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import tv.yixia.bb.education.R
import java.util.HashMap

/**
 * 粗略的主Tab 封装
 */
class MainTabView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    var mSelected = false

    private var selectedRes: Int = R.mipmap.ic_launcher
    private var unselectedRes: Int = R.mipmap.ic_launcher
    private var selectedColor: Int = 0xffff0000.toInt()
    private var unselectedColor: Int = 0
    private val rootView: View = View.inflate(context, R.layout.main_tab_view, this)
    private var tabName :String ?=null

    // 缓存已查找过的子 View，避免重复 findViewById
    private var viewCache: HashMap<Int, View?>? =null
    fun setName(name:String){
        tabName = name
        val tab = getChildView(R.id.tv_name) as TextView
        tab.text = name
    }
    fun setSelectionColor(unselectedColor: Int, selectedColor: Int) {
        // Both arguments are color resource ids, resolved here to ARGB ints; until this runs,
        // unselected text uses 0, which is fully transparent.
        this.unselectedColor = resources.getColor(unselectedColor)
        this.selectedColor = resources.getColor(selectedColor)
    }

    fun setSelectionDrawable(unselectedRes: Int, selectedRes: Int) {
        this.unselectedRes = unselectedRes
        this.selectedRes = selectedRes

    }

    fun selectTab(selected: Boolean) {
        this.mSelected = selected
        if (selected) {
            (getChildView(R.id.iv_icon)   as ImageView).setImageResource(this.selectedRes)
            (getChildView(R.id.tv_name)  as TextView).setTextColor(selectedColor)
        } else {
            (getChildView(R.id.iv_icon)  as ImageView).setImageResource(this.unselectedRes)
            (getChildView(R.id.tv_name) as TextView).setTextColor(unselectedColor)
        }

    }
    fun getChildView(id: Int): View? {
        if(viewCache == null){
            viewCache= HashMap()
        }
        // A cached null counts as a miss, so an id absent from the layout is searched for again on
        // every call.
        var childView = viewCache!![id]
        if(childView == null){
            childView = findViewById(id)
            viewCache!![id] = childView
        }
        return childView
    }
    fun clearViewCache() {
        if(viewCache != null){
            viewCache!!.clear()
        }
    }
}
