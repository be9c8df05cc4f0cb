// Stand-in for the com.youth.banner 1.4 library (not served here): a slide show that shows one image at a
// time through the app's ImageLoader, moves on after the delay while auto-play is on, and reports clicks.
// Indicator style and gravity are kept only.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide at a time in a single ImageView that the loader makes on the first start(); the
 * next runnable advances the shared index while auto-play is on and more than one image is set.
 */
public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private ImageView imageView;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000, current, bannerStyle, indicatorGravity;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.isEmpty()) return;
            current = (current + 1) % images.size();
            show();
            if (autoPlay && images.size() > 1) postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) { super(context, attrs); }

    public Banner setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }
    public Banner setBannerStyle(int style) { bannerStyle = style; return this; }
    public Banner setIndicatorGravity(int gravity) { indicatorGravity = gravity; return this; }
    /**
     * The argument is ignored here, whereas the library's Banner turns swiping of its pager on or
     * off with it.
     */
    public Banner setViewPagerIsScroll(boolean scroll) { return this; }
    public Banner isAutoPlay(boolean value) { autoPlay = value; return this; }
    public Banner setDelayTime(int value) { delayTime = value; return this; }
    public Banner setOnBannerListener(OnBannerListener value) { listener = value; return this; }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) images.addAll(list);
        return this;
    }

    public Banner start() {
        removeCallbacks(next);
        current = 0;
        if (imageView == null && imageLoader != null) {
            imageView = imageLoader.createImageView(getContext());
            imageView.setOnClickListener(v -> {
                if (listener != null && !images.isEmpty()) listener.OnBannerClick(current);
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show();
        if (autoPlay && images.size() > 1) postDelayed(next, delayTime);
        return this;
    }

    private void show() {
        if (imageView != null && !images.isEmpty()) imageLoader.displayImage(getContext(), images.get(current), imageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
