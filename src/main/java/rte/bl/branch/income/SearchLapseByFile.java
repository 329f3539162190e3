/*
 * Builds a lapse report for one month into a temporary file. makeReport passes its arguments to
 * startSearch, which creates the temp layout. It then runs searchFile for one sales ID, or
 * searchAllFile for a whole region found by walking the sales structure. Both walk the monthly
 * lapse file and drop rows below the sum limit or paid past the policy master. They then keep rows
 * by year limit or the intabian flag and insert them with a name from searchName. The files in the
 * fields are opened by the constructor and search methods, and makeReport's finally closes them.
 */
package rte.bl.branch.income;

import java.util.Vector;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.IncomeService;
import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;

public class SearchLapseByFile implements InterfaceRpt {
    /**
     * lpay, struc and fname are opened by the constructor; lyymm and fmast are opened by the
     * search methods. fmast stays null for a file type other than I, W or O.
     */
    Mrecord lpay,lyymm, fmast,struc,fname;
    TempMasicFile temp;
	boolean remote = false;
	BraSales bs;	
	Record masterrc;
	/**
	 * Only the first character is used: it is compared with fileType's first character to decide
	 * when a policy missing from fmast is looked up as a unit-link record.
	 */
	String unitlinkType = SalesPolicy.getPolicyType("unitlink");
     
    public SearchLapseByFile()throws Exception{
		lpay = CFile.opens("lapsepay@cbranch");
		struc = CFile.opens("struct@sales");
		fname = CFile.opens("name@mstperson");
	}    
	/**
	 * operator holds 0 temp location, 1 app server, 2 temp file name, then the seven startSearch
	 * arguments at 3 to 9, so it needs at least ten elements. The finally block runs even when the
	 * search throws; temp, lyymm and fmast are null-checked because startSearch may fail before
	 * opening them.
	 */
	public void makeReport(String[] operator) throws Exception {
		System.out.println("args === "+operator.length);
		String tempLocation = operator[0];
		String appserver = operator[1];
		System.out.println("appesrv = "+appserver);
		String tempFilename = operator[2];		
		System.out.println("filename = "+tempFilename);
		System.out.println("-----befor startSearch");
		try{
		startSearch(operator[3],operator[4],operator[5],operator[6],operator[7],operator[8],operator[9]);
		System.out.println("End startSearch process!  "+temp.fileSize());
		// The copy to the named file and the status row of 1 happen only if the search returned
		// normally, since an exception skips straight to finally.
		RteRpt.recToTemp(temp,tempFilename);
		System.out.println("write temp --> complete");	
		RteRpt.insertReportStatus(appserver,tempFilename,1);
		System.out.println("write status report --> complete");
		}finally{
			if(temp!=null) temp.close();
			if(lyymm!=null) lyymm.close();
			if(fmast!=null) fmast.close();
			lpay.close();
			struc.close();
			fname.close();
		}
	}

	//1.branch  2.period(YYYYMM) 3.filetype 4.Year Limit 5.SalesID  6.Search type 7.Sum limit
	public void startSearch(String branch,String YYYYMM,String fileType,String yearLimit,String salesID,String typeOfSearch,String sumLimit) throws Exception {
		System.out.println("-------Method startSearch");
	    // fields and sizes are parallel arrays of 19 entries, so policyNo is 8 wide, name 80 and
	    // mode 2; adding a field means adding its width at the same position.
	    String fields[] = {"policyNo","salesID","plan","effectiveDate","period","premium",
	    "health","special","name","address1","address2","unitName","divisionName","regionName","snRegionName","departName","regionCode","unitCode","mode"};
	    int sizes[] = {8,10,4,8,6,10,10,10,80,70,70,60,60,60,60,60,10,10,2};
	    System.out.println("-------before buildTemp ");
	    temp = new TempMasicFile("rptbranch",fields,sizes);
	    // Two keys are built, region then policy and unit then policy. Only searchAllFile sets
	    // regionCode and unitCode, so rows from searchFile carry those fields unset.
	    temp.keyField(false,false,new String[]{"regionCode","policyNo"});
	    temp.keyField(false,false,new String[]{"unitCode","policyNo"});
	    temp.buildTemp();
	    System.out.println("can buildTemp !!!");
		// Only the exact value "all" selects the region-wide search; any other value runs the
		// single sales ID search.
		if(typeOfSearch.equals("all"))searchAllFile(branch,YYYYMM,fileType,yearLimit,salesID,sumLimit);
		else searchFile(branch,YYYYMM,fileType,yearLimit,salesID,sumLimit);
	}

