/*
 * Replaces the remark lines stored for one branch and division in a month's remark file. execute
 * expects an Object array of month, branch, division code and a Vector of String pairs {remark,
 * reserve}. It returns Boolean.TRUE with code 0, or the error message with code -1.
 * saveDivRemarkProcess deletes every existing row for the key, then inserts the pairs in order.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SaveDivRemarkProcess implements Task{

	public Result execute(Object param) {

		
		try{
			Object[] params = (Object[])param;
			saveDivRemarkProcess((String)params[0],(String)params[1],(String)params[2],(Vector)params[3]);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}

		return new Result(Boolean.TRUE, 0);
	}
	
	void saveDivRemarkProcess(String month,String branch,String divisionCode,Vector remarks) throws Exception {
		System.out.println("bingo1");
		
		Mrecord remarkFile = CFile.opens("divremark"+month+"@cbranch");
		try{
		
		// Each pass seeks from branch+divisionCode and deletes the row found while it still
		// belongs to this key.
		while(remarkFile.great(branch+divisionCode) && remarkFile.get("branch").equals(branch) && remarkFile.get("divisionCode").equals(divisionCode)){
			System.out.println("delete *****************");
			remarkFile.delete();
		}
		
		System.out.println("bingo2");
		
		// Incremented before each insert, so the pairs get sequences 01, 02 and so on.
		String sequence = "00";
		remarkFile.set(' ');
		remarkFile.set("branch",branch);
		remarkFile.set("divisionCode",divisionCode);
		
		for(int i=0;i<remarks.size();i++) {
			String remark = ((String[])remarks.elementAt(i))[0];
			String reserve = ((String[])remarks.elementAt(i))[1];
			
			sequence = M.inc(sequence);
			System.out.println("seqno="+sequence);
			
			remarkFile.set("sequence",sequence);
			remarkFile.set("remark",remark);
			remarkFile.set("reserve",reserve);
				
			// A failed insert stops the loop with the file's last error; earlier inserts and
			// deletions stay.
			if(!remarkFile.insert()) {
				throw new Exception("Insert Fail DivRemark : "+remarkFile.lastError());
			}
		}
			
		}finally{
			// Closes the file on success and on failure.
			remarkFile.close();
		}
		
		System.out.println("bingo3");
	}

}
