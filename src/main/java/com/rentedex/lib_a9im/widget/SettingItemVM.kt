package com.rentedex.lib_a9im.widget

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

/**
 * One row of a settings list (SettingItemProvider): it builds the view holder that shows it.
 */
abstract class SettingItemVM {
    abstract fun provideVH(parent: ViewGroup): SettingItemVH<out SettingItemVM, out ViewDataBinding>
}
