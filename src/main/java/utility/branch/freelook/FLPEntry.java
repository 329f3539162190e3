package utility.branch.freelook;

import java.io.Serializable;
import java.util.Vector;

import manit.M;

/**
 * One free-look (cancel within the look period) request as the freelook tasks pass it: the
 * freelook record's fields and the reasons given, in order.
 */
public class FLPEntry implements Serializable {
	public String policyNo = "";
	public String planCode = "";
	public String bookNo = M.clears('0', 6);
	public String underwrite = "";
	public String refuseId = "";
	public String branch = "";
	public String preName = "";
	public String firstName = "";
	public String lastName = "";
	public String agentCode = "";
	public String agentName = "";
	public String policyDate = M.clears('0', 8);
	public String receiveDate = M.clears('0', 8);
	public String freelookDate = M.clears('0', 8);
	public String premium = "0";
	public String medicalFee = "0";
	public String status = "";
	public String statusDate = M.clears('0', 8);
	public String cancelDate = M.clears('0', 8);
	public String rpNo = "";
	public String receivedBy = "";
	public String saleDate = M.clears('0', 8);
	public String employeeID = "";
	public String employeeName = "";
	public Vector vReason = new Vector();
}
