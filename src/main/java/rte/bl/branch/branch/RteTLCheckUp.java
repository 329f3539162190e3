/*
 * Totals check-up payments per hospital for a date range. result takes a Vector holding a start
 * date and an end date, opens the TLCheckUp files and builds a temp file keyed on hospitalCode.
 * Each row from searchCheckUp either raises an existing hospital's case count by one and adds its
 * realPay, or inserts a new row with case 1. The files are closed in finally even when the search
 * throws. The caller gets the temp file's name together with the field names and widths needed to
 * read it.
 */
package rte.bl.branch.branch;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;

import rte.Mrte;
import rte.bl.branch.TempMasicFile;

public class RteTLCheckUp extends Mrte {

	TLCheckUp tlc;



		public boolean paramOK(Object param)
		{
			return param instanceof Vector;
		}

	 	public Object result(Object parameter) throws Exception
	 	{
	 	 	System.out.println("--------- RteTLCheckUp ---------");
	 		Object newTempMaster = new Object();
	    	Vector vec = (Vector)parameter;
	    	tlc = new TLCheckUp();
	    	tlc.openFile();
	    	Object[] rtn;
	    	try {
	    		rtn = searchForTLCheckUp(vec);
	    	} finally {
	    		tlc.closeFile();
	    	}
	    	return rtn;
	 	}

	 		Object[] searchForTLCheckUp(Vector vec)throws Exception{

				String startdate = (String)vec.get(0);
				String enddate = (String)vec.get(1);

				String[] fname = {"hospitalCode","hospitalName","case","realPay"};
		 		// The widths follow fname in order: 4 for the code, 40 for the name, 5 for the
		 		// case count and 9 for the amount.
		 		int[] flen =     {4,40,5,9};

    			TempMasicFile tmpMasic = new TempMasicFile("rptcunw", fname, flen);
				tmpMasic.keyField(false,false, new String[] {fname[0]});
				tmpMasic.buildTemp();

				System.out.println("-->> step 1 :: create temp");

		        ArrayList arr = tlc.searchCheckUp(startdate,enddate);
		        for(int i=0 ; i<arr.size() ; i++){
			        String[] dat = (String[])arr.get(i);
			        String code  = dat[0];
			        String name  = dat[1];
			        String realpay  = dat[2];

		        	if (tmpMasic.equal(code)) {
							String xcase = tmpMasic.get("case");
							String xreal = tmpMasic.get("realPay");
							tmpMasic.set("case", M.addnum(xcase, "1"));
							tmpMasic.set("realPay", M.addnum(xreal, realpay));
							tmpMasic.update();
		        	}
		        	else {
							tmpMasic.set("hospitalCode", code);
							tmpMasic.set("hospitalName", name);
							tmpMasic.set("case", "1");
							tmpMasic.set("realPay", realpay);
							tmpMasic.insert();
			        }
	        	}
		        System.out.println("---- return");
	 		return new Object[] {tmpMasic.name(), fname, flen};


	    //1.  Masc -> name
	    //2.  fname -> ชื่อfield
	    //3.  flen -> ความยาว field

		}

	 }
