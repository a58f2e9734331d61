/*
 * Binds a list of CommentListEntity records to commentwindow rows, each showing an avatar, the
 * commenter's user name, the comment time and the comment text. Views are looked up once per
 * inflated row and cached in a ViewHolder in the tag. They are then refilled from the entity at
 * the given position on every bind. The list is held by reference and read on each call.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.CommentListView;
import com.dalrarix.jjxc.enty.CommentListEntity;
import com.dalrarix.jjxc.views.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List<CommentListEntity> listEntities;

    private Context context;

    /**
     * Overwritten on each getView call, so it holds the entity of the row bound last.
     */
    private CommentListEntity commentListEntity;

    /**
     * Only the context and the list are stored; the activity argument is not kept.
     */
    public CommentAdapter(Context context,
            List<CommentListEntity> listEntities, CommentListView commentActivity)
    {
        super();
        this.context = context;
        this.listEntities = listEntities;

    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return listEntities == null ? 0 : listEntities.size();
    }

    @Override
    public CommentListEntity getItem(int position)
    {
        return listEntities.get(position);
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.commentwindow, null);
            holder.CommentHeadSculpture = (CircleImageView) convertView
                    .findViewById(R.id.CommentHeadSculpture);
            holder.CommentNickName = (TextView) convertView
                    .findViewById(R.id.CommentNickName);
            holder.CommentTime = (TextView) convertView
                    .findViewById(R.id.CommentTime);
            holder.Comment_tv = (TextView) convertView
                    .findViewById(R.id.Comment_tv);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        commentListEntity = listEntities.get(position);
        // Every avatar is set to the same fixed drawable; no per-user image is loaded here.
        holder.CommentHeadSculpture.setImageResource(R.drawable.add_bus_car);
        holder.CommentNickName.setText(commentListEntity.getUser_name());
        holder.CommentTime.setText(commentListEntity.getComment_ctime());
        // All four views are set on every bind, so a recycled row never shows a previous comment's
        // text.
        holder.Comment_tv.setText(commentListEntity.getComment_text());

        return convertView;
    }

    final class ViewHolder
    {
        private TextView CommentNickName;

        private TextView CommentTime;

        private TextView Comment_tv;

        private CircleImageView CommentHeadSculpture;

    }
}
