/*
 * Binds a list of ServerSearchMemberEntity objects to contact_item rows, one row per member. Each
 * row shows a circular avatar, loaded with Glide from the portrait URL that RongUtile returns for
 * getI(). It also shows the name from getN() and getPN() in the position view. The list given to
 * the constructor is kept by reference, and add appends to that same list.
 */
package com.rentedex.lib_a9im.fragment.contact_maybe_delete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.utile.RongUtile;

import java.util.List;

public class OnlineSearchAdapter extends BaseAdapter {

    private Context context;
    private List<ServerSearchMemberEntity> listMember;

    public OnlineSearchAdapter(Context context, List<ServerSearchMemberEntity> list) {
        this.context = context;
        this.listMember = list;
    }

    /**
     * Appends in place without notifying the view, so callers must call notifyDataSetChanged
     * afterwards; it throws if the adapter was built with a null list.
     */
    public void add(List<ServerSearchMemberEntity> list) {
        listMember.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return listMember == null ? 0 :listMember.size();
    }

    @Override
    public Object getItem(int position) {
        return listMember.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses getI() as a long. A null or non-numeric id such as "u12" lands in the catch and
        // yields 0, so several rows can share id 0.
        try {
            return Long.parseLong(listMember.get(position).getI());
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are cached in a ViewHolder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
            holder.titleLayout = convertView.findViewById(R.id.ll_contact_item_title);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.group_title);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_contact_header);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.line1 = (TextView) convertView.findViewById(R.id.tv_contact_item_line_1);
            holder.line2 = (TextView) convertView.findViewById(R.id.tv_contact_item_line_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServerSearchMemberEntity member = listMember.get(position);
        Glide.with(context).load(RongUtile.getUserInfoSync(member.getI()).getPortraitUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.avatar);

        String username = member.getN();
        holder.name.setText(username);
        holder.position.setText(member.getPN());


        // Visibility is set on every bind, so recycled rows always come out the same. The title is
        // hidden, line2 is INVISIBLE and still takes its space, and line1 is shown.
        holder.titleLayout.setVisibility(View.GONE);
        holder.line2.setVisibility(View.INVISIBLE);
        holder.line1.setVisibility(View.VISIBLE);

        return convertView;
    }

    public static class ViewHolder {
        public View titleLayout;
        public ImageView avatar;
        public TextView name;
        public TextView position;
        public TextView line1;
        public TextView line2;
    }
}
