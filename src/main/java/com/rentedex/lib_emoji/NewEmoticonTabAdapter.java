/*
 * Builds and runs an emoji keyboard panel. The panel holds a ViewPager with a default emoji page
 * and, when a stored flag allows it, a custom emoji page, plus tab buttons, a delete button and a
 * custom settings button. bindView inflates the panel once and attaches it. initView wires the
 * buttons and the pager, and getAllTabs creates the tabs, whose clicks are forwarded to the
 * OnEmojiClickListener given at construction. Tab buttons call showOrHidIv, which moves the pager,
 * and page swipes update index and call showOrHidIv, so buttons and pages stay in step. Width
 * changes seen on layout are passed into both tabs to size their cells.
 */
package com.rentedex.lib_emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.imageselector.CustomEmojiSetting;
import com.rentedex.imageselector.CustomRequest;
import com.rentedex.lib_db.manager.CustomEmojiManager;
import com.rentedex.lib_db.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class NewEmoticonTabAdapter {
    private View mContainer;
    private ViewPager mViewPager;
    private ImageView ivCustomSetting;
    private DefaultEmojiTab defaultEmojiTab;
    private CustomEmojiTab customEmojiTab;

    private ImageButton ivDeleted;
    private ImageButton ivDefault;
    private ImageButton ivCustom;

    /**
     * Current page, written only by the page-change listener; getSendEmojis forwards only while it
     * is 0, the default tab.
     */
    private int index = 0;

    /**
     * tab adapter
     */
    private TabPagerAdapter mAdapter;
    /**
     * Each use is null-checked, so leaving this null simply drops the tabs' clicks.
     */
    public OnEmojiClickListener onEmojiClickListener;

    public NewEmoticonTabAdapter(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }

    /**
     * The container is inflated only on the first call and reused after that. It is added to root
     * only while it has no parent, and root is then given full width and a 280dp height. A
     * layout-change listener is registered on every call.
     */
    public void bindView(ViewGroup root) {
        if (mContainer == null) {
            mContainer = initView(root.getContext());
        }
        if (mContainer.getParent() == null) {
            root.setLayoutParams(new LinearLayout.LayoutParams(-1,AndroidKt.dpToPx(280)));
            root.addView(mContainer);
        }
        getContentWidth();
    }

    public void getSendEmojis(Context context, AndroidEmoji.EmojiInfo emojis) {
        if (mAdapter != null && index == 0) {
            if (defaultEmojiTab != null) {
                defaultEmojiTab.getSendEmojis(context, emojis);
            }
        }
    }

    /**
     * Only works after bindView, since ivDeleted is assigned in initView.
     */
    public void isEmoji(SpannableStringBuilder builder) {
        if (AndroidEmoji.isSendEmoji(builder)) {
            ivDeleted.setSelected(true);
            ivDeleted.setEnabled(true);
        } else {
            ivDeleted.setSelected(false);
            ivDeleted.setEnabled(false);
        }
    }

    /**
     * Has no effect when the custom tab was never created because the custom emoji flag was off.
     */
    public void addCustomEmoji(CustomEmojiManager.CustomEmojiInfo info) {
        if (customEmojiTab != null) {
            customEmojiTab.updateAdapter(info);
        }
    }

    /**
     * init the views and variables
     *
     * @param context the context
     * @return the view
     */
    private View initView(final Context context) {
        View emoticonTabContainer = LayoutInflater.from(context).inflate(R.layout.rc_ext_new_emoticon_tab_container, null);
        mViewPager = emoticonTabContainer.findViewById(R.id.rc_view_pager);
        ivDeleted = emoticonTabContainer.findViewById(R.id.iv_deleted);
        ivDefault = emoticonTabContainer.findViewById(R.id.iv_default_emoji);
        ivCustom = emoticonTabContainer.findViewById(R.id.iv_custom_emoji);
        ivCustomSetting = emoticonTabContainer.findViewById(R.id.iv_custom_emoji_setting);
        ivDefault.setSelected(true);

        emoticonTabContainer.findViewById(R.id.iv_deleted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEmojiClickListener != null) {
                    onEmojiClickListener.onDeleteClick();
                }
            }
        });

        ivCustomSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CustomEmojiSetting invokes this callback, the custom tab reloads through
                // updateEmoji; returning null satisfies the Kotlin Unit return type.
                CustomEmojiSetting.Companion.with(view).start(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (customEmojiTab != null) {
                            customEmojiTab.updateEmoji();
                        }
                        return null;
                    }
                });
            }
        });

        ivDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHidIv(0);
            }
        });

        AndroidKt.throttleFirstClick(ivCustom, new Function1<ImageButton, Unit>() {
            @Override
            public Unit invoke(ImageButton imageButton) {
                // Selects page 1, then asks for a fresh custom emoji list.
                showOrHidIv(1);
                refreshCustomEmoji();
                return null;
            }
        });

        // getAllTabs must run after ivCustom is looked up above, because it hides that button when
        // the custom tab is off.
        mAdapter = new TabPagerAdapter(getAllTabs(context));

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                showOrHidIv(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return emoticonTabContainer;
    }

    /**
     * The parameter shadows the index field. Page 0 shows the delete button and hides the settings
     * button; any other value does the reverse. It then moves the pager to that page.
     */
    private void showOrHidIv(int index) {
        if (index == 0) {
            ivDefault.setSelected(true);
            ivCustom.setSelected(false);
            ivDeleted.setVisibility(View.VISIBLE);
            ivCustomSetting.setVisibility(View.GONE);
        } else {
            ivDefault.setSelected(false);
            ivCustom.setSelected(true);
            ivDeleted.setVisibility(View.GONE);
            ivCustomSetting.setVisibility(View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Pages are the views built once by getAllTabs and reused. instantiateItem adds a view only if
     * it is not already attached, and destroyItem just detaches it.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private List<View> views;

        public TabPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * The default page always comes first. The custom page is appended only when the stored
     * boolean "isShowCustomEmoji" is true, so the list holds one or two views. Otherwise
     * customEmojiTab stays null and the custom tab button is hidden.
     */
    private List<View> getAllTabs(Context context){
        List<View> datas = new ArrayList<>();

        // Add default tab
        View defaultView = (defaultEmojiTab = new DefaultEmojiTab(new DefaultEmojiTab.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                if (onEmojiClickListener != null) {
                    onEmojiClickListener.onEmojiClick(emoji);
                }
            }
        })).initView(context);
        datas.add(defaultView);

        //Add  customTab
        if (DataManager.getBoolean("isShowCustomEmoji")) {
            View customView = (customEmojiTab = new CustomEmojiTab(new CustomEmojiTab.OnCustomEmojiListener() {
                @Override
                public void sendCustomEmoji(CustomEmojiManager.CustomEmojiInfo info) {
                    if (onEmojiClickListener != null) {
                        onEmojiClickListener.sendCustomEmoji(info);
                    }
                }
            })).initView(context);
            datas.add(customView);
        } else {
            ivCustom.setVisibility(View.GONE);
        }
        return datas;
    }

    /**
     * Does nothing without a custom tab. Otherwise it asks CustomRequest for the custom emoji list
     * and passes the result to the tab's refreshAdapter.
     */
    private void refreshCustomEmoji() {
        if (customEmojiTab != null) {
            CustomRequest.INSTANCE.getEmojiToHttp(new Function1<List<CustomEmojiManager.CustomEmojiInfo>, Unit>() {
                @Override
                public Unit invoke(List<CustomEmojiManager.CustomEmojiInfo> infos) {
                    customEmojiTab.refreshAdapter(infos);
                    return null;
                }
            });
        }
    }

    private void getContentWidth() {
        mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int oldWidth = oldRight - oldLeft;

                // Only width changes trigger this. The default tab gets a cell size of one eighth
                // of the width after subtracting 20dp. For example, at 1080px wide with 20dp =
                // 60px, that is (1080 - 60) / 8 = 127 after integer division. The custom tab gets
                // the full width.
                if (width != oldWidth) {
                    if (defaultEmojiTab != null) {
                        defaultEmojiTab.initUsedEmoji(mContainer.getContext(), (width - AndroidKt.dpToPx(20)) / 8);
                    }
                    if (customEmojiTab != null) {
                        customEmojiTab.setWidth(width);
                    }
                }

            }
        });
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emojiStr);
        void sendCustomEmoji(CustomEmojiManager.CustomEmojiInfo emojiInfo);
        void onDeleteClick();
    }
}
