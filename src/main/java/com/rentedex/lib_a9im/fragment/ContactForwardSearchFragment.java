/*
 * A search screen fragment. Each edit of the search field schedules message 0 to ContactHandler,
 * which reads the field's current text and does one of two things. With empty text it hides the
 * result views. With other text it resets paging and calls onLineSearch with the key. Scrolling
 * the list to its footer while idle advances pageNum and calls onLineSearch again, until pageNum
 * reaches pageTotalNum. The handler, the text watcher and the scroll listener all share the fields
 * searchKey, pageNum and pageTotalNum with the fragment.
 */
package com.rentedex.lib_a9im.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.common.utils.Disposable;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.fragment.contact_maybe_delete.OnlineSearchAdapter;
import com.rentedex.lib_db.entity.LoginUser;
import com.rentedex.lib_db.entity.LoginUserKt;
import com.rentedex.lib_db.entity.ServerInfo;
import com.rentedex.lib_db.manager.ServerManagerKt;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ContactForwardSearchFragment extends Fragment implements View.OnClickListener {
    public EditText etSearch;
    private ListView listSearchView;
    private TextView searchCancel;
    private ContactHandler handler;
    private OnlineSearchAdapter onlineSearchAdapter;
    private ImageView imgSearchDel;
    private View emptyView;
    private View contentView;

    private String serverID;
    private String userID;
    private LoginUser userInfo = null;
    private Disposable disposable;
    /**
     * Key of the latest non-empty search; the scroll listener reuses it, so later pages use this
     * key even if the field's text has changed since.
     */
    private String searchKey = "";
    /**
     * pageNum starts at 1 and pageTotalNum at 0; the scroll listener asks for another page only
     * while pageNum is below pageTotalNum, so with these starting values no further page is
     * requested.
     */
    private int pageNum = 1;
    private int pageTotalNum = 0;
    private TextView tvLoadNote;
    private View footer;

    private final static int pageSize = 20; // 每页显示的数量

    /**
     * Puts accId, the key and the type string "Name,Telnum" into a JSONObject; any exception while
     * building it is caught and ignored, so the method carries on to the disposal step.
     */
    private void onLineSearch(final ContactForwardSearchFragment contactFragment, String key, int pageNum) {
        JSONObject searchParams = new JSONObject();
        try {
            searchParams.put("accId", "-1");
            searchParams.put("key", key);
            searchParams.put("type", "Name,Telnum");
            searchParams.toString();
        } catch (Exception e) {
        }

        // A disposable that is null or already disposed is left alone; only a still-active one is
        // disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it reachable; a
     * message that arrives after the fragment is gone or has no context is dropped.
     */
    public static class ContactHandler extends Handler {

        WeakReference<ContactForwardSearchFragment> wcontactFragment;

        public ContactHandler(ContactForwardSearchFragment cfg) {
            wcontactFragment = new WeakReference<ContactForwardSearchFragment>(cfg);
        }

        @Override
        public void handleMessage(Message msg) {
            final ContactForwardSearchFragment contactFragment = wcontactFragment.get();
            if (contactFragment == null || contactFragment.getContext() == null) {
                return;
            }

            // Only what == 0 is handled here; any other message goes straight to
            // super.handleMessage.
            if (msg.what == 0) {
                // 搜索关键字发生改变
                Editable cs = contactFragment.etSearch.getText();
                String key = cs.toString();
                // Empty text, for example after the delete button clears the field, hides the
                // clear icon, the empty view and the list, and drops the adapter. It then returns
                // before super.handleMessage.
                if (TextUtils.isEmpty(key)) {
                    contactFragment.imgSearchDel.setVisibility(View.GONE);
                    contactFragment.emptyView.setVisibility(View.GONE);
                    contactFragment.listSearchView.setVisibility(View.GONE);
                    contactFragment.listSearchView.setAdapter(null);
                    return;
                } else {
                    contactFragment.imgSearchDel.setVisibility(View.VISIBLE);
                    // A new key restarts paging at page 1 with a total of 0 and stores the key for
                    // the scroll listener.
                    contactFragment.pageNum = 1;
                    contactFragment.pageTotalNum = 0;
                    contactFragment.searchKey = key;
                    contactFragment.onLineSearch(contactFragment, key, contactFragment.pageNum);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            AndroidKt.hideKeyboard(v);
            getActivity().finish();
        } else if(v.getId() == R.id.img_search_del) {
            // Dropping the adapter empties the list at once. setText("") then fires the text
            // watcher, whose delayed message takes the empty-key branch and hides the views.
            listSearchView.setAdapter(null);
            etSearch.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new ContactHandler(this);
        ServerInfo info = ServerManagerKt.getCurrentServer();
        // Falls back to "def" when getCurrentServer returns null.
        serverID = "def";
        if (null != info) {
            serverID = info.getServerId();
        }
        userInfo = LoginUserKt.getCurrentUser();
        userID = userInfo.getId();

        contentView = inflater.inflate(R.layout.content_search, null);
        emptyView = contentView.findViewById(R.id.ll_empty);
        listSearchView = ((ListView) contentView.findViewById(R.id.list_search_view));


        // 初始化加载更多按钮
        LayoutInflater inflaterTemp = inflater;
        // The footer holds a note text and a gif view that starts hidden. It is added before any
        // adapter is set, which older ListView versions require. It counts toward the list's
        // items, so reaching it counts as reaching the bottom.
        footer = inflaterTemp.inflate(R.layout.view_list_item_pro, null);
        tvLoadNote = (TextView) footer.findViewById(R.id.tv_listitem_note);
        footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.GONE);
        listSearchView.addFooterView(footer);

        searchCancel = (TextView) contentView.findViewById(R.id.tv_search_cancel);
        searchCancel.setTextColor(getResources().getColor(R.color.theme_bgc));
        searchCancel.setOnClickListener(this);

        imgSearchDel = (ImageView) contentView.findViewById(R.id.img_search_del);
        imgSearchDel.setOnClickListener(this);

        etSearch = (EditText) contentView.findViewById(R.id.et_search_input);
        String searchHint = AndroidKt.getAppCtx().getString(R.string.contacts_search_hit)
                + AndroidKt.getAppCtx().getString(R.string.contacts_search_hit2)
                ;
        etSearch.setHint(searchHint);
        etSearch.requestFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change posts its own Runnable 500 ms later, and each one sends message
                // 0. Because the handler reads the field when the message arrives, every such
                // message acts on the text current at that moment, not the text that triggered it.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 500);
            }
        });

        listSearchView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is only considered when scrolling has stopped and the last visible
                // position is the final index, which includes the footer.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否已经到最底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Right after a new search pageNum is 1 and pageTotalNum is 0, so 1 >= 0
                        // shows the all-loaded note and hides the gif. With pageTotalNum 3,
                        // pageNum becomes 2, the loading note and gif show, and onLineSearch runs
                        // again for searchKey.
                        if (pageNum >= pageTotalNum) {
                            tvLoadNote.setText(R.string.common_loadmored);
                            footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.GONE);
                            return;
                        }
                        pageNum++;
                        tvLoadNote.setText(R.string.common_loading);
                        footer.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.VISIBLE);
                        onLineSearch(ContactForwardSearchFragment.this, searchKey, pageNum);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        return contentView;
    }
}
