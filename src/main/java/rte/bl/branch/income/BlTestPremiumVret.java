/*
 * Prints the branch, depositNo and employeeID of every record with a non-zero premium in each
 * monthly vret file, starting at the given period and stepping backwards. It stops at the first
 * period whose file is missing. The constructor runs the whole scan.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlTestPremiumVret {
	
	Mrecord vFile = null;
	String month = "";
	
	public BlTestPremiumVret(String period) {
		try{
			getData(period);
		} catch(Exception e){
			System.out.println(e);
		}
	}
	
	public static void main(String[] args){
		new BlTestPremiumVret(args[0]);
	}
	
	public void getData(String period) throws Exception{
		String dcode  = "";
		try{
			while(true){
				System.out.println(period);
				dcode = "vret"+period+"@cbranch";
				if(CFile.isFileExist(dcode)){
					vFile = CFile.opens(dcode);
					// Month 01 rolls back to month 12 of the previous four-digit year; any other
					// period is lowered by one with M.dec.
					if(period.substring(4,6).equals("01")){
						period = M.dec(period.substring(0,4)) + "12";
					} else {
						period = M.dec(period);
					}
					boolean isDt = vFile.first();
					while(isDt){
						if(M.cmps(vFile.get("premium"),"0")!=0){
							System.out.println(vFile.get("branch")+"|"+vFile.get("depositNo")+"|"+vFile.get("employeeID"));
						}
						isDt = vFile.next();
					}
					vFile.close();
					vFile = null;
				} else {	
					break;		
				}
			}
		} catch(Exception e){
			throw new Exception(e.getMessage());
		} finally{
			if(vFile!=null) vFile.close();
		}
	}
}
