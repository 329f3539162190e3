/*
 * Replays the period's tsum records into daily income. Each record with incomeCode VRT goes to
 * BlDailySalesIncome.maintainDailyIncome with flag I, then to maintainDailyTax for the same
 * branch, depositNo and salesID. Other records are only collected. Both lists are printed with
 * their counts, and the process exits with status 0, or 2 if anything throws. The constructor does
 * all of this, and main calls it with args[0] as the period.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

public class BlTsumToDaily {
	public BlTsumToDaily(String period){
		try{
			Mrecord tsum = null;
			int passcount = 0, unpasscount = 0;
			
			Vector<String[]> vpass = new Vector<String[]>();
			Vector<String[]> vunpass = new Vector<String[]>();
			BlDailySalesIncome bdsi = new BlDailySalesIncome();
			// openFile runs once, before the scan loop and ahead of any maintain call.
			bdsi.openFile();
			Vector<String[]> vtsum = new Vector<String[]>();
			tsum = CFile.opens("tsum"+period+"@cbranch");
			tsum.start(1);
			boolean isDt = tsum.first();
			while(isDt){
				if(tsum.get("incomeCode").equals("VRT")){
					bdsi.maintainDailyIncome(tsum.get("branch"),tsum.get("depositNo"),tsum.get("salesID"),tsum.get("income"),tsum.get("tax"),tsum.get("incomeCode"),"I");
					System.out.println("maintainDailyIncome:	"+tsum.get("branch")+"	"+tsum.get("depositNo")+"	"+tsum.get("salesID")+"	"+tsum.get("income")+"	"+tsum.get("tax")+"	"+tsum.get("incomeCode"));
					bdsi.maintainDailyTax(tsum.get("branch"),tsum.get("depositNo"),tsum.get("salesID"));
					System.out.println("maintainDailyTax:	"+tsum.get("branch")+"	"+tsum.get("depositNo")+"	"+tsum.get("salesID")+"	"+tsum.get("income")+"	"+tsum.get("tax")+"	"+tsum.get("incomeCode"));
					// Each list entry holds branch, depositNo, salesID, income, tax and incomeCode
					// in that order, which the print loops below read by index 0 to 5.
					vpass.addElement(new String[]{tsum.get("branch"),tsum.get("depositNo"),tsum.get("salesID"),tsum.get("income"),tsum.get("tax"),tsum.get("incomeCode")});
					++passcount;
				} else {
					vunpass.addElement(new String[]{tsum.get("branch"),tsum.get("depositNo"),tsum.get("salesID"),tsum.get("income"),tsum.get("tax"),tsum.get("incomeCode")});
					++unpasscount;
				}
				isDt = tsum.next();
			}
			
			System.out.println("Summary Successful");
			System.out.println("******************************* vpass *******************************");
			for(int i=0;i<vpass.size();i++){
				System.out.println(vpass.elementAt(i)[0]+" "+vpass.elementAt(i)[1]+" "+vpass.elementAt(i)[2]+" "+vpass.elementAt(i)[3]+" "+vpass.elementAt(i)[4]+" "+vpass.elementAt(i)[5]);
			}
			
			System.out.println("****************************** vunpass ******************************");
			for(int i=0;i<vunpass.size();i++){
				System.out.println(vunpass.elementAt(i)[0]+" "+vunpass.elementAt(i)[1]+" "+vunpass.elementAt(i)[2]+" "+vunpass.elementAt(i)[3]+" "+vunpass.elementAt(i)[4]+" "+vunpass.elementAt(i)[5]);
			}
			System.out.println("*********************************************************************");
			System.out.println("passcount: "+passcount);
			System.out.println("unpasscount: "+unpasscount);
			// System.exit ends the JVM here, so code that constructs this class never gets control
			// back.
			System.exit(0);
			
		} catch(Exception e){
			System.out.println("BlTsumToDaily error: "+e.getMessage());
			System.exit(2);
		}
	}
	
	public static void main(String[] args) {
		new BlTsumToDaily(args[0]);
	}
}
