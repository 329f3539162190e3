/*
 * Lists the sales people of one branch whose combined branch and head-office daily income for the
 * current year reaches a threshold and who have no VAT rate on file. getWarning walks person@sales
 * by branch and totals each person's income from the two yearly daily-income files. For each
 * person who qualifies it adds a row of deposit number, name, branch income, head income and
 * total; isSalesVat decides the VAT test.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlSalesIncomeWarning implements Task {
	public Result execute(Object data) {
		try {
			System.out.println(this.getClass().getName());
			String[] c = (String[])data;
			if(CheckParam.checkStringArray(data, 1)) {
				return new Result(
					getWarning(c[0]),
					0);
			} else {
				return new Result("Invalid Parameter", -1);	
			}
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);	
		}
	}
	public ArrayList<String[]> getWarning(String c) throws Exception{
		
		ArrayList<String[]> list=new ArrayList<String[]>();
		String date=DateInfo.sysDate();
		String yyyy=date.substring(0,4);
		Mrecord sp=CFile.opens("person@sales");
		Mrecord di=CFile.opens("dailyincome"+yyyy+"@salesbenefit");
		Mrecord dhi=CFile.opens("dailyheadincome"+yyyy+"@salesbenefit");
		Mrecord sv=CFile.opens("salesvat@sales");
		Mrecord n=CFile.opens("name@sales");
		
		String salesname,branchinc,headinc,totinc;
		
		sp.start(2);
		di.start(1);
		dhi.start(1);
		// Starts from the position great(c) gives and stops at the first person whose branchCode
		// differs, so only this branch's people are visited.
		boolean f=sp.great(c);
		while(f&&sp.get("branchCode").equals(c)){
			branchinc="0.00";
			headinc="0.00";
			totinc="0.00";
			salesname="";
			String salesID=sp.get("salesID");
			String a[]=TaxService.getRteAllDailyIncome(di, salesID);
			branchinc=a[0];
			System.out.println();
			boolean fdhi=dhi.great(salesID);
			while(fdhi&&dhi.get("salesID").equals(salesID)){
				headinc=M.addnum(headinc, dhi.get("income"), 2);
				fdhi=dhi.next();
			}
			totinc=M.addnum(branchinc, headinc, 2);
			// Only totals that compare at or above 150000000 after M.undot are candidates; the
			// name stays empty when no name record matches nameID.
			if(M.cmps(M.undot(totinc), "150000000")>=0){
				if(!isSalesVat(sv, salesID, date)){
					if(n.equal(sp.get("nameID"))){
						salesname=n.get("firstName")+" "+n.get("lastName");
					}
					list.add(new String[]{sp.get("depositNo"),salesname,branchinc,headinc,totinc});
				}
			}
			
			f=sp.next();
		}
		
		sp.close();
		di.close();
		dhi.close();
		sv.close();
		n.close();
		return list;
		
	}
	
	private boolean isSalesVat(Mrecord salesvat,String salesID,String date){
		try{
			String vatrate=TaxService.getRteVatRate(salesvat, salesID, date);
			if(M.itis(M.undot(vatrate), '0')){
				return false;
			}else{
				return true;
			}
		}catch(Exception e){
			System.out.println("isSalesVat error: "+e.getMessage());
		}
		return false;
	}
	
}
