/*
 * Builds a daily report stream of ovdebt transactions for one date. prepareDataForDaily walks the
 * tmptrn@ovdebt records of that date and keeps those that have a matching acctrn@ovdebt entry. It
 * adds each kept record's branch name from brafile@commontable and writes it as a row of a
 * temporary file keyed on book number and pid. makeReport then copies the rows to the named stream
 * and records status 1, 2 or 9 for that stream. The temp file and the three source files are held
 * in fields, so closefile relies on prepareDataForDaily having opened them first.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchTmptrnForGlX implements InterfaceRpt{
	
	TempMasic tmpFile=null;
	Mrecord tmptrnfile,acctrnfile,brafile;
	String trnDate;
	
	public SearchTmptrnForGlX(){}
	
    public void makeReport(String args[]) throws Exception {
		
		// args[0] turns remote mode on only when it is exactly "true". args[0] to args[2] are read
		// before the try, so a missing one throws out of makeReport without any status being
		// recorded.
		PublicRte.setRemote(args[0].compareTo("true")==0?true:false);
		String appServe=args[1];
		String streamName=args[2];
		
		try{
			this.trnDate=args[3];
			System.out.println("***** c.rte.bl.braaccount.SearchTmptrnForGlX: trnDate=="+this.trnDate);
			System.out.println("SearchTmptrnForGlX: appserve="+appServe);
			System.out.println("SearchTmptrnForGlX: streamName="+streamName);
			
			this.tmpFile=this.prepareDataForDaily(trnDate);
			System.out.println("tmpFile.size =="+tmpFile.fileSize());
			//report status: 1=have record , 2=no record , 9=error 
			if(tmpFile.fileSize()>0){
				// Rows are copied to the stream before status 1 is written, so a failure during
				// the copy lands in the catch and records status 9 instead.
				RteRpt.recToTemp(tmpFile.file(), streamName);
				System.out.println("tmpFile>0==after recToTemp.");
				RteRpt.insertReportStatus(appServe, streamName, 1);
				System.out.println("tmpFile>0==after insertReportStatus=1.");
			}else{
				System.out.println("tmpFile=0==after insertReportStatus=2.");
				RteRpt.insertReportStatus(appServe, streamName, 2);
			}
		}
		catch(Exception e){
			System.out.println("Error in SearchTmptrnForGlX: "+e.toString());
			System.out.println("tmpFile=0==after insertReportStatus=9.");
			RteRpt.insertReportStatus(appServe, streamName, 9);
		}
	}

	/**
	 * Returns the temp file with one row for each tmptrn record of trndate that has an acctrn
	 * entry. Any failure is rethrown with a fixed prefix, and the three source files are closed in
	 * either case.
	 */
	public TempMasic prepareDataForDaily(String trndate)throws Exception{
		String sumHead="000";
		String totalamount="";
		String cnt="0";			
		try{
			System.out.println("prepareData:trndate="+trndate);
			String[] field={"seq","bookno","pid","pname","fname","lname","amount","branch","branchname"};
			int[] length={3,18,8,30,30,30,13,3,30};
			String[] keyfields={"bookno","pid"};
			char[] type={'T','T','T','T','T','T','T','T','T'};
			tmpFile=new TempMasic(field,type,length);
			tmpFile.setNoOfKey(1);
			tmpFile.setKey(0,keyfields);
			tmpFile.buildTemp("rptbranch");			
			tmptrnfile=CFile.opens("tmptrn@ovdebt");
			acctrnfile=CFile.opens("acctrn@ovdebt");
			brafile=CFile.opens("brafile@commontable");		
			// The loop stops as soon as the current record's date differs from trndate or there is
			// no next record, so rows come only from the run of records that starts at this
			// position.
			boolean Status=tmptrnfile.equalGreat(trndate+" ");	
			System.out.println("boolean status="+Status);
			while(Status&&trndate.equals(tmptrnfile.get("date"))){
				String amount="0";
				// The acctrn key is date + book_no + seq_no joined together. A tmptrn record with
				// no such entry is skipped and uses up no seq.
				if(acctrnfile.equal((tmptrnfile.get("date")+tmptrnfile.get("book_no")+tmptrnfile.get("seq_no")))){
						String branchName="";
						if(brafile.equal(tmptrnfile.get("branch"))){
							branchName=brafile.get("branchName");
						}
						// sumHead starts at "000" and is advanced before each written row, so seq
						// follows the order in which rows are written, not their position in
						// tmptrn.
						sumHead=M.inc(sumHead);
						tmpFile.newRecord();
						tmpFile.set("seq",sumHead);// 3
						tmpFile.set("bookno",tmptrnfile.get("book_no"));//18
						tmpFile.set("pid",tmptrnfile.get("pid"));// 8
						tmpFile.set("pname",tmptrnfile.get("pname"));//30
						tmpFile.set("fname",tmptrnfile.get("fname"));	//30
						tmpFile.set("lname",tmptrnfile.get("lname"));	//30
						tmpFile.set("amount",acctrnfile.get("amt"));//13
						tmpFile.set("branch",tmptrnfile.get("branch"));//3
						tmpFile.set("branchname",branchName);//30
						tmpFile.insert();
						System.out.println("pid+fname+bookno="+tmpFile.get("pid")+tmpFile.get("fname")+tmpFile.get("bookno")+"    amount="+tmpFile.get("amount"));
				}
				Status=tmptrnfile.next();	
			}
		}catch(Exception e){
			System.out.println("Error : "+e.toString());
            throw new Exception("=========== searchData error =========== "+e.getMessage());	
		}finally{
			closefile();		
		}
		return tmpFile;
	}

    public void closefile(){
    	tmptrnfile.close();
    	acctrnfile.close();
    	brafile.close();
    }
}
