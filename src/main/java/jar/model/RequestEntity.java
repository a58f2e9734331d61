/*
 * Carries the fields of one datagram message: instruction type, message body, key, timestamp and
 * device serial. The class is a plain bean with getters and setters, so serializers and callers
 * can read and write each field by name.
 */
package jar.model;

import java.io.Serializable;

/**
 * UDP指令实体：手机与HUD之间每个数据报的JSON
 */
public class RequestEntity implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String type;// 指令码

	private String msg;// 加密后的消息体

	private String TKIP;// 通信密钥

	private String time;// 时间戳

	private String device;// HUD序列号

	public RequestEntity() {
	}

	/**
	 * Takes the message first and the type second, the reverse of the field order above.
	 */
	public RequestEntity(String msg, String type) {
		this.msg = msg;
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTKIP() {
		return TKIP;
	}

	public void setTKIP(String TKIP) {
		this.TKIP = TKIP;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
