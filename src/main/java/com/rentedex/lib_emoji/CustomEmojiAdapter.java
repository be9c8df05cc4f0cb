/*
 * Shows a grid of custom emoji images behind a fixed "add" cell at the front. One list holds all
 * entries, and getItemViewType maps a type-0 entry (the placeholder built in the constructor) to
 * the add layout and every other entry to the image layout. When an image is bound, the adapter
 * loads the local file if it is present. Otherwise it downloads the image, stores the local path
 * in memory, saves it through CustomEmojiManager and then shows it. The add, refresh and move
 * methods all insert at index 1, so the placeholder stays at position 0, and every cell is sized
 * to a square of width pixels.
 */
package com.rentedex.lib_emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.imageselector.EmojiGlide;
import com.rentedex.lib_db.entity.LoginUserKt;
import com.rentedex.lib_db.manager.CustomEmojiManager;
import com.rentedex.lib_db.manager.ServerManagerKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;

public class CustomEmojiAdapter extends RecyclerView.Adapter<CustomEmojiAdapter.ViewHolder> {
    /**
     * Backing list for every position, with the placeholder at index 0. getDates returns this same
     * list, so changes made through it skip the adapter's notify calls.
     */
    private List<CustomEmojiManager.CustomEmojiInfo> mDates = new ArrayList<>();
    public CustomEmojiAdapter.OnItemClickListener onItemClickListener;
    /**
     * Side length in pixels used for both the width and the height of each cell's image; it starts
     * at 64 dp converted to pixels.
     */
    private int width = AndroidKt.dpToPx(64f);

    public void setOnItemClickListener(CustomEmojiAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CustomEmojiAdapter() {
        // Position 0 always holds the placeholder for the "add" item
        mDates.add(new CustomEmojiManager.CustomEmojiInfo(0, "", 0, ""));
    }

    /**
     * Rebinds the whole list so every cell picks up the new size.
     */
    public void setWidth(int width) {
        this.width = width;
        notifyDataSetChanged();
    }

    /**
     * With refresh false, adding [C] to [add, A, B] gives [add, C, A, B], since new items go in
     * before the old ones. With refresh true, the list is first reset to a new placeholder alone.
     */
    public void addImages(List<CustomEmojiManager.CustomEmojiInfo> list, boolean refresh) {

        if (refresh) {
            mDates.clear();
            mDates.add(new CustomEmojiManager.CustomEmojiInfo(0, "", 0, ""));
        }
        mDates.addAll(1, list);
        notifyDataSetChanged();
    }

    public void addImage(CustomEmojiManager.CustomEmojiInfo customEmojiInfo) {
        mDates.add(1, customEmojiInfo);
        notifyDataSetChanged();
    }

    /**
     * Finds the entry by equals and does nothing if it is not there. The range change makes the
     * rows after it rebind with their shifted positions.
     */
    public void deleted(CustomEmojiManager.CustomEmojiInfo customEmojiInfo) {

        int index = mDates.indexOf(customEmojiInfo);
        if (index != -1) {
            mDates.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, mDates.size() - index);
        }
    }

    /**
     * Moves an existing entry to just after the add cell and stamps it with the given time. If the
     * entry is not found, nothing changes and the time is not set.
     */
    public void top(CustomEmojiManager.CustomEmojiInfo customEmojiInfo, long time) {

        int index = mDates.indexOf(customEmojiInfo);
        if (index != -1) {
            mDates.remove(index);
            customEmojiInfo.setTime(time);

            mDates.add(1, customEmojiInfo);
            notifyDataSetChanged();
        }
    }

    public List<CustomEmojiManager.CustomEmojiInfo> getDates() {
        return mDates;
    }

