/*
 * Builds four report files (sale, spp, str, efcy) in repsale for one month, for each branch whose
 * opened field is "Y" and whose group starts with M or P. For each branch it walks that branch's
 * over records and joins efcy and spp records on branch plus unitCode, writing one sale row per
 * unit and one spp row per nonzero plan-group total. It then copies the branch's efcy rows across.
 * A second pass over the over records climbs each unit's str parent chain, writing struct rows
 * with names and star/new flags. A per-branch temporary keyed file records parents already climbed
 * to, so a shared ancestor is not climbed twice. Source files stay open for the whole run; each
 * branch's outputs are closed at the end of that branch, and everything still open is closed in
 * finally.
 */
package rte.bl.branch.repsale;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.History;

public class BuildFileSale implements Task {
	/**
	 * Task entry point: obj must be the month string passed to buildFileSale. Success returns "OK"
	 * with code 0; any exception becomes a Result carrying its message with code -1.
	 */
	public Result execute(Object obj){
		Result r = null;
		try{
			buildFileSale((String) obj);
			r = new Result("OK",0);
		}catch (Exception ex){ r = new Result(ex.getMessage(),-1);}
		return r;
	}
	/**
	 * Command-line entry: exactly one month argument is required. The process exits with 2 on
	 * wrong usage or on any exception, and with 0 after a full run, printing start and end times
	 * from M.systime.
	 */
	public static void main(String[] args) {
		try{
			if (args.length != 1) {
	            System.out.println(
	                    "Usage : rte.bl.branch.repsale.BuildFileSale YYYYMM");
	            System.exit(2);
	        }
			String starttime = M.systime();
			System.out.println("---BuildFileSale---StartTime=" + starttime);
			new BuildFileSale().buildFileSale(args[0]);
			System.out.println("---BuildFileSale---StartTime=" + starttime + "---EndTime=" + M.systime());
			System.exit(0);
		}catch (Exception e){ e.printStackTrace(); System.exit(2);}
	}
    
