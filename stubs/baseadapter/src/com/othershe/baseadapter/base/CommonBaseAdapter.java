// Stand-in for com.othershe.baseadapter.base.CommonBaseAdapter of the BaseAdapter library (JitPack, not
// served): one item layout for every row, item clicks, and a load-more call when the last row is shown.
package com.othershe.baseadapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.othershe.baseadapter.ViewHolder;

import java.util.List;

/**
 * Inflates the subclass's single layout for each row, binds it through convert, and sends clicks
 * at the holder's current adapter position. While load-more is open, binding the last data row
 * posts onLoadMore(false), and the item count is just the data size.
 */
public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(ViewHolder holder, T data, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(boolean isReload);
    }

    protected final Context mContext;
    protected final List<T> mDatas;
    private final boolean mOpenLoadMore;
    private OnItemClickListener<T> mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        mDatas = datas;
        mOpenLoadMore = isOpenLoadMore;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T data = mDatas.get(position);
        convert(holder, data, position);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (mItemClickListener != null && at != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(holder, mDatas.get(at), at);
            }
        });
        // The next page is asked for once the last row is bound, after the current layout pass.
        if (mOpenLoadMore && mLoadMoreListener != null && position == mDatas.size() - 1) {
            holder.itemView.post(() -> mLoadMoreListener.onLoadMore(false));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
