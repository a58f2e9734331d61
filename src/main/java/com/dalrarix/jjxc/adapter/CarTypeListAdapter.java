/*
 * Lists car models as single text rows. Each AddCarEntity becomes one cartypelist_item row showing
 * its model name. The holder in the view tag saves the lookup when rows are recycled, and the list
 * is read by reference on every call.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.CarTypeActivity;
import com.dalrarix.jjxc.enty.AddCarEntity;

import java.util.List;

public class CarTypeListAdapter extends BaseAdapter
{
    private List<AddCarEntity>addCarEntities;
    private Context context;
    
    public CarTypeListAdapter(CarTypeActivity carTypeActivity, List<AddCarEntity> addCarEntities)
    {
        this.addCarEntities=addCarEntities;
        this.context=carTypeActivity;
    }
    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return addCarEntities==null?0:addCarEntities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return addCarEntities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (convertView==null)
        {
            holder=new Holder();
            convertView=LayoutInflater.from(context).inflate(R.layout.cartypelist_item, null);
            holder.addcartypelist=(TextView)convertView.findViewById(R.id.cartype_tv);
            convertView.setTag(holder);
        }
        else 
        {
            holder=(Holder)convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never keeps the previous model's name.
        holder.addcartypelist.setText(addCarEntities.get(position).getCar_model_name());
        return convertView;
    }
    final class Holder 
    {
    TextView addcartypelist;
    }
}
