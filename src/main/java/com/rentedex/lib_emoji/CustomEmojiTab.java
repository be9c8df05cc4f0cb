/*
 * Builds the custom emoji tab: a five-column grid of the user's uploaded emoji, or an add panel
 * when there are none. Tapping an item passes it to OnCustomEmojiListener. Long-pressing opens one
 * shared CustomEmojiPop, whose pin and delete actions call CustomRequest and update the adapter
 * once the main-dispatcher result arrives. New images come from an image picker, are uploaded, and
 * the returned entries are appended. initView must run first, since it creates the adapter and
 * views the other methods use; updateEmoji and setWidth check for this, but refreshAdapter and the
 * updateAdapter overloads do not.
 */
package com.rentedex.lib_emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.imageselector.CustomRequest;
import com.rentedex.imageselector.ImageSelector;
import com.rentedex.lib_db.manager.CustomEmojiManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Dispatchers;

public class CustomEmojiTab {
    private CustomEmojiAdapter mAdapter;
    private RecyclerView gridView;
    private LinearLayout llAddCustomEmoji;
    private static final int LINE_COUNT = 5;
    private CustomEmojiPop pop;
    /**
     * Cell width in pixels, set by setWidth. It stays 0 until then, and it is the item width
     * handed to the popup for positioning.
     */
    private int customEmojiWidth = 0;
    public interface OnCustomEmojiListener{
        void sendCustomEmoji(CustomEmojiManager.CustomEmojiInfo imageEmoji);
    }

    private CustomEmojiManager customEmojiManager;

    public OnCustomEmojiListener onCustomEmojiListener;

    public CustomEmojiTab(OnCustomEmojiListener onCustomEmojiListener) {
        this.onCustomEmojiListener = onCustomEmojiListener;
    }

    public void setWidth(int width){
        // Subtracts 50dp from the total width and splits the rest over five columns. At density 3,
        // a width of 1080 gives (1080 - 150) / 5 = 186.
        customEmojiWidth = (width - AndroidKt.dpToPx(50.0F)) /LINE_COUNT;
        if (null != mAdapter) {
            mAdapter.setWidth(customEmojiWidth);
        }
        // An open popup was positioned for the old cell width, so it is closed rather than left
        // out of place.
        if(null !=pop && pop.isShowing()){
            pop.dismiss();
        }
    }

