/*
 * Loads every record of berror@cbranch into a new temp file that uses the Rberror layout and is
 * keyed on branch, and returns the temp file's name. For each record, loadFileToTemp copies the
 * leading layout fields. It then fills unit and division codes and names from a BraSales lookup by
 * supervisorSalesID, or uses filler text when no unit is found. A result code of 0 carries the
 * temp name, 2 carries an exception message, and -1 means the argument was not an array.
 */
package rte.bl.branch.submit;

import layout.branch.Rberror;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class RteLoadFileBerror implements Task {
	TempMasicFile tmp;
	Mrecord berror;
	String strSearch;
	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
		return new Result("Invalid Parameter  : Object [] {branch}", -1);

		// Only the first array element is read, and the cast sits outside the try, so a non-String
		// element throws out of execute rather than producing a Result.
		strSearch = (String) ((Object[]) obj)[0];
		
		try {
			System.out.println("---RTE---"); 
		berror = CFile.opens("berror@cbranch");
		System.out.println("---after--open ---berror");

		Rberror struc = new Rberror();
		System.out.println("---after-new----Rberror");
		tmp = new TempMasicFile("rptbranch",struc.layout());	
		tmp.keyField(true,false,new String []{"branch"});
		tmp.buildTemp();
		
		System.out.println("------------1");
		loadFileToTemp();	       
		System.out.println("-------------2");
		System.out.println("tmpName"+tmp.name());
		return new Result(tmp.name(),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		} finally {
			// Runs on success and on failure; close errors are ignored, and the field is nulled so
			// no closed handle stays on the object.
			if (berror != null) {
				try {
					berror.close();
				} catch (Exception e) {
				}
				berror = null;
			}
		}
	} 
	
	private void loadFileToTemp() throws Exception {
		BraSales manager = new BraSales();
		// Cursor walk: first() positions on the first record and next() advances; either returning
		// false ends the load, so an empty berror gives an empty temp file.
		for (boolean enabled = berror.first(); enabled; enabled = berror.next()) {
			System.out.println("------------L1");
			Rberror struc = new Rberror();
			System.out.println("------------L2");
			// A fresh Rberror copy per record, so values from the previous record cannot leak into
			// this one.
			Record data = struc.copy();
			System.out.println("------------L3");
			String[] fieldName = struc.layout().fieldName(); 
			System.out.println("------------L4");
			// Copies the first 11 layout fields by name from berror; any later layout fields are
			// left to the assignments below or their defaults.
			for (int i = 0; i < 11; i++) { 
				data.set(fieldName[i], berror.get(fieldName[i]));
				
			} 
			System.out.println("-------branch-----L5-->"+berror.get("branch"));
			System.out.println("-------supervisorDepositNo-----L5-->"+berror.get("supervisorDepositNo"));
			System.out.println("-------sysDate2-----L5-->"+berror.get("sysDate2"));
			System.out.println("-------submitNo2-----L5-->"+berror.get("submitNo2"));
			manager.getBySalesID(berror.get("supervisorSalesID"));
			System.out.println("------------L6");
			// Failures here are swallowed so that a salesperson who cannot be found does not abort
			// the whole load; the null check below handles that case.
			try {
				manager.getStruct();
			} catch (Exception e) {
			}
			
			System.out.println("------------L7");
			// With no unit ID, all four unit and division fields get fixed filler strings.
			if(manager.getSnUnit("strID")== null){
				data.set("uCode","xxxxxxxxxx");
				data.set("uName","xxxxxxxx");
				data.set("dCode","xxxxxxxxxx");
				data.set("dName","xxxxxxxxx");

			}else {
				data.set("uCode",manager.getSnUnit("strID"));
				System.out.println("------------L8");
				String branchCode = manager.getSnUnit("branchCode");
				// When the unit's branchCode equals the record's branch, uName is the bare first
				// name; otherwise the code is appended, e.g. first name "Name" and branch "B02"
				// give "Name B02".
				if(branchCode.compareTo(berror.get("branch"))==0){
					data.set("uName",manager.getSnUnit("firstName"));
				}else {
					data.set("uName",manager.getSnUnit("firstName")+" "+branchCode);					
				}
					
				data.set("dCode",manager.getSnDivision("strID"));
				data.set("dName",manager.getSnDivision("firstName"));
			System.out.println("------------L9");
			}
			// The assembled record's bytes are loaded into the temp buffer before insert writes
			// them.
			tmp.putBytes(data.getBytes());
			System.out.println("------------L10");
			tmp.insert();
		}
	} 
	
}
