/*
 * Feeds an ExpandableListView with a two-level list of car brands. Each CarBrandEntity is a group
 * row, and the entities in its getSub_branch() list are its child rows. The list passed to the
 * constructor is kept by reference and read on every call, so counts and views follow whatever the
 * list holds when the widget next asks. Group rows show the brand name and an up or down arrow
 * that tracks expansion; the arrow is hidden when a brand has no sub-branches. Child rows show the
 * sub-branch name, indented further than their group.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.CarBrandEntity;
import com.dalrarix.jjxc.views.MyImageView;

import java.util.List;

public class CarBrandListViewAdapter extends BaseExpandableListAdapter
{
    private Context context;

    private List<CarBrandEntity> brandEntities;

    public CarBrandListViewAdapter(Context context, List<CarBrandEntity> brandEntities)
    {
        this.context = context;

        this.brandEntities = brandEntities;
    }

    public int getGroupCount()
    {
        // A null list is treated as empty, so the widget shows no groups.
        return brandEntities == null ? 0 : brandEntities.size();
    }

    public int getChildrenCount(int groupPosition)
    {
        // A null sub-branch list counts as zero children, so that brand has nothing to expand; a
        // brand with three sub-branches reports 3.
        return brandEntities.get(groupPosition).getSub_branch() == null ? 0 : brandEntities
                .get(groupPosition).getSub_branch().size();
    }

    public Object getGroup(int groupPosition)
    {

        return brandEntities.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition)
    {

        return brandEntities.get(groupPosition).getSub_branch().get(childPosition);
    }

    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition)
    {

        // Child ids repeat across groups (the first child of every group gets 0), and hasStableIds
        // reports false to match.
        return childPosition;
    }

    public boolean hasStableIds()
    {

        return false;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {

        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.carbrand_listview_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.brandName);
            holder.mgroupimage = (MyImageView) convertView
                    .findViewById(R.id.mGroupimage);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hide the expand indicator for brands without sub-branches
        if (brandEntities.get(groupPosition).getSub_branch() == null
                || brandEntities.get(groupPosition).getSub_branch().size() == 0)
        {
            // INVISIBLE rather than GONE keeps the indicator's space, so brand names line up
            // whether or not the arrow shows; both branches set visibility because a recycled row
            // may carry the other state.
            holder.mgroupimage.setVisibility(View.INVISIBLE);
        } else
        {
            holder.mgroupimage.setVisibility(View.VISIBLE);
        }

        // The arrow follows the isExpanded flag the widget passes in: up while the group is open,
        // down while it is closed.
        if (isExpanded)
        {
            holder.mgroupimage.setImageResource(R.drawable.listview_bg_up);
        } else
        {
            holder.mgroupimage.setImageResource(R.drawable.listview_bg_down);
        }

        holder.textView.setText(brandEntities.get(groupPosition).getCar_branch_name());
        // Groups use 20 sp text with a 36-pixel left inset and children use 18 sp with 108 pixels,
        // which produces the two-level indent.
        holder.textView.setTextSize(20);
        holder.textView.setPadding(36, 10, 0, 10);
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.car_model_listview_item, null);
            holder = new ViewHolder();
            // Child rows reuse ViewHolder but fill only textView; mgroupimage stays null for them,
            // so the group-arrow code must only run on group rows.
            holder.textView = (TextView) convertView.findViewById(R.id.modle_name);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(brandEntities.get(groupPosition)
                .getSub_branch().get(childPosition).getCar_branch_name());
        holder.textView.setTextSize(18);
        holder.textView.setPadding(108, 10, 0, 10);
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    class ViewHolder
    {
        TextView textView;
        MyImageView mgroupimage;
    }
}
