/*
 * Risk entry row inflated from item_risk_view: assigning levelTag, title, content or solution
 * writes the text into the matching TextView, and levelTag also picks the badge drawable and text
 * color.
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.rentedex.collie.R

class RiskItemView(context: Context): RelativeLayout(context) {
    var levelTag:String = ""
        set(value){
            field = value
            levelTagTv.text = value
            if(value.contains("高")) {
                levelTagTv.setBackgroundResource(R.drawable.risk_high_level)
                levelTagTv.setTextColor(context.getColor(R.color.error_7))

            }else if(value.contains("中")){
                levelTagTv.setBackgroundResource(R.drawable.risk_middle_level)
                levelTagTv.setTextColor(context.getColor(R.color.error_6))
            }

            else if(value.contains("低")){
                levelTagTv.setBackgroundResource(R.drawable.risk_low_level)
                levelTagTv.setTextColor(context.getColor(R.color.blue7))
            }
        }
    var title:String = ""
        set(value){
            field = value
            titleTv.text = value
            // Hides on empty, but a later non-empty value does not make it visible again.
            if(value.isEmpty()){
                titleTv.visibility = GONE
            }
        }
    var content:String = ""
        set(value){
            field = value
            contentTv.text = value
            if(value.isEmpty()){
                contentTv.visibility = GONE
            }
        }
    var solution:String = ""
        set(value){
            field = value
            solutionTv.text = value
        }
    /**
     * The "" defaults bypass the setters, so these views are only touched on later assignments,
     * after init finds them.
     */
    val levelTagTv:TextView
    val titleTv:TextView
    lateinit var contentTv:TextView
    lateinit var solutionTv:TextView
    init {
        inflate(context,R.layout.item_risk_view,this)
        levelTagTv = findViewById(R.id.level_tag)
        titleTv = findViewById(R.id.title)
        contentTv = findViewById(R.id.content)
        solutionTv = findViewById(R.id.solution)
    }

}
