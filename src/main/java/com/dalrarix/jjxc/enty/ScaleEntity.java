/*
 * Serializable holder of chart axis settings: a title, Y and X scale arrays, two scale floats and
 * a Y length, all public fields.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class ScaleEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * X轴标题
	 */
	public String title;
	/**
	 * Y轴刻度
	 */
	public float[]  yScale;
	/**
	 * X轴刻度
	 */
	public String[]  xScale;
	/**
	 * X轴刻度
	 */
	public float  nXScale;
	/**
	 * Y轴刻度
	 */
	public float  nYScale;
	
	public float yLengh;
	
	
	
}
