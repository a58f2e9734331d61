/*
 * Supplies one ChartView row per ScaleEntity to a list widget and leaves all chart content to
 * ChartView.setViewInfo. Rows are inflated from carinfo_drivinghabits_item once and then reused
 * through the holder stored in the view tag. The list is held by reference, so the rows follow its
 * current contents.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.ScaleEntity;
import com.dalrarix.jjxc.views.ChartView;

import java.util.ArrayList;

public class ChartListViewAdapter extends BaseAdapter
{
    private ArrayList<ScaleEntity> scaleEntities;

    private Context mContext;

    public ChartListViewAdapter(ArrayList<ScaleEntity> scaleEntities,
            Context mContext)
    {
        this.scaleEntities = scaleEntities;
        this.mContext = mContext;

    }

    @Override
    public int getCount()
    {
        return scaleEntities == null ? 0 : scaleEntities.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null list, matching getCount's zero, instead of throwing.
        return scaleEntities == null ? null : scaleEntities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The inflater is fetched on every call, though only the first bind of a row uses it.
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        ViewHolder holder=null;
        if (convertView == null)
        {
            holder=new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.carinfo_drivinghabits_item, null);

            holder.chartView = (ChartView) convertView
                    .findViewById(R.id.mChartView);
            convertView.setTag(holder);
        } else
        {
            holder=(ViewHolder) convertView.getTag();
        }
        // Every bind, recycled or new, hands the current entity and the context to the chart, so a
        // reused row is set up for its new entity.
        holder.chartView.setViewInfo(scaleEntities.get(position), mContext);
        return convertView;
    }

    private class ViewHolder
    {
        public ChartView chartView;

        private TextView testView;

    }

}
