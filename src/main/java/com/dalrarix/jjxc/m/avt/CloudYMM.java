/*
 * Fetches the weather for a fixed city from the Baidu telematics weather API and shows a summary
 * line and an icon. onCreate sets up the HTTP client with debug output and a 15-second timeout and
 * binds the views. showWeather then builds the request URL and doGet_weather issues the GET. The
 * listener parses the reply into CloudEntity in onSuccess and does all result parsing and view
 * updates in onFinish.
 */
package com.dalrarix.jjxc.m.avt;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.enty.CloudEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudYMM extends AbActivity {
	protected AbHttpUtil mAbHttpUtil = null;
	protected AbRequestParams params = null;
	protected CloudEntity resp = null;
	private TextView txt;
	private ImageView iv;
	String url = "http://api.map.baidu.com/telematics/v3/weather"; // ?location=

	String city = "朔州市";

	private String pm = null;
	private String weather_iv = null;
	private String weather_str = null;
	private String weather_temperature = null;
	private String weather_date = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_ymm);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		mAbHttpUtil.setTimeout(15000);
		txt = (TextView) findViewById(R.id.txt);
		iv = (ImageView) findViewById(R.id.iv);
		showWeather();
	}

	private void showWeather() {
		try {
			// UTF-8 encoding makes the Chinese city name valid in the query string.
			String change_str = URLEncoder.encode(city, "utf-8");
			String weather_url = "http://api.map.baidu.com/telematics/v3/weather?location="
					+ change_str
					+ "&output=json&ak=YOUR_BAIDU_AK";

			Log.i("天气信息链接", weather_url);
			doGet_weather(weather_url);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	private void doGet_weather(String url) {
		// Reset so that onFinish finds null if onSuccess never parsed a reply.
		resp = null;
		params = new AbRequestParams();

		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				resp = JSON.parseObject(content, CloudEntity.class);
				// A status of "302" is treated as a timeout here and again in onFinish, where it
				// stops all further parsing.
				if (resp != null && "302".equals(resp.getStatus())) {
					showToast("网络超时，请稍后重试……");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}

			@Override
			public void onFinish() {
				if (resp == null || "302".equals(resp.getStatus())) {
					showToast("网络超时，请重试");
					removeProgressDialog();
					return;
				}
				Log.i("resp", resp + "");
				if (resp.getError() == 0 && !"".equals(resp.getResults())) {
					try {
						// Each result element overwrites pm, the weather fields and the text view,
						// so the display ends up showing the last element.
						JSONArray arr = new JSONArray(resp.getResults());
						for (int i = 0; i < arr.length(); i++) {
							JSONObject temp = (JSONObject) arr.get(i);
							pm = temp.getString("pm25");
							Log.i("pm", pm);

							JSONArray weather_index = temp
									.getJSONArray("index"); // 生活指数（含洗车指数）
							JSONArray weather_ob = temp
									.getJSONArray("weather_data");

							// Uses the first day's date; wea takes the characters at positions
							// length-4 through length-2. For example, a 20-character date yields
							// its 17th to 19th characters, leaving out only the last.
							weather_date = weather_ob.getJSONObject(0)
									.getString("date");

							// 从日期字段末尾截取当前温度
							String wea = weather_date.substring(
									weather_date.length() - 4,
									weather_date.length() - 1);

							Log.i(wea, wea);
							weather_iv = weather_ob.getJSONObject(0).getString(
									"dayPictureUrl");
							weather_str = weather_ob.getJSONObject(0)
									.getString("weather");
							weather_temperature = weather_ob.getJSONObject(0)
									.getString("temperature");
							String zs = null;
							// Scans the life indexes for the tipt 洗车指数; zs stays null if no entry
							// matches.
							for (int j = 0; j < weather_index.length(); j++) {
								JSONObject index = (JSONObject) weather_index
										.get(j);

								String tipt = index.getString("tipt");
								if (tipt.equals("洗车指数")) {
									zs = index.getString("zs");
								}
							}
							String str_weather = "洗车指数：" + zs + weather_str
									+ " " + wea + "~" + weather_temperature
									+ "  PM2.5:" + pm;
							txt.setText(str_weather);

							Log.i("天气状况", str_weather);

							if (weather_iv.contains("http://")) {
								App.imageLoader.displayImage(weather_iv, iv,
										App.options);
							} else {
								App.imageLoader.displayImage(
										"http://jjfile.example" + weather_iv,
										iv, App.options);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast("网络超时，请重试");
				}

				removeProgressDialog();
			}
		});
	}

}
