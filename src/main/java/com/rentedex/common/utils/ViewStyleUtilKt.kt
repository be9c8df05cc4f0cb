/*
 * Builds state-dependent backgrounds, check and switch drawables, cursor drawables and text
 * colours as Kotlin extension functions on views. Each styling function fills a StateListDrawable
 * or ColorStateList and assigns it to the view, replacing what was set before. Android picks the
 * first entry whose state set matches, so the order of the addState calls decides which look wins
 * when several states hold at once. Colours come either from the caller or from resources through
 * getColorSafety. The three wrappers at the end expose btPrimary, btBox and setCursor as plain
 * functions that take the view as an argument, under distinct JVM names.
 */
package com.rentedex.common.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.rentedex.common.GlobalConstant
import com.rentedex.common.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.utils.ViewStyleUtil.createShape
import java.lang.reflect.Field

/**
 * The checked entries come first, so a checked button shows the tinted bg whether it is enabled or
 * not. The later entries only decide the unchecked look. For example, an unchecked button that is
 * activated but not pressed falls through to the activated entry and shows the danger drawable.
 */
fun RadioButton.tintRadioButton() {
    val bg = resources.getDrawable(R.drawable.vs_rb_checked)
    bg.setTint(resources.getColor(R.color.interactive_primary))

    val bgCheckNo = resources.getDrawable(R.drawable.vs_rb_check_no)
    val bgCheckDanger = resources.getDrawable(R.drawable.cb_select_un_danger)
    val resCb = StateListDrawable()
    resCb.addState(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked), bg)
    resCb.addState(intArrayOf(android.R.attr.state_checked), bg)

    resCb.addState(intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_enabled), bgCheckNo)
    resCb.addState(intArrayOf(android.R.attr.state_pressed), bgCheckNo)
    resCb.addState(intArrayOf(android.R.attr.state_activated), bgCheckDanger)
    resCb.addState(intArrayOf(-android.R.attr.state_checked), bgCheckNo)
    buttonDrawable = resCb

}

/**
 * Reads colors[0] to colors[3], so the array needs at least four entries. They map in order to
 * unchecked and disabled, checked and disabled, and unchecked and enabled. The last entry has an
 * empty state set, which matches any state, so colors[3] is the checked-and-enabled track.
 */
fun SwitchCompat.tintSwitchButton(colors: IntArray) {
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(-android.R.attr.state_checked, -android.R.attr.state_enabled),
        createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[0]), 1000f)
    )
    bg.addState(
        intArrayOf(android.R.attr.state_checked, -android.R.attr.state_enabled),
        createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[1]), 1000f)
    )
    bg.addState(
        intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
        createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[2]), 1000f)
    )
    bg.addState(intArrayOf(), createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[3]), 1000f))
    trackDrawable = bg

}


/**
 * Reads three colours: index 0 for disabled, 1 for checked and 2 for selected. There is no
 * catch-all entry, so an enabled view that is neither checked nor selected matches nothing and
 * draws no background.
 */
fun View.viewPrimary(colors: IntArray) {
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(-android.R.attr.state_enabled),
        createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[0]), 1000f)
    )
    bg.addState(
        intArrayOf(android.R.attr.state_checked),
        createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[1]), 1000f)
    )
    bg.addState(
        intArrayOf(android.R.attr.state_selected),
        createShape(BaseApplication.instance.applicationContext.getColorSafety(colors[2]), 1000f)
    )

    background = bg

}

/**
 * Reads colors[0] and colors[1], so the array needs at least two entries. Every shape is drawn
 * with a 2dp border in one of those colours.
 */
fun View.boxPrimary(colors: IntArray) {
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_enabled),
        createShape(
            BaseApplication.instance.applicationContext.getColorSafety(R.color.blank), null, 2.dp,
            BaseApplication.instance.applicationContext.getColorSafety(colors[0])
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_selected, android.R.attr.state_selected),
        createShape(
            BaseApplication.instance.applicationContext.getColorSafety(R.color.blank), null, 2.dp,
            BaseApplication.instance.applicationContext.getColorSafety(colors[1])
        )
    )
    bg.addState(
        intArrayOf(-android.R.attr.state_selected, -android.R.attr.state_selected),
        createShape(
            BaseApplication.instance.applicationContext.getColorSafety(R.color.black_alpha_40), null, 2.dp,
            BaseApplication.instance.applicationContext.getColorSafety(colors[0])
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_selected),
        createShape(
            BaseApplication.instance.applicationContext.getColorSafety(R.color.black_alpha_40), null, 2.dp,
            BaseApplication.instance.applicationContext.getColorSafety(colors[0])
        )
    )

    background = bg
}

