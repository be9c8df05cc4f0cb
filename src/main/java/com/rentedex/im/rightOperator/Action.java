/*
 * Contract for one operation on a single message, supplying its title, an icon of an
 * implementation-chosen type, and a click handler.
 */
package com.rentedex.im.rightOperator;

import android.view.View;

import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.Msg;

public interface Action {
    /**
     * 名称
     */
    String getTitle(View view);

    /**
     * 图标 不同的Action可能使用 不同类型的 图标
     */
    Object getIcon(View view);

    /**
     * 点击事件
     */
    void onClick(View view, Msg<? extends Content> base);
}
