/*
 * Fills a report temp file with paid-day rows for one branch and date, then hands it to the report
 * store. makeReport takes its settings from the argument positions and calls getPaidDayToReport.
 * That method opens the files, builds the temp file keyed by type, depno and code, and runs
 * getFromTsum to insert the matching rows. makeReport then copies the temp file under the report
 * key, records status 1 and closes it.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class GetDataForPaidDay implements InterfaceRpt{

TempMasicFile temptoprint;
Mrecord       tsum;
Mrecord       person;
Mrecord       name;
Mrecord       operson;
Mrecord       oname;

Mrecord		  sincome;
Mrecord		  imptran;

/**
 * arg holds the remote flag ("false" means local), report ID, report key, branch and date,
 * followed by income codes from index 5 on.
 */
public void makeReport(String arg[]) throws Exception{
	System.out.println("args === "+arg.length);
	if(arg[0].compareTo("false")==0)
		PublicRte.setRemote(false);
	else
		PublicRte.setRemote(true);
	
	String reportID = arg[1];
	String reportKey = arg[2];
	String parms[] = null;
	
	System.out.println("3="+arg[3]); // branch
	System.out.println("4="+arg[4]); // date
	
	// With exactly five arguments parms is empty, so no tsum record can match and the report has
	// no rows.
	parms = new String[arg.length-5];
	for(int i=0;i<parms.length;i++){
		parms[i] = arg[i+5];
	}
	
	getPaidDayToReport(arg[3],arg[4],parms);
	System.out.println("End startSearch process! ");
	RteRpt.recToTemp(temptoprint,reportKey);
	System.out.println("write temp --> complete");
	RteRpt.insertReportStatus(reportID,reportKey,1);
	temptoprint.close();		
}

boolean cc = false;
public void getPaidDayToReport(String branch,String date,String incomeCode[]) throws Exception{
	System.out.println("Start getPaidDayToReport()");
	// The tsum table is picked by the first six characters of date, while rows are matched on all
	// eight.
	String pdate = date.substring(0,6);
	tsum   = CFile.opens("tsum"+pdate+"@cbranch");
	person = CFile.opens("person@sales");
	name   = CFile.opens("name@sales");
	operson = CFile.opens("oldperson@sales");
	oname   = CFile.opens("oldname@sales");
	imptran = CFile.opens("impoundtransaction@lawdata");
	// Field widths pair with names by index, e.g. name takes 80 characters and income 8.
	String tstring[] = {"type","depno","code","name","income","tax","deposit","month","seize"};
	int tlen[]       = {3,5,10,80,8,6,6,6,10};
	String key0[] = {"type","depno","code"};
	temptoprint = new TempMasicFile("rptbranch",tstring,tlen);
	temptoprint.keyField(true,true,key0);
	temptoprint.buildTemp();
	getFromTsum(branch,date,incomeCode);
	tsum.close();
	person.close();
	name.close();
	operson.close();
	oname.close();
	imptran.close();
}

/**
 * Clears every field before each insert, so fields that the lookups do not fill never keep values
 * from the previous row.
 */
public void initTmpFile(){
    	temptoprint.set("type"     ,M.clears(' ',3));
        temptoprint.set("depno"    ,M.clears(' ',5));
        temptoprint.set("code"     ,M.clears(' ',10));
        temptoprint.set("name"     ,M.clears(' ',80));
        temptoprint.set("income"   ,M.clears('0',8));
        temptoprint.set("tax"      ,M.clears('0',6));
        temptoprint.set("deposit"  ,M.clears('0',6));
        temptoprint.set("month"    ,M.clears('0',6));
        temptoprint.set("seize"    ,M.clears('0',7));

}

private void getFromTsum(String branch,String date,String incomeCode[])throws Exception{
    	String totIncome= "0";
    	// Starts at branch+date and stops at the first record whose branch (3 characters) or
    	// sysDate (8 characters) differs.
    	if(tsum.great(branch+date)){
	    	do{
	    		if(!M.match(3,branch,0,tsum.get("branch"),0)||
					!M.match(8,date,0,tsum.get("sysDate"),0)){
	    			break;
	    		}
	    		else{
	    			cc = false;
	    			// cc becomes true when any requested income code matches the record's first
	    			// three incomeCode characters.
	    			for(int i=0;i<incomeCode.length;i++){
	    				cc = M.match(3,incomeCode[i],0,tsum.get("incomeCode"),0);
	    				if(cc){
	    					break;
	    				}
	    			}
	    			if(cc){
	    				initTmpFile();	    				
	    				temptoprint.set("type",tsum.get("incomeCode"));
	    				temptoprint.set("depno",tsum.get("depositNo"));
	    				// The current person file is tried first and the old one only when the ID
	    				// is absent; code and name stay blank if neither has it.
	    				if(person.equal(tsum.get("salesID"))){
	    					temptoprint.set("code",person.get("highStrid"));
							if(name.equal(person.get("nameID"))){
								temptoprint.set("name",utility.prename.Prename.getAbb(name.get("preName").trim())+name.get("firstName").trim()+" "+
										name.get("lastName").trim());
							}
	    				}
	    				else{
							if(operson.equal(tsum.get("salesID"))){
								temptoprint.set("code",operson.get("highStrid"));
								if(oname.equal(operson.get("nameID"))){
									temptoprint.set("name",utility.prename.Prename.getAbb(oname.get("preName").trim())+oname.get("firstName").trim()+" "+
											oname.get("lastName").trim());
								}
							}
	    				}
	    				// Amounts are undotted and cut to the field width, e.g. only the first 8
	    				// characters of income.
	    				temptoprint.set("income",M.undot(tsum.get("income")).substring(0,8));
	    				temptoprint.set("tax",M.undot(tsum.get("tax")).substring(0,6));
	    				temptoprint.set("deposit",M.undot(tsum.get("depositAmount")).substring(0,6));
	    				temptoprint.set("month",tsum.get("incomeOfMonth"));
	    				// seize deduction by reference "07", falling back to "12"
	    				String re = "0";
	    				re = SalesBenefit.getRteSeizeDeductByReference(imptran,"07",branch,date,tsum.get("depositNo")
	    						 ,tsum.get("incomeCode"),tsum.get("incomeOfMonth"),tsum.get("reserve").trim());
	    				if(M.itis(M.undot(re),'0')){
	    					re = SalesBenefit.getRteSeizeDeductByReference(imptran,"12",branch,date,tsum.get("depositNo")
	    							 ,tsum.get("incomeCode"),tsum.get("incomeOfMonth"),tsum.get("reserve").trim());
	    				}
	    				temptoprint.set("seize",re);
	    				temptoprint.insert();
	    			}
	    		}
	    		
	    	}while(tsum.next());
    		
    	}
    	
}

}
