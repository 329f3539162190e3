/*
 * Builds a temporary report file listing documents for a department and year, optionally narrowed
 * to one branch, and returns its name to the caller. execute opens reportdoc@cbranch, builds the
 * temp file and dispatches on obj[0]: 1 calls search, 2 calls searchByBraCode. Each search first
 * copies matching reportdoc rows through setTemp. When all three yearly fraud files exist, it then
 * walks the fraudreceiver rows for the department and adds the linked attachments through
 * setTemp1. The instance fields hold the open records and search values that setTemp and setTemp1
 * read, so those two must run only while the records sit on the row to copy.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchExcelBra implements Task{

	/**
	 * Temp output file; its name is returned in the Result when at least one row was written.
	 */
	TempMasicFile tmp;
	String depCode,year;
	/**
	 * Shared open records: execute opens and closes doc, and each search method opens and closes
	 * the fraud files. setTemp and setTemp1 copy whatever row these records are currently on.
	 */
	Mrecord doc,fat,frec,freport;
	String branchCode;
	Object[] obj;
	Result result;

	public Result execute(Object o){
		// Reset on each call because fields survive between executions of the same instance; if
		// obj[0] is neither 1 nor 2, no case runs and null is returned.
		result = null;
		doc = null;
		try{

			System.out.println("==========================RteSearch================================");
			String[] field = {"depCode","year","branchCode","seq","fileName","title"};
			int[] len = {4,4,3,2,50,150};

			// Column names and widths are paired by index, so field and len must keep the same
			// order and length.
			tmp = new TempMasicFile("rptbranch",field,len);
			tmp.keyField(true,true,new String[] {"year","branchCode"});
			tmp.buildTemp();

			obj = (Object[])o;

			// obj[0] selects the search: case 1 expects depCode and year in obj[1..2], case 2
			// expects depCode, branchCode and year in obj[1..3].
			String chk = (String)this.obj[0];
			doc = CFile.opens("reportdoc@cbranch");
			switch(M.ctoi(chk)){
				case 1:
					result = search((String)this.obj[1],(String)this.obj[2]);//search by department
					break;
				case 2:
					result = searchByBraCode((String)this.obj[1],(String)this.obj[2],(String)this.obj[3]); //search by department and branch
					break;
			}

		}catch (Exception e) {
			// Any failure, including a refused temp insert, becomes a Result with code -1 carrying
			// the exception message.
			result = new Result(e.getMessage(), -1);
      	}finally{
			try{
				// Closing in finally releases reportdoc whether the search returned or threw; a
				// close error is ignored so the result already set is still returned.
				if(doc!=null)doc.close();
			}catch(Exception e){}
		}
		return result;
	}

	public Result search(String depCode,String year) throws Exception{
		System.out.println("==========================SearchKey1================================");
			this.depCode = depCode;
			this.year = year;
			// Only the first two characters decide the branch below, so depCode must be at least
			// two characters long.
			String section = depCode.substring(0,2);
			doc.start(1);

			// Section 52 takes every department code starting with 52. The scan starts at
			// section+"00" and stops when the prefix changes; rows of other years are passed over.
			if(section.equals("52")){
				boolean fe=doc.equalGreat(section+"00"+year);//search in depCode
				while(fe==true&&doc.get("depCode").substring(0,2).equals(section)){ //while section is same
					if(doc.get("year").equals(year))
						setTemp();
					fe=doc.next();
				}

			}
			else{
				// A three-character code is treated as a branch: searchByBraCode gets it as both
				// depCode and branchCode, and its result is returned directly without running the
				// rest of this method.
				if(depCode.length()==3)return searchByBraCode(depCode,depCode,year);
				String tmpDepCode = depCode;
				// Documents for 3400 are filed under 3410, so the scan uses 3410; depCode is
				// restored afterwards for the fraud search. Example: 3400 with year Y scans from
				// key 3410Y and stops at the first row whose depCode+year differs.
				if(depCode.equals("3400"))
					depCode = "3410";
				boolean fe=doc.equalGreat(depCode+year);//search in depCode
				while(fe==true&&(doc.get("depCode")+doc.get("year")).equals(depCode+year)){ //while depCode and year are same
					setTemp();
					fe=doc.next();
				}
				depCode = tmpDepCode;
			}

			//search in fraud reports sent to this department
			if(CFile.isFileExist("fraudattach"+year+"@cbranch")&&CFile.isFileExist("fraudreceiver"+year+"@cbranch")&&CFile.isFileExist("fraudreport"+year+"@cbranch")){
				fat = null; frec = null; freport = null;
				try{
				fat = CFile.opens("fraudattach"+year+"@cbranch");
				frec = CFile.opens("fraudreceiver"+year+"@cbranch");
				frec.start(1);
				freport = CFile.opens("fraudreport"+year+"@cbranch");
				// Fraud receivers use 3400 for the whole 34 group, so 3425 becomes 3400 here;
				// setTemp1 then writes 3400 as the row's depCode.
				if(depCode.length()==4&&depCode.startsWith("34"))depCode="3400";
				boolean fe = frec.equalGreat(depCode);
				while(fe==true&&frec.get("receiver").equals(depCode)){
					// attachseq holds colon-separated attachment sequence numbers. For example,
					// 1:3 gives two lookups, each keyed departCode+reportNo+seq in fraudattach.
					String[] attach = frec.get("attachseq").split(":");
					for(int i=0;i<attach.length;i++){
						if(fat.equal(frec.get("departCode") + frec.get("reportNo") + attach[i])){
							// An attachment is added only if its parent report exists, since
							// setTemp1 reads title and branchCode from that report row.
							boolean report = freport.equal(fat.get("departCode") + fat.get("reportNo"));
							if(report==true)	setTemp1();
						}
					}
					fe = frec.next();
				}
				}finally{
					// Closed even when a lookup or insert threw; the exception still propagates to
					// execute.
					if(fat!=null)fat.close();
					if(frec!=null)frec.close();
					if(freport!=null)freport.close();
				}
			}

			// Code 1 with No Data when neither pass wrote a row, otherwise code 0 with the temp
			// file name.
			if(tmp.fileSize() == 0)
				result = new Result("No Data", 1);
			else
				result = new Result(tmp.name(), 0);

		return result;
	}

	public Result searchByBraCode(String depCode,String branchCode,String year) throws Exception{
		System.out.println("==========================SearchKey2================================");
			this.depCode = depCode;
			this.branchCode = branchCode;
			this.year = year;

			String section = depCode.substring(0,2);
			// Key 2 places branchCode between depCode and year, so the start keys below are
			// depCode+branchCode+year.
			doc.start(2);
			if(depCode.length()==4&&section.equals("52")){
				// For section 52 the scan walks every 52xx department and keeps only rows whose
				// branchCode and year both match. Example: 5207, branch 101, year Y starts at
				// 5200101Y.
				boolean fe=doc.equalGreat(section+"00"+branchCode+year);//search in depCode
				while(fe==true&&doc.get("depCode").substring(0,2).equals(section)){ //while section is same
					if((doc.get("branchCode")+doc.get("year")).equals(branchCode+year))
						setTemp();
					fe=doc.next();
				}
			}
			else if(depCode.length()==3){
				// A three-character code is a branch whose documents sit under department 0001.
				// depCode is not restored, so the fraud search below looks up receiver 0001.
				depCode = "0001";
				boolean fe=doc.equalGreat(depCode+branchCode+year);//search in depCode
				while(fe==true&&(doc.get("depCode")+doc.get("branchCode")+doc.get("year")).equals(depCode+branchCode+year)){ //while depCode, branchCode and year are same
					setTemp();
					fe=doc.next();
				}
			}
			else{
				String tmpDepCode = depCode;
				if(depCode.equals("3400"))
					depCode = "3410";
				boolean fe=doc.equalGreat(depCode+branchCode+year);//search in depCode
				while(fe==true&&(doc.get("depCode")+doc.get("branchCode")+doc.get("year")).equals(depCode+branchCode+year)){ //while depCode, branchCode and year are same
					setTemp();
					fe=doc.next();
				}
				depCode = tmpDepCode;
			}

			//search in fraud reports sent to this department for this branch
			if(CFile.isFileExist("fraudattach"+year+"@cbranch")&&CFile.isFileExist("fraudreceiver"+year+"@cbranch")&&CFile.isFileExist("fraudreport"+year+"@cbranch")){
				fat = null; frec = null; freport = null;
				try{
				fat = CFile.opens("fraudattach"+year+"@cbranch");
				frec = CFile.opens("fraudreceiver"+year+"@cbranch");
				frec.start(1);
				freport = CFile.opens("fraudreport"+year+"@cbranch");
				if(depCode.length()==4&&depCode.startsWith("34"))depCode = "3400";
				boolean fe = frec.equalGreat(depCode);
				while(fe==true&&frec.get("receiver").equals(depCode)){
					String[] attach = frec.get("attachseq").split(":");
					for(int i=0;i<attach.length;i++){
						if(fat.equal(frec.get("departCode") + frec.get("reportNo") + attach[i])){
							boolean report = freport.equal(fat.get("departCode")+fat.get("reportNo"));
							// Unlike search, an attachment is kept only when its report belongs to
							// the requested branch.
							if(report==true&&branchCode.equals(freport.get("branchCode")))	setTemp1();
						}
					}
					fe = frec.next();
				}
				}finally{
					if(fat!=null)fat.close();
					if(frec!=null)frec.close();
					if(freport!=null)freport.close();
				}
			}

			if(tmp.fileSize() == 0)
				result = new Result("No Data", 1);
			else
				result = new Result(tmp.name(), 0);

		return result;
	}

	public void setTemp() throws Exception{
		// Blanking the buffer first keeps values of the previous row out of this one; only
		// setTemp1 fills title, here it gets a space.
		tmp.set(' ');
		tmp.set("depCode",doc.get("depCode"));
		tmp.set("year",doc.get("year"));
		tmp.set("branchCode",doc.get("branchCode"));
		tmp.set("seq",doc.get("seq"));
		tmp.set("fileName",doc.get("fileName"));
		tmp.set("title"," ");
		// A refused insert throws and ends the whole search; execute reports it with code -1.
		if(!tmp.insert())
			throw new Exception("can not insert");

	}
	public void setTemp1() throws Exception{
		tmp.set(' ');
		// depCode comes from the receiver, seq and filename from the attachment, and branchCode
		// and title from the report; year comes from the search field.
		tmp.set("depCode",frec.get("receiver"));
		tmp.set("year",year);
		tmp.set("branchCode",freport.get("branchCode"));
		tmp.set("seq",fat.get("seq"));
		tmp.set("fileName",fat.get("filename"));
		tmp.set("title",freport.get("title"));
		if(!tmp.insert())
			throw new Exception("can not insert");

	}

}
