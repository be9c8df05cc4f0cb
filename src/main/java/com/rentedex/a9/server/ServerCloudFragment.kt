/*
 * Searches cloud enterprises by name and lists the matching server URLs. Search text goes from
 * etSearch to getData, which calls IMRequests.m5CloudEnterprise and refills the shared list on the
 * main thread before notifying the adapter. Tapping a row pops back through the activity-scoped
 * LoginVM with a Bundle holding a ServerInfo and type "Edit". Cancel and row taps both hide the
 * keyboard before popping.
 */
package com.rentedex.a9.server

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentServerCloudBinding
import com.rentedex.a9.databinding.ItemCloudServerBinding
import com.rentedex.a9.login.LoginVM
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_view_style.view.other.BindViewHolder
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.utils.addSearchListener
import kotlinx.coroutines.Dispatchers

class ServerCloudFragment : BindViewFragment<FragmentServerCloudBinding>(), SingleActivityFragmentInterface<LoginVM> {

    /**
     * Obtained from the activity's ViewModelProvider, so the instance is shared at activity scope
     * rather than created per fragment.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }
    /**
     * Backing data for the adapter; only getData changes it, and each change is followed by
     * notifyDataSetChanged.
     */
    val list = arrayListOf<NetModel.CloudServer>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.root.titleBar.visibility = View.GONE
        bindView.tvCancel.throttleFirstClick {
            bindView.etSearch.hintSoftKeyBoard(true)
            vm.pop()
        }
        bindView.rv.layoutManager = (LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false))
        bindView.rv.emptyView.setHint(getString(R.string.no_search_result_server_tips))
        bindView.rv.emptyView.setButHint(getString(R.string.complete_and_accurate)) {

        }
        bindView.rv.addItemDecoration(
            LineDivider(
                requireContext(),
                paddingStart = 16.dp(),
            )
        )
        bindView.rv.adapter = object: RecyclerView.Adapter<BindViewHolder>(){
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
                return BindViewHolder(ItemCloudServerBinding.inflate(layoutInflater, parent, false))
            }

            override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                // The position indexes straight into list, so list must not change size without a
                // matching adapter notification.
                val item = list[position]
                (holder.binding as? ItemCloudServerBinding)?.run {
                    this.item = item
                    executePendingBindings()
                    root.throttleFirstClick {
                        bindView.etSearch.hintSoftKeyBoard(true)
                        // The chosen URL travels back as the serviceUrl of a new ServerInfo, or an
                        // empty string if enterpriseUrl is null. The type string "Edit" matches
                        // the name of Type.Edit.
                        vm.pop(Bundle().apply { 
                            putSerializable("serverInfo", ServerInfo().apply { 
                                this.serviceUrl = item.enterpriseUrl ?: ""
                            })
                            putString("type", "Edit")
                        })
                    }
                }
            }

            override fun getItemCount(): Int = list.size

        }
        bindView.rv.adapter?.notifyDataSetChanged()
        // Only search events whose skip flag is false trigger a query.
        bindView.etSearch.addSearchListener { text, skip ->
            if (!skip) getData(text)
        }
    }
    private fun getData(name: String?) {
        // Null or blank text clears the results without sending any request.
        if (name.isNullOrBlank()) {
            list.clear()
            bindView.rv.adapter?.notifyDataSetChanged()
            return
        }
        IMRequests.m5CloudEnterprise(name).observe(Dispatchers.Main) {
            list.clear()
            // A comma in enterpriseUrl splits the result into one row per URL, all under the same
            // enterprise name; for example, "a,b" gives two rows. A null result leaves the list
            // empty.
            if (it != null && it.enterpriseUrl?.contains(",") == true) {
                it.enterpriseUrl?.split(",")?.forEach { url ->
                    list.add(NetModel.CloudServer(it.enterpriseName, url))
                }
            } else if (it != null) {
                list.add(it)
            }
            
            bindView.rv.adapter?.notifyDataSetChanged()
        }
    }

}
