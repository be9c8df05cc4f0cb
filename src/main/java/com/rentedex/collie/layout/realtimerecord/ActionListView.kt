/*
 * Shows a summary's action items as one numbered text block inside a single section item, built on
 * the shared BaseGuideView setup.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.rentedex.collie.R
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class ActionListView(context: Context,sc:SummaryContent): BaseGuideView(context,sc) {
    /**
     * Assigned in initView, which the base constructor calls, so it must keep no initializer or it
     * would be reset after that call.
     */
    lateinit var item:SectionItemView
    override fun getLayoutId(): Int = R.layout.layout_action_list

    override fun getTitleView(): TextView = findViewById(R.id.action_list_title)

    override fun getNoContentView(): TextView = findViewById(R.id.action_list_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.action_list_svg)

    override fun isNoData(args: Args): Boolean {
        val items = args.items
        return items == null || items.isEmpty()
    }

    override fun initView() {
        item = findViewById(R.id.section_item)
    }

    override fun initData(args: Args) {
        var content = ""
        args.items?.let {
            // Numbering starts at one: actions "A" and "B" give "1. A" and "2. B", each followed
            // by a newline.
            it.forEachIndexed{index, action ->
                content += "${index+1}. ${action.text}"
                if(it.size>index)
                    content += "\n"
            }
            if(content.isNotEmpty()){
                item.visibility = VISIBLE
            }
            item.setData("","",content)
        }
    }
}
