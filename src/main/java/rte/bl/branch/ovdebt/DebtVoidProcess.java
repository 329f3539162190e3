/*
 * Voids a debt transaction and the related transactions recorded after it in one month's set of
 * ovdebt files, then returns the data needed to print the void books. execute checks for seven
 * string parameters and passes them to debtVoidProcess. debtVoidProcess opens the month's files,
 * reserves a run number and builds a temporary transaction file. void_debt walks the transactions
 * backward, writing a debtvoid record and a temporary copy for each match, and gathers strids and
 * linked transnos that drive further void_debt calls. print_voidbook then turns the temporary
 * copies into layout records through check_dbnfyymm_to_debttemp, and delete_dtrnyymm removes the
 * voided transactions and their book and debtbnf rows. The methods share file cursors and
 * collecting vectors through fields, so they must run one after another on one instance.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import layout.branch.Rdebtbnfyyyymm;
import layout.branch.Rdebtbooktemp;
import layout.branch.Rdebttempstruct;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Open files and collecting vectors live in fields, so an instance serves only one call at a time.
 */
public class DebtVoidProcess implements Task {
	public Result execute(Object obj) {
        Result ret = null;
		Object rec[]=null;
		Object rec2[]=null;
        try {
            // Anything that CheckParam does not accept as a seven-element string array is refused
            // with code -1 before any file is opened.
            if(!CheckParam.checkStringArray(obj, 7))
                return(new Result("Invalid Parameter", -1));

            String data[] = (String[])obj;

            // data[0] to data[6] map in order to depcode, debtdate, debttype, msttype, policyno,
            // yymm and maker; yymm also selects which month's files are opened.
            Vector rvec[]=debtVoidProcess(data[0],data[1],data[2],data[3],data[4],data[5],data[6]);

            ret = new Result(rvec, 0);
        } catch(Exception e) {
            // Any exception, including those thrown for failed inserts, deletes and updates, comes
            // back as its message with code -1 instead of propagating.
            ret = new Result(e.getMessage(), -1);
        }
        return(ret);		
	}

    /**
     * Opened for each call in debtVoidProcess and closed in its finally block. start(n) is
     * switched on dtrn, dbnf, dbook and tmpv between steps, and the lookups that follow rely on
     * the setting then in place.
     */
    Mrecord dtrn = null;
    Mrecord dvoid = null;
    Mrecord dbnf = null;
    Mrecord dbook = null;
    Mrecord debtsubmit = null;
    Mrecord str = null;
    Mrecord tmpr = null,tmpv=null;

    /**
     * These hold results of find_parent_strid_ov_g, which clears the pair it fills before each
     * climb.
     */
    String gstrid="",gperid="",gstridx="",gperidx="";
    /**
     * Starts as "0000" and names this call's tmp_debttrn file.
     */
    String runno;
    String maker;
    /**
     * vtdsep collects distinct type-S strids that don't start with B, vtdbnf the raw bytes of
     * distinct C and E debtbnf entries, vtransno further transnos to void, and vtmpv the tmpv
     * records returned in slot 5; all are reset at the start of debtVoidProcess and grow across
     * void_debt calls.
     */
    Vector vtdsep,vtdbnf,vtmpv,vtransno;

