/*
 * Shows a reminder notification as a dialog: a card rendered from the config's JSON content,
 * topped by a row with the app logo and name and followed by a close button and, when a link
 * exists, a details button. onCreate builds this view tree in code inside a Box2, places it in the
 * inflated layout, then positions the dialog under the status bar. The close button, the details
 * button and the auto-dismiss timer all end in deleteNotification, which dismisses. Dismissing
 * also cancels the timer job started at the end of onCreate. Both buttons can report the view to
 * the server through IMRequests.updateUserNotificationTime.
 */
package com.rentedex.lib_a9im.conversation

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.rentedex.a9common.web.util.startMessageReminderWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.isPad
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.im.msg.AppMsg
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.DialogMessageReminderBinding
import com.rentedex.lib_a9im.entity.MessageReminderConfig
import com.rentedex.lib_a9im.provider.card2.Box2
import com.rentedex.lib_a9im.utile.getParseCard
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MessageReminderDialog(context: Context, val msg: MessageReminderConfig) :
    OrderedDialog(context, R.style.style_reminder_dialog) {

    /**
     * Auto-dismiss timer; stays null when autoDismissTime is zero or negative.
     */
    private var job: Job? = null

    /**
     * Assigned at the start of onCreate, so nothing may read it before the dialog is created.
     */
    private lateinit var bindView: DialogMessageReminderBinding

    override fun dismiss() {
        super.dismiss()
        // Cancels any pending auto-dismiss timer, whichever path closed the dialog.
        job?.cancel()
    }

    /**
     * 删除通知
     */
    private fun deleteNotification() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView = DialogMessageReminderBinding.inflate(LayoutInflater.from(ownerActivity))
        bindView.viewMore.visibility = if (showMore) View.VISIBLE else View.GONE
        // Requires a current top activity, because the !! throws when there is none.
        val box = getTopActivity()!!.let { Box2(it) }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the width and wraps its
        // height.
        box.layoutParams = ViewGroup.LayoutParams(-1, -2)
        box.tag = msg
        // When contentJson does not parse as a JSON object, no card body is rendered, and the
        // dialog shows only the header and buttons.
        msg.contentJson.toJSONObjectOrNull()?.let {
            val parseCard = AppMsg()
            parseCard.contentJson = it
            box.renderCardMsgContent(getParseCard(parseCard))
        }
        box.orientation = LinearLayout.VERTICAL
        //通知提示
        LinearLayout(BaseApplication.instance.applicationContext).apply {
            // Header row with the app logo and name; it is inserted at index 0 so it sits above
            // the card content.
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(-1, -2)
            padding(0, 0, 0, dp(8))
            //LOGO
            ImageView(BaseApplication.instance.applicationContext).apply {
                layoutParams = LinearLayout.LayoutParams(dp(20), dp(20)).also {
                    it.marginEnd = dp(8)
                }
                // Logo is looked up by the config's appId.
                loadHeadById(msg.appId, avatarType = "a9", imageScaleType = ImageView.ScaleType.CENTER)
            }.let(this::addView)
            //应用名称
            TextView(BaseApplication.instance.applicationContext).apply {
                layoutParams = LinearLayout.LayoutParams(-1, -2)

                setTextColor(getColorSafety(BaseApplication.instance.applicationContext, R.color.text_ultrastrong))
                setTextSp(13f)
                // The name arrives asynchronously on the main thread. A blank i18nName leaves the
                // text empty.
                RongUtile.getAppInfo(msg.appId).observe(Dispatchers.Main) {
                    text = it.i18nName.blankAsNull() ?: ""
                }
            }.let(this::addView)
        }.apply {
            //将通知提示放在最顶部
            box.addView(this, 0)
        }
        //关闭和详情
        LinearLayout(BaseApplication.instance.applicationContext).apply {
            layoutParams = LinearLayout.LayoutParams(-1, -2)
            orientation = LinearLayout.HORIZONTAL
            //关闭
            TextView(BaseApplication.instance.applicationContext).apply {
                layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                    weight = 1f
                    // Adds a small gap before the details button only when link is non-null.
                    if (msg.link != null) {
                        marginEnd = dp(4)
                    }
                }
                padding(0, dp(8))
                gravity = Gravity.CENTER
                setTextSize(14f)
                text = resources.getString(R.string.common_close)
                setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bt_bg_box, null))
                setTextColor(getColorSafety(R.color.text_ultrastrong))
                throttleFirstClick {
                    // Only "SINGLE" reminders report to the server on close. The request runs on
                    // its own, and the dialog closes at once without waiting for it. Any error is
                    // shown as a toast.
                    if (msg.intervalType == "SINGLE") {
                        IMRequests.updateUserNotificationTime(
                            msg.id,
                            msg.intervalType
                        ).catch(Dispatchers.Main) {
                            toast(it.message.toString())
                        }.observe()
                    }
                    deleteNotification()
                }
            }.let { this.addView(it) }

            (msg.mobileLink?.blankOrNullStrAsNull() ?: msg.link?.blankOrNullStrAsNull())?.let { link ->
                TextView(BaseApplication.instance.applicationContext).apply {
                    layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                        weight = 1f
                        marginStart = dp(4)
                    }
                    padding(0, dp(8))
                    gravity = Gravity.CENTER
                    setTextSize(14f)
                    text = resources.getString(R.string.look_details)
                    setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bt_bg, null))
                    setTextColor(getColorSafety(R.color.white))
                    throttleFirstClick {
                        (getTopActivity() as? EventActivity)?.let {
                            startMessageReminderWebView(it, link, true)
                            IMRequests.updateUserNotificationTime(
                                msg.id,
                                msg.intervalType
                            ).catch(Dispatchers.Main) {
                                toast(it.message.toString())
                            }.observe {
                                // Dismisses only after the request succeeds. On failure a toast is
                                // shown and the dialog stays open.
                                deleteNotification()
                            }
                        }
                    }
                }.let { this.addView(it) }
            }
        }.let {
            box.addView(it)
        }
        bindView.flContainer.addView(box)
        // Runs after the box is attached to flContainer, so the content view is complete when it
        // is set.
        setContentView(bindView.root)
        (bindView.flMessageReminder.layoutParams as? LinearLayout.LayoutParams)?.apply {
            // Pushes the card down by the system status bar height. This applies only if the
            // container's params are LinearLayout params.
            topMargin = BaseApplication.instance.applicationContext.resources
                .getDimension(
                    BaseApplication.instance.applicationContext.resources.getIdentifier(
                        "status_bar_height", "dimen", "android"
                    )
                ).toInt()
            if (BaseApplication.instance.applicationContext.isPad) {
                // On pads the card width is fixed at 359dp instead of following the layout.
                width = dp(359)
            }
        }

        if (BaseApplication.instance.applicationContext.isPad) {
            setFullScreen()
        } else {
            setTop()
        }
        // A positive autoDismissTime schedules deleteNotification on the main thread. Zero or less
        // leaves the dialog open until the user closes it.
        if (msg.autoDismissTime > 0) {
            job = delay(msg.autoDismissTime, Dispatchers.Main) {
                deleteNotification()
            }
        }

    }

}