    /**
     * yymm is used whole in the cbranch file names, in the buildunit key and in the comparison
     * with the first six characters of a history statusDate. Its substring from index 2 names the
     * sales str file and every repsale output. A six-character value therefore fits all of these
     * uses, and a shorter one makes substring(2) or the comparisons fail.
     */
    void buildFileSale(String yymm) throws Exception
    {
        System.out.println("************** Start BuildFileSale *********************");
        
        // Declared before the try so the finally block can close whichever handles were opened
        // before a failure.
        Mrecord brafile = null, overFile = null, sppFile = null, efcyFile = null, strdate = null, strFile = null;
        Mrecord personFile = null, nameFile = null, oldpersonFile = null, oldnameFile = null, buildunitFile = null, historyFile = null;
        Mrecord salereport = null, spprent = null, strreport = null, efcyreport = null;
        TempMasicFile tempMF = null;
        try {
        brafile = CFile.opens("brafile@commontable");  
        overFile = CFile.opens("over" +yymm+"@cbranch");
        sppFile = CFile.opens("spprem" +yymm+"@cbranch");
        efcyFile = CFile.opens("efcy" +yymm+"@cbranch");
        strdate = CFile.opens("salestar" +yymm+"@cbranch");
        strFile = CFile.opens("str" +yymm.substring(2)+"@sales");
        personFile = CFile.opens("person@sales");
        nameFile = CFile.opens("name@sales");
        oldpersonFile = CFile.opens("oldperson@sales");
        oldnameFile = CFile.opens("oldname@sales");
        buildunitFile = CFile.opens("buildunit@cbranch");
		buildunitFile.start(4);
        historyFile = CFile.opens("history@sales");

        String trPrem,trCom,group5Prem,group5Com,dfPrem,dfCom,group3Prem,group3Com,group6Prem,group6Com,group7Prem,group7Com;
        String pafyprem, parwprem;
        String pos0 = "000";

        System.out.println("Start");
        boolean b = brafile.first();
        while (b)
        {
            // The group check reads charAt(0), so an empty group value throws and aborts the whole
            // run.
            if (brafile.get("opened").equals("Y") &&
                    "MP".indexOf(brafile.get("group").charAt(0)) >= 0)
            {
                String branch = brafile.get("branch");
                System.out.println("branch : " +brafile.get("branch"));

				// Each output is built and then opened under the same name, with the month suffix
				// and branch appended. The handles are reused for every branch and closed at the
				// end of that branch's pass.
				CFile.build("sale" + yymm.substring(2) +branch+ "@repsale");
				salereport = CFile.opens("sale" + yymm.substring(2) +branch+ "@repsale");
				CFile.build("spp" + yymm.substring(2) +branch+ "@repsale");
				spprent = CFile.opens("spp" + yymm.substring(2) +branch+ "@repsale");
				CFile.build("str" + yymm.substring(2) +branch+ "@repsale");
				strreport = CFile.opens("str" + yymm.substring(2) +branch+ "@repsale");
				CFile.build("efcy" + yymm.substring(2) +branch+ "@repsale");
				efcyreport = CFile.opens("efcy" + yymm.substring(2) +branch+ "@repsale");

				System.out.println("Start over");
                boolean b2 = overFile.great(branch);
                // The loop runs only while the branch field matches, so it reads the run of over
                // records for this branch in key order.
                while (b2 && M.cmps(overFile.get("branch"), branch) == 0)
				{
					// Blanking the record first stops fields from the previous unit leaking into
					// this row.
					salereport.set(' ');
					salereport.set("branch", branch);
                    salereport.set("strid", overFile.get("unitCode"));

                    // A sale row, and the unit's spp rows, are written only when efcy has a record
                    // for this branch plus unitCode; other units produce nothing here.
                    if (efcyFile.equal(overFile.get("branch") +overFile.get("unitCode")))
                    {
						// perid takes characters 1 to 8 of unitCode, skipping its first letter;
						// for a ten-character code "X12345678Y" it is "12345678".
						salereport.set("perid",overFile.get("unitCode").substring(1,9));
                        salereport.set("inopolicy", M.setlen(
                            overFile.get("iNewcasePolicy"), 4));
						salereport.set("onopolicy",M.setlen(
                            overFile.get("oNewcasePolicy"), 4));
                        // reserve is a string compared with "00"; when it is larger it is added to
                        // otherCount. For example, otherCount "0003" with reserve "02" gives
                        // unused "0005".
                        if (M.cmps(overFile.get("reserve"), "00") > 0)
                        {
							salereport.set("unused", M.setlen(M.addnum(
                                overFile.get("otherCount"),
                                overFile.get("reserve")), 4));
                        }
                        else
                        {
							salereport.set("unused",M.setlen(
                                overFile.get("otherCount"), 4));
                        }
						salereport.set("itfprem", M.setlen(
                            overFile.get("iTotalFYPrem"), 10));
						salereport.set("ifprem",M.setlen(
                            overFile.get("iFYPrem"), 10));
						salereport.set("inprem",M.setlen(
                            overFile.get("iTotalRWPrem"), 10));
						salereport.set("fextra",M.setlen(
                            overFile.get("fyExtraPrem"), 10));
						salereport.set("tfextra",M.setlen(
                            overFile.get("totalFYExtraPrem"), 10));
						salereport.set("nextra",M.setlen(
                            overFile.get("totalRWExtraPrem"), 10));
						salereport.set("icom",M.setlen(M.undot(
                            overFile.get("iCommission")), 10));
						salereport.set("ofprem", M.setlen(
                            overFile.get("oFYPrem"), 10));
						salereport.set("otfprem", M.setlen(
                            overFile.get("oTotalFYPrem"), 10));
						salereport.set("otnprem", M.setlen(
                            overFile.get("oTotalRWPrem"), 10));
						salereport.set("ocom", M.setlen(M.undot(
                            overFile.get("oCommission")), 10));
            // Trace output for one fixed unit code, printed before and again after the spp
            // commissions are folded into ocom.
            if (overFile.get("unitCode").equals("B90213904V"))
            {
                System.out.println(overFile.get("unitCode") +  "   " +
                                   salereport.get("ocom"));
            }
						salereport.set("flag",efcyFile.get("countFlag"));

                        //...... spp.
                        trPrem = "0";
                        // Totals are reset for each unit and kept as numeric strings that M.addnum
                        // sums.
                        trCom = "0";
                        group5Prem = "0";
                        group5Com = "0";
                        dfPrem = "0";
                        dfCom = "0";
                        group3Com = "0";
                        group3Prem = "0";
                        group6Com = "0";
                        group6Prem = "0";
                        group7Com = "0";
                        group7Prem = "0";

                        // The pa premiums come from the over record itself, not from the spp file,
                        // and later feed the ptype 4 spp row.
                        pafyprem = overFile.get("paFYPrem");
            			parwprem = overFile.get("paRWPrem");

                        // Reads the spp records whose branch and unitCode both match the current
                        // unit.
                        boolean b3 = sppFile.great(branch +
                                                  overFile.get("unitCode"));
                        while (b3 && M.cmps(branch, sppFile.get("branch")) == 0
                               && M.cmps(overFile.get("unitCode"),
                                         sppFile.get("unitCode")) == 0)
                        {
                            // Only records whose typeOfPrem starts with '1' are summed. planGroup
                            // 1 goes to tr, 2 to df, and 3, 5, 6 and 7 to their own totals; any
                            // other planGroup, such as 4, is ignored.
                            if (sppFile.get("typeOfPrem").charAt(0) == '1')
                            {
								switch (sppFile.get("planGroup").charAt(0))
								{
								  //*** trPrem.
								  case '1':
									trPrem = M.addnum(trPrem,
										  sppFile.get("premium"));
									trCom = M.addnum(trCom,
										  M.undot(sppFile.get("commission")));
									break;
								  //*** dfPrem.
								  case '2':
									dfPrem = M.addnum(dfPrem,
										  sppFile.get("premium"));
									dfCom = M.addnum(dfCom,
										  M.undot(sppFile.get("commission")));
									break;
								  case '3':
									group3Prem = M.addnum(group3Prem,
										  sppFile.get("premium"));
									group3Com = M.addnum(group3Com,
										  M.undot(sppFile.get("commission")));
									break;
								  case '5':
									group5Prem = M.addnum(group5Prem,
										  sppFile.get("premium"));
									group5Com = M.addnum(group5Com,
										  M.undot(sppFile.get("commission")));
									break;
								  case '6':
									group6Prem = M.addnum(group6Prem,
										  sppFile.get("premium"));
									group6Com = M.addnum(group6Com,
										  M.undot(sppFile.get("commission")));
									break;
								  case '7':
									group7Prem = M.addnum(group7Prem,
										  sppFile.get("premium"));
									group7Com = M.addnum(group7Com,
										  M.undot(sppFile.get("commission")));
									break;
								}
                            }
                            b3 = sppFile.next();
                        }
						salereport.set ("dfprem", M.setlen(dfPrem, 10));
						salereport.set("trprem", M.setlen(trPrem, 10));
						// dfcom is written at width 8, while the other commission fields use width
						// 10.
						salereport.set("dfcom", M.setlen(dfCom, 8));
						salereport.set("trcom",M.setlen(trCom, 10));
                        // Sum of all six spp commission totals, including groups 3, 5, 6 and 7,
                        // which have no own column in the sale row.
                        String somCom = M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(dfCom, trCom), group3Com), group5Com),group6Com),group7Com);
						// Overwrites the ocom set above with over's oCommission plus every spp
						// commission. For example, 1500 plus 200 gives "0000001700".
						salereport.set("ocom",M.setlen(M.addnum(M.undot(overFile.get("oCommission")),somCom), 10));
            if (overFile.get("unitCode").equals("B90213904V"))
            {
                System.out.println(overFile.get("unitCode") +  "   " +
                                   salereport.get("ocom"));
            }
                        //................ subprem.
						salereport.set("subprem", "0000000000");

                        //............. sppReport.
                        if (M.ctol(group3Prem) > 0 || M.ctol(group3Com) > 0)
                        {
							// Each group row is written only when its premium or commission is
							// positive, so a unit may have zero to five spp rows keyed by strid
							// and ptype.
							spprent.set(' ');
							spprent.set("ptype", "3");
							spprent.set("prem", M.setlen(group3Prem, 10));
							spprent.set("com", M.setlen(group3Com, 10));
							spprent.set("strid", salereport.get("strid"));
							spprent.insert();
                        }

						// The ptype 4 row puts the pa first-year premium in prem and the pa
						// renewal premium in com.
						if (M.ctol(pafyprem) > 0 || M.ctol(parwprem) > 0)
						{
							spprent.set(' ');
							spprent.set("ptype", "4");
							spprent.set("prem", M.setlen(pafyprem, 10));
							spprent.set("com", M.setlen(parwprem, 10));
							spprent.set("strid", salereport.get("strid"));
							spprent.insert();
						}

                        if (M.ctol(group5Prem) > 0 || M.ctol(group5Com) > 0)
                        {
							spprent.set(' ');
							spprent.set("ptype","5");
							spprent.set("prem", M.setlen(group5Prem, 10));
							spprent.set("com", M.setlen(group5Com, 10));
							spprent.set("strid", salereport.get("strid"));
							spprent.insert();
                        }
                        if (M.ctol(group6Prem) > 0 || M.ctol(group6Com) > 0)
                        {
							spprent.set(' ');
							spprent.set ("ptype", "6");
							spprent.set("prem", M.setlen(group6Prem, 10));
							spprent.set("com", M.setlen(group6Com, 10));
							spprent.set("strid", salereport.get("strid"));
							spprent.insert();
                        }
                        if (M.ctol(group7Prem) > 0 || M.ctol(group7Com) > 0)
                        {
							spprent.set(' ');
							spprent.set ("ptype", "7");
							spprent.set("prem", M.setlen(group7Prem, 10));
							spprent.set("com", M.setlen(group7Com, 10));
							spprent.set("strid", salereport.get("strid"));
							spprent.insert();
                        }

						// Written last, so the sale row is inserted only after every field,
						// including paCount in reserve, is set.
						salereport.set("reserve",M.setlen(overFile.get("paCount"), 2));
						salereport.insert();

                    }
					b2 = overFile.next();
				}

