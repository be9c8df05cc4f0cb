/*
 * Wraps another RecyclerView adapter and places header views before its items and footer views
 * after them, translating positions and view types in both directions. Header and footer positions
 * get view types from two reserved ranges near Integer.MIN_VALUE. They are bound by putting the
 * stored View into a plain FrameLayout holder. All other positions go to the wrapped adapter with
 * the header count subtracted, and their view type is shifted by an offset kept for each adapter
 * class. An observer on the wrapped adapter relays its change events shifted past the headers, and
 * setAdapter moves that observer to the new adapter. With load-more enabled, footer 0 is an
 * inflated layout whose state setFooter switches.
 */
package com.rentedex.lib_refreshrecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.rentedex.common.android.AndroidKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可支持添加header 和 footer, 支持添加/修改 内部Adapter的RecyclerView Adapter。
 */
public class HeaderViewRecyclerAdapter extends Adapter<ViewHolder> {

    /**
     * Header p gets type HEADERS_START + p and footer i gets FOOTERS_START + i. This leaves 10
     * header types before the footer range starts and 10 footer types before wrapped types begin
     * at ITEMS_START.
     */
    private static final int HEADERS_START = Integer.MIN_VALUE; // headers should start at MIN_VALUE
    private static final int FOOTERS_START = Integer.MIN_VALUE + 10;
    //most adapter types should be smaller than this.
    private static final int ADAPTER_MAX_TYPES = 100;
    private static final int ITEMS_START = Integer.MIN_VALUE + 20;

    private List<View> mHeaderViews;
    private List<View> mFooterViews;
    /**
     * Maps each wrapped adapter class ever set to the start of its block of view types. Entries
     * are never removed, so setting a class again reuses its block.
     */
    private Map<Class, Integer> mItemTypesOffset;
    private Adapter mWrappedAdapter;
    private Context context;
    private ViewGroup viewGroup;

    /**
     * Relays the wrapped adapter's events to this adapter, shifting positions past the headers.
     * For example, an insert at wrapped position 0 with 2 headers is reported at position 2.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int headerCount = getHeaderCount();
            notifyItemRangeChanged(fromPosition + headerCount, toPosition + headerCount + itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }
    };

    /**
     * adapter must be non-null because setWrappedAdapter calls getClass on it. When isLoadmore is
     * true, the inflated load-more layout becomes footer 0, which setFooter relies on.
     */
    public HeaderViewRecyclerAdapter(Context context, ViewGroup viewGroup, Adapter adapter, boolean isLoadmore) {
        this.context = context;
        this.viewGroup = viewGroup;
        mHeaderViews = new ArrayList<>();
        mFooterViews = new ArrayList<>();
        mItemTypesOffset = new HashMap<>();
        if (isLoadmore) {
            // 加载更多布局
            View rootView = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_load_more, viewGroup, false);
            mFooterViews.add(rootView);
        }

