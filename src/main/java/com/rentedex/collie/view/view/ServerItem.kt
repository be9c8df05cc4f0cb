/*
 * A row for one server entry that shows its address, an optional remark, an edit entrance and a
 * default-server checkbox. Edit taps send the current ServerInfo to editAction, and checkbox taps
 * go to the callback from setOnCheckChanged. The setters replace the held entry or change the
 * checkbox, divider and edit-entrance state from outside.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.collie.R
import com.rentedex.comi.http.url.ServerInfo

class ServerItem(
    context: Context,
    private var mServerInfo: ServerInfo,
    editAction: (ServerInfo) -> Unit
) : LinearLayout(context) {
    private lateinit var addressTv: TextView
    private lateinit var defaultCb: CheckBox
    private lateinit var divider: View
    private lateinit var editEntrance: View
    private lateinit var remarksTv: TextView
    private var refreshSelection: ((ServerInfo) -> Unit)? = null

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.item_server_address, this)
        addressTv = findViewById(R.id.address_tv)
        defaultCb = findViewById(R.id.default_cb)
        divider = findViewById(R.id.divider)
        remarksTv = findViewById(R.id.remarks)
        editEntrance = v.findViewById(R.id.edit_server)
        // Reads mServerInfo at tap time, so an entry replaced through setServerInfo is the one
        // passed to editAction.
        editEntrance.setOnClickListener {
            editAction(mServerInfo)
        }
        addressTv.text = mServerInfo.url.toString()
        defaultCb.setOnClickListener {
            // The checkbox has already toggled itself when this runs, so forcing true means a tap
            // can only select the default, never clear it.
            defaultCb.isChecked = true
            refreshSelection?.invoke(mServerInfo)
        }
        // An empty hint hides the remark line entirely instead of showing the formatted note with
        // nothing in it.
        if (mServerInfo.hint != ""){
            remarksTv.text = String.format(context.getString(R.string.remars_note), mServerInfo.hint)
        }else{
            remarksTv.visibility = View.GONE
        }
    }

    fun setOnCheckChanged(refreshSelection: (ServerInfo) -> Unit) {
        this.refreshSelection = refreshSelection
    }


    fun setServerInfo(serverInfo: ServerInfo) {
        mServerInfo = serverInfo
        addressTv.text = serverInfo.url
    }

    fun getServerInfo(): ServerInfo {
        return mServerInfo
    }

    fun setDefaultServer(isSelect: Boolean) {
        defaultCb.isChecked = isSelect
    }

    fun setDefaultServerDelay(isSelect: Boolean) {
        Log.e("#####","验证异同："+isSelect)
        defaultCb.isChecked = isSelect
    }

    fun abandonDivider(){
        divider.visibility = View.GONE
    }

    /**
     * Hiding the entrance and turning off its clickability together stop it from both showing and
     * receiving taps.
     */
    fun disableCLick(isDisable: Boolean) {
        editEntrance.visibility = if (isDisable) View.GONE else View.VISIBLE
        editEntrance.isClickable = !isDisable
    }
}