                System.out.println("Start efcy : " + branch);
                // Every efcy record of the branch is copied, whether or not the unit has an over
                // record.
                b2 = efcyFile.great(branch);
                while (b2 && M.cmps(efcyFile.get("branch"), branch) == 0)
                {
					efcyreport.set ("strid", efcyFile.get ("unitCode"));
					efcyreport.set ("force",
											efcyFile.get ("forcePolicy"));
					efcyreport.set ("lapse",
											efcyFile.get ("lapsePolicy"));
					efcyreport.set ("new",
											efcyFile.get ("newcasePolicy"));
					efcyreport.set ("in",
											efcyFile.get ("inPolicy"));
					efcyreport.set ("out",
											efcyFile.get ("outPolicy"));
					efcyreport.set ("rein",
											efcyFile.get ("reinstatePolicy"));
					efcyreport.set ("m37",
											efcyFile.get ("in37MonthPolicy"));
					// These four counts are set to width 2 with M.setlen; the fields above are
					// copied as read.
					efcyreport.set ("death", M.setlen (efcyFile.get ("deadPolicy"), 2));
					efcyreport.set ("cancel", M.setlen (efcyFile.get ("cancelPolicy"), 2));
					efcyreport.set ("reject", M.setlen (efcyFile.get ("declinePolicy"), 2));
					efcyreport.set ("freelook", M.setlen (efcyFile.get ("freelookPolicy"), 2));
					efcyreport.insert();

					b2 = efcyFile.next();
                }

