/*
 * Runs form posts, multipart file posts, GETs, file downloads and file-size queries on background
 * threads, and turns each outcome into a Message coded UPDATE, SUCCESS, FAIL or SIZE. Every
 * request except the size query stores its Message with its listener in the listeners map before
 * sending it, and handleMessage removes that pairing and calls onSuccess, onLoading or onFailure.
 * The two post paths share the message, lparams, httpResponse, httpEntity, respEntity and mBundle
 * fields, so each holds objectDownload for its whole run. GETs, downloads and size queries use
 * their own locals instead. Downloads run one at a time on synDownload and stop early once the
 * static isCancel turns true.
 */
package com.dalrarix.jjxc.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.enty.RespEntity;
import jar.tools.ThreadPoolManager;
import com.dalrarix.jjxc.utils.callback.FileSizeCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Singleton that runs HTTP calls off the calling thread and reports each request's results through one
 * Handler to that request's own listener.
 */
public class HttpUtil extends Thread {

	private HttpResponse httpResponse = null;
	private HttpEntity httpEntity = null;
	private RespEntity respEntity;
	private Context context = null;
	/**
	 * Milliseconds, used by both posts for the connection-manager wait and the socket and connect
	 * timeouts, and by downloads as the connect timeout.
	 */
	private int timeout = 10000;
	/**
	 * Name/value pairs of the current form post, refilled under objectDownload on each post;
	 * postFile also empties it before building its own body.
	 */
	private List lparams = new LinkedList();
	private MultipartEntity multipartEntity;
	/**
	 * Message of the post now running; each post task replaces it when it enters its locked block.
	 */
	private Message message;
	private Bundle mBundle;
	private static String TAG = "HttpUtil";
	/**
	 * Maps each outgoing Message object to the listener of the request that made it. It is
	 * concurrent because pool threads add entries while the handler's thread removes them.
	 */
	private final Map<Message, HttpResponseListener> listeners = new java.util.concurrent.ConcurrentHashMap<Message, HttpResponseListener>();
	/**
	 * Static and single: a later getFileSize call replaces it, so a pending SIZE reply goes to the
	 * newest callback.
	 */
	private static FileSizeCallBack fileSizeCallBack;
	public static final int CONNECTION_TIMEOUT = 1000 * 20;
	public static final int SO_TIMEOUT = 1000 * 20;
	/**
	 * Values of Message.what that handleMessage switches on. UPDATE carries a percent string in
	 * obj, SUCCESS a RespEntity under "entity", FAIL a text in obj, and SIZE a size string under
	 * "size".
	 */
	public static final int UPDATE = 0;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	public static final int SIZE = 3;
	/**
	 * Held around each post task's whole run, so at most one post uses the shared fields at a
	 * time.
	 */
	public static Object objectDownload = new Object();
	private Object synDownload = new Object();
	/**
	 * Static stop flag. downloadFile resets it to false on each call, and the read loop checks it
	 * before every chunk.
	 */
	public static boolean isCancel = false;

	/**
	 * isNetWork casts this context to Activity, so posts need an Activity here.
	 */
	private HttpUtil(Context context) {
		this.context = context;
	}

	private static HttpUtil httpUtil;

	/**
	 * Lazily creates the one instance with the first context given; the context passed on any
	 * later call is ignored.
	 */
	public static HttpUtil getInstance(Context context) {
		if (httpUtil == null) {
			httpUtil = new HttpUtil(context);
		}
		return httpUtil;
	}

	/**
	 * Queues a URL-encoded form POST of map's pairs; the outcome reaches the listener on the
	 * handler's thread.
	 */
	public void Post(String url, HashMap<String, String> map, HttpResponseListener httpResponseListener) {
		post(url, map, 600000, httpResponseListener);
	}

	/**
	 * Queues a multipart POST: String values become UTF-8 text parts and File values become parts
	 * named "file".
	 */
	public void PostFile(String url, HashMap<String, Object> map, HttpResponseListener httpResponseListener) {
		postFile(url, map, 600000, httpResponseListener);
	}