    Vector[] debtVoidProcess(String depcode,String debtdate,String debttype,String msttype,String policyno,String yymm,String maker) throws Exception {

        // Stays as six null slots when the request key is not found, and the caller then receives
        // that with code 0.
        Vector[] retrecord = new Vector[6];

        System.out.println("["+1+"]="+depcode);
        System.out.println("["+2+"]="+debtdate);
        System.out.println("["+3+"]="+debttype);
        System.out.println("["+4+"]="+msttype);
        System.out.println("["+5+"]="+policyno);
        System.out.println("["+6+"]="+yymm);
        System.out.println("["+7+"]="+maker);

        vtdsep = new Vector();
        vtdbnf = new Vector();
        vtmpv = new Vector();
        vtransno = new Vector();
        this.maker = maker;

        // Clearing every handle first lets the finally block close only what this call managed to
        // open.
        dtrn = dvoid = dbnf = dbook = debtsubmit = str = tmpr = tmpv = null;
        try {
        dtrn = CFile.opens("debttrn"+yymm+"@ovdebt");
        dvoid = CFile.opens("debtvoid"+yymm+"@ovdebt");
        dbnf = CFile.opens("debtbnf"+yymm+"@ovdebt");
        debtsubmit = CFile.opens("debtsubmit"+yymm+"@ovdebt");
        // Set before any dbnf lookup; the great(transno) scans in the other methods rely on dbnf
        // entries of one transno following each other under this setting.
        dbnf.start(2);
        dbook = CFile.opens("debtbook"+yymm+"@ovdebt");
        str = CFile.opens("str"+yymm+"@ovdebt");

        // allocate a run number for this call's temporary transaction file
        runno="0000";
        tmpr = CFile.opens("tmp_runno@ovdebt");
        // The lock is held across reading, incrementing and writing back the counter in the first
        // record; an empty tmp_runno leaves runno at "0000".
        tmpr.lock();
        if(tmpr.first())
        {
        	runno = M.inc(tmpr.get("runno"));
        	tmpr.set("runno",runno);
        	tmpr.update();
        }
        tmpr.release();
        System.out.println("****************** DebtVoidProcess : runno="+runno);
        // Closed and nulled here, so the finally block closes tmpr only if an error struck before
        // this point.
        tmpr.close();
        tmpr = null;
        CFile.build("tmp_debttrn"+runno+"@ovdebt");
        tmpv = CFile.opens("tmp_debttrn"+runno+"@ovdebt");

        
        // Nothing is voided, written or deleted unless the transaction keyed by all six request
        // fields exists.
        if (dtrn.equal(depcode+debtdate+debttype+msttype+policyno+yymm))
        {
            System.out.println("DebtVoidProcess : bingo1");

            Record trec = dtrn.copy();
            // Switched to start(2) so the backward walk in void_debt and the equal(transno)
            // lookups below go by transno.
            dtrn.start(2);
            System.out.println("DebtVoidProcess : before void_debt() 1111");
            // The first call passes the request's own record together with its transno as the
            // lower bound.
            void_debt(trec,trec.get("transno"));
            System.out.println("DebtVoidProcess : after void_debt() 1111");

            String transno;
            System.out.println("DebtVoidProcess : bingo2 vtransno.size()="+vtransno.size());
            // vtransno.size() is re-read on each pass, so transnos appended by these nested
            // void_debt calls are handled in the same loop; void_debt keeps duplicates out.
            for (int i=0;i<vtransno.size();i++)
            {
                transno = (String)vtransno.elementAt(i);
                if (dtrn.equal(transno))
                {
                    System.out.println("DebtVoidProcess : before void_debt() 2222");
                    // Each linked transaction is voided with the original transno as the lower
                    // bound, so its backward walk covers the same range, and the tmpv check in
                    // void_debt stops already voided transactions from being written again.
                    void_debt(dtrn.copy(),trec.get("transno"));
                    System.out.println("DebtVoidProcess : after void_debt() 2222");
                }
            }

            System.out.println("DebtVoidProcess : bingo3");
            // Back to start(0), because print_voidbook and delete_dtrnyymm look dtrn up by the
            // six-field composite key.
            dtrn.start(0);

            System.out.println("DebtVoidProcess : before print_voidbook()");
            retrecord = print_voidbook();
            System.out.println("DebtVoidProcess : after print_voidbook()");

            System.out.println("DebtVoidProcess : before delete_dtrnyymm()");
            delete_dtrnyymm();
            System.out.println("DebtVoidProcess : after delete_dtrnyymm()");
        }
        
        } finally {
            closeFile(dtrn);
            closeFile(dvoid);
            closeFile(debtsubmit);
            closeFile(dbnf);
            closeFile(dbook);
            closeFile(str);
            closeFile(tmpr);
            closeFile(tmpv);
        }

        return retrecord;
    }

    private void closeFile(Mrecord m) throws Exception {
        if (m != null) m.close();
    }

