/*
 * Renders a summary's keyword list as rounded tag chips in a FlowLayout, reusing the title,
 * placeholder and icon handling of BaseGuideView.
 */
package com.rentedex.collie.layout.realtimerecord

import android.app.Activity
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.rentedex.collie.R
import com.rentedex.collie.view.view.FlowLayout
import com.rentedex.collie.view.view.RoundedTextView
import com.rentedex.comi.common.android.dpToPx
import com.rentedex.comi.common.android.padding
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class KeyWordsView(context: Activity,sc:SummaryContent): BaseGuideView(context,sc) {
    override fun getLayoutId(): Int = R.layout.layout_keywords

    override fun initView() {
        keyWordsLayout = findViewById(R.id.key_words)
    }

    override fun initData(args: Args) {
        // Each keyword becomes a RoundedTextView built with an 8dp value and the bg_gray color,
        // given 8dp padding and black60 text, appended in list order.
        args.keywords?.forEach { keyword ->
            keyWordsLayout.addView(RoundedTextView(context,8.dpToPx().toFloat(),context.getColor(R.color.bg_gray)).also {
                it.text = keyword
                it.padding(8.dpToPx())
                it.setTextColor(it.context.getColor(R.color.black60))
            })
        }
    }

    /**
     * Set in initView, which runs from the base constructor before this class's own initializers,
     * so it must not be given an initializer.
     */
    lateinit var keyWordsLayout:FlowLayout
    override fun getTitleView(): TextView = findViewById(R.id.keywords_title)
    override fun getNoContentView(): TextView = findViewById(R.id.keywords_no_content)
    override fun getTitleSVG(): SVGImageView = findViewById(R.id.keywords_svg)
    override fun isNoData(args: Args): Boolean {
        val keywords = args.keywords
        return keywords == null || keywords.isEmpty()
    }
}
