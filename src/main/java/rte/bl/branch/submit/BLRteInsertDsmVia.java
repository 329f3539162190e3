/*
 * Records how a submission was paid. result takes opcode 1 with submitNo, via and fee and returns
 * a Boolean. insertPaymentVia writes one record with those three fields to dsmvia and throws if
 * the insert fails, so false is never returned.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class BLRteInsertDsmVia extends Mrte{

   public boolean paramOK(Object o)
   {
	boolean result;
	Object obj[] = (Object[])o;
	int opt = ((Integer)obj[0]).intValue();
	switch (opt){
		case 1:
			// Four elements: opcode, submitNo, via, fee.
			result = CheckParam.checkObjectArray(o, 4); break;
		default:
			result = false;
	}
	return result;
   }

   public Object result(Object objParam) throws Exception
   {
	 Object obj[] = (Object[])objParam;
	 switch (((Integer)obj[0]).intValue()){
		case 1:
			String submitNo = (String)obj[1];
			String via = (String)obj[2];
			String fee = (String)obj[3];
      		return new Boolean(insertPaymentVia(submitNo,via,fee));
	 	default :
			return null;
	 }
   }

		public boolean insertPaymentVia(String submitNo,String via,String fee) throws Exception
	  	{
			// openbuild creates the file when it is missing, so the first insert for a branch does
			// not fail for lack of a file.
			Mrecord rec = CFile.openbuild("dsmvia@cbranch");
			try {
				rec.set("submitNo",submitNo);
				rec.set("via",via);
				rec.set("fee",fee);
				// A failed insert, such as one with a duplicate key, throws with the file's last
				// error instead of returning false.
				if(!rec.insert())
					throw new Exception("Submit:  dsmvia@cbranch ."+rec.lastError());
				return true;
			} finally {
				// Runs on both success and failure, so the file is always closed.
				rec.close();
			}
		}


}
