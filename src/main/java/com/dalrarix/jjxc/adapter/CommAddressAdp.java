/*
 * Shows a list of saved addresses, one row per ComAddressEntity, each with a nickname line, an
 * address line and an icon. Rows whose site id is "10" or "11" get their own home or company icon
 * and a fixed text in place of the address. Every other row shows its real address beside a
 * generic list icon. The holder kept in each row's tag avoids repeated view lookups on recycled
 * rows.
 */
package com.dalrarix.jjxc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.ComAddressEntity;

import java.util.List;

public class CommAddressAdp extends BaseAdapter
{
    private List<ComAddressEntity> comEnlist;

    private Activity avt;

    public CommAddressAdp(Activity avt, List<ComAddressEntity> comEn)
    {
        this.avt = avt;
        comEnlist = comEn;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return comEnlist == null ? 0 : comEnlist.size();
    }

    @Override
    public ComAddressEntity getItem(int position)
    {
        return comEnlist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(avt).inflate(
                    R.layout.item_common_address, null);
            holder.item_common_compyname_tv = (TextView) convertView
                    .findViewById(R.id.item_common_compyname_tv);
            holder.item_common_compyaddress_tv = (TextView) convertView
                    .findViewById(R.id.item_common_compyaddress_tv);
            holder.item_comm_add_iv = (ImageView) convertView
                    .findViewById(R.id.item_comm_add_iv);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ComAddressEntity comEn = getItem(position);
        holder.item_common_compyname_tv.setText(comEn.getNick_address());
        // The real address is written first and then overwritten for the two special entries, so a
        // recycled row never keeps the fixed text of an earlier special entry.
        holder.item_common_compyaddress_tv.setText(comEn.getReal_address());
        // Site ids "10" and "11" are the home and company entries
        if ("10".equals(comEn.getSite_id()))
        {
            holder.item_comm_add_iv.setBackgroundResource(R.drawable.home_jjxc);
            // Both special entries show this same fixed text in the address line instead of their
            // stored address.
            holder.item_common_compyaddress_tv.setText("\u70b9\u51fb\u53bb\u8bbe\u7f6e");
        } else if ("11".equals(comEn.getSite_id()))
        {
            holder.item_comm_add_iv
                    .setBackgroundResource(R.drawable.gongsi_jjxc);
            holder.item_common_compyaddress_tv.setText("\u70b9\u51fb\u53bb\u8bbe\u7f6e");
        } else
        {
            // Every branch sets the icon background, so a recycled row cannot keep the home or
            // company icon; a null site id also lands here because equals is called on the string
            // literals.
            holder.item_comm_add_iv.setBackgroundResource(R.drawable.my_addre_list);
        }
        return convertView;

    }

    final class ViewHolder
    {
        public TextView item_common_compyname_tv, item_common_compyaddress_tv;

        public ImageView item_comm_add_iv;
    }
}
