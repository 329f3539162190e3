/*
 * Fills the previous month's override file with premium and commission figures for sales people
 * whose commission is below a promotion condition. runGetDataForPromSales loops over the open
 * branches and builds UNIT and DG temp data for each with GetDataForPromSales. It compares each
 * row's commission with the condition read through AppointFnc and passes rows with a positive
 * premium to processTpbForoverride. execute and main both take a single six-character month.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;
import rte.bl.sales.AppointFnc;

import utility.cfile.CFile;
import utility.sales.StridPos;
import utility.support.DateInfo;

public class RunGetDataForPromSales implements Task {

	public Result execute(Object obj){
		StringBuffer sb = null;
		int day = 0;
		Result r = null;
		try{
			String argv[] = (String [])obj;
			// Any argument count other than one answers code 1. A run that returns gives true with
			// code 0, and any exception, including the one runGetDataForPromSales rethrows, gives
			// its message with code -1.
			if(argv.length!=1){
				return new Result("Invalid Parameter",1);
			}
			boolean check = runGetDataForPromSales(argv[0]);
			r = new Result(new Boolean(check),0);

		}catch(Exception e){
			r = new Result(e.getMessage(),-1);
		}
		return r;
	}

	public boolean runGetDataForPromSales(String yymm){
		Mrecord tpbFile = null,branchFile = null,condFile=null;
		String startTime = null;
		String endTime = null;
		String com=null;
		String tpb=null;
		String unit = "0.00";
		String grpSubgrp = "0.00";
		String dg = "0.00";
		String codeType = "GS";

		// the override file is the one of the month before yymm
		String prevYymm = DateInfo.previousMonth(yymm);

		try{

			// A status of 1 for the previous month's override file aborts the run. The exception
			// is printed and thrown on, so execute answers its message with code -1.
			if( Masic.fileStatus("tpbforoverride"+prevYymm +"@thaipiboon")==1)
				throw new Exception("Error Open yyyymm === "+prevYymm);
				tpbFile = CFile.opens("tpbforoverride"+prevYymm+"@thaipiboon");
				branchFile  = CFile.opens("brafile@commontable");
				condFile = CFile.opens("condprom@sales");

				startTime = DateInfo.sysTime(6);
				System.out.println(" RunGetDataForPromSales startTime = "+startTime);
				for(boolean ok=branchFile.first();ok;ok=branchFile.next()){
					// Only branches whose opened flag is Y are processed, and branch 000 is
					// skipped.
					if(branchFile.get("opened").equals("Y")&&branchFile.get("branch").compareTo("000")!=0){
						TempMasicFile dataUnit = null;
						TempMasicFile dataDg = null;
						try{
						dataUnit = new GetDataForPromSales().getData("UNIT",branchFile.get("branch"),yymm);
						dataDg =  new GetDataForPromSales().getData("DG",branchFile.get("branch"),yymm);
				
						for(boolean bUnit=dataUnit.first();bUnit;bUnit=dataUnit.next()){
							com = dataUnit.get("com");
							tpb = dataUnit.get("tpb");
							com = M.endot(com,2);
							tpb = M.endot(tpb,2);
							// A unit row qualifies when M.cmps ranks its commission below the DV
							// condition for the position of its bcode; it is written only if its
							// premium is above 0.
							if(M.cmps(com,AppointFnc.getDataCond("DV",StridPos.firstLastPosition(dataUnit.get("bcode")),"N",yymm,condFile))<0){
								if(M.cmps(tpb,"0")>0){
									processTpbForoverride(branchFile.get("branch"),dataUnit.get("bcode"),dataUnit.get("salesID"),tpb,com,tpbFile);
								}
								unit = "0.00";
								grpSubgrp = "0.00";
								dg = "0.00";
							}else
							{
								unit = "0.00";
								grpSubgrp = "0.00";
								dg = "0.00";
							}
						}
						for(boolean bDg=dataDg.first();bDg;bDg=dataDg.next()){
							com = dataDg.get("com");
							tpb = dataDg.get("tpb");
							com = M.endot(com,2);
							tpb = M.endot(tpb,2);
							codeType = "GS";
							// The tenth character of dcode selects the condition type: V gives GV,
							// anything else GS.
							if(dataDg.get("dcode").charAt(9)=='V')codeType = "GV";
							if(M.cmps(com,AppointFnc.getDataCond(codeType,StridPos.firstLastPosition(dataDg.get("dcode")),"N",yymm,condFile))<0){
								if(M.cmps(dataDg.get("tpb"),"0.00")>0){
									processTpbForoverride(branchFile.get("branch"),dataDg.get("dcode"),dataDg.get("salesID"),tpb,com,tpbFile);
								}
								// reset commission unit
								unit = "0.00";
								grpSubgrp = "0.00";
								dg = "0.00";
								
							}else
							{
								unit = "0.00";
								grpSubgrp = "0.00";
								dg = "0.00";
							}
						}
						}finally{
						// delete all file
						if(dataUnit!=null){
							Masic.purge(dataUnit.name());
							Masic.remove(dataUnit.name());
						}
						if(dataDg!=null){
							Masic.purge(dataDg.name());
							Masic.remove(dataDg.name());
						}
						}
				}
			}
			endTime = DateInfo.sysTime(6);
			System.out.println(" RunGetDataForPromSales endTime = "+endTime);
		}catch(Exception e){
			System.out.println(e);
			throw new RuntimeException(e.getMessage(), e);
		}finally{
			if(tpbFile != null) tpbFile.close();
			if(branchFile != null) branchFile.close();
			if(condFile != null) condFile.close();
		}
		System.out.println(" Program Complete ");
		return true;
	}
	public void processTpbForoverride(String branch,String strid,String salesID,String tpbPremium,String commission,Mrecord f)throws Exception{
		boolean have = false;
		// The key is branch, strid, work P and a three-space incomeType. equal runs before the
		// field sets, so a found record keeps its key and only the four figures change, with
		// comPerformance zeroed.
		have = f.equal(branch+strid+"P"+"   ");
		
		f.set("salesID",salesID);
		f.set("tpbPremium",tpbPremium);
		f.set("commission",commission);
		f.set("comPerformance","0000000000.00");
	
		if(have){
			if(!f.update())
				throw new Exception("update tpbFile error = "+f.lastError());
		}else{
			f.set("branch",branch);
			f.set("strid",strid);
			f.set("work","P");
			f.set("incomeType","   ");
			if(!f.insert())
				throw new Exception("insert tpbFile error = "+f.lastError());
		}
		
	}
	public static void main(String[] arg){
		if(arg.length!=1){
			System.out.println(" args[0] = yyyymm ");
			return;
		}
		new RunGetDataForPromSales().runGetDataForPromSales(arg[0]);
	}
}
