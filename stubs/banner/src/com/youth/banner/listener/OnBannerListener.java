// Stand-in for the com.youth.banner 1.4 library (not served here): a click on the slide at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
