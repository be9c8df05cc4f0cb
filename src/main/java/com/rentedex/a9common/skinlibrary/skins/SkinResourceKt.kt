/*
 * Returns the context's resources as a SkinResource, wrapping them when needed.
 */
package com.rentedex.a9common.skinlibrary.skins

import android.content.Context

fun Context.skinResource() : SkinResource {
    return if(resources is SkinResource) {
        resources as SkinResource
    } else {
        SkinResource{ this.resources }
    }
}
