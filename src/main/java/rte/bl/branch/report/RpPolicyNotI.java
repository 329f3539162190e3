package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/**
 * <p>Description        : Rte for request report requisite.
 *
 */
public class  RpPolicyNotI
	implements 	InterfaceRpt {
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
 	 *	<p>Order of parameter : [0] remote flag
	 *							[1] report request no.
	 *							[2] suffix
	 *							[3] branch
	 *							[4] receipt type
	 *							[5] first  receipt no.
	 *							[6] last   receipt no.
	 *
	 */
	public void makeReport(String[] argc) throws Exception {
		//									remote flag.
        String push     = argc[0];
        //									report request number.
        String rptNo    = argc[1];
        //									suffix.
        String suffix   = argc[2];
        //									branch.
        branch          = argc[3];
        //									receipt type.
        rpType          = argc[4];
        //									first receipt no.
        startNo         = argc[5];
        //									last receipt no.
        endNo           = argc[6];
        
		//									Set isRemote for utility file.
		PublicRte.setRemote(push.compareTo("true") == 0);
		try 
		{
			//									Open temporary file.
			_ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
			_ftemp.keyField(false, false, _key0);
			_ftemp.buildTemp();
			//									Search and insert into temporary file.
			searchReceipt();
			// Status 1 means rows were written, 2 means none matched, and 9 means an error.
			if (_ftemp.fileSize() > 0) {
				RteRpt.recToTemp(_ftemp, suffix);
				RteRpt.insertReportStatus(rptNo, suffix, 1);
			} else {
				RteRpt.insertReportStatus(rptNo, suffix, 2);
			}
		} catch (Exception x) {
			System.err.println("ERROR in RpPolicyNotI : " + x.getMessage());
			RteRpt.insertReportStatus(rptNo, suffix, 9);
		} finally {
			// Only the temp file is closed here; searchReceipt closes the files it opened.
			try {_ftemp.close();} catch (Exception x) {}
		}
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
			// The first letter of rpType picks the receipt control and policy master pair. Any
			// other letter, or an empty rpType, throws, and makeReport turns that into status 9.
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
				throw new Exception("RpPolicyNotI : Invalid RpType [" + rpType + "]");
			}	
			// Scans from the first receipt at or after startNo up to and including endNo.
			more = fctrl.equalGreat(startNo);
			while(	more	&&
					((M.cmps(fctrl.get("rpNo")  ,  endNo)  <= 0))
				  )
			{
				// Every 10,000 records the scan pauses one second, spreading the load of a long
				// range.
				p++;
				if(p == 10000)
				{
					p = 0;
					Thread.sleep(1000);

				}
				// currentStatus is matched as a substring of the listed statuses; records with
				// other statuses are skipped.
				if("AINSTUWX".indexOf(fctrl.get("currentStatus")) >= 0)
				{
					// A receipt is listed when its policy is missing from the master, or when
					// policyStatus1 is none of I, J, L, Q or R.
					if(!fmast.equal(fctrl.get("policyNo")) || "IJLQR".indexOf(fmast.get("policyStatus1")) < 0)
					{
						/* Add data into temp. */
						_ftemp.set(' ');
						_ftemp.set("rpNo"          , fctrl.get("rpNo"));
						_ftemp.set("rpNoStatus"    , fctrl.get("currentStatus"));
						// A requestDate of all zeros leaves reqStatus blank; any other value gives
						// "S".
						_ftemp.set("reqStatus"     , M.itis(fctrl.get("requestDate"),'0') ? " " : "S");
						// An all-zero printedDate falls back to sysDate.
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
			// The exception is rethrown after logging so makeReport still records status 9.
			throw x;
		} finally {
			//										close file.
			try {fctrl.close(); fmast.close();} catch (Exception x){}; 
		}
	}
}
