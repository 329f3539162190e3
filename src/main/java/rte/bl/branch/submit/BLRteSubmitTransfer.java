/*
 * Answers one remote query, option 0, which takes a submit number. It builds SubmitBankTransfer
 * for that number and returns that object's isSubmitNoBank flag as a Boolean.
 */
package rte.bl.branch.submit;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;

public class BLRteSubmitTransfer extends Mrte{
	TempMasicFile tmp;
	
	final int isSubmitNoBank = 0;
	
	public boolean paramOK(Object obj){
		Object[] aobj = (Object[]) obj;
		int op = ((Integer)aobj[0]).intValue();
		switch(op){
			case isSubmitNoBank : return CheckParam.checkObjectArray(obj,2);
		}return false;
	}
	public Object result(Object obj) throws Exception{
		Object aobjs[] = (Object[])obj;
		int op = ((Integer)aobjs[0]).intValue();
		System.out.println(" option : "+op);
		switch(op){
		case isSubmitNoBank :
			String strCollect = (String)aobjs[1];
			System.out.println(" submitNo :"+strCollect);
			SubmitBankTransfer stb = new SubmitBankTransfer(strCollect);
			return new Boolean(stb.isSubmitNoBank);
		}
		// Any other option fails paramOK and yields an empty string here.
		return "";
	}

}
