/*
 * Fills rows of the viodeo layout from a list of CircuLationEntity records, one row per record.
 * The holder stored in the view tag keeps references to the row's image and text views. On each
 * bind only the date text is set from the entity, so the other views show what the layout itself
 * holds. The list passed in with the fragment's activity is kept by reference.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.CircuLationEntity;

import java.util.List;

public class CircuLationAdp extends BaseAdapter
{
    private List<CircuLationEntity> circuLationEntities;

    private Context context;

    /**
     * Shared by every getView call; it holds the entity of the most recently bound row, not of any
     * particular row.
     */
    private CircuLationEntity circuLationEntity;

    public CircuLationAdp(FragmentActivity activity,
            List<CircuLationEntity> circuLationEntities)
    {
        this.context = activity;
        this.circuLationEntities = circuLationEntities;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return circuLationEntities == null ? 0 : circuLationEntities.size();
    }

    @Override
    public CircuLationEntity getItem(int position)
    {
        return circuLationEntities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder mholder;
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.viodeo, null);
            mholder = new Holder();
            mholder.voide_iv = (ImageView) convertView
                    .findViewById(R.id.voide_iv);
            mholder.videodate_tv = (TextView) convertView
                    .findViewById(R.id.videodate_tv);
            mholder.textimage1_iv = (ImageView) convertView
                    .findViewById(R.id.textimage1_iv);
            mholder.viodetext = (TextView) convertView
                    .findViewById(R.id.viodetext);
            mholder.textimage2_iv = (ImageView) convertView
                    .findViewById(R.id.textimage2_iv);
            convertView.setTag(mholder);
        } else
        {
            mholder = (Holder) convertView.getTag();
        }
        circuLationEntity = circuLationEntities.get(position);
        // The date is reset on every bind, so a recycled row drops the previous record's date.
        mholder.videodate_tv.setText(circuLationEntity.getCirculationdate());
        return convertView;
    }

    class Holder
    {

        private ImageView voide_iv;

        private ImageView textimage1_iv;

        private TextView viodetext;

        private TextView videodate_tv;

        private ImageView textimage2_iv;

    }

}
