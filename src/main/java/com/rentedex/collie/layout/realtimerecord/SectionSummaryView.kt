/*
 * Renders the chapter summary card: one SectionItemView per entry in args.chapters, showing its
 * headline, a start-end time range and its summary. Through BaseGuideView it supplies the layout
 * and header views and reports no data when chapters is null or empty. It binds sectionList in
 * initView and fills it in initData.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.caverock.androidsvg.SVGParseException
import com.rentedex.collie.R
import com.rentedex.collie.util.formatTime
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class SectionSummaryView @Throws(SVGParseException::class) constructor(
    context: Context,
    sc: SummaryContent
) : BaseGuideView(context, sc) {
    override fun getLayoutId(): Int = R.layout.layout_section_summary

    override fun getTitleView(): TextView = findViewById(R.id.section_title)

    override fun getNoContentView(): TextView = findViewById(R.id.section_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.section_svg)

    override fun isNoData(args: Args): Boolean = args.chapters.isNullOrEmpty()

    private lateinit var sectionList: LinearLayout

    override fun initView() {
        sectionList = findViewById(R.id.section_list)
    }

    override fun initData(args: Args) {
        sectionList.apply {
            args.chapters?.forEach {
                addView(SectionItemView(context).apply {
                    // start and end are divided by 1000 before formatTime, so a chapter with start
                    // 65000 is formatted from 65; the two formatted values are joined with a
                    // hyphen.
                    setData(it.headline, "${(it.start / 1000).formatTime()}-${(it.end / 1000).formatTime()}", it.summary)
                })
            }
        }
    }

}
