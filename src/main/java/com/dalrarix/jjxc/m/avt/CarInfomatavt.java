/*
 * Shows the user's vehicles in a grid and lets them delete one or open it for editing. On create
 * and on every resume it reads the cached list from SP, then posts the user's mobile and password
 * to the login endpoint and rebuilds the grid adapter from the returned hud list, caching that
 * list again. The adapter is given this activity as its CarInfoItemClick. Through it, deleteClick
 * wires a row's delete icon to a delete request that reloads the list on success, and
 * onIntentClick opens EditLovecar with the chosen vehicle's fields.
 */
package com.dalrarix.jjxc.m.avt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.CarInfomationAdp;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.CarhudEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.m.interf.CarInfoItemClick;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.JUtils;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息
 */
public class CarInfomatavt extends BaseActivity implements CarInfoItemClick {
    // 我的车辆GridView
    private GridView car_infomation_gv;
    private CarhudEntity carInfoEn;
    /**
     * A new adapter is built on each successful load, so the grid is rebound rather than notified
     * of changes.
     */
    private CarInfomationAdp carAdapter;

    // 车辆属性的集合
    private List<CarhudEntity> carhudList = new ArrayList<CarhudEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds the list from the cache; the grid only gets an adapter once the request below
        // finishes with state 0.
        carhudList = SP.getHudInfo(this);
        doPost_carList();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_car_infomatavt;
    }

    @Override
    protected String getTitleText() {
        return "车辆信息";
    }

    @Override
    protected void initViews() {
        car_infomation_gv = (GridView) findViewById(R.id.car_infomation_gv);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, for example after EditLovecar closes, so changes
        // saved there are fetched again.
        carhudList = SP.getHudInfo(this);
        doPost_carList();
        super.onResume();
    }

    /**
     * 获得车辆信息列表
     */
    private void doPost_carList() {
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
        } else {
            // Clearing resp means onFinish sees null unless onSuccess parsed this reply, as after
            // a network failure.
            resp = null;
            params = new AbRequestParams();
            params.put("mobile", SystemInfo.getUserInfo().getMobile());
            params.put("password", SystemInfo.getUserInfo().getPw());
            // Sends the stored mobile and password to the login endpoint; the hud list in its
            // reply is what fills the grid.
            mAbHttpUtil.post("https://jjxc.example/index.php/Hud/Api/login", params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            resp = JSON.parseObject(content,
                                    RespEntity.class);
                            Log.i("LOGIN",content);
                        }

                        @Override
                        public void onStart() {
                            showProgressDialog("加载中，请稍等");
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            Log.i("LOG",error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            // State 0 converts the hud list to CarhudEntity objects, binds a fresh
                            // adapter and saves the raw list to SP for the next start. Any other
                            // state shows the server's msg. The progress dialog is removed in
                            // every branch.
                            if (resp != null) {
                                if (resp.getState() == 0) {
                                    carhudList = JUtils.getcarHudList(resp.getHudlist());
                                    carAdapter = new CarInfomationAdp(CarInfomatavt.this, carhudList, CarInfomatavt.this, car_infomation_gv);
                                    car_infomation_gv.setAdapter(carAdapter);
                                    SP.saveHudInfo(CarInfomatavt.this,resp.getHudlist());
                                } else if (resp.getState() == 1) {
                                    showToast(resp.getMsg());
                                } else {
                                    showToast(resp.getMsg());
                                }
                                removeProgressDialog();
                            } else {
                                // A null resp is reported as a timeout whether the request failed
                                // or the reply never arrived.
                                showToast("网络超时，请重试");
                                removeProgressDialog();
                            }
                        }

                    });
        }
    }


    /**
     * 删除爱车
     */
    private void doPost_deleteLoveBus(String car_id, String hudsn, String car_number, String enqine_number, String underpan_number) {
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
        } else {
            resp = null;
            params = new AbRequestParams();
            // Sends the access token, user id and every identifying field of the car, together
            // with flag "9", to the addhud endpoint.
            params.put("access_token", Code.accessToken());
            params.put("userid", SystemInfo.getUserInfo().getUserid());
            params.put("car_id", car_id);
            params.put("hudsn", hudsn);
            params.put("car_number", car_number);
            params.put("engine_number", enqine_number);
            params.put("underpan_number", underpan_number);
            params.put("flag", "9");
            mAbHttpUtil.post("https://jjxc.example/index.php/Hud/Api/Car/addhud", params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            resp = JSON.parseObject(content,
                                    RespEntity.class);
                        }

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                        }

                        @Override
                        public void onFinish() {
                            if (resp != null) {
                                if (resp.getState() == 0) {
                                    showToast("删除车辆成功");
                                    // On success the whole list is fetched again, so the grid
                                    // shows the server's list instead of dropping the row locally.
                                    doPost_carList();
                                } else if (resp.getState() == 1) {
                                    showToast(resp.getMsg());
                                } else {
                                    showToast(resp.getMsg());
                                }
                                removeProgressDialog();
                            } else {
                                showToast("网络超时，请重试");
                                removeProgressDialog();
                            }
                        }

                    });
        }
    }

    @Override
    public void deleteClick(final CarhudEntity carEn, ImageView delete_iv, final int position) {
        // setOnClickListener replaces any earlier listener on this ImageView, so if the adapter
        // reuses row views, a tap deletes the car the row currently shows.
        delete_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPost_deleteLoveBus(carEn.getCar_id(), carEn.getHudsn(), carEn.getCar_number(), carEn.getEngine_number(), carEn.getUnderpan_number());
            }
        });

    }

    @Override
    public void onIntentClick(final CarhudEntity carInfoEn, int position) {
        // Passes the car's id, hud number, chassis number, plate and engine number under the keys
        // below. abbreviate, frame_number, car_name and car_state get fixed text instead of entity
        // values.
        Intent intent = new Intent(CarInfomatavt.this, EditLovecar.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("car_id", carInfoEn.getCar_id());                    //车辆id
        bundle.putSerializable("abbreviate", "简称未知");              //车型简称
        bundle.putSerializable("hud_num", carInfoEn.getHudsn());                    //控制器编号
        bundle.putSerializable("natholith", carInfoEn.getUnderpan_number());        //底盘号
        bundle.putSerializable("car_num", carInfoEn.getCar_number());               //车牌号
        bundle.putSerializable("engine_number", carInfoEn.getEngine_number());      //发动机号
        bundle.putSerializable("frame_number", "车架号未知");   //车架号
        bundle.putSerializable("car_name", "车名未知");         //车名
        bundle.putSerializable("car_state", "车厢样式未知");   //车厢样式
        intent.putExtras(bundle);
        startActivity(intent);
        // Called right after startActivity so that the slide-in and slide-out pair applies to this
        // transition.
        Widget.startActivityAnim(CarInfomatavt.this, R.anim.avty_slide_in_from_right, R.anim.avty_slide_out_from_left);
    }

}
