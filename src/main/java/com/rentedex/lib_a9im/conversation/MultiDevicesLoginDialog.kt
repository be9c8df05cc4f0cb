/*
 * Shows a full-screen dialog that lists the platforms reported online by OnlineDevUtil, lets the
 * user sign one of them out, mute or unmute phone notifications, and open a "private" conversation
 * keyed by the current user's id. onCreate inflates the binding, takes a DeviceState ViewModel
 * scoped to the owner activity, and observes its isMute value to redraw the mute row and push
 * changes to the server. A listener registered with OnlineDevUtil rebuilds onLineDevices on the UI
 * thread, refreshes the list, feeds the mute flag into the ViewModel, and closes the dialog once
 * nothing is online. dismiss undoes that registration and the observer, and it needs bindView, so
 * it relies on onCreate having run.
 */
package com.rentedex.lib_a9im.conversation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.svgDrawable
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.DialogMultiDevicesLoginBinding
import com.rentedex.lib_a9im.databinding.LayoutMultiDeviceItemBinding
import com.rentedex.lib_a9im.utile.OnlineDevUtil
import com.rentedex.lib_a9im.utile.OnlineDevUtil.PLATFORM
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.dialog.OptionDialog.Option
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.toastExcept401
import com.rentedex.push.utiles.PushUtile
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers

class MultiDevicesLoginDialog(context: Activity) : OrderedDialog(context, R.style.style_gesture_dialog) {
    /**
     * Because it is fetched from the owner activity's ViewModelProvider, this mute flag outlives
     * the dialog and is shared with anything else that asks that activity for DeviceState.
     */
    class DeviceState : ViewModel() {
        var isMute = MutableLiveData<Boolean>()
    }

    private lateinit var bindView: DialogMultiDevicesLoginBinding

    /**
     * Hands the platform's drawable and label resource ids to the callback synchronously; WECHAT
     * reuses the web label with icon 0, and any other platform gets 0 for both.
     */
    private fun getIconTitle(platform: PLATFORM, function: (icon: Int, string: Int) -> Unit) {
        when (platform) {
            PLATFORM.PC -> {
                function(R.drawable.ic_online_pc, R.string.uc_client)
            }

            PLATFORM.WEB -> {
                function(R.drawable.ic_online_web, R.string.web_client)
            }

            PLATFORM.PAD -> {
                function(R.drawable.ic_online_pad, R.string.pad_client)
            }

            PLATFORM.WECHAT -> {
                function(0, R.string.web_client)
            }

            else -> {
                function(0, 0)
            }
        }
    }


    /**
     * Unregistering the listener stops OnlineDevUtil from calling into a closed dialog, and
     * removing observers matters because they are bound to the activity's lifecycle, not the
     * dialog's, and would otherwise keep firing server updates.
     */
    override fun dismiss() {
        changeListener?.let {
            OnlineDevUtil.removeOnlineDevChangeListener(it)
        }
        bindView.vm?.isMute?.removeObservers(ownerActivity as LifecycleOwner)
        super.dismiss()
    }

