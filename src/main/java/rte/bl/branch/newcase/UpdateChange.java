/*
 * Records how a temporary new-business policy's per-rider premiums and sales benefits differ from
 * what its monthly change files already hold. Current amounts from the premium payment list go
 * into one temp table, and earlier change riders are summed into a second table with the same key.
 * The two are compared into a third table of amount differences, deletions and additions. If any
 * entry exists, the change entry flagged by submitNo is removed, a new nbchange header with the
 * next sequence is inserted, and one nbchangerider row is written per entry; result returns FALSE
 * when there is nothing to record.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.branch.SMSaleException;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class UpdateChange extends Mrte
{
	/**
	 * Runs result with the command-line arguments and prints only the exception message on
	 * failure.
	 */
	public static void main(String[] argv)
	{
		try
		{
			new UpdateChange().result(argv);
		}
		catch (Exception e)
		{
			System.out.println("Exception = " + e.getMessage());
		}
	}
    /**
     * Accepts only a two-element string array: the temporary policy number first, then the old
     * policy number that is stored as the new change's reference.
     */
    public boolean paramOK(Object p)
    {
        return CheckParam.checkStringArray(p, 2);
    }
	/**
	 * Exits with TEMP_POL_NOT_FOUND when the temporary policy is missing from either nbapplication
	 * or nbinsured, since both supply inputs to the commission lookup.
	 */
	public Object result(Object p) throws Exception
	{
        String[] s = (String[])p;
        String tempPolicyNo = s[0];
        String oldPolicyNo  = s[1];
        Mrecord nbapplication = CFile.opens("cbranch", "nbapplication");
        if (!nbapplication.equal(tempPolicyNo))
            exit(NCRTE.TEMP_POL_NOT_FOUND, 9);
        Mrecord nbinsured = CFile.opens("cbranch", "nbinsured");
        if (!nbinsured.equal(tempPolicyNo))
            exit(NCRTE.TEMP_POL_NOT_FOUND, 9);
        
        // The first six characters of recordDate pick which monthly nbchange and nbchangerider
        // files are opened below.
        String yymm = nbapplication.get("recordDate").substring(0, 6);
        
        TempFile tcp = NCR.getPremiumPayment(nbapplication.copy());
        
        /****************
         * 儲存變更記錄
         ***************/
        
        TempFile tchange = getChangeTemp();

        // planType holds the character code 'I' or 'O' as an int; it is turned back into a
        // one-character string for getCommsRate.
        int planType = PlanType.isIndustrialPlan(nbapplication.get("planCode")) ? 'I' : 'O';
        for (boolean fgPrem = tcp.first(); fgPrem; fgPrem = tcp.next())
        {
            String riderType = tcp.get("riderType");
            // Life riders are stored under the plan code, so their rows share a key with the main
            // plan.
            if (RiderType.isLife(riderType))
                riderType = nbapplication.get("planCode");
            // Industrial plans use the whole yrpd value, while other plans pass only its first
            // four characters to the rate lookup.
            String yrpd = planType == 'I' ? tcp.get("yrpd") : tcp.get("yrpd").substring(0, 4);
            String sale = SMSaleException.inExceptionGroup(nbapplication.get("salesID"));
            System.out.println("SMSaleException.inExceptionGroup : " + sale);
            String branchNo = nbapplication.get("caseOwnerBranch");
            // When the sales exception group starts with '2', the sales ID is appended to the
            // branch number, giving the rate lookup a per-salesperson key.
            if (sale.charAt(0) == '2')
                branchNo += nbapplication.get("salesID");

            // plans whose commission depends on the sum need the sum set first
            String payDate = nbapplication.get("payDate");
            if (PlanType.isPlanCommissionAdjustBySum(payDate, nbapplication.get("planCode")))
                SMFunction.setSum(nbapplication.get("planCode"), tcp.get("riderType"), nbapplication.get("tempPolicyNo"), nbapplication.get("payDate"));

            String  commsRate = SMFunction.getCommsRate (nbapplication.get("planCode"), 
                                                        String.valueOf((char)planType), 
                                                        tcp.get("riderType"), 
                                                        nbapplication.get("payDate"), 
                                                        nbinsured.get("age"), 
                                                        yrpd, branchNo, 
                                                        nbapplication.get("payDate"), 
                                                        nbapplication.get("benefitRate"));
            // The sales benefit is the standard premium times the commission rate after
            // M.endot(commsRate, 4).
            String saleBenefit = M.multiply(tcp.get("standard"),
                                            M.endot(commsRate, 4),
                                            0);
            String flag;
            if (planType == 'I')
            {
                String effYM = SMFunction.payPeriodTOyymm(nbapplication.get("effectiveDate"), tcp.get("yrpd"));
                // Industrial plans convert the pay period to a year-month and count it as
                // first-year ("1") only when that value compares equal to "1"; other plans test
                // the first two characters of yrpd.
                flag = M.cmps(effYM, "1") == 0 ? "1" : "2"; //1:first-year; 2:renewal-year
            }
            else // planType == 'O'
                flag = M.cmps(tcp.get("yrpd").substring(0, 2), "1") == 0 ? "1" : "2"; //1:first-year; 2:renewal-year
            // The key is flag plus riderType, so premium rows that share a year class and rider
            // are added into one row.
            if (tchange.equal(flag + riderType))
            {
                tchange.set("premium",   M.addnum(tchange.get("premium"),  tcp.get("standard")));
                tchange.set("extraPrem", M.addnum(tchange.get("extraPrem"),tcp.get("extra")));
                tchange.set("saleBenefit",M.addnum(tchange.get("saleBenefit"), saleBenefit));
                tchange.update();
            }
            else
            {
                tchange.newRecord();
                tchange.set("flag", flag);
                tchange.set("riderType", riderType);
                tchange.set("premium", tcp.get("standard"));
                tchange.set("extraPrem", tcp.get("extra"));
                tchange.set("saleBenefit", saleBenefit);
                tchange.add();
            }
        }
        
        /********************************
         * 取出原有之變更，判斷是否有變更
         ********************************/
        
        Mrecord nbchange = CFile.opens("cbranch", "nbchange" + yymm); // open Change File
        Mrecord nbchangerider = CFile.opens("cbranch", "nbchangerider" + yymm); // open Change File
        
        TempFile toldchange = getChangeTemp();
        // sequence ends one above the highest live sequence found, starting at "1"; for example,
        // existing sequences 1 and 2 give 3.
        String sequence = "1", delSeq = null;
        for (boolean fgfind = nbchange.equalGreat(tempPolicyNo);
             fgfind && nbchange.get("tempPolicyNo").compareTo(tempPolicyNo) == 0;
             fgfind = nbchange.next())
        {
            String oldSeq = nbchange.get("sequence");
            // Entries matched by this submitNo test are not counted: only the last such sequence
            // is kept in delSeq, and it does not raise the new sequence.
            if (M.itis(nbchange.get("submitNo"), '0')) // 表刪除變更記錄
            {
                delSeq = oldSeq;
                continue;
            }
            if (M.cmps(oldSeq, sequence) >= 0)
                sequence = M.addnum(oldSeq, "1");
            String nbchangeKey = tempPolicyNo + oldSeq;
            // Sums every rider row under this sequence into toldchange, so all earlier live
            // changes add up to one recorded total per flag and rider.
            for (boolean findCRider = nbchangerider.equalGreat(nbchangeKey);
                 findCRider
                 && nbchangeKey.compareTo(nbchangerider.get("tempPolicyNo") + nbchangerider.get("sequence")) == 0;
                 findCRider = nbchangerider.next())
            {
                String flag = nbchangerider.get("flag");
                String riderType = nbchangerider.get("riderType");
                if (toldchange.equal(flag + riderType))
                {
                    toldchange.set("premium", M.addnum(toldchange.get("premium"), nbchangerider.get("premium")));
                    toldchange.set("extraPrem", M.addnum(toldchange.get("extraPrem"), nbchangerider.get("extraPrem")));
                    toldchange.set("saleBenefit", M.addnum(toldchange.get("saleBenefit"), nbchangerider.get("saleBenefit")));
                    toldchange.update();
                }
                else
                {
                    toldchange.newRecord();
                    toldchange.set("flag", flag);
                    toldchange.set("riderType", riderType);
                    toldchange.set("premium", nbchangerider.get("premium"));
                    toldchange.set("extraPrem", nbchangerider.get("extraPrem"));
                    toldchange.set("saleBenefit", nbchangerider.get("saleBenefit"));
                    toldchange.add();
                }
            }
        }
        
        /*************************************
         * 將新舊變更記錄作比較，寫入比較結果
         *************************************/
        
        TempFile chgDiff = getChangeTemp();
        for (boolean fgCPrem = toldchange.first(); fgCPrem; fgCPrem = toldchange.next())
        {
            String flag = toldchange.get("flag");
            String riderType = toldchange.get("riderType");
            // Riders on both sides are removed from tchange (those whose amounts differ are moved
            // into chgDiff), so the loop below only sees the new ones left in tchange.
            if (tchange.equal(flag + riderType)) // 此險種新舊都有承保, 須比較差異
            {
                // Each amount is new minus old; for example, new premium 1200 against recorded
                // 1000 gives 200.
                String premium = M.subnum(tchange.get("premium"), toldchange.get("premium"));
                String extraPrem = M.subnum(tchange.get("extraPrem"), toldchange.get("extraPrem"));
                String saleBenefit = M.subnum(tchange.get("saleBenefit"), toldchange.get("saleBenefit"));
                if (M.cmps(premium, "0") != 0 || M.cmps(extraPrem, "0") != 0 || M.cmps(saleBenefit, "0") != 0)
                {
                    chgDiff.newRecord();
                    chgDiff.set("flag", flag);
                    chgDiff.set("riderType", riderType);
                    chgDiff.set("premium", premium);
                    chgDiff.set("extraPrem", extraPrem);
                    chgDiff.set("saleBenefit", saleBenefit);
                    chgDiff.add();
                }
                // Removing the matched row from tchange means the later loop over tchange sees
                // only riders that have no recorded entry.
                tchange.delCurrent();
            }
            else // 僅舊承保有, 表刪除
            {
                chgDiff.newRecord();
                chgDiff.copyRecord(toldchange.tempRecord());
                // Old-only riders are copied with their recorded amounts, and flag 1 becomes 3 and
                // flag 2 becomes 4.
                chgDiff.set("flag", M.addnum(flag, "2")); // 3:刪除一次期繳, 4:刪除續期
                chgDiff.add();
            }
        }
        
        // 剩餘之新承保記錄為增加
        for(boolean fgNCoverage = tchange.first(); fgNCoverage; fgNCoverage = tchange.next())
        {
            chgDiff.newRecord();
            chgDiff.copyRecord(tchange.tempRecord());
            // New-only riders keep their full amounts and are marked A when first-year and B
            // otherwise.
            chgDiff.set("flag", tchange.get("flag").compareTo("1") == 0 ? "A" : "B"); // A:增加一次期繳, B:增加續期
            chgDiff.add();
        }
        
        // With no differences, nothing is written and any entry held in delSeq stays in place.
        if (chgDiff.fileSize() == 0)
        {
        	return Boolean.FALSE;
        }
        
        // 變更之前次紀錄要刪除
        if(delSeq != null)
        {
            if(nbchange.equal(tempPolicyNo + delSeq))
                nbchange.delete();
            // Each pass seeks the first rider at or after the deleted sequence and deletes it,
            // stopping once the policy number or sequence no longer matches.
            while (nbchangerider.equalGreat(tempPolicyNo + delSeq) && nbchangerider.get("tempPolicyNo").compareTo(tempPolicyNo) == 0 && nbchangerider.get("sequence").compareTo(delSeq) == 0)
                nbchangerider.delete();
        }

        // insert record
        Record rec = NCR.getChangeRecord(nbapplication); // 要寫入 nbchange的記錄
        // Copies every field of the record built from nbapplication into the nbchange buffer
        // before sequence and reference are set.
        String[] field = rec.layout().fieldName();
        for( int i =0 ; i < field.length; i++)
          nbchange.set(field[i], rec.get(field[i]));
        nbchange.set("sequence", sequence); // largest sequence +1
		nbchange.set("reference", oldPolicyNo);
        nbchange.insert();
        
        // insert change riders
        String cFlag1 = "13A", cFlag2 = "AB", cFlag3 = "34"; 
        for (boolean bfirst = chgDiff.first(); bfirst; bfirst = chgDiff.next())
        {
            // Flags 1, 3 and A map to "1" and flags 2, 4 and B map to "2"; for changeType, A and B
            // give "N", 3 and 4 give "T", and 1 and 2 give "A".
            String flag = cFlag1.indexOf(chgDiff.get("flag")) >= 0 ? "1" : "2";
            String changeType = cFlag2.indexOf(chgDiff.get("flag")) >= 0 ? "N" : (cFlag3.indexOf(chgDiff.get("flag")) >= 0 ? "T" : "A");
            
            // Called before each row's fields are set, so the buffer is reset between inserts.
            nbchangerider.set(' ');
            nbchangerider.set("tempPolicyNo", tempPolicyNo);
            nbchangerider.set("sequence", sequence);
            nbchangerider.set("flag", flag);
            nbchangerider.set("changeType", changeType);
            nbchangerider.set("riderType", chgDiff.get("riderType"));
            nbchangerider.set("premium", chgDiff.get("premium"));
            nbchangerider.set("extraPrem", chgDiff.get("extraPrem"));
            nbchangerider.set("saleBenefit", chgDiff.get("saleBenefit"));
            nbchangerider.insert();
        }
        return Boolean.TRUE;
	}
    /**
     * Builds an empty temp table with a one-character flag, a four-character riderType and three
     * nine-character amounts, keyed on flag plus riderType so that equal(flag + riderType) finds
     * the single row for that pair.
     */
    private TempFile getChangeTemp()
    {
        String[] fldName = { "flag",    "riderType", "premium",   "extraPrem", "saleBenefit" };
        int[]    fldLen  = { 1,         4,           9,           9,           9  };
        TempFile temp = new TempFile(fldName, fldLen);
        temp.setNoOfKey(1);
        temp.setKey(0, new String[] { "flag", "riderType" });
        return temp;
    }
}
