/*
 * Shows the sandbox roles stored as JSON and switches the account to the role the user taps.
 * onViewCreated reads the roles from DataManager, parses them into a list of SandBoxRoles, and
 * caches each role's id and name through RongUtile. It then binds a RecyclerView adapter whose
 * rows are ViewHolderMember. Each holder stores its bound role as a view tag under R.id.point. The
 * click listener, set up once per holder, reads that tag, sends the switch request, and on success
 * opens the main activity.
 */
package com.rentedex.a9.box

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.SandBoxRoles
import com.rentedex.a9.databinding.FragmentSwitchSandBoxBinding
import com.rentedex.a9.databinding.ItemChooseSandBoxRolesBinding
import com.rentedex.a9.login.util.CloudServerManager
import com.rentedex.a9.toMainActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.tintRadioButton
import com.rentedex.im.conversation.IMConnect
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.setWorldStopTime
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers

/**
 * 切换身份
 */
class SwitchSandBoxFragment : PadBindViewFragment<FragmentSwitchSandBoxBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar gets its text here, plus a close icon added to its right-hand area; the
        // close icon routes through handlePhysicalBack, and throttleFirstClick keeps rapid
        // repeated taps from firing it more than once.
        bindView.titleLl.titleTv.text = resources.getString(R.string.switch_account_title)
        bindView.titleLl.getRightIvInstance().apply {
            bindView.titleLl.rightLL.addView(this)
            setImageResource(R.drawable.title_close)
            throttleFirstClick {
                handlePhysicalBack()
            }
        }
        // The roles are read with forUser set to false.
        val sandBoxRolesStr = DataManager.getString("sandBoxRoles", forUser = false)
        val sandBoxRolesJson = sandBoxRolesStr.toJson()
        var rolesList: List<SandBoxRoles> = ArrayList()
        // Because map converts every element or throws, one malformed element discards the whole
        // list; any failure leaves rolesList empty, so the screen shows no rows instead of
        // crashing.
        try {
            rolesList = JsonParser().parse(sandBoxRolesJson).asJsonArray.map {
                it.toObjOrThrow(SandBoxRoles::class.java)
            }
        } catch (_: Exception) {
        }
        // Each role is wrapped in a User carrying only its id and name before going to
        // RongUtile.updateUserCache.
        rolesList.forEach { roles ->
            RongUtile.updateUserCache(User(roles.id).also { it.name = roles.name })
        }
        bindView.recycler.layoutManager = LinearLayoutManager(activity)
        bindView.recycler.addItemDecoration(LineDivider(BaseApplication.instance.applicationContext))
        // The adapter captures rolesList as it is once parsing ends; nothing later changes the
        // list or notifies the adapter.
        bindView.recycler.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                // onCreateView attaches the click listener once per holder, so binding only has to
                // refresh content and the tag.
                return ViewHolderMember(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_choose_sand_box_roles, parent, false)
                ).onCreateView()
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.onBindViewHolder(holder, position, rolesList[position])
            }

            override fun getItemCount(): Int {
                return rolesList.size
            }
        }
    }

    /**
     * Inner class, so it can call the fragment's requireActivity, getString and activity.
     */
    inner class ViewHolderMember(itemView: View) : BaseViewHolder(itemView) {
        override fun onCreateView(): BaseViewHolder {
            super.onCreateView()
            val binding = ItemChooseSandBoxRolesBinding.bind(itemView)
            // The role comes from the view tag rather than a captured value, so a recycled row
            // acts on whichever role it currently shows.
            binding.root.throttleFirstClick {
                val progress = A9DialogUtil.showProgressDialog(requireActivity(), getString(R.string.account_switching))
                binding.root.getTag(R.id.point)?.let { tag ->
                    if (tag is SandBoxRoles) {
                        // The current time is recorded through setWorldStopTime before the switch
                        // request is sent.
                        setWorldStopTime(System.currentTimeMillis())
                        // On failure only the progress dialog is closed, and the user stays on
                        // this list.
                        A9Requests.switchSandboxRoles(tag.appName, tag.code).catch(Dispatchers.Main) {
                            progress.dismiss()
                        }.observe(Dispatchers.Main) {
                            // On success, CloudServerManager.inited is cleared and IM is
                            // disconnected before toMainActivity is called with 4 and the role's
                            // redirectUrl.
                            CloudServerManager.inited = false
                            IMConnect.disConnect()
                            activity?.toMainActivity(4, tag.redirectUrl)
                            progress.dismiss()
                        }
                    }
                }
            }
            return this
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            // Anything that is not a SandBoxRoles becomes null; the tag is then cleared, so a tap
            // on that row does not start a switch.
            val user = any as? SandBoxRoles
            val binding = ItemChooseSandBoxRolesBinding.bind(holder.itemView)
            binding.root.setTag(R.id.point, user)
            user?.let {
                binding.tvActionName.text = it.name
                binding.tvActionName.setTextColor(
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.text_strong)
                )
                // An avatar is loaded only for a non-blank id, with a memory cache size of 32dp by
                // 32dp; a blank id hides the icon.
                if (it.id.isNotBlank()) {
                    binding.ivActionIcon.loadHeadById(it.id, memoryCache = arrayOf(32.dpToPx(), 32.dpToPx()))
                } else {
                    binding.ivActionIcon.visibility = View.GONE
                }
                // The radio button shows the role's isChecked state and is then tinted.
                binding.ivSelect.isChecked = it.isChecked()
                binding.ivSelect.tintRadioButton()
            }
        }
    }
}
