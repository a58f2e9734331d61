/*
 * Shows one offline-map city or province as a list row and drives its download through a shared
 * OfflineMapManager. The constructor inflates the row and makes this object its click and
 * long-click listener. setOffLineCity binds an OfflineMapCity, shows its name and size, and routes
 * its state through notifyViewDisplay, which stores state and progress on the city and posts them
 * to the handler, whose switch picks the display for each state code. A tap reads the city's state
 * to pause, start or ignore, and a long press opens a delete or delete-and-update dialog by name;
 * onLongClick reads the city unchecked, so a city must be bound first.
 */
package com.dalrarix.jjxc.enty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.dalrarix.jjxc.R;

public class OfflineChild implements View.OnClickListener, View.OnLongClickListener {

    private View mOffLineChildView;

    private TextView mOffLineCityName;

    private TextView mOffLineCitySize;

    private ImageView mDownloadImage;

    private TextView mDownloadProgress;

    /**
     * Null until setOffLineCity receives a non-null city; onClick does nothing while it is null.
     */
    private OfflineMapCity mMapCity;

    private boolean mIsDownloading = false;

    /**
     * Makes startDownload request the download by province name instead of city name; it stays
     * false unless a caller sets it.
     */
    private boolean isProvince = false;

    private Context mContext;

    private OfflineMapManager amapManager;
    /**
     * Holds the dialog created last; both list listeners dismiss through this field rather than
     * their own dialog argument, so it must be assigned before the dialog is shown, as both
     * methods do.
     */
    Dialog dialog;

    public OfflineChild(Context context, OfflineMapManager aMapManager) {
        mContext = context;
        initView();
        this.amapManager = aMapManager;
    }


    public boolean isProvince() {
        return isProvince;
    }

    // 设置是否是省
    public void setProvince(boolean isProvince) {
        this.isProvince = isProvince;
    }

    public String getCityName() {
        if (mMapCity != null) {
            return mMapCity.getCity();
        }
        return null;
    }

    public View getOffLineChildView() {
        return mOffLineChildView;
    }

    // 初始化视图
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOffLineChildView = inflater.inflate(R.layout.offlinemap_child, null);

