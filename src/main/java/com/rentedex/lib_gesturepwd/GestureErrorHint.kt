/*
 * Carries the title, description, button label and optional pre-action for an error hint.
 */
package com.rentedex.lib_gesturepwd

data class GestureErrorHint(
    val title: String,
    val description: String,
    val btn: String,
    val beforeAction: (() -> Unit)? = null
)
