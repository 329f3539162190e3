/*
 * Builds a temporary file of government office rows, keyed on governCode, from governmentdetail
 * and returns its name with code 0. It follows the same stepping scheme as the pwb search, without
 * any premium skipping. The flag picks the rows: "1" gives the record after governCode, "2" the
 * record before it, "3" the exact code, "4" the first record and "5" the last. Any exception
 * returns its message with code 2.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchOff implements Task {

	
	Mrecord fgovern;
	
	String branch;
	String governCode;
	String flag;

	TempMasicFile temp;		
	/**
	 * Widths match the five field names by index. The trailing comma adds no element.
	 */
	int []  len = new int[] { 6,30,40,35,5,};
	String [] field = new String[]{"governCode", "governName", "address1","address2","zipcode"};
	
	
	/**
	 * @see manit.rte.Task#execute(Object)
	 */
	public Result execute(Object obj) {
		
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {param}", -1);
			
		Object[] param = (Object[]) obj;
		
		branch = (String) param[0];
		governCode =(String) param[1];
		flag =(String) param[2];
		
		try {
				
			fgovern   = CFile.opens("governmentdetail@mstpolicy");
			
			temp = new TempMasicFile("bra"+ branch + "app" ,field,len);
			
			temp.keyField(false, false, new String[] {"governCode"});	
			temp.buildTemp();
			
			System.out.println("flag"+flag);
			if (M.cmps(flag, "1") == 0) {
				
				fgovern.last();
				String rp = fgovern.get("governCode") ;
				
				// When the caller already holds the last code, stepping forward has nowhere to go,
				// so the exception is thrown.
				if(governCode.compareTo(rp)==0)
					throw new Exception(M.stou("\u00b7\u00e9\u00d2\u00c2\u00e1\u00bf\u00e9\u00c1"));
				
				// A code of "000000" means no current record, so stepping forward starts at the
				// first record.
				if(M.cmps(governCode.trim(),"000000" )==0)
				{
					fgovern.first();
					System.out.println("*if*first"+fgovern.get("governCode"));
					loadData();
				}
				else 
				{
					boolean found = fgovern.equalGreat(governCode);
					while(found && governCode.compareTo(fgovern.get("governCode")) != 0)
						found = fgovern.next();
					// After the exact match, next() moves one record ahead; when it fails, the
					// cursor stays on the last record.
					if(!fgovern.next())
						fgovern.last();
					loadData();
				}
				
				
			}
			else if (M.cmps(flag, "2") == 0) {
				
				fgovern.first();
				String rp = fgovern.get("governCode") ;
				
				// Stepping back from the first code, or from "000000", throws rather than loading
				// a row.
				if(governCode.compareTo(rp)==0 || M.cmps(governCode.trim(),"000000" )==0)
				{
					System.out.println("***** in IF");
					throw new Exception(M.stou("\u00b5\u00e9\u00b9\u00e1\u00bf\u00e9\u00c1"));
				}				
				else
				{
					boolean found = fgovern.equalGreat(governCode);
					while(found && governCode.compareTo(fgovern.get("governCode")) != 0)
						found = fgovern.next();
					// previous() moves one record before the match; when it fails, the cursor
					// stays on the first record.
					if(!fgovern.previous())
						fgovern.first();
					loadData();
				}
				
			}
			else if (M.cmps(flag, "3") == 0) { //refresh
				
				if(fgovern.equal(governCode) )
				{					
					loadData();
				}					
					
			}
			else if (M.cmps(flag, "4") == 0) {
				fgovern.first();
				loadData();
			}
			else if (M.cmps(flag, "5") == 0) {
				fgovern.last();
				loadData();
			}
			
			return new Result(temp.name(), 0);
			
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		} 
	}
	
	
	private void loadData() throws Exception {
		
		temp.set("governCode",fgovern.get("governCode").trim());	
		temp.set("governName",fgovern.get("governName").trim());	
		temp.set("address1",fgovern.get("address1").trim());	
		temp.set("address2",fgovern.get("address2").trim());	
		temp.set("zipcode",fgovern.get("zipcode").trim());	
		temp.insert();	
		
	}

}
