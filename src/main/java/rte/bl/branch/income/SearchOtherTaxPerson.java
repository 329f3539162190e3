/*
 * Returns a copy of one othertaxperson record, found by the key in str[0] on the index numbered
 * str[1], as bytes with status 0. A miss gives status 1, and any exception, a non-numeric index
 * included, gives its message with status -1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchOtherTaxPerson implements Task{
	Result result = null;
	public Result execute(Object obj){
		try{
			String[] str   = (String[])obj;
			Mrecord file = CFile.opens("othertaxperson@cbranch");
			String selectBy    = str[0];
			int idx1 = Integer.parseInt(str[1]);
			file.start(idx1);
			if(file.equal(selectBy)){
				result = new Result(file.copy().getBytes(),0);
			}else{
				result = new Result("Record not found".getBytes(),1);
			}
			file.close();
		}catch(Exception e){
			System.out.println(e.getMessage());
			result = new Result(e.getMessage(),-1);
		}
		return result;
	}
}
