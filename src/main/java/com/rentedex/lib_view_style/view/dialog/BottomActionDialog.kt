/*
 * Shows a bottom-anchored dialog that lists text actions in a RecyclerView. Tapping a row runs
 * that row's callback and then dismisses the dialog. All setup happens in the constructor: the
 * window's status bar style, the list with a rounded-top background as the content view, and an
 * inline adapter over the given actions list. The dialog is therefore ready to show once it is
 * constructed.
 */
package com.rentedex.lib_view_style.view.dialog

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentedex.common.R
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.padding
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.ordereddialog.OrderedDialog

open class BottomActionDialog(activity: Activity, actions: ArrayList<Action>) :
    OrderedDialog(activity, R.style.FullWidthDialogStyle) {

    init {
        // The status bar text style comes from the fill_ultraweak color rather than from the
        // dialog content, and it is applied only if the dialog has a window.
        window?.setStatusBarTextStyleByColor(activity.resources.getColor(R.color.fill_ultraweak))
        ownerActivity = activity
        setBottom()

        val recyclerView = RecyclerView(activity).apply {
            background = activity.getDrawableSafety(R.drawable.round_top_bg)
        }
        setContentView(recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Rows are plain TextViews built in code, so no layout resource is needed, and the item
        // count follows the list that was passed in.
        recyclerView.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                return Holder(TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    padding(15.dpToPx(), 10.dpToPx())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    setTextColor(context.getColorSafety(R.color.text_strong))
                })
            }

            override fun onBindViewHolder(holder: Holder, position: Int) {
                (holder.itemView as TextView).text = actions[position].text
                // The action runs before dismiss, so its callback executes while this dialog is
                // still showing.
                holder.itemView.throttleFirstClick {
                    actions[position].action.invoke()
                    dismiss()
                }
            }

            override fun getItemCount(): Int {
                return actions.size
            }
        }
    }

    class Holder(item: View) : RecyclerView.ViewHolder(item)
    /**
     * One row: its label, and the callback that runs when the row is tapped.
     */
    data class Action(val text: String, val action: () -> Unit)
}
