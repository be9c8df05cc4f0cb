/*
 * A search screen that asks the server for past chat sessions whose name matches the typed text,
 * lists them, and shows saved history tags while the box is empty. Each edit of the box runs
 * getSearchResult. Its callback parses the reply, moves to the main thread, drops answers for text
 * no longer in the box, and routes to searchNull or searchNotNull. searchNotNull hands the list to
 * the view model, whose searchResults LiveData feeds the adapter, while historyTags feeds the tag
 * layout. Four areas (llSearchHistory, recyclerView, layoutTags, noSearchData) are switched
 * between the tag, result and no-data states by showSearchTagsLayout, showSearchList and
 * searchNull.
 */
package com.rentedex.collie

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentedex.collie.adapter.SearchResultAdapter
import com.rentedex.collie.databinding.ActivitySearchBinding
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.util.HistoryChatUtil
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.viewmodel.SearchViewModel
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import org.json.JSONObject
import java.util.HashMap

class SearchActivity : BaseActivity() {
    private lateinit var binding: ActivitySearchBinding
    /**
     * Scoped to this activity by viewModels(), so the view model and its LiveData outlive a
     * configuration change of the screen.
     */
    private val viewModel: SearchViewModel by viewModels()
    private val resultAdapter = SearchResultAdapter()

    companion object {
        val gson = Gson()
        val TAG = "SearchActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //加载历史标签
        viewModel.loadHistory()
        //监听视图模型
        observeViewModel()
        //键入框请求获得焦点
        binding.etSearch.requestFocus()
        //显现输入法
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        //搜索框监听
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            //文本变化后处理
            override fun afterTextChanged(s: Editable?) {
                // Runs after every single edit, so typing "ab" sends one request for "a" and
                // another for "ab"; the check in the callback keeps only the answer matching the
                // box.
                val searchKey = s.toString().trim()
                Log.d(TAG, "搜索关键字：$searchKey")
                val isEmpty = TextUtils.isEmpty(searchKey)

                //根据搜索结果控制视图显现
                if (!isEmpty) {
                    //去后台查询数据
                    getSearchResult(searchKey)

                    // 更新UI状态
                    binding.ivClear.visibility = View.VISIBLE
                    //叫适配器中关键字设为搜索关键字
                    resultAdapter.setKeyword(searchKey)
                } else {
                    Log.d(TAG, "字符串空处理")
                    binding.ivClear.visibility = View.GONE
                    //清除搜索结果
                    viewModel.clearSearchResult()
                    //显现历史记录标签
                    showSearchTagsLayout()
                }

            }

            //dont care
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //取消按钮
        binding.tvCancel.setOnClickListener {
            finish()
        }

        //清除搜索框文字
        binding.ivClear.setOnClickListener {
            // Emptying the box already fires afterTextChanged with an empty key, which hides this
            // icon, clears results and shows tags, so showSearchTagsLayout and loadHistory run
            // twice here.
            binding.etSearch.setText("")
            showSearchTagsLayout()
        }

        //标签删除按钮
        binding.delIcon.setOnClickListener {
            // Enters tag delete mode: the clear-all and finish row appears in place of the trash
            // icon, and tvFinish below undoes these three steps.
            binding.llDelAll.visibility = View.VISIBLE
            binding.delIcon.visibility = View.GONE
            binding.layoutTags.isEditable = true //开启删除模式
        }

        //清空所有记录
        binding.tvClearAll.setOnClickListener {
            val message = getString(R.string.del_all_search_history)
            val deleteString = getString(R.string.history_chat_delete)
            HistoryChatUtil.showDialog(this, message, deleteString) {
                // After clearing, initSearchHistory hides the history area, since hasSearchHistory
                // should then report none.
                viewModel.clearAllHistory()
                initSearchHistory()
            }
        }

        //完成删除
        binding.tvFinish.setOnClickListener {
            binding.llDelAll.visibility = View.GONE
            binding.delIcon.visibility = View.VISIBLE
            binding.layoutTags.isEditable = false //关闭删除模式
        }

        //标签点击事件
        binding.layoutTags.onTagClick = { tag ->
            binding.etSearch.setText(tag)
            binding.etSearch.setSelection(tag.length)
            viewModel.search(tag)
        }

        //标签删除事件
        binding.layoutTags.onTagDelete = { tag ->
            viewModel.deleteHistoryTag(tag)
            //如果删完了历史记录，就选择性隐藏清空按钮
            val historyTags = viewModel.historyTags.value
            historyTags?.let {
                // Reads the LiveData's current value right after the delete; a null value skips
                // the check, and an empty list hides the history area.
                if (it.isEmpty()) {
                    initSearchHistory()
                }
            }
        }

        //初始化搜索内容视图
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = resultAdapter
        }