/**
 * With a caller colour, the disabled shade is that colour passed through setAlphaComponent with
 * 102, which is 40% of 255. The pressed shade mixes it with black at 0.2. Without a caller colour,
 * each of the three shades comes from its own resource colour.
 */
fun View.btPrimary(color: Int? = null) {
    val disabled = color?.let { GlobalConstant.setAlphaComponent(it, 102) }
        ?: BaseApplication.instance.applicationContext.getColorSafety(R.color.disabled_primary)
    val press = color?.let { GlobalConstant.mixColor(it, "#000000".parseColor(), 0.2f) }
        ?: BaseApplication.instance.applicationContext.getColorSafety(R.color.press_primary)
    val active = color ?: BaseApplication.instance.applicationContext.getColorSafety(R.color.interactive_primary)

    val bg = StateListDrawable()
    // The disabled entry is added first, so a disabled view that is also pressed still shows the
    // disabled shade. The pressed entry precedes the enabled one because every pressed view is
    // also enabled.
    bg.addState(intArrayOf(-android.R.attr.state_enabled), createShape(disabled, 1000f))
    bg.addState(intArrayOf(android.R.attr.state_pressed), createShape(press, 1000f))
    bg.addState(intArrayOf(android.R.attr.state_enabled), createShape(active, 1000f))
    background = bg
}

/**
 * Every state uses the same white fill and a 1dp border; only the border colour changes. No entry
 * covers an enabled view that is neither focused nor selected, so such a view shows no background.
 */
fun View.btBg() {
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(-android.R.attr.state_enabled), createShape(
            getColorSafety(R.color.white_bg), 1000f, 1.dp,
            getColorSafety(R.color.disabled_medium)
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_focused), createShape(
            getColorSafety(R.color.white_bg), 1000f, 1.dp,
            getColorSafety(R.color.press_primary)
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_selected), createShape(
            getColorSafety(R.color.white_bg), 1000f, 1.dp,
            getColorSafety(R.color.border_c8)
        )
    )
    background = bg
}




/**
 * Outline-only variant with a transparent fill. The final enabled entry catches every enabled,
 * unpressed state, so unlike btBg it always has something to draw.
 */
fun View.btBox() {
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(-android.R.attr.state_enabled), createShape(
            Color.TRANSPARENT, 1000f, 1.dp,
            getColorSafety(R.color.disabled_medium)
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_pressed), createShape(
            Color.TRANSPARENT, 1000f, 1.dp,
            getColorSafety(R.color.press_primary)
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_enabled), createShape(
            Color.TRANSPARENT, 1000f, 1.dp,
            getColorSafety(R.color.interactive_primary)
        )
    )
    background = bg

}

/**
 * The focused and selected entries share interactive_action, so the field looks the same whether
 * it has focus or was marked selected. The disabled entry uses the press_primary border.
 */
fun View.btEtBg() {
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(-android.R.attr.state_enabled), createShape(
            getColorSafety(R.color.white_bg), 1000f, 1.dp,
            getColorSafety(R.color.press_primary)
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_focused), createShape(
            getColorSafety(R.color.white_bg), 1000f, 1.dp,
            getColorSafety(R.color.interactive_action)
        )
    )
    bg.addState(
        intArrayOf(android.R.attr.state_selected), createShape(
            getColorSafety(R.color.white_bg), 1000f, 1.dp,
            getColorSafety(R.color.interactive_action)
        )
    )

    background = bg

}

fun EditText.setCursor() {

    val editExtCursor = resources.getDrawable(R.drawable.editext_cursor)
    // When the resource is not a GradientDrawable, cursorShape is null and the brand colour is
    // never applied.
    val cursorShape = editExtCursor as? GradientDrawable
    cursorShape?.setColor(getColorSafety(R.color.brand1_6))
    // Sets the cursor drawable directly on Q and later; otherwise writes into TextView's hidden field. Failures are ignored
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textCursorDrawable = cursorShape
            return
        }
        val f: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        f.isAccessible = true
        f.set(this, cursorShape)
    } catch (e: java.lang.Exception) {
    }
}

