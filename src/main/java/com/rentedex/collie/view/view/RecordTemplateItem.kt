/*
 * A selectable card that shows a RecordTemplateBean's name and tags and switches between a blue,
 * heavier-title checked look and a gray, normal-weight unchecked look. Its starting state comes
 * from the isChecked XML attribute. A click forces it to checked and hands the view itself to the
 * listener from setCheckListener. setChecked is the one place that both stores the flag and
 * restyles the container and title.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.collie.R
import com.rentedex.model.network.RecordTemplateBean

class RecordTemplateItem @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {
    private lateinit var titleTv: TextView
    private lateinit var shortcutTv: TextView
    private var recordTemplate: RecordTemplateBean? = null
    private lateinit var container: LinearLayout
    /**
     * Receives the clicked item itself, so the caller can read getData() from it; while it is
     * null, a click only restyles the item.
     */
    private var checkListener: ((RecordTemplateItem) -> Unit)? = null
    private var isSelected = false

    init {
        inflate(context, R.layout.item_record_template, this)
        titleTv = findViewById(R.id.record_template_title)
        shortcutTv = findViewById(R.id.shortcut)
        container = findViewById(R.id.record_template_container)
        // Only views built from XML carry attrs; views built in code skip this block, so
        // setChecked is not called and the layout's own look stays until a caller sets it.
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.RecordTemplateItem, 0, 0
            ).apply {
                isSelected = getBoolean(R.styleable.RecordTemplateItem_isChecked, false)
                setChecked(isSelected)
                recycle()
            }
        }
        // A click never unchecks: tapping an already checked item applies the same checked styling
        // and notifies the listener again.
        setOnClickListener {
            isSelected = true
            setChecked(true)
            checkListener?.invoke(this)
        }
    }

    fun setCheckListener(checkListener: (RecordTemplateItem) -> Unit) {
        this.checkListener = checkListener
    }

    fun setData(recordTemplate: RecordTemplateBean) {
        this.recordTemplate = recordTemplate
        titleTv.text = recordTemplate.name
        shortcutTv.text = recordTemplate.tags
    }

    /**
     * Null until setData has been called.
     */
    fun getData(): RecordTemplateBean? {
        return recordTemplate
    }

    fun setChecked(isChecked: Boolean) {
        isSelected = isChecked
        if (isChecked) {
            container.setBackgroundResource(R.drawable.round_bg_blue_shape)
            titleTv.setTextColor(resources.getColor(R.color.text_blue))
            // API 28 and later take a numeric weight, 600 here; older versions fall back to the
            // BOLD style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleTv.setTypeface(Typeface.create(titleTv.typeface, 600, false))
            } else {
                titleTv.setTypeface(titleTv.typeface, Typeface.BOLD)
            }
        } else {
            container.setBackgroundResource(R.drawable.round_bg_gray)
            titleTv.setTextColor(resources.getColor(R.color.black))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleTv.setTypeface(Typeface.create(titleTv.typeface, 400, false))
            } else {
                titleTv.setTypeface(titleTv.typeface, Typeface.NORMAL)
            }
        }
    }
}
