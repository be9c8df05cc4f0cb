/*
 * Builder-style confirm dialog: the setters store text and click actions, and onCreate binds them
 * to the views. setMessage, setPositive and setNegative must all be called before show(), because
 * onCreate reads their lateinit fields, and a missing one throws
 * UninitializedPropertyAccessException. showNoMoreCheck likewise only has an effect if it is
 * called before onCreate runs.
 */
package com.rentedex.lib_screendisplay

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.rentedex.cmp.lib_screendisplay.R
import com.rentedex.common.android.throttleFirstClick

class DisplayDialog(val activity: Activity) : Dialog(activity) {
  private var showNoMore = false
  lateinit var positiveTxt: String
  lateinit var negativeTxt: String
  lateinit var msg : String
  lateinit var positiveAction : (dialog : DisplayDialog, view: View) -> Unit
  lateinit var negativeAction : (dialog : DisplayDialog, view: View) -> Unit

  init {
    setOwnerActivity(activity)
  }
  /**
   * This only works after onCreate has set the content view, since before that the checkbox cannot
   * be found.
   */
  val isNoMoreCheck: Boolean get() = findViewById<CheckBox>(R.id.check).isChecked
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The dialog cannot be dismissed by back or an outside tap, so it closes only through the two
    // buttons.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    setContentView(R.layout.dialog_screen_display)
    findViewById<TextView>(R.id.msg).text = msg
    findViewById<TextView>(R.id.positive).apply {
      text = positiveTxt
      setTextColor(context.resources.getColor(R.color.theme_bgc))
      // The action runs before dismiss(), so it can still read isNoMoreCheck while the view is
      // alive.
      throttleFirstClick {
        positiveAction(this@DisplayDialog,it)
        dismiss()
      }
    }
    findViewById<TextView>(R.id.negative).apply {
      text = negativeTxt
      throttleFirstClick {
        negativeAction(this@DisplayDialog,it)
        // cancel() rather than dismiss(), so a cancel listener, if set, fires on the negative
        // path.
        cancel()
      }
    }
    // With the checkbox shown, the message is left-aligned next to it.
    if(showNoMore){
      findViewById<TextView>(R.id.msg).gravity = Gravity.START
      findViewById<CheckBox>(R.id.check).visibility = View.VISIBLE
      findViewById<CheckBox>(R.id.check).setDrawingCacheBackgroundColor(context.resources.getColor(R.color.theme_bgc))
    }

  }
  fun setMessage(msg : String) : DisplayDialog{
    this.msg = msg
    return this
  }
  fun setPositive(txt: String,action: (dialog : DisplayDialog,view : View) -> Unit) : DisplayDialog {
    this.positiveTxt = txt
    this.positiveAction = action
    return this
  }
  fun setNegative(txt: String,action: (dialog : DisplayDialog,view : View) -> Unit) : DisplayDialog {
    this.negativeTxt = txt
    this.negativeAction = action
    return this
  }
  fun showNoMoreCheck() : DisplayDialog {
    showNoMore = true
    return this
  }
}
