/*
 * Records one cancelled income line in canceldetail under the next free sequence number. It then
 * books the same amount as a credit ("C") for taxmonth through BlMaintainIncomeManager.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.branch.income.TaxService;
import utility.support.DateInfo;

public class BlInsertCancelDetail{
	BlMaintainIncomeManager obj;

	/**
	 * A failure while creating the manager is rethrown with its message only.
	 */
	public BlInsertCancelDetail() throws Exception{
		try{
			obj=new BlMaintainIncomeManager();
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
	}

	public void insertCancelDetail(Mrecord salesvat,Mrecord incomemanager,Mrecord canceldetail,
						String branch,String depositNo,String salesID,String debtbook,
						String rpno,String inccode,String incmonth,
						String income,String taxmonth,String flag) throws Exception{
		try{
			// Nothing is written unless M.cmps ranks income above "0".
			if(M.cmps(income,"0")>0){
				String seqno="00";
				System.out.println("debt: "+debtbook+" rpno: "+rpno+" inccode: "+inccode+" incmonth: "+incmonth);
				// find the last seqno of this key to get the next one
				if(canceldetail.less(debtbook+setLength(rpno,12)+inccode+incmonth+"99")){
					// The cursor was moved with less on the key ending in "99". Only when the
					// record it landed on has the same debt book, receipt, income code and month
					// is its seqno stepped by M.inc; otherwise numbering starts at "01".
					if(canceldetail.get("debtBookNo").equals(debtbook) && canceldetail.get("rpNo").equals(rpno) &&
					   canceldetail.get("incomeCode").equals(inccode) && canceldetail.get("incomeOfMonth").equals(incmonth)){
						seqno=M.inc(canceldetail.get("seqno"));
					}else
						seqno="01";
				}else
						seqno="01";
				String date=DateInfo.sysDate();
				// The VAT type is judged at today's date, not at incmonth or taxmonth.
				String vatType="402";
				if( TaxService.isRteVat408(salesvat,salesID,date))
					vatType="408";
				canceldetail.set("vatType",vatType);
				canceldetail.set("sysDate",date);
				canceldetail.set("branch",branch);
				canceldetail.set("depositNo",depositNo);
				canceldetail.set("salesID",salesID);
				canceldetail.set("debtBookNo",debtbook);
				canceldetail.set("rpNo",rpno);
				canceldetail.set("incomeCode",inccode);
				canceldetail.set("incomeOfMonth",incmonth);
				canceldetail.set("seqno",seqno);
				canceldetail.set("incomeDebt",income);
				canceldetail.set("updateTaxMonth",taxmonth);
				canceldetail.set("cancelFrom",flag);
				canceldetail.set("referenceIncome","");
				canceldetail.set("referenceTax","");
				boolean st=canceldetail.insert();
				if(!st)
					throw new Exception("insert error: "+debtbook+" "+rpno+" "+inccode+" "+incmonth+" "+seqno);
				// This runs only after the insert succeeded, so if it fails, the canceldetail row
				// has already been written.
				st=obj.maintainIncomeManager(salesvat,incomemanager,taxmonth,branch,depositNo,salesID,income,"C");
				if(!st) throw new Exception("obj.maintainIncomeManager error: "+incomemanager.lastError());
			}
		}catch(Exception e){
			throw new Exception("insertCancelDetail error: "+e.getMessage());
		}
	}

	// pads str with spaces up to len
	public String setLength(String str,int len){
		while(str.length()<len)	str+=" ";
		return(str);
	}

}
