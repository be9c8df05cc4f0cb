/*
 * Shows a list of text actions in a dialog, with a radio button on each row and a cancel button
 * under the list. On a tablet the dialog is a centred window 375dp wide with rounded corners and a
 * window animation. Elsewhere it is a full-width bottom sheet with rounded top corners. Rows are
 * built by an inline adapter that reads the constructor's actions list by position. Tapping a row
 * runs its action and then dismisses the dialog. The row whose text equals select shows as
 * checked.
 */
package com.rentedex.lib_a9im.widget

import android.app.Activity
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.isPad
import com.rentedex.common.android.margin
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.tintRadioButton
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.other.LineDivider

class SingleChoiceBottomDialog(
    activity: Activity,
    actions: ArrayList<Action>,
    select: String = "",
) : OrderedDialog(
    activity,
    if (activity.isPad()) R.style.CenterDialogStyle else R.style.BottomDialogStyle
) {
    /**
     * Read on each row bind, so a change only shows once rows are rebound, and nothing in this
     * class triggers a rebind.
     */
    var select = select

    init {
        window?.setStatusBarTextStyleByColor(activity.resources.getColor(R.color.bg_l1_default))
        ownerActivity = activity
        if (context.isPad()) {
            setCenter()
            window?.setLayout(375.dp(), WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            setBottom()
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        // The same LinearLayout holds the list and then the cancel button, so the button always
        // sits below every action.
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            background = if (context.isPad())
                activity.getDrawableSafety(R.drawable.round12_white_bg)
            else
                activity.getDrawableSafety(R.drawable.round_top_bg)
        }

        val recyclerView = RecyclerView(activity).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the list fills the width minus 16dp on
            // each side and grows with its rows, with 8dp above and 20dp below.
            layoutParams = LinearLayout.LayoutParams(-1, -2).also {
                it.margin(16.dp(), 8.dp(), 16.dp(), 20.dp())
            }
        }
        root.addView(recyclerView)
        setContentView(root)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(LineDivider(activity))
        // There is a single view type. The item count and every bound value come straight from
        // actions, so the list must not change while the dialog is showing.
        recyclerView.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun getItemCount(): Int {
                return actions.size
            }

            override fun onBindViewHolder(holder: Holder, position: Int) {
                holder.actionName.text = actions[position].text
                // A non-null tintColor colours both the text and the icon. With a null tintColor
                // the text uses text_strong and the icon's tint list is cleared.
                holder.actionName.setTextColor(
                    actions[position].tintColor ?: context.getColorSafety(R.color.text_strong)
                )

                holder.actionImage.imageTintList =
                    actions[position].tintColor?.let { ColorStateList.valueOf(it) }
                // Icon ids of 0 or below, including the default -1, mean the row has no icon.
                if (actions[position].icon > 0) {
                    holder.actionImage.setImageResource(actions[position].icon)
                } else {
                    holder.actionImage.visibility = View.GONE
                }
                // The action runs before dismiss, so it executes while the dialog is still
                // showing.
                holder.itemView.throttleFirstClick {
                    actions[position].action()
                    dismiss()
                }
                // Matching is by text, so if several actions share the selected text, all of them
                // appear checked.
                holder.selectIcon.isChecked = this@SingleChoiceBottomDialog.select == actions[position].text
                holder.selectIcon.tintRadioButton()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                return Holder(
                    activity.layoutInflater.inflate(
                        com.rentedex.lib_view_style.R.layout.item_action_dialog, parent, false
                    )
                )
            }
        }
        val cancelBtn = TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                48.dp()
            ).also {
                // The 38dp bottom margin keeps the button clear of the window's bottom edge.
                it.margin(16.dp(), 0, 16.dp(), 38.dp())
            }
            text = getString(R.string.common_cancel)
            setTextColor(getColorSafety(R.color.text_strong))
            gravity = Gravity.CENTER
            setTextSp(16f)
            setBackgroundResource(R.drawable.round_max_gray_f1)

        }
        root.addView(cancelBtn)
        // Cancel only dismisses the dialog; no action runs.
        cancelBtn.throttleFirstClick {
            dismiss()
        }

        if (activity.isPad()) {
            window?.setWindowAnimations(R.style.dialogWindowAnim)
        }
    }

    class Holder(item: View) : RecyclerView.ViewHolder(item) {
        val actionImage: ImageView = item.findViewById(com.rentedex.lib_view_style.R.id.iv_action_icon)
        val actionName: TextView = item.findViewById(com.rentedex.lib_view_style.R.id.tv_action_name)
        val selectIcon: RadioButton = item.findViewById(com.rentedex.lib_view_style.R.id.ivSelect)
    }

    /**
     * tintColor is declared outside the constructor, so the data-class equals, hashCode and copy
     * ignore it. The icon default of -1 falls into the no-icon branch.
     */
    data class Action(val text: String, var icon: Int = -1, val action: () -> Unit) {
        var tintColor: Int? = null
    }
}
