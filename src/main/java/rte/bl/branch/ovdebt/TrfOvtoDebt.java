/*
 * Copies one day's temporary transactions into two fixed-layout, pipe-delimited output files, one
 * debt line and one detail line per transaction. execute takes a String[] whose first element is
 * the date and runs ovtoDebt unless that date is "00000000". ovtoDebt calls openFile to open three
 * record files and two output streams into shared fields. It then walks the tmptrn records for the
 * date. For each one it takes the first debit amount from acctrn and the reason texts from gendet.
 * The finally block calls closeFile, so the fields are only valid between those two calls.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.MasicOutputStream;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**  [ DT TRF OV DEBT ]   **/

public class TrfOvtoDebt implements Task {
    /**
     * Holds the last result. For "00000000", execute returns this array unchanged: {"0.00","0.00"}
     * on a fresh instance, or the previous run's result on a reused one.
     */
    String[] data={"0.00","0.00"};
    Mrecord tmptrnfile=null,
            acctrnfile=null,
            gendetfile=null;

    public Result execute(Object p) {
        System.out.println("***** c.rte.bl.branch.ovdebt.TrfOvtoDebt *****");
        try {
	        // A non-String[] or empty argument throws here and is reported through the catch with
	        // code 1.
	        String dd=((String[]) p)[0];
	        if (!dd.equals("00000000"))
		    data=ovtoDebt(dd);
        } catch (Exception e) {
	        e.printStackTrace(System.out);
	        // Failures return code 1 with the exception message; success returns code 0 with the
	        // two-element array.
	        return new Result(e.getMessage(),1);
        }
	return new Result(data,0);
    }

    Mrecord trndata=null,
	    detdata=null,
	    debtdata=null;

    /**
     * For every tmptrn record dated strdate, writes one debt line and one detail line. Returns
     * {records written, sum of debit amounts}. Any exception is passed on to execute.
     */
    public String[] ovtoDebt(String strdate) throws Exception {
	// runno and totrec are numeric strings, advanced with M.addnum rather than held as numbers.
	String dd="",runno="0",totrec="0";
	String[] endData={"0.00","0.00"};

	openFile(strdate);
	try {
	    totrec="0";
	    runno="0";
	    String date,ddate,key,debttype;
	    // The loop runs only while the current record's date equals strdate, so it ends at the
	    // first record of another date or when next() fails.
	    boolean bNext=tmptrnfile.equalGreat(strdate);
	    while (bNext && strdate.equals(tmptrnfile.get("date"))) {
		// debit amount of this transaction
		String debitamt="0";
		// The search key is date+book_no+seq_no, and the loop below checks date, book_no and seq_no.
		boolean bNext2=acctrnfile.equalGreat(strdate+tmptrnfile.get("book_no")+
						     tmptrnfile.get("seq_no"));
		// Only the first "D" row for the transaction counts. With no debit row, debitamt stays
		// "0", totrec is unchanged and both lines are still written.
		while (bNext2 && acctrnfile.get("date").equals(tmptrnfile.get("date")) &&
		       acctrnfile.get("book_no").equals(tmptrnfile.get("book_no")) &&
		       acctrnfile.get("seq_no").equals(tmptrnfile.get("seq_no"))) {
		    if (acctrnfile.get("dc_flag").equals("D")) {
			debitamt=acctrnfile.get("amt");
			totrec=M.addnum(totrec,acctrnfile.get("amt"));
			break;
		    }
		    bNext2=acctrnfile.next();
		}/* end while loopdet */

		// runno counts every transaction written, including those without a debit row.
		runno=M.addnum(runno,"1");
		System.out.println("date+bookno+seqno="+tmptrnfile.get("date")+
				   tmptrnfile.get("book_no")+tmptrnfile.get("seq_no"));
		System.out.println("              num="+runno+"   totdebt="+totrec);
		date=tmptrnfile.get("date");
		System.out.println("              dd="+tmptrnfile.get("date"));
		// Buddhist year to Christian year
		ddate=M.subnum(date.substring(0,4),"543")+
		date.substring(4,6)+date.substring(6);
		System.out.println("              ddate="+ddate);
		key=tmptrnfile.get("date")+tmptrnfile.get("book_no")+tmptrnfile.get("seq_no");
		System.out.println("              key="+key);
		String desc="";
		// Each reason is padded to 80 characters, so the three reasons sit in fixed 80-column
		// slots of a 240-character desc. desc stays empty when no detail record matches key.
		if (gendetfile.equalGreat(key) &&
		    key.equals(gendetfile.get("date")+gendetfile.get("book_no")+gendetfile.get("seq_no"))) {
		    desc=gendetfile.get("reason1")+M.clears(' ',80-gendetfile.get("reason1").length())+
		    gendetfile.get("reason2")+M.clears(' ',80-gendetfile.get("reason2").length())+
		    gendetfile.get("reason3")+M.clears(' ',80-gendetfile.get("reason3").length());
		}
		String dstr="";
		// Only a trimmed pid of exactly seven characters gives type "4"; every other length gives
		// "3".
		if (tmptrnfile.get("pid").trim().length()==7)
		    debttype="4";
		else
		    debttype="3";

		System.out.println("drec.debttype="+debttype);
		System.out.println("        ddate="+ddate);
		System.out.println("          pid="+tmptrnfile.get("pid"));
		System.out.println("      book_no="+tmptrnfile.get("book_no"));
		System.out.println("         desc.length="+desc.trim().length());
		System.out.println("         desc="+desc);
		// pipe-delimited debt record
		String drec=M.strmove(1,debttype,0,M.clears(' ',119),0);
		drec=M.strmove(1,"|",0,drec,1);
		drec=M.strmove(tmptrnfile.get("pid").length(),tmptrnfile.get("pid"),0,drec,2);
		drec=M.strmove(1,"|",0,drec,10);
		drec=M.strmove(tmptrnfile.get("book_no").length(),tmptrnfile.get("book_no"),0,drec,11);
		drec=M.strmove(1,"|",0,drec,31);
		drec=M.strmove(1,"D",0,drec,32);
		drec=M.strmove(1,"|",0,drec,33);
		drec=M.strmove(8,ddate,0,drec,34);
		drec=M.strmove(1,"|",0,drec,42);
		// The trailing space pads a three-character branch to the four-column slot, e.g. "123"
		// becomes "123 ".
		drec=M.strmove(4,tmptrnfile.get("branch")+" ",0,drec,43);
		drec=M.strmove(1,"|",0,drec,47);
		drec=M.strmove(2,tmptrnfile.get("position"),0,drec,48);
		drec=M.strmove(1,"|",0,drec,50);
		// The amount occupies a 12-column slot, ending just before the pipe at offset 63.
		drec=M.strmove(12,M.setlen(debitamt,12),0,drec,51);
		drec=M.strmove(1,"|",0,drec,63);
		drec=M.strmove(2,"00",0,drec,64);
		drec=M.strmove(1,"|",0,drec,66);
		drec=M.strmove(desc.trim().length(),desc,0,drec,67);
		// The closing pipe and newline are placed after the description, so each line ends at
		// offsets 117 and 118.
		drec=M.strmove(1,"|",0,drec,117);
		drec=M.strmove(1,"\n",0,drec,118);
		debtfile.write(M.utok(drec));

		// pipe-delimited detail record
		String drec2="";
		// The detail line is 284 characters: type 0, ddate 2, pid 11 (8 columns), book_no 20 (20
		// columns) and desc from 41. The three 80-column reasons, 240 characters, end at offset
		// 280, before the pipe at 282.
		drec2=M.strmove(1,debttype,0,M.clears(' ',284),0);
		drec2=M.strmove(1,"|",0,drec2,1);
		drec2=M.strmove(8,ddate,0,drec2,2);
		drec2=M.strmove(1,"|",0,drec2,10);
		drec2=M.strmove(8,tmptrnfile.get("pid"),0,drec2,11);
		drec2=M.strmove(1,"|",0,drec2,19);
		drec2=M.strmove(20,tmptrnfile.get("book_no"),0,drec2,20);
		drec2=M.strmove(1,"|",0,drec2,40);
		drec2=M.strmove(desc.trim().length(),desc,0,drec2,41);
		drec2=M.strmove(1,"|",0,drec2,282);
		drec2=M.strmove(1,"\n",0,drec2,283);
		System.out.println("=====drec="+drec2);
		System.out.println("=====drec.LENGTH="+drec2.length());

		detfile.write(M.utok(drec2));
		System.out.println("====AFTER WRITE");

		// Advancing here is the only way the outer loop moves on, so it must stay after both
		// writes.
		bNext=tmptrnfile.next();
	    }/* end while loop1 */

	} catch (Exception e) {
	    System.out.println("Error : "+e.toString());
	    // The exception is rethrown after printing; finally closes the files and execute turns it
	    // into code 1.
	    throw e;
	}finally{
	    // openFile only prints its errors. A failed open leaves nulls, and the first access throws
	    // inside the try.
	    if (tmptrnfile!=null)
		closeFile();
	}
	// For example, three transactions with debits 100.00, none and 50.00 give runno 3 and totrec
	// equal to the sum of 100.00 and 50.00.
	return new String[] {runno,totrec};
    }

