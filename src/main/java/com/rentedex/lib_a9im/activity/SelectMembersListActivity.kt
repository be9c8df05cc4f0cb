/*
 * Shows the members of the conversation carried by the launching intent, with a title-bar search
 * icon that toggles a search bar. Members are held in two lists: source is the full set and
 * memberList is what the RecyclerView adapter shows, so each change to memberList is followed by
 * notifyDataSetChanged. For a GROUP message the members come from an asynchronous group query;
 * otherwise the single target user is shown. Pressing the keyboard search key filters source by
 * name into memberList, then leaves search mode.
 */
package com.rentedex.lib_a9im.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.view.VerticalLineDivider
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.databinding.ActivitySelectMembersListBinding
import com.rentedex.lib_a9im.databinding.ImRvSelectItemMemberBinding
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_titlebar.TitledLinearLayout
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class SelectMembersListActivity: A9BindViewActivity<ActivitySelectMembersListBinding>() {

    /**
     * No is the plain list and Search shows the search bar flTop; the starting value can arrive
     * through the EDIT_TYPE extra.
     */
    enum class ModeType{
        No, Search
    }

    private var editType: ModeType = ModeType.No
    /**
     * Keys for the intent extras, plus the role strings that toRole and the row colors match
     * against Member.role.
     */
    companion object{
        const val EDIT_TYPE = "edit_type"
        const val MSG_INFO = "msg_info"
        const val TAG_JSON = "tag_json"
        const val OWNER = "OWNER"
        const val ADMIN = "ADMIN"
        const val MEMBER = "MEMBER"
        const val VISITOR = "VISITOR"
    }

    /**
     * Syncs the views to editType. Search only reveals flTop, while every other mode clears the
     * title, hides tvRemove and flTop and closes the keyboard. Both branches then rebind all rows.
     */
    private fun changeEditType() {
        when(editType) {
            ModeType.Search -> {
                bindView.flTop.visibility = View.VISIBLE
                bindView.tvRemove.visibility = View.GONE
            }
            else -> {
                bindView.llTitle.titleTv.text = ""
                bindView.tvRemove.visibility = View.GONE
                bindView.flTop.visibility = View.GONE
                bindView.etSearch.hideKeyboard()
            }
        }
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    lateinit var ivTitleMore: ImageView
    var msg: Msg<out Content>? = null
    var tagJson: JSONObject? = null
    val source = ArrayList<Any>()
    val memberList = ArrayList<Any>()
    /**
     * The next block refills source from the group's member list, then the Main observer copies
     * source into memberList and redraws. memberList is appended to here, not cleared first.
     */
    private fun getMembers() {
        val groupId = msg?.targetId ?: ""
        ConversationOperator.getConversation(groupId, "group").asRongGroup()?.getGroupMembers()?.next {
            source.clear()
            it.memberList?.let { list -> source.addAll(list) }
        }?.observe(Dispatchers.Main){
            memberList.addAll(source)
            bindView.rv.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Blank input restores the full source; otherwise it keeps the members whose name contains
     * keyWord, case-sensitively, so "An" keeps "Anna" but not "anna". Every source item is cast to
     * Member, so source must hold only Member objects. Afterwards search mode is left and the
     * field is emptied; emptying it does not refilter, because filtering runs only from the editor
     * action.
     */
    private fun search(keyWord: String) {
        if (keyWord.isBlank()) {
            memberList.clear()
            memberList.addAll(source)
        } else {
            memberList.clear()
            memberList.addAll(source.filter{ (it as MembersListFragment.Member).name.contains(keyWord) })
        }
        // Any Record entries are collapsed again.
        memberList.forEach { if (it is MembersListFragment.Record) it.explise = false }
        editType = ModeType.No
        bindView.etSearch.setText("")
        changeEditType()
    }

    /**
     * Plays the slide-down exit animation for this close; it is set right after super.finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anima, R.anim.bottom_move_out)
    }

    /**
     * Back first leaves search mode, and only in No mode does it close the activity.
     */
    override fun onBackPressed() {
        if (editType != ModeType.No) {
            editType = ModeType.No
            changeEditType()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to No.
        editType = intent.getSerializableExtra(EDIT_TYPE) as ModeType? ?: ModeType.No
        msg = Msg.parse(intent.getStringExtra(MSG_INFO) ?: "")
        tagJson = intent.getStringExtra(TAG_JSON)?.toJSONObject()
        bindView.llTitle.titleTv.text = ""
        bindView.llTitle.backLL.throttleFirstClick {
            onBackPressed()
        }
        ivTitleMore = bindView.llTitle.getRightIvInstance()
        ivTitleMore.setImageResource(R.drawable.ic_msg_search)
        ivTitleMore.setColorFilter(
            resources.getColor(
                TitledLinearLayout.titleDefColorRes
            )
        )
        // Each throttled tap flips between Search and No.
        ivTitleMore.throttleFirstClick {
            editType = if (editType == ModeType.Search) ModeType.No
            else ModeType.Search
            changeEditType()
        }
        // Index 0 puts the icon before any views already in the right-side layout.
        bindView.llTitle.rightLL.addView(ivTitleMore, 0)
        bindView.rv.addItemDecoration(
            VerticalLineDivider(
                this,
                0,
                dpToPx(76),
                0
            )
        )
        bindView.rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bindView.rv.adapter = object :  RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int {
                return memberList.size
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.im_rv_select_item_member, parent, false)
                return ViewHolderMember(view).onCreateView()
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                // ViewHolderMember casts each item to Member when binding.
                holder.onBindViewHolder(holder, position, memberList[position])
            }
        }
        // Only the search key is consumed; returning false leaves every other action to its
        // default handling.
        bindView.etSearch.setOnEditorActionListener { v, actionId, event ->
            // 软键盘的检索键 actionId是3
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val str = (v.text ?: "").toString().trim()
                search(str)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Applies the mode from the intent before any data arrives.
        changeEditType()
        if (msg?.type == "GROUP") {
            getMembers()
        } else {
            // For any non-group message the target is looked up as a single user; if fill() yields
            // null, the list stays empty.
            val user = User(msg?.targetId ?: "").fill()
            if (user != null) {
                source.clear()
                source.add(MembersListFragment.Member(user.id, user.i18nName, "MEMBER"))
                memberList.addAll(source)
                bindView.rv.adapter?.notifyDataSetChanged()
            }
        }
    }
    /**
     * Any role other than MEMBER, ADMIN or OWNER, VISITOR included, gets the visitor label.
     */
    fun toRole(role: String): String {
        return getString(
            when (role) {
                MEMBER -> R.string.member
                ADMIN -> R.string.admin
                OWNER -> R.string.owner
                else -> R.string.visitor
            }
        )
    }

    inner class ViewHolderMember(itemView: View) : BaseViewHolder(itemView) {
        override fun onCreateView(): BaseViewHolder {
            super.onCreateView()
            return this
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, model:  Any) {
            val target = model as MembersListFragment.Member
            val bind = ImRvSelectItemMemberBinding.bind(holder.itemView)
            bind.root.setTag(R.id.point, target)
            bind.ivHead.loadHeadById(target.userId)
            bind.tvName.text = target.name
            bind.tvRole.text = toRole(target.role)
            // Text color and background tint use the same role table, and MEMBER and unknown roles
            // both fall to blank.
            bind.tvRole.setTextColor(
                getColorSafety(
                    when(target.role) {
                        ADMIN -> R.color.tag_blue_fc
                        OWNER -> R.color.tag_yellow_fc
                        VISITOR -> R.color.tag_read_fc
                        else -> R.color.blank
                    }
                )
            )
            bind.tvRole.backgroundTintList = ColorStateList.valueOf(
                getColorSafety(
                    when(target.role) {
                        ADMIN -> R.color.tag_blue
                        OWNER -> R.color.tag_yellow
                        VISITOR -> R.color.tag_read
                        else -> R.color.blank
                    }
                )
            )
            // The checkbox only mirrors selected; this holder sets no listener that changes it.
            bind.cb.isChecked = target.selected
        }
    }

}
