package com.dalrarix.jjxc.enty;

/**
 * 类名: CarIdEntity 功能:( 网络交互实体CarId)
 * 
 */
public class CarIdEntity{

	/**
	 * Unlike the other car entities, this class is not Serializable.
	 */
	private String car_id;

	/**
	 * 功能:(获取car_id)
	 * 
	 * @return
	 */
	public String getCar_id() {
		return car_id;
	}

	/**
	 * 功能:(设置car_id)
	 * 
	 * @param car_id
	 */
	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

}
