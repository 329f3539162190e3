/*
 * Builds deduction rows for one receipt. From the receipt's debt book number it finds the booking
 * date and transaction in the temporary transaction files. It then collects the benefit income
 * rows booked under that transaction and inserts the qualifying items into the yearly deduct file,
 * named from the first four characters of sysDate. execute runs openFile, maintainDeduct and
 * closeFile in that order, and only for mode 'A'. The shared Mrecord fields and the log stream
 * must be open before maintainDeduct or any search helper runs. Every written item needs a pay
 * date in the same year as sysDate, as tested by chkIncomeDate.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;
import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;


/**
 * 依收據之debtBookNo找出業績BNF之收入明細，
 * 寫入扣款檔[deductYYYY@cbranch]
 */

public class BlDeductIncomeX implements Task{
	/**
     * Entry point for task running.
     *
     * @param   args	Parameter packaged in an <code>Object</code>.
     * 		    It is recommended for the caller to use Strings[] or 
     * 		    String[][] to simulate a command line.
     *
     * @return  A <code>Result</code> encapsulated in the 
     * 			<code>Result</code> class.
     */
	@java.lang.Override
	public Result execute(Object args){
		// param[0] selects the mode, param[2] is the run date, and param[1], param[3] to param[6]
		// are receipt date, branch, person id, debt book number and receipt number. Any other mode
		// returns a false Result without opening files. Any exception, such as a short array or a
		// failed openFile, becomes a Result carrying its message and code -1.
		try{
			boolean flag=false;
			String[] param=(String[])args;
			if (param[0].charAt(0)=='A'){
				// Must be set before openFile, because the log name and the yearly file names are
				// built from it; it replaces whatever the constructor stored.
				sysDate = param[2];
				openFile();
				flag = maintainDeduct(param[1],param[3],param[4],param[5],param[6]);
				closeFile();
			}
			// flag is true only when maintainDeduct inserted at least one row and the last insert
			// succeeded.
			return(new Result(flag,0));
		}catch(Exception e){
			return(new Result(e.getMessage(),-1));
		}
	}
	/**
	 * These cursors stay open between openFile and closeFile. The helpers call start() before each
	 * lookup, because another helper may have switched the index.
	 */
	private Mrecord daily  = null;
	private Mrecord deduct = null;
	private Mrecord trn = null;
	private Mrecord trndetail = null;
	private Mrecord person = null;
	private Mrecord oldperson = null;
	/**
	 * Read as a digit date: characters 0-3 give the year for file names and year checks, and
	 * characters 4-5 give the month written to each row.
	 */
	private String sysDate;
	/**
	 * Opened in openFile and closed in closeFile, together with this class's own files.
	 */
	private BlDailySalesIncome obj;
	private Mrecord[] deductfile = new Mrecord[12];

	private FileOutputStream output;
	/**
	 * Holds the last M.systime value with colons inserted, used for the start and end log lines.
	 */
	private String time="";

