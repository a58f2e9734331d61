/*
 * Holds one string field, circulationdate, with a getter and setter; not Serializable.
 */
package com.dalrarix.jjxc.enty;

public class CircuLationEntity
{
	private String circulationdate;

	public String getCirculationdate()
	{
		return circulationdate;
	}

	public void setCirculationdate(String circulationdate)
	{
		this.circulationdate = circulationdate;
	}
	
	

}
