/*
 * Integer codes 0 to 7 for field types, each constant distinct. They are plain ints, so any int is
 * accepted where a code is expected.
 */
package com.dalrarix.jjxc.enty;

/**
 * 字段类型对应的值
 */
public class ColumnType {
    public static final int String = 0;	//0：文本
    public static final int Integer = 1;
    public static final int Float = 2;
    public static final int Boolean = 3;
    public static final int DateTime = 4;
    public static final int Calendar = 5;
    public static final int Double = 6;
    public static final int Long = 7;
}
