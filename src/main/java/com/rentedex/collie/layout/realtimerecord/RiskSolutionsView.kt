/*
 * Renders a guide card listing risks, each risk becoming a RiskItemView with a level tag, title,
 * content and solution, ordered by level. It fills in BaseGuideView's hooks: the layout, the
 * title, empty-state and SVG views, and isNoData, which is true when args.risks is null or empty.
 * initView binds riskList and initData adds the rows; riskList is lateinit, so initView has to run
 * before initData.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.caverock.androidsvg.SVGParseException
import com.rentedex.collie.R
import com.rentedex.comi.common.android.dpToPx
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class RiskSolutionsView @Throws(SVGParseException::class) constructor(
    context: Context,
    sc: SummaryContent
) : BaseGuideView(context, sc) {

    override fun getLayoutId(): Int = R.layout.layout_risk_solutions

    override fun getTitleView(): TextView = findViewById(R.id.risk_title)

    override fun getNoContentView(): TextView = findViewById(R.id.risk_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.risk_svg)

    override fun isNoData(args: Args): Boolean = args.risks.isNullOrEmpty()

    lateinit var riskList: LinearLayout

    override fun initView() {
        riskList = findViewById(R.id.risk_list)
    }

    override fun initData(args: Args) {
        riskList.apply {
            // Ranks "高", "中" and "低" as 0, 1 and 2, and any other level as 3. sortedBy is stable,
            // so levels [低, X, 高] become [高, 低, X] and ties keep their incoming order.
            args.risks?.sortedBy {
                when (it.riskLevel) {
                    "高" -> 0
                    "中" -> 1
                    "低" -> 2
                    else -> 3
                }
            }?.forEach {
                RiskItemView(context).apply {
                    levelTag = it.riskLevel
                    title = it.title
                    content = it.content
                    solution = it.solution
                }.also { view ->
                    addView(view)
                    // layoutParams only exist once the view has been added
                    (view.layoutParams as LinearLayout.LayoutParams).bottomMargin = 8.dpToPx()
                }
            }
        }
    }
}
