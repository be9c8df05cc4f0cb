package com.rentedex.common.utils.ordereddialog

/**
 * 顺序弹窗级别
 * 数值越大, 优先等级越高, 即: PERMISSION_DELINE_DIALOG 优先于 PERMISSION_DIALOG 的弹窗, 而 PERMISSION_DIALOG 优先于普通的弹窗
 */

open class OrderedDialogLevel {
    companion object {

        /**
         * A higher value takes priority over a lower one.
         */
        const val PERMISSION_DIALOG = 10_000
        const val COMMON_ALERT_DIALOG = 5_000
        const val PERMISSION_DELINE_DIALOG = 20_000

        /**
         * MIN and MAX bound the permission levels only; COMMON_ALERT_DIALOG is below MIN.
         */
        const val MIN = PERMISSION_DIALOG

        const val MAX = PERMISSION_DELINE_DIALOG
    }
}
