/*
 * Builds a lapsed-policy report for one branch. It reads the lapse file for a given period in key
 * order and drops rows whose sum is below a threshold or whose pay period is past the policy
 * master's. It then writes one row per remaining policy into a temporary file, holding policy
 * data, the insured's name and the names of the sales hierarchy. makeReport runs startSearch,
 * which builds the temp file and calls searchAllFile to fill it; the rows are then copied to the
 * named output and a status is recorded. The lapse, master and name files, the sales structure and
 * the current master record are shared through fields, and searchAllFile closes all three files
 * when it ends, so searchName reopens the name file if needed.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;

public class SearchLapseAllBranch implements InterfaceRpt{
	/**
	 * fmast is opened only for master types "I", "W" and "O" and stays null otherwise; fname is
	 * looked up by the master record's nameID.
	 */
	Mrecord              lapseFile,fmast,fname;
	TempMasicFile        temp;
	boolean              remote = false;
	BraSales             branchSales;
	/**
	 * Holds the master record found for the current lapse row; it is reset to null before each
	 * row's first lookup.
	 */
	Record               masterrc;
	/**
	 * Only the first character of this type is compared with the master type's first character, to
	 * decide whether the unit-link record is fetched through SalesPolicy instead of fmast.
	 */
	String       unitlinkType = SalesPolicy.getPolicyType("unitlink");
	
	/**
	 * The name file is opened here. searchName opens it again if a finished search has closed it.
	 */
	public SearchLapseAllBranch() throws Exception{		
		fname   = CFile.opens("name@mstperson");
	}
//=========================================================	
	public void makeReport(String[] arg) throws Exception {	
		// At least ten arguments are needed, or arg[9] throws ArrayIndexOutOfBoundsException.
		System.out.println("args === "+arg.length);
		String branch        = arg[0];
		String appSrv        = arg[1];
		System.out.println("appesrv = "+appSrv);
		String filename      = arg[2];	
		System.out.println("filename = "+filename);
						
		System.out.println("-----befor startSearch "+arg.length);	
		System.out.println("-----befor startSearch 9 "+arg[9]);	
							
		// The branch searched is arg[3], not arg[0]; arg[4] is the period suffix of the lapse
		// file, arg[5] the master type, arg[6] the report type, arg[7] a structure id or "mm",
		// arg[8] is received as agentCode2 and arg[9] is the minimum sum.
		startSearch(arg[3],arg[4],arg[5],arg[6],arg[7],arg[8],arg[9]);
		System.out.println("End startSearch process!  "+temp.fileSize()); 
		// The copy runs only after the search has filled temp; status 1 is recorded after the
		// copy, and temp is closed last because recToTemp reads from it.
		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appSrv,filename,1);
		System.out.println("write status report --> complete");
		temp.close();
	}

//=====================================================
	public void startSearch(String branch,String lyymm,String masterTyp,
			                String typeOfReport,String strid,
			                String agentCode2,String amtth) throws Exception	{
		System.out.println("-------Method startSearch");
		// field and len pair by index, 19 entries each; for example "name" gets width 80 and
		// "mode" width 2.
		String[] field =	{"policyNo"  			     ,"salesID"             , "plan"    , 
				             "effectiveDate"		 ,"period"  		    , "premium" ,
				             "health"      			 ,"special"             , "name"    ,	
				             "address1" 		     , "address2"           , "unitName","divisionName" 
				             ,"regionName"           ,"snRegionName"        , "departName"
				             , "regionCode"          ,"unitCode"         , "mode"};
		int[]    len   =	{ 8     				  ,10     				 , 4         ,
				             8				   			  ,6					 , 10        ,
				             10			                  ,10                    ,80         ,
				             70			                  ,70                    ,60         ,60         ,
				             60                            ,60                    ,60         ,
				             10                            ,10                    ,2};
	
		System.out.println("-------before buildTemp ");				
		temp            = new TempMasicFile("rptbranch",field,len);
		// Two keys let the output be read grouped by region or by unit, with policy order inside
		// each group.
		temp.keyField(false ,false ,new String[]{"regionCode","policyNo"});
		temp.keyField(false ,false ,new String[]{"unitCode","policyNo"});   

		// Keys must be declared before buildTemp, and buildTemp must run before searchAllFile
		// inserts any row.
		temp.buildTemp();
		System.out.println("can buildTemp !!!");				
		searchAllFile(branch,lyymm,masterTyp,typeOfReport,strid,amtth);
              
	}	
	
