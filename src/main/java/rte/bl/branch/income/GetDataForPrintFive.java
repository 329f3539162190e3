/*
 * Builds a per-sales-unit summary of one branch's records from the period's five file into a
 * temporary report file, hands it to the report store and marks the report status done. makeReport
 * reads the remote flag and keys from args and calls getDataToReport, which creates and fills
 * tFile, so tFile exists before recToTemp and close run. Records are read in index-1 order and
 * grouped by unitCode. getStruct resolves each new unit's chain of parent structure entries, which
 * supply the hierarchy codes and the three names for the row.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPrintFive implements InterfaceRpt{
	TempMasicFile tFile;
	Mrecord five,struct,person,name,accfile;
	
	/**
	 * args[0] equal to "false" turns remote mode off and any other value turns it on; args[3] to
	 * args[5] are branch, period and print type, so fewer than six arguments make indexing throw.
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println("args === " + args.length);
		if(args[0].compareTo("false")==0) PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		
		String statusKey = args[1];
		String reportKey = args[2];
		System.out.println("3=" + args[3]);
		System.out.println("4=" + args[4]);
		System.out.println("5=" + args[5]);


		getDataToReport(args[3],args[4],args[5]);
		
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(tFile,reportKey);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(statusKey,reportKey,1);
		System.out.println("****** "+tFile.fileSize());

		tFile.close();
		
	}
    
	/**
	 * Only the first three characters of each record's branch field are compared with branch. The
	 * row being built lives in tFile's current record and is inserted only when the next unit
	 * starts or the scan ends, so each unit is written at most once.
	 */
	public void getDataToReport(String branch,String period,String printType) throws Exception{
		System.out.println("Start getPrintFiveToReport() ");
	
		five = CFile.opens("five"+period+"@cbranch");
		five.start(1);
		String forMonth = period ;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first()){
			forMonth = accfile.get("yyyymmdd").substring(0,6);
		}
		accfile.close();

		struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		
		String[] ini = {"lhcode","gdbcode","case","amount","gname","dname","bname"},
	                 key = {"lhcode","gdbcode"};

		int[] len = {10,28,3,8,80,80,80};

		tFile = new TempMasicFile("rptbranch",ini,len);
		tFile.keyField(true,true,key);

		tFile.buildTemp();
		tFile.set(' ');
		tFile.set("case",M.clears('0',3));
		tFile.set("amount",M.clears('0',8));
			
		boolean         first = true;
		int		n = 0;
		String lastUnitCode = M.clears(' ',10);

		Record  keyRec;
			
		// If the branch has no record, the files are closed and tFile stays empty but open, so
		// makeReport can still write and close it.
		boolean 	found = five.great(branch) && M.match(3,five.get("branch"),0,branch,0);
		
		if(!found){
			five.close();
			struct.close();
			person.close();
			name.close();
			return;
		}
	
		// keyRec holds the unitCode, planCode and name of the last counted record; blanking them
		// makes the next record compare unequal and count as a new case.
		keyRec = five.copy();
		keyRec.set("unitCode",M.clears(' ',10));
		keyRec.set("planCode",M.clears(' ',4));
		keyRec.set("name",M.clears(' ',50));

		while(found && M.match(3,five.get("branch"),0,branch,0)){
			// A unit change first flushes the previous unit's row, then resets the row and falls
			// through to count the current record again under the new unit.
			if(!five.get("unitCode").equals(lastUnitCode)){
				String[] salesString = getStruct(five.get("unitCode"));
			
				// Without a structure chain the record is skipped; lastUnitCode is left unchanged,
				// so each further record of that unit repeats the lookup and is skipped too.
				if(salesString == null){
					System.out.println("Error Struct : unitCode = " + five.get("unitCode"));
					found = five.next();
					continue;
				}
			
				if(!first){
					// Five or more cases map to 1, fewer to 2; printType 2 keeps every row,
					// printType 1 only rows with at least five cases, and other values keep none.
					int pCase = (M.ctoi(tFile.get("case")) >= 5) ? 1 : 2;
					if(M.ctoi(printType) == 2 || M.ctoi(printType) == pCase) tFile.insert();
				}
				first = false;

				keyRec.set("unitCode",M.clears(' ',10));
				keyRec.set("planCode",M.clears(' ',4));
				keyRec.set("name",M.clears(' ',50));

				tFile.set(' ');
				tFile.set("case",M.clears('0',3));
				tFile.set("amount",M.clears('0',8));
		
				// gdbcode joins grandparent, parent and unit codes; lhcode joins the two next
				// higher levels returned by getStruct.
				tFile.set("gdbcode",salesString[1]+salesString[0]+five.get("unitCode"));
				tFile.set("lhcode",salesString[3]+salesString[2]);

				// Names come from the salesID of three levels: gname from the grandparent entry,
				// dname from the parent, bname from the unit itself; a failed lookup leaves the
				// field blank.
				if(person.equal(salesString[6]) && name.equal(person.get("nameID"))){
					tFile.set("gname",Prename.getAbb(name.get("preName")).trim()
								+name.get("firstName").trim()
								+" "+name.get("lastName").trim());
				}
		 
				if(person.equal(salesString[5]) && name.equal(person.get("nameID"))){
					tFile.set("dname",Prename.getAbb(name.get("preName")).trim()
								+name.get("firstName").trim()
								+" "+name.get("lastName").trim());
				}

				if(person.equal(salesString[4]) && name.equal(person.get("nameID"))){
					tFile.set("bname",Prename.getAbb(name.get("preName")).trim()
								+name.get("firstName").trim()
								+" "+name.get("lastName").trim());
				}
			
				lastUnitCode  = five.get("unitCode");
				// process the current record again under the new unit
				continue;
			}else if(!five.get("unitCode").equals(keyRec.get("unitCode")) || !five.get("planCode").equals(keyRec.get("planCode")) || !five.get("name").equals(keyRec.get("name"))) {
				// case counts changes of unitCode, planCode or name between consecutive records,
				// so it depends on index order. Example: (U1,P1,A,100), (U1,P1,A,50), (U1,P2,B,20)
				// give case 2 and amount 170.
				tFile.set("case",M.inc(tFile.get("case")));

				keyRec.set("unitCode",five.get("unitCode"));
				keyRec.set("planCode",five.get("planCode"));
				keyRec.set("name",five.get("name"));
			}
			// Every record's premium is added, whether or not it opened a new case, and the sum is
			// fit to eight characters.
			tFile.set("amount",M.setlen(M.addnum(tFile.get("amount"),five.get("premium")),8));
			
			found = five.next();
		}	
		// Flushes the last unit, which no later unit change would insert.
		if(!first){
				int pCase = (M.ctoi(tFile.get("case")) >= 5) ? 1 : 2;
			if(M.ctoi(printType) == 2 || M.ctoi(printType) == pCase) tFile.insert();
		}

		five.close();
		struct.close();
		person.close();
		name.close();		
	}
	
	/**
	 * Walks up four parent links in struct from unitCode, returning null at any missing link.
	 * Indexes 0 to 3 hold the parent, grandparent, great-grandparent and next parent codes; 4 to 6
	 * hold the salesID of the unit, parent and grandparent entries. Moves struct's current record.
	 */
	private String[] getStruct(String unitCode){
		String unitCode1 = M.clears('0',10),
			unitCodeS1 = M.clears(' ',10),
			unitCode2 = M.clears('0',10),
			unitCodeS2 = M.clears(' ',8),
			unitCode3 = M.clears('0',10),
			unitCodeS3 = M.clears(' ',5),
			unitCode4 = M.clears(' ',5);
		
			if(!struct.equal(unitCode)) return(null);

			unitCode1 = struct.get("salesID");
			unitCodeS1 = struct.get("parentStrid");

			if(!struct.equal(unitCodeS1)) return(null);

			unitCode2 = struct.get("salesID");
			unitCodeS2 = struct.get("parentStrid");

			if(!struct.equal(unitCodeS2)) return(null);

			unitCode3 = struct.get("salesID");
			unitCodeS3 = struct.get("parentStrid");

			if(!struct.equal(unitCodeS3)) return(null);

			unitCode4 = struct.get("parentStrid");

			// The top code must itself exist in struct, though none of its fields are used.
			if(!struct.equal(unitCode4)) return(null);

		return(new String[] {unitCodeS1,unitCodeS2,unitCodeS3,unitCode4,unitCode1,unitCode2,unitCode3});
	}
}
