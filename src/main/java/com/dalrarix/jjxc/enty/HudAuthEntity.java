/*
 * Holds one row of the E_hud_auth table, linking a HUD code to a user id with a creation time, all
 * stored as Strings. GetColumns describes hud_code as the primary key followed by two ordinary
 * columns, and GetTableName reports the static _TableName.
 */
package com.dalrarix.jjxc.enty;

import com.dalrarix.jjxc.utils.callback.IJsontoOp;
import com.dalrarix.jjxc.utils.database.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HudAuthEntity implements ITableEntity,IJsontoOp,Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static but not final, so assigning a new value changes the name that GetTableName returns
	 * for every instance.
	 */
	public static String _TableName = "E_hud_auth";
	
	public class ColumnName
	{
		/** HUD编码 */
		public static final String hud_code = "hud_code";
		/** 用户id */
		public static final String userid = "userid";
		/** 创建时间 */
		public static final String crt_time = "crt_time";
	}
	
	/** HUD编码 */
	private String hud_code;
	/** 用户id */
	private String userid;
	/** 创建时间 */
	private String crt_time;
	public String getHud_code() {
		return hud_code;
	}
	public void setHud_code(String hud_code) {
		this.hud_code = hud_code;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCrt_time() {
		return crt_time;
	}
	public void setCrt_time(String crt_time) {
		this.crt_time = crt_time;
	}
	@Override
	public com.dalrarix.jjxc.utils.callback.IJsontoOp GetOb(
			Map<String, Object> objMap) {
		return null;
	}
	
	@Override
	public List<Column> GetColumns() {
		List<Column>  objColumnList = new ArrayList<Column>();
		
		// 主键列
		Column objColumn = new Column();
		objColumn.setColumnName(ColumnName.hud_code);
		objColumn.setColumnType(ColumnType.String);
		objColumn.setIsAutoIncrement(false);
		// hud_code is the only key column and is not auto-incremented, so each row must be given a
		// unique code before it is stored.
		objColumn.setIsPrimaryKey(true);
		objColumn.setMaxLength(999999999);
		objColumn.setMinLength(0);
		objColumnList.add(objColumn);
		
		// The order userid, crt_time fixes the column positions after the key, giving three
		// columns in all.
		String[] COLS = { ColumnName.userid, ColumnName.crt_time};
		for(int i=0; i < COLS.length;i++)
		{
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
	
	@Override
	public String GetTableName() {
		return _TableName;
	}

}
