/*
 * Lists deposits per sales agent for one branch and one half-month period into a temporary file.
 * makeReport passes branch and date to startSearch. startSearch opens the year's sum file, builds
 * a three-field temp and runs searchFile, which closes the sum file afterwards. searchFile walks
 * the branch's records for the month and keeps rows with a positive deposit, numeric salesID and
 * typeOfDeduct "N".
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class SearchLifeDepositByFile implements InterfaceRpt{     
	Mrecord sum;
	TempMasicFile temp;
	BraSales bs;
	boolean remote = false;

	public SearchLifeDepositByFile() throws Exception {
	}
	
	/**
	 * operator holds 0 temp location, 1 app server, 2 temp file name, 3 branch and 4 the date as
	 * YYYYMMDD.
	 */
	public void makeReport(String[] operator) throws Exception {
		System.out.println("args === "+operator.length);
		String tempLocation = operator[0];
		String appserver = operator[1];
		System.out.println("appesrv = "+appserver);
		String tempFilename = operator[2];		
		System.out.println("filename = "+tempFilename);
		startSearch(operator[3],operator[4]);
		System.out.println("End startSearch process!  "+temp.fileSize());
		RteRpt.recToTemp(temp,tempFilename);
		System.out.println("write temp --> complete");	
		RteRpt.insertReportStatus(appserver,tempFilename,1);
		System.out.println("write status report --> complete");
		temp.close();	
	}

	//1.branch  2.YYYYMMDD
	public void startSearch(String branch,String YYYYMMDD) throws Exception {
		// The sum file is chosen by the year, the first four characters of the date.
		sum = CFile.opens("sum"+YYYYMMDD.substring(0,4)+"@cbranch");
		bs = new BraSales();
		String fields[] = {"depositNo","name","deposit"};
	    int sizes[] = {5,100,10};
	    temp = new TempMasicFile("rptbranch",fields,sizes);
	    temp.keyField(false,false,new String[]{"depositNo"});
	    temp.buildTemp();
	    System.out.println("can buildTemp !!!");
		try {
			searchFile(branch,YYYYMMDD);
		} finally {
			sum.close();
		}
	}

	public void searchFile(String branch,String YYYYMMDD) throws Exception {
    	// equalGreat positions at the first record at or after branch plus month. The loop stops
    	// when the month or branch field changes.
    	boolean eof = sum.equalGreat(branch+YYYYMMDD.substring(4,6)); 
    	String period = YYYYMMDD.substring(6).trim();
    	// day 15 selects period 1, otherwise period 2
    	String per = "2";
    	// The day part is trimmed before the compare; any day other than "15" selects period 2.
    	if(M.cmps(period,"15") == 0)per="1";
  	    while(eof&&sum.get("monthOfYear").equals(YYYYMMDD.substring(4,6))&&sum.get("branch").equals(branch)) {
		if(per.equals(sum.get("period"))&&M.numeric(sum.get("salesID"))){
			// Deposits that compare at or below "0.00" are skipped.
			if(M.cmps(sum.get("deposit").trim(),"0.00")<=0){
		    	eof = sum.next();
		    	continue;
			}
			System.out.println("================SalesId================== "+sum.get("salesID"));
    		bs.getBySalesID(sum.get("salesID"));	
		    	if(!sum.get("typeOfDeduct").equals("N")){
		    		eof = sum.next();
		    		continue;
		    	}
			    temp.set("depositNo",sum.get("depositNo"));
			    // A blank first name is stored as a single space; otherwise prefix, first and last
			    // name are trimmed and joined.
			    if((bs.getSnRec("firstName").trim()).equals(""))temp.set("name"," ");
			    else
			    	temp.set("name",bs.getSnRec("preName").trim()+bs.getSnRec("firstName").trim()+" "+bs.getSnRec("lastName").trim());
			    temp.set("deposit",sum.get("deposit"));
				temp.insert();		    	
		    	eof = sum.next();
		    	continue;	
     	    }
		    eof = sum.next();
  	    }// end while check eof
	}
}