	/**
	 * Registers the listener first, checks for a network, sends the form, then maps the JSON reply
	 * to SUCCESS or FAIL.
	 */
	private void post(final String url, final HashMap<String, String> map, final int waitTime,
			final HttpResponseListener listener) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					synchronized (objectDownload) {
						// A new Message per request, registered before any outcome is known, so
						// every send below finds its listener.
						message = new Message();
						listeners.put(message, listener);
						// With no active network, it fails with a fixed text and never contacts
						// the server.
						if (isNetWork()) {
							if (lparams != null) {
								lparams.clear();
							}
							// Every key and value must be a String, or the cast throws.
							Iterator iterator = map.entrySet().iterator();
							while (iterator.hasNext()) {
								Map.Entry entry = (Map.Entry) iterator.next();
								lparams.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
							}
							Log.i("BaseUrl", "path -->" + url);
							HttpPost httpPost = new HttpPost(url);

							httpPost.setEntity(new UrlEncodedFormEntity(lparams, "UTF-8"));
							// Per-request settings: timeout ms for waiting on a pooled connection,
							// connecting and reading, at most 10 connections, no Nagle delay, an
							// 8192-byte socket buffer, HTTP/1.1.
							BasicHttpParams httpParameters = new BasicHttpParams();
							/* 设置连接超时 */
							ConnManagerParams.setTimeout(httpParameters, timeout);
							/* 设置每个客户最大连接数为10 */
							ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(10));
							/* 设置最大连接为10 */
							ConnManagerParams.setMaxTotalConnections(httpParameters, 10);
							/* 设置Socket超时 */
							HttpConnectionParams.setSoTimeout(httpParameters, timeout);
							/* 设置连接超时 */
							HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
							/* 设置是否启动Nagle运算规则 */
							HttpConnectionParams.setTcpNoDelay(httpParameters, true);
							/* 设置Socket缓冲大小 */
							HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
							/* 设置通信协议版本1.1 */
							HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
							HttpProtocolParams.setUserAgent(httpParameters,
									String.format("andbase-http/%s (http://www.418log.org/)", (1.0)));
							httpPost.setParams(httpParameters);
							// A new client for each request, so no connections are reused between
							// posts.
							HttpClient client = new DefaultHttpClient();
							httpResponse = client.execute(httpPost);
							// Only status 200 reads the body; any other status fails with the
							// server-fault text.
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								httpEntity = httpResponse.getEntity();
								InputStream inputStream = httpEntity.getContent();
								// readLine drops line breaks, so the lines are joined into one
								// string. For example, {"state":0, and "result":"{}"} become
								// {"state":0,"result":"{}"}.
								BufferedReader resultReader = new BufferedReader(new InputStreamReader(inputStream));
								StringBuffer resultBuffer = new StringBuffer();
								String tempLine = null;
								try {
									while ((tempLine = resultReader.readLine()) != null) {
										resultBuffer.append(tempLine);
									}
									// A body that does not parse, or parses to null, throws inside
									// this try and becomes the server-fault FAIL.
									respEntity = JSON.parseObject(resultBuffer.toString(), RespEntity.class);
									if (respEntity.getMsg() != null) {
										Log.i(TAG, respEntity.getMsg());
									} else {
										Log.i(TAG, "msg is null");
									}
									// A missing result fails with the server's msg even when state
									// is 0. The finally block still closes the stream on this
									// return.
									if (respEntity.getResult() == null) {
										message.what = FAIL;
										message.obj = respEntity.getMsg();
										handler.sendMessage(message);
										return;
									}

									// An empty-object result is rewritten to an empty array, so
									// the listener sees "[]" for it.
									if (respEntity.getResult().equals("{}")) {
										respEntity.setResult("[]");
									}

									// State 0 means success and the entity goes in the bundle. Any
									// other state fails with the server's msg, and if that msg is
									// null the handler substitutes the server-fault text.
									if (respEntity.getState() == 0) {
										mBundle = new Bundle();
										mBundle.putSerializable("entity", respEntity);
										message.what = SUCCESS;
										message.setData(mBundle);
										handler.sendMessage(message);
									} else {
										message.what = FAIL;
										message.obj = respEntity.getMsg();
										handler.sendMessage(message);
									}
								} catch (Exception e) {
									// a dropped connection, or a body that is not the JSON reply
									message.what = FAIL;
									message.obj = "服务器异常";
									handler.sendMessage(message);
								} finally {
									// Runs after success, failure and the early return alike.
									if (inputStream != null) {
										inputStream.close();
									}
								}
							} else {
								message.what = FAIL;
								message.obj = "服务器异常";
								handler.sendMessage(message);
							}
						} else {
							// The text for the no-network case.
							message.what = FAIL;
							message.obj = "当前网络不稳定";
							handler.sendMessage(message);
						}
					}
				} catch (IOException e) {
					// Reached on IOExceptions from the request, such as timeouts, refused
					// connections, the form entity's encoding error, or closing the stream.
					message.what = FAIL;
					message.obj = "服务器异常";
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Unlike post, it makes no network check, does not rewrite "{}" or fail on a null result, and
	 * puts a second parse of the same body in the SUCCESS bundle.
	 */
	private void postFile(final String url, final HashMap<String, Object> map, final int waitTime,
			final HttpResponseListener response) {
		// The multipart body is made on the calling thread, before the task is queued and before the
		// lock is taken, so each file post keeps its own.
		final MultipartEntity multipartEntity = new MultipartEntity();
		if (lparams != null) {
			lparams.clear();
		}
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Values that are neither String nor File are skipped.
			if (entry.getValue() instanceof String) {
				try {
					multipartEntity.addPart((String) entry.getKey(), new StringBody(entry.getValue().toString(), Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (entry.getValue() instanceof File) {
				// The map key is not used for files, so several files become several parts that
				// all have the name "file".
				FileBody image = new FileBody((File) entry.getValue());
				multipartEntity.addPart("file", image);
			}
		}

		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					// Same lock as post, because both write the shared message, response and
					// entity fields.
					synchronized (objectDownload) {
						message = new Message();
						listeners.put(message, response);
						Log.i("BaseUrl", "path -->" + url);
						HttpPost httpPost = new HttpPost(url);

						httpPost.setEntity(multipartEntity);
						BasicHttpParams httpParameters = new BasicHttpParams();
						/* 设置连接超时 */
						ConnManagerParams.setTimeout(httpParameters, timeout);
						/* 设置每个客户最大连接数为10 */
						ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(10));
						/* 设置最大连接为10 */
						ConnManagerParams.setMaxTotalConnections(httpParameters, 10);
						/* 设置Socket超时 */
						HttpConnectionParams.setSoTimeout(httpParameters, timeout);
						/* 设置连接超时 */
						HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
						/* 设置是否启动Nagle运算规则 */
						HttpConnectionParams.setTcpNoDelay(httpParameters, true);
						/* 设置Socket缓冲大小 */
						HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
						/* 设置通信协议版本1.1 */
						HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setUserAgent(httpParameters,
								String.format("andbase-http/%s (http://www.418log.org/)", (1.0)));
						httpPost.setParams(httpParameters);
						HttpClient client = new DefaultHttpClient();
						httpResponse = client.execute(httpPost);
						// Same status, parse and close handling as post, minus the result checks.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							httpEntity = httpResponse.getEntity();
							InputStream inputStream = httpEntity.getContent();
							BufferedReader resultReader = new BufferedReader(new InputStreamReader(inputStream));
							StringBuffer resultBuffer = new StringBuffer();
							String tempLine = null;
							try {
								while ((tempLine = resultReader.readLine()) != null) {
									resultBuffer.append(tempLine);
								}
								respEntity = JSON.parseObject(resultBuffer.toString(), RespEntity.class);
								Log.i(TAG, String.valueOf(respEntity.getMsg()));
								// State 0 gives SUCCESS; any other state gives FAIL with the
								// server's msg.
								if (respEntity.getState() == 0) {
									mBundle = new Bundle();
									mBundle.putSerializable("entity", JSON.parseObject(resultBuffer.toString(), RespEntity.class));
									message.what = SUCCESS;
									message.setData(mBundle);
									handler.sendMessage(message);
								} else {
									message.what = FAIL;
									message.obj = respEntity.getMsg();
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								message.what = FAIL;
								message.obj = "服务器异常";
								handler.sendMessage(message);
							} finally {
								if (inputStream != null) {
									inputStream.close();
								}
							}
						} else {
							// A non-200 status is logged and then fails with the server-fault
							// text.
							Log.i("BaseUrl", "path -->ConnectionRefused");
							message.what = FAIL;
							message.obj = "服务器异常";
							handler.sendMessage(message);
						}
					}
				} catch (IOException e) {
					// IOExceptions from executing the post or closing the stream end here.
					message.what = FAIL;
					message.obj = "服务器异常";
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * True when the system reports an active default network; it does not check whether that
	 * network can reach the server.
	 */
	private boolean isNetWork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ((Activity) context)
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
		return connectivityManager.getActiveNetworkInfo() == null ? false : true;
	}
	
	/**
	 * Runs without objectDownload, on a default client with no timeouts set; all outcomes go
	 * through send.
	 */
	public void requestByHttpGet(final String path, final HttpResponseListener listener) {
		Log.i(TAG, path);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				// Its own message and bundle: posts and other GETs run alongside on other threads.
				Message message;
				Bundle mBundle;
				try {
					String requestPath = path.replaceAll(" ", "");
					HttpGet httpGet = new HttpGet(requestPath);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResp;
					
					httpResp = httpClient.execute(httpGet);// 发送新的请求，并及时接收到服务端发过来的数据
					if (httpResp.getStatusLine().getStatusCode() == 200) {// 响应成功
						// The whole body is decoded as UTF-8 in one string.
						String result = EntityUtils.toString(httpResp.getEntity(),"UTF-8");
						// The raw body is not parsed as JSON; the listener gets it from getMsg
						// with state 0.
						RespEntity respEntity = new RespEntity();
						respEntity.setState(0);
						respEntity.setMsg(result);
						
						mBundle = new Bundle();
						mBundle.putSerializable("entity", respEntity);
						message = new Message();
						message.what = SUCCESS;
						message.setData(mBundle);
						send(message, listener);
						
						Log.i(TAG, "HttpGet方式请求成功，返回数据如下：");
						Log.i(TAG, result);
					} else {
						// Any status other than 200 fails with a fixed text.
						message = new Message();
						message.what = FAIL;
						Log.i(TAG, "HttpGet方式请求失败");
						message.obj = "请求失败";
						send(message, listener);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					message = new Message();
					message.what = FAIL;
					message.obj = "请求失败";
					send(message, listener);
				} catch (IOException e) {
					e.printStackTrace();
					message = new Message();
					message.what = FAIL;
					message.obj = "请求失败";
					send(message, listener);
				}
			}
		});
	}
	
	/**
	 * Uses its own Thread rather than the pool, and queues behind any running download on
	 * synDownload.
	 */
	public void downloadFile(final String strUrl, final String localUrl, final HttpResponseListener listener) {
		isCancel = false;
		new Thread() {
			public void run() {
				super.run();
				synchronized (synDownload) {
					Message message;// its own: posts and GETs run alongside
					HttpURLConnection urlConnection = null;
					String progress = "";
					try {
						URL url = new URL(strUrl);
						urlConnection = (HttpURLConnection) url.openConnection();
						urlConnection.setRequestMethod("GET");
						urlConnection.setConnectTimeout(timeout);
						urlConnection.setDoOutput(false);// output would turn the GET into a POST
						urlConnection.connect();
						// Only status 200 creates the file at localUrl; any other status fails
						// with a fixed text.
						if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							int lengthOfFile = urlConnection.getContentLength();
							FileOutputStream fileOutputStream = new FileOutputStream(new File(localUrl));
							InputStream is = urlConnection.getInputStream();

							byte[] buffer = new byte[1024];
							int len = 0;

							long count = 0;
							// Cancel takes effect before the next read; bytes already written stay
							// in the file.
							while (isCancel != true) {
								message = new Message();
								len = is.read(buffer);
								count += len;

								// The percent uses long math, and UPDATE goes out only when its
								// integer value changes. For a 204800-byte file read in full
								// 1024-byte chunks: chunk 1 gives 0, chunk 2 gives 1, chunk 3
								// still 1 so nothing is sent, chunk 4 gives 2.
								if (!progress.equals((int) (100 * count / lengthOfFile) + "")) {
									
									progress = (int) (100 * count / lengthOfFile) + "";
									message.what = UPDATE;
									message.obj = progress;
									send(message, listener);
								}
								// A read of 0 or -1 ends the loop. SUCCESS is sent with no bundle,
								// so onSuccess receives null, and nothing is written for that
								// read.
								if (len <= 0) {
									message.what = UPDATE;
									message.obj = "100";
									send(Message.obtain(handler, SUCCESS), listener);
									break;
								}
								fileOutputStream.write(buffer, 0, len);

							}

							// After a cancel, the connection is dropped and the partly written
							// file is left at localUrl.
							if (isCancel == true) {
								urlConnection.disconnect();
								Log.i(TAG, "手动取消...");
							}

							fileOutputStream.close();
							is.close();

						} else {
							message = new Message();
							message.what = FAIL;
							message.obj = "请求失败";
							send(message, listener);
						}
						if (urlConnection != null) {
							urlConnection.disconnect();
						}

					} catch (Exception e) {
						// Any exception, including a bad URL, a file that cannot be created or a
						// read error, fails with a fixed text.
						message = new Message();
						message.what = FAIL;
						message.obj = "请求失败";
						send(message, listener);
					}
				}

			};
		}.start();

	}
	
	/**
	 * Reports the content length in megabytes with two decimals to the stored callback.
	 */
	public void getFileSize(FileSizeCallBack callback, final String strUrl) {
		fileSizeCallBack = callback;
		ThreadPoolManager.getInstance().addTask(new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {

					URL url = new URL(strUrl);
					URLConnection urlConnection = url.openConnection();
					// For example, 5242880 bytes gives 5.0 and 1572864 gives 1.5, formatted below
					// as "5.00M" and "1.50M".
					float num = (float) urlConnection.getContentLength() / 1024 / 1024;
					DecimalFormat df = new DecimalFormat("0.00");
					// Its own message and bundle: posts use the shared ones on other threads.
					Bundle mBundle = new Bundle();
					Message message = new Message();

					mBundle.putString("size", df.format(num) + "M");
					message.setData(mBundle);
					message.what = SIZE;
					// Sent without a listeners entry; handleMessage routes SIZE to
					// fileSizeCallBack. On an exception the trace is only printed and the callback
					// is never called.
					handler.sendMessage(message);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}));

	}
	
	/** Sends a reply to the listener of the request it belongs to. */
	private void send(Message message, HttpResponseListener listener) {
		// Registering before sending matters: if the handler ran first, its remove would find no
		// listener and the reply would be dropped.
		listeners.put(message, listener);
		handler.sendMessage(message);
	}

	/**
	 * The Handler is bound to the Looper of the thread that constructs HttpUtil, so the first
	 * getInstance call needs a thread with a Looper, and all callbacks run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply goes to the listener of its request, even when a later request has started.
			HttpResponseListener httpResponseListener = listeners.remove(msg);
			// SIZE goes to fileSizeCallBack; every other code goes to its request's listener.
			switch (msg.what) {
			// The entity is null for download completions, whose Message has no bundle.
			case SUCCESS:
				if (httpResponseListener != null) {
					httpResponseListener.onSuccess((RespEntity) msg.getData().getSerializable(
							"entity"));
				}
				break;
			// obj has to be a decimal integer string, or parseInt throws on the handler's thread.
			case UPDATE:
				if (httpResponseListener != null) {
					httpResponseListener.onLoading(Integer.parseInt(msg.obj.toString()));
					Log.i(TAG, "文件下载   " + Integer.parseInt(msg.obj.toString()) + "%");
				}
				break;
			case FAIL:
				if (httpResponseListener != null) {
					// a server reply without msg fails with the text of a server fault
					httpResponseListener.onFailure(msg.obj != null ? msg.obj.toString() : "服务器异常");
				}
				break;
			// This goes to the static callback, not the listeners map, whose remove returned null
			// for this message.
			case SIZE:
				if (fileSizeCallBack != null) {
					fileSizeCallBack.onFileSize(msg.getData().getString("size"));
				}
				break;
			default:
				break;
			}
		}
	};
}
