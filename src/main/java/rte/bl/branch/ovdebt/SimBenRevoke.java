/*
 * Collects one month's tmptrn transactions whose book number has an A at index nine and traces
 * each book back to the monthly debtbook, debttrn and str files that hold it. It stores one row
 * per policy and performance month in a temporary table. findData fills that table and leaves
 * lvFile and adjFile open. insertData then walks the table grouped by strL, pid and month, totals
 * the scaled premiums and writes one adj row per group with an OV2 amount taken from the lover
 * rates. makeReport runs both in that order, then drops the temporary table and closes the files
 * still open.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Sim;

import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SimBenRevoke{

	/**
	 * Temporary table built by findData and read back by insertData; makeReport purges and removes
	 * it in its finally block.
	 */
	TempMasic tmpFile;
	Mrecord tempFile;
	/**
	 * The month-specific debtbook, debttrn, str and lover files are reopened by getData for each
	 * book, so they hold whichever month was looked up last.
	 */
	Mrecord debtbook 		= null;
	Mrecord debttrn  		= null;
	Mrecord tmptrn   		= null;
	Mrecord tmptrnBook 	= null;
	Mrecord person   		= null;
	Mrecord oldperson   = null;
	Mrecord nameFile 		= null;
	Mrecord onameFile 	= null;
	Mrecord strFile 		= null;
	Mrecord debtType 		= null;
	Mrecord firstDebt	  = null;
	/**
	 * Stays open after findData because insertData reads the rates from it; it is closed only in
	 * makeReport.
	 */
	Mrecord lvFile			= null;
	Mrecord adjFile			= null;

	/**
	 * Holds the month passed to findData; isExistPolicy compares against this field, while getData
	 * declares a local of the same name for the book's own date.
	 */
	String debtDate 		= "";
	/**
	 * Running commission and premium totals for the current insertData group, kept as numeric
	 * strings and reset to "0" at each group break.
	 */
	String comm  				= "0";
	String prem  				= "0";
	String pfmYYYYMM    = "";
	/**
	 * Keys and book date of the previous insertData row, used by sumAmount to label the group
	 * being flushed.
	 */
	String str  				= "";
	String pId  				= "";
	String pDate 				= "";
	String bDate 				= "";

	/**
	 * Runs findData at once and only prints errors, so main can build the temporary table without
	 * posting adj rows.
	 */
	public SimBenRevoke(String month){
		try{
			findData(month);
		}catch(Exception e){
			e.printStackTrace(System.out);
		}
	}

	/**
	 * param[0] selects remote mode when it equals "true"; param[1] and param[2] are passed to
	 * RteRpt only on failure; param[3] is the month as yyyymm and param[4] the run type.
	 */
	public void makeReport(String[] param) throws Exception
	{
		System.out.println("--------ReportDebtByCancel makeReport--------");
		PublicRte.setRemote(param[0].compareTo("true") == 0);
		String idReport = param[1];
		String startTime = param[2];
		try
		{
			String month            = param[3];
			String type            = param[4];

            System.out.println("month ===> " + month);
            System.out.println("type ===> " + type);
			findData(month);
			// As in BlReportBenRevoke, only type T posts the adj rows.
			if (type.equals("T"))
				insertData(tmpFile.file());
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
			System.out.println("SimBenRevoke error : " + e.getMessage());
			// Errors are not rethrown; the report status record is the only signal of failure the
			// caller receives.
			RteRpt.insertReportStatus(idReport, startTime, 9);
		}
		finally
		{
			// Runs on success and failure alike, so the temporary table never outlives the report
			// run.
			if (tmpFile != null) {
				Masic.purge(tmpFile.name());
		        Masic.remove(tmpFile.name());
			}
			if (lvFile != null) { lvFile.close(); lvFile = null; }
			if (adjFile != null) { adjFile.close(); adjFile = null; }
		}
	}

	public void findData(String month) throws Exception {
        System.out.println("findData method param ===> " + month);
        debtDate = month;
        String bookNo  = "";
        String pid = "";
        // adj files are named by the following month: month 255612 opens adj255701@love.
        String monthNext = DateInfo.nextMonth(month + "01", 1).substring(0, 6);
        String[] arr = new String[11];

        try {
            // Fourteen text columns; key 0 is policy plus performanceYYMM for duplicate checks,
            // and key 1 is strL, pid and performanceYYMM, which gives insertData its grouping
            // order.
            String[] arH = {"strL", "strLName", "performanceYYMM", "nameOfWork", "branch", "debt", "insured", "policy", "premium", "commission", "bookNo", "plan", "bookDate", "pid"};
            int[] arHLen = {5, 60, 6, 80, 3, 60, 80, 8, 8, 8, 18, 4, 8, 8};
            String[] keyInfo = {"policy","performanceYYMM"};
            String[] keyInfo2 = {"strL","pid","performanceYYMM"};
            char[] arType = {'T', 'T', 'T','T', 'T','T', 'T','T', 'T','T', 'T','T', 'T','T'};
            tmpFile = new TempMasic(arH, arType, arHLen);
            tmpFile.setNoOfKey(2);
            tmpFile.setKey(0, keyInfo);
            tmpFile.setKey(1, keyInfo2);
            tmpFile.buildTemp(DebtFnc.tmpServer());

            tmptrn   = CFile.opens("tmptrn@ovdebt");
            debtType = CFile.opens("debttype@ovdebt");
            // A second handle on tmptrn, positioned on key 2 by book number so getData can scan a
            // whole book without moving the main cursor.
            tmptrnBook = CFile.opens("tmptrn@ovdebt");
            person   = CFile.opens("person@sales");
            oldperson   = CFile.opens("oldperson@sales");
            nameFile = CFile.opens("name@sales");
            onameFile = CFile.opens("oldname@sales");
			firstDebt= CFile.opens("firstdebtdate@ovdebt");
			adjFile= CFile.opens("adj" + monthNext +"@love");
            person.start(1);
            oldperson.start(1);
            tmptrnBook.start(2);

            int i = 0;
            Sim sim = new Sim("000");
            // Positions on the first record after the month key; the loop condition then stops at
            // the first date whose yyyymm differs from month.
            boolean moreTmp = tmptrn.great(month);

            while(moreTmp && M.cmps(tmptrn.get("date").substring(0,6),month)==0) {
                sim.starttime();
                // Only a change of book number triggers a lookup, so consecutive rows of the same
                // book are processed once.
                if(!tmptrn.get("book_no").equals(bookNo)) {
                    String branch = "";
                    String str = "";
                    pid = tmptrn.get("pid");
                    bookNo = tmptrn.get("book_no");
                    // The book number must be at least ten characters long, or charAt(9) throws
                    // and the whole run fails through the catch below.
                    if((pid.length() == 8 || bookNo.length() == 18) && (bookNo.charAt(9) == 'A')) {
                    	arr = getData(pid,bookNo);
                    	tmpFile.set("strL",arr[0]);
                        tmpFile.set("strLName",arr[1]);
                        tmpFile.set("performanceYYMM",arr[2]);
                        tmpFile.set("nameOfWork",arr[3]);
                        tmpFile.set("branch",tmptrn.get("branch"));
                        tmpFile.set("debt",arr[4]);
                        tmpFile.set("insured",arr[5]);
                        tmpFile.set("policy",arr[6]);
                        tmpFile.set("premium",arr[7]);
                        tmpFile.set("commission",arr[8]);
                        tmpFile.set("plan",arr[9]);
                        tmpFile.set("bookNo",tmptrn.get("book_no"));
                        tmpFile.set("bookDate",tmptrn.get("date"));
                        tmpFile.set("pid",arr[10]);

                        // Rows flagged "NO" by getData are dropped, and so is a second book that
                        // yields an existing policy and month pair. Rows filled with "-" are still
                        // inserted and are later skipped by sumAmount.
                        if (!arr[0].equals("NO") && !tmpFile.equal(arr[6] + arr[2])){
                            tmpFile.insert();
                            System.out.println("insert = " + tmptrn.get("branch") + "\t" + tmptrn.get("book_no"));
                        }
                    }

                }
                sim.endtime("BenRevoke : + " + i + arr[6] + arr[2]);
                moreTmp = tmptrn.next();

                i++;
            }
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
        	throw new Exception(" SimBenRevoke error = " + e.getMessage());
        }
        finally{
        	// lvFile and adjFile are deliberately left open here for insertData.
        	if (debtbook != null) { debtbook.close(); debtbook = null; }
        	if (debttrn != null) { debttrn.close(); debttrn = null; }
        	tmptrn.close();
        	tmptrnBook.close();
        	person.close();
        	oldperson.close();
        	nameFile.close();
        	onameFile.close();
        	if (strFile != null) { strFile.close(); strFile = null; }
        	debtType.close();
        	firstDebt.close();
        }
    }

	/**
	 * Returns eleven values in the order findData stores them: strL, strLName, month, nameOfWork,
	 * debt, insured, policy, premium, commission, plan, pid. The fallback arrays use "-" and zero
	 * amounts.
	 */
	public String[] getData(String pid, String bookNo)throws Exception {
		    System.out.println(" IN Rte SimBenRevoke ");
		    System.out.println("[0]=" + pid);
		    System.out.println("[1]=" + bookNo);
		    String yyyymm  = "", policyNo = "", insured = "", strName = "",  strId = "", planCode = "", refFlag = "";
		    String saleYYMM = "000000", premium = "", commission = "", debtType2= "", debtType2Name = "";
		    String[] arStrName = new String[3];
		    String[] arStrId = new String[4];
		    // Six characters from index nine, starting with the A that findData checked; for
		    // example, an 18-character book number gives characters 9 to 14.
		    String closeBookNo = bookNo.substring(9,15);
		    String debtDate = "";
		    boolean blnNext = tmptrnBook.equal(bookNo);
		    // Scans every row of the book and keeps the date of the last one read.
		    while(blnNext && tmptrnBook.get("book_no").equals(bookNo)){
		        debtDate = tmptrnBook.get("date");
		        blnNext = tmptrnBook.next();
		    }
		    System.out.println("debtdate = " + debtDate);
		    if(!debtDate.equals("")){
		        yyyymm = getYYYYMM(debtDate,closeBookNo);
		        if(yyyymm.equals("")){
		            return new String[] {"-", "-", "-", M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), "-", "-", "-", "0", "0", "-", "-"};
		        }
		        System.out.println("month for open file = " + yyyymm);
		        if (debtbook != null) debtbook.close();
		        if (debttrn != null) debttrn.close();
		        if (strFile != null) strFile.close();
		        if (lvFile != null) lvFile.close();
		        debtbook  = CFile.opens("debtbook" + yyyymm + "@ovdebt");
		        debttrn   = CFile.opens("debttrn" + yyyymm + "@ovdebt");
		        strFile   = CFile.opens("str" + yyyymm + "@ovdebt");
		        // The lover file is yearly, so it is named by the first four digits of yyyymm
		        // alone.
		        lvFile = CFile.opens("lover"+ yyyymm.substring(0,4) +"@love");
		        debttrn.start(2);
		        lvFile.start(1);
		        System.out.println(" open file ok ");
		        String transno = "";
		        if(debtbook.equal(debtDate+closeBookNo)) {
		            transno = debtbook.get("transno");
		            System.out.println("transno for open file = " +transno);
		            if (debttrn.equal(transno)) {
		                saleYYMM = debttrn.get("saleyymm");
		                insured = debttrn.get("insured");
		                // Only premium type F carries its premium through; any other type reports
		                // eight zeros.
		                if(debttrn.get("premtype").equals("F")) {
		                    premium = debttrn.get("premium");
		                }else{
		                    premium = "00000000";
		                }
		                commission = debttrn.get("commission");
		                planCode = debttrn.get("plancode");

		                // Element 3 is the fourth ancestor of bstrid and becomes strL; elements 0
		                // and 1 provide the "first / second" ancestor first names for strLName.
		                arStrId = getStr(debttrn.get("bstrid"));
		                arStrName = getNameByStr(arStrId[3]);
		                strId = arStrId[3] == null ? "" : arStrId[3];
		                refFlag = arStrId[4];

		                strName = getNameByStr(arStrId[0])[1] + " / " + getNameByStr(arStrId[1])[1];
		                // Builds the prename abbreviation and first name joined without a space,
		                // then two spaces and the last name of the fourth ancestor.
		                debtType2 = arStrName[0] + arStrName[1] + "  " + arStrName[2];
		                if(debtType.equal(debttrn.get("refdebttype"))) {
		                    debtType2Name = debtType.get("detail");
		                }

		                policyNo = debttrn.get("policyno");
						// The "NO" marker makes findData skip the row when the policy and sale
						// month were first registered in another run month.
						if(isExistPolicy(policyNo, arStrId[3], debttrn.get("bstrid"),saleYYMM))
							return new String[] {"NO", "-", "-", "-", "-", "-", "-", "0", "0","-", "-"};
		            }
		        }
		        else{
		            return new String[] {"-", "-", "-", M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), "-", "-", "-", "0", "0","-", "-"};
		        }
		    }else
		    	return new String[] {"-", "-", "-", M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), "-", "-", "-", "0", "0","-", "-"};
		    return new String[] {strId, debtType2, saleYYMM, strName, debtType2Name, insured, policyNo, premium, commission, planCode, refFlag};
		}

	  /**
	   * firstDebt is keyed by policy plus performance month. A new pair is registered with the
	   * current run month and counts as not existing. A pair registered by this same month also
	   * returns false, so reruns give the same result. A failed insert or an earlier month returns
	   * true.
	   */
	  private boolean isExistPolicy(String policy, String lstrid, String bstrid,String perfYYYYMM) throws Exception {
		  System.out.println("In Method isExistPolicy param policy = " + policy
		                                                 +"perfYYYYMM = "+ perfYYYYMM);
		  if(!firstDebt.equal(policy+perfYYYYMM)){
			  firstDebt.set("policyNo",policy);
			  firstDebt.set("performanceYYYYMM",perfYYYYMM);
			  firstDebt.set("debtdate",this.debtDate);
			  firstDebt.set("lstrid",lstrid);
			  firstDebt.set("bstrid",bstrid);

			  if(firstDebt.insert()){
				  System.out.println(" insert SimBenRevoke Success ");
				  return false;
			  }
			  else{
				  System.out.println(" Error in method isExistPolicy SimBenRevoke ");
			  }
		  }else{
			  if(firstDebt.get("debtdate").equals(debtDate)){
				  return false;
			  }
		  }
		  return true;
	  }

    /**
     * Returns the prename abbreviation, first name and last name, looked up in person and name and
     * then in oldperson and oldname. Each element is an empty string when no name is found.
     */
    private String[] getNameByStr(String strId) {
        String perId = "";
        String[] arStrName = new String[3];
        if(strId != null && strFile.equal(strId)) {
            perId = strFile.get("perid");
        }

        arStrName[0] = "";
        arStrName[1] = "";
        arStrName[2] = "";

        if(person.equal(perId)) {
            if(nameFile.equal(person.get("nameID"))) {
                arStrName[0] = Prename.getAbb(nameFile.get("preName"));
                arStrName[1] = nameFile.get("firstName");
                arStrName[2] = nameFile.get("lastName");
            }
        }else if(oldperson.equal(perId)) {
            if(onameFile.equal(oldperson.get("nameID"))) {
                arStrName[0] = Prename.getAbb(onameFile.get("preName"));
                arStrName[1] = onameFile.get("firstName");
                arStrName[2] = onameFile.get("lastName");
            }
        }
        return arStrName;
    }

    /**
     * Climbs the parstrid chain up to four levels, storing each parent in elements 0 to 3. A
     * broken link stops the climb and leaves the later elements null. Element 4 receives the perid
     * of the node whose parent id starts with L.
     */
    private String[] getStr(String strId) {
        System.out.println("In Method getStr Param = " + strId);
        String[] arId = new String[5];
        for(int i = 0; i < 4; i++) {
            if(strFile.equal(strId)) {
                strId = strFile.get("parstrid");
                arId[i] = strId;
                if(strId.charAt(0) == 'L'){
                	arId[4] = strFile.get("perid");
                }
            }
            else
                break;
        }
        System.out.println("In Method getStr result = " + arId[0] +"  "+
                                                          arId[1] +"  "+
                                                          arId[2] +"  "+
                                                          arId[3] +"  "+
                                                          arId[4]);
        return arId;
    }

    /**
     * Searches backward, month by month, from the book date's month for a debtbnf file containing
     * this date and book number. It returns that month, or an empty string when the search falls
     * below 254801 or fails.
     */
    private String getYYYYMM(String debtDate, String closeBookNo) {
        // Date 8 digits
        Mrecord mtmp = null;
        String strtmp = "";
        String yyyymm= "";
        try {
            System.out.println(" In getMonth loop ");
            strtmp = debtDate.substring(0,6);
            String bookDate = debtDate;
            while (M.cmps(strtmp, "254801")>= 0) {
                String fileName = "debtbnf"+ strtmp  + "@ovdebt";
                if(CFile.isFileExist(fileName)){
                    mtmp = CFile.opens(fileName);
                    mtmp.start(1);
                    // Both fields are checked after the seek because great only positions the
                    // cursor and may land on a different book.
                    if(mtmp.great(bookDate + closeBookNo)) {
                        if(mtmp.get("bookdate").equals(bookDate) && mtmp.get("bookno").equals(closeBookNo)) {
                            mtmp.close();
                            return strtmp;
                        }
                    }
                    mtmp.close();
                }
                // January wraps to December of the previous year, so 255601 becomes 255512; other
                // months are decremented directly.
                if(strtmp.substring(4,6).equals("01")){
                    strtmp = M.dec(strtmp.substring(0,4)) + "12";
                } else
                    strtmp = M.dec(strtmp);
                System.out.println("------------YYYYMM = " + strtmp);
            }
        }
        catch(Exception e) {
            System.out.println(e);
        }
        return "";
    }

    /**
     * This is a control-break pass over key 1, so rows arrive grouped by strL and pid, then by
     * month. Each group's scaled premiums are summed, and one adj row is flushed whenever the
     * month or the person changes and after the last row.
     */
    private void insertData(Mrecord tmpFile) {
        this.tempFile = tmpFile;
        str = "";
        pId = "";
        pDate = "";
        bDate = "";

        try {
            tmpFile.start(1);
            // The previous-key fields are seeded from the first row, so the first row never
            // triggers a flush.
            boolean moreTmp = tmpFile.first();
            str = tmpFile.get("strL");
            pId = tmpFile.get("pid");
            pDate = tmpFile.get("performanceYYMM");
            while(moreTmp) {
                if(!tmpFile.get("performanceYYMM").equals(pDate)){
                	sumAmount();
                	prem = "0";
                	comm = "0";
                }
                if(!tmpFile.get("strL").equals(str) || !tmpFile.get("pid").equals(pId)){
                	// When the month changed as well, the flush above has already written this
                	// group, so it is not written a second time.
                	if(tmpFile.get("performanceYYMM").equals(pDate))
                		sumAmount();
                	prem = "0";
                	comm = "0";
                }
                sumDetail();
                str = tmpFile.get("strL");
                pId = tmpFile.get("pid");
                pDate = tmpFile.get("performanceYYMM");
                // The book date is updated after the break checks, so each flushed group carries
                // the book date of its last row.
                bDate = tmpFile.get("bookDate");

                moreTmp = tmpFile.next();
                if(!moreTmp)
                	sumAmount();

            }
        }
        catch(Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Skips the flush only when both strL and month are "-", which is how getData's fallback rows
     * arrive.
     */
    private void sumAmount() throws Exception {
        String[] outF = new String[8];
        String pcFull    = "000.00";
        String percentOV2     = "0.00";
        String ov2    = "0000000.00";
        if(!str.equals("-") || !pDate.equals("-")) {
            String[] pcAndPercent = getPcAndPercent(str,pDate);
            pcFull     = pcAndPercent[0];
            percentOV2      = pcAndPercent[1];
            // OV2 is the premium times the percentage divided by 100, rounded to two decimals; for
            // example, 10000 at 2.50 gives 250.00.
            ov2     = M.divide(M.multiply(prem,percentOV2 ,2), "100", 2);
			insertAdj(new String[] {pId,str,pDate,bDate,prem,pcFull,percentOV2,ov2});

            System.out.println("Before Insert sumAmount pid = "+pId +
            				   "  strid = "+str +
                               " YYMM = " + pDate + "  debtdate = " + bDate + "\n" +
                               "  " +
                               " premium = " + prem +
                               "  pcFull = " + pcFull +
                               "  percentOV2 = " + percentOV2 +
                               " ov2 = " + ov2 + "\n" +
                               "--------------------------------------------------------------------------------------------------------");
        }
    }

    private void sumDetail() {
        // The premium is scaled by plan before it is added to the total; commission is added
        // unscaled.
        prem = M.addnum(prem, calPremium(tempFile.get("premium"),tempFile.get("plan"),tempFile.get("performanceYYMM")));
        comm = M.addnum(comm, tempFile.get("commission"));
        System.out.println("Detail str= " + tempFile.get("strL") +
        			"  pid = " + tempFile.get("pid") +
                           " pMonth = " + tempFile.get("performanceYYMM") +
                           " premium = " + tempFile.get("premium"));
    }

    private void insertAdj(String[] outF) {
		// The key is strid, personID, debtDate and performance month; an existing row is left
		// untouched, so reruns of the same month add nothing.
		if(!adjFile.equal(outF[1]+outF[0]+outF[3]+outF[2])){
			adjFile.set("personID",outF[0]);
			adjFile.set("strid",outF[1]);
			adjFile.set("performanceYYYYMM",outF[2]);
			adjFile.set("debtDate",outF[3]);
			adjFile.set("newPremium",outF[4]);
			adjFile.set("pcFull",outF[5]);
			adjFile.set("percentOV2",outF[6]);
			adjFile.set("ov2",outF[7]);
			adjFile.set("updateFlag","N");
			if(!adjFile.insert())
				System.out.println("insert error strid = " + outF[1] + "  pid = " + outF[0]);
		}
	}

    /**
     * Scales the premium by plan, rounding to whole units. Z plans with a second letter from A to
     * D are scaled by 0.05; for example, 1000 becomes 50. Listed plans use 0.10, 0.20 or 0.30, and
     * every other plan is returned unchanged. Because && binds tighter than ||, the 255612 test
     * applies to EN13 alone: EN13 uses 0.10 from that month on and 0.20 before it.
     */
    private String calPremium(String premium, String plan,String performanceYYMM) {
        if(plan.charAt(0) == 'Z' && "ABCD".indexOf(plan.charAt(1)) >= 0)
            premium = M.multiply(premium, "0.05", 0);
        else if(plan.charAt(0) == 'Z' && "EFGHIJKLMNOPQRST".indexOf(plan.charAt(1)) >= 0 || plan.equals("AG01") || plan.equals("AH01") ||
           plan.equals("AJ") || plan.equals("WS") || plan.equals("WT") || plan.equals("UZA") ||
           plan.equals("EN10") || plan.equals("UEA") || plan.equals("UWA") || plan.equals("EN13") && M.cmps(performanceYYMM, "255612") >= 0)
            premium = M.multiply(premium, "0.10", 0);
        else if(plan.equals("EH") || plan.equals("EI") || plan.equals("EU") || plan.equals("EV") || plan.equals("NL") || plan.equals("EN02") ||
                plan.equals("EN03") || plan.equals("EN04") || plan.equals("EN05") || plan.equals("EN06") || plan.equals("EN07") ||
                plan.equals("EN14") || plan.equals("EN15") || plan.equals("EN16") || plan.equals("EN13") && M.cmps(performanceYYMM, "255612") < 0)                    premium = M.multiply(premium, "0.20", 0);
        else if(plan.equals("NM") || plan.equals("NQ"))
            premium = M.multiply(premium, "0.30", 0);
        return premium;
    }

    /**
     * The lookup uses strL plus the two month digits at index 4 of the period, in whichever yearly
     * lover file getData opened last. Without a match it returns zero rates, which give an OV2 of
     * zero.
     */
    private String[] getPcAndPercent(String strL, String perfYYMM) throws Exception {
    	String pcFull    	= "000.00";
        String percentOV2  	= "0.00";
        if (lvFile.equal(strL + perfYYMM.substring(4,6))) {
        	pcFull     = lvFile.get("pcFull");
            percentOV2      = lvFile.get("percentOV2");
        }
        return new String[] {pcFull, percentOV2};
    }

	/**
	 * args[0] is the yyyymm month; only the temporary table is built, and no adj rows are written.
	 */
	public static void main(String args[])
	{
		SimBenRevoke u = new SimBenRevoke(args[0]);
	}
}
