/*
 * Exports sumrate@commontable rows for plan codes 21 to 28 into one text file per plan, SA_21.txt
 * to SA_28.txt with no file for 25. Each row becomes a fixed-layout line encoded as TIS-620 bytes.
 * The seven output streams are opened first and closed in the finally block, each only if it was
 * created. Each row's fields are built inside the loop, and the row is routed by exact plan code.
 */
package rte.bl.branch.tick;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteTextSumRate {
	Mrecord sumrate = null;
	/**
	 * There is no stream for plan 25.
	 */
	FileOutputStream  plan21, plan22, plan23, plan24, plan26, plan27, plan28;
	int count = 0;
	String planCode;
	String sex;
	String premium;
	String insuredAge;
	String sum;
	String reserve;
	
	RteTextSumRate() throws Exception {
		try {
		plan21 = new FileOutputStream("/c/branch/official/SA_21.txt");
		plan22 = new FileOutputStream("/c/branch/official/SA_22.txt");
		plan23 = new FileOutputStream("/c/branch/official/SA_23.txt");
		plan24 = new FileOutputStream("/c/branch/official/SA_24.txt");
		plan26 = new FileOutputStream("/c/branch/official/SA_26.txt");
		plan27 = new FileOutputStream("/c/branch/official/SA_27.txt");
		plan28 = new FileOutputStream("/c/branch/official/SA_28.txt");
		
		System.out.println("============RteTextSumRate=============");
		sumrate = CFile.opens("sumrate@commontable");
		
		// The scan starts at the first key at or above 21 and stops at the first plan code above
		// 28 in string order. A row with code 25, or any code that is not exactly one of the
		// seven, is counted and printed but written nowhere.
		for(boolean ret = sumrate.equalGreat("21"); ret && sumrate.get("planCode").compareTo("28") <=0; ret = sumrate.next()) {
			count++;
			// Each line holds the plan code, two spaces, a one-space sex, the premium, age and sum
			// passed through M.setlen with widths 4, 2 and 6, a one-space reserve and a newline.
			planCode 		= sumrate.get("planCode")+" "+" ";
			sex 			= " ";
			premium 		= M.setlen(sumrate.get("premium"), 4);
			insuredAge 		= M.setlen(sumrate.get("insuredAge"), 2);
			sum 			= M.setlen(sumrate.get("sum"), 6);
			reserve 		= " ";

			System.out.println(count+".    planCode-->"+planCode+"      sex-->"+sex+
					"          premium-->"+premium);		
					
			if(sumrate.get("planCode").compareTo("21") == 0)
			 plan21.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
			else
				if(sumrate.get("planCode").compareTo("22") == 0)
				 plan22.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
				else
					if(sumrate.get("planCode").compareTo("23") == 0)
					 plan23.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
					else
						if(sumrate.get("planCode").compareTo("24") == 0)
						 plan24.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
						else
							if(sumrate.get("planCode").compareTo("26") == 0)
							 plan26.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
							else
								if(sumrate.get("planCode").compareTo("27") == 0)
								 plan27.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
								else
									if(sumrate.get("planCode").compareTo("28") == 0)
									 plan28.write(new String(planCode+sex+premium+insuredAge+sum+reserve+"\n").getBytes("TIS-620"));
		}

		System.out.println("-----------------------------------END-------------------------------"+count);
		
		sumrate.close();
		} finally {
			// The streams are closed even when reading fails midway, so none is left open.
			if(plan21 != null) plan21.close();
			if(plan22 != null) plan22.close();
			if(plan23 != null) plan23.close();
			if(plan24 != null) plan24.close();
			if(plan26 != null) plan26.close();
			if(plan27 != null) plan27.close();
			if(plan28 != null) plan28.close();
		}
	}
	
	public static void main(String args[]) {
		try {
			new RteTextSumRate();
		}catch(Exception e) {
			System.out.println("error = "+e.getMessage());
		}	
	}
}
