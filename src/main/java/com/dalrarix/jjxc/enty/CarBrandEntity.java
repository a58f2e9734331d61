/*
 * Serializable holder of string ids and names plus a nested sub_branch list of CarBranchEntity,
 * all with plain accessors and no checks.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;
import java.util.List;

public class CarBrandEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String car_id;
	
	private String car_branch_name;
	
	private String car_branch_id;

	private String car_model_id;

	private String car_model_name;

	/**
	 * Null until set. Every element must be serializable for this entity to serialize.
	 */
	private List<CarBranchEntity> sub_branch;

	public String getCar_id()
	{
		return car_id;
	}

	public void setCar_id(String car_id)
	{
		this.car_id = car_id;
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

	/**
	 * Returns the stored list itself, so changes made through it change this entity.
	 */
	public List<CarBranchEntity> getSub_branch()
	{
		return sub_branch;
	}

	/**
	 * Stores the caller's list as is, so later changes to that list show through getSub_branch.
	 */
	public void setSub_branch(List<CarBranchEntity> sub_branch)
	{
		this.sub_branch = sub_branch;
	}
	
	
}
