/*
 * Renders a web-link chat message as a card with the link's host, an icon, an optional title,
 * summary text and preview image, and opens http(s) links in the app's own web view on tap.
 * onBindView sizes the card from ViewUtils.messageWidth, fills the views from msg.content and
 * picks the background by sender. When the message has neither a title nor an icon link, it
 * resolves the link asynchronously through ShareUtils.urlDecode, writes the result back into
 * msg.content, stores the message, refreshes the conversation's latest message and updates the
 * title and icon views. The enabled flag only decides whether the base bubble background is
 * applied.
 */
package com.rentedex.im.provider

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.msg.store
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderWebLinkBinding
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.share.ShareUtils
import com.rentedex.share.ui.ShareActivity
import kotlinx.coroutines.Dispatchers

class WebLinkMsgProvider(private val enabled: Boolean = true) : BaseProvider<WebLinkMsg, ProviderWebLinkBinding>() {

  /**
   * When enabled is false the base bubble background is skipped, so the card draws without the
   * standard bubble.
   */
  override fun setBubbleBackground(root: View, msg: Msg<*>) {
    if (enabled) {
      super.setBubbleBackground(root, msg)
    }
  }

  @SuppressLint("SetTextI18n", "CheckResult")
  override fun onBindView(bindView: ProviderWebLinkBinding, msg: Msg<WebLinkMsg>) {
    bindView.root.layoutParams.also {
      it.width = ViewUtils.messageWidth
    }
    bindView.llContent.layoutParams.also {
      // The inner content is 24dp narrower than the root, leaving 12dp on each side; at density 2
      // with messageWidth 300px this gives 300 - 48 = 252px.
      it.width = ViewUtils.messageWidth - (12 * 2).dpToPx()
    }

    bindView.tvLink.text = msg.content.contentLink
    val appContext = BaseApplication.instance.applicationContext
    val defaultBitmap = appContext.getFilteredDrawable(R.drawable.a9_add_tab_web, R.color.text_ultrastrong)
    val parse = Uri.parse(msg.content.contentLink)
    bindView.tvAppName.text = parse.host
    val iconUrl = msg.content.iconLink.takeIf { !it.isNullOrBlank() } ?: "${parse.scheme}://${parse.host}/favicon.ico"
    bindView.ivIcon.glideA9File(
      iconUrl, placeholder = defaultBitmap, error = defaultBitmap
    )

    bindView.tvWebLinkTitle.text = msg.content.title
    if (msg.content.title.isBlank()) {
      bindView.tvWebLinkTitle.visibility = View.GONE
    } else {
      bindView.tvWebLinkTitle.visibility = View.VISIBLE
    }

    bindView.tvWebLinkContent.text = msg.content.content
    if (msg.content.content.isBlank()) {
      bindView.tvWebLinkContent.visibility = View.GONE
    } else {
      bindView.tvWebLinkContent.visibility = View.VISIBLE
    }

    // The preview image appears only when there is both an image link and non-blank summary text;
    // an image with blank content stays hidden.
    if (!msg.content.imageLink.isNullOrBlank() && msg.content.content.isNotBlank()) {
      bindView.ivWebLinkLogo.visibility = View.VISIBLE
      bindView.ivWebLinkLogo.glideA9File(msg.content.imageLink)
    } else {
      bindView.ivWebLinkLogo.visibility = View.GONE
    }

    // Background depends on the sender: white for the user's own messages, fill_weak for others'.
    if (msg.sendByMe) {
      bindView.llContent.setBackgroundColor(
        getColorSafety(BaseApplication.instance.applicationContext, R.color.white)
      )
    } else {
      bindView.llContent.setBackgroundColor(
        getColorSafety(BaseApplication.instance.applicationContext, R.color.fill_weak)
      )
    }
    bindView.llContent.setRound(4.dpToPx())
    bindView.ivWebLinkLogo.setRound(3.dpToPx())

    // contentLink is read at click time, so a link rewritten by the fetch below is the one opened;
    // links not starting with http (checked case-insensitively, which also covers https) do
    // nothing on tap.
    bindView.root.throttleFirstClick {
      val lowerCase = msg.content.contentLink.lowercase()
      val intent: Intent
      if (lowerCase.startsWith("http", true) || lowerCase.startsWith("https", true)) {
        intent = Intent("io.rong.imkit.intent.action.webview")
        intent.setPackage(bindView.root.context.packageName) //只能自己 app 内部跳转才起作用
        intent.putExtra("url", msg.content.contentLink)
        bindView.root.context.startActivity(intent)
      }
    }

    // The fetch runs only while the title is blank and the icon link is null or blank; once a
    // fetched title or icon is stored, later binds skip this block.
    if (msg.content.title.isBlank() && msg.content.iconLink.isNullOrBlank()) {
      var lowContentLink = msg.content.contentLink
      lowContentLink = if (!lowContentLink.startsWith("http://") && !lowContentLink.startsWith("https://")) {
        """http://$lowContentLink"""
      } else lowContentLink
      // The result is observed on Dispatchers.Main so the view updates below run on the main
      // thread; the Item passed in is a blank placeholder with a no-op clickAction.
      ShareUtils.urlDecode(ShareActivity.Item(0, 0, "", clickAction = {}), lowContentLink).observe(Dispatchers.Main) {
        val itemLink: ShareActivity.Item = it
        msg.content.title = itemLink.title ?: ""
        msg.content.iconLink = itemLink.iconLink ?: ""
        msg.content.contentLink = lowContentLink
        // store() persists the updated content; if the conversation has a conversationRO, its
        // latest message is then replaced with this one and saved.
        msg.store()
        ConversationOperator.getConversation(msg).conversationRO?.let {
          it.updateLatestMsg { msg }
          it.save()
        }
        // Only the title and icon are refreshed; tvAppName keeps the host parsed from the link as
        // it was at bind time.
        bindView.tvWebLinkTitle.text = msg.content.title
        if (msg.content.title.isBlank()) bindView.tvWebLinkTitle.visibility = View.GONE else bindView.tvWebLinkTitle.visibility = View.VISIBLE
        bindView.ivIcon.glideA9File(msg.content.iconLink, placeholder = defaultBitmap, error = defaultBitmap)
      }
    }
  }
}
