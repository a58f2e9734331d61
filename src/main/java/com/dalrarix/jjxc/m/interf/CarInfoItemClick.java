/*
 * Callback pair for item clicks: each hands over a CarhudEntity and its position, and deletion
 * also passes an ImageView.
 */
package com.dalrarix.jjxc.m.interf;

import android.widget.ImageView;

import com.dalrarix.jjxc.enty.CarhudEntity;

public interface CarInfoItemClick {

    public void deleteClick(CarhudEntity carhudEntity,ImageView imageView, int position);

    public void onIntentClick(CarhudEntity carhudEntity, int position);
}
