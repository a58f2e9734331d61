/*
 * Serializable holder of three strings, plate, engine and frame number, with plain accessors.
 * Values start null and are stored exactly as given.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class AddCarInfoEntity implements  Serializable
{
	/**
	 * Kept at 1L; changing it breaks reading data serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	private String car_license_no;
	
	private String car_engine_no;
	
	private String car_frame_no;

	public String getCar_license_no()
	{
		return car_license_no;
	}

	public void setCar_license_no(String car_license_no)
	{
		this.car_license_no = car_license_no;
	}

	public String getCar_engine_no()
	{
		return car_engine_no;
	}

	public void setCar_engine_no(String car_engine_no)
	{
		this.car_engine_no = car_engine_no;
	}

	public String getCar_frame_no()
	{
		return car_frame_no;
	}

	public void setCar_frame_no(String car_frame_no)
	{
		this.car_frame_no = car_frame_no;
	}
	
	

}
