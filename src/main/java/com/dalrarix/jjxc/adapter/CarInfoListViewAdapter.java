/*
 * Binds a list of CarInfoEntity records to rows of the carlist layout, one row per car. getView
 * reuses the ViewHolder kept in a row's tag. On each call it loads the brand logo from a file
 * path, fills the license plate, brand name, VIN and engine number, and stores the car and HUD ids
 * on the holder. The list is held by reference, so changes to it appear on the next redraw.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.CarInfoListViewActivity;
import com.dalrarix.jjxc.enty.CarInfoEntity;
import com.dalrarix.jjxc.views.CircleImageView;

import java.util.List;

public class CarInfoListViewAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private List<CarInfoEntity> carlistEntities;

    private Context context;

    private CarInfoEntity carlistEntity;

    public CarInfoListViewAdapter(CarInfoListViewActivity carlistActivity,
            List<CarInfoEntity> carlistEntities)
    {
        super();
        // Only the activity is kept, as the Context used to inflate rows; the list is stored as
        // given.
        context = carlistActivity;
        this.carlistEntities = carlistEntities;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return carlistEntities == null ? 0 : carlistEntities.size();
    }

    @Override
    public CarInfoEntity getItem(int position)
    {
        return carlistEntities.get(position);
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
                    R.layout.carlist, null);
            holder.carlistimage = (CircleImageView) convertView
                    .findViewById(R.id.carlistimage);
            holder.carNumber = (TextView) convertView
                    .findViewById(R.id.carlistnickname);
            holder.carFrameNumber = (TextView) convertView
                    .findViewById(R.id.carlistcarnumber);
            holder.carEngineNumber = (TextView) convertView
                    .findViewById(R.id.engineID);
            holder.carlistsmall_iv = (ImageView) convertView
                    .findViewById(R.id.carlistsmall_iv);
            holder.car_brand = (TextView) convertView
                    .findViewById(R.id.car_brand);
            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The logo field is used as a local file path; BitmapFactory.decodeFile returns null when
        // the file is missing or cannot be decoded, and setImageBitmap(null) then leaves the
        // circle image empty. Decoding runs on every bind, recycled rows included.
        Bitmap bitmap = BitmapFactory.decodeFile(carlistEntities.get(position)
                .getCar_branch_logo());
        holder.carlistimage.setImageBitmap(bitmap);
        holder.carNumber.setText(carlistEntities.get(position)
                .getCar_license_no());
        holder.car_brand.setText(carlistEntities.get(position)
                .getCar_branch_name());
        holder.carFrameNumber.setText(carlistEntities.get(position)
                .getCar_vin_no());
        holder.carEngineNumber.setText(carlistEntities.get(position)
                .getCar_engine_no());
        // The ids are rewritten on every bind, so a recycled row's holder carries the ids of the
        // car it currently shows, not the one it showed before.
        holder.car_id = carlistEntities.get(position).getCar_id();
        holder.hud_sn = carlistEntities.get(position).getHud_sn();

        return convertView;
    }

    final class ViewHolder
    {
        private CircleImageView carlistimage;

        private TextView carNumber;

        private TextView carBrand;

        private TextView car_brand;

        private TextView carFrameNumber;

        private TextView carEngineNumber;

        private ImageView carlistsmall_iv;

        private String car_id;

        private String hud_sn;

    }
}
