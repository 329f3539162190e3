/*
 * Records that a fraud report was sent to a receiver by writing one row into the yearly
 * fraudreceiver file that RteSearchExcelBra reads. execute unpacks five strings, checks that the
 * file exists, opens it and calls insertData, which replaces any row with the same
 * departCode+reportNo+receiver.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteSendDoc implements Task{
	Mrecord frec;
	String yyyy,departCode,reportNo,receiver,attachseq;

	public Result execute(Object obj) {

		Object[] param 	= null;
		System.out.println("Rte call Insert");
		if(!(obj instanceof Object[])){
			return new  Result("Invalid Parameter : Object []", -1);
		}
			param = (Object[])obj;
			// Parameter order is year, departCode, reportNo, receiver, attachseq; attachseq is
			// stored as given and split on colons by the search side.
			yyyy = (String)param[0];
			departCode = (String)param[1];
			reportNo = (String)param[2];
			receiver = (String)param[3];
			attachseq = (String)param[4];
			System.out.println("Rte call InsertCorruption");
			
			try {
					System.out.println("open ");
					// A missing yearly file raises an exception whose message becomes a Result
					// with code 2 below.
					if(!CFile.isFileExist("fraudreceiver"+yyyy+"@cbranch")){
						throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudreceiver"+yyyy+"@cbranch)"));
					}
					frec=CFile.opens("fraudreceiver"+yyyy+"@cbranch");
					boolean bl = insertData();

					// Code 0 carries whether the insert succeeded; code 2 carries any exception
					// message.
					return new Result(new Boolean(bl),0);
				}
				catch(Exception ex) {
					return new Result(ex.getMessage(),2);
				}
	}

	//////////////////////////////////////////
	public boolean insertData()throws Exception{
		System.out.println("Rte Insert begin");
		int cnt = 0;
		boolean FOUND=false;
		// replace an existing receiver record for the same report
		if(frec.equal(departCode+reportNo+receiver)){
			FOUND = true;
			frec.delete();
		}
			frec.set(' ');
			frec.set("departCode",departCode);
			frec.set("reportNo",reportNo);
			frec.set("receiver",receiver);
			frec.set("attachseq",attachseq);
			frec.set("sendDate",DateInfo.sysDate());
			// receiveDate starts as eight zeros, while sendDate takes the current system date.
			frec.set("receiveDate","00000000");
			FOUND = frec.insert();
			
			return FOUND;
	}
	
}
