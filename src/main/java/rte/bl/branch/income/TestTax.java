/*
 * Lists records of dailysalesincome2558@cbranch whose absolute difTax is above a threshold passed
 * as the only argument. Each match is printed as a numbered CSV row under a header line.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestTax {
	public TestTax(String s) {
		checkPrem(s);
	}
	
	public void checkPrem(String premium){
		try{
			Mrecord dailySales = CFile.opens("dailysalesincome2558@cbranch");
			String tax = "";
			String term = "0";
			int check = 0;
			System.out.println("count,branch,depositNo,salesID,accuAmount401,accuAmount402,accuTax,netTax,difTax,prtTaxRate,adjTaxRate");
			boolean have = dailySales.first();
			while(have){
				tax = dailySales.get("difTax");
				// Negative values are turned positive by multiplying by -1. With a threshold of 5,
				// a difTax of -7 becomes 7, which exceeds 5 and is printed; the row still shows
				// the signed difTax.
				if((M.cmps(tax,term)) < 0) tax = (M.multiply(tax,"-1",0));
				if((M.cmps(tax,premium)) > 0) {
					check++;
					System.out.println(check+","+dailySales.get("branch")+","+dailySales.get("depositNo")+","+dailySales.get("salesID")
					+","+dailySales.get("accuAmount401")+","+dailySales.get("accuAmount402")+","+dailySales.get("accuTax")+","+dailySales.get("netTax")
					+","+"\t"+M.edits(dailySales.get("difTax"))+"\t"+","+dailySales.get("prtTaxRate")+","+dailySales.get("adjTaxRate"));
			}
				have = dailySales.next();
		
	}
	
		dailySales.close();
	} catch(Exception e){
			System.out.println("error = "+e.getMessage());
		}
	}
	
	public static void main(String argc[]){
		TestTax x = new TestTax(argc[0]);
	}
}