    /**
     * Reloads the full list from CustomEmojiManager and replaces the adapter contents. A null list
     * leaves the tab as it is, and nothing happens before initView. The manager is created on
     * first use and kept.
     */
    public void updateEmoji() {
        if (null != mAdapter) {

            if(customEmojiManager ==null){
                this.customEmojiManager = new CustomEmojiManager();
            }

            List<CustomEmojiManager.CustomEmojiInfo> customEmojis = customEmojiManager.getCustomEmojis();

            if(customEmojis!=null){

                updateAdapter(customEmojis,true);

                // This check comes after updateAdapter, which shows the grid, so an empty list
                // switches back to the add panel.
                if(customEmojis.size() ==0){
                    llAddCustomEmoji.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }else{
                    llAddCustomEmoji.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    public View initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.rc_custom_emoji_tab, null);
        gridView = rootView.findViewById(R.id.custom_emoji_grid);
        llAddCustomEmoji = rootView.findViewById(R.id.ll_add_custom_emoji);

        llAddCustomEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseImages(context);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, LINE_COUNT);
        gridView.setLayoutManager(gridLayoutManager);
        mAdapter = new CustomEmojiAdapter();
        gridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CustomEmojiAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                chooseImages(context);
            }

            @Override
            public void onClick(int position, View view, CustomEmojiManager.CustomEmojiInfo path) {
                if(onCustomEmojiListener!=null){
                    onCustomEmojiListener.sendCustomEmoji(path);
                }
            }

            @Override
            public void onLongClick(int position, View view, CustomEmojiManager.CustomEmojiInfo path) {
                int[] location = new int[2];
                // 获取控件在窗口中的位置，返回的数组分别为控件左顶点的 x、y 的值
                view.getLocationInWindow(location);
                // The popup and its listener are created on the first long press and reused after
                // that; its callbacks keep the context from that first call.
                if (null == pop) {
                    pop = new CustomEmojiPop(context,new CustomEmojiPop.OnCustomPopListener(){

                        @Override
                        public void onTop(CustomEmojiManager.CustomEmojiInfo path) {

                            // Taken before the request, so the pin time reflects the tap rather
                            // than the moment the reply arrives.
                            long updateTime = System.currentTimeMillis();

                            ArrayList<CustomEmojiManager.CustomEmojiInfo> infos = new ArrayList<>();
                            infos.add(path);

                            // The adapter moves the emoji only inside this callback, on the main
                            // dispatcher; the result string is not read.
                            CustomRequest.INSTANCE.topEmojiToHttp(infos).observe(Dispatchers.getMain(), new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    mAdapter.top(path,updateTime);
                                    return null;
                                }
                            });


                        }

                        @Override
                        public void onDeleted(CustomEmojiManager.CustomEmojiInfo path) {
                            ArrayList<String> infos = new ArrayList<>();
                            // The delete request carries the emoji's path, not its local file
                            // path.
                            infos.add(path.getPath());

                            CustomRequest.INSTANCE.deletedEmojiToHttp(infos).observe(Dispatchers.getMain(), new Function1<String,Unit>() {
                                @Override
                                public Unit invoke(String s) {

                                    mAdapter.deleted(path);

                                    if(mAdapter.getDates().size() ==1){
                                        // 默认有一个 添加 按钮 等于1 表示没有数据了
                                        llAddCustomEmoji.setVisibility(View.VISIBLE);
                                        gridView.setVisibility(View.GONE);
                                    }
                                    return null;
                                }
                            });
                        }
                    });
                }
                // showImage has to come before showAtLocation so the popup's actions refer to the
                // emoji just pressed.
                pop.showImage(path);
                pop.showAtLocation(view, location,customEmojiWidth, position);
            }
        });

        return rootView;
    }

    /**
     * Null or empty lists are ignored, so this can replace the grid contents but cannot clear them
     * or bring back the add panel.
     */
    public void refreshAdapter(List<CustomEmojiManager.CustomEmojiInfo> list){

        if(list !=null && list.size()>0){
            updateAdapter(list,true);
        }
    }

    /**
     * Opens the picker anchored to the add panel. When at least one image is picked and the
     * adapter exists, the images are uploaded and the returned entries are appended without
     * clearing.
     */
    private void chooseImages(Context context) {
        // 选择图片
        ImageSelector.Companion.with(llAddCustomEmoji)
                .sendText(context.getString(R.string.custom_emoji_sure))
                .type(257)
                .setOrigin(false)
                .start(new Function2<ArrayList<String>, Boolean, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<String> strings, Boolean aBoolean) {

                        if(mAdapter!=null &&strings.size() >0){

                            CustomRequest.INSTANCE.uploadEmojis(context, strings, new Function1<List<CustomEmojiManager.CustomEmojiInfo>, Unit>() {
                                @Override
                                public Unit invoke(List<CustomEmojiManager.CustomEmojiInfo> customEmojMaps) {
                                    updateAdapter(customEmojMaps,false);
                                    return null;
                                }
                            });
                        }
                        return null;
                    }
                });
    }
    /**
     * clear true replaces the adapter contents and false appends. In both cases the grid is shown
     * and the add panel hidden, so a caller that needs the empty panel must set it afterwards, as
     * updateEmoji does.
     */
    private void updateAdapter(List<CustomEmojiManager.CustomEmojiInfo> customEmojis,boolean clear) {
        mAdapter.addImages(customEmojis,clear);

        llAddCustomEmoji.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a single emoji and shows the grid, even if the add panel was showing before.
     */
    public void updateAdapter(CustomEmojiManager.CustomEmojiInfo customEmoji) {
        mAdapter.addImage(customEmoji);

        llAddCustomEmoji.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }
}
