/*
 * Copies every row of sumrate@official into sumrate@commontable under new field names and prints a
 * numbered line for each row.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteLoadSumRate {
	Mrecord sumf = null, sum = null;
	int count = 0;
	boolean unusedFlag = false;
	
	RteLoadSumRate() throws Exception {
		System.out.println("============  RteLoadSumRate  =============");
		sumf = CFile.opens("sumrate@official");
		sum = CFile.opens("sumrate@commontable");
		
		for(boolean ret = sumf.first(); ret; ret = sumf.next()) {
			count++;
			System.out.println(count+".   insert = plancode-->"+sumf.get("plancode")+"     premium-->"+sumf.get("premium").substring(2)+
									   "       age-->"+sumf.get("age")+"       sum-->"+sumf.get("sum"));
			sum.set("planCode", sumf.get("plancode"));
			sum.set("sex", "");
			// Both the log line and the stored premium drop the first two characters of the source
			// premium; sex and reserve are written blank.
			sum.set("premium", sumf.get("premium").substring(2));
			sum.set("insuredAge", sumf.get("age"));
			sum.set("sum", sumf.get("sum"));
			sum.set("reserve", "");
			sum.insert();
		}
		
		System.out.println("-----------------END--------------");
		sumf.close();  sum.close();
	}
	
	public static void main(String args[]) {
		try {
			new RteLoadSumRate();
		}catch(Exception e) {
			System.out.println("error = "+e.getMessage());
		}	
	}
}
