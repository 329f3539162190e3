/*
 * Copies records from three source files (expref, expense, expenseremark) into two target sets, a
 * C set and an F set, and picks the set from each record's departCode. main either builds the six
 * targets for the suffix given as argument, or, with no argument, has the constructor build a
 * fixed-suffix set and stop. With a suffix, the constructor calls openFile and then runs three
 * passes in a fixed order: headers, then expense lines, then remarks. The later passes position
 * expref on the matching header and read its departCode, so the header file decides where every
 * child row goes.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class ReformatDirectory {
	/**
	 * The F and C records are the targets, opened with openbuild. expref, expense, remark and
	 * staff are the sources, opened with opens. All of these are set only by openFile.
	 */
	private Mrecord exprefF, exprefC, expenseF, expenseC, remarkF, remarkC
						, expref, expense, remark, staff;
	public static void main(String[] argv){
		try{
			// With no argument, the constructor only builds files with a fixed suffix and returns
			// before anything is opened or copied.
			if(argv.length == 0){
				ReformatDirectory rte = new ReformatDirectory(null);
			}else{
				// The targets are built here, before the constructor opens them with openbuild.
				// For example, argv[0] "X" gives "exprefFX@cbranch".
				CFile.build("exprefF"+ argv[0] + "@cbranch");
				CFile.build("expenseF"+ argv[0] + "@cbranch");
				CFile.build("expenseremarkF"+ argv[0] + "@cbranch");
				CFile.build("exprefC"+ argv[0] + "@cbranch");
				CFile.build("expenseC"+ argv[0] + "@cbranch");
				CFile.build("expenseremarkC"+ argv[0] + "@cbranch");
				ReformatDirectory rte = new ReformatDirectory(argv[0]);
			}

		}catch(Exception e){
			System.out.println("ERROR :" + e.getMessage());
		}
	}
	
	public void openFile(String postFix)throws Exception{
	
		System.out.println("===================== openFile ========================");
		expref = CFile.opens("expref" + postFix + "@cbranch");	
		exprefF = CFile.openbuild("exprefF" + postFix + "@cbranch");	
		exprefC = CFile.openbuild("exprefC" + postFix + "@cbranch");	
		expense = CFile.opens("expense" + postFix + "@cbranch");
		expenseF = CFile.openbuild("expenseF" + postFix + "@cbranch");
		expenseC = CFile.openbuild("expenseC" + postFix + "@cbranch");
		remark = CFile.opens("expenseremark" + postFix + "@cbranch");
		remarkF = CFile.openbuild("expenseremarkF" + postFix + "@cbranch");
		remarkC = CFile.openbuild("expenseremarkC" + postFix + "@cbranch");
		staff = CFile.opens("staff" + "@cbranch");
		
	}
	
	/**
	 * A null criteria builds empty target files and returns. Any other value is used as the file
	 * suffix, and the three copy passes run.
	 */
	public ReformatDirectory(String criteria) throws Exception{
		// For Build File //
		if(criteria == null){
			CFile.build("exprefF2554@cbranch");
			CFile.build("exprefC2554@cbranch");
			CFile.build("expenseF2554@cbranch");
			CFile.build("expenseC2554@cbranch");
			CFile.build("expenseremarkF2554@cbranch");
			CFile.build("expenseremarkC2554@cbranch");
			return;
		}
		
		openFile(criteria);
		boolean result;
		// oldF is reused in each pass to hold the target record that is currently chosen.
		Mrecord oldF = null, oldC = null, oldE = null;
		System.out.println("============================ expref ====================================");
		for(result = expref.first(); result; result = expref.next()){
			// A departCode of "5210" routes to the C set and "5220" to the F set. Any other code
			// is logged, and the record is skipped.
			if(expref.get("departCode").equals("5210")){
				oldF = exprefC;
				oldE = expenseC;
				oldC = remarkC;
			}else if(expref.get("departCode").equals("5220")){
				oldF = exprefF;
				oldE = expenseF;
				oldC = remarkF;
			}else{
				System.out.println("ERROR departCode:" + expref.get("departCode") + ":(expref)ref=" + expref.get("referenceNo") + " empID=" + expref.get("employeeID"));
				continue;
			}
			
			oldF.set("referenceNo",expref.get("referenceNo"));
			oldF.set("departCode",expref.get("departCode"));
			oldF.set("lineHead",expref.get("lineHead"));
			oldF.set("teamHead",expref.get("teamHead"));
			oldF.set("employeeID",expref.get("employeeID"));
			oldF.set("name",expref.get("name"));
			oldF.set("date",expref.get("date"));
			// flag and pStatus are forced to "Y" and approveID is blanked on every copied header,
			// whatever the source holds.
			oldF.set("flag","Y");
			oldF.set("pStatus","Y");
			oldF.set("approveID","");
			
			
			// A failed insert is only logged. The pass continues with the next record.
			if(oldF.insert() == false){
				System.out.println("can not insert expref " + expref.get("departCode")+" : ref=" + expref.get("referenceNo") + " empID=" + expref.get("employeeID")); 
			}
			
		}
		
		System.out.println("============================ expense ====================================");
		//Insert to expense 
		for(result = expense.first(); result; result = expense.next()){
			// The lookup key is referenceNo followed by employeeID. A hit leaves expref on that
			// header, so the departCode read below routes the expense line to the same set as its
			// header.
			if(expref.equal(expense.get("referenceNo") + expense.get("employeeID")) == false){
				System.out.println("can not find data in expref : ref=" + expense.get("referenceNo") + " empID=" + expense.get("employeeID")); 
			}else{
				if(expref.get("departCode").equals("5210")){ 
					oldF = expenseC;
				}else if(expref.get("departCode").equals("5220")){ 
					oldF = expenseF;
				}else{
					System.out.println("ERROR departCode:" + expref.get("departCode") + ":(expref)ref=" + expref.get("referenceNo") + " empID=" + expref.get("employeeID"));
					continue;
				}
				
				oldF.set("referenceNo",expense.get("referenceNo"));
				oldF.set("seq",expense.get("seq"));
				oldF.set("employeeID",expense.get("employeeID"));
				oldF.set("branchCode",expense.get("branchCode"));
				oldF.set("date",expense.get("date"));
				oldF.set("fare",expense.get("fare"));
				oldF.set("fareNoTicket",expense.get("fareNoTicket"));
				oldF.set("allowance",expense.get("allowance"));
				oldF.set("accomodation",expense.get("accomodation"));
				oldF.set("telephone",expense.get("telephone"));
				oldF.set("feast",expense.get("feast"));
				oldF.set("other",expense.get("other"));
				oldF.set("hotelName",expense.get("hotelName"));
				oldF.set("hotelRate",expense.get("hotelRate"));
				oldF.set("status",expense.get("status"));
				oldF.set("statusDate",expense.get("statusDate"));
				oldF.set("detail",expense.get("detail"));
				
				if(oldF.insert() == false){
					System.out.println("can not insert expense " + expref.get("departCode")+" :ref=" + expense.get("referenceNo") + " seq=" + expense.get("seq")); 
				}
				
			}
		}
		
		
		System.out.println("============================ expense ====================================");
		//Insert to remark
		for(result = remark.first(); result; result = remark.next()){
			// equalGreat positions on the first expref key at or after referenceNo. The equals
			// test then rejects a hit whose referenceNo differs, so a remark is routed by the
			// first header that carries its referenceNo.
			if(expref.equalGreat(remark.get("referenceNo")) == false || expref.get("referenceNo").equals(remark.get("referenceNo")) == false){
				System.out.println("can not find data in expref : ref=" + remark.get("referenceNo")); 
			}else{
				if(expref.get("departCode").equals("5210")){ 
					oldF = remarkC;
				}else if(expref.get("departCode").equals("5220")){ 
					oldF = remarkF;
				}else{
					System.out.println("ERROR departCode:" + expref.get("departCode") + ":(expref)ref=" + expref.get("referenceNo") + " empID=" + expref.get("employeeID"));
					continue;
				}
				
				oldF.set("referenceNo",remark.get("referenceNo"));
				oldF.set("sequence",remark.get("sequence"));
				oldF.set("remark",remark.get("remark"));

				
				if(oldF.insert() == false){
					System.out.println("can not insert remark " + remark.get("referenceNo")+" seq=" + remark.get("sequence")); 
				}
				
			}
		}
		
		System.out.println("======================= FINISH PROCESS ====================================");
	}
}
