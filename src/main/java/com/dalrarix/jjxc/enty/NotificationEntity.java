package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 推送给HUD的通知（13080）：发送人、内容、类型（0联系人 1微信 2QQ）
 */
public class NotificationEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The sender text, given as messageForm.
	 */
	private String messageForm;
	private String message;
	/**
	 * A string, so the type codes must be compared as the text values "0", "1" or "2".
	 */
	private String type;

	public String getMessageForm() {
		return messageForm;
	}
	public void setMessageForm(String messageForm) {
		this.messageForm = messageForm;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
