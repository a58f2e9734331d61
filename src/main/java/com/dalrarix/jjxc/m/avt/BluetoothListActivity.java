/*
 * Lists nearby Bluetooth LE devices and lets the user pick one or skip straight to navigation. On
 * start it scans for ten seconds if the adapter is on; otherwise it asks the system to enable
 * Bluetooth and scans once onActivityResult finds it on. A broadcast receiver closes the screen
 * when the adapter turns off. Scan results are de-duplicated into a list that the device adapter
 * renders, and tapping a row opens a GATT connection and returns the chosen address to the caller.
 * The GATT callbacks here only print or do nothing, while onConnected schedules a one-time unbond
 * thirty seconds later.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.ComBaseActivity;
import com.dalrarix.jjxc.enty.ChecksnEntity;
import com.dalrarix.jjxc.enty.HUDParameterEntity;
import com.dalrarix.jjxc.m.adp.DeviceAdapter;
import com.dalrarix.jjxc.map.navi.activity.NaviLocationActivity;
import com.dalrarix.jjxc.utils.Bluetooth;
import com.dalrarix.jjxc.utils.BluetoothGattTools;
import com.dalrarix.jjxc.utils.DelayThread;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;
import jar.tools.ThreadPoolManager;
import com.dalrarix.jjxc.utils.UartService;
import com.dalrarix.jjxc.utils.callback.BluetoothInterface;
import com.dalrarix.jjxc.utils.callback.DelayThreadCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class BluetoothListActivity extends ComBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, BluetoothInterface {

	private String TAG = "BluetoothListActivity";
	private BluetoothAdapter mBluetoothAdapter;
	private TextView directTextView; // 点击直接导航
	private boolean mScanning;
	private Handler mHandler;
	/**
	 * Scan length in milliseconds: startDiscovery posts the stop ten seconds (10000 ms) after it
	 * starts the LE scan.
	 */
	private static final long SCAN_PERIOD = 10000;
	private ListView listView;
	private DeviceAdapter deviceAdapter;
	/**
	 * This is the same list instance handed to deviceAdapter, so adding here and then calling
	 * notifyDataSetChanged is what makes a row appear. In the shown code it is only touched on the
	 * UI thread.
	 */
	private ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
	private Button OpenBlueButton, CloseBlueButton, ScanningButton, sendButton;
	private EditText mEditText;

	private Bluetooth client;
	private boolean isJump = true;
	private int inNaviLocionType = 0;
    private BluetoothDevice bluetoothDevice;
	/**
	 * Extras the screen was launched with. Both the direct-navigation link and nextController
	 * forward them unchanged to NaviLocationActivity.
	 */
	private Bundle mBundle;
	public static Object synchronizedObject = new Object();//多线程同步实例
	private Object object = new Object();
	/**
	 * Address of the most recently tapped device. It stays empty until onItemClick runs, and
	 * nextController stores whatever it holds under "hud_mac".
	 */
	private String strMAC = "";
	/**
	 * One-shot guard, so only the first onConnected call schedules the delayed unbond.
	 */
	private Boolean isDes = true;
	protected AbHttpUtil mAbHttpUtil = null;
	protected AbRequestParams params = null;// 请求参数
	protected ChecksnEntity resp = null;// 返回实体
	private Boolean isSTID = false;
	private StringBuffer STID = new StringBuffer();
	private BluetoothGattTools gattTools;
	private HUDParameterEntity parameterEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetoothlistview);
		initViews();
		mAbHttpUtil = AbHttpUtil.getInstance(BluetoothListActivity.this);
		mAbHttpUtil.setDebug(true);
		mAbHttpUtil.setTimeout(15000);
	}


	@Override
    protected void initViews() {
		// The launching Intent must carry extras, since getExtras returns null otherwise; if only
		// the "inNaviLocionType" key is absent, getInt reads it as 0.
		inNaviLocionType = getIntent().getExtras().getInt("inNaviLocionType");
        parameterEntity = (HUDParameterEntity)getIntent().getExtras().getSerializable("parameterEntity");
		OpenBlueButton = (Button) findViewById(R.id.OpenBluetooth);
		OpenBlueButton.setOnClickListener(this);
		CloseBlueButton = (Button) findViewById(R.id.CloseBluetooth);
		CloseBlueButton.setOnClickListener(this);
		ScanningButton = (Button) findViewById(R.id.ScanningBluetooth);
		ScanningButton.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.MyEdit);

		listView = (ListView) findViewById(R.id.mListView);
		deviceAdapter = new DeviceAdapter(bluetoothDevices, this);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(this);
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);

		directTextView = (TextView) findViewById(R.id.icon_tv);
		directTextView.setText("直接导航");
		directTextView.setOnClickListener(this);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		((TextView) findViewById(R.id.title)).setText("蓝牙列表");
		((RelativeLayout) findViewById(R.id.icon_l)).setOnClickListener(this);

		// The send delay from UartService.inDelayTime is shown only when SystemInfo.isRelease is
		// false.
		if (!SystemInfo.isRelease) {
			TextView tv_sendspeed = (TextView) findViewById(R.id.sendspeed);
			BluetoothGattTools.getUartService();
			tv_sendspeed.setText("延迟时间："
                    + UartService.inDelayTime + "毫秒");
		}
		// initHandle must run before startDiscovery below, because startDiscovery posts its stop
		// task through mHandler.
		initHandle();
		mBundle = getIntent().getExtras();
		// If the adapter is already on, the scan starts at once; otherwise OpenBluetooth shows the
		// system enable prompt and scanning waits for onActivityResult.
		if (mBluetoothAdapter.isEnabled()) {
			startDiscovery(true);
		} else {
			OpenBluetooth();
		}
		// Listens only for adapter on/off changes; it is unregistered again in onDestroy.
		registerReceiver(receiver, blueIntentFilter());
	}
	private IntentFilter blueIntentFilter() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return mFilter;
	}
	/**
	 * 开关监听广播
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int STATE = intent.getExtras().getInt(
						BluetoothAdapter.EXTRA_STATE);
				// Only STATE_OFF acts: it closes this screen and clears SystemInfo.isConnect.
				// STATE_ON logs and falls through into default, and the turning states just log.
				switch (STATE) {
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.i(TAG, " 蓝牙模块正在关闭");
					break;
				case BluetoothAdapter.STATE_OFF:
					Log.i(TAG, "蓝牙模块处于关闭状态");
					finish();
					SystemInfo.isConnect = false;
					break;
				case BluetoothAdapter.STATE_ON:
					Log.i(TAG, "蓝牙模块处于开启状态");
				default:
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.i(TAG, "蓝牙模块正在打开");
					break;
				}
			}
		}

	};

	private void initHandle() {
		// Dispatches by message code: 2 broadcasts ACTION_CONNECT_SUCCESS, 4 rebroadcasts the
		// message's data Bundle as ACTION_DATA_TO_GAME, and 5 shows a dialog asking the user to
		// restart Bluetooth; other codes are ignored. The Handler is created from onCreate, so it
		// runs these on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					Intent intent = new Intent("ACTION_CONNECT_SUCCESS");
					BluetoothListActivity.this.sendBroadcast(intent);
					break;
				case 4:

					Intent intent1 = new Intent("ACTION_DATA_TO_GAME");
					intent1.putExtras(msg.getData());
					BluetoothListActivity.this.sendBroadcast(intent1);
					break;
				case 5:
					new AlertDialog.Builder(BluetoothListActivity.this).setTitle("提示")
							.setMessage("退出应用重启蓝牙再次尝试").setPositiveButton("确定", null)
							.show();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes the same list the adapter renders, so the tapped row and the device
		// match.
		BluetoothDevice bluetoothDevice = bluetoothDevices.get(position);
		strMAC = bluetoothDevice.getAddress();
		// Starts an asynchronous GATT connection (autoConnect false) with a fresh
		// BluetoothGattTools as its callback. The activity finishes right after, without waiting
		// for the connection result.
		bluetoothDevice.connectGatt(this, false, gattTools = new BluetoothGattTools());
		// The caller receives the address twice, under "mac" and "naviFlag", plus the navigation
		// type re-read from the launching extras.
		bundle.putString("mac", strMAC);
		bundle.putInt("inNaviLocionType", getIntent().getExtras()
				.getInt("inNaviLocionType"));
		bundle.putString("naviFlag", strMAC);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.OpenBluetooth:
			OpenBluetooth();
			break;
		case R.id.CloseBluetooth:
			// Turns the adapter off and closes the screen at once, rather than waiting for the
			// STATE_OFF broadcast to do it.
			mBluetoothAdapter.disable();
			finish();
			break;
		case R.id.ScanningBluetooth:
			// Pressing scan does nothing while the adapter is off; the open button has to be used
			// first.
			if (mBluetoothAdapter.isEnabled()) {
				startDiscovery(true);// the LE scan, whose callback fills the list
			}
			break;
		case R.id.icon_l:
			finish();
			break;
		case R.id.icon_tv:
			// Skipping device selection clears the connected flag and opens navigation with the
			// original extras.
			SystemInfo.isConnect = false;
			Intent mIntent = new Intent(this, NaviLocationActivity.class);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}

	}

	private void OpenBluetooth() {
		// Request code 0 is what onActivityResult matches to resume scanning.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothAdapter != null)
			mBluetoothAdapter.cancelDiscovery();
		// Pairs with the registerReceiver call in initViews.
		if (receiver != null)
			unregisterReceiver(receiver);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not consulted: scanning starts whenever the adapter reports enabled on
		// return.
		if (requestCode == 0) {
			if (mBluetoothAdapter.isEnabled()) {
				startDiscovery(true);
			}
		}
	}

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            // contains relies on BluetoothDevice equality, which compares hardware
                            // addresses, so a device that advertises many times gets only one row.
                            if(!bluetoothDevices.contains(device)){
                                bluetoothDevices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    };

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		System.out.println(status + "");

	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		System.out.println(status + "");
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// The characteristic value is decoded as UTF-8 and printed; UTF-8 is always supported, so
		// the catch is not expected to run.
		byte[] bb = characteristic.getValue();
		try {
			System.out.println(new String(bb, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {

	}

	public void onDeviceNotFound() {
	};
	protected void test(String ss) {
		System.out.println(ss);
	};

	public void onConnected() {
		Log.i(TAG, "连接成功  等待HUD传输数据过来");
		// isDes flips to false on the first call, so later connections during this activity's
		// lifetime schedule nothing more.
		if (isDes) {
			isDes = false;
			// 开启线程开始30S后结束蓝牙连接
			ThreadPoolManager.getInstance().addTask(
					new DelayThread(new DelayThreadCallBack() {

						@Override
						public void start() {
							Log.i(TAG, "延迟开始");

						}

						@Override
						public void finsh() {
							Log.i(TAG, "延迟结束");
							// getUartService is called again for the removeBond call itself. The
							// reflective exceptions that removeBond declares are printed and
							// swallowed.
							if (null != BluetoothGattTools.getUartService()) {
								try {
                                    BluetoothGattTools.getUartService().removeBond();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                }
                            }

						}

					}, 30000));
		}

	}

	public void onDisConnected() {
		// Re-enables the list so another device can be tapped after a failed connection.
		dismissProgressDialog();
		listView.setEnabled(true);
		showToastS("蓝牙连接失败");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void nextController() {
		Log.i(TAG, "跳转到导航");
		dismissProgressDialog();
		// The chosen address is saved under "hud_mac" before the launching extras are handed on to
		// navigation.
		SharedPreTools.putString(this, "hud_mac", strMAC);
		Intent intent = new Intent(getApplicationContext(),
				NaviLocationActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
		finish();
	}

	// 查找蓝牙
	public void startDiscovery(Boolean b) {
		// true starts a scan and schedules its stop; false stops any running scan at once.
		if (b == true) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);

			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_OK without a data Intent, unlike onItemClick, so the caller gets
			// no address.
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
