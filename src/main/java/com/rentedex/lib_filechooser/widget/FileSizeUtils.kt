/*
 * Formats a byte count as a short size string with two decimals in KB, MB or GB, using steps of
 * 1024. The formatter is handed out as one lazily created shared instance.
 */
package com.rentedex.lib_filechooser.widget

import java.util.Locale

class FileSizeUtils {
    
    fun getFileSizes(length:Long):String{
        // Picks the largest unit the length reaches. For example, 1536 gives 1536/1024 = 1.50KB,
        // while 1023 stays 1023B. Locale.ENGLISH keeps a dot as the decimal separator.
        return if (length>=gb) String.format(Locale.ENGLISH,"%.2f",length.toFloat()/gb) + "GB"
        else if (length>=mb) String.format(Locale.ENGLISH,"%.2f",length.toFloat()/mb) + "MB"
        else  if (length>= kb) String.format(Locale.ENGLISH,"%.2f",length.toFloat()/ kb) + "KB"
        else  length.toString() + "B"
    }
    
    companion object {
        private const val kb = 1024L
        private const val mb = kb * kb
        private const val gb = mb * kb
        
        /**
         * 单例
         */
        @get:JvmName("lazyInstance") private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }
        
        /**
         * 获取实例
         * @return FileSizeUtils
         */
        fun getInstance() = instance
        
        private fun createInstance() = FileSizeUtils()
    }
}
