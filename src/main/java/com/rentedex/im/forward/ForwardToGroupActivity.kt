/*
 * Lets the user pick one of their groups, or create a new group, as the target of a forward.
 * Groups fetched once into listSource are filtered by the search box into listShow, which the
 * RecyclerView adapter renders with the keyword highlighted. Tapping a row, or finishing group
 * creation from the right title button, opens the ForwardUtil dialog with a single
 * ConversationData. The activity finishes only when that dialog reports true.
 */
package com.rentedex.im.forward

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ActivityForwardToGroupBinding
import com.rentedex.lib_a9im.databinding.ItemMyGroupBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.other.BindViewHolder
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.addSearchListener
import com.rentedex.lib_view_style.view.utils.toSpannableString
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers

class ForwardToGroupActivity : A9BindViewActivity<ActivityForwardToGroupBinding>() {
    /**
     * Rows the adapter currently shows; rebuilt from listSource on every filter pass.
     */
    val listShow = arrayListOf<NetModel.GroupData>()
    /**
     * Every group fetched by getData; the filter never changes it, so clearing the search brings
     * back the full list.
     */
    val listSource = arrayListOf<NetModel.GroupData>()

    // 创建按钮
    private var tvRight: TextView? = null

    /**
     * Last applied search text, kept so onBindViewHolder can highlight it in each name.
     */
    var keyword = ""
    /**
     * Refilters by a case-sensitive substring match on the group name: keyword "dev" keeps
     * "devops" but not "Dev team". An empty keyword keeps every group with a non-null name, and
     * groups with a null name are always dropped. The whole list is then redrawn.
     */
    fun changeData() {
        listShow.clear()
        keyword = bindView.search.text?.toString() ?: ""
        val keywordsData = listSource.filter {
            return@filter it.name?.contains(keyword) ?: false
        }
        listShow.addAll(keywordsData)
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Appends the fetched groups to listSource, then applies the current search filter on
     * Dispatchers.Main, so a keyword typed before the response arrives is still honoured.
     */
    fun getData() {
        IMRequests.myGroup.next {
            listSource.addAll(it)

        }.observe(Dispatchers.Main) {
            changeData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView.root.titleTv.text = getString(R.string.select_group)
        bindView.root.backIv.throttleFirstClick {
            onBackPressed()
        }

        // Right-hand title button that starts group creation; inserted into rightLL below and also
        // kept in tvRight.
        var rightTvInstance = bindView.root.getRightTvInstance()

        rightTvInstance.text = rightTvInstance.getString(R.string.create_group)
        rightTvInstance.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rightTvInstance.setTextColor(rightTvInstance.resources.getColor(TitledLinearLayout.titleDefColorRes))
        rightTvInstance.throttleFirstClick {
            // Does nothing without the permission for that app key or without a logged-in user.
            if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
                val currentUser = currentUser ?: return@throttleFirstClick
                // Opens the member picker with the current user listed under "exclude" as a
                // MEMBER, so they cannot pick themselves; the picked users come back in the
                // callback below.
                PadBaseActivity.startForFragmentResult(
                    rightTvInstance,
                    PersonSelectWebFragment::class.java, Intent().putExtra(
                        "exclude",
                        arrayListOf(
                            OrgMemberData(
                                currentUser.id,
                                currentUser.i18nName,
                                "MEMBER"
                            )
                        )
                    )
                ) { _, intent ->
                    val userDatas =
                        intent?.getSerializableExtra("users") as? ArrayList<OrgMemberData>
                            ?: return@startForFragmentResult
                    // A missing "users" extra ends the flow, while missing executive ids default
                    // to an empty list.
                    val executiveUserIds =
                        intent.getStringArrayListExtra("EXECUTIVE_IDS") ?: arrayListOf()
                    IMRequests.createGroup(userDatas, executiveUserIds).catch(
                        Dispatchers.Main
                    ) {
                        // Creation failures show the error message, or empty text when the error
                        // has none.
                        toast(it.message ?: "", WarnType.DANGER)

                    }.observe( Dispatchers.Main ){
                        // A blank userId means the result is a group: its info is looked up by
                        // groupId and offered as a "group" target. Otherwise the result names one
                        // user, offered as a "private" conversation.
                        if ( it.userId.isNullOrBlank() ){
                            val groupInfoSync = RongUtile.getGroupInfoSync( it.groupId ?: "" )

                                ForwardUtil.with(rightTvInstance).showDialog(this, arrayListOf(ConversationData(groupInfoSync.id, "group",groupInfoSync.i18nName))) {
                                    // The activity closes only when the dialog reports true.
                                    if (it) {
                                        finish()
                                    }
                                }

                        }else{
                            val userInfoSync = RongUtile.getUserInfoSync(it.userId ?: "")
                            // A user who was chosen as an executive gets a tip toast instead of a
                            // forward dialog.
                            if (executiveUserIds.contains(it.userId)){
                                val i18nName = userInfoSync.i18nName
                                toast( applicationContext.getString( com.rentedex.a9common.R.string.executive_mode_tip, i18nName ))
                            }else{
                                ForwardUtil.with(rightTvInstance).showDialog(this, arrayListOf(ConversationData(userInfoSync.id, "private",userInfoSync.i18nName))) {
                                    if (it) {
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Index 0 places the button before any views already in rightLL.
        bindView.root.rightLL.addView(rightTvInstance, 0)

        tvRight = rightTvInstance

        // Each text change shows the cancel button only for non-blank input and refilters the
        // list; the keyboard is hidden when isSearch is false.
        bindView.search.addSearchListener { s, isSearch ->
            bindView.tvCancel.visibility =
                if (s.isNotBlank()) View.VISIBLE else View.GONE
            changeData()

            if (!isSearch) {
                bindView.search.hideKeyboard()
            }
        }


        bindView.tvCancel.throttleFirstClick {
            bindView.search.setText("")
            bindView.search.hideKeyboard()
        }

        // Vertical, non-reversed list backed by listShow.
        bindView.rv.apply {
            layoutManager = LinearLayoutManager(
                this@ForwardToGroupActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = object : RecyclerView.Adapter<BindViewHolder>() {
                override fun getItemCount(): Int {
                    return listShow.size
                }

                override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                    val groupData = listShow[position]
                    val viewBinding = holder.binding
                    // Only ItemMyGroupBinding holders are bound, which is the only kind
                    // onCreateViewHolder creates.
                    if (viewBinding is ItemMyGroupBinding) {
                        viewBinding.item = groupData
                        // Applies pending data bindings right away so the highlighted name set
                        // next is the last value written to the view.
                        viewBinding.executePendingBindings()
                        // Occurrences of the keyword are coloured with interactive_action; a null
                        // name shows as empty text.
                        viewBinding.name.text =
                            groupData.name?.toSpannableString(
                                keyword,
                                getColorSafety(R.color.interactive_action)
                            ) ?: ""
                        // A missing id or name becomes an empty string in the forwarded
                        // ConversationData.
                        viewBinding.root.throttleFirstClick {
                            ForwardUtil.with(this@ForwardToGroupActivity)
                                .showDialog(
                                    this@ForwardToGroupActivity,
                                    arrayListOf(ConversationData(groupData.id?:"", "group",groupData.name?:""))
                                ) {
                                    if (it) {
                                        finish()
                                    }
                                }
                        }
                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BindViewHolder {
                    // attachToRoot is false because RecyclerView attaches the item view itself.
                    val itemMyGroupBinding = ItemMyGroupBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                    return BindViewHolder(itemMyGroupBinding)
                }
            }
        }

        // Loads groups last, after the adapter exists, so changeData can notify it.
        getData()

    }
}