        //搜索结果点击事件
        resultAdapter.onItemClick = { item ->
            //保存历史记录
            viewModel.saveHistory(binding.etSearch.text.toString().trim())
            val intent = Intent(this, InputWebActivity::class.java).apply {
                // The session is reopened from the "main" base URL, passing item.id as
                // historySessionId and superFlag as isSingle.
                putExtra(
                    "url",
                    UrlConfigManager.getFullUrl("main", this@SearchActivity)
                    + "?assistantId=${item.assistantId}&historySessionId=${item.id}&isSingle=${item.superFlag}&isNewView=1&fromHistory=true&openType=input&newBackground=1")
            }
            startActivity(intent)
        }
        // Hides the history area on first display when no history exists.
        initSearchHistory()
    }

    //初始化显示
    fun initSearchHistory() {
        //无历史记录时隐藏历史记录区域
        val hasSearchHistory = viewModel.hasSearchHistory()
        // This only ever hides the area; showing it again is left to showSearchTagsLayout.
        if (!hasSearchHistory) {
            binding.llSearchHistory.visibility = View.GONE
        }

    }

    //显现搜索历史记录
    private fun showSearchTagsLayout() {
        binding.llSearchHistory.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.layoutTags.visibility = View.VISIBLE
        binding.noSearchData.visibility = View.GONE
        // Reloads history so tags deleted or saved since the last visit are reflected.
        viewModel.loadHistory()
    }

    //无搜索结果
    private fun searchNull() {
        //如果搜索结果为空，就隐藏标签布局
        binding.llSearchHistory.visibility = View.VISIBLE
        // llSearchHistory is made visible here but set to GONE at the end, so the net state shows
        // only noSearchData.
        binding.recyclerView.visibility = View.GONE
        binding.layoutTags.visibility = View.GONE
        binding.noSearchData.visibility = View.VISIBLE
        //不用管清空标签按钮显现问题
        binding.llSearchHistory.visibility = View.GONE
    }

    //有内容展示
    private fun searchNotNull(resultingList: List<HistoryChatBean>) {
        //关键字为空时，显现历史记录标签
        if (TextUtils.isEmpty(binding.etSearch.text.toString().trim())) {
            // With the box emptied the history tags are shown instead of results (a late answer is
            // already dropped by getSearchResult once its keyword has left the box).
            showSearchTagsLayout()
        } else {
            // 更新搜索结果
            showSearchList()
            // The list reaches the adapter through the searchResults observer, not directly.
            viewModel.updateSearchResult(resultingList)
        }
    }

    //显现搜索列表
    private fun showSearchList() {
        binding.llSearchHistory.visibility = View.GONE
        binding.noSearchData.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        binding.layoutTags.visibility = View.GONE
    }


    //检索数据
    private fun getSearchResult(key: String) {
        // onFailure and onException do nothing, so a failed request leaves the screen in whatever
        // state it had.
        val callback = object : OkHttpUtil.OkHttpCallback<String> {
            override fun onSuccess(body: String) {
                try {
                    // 解析 HTTP 响应体
                    val jsonObject = JSONObject(body)
                    // The reply is read in stages: the data field is parsed again as an object,
                    // and its content field is handed to Gson as a JSON array of HistoryChatBean.
                    val dataStr = jsonObject.getString("data")
                    val dataObj = JSONObject(dataStr)
                    val contentStr = dataObj.getString("content")

                    val type = object : TypeToken<List<HistoryChatBean>>() {}.type
                    // Gson returns null when content is the JSON literal null, which is why the
                    // size check below also tests for null.
                    val list = gson.fromJson<List<HistoryChatBean>>(
                        contentStr,
                        type
                    )

                    // 切换到主线程更新 UI
                    runOnUiThread {
                        // Runs on the main thread; an answer for a keyword no longer in the box is
                        // dropped, a null or empty list shows the no-results view, otherwise
                        // searchNotNull rechecks the search box.
                        if (key != binding.etSearch.text.toString().trim()) return@runOnUiThread
                        // A null or empty list goes to searchNull; any other list goes to
                        // searchNotNull.
                        if (list != null && list.size > 0) {
                            //有结果
                            searchNotNull(list)
                        } else {
                            //无结果
                            searchNull()
                        }
                    }
                } catch (e: Exception) {
                    // A body of another shape is a failed search, not a crash of this thread.
                    onFailure(e.toString())
                }
            }

            override fun onFailure(error: String) {
            }

            override fun onException() {

            }
        }

        // Always asks for page 1 with up to 500 entries, and no further pages are ever requested.
        val requestParams = HashMap<String, String>().apply {
            put("pageNumber", "1")
            put("pageSize", "500")
        }
        val paramsMap = HashMap<String, String>().apply {
            put("name", key)
        }
        // The body looks like
        // {"pageInfo":{"pageNumber":"1","pageSize":"500"},"params":{"name":"ab"}}, though HashMap
        // key order may vary.
        val paramsWithAssistantId = HashMap<String, Any>().apply {
            this["pageInfo"] = requestParams
            this["params"] = paramsMap
        }

        HistoryChatUtil.getHistoryChat(
            this,
            gson.toJson(paramsWithAssistantId),
            String::class.java,
            callback
        )
    }

    private fun observeViewModel() {
        // Each emission replaces the whole tag set in the layout.
        viewModel.historyTags.observe(this) {
            binding.layoutTags.setTags(it)
        }

        viewModel.searchResults.observe(this) { results ->
            resultAdapter.submitList(results)
            // Rechecks history after each result change, so the history area stays hidden while no
            // history exists.
            initSearchHistory()
        }
    }
}