	/**
	 * Takes the run date from the caller; execute overwrites it anyway.
	 */
	public BlDeductIncomeX(String aa){
		sysDate = aa;
	}
	/**
	 * Defaults the run date to DateInfo.sysDate().
	 */
	public BlDeductIncomeX(){
		sysDate = DateInfo.sysDate();
	}
	/**
	 * Opens the log for append as /tmp/deduct<sysDate>.log, writes a start line, then opens every
	 * shared file. A file that cannot be opened surfaces as a RuntimeException.
	 */
	public void openFile(){
		try{
			output = new FileOutputStream("/tmp/deduct"+sysDate+".log",true);
			time = M.systime();
			// Splits a six-character time as hh:mm:ss, e.g. "143005" becomes "14:30:05".
			time = time.substring(0,2)+":"+time.substring(2,4)+":"+time.substring(4);
			output.write(M.utos("starttime: "+time+
								" *******************************************************************************************************"+
								"\n"));
			obj = new BlDailySalesIncome(sysDate);
			System.out.println("sysDate: "+sysDate);
			deduct = CFile.opens("deduct"+sysDate.substring(0,4)+"@cbranch");
			System.out.println("deduct"+sysDate.substring(0,4)+"@cbranch");
			trn = CFile.opens("tmptrn@ovdebt");
			trndetail = CFile.opens("tmptrndetail@ovdebt");
			person = CFile.opens("person@sales");
			oldperson = CFile.opens("oldperson@sales");
			daily  = CFile.opens("dailysalesincome"+sysDate.substring(0,4)+"@cbranch");
			obj.openFile();
			output.write(M.utos("open file successfully\n"));
		}catch(Exception e){
			System.out.println("openFile error: "+e.getMessage());
			// A file that cannot be opened is passed on to the caller as an exception, so execute
			// returns an error Result.
			throw new RuntimeException("openFile error: "+e.getMessage());
		}

	}
	/**
	 * Writes the end time, then closes the log, each shared cursor and the helper object.
	 */
	public void closeFile(){
		try{
			time = M.systime();
			time = time.substring(0,2)+":"+time.substring(2,4)+":"+time.substring(4);
			output.write(M.utos("endtime: "+time+
								" *********************************************************************************************************"+
								"\n"));
			output.close();
			deduct.close();
			trn.close();
			trndetail.close();
			person.close();
			oldperson.close();	
			daily.close();
			obj.closeFile();
		}catch(Exception e){
			System.out.println("closeFile error: "+e.getMessage());
			// Any failure while closing ends the whole JVM with status 2, not just this task.
			System.exit(2);
		}
	}
	/**
     * 依據本期收入檔之debtBookNo,rpNo找出各類別收入並寫入扣款檔
     *
     * @param	rcptDate 收據日期
     * @param 	branch 送件業務單位
     * @param 	personId 業務員
     * @param 	debtBookNo 收付原始資料代碼
     * @param 	rpNo 收據號碼
     * @return  boolean
     *
     */	
	@SuppressWarnings("unchecked")
	public boolean maintainDeduct(String rcptDate,String branch,String personId,String debtBookNo,String rpNo)throws Exception{
		// Holds the result of the most recent deduct.insert, so it stays false when nothing
		// qualifies.
		boolean flag = false;
		// These files are named after the performance month, which is only known per call, so they
		// are opened here and released in the finally block.
		Mrecord bnf = null, strRec = null, debtSubmit = null, override = null, dsubmitCurrent = null, dsubmitYear = null, salesstr = null;
		try{
			System.out.println("branch: "+branch+"\tpersonID: "+personId+"\tdebtBookNo: "+debtBookNo+"\trpNo: "+rpNo+"\trcptdate: "+rcptDate);
			output.write(M.utos("branch: "+branch+"\tpersonID: "+personId+"\tdebtBookNo: "+debtBookNo+"\trpNo: "+rpNo+"\trcptdate: "+rcptDate+"\n"));
			String bookdate = "";	//登帳日期
			String transno = "";
			String performanceMonth = "";	//績效年月
			String policyno = "";
			String submitNo = "";
			String submitRpNo = "";
			String payDate = "";			//業績發放日
			String salesID = "";
			String depositNo = "";
			String strid= "";				//結構
			String bookno = "";
			String submitBranch = "";
			
			// Returns the date of the last trn record for this book number, or an empty string
			// when none matches.
			bookdate = searchTrn(debtBookNo);	//查出TRN檔之原始登帳日期
			System.out.println("bookdate: "+bookdate);
			submitBranch = branch;
			System.out.println("sysdate: "+sysDate);
			// A booking outside the run year stops the receipt before any per-month file is
			// opened.
			if (!chkIncomeDate("D",bookdate))
				return false;
			
			// arr starts as three empty strings. The elements of arr2 stay null when the person is
			// in neither person file.
			String[] arr = searchTrnDetail(bookdate,debtBookNo);
			String[] arr2 = searchPerson(personId);
			String[] arr3 = new String[3];
			// Takes the six characters at positions 9-14. A shorter debtBookNo throws, which the
			// catch below turns into false.
			bookno = debtBookNo.substring(9,15);
			transno = arr[0];
			performanceMonth = arr[1];			//績效年月
			policyno = arr[2];					//保單號碼
			salesID = arr2[0];	
			depositNo = arr2[1];
			
			System.out.println("bookdate: "+bookdate+"\ttransno: "+transno+"\tmonth: "+performanceMonth+"\tsalesID: "+salesID+"\tdepositNo: "+depositNo);
			output.write(M.utos("bookdate: "+bookdate+"\ttransno: "+transno+"\tmonth: "+performanceMonth+"\tsalesID: "+salesID+"\tdepositNo: "+depositNo+"\n"));
			// Transaction number and performance month are both needed, since the per-month file
			// names and the bnf scan depend on them.
			if (bookdate.trim().length()==0 || bookdate==null
			    || transno.trim().length()==0 || transno==null
				|| performanceMonth.trim().length()==0 || performanceMonth==null){
				System.out.println("all data is uncompletely");
				output.write(M.utos("all data is uncompletely\n"));				
				return false;
			}
				
			//下列依transno找出收入明細
			ArrayList bnfdata = new ArrayList();
			ArrayList bnfstrid = new ArrayList();
			ArrayList bnfpersonid = new ArrayList();
			// Names are built from the performance year-month taken from the transaction detail.
			bnf = CFile.opens("debtbnf"+performanceMonth+"@ovdebt");
			strRec = CFile.opens("str"+performanceMonth+"@ovdebt");
			debtSubmit = CFile.opens("debtsubmit"+performanceMonth+"@ovdebt");
			// Index 2 is keyed on transno; the loop below positions with equalGreat and stops at
			// the first record with a different transno.
			bnf.start(2);//transno
			override = CFile.opens("override"+performanceMonth+"@cbranch");
			dsubmitCurrent = CFile.opens("dsubmit@cbranch");//當年度業績
			// This submission file is named from characters 2-3 of the performance month. It is
			// the fallback when the current-year file has no match.
			dsubmitYear = CFile.opens("dsubmit"+performanceMonth.substring(2,4)+"@cbranch");//依績效年度
			String salesBranch="";

			System.out.println("dsubmit"+performanceMonth.substring(2,4)+"@cbranch");

			// searchBranch leaves strRec on index 0, which the strRec.equal(strid) lookups in the
			// next loop rely on.
			salesBranch = searchBranch(strRec,personId);
			System.out.println("===== salesbranch: "+salesBranch);
			output.write(M.utos("===== salesbranch: "+salesBranch+"\n"));
				
			// Keeps the rows whose bookdate and bookno match and whose strid exists in the
			// structure file. The three lists stay parallel: position i of each describes the same
			// bnf row.
			for (boolean flag2=bnf.equalGreat(transno);flag2 && bnf.get("transno").equals(transno);flag2=bnf.next()){
				if (bnf.get("bookdate").equals(bookdate) &&
					 bnf.get("bookno").equals(bookno) &&
					 strRec.equal(bnf.get("strid"))){

					System.out.println("strid: "+bnf.get("strid")+"\tpersonid: "+strRec.get("perid")+"\ttype: "+bnf.get("type")+"\tseqno: "+
										bnf.get("seqno")+"\tamt_1: "+bnf.get("amt_1")+"\tamt_2: "+bnf.get("amt_2")+"\tamt_3: "+bnf.get("amt_3"));			
					output.write(M.utos("strid: "+bnf.get("strid")+"\tpersonid: "+strRec.get("perid")+"\ttype: "+bnf.get("type")+"\tseqno: "+
											bnf.get("seqno")+"\tamt_1: "+bnf.get("amt_1")+"\tamt_2: "+bnf.get("amt_2")+"\tamt_3: "+bnf.get("amt_3")+"\n"));
					bnfpersonid.add(strRec.get("perid"));
					bnfstrid.add(bnf.get("strid"));
					bnfdata.add(new String[]{bnf.get("type"),bnf.get("seqno"),bnf.get("amt_1"),bnf.get("amt_2"),bnf.get("amt_3")});
				}
			}
			System.out.println("bnfpersonid.size(): "+bnfpersonid.size()+"\tbnfstrid.size(): "+bnfstrid.size()+"\tbnfdata.size(): "+bnfdata.size());
			output.write(M.utos("bnfpersonid.size(): "+bnfpersonid.size()+"\tbnfstrid.size(): "+bnfstrid.size()+"\tbnfdata.size(): "+bnfdata.size()+"\n\n"));

			String gstrid = "";
			String pgstrid = "";
			String dstrid = "";
			String pdstrid = "";
			String bstrid = "";
			String pbstrid = "";
			String[] keys = new String[2];
			String salesID2 = "";
			String depositNo2 = "";
			String strid2 = "";
			String payDate2 = "";
			String salesID3 = "";
			String depositNo3 = "";
			String amt1 = "0";
			String amt2 = "0";
			String amt3 = "0";
			String payDate3 = "";
			String strid3 = "";
			String personID3 = "";
			String[] bnfRow = new String[5];
			ArrayList debtlist = new ArrayList();
			// First pass: only rows owned by the debt person. The last D, G and B structure seen
			// are remembered for the parent decision below.
			for (int i=0;i<bnfpersonid.size();i++){
				if (((String)bnfpersonid.get(i)).equals(personId)){
					strid = (String)bnfstrid.get(i);
			   		
			   		if (strid.charAt(0)=='D')
			   			dstrid = strid;
			   		else if (strid.charAt(0)=='G')
			   			gstrid = strid;
			   		else if (strid.charAt(0)=='B')
			   			bstrid = strid;
			   			
					bnfRow = (String[])bnfdata.get(i);
					// Returns the income code and amount, e.g. deducttype '3' gives "SPD" with the
					// kind2 amount.
					arr3 = getType(bnfRow[0],bnfRow[1],bnfRow[2],bnfRow[3],bnfRow[4]);
					// COM and TRV take their pay date from the submission records; all other codes
					// take it from the override file. A row whose pay date is missing or in
					// another year is skipped with continue.
					if (arr3[0].equals("COM") || arr3[0].equals("TRV")){
						System.out.println("transno: "+transno+"\tbookno: "+bookno);
						// The submission record must match on transno, on book_no and on flag "D".
						if (debtSubmit.equal(transno) && debtSubmit.get("book_no").equals(bookno) && debtSubmit.get("flag").equals("D")){
							submitNo = debtSubmit.get("submitNoPaid");
							submitRpNo = debtSubmit.get("rpNoPaid");
							// The paid submission pair is used unless M.itis reports both values
							// against '0'; in that case the premium pair is tried instead.
							if (M.itis(submitNo.trim(),'0') && M.itis(submitRpNo.trim(),'0')){
								submitNo = debtSubmit.get("submitNoPrem");
								submitRpNo = debtSubmit.get("rpNoPrem");
							}
							
							if (submitNo.trim().length()>0 && submitRpNo.trim().length()>0 && !M.itis(submitNo.trim(),'0') && !M.itis(submitRpNo.trim(),'0')){
								// Searches the current-year dsubmit first, then the
								// performance-year file. The fields are rechecked after equalGreat
								// so that a different, later key is not accepted.
								if (dsubmitCurrent.equalGreat(submitNo+submitRpNo) && 
									dsubmitCurrent.get("submitNo").equals(submitNo) &&
									dsubmitCurrent.get("rpNo").equals(submitRpNo)){
									//使用該業績所給發放日
									System.out.println(arr3[0].charAt(0)+"\t"+dsubmitCurrent.get("benefitType").charAt(0));
									payDate = dsubmitCurrent.get("payDate");
									System.out.println("strid: "+strid+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate);
									output.write(M.utos("strid: "+strid+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate+"\n"));
									if (!chkIncomeDate("S",payDate))
										continue;
								}else if (dsubmitYear.equalGreat(submitNo+submitRpNo) && 
											dsubmitYear.get("submitNo").equals(submitNo) &&
											dsubmitYear.get("rpNo").equals(submitRpNo)){
									//使用該業績所給發放日
									System.out.println(arr3[0].charAt(0)+"\t"+dsubmitYear.get("benefitType").charAt(0));
									payDate = dsubmitYear.get("payDate");
									System.out.println("strid: "+strid+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate);
									output.write(M.utos("strid: "+strid+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate+"\n"));
									if (!chkIncomeDate("S",payDate))
										continue;
								}else{
									System.out.println("dsubmit not found: "+submitNo+" "+submitRpNo);
									output.write(M.utos("dsubmit not found: "+submitNo+" "+submitRpNo+"\n"));
									continue;
								}
							}else{
								System.out.println("submitNo: "+submitNo+"\tsubmitRpNo: "+submitRpNo);
								output.write(M.utos("submitNo: "+submitNo+"\tsubmitRpNo: "+submitRpNo+"\n"));
								continue;
							}
						}else{
							System.out.println("debtsubmit not found: "+performanceMonth+" "+transno+" "+bookno);
							output.write(M.utos("debtsubmit not found: "+performanceMonth+" "+transno+" "+bookno+"\n"));
							continue;
						}
					}else{
						payDate = getOverridePayDate(override,salesBranch,arr3[0],strid);
						System.out.println("strid: "+strid+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate);
						output.write(M.utos("strid: "+strid+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate+"\n"));
						if (!chkIncomeDate("O",payDate))
							continue;
					}
					// Row layout: strid, personID, salesID, depositNo, income code, amount, pay
					// date. The write loop reads these positions.
					debtlist.add(new String[]{strid,personId,salesID,depositNo,arr3[0],arr3[1],payDate});
				}
			}
			String pstrid = "";
			String pdstrid2 = "";
			boolean findflag = false;
			output.write(M.utos("\n"));
			System.out.println("debtlist.size(): "+debtlist.size());
			output.write(M.utos("debtlist.size(): "+debtlist.size()+"\n"));
			//開始找較大結構
			System.out.println("gstrid: "+gstrid+"\tdstrid: "+dstrid+"\tbstrid: "+bstrid);
			output.write(M.utos("gstrid: "+gstrid+"\tdstrid: "+dstrid+"\tbstrid: "+bstrid+"\n"));

			// Decides whether B-structure rows of other people are also charged. G+D+B gives
			// false, G+D gives true, G alone or none trigger a child-structure search, D+B gives
			// false, and D alone gives true unless an SPD2 row was collected. Any other mix leaves
			// it false.
			if (gstrid.trim().length()>0 && dstrid.trim().length()>0 && bstrid.trim().length()>0){
				findflag = false;
			}else if (gstrid.trim().length()>0 && dstrid.trim().length()>0 && bstrid.trim().length()==0){
				findflag = true;
			}else if (gstrid.trim().length()>0 && dstrid.trim().length()==0 && bstrid.trim().length()==0){
				findflag = false;
				
				//找pgstrid
				System.out.println("personID: "+personId);
				output.write(M.utos("personID: "+personId+"\n"));
				// Index 2 is keyed on perid. The first D structure of this person whose character
				// 9 is 'A' becomes the parent searched below.
				strRec.start(2);//perid
				for (boolean flag2=strRec.equal(personId);flag2 && strRec.get("perid").equals(personId);flag2=strRec.next()){
					if (strRec.get("strid").charAt(0)=='D'){
						if (strRec.get("strid").charAt(9)=='A'){
							pgstrid = strRec.get("strid");
							break;
						}
					}
				}
				// Index 1 is keyed on parstrid. Finding any child structure of that parent among
				// the bnf rows sets the flag.
				strRec.start(1);//parstrid
				for (boolean flag2=strRec.equal(pgstrid);flag2 && strRec.get("parstrid").equals(pgstrid);flag2=strRec.next()){
					if (bnfstrid.indexOf(strRec.get("strid"))>=0){
						findflag = true;
						break;
					}
				}
			}else if (gstrid.trim().length()==0 && dstrid.trim().length()==0 && bstrid.trim().length()==0){
				findflag = false;
				System.out.println("personID: "+personId);
				output.write(M.utos("personID: "+personId+"\n"));
				strRec.start(2);
				// With no G, D or B rows, the person's first D structure is the parent whose
				// children are looked for among the bnf rows.
				for (boolean flag2=strRec.equal(personId);flag2 && strRec.get("perid").equals(personId);flag2=strRec.next()){
					if (strRec.get("strid").charAt(0)=='D'){
						pdstrid = strRec.get("strid");
						break;
					}
				}

				strRec.start(1);//parstrid
				for (boolean flag2=strRec.equal(pdstrid);flag2 && strRec.get("parstrid").equals(pdstrid);flag2=strRec.next()){
					if (bnfstrid.indexOf(strRec.get("strid"))>=0){
						findflag = true;
						break;
					}
				}
			}else if (gstrid.trim().length()==0 && dstrid.trim().length()>0 && bstrid.trim().length()>0){
				findflag = false;
			}else if (gstrid.trim().length()==0 && dstrid.trim().length()>0 && bstrid.trim().length()==0){
				// A collected SPD2 row cancels the parent processing for the D-only case.
				findflag = true;
				String[] debtarr = new String[3];
				for (int i=0;i<debtlist.size();i++){
					debtarr = (String[])debtlist.get(i);
					if (debtarr[4].equals("SPD2")){
						findflag = false;
						break;
					}
				}
			}

			System.out.println("parentFlag: "+findflag);
			output.write(M.utos("parentFlag: "+findflag+"\n"));
			String findStrid = "";
			String salesID4 = "";
			String strid4 = "";
			String personID4 = "";
			String payDate4 = "";
			String depositNo4 = "";
			String pid = "";
			int flag3 = 0;
			// Second pass over all bnf rows with a B structure, whoever owns them. COM and TRV
			// rows are charged to the submission's supervisorSalesID with that agent's person,
			// deposit and strid; other codes keep the row's person and use the override pay date.
			if (findflag){
				System.out.println("========== parentFlag process ==============================");
				output.write(M.utos("========== parentFlag process ==============================\n\n"));
				// Opened only in this branch; the finally block closes it when it was opened.
				salesstr = CFile.opens("str"+performanceMonth.substring(2)+"@sales");
				for (int i=0;i<bnfstrid.size();i++){
					findStrid = (String)bnfstrid.get(i);
					if (findStrid.charAt(0)=='B'){
						bnfRow = (String[])bnfdata.get(i);
						pid = (String)bnfpersonid.get(i);
						// arr3 first holds the row owner's salesID and depositNo, then is reused
						// for the getType result.
						arr3 = searchPerson(pid);
						salesID3 = arr3[0];
						depositNo3 = arr3[1];
						strid3 = findStrid;	//結構
						personID3 = pid;
						arr3 = getType(bnfRow[0],bnfRow[1],bnfRow[2],bnfRow[3],bnfRow[4]);
						if (arr3[0].equals("COM") || arr3[0].equals("TRV")){
							if (debtSubmit.equal(transno) && debtSubmit.get("book_no").equals(bookno) && debtSubmit.get("flag").equals("D")){
								submitNo = debtSubmit.get("submitNoPaid");
								submitRpNo = debtSubmit.get("rpNoPaid");
								if (M.itis(submitNo.trim(),'0') && M.itis(submitRpNo.trim(),'0')){
									submitNo = debtSubmit.get("submitNoPrem");
									submitRpNo = debtSubmit.get("rpNoPrem");
								}
								
								if (submitNo.trim().length()>0 && submitRpNo.trim().length()>0 && !M.itis(submitNo.trim(),'0') && !M.itis(submitRpNo.trim(),'0')){
									if (dsubmitCurrent.equalGreat(submitNo+submitRpNo) && 
										dsubmitCurrent.get("submitNo").equals(submitNo) &&
										dsubmitCurrent.get("rpNo").equals(submitRpNo)){
										//使用該業績所給發放日
										payDate3 = dsubmitCurrent.get("payDate");
		
										salesID3 = dsubmitCurrent.get("supervisorSalesID");
										String[] agentArr = searchAgentDepositNo(salesID3);
										personID3 = agentArr[0];
										depositNo3 = agentArr[1];
										strid3 = searchAgentStrid(salesstr,salesID3);	//查出strid

										System.out.println("submitNo: "+dsubmitCurrent.get("submitNo")+"\tsalesID: "+salesID3+"\tstrid: "+strid3+"\tpaydate: "+payDate3);
										output.write(M.utos("submitNo: "+dsubmitCurrent.get("submitNo")+"\tsalesID: "+salesID3+"\tstrid: "+strid3+"\tpaydate: "+payDate3+"\n"));
										if (chkIncomeDate("S",payDate3))
											flag3 = 1;
										else
											flag3 = 0;
									}else if (dsubmitYear.equalGreat(submitNo+submitRpNo) && 
												dsubmitYear.get("submitNo").equals(submitNo) &&
												dsubmitYear.get("rpNo").equals(submitRpNo)){
										//使用該業績所給發放日
										payDate3 = dsubmitYear.get("payDate");
		
										salesID3 = dsubmitYear.get("supervisorSalesID");
										String[] agentArr = searchAgentDepositNo(salesID3);
										personID3 = agentArr[0];
										depositNo3 = agentArr[1];
										strid3 = searchAgentStrid(salesstr,salesID3);	//查出strid

										System.out.println("submitNo: "+dsubmitYear.get("submitNo")+"\tsalesID: "+salesID3+"\tstrid: "+strid3+"\tpaydate: "+payDate3);
										output.write(M.utos("submitNo: "+dsubmitYear.get("submitNo")+"\tsalesID: "+salesID3+"\tstrid: "+strid3+"\tpaydate: "+payDate3+"\n"));
										if (chkIncomeDate("S",payDate3))
											flag3 = 1;
										else
											flag3 = 0;
									}else{
										System.out.println("dsubmit not found: "+submitNo+" "+submitRpNo);
										output.write(M.utos("dsubmit not found: "+submitNo+" "+submitRpNo+"\n"));
										flag3 = 0;
									}
								}else{
									System.out.println("submitNo: "+submitNo+"\tsubmitRpNo: "+submitRpNo);
									output.write(M.utos("submitNo: "+submitNo+"\tsubmitRpNo: "+submitRpNo+"\n"));
									flag3 =0;
								}
							}else{
								System.out.println("debtsubmit not found: "+performanceMonth+" "+transno+" "+bookno);
								output.write(M.utos("debtsubmit not found: "+performanceMonth+" "+transno+" "+bookno+"\n"));
								flag3 = 0;
							}
						}else{
							payDate3 = getOverridePayDate(override,salesBranch,arr3[0],strid3);
							System.out.println("strid: "+strid3+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate3);
							output.write(M.utos("strid: "+strid3+"\tamttype: "+arr3[0]+"\tamt: "+arr3[1]+"\tpaydate: "+payDate3+"\n"));
						
							if (chkIncomeDate("O",payDate3))
								flag3 = 1;
							else
								flag3 = 0;
						}
						// flag3 is 1 only when a pay date was found and its year matches the run
						// year.
						if (flag3==1)
							debtlist.add(new String[]{strid3,personID3,salesID3,depositNo3,arr3[0],arr3[1],payDate3});
						flag3 = 0;
						arr3 = null;
					}
				}//end for
			}//end if parent ====================================
			
			System.out.println("debtlist.size(): "+debtlist.size());
			output.write(M.utos("debtlist.size(): "+debtlist.size()+"\n"));
			output.write(M.utos("\n"));

			if (debtlist.size()>0){
				String[] debtarr = new String[6];
				for (int i=0;i<debtlist.size();i++){
					debtarr = (String[])debtlist.get(i);
					// SPG2 and SPD2 are stored under their base codes SPG and SPD.
					if (debtarr[4].equals("SPG2"))
						debtarr[4] = "SPG";
					else if (debtarr[4].equals("SPD2"))
						debtarr[4] = "SPD";
						
					// Characters 4-5 of sysDate, the run month.
					deduct.set("month",sysDate.substring(4,6));				//執行月
					deduct.set("submitBranch",submitBranch);
					deduct.set("branch",salesBranch);
					deduct.set("sysDate",sysDate);					//電腦日
					deduct.set("depositNo",debtarr[3]);
					deduct.set("salesID",debtarr[2]);
					deduct.set("personID",debtarr[1]);
					deduct.set("debtpersonID",personId);
					deduct.set("debtBookNo",debtBookNo);			//收付原始資料
					deduct.set("bookno",bookno);
					deduct.set("bookdate",bookdate);				//登帳日期
					deduct.set("policyNo",policyno);				//保單號碼
					deduct.set("rpNo",rpNo);						//收據編號
					deduct.set("rpDate",rcptDate);					//收據日期
					deduct.set("incomeCode",debtarr[4]);				//收入類別
					deduct.set("income",debtarr[5]);					//金額
					deduct.set("incomeOfMonth",performanceMonth);		//所屬業績年月
					deduct.set("payDate",debtarr[6]);				//業績發放日
					deduct.set("cancelFlag","N");					//註銷註記
					deduct.set("cancelDate","00000000");					//註銷日期
					// The outstanding balance starts equal to the full income amount.
					deduct.set("balance",debtarr[5]);					//未回繳
					deduct.set("updateFlag","N");
					// A failed insert throws with the key fields; the catch makes the method
					// return false and the remaining rows are not written.
					flag = deduct.insert();
					if (!flag)
						throw new Exception("insert error: "+deduct.lastError()+"\t"+debtBookNo+" "+rpNo+" "+debtarr[4]+" "+performanceMonth);
				}//end for debtlist
			}//endif debtlist
		}catch(Exception e){
			// Errors are logged rather than rethrown, so execute sees only false.
			System.out.println("maintainDeduct error: "+e.getMessage());
			output.write(M.utos("maintainDeduct error: "+e.getMessage()+"\n"));
			flag = false;
		}finally{
			// Runs on the early returns too; those happen before these files are opened, hence the
			// null checks.
			if (bnf!=null) bnf.close();
			if (strRec!=null) strRec.close();
			if (debtSubmit!=null) debtSubmit.close();
			if (override!=null) override.close();
			if (dsubmitCurrent!=null) dsubmitCurrent.close();
			if (dsubmitYear!=null) dsubmitYear.close();
			if (salesstr!=null) salesstr.close();
		}
		return flag;
	}
	/**
	 * Walks every trn record for the book number on index 2 and keeps the date of the last one;
	 * returns "" when none matches or on error.
	 */
	public String searchTrn(String bookno){
		String bookdate = "";
		try{
			trn.start(2);//bookno
			for (boolean flag=trn.equal(bookno);flag && trn.get("book_no").equals(bookno);flag=trn.next()){
				bookdate = trn.get("date");//登帳日期
			}
		}catch(Exception e){
			System.out.println("searchTrn error: "+e.getMessage());
		}
		return bookdate;
	}
	/**
	 * Positions trndetail with great on bookdate followed by bookno on its current index and takes
	 * the first record with both fields equal. Each key stays "" when none is found.
	 */
	public String[] searchTrnDetail(String bookdate,String bookno){
		String[] keys = new String[3];
			keys[0] = "";//transno
			keys[1] = "";//績效年月
			keys[2] = "";//保單號碼
		try{
			for (boolean flag=trndetail.great(bookdate+bookno);flag && trndetail.get("date").equals(bookdate) && trndetail.get("book_no").equals(bookno);flag=trndetail.next()){
				if (trndetail.get("date").equals(bookdate) && trndetail.get("book_no").equals(bookno)){
					keys[0] = trndetail.get("transno");
					keys[1] = trndetail.get("performanceYYYYMM");
					keys[2] = trndetail.get("policyno");
					break;
				}
			}
		}catch(Exception e){
			System.out.println("searchTrnDetail error: "+e.getMessage());
		}
		return keys;
	}
	/**
	 * Looks up index 1 by person id, in person first and then oldperson. Returns {salesID,
	 * depositNo}, with null elements when neither file matches.
	 */
	public String[] searchPerson(String personId){
		String[] arr = new String[2];
		try{
			person.start(1);//person-id
			oldperson.start(1);
			if (person.equal(personId)){
				arr[0] = person.get("salesID");
				arr[1] = person.get("depositNo");
			}else if (oldperson.equal(personId)){
				arr[0] = oldperson.get("salesID");
				arr[1] = oldperson.get("depositNo");
			}
		}catch(Exception e){
			System.out.println("searchPerson error: "+e.getMessage());
		}
		return arr;
	}
	/**
	 * Looks up index 0 by sales id, in person then oldperson. Returns {personID, depositNo}, or
	 * empty strings when not found; searchPerson's own start(1) calls undo this index change.
	 */
	public String[] searchAgentDepositNo(String salesId){
		String depositNo = "";
		String personId="";
		try{
			person.start(0);//sales-id
			oldperson.start(0);//sales-id
			if (person.equal(salesId)){
				personId = person.get("personID");
				depositNo = person.get("depositNo");
			}else if (oldperson.equal(salesId)){
				personId = oldperson.get("personID");
				depositNo = oldperson.get("depositNo");
			}
		}catch(Exception e){
			System.out.println("searchAgentDepositNo error: "+e.getMessage());
		}
		return new String[]{personId,depositNo};
	}
	/**
	 * Returns the strid of the first salesstr record for the sales id on index 1, or "" when
	 * missing.
	 */
	public String searchAgentStrid(Mrecord salesstr,String salesId){
		String strid = "";
		try{
			salesstr.start(1);
			if (salesstr.equal(salesId)){
				strid = salesstr.get("strid");
			}
		}catch(Exception e){
			System.out.println("searchAgentStrid error: "+e.getMessage());
		}
		return strid;
	}
	/**
	 * Reads the branch of the person's structure on index 2, then switches strRec to index 0 for
	 * the caller's lookups by strid.
	 */
	public String searchBranch(Mrecord strRec,String personId){
		String branch = "";
		try{
			strRec.start(2);
			if (strRec.equal(personId))
				branch = strRec.get("branch");
			strRec.start(0);
		}catch(Exception e){
			System.out.println("searchBranch error: "+e.getMessage());
		}
		return branch;
	}
	/**
	 * Pads aa on the right with bb up to len characters and leaves longer text unchanged, e.g.
	 * "D12" padded to 10 with ' ' becomes "D12" followed by seven spaces.
	 */
	public String setTextLength(String aa,char bb,int len){
		String text = aa;
		try{
			int len2 = text.length();
			if (len2<len){
				for (int i=0;i<len-len2;i++){
					text += bb;
				}
			}
		}catch(Exception e){
			System.out.println("setTextLength error: "+e.getMessage());
		}
		return text;
	}
	/**
	 * Maps the first character of deducttype to an income code and picks the amount column(s). '0'
	 * uses kind1 with code COM, TRV or OVB by amtType. '1', '3' and '7' use kind2. '2' and '4'
	 * combine all three columns through M.addnum, '5' and '8' combine kind2 and kind3. Each amount
	 * is then passed through M.setlen with 7. An empty deducttype throws, which is caught, and
	 * yields {"", "0"}.
	 */
	public String[] getType(String amtType,String deducttype,String kind1,String kind2,String kind3){
		String[] keys = new String[2];
		keys[0] = "";
		keys[1] = "0";
		try{
			switch(deducttype.charAt(0)){
				case '0':
					keys[1] = M.setlen(kind1,7);//金額
					if (amtType.equals("C"))
						keys[0] = "COM";
					else if (amtType.equals("E"))
						keys[0] = "TRV";
					else if (amtType.equals("O"))
						keys[0] = "OVB";
					break;
				case '1':
					keys[1] = M.setlen(kind2,7);
					keys[0] = "SPB";
					break;
				case '2':
					keys[1] = M.addnum(kind1,kind2);
					keys[1] = M.addnum(keys[1],kind3);
			   		keys[1] = M.setlen(keys[1],7);
					keys[0] = "OVD";
					break;
				case '3':
					keys[1] = M.setlen(kind2,7);
					keys[0] = "SPD";
					break;
				case '4':
					keys[1] = M.addnum(kind1,kind2);
					keys[1] = M.addnum(keys[1],kind3);
			   		keys[1] = M.setlen(keys[1],7);
					keys[0] = "OVG";
					break;
				case '5':
					keys[1] = M.addnum(kind2,kind3);
			   		keys[1] = M.setlen(keys[1],7);
					keys[0] = "SPG";
					break;
				case '6':
					// For amtType W, a kind2 value that is not '0' by M.itis replaces the WDH
					// result with ADH. When both are '0', the code stays "".
					if (amtType.equals("O")){
						keys[1] = M.setlen(kind1,7);
						keys[0] = "OVH";
					}else if (amtType.equals("W")){
						if (! M.itis(kind1,'0')){
							keys[1] = M.setlen(kind1,7);
							keys[0] = "WDH";
						}
						if (! M.itis(kind2,'0')){
							keys[1] = M.setlen(kind2,7);
							keys[0] = "ADH";
						}
					}
					break;
				case '7':
					keys[1] = M.setlen(kind2,7);
					keys[0] = "SPD2";
					break;
				case '8':
					keys[1] = M.addnum(kind2,kind3);
			   		keys[1] = M.setlen(keys[1],7);
					keys[0] = "SPG2";
					break;
				default:
					// Unknown types give an empty code. The first pass sends an empty code to the
					// override lookup.
					keys[1] = "0000000";
					keys[0] = "";
			}
		}catch(Exception e){
			System.out.println("getType error: "+e.getMessage());
		}
		return keys;
	}
	/**
	 * Override key is salesBranch, the first three characters of the income code, the strid padded
	 * to 10 characters, then "1". For example, SPD2 is looked up as SPD. Returns "" when there is
	 * no match.
	 */
	public String getOverridePayDate(Mrecord override,String salesBranch,String aa,String strid){
		String payDate = "";
		String strid2="";
		try{
			strid2 = setTextLength(strid,' ',10);
			
			//收入類別只取前三碼
			if (aa.length()>3)
				aa = aa.substring(0,3);
			
			if (override.equal(salesBranch+aa+strid2+"1"))
				payDate = override.get("payDate");
		}catch(Exception e){
			System.out.println("chkOverride error: "+e.getMessage());
		}
		return payDate;
	}
	/**
	 * Returns true when payDate is non-blank and its first four characters compare equal to
	 * sysDate's year under M.cmps. flag only chooses which mismatch message is logged: S for
	 * submission, D for debt, O for override.
	 */
	public boolean chkIncomeDate(String flag,String payDate){
		try{
			String[] arr = new String[]{"S","D","O"};
			String[] arr2 = new String[]{"submit","debt","override"};
			if (payDate.trim().length()!=0 && M.cmps(payDate.substring(0,4),sysDate.substring(0,4))==0)
				return true;
			else{
				if (flag.charAt(0)=='S'){
					System.out.println("submityear is not equal to cleardebt year");
					output.write(M.utos("submityear is not equal to cleardebt year\n"));
				}else if (flag.charAt(0)=='D'){
					System.out.println("debtyear is not equal to cleardebt year");
					output.write(M.utos("debtyear is not equal to cleardebt year\n"));
				}else if (flag.charAt(0)=='O'){
					System.out.println("override year is not equal to cleardebt year");
					output.write(M.utos("override year is not equal to cleardebt year\n"));
				}
				return false;
			}
		}catch(Exception e){
			System.out.println("chkIncomeDate error: "+e.getMessage());
			return true;
		}
	}
}
