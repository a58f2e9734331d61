/*
 * Serializable pair of a branch name and a branch id. It is the element type of CarBrandEntity's
 * sub_branch list, so it must stay Serializable for that list to serialize.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class CarBranchEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String car_branch_name;

	private String car_branch_id;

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
