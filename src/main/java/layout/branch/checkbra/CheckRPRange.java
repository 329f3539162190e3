package layout.branch.checkbra;

import java.io.Serializable;

public class CheckRPRange implements Serializable {
	private String check = "";

	public static CheckRPRange newInstance() {
		return new CheckRPRange();
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}
}
