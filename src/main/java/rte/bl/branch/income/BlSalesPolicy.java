/*
 * Serves sales-policy lookups through one task entry point. The first element of a String[]
 * parameter picks the operation: 01 returns unit-link data by policy number, 02 the master-name
 * record as raw bytes, and 03 unit-link data by sales ID and summary date. The remaining elements
 * are that operation's arguments, and each operation delegates to SalesPolicy and wraps the result
 * in a list.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;

public class BlSalesPolicy implements Task{
	public Result execute(Object a) {
		try{
			System.out.println(this.getClass().getName());
			// A String[] with a code other than 01, 02 or 03 gets Invalid Parameter; an array too
			// short for its code throws and returns the exception message with -1.
			if(a instanceof String[]&& ((String[])a)[0].equals("01")){
				String b[]=(String[])a;
				return new Result(getUnitLinkRecordByPolicy(b[1]),0);
			}else if(a instanceof String[]&&((String[])a)[0].equals("02")){
				String b[]=(String[])a;
				return new Result(getMasterNameRecord(b[1]),0);
			}else if(a instanceof String[]&&((String[])a)[0].equals("03")){
				String b[]=(String[])a;
				return new Result(getUnitLinkRecordBySalesID(b[1],b[2]),0);
			}else{
				return new Result("Invalid Parameter",-1);
			}
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}

	/**
	 * 
	 * @param policyNo		String 
	 * @return				ArrayList of String[]
	 * @throws Exception	error
	 * select unitLink data for one Policy number
	 */
	public ArrayList<String[]> getUnitLinkRecordByPolicy(String policyNo) throws Exception{
		// Holds at most one row; an unknown policy number gives an empty list rather than null.
		ArrayList<String[]> l=new ArrayList<String[]>();
		Record r=SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
		if(r!=null){
			l.add(SalesPolicy.getUnitLinkStringArray(r));
		}
		return l;
	}
	/**
	 * 
	 * @param nameID		String
	 * @return				ArrayList of byte[]
	 * @throws Exception	java.lang.Exception error
	 * select masterName data, getBytes
	 */
	public ArrayList<byte[]> getMasterNameRecord(String nameID)throws Exception{
		ArrayList<byte[]> l=new ArrayList<byte[]>();
		Record r=SalesPolicy.getRteMasterNameRecord(nameID);
		if(r!=null){
			l.add(r.copy().getBytes());
		}
		return l;
	}
	
	/**
	 * One string array per record, in the order SalesPolicy returns them; no records yields an
	 * empty list.
	 */
	public ArrayList<String[]> getUnitLinkRecordBySalesID(String salesID ,String summaryDate)throws Exception{
		ArrayList<String[]> l=new ArrayList<String[]>();
		ArrayList<Record> l2=SalesPolicy.getRteUnitLinkRecordBySalesID(salesID, summaryDate);
		Record r2=null;
		for(int i=0;i<l2.size();i++){
			r2=l2.get(i);
			l.add(SalesPolicy.getUnitLinkStringArray(r2));
		}
		return l;
	}
}
