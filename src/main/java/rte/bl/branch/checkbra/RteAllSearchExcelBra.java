/*
 * Implements a Task that lists a receiver's fraud-report attachments for a year in a temp file and
 * returns that file's name. execute builds the temp file, reads the receiver and year from the
 * request, and calls searchData only when all three year files exist. searchData walks the
 * receiver's entries and follows each attachment to its report, and setTemp writes one row per
 * match.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteAllSearchExcelBra implements Task{
	
	TempMasicFile tmp;
	Mrecord frec,fat,freport;
	Object[] obj;
	Result result;
	String receiver,year;
	
	/**
	 * pbody must be an Object array holding receiver at 0 and year at 1. On success the result
	 * carries the temp file name with code 0, even when no year files exist and the file is empty.
	 * Any exception yields its message with code 2.
	 */
	public Result execute(Object pbody){
		result = null ;
		Result rs;
		try {
		   System.out.println("==========================RteSearch================================");
			
		   String[] fieldName = {"depCode","year","branchCode","seq","fileName","title"};
		   int[] fieldLen = {4,4,3,2,50,150};
		   // The six fields and their widths line up by position, giving depCode 4, year 4,
		   // branchCode 3, seq 2, fileName 50 and title 150 characters.
		   tmp = new TempMasicFile("rptbranch",fieldName,fieldLen);
		   tmp.keyField(true,true,new String[]{"year","branchCode"});
		   tmp.buildTemp();
		   obj = (Object[])pbody;
		   receiver = (String)obj[0];
		   year = (String)obj[1];
		   System.out.println("====================  receiver =="+receiver);
		   
		   if(CFile.isFileExist("fraudattach"+year+"@cbranch") && 
				      CFile.isFileExist("fraudreceiver"+year+"@cbranch")  && 
				      CFile.isFileExist("fraudreport"+year+"@cbranch")){
				      
			      fat = null; frec = null; freport = null;
			      try{
			      fat = CFile.opens("fraudattach"+year+"@cbranch");
			      frec = CFile.opens("fraudreceiver"+year+"@cbranch");  
				  // start(1) is called before searchData so that equalGreat searches frec by
				  // receiver.
				  frec.start(1);
				  freport = CFile.opens("fraudreport"+year+"@cbranch");
				  searchData();
			      }finally{
				      if(fat!=null)fat.close();
				      if(frec!=null)frec.close();
				      if(freport!=null)freport.close();
			      }
		       }
		       rs = new Result(tmp.name(),0);
		       return rs;
		} catch (Exception e) {
		   rs = new Result(e.getMessage(),2);   
		   return rs;   
		}
		
	}
	
	//find
	private void searchData() throws Exception{
		System.out.println("==========================SearchAll================================");
		// Any four-character receiver starting with "34" is folded into one code; for example
		// "3412" becomes "3400".
		if(receiver.length()==4 && receiver.startsWith("34")){
			receiver = "3400";
		}
		// equalGreat positions at the first entry at or after the receiver, and the loop stops at
		// the first entry for another receiver.
		boolean found = frec.equalGreat(receiver);
		while(found && frec.get("receiver").equals(receiver)){
			if (M.itis(frec.get("receiveDate"),'0')) {
				System.out.println("reportNo====================="+frec.get("reportNo"));
				System.out.println("receiveDate=================="+frec.get("receiveDate"));
				// attachseq holds colon-separated sequence numbers; for "01:02" two attachments
				// are looked up with departCode + reportNo + "01" and then "02".
				String[] patt = frec.get("attachseq").split(":");
				for(int i=0 ; i<patt.length;i++){
					// The report is found with the attachment's own departCode and reportNo, so
					// freport and fat are both positioned when setTemp reads them.
					if(fat.equal(frec.get("departCode")+frec.get("reportNo")+patt[i]) && freport.equal(fat.get("departCode")+fat.get("reportNo"))){
						setTemp();
					}
				}
	       }
	       found = frec.next();
       }
	}
	//set to temp
	public void setTemp() throws Exception{
		tmp.set(' ');
		tmp.set("depCode",frec.get("receiver"));
        tmp.set("year",year);
        tmp.set("branchCode",freport.get("branchCode"));
        tmp.set("seq",fat.get("seq"));
        tmp.set("fileName",fat.get("filename"));
        tmp.set("title",freport.get("title"));
        // A failed insert raises an exception, which makes execute return code 2 instead of a
        // partial list.
        if(!tmp.insert()) throw new Exception("can not insert");
	}
}
