/*
 * Plain holder for one table column's schema: name, type code, primary-key and auto-increment
 * flags, and length bounds. Each property is filled through its own setter.
 */
package com.dalrarix.jjxc.utils.database;

/**
 * 表字段的描述（名称、类型编码见ColumnType、主键、自增、长度范围）
 */
public class Column {

	private String columnName;
	private int columnType;
	private boolean isAutoIncrement;
	private boolean isPrimaryKey;
	private int maxLength;
	private int minLength;

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public void setIsAutoIncrement(boolean isAutoIncrement) {
		this.isAutoIncrement = isAutoIncrement;
	}

	public void setIsPrimaryKey(boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}
}
