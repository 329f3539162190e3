/*
 * Utility frame holding ad-hoc routines that read and print branch cheque data. loadCheque walks
 * dsubmit records for a temporary policy number and gathers each payment's cheques from the cheque
 * file, using checkDup to keep rows unique. dupChequeNo, the display methods, displayAdjustCheque
 * and doVirtualAmount each open one file, position on a key, and scan forward while the key prefix
 * still matches (doVirtualAmount scans to end of file). deletedAdjustCheque uses the same scan to
 * delete records matching fixed field values.
 */
package rte.bl.branch.cheque;

import insure.Insure;

import java.util.Vector;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;

class tst extends Mframe{
	/**
	 * Three-column table created by panel_0; it stays null until panel_0 runs.
	 */
	Mtable mt;
	
	void panel_0(){
		// Column headers for the start number, last number and total; the three arrays that follow
		// are index-aligned with these columns.
		String[] ss1= {M.stou("startNo"),M.stou("LastNo"),M.stou("total")};
		boolean[] zs= {true,true,true};
		Object[] os= {"000000000000","000000000000","0"};
		mt= new Mtable(ss1);
		mt.setCellEditor(0,new ISfield(12));
		mt.setCellEditor(1,new ISfield(12));
		mt.setCellEditor(2,new Nfield(0));
		mt.setColumnWidth(0,138);
		mt.setColumnWidth(1,138);
		mt.setColumnWidth(2,137);
		mt.setEditable(zs);
		mt.initRow(os);
		mt.setBounds(140,39,415,227);
		// The table is added to the frame first, then the same initial row values are appended as
		// a first data row.
		addcom(mt,0); mt.appendRow(os);
		this.setBounds(180,115,650,450);
	}
	
	tst(){
		super("tst");
	}
	
	/*
	get the cheques (submitNo, policyNo, cheque, status)
	by given tempPolicyNo
	*/
	public static Vector loadCheque(String reference)throws Exception{
		Vector vCq = new Vector();
		System.out.println(" policyNo : "+reference);					
		Mrecord fCQ = CFile.opens("cheque@cbranch");
		fCQ.start(1);
		Mrecord fDs = CFile.opens("dsubmit@cbranch");
		fDs.start(1);
		// The dsubmit file is positioned on reference under the order chosen by start(1); the loop
		// below then reads forward while the trimmed tempPolicyNo still equals reference.
		boolean ok = fDs.equal(reference);
		System.out.println(" ok : "+ok);	
		System.out.println(" policyNo   : "+reference);	
		System.out.println(" tempPolicy : "+fDs.get("tempPolicyNo"));	
		System.out.println(""+(reference.trim().compareTo(fDs.get("tempPolicyNo"))==0));	
		while(ok&&reference.compareTo(fDs.get("tempPolicyNo").trim())==0){
		
			System.out.println("tmpPolicyNo : "+fDs.get("tempPolicyNo")+"  paymentType : "+fDs.get("paymentType"));	
			System.out.println(" cont : "+(M.cmps(fDs.get("paymentType"),"2")>=0&&
			(M.cmps(fDs.get("paymentType"),"6")<=0)));
			// Only submit records whose paymentType passes both checks against "2" and "6"
			// contribute cheques; the rest are skipped, but the scan still advances.
			if(M.cmps(fDs.get("paymentType"),"2")>=0&&
			(M.cmps(fDs.get("paymentType"),"6")<=0)){				
				String policyNo="";
				// A payStatus of "N" reports the temporary policy number; any other status reports
				// the record's reference field.
				if(fDs.get("payStatus").trim().compareTo("N")==0)policyNo=fDs.get("tempPolicyNo");
				else policyNo=fDs.get("reference");

				
			// The cheque lookup key joins submitBranch and paymentID, and must match the cheque
			// file's branch+paymentID for the inner loop to continue.
			String key1 = fDs.get("submitBranch") + fDs.get("paymentID");
			
			System.out.println(" key1 : "+key1);	
			
				boolean okFindCq = fCQ.equal(key1);
				System.out.println(" okFind : "+okFindCq);			
				while (okFindCq && key1.compareTo(fCQ.get("branch") + fCQ.get("paymentID")) == 0) {
				System.out.println(" paymentID : "+fCQ.get("paymentID"));	
				
				// A cheque is added only if no earlier row shares its submitNo or its full cheque
				// key, so one cheque under two payments appears once.
				if(!checkDup(vCq,fCQ.get("submitNo"),fCQ.get("bankCode")+fCQ.get("accountNo")+fCQ.get("chequeNo")))
				vCq.addElement(new String[] {
					fCQ.get("submitNo"), 		//0.  submitNo
					policyNo, 					//1.  policyNo
					fCQ.get("bankCode")+fCQ.get("accountNo")+fCQ.get("chequeNo"),		//2.  Cheque
					fCQ.get("status")	//3.  status (cheque)				
					});
				okFindCq = fCQ.next();
				}
			}
			
		ok = fDs.next();
		}				
		
		System.out.println(" ======== vCq.size() : "+vCq.size());
		return vCq;
	}
	
