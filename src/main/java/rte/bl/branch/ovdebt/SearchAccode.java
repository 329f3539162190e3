/*
 * Returns every record of accode@ovdebt, in the order of the chosen key, serialized for the
 * caller. execute checks for a String[] of two elements, a non-negative key number and a query
 * type starting with 'E', then calls searchAccode and serializes the Vector it returns through
 * ConvertResult.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.rteutility.ConvertResult;

public class SearchAccode implements Task
{
	/**
	 * @param  data            pram1 = key number
	 *                         pram2 = query type. 
	 *                                 'E' = all records
	 * @return Result result of query or error message
	 */
	public Result execute(Object data)
	{
		String[] keyfield = null;
		Vector vTemp = null;
		try {										
			System.out.println("===================== c.rte.bl.branch.ovdebt.SearchAccode");
			String clzzName = this.getClass().getName();
			System.out.println("RTE START = " + clzzName + "     Account ");

			// Parameter failures return code -1, while exceptions from parsing or searching return
			// code 1 with the message.
			if (!CheckParam.checkStringArray(data, 2))
				return new Result("Invalid Parameter", -1);
			System.out.println("chk param ok");		
			keyfield = (String[])data;

			int keyNo = Integer.parseInt(keyfield[0]);
			if (keyNo >= 0)
				System.out.println("chk keyno ok");		
			else 
				return new Result("Invalid key no.", -1);

			// An empty second string makes charAt throw, which is caught and returned with code 1.
			char queryType = keyfield[1].charAt(0);
			if ( (queryType == 'E') )
				System.out.println("chk qtype ok");		
			else 
				return new Result("Invalid  query type", -1);

			vTemp = searchAccode(keyNo, keyfield[1]);


		}catch(Exception ex){
			return new Result(ex.getMessage(), 1);
		}        	
		Result result = new Result (ConvertResult.serialize(vTemp), 0);
		// The Vector is emptied only after serialize has been called on it.
		if(vTemp!=null)
			vTemp.removeAllElements();		
		return result;
	}


	public Vector searchAccode(int keyNo,String keyfield)
	throws Exception {
		Vector vTemp = new Vector();						
		Mrecord msearchfile = null;
		try {
			String fileName = "accode@ovdebt";
			msearchfile = CFile.opens(fileName);
			System.out.println("fileName==" + fileName);
			// A key number the file does not have fails here, and the message carries lastError.
			if ( msearchfile.start(keyNo) == false )
				throw new Exception("start key" + keyNo + " of " +
					fileName + " error=" +	msearchfile.lastError());

			char queryType = keyfield.charAt(0);
			boolean status = true;

			switch(queryType) {
				case 'E' :
					System.out.println("case E");
					msearchfile.start(keyNo);
					
					// copy every record of the file
					status = msearchfile.first();
					while(status){
						System.out.println("accode="+msearchfile.get("acc_code") + "  acname="+msearchfile.get("acc_name"));
						// Each record is added through copy() before next moves the cursor; the
						// loop ends when next returns false.
						vTemp.addElement(msearchfile.copy());
					status = msearchfile.next();
					}
					break;					


				// Any other query type returns an empty Vector.
				default :
			}
					

		}catch(Exception ex){
			ex.printStackTrace(System.out);
			System.out.println("SearchAccode.searchBrafileProcess() "+ex.getMessage());
			throw new Exception("SearchAccode.searchBrafileProcess() "+ex.getMessage());
		} finally {
			// Closes the file on both the success path and the error path.
			if (msearchfile != null)
				msearchfile.close();
		}
		return vTemp;
	}
}
