/*
 * Lists, as CSV lines on standard output, the policies a sales ID holds in one branch, then prints
 * how many matched in each of four record groups. A single master-search request by sales ID
 * returns four vectors of raw byte records. Each group is decoded with its own layout class,
 * filtered on the branch field and printed under a one-letter prefix (O, I, W, U). The four
 * per-group counters are printed only after all four groups succeed.
 */
package rte.bl.branch.income;

import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.rte.Result;

import utility.rteutility.PublicRte;

public class CountBC {

/**
 * The first argument is the sales ID and the second the branch to keep.
 */
public static void main(String[] args) {
	new CountBC().changeBC(args[0],args[1]);
}

public void changeBC(String salesID,String branch) {
	
	try {
		// The header names 15 columns, and every data row below also prints 15 values: its prefix
		// letter plus 14 fields.
		System.out.println("PolicyType,policyNo,nameID,branch,salesID,planCode,effectiveDate,policyStatus1,policyStatus2,policyStatusDate1,policyStatusDate2,payPeriod,tabianLapseFlag,lifePremium,tabianlapFlag"); 
		Result result;
		int[] rs_counts;

		byte[] b;
		
		Vector[] BRdata;
		String[] arg;

		// The search gets the sales ID plus the fixed second value "A"; no branch goes to the
		// server, so branch filtering happens only in this method.
		arg = new String[] {salesID,"A"};
           
		result = PublicRte.getResult("blmaster",
	               "rte.ForwardRequest",
	               new Object[] {"searchmaster",
	                             "rte.search.master.SearchMasterBySaleID",
	                          arg});

		// A non-zero status means the search failed; its value then carries the error text, and
		// nothing else is printed.
		if (result.status() != 0) {
			System.out.println(" SearchMasterBySaleID Error " + result.value().toString());
			return;
		}

		// The value is cast to an array of Vectors and indexes 0 to 3 are read, so the reply must
		// hold at least four groups. A wrong type or a shorter array throws, and the catch at the
		// end handles it.
		BRdata = (Vector[])result.value();

		rs_counts = new int[4];
		
		// Each pass handles one group: index 0 is decoded with Rordmast, 1 with Rindmast, 2 with
		// Rwhlmast and 3 with Runiversallife. The counter for that index grows by one per printed
		// row.
		for (int i = 0; i < 4; i++) {
			
			rs_counts[i] = 0;
			
			if (i == 0) {
				for(int j=0; j < (BRdata[0]).size(); j++){
					  // Every element is expected to be a byte array; putBytes fills the layout
					  // object from it so that fields can be read by name.
					  b = (byte[])BRdata[0].elementAt(j);
			          Rordmast c = new Rordmast();
			          c.defineLayout();
			          c.putBytes(b);
			          // The stored branch value must equal the argument exactly, character for
			          // character, for the row to print and count.
			          if (c.get("branch").equals(branch)) {
			        	  System.out.println("O,"+
			        		c.get("policyNo")+","+
			        		c.get("nameID")+","+
			        		c.get("branch")+","+
			        		c.get("salesID")+","+
			        		c.get("planCode")+","+
			        		c.get("effectiveDate")+","+
			        		c.get("policyStatus1")+","+
			        		c.get("policyStatus2")+","+
			        		c.get("policyStatusDate1")+","+
			        		c.get("policyStatusDate2")+","+
			        		c.get("payPeriod")+","+
			        		c.get("tabianLapseFlag")+","+
			        		c.get("lifePremium")+","+
			        		c.get("tabianLapseFlag")
			        		);
			        	  rs_counts[i] = rs_counts[i] + 1;
			          }
				}
				// A blank line separates the group just printed from the next one.
				System.out.println();
			} else if(i == 1) {
				for(int j=0; j < (BRdata[1]).size(); j++){
					b = (byte[])BRdata[1].elementAt(j);
			        Rindmast c = new Rindmast();
			        c.defineLayout();
			        c.putBytes(b);
			          if (c.get("branch").equals(branch)) {
			        	  System.out.println("I,"+
			        		c.get("policyNo")+","+
			        		c.get("nameID")+","+
			        		c.get("branch")+","+
			        		c.get("salesID")+","+
			        		c.get("planCode")+","+
			        		c.get("effectiveDate")+","+
			        		c.get("policyStatus1")+","+
			        		c.get("policyStatus2")+","+
			        		c.get("policyStatusDate1")+","+
			        		c.get("policyStatusDate2")+","+
			        		c.get("payPeriod")+","+
			        		c.get("tabianLapseFlag")+","+
			        		c.get("lifePremium")+","+
			        		c.get("tabianLapseFlag")
			        		);
			        	  rs_counts[i] = rs_counts[i] + 1;
			          }
				}
				System.out.println();
			} else if(i == 2) {
				for(int j=0; j < (BRdata[2]).size(); j++){
					b = (byte[])BRdata[2].elementAt(j);
			        Rwhlmast c = new Rwhlmast();
			        c.defineLayout();
			        c.putBytes(b);
			          if (c.get("branch").equals(branch)) {
			        	  System.out.println("W,"+
			        		c.get("policyNo")+","+
			        		c.get("nameID")+","+
			        		c.get("branch")+","+
			        		c.get("salesID")+","+
			        		c.get("planCode")+","+
			        		c.get("effectiveDate")+","+
			        		c.get("policyStatus1")+","+
			        		c.get("policyStatus2")+","+
			        		c.get("policyStatusDate1")+","+
			        		c.get("policyStatusDate2")+","+
			        		c.get("payPeriod")+","+
			        		c.get("tabianLapseFlag")+","+
			        		c.get("lifePremium")+","+
			        		c.get("tabianLapseFlag")
			        		);
			        	  rs_counts[i] = rs_counts[i] + 1;
			          }
				}
				System.out.println();
			} else if(i == 3) {
				for(int j=0; j < (BRdata[3]).size(); j++){
					b = (byte[])BRdata[3].elementAt(j);
			        Runiversallife c = new Runiversallife();
			        c.putBytes(b);
			          if (c.get("branch").equals(branch)) {
			        	  // In this group the lifePremium column is filled from the regularPremium
			        	  // field, while the other columns use the same field names as the three
			        	  // groups above.
			        	  System.out.println("U,"+
			        		c.get("policyNo")+","+
			        		c.get("nameID")+","+
			        		c.get("branch")+","+
			        		c.get("salesID")+","+
			        		c.get("planCode")+","+
			        		c.get("effectiveDate")+","+
			        		c.get("policyStatus1")+","+
			        		c.get("policyStatus2")+","+
			        		c.get("policyStatusDate1")+","+
			        		c.get("policyStatusDate2")+","+
			        		c.get("payPeriod")+","+
			        		c.get("tabianLapseFlag")+","+
			        		c.get("regularPremium")+","+
			        		c.get("tabianLapseFlag")
			        		);
			        	  rs_counts[i] = rs_counts[i] + 1;
			          }
				}
				System.out.println();
			} 
		}
        
	// For example, if two records in group 0 matched the branch, this prints " i = 0 2".
	System.out.println(" i = 0 "+rs_counts[0]);
	System.out.println(" i = 1 "+rs_counts[1]);
	System.out.println(" i = 2 "+rs_counts[2]);
	System.out.println(" i = 3 "+rs_counts[3]);
		
	} 
	catch (Exception e) {
		// Any failure, including in the search call or a cast, prints its stack trace to standard
		// output. The counts are then not printed, although rows already printed stay in the
		// output.
		e.printStackTrace(System.out);
	}
     
 }	

}
