/*
 * Loads the quick commands of one assistant, shows each as a plain text row and returns the tapped
 * one to the caller. onCreate builds the request URL from the configured instructions URL and the
 * assistant id. It then fetches the items in the lifecycle scope and sets the adapter once they
 * arrive. A tap goes through pick, which sets the result and finishes.
 */
package com.rentedex.collie.ui.floating

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rentedex.collie.bean.QuickCommandBean
import com.rentedex.collie.databinding.ActivityFloatingBinding
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.model.network.FloatingItem
import com.rentedex.repository.FloatingRepository
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The quick-command picker: lists the prologue questions of the assistant in extra "assistantId". A tap returns
 * result 10001 with the command as QuickCommandBean JSON under "result_data_key"; close returns nothing.
 */
@AndroidEntryPoint(BaseActivity::class)
class FloatingActivity : Hilt_FloatingActivity() {
    @Inject
    lateinit var repository: FloatingRepository

    private lateinit var binding: ActivityFloatingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFloatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { finish() }
        binding.clickArea.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A missing extra becomes an empty id, which still goes into both the URL and the request.
        val assistantId = intent.getStringExtra("assistantId") ?: ""
        // The configured URL carries the text replaceParam, which is replaced by the assistant id.
        val url = UrlConfigManager.getFullUrl("instructions", this).replace("replaceParam", assistantId)
        // The list has no adapter until the fetch returns. The coroutine is tied to the activity's
        // lifecycle, so it stops if the activity is destroyed first.
        lifecycleScope.launch {
            binding.recyclerView.adapter = ItemAdapter(repository.getFloatingItems(assistantId, 1, 20, url))
        }
    }

    private fun pick(item: FloatingItem) {
        // Only id and content are set. assist is null, and Gson leaves null fields out of the JSON
        // by default.
        setResult(10001, Intent().putExtra("result_data_key", Gson().toJson(QuickCommandBean(item.id, item.content))))
        finish()
    }

    private inner class ItemAdapter(val items: List<FloatingItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Rows are bare TextViews with padding in pixels: 32 on the left and right, 24 on the top
         * and bottom.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].content
            holder.itemView.setOnClickListener { pick(items[position]) }
        }

        override fun getItemCount() = items.size
    }
}
