/*
 * Turns the month's pwb file into a report. makeReport reads its parameters as [remote flag,
 * report code, report name, year-month]. searchPrint creates a temporary file through
 * createTmpPrint and copies six fields of every pwb record into it through insertTmp. makeReport
 * then hands a non-empty temp file to RteRpt.recToTemp and records status 1. It records status 2
 * when the file is empty and status 9 on any error, then purges and removes the temp file.
 */
package rte.bl.branch.official;

import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class RtePWBFile implements InterfaceRpt{
	TempMasic tmp;
	Mrecord pwb = null;
	String ymonth = "";
	
	public void makeReport(String[] param) throws Exception{
		System.out.println("======= c.rte.bl.branch.official.RtePWBFile : makeReport.getRemote="+PublicRte.getRemote());
		// Remote mode is on only when param[0] is exactly "true".
		PublicRte.setRemote(param[0].compareTo("true") == 0);
		String repCode = param[1];
		String repName = param[2];
		try{	
			ymonth = param[3];
			
			searchPrint(ymonth);
			
			// tmp exists only after searchPrint has reached createTmpPrint, which is why the catch
			// block checks it for null.
			System.out.println("after PrepareData========tmp.fileSize="+tmp.fileSize());
			
			if(tmp.fileSize()>0){
				RteRpt.recToTemp(tmp.file(),repName);
				RteRpt.insertReportStatus(repCode, repName, 1);
			}else{
				RteRpt.insertReportStatus(repCode, repName, 2);
			}
			// The temporary file is purged and removed here, or in the catch block when an exception was thrown.
			Masic.purge(tmp.name());
			Masic.remove(tmp.name());
		}catch(Exception e){
			System.out.println("Error : "+e.toString());
			try{
				if(tmp != null){
					Masic.purge(tmp.name());
					Masic.remove(tmp.name());
				}
			}catch(Exception ze){}
			RteRpt.insertReportStatus(repCode, repName, 9);
		}
	}
	
	public void searchPrint(String ymonth) throws Exception{
		System.out.println("method searchPrint: ymonth="+ymonth);

		try{
			// Characters 2–5 of ymonth name the file, so "255307" opens "pwb5307@cbranch". A
			// ymonth shorter than six characters throws here.
			pwb = CFile.opens("pwb" + ymonth.substring(2, 6) + "@cbranch");
			
			createTmpPrint();
			
			boolean st = pwb.first();
			System.out.println("ST=="+st);
			
			while (st) {
				// Each record is copied before the cursor moves, so insertTmp reads a record that
				// next() cannot disturb.
				insertTmp(pwb.copy());
				st = pwb.next();
			}
	
			if (pwb != null)
				pwb.close();
		} catch (Exception er) {
			try{
				if (pwb != null)
					pwb.close();
			}catch(Exception ze){}
				
			System.out.println("RtePWBFile.searchPrint() " + er.getMessage());
			// The error is rethrown so that makeReport records status 9.
			throw new Exception("RtePWBFile.searchPrint() " + er.getMessage());

		}
	}
	
	public void insertTmp(Record preceipt){											 
		System.out.println("InsertTmp >>>>>>");
		
		tmp.newRecord();											
		tmp.set("policyno",preceipt.get("policyno"));	
		tmp.set("idno",preceipt.get("idno"));
		tmp.set("fname",preceipt.get("fname"));
		tmp.set("lname",preceipt.get("lname"));
		tmp.set("premium",preceipt.get("premium"));
		tmp.set("netprem",preceipt.get("netprem"));

		tmp.insert();										
										
		System.out.println("tmp.policyno=="+tmp.get("policyno")+"    name=="+tmp.get("fname"));
		System.out.println("     premium=="+tmp.get("premium")+"  netprem=="+tmp.get("netprem"));		
		
	}
	
	public void createTmpPrint(){

		System.out.println("CreateTmpPrint");
		String[] fields = {"policyno","idno","fname","lname","premium","netprem"};
		// The sizes are matched to fields by position, so policyno gets 8 characters and fname
		// gets 30.
		int[] size ={8,6,30,20,6,6};
		String[] tmpidx = {"idno","fname"};

		char[] type = {'T','T','T','T','T','T'};
		
		tmp = new TempMasic(fields,type,size);	
		// The single key combines idno and fname.
		tmp.setNoOfKey(1);
		tmp.setKey(0, tmpidx);
		tmp.buildTemp("rptbaac");
	
		System.out.println("create tmpPrint compelete");
	}
}
