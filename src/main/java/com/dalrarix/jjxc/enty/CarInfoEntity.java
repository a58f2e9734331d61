/*
 * Serializable record of one car's details, all held as strings, each with a plain getter and
 * setter. Fields start null and nothing is checked or converted.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class CarInfoEntity implements Serializable
{
	/**
	 * Kept at 1L; changing it breaks deserializing data written before.
	 */
	private static final long serialVersionUID = 1L;
	private String car_model_id;
	/**
	 * car_vin_no and car_frame_no are separate fields; nothing here links or checks them.
	 */
	private String car_vin_no;
	/**
	 * Stored as a free string, not a fixed set of values.
	 */
	private String car_type;
	/** 车牌号 */
	private String car_license_no;
	/** 引擎号 */
	private String car_engine_no;
	/** 品牌名称 */
	private String car_brand_name;
	/** 车辆id */
	private String car_id;
	/** 车架号 */
	private String car_frame_no;
	/**
	 * Only stored; nothing here loads or checks car_branch_logo.
	 */
	private String car_branch_logo;
	/** 车辆型号名称 */
	private String car_model_name;
	/** 车辆品牌名称 */
	private String car_branch_name;
	private String hud_sn;
	/**
	 * Separate from car_branch_name; setting one does not touch the other.
	 */
	private String car_branch_id;
	/**
	 * Kept as a String, so callers must parse it.
	 */
	private String mileage_total;
	/**
	 * The accessors follow a different order from the fields and hold no logic.
	 */
	public String getCar_branch_id()
	{
		return car_branch_id;
	}
	public void setCar_branch_id(String car_branch_id)
	{
		this.car_branch_id = car_branch_id;
	}
	public String getHud_sn()
	{
		return hud_sn;
	}
	public void setHud_sn(String hud_sn)
	{
		this.hud_sn = hud_sn;
	}
	public String getCar_branch_name()
	{
		return car_branch_name;
	}
	public void setCar_branch_name(String car_branch_name)
	{
		this.car_branch_name = car_branch_name;
	}
	public String getCar_model_name()
	{
		return car_model_name;
	}
	public void setCar_model_name(String car_model_name)
	{
		this.car_model_name = car_model_name;
	}
	public String getCar_branch_logo()
	{
		return car_branch_logo;
	}
	public void setCar_branch_logo(String car_branch_logo)
	{
		this.car_branch_logo = car_branch_logo;
	}
	public String getCar_model_id()
	{
		return car_model_id;
	}
	public void setCar_model_id(String car_model_id)
	{
		this.car_model_id = car_model_id;
	}
	public String getCar_vin_no()
	{
		return car_vin_no;
	}
	public void setCar_vin_no(String car_vin_no)
	{
		this.car_vin_no = car_vin_no;
	}
	public String getCar_type()
	{
		return car_type;
	}
	public void setCar_type(String car_type)
	{
		this.car_type = car_type;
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
	public String getCar_brand_name()
	{
		return car_brand_name;
	}
	public void setCar_brand_name(String car_brand_name)
	{
		this.car_brand_name = car_brand_name;
	}
	public String getCar_id()
	{
		return car_id;
	}
	public void setCar_id(String car_id)
	{
		this.car_id = car_id;
	}
	public String getCar_frame_no()
	{
		return car_frame_no;
	}
	public void setCar_frame_no(String car_frame_no)
	{
		this.car_frame_no = car_frame_no;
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
