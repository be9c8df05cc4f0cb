/*
 * Builds the default emoji tab: a grid of every built-in emoji from AndroidEmoji, plus a row of
 * recently used ones. Taps in either area turn the emoji's code point into a string and pass it to
 * OnEmojiClickListener. initView must run before initUsedEmoji, which records the row's cell width
 * and fills the row from EmojiInfoManager. After that, getSendEmojis with a non-null emoji puts
 * that emoji at the front of the row. It removes an existing copy first, and drops the last view
 * when eight remain.
 */
package com.rentedex.lib_emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.lib_db.manager.EmojiInfoManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultEmojiTab {

    private LinearLayout usedEmojiLl;
    private LinearLayout usedEmojiRoomLl;
    /**
     * Width in pixels of each recent-row cell, set by initUsedEmoji. Views already added keep the
     * width they were created with.
     */
    private int usedEmojiWidth = 0;
    private LayoutInflater mLayoutInflater;
    public OnEmojiClickListener onEmojiClickListener;

    public DefaultEmojiTab(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    public View initView(Context context) {

        mLayoutInflater = LayoutInflater.from(context);
        View rootView = mLayoutInflater.inflate(R.layout.rc_default_emoji_tab, null);
        usedEmojiLl = rootView.findViewById(R.id.ll_used_emoji);
        usedEmojiRoomLl = rootView.findViewById(R.id.ll_used_emoji_room);
        EmojiAdapter mDefaultEmojiAdapter = new EmojiAdapter();
        ((GridView) rootView.findViewById(R.id.emoji_grid)).setAdapter(mDefaultEmojiAdapter);

        return rootView;
    }

    /**
     * Loads through Resources.getDrawable, which throws Resources.NotFoundException for an unknown
     * id.
     */
    public static Drawable getEmojiDrawable(final Context context, final int resId) {
        return context.getResources().getDrawable(resId);
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AndroidEmoji.getEmojiSize();
        }

        @Override
        public Object getItem(int position) {
            return AndroidEmoji.getEmojiList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The click listener is attached only when a new item view is inflated. It reads the
            // position from the image's tag, which is reset on every bind, so a recycled view
            // reports the emoji it now shows.
            if (convertView == null) {
                final ViewHolder viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.rc_ext_emoji_item, null);
                viewHolder.emojiIV = (ImageView) convertView.findViewById(R.id.rc_ext_emoji_item);
                viewHolder.emojiIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onEmojiClickListener != null) {
                            // Character.toChars gives one char for a code point in the Basic
                            // Multilingual Plane and a surrogate pair above it; 0x1F600, for
                            // example, becomes two chars. The loop joins them into the UTF-16
                            // string sent to the listener.
                            char[] chars = Character.toChars(((AndroidEmoji.EmojiInfo) AndroidEmoji.getEmojiList().get((Integer) view.getTag())).code);
                            String emoji = Character.toString(chars[0]);
                            for (int i = 1; i < chars.length; i++) {
                                emoji = emoji + Character.toString(chars[i]);
                            }
                            onEmojiClickListener.onEmojiClick(emoji);
                        }
                    }
                });
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.emojiIV.setTag(position);
            holder.emojiIV.setImageDrawable(getEmojiDrawable(parent.getContext(), ((AndroidEmoji.EmojiInfo) AndroidEmoji.getEmojiList().get(position)).resId));
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView emojiIV;
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emojiCode);
    }

    /**
     * Must follow initView, since the row views come from it. The width applies to row views
     * created from now on.
     */
    public void initUsedEmoji(Context context,int completionImageWidth) {

        this.usedEmojiWidth = completionImageWidth;

        getSendEmojis(context,null);
    }

    /**
     * 空为组装展示最近使用的，有值表示添加
     */
    public void getSendEmojis(Context ctx,AndroidEmoji.EmojiInfo emojiCode) {
        // A non-null emoji changes the visible row in place without reading EmojiInfoManager.
        if (null != emojiCode) {
            usedEmojiRoomLl.setVisibility(View.VISIBLE);

            if(usedEmojiLl.getChildCount()>0){
                for (int i = 0; i < usedEmojiLl.getChildCount(); i++) {

                    // Tags hold the resource id as a string, set in addEmojiView, so this finds a
                    // view already showing the same emoji and removes it so it can move to the
                    // front. For example, tapping the third of eight removes it, leaving seven,
                    // and it is then reinserted first.
                    if(usedEmojiLl.getChildAt(i).getTag()!=null
                            && usedEmojiLl.getChildAt(i).getTag().equals(emojiCode.resId+"")){

                        usedEmojiLl.removeViewAt(i);
                        break;
                    }
                }

                // Eight views left means the emoji was not already in a full row. The last one is
                // dropped, so the row is back at eight after the insert.
                if (usedEmojiLl.getChildCount() == 8) {
                    usedEmojiLl.removeViewAt(usedEmojiLl.getChildCount() - 1);
                }

                addEmojiView(ctx,  emojiCode.resId,emojiCode.code, usedEmojiLl, true);

            }else{
                // An empty row just gets the emoji appended, which amounts to placing it first.
                addEmojiView(ctx,  emojiCode.resId,emojiCode.code, usedEmojiLl, false);
            }

            return;
        }

        // Null argument: the whole row is rebuilt from the stored list.
        List<EmojiInfoManager.EmojiInfo> findUsedEmojis = new EmojiInfoManager().getEmojis();

        if (null == findUsedEmojis || findUsedEmojis.isEmpty()) {
            usedEmojiRoomLl.setVisibility(View.GONE);
            if(usedEmojiLl.getChildCount() > 0){
                usedEmojiLl.removeAllViews();
            }
        } else {
            usedEmojiRoomLl.setVisibility(View.VISIBLE);
            //容错，使用之前要清空集合避免重复添加表情
            usedEmojiLl.removeAllViews();

            // Duplicates are skipped with List.contains, which compares by EmojiInfo.equals; the
            // first occurrence keeps its place in the order.
            List<EmojiInfoManager.EmojiInfo> infos = new ArrayList<>();
            for (EmojiInfoManager.EmojiInfo emoji : findUsedEmojis) {
                if(!infos.contains(emoji)){
                    infos.add(emoji);
                }
            }
            if(infos.isEmpty()){
                return;
            }
            for (int i = 0; i < infos.size(); i++) {
                addEmojiView(ctx,  infos.get(i).getResId(),infos.get(i).getCode(), usedEmojiLl, false);
            }
        }
    }

    /**
     * emoji is a drawable resource id and code is a code point. The view's tag stores the id as a
     * string for the duplicate lookup in getSendEmojis. A null drawable adds nothing, and isFirst
     * inserts at index 0 instead of appending.
     */
    private void addEmojiView(Context ctx, int emoji,int code, LinearLayout root, boolean isFirst) {
        Drawable emojiDrawable = getEmojiDrawable(ctx, emoji);
        if (emojiDrawable != null) {
            ImageView emojiImageView = new ImageView(ctx);
            emojiImageView.setScaleType(ImageView.ScaleType.CENTER);
            emojiImageView.setTag(emoji+"");
            // Each cell is usedEmojiWidth wide and 28dp high, so its width stays 0 if
            // initUsedEmoji was given 0.
            emojiImageView.setLayoutParams(new LinearLayout.LayoutParams(usedEmojiWidth, AndroidKt.dp( 28)));
            emojiImageView.setImageDrawable(emojiDrawable);
            emojiImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same code-point-to-string conversion as in the grid, so the row and the
                    // grid send the same text for the same emoji.
                    char[] chars = Character.toChars(code);
                    String emoji = Character.toString(chars[0]);
                    for (int i = 1; i < chars.length; i++) {
                        emoji = emoji + Character.toString(chars[i]);
                    }

                    if (onEmojiClickListener != null) {
                        onEmojiClickListener.onEmojiClick(emoji);
                    }
                }
            });
            if (isFirst) {
                root.addView(emojiImageView, 0);
            } else {
                root.addView(emojiImageView);
            }
        }
    }

}
