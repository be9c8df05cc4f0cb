/*
 * Shows a bottom-sheet dialog where the user picks what to export and, for text, which file
 * format. The choices are tracked in exportType and fileType through RadioGroup listeners. Picking
 * audio shows the audio group and hides the text-format group, and either text choice does the
 * reverse. Save locks the form with a dimmed button, the progress bar and disabled radio buttons,
 * then hands the still-open dialog and both codes to confirmClick. dismiss() closes the sheet.
 */
package com.rentedex.collie.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R

class ExportRecordFileDialog(
    val mContext: Context,
    val confirmClick: (BottomSheetDialog, Int, Int) -> Unit
) {
    private val dialog: BottomSheetDialog

    val exportTypeRg: RadioGroup
    val audioTypeRg: RadioGroup
    val textTypeRg: RadioGroup

    val saveButton: View

    /**
     * Stays at 1 until the export-type group reports one of the three ids below; any other checked
     * id leaves it unchanged.
     */
    var exportType: Int = 1 // 1 音频 2 语音转文字原文 3 语音转文字摘要

    /**
     * Only the text-format group changes this, so choosing audio keeps whatever format was last
     * picked.
     */
    var fileType: Int = 1 // 1 docx  2 txt

    init {
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme)
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_export_file, null)
        dialog.setContentView(view)
        val bottomSheet =
            view.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.round_corner_white)
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        // SRC_ATOP replaces the spinner's color with white while keeping its own shape and
        // transparency.
        progressBar.indeterminateDrawable.setColorFilter(
            mContext.getColor(R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )
        exportTypeRg = view.findViewById(R.id.export_type)
        audioTypeRg = view.findViewById(R.id.export_audio_type)
        textTypeRg = view.findViewById(R.id.export_text_type)

        saveButton = view.findViewById<View>(R.id.save)

        view.findViewById<View>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.back).setOnClickListener {
            dialog.dismiss()
        }

        // After this runs, nothing in the class turns the button back on; the radio buttons can't
        // change while confirmClick works.
        saveButton.setOnClickListener {
            saveButton.alpha = 0.45f
            saveButton.isEnabled = false
            progressBar.visibility = View.VISIBLE
            enableRadioGroup(false, exportTypeRg, audioTypeRg, textTypeRg)
            confirmClick(dialog, exportType, fileType)
        }

        // For example, checking type_summary_text hides the audio group, shows the text group and
        // sets exportType to 3.
        exportTypeRg.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.type_audio) {
                audioTypeRg.visibility = View.VISIBLE
                textTypeRg.visibility = View.GONE
                exportType = 1
            } else if (checkedId == R.id.type_origin_text) {
                audioTypeRg.visibility = View.GONE
                textTypeRg.visibility = View.VISIBLE
                exportType = 2
            } else if (checkedId == R.id.type_summary_text) {
                audioTypeRg.visibility = View.GONE
                textTypeRg.visibility = View.VISIBLE
                exportType = 3
            }
        }

        textTypeRg.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.type_docx) {
                fileType = 1
            } else if (checkedId == R.id.type_txt) {
                fileType = 2
            }
        }
    }

    fun show() {
        dialog.show()
    }

    /**
     * Sets enabled on the three groups themselves, then closes the sheet.
     */
    fun dismiss() {
        exportTypeRg.isEnabled = true
        audioTypeRg.isEnabled = true
        textTypeRg.isEnabled = true
        dialog.dismiss()
    }

    /**
     * Sets enabled, clickable and focusable on each direct child of every group passed in. Nested
     * views deeper than one level are not touched.
     */
    fun enableRadioGroup(enable: Boolean, vararg rg: RadioGroup) {
        rg.forEach {
            val count = it.childCount
            for (i in (0 until count)) {
                val rb = it.getChildAt(i)
                rb.isEnabled = enable
                rb.isClickable = enable
                rb.isFocusable = enable
            }
        }
    }

}
