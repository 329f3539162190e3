/*
 * Gathers the debt lines tied to one person and one book number and returns them as a Vector of
 * string arrays. execute checks for two strings and calls getDataForUnitDebt. That method opens
 * the person and name files into fields and reads tmptrn for the book's date and a second person
 * ID. It then finds, through getYYYYMM, the month whose debtbnf file holds the book, and walks
 * that month's str, debtbook, debttrn and debtbnf files to build one row per matching benefit
 * record. Book numbers with 'D' at index 9 go to getFromGeneralDebt, which builds rows from acctrn
 * instead. The record fields are shared, so getName works only while the person and name files are
 * open, and the return paths close them through closeGlobal or closeAll.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;

//------------------------------------------------------------------------
public class GetDataForUnitDebt implements Task {
//------------------------------------------------------------------------ 
	public Result execute(Object parameter) {
		Result result;
		Vector vResult;
		try {
			if (!CheckParam.checkStringArray(parameter, 2))
				result = new Result("Invalid Parameter", -1);
			else {
				String aArray[] = (String[]) parameter;
				vResult = getDataForUnitDebt(aArray[0], aArray[1]);
				// Null comes back for a short book, no tmptrn row, no month file, or no debtbook
				// or debttrn entry, and it maps to code 9; an empty Vector still counts as
				// success.
				if (vResult == null ) {
					result = new Result("Record Not Found",9);
				} else {
					System.out.println("vResult.size() = "+vResult.size()+"\n");
					result = new Result(vResult, 0);
				}
			} 
		} catch (Exception e) {
			// Any exception, including a bookno of 10 to 14 characters failing substring(9,15),
			// becomes code -1 with its message.
			result = new Result(e.getMessage(), -1);
		} 

		return result;
	}

	/**
	 * Handles opened by getDataForUnitDebt and read by getName, closeGlobal and closeAll; each
	 * call reopens them.
	 */
	Mrecord 	dtrn=null;
	Mrecord 	dbnf=null;
	Mrecord 	debtbook=null;
	Mrecord 	debttrn=null;
	Mrecord 	strFile=null;
	Mrecord 	tmptrn=null;
	Mrecord 	person=null;
	Mrecord 	oldperson=null;
	Mrecord 	nameFile=null;
	Mrecord 	onameFile=null;

	String GENERAL_DEBT_ACCOUNT = "1106.02";		// ของ tmptrn , acctrn
	//------------------------------------------------------------------------
	public Vector getDataForUnitDebt(String perid, String bookno) throws Exception {
		Vector vRet=null;
		System.out.println(" IN Rte GetDataForUnitDebt ");
		System.out.println("[0]="+perid );
		System.out.println("[1]="+bookno );

		// open global file
		person 		= CFile.opens("person@sales");
		person.start(1);
		oldperson 	= CFile.opens("oldperson@sales");
		oldperson.start(1);
		nameFile  	= CFile.opens("name@sales");	
		onameFile  	= CFile.opens("oldname@sales");

		// set , get , check variable
		if (bookno.length()<10) { closeGlobal(); return vRet; }
		// The globals are closed first because getFromGeneralDebt takes the name from tmptrn, not
		// from person.
		if (bookno.charAt(9)=='D') {
			closeGlobal();
			return getFromGeneralDebt(perid, bookno);
		}
		
		String book =bookno.substring(9,15) ;
		String ddate ="";
		String pidB ="";
		System.out.println(" step 1 : get debtdate & pidB");
		tmptrn = CFile.opens("tmptrn@ovdebt");	
		tmptrn.start(2);
		// Each matching tmptrn row overwrites ddate, so the last row's date is kept; pidB is taken
		// only from this person's rows whose detail starts with the fixed two-character prefix.
		boolean found=tmptrn.equal(bookno);
		while(found && tmptrn.get("book_no").equals(bookno)){
			ddate = tmptrn.get("date");
			if (perid.equals(tmptrn.get("pid"))){
				if (tmptrn.get("detail").substring(0,2).equals(M.stou("\u00b9."))){
					pidB =tmptrn.get("detail").substring(2,10);
				}
			}
			found = tmptrn.next();
		}
		
		System.out.println(" step 1.1 ");
		// An empty ddate means no tmptrn row had this book number.
		if (ddate.equals("")) { tmptrn.close(); closeGlobal(); return vRet; }
		System.out.println(" step 2 "+" "+" : debtdate = "+ddate+"  bookno = "+book+"  pidB = "+pidB);
		// An empty month means no debtbnf file back to the lower bound holds this date and book.
		String monthDD = getYYYYMM(ddate,book);
		if (monthDD.equals("")) { tmptrn.close(); closeGlobal(); return vRet; }
		System.out.println(" step 3 : month = "+monthDD);
		dtrn 		= CFile.opens("debttrn"+monthDD+"@ovdebt");
		dbnf 		= CFile.opens("debtbnf"+monthDD+"@ovdebt");
		debtbook 	= CFile.opens("debtbook"+monthDD+"@ovdebt");
		debttrn	 	= CFile.opens("debttrn"+monthDD+"@ovdebt");
		debttrn.start(2);
		strFile	 	= CFile.opens("str"+monthDD+"@ovdebt");
		strFile.start(2);

		System.out.println(" step 4 : open file ok ");
		String policyno = "";	
		String poltype  = "";
		String trnno	= "";
		Vector vStrid	= new Vector();
		
// path B
		if (pidB.equals("") || pidB.equals(perid)){
		}else{	
			found = strFile.equal(pidB);
			while(found && (strFile.get("perid")).equals(pidB)){
					vStrid.addElement(new String[]{strFile.get("perid"),strFile.get("strid")});
					System.out.println(" step 5.1 : pidB = "+pidB+"  stridB = "+strFile.get("strid"));
				found =  strFile.next();
			}
		}
// path A		
		found = strFile.equal(perid);
		while(found && (strFile.get("perid")).equals(perid)){
			vStrid.addElement(new String[]{strFile.get("perid"),strFile.get("strid")});
			System.out.println(" step 5.2 : pid = "+perid+"  strid = "+strFile.get("strid"));
			found =  strFile.next();
		}
		
		System.out.println(" step 6 : vStrid.size() =  "+vStrid.size());
		
// get transno from debtbook		
		found = debtbook.equal(ddate+book);
		if (!found) { closeAll(); return vRet; }
		trnno = debtbook.get("transno");
		System.out.println(" step 7 : transno = "+trnno);
		String strid  = "";
		String perid1 = "";
		String bdate  = "00000000";
		String bno	  = "0";
		String amt	  = "0000000";
		String type	  = "";
		String name1  = "";
		
// get debt data from debttrn
		if (!debttrn.equal(trnno)) {
			closeAll();
			return vRet;
		}
		policyno = debttrn.get("policyno");
		poltype	= debttrn.get("msttype");	
		System.out.println(" step 8 : policyNo = "+policyno+" poliType = "+poltype);
		Vector vData = new Vector();
		
		for(int i=0; i<vStrid.size(); i++){
			String[] spid=(String[])vStrid.elementAt(i);
			perid1 = spid[0];
			// Padding to 10 places trnno at offset 10 of the search key, e.g. 'A1' becomes 'A1'
			// plus eight spaces.
			strid = jsetlen(spid[1],' ',10);
			
			System.out.println(" step 9 : sstrid["+i+"] = "+strid);
			found = dbnf.great(strid+trnno);
			// Strids are compared trimmed because the padded form carries trailing spaces.
			while (found && strid.trim().equals(dbnf.get("strid").trim()) 
					&& trnno.equals(dbnf.get("transno")) ){
				
				// Rows of the same unit and transaction but another book date or number are
				// skipped without ending the loop.
				if (!dbnf.get("bookdate").equals(ddate)|| !dbnf.get("bookno").equals(book)){
					found = dbnf.next();
					continue ;
				}
				name1 = getName(perid1);
				amt = "0000000";
				type = "";
				// The first seqno character picks the amounts and the label, e.g. seqno '2' with
				// amounts 100, 20 and 3 gives 123, sized to 7 by M.setlen and labelled ovD.
				switch(dbnf.get("seqno").charAt(0)){
				case '0':
					// Seqno '0' sets an amount only for type C, E or O; other types keep the zero
					// amount and the empty label but are still added.
					if (dbnf.get("type").equals("C")) {
						amt = M.setlen(dbnf.get("amt_1"),7);
						type = "com";
					}else if (dbnf.get("type").equals("E")) {
						amt   = M.setlen(dbnf.get("amt_1"),7);
						type = "trv";
					}else if (dbnf.get("type").equals("O")) {
						amt   = M.setlen(dbnf.get("amt_1"),7);
						type = "ovB";
					}
					break;
				case '1':
					amt   = M.setlen(dbnf.get("amt_2"),7);
					type = "sepB";
					break;
				case '2':
					amt   = M.setlen(M.addnum(M.addnum(dbnf.get("amt_1"),dbnf.get("amt_2")),dbnf.get("amt_3")),7);
					type = "ovD";
					break;
				case '3':
					amt	= M.setlen(dbnf.get("amt_2"),7);
					type = "sepD";
					break;
				case '4':
					amt = M.setlen(M.addnum(M.addnum(dbnf.get("amt_1"),dbnf.get("amt_2")),dbnf.get("amt_3")),7);
					type = "ovG";
					break;
				case '5':
					amt = M.setlen(M.addnum(dbnf.get("amt_2"),dbnf.get("amt_3")),7);
					type = "sepG";
					break;
				case '6':
					if (dbnf.get("type").equals("O")){
						amt = M.setlen(dbnf.get("amt_1"),7);
						type = "ovH";
					}else if (dbnf.get("type").equals("W")){
						// Both checks run in turn, so when amt_1 and amt_2 both pass, the second
						// wins and the row becomes adH with amt_2.
						if (!M.itis(dbnf.get("amt_1"),'0')){
							amt = M.setlen(dbnf.get("amt_1"),7);
							type = "wdH";
						}
						if (!M.itis(dbnf.get("amt_2"),'0')){
							amt = M.setlen(dbnf.get("amt_2"),7);
							type = "adH";
						}
					}
					break;
				case '7':
					amt   = M.setlen(dbnf.get("amt_2"),7);
					type = "sepD";
					break;
				case '8':
					amt = M.setlen(M.addnum(dbnf.get("amt_2"),dbnf.get("amt_3")),7);
					type = "sepG";
					break;
				// Unknown seqno values still add a row, with a zero amount and an empty type.
				default :
					amt = "0000000"; 
					type  = ""; 
				}
				// The row holds the person ID, padded strid, name, label, amount, policy number,
				// policy type and book date.
				vData.addElement(new String[]{perid1,strid,name1,type,amt,policyno,poltype,ddate});
				System.out.println(" step 9.1 : data = "+perid1+"  "+strid+"  "+type+"  "+amt+"  "+policyno+"  "+poltype+"  "+ddate);
				found = dbnf.next();
			}	
		}
		closeAll();
		vRet = vData ;
		return vRet;
	}

	//------------------------------------------------------------------------
	public Vector getFromGeneralDebt(String perid, String bookno) throws Exception {
		Vector vRet=null;
		System.out.println(" IN Rte GetDataForUnitDebt : General Debt ");
		System.out.println("[0]="+perid );
		System.out.println("[1]="+bookno );

		System.out.println(" step D1 : get debtdate & seq ");
		tmptrn = CFile.opens("tmptrn@ovdebt");	
		tmptrn.start(2);
		// The result of equal is not kept; the record then current is checked for the book number
		// and the person.
		tmptrn.equal(bookno);
		boolean found=false;
		{
			if (tmptrn.get("book_no").equals(bookno)){
				if (perid.equals(tmptrn.get("pid"))){
					Mrecord acctrn = CFile.opens("acctrn@ovdebt");
					acctrn.start(1);
					Mrecord accode = CFile.opens("accode@ovdebt");
					Vector vData = new Vector();
					found=acctrn.equal(bookno);
					while(found && acctrn.get("book_no").equals(tmptrn.get("book_no"))){
						// Rows on the general debt account are left out, with codes trimmed before
						// the comparison.
						if (!acctrn.get("acc_code").trim().equals(GENERAL_DEBT_ACCOUNT)){
							String amtType = "";
							if (accode.equal(acctrn.get("acc_code"))){
								amtType = accode.get("amtType");	
							}else amtType = "000000";
							// Rows keep the eight-field count of unit rows, with '0000000000' as
							// the strid, the tmptrn name, the amount type in the label slot, and
							// zeroDate and zeroSeq in the policy slots.
							vData.addElement(new String[]{
									perid,
									"0000000000",
									new StringBuffer(tmptrn.get("pname").trim()).append(tmptrn.get("fname")).append("  ").append(tmptrn.get("lname")).toString(),
									amtType,
									acctrn.get("amt"),
									zeroDate,
									zeroSeq,
									acctrn.get("date")
							});
						}
						found = acctrn.next();
					}
					acctrn.close();
					accode.close();
					tmptrn.close();
					vRet = vData ;
					return vRet;
				}
			}
		}
		tmptrn.close();
		vRet = null;
		return vRet;
	}
	//------------------------------------------------------------------------
	private void closeGlobal() throws Exception {
		person.close();
		oldperson.close();
		nameFile.close();
		onameFile.close();
	}
	private void closeAll() throws Exception {
		// dtrn and debttrn are two handles on the same month file; closeAll is valid only after
		// the month files are open.
		dtrn.close();
		dbnf.close();
		debtbook.close();
		debttrn.close();
		tmptrn.close();
		strFile.close();
		closeGlobal();
	}
	//------------------------------------------------------------------------
	private String getName(String perid){
		// The name stays 'noname' when neither file knows the person; a hit in oldperson replaces
		// one in person because it is checked second.
		String name ="noname";
		if (person.equal(perid)) {
			if (nameFile.equal(person.get("nameID"))){
				name = new StringBuffer(Prename.getAbb(nameFile.get("preName"))).append(nameFile.get("firstName")).append("  ").append(nameFile.get("lastName")).toString();
			}
		}
		if (oldperson.equal(perid)) {	
			if (onameFile.equal(oldperson.get("nameID"))){
				name = new StringBuffer(Prename.getAbb(onameFile.get("preName"))).append(onameFile.get("firstName")).append("  ").append(onameFile.get("lastName")).toString();
			}
		}
		return name;
	}
	//------------------------------------------------------------------------
	// search backwards month by month for the debtbnf file holding the book
	private String getYYYYMM(String date,String bookno){
		Mrecord debtbnf = null;
		String month="";
		try {
			System.out.println(" In getMonth loop ");
			// The search starts at the first six characters of the date and stops once the month
			// drops below 254801 in string order.
			String ymonth = date.substring(0,6);
			while(M.cmps(ymonth,"254801")>=0){
				month ="debtbnf"+ymonth+"@ovdebt";
				if (CFile.isFileExist(month)) {
					debtbnf = CFile.opens(month);
					debtbnf.start(1); 
					// A month matches only if the first record found from date+bookno has exactly
					// this date and book.
					if (debtbnf.great(date+bookno)
							&& debtbnf.get("bookdate").equals(date)&&debtbnf.get("bookno").equals(bookno)) {
						debtbnf.close();
						return ymonth;
					}
					debtbnf.close();
				}
				// A month ending 01 becomes month 12 of the previous year; any other month is
				// decremented by one.
				if (ymonth.substring(4,6).equals("01")) {
					ymonth = M.dec(ymonth.substring(0,4))+"12";
				}else {
					ymonth = M.dec(ymonth);
				}
			}	//while
		}catch(Exception ex) {
			// Any failure, such as a date under six characters, gives the same empty month as a
			// failed search.
			System.out.println(ex);
			return "";
		}	
		return "";
	}
	//------------------------------------------------------------------------
	static final String    zeroSeq	= "0";
	static final String    zeroDate	= "00000000";
	/**
	 * Cuts s to len or pads it on the right with padChar; an empty s gives len spaces whatever
	 * padChar is, e.g. 'AB' with '*' and 4 gives 'AB**'.
	 */
	public String jsetlen(String s, char padChar, int len) {
		if (s.length() > len)
			return s.substring(0,len);
		else {
			if (s.length() <= 0)
				return M.clears(' ',len);
			StringBuffer sb = new StringBuffer(s);
			while (sb.length() < len) {
				sb.append(padChar);
			}
			return (new String(sb));
		}
	}

}
