/*
 * Builds a bank payment batch for one branch's sales staff, either salary (type 0) or bonus (type
 * 1), and records it in a payment file and a control file. execute checks a five-string parameter
 * and calls salaryBAY. salaryBAY opens the record files and refuses to run if the control file
 * shows the batch is already posted or the month was sent under another pay date. It then clears
 * earlier rows for the same keys and fills two temp files through preDataSalarySales or
 * preDataBonusSales. Those temp rows are then written into the pay file and totalled into one
 * control record.
 */
package rte.bl.branch.income;

import layout.bean.salesbenefit.SalesBonusBean;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.dataaccess.salesbenefit.SalesBonusDAO;

import utility.branch.income.GeneralService;
import utility.branch.income.PersonnelData;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * One instance holds the open record handles in fields, so salaryBAY must open them before either
 * preData method or deleteOldData runs.
 */
public class SalaryBAY implements Task{

	/**
	 * Returns the salaryBAY result array with code 0, or the message with code -1 when the
	 * parameter check fails or any exception is raised.
	 */
	public Result execute(Object param){
		Result result =null;
		String[] sResult = null;
		try{		
			if(!CheckParam.checkStringArray(param,5))
				return new Result("Invalid Parameter",-1);
			String[] str = (String[])param;	
			// str[2] is the type selector, so it is also what salaryBAY receives as type; only the
			// values 0 and 1 after M.ctoi are accepted.
			int select = M.ctoi(str[2]);
			if(select != 0 && select != 1){
				return new Result("Invalid Parameter : type ",-1);
			}
			sResult = salaryBAY(str[0],str[1],str[2],str[3],str[4]);		
			result = new Result(sResult,0);
		}catch(Exception e){
			result = new Result(e.getMessage(),-1);
		}
		return result;		
	}
	
	/**
	 * All of these are opened in salaryBAY, except mFile and seizeFile, which are opened in the
	 * type branches. They are shared with the helper methods. On the sel 1 path seizeFile is never
	 * opened.
	 */
	Mrecord person = null;
	Mrecord name = null;
	Mrecord ctrl = null;
	Mrecord pay = null;
	Mrecord mFile = null;
	Mrecord seizeFile = null;
	Mrecord bankcode = null;
	TempFile tFile;
	/**
	 * Column names of the detail temp file, matched position by position to tLength. It is keyed
	 * on bankCode+ovFlag+pType+accountNo, so repeated rows for one account in one run are merged.
	 */
	String[] tString = {"bankCode","ovFlag","pType","accountNo","depositNo","income","employeeID","preName","firstName","lastName"};
	int[] tLength = {3,1,1,16,5,12,10,30,30,30};
	String[] tKey0 = {"bankCode","ovFlag","pType","accountNo"};
	
	TempFile tFile2;
	/**
	 * Summary temp file keyed only on bankCode+accountNo. Its row count becomes the returned
	 * count, and its incomes are summed into the returned total.
	 */
	String[] tString2 = {"bankCode","accountNo","income"};
	int[] tLength2 = {3,16,12};
	String[] tKey2 = {"bankCode","accountNo"};