    /**
     * Per-record buffers: print_voidbook gives each tmpv record fresh ones, and
     * check_dbnfyymm_to_debttemp fills vbtmp with distinct transferred books and vstr with one
     * flag array per book.
     */
    Vector vbtmp=null;
    Vector vstr=null;
    /**
     * Replaced by a new array for every book, so this starting value is never returned.
     */
    String strReturn[]={"0","0","0","0","0","0","0","0","0","0","0"};
    /**
     * Set by have_BDG_debt to the nine-character sum of amt_1 to amt_3 over the entries it counts.
     */
    String amount;

    /**
     * Slots 0 to 3 are parallel: element i of each belongs to the i-th tmpv record whose flagdebt
     * is not N (its layout record, its book list, its flag arrays and its raw bytes). Slot 4 is
     * vtdbnf and slot 5 holds every tmpv record in start(2) order.
     */
    Vector[] print_voidbook()
    {
        Vector vBytesTemp[] = new Vector[6];
        vBytesTemp[0] = new Vector();
        vBytesTemp[1] = new Vector();
        vBytesTemp[2] = new Vector();
        vBytesTemp[3] = new Vector();
        vBytesTemp[4] = new Vector();
        vBytesTemp[5] = new Vector();


        Rdebttempstruct recD=null;
        boolean flag = tmpv.first();
        while (flag)
        {
            // Records flagged N get no entries in slots 0 to 3 but still appear in slot 5.
            if (tmpv.get("flagdebt").equals("N")) {
                flag = tmpv.next();
                continue;
            }
            recD = new Rdebttempstruct();
            recD.initRecord();

            // New vectors are needed for each record, because slots 1 and 2 keep references to
            // them.
            vbtmp = new Vector();
            vstr = new Vector();

            check_dbnfyymm_to_debttemp(recD);

            vBytesTemp[0].addElement(recD.getBytes());
            vBytesTemp[1].addElement(vbtmp);
            vBytesTemp[2].addElement(vstr);
            vBytesTemp[3].addElement(tmpv.copy().getBytes());
            flag = tmpv.next();
        }
        vBytesTemp[4]=vtdbnf;
        
        // The second pass reads tmpv under start(2), so slot 5 follows that order rather than the
        // one used for slots 0 to 3.
        tmpv.start(2);
        flag = tmpv.first();
        while (flag)
        {
        	vtmpv.addElement(tmpv.copy().getBytes());
        	flag = tmpv.next();
        }
        vBytesTemp[5] = vtmpv;

        return vBytesTemp;
    }

