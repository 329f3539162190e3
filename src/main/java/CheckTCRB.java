/*
 * Prints bankCode, tempPolicyNo and submitNo of billpayment rows with txCode CRC for the bank in
 * args[0]. The walk follows key 4 and stops when bankCode changes or payDate passes args[1].
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;


class CheckTCRB {
	
    public static void main(String[] args) throws Exception{
    	Mrecord tc = CFile.opens("billpayment@adc");
		tc.start(4);
		boolean found = tc.equalGreat(args[0]);
		
		while (found &&
		M.cmps(tc.get("bankCode"), args[0])==0 &&
		M.cmps(tc.get("payDate"), args[1])<=0) {
			
			if(tc.get("txCode").equals("CRC"))
          System.out.println(tc.get("bankCode") + ":" + tc.get("tempPolicyNo") + ":" +
		  tc.get("submitNo"));

		found = tc.next();
		}
    }
}
