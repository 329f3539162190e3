/*
 * Updates one cheque record in cheque@cbranch, found by the key given as the second argument. A
 * two-element argument sets its status to D, while a longer one switches its mprint mark. In both
 * cases, a successful update of a cheque whose paymentID starts with LT or LE is passed on to
 * BlChequeForService.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateDStatus implements Task
{
	String branchCode="";
	String key0="";

	public RteUpdateDStatus()
	{
		
	}	
	public Result execute(Object arg)
	{
		if(!(arg instanceof Object []))
			return new Result("Invalid Parameter  : Object []" ,-1);	 
		try
		{
			System.out.println(" ========================= RteUpdateDStatus =============================== ");	
			Object a[] = (Object [])arg; 
			branchCode = (String)a[0];
			key0 = (String)a[1];
			// With exactly two elements the no-argument version runs; it throws on failure, so
			// reaching the return means success. Otherwise a[2] is read and the Boolean outcome is
			// returned.
			if(a.length == 2)
			{
				boolean result = updateDStatus();
				return new Result(M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}
			else
			{
				boolean flag = updateDStatus((String)a[2]);
				return new Result(new Boolean(flag),0);
			}
		}
		catch(Exception e) 
		{ 
			return new Result(e.getMessage(),2); 
		}
	}
	
	/**
	 * Throws if key0 is missing or the update fails, so it only ever returns true. A paymentID
	 * shorter than two characters throws at substring.
	 */
	public boolean updateDStatus() throws Exception{
		Mrecord cheque = null;
		cheque = CFile.opens("cheque@cbranch");
		if(!cheque.equal(key0)){
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00b5\u00d1\u00b4\u00bc\u00c5\u00a7\u00d2\u00b9"));
		}else{
			System.out.println(" i TuE BA 1 ");
			cheque.set("status","D");
			cheque.set("statusDate",DateInfo.sysDate());
			System.out.println(" i TuE BA 2 ");
			if(!cheque.update()){
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00b5\u00d1\u00b4\u00bc\u00c5\u00a7\u00d2\u00b9\u00e4\u00b4\u00e9\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));		
			}else{
				if(cheque.get("paymentID").substring(0,2).compareTo("LT") == 0 ||cheque.get("paymentID").substring(0,2).compareTo("LE") == 0 )
				{
					System.out.println(" ---------------  Branch For Service : ---------------");
					boolean flag = BlChequeForService.updateChequeForService(cheque.copy());
					if(flag)
						System.out.println(" ####### updatefor joy service ######## ");
				}
			}
		} 
		return true; 
	}
	public boolean updateDStatus(String submitNo) throws Exception{
		boolean result = false;
		System.out.println(" submitNo " + submitNo );
		System.out.println(" key 0 : " + key0 );
		Mrecord cheque = CFile.opens("cheque@cbranch");
		System.out.println(" dddd : " + cheque.equal(key0));
		if(cheque.equal(key0))
		{
			// A blank mprint becomes D and any other value becomes E. For example, spaces give D
			// and D gives E.
			if(cheque.get("mprint").trim().length() == 0)
				cheque.set("mprint","D");
			else
				cheque.set("mprint","E");
			System.out.println(" mprint = " + cheque.get("mprint"));
			cheque.set("statusDate",DateInfo.sysDate());
			System.out.println(" i TuE BA 2 ");
			// Returns false both when key0 is not found and when the update fails; the service
			// update follows only a successful write.
			result = cheque.update();
			if(result && (cheque.get("paymentID").substring(0,2).compareTo("LT") == 0 ||cheque.get("paymentID").substring(0,2).compareTo("LE") == 0 ) )
			{
				System.out.println(" ---------------  Branch For Service : ---------------");
				boolean flag = BlChequeForService.updateChequeForService(cheque.copy());
				if(flag)
					System.out.println(" ####### updatefor joy service ######## ");
			}
		}
		return result;
	}
}
