/*
 * Serializable holder for a phone IP string and a model number string, each with a getter and
 * setter and null until set.
 */
package jar.model;

import java.io.Serializable;

public class HeartbeatEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private String phoneIP;// 手机IP
	
	private String modelNumber;
	
	public String getPhoneIP() {
		return phoneIP;
	}

	public void setPhoneIP(String phoneIP) {
		this.phoneIP = phoneIP;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}
	
}
