/*
 * Describes a row of the E_test table: GetColumns lists its two string columns for the database
 * layer, test_ID as a non-auto-increment primary key and name as an ordinary column, and GetOb
 * builds an instance from a parsed JSON map keyed by the same names. The ColumnName constants tie
 * the column list, the JSON keys and the fields together, so renaming one constant changes all
 * three.
 */
package com.dalrarix.jjxc.enty;

import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.callback.IJsontoOp;
import com.dalrarix.jjxc.utils.database.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestEntity implements ITableEntity, IJsontoOp, Serializable
{

	private static final long serialVersionUID = 1L;

	/*
	 * 表名称
	 */
	public static String _TableName = "E_test";

	// 字段集合
	private String name;

	private String test_ID;

	@Override
	public List<Column> GetColumns()
	{

		List<Column> objColumnList = new ArrayList<Column>();
		Column objColumn = null;

		// id
		objColumn = new Column();

		objColumn.setColumnName(ColumnName.test_ID);
		objColumn.setColumnType(ColumnType.String);
		objColumn.setIsAutoIncrement(false);
		objColumn.setIsPrimaryKey(true);
		objColumn.setMaxLength(999999999);
		objColumn.setMinLength(0);

		objColumnList.add(objColumn);

		// More non-key columns go in this array; each gets the same string type and length bounds
		// as the key.
		String[] columnNames = new String[] { ColumnName.name };
		for (int i = 0; i < columnNames.length; i++)
		{

			objColumn = new Column();

			objColumn.setColumnName(columnNames[i]);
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
	public String GetTableName()
	{
		return TestEntity._TableName;
	}

	@Override
	public IJsontoOp GetOb(Map<String, Object> jsonmap)
	{

		// Returns a new object instead of filling this one, so any instance, even an empty one,
		// can serve as the factory.
		TestEntity enty = new TestEntity();

		enty.settest_ID(StringUtil.getData(jsonmap, ColumnName.test_ID));
		enty.setname(StringUtil.getData(jsonmap, ColumnName.name));

		return enty;
	}

	public class ColumnName
	{
		public static final String test_ID = "test_ID";
		public static final String name = "name";
	}

	public String gettest_ID() {

		return test_ID;
	}
	public void settest_ID(String s) {
		test_ID = s;
	}
	public String getname() {
		return name;
	}
	public void setname(String d) {
		name = d;
	}
}
