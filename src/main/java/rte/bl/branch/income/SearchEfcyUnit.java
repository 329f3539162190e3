package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

/**
 * search efcy in each unit(seller)
 */
public class SearchEfcyUnit implements Task {

    public Result execute(Object task) {
    	Result res;
    	Object[] o=null;
    	String[] sa=null;
    	
    	try {
    		if(!CheckParam.checkStringArray(task,3))
    			return new Result("Invalid Parameter",-1);
		    sa=(String[])task;
    		o=this.getEfcyUnit(sa[0],sa[1],sa[2]);
    		res=new Result(o,0);
    	} catch (Exception e) {
    		res=new Result(e.getMessage(),-1);
    	}
    	return (res);
    }

	/**
	 * search for efcyunit records
	 * @param year		series year, used to accessed efcy[year]@cbranch file
	 * @param branch	branch that efcy unit belongs to
	 * @param seller	salesman id
	 * @return			Object[2]; [0]=>Mrecord.getBytes(),[1]Vector of String[]{status,policyNo}
	 * @throws Exception
	 */
	Object[] getEfcyUnit(String year,String branch,String seller) throws Exception{
		byte b[]=null;
		Object[] res=new Object[2];
		Vector vs=new Vector();
		String status="";
		Object o=null;
		Mrecord f=CFile.opens("efcy"+year+"@cbranch");
		Mrecord f1=null;
		String st="";
		try {
		f1=CFile.opens("testefcy"+year+"@cbranch");
		
		if(f.equal(branch+seller)){
			b=f.copy().getBytes();
			boolean loop = f1.great(branch+seller);
			while ( loop && (
				M.cmps(f1.get("branch"), branch) == 0 && 
				M.cmps(f1.get("unitCode"), seller) == 0) ) {

				st = f1.get("policyNo");
				if (SalesPolicy.getUnitLinkRecordByPolicy(st) != null)
					st += "(L)";
				vs.addElement(new String[]{f1.get("status"), st});

				loop = f1.next();
			}
		}
		} finally {
		f.close();
		if(f1!=null) f1.close();
		}
		res[0]=b;
		res[1]=vs;
		return (res);
	}
}
