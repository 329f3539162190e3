package rte.bl.underwrite.report;

import manit.Mrecord;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.underwrite.UnwRpt;

import utility.cfile.CFile;

/**
 * Copies every record of the chosen new-case file into a temp file keyed by submitNo, then records
 * report status 1, or 2 when the file holds none.
 */
public class RteSearchNewcase implements UnwRpt{
	Mrecord ncase;
	TempMasicFile temp;
	
	/**
	 * str must hold report code, batch number and file suffix in that order; fewer than three
	 * elements throws.
	 */
	public void makeReport(String[] str) throws Exception{
		System.out.println("RteSearchNewcase");
		System.out.println("args length = "+str.length);
		String reportCode = str[0];
		String batchNo = str[1];
		startSearch(str[2]);
		try {
			if(this.temp.fileSize() == 0) {
				try {
					RteRpt.insertReportStatus( reportCode , batchNo ,2 );
				} catch (Exception e) {
					throw e;
				}
				return;
			}
			System.out.println("size -->"+this.temp.fileSize());
			RteRpt.recToTemp(temp,batchNo);
			System.out.println("write record -------complete--------");
			RteRpt.insertReportStatus( reportCode , batchNo ,1 ); 
			System.out.println("write report status --------complete---------");
		} finally {
			this.ncase.close();
		}
	}
	
	private void startSearch(String whereNo) throws Exception{
		try {
			// Any open failure is rethrown as "File not found !!", so the original cause is lost.
			this.ncase = CFile.opens("newcasefy" + whereNo + "@cbranch");
		} catch (Exception e) {
			throw new Exception("File not found !!");
		}
		temp = new TempMasicFile("rptcunw",ncase.layout()); //"rptcunw" is file name ,"ncase.layout()" is layout of file
		System.out.println("build temp file -----------");
		temp.keyField(true,true,new String[] {"submitNo"});
		temp.buildTemp();
		System.out.println("start search to temp");
		int count=0;
		for(boolean status = ncase.first();status;status=ncase.next()){
			temp.insert(ncase.copy());
		}	
		System.out.println("ok");
	}
	
	
}
