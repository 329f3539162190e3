/*
 * Builds a temporary report file, keyed on branch, from the berror@cbranch records whose dueDate
 * is not below a fixed threshold, and returns the temp file's name. execute opens the source into
 * the field m and builds the temp into tmp before loadFileToTemp runs, because the loader reads m
 * and writes tmp. Each kept row gets its first eleven layout fields copied. It also gets unit and
 * division codes and names, looked up through BraSales from the supervisor's sales ID.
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

public class RteDuedateBerror implements Task {
	TempMasicFile tmp;
	Mrecord m;
	String   strSearch;
	
	public Result execute(Object obj) {
		String tmpName = "";
		if(!(obj instanceof Object[])){
			return new Result("Invalid Parameter  : Object [] {branch}", -1);
		}
		Object [] temp = (Object[]) obj;
		strSearch 	= (String) temp [0];
	try{
		System.out.println("---rteDueDate---");
		m = CFile.opens("berror@cbranch");
		System.out.println("---after--open ---berror");
		Rberror r = new Rberror();
		System.out.println("---after-new----Rberror");
		tmp = new TempMasicFile("rptbranch", r.layout());
		tmp.keyField(true,false,new String[]{"branch"});
		tmp.buildTemp();
		System.out.println("------------1");
		loadFileToTemp();
		System.out.println("-------------2");
		tmpName = tmp.name();
		System.out.println("tmpName"+tmp.name());
		// Success returns the temp name with status 0. Any exception while opening, building or
		// loading returns its message with status 2.
		return new Result(tmpName,0);
	}catch(Exception e){
		return new Result(e.getMessage(),2);
	}
	}
	private void loadFileToTemp() throws Exception{
		BraSales bsb = new BraSales();
		// Walks every berror record in file order. Only records whose dueDate compares as text at
		// or above the threshold string are copied.
		for (boolean b = m.first();b;b=m.next()){
		//  ----  set  code  &  name  ----
		if ( (m.get("dueDate")).compareTo("25521001")>=0){
					System.out.println("------------L1");
					Rberror r = new Rberror();
					System.out.println("------------L2");
					Record rec = r.copy();	
					System.out.println("------------L3");
					String s[] = r.layout().fieldName();
					System.out.println("------------L4");
						// Copies the first eleven fields by position in the Rberror layout,
						// reading each from m under the same field name.
						for (int i=0;i<11;i++){
							rec.set(s[i],m.get(s[i]));
						}
					System.out.println("-------branch-----L5-->"+ m.get("branch"));
					System.out.println("-------supervisorDepositNo-----L5-->"+ m.get("supervisorDepositNo"));
					System.out.println("-------sysDate2-----L5-->"+ m.get("sysDate2"));
					System.out.println("-------submitNo2-----L5-->"+ m.get("submitNo2"));
					bsb.getBySalesID(m.get("supervisorSalesID"));
					System.out.println("------------L6");
					// A failed structure lookup is ignored. The null check on strID below then
					// sends the record to the placeholder branch.
					try{
						bsb.getStruct();
					}catch(Exception e){	}
					System.out.println("------------L7");
					// Without a unit ID, the four code and name fields get fixed placeholder
					// strings.
					if (bsb.getSnUnit("strID") == null){
							rec.set("uCode","xxxxxxxxxx");
							rec.set("uName","xxxxxxxx");
							rec.set("dCode","xxxxxxxxxx");
							rec.set("dName","xxxxxxxxx");
					}else{
							rec.set("uCode",bsb.getSnUnit("strID"));
							System.out.println("------------L8");
							String snUnitBranch = bsb.getSnUnit("branchCode");
							// When the unit's branch equals the record's branch, the name stands
							// alone. Otherwise the unit's branch code is appended after a space.
							if (snUnitBranch.compareTo(m.get("branch"))==0)
									rec.set("uName",bsb.getSnUnit("firstName"));
							else
									rec.set("uName",bsb.getSnUnit("firstName")+" "+snUnitBranch);
							rec.set("dCode",bsb.getSnDivision("strID"));
							rec.set("dName",bsb.getSnDivision("firstName"));
							System.out.println("------------L9");
					}
					// The filled record is loaded into the temp buffer before insert writes it.
					tmp.putBytes(rec.getBytes());
					System.out.println("------------L10");
					tmp.insert();
		}	
		}
		return	;

	}	

}
