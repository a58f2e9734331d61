/*
 * Keeps string and file fields in put order and ignores null keys or values. The query carries
 * only the strings. The POST body is a UTF-8 form, or multipart with text then file parts once any
 * file is put.
 */
package com.ab.http;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in for andbase's AbRequestParams (andbase library, not served here).
 * Text fields go as a form; when a File is put, the request becomes multipart and the file is a
 * part named by its key.
 */
public class AbRequestParams {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/** GET请求的查询串 (不含"?"), 文件参数不参与 */
	String getParamString() {
		return URLEncodedUtils.format(getParamsList(), UTF_8);
	}

	/** POST请求的实体: 没有文件时为表单, 有文件时为multipart */
	HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			builder.addBinaryBody(entry.getKey(), entry.getValue());
		}
		return builder.build();
	}
}
