// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.LinkTextViewMovementMethod): opens a link tapped in a
// message. The app may intercept links first; other links open in the app's web view (the kit's webview action,
// with the link as "url"), or in any app that views it when none answers that action.
package io.rong.imkit.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextViewMovementMethod extends LinkMovementMethod {
    public interface LinkClickListener {
        /** True when the app handled the link. */
        boolean onLinkClick(String url);
    }

    private static LinkClickListener interceptor;

    public static void intercept(LinkClickListener listener) {
        interceptor = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event);
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) return false;
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0) return false;
        open(widget.getContext(), links[0].getURL());
        return true;
    }

    static void open(Context context, String url) {
        LinkClickListener l = interceptor;
        if (l != null && l.onLinkClick(url)) return;
        Intent web = new Intent("io.rong.imkit.intent.action.webview").setPackage(context.getPackageName()).putExtra("url", url);
        if (!(context instanceof android.app.Activity)) web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(web);
        } catch (ActivityNotFoundException e) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(view);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