	/**
	 * Linear scan of the rows. It returns true on the first row whose element 0 equals submitNo or
	 * whose element 2 equals cheque. Example: with row {"A","p","X","s"}, the call ("B","X")
	 * returns true and ("B","Y") returns false.
	 */
	public static boolean checkDup(Vector vSource, String submitNo,String cheque) throws Exception{
		for(int i=0;i<vSource.size();i++){
			String[] ss = (String[])vSource.elementAt(i);
			if(ss[0].compareTo(submitNo)==0)return true;
			if(ss[2].compareTo(cheque)==0)return true;
		}
		return false;
	}
	
	public static void display(Vector vCq) throws Exception{
			System.out.println("  ==== inner display ==== vCq.size() "+vCq.size());
			for(int i=0;i<vCq.size();i++){
			String[] ar = (String[])vCq.elementAt(i);
			System.out.println(" ar [0] = "+ar[0]+" ar[1] = "+ar[1]);			
		}
	}
	
	/**
	 * Gets a credit rate, derives the fee from the net premium and that rate, then VAT from the
	 * fee, and prints each value; nothing is returned.
	 */
	public static void freeAmount(String branch,String productCode,String itemCode,String payPeriod,String netPremium) throws Exception{
		
		String creditRate = CreditProcedure.getCreditRate(branch,productCode,itemCode,payPeriod);
		System.out.println(" creditRate : "+creditRate);	
		netPremium = M.addnum(netPremium,"0.00");
		String feeAmount = M.endot(CreditProcedure.getFeeAmount(netPremium,creditRate),2);
		System.out.println(" feeAmount : "+feeAmount);
		String vatAmount = M.endot(CreditProcedure.getVatAmount(feeAmount),2);
		System.out.println(" vatAmount : "+vatAmount);
		
		
	}
	
	public static String getDueDate(String branch,String policyNo,String payPeriod)throws Exception{
			return Insure.dueDate(branch,policyNo,payPeriod);		
	}
	
	
		/*
		returns the amount and the remaining balance
		of the cheque bankCode+accountNo+chequeNo
		*/
		public String[] dupChequeNo(String bankCode,String accountNo,String chequeNo,String k) throws Exception {
			// Only elements 0 (amount) and 1 (remaining balance) are filled in; elements 2 to 4
			// keep these initial values.
			String AmvsRemain[] = {"0.00","0.00","00000000","",""};
			Mrecord fPC = CFile.opens("pcheque@cbranch");
			fPC.start(0);
			String strAmounts = "0", strBalance = "0.00";
			boolean ok = fPC.equalGreat(bankCode+accountNo+chequeNo);
			// The amount comes from the first pcheque record whose combined bank, account and
			// cheque number equals the requested key.
			if(ok && (fPC.get("bankCode") + fPC.get("accountNo") + fPC.get("chequeNo")).compareTo(bankCode+accountNo+chequeNo) == 0)strAmounts = M.addnum(fPC.get("amount"),"0.00");

			while (ok && (fPC.get("bankCode") + fPC.get("accountNo") + fPC.get("chequeNo")).compareTo(bankCode+accountNo+chequeNo) == 0) {
				System.out.println(" thisstatus : "+fPC.get("status"));

				// Records with status "C" are ignored, so the last non-"C" record with this cheque
				// key supplies the balance. Example: balances 100 (status A) then 50 (status C)
				// give 100.
				if ("C".compareTo(fPC.get("status").trim()) != 0)
				strBalance = fPC.get("balance");
				ok = fPC.next();
			}
			AmvsRemain[0] = strAmounts;
			AmvsRemain[1] = M.addnum(strBalance,"0.00");
			return AmvsRemain;
		}
		