//------------------------------------------------------	
    public void searchAllFile(String branch,String arg1,String masterTyp,
                              String typeOfReport,String strid,String amtth) throws Exception {
        try {
                        
//-------------------------Master-------------------------                        
        //find Lapse File
        lapseFile   = CFile.opens("lapse"+arg1+"@cbranch");

        // Key 4 is chosen before any positioning, so equalGreat and next follow its order; the
        // calls below position on the branch alone or the branch followed by a unit strID.
        lapseFile.start(4);
        // Any other master type leaves fmast null; lookups then succeed only through the unit-link
        // path when the first characters match.
        if(masterTyp.equals("I")){
            fmast = CFile.opens("indmast@mstpolicy");
        }else if(masterTyp.equals("W")){
            fmast   = CFile.opens("whlmast@mstpolicy");
        }else if(masterTyp.equals("O")){
           fmast   = CFile.opens("ordmast@mstpolicy");
        }
    
        System.out.println("before braSales");
        // Supplies the hierarchy names written for each row; it is reloaded whenever the unit code
        // changes between rows.
        branchSales = new BraSales();
       
		String agentCode ="";
		
		System.out.println("  branch and param 1 "+branch+" "+strid);	
		
		String       preName          = "";
	    Vector       senVc = new Vector();
	    String       channel="", lastAgentCode ="";
		String       period="", policyNo="";
		System.out.println("-------- "+strid);
		int cntNoStr =0;
		boolean next = false;
		
		// With an id other than "mm", the search starts at the branch plus the unit strID of that
		// deposit number's structure; if that lookup throws, it falls back to the branch start and
		// loads the structure of the first lapse row's salesID.
		if (!strid.equals("mm") )
		{

		    try
		    {
				branchSales.getByDepositNo(branch,strid);
				branchSales.getStruct();
				next = lapseFile.equalGreat(branch+branchSales.getSnUnit("strID"));		
		    }
		    
		    catch (Exception e)
		    {
				next = lapseFile.equalGreat(branch);
				branchSales.getBySalesID(lapseFile.get("salesID"));
				branchSales.getStruct();
		    }			
		}
		else
		{
			next = lapseFile.equalGreat(branch);
			branchSales.getBySalesID(lapseFile.get("salesID"));
			branchSales.getStruct();
		}
		
		
		
	    // lstUnitA names the unit whose structure is loaded in branchSales, so consecutive rows of
	    // one unit reuse it without a reload.
	    String lstUnitA = lapseFile.get("unitCode");
		String lstUnit = lstUnitA;
		
	    
		// The loop ends when positioning or next fails, or when the row's branch differs from the
		// requested one.
		while ( next&&M.cmps(branch,lapseFile.get("branch"))==0) {
			
		     System.out.println(" check sum   "+amtth+"    "+lapseFile.get("sum"));
			// Rows for which amtth compares above the row's sum are dropped; next must run before
			// continue or the same row would be read again.
			if (M.cmps(amtth ,lapseFile.get("sum"))>0){
			   //compare ค่ำเบี้ยน้อยกว่ำค่ำที่กำหนด
				next = lapseFile.next();
				continue; 						     
					
			}
		System.out.println("-------Master---------"+lapseFile.get("policyNo"));
		// Without this reset, a record found for an earlier policy could be checked against this
		// row.
		masterrc = null;
		//find master
			if (fmast!=null&&fmast.equal(lapseFile.get("policyNo"))) {
			     masterrc = fmast.copy();
			}
		    else if(masterTyp.charAt(0)==unitlinkType.charAt(0))
				 masterrc =SalesPolicy.getRteUnitLinkRecordByPolicy(lapseFile.get("policyNo"));	
		 // When no master record is found, masterrc is null and the row passes this check; the
		 // output branches below then drop it.
		 if (masterrc!=null&&M.cmps(lapseFile.get("payPeriod"),masterrc.get("payPeriod"))>0) {
		    //skip when the lapse pay period is past the master's
			next = lapseFile.next();
			continue;
		 }
	     System.out.println("-------End Master---------"+lapseFile.get("policyNo"));
									 
/*--------------------------------------------------Start Output-------------------------------------------------*/					 
										 
		String typeOfMonth="";
		System.out.println("-------- typeOfReport ---------- "+typeOfReport);
		// Report type "99" keeps only rows whose intabian is "Y"; any other value acts as a year
		// limit, keeping rows whose noOfYear compares at or below it, so "03" keeps "01" to "03".
		if(typeOfReport.equals("99")){
			System.out.println("-------- intabian -------------- "+lapseFile.get("intabian"));
			
			if(lapseFile.get("intabian").equals("Y")){
				
				temp.set("policyNo",        lapseFile.get("policyNo"));
				temp.set("salesID",         lapseFile.get("salesID"));
				
				// The master is looked up again here, and a row with no master record is skipped
				// before anything is inserted.
				if(fmast!=null&&fmast.equal(lapseFile.get("policyNo"))) {
					 masterrc = fmast.copy();
				}
				else if(masterTyp.charAt(0)==unitlinkType.charAt(0))  /*	 UnitLink	*/
				 	masterrc =SalesPolicy.getRteUnitLinkRecordByPolicy(lapseFile.get("policyNo"));
				
				if(masterrc ==null){
					next = lapseFile.next();
					continue;
				}
				
				
				temp.set("plan",masterrc.get("planCode"));
				// Master type "I" always writes mode "0"; other types copy the master's mode.
				if (masterTyp.equals("I")){
						temp.set("mode",  "0");	
				}else{
						temp.set("mode",  masterrc.get("mode"));
				}					
				
				
					temp.set("regionCode",lapseFile.get("regionCode"));
					temp.set("unitCode",lapseFile.get("unitCode"));
					
					temp.set("effectiveDate",lapseFile.get("effectiveDate"));
					temp.set("period",lapseFile.get("payPeriod"));
					temp.set("premium",lapseFile.get("premium"));
					temp.set("health","");
					temp.set("special","");
					String polyName;
					// searchName repeats the master lookup and returns an empty string when no
					// master or name record is found.
					polyName = searchName(lapseFile.get("policyNo"),masterTyp);
					temp.set("name", polyName);
					temp.set("address1",lapseFile.get("address1"));
					temp.set("address2",lapseFile.get("address2"));
					
				// Any exception while building hierarchy names sets all five name fields to a
				// single space, so the row is still inserted.
				try{		
					// On a unit change, lstUnit keeps the previous unit and the structure is
					// reloaded from this row's salesID before lstUnitA is updated.
					if(M.cmps(lstUnitA,lapseFile.get("unitCode"))!=0) {
						lstUnit = lstUnitA;
						System.out.println("-----exchange lyymm.get(salesID) "+lapseFile.get("salesID"));
						branchSales.getBySalesID(lapseFile.get("salesID"));
						branchSales.getStruct();
						lstUnitA = lapseFile.get("unitCode");
				
						}		
					System.out.println("----- Last unit ------ "+ lstUnit );
					System.out.println("----- salesID "+ lapseFile.get("salesID"));
					System.out.println("------ RegionCode ------ "+lapseFile.get("regionCode") );
					// Rows whose region code equals either of these two codes get fixed texts for
					// the five names instead of names from the structure.
					if  ( M.cmps(lapseFile.get("regionCode"),"G999.99C")!=0&&
					      M.cmps(lapseFile.get("regionCode"),"G99999C")!= 0	)
					{
						//unitName
			           	temp.set("unitName",
			           	 Prename.getAbb(branchSales.getSnUnit("preName"))
			           	+branchSales.getSnUnit("firstName")
			           	+" "+branchSales.getSnUnit("lastName"));
						
						//divisionName
						temp.set("divisionName",
						    Prename.getAbb(branchSales.getSnDivision("preName"))
						   	+branchSales.getSnDivision("firstName")
						   	+" "+branchSales.getSnDivision("lastName")); 
						//regionName
				   		temp.set("regionName",
				           		Prename.getAbb(branchSales.getSnRegion("preName"))
				           		+branchSales.getSnRegion("firstName")
				           		+" "+branchSales.getSnRegion("lastName"));                  
						//senior region
						temp.set("snRegionName",
						        Prename.getAbb(branchSales.getSnSeniorRegion("preName"))
								+branchSales.getSnSeniorRegion("firstName")
							  	+" "+branchSales.getSnSeniorRegion("lastName")); 
					
						//departName
			           	temp.set("departName",
			                     Prename.getAbb(branchSales.getSnDepartment("preName"))
			                    +branchSales.getSnDepartment("firstName")
			               		+" "+branchSales.getSnDepartment("lastName"));               
					 }
					else			//not normal to Find Table 
					{
					System.out.println("------- getSnUnit "+branchSales.getSnUnit("strID"));
					System.out.println("------- getSnUnit "+branchSales.getSnUnit("firstName"));
					//unitName
                    temp.set("unitName",
                    	M.stou("\u00b7\u00d0\u00e0\u00ba\u00d5\u00c2\u00b9\u00ca\u00d2\u00a2\u00d2-\u00aa\u00d3\u00c3\u00d0\u00e0\u00cd\u00a7"));
					//divisionName
                    temp.set("divisionName",
                            M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
					//regionName
                    temp.set("regionName",
                            M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
					//snRegionName
                    temp.set("snRegionName",
                    		M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
					//departName
                    temp.set("departName",
                    		M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b5\u00c3\u00a7"));
					
					}
					
				}  //end try
	           	catch (Exception e)
            	{
            		temp.set("unitName", " ");
            		temp.set("divisionName"," ");
    	           		temp.set("regionName"," ");
    	           		temp.set("snRegionName"," ");
            		temp.set("departName"," ");
            	}  

		System.out.println("============ PolicyNo =============  "+lapseFile.get("policyNo"));
		// Every one of the 19 fields has been set for this row before the insert.
		temp.insert();	
		System.out.println("tempFile size "+temp.fileSize());
				
	  }
		
	}else{
		System.out.println("---------noOfYear----------- "+typeOfReport+"   "+lapseFile.get("noOfYear"));
		
		// A row matching neither this test nor the "99" test is advanced past with nothing
		// written.
		if (M.cmps(lapseFile.get("noOfYear"),typeOfReport)<= 0){
				temp.set("policyNo",        lapseFile.get("policyNo"));
				temp.set("salesID",         lapseFile.get("salesID"));
				
				// Same lookup as the "99" branch; rows with no master record are dropped.
				if(fmast!=null&&fmast.equal(lapseFile.get("policyNo"))) {
					 masterrc = fmast.copy();
				}
				else if(masterTyp.charAt(0)==unitlinkType.charAt(0))  /*	 UnitLink	*/
				 	masterrc =SalesPolicy.getRteUnitLinkRecordByPolicy(lapseFile.get("policyNo"));
				
				if(masterrc ==null){
					next = lapseFile.next();
					continue;
				}
				
				
				temp.set("plan",masterrc.get("planCode"));
				if (masterTyp.equals("I")){
						temp.set("mode",  "0");	
				}else{
						temp.set("mode",  masterrc.get("mode"));
				}					
				
				
					temp.set("regionCode",lapseFile.get("regionCode"));
					temp.set("unitCode",lapseFile.get("unitCode"));
					
					temp.set("effectiveDate",lapseFile.get("effectiveDate"));
					temp.set("period",lapseFile.get("payPeriod"));
					temp.set("premium",lapseFile.get("premium"));
					temp.set("health","");
					temp.set("special","");
					String polyName;
					polyName = searchName(lapseFile.get("policyNo"),masterTyp);
					temp.set("name", polyName);
					temp.set("address1",lapseFile.get("address1"));
					temp.set("address2",lapseFile.get("address2"));
				try{		
					// Same reload on unit change as the "99" branch, without updating lstUnit.
					if(M.cmps(lstUnitA,lapseFile.get("unitCode"))!=0) {
						branchSales.getBySalesID(lapseFile.get("salesID"));
						branchSales.getStruct();
						lstUnitA = lapseFile.get("unitCode");
				
						}		
					// For the two listed region codes this branch writes only each level's first
					// name from the structure, not fixed texts.
					if  ( M.cmps(lapseFile.get("regionCode"),"G999.99C")!=0&&
					      M.cmps(lapseFile.get("regionCode"),"G99999C")!= 0	)
					{
						//unitName
			           	temp.set("unitName",
			           	 Prename.getAbb(branchSales.getSnUnit("preName"))
			           	+branchSales.getSnUnit("firstName")
			           	+" "+branchSales.getSnUnit("lastName"));
						
						//divisionName
						temp.set("divisionName",
						    Prename.getAbb(branchSales.getSnDivision("preName"))
						   	+branchSales.getSnDivision("firstName")
						   	+" "+branchSales.getSnDivision("lastName")); 
						//regionName
				   		temp.set("regionName",
				           		Prename.getAbb(branchSales.getSnRegion("preName"))
				           		+branchSales.getSnRegion("firstName")
				           		+" "+branchSales.getSnRegion("lastName"));                  
						//senior region
						temp.set("snRegionName",
						        Prename.getAbb(branchSales.getSnSeniorRegion("preName"))
								+branchSales.getSnSeniorRegion("firstName")
							  	+" "+branchSales.getSnSeniorRegion("lastName")); 
					
						//departName
			           	temp.set("departName",
			                     Prename.getAbb(branchSales.getSnDepartment("preName"))
			                    +branchSales.getSnDepartment("firstName")
			               		+" "+branchSales.getSnDepartment("lastName"));               
					 }
					else			//not normal to Find Table 
					{
					//unitName
                    temp.set("unitName",
                    branchSales.getSnUnit("firstName"));
					//divisionName
                    temp.set("divisionName",
                            branchSales.getSnDivision("firstName"));
					//regionName
                    temp.set("regionName",
                            branchSales.getSnRegion("firstName"));
					//snRegionName
                    temp.set("snRegionName",
                    		branchSales.getSnSeniorRegion("firstName"));
					//departName
                    temp.set("departName",
                    		branchSales.getSnDepartment("firstName"));
					
					}
					
				}  //end try
	           	catch (Exception e)
            	{
            		// Same fallback as the "99" branch: each name becomes a single space and the
            		// row is still inserted.
            		temp.set("unitName", " ");
            		temp.set("divisionName"," ");
    	           		temp.set("regionName"," ");
    	           		temp.set("snRegionName"," ");
            		temp.set("departName"," ");
            	}  

		System.out.println("============ PolicyNo =============  "+lapseFile.get("policyNo"));
		temp.insert();	
		System.out.println("tempFile size "+temp.fileSize());
			
		}
		
	
	}	
		 // Reached for rows that were inserted or that failed the report-type test; the dropped
		 // rows call next themselves before continue.
		 next = lapseFile.next();
	}
        } finally {
            // Runs even when the search throws; each file is closed and its field set to null, and
            // because fname is closed here, a later searchName reopens it.
            if (lapseFile != null) {
                lapseFile.close();
                lapseFile = null;
            }
            if (fmast != null) {
                fmast.close();
                fmast = null;
            }
            if (fname != null) {
                fname.close();
                fname = null;
            }
        }
	
}

//-------------------------------------------------------------------------------------------------------------------
public String searchName(String pol,String masterTyp) throws Exception {
	  
	// Stays empty when neither a master record nor a matching name record is found.
	String polyName = "";
	Record  masterrecord=null;
	
	
	if (fname == null)
		fname = CFile.opens("name@mstperson");
	// This lookup moves fmast's position, which the calling loop then reads again with its own
	// lookup.
	if (fmast!=null&&fmast.equal(pol)) {
	    masterrecord = fmast.copy();
	}
   else if(masterTyp.charAt(0)==unitlinkType.charAt(0)) masterrecord =SalesPolicy.getRteUnitLinkRecordByPolicy(pol);
   
   // The name is the prename abbreviation, then firstName, a space and lastName.
   if (masterrecord!=null&&fname.equal(masterrecord.get("nameID")))
		polyName = Prename.getAbb(fname.get("preName"))+ fname.get("firstName")+
		" "+  fname.get("lastName");
   
   	return (polyName);
}
}