	/**
	 * Returns {count, tot, payDate}, where count is the number of distinct bank/account pairs and
	 * tot is their summed income. With no qualifying rows it returns "00000" and "0.00". Any
	 * exception closes the handles and is rethrown.
	 */
	public String[] salaryBAY(String branch,String month ,String type,String payDate,String userID) throws Exception{
		try{	
			System.out.println(" SalaryBAY "+" branch="+branch+" month="+month+" payDate="+payDate);	
			person = CFile.opens("person@sales");				
			name = CFile.opens("name@sales");				
			ctrl = CFile.opens("bayctrl@glaccount");				
			pay = CFile.opens("baypay@glaccount");
			// Index 3 is the one deleteOldData scans with a payDate+branch+ovFlag+pType key, so it
			// must be selected before that call.
			pay.start(3);
			bankcode = CFile.opens("incomeaccountno@cbranch");
			tFile = new TempFile(tString,tLength);
			tFile.setNoOfKey(1);
			tFile.setKey(0,tKey0);
			tFile2 = new TempFile(tString2,tLength2);
			tFile2.setNoOfKey(1);
			tFile2.setKey(0,tKey2);			
			System.out.println(" SalaryBAY - open file success ");
			int sel = M.ctoi(type);
			System.out.println(new StringBuilder("sel=").append(sel).toString());
			// pType stays "S" on both paths. Only ovFlag separates the two: "S" for salary, "B"
			// for bonus.
			String pType = "S";
			String ovFlag = "";
			String count = "00000";
			String tot = "0.00";
			//type =0 sales
			if(sel == 0){
				ovFlag = "S";
				// Control key order is payDate+branch+pType+ovFlag. For branch "01" on the salary
				// path it is payDate followed by "01SS". A matching record whose docno fails the
				// M.itis(...,'0') test stops the run with a fixed message.
				if(ctrl.equal(new StringBuilder(String.valueOf(payDate)).append(branch).append(pType).append(ovFlag).toString()) && !M.itis(ctrl.get("docno"),'0'))
					throw new Exception(M.stou("\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e40\u0e07\u0e34\u0e19\u0e40\u0e14\u0e37\u0e2d\u0e19\u0e44\u0e1b\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e2a\u0e19\u0e0d.\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16 \u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e44\u0e14\u0e49 \u0e42\u0e1b\u0e23\u0e14\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d \u0e2a\u0e48\u0e27\u0e19\u0e07\u0e32\u0e19\u0e01\u0e32\u0e23\u0e40\u0e07\u0e34\u0e19 \u0e2a\u0e19\u0e0d."));
				// Index 2 is keyed on branch+pType+ovFlag+month. A record found there with a
				// different payDate means this month was already sent for another date. Its
				// payDate is shown as day/month/year: "ABCDEFGH" becomes "GH/EF/ABCD".
				ctrl.start(2);
				if(ctrl.equal(new StringBuilder(String.valueOf(branch)).append(pType).append(ovFlag).append(month).toString()) && !ctrl.get("payDate").equals(payDate)){
					String fdate = new StringBuilder(String.valueOf(ctrl.get("payDate").substring(6,8))).append("/").append(ctrl.get("payDate").substring(4,6)).append("/").append(ctrl.get("payDate").substring(0,4)).toString();
					throw new Exception(M.stou(new StringBuilder("\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e2a\u0e48\u0e27\u0e19\u0e01\u0e32\u0e23\u0e40\u0e07\u0e34\u0e19\u0e41\u0e25\u0e49\u0e27 \u0e2a\u0e31\u0e48\u0e07\u0e08\u0e48\u0e32\u0e22\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 ").append(fdate).append(" ไม่ให้ส่งซ้ำ ").toString()));
				}
				// Index 0 is restored because deleteOldData and the final control update look
				// records up by the payDate-first key.
				ctrl.start(0);	
				
				
				String filename = "salarysales";
				// Both the source file and its seize counterpart are named with the month, e.g.
				// salarysales plus month in cbranch, and seizesalarysales plus month.
				mFile = CFile.opens(new StringBuilder(String.valueOf(filename)).append(month).append("@cbranch").toString());
				seizeFile = CFile.opens(new StringBuilder("seize").append(filename).append(month).append("@cbranch").toString());
								
				// Old pay rows and the control record for this payDate/branch/pType/ovFlag are
				// removed before recomputing, so a rerun replaces rather than appends.
				deleteOldData(payDate,branch, pType,ovFlag);
				System.out.println(" SalaryBAY - delete old record salary  success ");
				//cal data
				preDataSalarySales(branch,month,ovFlag,pType);
				System.out.println(" SalaryBAY - prepare data salary success ");
				
				mFile.close();
				seizeFile.close();
			}else if(sel == 1){
				ovFlag = "B";
				if(ctrl.equal(new StringBuilder(String.valueOf(payDate)).append(branch).append(pType).append(ovFlag).toString()) && !M.itis(ctrl.get("docno"),'0'))
					throw new Exception(M.stou("\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e40\u0e07\u0e34\u0e19\u0e42\u0e1a\u0e19\u0e31\u0e2a\u0e44\u0e1b\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e2a\u0e19\u0e0d.\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16 \u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e44\u0e14\u0e49 \u0e42\u0e1b\u0e23\u0e14\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d \u0e2a\u0e48\u0e27\u0e19\u0e07\u0e32\u0e19\u0e01\u0e32\u0e23\u0e40\u0e07\u0e34\u0e19 \u0e2a\u0e19\u0e0d."));				
				ctrl.start(2);
				if(ctrl.equal(new StringBuilder(String.valueOf(branch)).append(pType).append(ovFlag).append(month).toString()) && !ctrl.get("payDate").equals(payDate)){				
					String fdate = new StringBuilder(String.valueOf(ctrl.get("payDate").substring(6,8))).append("/").append(ctrl.get("payDate").substring(4,6)).append("/").append(ctrl.get("payDate").substring(0,4)).toString();
					throw new Exception(M.stou(new StringBuilder("\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e2a\u0e48\u0e27\u0e19\u0e01\u0e32\u0e23\u0e40\u0e07\u0e34\u0e19\u0e41\u0e25\u0e49\u0e27 \u0e2a\u0e31\u0e48\u0e07\u0e08\u0e48\u0e32\u0e22\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 ").append(fdate).append(" ไม่ให้ส่งซ้ำ ").toString()));
				}
				ctrl.start(0);					
				String filename = "bonussales";
				// The bonus path opens no seize file, because the bonus deduction uses the source
				// record's own seizeAmount field.
				mFile = CFile.opens(new StringBuilder(String.valueOf(filename)).append(month).append("@cbranch").toString());	
	
				deleteOldData(payDate,branch, pType,ovFlag);
				System.out.println(" SalaryBAY - delete old record bonus success ");
				//cal data
				preDataBonusSales(branch,month,ovFlag,pType);
				System.out.println(" SalaryBAY - prepare data bonus success ");			
				mFile.close();									
			}	
			
			//put data to pay
			String tot_salary = "0",sysDate,sysTime;
			boolean flag_salary = false;
			sysDate = DateInfo.sysDate();
			sysTime = DateInfo.sysTime(6);		
			System.out.println(new StringBuilder("tFile.fileSize(): ").append(tFile.fileSize()).toString());
			boolean st = tFile.first();

			// Each detail temp row becomes one pay row. empId is filled from the temp depositNo
			// column, not from employeeID.
			while(st){
				pay.set(' ');
				pay.set("bankcode",tFile.get("bankCode"));
				pay.set("branch",branch);
				pay.set("paydate",payDate);
				pay.set("ovflag",tFile.get("ovFlag"));
				pay.set("pType",tFile.get("pType"));
				pay.set("empAccno",GeneralService.accountNoFilter(tFile.get("bankCode"),tFile.get("accountNo")));
				pay.set("amount",M.endot(tFile.get("income"),2));
				pay.set("empId",tFile.get("depositNo"));
				pay.set("preName",tFile.get("preName"));
				pay.set("firstName",tFile.get("firstName"));
				pay.set("lastName",tFile.get("lastName"));			
				pay.set("postflag","N");
				pay.set("docdate","00000000");
				pay.set("docno","00000");
				pay.set("rejFlag","N");
				
				// On a failed insert, every pay row under this run's payDate+branch+ovFlag+pType
				// key is deleted. That removes the rows already written by this loop, and then the
				// run throws with the failing row's key fields.
				if(!pay.insert()){
					pay.start(3);
					if(sel==0){
						ovFlag = "S";
						while(pay.great(new StringBuilder(String.valueOf(payDate)).append(branch).append(ovFlag).append(pType).toString()) 
								&& pay.get("branch").equals(branch) && pay.get("paydate").equals(payDate)
								&& pay.get("ovflag").equals(ovFlag) && pay.get("pType").equals(pType))
						pay.delete();			
					}
					if(sel==1){
						ovFlag = "B";
						while(pay.great(new StringBuilder(String.valueOf(payDate)).append(branch).append(ovFlag).append(pType).toString()) 
								&& pay.get("branch").equals(branch) && pay.get("paydate").equals(payDate)
								&& pay.get("ovflag").equals(ovFlag) && pay.get("pType").equals(pType))
						pay.delete();			
					}			
					throw new Exception(M.stou(new StringBuilder("เพิ่มข้อมูล ไม่สำเร็จ : ").append(pay.get("bankcode")).append(pay.get("branch")).append(pay.get("paydate")).append(pay.get("ovflag")).append(pay.get("pType")).append(pay.get("empAccno")).toString()));
				}		
				// tot_salary is accumulated from the detail file, while tot below comes from the
				// summary file. Only tot_salary feeds the control amount.
				tot_salary = M.addnum(tot_salary,tFile.get("income"),0);
				flag_salary=true;
				st = tFile.next();
			}

			//count accounts and total income
			st = tFile2.first();
			while(st){
				count = M.inc(count);
				tot = M.addnum(tot,tFile2.get("income"),0);
				st = tFile2.next();
			}
			// A control record is written only if at least one pay row was inserted. An existing
			// record for the key has its amount added to; otherwise a new record is built with the
			// account count in noList.
			if(flag_salary){
				if(ctrl.equal(new StringBuilder(String.valueOf(payDate)).append(branch).append(pType).append(ovFlag).toString())){
					System.out.println(new StringBuilder(" before ").append(ctrl.get("amount")).toString());
					ctrl.set("amount",M.addnum(ctrl.get("amount"),M.endot(tot_salary,2),2));
					ctrl.update();
					System.out.println(new StringBuilder(" after ").append(ctrl.get("amount")).toString());
				}else{
					ctrl.set("payDate",payDate);					
					ctrl.set("branch",branch);
					ctrl.set("pType",pType);
					ctrl.set("ovflag",ovFlag);
					ctrl.set("payMonth",month);
					ctrl.set("comType","");
					ctrl.set("bTranDate",sysDate);
					ctrl.set("bTranTime",sysTime);
					// count comes from the summary file loop above, so it counts distinct
					// bank/account pairs, not pay rows.
					ctrl.set("noList",M.setlen(count,5));
					ctrl.set("amount",M.endot(tot_salary,2));
					ctrl.set("docdate","00000000");
					ctrl.set("doctype","");
					ctrl.set("docno","00000");
					ctrl.set("hTranDate","00000000");
					ctrl.set("hTranTime","");	
					ctrl.set("userID",userID);
					ctrl.set("verifyFlag","N");
					ctrl.insert();
				}
			}

			person.close();
			name.close();			
			ctrl.close();			
			pay.close(); 
			bankcode.close();
			return new String[]{count,tot,payDate};
		}catch(Exception e){
			e.printStackTrace(System.out);
			closeQuietly(person);
			closeQuietly(name);
			closeQuietly(ctrl);
			closeQuietly(pay);
			closeQuietly(bankcode);
			closeQuietly(mFile);
			closeQuietly(seizeFile);
			throw e;
		}
			
	}