    /**
     * Maps 01→02, 03→05, 04→06, 05→09, 06→07 and 08→13. Any other code, including 02 and 07, gives
     * an empty string.
     */
    String getPosition(String pos) {
	String position="";
	if (pos.equals("01"))
	    position="02";
	else if (pos.equals("03"))
	    position="05";
	else if (pos.equals("04"))
	    position="06";
	else if (pos.equals("05"))
	    position="09";
	else if (pos.equals("06"))
	    position="07";
	else if (pos.equals("08"))
	    position="13";
	return position;
    }


    /**
     * Created in openFile and closed in closeFile, together with the three record files.
     */
    MasicOutputStream debtfile=null;
    MasicOutputStream detfile=null;

    void openFile(String strdate)
    {
	String filename="",filedet="";
	// Output names embed the date, e.g. "debtdata25480115@glaccount" and
	// "debtdet25480115@glaccount".
	filename="debtdata"+strdate+"@glaccount";
	filedet="debtdet"+strdate+"@glaccount";
	try
	    {
		// An exception stops the remaining opens, and the files opened before it stay assigned to
		// their fields.
		tmptrnfile=CFile.opens("tmptrn@ovdebt");
		acctrnfile=CFile.opens("acctrn@ovdebt");
		gendetfile=CFile.opens("gendet@ovdebt");
		debtfile=new MasicOutputStream(filename);
		detfile=new MasicOutputStream(filedet);
	    } catch (Exception e)
		{
		    System.out.println("TrfOvtoDebt:openFile Error : "+e.toString());
		}
    }

    void closeFile()
    {
	try
	    {
		// All five closes share one try, so a failure in one skips every close after it.
		tmptrnfile.close();
		acctrnfile.close();
		gendetfile.close();
		debtfile.close();
		detfile.close();
	    } catch (Exception e)
		{
		    System.out.println("TrfOvtoDebt:closeFile Error : "+e.toString());
		}
    }


}/* end class*/
