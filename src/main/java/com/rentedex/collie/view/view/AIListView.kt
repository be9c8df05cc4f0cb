/*
 * Shows a list of AIBean entries in a CustomBottomDialog and passes the tapped entry to listener.
 * The init block inflates the list layout, binds AssistAdapter to the RecyclerView, and caps the
 * sheet height once it has been laid out. The cap is the screen height less 100 pixels. show()
 * only displays the dialog that init has already built.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rentedex.collie.R
import com.rentedex.collie.adapter.AssistAdapter
import com.rentedex.collie.util.divider
import com.rentedex.collie.util.SystemUtil
import com.rentedex.model.network.AIBean

import java.util.ArrayList

class AIListView(
    val context: Context,
    val assistList: ArrayList<AIBean>,
    val listener: (AIBean) -> Unit
) {
    private var dialog: CustomBottomDialog

    init {
        dialog = CustomBottomDialog(context, R.style.BottomSheetDialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ai_list, null)
        dialog.setContentView(view)
        val behavior = BottomSheetBehavior.from(view.parent as View)
        (view.parent as View).let { sheet -> sheet.post { val max = SystemUtil.getScreenHeight(context) - 100; if (sheet.height > max) sheet.layoutParams = sheet.layoutParams.apply { height = max } } }
        val list: RecyclerView = view.findViewById(R.id.list)
        view.findViewById<View>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }

        // A selection calls listener first and dismisses afterwards, so the callback runs while
        // the dialog is still showing.
        val adapter = AssistAdapter(context, assistList) {
            listener.invoke(it)
            dialog.dismiss()
        }
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.divider(context.getColor(R.color.gray_e7e7e7), 20)
    }

    fun show() {
        dialog.show()
    }
}
