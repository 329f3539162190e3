/*
 * Command-line check that prints, for each strid starting with D under the fixed lstrid L107U, its
 * division commission and the result of OV.divisionQuota for the period in args[0].
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.branch.income.OV;
import utility.cfile.CFile;

public class SearchStridDFromStridL {

     public static void main(String[] args) {
     	new OV();
     	int count=0;
     	String up = "0";
     	try {

			// args[0] needs at least six characters: characters 2-6 pick the upcode file, and the
			// whole value picks the div file.
			Mrecord upcode = CFile.opens("upcode"+args[0].substring(2,6)+"@rsale");
     		Mrecord div = CFile.opens("div"+args[0]+"@cbranch");
     		upcode.start(5);

			boolean exist = upcode.equal("L107U");
			while(exist){
				if (upcode.get("lstrid").equals("L107U")){
					if(upcode.get("strid").substring(0, 1).equals("D")){
						if(div.equal(upcode.get("branchCode")+upcode.get("strid"))){
							boolean boc = OV.divisionQuota(upcode.get("branchCode"), div.get("commission"), args[0]);
							System.out.println(upcode.get("strid")+"|"+div.get("commission")+"|"+boc);
						}
					}
				}
				exist = upcode.next();
			}
			upcode.close();
     		div.close();
     		System.out.println("Success");
		} catch (Exception e) {
     		System.out.println(e);
			System.exit(1);
		}
     }

}
