/*
 * Holds one rider's type, premium and extra premium as text, each starting empty. The same three
 * names also appear as fields in the Rtmpulrider and Rsmrider layouts.
 */
package layout.unitlink.receipt;

import java.io.Serializable;

public class Uliprprider implements Serializable {
	private String riderType = "";
	private String premium = "";
	private String extraPremium = "";

	public String getRiderType() {
		return riderType;
	}

	public void setRiderType(String riderType) {
		this.riderType = riderType;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getExtraPremium() {
		return extraPremium;
	}

	public void setExtraPremium(String extraPremium) {
		this.extraPremium = extraPremium;
	}
}
