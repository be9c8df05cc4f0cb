/*
 * Shows a group's announcement and lets group owners and managers write and publish it with a rich
 * text editor. onViewCreated reads the group id from the intent, builds the title bar's right
 * button, wires the editor toolbar and then fetches the announcement. getAnnouncement stores the
 * fetched text in groupAnnouncementDetails and picks an EditMode, and changeView turns that mode
 * into the visible panels, the title and the right button's label. The right button either enters
 * editing or, while editing, calls postAnnouncement, which converts the editor content to markdown
 * with its mentions and then returns a result to the host or fetches the announcement again.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorList
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.autoLink
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.ScrollEvent
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupAnnouncementBinding
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_emoji.AndroidEmoji
import com.rentedex.lib_richcontent.RichContentEditView
import com.rentedex.lib_richcontent.markDown
import com.rentedex.lib_richcontent.toMarkDown
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imlib.model.MentionedInfo
import java.io.Serializable
import kotlinx.coroutines.Dispatchers

class GroupAnnouncementFragment : PadBindViewFragment<FragmentGroupAnnouncementBinding>() {
    /**
     * Picks the close icon instead of the back icon for the title bar.
     */
    private var leftImage = false
    private var tvRight: TextView? = null
    private var groupId: String = ""
    /**
     * Starts as Empty until the fetch finishes; each assignment is followed by changeView so the
     * screen matches it.
     */
    private var editMode = EditMode.Empty
    /**
     * Last fetched content; blank means no announcement exists, which changes the editing title
     * and when the right button is enabled.
     */
    private var groupAnnouncementDetails: String = ""

    /**
     * Consumes back in steps: an open emoji panel is closed first; while editing, a dialog asks
     * before discarding, returning to Empty or No by whether saved text exists. The editor text is
     * not reset here, because entering edit mode reloads it from groupAnnouncementDetails.
     */
    override fun handlePhysicalBack(): Boolean {
        if (bindView.rceEdit.emojiActive) {
            bindView.icEmoji.performClick()
            return true
        }
        if (editMode == EditMode.Edie) {
            TextDialog(
                requireContext(),
                getString(com.rentedex.lib_view_style.R.string.exit_this_edit),
                null,
                positive = ModalDialog.Action(getString(R.string.sure), "danger", action = {
                    editMode = if (groupAnnouncementDetails.isBlank()) EditMode.Empty else EditMode.No
                    changeView()
                }),
                cancel = ModalDialog.Action(getString(R.string.cancel), "system")
            ).show()
            return true
        }
        return super.handlePhysicalBack()
    }

    override fun onKeyBoardChange(isShown: Boolean, keyboardHeight: Int) {
        if (bindView.flRceEdit.isVisible) {
            // keep the editor's bottom clear of the toolbar while the keyboard is shown
            (bindView.rceEdit.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.bottomMargin = if (isShown) 46.dp else 0.dp
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing extra leaves the id as an empty string.
        groupId = intent?.getStringExtra("groupId") ?: ""
        leftImage = intent?.getBooleanExtra("leftImage", false) ?: false

        val conversationOperator = ConversationOperator.getConversation(groupId, "group")

        view.setTag(R.id.conversation_tag, conversationOperator)
        if (leftImage) {
            bindView.titleLl.backIv.setImageResource(R.drawable.title_close)
        } else {
            bindView.titleLl.backIv.setImageResource(R.drawable.title_back)
        }

        val rightTv = bindView.titleLl.getRightTvInstance().apply {
            text = context.getString(R.string.set)
            this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setBackgroundResource(R.drawable.bt_bg_f)
            this.setTextColor(
                getColorList(this, R.color.bt_primary)
            )
        }
        // While editing, this publishes with the checkbox state; otherwise it reloads the saved
        // markdown into the editor, so each edit starts from the stored text. changeView runs
        // right away in both branches, so after publishing the screen stays in edit mode until the
        // asynchronous reply calls getAnnouncement.
        rightTv.throttleFirstClick {
            if (editMode == EditMode.Edie) {
                postAnnouncement(sendToGroup = bindView.cbSendToGroup.isChecked)
            } else {
                bindView.rceEdit.markDown(groupAnnouncementDetails, false)
                editMode = EditMode.Edie
            }
            changeView()
        }
        // Index 0 places the button before any views already in the right area.
        bindView.titleLl.rightLL.addView(rightTv, 0)
        tvRight = rightTv

        // Posted so llEt has been measured; the editor is then at least as tall as its container.
        bindView.llEt.post {
            bindView.rceEdit.minHeight = bindView.llEt.measuredHeight
        }

        // only group owners and managers may edit the announcement
        val myGroupRole = conversationOperator.asRongGroup()?.currentRole
        // A null role also leaves the button hidden.
        tvRight?.isVisible = myGroupRole == Group.RoleType.GROUP_OWNER.value || myGroupRole == Group.RoleType.GROUP_MANAGER.value

        bindView.titleLl.titleTv.text = getString(R.string.announcement)
        bindView.titleLl.backIv.isVisible = true
        bindView.titleLl.backIv.setColorFilter(resources.getColor(TitledLinearLayout.titleDefColorRes))

        // Goes through handlePhysicalBack so the emoji and discard steps apply here too; its
        // return value is not used.
        bindView.titleLl.backIv.throttleFirstClick {
            handlePhysicalBack()
        }
        bindView.titleLl.backLL.throttleFirstClick {

        }

        bindView.flSendToGroup.setRound(500f)

        (activity as? PadBaseActivity)?.outBottom = true

        bindRichContentEditView()
        changeView()
        getAnnouncement()

        Watermark.getInstance().setBackGroundColor(
            resources.getColor(
                R.color.fill_ultraweak
            )
        ).showWatermark(bindView.titleLl)
    }

    /**
     * Connects the toolbar buttons to the editor's formatting features.
     */
    private fun bindRichContentEditView() {
        bindView.rceEdit.bindBold(bindView.bold)
        bindView.rceEdit.bindBulletList(bindView.bulletList)
        bindView.rceEdit.bindOrderList(bindView.orderedList)
        bindView.rceEdit.bindEmoji(bindView.icEmoji, bindView.emojiPanel)
        bindView.rceEdit.bindItalic(bindView.italic)
        bindView.rceEdit.bindDeleteLine(bindView.deleteLine)
        bindView.rceEdit.bindUnderLine(bindView.underLine)
        bindView.rceEdit.bindImage(bindView.image)

        bindView.rceEdit.bindAt(bindView.at)

        // textStyle and ivTrue flip the same two panels, so after each click exactly one of
        // extPannel and pannel is visible.
        bindView.textStyle.throttleFirstClick {
            if (bindView.extPannel.isVisible) {
                bindView.extPannel.isVisible = false
                bindView.pannel.isVisible = true
            } else {
                bindView.extPannel.isVisible = true
                bindView.pannel.isVisible = false
            }
        }
        bindView.ivTrue.throttleFirstClick {
            if (bindView.extPannel.isVisible) {
                bindView.extPannel.isVisible = false
                bindView.pannel.isVisible = true
            } else {
                bindView.extPannel.isVisible = true
                bindView.pannel.isVisible = false
            }
        }
        bindView.rceEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(chars: CharSequence?, st: Int, count: Int, after: Int) {
            }

            // Applies only while no announcement is saved: in edit mode the button is enabled only
            // for non-blank text, and in other modes always. With a saved announcement the button
            // stays enabled, so an emptied editor can reach the clear dialog in postAnnouncement.
            override fun onTextChanged(chars: CharSequence?, st: Int, before: Int, count: Int) {
                if (groupAnnouncementDetails.isBlank()) {
                    tvRight?.isEnabled = !chars.isNullOrBlank() || editMode != EditMode.Edie
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
    }

    /**
     * Each branch sets the right button's label, the title and which of the empty, read-only and
     * editor panels is shown.
     */
    private fun changeView() {
        when (editMode) {
            EditMode.Empty -> {
                tvRight?.text = getString(R.string.set)
                tvRight?.isEnabled = true

                bindView.titleLl.titleTv.text = getString(R.string.announcement)

                bindView.llEt.isVisible = false
                bindView.flRceEdit.isVisible = false
                bindView.llContent.isVisible = false
                bindView.llEmpty.isVisible = true

                // performClick toggles the emoji panel, so it is clicked only when the panel is
                // open, which closes it.
                bindView.rceEdit.hideKeyboard()
                if (bindView.emojiPanel.isVisible) {
                    bindView.icEmoji.performClick()
                }
            }
            EditMode.No -> {
                tvRight?.text = getString(R.string.edit)
                tvRight?.isEnabled = true

                bindView.titleLl.titleTv.text = getString(R.string.announcement)

                bindView.llEt.isVisible = false
                bindView.flRceEdit.isVisible = false
                bindView.llContent.isVisible = true
                bindView.llEmpty.isVisible = false

                bindView.rceEdit.hideKeyboard()
                if (bindView.emojiPanel.isVisible) {
                    bindView.icEmoji.performClick()
                }
            }
            EditMode.Edie -> {
                // Repeats the watcher's rule, since the watcher runs only when the text changes
                // and entering edit mode may not change it.
                if (groupAnnouncementDetails.isBlank()) {
                    tvRight?.isEnabled = !bindView.rceEdit.text.isNullOrBlank()
                }
                tvRight?.text = getString(R.string.publish)

                if (groupAnnouncementDetails.isBlank()) {
                    bindView.titleLl.titleTv.text = getString(R.string.set_group_announ)
                } else {
                    bindView.titleLl.titleTv.text = getString(R.string.edit_announcement)
                }

                bindView.llEt.isVisible = true
                bindView.flRceEdit.isVisible = true
                bindView.llEmpty.isVisible = false
                bindView.llContent.isVisible = false
            }
        }
    }

    private fun getAnnouncement() {
        // A failed fetch shows the empty state.
        IMRequests.getAnnouncement(groupId).catch(Dispatchers.Main) {
            editMode = EditMode.Empty
            changeView()
        }.observe(Dispatchers.Main) {
            // A null content is stored and rendered as an empty string, both in the read-only view
            // and in the editor.
            groupAnnouncementDetails = it.content ?: ""
            bindView.tvContent.markDown(it.content ?: "")
            bindView.rceEdit.markDown(it.content ?: "", false)

            // A null createTime is read as 0; otherwise it must be a decimal number string for
            // toLong.
            bindView.tvEditor.text = getString(R.string.near_editor_time, it.editorName?.i18n(), (it.createTime ?: "0").toLong().formatDate(getString(R.string.data_format)))

            editMode = if (it.content.isNullOrBlank()) EditMode.Empty else EditMode.No
            changeView()

            // Runs after markDown so links are found in the rendered text.
            bindView.tvContent.autoLink(getColorSafety(BaseApplication.instance.applicationContext, R.color.border_primary))
        }
    }

    private fun postAnnouncement(sendToGroup: Boolean) {
        // A blank editor means clearing: after confirmation, empty content is posted with no
        // mentions and no mention info.
        if (bindView.rceEdit.text.isNullOrBlank()) {
            TextDialog(
                requireContext(),
                getString(R.string.clearn_group_notice),
                null,
                positive = ModalDialog.Action(getString(R.string.sure), "danger", action = {
                    IMRequests.postAnnouncement(groupId, "", arrayListOf(), sendToGroup, null).observe(Dispatchers.Main) {
                        // With sendToGroup the host gets RESULT_OK with back set to false;
                        // otherwise the cleared state is fetched again.
                        if (sendToGroup) {
                            val intent = Intent().apply {
                                putExtra("back", false)
                            }
                            result(Activity.RESULT_OK, intent)
                        } else {
                            getAnnouncement()
                        }
                    }
                }),
                cancel = ModalDialog.Action(getString(R.string.cancel), "system")
            ).show()
        } else {
            // Each user id is collected once, in first-seen order. For blocks u1, u1, all, the ids
            // are u1 and all and the type is ALL.
            val mentionBlock = bindView.rceEdit.mentionBlock
            val mentionIds = arrayListOf<String>()
            var isMentionedAll = false
            mentionBlock.forEach {
                // "all" marks a mention of the whole group
                if ("all" == it.userId) {
                    isMentionedAll = true
                }
                if (!mentionIds.contains(it.userId)) {
                    mentionIds.add(it.userId)
                }
            }

            var mentionedInfo: MentionedInfo? = null
            // Mention info is sent only when the editor holds at least one mention.
            if (mentionBlock.size > 0) {
                mentionedInfo = MentionedInfo(
                    if (isMentionedAll) MentionedInfo.MentionedType.ALL else MentionedInfo.MentionedType.PART,
                    mentionIds,
                    mentionBlock.toJson()
                )
            }

            // The callback receives the markdown string, which is what gets posted.
            SpannedString.valueOf(bindView.rceEdit.text).toMarkDown {
                AndroidEmoji.getSendEmoji(SpannableStringBuilder(it)) {

                }

                IMRequests.postAnnouncement(groupId, it, mentionIds, sendToGroup, mentionedInfo).catch(Dispatchers.Main) {
                    // A failed post shows the error message in a toast, or an empty toast when
                    // there is none.
                    toast(it.message ?: "")
                }.observe(Dispatchers.Main) {
                    // After a post sent to the group, the host gets RESULT_OK and the group
                    // conversation gets a ScrollEvent; otherwise the saved announcement is fetched
                    // again to show it read-only.
                    if (sendToGroup) {
                        result(Activity.RESULT_OK, Intent())
                        ConversationOperator.getConversation(groupId, "group").event(ScrollEvent(true))

                    } else {
                        getAnnouncement()
                    }
                }
            }
        }
    }

    /**
     * Response model read by getAnnouncement; content, editorName and createTime feed the
     * read-only view.
     */
    data class Announcement(
            var content: String?,
            var sendToGroup: Boolean?,
            var editorName: String?,
            var createTime: String?,
            var groupId: String?,
    ) : Serializable

    /**
     * No shows an existing announcement read-only, Edie is the editor, and Empty shows the
     * placeholder for a group without an announcement.
     */
    enum class EditMode {
        No, Edie, Empty
    }
}
