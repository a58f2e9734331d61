/*
 * Serializable set of four strings, model id and name plus branch name and id, with plain
 * accessors. AddCarEntity has fields of the same names, but no code here copies between them.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class CarModeLlist implements Serializable
{
	/**
	 * Kept at 1L; changing it breaks deserializing older data.
	 */
	private static final long serialVersionUID = 1L;

	private String car_model_id;

	private String car_model_name;

	private String car_branch_name;

	private String car_branch_id;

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
	
	

}