    @NonNull
    @Override
    public CustomEmojiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_ext_add_custom_emoji_item, viewGroup, false);
            return new AddEmojiViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_ext_custom_emoji_item, viewGroup, false);
            return new ImageEmojiViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomEmojiAdapter.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {

            // The stored file is used only when the path is absolute (starts with "/") and the
            // file exists. Any other path, including an empty one, goes to the download branch.
            if (mDates.get(position).getLocalPath().startsWith("/") && (new File(mDates.get(position).getLocalPath())).exists()) {

                ((ImageEmojiViewHolder) holder).packed.setVisibility(View.GONE);
                AndroidKt.glide(((ImageEmojiViewHolder) holder).imageView, mDates.get(position).getLocalPath(), AndroidKt.getDrawableSafety(AndroidKt.getAppCtx(), R.drawable.ic_image_def), null, null);

            } else {
                // nanoTime gives each download its own file name. Observing on the main dispatcher
                // lets the callback touch the views.
                EmojiGlide.INSTANCE.downloadA9File(mDates.get(position).getPath(), System.nanoTime() + ".rentedex", true, null, ServerManagerKt.getCurrentServer().getServiceUrl(), LoginUserKt.getCurrentUser(), null).observe(Dispatchers.getMain(), new Function1<File, Unit>() {
                    @Override
                    public Unit invoke(File file) {
                        ((ImageEmojiViewHolder) holder).packed.setVisibility(View.GONE);
                        // Uses the position from this bind. Storing the local path in memory means
                        // later binds of this entry load the file and skip the download.
                        mDates.get(position).setLocalPath(file.getAbsolutePath());
                        // Saves a new record with the current time, type 1 and the downloaded
                        // file's path.
                        new CustomEmojiManager().saveCustomEmojis(new CustomEmojiManager.CustomEmojiInfo(System.currentTimeMillis(), mDates.get(position).getPath(), 1, file.getAbsolutePath()));
                        AndroidKt.glide(((ImageEmojiViewHolder) holder).imageView, file.getAbsolutePath(), AndroidKt.getDrawableSafety(AndroidKt.getAppCtx(), R.drawable.ic_image_def), null, null);
                        return null;
                    }
                });
            }

            // The cast requires the image view in rc_ext_custom_emoji_item to sit inside a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageEmojiViewHolder) holder).imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ((ImageEmojiViewHolder) holder).imageView.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = ((AddEmojiViewHolder) holder).imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ((AddEmojiViewHolder) holder).imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 marks the placeholder. Any other value, such as the 1 saved after a download,
        // gets the image layout.
        if (mDates.get(position).getType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Common base type, so onCreateViewHolder and onBindViewHolder can handle both kinds of cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Item callbacks. The click and long-click methods receive the current adapter position, the
     * view and the entry; onAddClick takes no arguments.
     */
    public interface OnItemClickListener {
        void onLongClick(int position, View view, CustomEmojiManager.CustomEmojiInfo customEmojiInfo);


        void onClick(int position, View view, CustomEmojiManager.CustomEmojiInfo customEmojiInfo);

        void onAddClick();
    }

    private class ImageEmojiViewHolder extends ViewHolder {

        ImageView imageView;
        ProgressBar packed;

        public ImageEmojiViewHolder(@NonNull View itemView) {

            super(itemView);
            imageView = itemView.findViewById(R.id.rc_ext_custom_emoji_item);
            packed = itemView.findViewById(R.id.packed);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (onItemClickListener != null) {
                        // The position is read at click time, so it matches the list as it is now.
                        // Returning true consumes the long press.
                        onItemClickListener.onLongClick(getAdapterPosition(), v, mDates.get(getAdapterPosition()));
                    }
                    return true;
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(getAdapterPosition(), v, mDates.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private class AddEmojiViewHolder extends ViewHolder {

        ImageView imageView;

        public AddEmojiViewHolder(@NonNull View itemView) {

            super(itemView);
            imageView = itemView.findViewById(R.id.rc_ext_add_custom_emoji_item);

            // For the add cell, the whole item view takes the click, while image cells listen only
            // on their image view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onAddClick();
                    }
                }
            });
        }
    }
}