	/**
	 * Swallows close failures so that the exception that triggered cleanup is the one rethrown.
	 * Null handles, such as an unopened seizeFile, are skipped.
	 */
	private void closeQuietly(Mrecord rec){
		if(rec != null){
			try{ rec.close(); }catch(Exception e){}
		}
	}

	/**
	 * Scratch values shared by both preData methods. Each qualifying source row overwrites them,
	 * so they hold only the last row's figures.
	 */
	String income,expense;
	/**
	 * Walks the salary source records from great(branch) while the branch field still equals
	 * branch, and keeps only rows whose update field passes the M.itis(...,'0') test. Each row's
	 * net pay is added into both temp files.
	 */
	public void preDataSalarySales(String branch,String month,String ovFlag,String pType)throws Exception{
		String seizeAmt="0.00";
		boolean st = mFile.great(branch);
		while(st && M.cmps(mFile.get("branch") , branch) == 0){
			if(M.itis(mFile.get("update"),'0')){
				String bankCode = "";
				if(M.itis(mFile.get("update"),'0')){
					income = mFile.get("salary");
					System.out.println(new StringBuilder("Before INCOME 1 ---------------").append(income).append("    seize = ").append(seizeAmt).toString());
					// Salary deductions combine salaryTax, scWelfarePM, securityPrem, loan,
					// interest, debt and other through chained M.addnum calls.
					expense = M.addnum(mFile.get("salaryTax"),mFile.get("scWelfarePM"),2);
					expense = M.addnum(expense,mFile.get("securityPrem"),2);
					expense = M.addnum(expense,mFile.get("loan"),2);
					expense = M.addnum(expense,mFile.get("interest"),2);
					expense = M.addnum(expense,mFile.get("debt"),2);
					expense = M.addnum(expense,mFile.get("other"),2);
					System.out.println(new StringBuilder("Before EXPENSE 1 ---------------").append(expense).toString());
					// From month 255812 onward, by string comparison, the seize amount is read
					// from the seize file by branch+salesCode and defaults to 0.00. It is
					// subtracted before the other deductions.
					if(M.cmps(month,"255812") >= 0){
						seizeAmt = "0.00";
						if(seizeFile.equal(new StringBuilder(String.valueOf(mFile.get("branch"))).append(mFile.get("salesCode")).toString())){
							seizeAmt = seizeFile.get("seize");
						}
						income = M.subnum(income,seizeAmt,2);
						income = M.undot(M.subnum(income,expense,2));
						System.out.println(new StringBuilder("Before INCOME 3 ---------------").append(income).append("    seize = ").append(seizeAmt).toString());
					}else{
						// For earlier months the seize rule comes from the seize file keyed by
						// salesID+"1", and applies only when percentSeize does not pass the
						// M.itis(...,'0') test. The seize is then computed from income and that
						// percentage.
						if(seizeFile.equal(new StringBuilder(String.valueOf(mFile.get("salesID"))).append("1").toString()) && !M.itis(seizeFile.get("percentSeize"),'0')){	
							String seize = M.clears('0',5);
							if(!M.itis(income,'0'))
								seize = M.multiply(income,M.endot(seizeFile.get("percentSeize"),2),2);//income*percent
							if(!M.itis(seize,'0')){
								seize = M.undot(seize);
								// The last two characters of the undotted seize decide the
								// handling. For "12345", "45" is non-zero, so the prefix "123"
								// goes through M.inc. For "12300" the prefix "123" is used
								// unchanged.
								seize = M.ctoi(seize.substring(seize.length()-2)) > 0?M.inc(seize.substring(0,seize.length()-2)):seize.substring(0,seize.length()-2);
								// sz is income less salaryTax and scWelfarePM, padded to match the
								// shape of seize. A seize larger than sz sets net income to "0".
								// Otherwise seize is subtracted, and income not above expense also
								// becomes "0".
								String sz = M.subnum(income, mFile.get("salaryTax"), 2);
								sz = M.subnum(sz, mFile.get("scWelfarePM"), 2);
								sz = M.rshift(M.undot(sz),2,'0');
								if(M.cmps(seize,sz) > 0){
									income = "0";
								}else{
									income = M.subnum(income, seize, 2);
									if(M.cmps(income,expense) <= 0)	 
										income = "0";
									else
										income = M.undot(M.subnum(income,expense,2));
									}
							}else{
								income = M.undot(M.subnum(income,expense,2));
						}
						}else{
							income = M.undot(M.subnum(income,expense,2));
						}
					}
					System.out.println(new StringBuilder("code=").append(mFile.get("salesCode")).append(" end findNetPay income=").append(income).toString());
						// A row is paid only when income and accountNo fail the M.itis(...,'0')
						// test and income compares above "0". A bank code must also be found for
						// the salesID, and the person record must exist.
						if(!M.itis(income,'0') && !M.itis(mFile.get("accountNo"),'0') && M.cmps(income,"0") > 0){
							bankCode = PersonnelData.getRteBankCodeByBranchSalesID(bankcode,branch,mFile.get("salesID"));
							if(person.equal(mFile.get("salesID"))&& bankCode.trim().length()>0){
								// The temp key uses the bankCode field of the bankcode record,
								// which the lookup leaves positioned. The returned string is only
								// checked for being non-blank.
								if(!tFile.equal(new StringBuilder(String.valueOf(bankcode.get("bankCode"))).append(ovFlag).append(pType).append(mFile.get("accountNo")).toString())){
									tFile.newRecord();
									tFile.set("bankCode",bankcode.get("bankCode"));
									tFile.set("ovFlag",ovFlag);
									tFile.set("pType",pType);
									tFile.set("accountNo",mFile.get("accountNo"));
									tFile.set("depositNo","     ");
									tFile.set("employeeID","        ");
									tFile.set("preName",M.clears(' ',30));
									tFile.set("firstName",M.clears(' ',30));
									tFile.set("lastName",M.clears(' ',30));
									// Blank defaults are set first, so a missing name record still
									// leaves fixed-width spaces in preName, firstName and
									// lastName.
									if(person.equal(mFile.get("salesID"))){
										tFile.set("depositNo",person.get("depositNo"));
										tFile.set("employeeID",person.get("personID"));
										if(name.equal(person.get("nameID"))){									
											tFile.set("preName",Prename.getAbb(name.get("preName")));
											tFile.set("firstName",name.get("firstName"));
											tFile.set("lastName",name.get("lastName"));
										}
									}
									tFile.set("income",M.setlen(income,10));
									tFile.add();
								}else{
									// A second row for the same bank, flag, type and account adds
									// its income to the stored value instead of creating a new pay
									// row.
									tFile.set("income",M.setlen(M.addnum(tFile.get("income"),income,0),10));
									tFile.update();
								}
								
								if(!tFile2.equal(new StringBuilder(String.valueOf(bankcode.get("bankCode"))).append(mFile.get("accountNo")).toString())){
									tFile2.newRecord();
									tFile2.set("bankCode",bankcode.get("bankCode"));
									tFile2.set("accountNo",mFile.get("accountNo"));
									tFile2.set("income",M.setlen(income,10));
									tFile2.add();
								}else{
									tFile2.set("income",M.setlen(M.addnum(tFile2.get("income"),income,0),10));
									tFile2.update();
								}							
							}
						}
					}
				}
	
			st = mFile.next();			
		
	    }
	}
	/**
	 * Deletes pay rows positioned by great on the payDate+branch+ovFlag+pType key while all four
	 * fields still match. It then switches pay to index 0 and removes the single control record
	 * for the key, whose pType/ovFlag order differs from the pay key.
	 */
	public void deleteOldData(String payDate,String branch,String pType,String ovFlag)throws Exception{
		try{
			while(pay.great(new StringBuilder(String.valueOf(payDate)).append(branch).append(ovFlag).append(pType).toString()) 
					&& pay.get("branch").equals(branch) && pay.get("paydate").equals(payDate)
					&& pay.get("ovflag").equals(ovFlag) && pay.get("pType").equals(pType))
			pay.delete();			
			pay.start(0); 
			if(ctrl.equal(new StringBuilder(String.valueOf(payDate)).append(branch).append(pType).append(ovFlag).toString()))
				ctrl.delete();
		}catch(Exception e){throw e;}
	
	}
	
