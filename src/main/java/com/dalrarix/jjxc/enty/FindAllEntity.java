/*
 * Holds one discovery item with its id, type, title, counts, author, creation time and media
 * addresses. Every field is a string, so counts and time must be parsed before any arithmetic or
 * sorting.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 发现列表的一条（getdiscoverlist的result）；点赞数、评论数为文本
 */
public class FindAllEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dis_id;
	private String dis_type;
	private String dis_title;
	/**
	 * To change the count shown, parse it, adjust it, and store the result back as text.
	 */
	private String support;
	private String comment;
	private String user_name;
	private String create_time;
	/**
	 * The image and video addresses are separate fields, so an item may carry either one, both, or
	 * neither.
	 */
	private String dis_imageurl;
	private String dis_videourl;

	public String getDis_id() {
		return dis_id;
	}
	public void setDis_id(String dis_id) {
		this.dis_id = dis_id;
	}
	public String getDis_type() {
		return dis_type;
	}
	public void setDis_type(String dis_type) {
		this.dis_type = dis_type;
	}
	public String getDis_title() {
		return dis_title;
	}
	public void setDis_title(String dis_title) {
		this.dis_title = dis_title;
	}
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDis_imageurl() {
		return dis_imageurl;
	}
	public void setDis_imageurl(String dis_imageurl) {
		this.dis_imageurl = dis_imageurl;
	}
	public String getDis_videourl() {
		return dis_videourl;
	}
	public void setDis_videourl(String dis_videourl) {
		this.dis_videourl = dis_videourl;
	}
}