        mOffLineCityName = mOffLineChildView.findViewById(R.id.name);
        mOffLineCitySize = mOffLineChildView.findViewById(R.id.name_size);
        mDownloadImage = mOffLineChildView.findViewById(R.id.download_status_image);
        mDownloadProgress = mOffLineChildView.findViewById(R.id.download_progress_status);
        mOffLineChildView.setOnClickListener(this);
        mOffLineChildView.setOnLongClickListener(this);
    }

    // 设置城市
    public void setOffLineCity(OfflineMapCity offlineCity) {
        // A null city is ignored, and any city bound earlier stays bound, with its display
        // unchanged.
        if (offlineCity != null) {
            mMapCity = offlineCity;
            mOffLineCityName.setText(offlineCity.getCity());
            // The size is divided by 1024 twice, then cut, not rounded, to two decimals: 5,300,000
            // gives 5.0545..., times 100 is 505.45, the int cast keeps 505, and the label reads
            // "5.05 M".
            double cityMapSize = offlineCity.getSize() / 1024.0 / 1024.0;
            int tempDate = (int) (cityMapSize * 100);
            double size = tempDate / 100.0;
            mOffLineCitySize.setText(String.valueOf(size) + " M");
            // Replays the city's own state and progress, so a rebound row shows its current status
            // at once.
            notifyViewDisplay(mMapCity.getState(), mMapCity.getcompleteCode(), mIsDownloading);
        }
    }

    // 更新视图
    private void notifyViewDisplay(int status, int completeCode, boolean isDownloading) {
        // Writes state and progress onto the bound city, so onClick and onLongClick, which read
        // the city, agree with what the row shows.
        if (mMapCity != null) {
            mMapCity.setState(status);
            mMapCity.setCompleteCode(completeCode);
        }
        // Progress travels in obj as a boxed Integer, and the handler unboxes it, so a posted
        // message must never carry a null obj.
        Message msg = new Message();
        msg.what = status;
        msg.obj = completeCode;
        handler.sendMessage(msg);
    }

    // 定义Handler 更新列表视图
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int completeCode = (Integer) msg.obj;
            // Codes map to displays: 4 installed, 0 downloading, 1 unzipping, 2 waiting, 3 paused,
            // 6 default arrow, and -1 and 101 to 103 the error text; any other code changes
            // nothing.
            switch (msg.what) {
                case 4:
                    displaySuccessStatus();
                    break;
                case 0:
                    displyaLoadingStatus(completeCode);
                    break;
                case 1:
                    displayUnZIPStatus(completeCode);
                    break;
                case 2:
                    displayWaitingStatus(completeCode);
                    break;
                case 3:
                    displayPauseStatus(completeCode);
                    break;
                case -1:
                    displayExceptionStatus();
                    break;
                case 6:
                    displayDefault();
                    break;
                case 101:
                case 102:
                case 103:
                    displayExceptionStatus();
                    break;
                default:
                    break;
            }
        }
    };

    private void displayDefault() {
        mDownloadProgress.setVisibility(View.INVISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.drawable.offlinearrow_download);
    }

    private void displayHasNewVersion() {
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.drawable.offlinearrow_download);
        mDownloadProgress.setText( "已下载-有更新");
    }

    // 等待中的转态
    private void displayWaitingStatus(int progableCode) {
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.drawable.offlinearrow_start);
        mDownloadProgress.setTextColor(Color.GREEN);
        mDownloadProgress.setText( "等待中");
    }

    private void displayExceptionStatus() {
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.drawable.offlinearrow_start);
        mDownloadProgress.setTextColor(Color.RED);
        mDownloadProgress.setText( "下载出现异常");
    }

    // 暂停时的状态
    private void displayPauseStatus(int progableCode) {
        // Uses the progress stored on the city, and falls back to the argument only when no city
        // is bound.
        int completeCode = 0;
        if (mMapCity != null) {
            completeCode = mMapCity.getcompleteCode();
        } else {
            completeCode = progableCode;
        }
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.VISIBLE);
        mDownloadImage.setImageResource(R.drawable.offlinearrow_start);
        mDownloadProgress.setTextColor(Color.RED);
        mDownloadProgress.setText( "暂停中:" + completeCode + "%");
    }

    // 成功状态
    private void displaySuccessStatus() {
        mDownloadProgress.setVisibility(View.VISIBLE);
        // The action image is hidden here and while unzipping, which matches onClick ignoring taps
        // in states 4 and 1.
        mDownloadImage.setVisibility(View.GONE);
        mDownloadProgress.setText( "安装成功");
        mDownloadProgress.setTextColor(mContext.getResources().getColor(R.color.gary));
    }

    // 解压缩中的状态
    private void displayUnZIPStatus(int progressCode) {
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadImage.setVisibility(View.GONE);
        mDownloadProgress.setText( "正在解压: " + progressCode + "%");
        mDownloadProgress.setTextColor(mContext.getResources().getColor(R.color.gary));
    }

    // 显示下载中的进度
    private void displyaLoadingStatus(int progressCode) {

        // Progress comes from the city, not the argument, so with no city bound the row is left as
        // it was.
        if (mMapCity != null) {
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setText(mMapCity.getcompleteCode() + "%");
            mDownloadImage.setVisibility(View.VISIBLE);
            mDownloadImage.setImageResource(R.drawable.offlinearrow_stop);
            mDownloadProgress.setTextColor(Color.BLUE);
        }

    }

    // 暂停下载
    private synchronized void pauseDownload() {
        // Synchronized on this row object together with startDownload, so a pause and a start from
        // the same row never run at the same time.
        amapManager.pause();
        amapManager.restart();
    }

    // 开始下载
    private synchronized boolean startDownload() {
        // Stays false unless the download call returns without throwing; on AMapException the
        // error message shows as a short toast and onClick shows the error state.
        boolean startForState = false;
        try {
            if (isProvince) {
                amapManager.downloadByProvinceName(mMapCity.getCity());
            } else {
                amapManager.downloadByCityName(mMapCity.getCity());
            }
            startForState = true;
        } catch (AMapException e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
        return startForState;
    }

    @Override
    public void onClick(View v) {
        if (mMapCity != null) {
            int state = mMapCity.getState();
            int complete = mMapCity.getcompleteCode();
            switch (state) {
                // States 4 and 1 are ignored, state 0 pauses, and every other state, including
                // paused, waiting and error, tries to start.
                case 4:
                    break;
                case 0:
                    pauseDownload();
                    // The row updates at once from local values instead of waiting for a status
                    // from the manager.
                    displayPauseStatus(complete);
                    break;
                case 1:
                    break;
                default:
                    // A successful start shows the waiting text and a failed one the error text;
                    // the city's stored state is not changed here.
                    boolean startResult = startDownload();
                    if (startResult) {
                        displayWaitingStatus(complete);
                    } else {
                        displayExceptionStatus();
                    }
                    break;
            }
            Log.e("zxy-child", mMapCity.getCity() + " " + mMapCity.getState());

        }
    }

    public synchronized void showDeleteDialog(final String name) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(mContext);
        buidler.setTitle(name);
        // One item and no preselection (-1); which is the index of the tapped item, so 0 is the
        // delete item.
        buidler.setSingleChoiceItems(
                new String[]{"删除"}, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, so it closes even when no manager is set.
                        OfflineChild.this.dialog.dismiss();
                        if (amapManager == null) {
                            return;
                        }
                        switch (which) {
                            case 0:
                                amapManager.remove(name);
                                break;
                            default:
                                break;
                        }
                    }
                });
        buidler.setNegativeButton("取消", null);
        dialog = buidler.create();
        dialog.show();
    }

    public void showDeleteUpdateDialog(final String name) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(mContext);
        buidler.setTitle(name);
        buidler.setSingleChoiceItems(
                new String[]{"删除", "检查更新"}, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OfflineChild.this.dialog.dismiss();
                        if (amapManager == null) {
                            return;
                        }
                        switch (which) {
                            case 0:
                                amapManager.remove(name);
                                break;
                            case 1:
                                try {
                                    amapManager.updateOfflineCityByName(name);
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                }
                                break;


                            default:
                                break;
                        }
                    }
                });
        buidler.setNegativeButton("取消", null);
        dialog = buidler.create();
        dialog.show();
    }

    @Override
    public boolean onLongClick(View arg0) {
        // State 4 gets the delete-and-update menu, state 6 gets no dialog, and any other state
        // gets delete only.
        Log.d("amap-longclick", mMapCity.getCity() + " : " + mMapCity.getState());
        if (mMapCity.getState() == 4) {
            showDeleteUpdateDialog(mMapCity.getCity());
        } else if (mMapCity.getState() != 6) {
            showDeleteDialog(mMapCity.getCity());
        }
        // A press that opened a dialog is consumed, so releasing it does not also reach onClick.
        return mMapCity.getState() != 6;
    }
}
