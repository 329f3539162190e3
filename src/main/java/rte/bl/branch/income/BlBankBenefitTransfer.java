/*
 * Runs as a Task that takes six string parameters and builds bank payment records for one branch
 * and pay date. execute checks the parameters and passes them to transferProcess, which copies
 * them into fields, opens the person, name and income bank files, builds a keyed temp file, and
 * then picks a path. Branches that PersonnelData.isCapitalBranch accepts go to tcrbTransfer, which
 * hands the work to IncomeThaiCredit. All others go to bayTransfer, which checks and clears
 * existing baypay and bayctrl rows, fills the temp file in getIncomeBankData, copies it into
 * baypay and writes a control row. The fields carry parameters and open records from one method to
 * the next, so openFile and buildTemp must run before the bay steps.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.GeneralService;
import utility.branch.income.PersonnelData;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class BlBankBenefitTransfer implements Task
{
	TempFile tFile;
	Mrecord 
		incbank, incbankd,
		bankcodefile, 
		person, name, baypay, bayctrl,
		oldperson, oldname;

	String 
		ptype, ovflag, type, paydate,
		branch, month, userID, comtype;
		
	public Result execute(Object object)
	{
		try
		{
			System.out.println(this.getClass().getName());			
			
			// The array must pass CheckParam's check for six entries. Otherwise the caller gets a
			// -1 Result with a fixed message and no file is touched.
			if(object instanceof String[] && CheckParam.checkStringArray(object, 6))
			{
				String[] param = (String[])object;
				
				// On success the Result wraps the count, total and pay date array with code 0. Any
				// exception becomes a -1 Result that holds only its message.
				return
					new Result(
						transferProcess(
							param[0],
							param[1],
							param[2],
							param[3],
							param[4],
							param[5]),
						0);
			}
			else
			{
				return
					new Result("Invalid Parameter", -1);		
			}
		}
		catch(Exception excp)
		{
			return
				new Result(excp.getMessage(), -1);
		}
	}
	
	/**
	 * Starts false for each new instance. insertBayPay sets it to true once any payment row has
	 * been inserted, and bayTransfer writes a control row only when it is true, so an empty temp
	 * file leaves bayctrl without a new row.
	 */
	boolean flag_income = false;
	/**<pre>
	*	Method Name		: 	transferProcess
	*	Parameter		:	String branch, String month,
	*						String paydate, String type,
	*						String ptype, String userID
	*  	Return Value	:	arrayString;
	*  		countList	=	0
	*		totalAmt	=	1
	*		payDate		=	2
	*	Exception		:	Exception
	*</pre>
	*/
	public String[] transferProcess(
			String branch, 		String month, 
			String paydate, 	String type, 
			String ptype, 		String userID) 
	throws Exception
	{
		Object object = null;

		try
		{
			// These fields are read by every later step, such as openFile, the key lookups and the
			// inserts, so they must be set before anything else runs.
			this.ptype 	= ptype;
			this.type 	= type;
			this.paydate= paydate;
			this.branch = branch;
			this.month 	= month;
			this.userID = userID;
			
			System.out.println("transferProcess *************************************************************************");
			System.out.println
				("\tbranch: "+ 		branch +
				"\tmonth: "+ 	month +"\tpaydate: "+ paydate +
				"\ttype: "+	type +"\tptype: "	+ ptype);

			/* 1. Open Files */
			this.openFile();
			
			/* 2. Build Temp File */
			this.buildTemp();

			/* 3. Calculate Data */
			
			String[] paramList;
			
			if(PersonnelData.isCapitalBranch(branch))
			{
				paramList = tcrbTransfer();
			}
			else
			{
				paramList = bayTransfer();
			}
			
			/* 4. Close Files */
			this.closeFile();
			
			return paramList;
		}
		catch(Exception excp)
		{
			// Files are closed on failure as well, with close errors ignored so that the first
			// error is the one reported. Only the message of the original exception is kept.
			try { this.closeFile(); } catch(Exception closeExcp) {}
			throw new Exception(excp.getMessage());
		}
	}
	
	public String[] bayTransfer() throws Exception
	{
		// These strings are returned unchanged if the steps below write nothing.
		String count 	= "0";
		String totalAmt = "0";
		String count1 	= "0";
		try
		{			
			System.out.println("bayTransfer process *********************************************************************");
			baypay = CFile.opens("baypay@glaccount");
			bayctrl= CFile.opens("bayctrl@glaccount");			

			/* 1. Check Data in Control File */
			this.checkBayData();
			
			/* 2. Delete Data in Control File & Payment File */
			this.deleteBayData();
			
			// Only ptype values that start with 'S' and type OV, 15 or 30 fill the temp file. In
			// every other case the temp file stays empty, insertBayPay returns its starting total,
			// and no control row is written, although the old rows are still deleted.
			if(ptype.charAt(0) == 'S' && 
			  (type.equals("OV") || type.equals("15") || type.equals("30")))
			{
				/* 3. Get Income Bank Data */
				this.getIncomeBankData();
			}
			
			/* 4. Insert Data to Payment & Control File */
			count 	 = M.itoc(tFile.fileSize());
			
			System.out.println("\tcount: " + count);
			
			totalAmt = this.insertBayPay();
			
			System.out.println("\ttotamt: " + totalAmt);
			
			if(flag_income)
			{
				this.insertBayCtrl(count, totalAmt);
			}
			
			baypay.close();
			bayctrl.close();
		}
		catch(Exception excp)
		{
			// Both bank files are closed before the message is rethrown. Each close is attempted
			// separately, so one failure does not stop the other.
			try { baypay.close(); } catch(Exception closeExcp) {}
			try { bayctrl.close(); } catch(Exception closeExcp) {}
			throw new Exception(excp.getMessage());
		}
		return new String[]{count, totalAmt, paydate};
	}

	public String[] tcrbTransfer() throws Exception
	{
		String count 	= "0";
		String totalAmt = "0";
		String count1 	= "0";
		try
		{			
			System.out.println("tcrbTransfer process ********************************************************************");

			String[] paramList = 
				new IncomeThaiCredit().incomeThaiCredit(branch, paydate, type);
			
			count 	 = paramList[0];
			System.out.print("\tcount: " + count);
			totalAmt = paramList[1];
			System.out.print("\ttotamt: " + totalAmt);
			// The pay date field is replaced with the value IncomeThaiCredit returns, so the third
			// element of the result comes from that class and not from the caller.
			paydate	 = paramList[2];
			System.out.println("\tpaydate: " + paydate);
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
		return new String[]{count, totalAmt, paydate};
	}

	public void buildTemp() throws Exception
	{
		try
		{
			String[] 
				key = {"bankCode", "ovFlag","pType","accountNo",
						"depositNo","income","employeeID","preName",
						"firstName","lastName"};
			// Each number belongs to the key name at the same position, for example 16 for
			// accountNo and 12 for income.
			int[] 
				typ = {3, 1, 1, 16, 5, 12, 10, 30, 30, 30};
			String[]
				fld = {"bankCode","ovFlag","pType","accountNo"};
				
			tFile = new TempFile(key, typ);

			tFile.setNoOfKey(1);
			// The only key joins bankCode, ovFlag, pType and accountNo in that order.
			// getIncomeBankData builds its lookup string in the same order, so the two must change
			// together.
			tFile.setKey(0,fld);
			
			System.out.println("\tbuildTemp successful");
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
	}
	
	public void openFile() throws Exception
	{
		try
		{
			// Files are opened only for ptype values that start with 'S'. Otherwise every record
			// field stays null, which is why closeFile tests each one before closing it.
			if(ptype.charAt(0) == 'S')
			{
				/* person files */
				person		= CFile.opens("person@sales");
				System.out.println	("person@sales");
				oldperson	= CFile.opens("oldperson@sales");
				System.out.println	("oldperson@sales");
				name		= CFile.opens("name@sales");
				System.out.println	("name@sales");
				oldname		= CFile.opens("oldname@sales");
				System.out.println	("oldname@sales");

				/* bank files */
				incbank		= CFile.opens("incomebank@cbranch");
				System.out.println	("incomebank@cbranch");
				incbankd	= CFile.opens("incomebankdetail@cbranch");
				System.out.println	("incomebankdetail@cbranch");
				// Index 1 is selected here because getIncomeBankData later searches incbankd with
				// a type, branch and depositNo string.
				incbankd.start(1);

				if(type.equals("OV"))
				{
					// OV runs use ovflag O, a blank comtype and incomeaccountno as the bank code
					// source. Runs of type 15 or 30 use ovflag C, the type as comtype, and
					// requestinfo. Both bank code files are looked up by branch plus depositNo.
					comtype		= "";
					ovflag		= "O";
					bankcodefile= CFile.opens("incomeaccountno@cbranch");
					System.out.println	("incomeaccountno@cbranch");
				}
				else if(type.equals("15") || type.equals("30"))
				{
					comtype		= type;
					ovflag		= "C";
					bankcodefile= CFile.opens("requestinfo@cbranch");
					System.out.println	("requestinfo@cbranch");
				}
			}
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
	}
	
	public void closeFile() throws Exception
	{
		try
		{
			/* Close all files. */
			if(incbank != null) incbank.close();						
			if(incbankd != null) incbankd.close();
			if(bankcodefile != null) bankcodefile.close();
			
			if(person != null) person.close();
			if(oldperson != null) oldperson.close();
			if(name != null) name.close();
			if(oldname != null) oldname.close();
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
	}
	
	public void deleteBayData() throws Exception
	{
		try
		{
			System.out.println("deleteBayData process *******************************************************************");

			// Delete Payment File; the search is repeated after each delete
			baypay.start(3);
			
			// Index 3 keys on paydate, branch, ovflag and ptype, so every field is compared again
			// to stop at the first row that belongs to a different batch.
			while(
				baypay.great(paydate + branch + ovflag + ptype) &&
				baypay.get("branch").equals(branch)		&&
				baypay.get("paydate").equals(paydate)	&&
				baypay.get("ovflag").equals(ovflag)		&&
				baypay.get("pType").equals(ptype))
			{
				baypay.delete();
			}			
			
			// Delete Control File
			if(bayctrl.equal(paydate + branch + ptype + ovflag))
			{
				bayctrl.delete();
			}
			
			// The payment file is set back to index 0 so that later inserts are not done under
			// index 3.
			baypay.start(0);
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
	}

	public void checkBayData() throws Exception
	{
		try
		{
			System.out.println("checkBayData process ********************************************************************");
			System.out.println(
				"paydate: "+ paydate + "  branch: "+	branch +
				"  ptype: "	+ ptype +
				"  ovflag: "+ 	ovflag	+ 
				"  month: "	+ 	month + "  comtype: "+ comtype);
								
			// A control row for this batch whose docno fails the negated M.itis test against '0'
			// blocks the run. The exception is thrown before deleteBayData can remove anything.
			if(	bayctrl.equal(paydate + branch + ptype + ovflag) &&
				!M.itis(bayctrl.get("docno"), '0'))
			{
				throw new Exception(
					M.stou("\u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a7\u00d4\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9\u00e4\u00bb\u00ba\u00d1\u00ad\u00aa\u00d5\u00ca\u00b9\u00ad.\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6 \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e4\u00b4\u00e9 \u00e2\u00bb\u00c3\u00b4\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd \u00ca\u00e8\u00c7\u00b9\u00a7\u00d2\u00b9\u00a1\u00d2\u00c3\u00e0\u00a7\u00d4\u00b9 \u00ca\u00b9\u00ad."));
			}
			// Index 2 finds a control row for the same branch, ptype, ovflag, month and comtype.
			// If that row has a different payDate, the run is refused and the message shows the
			// other date.
			bayctrl.start(2);
			if(	bayctrl.equal(branch + ptype + ovflag + month + comtype) &&
				!bayctrl.get("payDate").equals(paydate))
			{
				// The stored yyyyMMdd value is rearranged into dd/MM/yyyy for the message.
				// Characters 6 to 8 give the day, 4 to 6 the month and 0 to 4 the year.
				String  paydateTemp = 
					bayctrl.get("payDate").substring(6, 8) +
					"/" + bayctrl.get("payDate").substring(4, 6) +
					"/" + bayctrl.get("payDate").substring(0, 4);
						
				throw new Exception(
					M.stou("\u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00cb\u00e9\u00ca\u00e8\u00c7\u00b9\u00a1\u00d2\u00c3\u00e0\u00a7\u00d4\u00b9\u00e1\u00c5\u00e9\u00c7 \u00ca\u00d1\u00e8\u00a7\u00a8\u00e8\u00d2\u00c2\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 "+ 
					paydateTemp +" \u00e4\u00c1\u00e8\u00e3\u00cb\u00e9\u00ca\u00e8\u00a7\u00ab\u00e9\u00d3 "));
			}
			// Index 0 is restored so that insertBayCtrl can use the paydate, branch, ptype and
			// ovflag key.
			bayctrl.start(0);
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
	}
	
	public String insertBayPay() throws Exception
	{
		String totalAmt = "0";
		try
		{	
			System.out.println("insertBayPay process ********************************************************************");


			for(boolean first = tFile.first(); first; first = tFile.next())
			{
				// The record buffer is cleared before each row, so no field value from the
				// previous temp record is carried over.
				baypay.set(' ');
				
				baypay.set("bankcode", 	tFile.get("bankCode"));
				baypay.set("branch", 	branch);
				baypay.set("paydate", 	paydate);
				baypay.set("ovflag", 	tFile.get("ovFlag"));
				baypay.set("pType", 	tFile.get("pType"));
				baypay.set("empAccno",
					GeneralService.accountNoFilter(
						tFile.get("bankCode"), tFile.get("accountNo")));
				baypay.set("amount", 
					M.endot(tFile.get("income"), 2));
				// empId takes the temp file's depositNo, not its employeeID column.
				baypay.set("empId", 	tFile.get("depositNo"));

				baypay.set("preName", 	tFile.get("preName"));
				baypay.set("firstName", tFile.get("firstName"));
				baypay.set("lastName", 	tFile.get("lastName"));
				
				baypay.set("postflag", 	"N");
				baypay.set("docdate", 	"00000000");
				baypay.set("docno", 	"00000");
				baypay.set("rejFlag", 	"N");
				
				// A failed insert stops the loop and throws with the key fields. Rows inserted
				// before it stay in baypay, because nothing here removes them.
				if(!baypay.insert())
				{
					throw new Exception (M.stou(
						"\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8: "+ 
						baypay.get("bankcode") +" "+
						baypay.get("branch") +" "+ 
						baypay.get("paydate") +" "+
						baypay.get("ovflag") +" "+ 
						baypay.get("pType") +" "+ 
						baypay.get("empAccno")));
				}

				// The total is built from the raw temp income strings with scale 0, while each
				// row's amount comes from M.endot with 2. insertBayCtrl applies M.endot to this
				// total again.
				totalAmt	= 
					M.addnum(totalAmt, tFile.get("income"), 0);
					
				flag_income = true;
			}
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
		return totalAmt;
	}
	
	public void insertBayCtrl(
		String totalLi,
		String totalA)
	throws Exception
	{	
		try
		{
			System.out.println("insertBayCtrl process *******************************************************************");
		

			// A control row still present for this key has its amount combined with the new total.
			// Otherwise a new row is written with zeroed document fields, verifyFlag N, and the
			// system date and time.
			if(bayctrl.equal(paydate + branch + ptype + ovflag))
			{
				bayctrl.set(
					"amount", 	M.addnum(bayctrl.get("amount"), 
								M.endot(totalA, 2), 2));
			
				bayctrl.update();
			}
			else
			{
				bayctrl.set("payDate", 		paydate);
				bayctrl.set("branch", 		branch);
				bayctrl.set("pType", 		ptype);
				bayctrl.set("ovflag", 		ovflag);
				bayctrl.set("payMonth", 	month);
				bayctrl.set("comType", 		comtype);			
			
				bayctrl.set("bTranDate", 	DateInfo.sysDate());
				bayctrl.set("bTranTime", 	DateInfo.sysTime(6));
				// totalLi is the temp file count passed in from bayTransfer.
				bayctrl.set("noList", 		M.setlen(totalLi, 5));
				bayctrl.set("amount", 		M.endot(totalA, 2));
				bayctrl.set("docdate", 		"00000000");
				bayctrl.set("doctype", 		"");
				bayctrl.set("docno", 		"00000");
				bayctrl.set("hTranDate", 	"00000000");
				bayctrl.set("hTranTime", 	"");
				bayctrl.set("userID", 		userID);
				bayctrl.set("verifyFlag", 	"N");
	
				bayctrl.insert();
			}
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());
		}
	}
	
	public void getIncomeBankData() throws Exception
	{
		try
		{	
			String totalInc = "0",otherInc = "0";

			System.out.println("getIncomeBankData process ***************************************************************");
			
			String income, deduct;
			income = deduct = "0";
			
			// The walk starts at the first incbank row at or after type plus branch, and it stops
			// when the type or branch no longer matches.
			boolean great_incBank = 
					incbank.great(type + branch);
			
			while(great_incBank && 
				incbank.get("type").equals(type) &&
				M.cmps(incbank.get("branch"), branch) == 0)
			{
				// For OV, every row in the range must carry the requested pay date. One row with a
				// different date stops the whole run.
				if(type.equals("OV") && 
					M.cmps(incbank.get("payDate"), paydate) != 0)
				{				
					throw new Exception(
					"\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e4\u00b4\u00e9 \u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a1\u00e8\u00d2\u00a4\u00e9\u00d2\u00a7\u00e3\u00b9\u00c3\u00d0\u00ba\u00ba ("+
					DateInfo.formatDate(
						1,
						incbank.get("payDate"))+")");
				}
				String 
					depInc=	"0", totDed = "0", subInc = "0";
				
				boolean great_incBankD= 
					incbankd.great(
					incbank.get("type") +
					incbank.get("branch") + 
					incbank.get("depositNo"));
				
				// Every detail row that shares the header's type, branch and depositNo is folded
				// into depInc, using its income, tax, deposit, seize and unpaid fields.
				while(great_incBankD && 
					incbankd.get("type").equals(incbank.get("type")) &&
					M.cmps(incbank.get("branch"), 
					incbankd.get("branch")) == 0&&	
					M.cmps(incbank.get("depositNo"), 
					incbankd.get("depositNo")) == 0)
				{
					depInc =
						M.subnum(
						M.subnum(
						M.subnum(
						M.subnum(
						M.addnum(depInc, incbankd.get("income"), 0),
							incbankd.get("tax"),0),
							incbankd.get("deposit"),0),
							incbankd.get("seize"),0),
							incbankd.get("unpaid"),0);
		
				great_incBankD = incbankd.next();
				}
				
				System.out.println();
				System.out.print("depno: " + incbank.get("depositNo") + "\tincome: " + depInc);	
					
				// The header's debt, interest, advance, loan and otherDebt fields are combined
				// into totDed, and M.subnum then takes it from depInc to give subInc.
				totDed =
					M.addnum(
					M.addnum(
					M.addnum(
					M.addnum(incbank.get("debt"), 
							incbank.get("interest"), 0),
							incbank.get("advance"), 0),
							incbank.get("loan"), 0),
							incbank.get("otherDebt"), 0);
				
				System.out.print("\tdeduct: " +totDed);	
					
				subInc = M.subnum(depInc, totDed, 0);				
				
				System.out.println("\tincome: " + subInc);					

				// A deposit number whose result compares below "0" stops processing, and that
				// depositNo is named in the message.
				if(M.cmps(subInc, "0") < 0)
				{
					throw new Exception(
					"\u00be\u00ba\u00e0\u00a8\u00cd\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00b7\u00d5\u00e8\u00c1\u00d5\u00cb\u00b9\u00d5\u00e9\u00ca\u00d4\u00b9\u00c1\u00d2\u00a1\u00a1\u00c7\u00e8\u00d2\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9 \u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00e3\u00cb\u00e9\u00ca\u00e8\u00a7\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3 ("+
					incbank.get("depositNo") + 
					")"); 
				}
				
				// totalInc includes amounts for deposit numbers that have no bank code entry.
				// Those amounts go into otherInc but are never written to the temp file.
				totalInc = M.addnum(totalInc, subInc, 0);
				
				if(!M.itis(subInc, '0'))
				{
					// The bank code file is keyed by branch plus depositNo. When no entry is
					// found, the amount is only logged and kept in otherInc.
					if(!bankcodefile.equal(branch + incbank.get("depositNo")))
					{
						// branch doesn't set the parameter
						{	
							System.out.println("continue: " + branch + "  " + incbank.get("depositNo"));
							otherInc = M.addnum(otherInc, subInc);
						}
					}
					else
					{
						// The lookup string has the same layout as the temp file key. Deposit
						// numbers that share a bank code and account number are merged into one
						// record, which keeps the first depositNo and the first name found.
						if(!tFile.equal(
							bankcodefile.get("bankCode") + 
							ovflag + 
							ptype + 
							incbank.get("accountNo")))
						{
							// account not yet in temp file
							{
								tFile.newRecord();
								
								tFile.set("bankCode", 	bankcodefile.get("bankCode"));
								System.out.println("\tbankCode: " + bankcodefile.get("bankCode"));
								
								tFile.set("ovFlag", 	ovflag);
								System.out.println("\tovFlag: " + ovflag);								

								tFile.set("pType", 		ptype);
								System.out.println("\tpType: " + ptype);										
								
								tFile.set("accountNo", 	incbank.get("accountNo"));
								System.out.println("\taccountNo: " + incbank.get("accountNo"));
								
								tFile.set("depositNo", 	incbank.get("depositNo"));
								System.out.println("\tdepositNo: " + incbank.get("depositNo"));

								// Blank defaults are set first, so the record still has valid
								// fields when the salesID is found in neither person file.
								tFile.set("employeeID", "        ");
								tFile.set("preName", 	M.clears(' ', 30));
								tFile.set("firstName", 	M.clears(' ', 30));
								tFile.set("lastName", 	M.clears(' ', 30));

								
								// The current person and name files are tried first, and the old
								// ones are tried only when salesID is not in person.
								if(person.equal(incbank.get("salesID")))
								{											
									tFile.set("employeeID", 
															person.get("personID"));
									System.out.println("\temployeeID: " + person.get("personID"));
											
									if(name.equal(person.get("nameID")))
									{										
										tFile.set("preName", 
											Prename.getAbb(name.get("preName")));
										tFile.set("firstName", name.get("firstName"));
										tFile.set("lastName", name.get("lastName"));
									}
								}
								else if(oldperson.equal(incbank.get("salesID")))
								{
									tFile.set("employeeID", 
															oldperson.get("personID"));
									System.out.println("\temployeeID: " + oldperson.get("personID"));
									
									if(oldname.equal(oldperson.get("nameID")))
									{
										tFile.set("preName", 
											Prename.getAbb(oldname.get("preName")));
										tFile.set("firstName", oldname.get("firstName"));
										tFile.set("lastName", oldname.get("lastName"));
									}							
								}
								// Income is stored as the M.setlen result on subInc followed by a
								// literal "00". The update branch reads it back through M.endot
								// with 2 before adding the next amount.
								tFile.set("income", 
											M.setlen(subInc, 8) + "00");
								System.out.println("\tincome: " + M.setlen(subInc, 8) + "00");
								
								tFile.add();
								
								System.out.println("insert ======================================================================");
							}
						}
						else
						{
							tFile.set(
								"income",
								M.setlen(M.addnum(
									M.endot(
										tFile.get("income"),
										2),subInc, 0),8) + "00");									
										
								System.out.println("\tincome: " + M.setlen(M.addnum(
									M.endot(
										tFile.get("income"),
										2),subInc, 0),8) + "00");										
										
							// Only the income column of the existing temp record is changed. The
							// ID and name fields keep the values from the first deposit number.
							tFile.update();

							System.out.println("update ======================================================================");
						}
					}		
				}

				great_incBank = incbank.next();
			}

			System.out.println("otherinc: " + otherInc);
			System.out.println("totalinc: " + totalInc);

			// The run fails when the combined income of all deposit numbers, including those
			// without a bank code entry, compares at or below "0". In that case bayTransfer never
			// reaches insertBayPay.
			if(M.cmps(totalInc, "0") <= 0)
			{
				throw new Exception(
					"\u00c2\u00cd\u00b4\u00e0\u00a7\u00d4\u00b9\u00a4\u00d7\u00cd "+
					totalInc +" \u00ba\u00d2\u00b7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00e8\u00a7\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3\u00e4\u00b4\u00e9");
			}
		}
		catch(Exception excp)
		{
			throw new Exception(excp.getMessage());			
		}
	}
}
