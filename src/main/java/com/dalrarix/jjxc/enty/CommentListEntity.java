/*
 * Holds one comment with its time, user head, user name and text, all as strings exactly as
 * received, with no parsing or checks.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 评论（commentlist的result）
 */
public class CommentListEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String comment_ctime;
	private String user_head;
	private String user_name;
	private String comment_text;

	public String getComment_ctime() {
		return comment_ctime;
	}
	public void setComment_ctime(String comment_ctime) {
		this.comment_ctime = comment_ctime;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getComment_text() {
		return comment_text;
	}
	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}
}
