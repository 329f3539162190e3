package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Runs as a task: param[0] is the branch, param[2] the receipt no and param[3] the policy no;
 * param[1] is not read.
 */
public class HistoryRequestRp implements Task {

	int keyindex;
	String skey, pol;
	Vector vreturn;
	String lastError;
	Mrecord ask,
					trec,
					sale;
	String path;
	String branch;
	String startMonth;

	public Result execute(Object arg1) {
		Result re = new Result("Access Fail.", 2);

		try {
			String param[] = (String[]) arg1;
			branch		= param[0];
			// keyindex is fixed at 0 here, so the period and time columns come out empty and only
			// Z or T ask flags are kept.
			keyindex	= 0;						//default receipt type
			skey		      = param[2];
			pol			= param[3];

			lastError = "";
			vreturn		= new Vector();
			
//Table 
			PublicRte.setRemote(false);
			trec = CFile.opens("trpctrl@receipt");
			sale=CFile.opens("person@sales");

//Logic
			searchToShow();

			// Code 9 means rows plus an error (the receipt sits under several policies and none
			// was given), 0 means rows and 1 means not found.
			if (!vreturn.isEmpty() && lastError.length() != 0) {
				re = new Result(lastError, 9);
			} else if (!vreturn.isEmpty()) {
				re = new Result(vreturn, 0);
			} else {
				re = new Result(lastError, 1);
			}

		} catch (Exception e) {
			lastError = "Error : "+e.getMessage();

			System.err.println(lastError);
			return new Result(lastError, -1);
		} finally {
			closeAllFile();
		}

		return re;
	}

	/**
	 * close the receipt control and sales files.
	 */
	public void closeAllFile() {
		try {
			trec.close();
		} catch (Exception e) {}
		try {
			sale.close();
		} catch (Exception e) {}

	}

	/**
	 * search the receipt to show.
	 */
	private void searchToShow() {

/*ต้องไม่ซ้ำ rpno, pol */
		if(trec.equal(skey)){

			// On false, nothing is added except the receipt no in the duplicate case; on true,
			// trec sits on the record to show.
			if(!checkSameReceipt(skey))
				return ;
			
			String tableReceipt[] = new String[6];
			tableReceipt[0] = trec.get("rpNo");
			tableReceipt[1] = trec.get("policyNo");

			if(keyindex==1){		//receipt type status
				// Turns a year-first period such as "202403" into "03/2024"; keyindex 2 splits
				// after two digits instead.
				tableReceipt[2] = trec.get("payPeriod").substring(4)+ "/" +trec.get("payPeriod").substring(0,4);
			}else if(keyindex==2){
				tableReceipt[2] = trec.get("payPeriod").substring(0,2)+ "/" +trec.get("payPeriod").substring(2);
			}else{
				tableReceipt[2] = "";
			}

			tableReceipt[3] = trec.get("premium");
			tableReceipt[4] = trec.get("currentStatus");
			
			if(keyindex!=0){
				tableReceipt[5] = trec.get("time");
			}else{
				tableReceipt[5] = "";
			}
													//show table
			vreturn.addElement(tableReceipt);
			
/*check receipt press ที่สาขา มีการขอมรหรือไม่ */
			showHisAsk(trec.get("rpNo"),trec.get("requestDate"));
		}else{
			lastError = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ")+skey;
			System.out.println("receipt type : "+keyindex+" >> "+skey+"receipt not found ");
		}
	}

	/**
	 * collect the request history of the receipt from the ask files of six months,
	 * going back month by month.
	 */
	private void showHisAsk(String rpNo, String requestDate){
		// A zero request date stands for none, so the search counts from today.
		if(requestDate.compareTo("00000000")==0){
			requestDate=DateInfo.sysDate();
		}

		String receiptFlags=" ";
		
		if(keyindex==0)
			receiptFlags="ZT";
		// From day 20 on, the search starts next month; for 20240325 it reads 202404, then 202403
		// back to 202311.
		if(M.ctoi(requestDate.substring(6))>=20){
			startMonth = DateInfo.nextMonth(requestDate,1).substring(0,6);
		}else{
			startMonth = requestDate.substring(0,6);
		}
		
		int range = 6;
		boolean found;
		try{
			for(int i=0; i < range;i++){
				ask=CFile.opens("ask"+startMonth+"@cbranch");
				ask.start(2);	//branch rpno

				found = ask.equal(branch+rpNo);
				// Index 2 is keyed on branch plus receipt no, so the loop stops at the first
				// record with another key.
				while (found && branch.compareTo(ask.get("branch")) == 0 && rpNo.compareTo(ask.get("rpNo")) == 0){
					if (receiptFlags.indexOf(ask.get("receiptFlag")) >= 0) {
						appendTableHis();
					}
					found = ask.next();
				}

				try{
					ask.close();
				}catch(Exception c_Ask){
					System.err.println("Close ask file error : "+c_Ask.getMessage());
				}
				startMonth = DateInfo.nextMonth(startMonth+"01",-1).substring(0,6);
			}
		}catch(Exception e){
			System.err.println("UnexpectedError : "+e.getMessage());
		}
		
		// The history list always goes in as the last element, after the receipt row.
		vreturn.addElement(vhis);
	}

	Vector vhis= new Vector();

	private void appendTableHis(){
		String[]	vhistory = new String[3];
				vhistory[0]=ask.get("requestDate"); //date ask
				// With no sales match, that column stays null.
				if(sale.equal(ask.get("askSaleID"))){
					vhistory[1]=sale.get("depositNo");	//ask sale
				}

				if(sale.equal(ask.get("ownerSaleID")))
					vhistory[2]=sale.get("depositNo");	//owner sale

		vhis.addElement(vhistory); //hisrequest
	}

	/**
	 * check whether the rp is under more than 1 policy; with more than 1 record the given policy must match.
	 * @param rpNoCheckPol rp no to check
	 */
	private boolean checkSameReceipt(String rpNoCheckPol){

		// With no next record, the receipt has only one record; equal puts trec back on it.
		if(!trec.next()){
			trec.equal(rpNoCheckPol);	//progress end of file
			return true;
		}

		if(rpNoCheckPol.compareTo(trec.get("rpNo"))==0){ //compare have same pol or not
			// A policy of all zeros means none was given, so a shared receipt no is reported
			// instead of resolved.
			if(M.itis(pol, '0')){
				vreturn.addElement(rpNoCheckPol); //return rp for show that the rp exist more than 1
				lastError="RPNO have more than 1 record.";
				return false;
			}else{
				boolean have = trec.equal(rpNoCheckPol);
				while(have && rpNoCheckPol.compareTo(trec.get("rpNo"))==0 ){	//progress same doc
					if(pol.compareTo(trec.get("policyNo"))==0){			//compare same doc have same pol or not
						return true;
					}else{
						have = trec.next();
					}
				}
				lastError= M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 " + rpNoCheckPol + " \u00a2\u00cd\u00a7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 " + pol);
				
				return false;
			}
		}else{
			// The next record belongs to another receipt, so trec goes back to the only match.
			trec.equal(rpNoCheckPol);
		}

		return true;
	}

}
