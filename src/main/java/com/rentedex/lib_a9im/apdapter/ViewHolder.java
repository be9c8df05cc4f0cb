/*
 * Row holder for list adapters. It inflates a layout once, tags the row view with itself so the
 * row can be reused, and caches child views by id after their first lookup.
 */
package com.rentedex.lib_a9im.apdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    public final View itemView;
    public final SparseArray views;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.views = new SparseArray();
        // The row is inflated against parent without being attached to it; the tag lets get
        // recover this holder from a recycled row.
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        } else {
            // A non-null convertView must be a row created here; otherwise the cast fails, or null
            // is returned when the row has no tag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            return holder;
        }
    }

    public View getConvertView() {
        return itemView;
    }

    public <T extends View> T getView(int viewId) {
        // The first lookup of an id goes through findViewById and is then cached. The cast to T is
        // unchecked, so a wrong type fails at the caller.
        View view = (View) this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }

}