    /**
     * Fills recD from the debtbnf entries of the transaction a tmpv copy refers to, collecting the
     * books marked transfer Y, then builds an 11-element flag array for each such book.
     */
    void check_dbnfyymm_to_debttemp(Rdebttempstruct recD)
    {
        System.out.println("check_dbnfyymm : 11111111");
        // When M.itis finds the tmpv transno space-filled, the method ends here, leaving recD
        // initialized and vbtmp and vstr empty.
        if (M.itis(tmpv.get("transno"),' '))
            return;
        System.out.println("check_dbnfyymm : 22222222");
        // The same happens when dtrn holds no transaction for the referencing key.
        if (!dtrn.equal(tmpv.get("refdepcode")+tmpv.get("refdebtdate")+tmpv.get("refdebttype")+tmpv.get("msttype")+tmpv.get("policyno")+tmpv.get("saleyymm")))
            return;
        System.out.println("check_dbnfyymm : 33333333");
        System.out.println("check_dbnfyymm : 444444444 : "+dtrn.get("transno"));

        boolean flag = dbnf.great(dtrn.get("transno"));
        while ((flag)&&(dbnf.get("transno").equals(dtrn.get("transno"))))
        {
            // When no debtbook row matches, the dbook buffer is blanked and given transfer N, so
            // the switch below copies N into the transfer fields instead of a value left from an
            // earlier row.
            if (!dbook.equal(dbnf.get("bookdate")+dbnf.get("bookno")))
            {
                dbook.set(' ');
                dbook.set("transfer","N");
            }
            else
            {
                if (dbook.get("transfer").equals("Y"))
                {
                	System.out.println("*********** start add vbtmp");
                    Rdebtbooktemp recb;

                    int found = 0;
                    // A book is added only once per record: tobranch, bookdate and bookno are
                    // compared over 3, 8 and 6 characters against the books already in vbtmp.
                    for (int i = 0; i < vbtmp.size(); i++)
                    {
                        recb = new Rdebtbooktemp();
                        recb.putBytes((byte[])vbtmp.elementAt(i));

                        if (M.match(3,dbook.get("tobranch"),0,recb.get("branch"),0))
                        if (M.match(8,dbook.get("bookdate"),0,recb.get("bookdate"),0))
                        if (M.match(6,dbook.get("bookno"),0,recb.get("bookno"),0))
                        {
                            found = 1;
                            break;
                        }
                    }

                    if (found == 0)
                    {
                        recb = new Rdebtbooktemp();
                        recb.set("branch",dbook.get("tobranch"));
                        recb.set("bookdate",dbook.get("bookdate"));
                        recb.set("bookno",dbook.get("bookno"));
                        vbtmp.addElement(recb.getBytes());
                        System.out.println("add vbtmp ok : "+dbook.get("tobranch")+":"+dbook.get("bookdate")+":"+dbook.get("bookno"));
                    }
                }
            }

            // The first seqno character picks which amount and transfer fields of recD receive the
            // entry; other characters change nothing, and a later entry with the same seqno
            // overwrites an earlier one.
            switch (dbnf.get("seqno").charAt(0))
            {
                case '0':
                    if (dbnf.get("type").equals("C"))
                    {
                        // Amounts are sized by M.setlen to each field's width: 8 for comm, 6 for
                        // travel and 7 for the ov fields.
                        recD.set("comm",M.setlen(dbnf.get("amt_1"),8));
                        recD.set("transfer_com_trv",dbook.get("transfer"));
                    }
                    else
                    if (dbnf.get("type").equals("E"))
                    {
                        recD.set("travel",M.setlen(dbnf.get("amt_1"),6));
                        recD.set("transfer_com_trv",dbook.get("transfer"));
                    }
                    else
                    if (dbnf.get("type").equals("O"))
                    {
                        recD.set("ov_1_b",M.setlen(dbnf.get("amt_1"),7));
                        recD.set("transfer_ov_b",dbook.get("transfer"));
                    }
                    recD.set("strid0",dbnf.get("strid"));
                break;
                case '1':
                        recD.set("sep2_b",M.setlen(dbnf.get("amt_2"),7));
                        recD.set("strid1",dbnf.get("strid"));

                        recD.set("bstrid_sep",dbnf.get("strid"));
                        recD.set("transfer_sep_b",dbook.get("transfer"));
                break;
                case '2':
                        recD.set("ov_1_d",M.setlen(dbnf.get("amt_1"),7));
                        recD.set("ov_2_d",M.setlen(dbnf.get("amt_2"),7));
                        recD.set("ov_3_d",M.setlen(dbnf.get("amt_3"),7));
                        recD.set("strid2",dbnf.get("strid"));
                        recD.set("transfer_ov_d",dbook.get("transfer"));
                break;
                case '3':
                        recD.set("sep2_d",M.setlen(dbnf.get("amt_2"),6));
                        recD.set("strid3",dbnf.get("strid"));
                        recD.set("transfer_sep_d",dbook.get("transfer"));
                break;
                case '4':
                        recD.set("ov_1_g",M.setlen(dbnf.get("amt_1"),7));
                        recD.set("ov_2_g",M.setlen(dbnf.get("amt_2"),7));
                        recD.set("ov_3_g",M.setlen(dbnf.get("amt_3"),7));
                        recD.set("strid4",dbnf.get("strid"));
                        recD.set("transfer_ov_g",dbook.get("transfer"));
                break;
                case '5':
                        recD.set("sep2_g",M.setlen(dbnf.get("amt_2"),6));
                        recD.set("sep3_g",M.setlen(dbnf.get("amt_3"),6));
                        recD.set("strid5",dbnf.get("strid"));
                        recD.set("transfer_sep_g",dbook.get("transfer"));
                break;
                case '6':
                    if (dbnf.get("type").equals("O"))
                    {
                        recD.set("ov_1_h",M.setlen(dbnf.get("amt_1"),7));
                        recD.set("transfer_ov_h",dbook.get("transfer"));
                    }
                    else
                    if (dbnf.get("type").equals("W"))
                    {
                        // W entries copy an award amount only when M.itis does not find it all
                        // '0', so zero awards leave the initialized amount and transfer fields as
                        // they were.
                        if (!M.itis(dbnf.get("amt_1"),'0'))
                        {
                            recD.set("award_h",M.setlen(dbnf.get("amt_1"),6));
                            recD.set("transfer_awarh_h",dbook.get("transfer"));
                        }
                        if (!M.itis(dbnf.get("amt_2"),'0'))
                        {
                            recD.set("award_add_h",M.setlen(dbnf.get("amt_2"),6));
                            recD.set("transfer_awarh_add_h",dbook.get("transfer"));
                        }
                    }
                    recD.set("strid6",dbnf.get("strid"));
                break;
                case '7':
                        recD.set("sep2_d2",M.setlen(dbnf.get("amt_2"),6));
                        recD.set("dparstrid_sep",dbnf.get("strid"));
                        recD.set("transfer_sep_d2",dbook.get("transfer"));
                break;
                case '8':
                        recD.set("sep2_g2",M.setlen(dbnf.get("amt_2"),6));
                        recD.set("sep3_g2",M.setlen(dbnf.get("amt_3"),6));
                        recD.set("gparstrid_sep",dbnf.get("strid"));
                        recD.set("transfer_sep_g2",dbook.get("transfer"));
                break;
            }

            flag = dbnf.next();
        }

        Rdebtbooktemp recb;

        // Second pass: for each collected book, the transaction's entries are scanned again from
        // the start.
        for (int i = 0; i < vbtmp.size(); i++)
        {
            recb = new Rdebtbooktemp();
            recb.putBytes((byte[])vbtmp.elementAt(i));

            // A fresh array per book matters: vstr keeps each one, and reusing a single array
            // would make every element show the last book's flags.
            strReturn = new String[11];
            strReturn[0]="0";strReturn[1]="0";strReturn[2]="0";strReturn[3]="0";
            strReturn[4]="0";strReturn[5]="0";strReturn[6]="0";strReturn[7]="0";
            strReturn[8]="0";strReturn[9]="0";strReturn[10]="0";

            flag = dbnf.great(dtrn.get("transno"));
            while ((flag)&&(dbnf.get("transno").equals(dtrn.get("transno"))))
            {
                int ii = M.ctoi(dbnf.get("seqno"));
                if (M.match(8,dbnf.get("bookdate"),0,recb.get("bookdate"),0))
                    if (M.match(6,dbnf.get("bookno"),0,recb.get("bookno"),0))
                    {
                        // Index seqno is flagged when the entry belongs to this book; for seqno 0,
                        // index 9 also marks a C or E entry and index 10 an O entry. Example: a
                        // book holding a seqno 0 type O entry and a seqno 2 entry gives "1" at
                        // indices 0, 2 and 10 and "0" elsewhere.
                        strReturn[ii] = "1";
                        if (ii == 0)
                        {
                            if ((dbnf.get("type").equals("C"))||(dbnf.get("type").equals("E")))
                                strReturn[9] = "1";
                            else
                                if (dbnf.get("type").equals("O")) strReturn[10] = "1";
                        }
                    }         
                // perid fields are copied from str only inside this per-book loop, so a record
                // with no transferred books gets no perid fields at all.
                if (str.equal(dbnf.get("strid")))
                {
                    if (ii < 7) recD.set("perid"+M.itoc(ii),str.get("perid")); else
                    if (ii == 7) recD.set("dparperid_sep",str.get("perid")); else
                    if (ii == 8) recD.set("gparperid_sep",str.get("perid"));
                }

                flag = dbnf.next();
            }
            vstr.addElement(strReturn);
        }
    }