	// fileType I.Ind W.Whl O.Ord
	public void searchFile(String branch,String YYYYMM,String fileType,String yearLimit,String salesID,String sumLimit) throws Exception {
		// The lapse file name embeds the period, as in "lapseYYYYMM@cbranch". Key 2 is selected
		// because equal below is given a sales ID.
		lyymm = CFile.opens("lapse"+YYYYMM+"@cbranch");
     	lyymm.start(2);
		// A file type other than I, W or O leaves fmast null. Policies then resolve only through
		// the unit-link lookup, and rows with no master record are skipped.
		if(fileType.equals("I")){
		    fmast = CFile.opens("indmast@mstpolicy");
		}else if(fileType.equals("W")){
		    fmast = CFile.opens("whlmast@mstpolicy");
        }else if(fileType.equals("O")){
	    	fmast = CFile.opens("ordmast@mstpolicy");
        }     
		bs = new BraSales();
		System.out.println("param "+salesID + "99");
		// A 5-character ID is resolved through the income record to a sales ID; any other length
		// is used as a sales ID directly.
		if(salesID.length()==5){
		    Rsalesincomeyyyy rec = IncomeService.getSalesIncome(branch,salesID);
		    if(rec != null)
			    bs.getBySalesID(rec.get("salesID"));
		}else{
			bs.getBySalesID(salesID);
		}
		System.out.println("------SaleID  "+bs.getSnRec("salesID"));
		String policyno = "";
		// equal positions on the first lapse record for the sales ID. The loop then runs while the
		// salesID field still matches, reading the contiguous run under key 2.
		boolean eof = lyymm.equal(bs.getSnRec("salesID"));
		System.out.println("------------check ok ---- "+eof);
  	    while(eof&&lyymm.get("salesID").equals(bs.getSnRec("salesID"))) {
  	    	// skip records below the sum limit
	  	    if(M.cmps(sumLimit,lyymm.get("sum")) > 0){
	  	    	eof = lyymm.next();
				continue;	  	    	
	  	    }	  	    
  	    	
  	    	// skip records whose pay period is past the master's pay period
  	    	masterrc = null;
		    // masterrc comes from the policy master or, for a unit-link file type, from the
		    // unit-link lookup. If neither finds the policy, masterrc stays null and the
		    // pay-period test is skipped.
		    if(fmast!=null && fmast.equal(lyymm.get("policyNo"))){
		        masterrc = fmast.copy(); 
		    }else{
		       	if(fileType.charAt(0)==unitlinkType.charAt(0)){
					masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(lyymm.get("policyNo"));
				}
		    }
			// A lapse row whose payPeriod compares greater than the master's payPeriod is dropped.
			if(masterrc!=null && M.cmps(lyymm.get("payPeriod"),masterrc.get("payPeriod"))>0){
		        eof = lyymm.next();
		  		continue;
			}
			System.out.println(" salesID "+lyymm.get("salesID"));
		    // A year limit of "99" ignores noOfYear and keeps only rows flagged "Y" in intabian.
		    // Any other limit keeps rows whose noOfYear is at most the limit.
		    if(yearLimit.equals("99")){
			    System.out.println("------intabian "+lyymm.get("intabian"));
		    	if(lyymm.get("intabian").equals("Y")){
		    		//-- Push to Temp.
			    	temp.set("policyNo",lyymm.get("policyNo"));
			        temp.set("salesID",lyymm.get("salesID"));
	                // The lookup from above is repeated, and a null result drops the row before
	                // insert. policyNo and salesID already set on temp are overwritten by the next
	                // kept row.
	                if(fmast!=null && fmast.equal(lyymm.get("policyNo"))) {
				        masterrc = fmast.copy(); 
				    }else{
						if(fileType.charAt(0)==unitlinkType.charAt(0)){
				     	  	masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(lyymm.get("policyNo"));
						}           	
	                }
					if(masterrc==null){
		                eof = lyymm.next();
				  		continue;
					}	
			        temp.set("plan",masterrc.get("planCode"));
					if(fileType.equals("I"))
						temp.set("mode","0"); // Indmast has no mode field, set 0
					else
    					temp.set("mode",masterrc.get("mode"));
				    temp.set("effectiveDate",lyymm.get("effectiveDate"));
				    temp.set("period",lyymm.get("payPeriod"));
				    temp.set("premium",lyymm.get("premium"));
				    // health and special are always written empty.
				    temp.set("health", "");
				    temp.set("special", "");
				    // searchName finds the policy again and returns an empty name when no master
				    // or name record exists.
				    String name = searchName(lyymm.get("policyNo"),fileType);
				    temp.set("name",name);
				    temp.set("address1",lyymm.get("address1"));
				    temp.set("address2",lyymm.get("address2"));
					temp.insert();
		    	} 
		    }else{		  	 	    	
			    // The year limit is compared with M.cmps, so noOfYear equal to the limit is kept.
			    if(M.cmps(lyymm.get("noOfYear"),yearLimit) <= 0){	    	
			        //-- Push to Temp.
			        temp.set("policyNo",lyymm.get("policyNo"));
			        temp.set("salesID",lyymm.get("salesID"));
	                if(fmast!=null && fmast.equal(lyymm.get("policyNo"))) {
				        masterrc = fmast.copy(); 
				    }else{
						if(fileType.charAt(0)==unitlinkType.charAt(0)){
		    	        	masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(lyymm.get("policyNo"));
						}
	                }
					if(masterrc==null){
	                	eof = lyymm.next();
				  		continue;
					}						
				    temp.set("plan",masterrc.get("planCode"));
					if(fileType.equals("I"))
					    temp.set("mode","0"); // Indmast has no mode field, set 0
				    else
	    				temp.set("mode",masterrc.get("mode"));
				    temp.set("effectiveDate",lyymm.get("effectiveDate"));
				    temp.set("period",lyymm.get("payPeriod"));
				    temp.set("premium",lyymm.get("premium"));
				    temp.set("health", "");
				    temp.set("special", "");
				    String name = searchName(lyymm.get("policyNo"),fileType);
				    temp.set("name",name);
				    temp.set("address1",lyymm.get("address1"));
				    temp.set("address2",lyymm.get("address2"));
					temp.insert();
			    }
		    }  	    	
     	    // Every path through the loop body advances lyymm, either here or before a continue,
     	    // so the loop cannot stall on one record.
     	    eof = lyymm.next();
  	    }// end while check eof
	}