fun CheckBox.checkBox(resId: Int? = null) {

    val cbChecked = resources.getDrawable(R.drawable.cb_select_s)
    // With no argument, the checked mark is tinted interactive_primary. Otherwise the value of
    // resId itself is used as the tint.
    cbChecked.setTint(resId ?: resources.getColor(R.color.interactive_primary))

    val cbUnChecked = resources.getDrawable(R.drawable.cb_select_false_s)
    cbUnChecked.setTint(
        resId?.let { GlobalConstant.setAlphaComponent(it, 102) } ?: resources.getColor(
            R.color
                .disabled_primary
        )
    )

    val cbUnCareChecked = resources.getDrawable(R.drawable.cb_select_un_false_s)

    val resCb = StateListDrawable()
    resCb.addState(intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_enabled), cbUnChecked)
    resCb.addState(intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_enabled), cbUnCareChecked)
    // The entries before this one are keyed on disabled. A disabled box therefore resolves there
    // first, even if it is checked, so this tinted checked mark only appears on enabled boxes.
    resCb.addState(intArrayOf(android.R.attr.state_checked), cbChecked)
    resCb.addState(intArrayOf(-android.R.attr.state_checked), cbUnCareChecked)
    buttonDrawable = resCb

}

fun gradientDrawable(colors: IntArray): Drawable {
    // The colours are spread evenly from left to right in array order.
    val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    // GradientDrawable takes cornerRadius in pixels, not dp, so the rounding does not scale with
    // screen density.
    drawable.cornerRadius = 2f
    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    return drawable
}

// Round background with an icon centred in it; null when the icon does not fit
fun svgDrawable(color: Int, iconRes: Int, width: Int, height: Int, iconWidth: Int, iconHeight: Int): Drawable? {
    val bg = GradientDrawable()
    bg.setColor(color)
    bg.shape = GradientDrawable.OVAL
    bg.setBounds(0, 0, width, height)
    val icon = BaseApplication.instance.applicationContext.getDrawableSafety(iconRes)
    icon?.setBounds(0, 0, iconWidth, iconHeight)
    // For example, a 48x48 circle with a 24x24 icon gives insets of 12 on each side. With a
    // 49-pixel width, integer division still gives 12 on both sides, which squeezes the icon layer
    // to 25 pixels wide.
    if (width >= iconWidth && height >= iconHeight) {
        val insetX = (width - iconWidth) / 2
        val insetY = (height - iconHeight) / 2
        val layer = LayerDrawable(arrayOf(bg, icon))
        // Index 1 is the icon layer. The same inset on opposite sides keeps the icon centred
        // however the LayerDrawable is later sized.
        layer.setLayerInset(1, insetX, insetY, insetX, insetY)
        return layer
    }
    return null
}

/**
 * The ring is set as the image content, not the background, and CENTER_INSIDE keeps it from being
 * scaled up past its bounds. Selected views get a 2dp interactive_primary ring; all other views
 * get a black_alpha_10 ring.
 */
fun ImageView.btImgBg(bgColor: Int) {
    scaleType = ImageView.ScaleType.CENTER_INSIDE
    val bg = StateListDrawable()
    bg.addState(
        intArrayOf(android.R.attr.state_selected), createShape(
            bgColor, 1000f, 2.dp,
            getColorSafety(R.color.interactive_primary)
        )
    )
    bg.addState(
        intArrayOf(-android.R.attr.state_selected), createShape(
            bgColor, 1000f, 2.dp,
            getColorSafety(R.color.black_alpha_10)
        )
    )
    setImageDrawable(bg)

}

fun TextView.tvPrimary(color: Int? = null) {
    // Without a caller colour, both pressed and enabled text are text_white. With one, those two
    // states show it unchanged and only the disabled state is faded via setAlphaComponent with
    // 102.
    val disabled = color?.let { GlobalConstant.setAlphaComponent(it, 102) } ?: getColorSafety(R.color.disabled_ultraweak)
    val press = color ?: getColorSafety(R.color.text_white)
    val active = color ?: getColorSafety(R.color.text_white)

    // ColorStateList also takes the first matching spec, so a disabled view uses the disabled
    // colour even while it is pressed.
    val tvBgCs = ColorStateList(
        arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_enabled)),
        intArrayOf(disabled,press,active))
    setTextColor(tvBgCs)
}

/**
 * JvmName keeps these wrappers from clashing on the JVM with the extension functions of the same
 * names, which compile to static methods whose first parameter is the receiver.
 */
@JvmName("btPrimaryOf")
fun btPrimary(view: View, color: Int? = null) = view.btPrimary(color)

@JvmName("btBoxOf")
fun btBox(view: View) = view.btBox()

@JvmName("setCursorOf")
fun setCursor(editText: EditText) = editText.setCursor()