	/**
	 * Rewrites the month's sales bonus table for the branch. Earlier entries are deleted first,
	 * and then one bean is inserted for every source row that passes the update test, paid or not.
	 */
	public void preDataBonusSales(String branch,String month,String ovFlag,String pType)throws Exception{
		SalesBonusDAO dao = SalesBonusDAO.newInstance();
		System.out.println(new StringBuilder("preDataBonusSales: ").append(month).append(" ").append(branch).toString());
		
		dao.deleteSalesBonus(month, branch);
		boolean st =mFile.great(branch);
		while(st && M.cmps(mFile.get("branch") , branch) == 0){
			if(M.itis(mFile.get("update"),'0')){
				String status = "N",bankCode = "";

				// Status codes: H for a held row, D for a demoted salesID, B for a row written to
				// the temp files, and N otherwise. statusFlag must be non-empty, or charAt(0)
				// throws.
				if(mFile.get("statusFlag").charAt(0)=='H'){
					System.out.println(new StringBuilder("hold salesID: ").append(mFile.get("salesID")).toString());
					status = "H";
				}else if(PersonnelData.isRteSalesBonusDemote(mFile.get("salesID"))){
					System.out.println(new StringBuilder("demote salesID: ").append(mFile.get("salesID")).toString());
					status = "D";
				}else if(M.itis(mFile.get("update"),'0') && mFile.get("statusFlag").charAt(0)=='N'){
					income =  mFile.get("bonus");
					// Bonus deductions include seizeAmount but not scWelfarePM or securityPrem,
					// unlike the salary path.
					expense = M.addnum(mFile.get("salaryTax"),mFile.get("loan"),2);
					expense = M.addnum(expense,mFile.get("interest"),2);
					expense = M.addnum(expense,mFile.get("debt"),2);
					expense = M.addnum(expense,mFile.get("other"),2);
					expense = M.addnum(expense,mFile.get("seizeAmount"),2);
					income = M.undot(M.subnum(income,expense,2));
					
					System.out.println(new StringBuilder("salesID: ").append(mFile.get("salesID")).append("\t").append("code: ").append(mFile.get("salesCode")).append("\t").append("net income: ").append(income).toString());
					
					if(!M.itis(income,'0') && !M.itis(mFile.get("accountNo"),'0') && M.cmps(income,"0") > 0){
						bankCode = PersonnelData.getRteBankCodeByBranchSalesID(bankcode,branch,mFile.get("salesID"));
						if(person.equal(mFile.get("salesID")) && bankCode.trim().length()>0){
							if(!tFile.equal(new StringBuilder(String.valueOf(bankcode.get("bankCode"))).append(ovFlag).append(pType).append(mFile.get("accountNo")).toString())){
								tFile.newRecord();
								tFile.set("bankCode",bankcode.get("bankCode"));
								tFile.set("ovFlag",ovFlag);
								tFile.set("pType",pType);
								tFile.set("accountNo",mFile.get("accountNo"));
								tFile.set("depositNo","     ");
								tFile.set("employeeID","        ");
								tFile.set("preName",M.clears(' ',30));
								tFile.set("firstName",M.clears(' ',30));
								tFile.set("lastName",M.clears(' ',30));
								if(person.equal(mFile.get("salesID"))){
									tFile.set("depositNo",person.get("depositNo"));
									tFile.set("employeeID",person.get("personID"));
									if(name.equal(person.get("nameID"))){									
										tFile.set("preName",Prename.getAbb(name.get("preName")));
										tFile.set("firstName",name.get("firstName"));
										tFile.set("lastName",name.get("lastName"));
									}
								}
								tFile.set("income",M.setlen(income,10));
								tFile.add();
							}else{
								tFile.set("income",M.setlen(M.addnum(tFile.get("income"),income,0),10));
								tFile.update();
							}
							
							if(!tFile2.equal(new StringBuilder(String.valueOf(bankcode.get("bankCode"))).append(mFile.get("accountNo")).toString())){
								tFile2.newRecord();
								tFile2.set("bankCode",bankcode.get("bankCode"));
								tFile2.set("accountNo",mFile.get("accountNo"));
								tFile2.set("income",M.setlen(income,10));
								tFile2.add();
							}else{
								tFile2.set("income",M.setlen(M.addnum(tFile2.get("income"),income,0),10));
								tFile2.update();
							}
							status = "B";
						}
					}
				}
				
				// mFile.copy() hands the current source record to the bean builder, so every
				// status, including H and D, is stored with the row's raw amounts.
				dao.insertSalesBonus(month, getSalesBonusBean(mFile.copy(), status,month));
			}
			st = mFile.next();			
		}
	}	
	/**
	 * Copies the source record's amount and account fields into a new bean. It is stamped with the
	 * current system date and time and the given status.
	 */
	private SalesBonusBean getSalesBonusBean(Record rc, String status,String month) throws Exception{
		SalesBonusBean bean = SalesBonusBean.newInstance();
		// Keeps the characters after the first four of month, so a six-character month stores only
		// its last two.
		bean.setMonth(month.substring(4));
		bean.setBranch(rc.get("branch"));
		bean.setSalesCode(rc.get("salesCode"));
		bean.setSalesID(rc.get("salesID"));
		bean.setBankCode(rc.get("bankCode"));
		bean.setAccountNo(rc.get("accountNo"));
		bean.setBonus(rc.get("bonus"));
		bean.setSalaryTax(rc.get("salaryTax"));
		bean.setLoan(rc.get("loan"));
		bean.setInterest(rc.get("interest"));
		bean.setDebt(rc.get("debt"));
		bean.setOther(rc.get("other"));
		bean.setSeizeAmount(rc.get("seizeAmount"));
		bean.setRejectDebt(rc.get("rejectDebt"));
		bean.setIntRejectDebt(rc.get("intRejectDebt"));
		bean.setStatus(status);
		bean.setStatusDate(DateInfo.sysDate());
		bean.setStatusTime(DateInfo.sysTime(0));
		
		return bean;
	}
}
