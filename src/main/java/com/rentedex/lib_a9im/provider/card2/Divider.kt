/*
 * Draws a 1dp separator whose direction follows its LinearLayout parent: it spans the full width
 * inside a vertical parent and the full height inside a horizontal one. Layout params are built
 * once a parent exists, either at once or from a one-shot attach listener. The divider color is
 * applied unless "line" is false.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.margin
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.lib_a9im.R
import org.json.JSONObject

class Divider(context: Context, element: JSONObject) : View(context) {
    init {
        if (ViewCompat.isAttachedToWindow(this)) {
            // zeroAsNull turns a missing or zero "size" into the default of 16. Size is the total
            // space the divider takes, including its 1dp line.
            val size = element.optInt("size").zeroAsNull() ?: 16
            // The rest of the size is split evenly on both sides. For example, size 16 gives (16 -
            // 1) / 2 = 7.5dp of margin on each side of a 1dp line, 16dp in all.
            val margin = (size - 1f) / 2
            // The parent is cast to LinearLayout, so the divider must be added to a LinearLayout.
            val param = when ((parent as LinearLayout).orientation) {
                LinearLayout.VERTICAL -> {
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.dp()
                    ).also {
                        it.margin(0, margin.dp())
                    }
                }

                else -> {
                    LinearLayout.LayoutParams(
                        1.dp(),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).also {
                        it.margin(margin.dp(), 0)
                    }
                }
            }
            layoutParams = param
        } else {
            //如果还没有被添加到window上,需要等它被添加到window之后才能进行setLayoutParams
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    //防止再次回调到这里造成重复设置尺寸
                    removeOnAttachStateChangeListener(this)
                    // This repeats the computation of the attached branch, now that parent is
                    // available.
                    val size = element.optInt("size").zeroAsNull() ?: 16
                    val margin = (size - 1f) / 2
                    val param = when ((parent as LinearLayout).orientation) {
                        LinearLayout.VERTICAL -> {
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1.dp()
                            ).also {
                                it.margin(0, margin.dp())
                            }
                        }

                        else -> {
                            LinearLayout.LayoutParams(
                                1.dp(),
                                ViewGroup.LayoutParams.MATCH_PARENT
                            ).also {
                                it.margin(margin.dp(), 0)
                            }
                        }
                    }
                    layoutParams = param
                }

                override fun onViewDetachedFromWindow(v: View) {
                }

            })
        }

        // "line" defaults to true. With false, the view still takes up its margins but stays
        // transparent, so it acts as plain spacing.
        if (element.optBoolean("line", true)) {
            setBackgroundColor(
                getColorSafety(
                    BaseApplication.getAppContext(),
                    R.color.divider_color
                )
            )
        }
    }
}
