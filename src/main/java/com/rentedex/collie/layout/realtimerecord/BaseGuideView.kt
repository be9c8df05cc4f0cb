/*
 * Template for summary section views: the constructor inflates the subclass layout, fetches title,
 * placeholder and icon views through the abstract getters, fills them from the SummaryContent,
 * then lets the subclass bind its own views and data, the data only when args exist.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

abstract class BaseGuideView(context: Context,private val mSc: SummaryContent): LinearLayout(context) {
    /**
     * Runs before any subclass property initializers, so overridden hooks called here see subclass
     * fields not yet initialized.
     */
    init {
        inflate(context, getLayoutId(), this)
        initBaseView()
        initView()
        mSc.args?.let { initData(it) }
    }

    private var mBaseTitleTv: TextView?=null
    private var mBaseNoContentTv: TextView?=null
    private var mBaseTitleSVG: SVGImageView ?=null
    private fun initBaseView(){
        mBaseTitleTv = getTitleView()
        mBaseNoContentTv = getNoContentView()
        mBaseTitleSVG = getTitleSVG()

        mBaseTitleTv?.text = mSc.name
        mBaseNoContentTv?.text = when {
            mSc.name == "关键词" -> "暂无关键词"
            mSc.name == "会议摘要" -> "暂无摘要"
            else -> "暂无总结"
        }
        // The icon is parsed as SVG markup only when the string contains "svg"; otherwise the icon
        // view is hidden.
        if(mSc.icon.isEmpty() || !mSc.icon.contains("svg")){
            mBaseTitleSVG?.visibility = GONE
        }else{
            mBaseTitleSVG?.setSVG(SVG.getFromString(mSc.icon))
        }
        mBaseNoContentTv?.visibility = if(mSc.args==null || isNoData(mSc.args)) View.VISIBLE else View.GONE
    }

    abstract fun getLayoutId():Int
    abstract fun getTitleView(): TextView
    abstract fun getNoContentView(): TextView
    abstract fun getTitleSVG(): SVGImageView
    abstract fun isNoData(args:Args):Boolean
    abstract fun initView()
    abstract fun initData(args:Args)
}