    /**
     * For each tmpv copy that still matches a dtrn transaction, removes its debtbook and debtbnf
     * rows, then the transaction itself, and marks its debtsubmit row C; the first failed delete
     * or update throws and stops the loop.
     */
    void delete_dtrnyymm() throws Exception
    {
        // dbook switches to start(1) so equal(transno) finds its rows by transno, and it returns
        // to start(0) at the end.
        dbook.start(1);
        boolean flag = tmpv.first();
        while (flag)
        {
            if (dtrn.equal(tmpv.get("refdepcode")+tmpv.get("refdebtdate")+tmpv.get("refdebttype")+tmpv.get("msttype")+tmpv.get("policyno")+tmpv.get("saleyymm")))
            {
                System.out.println("DebtVoidProcess : start delete debtbookYYYYMM");
                // equal is retried after each delete, so the loop ends only when no debtbook row
                // with this transno is left.
                while (dbook.equal(dtrn.get("transno")))
                if (!dbook.delete())
                    throw new Exception("Delete File debtbookYYYYMM Fail : "+dbook.lastError());

                System.out.println("DebtVoidProcess : start delete debtbnfYYYYMM");
                // great is likewise repeated after each delete until the next entry belongs to
                // another transno or none remains.
                while ((dbnf.great(dtrn.get("transno")))&&(M.cmps(dbnf.get("transno"),dtrn.get("transno"))==0))
                if (!dbnf.delete())
                    throw new Exception("Delete File debtbnfYYYYMM Fail : "+dbnf.lastError());

                System.out.println("DebtVoidProcess : start delete debttrnYYYYMM");
                if (!dtrn.delete())
                    throw new Exception("Delete File debttrnYYYYMM Fail : "+dtrn.lastError());

                System.out.println("DebtVoidProcess : start Change status DebtsubmitYYMM");
                // A missing debtsubmit row is not an error; only a row that is found gets updated.
                if (debtsubmit.equal(dtrn.get("transno")))
                {
                    debtsubmit.set("flag","C");
                    if (!debtsubmit.update())
                        throw new Exception("Change status DebtsubmitYYMM Fail : "+debtsubmit.lastError());
                }
            }
            flag = tmpv.next();
        }
        dbook.start(0);
    }

