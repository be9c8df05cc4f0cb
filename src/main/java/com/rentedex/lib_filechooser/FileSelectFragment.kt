/*
 * Builds a file-picker screen inside a titled layout, reading the mode and the count and size
 * limits from the launching intent, and always showing a local-file child fragment first. In
 * select mode it adds a two-tab title that swaps between the local and device child fragments with
 * show/hide transactions. Selection state (selectedList, type, limits) lives in the base class,
 * and handleSendSelect refreshes the bottom bar from it after each change. Back presses go to the
 * base class first, then to the device fragment if it is current, and otherwise end with a
 * cancelled result. changeTitle and unSelectType post their view work through runOnUiThread.
 */
package com.rentedex.lib_filechooser

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_filechooser.widget.FileSizeUtils
import com.rentedex.lib_titlebar.TitledLinearLayout

/**
 * 本地文件选择装饰类
 */
class FileSelectFragment : FileSelectFragmentBase(
) {

    /**
     * Assigned in onCreateView; changeTitle and the back button use it, so calling changeTitle
     * before the view exists throws.
     */
    private lateinit var titledLL:TitledLinearLayout

    /**
     * 本地文件选择Fragment
     */
    private var localFileFragment: LocalConversationFileFragment?=null

    /**
     * 设备文件 fragment
     */
    private var deviceFileFragment: DeviceFileFragment?=null
    // 底部操作栏及其左右按钮
    private var optionLL: View? = null
    private var optionLeft:TextView?=null
    private var optionRight:TextView?=null


    /**
     * 标识fragment切换选中状态
     */
    private var checked: TextView? = null
    /**
     * 返回键是否覆盖子fragment
     */
    private var ignoreChild = false

    /**
     * Title saved by a non-"1" changeTitle call in view mode, so that a later "1" call can put it
     * back.
     */
    private var preTitle: String?=null
    // 旧标题view
    private var oldTitle:TextView? = null
    // 新标题容器view
    private var newTitle: View? = null

    /**
     * 切换页面标题：type 为 "1" 时显示新标题（或恢复之前的标题），否则显示传入的标题
     * @param type
     * @param title
     */
    fun changeTitle(type: String, title: String?) {
        // Nothing runs if the fragment is not attached to an activity.
        activity?.runOnUiThread {
            // newTitle is created only in select mode, so this branch switches between the two
            // title views, while the else branch edits one text view.
            if (this@FileSelectFragment.newTitle != null) {
                if (type == "1") {
                    oldTitle?.visibility = View.GONE
                    newTitle?.visibility = View.VISIBLE
                } else {
                    newTitle?.visibility = View.GONE
                    oldTitle?.visibility = View.VISIBLE
                    titledLL.titleTv.text = title
                }
            } else {
                if (type == "1") {
                    // "1" restores the saved title if there is one, else falls back to the passed
                    // title.
                    titledLL.titleTv.text = if (preTitle == null) title else preTitle
                } else {
                    // Calling this twice in a row saves the already replaced text, so a later
                    // restore brings back the second-to-last title.
                    preTitle = titledLL.titleTv.text.toString()
                    titledLL.titleTv.text = title
                }
            }
        }
    }

    override fun handlePhysicalBack(): Boolean {
        // The flag is read and then cleared, so one title-bar back click bypasses the child only
        // once.
        val ig = ignoreChild
        ignoreChild = false
        if (super.handlePhysicalBack()) {
            return true
        }
        // The device fragment gets the back press only when it is the shown tab and the press did
        // not come from the title bar.
        if (deviceFileFragment != null && cur == deviceFileFragment && !ig) {
            if (deviceFileFragment!!.handlePhysicalBack()) {
                return true
            }
        }
        // Every remaining path finishes with a cancelled result and null data, and the method
        // always reports the press as handled.
        result(Activity.RESULT_CANCELED, null)
        return true
    }

    /**
     * 当前显示的子fragment
     */
    private var cur: Fragment?=null

    /**
     * 切换标题组件选中状态
     */
    private fun handleCheck(checked: TextView?, other: TextView?):Boolean{
        // Returns false when the tab is already selected, so the tab click handlers skip a
        // redundant fragment transaction.
        if(this.checked==checked){
            return false
        }
        this.checked = checked
        this.checked?.setTextColor(Color.WHITE)
        this.checked?.isSelected = true
        // Clearing selection flips the other tab's StateListDrawable to its stroke variant, and
        // its text takes the primary colour.
        other?.isSelected = false
        other?.setTextColor(resources.getColor(R.color.interactive_primary))
        return true
    }

    /**
     * 处理底部操作按钮是否可用
     */
    override fun handleSendSelect() {
        // A null optionLL acts as a one-time setup flag; if the view is not there yet, the lookup
        // is retried on the next call.
        if(optionLL==null){
            optionLL = view?.findViewById(R.id.option_ll)
            optionLeft = optionLL?.findViewById(R.id.option_left)
            optionRight = optionLL?.findViewById(R.id.option_right)

            // The buttons are styled and given click handlers only in select mode; in other modes
            // the bar only changes visibility.
            if( type == C_iFileSelect_Type_Select){

                optionLL?.setBackgroundColor(resources.getColor(R.color.fill_ultraweak))
                val optionLefts = resources.getDrawable(R.drawable.stroke_round_max)
                //配置目标颜色过滤器
                optionLefts.setColorFilter(resources.getColor(R.color.interactive_primary),PorterDuff.Mode.SRC_ATOP)
                optionLeft?.run {
                    background = optionLefts
                    text = getString(R.string.file_select_cancel)
                    setTextColor(resources.getColor(R.color.interactive_primary))
                }

                val optionRights = resources.getDrawable(R.drawable.round_max)
                //配置目标颜色过滤器
                optionRights.setColorFilter(resources.getColor(R.color.interactive_primary),PorterDuff.Mode.SRC_ATOP)
                optionRight?.run {
                    background = optionRights
                    setTextColor(this@FileSelectFragment.getColorSafety(R.color.text_white))
                }

                // Cancel clears the base selection, then refreshes the device list and asks the
                // local fragment to drop its own selection marks.
                optionLeft?.throttleFirstClick {
                    unSelectAll()
                    deviceFileFragment?.notifyDataSetChanged()
                    localFileFragment?.cancelAll()
                }
                optionRight?.throttleFirstClick {
                    sendResult()
                }
            }
        }
        if( type == C_iFileSelect_Type_Select){
            // For example, with three items selected the button reads the send string followed by
            // "(3)".
            optionRight?.text = resources.getString(R.string.file_select_send)+"(${selectedList.size})"

        }
        // The bar is hidden whenever nothing is selected, including after cancel empties the list.
        optionLL?.visibility = if(selectedList.size>0){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        //选择文件前，先刷新当前的sd卡空间情况
        FilePathUtils.refreshSdFileStorage(ctx)
        LocalDownloadedFileUtil.reset()
        titledLL = inflater.inflate(R.layout.selectfile_activity2,container,false) as TitledLinearLayout
        val intent = intent
        var title = intent?.getStringExtra(C_sFileSelect_Title)
        if(title==null) {
            titledLL.titleTv.text = BaseApplication.getInstance().applicationContext.getString(R.string.select_file)
        }else {
            titledLL.titleTv.text = title
        }
        titledLL.backLL.setOnClickListener {
            //点击返回键，直接弹出
            ignoreChild = true
            handlePhysicalBack()
        }
        titledLL.divider.visibility = View.GONE
        // A missing size extra means no limit; formattedMaxSize is derived from the same value.
        maxSelectFileSize = intent?.getLongExtra(C_sFileSelect_MaxSize, Long.MAX_VALUE)?:Long.MAX_VALUE

        formattedMaxSize = FileSizeUtils.getInstance().getFileSizes(maxSelectFileSize)
        // Without extras the screen allows one file and opens in view mode.
        maxSelectCount = intent?.getIntExtra(C_sFileSelect_Max, 1)?: 1
        type = intent?.getIntExtra(C_sFileSelect_Type, C_iFileSelect_Type_View)?: C_iFileSelect_Type_View
        localFileFragment = LocalConversationFileFragment()
        // as? yields null when the first child is not a TextView, and the later null-safe calls
        // then do nothing.
        oldTitle =titledLL.titleContainer.getChildAt(0) as? TextView
        if( type == C_iFileSelect_Type_Select){
            //选择模式下用新标题替换旧标题
            oldTitle?.visibility = View.GONE
            val rLL = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            newTitle = LayoutInflater.from(ctx).inflate(R.layout.file_select_title_new,titledLL.titleContainer,false)
            rLL.alignWithParent = true
            // -0x1 equals RelativeLayout.TRUE, so the new title is centred in the container.
            rLL.addRule(RelativeLayout.CENTER_IN_PARENT, -0x1)
            newTitle?.layoutParams = rLL
            titledLL.titleContainer.addView(newTitle)

            val verticalPadding = dpToPx(5)
            val horizontalPadding = dpToPx(10)
            val leftTab = newTitle?.findViewById<TextView>(R.id.files_my)
            if(title==null){
                leftTab?.run {
                    // With no title extra, the local tab shows the default select-file string.
                    title = getString(R.string.select_file)
                    text = title
                }
            }else{
                leftTab?.text = title
            }
            leftTab?.textSize = 14f
            leftTab?.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding)

            val selectedDrawable = resources.getDrawable(R.drawable.round_left)
            selectedDrawable.setColorFilter(resources.getColor(R.color.interactive_primary),PorterDuff.Mode.SRC_ATOP)
            val unselectedDrawable = resources.getDrawable(R.drawable.stroke_round_left)
            unselectedDrawable.setColorFilter(resources.getColor(R.color.interactive_primary),PorterDuff.Mode.SRC_ATOP)

            // The selected state is added before the empty-state entry, because StateListDrawable
            // uses the first entry that matches.
            val stateListDrawable = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                addState(intArrayOf(), unselectedDrawable)
            }
            leftTab?.background = stateListDrawable

            val rightTab = newTitle?.findViewById<TextView>(R.id.files_device)
            rightTab?.text = resources.getString(R.string.file_select_phone_file)
            rightTab?.textSize = 14f
            rightTab?.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding)

            val rightDrawable = resources.getDrawable(R.drawable.round_right)
            rightDrawable.setColorFilter(resources.getColor(R.color.interactive_primary),PorterDuff.Mode.SRC_ATOP)
            val rightUnDrawable = resources.getDrawable(R.drawable.stroke_round_right)
            rightUnDrawable.setColorFilter(resources.getColor(R.color.interactive_primary),PorterDuff.Mode.SRC_ATOP)
            val rightStateList = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), rightDrawable)
                addState(intArrayOf(), rightUnDrawable)
            }


            rightTab?.background = rightStateList
            // The left tab starts selected, matching the local fragment that the replace below
            // puts in the container.
            handleCheck(leftTab,rightTab)
            deviceFileFragment =DeviceFileFragment()
            rightTab?.throttleFirstClick {
                // The first switch adds the device fragment and later switches only show it; the
                // local fragment is hidden, not removed, so both keep their state.
                if (handleCheck(rightTab, leftTab)) {
                    val transaction = childFragmentManager.beginTransaction()
                    if (deviceFileFragment!!.isAdded) {
                        transaction.show(deviceFileFragment!!)
                    } else {
                        transaction.add(R.id.container, deviceFileFragment!!)
                    }
                    transaction.hide(localFileFragment!!).commit()
                    cur = deviceFileFragment
                }
            }

            leftTab?.throttleFirstClick{
                // Before the device tab has ever been chosen, the left tab is still checked, so
                // handleCheck returns false and the unadded device fragment is never hidden here.
                if (handleCheck(leftTab, rightTab)) {
                    childFragmentManager.beginTransaction()
                        .show(localFileFragment!!)
                        .hide(deviceFileFragment!!)
                        .commit()
                    cur = localFileFragment
                }
            }
        }
        // Runs in both modes; in view mode the local fragment is the only child.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, localFileFragment!!)
            .commit()

        return titledLL
    }


    override fun onDestroyView() {
        super.onDestroyView()
        LocalDownloadedFileUtil.destroy()
    }

    /*
    部分类型取消选择
     */
    fun unSelectType(type:String){
        val it = selectedList.iterator()
        while (it.hasNext()){
            val item = it.next()
            if(item.localPath.startsWith(FilePathUtils.getUserDir("").absolutePath)
                &&(type=="0"||type==LocalFileTypeHelper.getLocalType(item.fileType,item.localPath))){
                selectedList.remove(item)
            }
        }
        // In view mode the selection is pruned without refreshing the bar or the device list.
        if (C_iFileSelect_Type_View == this.type) {
            return
        }
        activity?.runOnUiThread {
            handleSendSelect()
            deviceFileFragment?.notifyDataSetChanged()
        }
    }

}
