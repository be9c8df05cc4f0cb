/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers. It also finds a View's
 * Fragment by walking up parent views for a tag under R.id.fragmentTag. The top-level functions
 * give these distinct JVM names.
 */
package com.rentedex.common.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import com.rentedex.common.R

fun Context.findActivity(): Activity? {
    if (this is Activity) {
        return this
    }
    if (this is ContextWrapper) {
        return baseContext.findActivity()
    }
    return null
}

fun View.findActivity(): Activity? {
    return this.context?.findActivity()
}

fun View.findFragment(): Fragment? {
    var result: Fragment? = null
    var view: View? = this
    // Checks the view itself first, then each ancestor, and returns null if no view up to the root
    // is tagged.
    while (result == null && view != null) {
        result = view.getTag(R.id.fragmentTag) as? Fragment
        view = view.parent as? View
    }
    return result
}

@JvmName("findActivityOf")
fun findActivity(context: Context) = context.findActivity()

@JvmName("findActivityOfView")
fun findActivity(view: View) = view.findActivity()

@JvmName("findFragmentOf")
fun findFragment(view: View) = view.findFragment()