    /**
     * Holds the platforms whose value is true in the latest snapshot, in EnumMap key order; the
     * adapter reads it directly, and it is only changed on the UI thread.
     */
    private val onLineDevices = ArrayList<PLATFORM>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindView = DialogMultiDevicesLoginBinding.inflate(LayoutInflater.from(ownerActivity!!))
        val dialog = this
        // The cast requires the owner activity to be an EventActivity.
        bindView.vm = ViewModelProvider(ownerActivity as EventActivity).get(DeviceState::class.java)
        // Both icons are built once here and swapped by the observer below rather than recreated
        // on each change.
        val muteIc = svgDrawable(
                getColorSafety(BaseApplication.instance.applicationContext, R.color.interactive_primary),
                R.drawable.ic_multi_device_already_mute,
                dpToPx(65),
                dpToPx(64),
                dpToPx(29),
                dpToPx(28)
        )
        val unMuteIc = BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.ic_multi_device_mute_icon)

        // LiveData delivers the current value right away if one is already set, so the row shows
        // the remembered state as soon as the dialog opens.
        bindView.vm?.isMute?.observe(ownerActivity as LifecycleOwner) { mute ->
            bindView.ivMute.setImageDrawable(if (mute == true) muteIc else unMuteIc)
            bindView.tvMute.text = context.getString(
                    if (mute == true) R.string.phone_mute_already
                    else R.string.phone_mute
            )
            // && binds tighter than ||, so the server is called when a non-null value differs from
            // OnlineDevUtil.isMute, or whenever isFirstMute is set; e.g. stored false and new true
            // calls it, while stored true, new true and isFirstMute false skips it.
            if (mute != null && OnlineDevUtil.isMute != mute || OnlineDevUtil.isFirstMute) {
                A9MessageManager.setMuteConfigToServer(mute!!).catch(Dispatchers.Main) {
                    // Server update failed: show the previous state again
                    bindView.ivMute.setImageDrawable(if (mute) unMuteIc else muteIc)
                    bindView.tvMute.text = context.getString(
                            if (!mute) R.string.phone_mute_already
                            else R.string.phone_mute
                    )
                }.observe {
                    // Local flags change only after the server accepts, and clearing isFirstMute
                    // makes later equal values skip the call.
                    OnlineDevUtil.isMute = mute
                    PushUtile.isMute = mute
                    OnlineDevUtil.isFirstMute = false
                }
            }
        }
        setContentView(bindView.root)
        setFullScreen()
        (bindView.root as TitledLinearLayout).backIv.setImageResource(R.drawable.title_close)
        (bindView.root as TitledLinearLayout).backLL.throttleFirstClick {
            dismiss()
        }
        // Opens the conversation with the current user's own id, or an empty id when no user is
        // found, then closes this dialog.
        bindView.llFileAssist.throttleFirstClick {
            ConversationOperator.getConversation(
                    getCurrentUser()?.id
                            ?: "",
                    "private"
            ).startConversation()
            dismiss()
        }
        // The sheet always has two rows: a small grey hint without an action, then the toggle;
        // postValue runs the observer above, which sends the change to the server.
        bindView.llMute.throttleFirstClick {
            val list = mutableListOf<Option>()
            if (bindView.vm?.isMute?.value == true) {
                list.add(
                        Option(
                                context.getString(R.string.phone_mute_hint),
                                textColor = getColorSafety(context, R.color.text_medium),
                                textSp = 12f
                        )
                )
                list.add(
                        Option(
                                context.getString(R.string.recovery_phone_notification),
                                textColor = getColorSafety(context, R.color.text_error),
                                action = {
                                    bindView.vm?.isMute?.postValue(false)
                                }
                        )
                )
            } else {
                list.add(
                        Option(
                                context.getString(R.string.phone_unmute_hint),
                                textColor = getColorSafety(context, R.color.text_medium),
                                textSp = 12f
                        )
                )
                list.add(
                        Option(
                                context.getString(R.string.stop_phone_notification),
                                textColor = getColorSafety(context, R.color.text_error),
                                action = {
                                    bindView.vm?.isMute?.postValue(true)
                                }
                        )
                )
            }
            OptionDialog(ownerActivity!!, list).show()
        }
        window?.let {
            it.setStatusBarTextStyleByColor(context.resources.getColor(R.color.fill_ultraweak))
        }

        // The file-assistant row is hidden unless the "uc" app key has permission.
        if (!ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            findViewById<View>(R.id.ll_file_assist).visibility = View.GONE
        }
        bindView.recycler.layoutManager = LinearLayoutManager(context)

        // The adapter reads onLineDevices live, so every change to that list has to be followed by
        // a notify call, as the listener does.
        bindView.recycler.adapter = object : BindViewRecyclerAdapter<LayoutMultiDeviceItemBinding>() {
            override fun getItemCount(): Int = onLineDevices.size

            override fun onBindViewHolder(itemBindView: LayoutMultiDeviceItemBinding, position: Int) {
                getIconTitle(onLineDevices[position]) { icon, string ->
                    itemBindView.tv.text = dialog.context.getString(string)
                    itemBindView.iv.setImageResource(icon)
                }
                itemBindView.exit.throttleFirstClick {
                    offlineDev(onLineDevices[position])
                }
            }
        }

        // The incoming map is copied into a new EnumMap before switching to the UI thread, so
        // later changes to the caller's map cannot alter this update; e.g. {PC=true, WEB=false,
        // PAD=true} yields [PC, PAD], while an all-false map dismisses the dialog.
        changeListener = { onLineDevice, isMute ->
            val snapshot = EnumMap(onLineDevice)
            ownerActivity?.runOnUiThread {
                onLineDevices.clear()
                snapshot.forEach {
                    if (it.value) {
                        onLineDevices.add(it.key)
                    }
                }
                if (onLineDevices.isEmpty()) {
                    dismiss()
                } else {
                    bindView.recycler.adapter?.notifyDataSetChanged()
                    bindView.vm?.isMute?.postValue(isMute)
                }
            }
        }

        // Registration comes last because the listener touches the adapter and the ViewModel, both
        // set up above.
        OnlineDevUtil.addOnlineDevChangeListener(null, changeListener!!)
    }

    /**
     * Although declared after onCreate, this initializer runs during construction, before the
     * dialog calls onCreate, so it does not wipe the listener assigned there.
     */
    private var changeListener: ((online: EnumMap<PLATFORM, Boolean>, isMute: Boolean) -> Unit)? = null


    /**
     * Asks for confirmation before signing a platform out; on confirm, exitPlatform gets the
     * platform name and a notice that includes it, the platform is marked offline on the main
     * thread, errors other than 401 are toasted, and success shows the "exited" text plus the
     * platform label.
     */
    private fun offlineDev(platform: PLATFORM) {
        getIconTitle(platform) { icon, string ->
            val dialog = this
            val list = mutableListOf<Option>()
            list.add(
                    Option(
                            context.getString(R.string.exit_client_hint, context.getString(string)),
                            textColor = getColorSafety(dialog.context, R.color.text_ultrastrong),
                            textSp = 12f
                    )
            )
            list.add(
                    Option(
                            context.getString(R.string.exit_client, context.getString(string)),
                            textColor = R.color.danger_color
                    ) {
                        A9MessageManager.exitPlatform(
                                platform.name,
                                dialog.context.getString(
                                        R.string.you_have_logged_out_of_s_on_your_mobile_phone,
                                        platform.name
                                )
                        )
                                .next(Dispatchers.Main) {
                                    OnlineDevUtil.setOnlineDev(platform, false)
                                }.catch {
                                    it.toastExcept401()
                                }.observe {

                                    getIconTitle(platform) { icon, string ->

                                        toast(dialog.context.getString(R.string.client_exited) + context.getString(string))
                                    }
                                }
                    }
            )

            val optionDialog = OptionDialog(ownerActivity!!, list)
            optionDialog.show()
        }
    }
}
