/*
 * Feeds the router list view from an untyped list of DeviceInfo. getView inflates a new row or
 * reuses a recycled one. It wires two click listeners, which both pass the shared lastClickTime
 * debounce before calling the RouterItemListener. It then fills the row from the DeviceInfo at
 * that position. The list can be edited in place with addItem and removeItem, or swapped whole
 * with setItems and replaceItems.
 */
package com.pritanor.tv.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.ToastUtil;

import java.util.ArrayList;

public final class RouterListAdapter extends BaseAdapter {
    /**
     * Holds DeviceInfo objects; getView casts each entry, so any other type fails when its row is
     * shown.
     */
    ArrayList items = new ArrayList();
    public RouterListAdapter(Context context) {
        this.context = context;
    }
    public final ArrayList getItems() {
        return items;
    }
    /**
     * id is a list index, not a database id; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public final void removeItem(int id) {
        items.remove(id);
        notifyDataSetChanged();
    }
    public final void addItem(DeviceInfo router) {
        items.add(router);
        notifyDataSetChanged();
    }
    /**
     * The row click listeners read this, so it must be set before the first row click.
     */
    RouterItemListener listener;
    public final void setListener(RouterItemListener listener) {
        this.listener = listener;
    }
    /**
     * Keeps the given list itself, not a copy, so later changes to that list reach the adapter.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetInvalidated marks the old data as no longer valid, rather than just changed.
     */
    public final void replaceItems(ArrayList items) {
        AppLog.log("       listItem     " + items);
        this.items = items;
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RouterItemViewHolder holder;
        // A recycled row already carries its holder as its tag; only new rows are inflated and
        // have their text sizes set.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_view_tv, null);
            
            holder = new RouterItemViewHolder(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_Text);
            // The sizes are offsets passed to adjustTextSize: the title gets 0, the title text -1,
            // the name -4 and the subtitle -5.
            holder.nameText.setTextSize(ToastUtil.adjustTextSize(context, -4));
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_Title);
            holder.titleView.setTextSize(ToastUtil.adjustTextSize(context, 0));
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.item_Title_Text);
            holder.titleTextView
                    .setTextSize(ToastUtil.adjustTextSize(context, -1));
            holder.subtitleText = (TextView) convertView
                    .findViewById(R.id.item_Text_Text);
            holder.subtitleText.setTextSize(ToastUtil.adjustTextSize(context, -5));
            holder.clickArea = (LinearLayout) convertView
                    .findViewById(R.id.item_Linear);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.view_item_linear);
            holder.image = (ImageView) convertView.
                    findViewById(R.id.item_Image);
            convertView.setTag(holder);
        } else {
            holder = (RouterItemViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, because a recycled row may now show a different
        // position.
        holder.clickArea.setOnClickListener(new ItemClickListener(this,
                position));
        holder.itemLayout.setOnClickListener(new ItemSelectListener(this,
                position));
        holder.nameText.setText(((DeviceInfo) items.get(position)).getIp());
        holder.image.setImageResource(((DeviceInfo) items.get(position)).getImageId());
        final String nickname =  ((DeviceInfo) items.get(position)).getNickname();
        // Example: nickname "Home" shows Home. With a null or empty nickname and IP x, the title
        // reads "@x".
        if (nickname != null && !"".equals(nickname)) {
        	  holder.titleView.setText(((DeviceInfo) items.get(position)).getNickname());
        }
        else {
			holder.titleView.setText("@"+((DeviceInfo) items.get(position)).getIp());
		}
        return convertView;
    }
    private Context context;
    /**
     * Millisecond time of the last row click of either kind. It starts at 0, so the first click
     * always passes the 700 ms check.
     */
    long lastClickTime;
}
