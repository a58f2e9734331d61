/*
 * Holds one row of the E_navi_history table, a saved place with user id, name, area code, address,
 * coordinates and creation time, all stored as Strings. GetColumns describes loca_id as the
 * primary key followed by seven ordinary columns, all String-typed with the same length bounds.
 * GetTableName reports the static _TableName.
 */
package com.dalrarix.jjxc.enty;

import com.dalrarix.jjxc.utils.callback.IJsontoOp;
import com.dalrarix.jjxc.utils.database.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NaviHistoryEntity implements ITableEntity,IJsontoOp,Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static and not final, so reassigning it changes the table name for every instance.
	 */
	public static String _TableName = "E_navi_history";
	
	public class ColumnName
	{
		/** 地点id */
		public static final String loca_id = "loca_id";
		/** 用户id */
		public static final String user_id = "user_id";
		/** 地点名称 */
		public static final String loca_nickname = "loca_nickname";
		/** 区域编码 */
		public static final String loca_areaid = "loca_areaid";
		/** 地址 */
		public static final String loca_address = "loca_address";
		/** 经度 */
		public static final String loca_lng = "loca_lng";
		/** 纬度 */
		public static final String loca_lat = "loca_lat";
		/** 创建时间 */
		public static final String create_time = "create_time";
	}
	
	/** 地点id */
	private String loca_id;
	/** 用户id */
	private String user_id;
	/** 地点名称 */
	private String loca_nickname;
	/** 区域编码 */
	private String loca_areaid;
	/** 地址 */
	private String loca_address;
	/** 经度 */
	private String loca_lng;
	/** 纬度 */
	private String loca_lat;
	/** 创建时间 */
	private String create_time;
	/**
	 * The accessor names keep the lowercase column spelling after get and set, for example
	 * getloca_id. Code that looks up accessors by name must use that exact spelling.
	 */
	public String getloca_id() {
		return loca_id;
	}
	public void setloca_id(String loca_id) {
		this.loca_id = loca_id;
	}
	public String getuser_id() {
		return user_id;
	}
	public void setuser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getloca_nickname() {
		return loca_nickname;
	}
	public void setloca_nickname(String loca_nickname) {
		this.loca_nickname = loca_nickname;
	}
	public String getloca_areaid() {
		return loca_areaid;
	}
	public void setloca_areaid(String loca_areaid) {
		this.loca_areaid = loca_areaid;
	}
	public String getloca_address() {
		return loca_address;
	}
	public void setloca_address(String loca_address) {
		this.loca_address = loca_address;
	}
	public String getloca_lng() {
		return loca_lng;
	}
	public void setloca_lng(String loca_lng) {
		// Longitude and latitude are text. A caller needs to parse them before any distance or map
		// calculation, and parsing a null value throws.
		this.loca_lng = loca_lng;
	}
	public String getloca_lat() {
		return loca_lat;
	}
	public void setloca_lat(String loca_lat) {
		this.loca_lat = loca_lat;
	}
	public String getcreate_time() {
		return create_time;
	}
	public void setcreate_time(String create_time) {
		this.create_time = create_time;
	}
	@Override
	public com.dalrarix.jjxc.utils.callback.IJsontoOp GetOb(
			Map<String, Object> objMap) {
		return null;
	}
	
	/**
	 * Returns eight columns on every call: the key first, then the others in the order of COLS.
	 */
	@Override
	public List<Column> GetColumns() {
		List<Column>  objColumnList = new ArrayList<Column>();
		
		// 主键列
		Column objColumn = new Column();
		objColumn.setColumnName(ColumnName.loca_id);
		objColumn.setColumnType(ColumnType.String);
		objColumn.setIsAutoIncrement(false);
		// loca_id is the only primary key and is not auto-incremented, so the caller must supply a
		// unique id for each saved place.
		objColumn.setIsPrimaryKey(true);
		// Every column gets the same bounds, 0 to 999999999, so no length rule sets one column
		// apart from another.
		objColumn.setMaxLength(999999999);
		objColumn.setMinLength(0);
		objColumnList.add(objColumn);
		
		// This order, user_id, address, area, lat, lng, nickname, create_time, differs from the
		// order in ColumnName. The returned list follows this array.
		String[] COLS = { ColumnName.user_id, ColumnName.loca_address,
				ColumnName.loca_areaid, ColumnName.loca_lat,
				ColumnName.loca_lng, ColumnName.loca_nickname,
				ColumnName.create_time};
		for(int i=0; i < COLS.length;i++)
		{
			// A new Column is created on each pass. Reusing one object would leave all seven
			// entries pointing at the same instance named create_time.
			objColumn = new Column();
			objColumn.setColumnName(COLS[i]);
			objColumn.setColumnType(ColumnType.String);
			objColumn.setIsAutoIncrement(false);
			objColumn.setIsPrimaryKey(false);
			objColumn.setMaxLength(999999999);
			objColumn.setMinLength(0);
			objColumnList.add(objColumn);
		}
		return objColumnList;
	}
	
	/**
	 * Returns the current value of the static _TableName.
	 */
	@Override
	public String GetTableName() {
		return _TableName;
	}

}
