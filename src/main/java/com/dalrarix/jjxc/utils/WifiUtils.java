/*
 * Wraps WifiManager to turn Wi-Fi on, scan, read saved networks, add a network from a scan result
 * and connect to it. IsConfiguration searches the list cached by the last getConfiguration call.
 * Run getConfiguration first, and again after AddWifiConfig, so the search sees current entries.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI：打开、扫描、已保存的网络、添加并连接网络
 */
public class WifiUtils {

	private WifiManager wifiManager;
	/**
	 * This cache is filled only by getConfiguration and is empty until then.
	 */
	private List<WifiConfiguration> configurations = new ArrayList<WifiConfiguration>();

	public WifiUtils(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void WifiOpen() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void WifiStartScan() {
		wifiManager.startScan();
	}

	/**
	 * WIFI状态，3为已打开（WifiManager.WIFI_STATE_ENABLED）
	 */
	public int WifiCheckState() {
		return wifiManager.getWifiState();
	}

	public List<ScanResult> getScanResults() {
		List<ScanResult> results = wifiManager.getScanResults();
		// A null result from the platform becomes an empty list.
		return results == null ? new ArrayList<ScanResult>() : results;
	}

	/**
	 * 重新读取已保存的网络
	 */
	public List<WifiConfiguration> getConfiguration() {
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		configurations = list == null ? new ArrayList<WifiConfiguration>() : list;
		return configurations;
	}

	/**
	 * 已保存网络中ssid的networkId，没有时为-1
	 */
	public int IsConfiguration(String ssid) {
		for (WifiConfiguration configuration : configurations) {
			// Saved SSIDs are stored in quotes, so the plain name is quoted before comparing:
			// MyNet matches "MyNet".
			if (("\"" + ssid + "\"").equals(configuration.SSID)) {
				return configuration.networkId;
			}
		}
		return -1;
	}

	public boolean ConnectWifi(int netId) {
		// With true as the second argument, the platform also disables the other saved networks
		// while it tries this one.
		return wifiManager.enableNetwork(netId, true);
	}

	/**
	 * 按扫描结果中的ssid添加网络（WPA/WEP/开放），返回networkId，失败为-1
	 */
	public int AddWifiConfig(List<ScanResult> results, String ssid, String pwd) {
		for (ScanResult result : results) {
			// The first scan result with that SSID decides the security type.
			if (result.SSID.equals(ssid)) {
				WifiConfiguration config = new WifiConfiguration();
				config.SSID = "\"" + ssid + "\"";
				// capabilities is checked for WPA before WEP, and anything else is set up as an
				// open network.
				if (result.capabilities.contains("WPA")) {
					config.preSharedKey = "\"" + pwd + "\"";
				} else if (result.capabilities.contains("WEP")) {
					// A quoted WEP key is read as ASCII text, not hex.
					config.wepKeys[0] = "\"" + pwd + "\"";
					config.wepTxKeyIndex = 0;
					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				} else {
					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				}
				// addNetwork returns the new networkId, or -1 on failure.
				return wifiManager.addNetwork(config);
			}
		}
		return -1;
	}
}
