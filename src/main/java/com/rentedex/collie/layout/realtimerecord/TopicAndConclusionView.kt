/*
 * Renders the topic and conclusion card: each entry of args.contents becomes a SectionItemView
 * with its title and content. It plugs its layout and header views into BaseGuideView and reports
 * no data when contents is null or empty. It binds itemList in initView and appends the rows in
 * initData.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.caverock.androidsvg.SVGParseException
import com.rentedex.collie.R
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class TopicAndConclusionView @Throws(SVGParseException::class) constructor(
    context: Context,
    sc: SummaryContent
) : BaseGuideView(context, sc) {
    override fun getLayoutId(): Int = R.layout.layout_topic_conclusion

    override fun getTitleView(): TextView = findViewById(R.id.conclusion_title)

    override fun getNoContentView(): TextView = findViewById(R.id.conclusion_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.conclusion_svg)

    override fun isNoData(args: Args): Boolean = args.contents.isNullOrEmpty()

    lateinit var itemList: LinearLayout

    override fun initView() {
        itemList = findViewById(R.id.conclusion_content)
    }

    override fun initData(args: Args) {
        itemList.apply {
            args.contents?.forEach {
                addView(SectionItemView(context).apply {
                    // The empty time string makes SectionItemView hide its time view.
                    setData(it.title, "", it.content)
                })
            }
        }
    }

}
