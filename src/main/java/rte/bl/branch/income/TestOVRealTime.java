/*
 * Prints the overriding commission rate for the branch, commission, period and unit given as the
 * four command-line arguments: the required commission, and the rate and current percentages from
 * OV.calRateForOVRealTime, each with two decimals added by M.endot.
 */
package rte.bl.branch.income;

import manit.M;

import utility.branch.income.OV;


class TestOVRealTime {
TestOVRealTime(String branch, String com, String period, String unitCode) {
	this.printData(branch, com, period, unitCode);
}

void printData(String branch, String com, String period, String unitCode) {
	String[] result = OV.calRateForOVRealTime(branch, com, period, unitCode); 
	
	System.out.println(
		"month = "+period+
		"\tbranch = "+branch+
		"\tstrid = "+unitCode+
		"\tcom = "+com+
		"\trequireCom = "+result[0]+
		"\tOV_percent = "+M.endot(result[1],2)+"%"+
		"   current% = "+M.endot(result[2],2)+"%"
	);
}

public static void main(String[] args) {
	new TestOVRealTime(args[0], args[1], args[2], args[3]);
}
}
