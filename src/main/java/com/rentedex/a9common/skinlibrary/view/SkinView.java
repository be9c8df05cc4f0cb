/*
 * Re-applies skin resources to one view from a recorded list of attribute name and resource id
 * pairs. applySkin walks the list in order and resolves each id through the SkinResourcess
 * singleton. Each value is applied in the way its attribute name selects, and most cases act only
 * when the view is of the matching widget type. Compound drawables are collected across entries
 * and set together on the view. The view is held weakly, so skinning stops once it is gone, and
 * setView points the same list at a replacement view.
 */
package com.rentedex.a9common.skinlibrary.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.rentedex.a9common.skinlibrary.util.SkinResourcess;
import com.rentedex.common.android.AndroidKt;

import java.lang.ref.WeakReference;
import java.util.List;

public class SkinView {
    /**
     * A weak reference lets the view be garbage collected while this object is still held;
     * applySkin treats a cleared reference as the end of its work.
     */
    public WeakReference viewRef;
    /**
     * The constructor takes a List<SkinAttrParms> but stores it raw, so applySkin casts it back
     * before iterating.
     */
    public final List attrParms;

    public SkinView(View view, List<SkinAttrParms> attrParms) {
        viewRef = new WeakReference(view);
        this.attrParms = attrParms;
    }

    /**
     * Only the target changes; the recorded attributes stay the same for the new view.
     */
    public void setView(View view) {
        viewRef = new WeakReference(view);
    }

    /**
     * Entries are applied in list order, and an attribute name with no matching case falls to
     * default and changes nothing.
     */
    public void applySkin() {
        // The sides are kept across the attributes, so a view recording several of them gets all.
        Drawable right = null;
        Drawable left = null;
        Drawable top = null;
        Drawable bottom = null;
        for (SkinAttrParms parm : (List<SkinAttrParms>) attrParms) {
            // The reference is read again on each pass, so if the view is collected partway
            // through, the entries already handled stay applied and the rest are skipped.
            View view = (View) viewRef.get();
            if (view == null) {
                return;
            }

            String attrName = parm.getAttrName();
            switch (attrName) {
                case "textColorHint":
                    if (view instanceof EditText) {
                        ((EditText) view).setHintTextColor(SkinResourcess.getInstance().getColor(parm.getId()));
                    }
                    break;
                case "hint":
                    if (view instanceof EditText) {

                        ((EditText) view).setHint(SkinResourcess.getInstance().getString(parm.getId()));
                    }
                    break;
                case "text":
                    if (view instanceof TextView) {

                        ((TextView) view).setText(SkinResourcess.getInstance().getString(parm.getId()));
                    }
                    break;
                case "background":

                    // getBackground yields either an Integer color or a Drawable, and the branch
                    // below picks the setter that matches.
                    Object backSource = SkinResourcess.getInstance().getBackground(parm.getId());
                    if (backSource instanceof Integer)
                        view.setBackgroundColor((Integer) backSource);
                    else {
                        //修改背景 老的editText不用换背景色
                        if (!"androidhwext:drawable/bg_edittext_item_old".equals(view.getResources().getResourceName(parm.getId())))
                            ViewCompat.setBackground(view, (Drawable) backSource);
                    }
                    break;
                case "divider":
                    if (view instanceof ListView) {
                        final Object backSource1 = SkinResourcess.getInstance().getBackground(parm.getId());
                        ListView listView = (ListView) view;
                        // setDivider recomputes the divider height from the new drawable, so the
                        // current height is saved here and restored afterwards.
                        int dividerHeight = listView.getDividerHeight();
                        if (backSource1 instanceof Integer) {
                            // setDivider takes a Drawable, so a plain color is wrapped in a
                            // ColorDrawable.
                            listView.setDivider(new ColorDrawable((Integer) backSource1));
                        } else {
                            listView.setDivider((Drawable) backSource1);
                        }
                        listView.setDividerHeight(dividerHeight);
                    }
                    break;
                case "src":
                    // The image source is resolved through getBackground, so it may also come back
                    // as a color, which is wrapped before use.
                    Object srcSource = SkinResourcess.getInstance().getBackground(parm.getId());
                    if (view instanceof ImageView) {
                        if (srcSource instanceof Integer)
                            ((ImageView) view).setImageDrawable(new ColorDrawable((Integer) srcSource));
                        else
                            ((ImageView) view).setImageDrawable((Drawable) srcSource);
                    }
                    break;
                case "tint":
                    if (view instanceof ImageView) {

                        ((ImageView) view).setImageTintList(ColorStateList.valueOf(SkinResourcess.getInstance().getColor(parm.getId())));
                    }
                    break;
                case "textColor":
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(SkinResourcess.getInstance().getColor(parm.getId())); }
                    break;
                case "drawableLeft":
                    // The side drawables are only stored here; the check after the switch applies
                    // them.
                    left = SkinResourcess.getInstance().getDrawable(parm.getId());
                    break;
                case "drawableStart":
                    // in right-to-left layouts the start side is the right side
                    if (AndroidKt.isRTL()) {
                        right = SkinResourcess.getInstance().getDrawable(parm.getId());
                    } else {
                        left = SkinResourcess.getInstance().getDrawable(parm.getId());
                    }
                    break;
                case "drawableTop":
                    top = SkinResourcess.getInstance().getDrawable(parm.getId());
                    break;
                case "drawableRight":
                    right = SkinResourcess.getInstance().getDrawable(parm.getId());
                    break;
                case "drawableEnd":
                    // in right-to-left layouts the end side is the left side
                    if (AndroidKt.isRTL()) {
                        left = SkinResourcess.getInstance().getDrawable(parm.getId());
                    } else {
                        right = SkinResourcess.getInstance().getDrawable(parm.getId());
                    }
                    break;
                case "drawableBottom":
                    bottom = SkinResourcess.getInstance().getDrawable(parm.getId());
                    break;
                default:
                    break;
            }

            // Once any side is set, every later entry re-applies all four sides. Sides never set
            // stay null and are cleared. For example, with drawableLeft followed by textColor, the
            // left drawable is set twice.
            if (left != null || right != null || top != null || bottom != null) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
        }
    }
}
