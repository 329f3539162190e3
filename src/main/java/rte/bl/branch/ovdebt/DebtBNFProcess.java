/*
 * Posts one debt transaction for a sale month. The caller passes a transaction record, a temp
 * structure of per-branch amounts and flags, a maker, a Vector of serialized book entries and
 * submission strings. execute unpacks these into instance fields. debtBNFProcess then opens the
 * month's files and gives each owed bucket a book entry, appending new ones to the Vector. It then
 * writes the transaction, the book records, the per-bucket debtbnf rows and a submission row, and
 * closes the files. The helpers share state through fields: branch comes from find_branch_in_dtmp,
 * and bookno/bookdate come from find_bookno.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import layout.branch.Rdebtbooktemp;
import layout.branch.Rdebttempstruct;
import layout.branch.Rdebttrnyyyymm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class DebtBNFProcess implements Task
{

	/**
	 * Returns code 0 with the two-element array from debtBNFProcess. It returns code -1 when the
	 * parameter check fails, or when any step throws, in which case the exception message becomes
	 * the payload.
	 */
	public Result execute(Object param)
	{
		Result result = null;
		Object[] objResult = null;
		try
		{
			// Expects five elements: transaction record bytes, temp structure bytes, the maker, a
			// Vector of book-entry byte arrays and the submission strings.
			if (! CheckParam.checkObjectArray(param,5))
			{
				return new Result("Invalid Parameter", -1);
			}
			
			Object[] obj = (Object[]) param;
			rdtrn     = new Rdebttrnyyyymm();
			rdtrn.putBytes((byte[])obj[0]);
			rdtmp     = new Rdebttempstruct();
			rdtmp.putBytes((byte[])obj[1]);
			maker     = (String)obj[2];
                        vbtmp= (Vector)obj[3];
                        sDebtSubmit= (String[])obj[4];
                        // Element 0 of the submission strings is the fallback transaction number;
                        // insert_dtrnyymm replaces it when it creates a new transaction.
                        tranDebtsub= sDebtSubmit[0];
                        System.out.println("DebtBNFProcess : vbtmp.size()=" + vbtmp.size());

			objResult = debtBNFProcess();

			result = new Result(objResult, 0);
		}
		catch (Exception e)
		{
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}
	
	/**
	 * Per-call state: execute overwrites these on each call and every helper reads them.
	 */
	Rdebttrnyyyymm rdtrn = null;
	Rdebttempstruct rdtmp = null;
        /**
         * Month file handles, opened in debtBNFProcess and closed in its finally block; helpers
         * use them only between those points.
         */
        Mrecord dtrn = null;
        Mrecord dbnf = null;
        Mrecord dbook = null;
        Mrecord dbno = null;
        Mrecord debtsubmit = null;
        Mrecord str = null;
        /**
         * Rdebtbooktemp entries as byte arrays; this is the caller's Vector from obj[3], which
         * check_debtbook appends to and obj[1] returns.
         */
        Vector vbtmp = null;
        String month;
        /**
         * Written by find_branch_in_dtmp and read right after by check_debtbook and find_bookno.
         */
        String branch;
        /**
         * bookno and bookdate are the output of find_bookno; sum is reused for each bucket total.
         */
        String bookno,bookdate,sysdate,book_no,sum;
        String maker,tranDebtsub = "";
        String[] sDebtSubmit = new String[] {};

	Object[] debtBNFProcess() throws Exception
	{
		Object[] obj = new Object[2];
		// The sale month suffixes every file name except debtbookno, which running_dbookno_file
		// keys by year.
		month     = rdtrn.get("saleyymm");
                sysdate   = DateInfo.sysDate();
		dtrn      = CFile.opens("debttrn"     + month +"@ovdebt");
		dbnf      = CFile.opens("debtbnf"     + month +"@ovdebt");
                dbook     = CFile.opens("debtbook"    + month +"@ovdebt");
                dbno      = CFile.opens("debtbookno"         +"@ovdebt");
                str       = CFile.opens("str"               +month+"@ovdebt");
                debtsubmit= CFile.opens("debtsubmit"  + month +"@ovdebt");
                try
                {
		// Each total is paired with the strid whose branch gets the book. The comm/travel, ov_b,
		// sep_b and ov_d amounts all go under strid2, and the others each go under their own
		// strid, with O or S as the row type checked in debtbnf.
		sum = sum_dov_debt();
		System.out.println("sum_dov_debt()=" + sum);
                // Uses the incoming transno, before insert_dtrnyymm may assign a new one, so
                // check_debtbook only finds debtbnf rows stored under that number.
                check_debtbook(sum,rdtmp.get("strid2"),"O",rdtrn.get("transno"));
		sum = sum_dsep_debt();
		System.out.println("sum_dsep_debt()=" + sum);
                check_debtbook(sum,rdtmp.get("strid3"),"S",rdtrn.get("transno"));
		sum = sum_gov_debt();
                System.out.println("sum_gov_debt()=" + sum);
                check_debtbook(sum,rdtmp.get("strid4"),"O",rdtrn.get("transno"));
                sum = sum_gsep_debt();
                System.out.println("sum_gsep_debt()=" + sum);
                check_debtbook(sum,rdtmp.get("strid5"),"S",rdtrn.get("transno"));
                sum = sum_hov_award_debt();
                check_debtbook(sum,rdtmp.get("strid6"),"O",rdtrn.get("transno"));
                sum = sum_dparstrid_sep_debt();
		System.out.println("sum_dparstrid_sep_debt()=" + sum);
                check_debtbook(sum,rdtmp.get("dparstrid_sep"),"S",rdtrn.get("transno"));
                sum = sum_gparstrid_sep_debt();
		System.out.println("sum_gparstrid_sep_debt()=" + sum);
                check_debtbook(sum,rdtmp.get("gparstrid_sep"),"S",rdtrn.get("transno"));

                // Must run before the book and debtbnf writes, because they copy rdtrn's transno
                // and this call can change it.
                insert_dtrnyymm();
                // Includes entries check_debtbook just appended; entries marked nodebt are skipped
                // inside insert_dbokyymm.
                for (int i=0;i<vbtmp.size();i++){
                  Rdebtbooktemp rbtmp= new Rdebtbooktemp();
                  rbtmp.putBytes((byte[])vbtmp.elementAt(i));
                  insert_dbokyymm(rbtmp);
                }

                insert_debtbnf();
                }
                finally
                {
                // A throw in the try block still reaches execute after these closes, which turns
                // it into a -1 Result.
                dtrn.close();
                dbnf.close();
                dbook.close();
                dbno.close();
                str.close();
                debtsubmit.close();
                }

                // rdtmp is only read by this class, so these are the bytes it was given.
                obj[0]= rdtmp.getBytes();
                obj[1]= vbtmp;

                return obj;

	}
        /**
         * Writes the debtbnf rows in three passes. First, flagged buckets that are not transferred
         * get the book number found for their branch. Second, unflagged buckets are written with a
         * blank book number and date. Finally, a stale S row is removed and the submission row is
         * added.
         */
        void insert_debtbnf(){
          if (! rdtmp.get("transfer_com_trv").equals("Y"))
          {
            // Premium type F keeps the commission row C and drops any travel row E for strid0;
            // type N does the reverse.
            if (rdtrn.get("premtype").equals("F"))
            {
              // The book lookup uses strid2 because sum_dov_debt totals the commission and travel
              // amounts under strid2.
              find_bookno(rdtmp.get("strid2"));
              System.out.println(" find bookno = " +bookno);
              insert_dbnfyymm(0,"C",bookno,bookdate,rdtmp.get("comm"),"0000000","0000000");
              delete_dbnfyymm(rdtmp.get("strid0"),rdtrn.get("transno"),"E");
            }
            else if (rdtrn.get("premtype").equals("N"))
            {
              find_bookno(rdtmp.get("strid2"));
              insert_dbnfyymm(0,"E",bookno,bookdate,rdtmp.get("travel"),"0000000","0000000");
              delete_dbnfyymm(rdtmp.get("strid0"),rdtrn.get("transno"),"C");
            }

          }
          // Both conditions must hold here. A transferred bucket is skipped in this pass, but the
          // unflagged pass below does not test the transfer flags.
          if (! rdtmp.get("transfer_ov_b").equals("Y"))
          {
            if (rdtmp.get("flagov0").equals("y"))
            {
              find_bookno(rdtmp.get("strid2"));
              insert_dbnfyymm(0,"O",bookno,bookdate,rdtmp.get("ov_1_b"),"0000000","0000000");
            }
          }
          if (! rdtmp.get("transfer_sep_b").equals("Y"))
          {
            if (rdtmp.get("flagsep0").equals("y"))
            {
              find_bookno(rdtmp.get("strid2"));
              insert_dbnfyymm(1,"S",bookno,bookdate,"0000000",rdtmp.get("sep2_b"),"0000000");
            }
          }
          if (! rdtmp.get("transfer_ov_d").equals("Y"))
          {
            if (rdtmp.get("flagov1").equals("y"))
            {
              find_bookno(rdtmp.get("strid2"));
              insert_dbnfyymm(2,"O",bookno,bookdate,rdtmp.get("ov_1_d"),rdtmp.get("ov_2_d"),rdtmp.get("ov_3_d"));
            }
          }
          if (! rdtmp.get("transfer_sep_d").equals("Y"))
          {
            if (rdtmp.get("flagsep1").equals("y"))
            {
              find_bookno(rdtmp.get("strid3"));
              insert_dbnfyymm(3,"S",bookno,bookdate,"0000000",rdtmp.get("sep2_d"),"0000000");
            }
          }
          if (! rdtmp.get("transfer_ov_g").equals("Y"))
          {
            if (rdtmp.get("flagov2").equals("y"))
            {
              find_bookno(rdtmp.get("strid4"));
              insert_dbnfyymm(4,"O",bookno,bookdate,rdtmp.get("ov_1_g"),rdtmp.get("ov_2_g"),rdtmp.get("ov_3_g"));
            }
          }
          if (! rdtmp.get("transfer_sep_g").equals("Y"))
          {
            if (rdtmp.get("flagsep2").equals("y"))
            {
              find_bookno(rdtmp.get("strid5"));
              insert_dbnfyymm(5,"S",bookno,bookdate,"0000000",rdtmp.get("sep2_g"),rdtmp.get("sep3_g"));
            }
          }
          if (! rdtmp.get("transfer_ov_h").equals("Y"))
          {
            if (rdtmp.get("flagov3").equals("y"))
            {
              find_bookno(rdtmp.get("strid6"));
              insert_dbnfyymm(6,"O",bookno,bookdate,rdtmp.get("ov_1_h"),"0000000","0000000");
            }
          }
          if (! rdtmp.get("transfer_sep_d2").equals("Y"))
          {
            if (rdtmp.get("flagsep3").equals("y"))
            {
              find_bookno(rdtmp.get("dparstrid_sep"));
              insert_dbnfyymm(7,"S",bookno,bookdate,"0000000",rdtmp.get("sep2_d2"),"0000000");
            }
          }
          if (! rdtmp.get("transfer_sep_g2").equals("Y"))
          {
            if (rdtmp.get("flagsep4").equals("y"))
            {
              find_bookno(rdtmp.get("gparstrid_sep"));
              insert_dbnfyymm(8,"S",bookno,bookdate,"0000000",rdtmp.get("sep2_g2"),rdtmp.get("sep3_g2"));
            }
          }
          //entries whose flag is not set are written without book number and date
          if (! rdtmp.get("flagov0").equals("y"))
          {
              insert_dbnfyymm(0,"O","      ","        ",rdtmp.get("ov_1_b"),"0000000","0000000");
          }
          if (! rdtmp.get("flagsep0").equals("y"))
          {
              insert_dbnfyymm(1,"S","      ","        ","0000000",rdtmp.get("sep2_b"),"0000000");
          }
          if (! rdtmp.get("flagov1").equals("y"))
          {
              insert_dbnfyymm(2,"O","      ","        ",rdtmp.get("ov_1_d"),rdtmp.get("ov_2_d"),rdtmp.get("ov_3_d"));
          }
          if (! rdtmp.get("flagsep1").equals("y"))
          {
              insert_dbnfyymm(3,"S","      ","        ","0000000",rdtmp.get("sep2_d"),"0000000");
          }
          if (! rdtmp.get("flagov2").equals("y"))
          {
              insert_dbnfyymm(4,"O","      ","        ",rdtmp.get("ov_1_g"),rdtmp.get("ov_2_g"),rdtmp.get("ov_3_g"));
          }
          if (! rdtmp.get("flagsep2").equals("y"))
          {
              insert_dbnfyymm(5,"S","      ","        ","0000000",rdtmp.get("sep2_g"),rdtmp.get("sep3_g"));
          }
          if (! rdtmp.get("flagov3").equals("y"))
          {
              insert_dbnfyymm(6,"O","      ","        ",rdtmp.get("ov_1_h"),"0000000","0000000");
          }
          if (! rdtmp.get("flagsep3").equals("y"))
          {
              insert_dbnfyymm(7,"S","      ","        ","0000000",rdtmp.get("sep2_d2"),"0000000");
          }
          if (! rdtmp.get("flagsep4").equals("y"))
          {
              insert_dbnfyymm(8,"S","      ","        ","0000000",rdtmp.get("sep2_g2"),rdtmp.get("sep3_g2"));
          }
          // When bstrid_sep differs from strid1 and fails the M.itis blank check, the S row under
          // bstrid_sep for this transaction is deleted.
          if (! rdtmp.get("strid1").equals(rdtmp.get("bstrid_sep")))
          {
            if (! M.itis(rdtmp.get("bstrid_sep"),' '))
            {
              delete_dbnfyymm(rdtmp.get("bstrid_sep"),rdtrn.get("transno"),"S");
            }
          }
          // Resets bookno to strid2's entry so the submission row gets that book number, not the
          // one left by the last bucket.
          find_bookno(rdtmp.get("strid2"));
          insert_debtsubmityymm(sDebtSubmit);
        }
        /**
         * Needs at least seven strings. Index 0 is only printed, because the row's transno comes
         * from tranDebtsub; indexes 1 to 6 fill the premium and paid fields.
         */
        void insert_debtsubmityymm(String[] sdebt){
          System.out.println("insert_debtsubmityymm ======= "+tranDebtsub+" "+bookno+"  "+sdebt[0]+" "+sdebt[1]+" "+sdebt[2]+" "+sdebt[3]+" "+sdebt[4]+"  "+sdebt[5]+"  "+sdebt[6]);

          debtsubmit.set("transno",      tranDebtsub);
          debtsubmit.set("book_no",      bookno);
          debtsubmit.set("submitNoPrem", sdebt[1]);
          debtsubmit.set("linkerPrem",   sdebt[2]);
          debtsubmit.set("rpNoPrem",     sdebt[3]);
          debtsubmit.set("submitNoPaid", sdebt[4]);
          debtsubmit.set("linkerPaid",   sdebt[5]);
          debtsubmit.set("rpNoPaid",     sdebt[6]);
          debtsubmit.set("flag",         "D");

          // A failed insert is only logged, so an existing submission row keeps its old values.
          if (! debtsubmit.insert()){
             System.out.println("not insert_debtsubmityymm cause exist transno");
          }
         }
	/**
	 * Upserts one debtbnf row keyed by strid, transno and type. For example, seqno 3 reads strid3,
	 * seqno 7 reads dparstrid_sep and seqno 8 reads gparstrid_sep. A blank strid, or an S/W row
	 * under premtype N, writes nothing.
	 */
	void insert_dbnfyymm(int seqno,String type,String book_no,String book_date,String amt_1,String amt_2,String amt_3)
	{
		System.out.println("start insert_dbnfyymm()");
		String stridx = "";
		int len;
		boolean cc;
		if (seqno < 7)
		{
			stridx = rdtmp.get("strid" + M.itoc(seqno));
		}
		else if (seqno == 7)
		{
			stridx = rdtmp.get("dparstrid_sep");
		}
		else if (seqno == 8)
		{
			stridx = rdtmp.get("gparstrid_sep");
		}

		// len is the trimmed length; for any other length than 10, a M.clears filler of 10 minus
		// len is appended before the lookup.
		len = stridx.trim().length();
		if (len == 0) return;
		if (rdtrn.get("premtype").equals("N"))
		{
			if (type.equals("S") || type.equals("W")) return;
		}

		if (len == 10)
		{
			cc = dbnf.equal(stridx + rdtrn.get("transno") + type);
		}
		else
		{
			cc =  dbnf.equal(stridx + M.clears(' ',10-len) + rdtrn.get("transno") + type);
		}
		// A missing row is seeded with M.clears('0',7) in each amount and a blank reserve; an
		// existing row keeps its fields until they are overwritten below.
		if (! cc)
		{
			dbnf.set("strid",stridx);
			dbnf.set("transno",rdtrn.get("transno"));
			dbnf.set("type",type);
			dbnf.set("amt_1",M.clears('0',7));
			dbnf.set("amt_2",M.clears('0',7));
			dbnf.set("amt_3",M.clears('0',7));
			dbnf.set("reserve"," ");
		}

		// An existing C or E row is deleted instead of updated when all three new amounts pass the
		// M.itis check against '0'. A new row in that case falls through and is inserted.
		if ((type.equals("C") || type.equals("E")))
		{
		  if (cc)
		  {
		    if (M.itis(amt_1,'0') && M.itis(amt_2,'0') && M.itis(amt_3,'0'))
		    {
                      dbnf.delete();
                      return;
		    }
		  }
                }

		dbnf.set("bookdate",book_date);
		// When all three amounts pass that check, the book number is stored as M.clears(' ',6)
		// instead of book_no.
		if (M.itis(amt_1,'0') && M.itis(amt_2,'0') && M.itis(amt_3,'0'))
		{
			dbnf.set("bookno",M.clears(' ',6));
		}
		else
		{
			dbnf.set("bookno",book_no);
		}
		dbnf.set("seqno",M.itoc(seqno));
		// For type W only amounts failing the check replace stored values; other types overwrite
		// all three with M.setlen to 7.
		if (type.equals("W"))
		{
			if (! M.itis(amt_1,'0')) dbnf.set("amt_1",M.setlen(amt_1,7));
			if (! M.itis(amt_2,'0')) dbnf.set("amt_2",M.setlen(amt_2,7));
			if (! M.itis(amt_3,'0')) dbnf.set("amt_3",M.setlen(amt_3,7));
		}
		else
		{
			dbnf.set("amt_1",M.setlen(amt_1,7));
			dbnf.set("amt_2",M.setlen(amt_2,7));
			dbnf.set("amt_3",M.setlen(amt_3,7));
		}
		// cc still holds the lookup result, choosing between an update of the found row and an
		// insert of the prepared one.
		if (cc)
		{
			System.out.println("insert_dbnfyymm : update()");
			dbnf.update();
		}
		else
		{
			System.out.println("insert_dbnfyymm : insert()");
			dbnf.insert();
		}
		System.out.println("end insert_dbnfyymm()");
	}
	/**
	 * Builds the key as insert_dbnfyymm does, but tests the untrimmed length against 10; nothing
	 * happens when no row matches.
	 */
	void delete_dbnfyymm(String strid,String transno,String type)
	{
		System.out.println("start delete_dbnfyymm()");
		if (strid.length() < 10)
		{
			strid = strid + M.clears(' ',10-strid.length());
		}
		if (dbnf.equal(strid + transno + type))
		{
			System.out.println("delete_dbnfyymm : delete()");
			dbnf.delete();
		}
		System.out.println("end delete_dbnfyymm()");
	}
	/**
	 * Defaults to a M.clears(' ',6) book number dated sysdate. The default is kept when the strid
	 * has no branch or no vbtmp entry has that branch; otherwise the first matching entry wins.
	 */
	void find_bookno(String strid){
          bookno  = M.clears(' ',6);
          bookdate= sysdate;
	  if (! find_branch_in_dtmp(strid))
	  {
	    return;
	  }
	  for (int i=0;i<vbtmp.size();i++){
	        Rdebtbooktemp rbtmp= new Rdebtbooktemp();
	        rbtmp.putBytes((byte[])vbtmp.elementAt(i));
	        if (rbtmp.get("branch").equals(branch)){
	             bookdate= rbtmp.get("bookdate");
	             bookno  = rbtmp.get("bookno");
	             break;
	        }
	  }
        }
        /**
         * Stores one book entry keyed by bookdate plus bookno and tags it with the current
         * transno, branch and maker. A new record also gets transfer N.
         */
        void insert_dbokyymm(Rdebtbooktemp rbtmp){
          System.out.println("start insert_dbokyymm()");
          if (rbtmp.get("bookno").equals("nodebt"))
          {
            return;
          }
          if (dbook.equal(rbtmp.get("bookdate") + rbtmp.get("bookno"))){
            dbook.set("transno",rdtrn.get("transno"));
            dbook.set("tobranch",rbtmp.get("branch"));
            dbook.set("maker",maker);
            dbook.update();
            System.out.println("insert_dbokyymm() : update");
          }
          else{
             dbook.set("bookdate",rbtmp.get("bookdate"));
             dbook.set("bookno",rbtmp.get("bookno"));
             dbook.set("transno",rdtrn.get("transno"));
             dbook.set("tobranch",rbtmp.get("branch"));
             dbook.set("maker",maker);
             dbook.set("transfer","N");
             dbook.insert();
            System.out.println("insert_dbokyymm() : insert");
          }
          System.out.println("end insert_dbokyymm()");
        }
        /**
         * Looks the transaction up by its reference, policy and sale month fields. A new one gets
         * the next number; an existing one is replaced by the incoming contents under its old
         * number.
         */
        void insert_dtrnyymm()
	{
                System.out.println("start insert_dtrnyymm()");
                if (! dtrn.equal(rdtrn.get("refdepcode") + rdtrn.get("refdebtdate") + rdtrn.get("refdebttype") + rdtrn.get("msttype") + rdtrn.get("policyno") + rdtrn.get("saleyymm")))
		{
			// The last number is read and the new record inserted between lock and release. last()
			// runs under start(2), and start(0) is restored before the insert. With an empty file,
			// the number is M.inc("00000").
			dtrn.lock();
			dtrn.start(2);
			String trans_no="00000";
			if (dtrn.last())
			{
			  trans_no = dtrn.get("transno");
			}
			trans_no = M.inc(trans_no);
			dtrn.start(0);
			rdtrn.set("transno",trans_no);
			dtrn.putBytes(rdtrn.getBytes());
			dtrn.insert();
			System.out.println("insert_dtrnyymm() : insert transno="+trans_no);
                        // Only a newly numbered transaction overrides the submission transno; the
                        // replace branch leaves sDebtSubmit[0] in place.
                        tranDebtsub= trans_no;
			dtrn.release();
		        
		}
		else
		{
			String trans_no = dtrn.get("transno");
			// Delete then insert rewrites the whole record from rdtrn; transno is copied back
			// first so the number is kept.
			dtrn.delete();
			rdtrn.set("transno",trans_no);
			dtrn.putBytes(rdtrn.getBytes());
			dtrn.insert();
			System.out.println("insert_dtrnyymm() : update");
		}
		System.out.println("end insert_dtrnyymm()");
	}
	/**
	 * Totals the amounts booked under strid2: travel plus comm unless transfer_com_trv is Y, then
	 * ov_1_b, sep2_b and ov_1_d to ov_3_d, each only when not transferred and flagged y. Example:
	 * transfer_com_trv N, flagov0 y, transfer_ov_b Y and other flags n give only travel plus comm.
	 */
	String sum_dov_debt()
	{
		String dbamt = "0";
		if (! rdtmp.get("transfer_com_trv").equals("Y"))
                {
                    dbamt = M.addnum(rdtmp.get("travel"),rdtmp.get("comm"),0);
                }
		if (! rdtmp.get("transfer_ov_b").equals("Y"))
		{
			if (rdtmp.get("flagov0").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("ov_1_b"),0);
			}
		}

		if (! rdtmp.get("transfer_sep_b").equals("Y"))
		{
			if (rdtmp.get("flagsep0").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("sep2_b"),0);
			}
		}
		if (! rdtmp.get("transfer_ov_d").equals("Y"))
		{
			if (rdtmp.get("flagov1").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("ov_1_d"),0);
				dbamt = M.addnum(dbamt,rdtmp.get("ov_2_d"),0);
				dbamt = M.addnum(dbamt,rdtmp.get("ov_3_d"),0);
			}
		}
		return dbamt;
	}
	/**
	 * The other totals start at "0" and add their bucket's amounts only when the transfer field is
	 * not Y and the matching flag is y.
	 */
	String sum_dsep_debt()
	{
		String dbamt = "0";
		if (! rdtmp.get("transfer_sep_d").equals("Y"))
		{
			if (rdtmp.get("flagsep1").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("sep2_d"),0);
			}
		}
                return dbamt;
	}
        String sum_dparstrid_sep_debt()
	{
		String dbamt = "0";
		if (! rdtmp.get("transfer_sep_d2").equals("Y"))
		{
                        if (rdtmp.get("flagsep3").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("sep2_d2"),0);
			}
		}
                return dbamt;
	}
	/**
	 * Totals ov_1_g to ov_3_g for the strid4 book.
	 */
	String sum_gov_debt()
	{
		String dbamt = "0";
		if (! rdtmp.get("transfer_ov_g").equals("Y"))
		{
			if (rdtmp.get("flagov2").equals("y"))
			{
				dbamt = M.addnum(rdtmp.get("ov_1_g"),rdtmp.get("ov_2_g"),0);
				dbamt = M.addnum(dbamt,rdtmp.get("ov_3_g"),0);
			}
		}
                return dbamt;
	}
	String sum_gsep_debt()
	{
                String dbamt = "0";
		if (! rdtmp.get("transfer_sep_g").equals("Y"))
		{
			if (rdtmp.get("flagsep2").equals("y"))
			{
				dbamt = M.addnum(rdtmp.get("sep2_g"),rdtmp.get("sep3_g"),0);
			}
		}
		return dbamt;
	}
        String sum_gparstrid_sep_debt()
	{
		String dbamt = "0";
		if (! rdtmp.get("transfer_sep_g2").equals("Y"))
		{
			if (rdtmp.get("flagsep4").equals("y"))
			{
				dbamt = M.addnum(rdtmp.get("sep2_g2"),rdtmp.get("sep3_g2"),0);
			}
		}
                return dbamt;
	}
	/**
	 * Combines ov_1_h with award_h and award_add_h, each under its own transfer and flag pair. The
	 * award amounts only decide whether strid6 gets a book, because insert_debtbnf writes just
	 * ov_1_h for seqno 6.
	 */
	String sum_hov_award_debt()
	{
                String dbamt = "0";
		if (! rdtmp.get("transfer_ov_h").equals("Y"))
		{
			if (rdtmp.get("flagov3").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("ov_1_h"),0);
			}
		}
		if (! rdtmp.get("transfer_award_h").equals("Y"))
		{
			if (rdtmp.get("flagaward0").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("award_h"),0);
			}
		}
		if (! rdtmp.get("transfer_award_add_h").equals("Y"))
		{
			if (rdtmp.get("flagaward1").equals("y"))
			{
				dbamt = M.addnum(dbamt,rdtmp.get("award_add_h"),0);
			}
		}
		return dbamt;
	}
        /**
         * Appends a book entry to vbtmp for strid's branch when M.ctoi gives a positive total. An
         * existing vbtmp entry for the branch blocks a new one only if the debtbnf row's bookdate
         * fails the M.itis '0' check or the entry passes M.match against sysdate. When no entry
         * has the branch, a new one is added.
         */
        void check_debtbook(String dbamt,String strid,String type,String transno)
	{
                System.out.println("---------------- start check_debtbook : dbamt="+dbamt+" strid="+strid+" type="+type+" transno="+transno);
                boolean have_bookno = false;
		if (M.ctoi(dbamt) <= 0) return;
                System.out.println("check_debtbook : bingo1");
                if (! find_branch_in_dtmp(strid))
		{
                       return;
                }
                System.out.println("check_debtbook : bingo2 : branch="+branch);
                if (strid.length() < 10)
		{
                     strid = strid + M.clears(' ',10-strid.length());
                }
                if (dbnf.equal(strid + transno + type))
		{
                     if (! M.itis(dbnf.get("bookdate"),'0'))
                     {
                       have_bookno = true;
                     }
                }
                System.out.println("check_debtbook : bingo3 : have_bookno="+have_bookno);
		System.out.println("vbtmp.size()=" + vbtmp.size());
                for (int i=0;i<vbtmp.size();i++)
                {
                   Rdebtbooktemp rbtmp= new Rdebtbooktemp();
                   rbtmp.putBytes((byte[])vbtmp.elementAt(i));
		   System.out.println("element(" + i + ") = branch=" + rbtmp.get("branch") +" bookdate=" + rbtmp.get("bookdate"));
                   if (rbtmp.get("branch").equals(branch))
		   {
                       if (have_bookno) return;
                       if (M.match(6, sysdate, 0, rbtmp.get("bookdate"), 0))  return;
                   }
                }
                System.out.println("check_debtbook : bingo4");
                // With flagdebt Y, a number is drawn for the year in sysdate's first four
                // characters; otherwise the entry is marked nodebt, which insert_dbokyymm does not
                // store.
                if (rdtrn.get("flagdebt").equals("Y"))
                    book_no= running_dbookno_file(sysdate.substring(0,4));
                else
                    book_no= "nodebt";
                System.out.println("check_debtbook : bingo5 : book_no="+book_no);
                Rdebtbooktemp rbtmp= new Rdebtbooktemp();
                rbtmp.set("branch",branch);
                rbtmp.set("bookdate",sysdate);
                rbtmp.set("bookno",book_no);
                vbtmp.addElement(rbtmp.getBytes());
                System.out.println("END *** check_debtbook ***");
        }
	/**
	 * Hands out the next book number for a year under lock. A year without a record starts at
	 * A00001. Otherwise the first character is kept and M.inc advances the rest, and a rest that
	 * then passes the M.itis '0' check restarts at B00001.
	 */
	String running_dbookno_file(String year)
	{
            System.out.println("start running_dbookno_file()");
	    String book_no;
	    dbno.lock();
	    if (! dbno.equal(year))
	    {
		dbno.set("year",year);
		dbno.set("bookno","A00001");
		dbno.set("reserve"," ");
		dbno.insert();
                book_no= "A00001";
	    }
	    else
	    {
		book_no = dbno.get("bookno");
		book_no = book_no.substring(0,1) + M.inc(book_no.substring(1));
		if (M.itis(book_no.substring(1),'0'))
                  book_no = "B00001";
                dbno.set("bookno",book_no);
		dbno.update();
	    }
	    dbno.release();
	    System.out.println("end running_dbookno_file() book_no=" + book_no);
	    return book_no;
	}
	/**
	 * Maps a strid to its branch: strid0 to strid6 map to tobranch0 to tobranch6, dparstrid_sep to
	 * tobranch7 and gparstrid_sep to tobranch8, tested in that order so the first match wins. On
	 * no match, branch becomes three spaces and the method returns false.
	 */
	boolean find_branch_in_dtmp(String strid)
	{
		for (int i=0;i<7;i++)
		{
			if (rdtmp.get("strid" + M.itoc(i)).equals(strid))
			{
			        branch      = rdtmp.get("tobranch" + M.itoc(i));
				return true;
			}
		}
		if (rdtmp.get("dparstrid_sep").equals(strid))
                {
                        branch      = rdtmp.get("tobranch7");
                        return true;
                }
		if (rdtmp.get("gparstrid_sep").equals(strid))
                {
                        branch      = rdtmp.get("tobranch8");
                        return true;
                }
                branch      = "   ";
		return false;
	}	       
}