	// fileType I.Ind W.Whl O.Ord
	public void searchAllFile(String branch,String YYYYMM,String fileType,String yearLimit,String salesID,String sumLimit) throws Exception {
	    // currentUnitCode is the unit whose structure is loaded in bs. lastUnitCode keeps the
	    // previous one and is only printed.
	    String currentUnitCode = null;
	    String lastUnitCode = null;
		lyymm = CFile.opens("lapse"+YYYYMM+"@cbranch");
		// Key 3 is selected because equal below is given branch plus region code.
		lyymm.start(3);
        if(fileType.equals("I")){
		    fmast = CFile.opens("indmast@mstpolicy");
		}else if(fileType.equals("W")){
		    fmast = CFile.opens("whlmast@mstpolicy");
        }else if(fileType.equals("O")){
	    	fmast = CFile.opens("ordmast@mstpolicy");
        }      
		System.out.println("before braSales");
		bs = new BraSales();
		String stringID = "";
		System.out.println("  branch and param 1 "+branch+" "+salesID);
		String salesIDCode = salesID;
		// The same 5-character test as searchFile. Here a missing income record falls back to a
		// lookup by deposit number, and salesIDCode takes the resolved sales ID for the structure
		// search.
		if(M.cmps(M.itoc(salesID.length()),"5") == 0){
	    	System.out.println("  branch and param 2"+branch+" "+salesID);
		    Rsalesincomeyyyy rec = IncomeService.getSalesIncome(branch,salesID);
		    if(rec != null){
			    bs.getBySalesID(rec.get("salesID"));
			    salesIDCode = rec.get("salesID");
		    }else{
		    	bs.getByDepositNo(branch,salesID);
			    salesIDCode = bs.getSnRec("salesID");
		    }
		}else{
			bs.getBySalesID(salesID);
			salesIDCode = salesID;
		}
		// Key 1 of the structure file is searched by sales ID here; the climb below switches to
		// key 0 for strid.
		struc.start(1);
		String strID = "";
		String parentStrID = "";
		String regionCode = "";
		String id = "";
		Vector vData = new Vector();
		System.out.println("-------- "+salesID);
		if(salesIDCode.trim().length() > 0 && struc.equal(salesIDCode)){
			strID = struc.get("strid");
			parentStrID = struc.get("parentStrid");
			vData.addElement(struc.get("salesID"));
		}else{
			// No structure means no region: the report has no rows, as searchFile has for an unknown sales ID.
			return;
		}
		// walk up the structure until a 'G' level is reached
		if(strID.charAt(0)!='G'){
		    // Parent links are followed on key 0 by strid. The loop ends when a strid
		    // starting with 'G' is reached, and throws when a parent link is not found or
		    // the top of the structure (its own parent) is reached below any 'G' level.
		    struc.start(0);
		    while(strID.charAt(0)!='G'){
		    	if(parentStrID.equals(strID)) throw new Exception("No region above structure: "+strID);
		    	if(!struc.equal(parentStrID)) throw new Exception("Parent structure not found: "+parentStrID);
		    	strID = struc.get("strid");
		    	parentStrID = struc.get("parentStrid");
		    	vData.addElement(struc.get("salesID"));
		    }
		}
		System.out.println("2-------- "+salesID);
		System.out.println("-------vdata ---- "+vData.size());
		// region code is the strid without its fifth character
		regionCode = strID.substring(0,4)+strID.substring(5);
		System.out.println("===== RegionCode ======"+regionCode);
  	    // The loop condition checks only regionCode, so the run ends at the first record of
  	    // another region.
  	    boolean eof = lyymm.equal(branch+regionCode);
 	    String oldSalesID = "";
 	    //Temp Check Last Unit Code 
 	    String lastUnit = "";
 	    // Seeded empty, so the structure is loaded for the first unit and again whenever the
 	    // unit changes.
 	    currentUnitCode = "";
 	    lastUnitCode = currentUnitCode;
  	    // The filters match searchFile: sum limit, pay period against the master, then the
  	    // intabian flag or the year limit, before names are filled in.
  	    while(eof&&M.cmps(regionCode,lyymm.get("regionCode"))==0) {
	  	    if(M.cmps(sumLimit,lyymm.get("sum")) > 0){
	  	    	eof = lyymm.next();
				continue;	  	    	
	  	    }
	  	    
	  	    	// skip records whose pay period is past the master's pay period
	  	    	masterrc = null;
			    if(fmast !=null && fmast.equal(lyymm.get("policyNo"))) {
			        masterrc = fmast.copy(); 
			    }else{
			      	if(fileType.charAt(0)==unitlinkType.charAt(0)){
			      		masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(lyymm.get("policyNo"));
			      	}
			    }
				if(masterrc!=null && M.cmps(lyymm.get("payPeriod"),masterrc.get("payPeriod")) > 0){
  	                eof = lyymm.next();
				  	continue;
				}
 		  	    // bs is loaded for each row's sales ID once it passes the sum and pay-period
 		  	    // checks.
 		  	    bs.getBySalesID(lyymm.get("salesID"));
 		  	    
 		  	    String currentOrdGroup = "";
 		  	    
 		  	    if(yearLimit.equals("99")){
		    		if(lyymm.get("intabian").equals("Y")){
				    	temp.set("policyNo",lyymm.get("policyNo"));
				        temp.set("salesID",lyymm.get("salesID"));
				        
	                if(fmast !=null && fmast.equal(lyymm.get("policyNo"))) {
				        masterrc = fmast.copy(); 
				    }else{
						if(fileType.charAt(0)==unitlinkType.charAt(0)){
				     	  	masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(lyymm.get("policyNo"));
						}
	                }
					if(masterrc==null){
		                eof = lyymm.next();
				  		continue;
					}		  	    	
			        temp.set("plan",masterrc.get("planCode"));
					if(fileType.equals("I"))
						temp.set("mode","0"); // Indmast has no mode field, set 0
					else
    					temp.set("mode",masterrc.get("mode"));										
				    temp.set("regionCode",lyymm.get("regionCode"));
				    temp.set("unitCode",lyymm.get("unitCode"));
				    temp.set("effectiveDate",lyymm.get("effectiveDate"));
				    temp.set("period",lyymm.get("payPeriod"));
				    temp.set("premium",lyymm.get("premium"));
				    temp.set("health", "");
				    temp.set("special", "");
				    try{
				    	// The structure is reloaded only when the unit code changes. Because
				    	// currentUnitCode starts empty, the first kept row always loads it.
				    	if(M.cmps(currentUnitCode,lyymm.get("unitCode")) != 0){
							lastUnitCode = currentUnitCode;
		   	    			System.out.println("-----exchange lyymm.get(salesID) "+lyymm.get("salesID"));
							bs.getBySalesID(lyymm.get("salesID"));
							bs.getStruct();
							currentUnitCode = lyymm.get("unitCode");							
				    	} 
						System.out.println("----- Last unit ------ "+lastUnitCode);
						System.out.println("----- salesID "+lyymm.get("salesID"));
				    	System.out.println("------ RegionCode ------ "+lyymm.get("regionCode"));
				    	// The two listed region codes get the fixed labels below in place of names
				    	// from the structure; every other region uses the names loaded by
				    	// getStruct.
				    	if(M.cmps(lyymm.get("regionCode"),"G999.99C")!=0&&M.cmps(lyymm.get("regionCode"),"G99999C") != 0){
				    		temp.set("unitName",Prename.getAbb(bs.getSnUnit("preName"))+bs.getSnUnit("firstName")+" "+bs.getSnUnit("lastName"));
							temp.set("divisionName",Prename.getAbb(bs.getSnDivision("preName"))+bs.getSnDivision("firstName")+" "+bs.getSnDivision("lastName"));
							temp.set("regionName",Prename.getAbb(bs.getSnRegion("preName"))+bs.getSnRegion("firstName")+" "+bs.getSnRegion("lastName"));
							temp.set("snRegionName",Prename.getAbb(bs.getSnSeniorRegion("preName"))+bs.getSnSeniorRegion("firstName")+" "+bs.getSnSeniorRegion("lastName"));
							temp.set("departName",Prename.getAbb(bs.getSnDepartment("preName"))+bs.getSnDepartment("firstName")+" "+bs.getSnDepartment("lastName"));
				    	}else{
		 		  	    	System.out.println("------- getSnUnit "+bs.getSnUnit("strID"));
		 		  	    	System.out.println("------- getSnUnit "+bs.getSnUnit("firstName"));
							temp.set("unitName",M.stou("\u00b7\u00d0\u00e0\u00ba\u00d5\u00c2\u00b9\u00ca\u00d2\u00a2\u00d2-\u00aa\u00d3\u00c3\u00d0\u00e0\u00cd\u00a7"));
							temp.set("divisionName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
							temp.set("regionName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
							temp.set("snRegionName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
							temp.set("departName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
				    	}
		 		 	}catch(Exception e){
				    		temp.set("unitName"," ");
							temp.set("divisionName"," ");
							temp.set("regionName"," ");
							temp.set("snRegionName"," ");
							temp.set("departName"," ");
				    }
			    	String name = searchName(lyymm.get("policyNo"),fileType);
				    temp.set("name",name);
				    temp.set("address1",lyymm.get("address1"));
				    temp.set("address2",lyymm.get("address2"));
					temp.insert();
 				} 
  	    	}else{		  	    	
			    if(M.cmps(lyymm.get("noOfYear"),yearLimit) <= 0){
			        //-- Push to Temp.
			        temp.set("policyNo",lyymm.get("policyNo"));
			        temp.set("salesID",lyymm.get("salesID"));
	                if(fmast !=null && fmast.equal(lyymm.get("policyNo"))) {
				        masterrc = fmast.copy(); 
				    }else{
						if(fileType.charAt(0)==unitlinkType.charAt(0)){
		    	        	masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(lyymm.get("policyNo"));
						}
	                }
					if(masterrc==null){
	                	eof = lyymm.next();
				  		continue;
					}			        
				    temp.set("plan",masterrc.get("planCode"));
				    
				    temp.set("regionCode",lyymm.get("regionCode"));
				    temp.set("unitCode",lyymm.get("unitCode"));
				    
					if(fileType.equals("I"))
					    temp.set("mode","0"); // Indmast has no mode field, set 0
				    else
	    				temp.set("mode",masterrc.get("mode"));
				    temp.set("effectiveDate",lyymm.get("effectiveDate"));
				    temp.set("period",lyymm.get("payPeriod"));
				    temp.set("premium",lyymm.get("premium"));
				    temp.set("health", "");
				    temp.set("special", "");
				    try{
				    	// Same unit-change and naming rules as in the intabian branch above.
				    	if(M.cmps(currentUnitCode,lyymm.get("unitCode")) != 0){
							lastUnitCode = currentUnitCode;
		   	    			System.out.println("-----exchange lyymm.get(salesID) "+lyymm.get("salesID"));
							bs.getBySalesID(lyymm.get("salesID"));
							bs.getStruct();
							currentUnitCode = lyymm.get("unitCode");							
				    	} 
						System.out.println("----- Last unit ------ "+lastUnitCode);
						System.out.println("----- salesID "+lyymm.get("salesID"));
				    	System.out.println("------ RegionCode ------ "+lyymm.get("regionCode"));
				    	if(M.cmps(lyymm.get("regionCode"),"G999.99C")!=0&&M.cmps(lyymm.get("regionCode"),"G99999C") != 0){
				    		temp.set("unitName",Prename.getAbb(bs.getSnUnit("preName"))+bs.getSnUnit("firstName")+" "+bs.getSnUnit("lastName"));
							temp.set("divisionName",Prename.getAbb(bs.getSnDivision("preName"))+bs.getSnDivision("firstName")+" "+bs.getSnDivision("lastName"));
							temp.set("regionName",Prename.getAbb(bs.getSnRegion("preName"))+bs.getSnRegion("firstName")+" "+bs.getSnRegion("lastName"));
							temp.set("snRegionName",Prename.getAbb(bs.getSnSeniorRegion("preName"))+bs.getSnSeniorRegion("firstName")+" "+bs.getSnSeniorRegion("lastName"));
							temp.set("departName",Prename.getAbb(bs.getSnDepartment("preName"))+bs.getSnDepartment("firstName")+" "+bs.getSnDepartment("lastName"));
				    	}else{
		 		  	    	System.out.println("------- getSnUnit "+bs.getSnUnit("strID"));
		 		  	    	System.out.println("------- getSnUnit "+bs.getSnUnit("firstName"));
							temp.set("unitName",M.stou("\u00b7\u00d0\u00e0\u00ba\u00d5\u00c2\u00b9\u00ca\u00d2\u00a2\u00d2-\u00aa\u00d3\u00c3\u00d0\u00e0\u00cd\u00a7"));
							temp.set("divisionName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
							temp.set("regionName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
							temp.set("snRegionName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
							temp.set("departName",M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
				    	}
				    }catch(Exception e){
				    	temp.set("unitName"," ");
						temp.set("divisionName"," ");
						temp.set("regionName"," ");
						temp.set("snRegionName"," ");
						temp.set("departName"," ");
				    }
				    String name = searchName(lyymm.get("policyNo"),fileType);
				    temp.set("name",name);
				    temp.set("address1",lyymm.get("address1"));
				    temp.set("address2",lyymm.get("address2"));
					temp.insert();
			    }
		    }				    		    	
     	    eof = lyymm.next();
  	    }// end while check eof
	}
	/**
	 * Finds the policy in fmast, or for a unit-link file type through the unit-link lookup. It
	 * then reads the name file by that record's nameID and returns abbreviated prefix, first name,
	 * a space and last name, or an empty string when any lookup fails.
	 */
	public String searchName(String policyNo,String fileType)throws Exception{
	    Record rc = null;
	    String name = "";
	    if(fmast!=null && fmast.equal(policyNo)) {
		    rc = fmast.copy(); 
		}else{
		 	if(fileType.charAt(0)==unitlinkType.charAt(0)){
		        rc = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
			}
	    }
		if(rc!=null && fname.equal(rc.get("nameID"))){
		    name = Prename.getAbb(fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
		}
		return name;
	}
}
