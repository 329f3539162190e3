/*
 * Moves the deduction amounts held in deductbank for one branch and deposit into the deduct files.
 * insertDeductForOVBank walks the deductbank rows and adds each row's balance to its deduct
 * record. When the row carries an incomeDebt, it also writes a deductdetail line and books a debit
 * through BlMaintainIncomeManager, then deletes the row. clearDeductBank, reached through execute,
 * instead sets the deduct balance from incomeDebt plus balance and deletes only the rows whose
 * deduct record exists.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.TaxService;
import utility.cfile.CFile;

public class BlInsertDeductForOVBank implements Task{
	BlMaintainIncomeManager obj;

	/**
	 * Any String[] is accepted, and its first three entries are passed as date, branch and
	 * depositNo.
	 */
	public Result execute(Object param) {
		try {
			System.out.println(this.getClass().getName());
			if(param instanceof String[]){
				String[] str=(String[])param;
				return new Result(clearDeductBank(str[0],str[1],str[2]),0);
			}else
				return new Result("Invalid Parameter",-1);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}

	public BlInsertDeductForOVBank() throws Exception{
		try{
			obj=new BlMaintainIncomeManager();
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * deductdetail is indexed by the deduct record's month minus one, so it needs an open file for
	 * every month that can occur; the first six characters of date serve as the tax month.
	 */
	public void insertDeductForOVBank(Mrecord salesvat,Mrecord incomemanager,Mrecord deduct,Mrecord[] deductdetail,
					Mrecord deductbank,String branch,String depositNo,String date,String referencetax) throws Exception{
		try{
			boolean status,deductbank_status;
			int numfile=0;
			String seqno="01";
			String rpNo="";
			System.out.println(branch+" "+depositNo+" "+date);
			deductbank_status=deductbank.equal(branch+depositNo);
			while(deductbank_status && deductbank.get("branch").equals(branch) && deductbank.get("depositNo").equals(depositNo)){
				// rpNo is padded to 12 characters before it goes into the deduct and deductdetail
				// keys.
				rpNo=setLength(deductbank.get("rpNo"),12);
				System.out.println(deductbank.get("debtBookNo")+rpNo+deductbank.get("incomeCode")+deductbank.get("incomeOfMonth"));
				if(deduct.
				equal(deductbank.get("debtBookNo")+rpNo+deductbank.get("incomeCode")+deductbank.get("incomeOfMonth"))){
	                // When incomeDebt passes the M.itis check against '0', no detail line or
	                // manager entry is made; the balance is folded in and the row is removed.
	                if(M.itis(deductbank.get("incomeDebt"),'0')){
	                	deduct.set("balance",M.addnum(deduct.get("balance"),deductbank.get("balance")));
			            if( !M.itis(deduct.get("balance"),'0'))
			                  deduct.set("updateFlag","N");
			            else
			                  deduct.set("updateFlag","Y");
	                    deduct.update();
	                    deductbank.delete();
	                    deductbank_status=deductbank.next();
	                    continue;
	                }
					// Detail lines go to the file for the deduct record's month, not the month of
					// date.
					numfile=M.ctoi(deduct.get("month"))-1;
					// find the last seqno of this key in the month's deductdetail
					if(deductdetail[numfile].
					less(deduct.get("debtBookNo")+rpNo+deduct.get("incomeCode")+deduct.get("incomeOfMonth")+"99")){
						// A record with the same key continues that key's sequence; any other
						// record, or none, restarts it at "01".
						if(deductdetail[numfile].get("debtBookNo").equals(deduct.get("debtBookNo"))
					   && deductdetail[numfile].get("rpNo").equals(deduct.get("rpNo")) &&
					   deductdetail[numfile].get("incomeCode").equals(deduct.get("incomeCode"))
					   && deductdetail[numfile].get("incomeOfMonth").equals(deduct.get("incomeOfMonth"))){
							seqno=M.inc(deductdetail[numfile].get("seqno"));
						}else
							seqno="01";
					}else
						seqno="01";
					String vatType="402";
					// The VAT type is judged by the deduct record's salesID at date.
					if(TaxService.isRteVat408(salesvat,deduct.get("salesID"),date))
						vatType="408";
					deductdetail[numfile].set("vatType",vatType);
					deductdetail[numfile].set("sysDate",date);
					deductdetail[numfile].set("branch",branch);
					deductdetail[numfile].set("depositNo",depositNo);
					deductdetail[numfile].set("salesID",deduct.get("salesID"));
					deductdetail[numfile].set("debtBookNo",deduct.get("debtBookNo"));
					deductdetail[numfile].set("rpNo",deduct.get("rpNo"));
					deductdetail[numfile].set("incomeCode",deduct.get("incomeCode"));
					deductdetail[numfile].set("incomeOfMonth",deduct.get("incomeOfMonth"));
					deductdetail[numfile].set("seqno",seqno);
					deductdetail[numfile].set("incomeDebt",deductbank.get("incomeDebt"));
					deductdetail[numfile].set("updateTaxMonth",date.substring(0,6));
					deductdetail[numfile].set("deductFrom","B");
					deductdetail[numfile].set("referenceIncome","");
					deductdetail[numfile].set("referenceTax",referencetax);
					status=deductdetail[numfile].insert();
					// A failed insert is only logged: no manager entry or balance change follows,
					// and the row is still deleted below.
					if(!status){
						System.out.println("insert error: "+deduct.get("debtBookNo")+" "+deduct.get("rpNo")+" "
								+deduct.get("incomeCode")+" "+deduct.get("incomeOfMonth")+" "+seqno);
					}else{
						System.out.println("insert: "+deduct.get("debtBookNo")+" "+deduct.get("rpNo")+" "
								+deduct.get("incomeCode")+" "+deduct.get("incomeOfMonth")+" "+seqno);
						// The debit uses deductbank's incomeDebt, and a failure here ends the
						// whole walk through the catch.
						status=obj.maintainIncomeManager(salesvat,incomemanager,date.substring(0,6),branch,
											depositNo,deduct.get("salesID"),deductbank.get("incomeDebt"),"D");
						if(!status) throw new Exception("obj.maintainIncomeManager error: "+incomemanager.lastError());
	                	deduct.set("balance",M.addnum(deduct.get("balance"),deductbank.get("balance")));
			            if( !M.itis(deduct.get("balance"),'0'))
			                  deduct.set("updateFlag","N");
			            else
			                  deduct.set("updateFlag","Y");
	                    deduct.update();
					}
				}
				// Rows are deleted whether or not a deduct record matched.
				deductbank.delete();				deductbank_status=deductbank.next();
			}
		}catch(Exception e){
			throw new Exception("insertDeductForOVBank error: "+e.getMessage());
		}
	}

	public boolean clearDeductBank(String date,String branch,String depositNo) throws Exception{
		try{
			String debtbook="",rpno="",inccode="",incmonth="",incdebt="0";
			Mrecord deductbank=CFile.opens("deductbank@cbranch");
			// The deduct file is chosen by the first four characters of date, while branch and
			// depositNo select the deductbank rows.
			Mrecord deduct=CFile.opens("deduct"+date.substring(0,4)+"@cbranch");
			boolean status=deductbank.equal(branch+depositNo);
			while(status && deductbank.get("branch").equals(branch) && deductbank.get("depositNo").equals(depositNo)){
				debtbook=deductbank.get("debtBookNo");
				rpno=setLength(deductbank.get("rpNo"),12);
				inccode=deductbank.get("incomeCode");
				incmonth=deductbank.get("incomeOfMonth");
				// The deduct balance is overwritten with incomeDebt plus balance, not added to,
				// and the sum is taken with 0 as the last M.addnum argument.
				incdebt=M.addnum(deductbank.get("incomeDebt"),deductbank.get("balance"),0);
				if(deduct.equal(debtbook+rpno+inccode+incmonth)){
					deduct.set("balance",incdebt);
					if(!M.itis(deduct.get("balance"),'0'))
					    deduct.set("updateFlag","N");
					else
					    deduct.set("updateFlag","Y");
					status=deduct.update();
					if(!status) throw new Exception("update error: "+debtbook+" "+rpno+" "
											+inccode+" "+incmonth+" "+incdebt);
					deductbank.delete();
					System.out.println("delete: "+debtbook+" "+rpno+" "+inccode+" "+incmonth+" "+incdebt);
				}
				// Unmatched rows stay in deductbank; the method returns true unless an exception
				// is thrown.
				status=deductbank.next();
			}
			return(true);
		}catch (Exception x){
			throw new Exception("clearDeductBank error: "+x.getMessage());
		}
	}

	// pads str with spaces up to len
	public String setLength(String str,int len){
		while(str.length()<len)	str+=" ";
		return(str);
	}

}
