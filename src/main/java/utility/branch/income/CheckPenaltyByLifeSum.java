package utility.branch.income;

import manit.M;
import manit.Mrecord;

/**
 * The life-sum rule of overrides from 255701: a structure whose people sold no life sum in the
 * month (lifesumsales<yyyymm> holds the structures that did) has its override cut, unless its
 * head is excepted in lifesumexception. A penalty can be kept in lifesumpenalty.
 */
public class CheckPenaltyByLifeSum {

	public boolean isPenaltyByLifeSum(Mrecord sales, Mrecord exception, Mrecord penalty, String branch,
			String strid, String salesID, String month, String override, boolean keep) {
		if (sales.equal(branch + strid))
			return false;
		if (salesID.trim().length() > 0 && exception.equal(salesID))
			return false;
		if (keep && M.cmps(override, "0") > 0 && !penalty.equal(branch + strid)) {
			penalty.set(' ');
			penalty.set("branch", branch);
			penalty.set("strid", strid);
			penalty.insert();
		}
		return true;
	}
}
