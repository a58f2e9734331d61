/*
 * Serializable set of string fields describing a car to add, each with a plain getter and setter.
 * Every field starts null, and no setter checks or converts its input.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class AddCarEntity implements Serializable
{
	/**
	 * Kept at 1L. Changing it stops data serialized under the old value from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private String car_model_id;

	private String car_model_name;

	private String car_branch_name;

	private String car_branch_id;

	/**
	 * carmodel_name and carmodel_id are separate from car_model_name and car_model_id; setting one
	 * pair leaves the other unchanged.
	 */
	private String carmodel_name;
	private String carmodel_id;

	/**
	 * Stored exactly as given; nothing here reads or checks hud_sn.
	 */
	private String hud_sn;

	private String car_id;

	private String car_license_no;

	private String car_engine_no;

	private String car_frame_no;

	/**
	 * Separate from car_branch_name; the two are never synced.
	 */
	private String car_brand_name;

	/**
	 * Kept as a String, so no parsing or range check happens here; callers convert it themselves.
	 */
	private String mileage_total;

	public String getCar_model_id()
	{
		return car_model_id;
	}

	public void setCar_model_id(String car_model_id)
	{
		this.car_model_id = car_model_id;
	}

	public String getCar_model_name()
	{
		return car_model_name;
	}

	public void setCar_model_name(String car_model_name)
	{
		this.car_model_name = car_model_name;
	}

	public String getCar_branch_name()
	{
		return car_branch_name;
	}

	public void setCar_branch_name(String car_branch_name)
	{
		this.car_branch_name = car_branch_name;
	}

	public String getCar_branch_id()
	{
		return car_branch_id;
	}

	public void setCar_branch_id(String car_branch_id)
	{
		this.car_branch_id = car_branch_id;
	}

	public String getCarmodel_id()
	{
		return carmodel_id;
	}

	public void setCarmodel_id(String carmodel_id)
	{
		this.carmodel_id = carmodel_id;
	}

	public String getCarmodel_name()
	{
		return carmodel_name;
	}

	public void setCarmodel_name(String carmodel_name)
	{
		this.carmodel_name = carmodel_name;
	}

	public String getHud_sn()
	{
		return hud_sn;
	}

	public void setHud_sn(String hud_sn)
	{
		this.hud_sn = hud_sn;
	}

	public String getCar_id()
	{
		return car_id;
	}

	public void setCar_id(String car_id)
	{
		this.car_id = car_id;
	}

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

	public String getCar_brand_name()
	{
		return car_brand_name;
	}

	public void setCar_brand_name(String car_brand_name)
	{
		this.car_brand_name = car_brand_name;
	}

	public String getMileage_total()
	{
		return mileage_total;
	}

	public void setMileage_total(String mileage_total)
	{
		this.mileage_total = mileage_total;
	}
	
	
}
