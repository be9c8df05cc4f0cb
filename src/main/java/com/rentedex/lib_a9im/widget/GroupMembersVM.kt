/*
 * Model for the group members row. It carries a LiveData list of member ids, flags for the admin
 * or manager role and for permission to add members, and three throttled click actions. When
 * bound, the holder sets the model on the binding and observes `data` with the parent's view-tree
 * lifecycle owner. Each emission rebuilds the avatar strip inside `container`.
 */
package com.rentedex.lib_a9im.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.rentedex.common.android.ThrottleFirstListener
import com.rentedex.common.android.dpToPx
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemGroupSettingMembersBinding
import com.rentedex.lib_a9im.utile.loadHeadById

class GroupMembersVM(
    val data: MutableLiveData<List<String>>,
    isAdminOrManager: Boolean,
    canAddMember: Boolean,
    onClick: () -> Unit,
    addMember: () -> Unit,
    removeMember: () -> Unit,
) : SettingItemVM() {
    val isAdminOrManager: MutableLiveData<Boolean> = MutableLiveData(isAdminOrManager)

    val canAddMember: MutableLiveData<Boolean> = MutableLiveData(canAddMember)

    val onClick: ThrottleFirstListener<View> = ThrottleFirstListener { onClick.invoke() }

    val addMember: ThrottleFirstListener<View> = ThrottleFirstListener { addMember.invoke() }

    val removeMember: ThrottleFirstListener<View> = ThrottleFirstListener { removeMember.invoke() }

    override fun provideVH(parent: ViewGroup): SettingItemVH<out SettingItemVM, out ViewDataBinding> {
        return object : SettingItemVH<GroupMembersVM, ItemGroupSettingMembersBinding>(
            parent,
            R.layout.item_group_setting_members
        ) {
            override fun onBindToVM(vm: GroupMembersVM) {
                bindView.vm = vm
                // If the parent has no view-tree lifecycle owner, no observer is registered and
                // the container stays as it is.
                parent.findViewTreeLifecycleOwner()?.let { own ->
                    data.observe(own) {
                        // The container is cleared before refilling, so it always reflects the
                        // latest list rather than adding to the old avatars.
                        bindView.container.removeAllViews()
                        // Only the first six ids are shown, so a list of nine ids gives six
                        // avatars. A null or empty list leaves the container empty.
                        it?.take(6)?.forEachIndexed { index, d ->
                            addImageToContent(d, index)
                        }
                    }
                }
            }

            private fun addImageToContent(s: String, index: Int) {
                val image = Avatar(itemView.context)
                // Each avatar is 30 dp square with a 10 dp gap after it and is centered
                // vertically, so six avatars take about 240 dp.
                image.layoutParams = LinearLayout.LayoutParams(30.dpToPx(), 30.dpToPx()).also {
                    it.marginEnd = 10.dpToPx()
                    it.gravity = Gravity.CENTER_VERTICAL
                }
                bindView.container.addView(image)
                // The image is loaded by member id after the view has been added to the container.
                image.loadHeadById(s)
            }
        }
    }
}
