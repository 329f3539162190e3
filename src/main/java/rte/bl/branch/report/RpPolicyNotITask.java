package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

/**
 * <p>Description        : Task for request report requisite.
 *
 */
public class  RpPolicyNotITask
	implements Task{
	//	Global variable.
	//									branch id
	String branch;
	//									receipt type.
	String rpType;
	//									first receipt no.
	String startNo;
	//									last receipt no.
	String endNo;
	//									last error message.
	String lastError;
	//									Temporary file.
	TempMasicFile 	_ftemp = null;
	//									field for temporary file.
	String[]	_tmpfield = new String[]{
				"rpNo"		    , 	"rpNoStatus"		  , "reqStatus", 
				"rpNoDate"	    ,	"policyNo"		  	  , "policyStatus", 
				"policyDate"	,	"premium"		      , "payPeriod", 
				"mode"};
	//									key for temporary file.
	String[] _key0      	= new String[] {"rpNo"};
	//									field length  tmp file.
	int[] _tmplen = new int[] {12,1,1,8,8,1,8,9,6,1};
	/**
	 *	To make a request receipt report.
	 *		[0] branch no.
	 *		[1] receipt type.
	 *		[2] first  receipt no.
	 *		[3] last   receipt no.
	 *
	 */
	public Result execute(Object argv) {
		//									set object to array of string.
		String[] argc = (String[])argv;
        //									branch.
        branch        = argc[0];
        //									receipt type.
        rpType        = argc[1];
        //									first receipt no.
        startNo       = argc[2];
        //									last receipt no.
        endNo         = argc[3];
        //									result object.
        Result result;

		// Any failure becomes a Result with code 1 and the message; success comes back from
		// makeReport with code 0.
		try 
		{
			result = makeReport ();
		} catch (Exception x) {
			result = new Result("ERROR in RpPolicyNotITask : " + x.getMessage(), 1);
		}
		return result;
	}
	/**
	 *	<P>Builds the temporary file and returns its name.
	 *
	 */
	public Result makeReport() 
		throws Exception {
			//									Open temporary file.
			_ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
			_ftemp.keyField(false, false, _key0);
			_ftemp.buildTemp();
			//									Search and insert into temporary file.
			try {
				searchReceipt();
			} catch (Exception x) {
				try {_ftemp.close();} catch (Exception e){};
				throw x;
			}
 
			// Code 0 with the temp file name marks success.
			return new Result(_ftemp.name(), 0);
	}
	/**
	 * Search condition receipt for report
	 */
	 public void searchReceipt()
	  throws Exception
	  {
		//									receipt control and policy master files.
		Mrecord fctrl    = null;
		Mrecord fmast     = null;
		
		boolean	more;
		int p = 0;
		try
		{
			// The first letter of rpType selects the control and master files. Other letters, or
			// an empty rpType, throw and end as code 1.
			if(rpType.charAt(0) == 'I')
			{
				fctrl    = CFile.opens("irctrl@receipt");
				fmast    = CFile.opens("indmast@mstpolicy");
			}
			else if(rpType.charAt(0) == 'O')
			{
				fctrl    = CFile.opens("orctrl@receipt");
				fmast    = CFile.opens("ordmast@mstpolicy");
			}
			else if(rpType.charAt(0) == 'W')
			{
				fctrl    = CFile.opens("wrctrl@receipt");
				fmast    = CFile.opens("whlmast@mstpolicy");
			}
			else if(rpType.charAt(0) == 'U')
			{
				fctrl    = CFile.opens("ulrctrl@universal");
				fmast    = CFile.opens("universallife@universal");
			}
			else
			{
				throw new Exception("RpPolicyNotITask : Invalid RpType [" + rpType + "]");
			}	
			// Receipts are taken from the first key at or after startNo through endNo inclusive.
			more = fctrl.equalGreat(startNo);
			while(	more	&&
					((M.cmps(fctrl.get("rpNo")  ,  endNo)  <= 0))
				  )
			{
				// After every 10,000 records the scan sleeps one second to pace long ranges.
				p++;
				if(p == 10000)
				{
					p = 0;
					Thread.sleep(1000);

				}
				// Only receipts whose currentStatus occurs in this list are considered.
				if("AINSTUWX".indexOf(fctrl.get("currentStatus")) >= 0)
				{
					// A receipt is kept when its policy is not in the master, or when
					// policyStatus1 is outside I, J, L, Q and R.
					if(!fmast.equal(fctrl.get("policyNo")) || "IJLQR".indexOf(fmast.get("policyStatus1")) < 0)
					{
						/* Add data into temp. */
						_ftemp.set(' ');
						_ftemp.set("rpNo"          , fctrl.get("rpNo"));
						_ftemp.set("rpNoStatus"    , fctrl.get("currentStatus"));
						// reqStatus is blank for an all-zero requestDate and "S" otherwise.
						_ftemp.set("reqStatus"     , M.itis(fctrl.get("requestDate"),'0') ? " " : "S");
						// sysDate stands in when printedDate is all zeros.
						_ftemp.set("rpNoDate"      , M.itis(fctrl.get("printedDate"),'0') ? fctrl.get("sysDate") : fctrl.get("printedDate"));
						_ftemp.set("policyNo"      , fctrl.get("policyNo"));
						_ftemp.set("premium"       , fctrl.get("premium"));
						_ftemp.set("payPeriod"     , fctrl.get("payPeriod"));
						_ftemp.set("mode"          , rpType.charAt(0) == 'I' ? "0" : fctrl.get("mode"));
						_ftemp.set("policyStatus"  , fmast.get("policyStatus1"));
						_ftemp.set("policyDate"    , fmast.get("policyStatusDate1"));
						
						_ftemp.insert();
					}
				}
				more	= fctrl.next();
			}
		} catch(Exception x) {
			System.out.println(x.getMessage());
			// Rethrown so execute reports it as code 1.
			throw x;
		} finally {
			//										close file.
			try {fctrl.close(); fmast.close();} catch (Exception x){}; 
		}
	}
}