		public void display(String branch,String sysDate,String userID) throws Exception{
			Mrecord f = CFile.opens("credit@cbranch");
			f.start(0);
			// Positions at branch+sysDate and keeps scanning while branchCode equals branch. Only
			// rows whose userID and sysDate both match are printed.
			boolean ok = f.equalGreat(branch+sysDate);
			while(ok&&branch.compareTo(f.get("branchCode"))==0){
			if(userID.compareTo(f.get("userID"))==0&&sysDate.compareTo(f.get("sysDate"))==0){
			System.out.println(" userID : "+f.get("userID")+" creditNo : "+f.get("creditNo")+" policyNo : "+f.get("reference")+" submitNo : "+f.get("submitNo")+" amount : "+f.get("amount")+" feeAmount : "+f.get("feeAmount")+f.get("vatAmount"));
			}
		ok = f.next();
		}			
		}
		
		public void showNetAmount(String branch) throws Exception{
		String amountNetSalesCheque = RteChequeGet.getAmountNetSalesCheque(branch);
		
		System.out.println("ANS =  amountSaleCheque : "+amountNetSalesCheque);
		
	}
	
	public void displayAdjustCheque(String sysDate,String branch)throws Exception{
		System.out.println();
		System.out.println(" -------------- displayAdjustCheque --------------- ");
				String thisDate = "";
				// The file name carries sysDate, so each date reads its own adjustcheque file.
				Mrecord f =  CFile.opens("adjustcheque"+sysDate+"@cbranch");
				boolean ok = f.equalGreat( branch);
				while(ok&&f.get("branch").compareTo( branch)==0){					
					// A heading is printed for the first record and whenever sysDate changes,
					// grouping the output by date.
					if(thisDate.trim().length() ==0||thisDate.compareTo(f.get("sysDate")) != 0){
						thisDate = f.get("sysDate");						
						System.out.println("============= thisDate is : "+sysDate+" - "+thisDate+" ==============");						
					}
										
					System.out.println("OwnerDepositNo : "+f.get("ownerDepositNo")+" "+" submitNo : "+f.get("submitNo")+" PD : "+f.get("paymentID")+" policyNo : "+f.get("policyNo")+" rpNo : "+f.get("rpNo")+" payPeriod : "+f.get("payPeriod"));
					
				ok = f.next();
				}			
			System.out.println(" -------------- Finished displayAdjustCheque --------------- ");	
	}
	
	public void deletedAdjustCheque()throws Exception{		
					int count = 0;
				Mrecord f =  CFile.opens("adjustcheque255207@cbranch");
				boolean ok = f.equalGreat("571");
				while(ok&&f.get("branch").compareTo("571")==0){
					// Only records whose trimmed sysDate is "22" are examined; every field below
					// must also match before the record is deleted.
					if(f.get("sysDate").trim().compareTo("22") == 0 ){
						System.out.println("============= thisDate is : "+f.get("sysDate")+" ==============");						
						if(f.get("ownerDepositNo").trim().compareTo("0Q544") ==0&&
						f.get("submitNo").trim().compareTo("571520017858") ==0&&
						f.get("paymentID").trim().compareTo("571520001640") ==0&&
						f.get("policyNo").trim().compareTo("OS059819") ==0&&
						f.get("rpNo").trim().compareTo("000001047441") ==0&&
						f.get("payPeriod").trim().compareTo("") ==0){
							boolean ok1 =f.delete();
							// Prints the deleted record's fields together with the result returned
							// by delete, and counts the deletion.
							System.out.println("============= thisDate is : "+f.get("policyNo")+" "+" period : "+f.get("payPeriod")+" ============== "+ok1);						
							count++;
						}


					}
				ok = f.next();
				}			
			System.out.println(" =========== Finished delete ============= count "+count);	
	}
	
	public void doVirtualAmount()throws Exception{
		Mrecord f =  CFile.opens("cheque@cbranch");
		// Positions with start(2) and the literal key, then reads to the end of the file with no
		// stop condition on the key.
		f.start(2);
		boolean ok;
		System.out.println(" ==================== Start =================");
			ok = f.equalGreat("007255203");
				while(ok){
					// Prints the branch and cheque number for records whose virtualAmount check
					// against 00000000.00 returns 0.
					if(M.cmps(f.get("virtualAmount").trim(),"00000000.00")==0){
						 System.out.println(" branch : "+f.get("branch")+" chequeNo : "+f.get("chequeNo"));	
					}		
				
			ok = f.next();
				}		
			System.out.println(" ==================== End =================");		
	}
	
	public static void main(String arg[]) throws Exception{
		new tst();		
		System.out.println(" args[0] : "+arg[0]);
		// Prints characters 1 to 9 of the first argument, so the argument must have at least 10
		// characters or substring throws.
		String s = arg[0].substring(1,10);
		System.out.println(" s : "+s);
		
	}
}