                System.out.println("Start struct");

                //*********** build struct.
				String[] keys = new String[1];
				keys [0] = "strid";
				int[] lkeys = new int[1];
				lkeys [0] = 10;
				// The temp file is keyed on a 10-character strid and rebuilt for each branch, so
				// the climbed-parent set never crosses branches.
				tempMF = new TempMasicFile("rptbranch", keys, lkeys);
				tempMF.keyField (true, true, keys);
				tempMF.buildTemp();

                // The over records of the branch are walked again, this time to build the struct
                // rows.
                boolean gr = overFile.great(branch);
                while (gr && M.cmps(overFile.get("branch"), branch) == 0)
				{
                    String ucode = overFile.get("unitCode");

					// Each pass writes the str record for ucode and then moves ucode to its
					// parent, until a break or a missing str record ends the climb.
					while (strFile.equal(ucode))
                    {
						strreport.set (' ');
						strreport.set ("strid", strFile.get("strid"));
						strreport.set ("parstrid",strFile.get("parentStrid"));

                        // The current person file is tried first and the old person file only when
                        // it has no match; names are cut to 10, 20 and 20 characters by setLength.
                        if (personFile.equal(strFile.get("salesID")))
                        {
							strreport.set ("perid", personFile.get ("personID"));

                            if (nameFile.equal(personFile.get("nameID")))
                            {
								strreport.set ("pname", setLength(Prename.getAbb(nameFile.get ("preName")), 10));
								strreport.set ("fname", setLength(nameFile.get ("firstName"), 20));
								strreport.set ("lname", setLength(nameFile.get ("lastName"), 20));
                            }
                        }
                        else if (oldpersonFile.equal(strFile.get("salesID")))
                        {
							strreport.set("perid", oldpersonFile.get("personID"));
                            if (oldnameFile.equal(oldpersonFile.
                                                  get("nameID")))
                            {
								strreport.set("pname", setLength(Prename.getAbb(oldnameFile.get("preName")), 10));
								strreport.set("fname", setLength(oldnameFile.get("firstName"), 20));
								strreport.set("lname", setLength(oldnameFile.get("lastName"), 20));
                            }
                        }

						// star and new default to blank and are set to "Y" only by the checks
						// below, which apply only to strids starting with B or D.
						strreport.set ("star", " ");
						strreport.set ("new", " ");

                        //***** temp for new Division or star.
                        if ("BD".indexOf(strFile.get("strid").charAt(0)) >= 0)
                        {
                            // star is "Y" when salestar has a record for branchCode plus strid and
                            // its status is above zero.
                            if (strdate.equal(strFile.get("branchCode") +
                                              strFile.get("strid")))
                            {
                                if (M.ctoi(strdate.get("status")) > 0)
                                {
									strreport.set("star", "Y");
                                }
                            }

                            if (strFile.get("strid").charAt(0) == 'B')
                            {
                                // A B unit is new when buildunit holds a record keyed by its strid
                                // plus this month.
                                if (buildunitFile.equal(strFile.get("strid") +
                                                        yymm))
                                {
									strreport.set("new", "Y");
                                }
                            }

                            if (strFile.get("strid").charAt(0) == 'D')
                            {
                                // A D unit is new when its first division appointment found in
                                // history has a statusDate whose first six characters equal yymm.
                                Record r = History.
                                        firstAppointDivisionSinceStartDate(
                                                strFile.get("salesID"),
                                                historyFile);

                                if (r!= null && M.cmps(r.get("statusDate").substring(0, 6), yymm) == 0)
                                {
					                strreport.set("new", "Y");
					                System.out.println("NEW DIVIDION : " + strFile.get("strid"));
                                }
                            }
                        }
						strreport.insert();
                                                              
                        // The climb stops when the parent starts with the same letter as the
                        // current code, before moving up to it.
                        if (ucode.charAt(0) == strFile.get("parentStrid").charAt(0))
                        {
                            break;
                        }
						ucode = strFile.get("parentStrid");

                        // A parent starting with Q ends the climb.
                        if (ucode.charAt(0) == 'Q')
                        {
                            break;
                        }
                        // A parent already in the temp file was climbed from before, so the climb
                        // stops. Otherwise it is recorded, and the next pass writes its own str
                        // row.
                        if (tempMF.equal(ucode))
                        {
                            break;
                        }
						tempMF.set("strid",ucode);
						tempMF.insert();
					}

					gr = overFile.next();
				}
				// Each handle is nulled after closing so the finally block does not close it a
				// second time.
				salereport.close(); salereport = null;
				spprent.close(); spprent = null;
				strreport.close(); strreport = null;
				efcyreport.close(); efcyreport = null;
				tempMF.close(); tempMF = null;
            }
            b=brafile.next();
        }
        System.out.println("Program Complete");
        } finally {
        closeQuietly(salereport);
        closeQuietly(spprent);
        closeQuietly(strreport);
        closeQuietly(efcyreport);
        closeQuietly(tempMF);

        closeQuietly(brafile);
        closeQuietly(overFile);
        closeQuietly(sppFile);
        closeQuietly(efcyFile);
        closeQuietly(strdate);
        closeQuietly(strFile);
        closeQuietly(personFile);
        closeQuietly(nameFile);
        closeQuietly(oldpersonFile);
        closeQuietly(oldnameFile);
        closeQuietly(buildunitFile);
        closeQuietly(historyFile);
        }
    }

    /**
     * Errors on close are swallowed so that one failed close does not stop the remaining handles
     * from closing.
     */
    private static void closeQuietly(Mrecord m)
    {
        if (m != null)
        {
            try { m.close(); } catch (Exception e) { }
        }
    }

    private static void closeQuietly(TempMasicFile t)
    {
        if (t != null)
        {
            try { t.close(); } catch (Exception e) { }
        }
    }

    /**
     * Only truncates: a longer value is cut to size and a shorter one is returned unpadded. A null
     * value throws NullPointerException.
     */
    public String setLength(String value, int size)
    {
        if(value.length() > size)
        {
            return value.substring(0, size);
        }
        return value;
    }
}
