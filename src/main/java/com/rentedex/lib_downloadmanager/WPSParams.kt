/*
 * Holds viewer options under a nested android block, each defaulting to an empty string or false.
 */
package com.rentedex.lib_downloadmanager

class WPSParams {
    var android:WpsAndroid = WpsAndroid()




    /**
     * Every option keeps its default unless a caller assigns it.
     */
    class WpsAndroid{
        var androidWpsKey: String =  ""
        var waterMark: String = ""
        var userName :String= ""
        var isReadOnly :Boolean= false
        var isScreenshotForbid :Boolean= false
        var isShowReviewingPaneRightDefault :Boolean= false
        var isClearTrace  :Boolean= false
        var isReviseMode: Boolean = false
    }


}
