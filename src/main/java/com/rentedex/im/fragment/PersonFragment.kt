/*
 * Shows the settings page for a one-to-one chat with the user whose id comes in the targetId
 * extra: a header with that user's avatar and name, a schedule entry, a clear-history button, an
 * add-member button that creates a group from picked people, and a RecyclerView of setting rows.
 * onViewCreated must run first, because it sets targetId and conversation, which every other
 * method and view holder uses. Rows live in list as ItemTab values: type picks the view holder and
 * data is a JSON string. getItemTabs rebuilds list once the chat settings arrive. A switch row
 * stores its new state only after the server call succeeds and otherwise rebinds to the old state.
 */
package com.rentedex.im.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.R
import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.a9common.utils.isExecutiveMode
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.isHUAWEI
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tintSwitchButton
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.activity.GroupConversationFileRecordFragment
import com.rentedex.lib_a9im.activity.ScheduleManageWebFragment
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.databinding.FragmentPersonBinding
import com.rentedex.lib_a9im.databinding.ItemHrBinding
import com.rentedex.lib_a9im.databinding.ItemPersonSetHeadBinding
import com.rentedex.lib_a9im.databinding.ItemTextArrowBinding
import com.rentedex.lib_a9im.databinding.ItemTextSwitchBinding
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.WarnType
import java.io.Serializable
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PersonFragment: PadBindViewFragment<FragmentPersonBinding>() {

    /**
     * Shared row model. getItemTabs fills it, the adapter reads it by position, and
     * SwitchViewHolder finds a row's position in it with indexOf after changing that row.
     */
    val list = ArrayList<ItemTab>()

    /**
     * Set in onViewCreated before getItemTabs runs, because getItemTabs and the switch handlers
     * call it.
     */
    lateinit var conversation: ConversationOperator
    /**
     * Empty when the fragment was started without the extra; the header, the add-member exclusion,
     * the schedule page and the record page all use this value.
     */
    lateinit var targetId: String

    /**
     * Intent extra keys read in onViewCreated.
     */
    companion object {
        const val TARGETID = "targetId"
        const val ENABLE_CHAT = "enableChat"
    }

    /**
     * Runs only when the app key "uc" has permission, and only when both the current user and the
     * chat partner resolve; otherwise nothing happens.
     */
    private fun addMemberClick() {
        if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            val current = currentUser ?: return
            val users = User(targetId).fill() ?: return
            // Both people already in the chat are passed as "exclude" so the picker does not offer
            // them again.
            val intent = Intent().putExtra(
                "exclude", arrayListOf(
                    OrgMemberData(current.id, current.i18nName, "MEMBER"),
                    OrgMemberData(users.id, users.i18nName, "MEMBER")
                )
            )
            // If the result carries no "users" list, or something that is not an ArrayList of
            // OrgMemberData, the callback returns without creating anything.
            PadBaseActivity.startForFragmentResult(
                this,
                PersonSelectWebFragment::class.java,
                intent
            ) { _, intent ->
                val users = intent?.getSerializableExtra("users") as? ArrayList<OrgMemberData>
                    ?: return@startForFragmentResult
                // If the extra is missing, the list is empty, so no returned user is treated as an
                // executive.
                val executiveIds = intent.getStringArrayListExtra("EXECUTIVE_IDS") ?: arrayListOf()
                IMRequests.createGroup(users, executiveIds)
                    .catch(Dispatchers.Main) {
                        (it.message ?: "").toast(WarnType.DANGER)
                    }
                    .observe(Dispatchers.Main) {
                        // A blank userId means the server made a group, so its group conversation
                        // opens, with an empty id if groupId is null. Otherwise the server
                        // answered with a single user instead.
                        if (it.userId.isNullOrBlank()) {
                            ConversationOperator.getConversation(it.groupId ?: "", "group")
                                .startConversation()
                        } else {
                            if (executiveIds.contains(it.userId)) {
                                // 对方是执行人时，只提示执行模式
                                BaseApplication.instance.applicationContext.getString(
                                    R.string.executive_mode_tip, RongUtile.getUserInfoSync(
                                        it.userId
                                            ?: ""
                                    ).i18nName
                                ).toast()
                            } else {
                                // 非执行人，进入单聊
                                ConversationOperator.getConversation(
                                    it.userId ?: "",
                                    "private"
                                ).startConversation()
                            }

                        }
                    }
            }
        }
    }

    /**
     * The list is cleared at once and filled only when getChatSetting emits, so the adapter shows
     * no rows until the settings arrive.
     */
    private fun getItemTabs(){
        list.clear()
        // Clearing again inside the callback makes each emission replace the rows instead of
        // adding to them.
        conversation.getChatSetting().observe(Dispatchers.Main) {
            val conversationRO = conversation.conversationRO
            list.clear()
            // This row has no "index" key, so RecordViewHolder reads index 0 and opens the chat
            // record page.
            list.add(
                ItemTab(
                    1,
                    mapOf(
                        "title" to getString(com.rentedex.lib_a9im.R.string.look_record),
                    ).toJson()
                )
            )
            // Type 3 rows are dividers; the empty JSON object only fills the data field.
            list.add(ItemTab(3, JSONObject().toString()))
            // Index 1 maps to setTop in SwitchViewHolder. The switch is on only when topTimeMillis
            // is above 0; a null conversationRO counts as 0, so it is off.
            list.add(
                 ItemTab(2, mapOf(
                     "title" to getString(com.rentedex.lib_a9im.R.string.top_chat),
                     "enable" to ((conversationRO?.topTimeMillis ?: 0L) > 0L),
                     "index" to 1
                 ).toJson())
            )
            list.add(ItemTab(3, JSONObject().toString()))
            // Index 2 maps to setNotDisturb. "enable" is true only when the "messageDisturb"
            // setting strictly parses to false, so the value "false" gives on, while "true", a
            // missing key or any other text gives off.
            list.add(
                 ItemTab(2, mapOf(
                     "title" to getString(com.rentedex.lib_a9im.R.string.don_not_disturb_the_news),
                     "enable" to (conversationRO?.settings?.get("messageDisturb")?.toBooleanStrictOrNull() == false),
                     "index" to 2,
                 ).toJson())
            )
            // On these devices an extra arrow row is added. Its index 1 makes RecordViewHolder
            // open FragmentComplaints instead of the record page.
            if (isHUAWEI()) {
                list.add(
                    ItemTab(
                        1, mapOf(
                            "title" to "投诉举报",
                            "index" to 1
                        ).toJson()
                    )
                )
            }
            // The whole list was replaced, so a full refresh is used instead of per-item updates.
            bindView.rv.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The back icon and a RESULT_OK from the record page both route through this override.
     */
    override fun handlePhysicalBack(): Boolean {
        return super.handlePhysicalBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both extras are optional; a missing target gives an empty id and a missing flag gives
        // false.
        targetId = intent?.getStringExtra(TARGETID) ?: ""
        val enableChat = intent?.getBooleanExtra(ENABLE_CHAT, false) ?: false
        conversation  = ConversationOperator.getConversation(targetId, "private")
        bindView.titleLl.titleTv.text=getString(com.rentedex.lib_a9im.R.string.chat_setting)
        bindView.titleLl.backIv.visibility = view.visibility
        bindView.titleLl.backIv.throttleFirstClick {
            handlePhysicalBack()
        }

        //与自己单聊时，不显示添加按钮
        if (targetId == currentUser?.id) {
            // Only the button is hidden; its click handler below is still attached.
            bindView.ivAdd.visibility = View.GONE
        }
        bindView.ivAdd.throttleFirstClick {
            addMemberClick()
        }

        // Looks up a fixed schedule app id. The entry is shown only when the "status" field's text
        // is "true", ignoring case, so a null or other value hides it. A failed request also hides
        // it.
        IMRequests
            .getScheduleAppInfoById("schedulemanagement1879887445425932710")
            .catch(Dispatchers.Main) {
                bindView.tvSchedule.visibility=View.GONE
            }
            .observe(Dispatchers.Main) {
                bindView.tvSchedule.visibility = if (it["status"].toString().toBoolean()) View.VISIBLE else View.GONE
            }
        // Opens the schedule page for this private chat. The result callback is empty, so whatever
        // the page returns is ignored.
        bindView.tvSchedule.throttleFirstClick {
            val intent = Intent().putExtra("chatType", "private")
                .putExtra("targetId", targetId)
            PadBaseActivity.startForFragmentResult(
                this@PersonFragment,
                ScheduleManageWebFragment::class.java,
                intent
            ) { code: Int?, intent: Intent? ->
            }
        }

        bindView.rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter reads list directly. Type 1 is an arrow text row, 2 a switch, 3 a divider,
        // and any other type a head row that getItemTabs never adds.
        bindView.rv.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemViewType(position: Int): Int {
                return list[position].type
            }

            override fun getItemCount(): Int {
                return list.size
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.onBindViewHolder(holder, position, list[position])
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val view = when (viewType) {
                    1 -> RecordViewHolder(
                        ItemTextArrowBinding.inflate(layoutInflater, parent, false).root
                    )
                    2 -> SwitchViewHolder(
                        ItemTextSwitchBinding.inflate(
                            layoutInflater,
                            parent,
                            false
                        ).root
                    )
                    3 -> HrViewHolder(ItemHrBinding.inflate(layoutInflater, parent, false).root)
                    else -> HeadViewHolder(
                        ItemPersonSetHeadBinding.inflate(layoutInflater, parent, false).root
                    )
                }
                // onCreateView runs once per holder. SwitchViewHolder uses it to attach its
                // listener a single time instead of on every bind.
                return view.onCreateView()
            }
        }

        bindView.rv.setRound(3f)
        bindView.llTop.setRound(3f)
        bindView.btClear.setRound(3f)
        bindView.tvSchedule.setRound(3f)

        // The user comes from the cache, or else from the server; if it cannot be loaded, the
        // header keeps its layout defaults and has no click handler.
        RongUtile.getUserInfo(targetId).observe(Dispatchers.Main) { bean ->
            bindView.ivHead.loadHeadById(bean.id)
            // If the user cannot be loaded, the header keeps its layout defaults and has no click
            // handler.
            bindView.tvName.text = bean.i18nName
            bindView.ivHead.throttleFirstClick {
                PageRouteUtil.toUserPage(this@PersonFragment, bean.id, false)
            }
        }


        //执行模式下隐藏顶部栏
        if (isExecutiveMode(targetId, "private", true)) {
            // Executive mode for this private chat hides the whole top block, which holds the
            // avatar, name and add button.
            bindView.llTop.visibility = View.GONE
        }

        // Clearing runs only from the danger action of the confirm dialog; the cancel action only
        // closes it.
        bindView.btClear.throttleFirstClick {
            ModalDialog.Action(getString(com.rentedex.lib_a9im.R.string.cancel)).let { cancel ->
                ModalDialog.Action(
                    getString(com.rentedex.lib_a9im.R.string.clear),
                    "danger"
                ) {
                    conversation.clearMessages()
                }.let { sure ->
                    TextDialog(
                        requireContext(),
                        text = "${getString(com.rentedex.lib_a9im.R.string.clear_chat)}?",
                        cancel = cancel,
                        positive = sure
                    ).show()
                }
            }
        }

        // Runs after the adapter is set, so the notifyDataSetChanged in its callback has an
        // adapter to refresh.
        getItemTabs()
        Watermark.instance.setBackGroundColor(resources.getColor(com.rentedex.lib_a9im.R.color.bg_l3_default)).showWatermark(
            bindView.titleLl
        )
    }



    /**
     * type chooses the view holder, as described at the adapter. data is a JSON string with
     * "title", "enable" and "index" keys. data is a var so a switch row can update it in place
     * after a server call.
     */
    data class ItemTab(
        var type: Int,
        var data: String
    ) : Serializable

    //头像信息
    inner class HeadViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Expects data to be a serialized LoginUser; the user's id is shown both as the avatar key
         * and as the description text.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            val binding = ItemPersonSetHeadBinding.bind(holder.itemView)
            val item = any as ItemTab
            // The row is stored as a tag under R.id.root on each bound view; SwitchViewHolder's
            // listener reads it back from there.
            binding.root.setTag(com.rentedex.lib_a9im.R.id.root, item)
            val bean = Gson().fromJson(item.data, LoginUser::class.java)
            binding.ivHead.loadHeadById(bean.id)
            binding.tvName.text = bean.i18nName
            binding.tvDesc.text = bean.id
        }
    }

    //带箭头的文本项：查看聊天记录或投诉举报
    inner class RecordViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The arrow row shows the "title" from its JSON. A click sends index 1 to the complaints
         * page and any other index, including a missing one, to the chat record page.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            val binding = ItemTextArrowBinding.bind(holder.itemView)
            val item = any as ItemTab
            binding.root.setTag(com.rentedex.lib_a9im.R.id.root, item)
            // JSONObject throws on text it cannot parse, while the click below uses
            // toJSONObjectOrNull and treats null data as the record case.
            binding.tv.text = JSONObject(item.data).optString("title")
            binding.root.throttleFirstClick {
                val data = item.data.toJSONObjectOrNull()
                if(data != null && data.optInt("index", 0)==1){
                     PadBaseActivity.startFragment(this@PersonFragment, FragmentComplaints::class.java)
                    return@throttleFirstClick
                }
                val intent = Intent().putExtra("targetId", targetId)
                    .putExtra("type", "private")
                PadBaseActivity.startForFragmentResult(
                    this@PersonFragment,
                    GroupConversationFileRecordFragment::class.java,
                    intent
                ) { code: Int?, _ ->
                    if (code == Activity.RESULT_OK) handlePhysicalBack()
                }
            }
        }
    }

    //开关项
    inner class SwitchViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The listener is attached once per holder, so it cannot capture a row. It reads the
         * current row from the view tag set in onBindViewHolder.
         */
        override fun onCreateView(): BaseViewHolder {
            super.onCreateView()
            val binding = ItemTextSwitchBinding.bind(itemView)
            binding.sv.tintSwitchButton(
                intArrayOf(
                    com.rentedex.common.R.color.border_medium,
                    com.rentedex.common.R.color.disabled_primary,
                    com.rentedex.common.R.color.fill_medium,
                    com.rentedex.common.R.color.interactive_primary
                )
            )
            // Binding sets isChecked, which fires this listener. The early return when "enable"
            // already equals isChecked stops that from sending a request. For example, binding a
            // row with enable true and setting the switch to true returns at once.
            binding.sv.setOnCheckedChangeListener { _, isChecked ->
                val item = binding.root.getTag(com.rentedex.lib_a9im.R.id.root) as ItemTab
                val jsonObject = JSONObject(item.data)
                val index = jsonObject.optInt("index")
                // Keeps the state from before the change so the error path can restore it.
                val checked = jsonObject.optBoolean("enable")
                if (jsonObject.optBoolean("enable") == isChecked) return@setOnCheckedChangeListener
                // Index 1 sets top, index 2 sets do-not-disturb, and any other index updates the
                // "autoTranslation" chat setting.
                when (index) {
                    //置顶
                    1 -> conversation.setTop(isChecked)
                    //免打扰
                    2 -> conversation.setNotDisturb(isChecked)
                    else -> conversation.updateChatSetting(
                        mapOf("autoTranslation" to isChecked)
                    )
                }.catch(Dispatchers.Main) {
                    (it.message ?: "").toast()
                    // The stored state is put back and the row rebound, so the switch flips back.
                    // That rebind fires the listener again, and it returns early because the
                    // states now match.
                    jsonObject.put("enable", checked)
                    item.data = jsonObject.toString()
                    bindView.rv.adapter?.notifyItemChanged(list.indexOf(item))
                }.observe(Dispatchers.Main) {
                    // Only after success does the row keep the new state, so a later rebind shows
                    // what the server accepted.
                    jsonObject.put("enable", isChecked)
                    item.data = jsonObject.toString()
                    bindView.rv.adapter?.notifyItemChanged(list.indexOf(item))
                }
            }
            return this
        }

        /**
         * The tag must be set before isChecked, because setting isChecked fires the listener,
         * which reads the row from the tag.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            val binding = ItemTextSwitchBinding.bind(holder.itemView)
            val item = any as ItemTab
            binding.root.setTag(com.rentedex.lib_a9im.R.id.root, item)
            val jsonObject = JSONObject(item.data)
            binding.tv.text = jsonObject.optString("title")
            binding.sv.isChecked = jsonObject.optBoolean("enable")
        }
    }

    //分隔线
    inner class HrViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Divider rows carry no data, so nothing is bound.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {

        }
    }

}
