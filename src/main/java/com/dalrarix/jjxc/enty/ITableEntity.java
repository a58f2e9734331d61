/*
 * Lets an entity report its database table name and column descriptors.
 */
package com.dalrarix.jjxc.enty;

import com.dalrarix.jjxc.utils.database.Column;

import java.util.List;

public interface ITableEntity {
	
		
	/**
	 * 获得表的字段集合
	 */
	public List<Column> GetColumns();
	
	/**
	 * 获取表名
	 */
	public String GetTableName();
	
	
}
