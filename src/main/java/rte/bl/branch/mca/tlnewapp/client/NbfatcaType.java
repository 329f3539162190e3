package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;

/**
 * The FATCA answer of one application and the date it was received.
 */
public class NbfatcaType implements Serializable {

	public String tempPolicyNo;
	public String answer;
	public String receiveDate;

	public NbfatcaType() { }

	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public String getAnswer() {
		return answer;
	}

	public String getReceiveDate() {
		return receiveDate;
	}
}