    /**
     * Voids transactions at or after transno that share trec's premtype and saleyymm and either
     * its bstrid or its ancestor from find_parent_strid_ov_g, then queues later transnos whose
     * type-S entries carry a strid gathered along the way.
     */
    void void_debt(Record trec,String transno) throws Exception
    {
        System.out.println("DebtVoidProcess : void_debt() transno="+transno);

        // gstrid is set once for trec here and compared with each candidate's gstridx below.
        find_parent_strid_ov_g(trec.get("bstrid"),"1");

        System.out.println("DebtVoidProcess : void_debt() gstrid="+gstrid);

        // Walks dtrn backward from its last record and stops at the first transno lower than the
        // given one, so only transactions at or after it are examined, newest first.
        boolean flag = dtrn.last();

        while ((flag)&&(M.cmps(transno,dtrn.get("transno"))<=0))
        {
            System.out.println("DebtVoidProcess : void_debt() bingo1:transno="+dtrn.get("transno"));

            if (trec.get("premtype").equals(dtrn.get("premtype")))
            if (trec.get("saleyymm").equals(dtrn.get("saleyymm")))
            if (have_BDG_debt(dtrn.get("transno")))
            {
                System.out.println("DebtVoidProcess : void_debt() bingo2:transno="+dtrn.get("transno"));

                find_parent_strid_ov_g(dtrn.get("bstrid"),"2");

                System.out.println("DebtVoidProcess : void_debt() gstridx="+gstridx);

                // The length test means an empty gstrid never matches, so without an ancestor only
                // the same bstrid qualifies.
                if ((trec.get("bstrid").equals(dtrn.get("bstrid")))||(gstrid.length() > 0 && gstrid.equals(gstridx)))
                {
                    System.out.println("DebtVoidProcess : void_debt() bingo3:transno="+dtrn.get("transno"));
                    boolean flag2 = dbnf.great(dtrn.get("transno"));
                    while ((flag2)&&(dtrn.get("transno").equals(dbnf.get("transno"))))
                    {
                        if (dbnf.get("type").equals("S"))
                        if (dbnf.get("strid").charAt(0) != 'B')
                        {
                            boolean found = false;
                            String strid;
                            System.out.println("DebtVoidProcess : void_debt() bingo3:add vtdsep:"+dbnf.get("strid"));
                            for (int i = 0; i < vtdsep.size(); i++)
                            {
                                strid = (String)vtdsep.elementAt(i);
                                if (dbnf.get("strid").equals(strid))
                                {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found)
                                vtdsep.addElement(dbnf.get("strid"));
                        }

                        if ((dbnf.get("type").equals("C"))||(dbnf.get("type").equals("E")))
                        {
                            boolean found = false;
                            Rdebtbnfyyyymm recdb;
                            for (int i = 0; i < vtdbnf.size(); i++)
                            {
                                recdb = new Rdebtbnfyyyymm();
                                recdb.putBytes((byte[])vtdbnf.elementAt(i));
                                // A C or E entry is collected once per combination of strid,
                                // transno and type.
                                if ((dbnf.get("strid").equals(recdb.get("strid")))&&(dbnf.get("transno").equals(recdb.get("transno")))&&(dbnf.get("type").equals(recdb.get("type"))))
                                {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) vtdbnf.addElement(dbnf.copy().getBytes());
                        }

                        flag2 = dbnf.next();
                    }

                    // The tmpv lookup by the referencing key keeps a transaction from being
                    // written twice when repeated void_debt calls cover it again.
                    if (!tmpv.equal(dtrn.get("refdepcode")+dtrn.get("refdebtdate")+dtrn.get("refdebttype")+dtrn.get("msttype")+dtrn.get("policyno")+dtrn.get("saleyymm")))
                    {
                        System.out.println("DebtVoidProcess : start insert debtvoidYYYYMM");

                        // An earlier debtvoid row with the same five-field key is removed so that
                        // the new row replaces it.
                        if (dvoid.equal(dtrn.get("refdepcode")+dtrn.get("refdebtdate")+dtrn.get("refdebttype")+dtrn.get("msttype")+dtrn.get("policyno")))
                            dvoid.delete();
                        dvoid.set(' ');
                        dvoid.set("refdepcode",dtrn.get("refdepcode"));
                        dvoid.set("refdebtdate",dtrn.get("refdebtdate"));
                        dvoid.set("refdebttype",dtrn.get("refdebttype"));
                        dvoid.set("msttype",dtrn.get("msttype"));
                        dvoid.set("policyno",dtrn.get("policyno"));
                        dvoid.set("maker",maker);
                        dvoid.set("voiddate",DateInfo.sysDate());
                        dvoid.set("transno",dtrn.get("transno"));
                        dvoid.set("refbookno",dtrn.get("refbookno"));
                        dvoid.set("insured",dtrn.get("insured"));
                        dvoid.set("bstrid",dtrn.get("bstrid"));
                        dvoid.set("premtype",dtrn.get("premtype"));
                        dvoid.set("premium",dtrn.get("premium"));
                        dvoid.set("commission",dtrn.get("commission"));
                        if (!dvoid.insert())
                            throw new Exception("Insert File debtvoidYYYYMM Fail : "+dvoid.lastError());

                        // tmpv gets the whole dtrn record, which print_voidbook and
                        // delete_dtrnyymm later read.
                        if (!tmpv.insert(dtrn.copy()))
                            throw new Exception("Insert File tmp_debttrn Fail : "+tmpv.lastError());
                    }
                }            
                flag = dtrn.previous();
            }
            else
                flag = dtrn.previous();
        }

        System.out.println("DebtVoidProcess : void_debt() bingo4");
        
        // This scan runs from transno to the end of dbnf and does not stop at another transno.
        flag = dbnf.great(transno);
        while (flag)
        {
            if (dbnf.get("type").equals("S"))
            {
                for (int ii = 0; ii < vtdsep.size(); ii++)
                {
                    if (((String)vtdsep.elementAt(ii)).equals(dbnf.get("strid")))
                    {
                        // dtrn is repositioned here, after the backward walk no longer needs its
                        // position.
                        if (dtrn.equal(dbnf.get("transno")))
                        {
                            find_parent_strid_ov_g(dtrn.get("bstrid"),"2");
                            // Only transactions under the same nonempty ancestor as trec are
                            // queued; their premtype and saleyymm are checked when debtVoidProcess
                            // later voids them.
                            if (gstrid.length() > 0 && gstrid.equals(gstridx))
                            {
                                boolean found = false;
                                String s;
                                for (int j = 0; j < vtransno.size(); j++)
                                {
                                    s = (String)vtransno.elementAt(j);
                                    if (dbnf.get("transno").equals(s))
                                    {
                                        found = true;
                                        break;
                                    }
                                }

                                if (!found) vtransno.addElement(dbnf.get("transno"));
                            }
                        }
                        // vtdsep holds each strid once, so the first match ends the search.
                        break;
                    }
                }
            }
            flag = dbnf.next();
        }

        System.out.println("DebtVoidProcess : void_debt() bingo4");

        System.out.println("DebtVoidProcess : void_debt() vtdsep.size()="+vtdsep.size());
        if (vtdsep.size() > 0) System.out.println("DebtVoidProcess : void_debt() vtdsep.elementAt(0)="+((String)vtdsep.elementAt(0)));
        System.out.println("DebtVoidProcess : void_debt() vtransno.size()="+vtransno.size());
        if (vtransno.size() > 0) System.out.println("DebtVoidProcess : void_debt() vtransno.elementAt(0)="+((String)vtransno.elementAt(0)));
    }

    /**
     * Returns true when the transaction has at least one debtbnf entry whose strid doesn't start
     * with H, leaves the total of those entries in amount, and moves the dbnf cursor.
     */
    boolean have_BDG_debt(String transno)
    {
    	boolean flag;

        amount = M.clears('0',9);
        flag = false;
        boolean flag2 = dbnf.great(transno);
        // transno is five characters wide, so only entries of this transno are counted.
        while ((flag2)&&(M.match(5,transno,0,dbnf.get("transno"),0)))
        {
            if (dbnf.get("strid").charAt(0) != 'H')
            {
                flag = true;
                amount = M.setlen(M.addnum(amount,dbnf.get("amt_1"),0),9);
                amount = M.setlen(M.addnum(amount,dbnf.get("amt_2"),0),9);
                amount = M.setlen(M.addnum(amount,dbnf.get("amt_3"),0),9);
            }
            flag2 = dbnf.next();
        }
        return flag;
    }

    /**
     * fff "1" fills gstrid and gperid, and any other value fills gstridx and gperidx. Example: a
     * chain D1, whose parent is B1, whose parent is H1, all present in str, sets the pair from D1,
     * then from B1, and stops at H1 because H comes after G, leaving B1.
     */
    void find_parent_strid_ov_g(String strid,String fff)
    {
        // Climbs the parent chain while the strid starts with a letter up to G and exists in str,
        // leaving the highest such ancestor in the fields. An empty strid makes substring throw.
        // The pair for fff is cleared first, so when the starting strid fails the test it stays
        // empty.
        if (fff.equals("1")) { gstrid = ""; gperid = ""; } else { gstridx = ""; gperidx = ""; }
        // Only the first character is compared with G, and each step needs a str lookup to
        // succeed, so a parent missing from str also ends the climb.
        while ((M.cmps(strid.substring(0,1),"G")<=0)&&(str.equal(strid)))
        {
            if (fff.equals("1"))
            {
                gstrid = str.get("strid");
                gperid = str.get("perid");
            }
            else
            {
                gstridx = str.get("strid");
                gperidx = str.get("perid");
            }
            strid = str.get("parstrid");            
        }
    }

}
