/*
 * Shows a level as a four-segment bar inflated from a layout. setLevel rewrites the background and
 * text of all four TextViews on every call, so calls need no particular order and leave nothing
 * behind from an earlier level. At most one segment carries a label at a time.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.collie.R

/**
 * Only this two-argument constructor exists, so the view can be built only with a non-null
 * AttributeSet, as in XML inflation.
 */
class LevelBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var v1: TextView
    var v2: TextView
    var v3: TextView
    var v4: TextView

    init {
        inflate(context, R.layout.level_bar, this)
        v1 = findViewById(R.id.v1)
        v2 = findViewById(R.id.v2)
        v3 = findViewById(R.id.v3)
        v4 = findViewById(R.id.v4)
    }

    fun setLevel(level: Int) {
        // Level n from 1 to 3 gives segments 1 through n one background set per level and puts the
        // label on segment n, e.g. 2 lights v1 and v2 and labels v2. Level 0 leaves every segment
        // gray and unlabeled. Any other value, negatives and values above 3 included, takes the
        // else branch and fills all four segments, labeling v4.
        when (level) {
            0 -> {
                v1.setBackgroundResource(R.drawable.bg_round_left_gray)
                v1.text = ""
                v2.setBackgroundResource(R.color.gray_f0)
                v2.text = ""
                v3.setBackgroundResource(R.color.gray_f0)
                v3.text = ""
                // v4 keeps bg_round_right for levels 0 to 3; only the else branch swaps its
                // background.
                v4.setBackgroundResource(R.drawable.bg_round_right)
                v4.text = ""
            }

            1 -> {
                v1.setBackgroundResource(R.drawable.bg_round_left_red)
                v1.text ="弱"
                v2.setBackgroundResource(R.color.gray_f0)
                v2.text = ""
                v3.setBackgroundResource(R.color.gray_f0)
                v3.text = ""
                v4.setBackgroundResource(R.drawable.bg_round_right)
                v4.text = ""
            }

            2 -> {
                v1.setBackgroundResource(R.drawable.bg_round_left_orange)
                v1.text =""
                v2.setBackgroundResource(R.color.orange)
                v2.text ="中"
                v3.setBackgroundResource(R.color.gray_f0)
                v3.text = ""
                v4.setBackgroundResource(R.drawable.bg_round_right)
                v4.text = ""
            }

            3 -> {
                v1.setBackgroundResource(R.drawable.bg_round_left_blue)
                v1.text =""
                v2.setBackgroundResource(R.color.brand_blue)
                v2.text = ""
                v3.setBackgroundResource(R.color.brand_blue)
                v3.text ="强"
                v4.setBackgroundResource(R.drawable.bg_round_right)
                v4.text = ""
            }

            else -> {
                v1.setBackgroundResource(R.drawable.bg_round_left_green)
                v1.text = ""
                v2.setBackgroundResource(R.color.green)
                v2.text = ""
                v3.setBackgroundResource(R.color.green)
                v3.text = ""
                v4.setBackgroundResource(R.drawable.bg_round_right_green)
                v4.text ="最强"
            }
        }
    }
}
