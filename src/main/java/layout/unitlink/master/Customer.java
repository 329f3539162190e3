package layout.unitlink.master;

import java.io.Serializable;

public class Customer implements Serializable {
	private String address = "";
	private String name = "";

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
