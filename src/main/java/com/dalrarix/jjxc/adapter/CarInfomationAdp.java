/*
 * Shows a grid of CarhudEntity cards and routes touches on them to a CarInfoItemClick callback
 * supplied by the caller. A plain tap calls onIntentClick with the card's entity and position. A
 * long press reveals that card's delete icon, passes the entity, the icon view and the position to
 * deleteClick, and then hides the delete icon on every other visible card of the given GridView.
 * The grid reference is needed only for that last step and may be null; in that case other cards
 * keep whatever icon state they had.
 */
package com.dalrarix.jjxc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.CarhudEntity;
import com.dalrarix.jjxc.m.interf.CarInfoItemClick;

import java.util.List;

public class CarInfomationAdp extends BaseAdapter
{
    private Activity avt;

    private List<CarhudEntity> carEnList;

    /**
     * Receives both the long-press delete and the plain tap; both listeners call it without a null
     * check, so it must be set.
     */
    private CarInfoItemClick carDelete;

    /**
     * Used only to reach sibling cards during a long press; null skips that step.
     */
    private GridView mGridView;

    public CarInfomationAdp(Activity avt, List<CarhudEntity> carEn,
            CarInfoItemClick carDelete, GridView mGridView)
    {
        this.avt = avt;
        carEnList = carEn;
        this.carDelete = carDelete;
        this.mGridView = mGridView;
    }

    @Override
    public int getCount()
    {
        return carEnList == null ? 0 : carEnList.size();
    }

    @Override
    public CarhudEntity getItem(int position)
    {
        return carEnList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (null == convertView)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(avt).inflate(
                    R.layout.item_car_infomation, null);
            holder.item_car_information_lin = (LinearLayout) convertView
                    .findViewById(R.id.item_car_information_lin);
            holder.item_car_info_delete_iv = (ImageView) convertView
                    .findViewById(R.id.item_car_info_delete_iv);
            holder.car_infomation_iv = (ImageView) convertView
                    .findViewById(R.id.car_infomation_iv);
            holder.item_car_infomation_jc_tv = (TextView) convertView
                    .findViewById(R.id.item_car_infomation_jc_tv);
            holder.item_car_infomation_num_tv = (TextView) convertView
                    .findViewById(R.id.item_car_infomation_num_tv);
            holder.item_car_vehicles_tv = (TextView) convertView
                    .findViewById(R.id.item_car_vehicles_tv);
            holder.item_car_infomation_vehicles_tv = (TextView) convertView
                    .findViewById(R.id.item_car_infomation_vehicles_tv);
            holder.item_car_engine_number_tv = (TextView) convertView
                    .findViewById(R.id.item_car_engine_number_tv);
            holder.item_car_frame_number_tv = (TextView) convertView
                    .findViewById(R.id.item_car_frame_number_tv);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem reads straight from the list, so the position must be below getCount.
        final CarhudEntity entity = getItem(position);
        // The card image is always the fixed add_bus_car drawable, and the engine number is
        // written into two different text views.
        holder.car_infomation_iv.setImageResource(R.drawable.add_bus_car);
        holder.item_car_infomation_jc_tv.setText(entity.getCar_id());
        holder.item_car_infomation_num_tv.setText(entity.getCar_number());
        holder.item_car_vehicles_tv.setText(entity.getEngine_number());
        holder.item_car_infomation_vehicles_tv
                .setText(entity.getEngine_number());
        holder.item_car_engine_number_tv.setText(entity.getHudsn());
        holder.item_car_frame_number_tv.setText(entity.getUnderpan_number());
        // A recycled card starts without the delete icon another car's long press showed on it.
        holder.item_car_info_delete_iv.setVisibility(View.INVISIBLE);
        // Copied to a final local so the anonymous listener below can refer to it. New listeners
        // are built on every bind and replace those of the car this view showed before, so the
        // captured entity and position always match the current card.
        final ImageView item_car_info_delete_iv = holder.item_car_info_delete_iv;
        holder.item_car_information_lin
                .setOnLongClickListener(new View.OnLongClickListener()
                {

                    @Override
                    public boolean onLongClick(View v)
                    {
                        item_car_info_delete_iv.setVisibility(View.VISIBLE);
                        item_car_info_delete_iv
                                .setBackgroundResource(R.drawable.delete_gray);
                        // The callback receives the icon view itself along with the entity and the
                        // adapter position.
                        carDelete.deleteClick(entity, item_car_info_delete_iv,
                                position);
                        // Hide the delete icons of all other items in the grid
                        if (mGridView != null)
                        {
                            for (int i = 0; i < mGridView.getChildCount(); i++)
                            {
                                // GridView child indexes count only visible cards, so the adapter
                                // position is shifted by the first visible position. With position
                                // 6 and first visible position 4, child 2 is the pressed card and
                                // is skipped.
                                if (i != position - mGridView.getFirstVisiblePosition())
                                {
                                    // Each card's root is cast to RelativeLayout, so the item
                                    // layout's root must stay a RelativeLayout or this cast
                                    // throws; the delete icon is looked up inside each direct
                                    // FrameLayout child.
                                    RelativeLayout mView = (RelativeLayout) mGridView
                                            .getChildAt(i);
                                    for (int j = 0; j < mView.getChildCount(); j++)
                                    {
                                        View mLayout = mView.getChildAt(j);
                                        if (mLayout instanceof FrameLayout)
                                        {
                                            ((ImageView) mLayout
                                                    .findViewById(R.id.item_car_info_delete_iv))
                                                    .setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                            // Returning true in both branches consumes the long press, so the
                            // plain click listener does not also fire when the finger lifts.
                            return true;
                        } else
                        {
                            return true;
                        }
                    }
                });
        holder.item_car_information_lin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A tap passes the same captured entity and position to the callback.
                carDelete.onIntentClick(entity, position);
            }
        });
        return convertView;
    }

    final class ViewHolder
    {
        public ImageView car_infomation_iv, item_car_info_delete_iv;

        public TextView item_car_infomation_jc_tv, item_car_infomation_num_tv,
                item_car_vehicles_tv, item_car_infomation_vehicles_tv,
                item_car_frame_number_tv, item_car_engine_number_tv;

        public LinearLayout item_car_information_lin;
    }
}
