/*
 * Shows a list of selected items whose state lives in a SelectedListVM shared through a VMStore,
 * looked up by a string key taken from the intent. Screens that use the same key get the same
 * list, bind callback and change value. Each row is filled by itemBindAction when one is set. Each
 * row's button removes its item, updates the adapter and signals through ChangeNotifier with
 * changeList.
 */
package com.rentedex.im.fragment

import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.forward.ChangeNotifier
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentSelectedListBinding
import com.rentedex.lib_a9im.databinding.RvItemSelectedListBinding
import com.rentedex.lib_view_style.view.other.BindViewHolder

class SelectedListFragment:PadBindViewFragment<FragmentSelectedListBinding>() {
    /**
     * Items are typed as Any, so itemBindAction alone decides how a row shows them; changeList
     * starts at 0.
     */
    class SelectedListVM:ViewModel(){
        val list=ArrayList<Any>()
        var itemBindAction:((RvItemSelectedListBinding, Any) -> Unit)?=null
        val changeList= MutableLiveData<Long>(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra gives the empty key, so all such screens share one store.
        key = intent?.getStringExtra(KEY)?:""
        vm= vMStores.run {
            // The existing store for the key is reused, and the `!!` holds because contains was
            // checked first; otherwise a new store is created and registered under the key.
            if (keys.contains(key)) this[key]!! else VMStore().apply {
                this@run[key]=this
            }
        }.apply { bindHost(this@SelectedListFragment) }.run { ViewModelProvider(this,
            VMFactory()
        )[SelectedListVM::class.java] }
        bindView.root.titleTv.text=getString(R.string.selected)

        bindView.rv.layoutManager=LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        bindView.rv.adapter=object : RecyclerView.Adapter<BindViewHolder>() {
            override fun getItemCount(): Int {
                return vm.list.size
            }

            override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                val item = vm.list[position]
                val bind = holder.binding
                // onCreateViewHolder creates only this binding type, so every row passes this
                // check.
                if (bind is RvItemSelectedListBinding){
                    vm.itemBindAction?.invoke(bind,item)
                    bind.bt.throttleFirstClick {
                        // The index is looked up at click time rather than taken from the bound
                        // position, because earlier removals shift positions; for duplicates,
                        // indexOf and remove both act on the first match.
                        val index = vm.list.indexOf(item)
                        vm.list.remove(item)
                        notifyItemRemoved(index)
                        ChangeNotifier.notifyChanged(vm.changeList)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
                return BindViewHolder(RvItemSelectedListBinding.inflate(layoutInflater,parent,false))
            }
        }
    }
    /**
     * Assigned in onViewCreated, so reading it before then throws.
     */
    lateinit var vm:SelectedListVM
    var key=""
    companion object{
        /**
         * Name of the intent extra that carries the store key.
         */
        const val KEY="key"
    }
}
