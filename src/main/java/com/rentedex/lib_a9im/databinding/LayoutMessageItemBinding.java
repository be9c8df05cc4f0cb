/*
 * Declares typed handles for the nine views of the layout_message_item layout and two bindable
 * variables: a message item and a nullable choose-mode flag. Every inflate and bind overload
 * routes to ViewDataBinding.inflateInternal or bind with that same layout id, then casts the
 * result to this type. The setters are abstract, so a concrete subclass decides how a new value is
 * stored and how it reaches the views.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;

public abstract class LayoutMessageItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox cb;

    @NonNull
    public final android.view.View click;

    @NonNull
    public final android.widget.FrameLayout contentContainer;

    @NonNull
    public final android.widget.RelativeLayout contentRl;

    @NonNull
    public final com.rentedex.lib_a9im.widget.Avatar head;

    @NonNull
    public final android.widget.LinearLayout itemBg;

    @NonNull
    public final android.widget.TextView name;

    @NonNull
    public final android.widget.TextView time;

    @NonNull
    public final android.view.View vEnd;

    /**
     * Backing field for the msg variable. It is protected so the subclass can read it while
     * binding, and getMsg returns it unchanged, including null.
     */
    @Bindable
    protected com.rentedex.im.adapter.MessageAdapter.MsgInfoUI mMsg;

    /**
     * Boxed Boolean, so it can be null as well as true or false; callers of getChooseMode must
     * handle null.
     */
    @Bindable
    protected java.lang.Boolean mChooseMode;

    /**
     * The views arrive already resolved from the inflated hierarchy and are stored once.
     * _localFieldCount tells the base class how many observable slots it must be able to register.
     */
    public LayoutMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox cb
        , android.view.View click
        , android.widget.FrameLayout contentContainer
        , android.widget.RelativeLayout contentRl
        , com.rentedex.lib_a9im.widget.Avatar head
        , android.widget.LinearLayout itemBg
        , android.widget.TextView name
        , android.widget.TextView time
        , android.view.View vEnd
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cb = cb;
        this.click = click;
        this.contentContainer = contentContainer;
        this.contentRl = contentRl;
        this.head = head;
        this.itemBg = itemBg;
        this.name = name;
        this.time = time;
        this.vEnd = vEnd;
    }

    /**
     * Abstract so the concrete binding can store the value, mark itself dirty and schedule a
     * rebind.
     */
    public abstract void setMsg(@Nullable com.rentedex.im.adapter.MessageAdapter.MsgInfoUI msg);

    @Nullable
    public com.rentedex.im.adapter.MessageAdapter.MsgInfoUI getMsg() {
        return mMsg;
    }

    public abstract void setChooseMode(@Nullable java.lang.Boolean chooseMode);

    @Nullable
    public java.lang.Boolean getChooseMode() {
        return mChooseMode;
    }

    @NonNull
    public static LayoutMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default binding component, so callers need not supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied and nothing is attached.
        return (LayoutMessageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_message_item, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LayoutMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutMessageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_message_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutMessageItemBinding bind(@NonNull View view) {
        // Attaches a binding to a view already inflated from layout_message_item; the cast relies
        // on the view coming from that layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutMessageItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LayoutMessageItemBinding)bind(bindingComponent, view, com.rentedex.lib_a9im.R.layout.layout_message_item);
    }
}
