/*
 * Builds a debt report for a date range and one structure id. makeReport passes the dates and the
 * id to findData. findData scans transaction records in that range, enriches the first record of
 * each book through getData and writes matching rows into a temporary keyed file. makeReport then
 * copies that file to the named stream and records a status of 1 for data, 2 for no data or 9 for
 * error. Record handles live in shared fields, so getData, getStr, getNameByStr and getOVandSep
 * all read from the files that findData and getData opened.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class BlReportDebtDatePeriod implements InterfaceRpt 
{
	/**
	 * Temporary output file that makeReport creates through findData and then copies, purges and
	 * removes.
	 */
	TempMasic  tmpFile ;
	Mrecord    tempFile;
	Mrecord    debtbook = null;
	/**
	 * The three month-specific handles debttrn, strFile and dbnf are reopened by getData for each
	 * detail row and closed in findData's finally block.
	 */
	Mrecord    debttrn = null;
	Mrecord    tmptrn = null;
	Mrecord    tmptrndetail = null;
	Mrecord    tmptrnBook = null;
	Mrecord    person = null;
	Mrecord    oldperson = null;
	Mrecord    nameFile = null;
	Mrecord    onameFile = null;
	Mrecord    strFile = null;
	Mrecord    debtType = null;
	Mrecord    lvFile  = null ;
	Mrecord    dbnf = null ;
	
	String debtMonth1 = "" ;
	String debtMonth2 = "" ;

	public BlReportDebtDatePeriod() 
	{
	}

	//----------Main Function---------------
	public void makeReport(String[] args) throws Exception 
	{
		System.out.println("--------BlReportDebtDatePeriod makeReport--------");
		// Remote mode is on only when the first argument is exactly "true".
		PublicRte.setRemote(args[0].compareTo("true") == 0);
		String rpId = args[1];
		String streamname = args[2];
		try 
		{
			String param1 = args[3];//Date1
			String param2 = args[4];//Date2
			String param3 = args[5];//stridO
			System.out.println("sDate ===> " + param1);
			System.out.println("eDate ===> " + param2);
			System.out.println("stridO ===> " + param3);
			findData(param1, param2, param3);

			// An empty temp file means no row passed the structure filter in findData, so the
			// report is marked with status 2 and not streamed.
			if (tmpFile.fileSize() > 0) 
			{
				RteRpt.recToTemp(tmpFile.file(), streamname);
				RteRpt.insertReportStatus(rpId,streamname,1);
				System.out.println(" streamName = " + streamname);

			} 
			else 
			{
				//no data
				System.out.println("nodata");
				RteRpt.insertReportStatus(rpId,streamname,2);
			}

			// The temp file is purged and then removed on the success path too, so no temp file is
			// left behind after a normal run.
			Masic.purge(tmpFile.name());
			Masic.remove(tmpFile.name());
		} 
		catch (Exception e) 
		{
			e.printStackTrace(System.out);
			System.out.println("BlReportDebtDatePeriod error : " + e.getMessage());
			// Status 9 is recorded before the cleanup is tried, so a failure while removing the
			// temp file cannot hide the error status.
			RteRpt.insertReportStatus(rpId,streamname,9);
			if (tmpFile != null) 
			{
				try 
				{
					Masic.purge(tmpFile.name());
					Masic.remove(tmpFile.name());
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace(System.out);
				}
			}
		}

	}

	public void findData(String sDate, String eDate, String strid) throws Exception 
	{
		System.out.println("findData method param ===> " + sDate + "  " + eDate + "  " + strid);
		// The months are the first six characters of each date; with "20240115", debtMonth1
		// becomes "202401".
		debtMonth1 = sDate.substring(0, 6) ;
		debtMonth2 = eDate.substring(0, 6) ;
		String cmd1 = "" ;
		String bookLast = "" ;
		String[] ss = new String[20] ;
		try 
		{
			String[] fields = {
				"strO",   "OName",  "strN",  "pidN",   "NName",
				"strL",   "pidL",   "LName",  "premium",  "commission",
				"ovB",    "ovD",    "ovG",
				"spB",    "spD",    "spG",
				"pyyyymm","policy", "premiumNext",  "travel","tranNO"
			};
			// Each width lines up with the field of the same position, so the two arrays must
			// change together.
			int[] len = {
				 5,  60,    5,      8,     30,
				 5,   8,    30,     9,      9, 
				 8,   8,    8,
				 8,   8,    8,
				 6,   8,    9,      9,    5 
			};
			// This single composite key orders the temp rows by origin structure, hierarchy,
			// agent, policy and month.
			String[] key = {
				"strO",   "strN",   "pidN",   "strL",   "pidL",  "policy",  "pyyyymm"
			};
			char[] fld = {
				'T',  'T',  'T',  'T',  'T',  'T',  'T',  'T',  'T',  'T',
				'T',  'T',  'T',  'T',  'T',  'T',  'T',  'T',  'T',  'T',
				'T'
			};
			tmpFile = new TempMasic(fields, fld, len);
			tmpFile.setNoOfKey(1);
			tmpFile.setKey(0, key);
			tmpFile.buildTemp(DebtFnc.tmpServer());

			//-------------------Open File-----------------------------
			tmptrn = CFile.opens("tmptrn@ovdebt");
			tmptrndetail = CFile.opens("tmptrndetail@ovdebt");
			debtType = CFile.opens("debttype@ovdebt");
			tmptrnBook = CFile.opens("tmptrn@ovdebt");
	    	person = CFile.opens("person@sales");
	    	oldperson = CFile.opens("oldperson@sales");
	    	nameFile = CFile.opens("name@sales");
	    	onameFile = CFile.opens("oldname@sales");
			//-------------------------------------------------------
			person.start(1);
			oldperson.start(1);
			tmptrnBook.start(2);
			
			// The scan starts at the first date that is equal to or later than sDate, and the loop
			// ends once M.cmps ranks a date above eDate.
			boolean have = tmptrn.equalGreat(sDate);
			while (have && M.cmps(tmptrn.get("date"), eDate) <= 0) 
			{
				// Only the first record in a run with the same book_no is processed; later records
				// of that book just advance the cursor.
				if (!tmptrn.get("book_no").equals(bookLast) ) 
				{
					String pidn = "" ;
					String strln = "" ;
					String pid   = tmptrn.get("pid");
					bookLast = tmptrn.get("book_no") ;
					// A book is skipped when character 9 of book_no is not 'A', or when pid is not
					// 8 characters and book_no is not 18 characters at the same time.
					if ( (pid.length() != 8 && bookLast.length() != 18) || ( bookLast.charAt(9) != 'A') )
					{ 
					} 
					else 
					{
						if ( tmptrndetail.equal(tmptrn.get("date")+tmptrn.get("book_no")+tmptrn.get("seq_no"))) 
						{
							// Characters 9 to 14 of book_no form bookSeq, which getOVandSep
							// compares with the bnf bookno; its first character is the 'A' checked
							// above.
							ss = getData(tmptrndetail.get("performanceYYYYMM"), tmptrndetail.get("transno"), tmptrn.get("book_no").substring(9,15)) ;
							tmpFile.set("strO", ss[0]) ;
							tmpFile.set("OName", ss[1]) ;
							tmpFile.set("strN", ss[2]) ;
							tmpFile.set("pidN", ss[3]) ;
							tmpFile.set("NName", ss[4]) ;
							tmpFile.set("strL", ss[5]) ;
							tmpFile.set("pidL", ss[6]) ;
							tmpFile.set("LName", ss[7]) ;
							tmpFile.set("premium", ss[8]) ;
							tmpFile.set("commission", ss[9]) ;
							tmpFile.set("ovB", ss[10]) ;
							tmpFile.set("ovD", ss[11]) ;
							tmpFile.set("ovG", ss[12]) ;
							tmpFile.set("spB", ss[13]) ;
							tmpFile.set("spD", ss[14]) ;
							tmpFile.set("spG", ss[15]) ;
							tmpFile.set("pyyyymm", ss[16]) ;
							tmpFile.set("policy", ss[17]) ;
							tmpFile.set("premiumNext", ss[18]) ;
							tmpFile.set("travel", ss[19]) ;
							tmpFile.set("tranNO", ss[20]) ;
							// A row is kept when its strO is longer than 4 and its first four
							// characters equal those of strid, or when strid is "OOALL". Rows from
							// getData's all-empty early return have an empty strO and are never
							// inserted.
							if ( (ss[0].length() > 4 && (ss[0].substring(0,4).equals(strid.substring(0,4)) || strid.equals("OOALL"))) ) 
							{ 
								tmpFile.insert();
    							System.out.println("insert = " + tmptrn.get("date") + "\t" + tmptrn.get("book_no"));
							}
						}  
					}
				} 
				else 
				{
					have = tmptrn.next();
					continue;
				}
				have = tmptrn.next();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace(System.out);
			throw new Exception(" BlReportDebtDatePeriod error = " + e.getMessage());
		} 
		finally 
		{
			// Any of these handles may still be null if findData failed before getData first ran.
			if (debttrn != null) 
			{
				debttrn.close();
			}
			tmptrn.close();
			tmptrndetail.close();
			tmptrnBook.close();
			person.close();
			oldperson.close();
			nameFile.close();
			onameFile.close();
			if (strFile != null) 
			{
				strFile.close();	
			}
			debtType.close();
			if (dbnf != null) 
			{
				dbnf.close();
			}
		}

	}

	public String[] getData(String pyyyymm, String transno,String bookSeq) throws Exception 
	{
		
		System.out.println("getData parameter = " + pyyyymm);

		String premtype = "";
		String strNew = "-";
		String nameNew = "-";
		String strParent = "-";
		String nameParent = "-";
		String strOrigin = "-";
		String bookNo = "00000" ;
		String premium = "0" ;
		String commission = "0" ;
		String ovB = "" ;
		String ovD = "" ;
		String ovG = "" ;
		String spB = "" ;
		String spD = "" ;
		String spG = "" ;
		String policy = "" ;
		String pidNew = "" ;
		String pidParent = "" ;
		String nameOrigin = "" ;
		String premiumNext = "0" ;
		String travel = "0" ;
		String[] str = new String[3];
		String[] lvName = new String[10] ;
		String[] per = new String[8] ;

		// Files left open from the previous call are closed first, because each detail row can
		// point to a different performance month and the files are named by month.
		if (debttrn != null) 
		{
			debttrn.close();
		}
		if (strFile != null) 
		{
			strFile.close();
		}
		if (dbnf != null) 
		{
			dbnf.close();
		}
		debttrn = CFile.opens("debttrn" + pyyyymm + "@ovdebt");
		strFile = CFile.opens("str" + pyyyymm + "@ovdebt");
		dbnf = CFile.opens("debtbnf" + pyyyymm + "@ovdebt");
		// Key 2 is used on both month files so that lookups by transno work.
		dbnf.start(2) ;
		debttrn.start(2) ;
		if ( debttrn.equal(transno) ) 
		{
			str = getStr(debttrn.get("bstrid"));
			strOrigin = str[4] ;
			strParent = str[5];
			// When the sixth-level structure is missing or is not 5 characters after trimming, 21
			// empty strings are returned. That keeps every index findData reads, up to 20, valid.
			if ( str[6] == null || str[6].trim().length() != 5  ) 
			{
				return new String[]{ "","","","","","","","","","","","","","","","","","","","","" };
			} 
			else  
				strNew = str[6];
			// In getStr's result, index 7 is the person id found at level 5 and index 8 is the one
			// found at level 6.
			pidParent = str[7] ;
			pidNew = str[8] ;
			nameOrigin = getNameByStr(str[4])[1] ;
			nameParent = getNameByStr(str[5])[1] ;
			lvName = getNameByStr(str[6]);
			nameNew = lvName[1] + " " + lvName[2];
			String saleyymm = debttrn.get("saleyymm");
			// Premium type "F" fills premium and "N" fills premiumNext; with "N" and a premium of
			// "1200", premium stays "0" and premiumNext becomes "1200". Any other type leaves both
			// at "0".
			if ( debttrn.get("premtype").equals("F") ) 
			{
				premium = debttrn.get("premium") ;
			} 
			else if ( debttrn.get("premtype").equals("N") )  
			{
				premiumNext = debttrn.get("premium") ;
			} 
			else 
			{
				premium = "0" ;
				premiumNext = "0" ;
			}
			policy = debttrn.get("policyno") ;
			String[] ss = getOVandSep(transno, bookSeq);
			ovB = ss[0];
			spB = ss[1];
			ovD = ss[2];
			spD = ss[3];
			ovG = ss[4];
			spG = ss[5]; 
			commission = ss[6];
			travel = ss[7];

		}
		// The order here must match the positions findData copies into the temp fields; for
		// example, strNew goes to strO and strOrigin goes to strL.
		return new String[]{
				strNew, 	nameNew, 	strParent, 	pidNew, 	nameParent, 
				strOrigin, 	pidParent, 	nameOrigin, premium,    commission,	
				ovB,     	ovD,    	ovG,       
				spB,     	spD,    	spG,         
				pyyyymm,  	policy,     premiumNext, travel,   transno
			};

	} 
	/**
	 * Slots hold OV B, Sp B, OV D, Sp D, OV G, Sp G, commission and travel, and each starts at
	 * "0".
	 */
	private String[] getOVandSep(String transno, String bookSeq) 
	{	
		System.out.println("getOVandSep parameter = " + transno);
		String[] ss = { "0","0","0","0","0","0","0" ,"0"} ;
		boolean have = dbnf.great(transno) ;
		// Rows are read while the transno still matches. A row counts only if its strid does not
		// start with 'H' and its bookno starts with 'A' and equals bookSeq.
		while ( have && dbnf.get("transno").equals(transno) )
		{
			if ( dbnf.get("strid").charAt(0) != 'H' && dbnf.get("bookno").charAt(0) == 'A' )
			{
				System.out.println("BOOK_NO " + dbnf.get("bookno") + "   TranNO " + transno) ;
				if ( dbnf.get("bookno").equals(bookSeq) )
				{
					System.out.println("No dup BOOK_NO " + dbnf.get("bookno") + "   TranNO " + transno) ;
					// The first character of seqno picks the slot. Seqno '0' splits by type into
					// OV B, commission and travel; 1, 2 and 4 overwrite their slot; 3 and 7 both
					// go into Sp D, and 5 and 8 into Sp G, through M.addnum with the running
					// value.
					switch ( dbnf.get("seqno").charAt(0) ) 
					{
						case '0' :	if ( dbnf.get("type").equals("O") )
										ss[0] = dbnf.get("amt_1") ;
									else if ( dbnf.get("type").equals("C") ) 
										ss[6] = dbnf.get("amt_1") ;
									else if ( dbnf.get("type").equals("E") ) 
										ss[7] = dbnf.get("amt_1") ;
									break ;
						case '1' :	ss[1] = dbnf.get("amt_2") ;		// Sp B
									break ;
						case '2' :	ss[2] = M.addnum(M.addnum(dbnf.get("amt_1"), dbnf.get("amt_2")),dbnf.get("amt_3")) ;		// OV D 
									break ;
						case '3' :	ss[3] = M.addnum(ss[3],dbnf.get("amt_2")) ;			// Sp D
									break ;
						case '4' :	ss[4] = M.addnum(M.addnum(dbnf.get("amt_1"), dbnf.get("amt_2")),dbnf.get("amt_3")) ;		// OV G 
									break ;
						case '5' :	ss[5] = M.addnum(ss[5],M.addnum(dbnf.get("amt_2"),dbnf.get("amt_3"))) ;		// Sp G 
									break ;
						case '7' :	ss[3] = M.addnum(ss[3],dbnf.get("amt_2")) ;			// Sp D
									break ;
						case '8' :	ss[5] = M.addnum(ss[5],M.addnum(dbnf.get("amt_2"),dbnf.get("amt_3"))) ;		// Sp G 
									break ;
						default:	break ;
					
					}
				}
			}
			have = dbnf.next() ;
		}
		return ss ;
	
	}
	private String[] getNameByStr(String strid) 
	{
		System.out.println("getNameByStr parameter = " + strid);
		String pid = "";
		String[] sts = { "", "", "" } ;
		// The structure record is found by the first four characters of strid, and its perid is
		// taken.
		if ( strFile.equalGreat(strid.substring(0, 4))
			&& strFile.get("strid").substring(0, 4).equals( strid.substring(0, 4))) 
		{
			pid = strFile.get("perid");
		}
		// The oldperson and oldname files are looked up only when the id is not in person; if
		// neither matches, three empty strings are returned.
		if (person.equal(pid)) 
		{
			if (nameFile.equal(person.get("nameID"))) 
			{
				sts = new String[] { Prename.getAbb(nameFile.get("preName")), nameFile.get("firstName"), nameFile.get("lastName") };
			}
		} 
		else if (oldperson.equal(pid)) 
		{
			if (onameFile.equal(oldperson.get("nameID"))) 
			{
				sts = new String[] { Prename.getAbb(onameFile.get("preName")), onameFile.get("firstName"), onameFile.get("lastName") };
			}
		}
		return sts;
	}

	private String[] getStr(String strid) 
	{
		System.out.println("In Method getStr Parameter = " + strid);
		// Slot 0 holds the starting id, and slots 1 to 6 hold up to six ancestors, each read from
		// the parstrid of the record found before.
		String[] sts = new String[7];
		String[] pid = new String[7];
		sts[0] = strid;
		for (int i = 1; i < 7; i++) 
		{
			// Ids starting with 'L' or 'N' are cut to four characters before the lookup; other ids
			// are looked up in full, and the climb stops as soon as equalGreat finds nothing.
			if ("LN".indexOf(strid.charAt(0)) >= 0) 
			{
				strid = strid.substring(0, 4);
				if (strFile.equalGreat(strid) && strFile.get("strid").substring(0, 4).equals(strid.substring(0, 4))) 
				{
					strid = strFile.get("parstrid");
					sts[i] = strid;
					pid[i] = strFile.get("perid");
				}
			} 
			else 
			{
				if (!strFile.equalGreat(strid))
					break ;
				// When the record found has a different four-character prefix, strid stays the
				// same and this level stays null, so the next loop step looks up the same id
				// again.
				if (strFile.get("strid").substring(0, 4).equals(strid.substring(0, 4))) 
				{
					strid = strFile.get("parstrid");
					sts[i] = strid;
					pid[i] = strFile.get("perid");
				}
			}
		}
		System.out.println("In Method getStr result = " + sts[0] + "  " + sts[1] + "  " + sts[2] + "  " + sts[3] + "  " + sts[4] + "  " + sts[5] + "  " + sts[6] + "  " + pid[4] + "  " + pid[5] + "  " + pid[6]);
		return new String[] { sts[0], sts[1], sts[2], sts[3], sts[4], sts[5], sts[6], pid[5], pid[6] };
	}

}
