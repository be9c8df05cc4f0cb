/*
 * Lists question and answer pairs by adding one SectionItemView per pair to a container, on the
 * shared BaseGuideView setup.
 */
package com.rentedex.collie.layout.realtimerecord

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.rentedex.collie.R
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class QuestionsAnswersView(context: Activity,sc:SummaryContent): BaseGuideView(context,sc) {

    private lateinit var itemList:LinearLayout
    override fun getLayoutId(): Int = R.layout.layout_questions_answers

    override fun getTitleView(): TextView = findViewById(R.id.q_a_title)

    override fun getNoContentView(): TextView = findViewById(R.id.q_a_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.q_a_svg)

    override fun isNoData(args: Args): Boolean {
        val questionsAnswers = args.questionsAnswers
        return questionsAnswers == null || questionsAnswers.isEmpty()
    }

    override fun initView() {
        itemList = findViewById(R.id.item_list)
    }

    /**
     * Views are appended, never cleared, so pairs appear in list order; the question goes in the
     * first argument of setData, an empty string in the second and the answer in the third.
     */
    override fun initData(args: Args) {
        args.questionsAnswers?.forEach { answer ->
            itemList.addView(SectionItemView(context).also {it.setData(answer.question,"",answer.answer)})
        }
    }
}
