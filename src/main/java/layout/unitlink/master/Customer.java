/*
 * Keeps a customer's address text and a Name wrapper for the display name. setName takes a plain
 * String and wraps it in a new Name, while getName returns the wrapper.
 */
package layout.unitlink.master;

import java.io.Serializable;

public class Customer implements Serializable {
	private String address = "";
	/**
	 * Starts as Name(""), so getName().getNameForDisplay() works before any setName call.
	 */
	private Name name = new Name("");

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Name getName() {
		return name;
	}

	public void setName(String name) {
		this.name = new Name(name);
	}

	public static class Name implements Serializable {
		private String nameForDisplay;

		public Name(String nameForDisplay) {
			this.nameForDisplay = nameForDisplay;
		}

		public String getNameForDisplay() {
			return nameForDisplay;
		}
	}
}
