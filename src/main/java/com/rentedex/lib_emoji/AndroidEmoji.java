package com.rentedex.lib_emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.rentedex.lib_db.manager.EmojiInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The default emoji set: each emoji is a Unicode code point shown through a drawable. Text is
 * matched against the set to show emojis as images, and the emojis of sent text are remembered as
 * recently used.
 */
public class AndroidEmoji {

    public static class EmojiInfo {
        public final int code;
        public final int resId;

        public EmojiInfo(int code, int resId) {
            this.code = code;
            this.resId = resId;
        }
    }

    private static final int[][] EMOJIS = {
            {0x1F600, R.drawable.u1f600}, {0x1F602, R.drawable.u1f602}, {0x1F60A, R.drawable.u1f60a},
            {0x1F60D, R.drawable.u1f60d}, {0x1F618, R.drawable.u1f618}, {0x1F61C, R.drawable.u1f61c},
            {0x1F62D, R.drawable.u1f62d}, {0x1F621, R.drawable.u1f621}, {0x1F631, R.drawable.u1f631},
            {0x1F44D, R.drawable.u1f44d}, {0x1F44F, R.drawable.u1f44f}, {0x1F64F, R.drawable.u1f64f},
            {0x1F389, R.drawable.u1f389}, {0x2764, R.drawable.u2764}, {0x1F525, R.drawable.u1f525},
            {0x1F4AA, R.drawable.u1f4aa},
    };

    private static final List<EmojiInfo> emojiList = new ArrayList<>();
    private static Context appContext;

    static {
        for (int[] emoji : EMOJIS) {
            emojiList.add(new EmojiInfo(emoji[0], emoji[1]));
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getEmojiSize() {
        return emojiList.size();
    }

    public static List<EmojiInfo> getEmojiList() {
        return Collections.unmodifiableList(emojiList);
    }

    private static EmojiInfo find(int code) {
        for (EmojiInfo info : emojiList) {
            if (info.code == code) return info;
        }
        return null;
    }

    /** True when the text has something to send or delete. */
    public static boolean isSendEmoji(SpannableStringBuilder builder) {
        return builder != null && builder.length() > 0;
    }

    /**
     * Each distinct emoji of the text, in order of first appearance, is saved as recently used and
     * handed to the callback.
     */
    public static void getSendEmoji(SpannableStringBuilder builder, Function1<EmojiInfo, Unit> callback) {
        List<EmojiInfo> found = new ArrayList<>();
        String text = builder.toString();
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            EmojiInfo info = find(text.codePointAt(i));
            if (info != null && !found.contains(info)) found.add(info);
        }
        for (EmojiInfo info : found) {
            new EmojiInfoManager().saveEmojis(info.code, info.resId, 0);
            if (callback != null) callback.invoke(info);
        }
    }

    /** The text with each known emoji shown as its image, sized to the line. */
    public static SpannableStringBuilder getMatchingEmoji(Context context, SpannableStringBuilder builder) {
        String text = builder.toString();
        for (int i = 0; i < text.length(); ) {
            int code = text.codePointAt(i);
            int length = Character.charCount(code);
            EmojiInfo info = find(code);
            if (info != null && context != null) {
                Drawable drawable = context.getResources().getDrawable(info.resId, null);
                int size = (int) (context.getResources().getDisplayMetrics().density * 20);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        return builder;
    }

    /** The text with its emojis as images, through the context given to init. */
    public static CharSequence ensure(String text) {
        if (text == null) return "";
        return getMatchingEmoji(appContext, new SpannableStringBuilder(text));
    }

    /** Shows each known emoji of text as its image, in place. */
    public static void ensure(Spannable text) {
        if (text == null) return;
        SpannableStringBuilder images = getMatchingEmoji(appContext, new SpannableStringBuilder(text.toString()));
        for (ImageSpan span : images.getSpans(0, images.length(), ImageSpan.class)) {
            text.setSpan(span, images.getSpanStart(span), images.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