        setWrappedAdapter(adapter);
    }

    public void addHeaderView(View view) {
        // A view already among the headers is ignored. A new one goes last, so its position equals
        // the old header count.
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    public void addHeaderView(View header, int index) {
        if (!mHeaderViews.contains(header)) {
            // A View can have only one parent, so the header is detached from its previous
            // container before it is listed.
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            mHeaderViews.add(index, header);
            // Positions from index onward shift, so the insertion is reported at index.
            notifyItemInserted(index);
        }
    }
    private int getAdapterTypeOffset() {
        // Unboxes the offset stored for the current adapter's class; setWrappedAdapter stores one
        // for every class it accepts.
        return mItemTypesOffset.get(mWrappedAdapter.getClass());
    }
    private void putAdapterTypeOffset(Class clz) {
        // Blocks are handed out in registration order: the first class gets ITEMS_START and the
        // second gets ITEMS_START + 100. This keeps one class's raw view types from colliding with
        // another's in the shared pool.
        mItemTypesOffset.put(clz, mItemTypesOffset.size() * ADAPTER_MAX_TYPES + ITEMS_START);
    }
    private void setWrappedAdapter(Adapter adapter) {
        // The observer is removed from the previous adapter first, so that adapter's later changes
        // no longer produce notifications here.
        if (mWrappedAdapter != null) {
            mWrappedAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrappedAdapter = adapter;
        Class adapterClass = mWrappedAdapter.getClass();
        if (!mItemTypesOffset.containsKey(adapterClass)) {
            putAdapterTypeOffset(adapterClass);
        }
        mWrappedAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
    }


    public void clearHeaderView() {

        // Removes headers from the front one at a time and reports position 0 each time, so every
        // notification matches the positions left after the previous removal.
        while (mHeaderViews.size() > 0) {
            View rootView = mHeaderViews.remove(0);
            notifyItemRemoved(0);
            AndroidKt.safetyRemoveFromParent(rootView);
        }
    }

    public boolean contains(View view) {
        return mHeaderViews.contains(view) || mFooterViews.contains(view);
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        // Positions are laid out as headers first, then wrapped items, then footers.
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        final int headerCount = getHeaderCount();
        // Example with 2 headers and 5 wrapped items: position 1 gives HEADERS_START + 1, and
        // position 3 gives the class offset plus the wrapped type at position 1.
        if (position < headerCount) {
            return HEADERS_START + position;
        }
        final int adjAdapterItemCount = mWrappedAdapter.getItemCount();
        if (position < headerCount + adjAdapterItemCount) {
            final int adapterTypeOffset = getAdapterTypeOffset();
            return adapterTypeOffset + mWrappedAdapter.getItemViewType(position - headerCount);
        }
        // Continuing the example, position 8 gives FOOTERS_START + 1.
        return FOOTERS_START + position - headerCount - adjAdapterItemCount;
    }

    public int getWrappedItemCount() {
        return mWrappedAdapter.getItemCount();
    }

    public List<View> getmHeaderViews() {
        return mHeaderViews;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int headerCount = getHeaderCount();
        // Header and footer positions bind a stored View into the FrameLayout holder; all other
        // positions are passed to the wrapped adapter.
        if (position < headerCount || position >= headerCount + mWrappedAdapter.getItemCount()) {//!!! not (pos >= header && pos < adapter)
            if (position < headerCount) {//header
                ((ViewGroup) holder.itemView).removeAllViews();

                // The holder may still show a view from an earlier bind, which is why
                // removeAllViews runs first. The header is detached from any earlier holder
                // because a View can have only one parent.
                View v = mHeaderViews.get(position);
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                ((ViewGroup) holder.itemView).addView(v);
            } else {//footer
                if (position >= headerCount + mWrappedAdapter.getItemCount()) {
                    ((ViewGroup) holder.itemView).removeAllViews();
                    // The footer index is what remains after the headers and wrapped items. For
                    // example, position 8 with 2 headers and 5 items is footer 1.
                    View footer = mFooterViews.get(position - headerCount - mWrappedAdapter.getItemCount());
                    if (footer.getParent() != null) {
                        ((ViewGroup) footer.getParent()).removeView(footer);
                    }
                    ((ViewGroup) holder.itemView).addView(footer);
                }
            }
            return;
        }
        // Wrapped holders come from the wrapped adapter's own onCreateViewHolder, so they are
        // bound at the unshifted position.
        mWrappedAdapter.onBindViewHolder(holder, position - headerCount);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type counts as wrapped only if it lies past both the used header range and the used
        // footer range. For example, with 2 headers and 1 footer, MIN_VALUE + 10 is the footer,
        // while types from ITEMS_START up pass and have the class offset removed.
        if (viewType >= HEADERS_START + getHeaderCount() &&
                viewType >= FOOTERS_START + getFooterCount()) {
            final int adjViewType = viewType - getAdapterTypeOffset();
            return mWrappedAdapter.onCreateViewHolder(parent, adjViewType);
        } else {
            // Header and footer holders are empty full-width FrameLayouts. The real view is
            // inserted in onBindViewHolder, so one holder can show different static views over
            // time.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            frameLayout.setLayoutParams(layoutParams);
            return new StaticViewHolder(frameLayout);
        }
    }

    public void removeHeaderView(View view) {
        // indexOf returns -1 for a view that is not a header, so nothing changes.
        int removeIndex = mHeaderViews.indexOf(view);
        if (removeIndex >= 0) {
            mHeaderViews.remove(removeIndex);
            notifyItemRemoved(removeIndex);
        }
    }

    public void setAdapter(Adapter adapter) {
        // The old range is reported as removed and the new range as inserted, both starting after
        // the headers, so the header and footer positions are not reported as changed.
        if (null != mWrappedAdapter && mWrappedAdapter.getItemCount() > 0) {
            notifyItemRangeRemoved(getHeaderCount(), mWrappedAdapter.getItemCount());
        }
        setWrappedAdapter(adapter);
        notifyItemRangeInserted(getHeaderCount(), mWrappedAdapter.getItemCount());
    }

    /**
     * 设置加载更多布局的状态：0 加载中，1 没有更多数据，2 隐藏内容并撑满viewGroup的高度，其他 隐藏内容
     */
    public void setFooter(int present, String args) {
        // Clears any height stretched by state 2, so the other states wrap their content again.
        // This needs a footer at index 0, such as the load-more layout added when isLoadmore is
        // true; otherwise get(0) throws.
        mFooterViews.get(0).setMinimumHeight(0);
        switch (present) {
            case 0:
                mFooterViews.get(0).findViewById(R.id.recyclerView_ll_loadmore).setVisibility(View.VISIBLE);
                mFooterViews.get(0).findViewById(R.id.recyclerView_ll_complete).setVisibility(View.GONE);
                // A null or empty args falls back to the default loading string; the same rule
                // applies to the completion text in state 1.
                if(null != args && !args.equals("")) {
                    ((TextView) mFooterViews.get(0).findViewById(R.id.recyclerView_tv_loadmore)).setText(args);
                }else{
                    ((TextView) mFooterViews.get(0).findViewById(R.id.recyclerView_tv_loadmore)).setText(context.getString(R.string.common_loading));
                }
                break;
            case 1:
                mFooterViews.get(0).findViewById(R.id.recyclerView_ll_loadmore).setVisibility(View.GONE);
                mFooterViews.get(0).findViewById(R.id.recyclerView_ll_complete).setVisibility(View.VISIBLE);
                if(null != args && !args.equals("")) {
                    ((TextView) mFooterViews.get(0).findViewById(R.id.recyclerView_tv_loadcomlete)).setText(args);
                }else{
                    ((TextView) mFooterViews.get(0).findViewById(R.id.recyclerView_tv_loadcomlete)).setText(context.getString(R.string.no_more_data));
                }
                break;
            case 2:
                try {
                    // State 2 makes the footer at least as tall as viewGroup is at this moment.
                    // Any exception here is only printed and the footer is left as it was.
                    mFooterViews.get(0).setMinimumHeight(viewGroup.getHeight());
                    mFooterViews.get(0).findViewById(R.id.recyclerView_ll_loadmore).setVisibility(View.GONE);
                    mFooterViews.get(0).findViewById(R.id.recyclerView_ll_complete).setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                mFooterViews.get(0).findViewById(R.id.recyclerView_ll_loadmore).setVisibility(View.GONE);
                mFooterViews.get(0).findViewById(R.id.recyclerView_ll_complete).setVisibility(View.GONE);
                break;
        }

    }

    public static class StaticViewHolder extends RecyclerView.ViewHolder {
        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }

}
