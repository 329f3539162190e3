/*
 * Builds the month's override (ov) and split (sep) amounts for division and region heads, taking
 * one application month such as "255701". The run opens its month-named files, then makes four
 * passes that must stay in this order. The first two walk osal heads and insert one division or
 * one region row each, with sep fields zeroed. The paysep pass and the spt pass then look those
 * rows up again and add shares into sep1, sep2 or sep3. The helper methods turn commission totals
 * into rates or fixed amounts through banded lookup tables. They use the buildunit, strRecord and
 * osalRecord handles that process opens, so they cannot run before it.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.ovdebt.DebtService;
import utility.cfile.CFile;

/**
 * Task entry point, plus a main for running from the command line. The instance fields hold open
 * file handles during one process call, so an instance should not run two months at once.
 */
public class BuildTabianOverride5712 implements Task {
	/**
	 * Opened by process and read only by get_new_unit. It is null until process runs, so calling
	 * the helpers first fails.
	 */
	Mrecord buildunit;
	/**
	 * strRecord's active key index is switched by process (1, then 2, then 0), and
	 * cal_reg_second_ov relies on index 1. osalRecord is a second, separate handle on the same
	 * osal file. Lookups through it therefore leave the osal loop's cursor where it is.
	 */
	Mrecord strRecord,osalRecord;
	/**
	 * process prints and rethrows its own exceptions, so a failed build gives -1 with the message.
	 */
	public Result execute(Object input) {
		Result result = null;

		try {
			// A non-String input throws ClassCastException here. The catch below turns that into a
			// -1 Result as well.
			process((String) input);
			result = new Result("OK", 0);
		} catch (Exception e) {
			result = new Result(e.getMessage(), -1);
		}

		return result;
	}

	/* *****************pennalty***** */
	CheckPenaltyByLifeSum checkPenalty = null;
	/**
	 * These stay null for months before "255701", because they are opened only under that test.
	 * Every use of them sits behind the same month test.
	 */
	Mrecord lsumsales = null;
	Mrecord lsumexception = null;
	Mrecord lsumpenalty = null;
	Mrecord struct = null;

	/**
	 * Takes the month from args[0] and has no try/catch. A failure ends the run with the
	 * RuntimeException that process throws.
	 */
	public static void main(String args[]) {
		BuildTabianOverride5712 manager = new BuildTabianOverride5712();
		manager.process(args[0]);
	}

	/**
	 * Opens every file first, then makes the division, region, paysep and spt passes in that
	 * order. The later passes update rows the first two inserted, and they add onto sep fields the
	 * first two set to "0".
	 */
	public void process(String appmonth) {
		System.out.println("****************** Start Prepare For Tabian (override) ********************** " + appmonth);
		Mrecord division = null, region = null, separate = null, paysep = null, spt = null, debtefcy = null, osal = null, type_of_payrate = null;

		try {
			// Period code for the division and region files: the first four characters minus 543,
			// followed by the rest of appmonth. The other files are named with appmonth unchanged.
			String adperiod = M.subnum( appmonth.substring(0,4) , "543") + appmonth.substring(4);
			division = CFile.opens("division" + adperiod + "@ovdebt");
			region = CFile.opens("region" + adperiod + "@ovdebt");
			separate = CFile.opens("separate" + appmonth + "@ovdebt");
			paysep = CFile.opens("paysep@ovdebt");
			spt = CFile.opens("spt" + appmonth + "@cbranch");
			debtefcy = CFile.opens("debtefcy" + appmonth + "@ovdebt");
			// osal and osalRecord open the same file. osal drives the division and region loops;
			// osalRecord serves keyed lookups in the later passes and in cal_reg_second_ov.
			osal = CFile.opens("osal" + appmonth + "@ovdebt");
			type_of_payrate = CFile.opens("salestar" + appmonth + "@cbranch");
			strRecord = CFile.opens("str" + appmonth + "@ovdebt");
			osalRecord = CFile.opens("osal" + appmonth + "@ovdebt");
			buildunit = CFile.opens("buildunit@cbranch");

			// The penalty files and struct (the sales structure keyed by strid) are opened only
			// from "255701" on. struct's name takes appmonth without its first two characters.
			if( M.cmps( appmonth , "255701" ) >= 0 ) {
				lsumsales = CFile.opens("lifesumsales" + appmonth + "@cbranch");
				lsumexception = CFile.opens("lifesumexception@cbranch");
				lsumpenalty = CFile.opens("lifesumpenalty" + appmonth + "@cbranch");
				struct = CFile.opens("str"+appmonth.substring(2)+"@sales");
			}
			checkPenalty = new CheckPenaltyByLifeSum();

			String pdat = "";
			// ------------------------- division -------------------------------
			
			for (boolean ft = osal.great("D"); ft && osal.get("strid").charAt(0) == 'D'; ft = osal.next()) {

				// The loop starts at great("D") and stops at the first strid not starting with
				// 'D'. Only heads whose character at index 9 is V, G or A get a division row; the
				// rest are skipped without output.
				if ("VGA".indexOf(osal.get("strid").charAt(9)) < 0)
					continue; // หัว ผจธ. เท่านั้น

				System.out.println("**************************************************** strid ="+osal.get("strid"));

				// Commission total with two decimals. It feeds both the ov_1 rate band and the
				// ov_3 band.
				String totcom = M.addnum(osal.get("icom"), osal.get("ocom"), 2);
				System.out.println("************** totcom=" + totcom);
				String comperformance = osal.get("comperformance");
				System.out.println("************** comperformance=" + comperformance);

				// "000.00" is used when debtefcy has no row for this strid, so ov_1 and ov_2 both
				// come out zero.
				String percent = "000.00";
				if (debtefcy.equal(osal.get("strid")))
					percent = DebtService.efcy_percent(debtefcy.get("percent"));
				System.out.println("************** percent=" + percent);

				// Clears the whole record buffer before filling it. Without this, fields the loop
				// does not set would carry over from the previous head's row.
				division.set(' ');
				division.set("strid", osal.get("strid"));
				division.set("perid", osal.get("perid"));
				division.set("branch", osal.get("branch"));

				// type_payov is copied only when salestar has a row for branch+strid with status
				// above zero. Otherwise it keeps the cleared value. The 80% rule below tests this
				// field's first character.
				if( type_of_payrate.equal(osal.get("branch") + osal.get("strid"))
						&& M.ctoi( type_of_payrate.get("status") ) > 0 )
					division.set("type_payov",type_of_payrate.get("status"));

				String ov;
				// ------------- ov ------------------------------------------------
				ov = cal_div_first_ov(osal.get("branch"), appmonth, totcom, comperformance,percent); // อ่านจาก osal โดยตรง

				System.out.println("************** ov=" + ov);
				// Paying types '*', '1', '2', '3', '4' and '6' get 80% of each ov and sep amount.
				// Each M.multiply keeps 0 decimals, so each cut is applied to an already whole
				// amount.
				if("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0 )
					ov = M.multiply(ov, "0.8", 0);

				// The penalty check receives ov after the 80% cut, and a hit takes a further 90%.
				// Example: ov 10000 becomes 8000 for type '1', then 7200 if penalized. salesID
				// stays "" when struct has no row for the strid.
				if( M.cmps( appmonth , "255701" ) >= 0 ) {
					String salesID = "";
					if( struct.equal(osal.get("strid")))
						salesID = struct.get("salesID");

					if( checkPenalty.isPenaltyByLifeSum(lsumsales,lsumexception,lsumpenalty,osal.get("branch"),osal.get("strid"),salesID,appmonth,ov,false)) {
						ov = M.multiply(ov, "0.9", 0);
					}
				}
				division.set("ov_1", ov);

				// -------------- อื่นๆ ----------------------------------------------
				String overrn = M.multiply(
						M.multiply(M.addnum( M.addnum( M.subnum(osal.get("otnprem"), osal.get("subprem"), 0) , osal.get("inprem"),0), 
								osal.get("nextra"),0), "0.01",0),
						percent, 0);
				// ov_2 is percent% of 1% of net premium, (otnprem - subprem + inprem + nextra).
				// Example: premium 100000 with percent 50 gives 1000, then 50000, then 500.
				overrn = M.divide(overrn, "100", 0);

				if("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0 )
					overrn = M.multiply(overrn, "0.8", 0);
				division.set("ov_2",overrn);

				// ov_3 is a fixed amount taken from the commission band in cal_div_third_ov, not a
				// rate. Only the 80% cut applies to it; there is no percent factor and no penalty.
				ov = cal_div_third_ov(osal.get("branch"), appmonth, osal.get("strid"), totcom);
				if("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0 )
					ov = M.multiply(ov, "0.8", 0);
				division.set("ov_3", ov);

				// Flags start as "n" and the sep fields as "0". The spt pass adds onto sep1 and
				// sep2 with M.addnum, so they need a numeric start.
				division.set("flagov", "n");				
				
				division.set("sep1", "0");
				// -------------------------------------------------------
				division.set("sep2", "0");
				division.set("flagsep", "n");

				division.set("salary", "0");
				division.set("flagsalary", "n");

				// A new row per head. Running the same month twice against a division file that
				// already holds these rows depends on how insert treats duplicate keys.
				division.insert();

			}
			// -------------------------------------------------------------------
			

			// ------------------------- district/region --------------------------
			strRecord.start(1);	
			// cal_reg_second_ov reads children by parstrid through strRecord, so key index 1 must
			// be active for this whole loop.
			for (boolean ft = osal.great("G"); ft && osal.get("strid").charAt(0) == 'G'; ft = osal.next()) {

				// Only region heads with character 7 in VSGLTA are kept. Character 7 also picks
				// the rate table in cal_reg_first_ov and decides ov_2 and ov_3 below.
				if ("VSGLTA".indexOf(osal.get("strid").charAt(7)) < 0)
					continue; // หัว ผจก. เท่านั้น

				System.out.println("***************************************************** strid ="+osal.get("strid"));

				String totcom = M.addnum(osal.get("icom"), osal.get("ocom"), 2);
				System.out.println("************** totcom=" + totcom);
				String comperformance = osal.get("comperformance");
				System.out.println("************** comperformance=" + comperformance);

				// The region efficiency percent comes from reg_area_efcy_percent, not the division
				// version used above.
				String percent = "000.00";
				if (debtefcy.equal(osal.get("strid")))
					percent = DebtService.reg_area_efcy_percent(debtefcy.get("percent"));
				System.out.println("************** percent=" + percent);


				region.set(' ');
				region.set("strid", osal.get("strid"));
				region.set("perid", osal.get("perid"));
				region.set("branch", osal.get("branch"));
				if( type_of_payrate.equal(osal.get("branch") + osal.get("strid"))
						&& M.ctoi( type_of_payrate.get("status") ) > 0 )
					region.set("type_payov",type_of_payrate.get("status"));


				// The 80% cut and then the 90% penalty follow the same order as the division pass.
				// The cut value is what the penalty check sees.
				String ov = cal_reg_first_ov(osal.get("branch"), appmonth, osal.get("strid"), osal.get("perid"), totcom,comperformance,percent);
				// -------------- ov1 -----------------------------
				if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 )
					ov = M.multiply(ov, "0.8", 0);
				if( M.cmps( appmonth , "255701" ) >= 0 ) {
					String salesID = "";
					if( struct.equal(osal.get("strid")) )
						salesID = struct.get("salesID");
					if( checkPenalty.isPenaltyByLifeSum(lsumsales,lsumexception,lsumpenalty,osal.get("branch"),osal.get("strid"),salesID,appmonth,ov,false))
						ov = M.multiply(ov, "0.9", 0);
				}
				region.set("ov_1", ov);

				// -------------- Ov2 ---------------------------
				if( M.cmps(appmonth.substring(0, 4) , "2554") < 0 || osal.get("strid").charAt(7) != 'L' ) {
					// From year 2554 on, 'L' heads get no ov_2; every other head, and every head
					// in earlier years, sums child bands via cal_reg_second_ov. That call moves
					// strRecord and osalRecord but not osal.
					ov = cal_reg_second_ov(appmonth, osal.get("strid"));
				} else
					ov = "0";
				if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 )
					ov = M.multiply(ov, "0.8", 0);
				region.set("ov_2", ov);

				// -------------- Ov3 ---------------------------
				if( "VLT".indexOf( osal.get("strid").charAt(7) ) >= 0 ) {
					// Only V, L and T heads earn ov_3, a fixed band amount from cal_reg_third_ov.
					// Other heads get "0", which stays "0" after the 80% cut.
					ov = cal_reg_third_ov(osal.get("branch"), appmonth, totcom);
				} else
					ov = "0";
				if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 )
					ov = M.multiply(ov, "0.8", 0);
				region.set("ov_3", ov);

				// ---------------------------------------

				region.set("flagov", "n");
				
				
				// All three sep fields and the two counters start at "0". The paysep pass adds
				// into sep3, and the spt pass adds into sep1, sep2 and sep3.
				region.set("sep1", "0");
				region.set("sep2", "0");
				region.set("sep3", "0");
				region.set("flagsep", "n");

				region.set("manage_target", "0");
				region.set("createunit", "0");

				// The region row must exist before the later passes. They find it with
				// region.equal and update it, and they skip the receiver or majority if no row is
				// there.
				region.insert();

			}
			// -------------------------------------------------------------------
			
			// from paysep (share ov from giver)
			String maxcom8 = "005000000";
			// Key index 2 is searched by perid. The giver and receiver scans below both rely on
			// it.
			strRecord.start(2);
			// Each paysep row names a giver and a receiver by perid. Forty percent of the giver's
			// region ov_1, computed afresh, is added to the receiver's sep3 when both pass the
			// commission floor.
			for (boolean ft = paysep.first(); ft; ft = paysep.next()) {
				
				// get giver
				String giver_strid = "";
				String receiver_strid = "";
				// The giver is the first str row under that perid that is a 'G' strid with
				// character 7 not 'A'. When the perid has no str row at all, the pair is skipped.
				if( strRecord.equal(paysep.get("giver_perid")) ) {
					for (boolean fg = strRecord.equal(paysep.get("giver_perid") ); fg && M.cmps(strRecord.get("perid"), paysep.get("giver_perid") ) == 0; fg = strRecord.next() ) {
						if (strRecord.get("strid").charAt(0) != 'G' || strRecord.get("strid").charAt(7) == 'A' ) {
							continue;
						} else {
							giver_strid = strRecord.get("strid");
							break;
						}
					}
				} else continue;

				// get receiver
				if( strRecord.equal(paysep.get("receiver_perid")) ) {
					// The receiver must be a 'G' strid with character 7 equal to 'A'. If none
					// exists under the perid, receiver_strid stays "" and the check below skips
					// the pair.
					for (boolean fg = strRecord.equal(paysep.get("receiver_perid") ); fg && M.cmps(strRecord.get("perid"), paysep.get("receiver_perid") ) == 0; fg = strRecord.next() ) {
						if (strRecord.get("strid").charAt(0) != 'G' || "A".indexOf(strRecord.get("strid").charAt(7)) < 0 ) {
							continue;
						} else {
							receiver_strid = strRecord.get("strid");
							break;
						}
					}
				} else continue;

				// check giver - receiver
				if( giver_strid.equals("") || receiver_strid.equals("") )
					continue;

				// receiver >= 5-M
				System.out.println("***************** receiver : "+receiver_strid);
				// The commission floor is checked on the receiver first, then the giver. Both use
				// osalRecord, so after these checks it is left positioned on the giver.
				if (!osalRecord.equal(receiver_strid))
					continue;
				// icom+ocom without its decimal point, fixed to 9 characters. This matches the
				// form of the threshold strings, so M.cmps orders them by amount.
				String com = M.setlen(M.undot(M.addnum(osalRecord.get("icom"), osalRecord.get("ocom"), 2)), 9);	
				System.out.println("receiver : "+receiver_strid+ "  com="+ com);
				String cmp_com = "";
				// Special branches get the lower floor "004000000"; all others need "005000000".
				if( OV.isSpecialBranch(osalRecord.get("branch"), appmonth) )
					cmp_com = "004000000";
				else cmp_com = "005000000";
				if (M.cmps(com,cmp_com) < 0)
					continue;

				// giver >= 5-M
				System.out.println("giver : "+giver_strid);
				if (!osalRecord.equal(giver_strid))
					continue;
				com = M.setlen(M.undot(M.addnum(osalRecord.get("icom"), osalRecord.get("ocom"), 2)), 9);	
				System.out.println("giver : "+giver_strid+ "  com="+ com);
				if( OV.isSpecialBranch(osalRecord.get("branch"), appmonth) )
					cmp_com = "004000000";
				else cmp_com = "005000000";
				if (M.cmps(com,cmp_com) < 0)
					continue;

				// Everything from here uses osalRecord positioned on the giver. That makes ov the
				// giver's own first override, computed as in the region pass.
				String totcom = M.addnum(osalRecord.get("icom"), osalRecord.get("ocom"), 2);
				System.out.println("************** totcom=" + totcom);
				String comperformance = osalRecord.get("comperformance");
				System.out.println("************** comperformance=" + comperformance);

				String percent = "000.00";
				if (debtefcy.equal(osalRecord.get("strid")))
					percent = DebtService.reg_area_efcy_percent(debtefcy.get("percent"));

				// The 80% cut here follows the giver's region type_payov, and it is applied only
				// when the giver has a region row. Penalty lookup uses the giver's salesID.
				String ov = cal_reg_first_ov(osalRecord.get("branch"), appmonth, osalRecord.get("strid"), osalRecord.get("perid"), totcom,comperformance,percent);
				// -------------- ov1 -----------------------------
				if(region.equal(giver_strid) && "*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 )
					ov = M.multiply(ov, "0.8", 0);
				// --------- lifesum -------------------
				if( M.cmps( appmonth , "255701" ) >= 0 ) {
					String salesID = "";;
					if( struct.equal(giver_strid) )
						salesID = struct.get("salesID");
					if( checkPenalty.isPenaltyByLifeSum(lsumsales,lsumexception,lsumpenalty,osalRecord.get("branch"),osalRecord.get("strid"),salesID,appmonth,ov,false))
						ov = M.multiply(ov, "0.9", 0);
				}

				

				// Moves the region cursor to the receiver. The update below must write the
				// receiver's row, so this lookup comes after the giver's.
				if (!region.equal(receiver_strid))
					continue;
				
				System.out.println("-------------- ov="+ov);
				// Example: giver ov 10000 gives 4000. If the receiver is an 80% type, that becomes
				// 3200. The receiver's own type then cuts the share a second time, independent of
				// the giver's cut above.
				String ov3add = M.multiply(ov,"0.4",0);
				System.out.println("-------------- (40%) ov="+ov3add);
				if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 ) {
					ov3add = M.multiply(ov3add, "0.8", 0);
					System.out.println("-------------- (80%) ov="+ov3add);
				}
				// Adds onto sep3 instead of overwriting it, so several givers paying the same
				// receiver all accumulate.
				region.set("sep3", M.addnum(region.get("sep3"), ov3add, 0));
				region.update();

			}

			/** paysep **/

			//seperatesalary
			strRecord.start(0);
			// Each spt row splits a majority unit's pay toward a split unit. osalRecord is placed
			// on the majority and osal on the split; osal is free to move now because its loops
			// have finished.
			for (boolean ft = spt.first(); ft; ft = spt.next()) {

				// Only majority codes starting with 'D' or 'G' are handled; any other row is
				// ignored.
				if( "DG".indexOf( spt.get("majorityCode").charAt(0) ) >= 0 ) {

					// Both units need an osal row. A missing one skips the spt row before any
					// threshold or amount is computed.
					if (!osalRecord.equal(spt.get("majorityCode")))
						continue;

					if (!osal.equal(spt.get("splitCode")))
						continue;

					// For 'G' majorities, an "H" entry in separate pairing this majority with this
					// split code blocks the row. Majorities whose character 7 is 'L' are skipped
					// outright.
					boolean hit = true;
					if( spt.get("majorityCode").charAt(0) == 'G' ) {
						if( spt.get("majorityCode").charAt(7) == 'L')
							continue;

						// separate is keyed by type+strid. The scan starts at "H"+majority and
						// stops when either the type or the strid changes.
						for (boolean fh = separate.equal("H" + spt.get("majorityCode")); fh
						&& separate.get("type").equals("H")
						&& separate.get("strid").equals(spt.get("majorityCode")); fh = separate
						.next()) {
							if (separate.get("new_strid").equals(spt.get("splitCode"))) {
								hit = false;
								break;
							}
						}

						if (!hit)
							continue;
					}

					if ( spt.get("majorityCode").charAt(0) == 'D' ) {

						// Choice "1" adds splitAmount as given, 80% cut by the division's type, to
						// that division's sep1. It has no commission floor.
						if (spt.get("splitChoice").equals("1")) {// หัก SEP1

							if (division.equal(spt.get("majorityCode"))) {

								System.out.println("(1) " + spt.get("majorityCode") + " ==> "
										+ spt.get("splitCode"));

								String sp = spt.get("splitAmount");// ***ไม่รวม
								System.out.println("-------------- sp="+sp);
								if("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0 ) {
									sp = M.multiply(sp, "0.8", 0);
									System.out.println("-------------- (80%) sp="+sp);
								}
								division.set("sep1", M.addnum(division.get("sep1"), sp, 0));// ***รวม
								division.update();
							}

						} else if (spt.get("splitChoice").equals("2")) {// หัก SEP2

							// Choice "2" needs both the majority (osalRecord) and the split (osal)
							// to reach the floor: 001000000 for special branches, otherwise
							// 001500000 from "255510" on, 001250000 before. Both must pass.
							String com = M.setlen(M.undot(M.addnum(osalRecord.get("icom"), osalRecord.get("ocom"), 2))
									,9);
							String cmp_com = "";
							if (OV.isSpecialBranch(osalRecord.get("branch"), appmonth))
								cmp_com = "001000000";
							else if (M.cmps(appmonth, "255510" ) >= 0)
								cmp_com = "001500000";
							else
								cmp_com = "001250000";

							if (M.cmps(com, cmp_com) < 0)
								continue;

							com = M.setlen(M.undot(M.addnum(osal.get("icom"), osal.get("ocom"), 2))
									,9);
							if (OV.isSpecialBranch(osal.get("branch"), appmonth))
								cmp_com = "001000000";
							else if (M.cmps(appmonth, "255510") >= 0)
								cmp_com = "001500000";
							else
								cmp_com = "001250000";

							if (M.cmps(com, cmp_com) < 0)
								continue;

							// Adds the fixed band amount from cal_div_sep for the split unit's
							// commission to the majority division's sep2. Nothing changes if no
							// division row exists.
							if (division.equal(spt.get("majorityCode"))) {

								System.out.println("(2) " + spt.get("majorityCode") + " ==> "
										+ spt.get("splitCode"));

								String totcom = M.addnum(osal.get("icom"), osal.get("ocom"), 2);

								String sp = cal_div_sep(osal.get("branch"), appmonth, totcom);
								System.out.println("-------------- sp="+sp);
								if("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0 ) {
									sp = M.multiply(sp, "0.8", 0);
									System.out.println("-------------- (80%) sp="+sp);
								}
								division.set("sep2", M.addnum(division.get("sep2"), sp, 0));

								division.update();
							}

						}
					} else {

						// For region majorities, choices "1" and "2" add splitAmount straight into
						// sep1 or sep2, with no commission floor.
						if (spt.get("splitChoice").equals("1")
								|| spt.get("splitChoice").equals("2")) {

							if (region.equal(spt.get("majorityCode"))) {

								System.out.println("(1,2) " + spt.get("majorityCode") + " ==> "
										+ spt.get("splitCode"));

								String sp = spt.get("splitAmount");// ***ไม่รวม
								System.out.println("-------------- sp="+sp);
								if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 ) {
									sp = M.multiply(sp, "0.8", 0);
									System.out.println("-------------- (80%) sp="+sp);
								}
								if (spt.get("splitChoice").equals("1"))
									region.set("sep1", M.addnum(region.get("sep1"), sp,
											0));
								else
									region.set("sep2", M.addnum(region.get("sep2"), sp,
											0));// ***รวม

								region.update();
							}

						} else if (spt.get("splitChoice").equals("3")) {

							// Choice "3" uses higher floors than the division case: 004000000 for
							// special branches, 006000000 from "255510", 005000000 before. Both
							// units are checked.
							String com = M.setlen(M.undot(M.addnum(osalRecord.get("icom"), osalRecord.get("ocom"), 2))
									,9);
							String cmp_com = "";
							if (OV.isSpecialBranch(osalRecord.get("branch"), appmonth))
								cmp_com = "004000000";
							else if (M.cmps(appmonth, "255510" ) >= 0)
								cmp_com = "006000000";
							else
								cmp_com = "005000000";

							if (M.cmps(com, cmp_com) < 0)
								continue;

							com = M.setlen(M.undot(M.addnum(osal.get("icom"), osal.get("ocom"), 2))
									,9);
							if (OV.isSpecialBranch(osal.get("branch"), appmonth))
								cmp_com = "004000000";
							else if (M.cmps(appmonth, "255510" ) >= 0)
								cmp_com = "006000000";
							else
								cmp_com = "005000000";

							if (M.cmps(com, cmp_com) < 0)
								continue;

							System.out.println("(3) " + spt.get("majorityCode") + " ==> "
									+ spt.get("splitCode"));
													

							String totcom = M.addnum(osal.get("icom"), osal.get("ocom"), 2);
							System.out.println("************** totcom=" + totcom);
							String comperformance = osal.get("comperformance");
							System.out.println("************** comperformance=" + comperformance);

							String percent = "000.00";
							if (debtefcy.equal(osal.get("strid")))
								percent = DebtService.reg_area_efcy_percent(debtefcy.get("percent"));

							// Computes the split unit's own first override with its own efficiency
							// percent. The 80% cut uses the split's region type, and is applied
							// only if the split has a region row.
							String ov = cal_reg_first_ov(osal.get("branch"), appmonth, osal.get("strid"),osal.get("perid"),totcom,comperformance,percent);

							// -------------- ov1 -----------------------------
							if( region.equal(spt.get("splitCode")) ) { 				
								// region is on the split row here. It is moved to the majority
								// below before anything is written.
								if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 )
									ov = M.multiply(ov, "0.8", 0);
							}
							System.out.println(osal.get("strid")+" before cal SEP3   ov1 = "+ov);
							if( M.cmps( appmonth , "255701" ) >= 0 ) {
								String salesID = "";
								if( struct.equal(osal.get("strid")) )
									salesID = struct.get("salesID");
								if( checkPenalty.isPenaltyByLifeSum(lsumsales,lsumexception,lsumpenalty,osal.get("branch"),osal.get("strid"),salesID,appmonth,ov,false))
									ov = M.multiply(ov, "0.9", 0);
								System.out.println(osal.get("strid")+" cal SEP3   ov1 = "+ov);
							}


							// Forty percent of the split's ov, then the majority's own 80% cut, is
							// added to the majority's sep3. Example: ov 5000 becomes 2000, or 1600
							// for an 80% type.
							if (region.equal(spt.get("majorityCode"))) {

								String sp = ov;// ***ไม่รวม
								System.out.println("-------------- ov="+sp);
								sp = M.multiply(sp,"0.4",0);
								System.out.println("-------------- (40%) ov="+sp);
								if("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0 ) {
									sp = M.multiply(sp, "0.8", 0);
									System.out.println("-------------- (80%) ov="+sp);
								}
								region.set("sep3", M.addnum(region.get("sep3"), sp, 0));// ***รวม
								region.update();
							}

						} 

					}

					if( spt.get("majorityCode").charAt(0) == 'B' )
						continue;

					hit = true; 
					for (boolean fs = separate.equal("S" + spt.get("majorityCode")); fs
					&& separate.get("type").equals("S")
					&& separate.get("strid")
					.equals(spt.get("majorityCode")); fs = separate
					.next()) {
						if (separate.get("new_strid").equals(spt.get("splitCode"))) {
							hit = false;
							break;
						}
					}

				}
			}

			System.out.println("************ Program Complete *********");
			
		} catch (Exception e) {
			// The error is printed, then wrapped with its cause. execute reports the message with
			// -1; main ends with the exception.
			System.out.println("ERROR : " + e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			// Closes whatever was opened before any failure. A file whose open threw stays null
			// and is passed over, as are the penalty files and struct in months before "255701".
			Mrecord[] opened = { division, region, separate, paysep, spt, debtefcy, osal, type_of_payrate,
				strRecord, osalRecord, buildunit, lsumsales, lsumexception, lsumpenalty, struct };
			for (int i = 0; i < opened.length; i++)
				if (opened[i] != null)
					opened[i].close();
		}

	}

	/**
	 * Returns a fixed sep2 amount for the band holding totcom, not a rate. Special branches use
	 * the limit3 bands, other branches from "255510" use limit4, and earlier months use limit2.
	 */
	String cal_div_sep(String branch, String appmonth, String totcom) {

		// totcom without its decimal point, shifted two places with '0' fill and fixed at 8
		// characters. It then has the same width as the limit strings, so M.cmps orders them by
		// amount.
		String com = M.setlen(M.rshift(M.undot(totcom), 2, '0'), 8);

		// old condition
		String quota1[] = { "00000", "01500", "02000", "02500", "03000" };
		String limit1[] = { "00009999", "00019999", "00039999","00079999", "99999999" };
		//
		String quota2[] = { "00000", "01500", "02000", "02500", "03000" };
		String limit2[] = { "00012499", "00024999", "00049999", "00099999","99999999" };
		//
		String quota3[] = { "00000", "01500", "02000", "02500", "03000" };
		String limit3[] = { "00009999", "00024999", "00049999", "00099999","99999999" };
		//
		String quota4[] = { "00000", "01500", "02000", "02500", "03000" };
		String limit4[] = { "00014999", "00029999", "00059999", "00119999","99999999" };

		String quota = "0";

		// The loop stops at the first limit that com does not exceed. The last limit is all nines,
		// so an 8-digit com ends at index 4 at most. Example: com "00030000" with limit4 passes
		// "00014999", stops at "00029999", and returns "01500".
		if (OV.isSpecialBranch(branch, appmonth)) {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit3[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota3[i];
		} else if (M.cmps(appmonth, "255510" ) >= 0) {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit4[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota4[i];
		} else {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit2[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota2[i];
		}
		return quota;

	}

	/**
	 * Works like cal_div_first_ov with insuranceincome in place of comperformance, using its own
	 * rate tables. Its result is totcom times the band rate times percent/100.
	 */
	String cal_unit_ov(String branch, String appmonth, String totcom,
			String insuranceincome, String percent) {
		String com = M.setlen(M.rshift(M.undot(totcom), 2, '0'), 8);
		String com2 = M
				.rshift(
						M.undot(M.addnum(totcom, insuranceincome, 2)),
						2, '0'); // totcom+รายรับประกัน

		// old condition
		String quota1[] = { "000", "025", "030", "035", "040" };
		String limit1[] = { "00002499", "00004999", "00009999", "00019999","99999999" };
		//
		String quota2[] = { "000", "025", "030", "035", "040" };
		String limit2[] = { "00003499", "00006999", "00013999", "00027999","99999999" };
		//
		String quota3[] = { "000", "025", "030", "035", "040" };
		String limit3[] = { "00002499", "00006999", "00013999", "00027999","99999999" };
		//
		String quota4[] = { "000", "025", "030", "035", "040" };
		String limit4[] = { "00004999", "00009999", "00019999", "00034999","99999999" };

		String quota = "000";

		if (OV.isSpecialBranch(branch, appmonth)) {
			int i = 0;
			while (i < 5) {
				if (M.cmps(totcom , limit3[i]) <= 0) {
					break;
				} else
					i++;
			}
			quota = quota3[i];

			// In the lowest band with some insurance income, the band is chosen again on
			// totcom+insuranceincome. The rate is capped at the second band.
			if( i == 0 && M.ctoi( M.undot(insuranceincome)) > 0 ) {// ตรวจสอบโควต้าใหม่
				i = 0;
				while (i < 5) {
					if (M.cmps(com2 , limit3[i]) <= 0) {
						break;
					} else
						i++;
				}
				quota = quota3[i];
				if( i > 1 )
					quota = quota3[1];
			}

		} else if ( M.cmps(appmonth, "255510" ) >= 0) {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit4[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota4[i];

			if( i == 0 && M.ctoi( M.undot(insuranceincome)) > 0 ) {// ตรวจสอบโควต้าใหม่
				i = 0;
				while (i < 5) {
					if (M.cmps(com2 , limit4[i]) <= 0) {
						break;
					} else
						i++;
				}
				quota = quota4[i];
				if( i > 1 )
					quota = quota4[1];
			}

		} else {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit2[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota2[i];


			if( i == 0 && M.ctoi( M.undot(insuranceincome)) > 0 ) {// ตรวจสอบโควต้าใหม่
				i = 0;
				while (i < 5) {
					if (M.cmps(com2 , limit2[i]) <= 0) {
						break;
					} else
						i++;
				}
				quota = quota2[i];
				if( i > 1 )
					quota = quota2[1];
			}
		}

		// The rate string is turned into a two-decimal factor by M.endot, then percent/100 is
		// applied. Each step keeps 0 decimals.
		String ov = M.multiply(totcom, M.endot(quota, 2), 0);
		ov = M.multiply(ov, percent, 0);
		ov = M.divide(ov, "100", 0);

		return ov;
	}

	/**
	 * Division ov_1. It picks a rate band on totcom, with a second chance on
	 * totcom+comperformance, then scales by the debt-efficiency percent.
	 */
	String cal_div_first_ov(String branch, String appmonth, String totcom,
			String comperformance, String percent) {
		
		String com = M.setlen(M.rshift(M.undot(totcom), 2, '0'), 8);
		// com2 is built the same way as com but is not cut to 8 characters. It is used only for
		// the second-chance lookup.
		String com2 = M
				.rshift(
						M.undot(M.addnum(totcom, comperformance, 2)),
						2, '0'); // totcom+comperformance

		// old condition
		String quota1[] = { "000", "015", "020", "025", "030" };
		String limit1[] = { "00009999", "00019999", "00039999", "00079999","99999999" };
		//
		String quota2[] = { "000", "015", "020", "025", "030" };
		String limit2[] = { "00012499", "00024999", "00049999", "00099999","99999999" };
		//
		String quota3[] = { "000", "015", "020", "025", "030" };
		String limit3[] = { "00009999", "00024999", "00049999", "00099999","99999999" };
		//
		String quota4[] = { "000", "015", "020", "025", "030" };
		String limit4[] = { "00014999", "00029999", "00059999", "00119999","99999999" };

		String quota = "000";

		// Special branches use limit3, other branches from "255510" use limit4, and earlier months
		// use limit2. All of them share the same 000 to 030 rate steps.
		if (OV.isSpecialBranch(branch, appmonth)) {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com , limit3[i]) <= 0) {
					break;
				} else
					i++;
			}
			quota = quota3[i];

			// A head with no rate whose comperformance is above zero is looked up again on the
			// combined amount. The result is capped at index 1 ("015"), so the boost can lift it
			// at most to the first paying rate.
			if( i == 0 && M.ctoi( comperformance ) > 0 ) {// ตรวจสอบโควต้าใหม่
				i = 0;
				while (i < 5) {
					if (M.cmps(com2 , limit3[i]) <= 0) {
						break;
					} else
						i++;
				}
				quota = quota3[i];
				if( i > 1 )
					quota = quota3[1];
			}

		} else if ( M.cmps(appmonth, "255510" ) >= 0) {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit4[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota4[i];

			if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
				i = 0;
				while (i < 5) {
					if (M.cmps(com2 , limit4[i]) <= 0) {
						break;
					} else
						i++;
				}
				quota = quota4[i];
				if( i > 1 )
					quota = quota4[1];
			}

		} else {
			int i = 0;
			while (i < 5) {
				if (M.cmps(com, limit2[i]) <= 0) {
					break;
				} else
					i++;
			}

			quota = quota2[i];


			if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
				i = 0;
				while (i < 5) {
					if (M.cmps(com2 , limit2[i]) <= 0) {
						break;
					} else
						i++;
				}
				quota = quota2[i];
				if( i > 1 )
					quota = quota2[1];
			}
		}
		System.out.println("rate="+quota);
		System.out.println("percent="+percent);

		// Example: totcom 200000.00 in the "020" band, read as 0.20, gives 40000. With percent 80
		// that is 3200000, and divided by 100 it is 32000.
		String ov = M.multiply(totcom, M.endot(quota, 2), 0);
		ov = M.multiply(ov, percent, 0);
		ov = M.divide(ov, "100", 0);

		return ov;
	}

	/**
	 * Division ov_3. It returns a fixed amount picked from bands on totcom, chosen by character 9
	 * of strid. No percent is applied.
	 */
	String cal_div_third_ov(String branch, String appmonth, String strid,
			String totcom) {

		String com = M.setlen(M.rshift(M.undot(totcom), 2, '0'), 8);

		System.out.println("cal_div_third_ov : "+appmonth+"/"+strid);

		String quota1[] = { "0000000", "0003000", "0006000", "0010000" };
		String limit1[] = { "00024999", "00049999", "00099999", "99999999" };
		//
		String quota2[] = { "0000000", "0005000", "0008000", "0011000", "0015000" };
		String limit2[] = { "00012499", "00024999", "00049999", "00099999","99999999" };
		//
		String quota3[] = { "0000000", "0005000", "0007000", "0010000", "0014000" };
		String limit3[] = { "00009999", "00019999", "00039999", "00079999","99999999" };
		//
		String quota4[] = { "0000000", "0005000", "0008000", "0011000", "0015000" };
		String limit4[] = { "00009999", "00024999", "00049999", "00099999","99999999" };
		//
		String quota5[] = { "0000000", "0005000", "0008000", "0011000", "0015000" };
		String limit5[] = { "00014999", "00029999", "00059999", "00119999","99999999" };

		// V and A heads use 5-band tables: limit4 for special branches, limit5 from "255510",
		// limit2 before.
		if ( strid.charAt(9) == 'V'  || strid.charAt(9) == 'A' ) 
		{ // VMM

			if (OV.isSpecialBranch(branch, appmonth)) { // สาขาต่างๆ

				int i = 0;
				while (i < 5) {
					if (M.cmps(com , limit4[i]) <= 0) {
						break;
					} else
						i++;
				}

				return quota4[i];
			} else if (M.cmps(appmonth, "255510" ) >= 0) {
				int i = 0;
				while (i < 5) {
					if (M.cmps(com, limit5[i]) <= 0) {
						break;
					} else
						i++;
				}
				return quota5[i];
			} else {
				int i = 0;
				while (i < 5) {
					if (M.cmps(com , limit2[i]) <= 0) {
						break;
					} else
						i++;
				}

				return quota2[i];
			}

		} 
		else if ( strid.charAt(9) == 'G' ) 
		{ // GMJ

			// G heads use the 4-band limit1 table in every month and branch. The step below can
			// raise the amount above the top band.
			int i = 0;
			while (i < 4) {
				if (M.cmps(com , limit1[i]) <= 0) {
					break;
				} else
					i++;
			}

			String rate = quota1[i];
			// ----------
			if (M.cmps(com , "00150000") >= 0) {
				// At com "00150000" or more, every full 50000 above "00100000" adds 5000. Example:
				// com "00250000" stops at band 3 for "0010000". Then k = 150000/50000 = 3, giving
				// 10000 + 15000 = 25000.
				int k = (M.ctoi(M.subnum(com , "00100000", 0)) / 50000);
				rate = M.addnum(rate, M.multiply(M.itoc(k), "5000", 0), 0);
			}
			return rate;
		} 
		else
			return "0";

	}

	/**
	 * Region ov_1. A rate band is picked by character 7 of strid, branch and month, then adjusted
	 * by new-unit count and quota achievement. From "255001" it returns the mean of the two
	 * adjusted figures.
	 */
	String cal_reg_first_ov(String branch, String appmonth, String strid,
			String perid, String totcom, String comperformance, String percent) {

		String com = M.setlen(M.rshift(M.undot(totcom), 2, '0'), 8);
		String com2 = M
				.rshift(
						M.undot(M.addnum(totcom, comperformance, 2)),
						2, '0');

		// old condition
		String quota1[] = { "000", "010", "012", "014", "016" }; 
		String limit1[] = { "00039999", "00079999", "00119999", "00159999","99999999" };

		String quota2[] = { "000", "010", "012", "014", "016", "018" };
		String limit2[] = { "00039999", "00079999", "00119999", "00159999","00199999", "99999999" };

		//
		String quota3[] = { "000", "010", "012", "014", "016" }; 
		String limit3[] = { "00049999", "00099999", "00149999", "00199999","99999999" }; 

		//
		String quota4[] = { "000", "010", "012", "014", "016", "018" };
		String limit4[] = { "00049999", "00099999", "00149999", "00199999", "00249999", "99999999" }; 

		//
		String quota5[] = { "000", "010", "012", "014", "016" }; 
		String limit5[] = { "00039999", "00099999", "00149999", "00199999","99999999" };

		//
		String quota6[] = { "000", "010", "012", "014", "016", "018" };
		String limit6[] = { "00039999", "00099999", "00149999", "00199999", "00249999", "99999999" }; 
		//
		String quota7[] = { "000", "010", "012", "014", "016", "018" };
		String limit7[] = { "00059999", "00119999", "00179999", "00239999", "00299999", "99999999" };

		//
		String quota8[] = { "000", "010", "012", "014", "016" };
		String limit8[] = { "00059999", "00119999", "00179999", "00239999","99999999" }; 

		//
		String ov_pay_quota[] = { "080", "090", "100", "110" }; 
		// Maps the quota-achievement percent pbfull to a pay factor. Up to 29 gives 080, up to 39
		// gives 090, up to 49 gives 100, and above that gives 110.
		String limit_pay_quota[]  = { "029", "039", "049","999" };

		int i = 0;
		String rate = "100"; 
		String rate2 = "100";
		System.out.println("in cal_reg_first() : totcom="+totcom);
		// 'G' heads use the six-band tables: limit6 for special branches, limit7 from "255510",
		// limit4 before. Each of these tops out at rate "018".
		if( strid.charAt(7) == 'G' ) { // ผจก.
			if( OV.isSpecialBranch(branch, appmonth) ) {
				i = 0;
				while (i < 6) {
					if (M.cmps(com , limit6[i]) <= 0) {
						break;
					} else
						i++;
				}
				rate = quota6[i];
				// rate2 depends only on the buildunit count for perid in appmonth. It is looked up
				// the same way in every branch of this method.
				rate2 = get_new_unit_rate(perid, appmonth);

				// Second chance on totcom+comperformance for heads left in band 0. The rate is
				// capped at "010", so it can only lift them to the first paying rate.
				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 6) {
						if (M.cmps(com2 , limit6[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota6[i];
					if( i > 1 )
						rate = quota6[1];
				}

			} else if ( M.cmps(appmonth, "255510" ) >= 0) { // 255510

				i = 0;
				while (i < 6) {
					if (M.cmps(com , limit7[i]) <= 0) {
						break;
					} else
						i++;
				}
				rate = quota7[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 6) {
						if (M.cmps(com2 , limit7[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota7[i];
					if( i > 1 )
						rate = quota7[1];
				}

			} else { // 255509

				i = 0;
				while (i < 6) {
					if (M.cmps(com , limit4[i]) <= 0) {
						break;
					} else
						i++;
				}
				rate = quota4[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 6) {
						if (M.cmps(com2 , limit4[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota4[i];
					if( i > 1 )
						rate = quota4[1];
				}
			}
		} 
		else 
		if( strid.charAt(7) == 'A' && M.cmps(appmonth,"255001") >= 0 ) 
		{ // manager A

			// 'A' heads use the same tables as 'G', but only from "255001". 'A' heads before that
			// month fall through to the five-band case below.
			if( OV.isSpecialBranch(branch, appmonth) ) {
				i = 0;
				while (i < 6) {
					if (M.cmps(com , limit6[i]) <= 0) {
						break;
					} else
						i++;
				}
				rate = quota6[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 6) {
						if (M.cmps(com2 , limit6[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota6[i];
					if( i > 1 )
						rate = quota6[1];
				}

			} else if ( M.cmps(appmonth, "255510" ) >= 0) { // 255510

				i = 0;
				while (i < 6) {
					if (M.cmps(com , limit7[i]) <= 0) {
						break;
					} else
						i++;
				}
				rate = quota7[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 6) {
						if (M.cmps(com2 , limit7[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota7[i];
					if( i > 1 )
						rate = quota7[1];
				}

			} else { // 255509

				i = 0;
				while (i < 6) {
					if (M.cmps(com , limit4[i]) <= 0) {
						break;
					} else
						i++;
				}
				rate = quota4[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 6) {
						if (M.cmps(com2 , limit4[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota4[i];
					if( i > 1 )
						rate = quota4[1];
				}

			}

		}
		else { // other managers

			// All other heads use five-band tables that top out at "016": limit5 for special
			// branches, limit8 from "255510", limit3 before.
			if (OV.isSpecialBranch(branch, appmonth)) {
				i = 0;
				while (i < 5) {
					if (M.cmps(com , limit5[i]) <= 0) {
						break;
					} else
						i++;
				}

				rate = quota5[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 5) {
						if (M.cmps(com2 , limit5[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota5[i];
					if( i > 1 )
						rate = quota5[1];
				}

			} else if (M.cmps(appmonth, "255510" ) >= 0) {
				i = 0;
				while (i < 5) {
					if (M.cmps(com , limit8[i]) <= 0) {
						break;
					} else
						i++;
				}

				rate = quota8[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 5) {
						if (M.cmps(com2 , limit8[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota8[i];
					if( i > 1 )
						rate = quota8[1];
				}

			} else {
				i = 0;
				while (i < 5) {
					if (M.cmps(com , limit3[i]) <= 0) {
						break;
					} else
						i++;
				}

				rate = quota3[i];
				rate2 = get_new_unit_rate(perid, appmonth);

				if( i == 0 && M.ctoi( M.undot(comperformance)) > 0 ) {// ตรวจสอบโควต้าใหม่
					i = 0;
					while (i < 5) {
						if (M.cmps(com2 , limit3[i]) <= 0) {
							break;
						} else
							i++;
					}
					rate = quota3[i];
					if( i > 1 )
						rate = quota3[1];
				}
			}
		}

		System.out.println("in cal_reg_first() : rate="+rate);

		System.out.println("in cal_reg_first() : rateNewUnit="+rate2);
		System.out.println("in cal_reg_first() : percent="+percent);
		// ov1 is totcom times the rate, times percent/100. Example: totcom 500000, rate "012"
		// (0.12) and percent 100 give 60000.
		String ov1 = M.multiply(totcom, M.endot(rate, 2), 0);
		ov1 = M.divide(M.multiply(ov1, percent, 0), "100",0);

		System.out.println("in cal_reg_first() : ov1="+ov1);

		// 'L' heads from "255401" on take plain ov1, with no new-unit or quota factor.
		if( M.cmps(appmonth, "255401" ) >= 0 && strid.charAt(7) == 'L' ) {
			return ov1;
		}

		// The new-unit factor is 0.90 for none, 1.00 for one and 1.10 for more. Before "255001"
		// that scaled figure is the result.
		String ov = M.multiply(ov1, M.endot(rate2, 2), 0);

		System.out.println("in cal_reg_first() : ov1="+ov);


		// The quota part below runs only from "255001" on.
		if( M.cmps( appmonth, "255001") < 0 )
			return ov;

		System.out.println("in cal_reg_first() : ---------------------");
		String pbfull = "000";
		try {
			System.out.println("111");
			// Any exception in this block, including a zero total or a short detail array, leaves
			// pbfull at "000". That selects the lowest pay factor, "080", instead of failing the
			// run.
			GetDetailUnitQuota du = new GetDetailUnitQuota();
			System.out.println("222");
			String[] unitdetail = du.getDetailUnitQuota( appmonth, strid);
			System.out.println("in cal_reg_first() : quota="+unitdetail[1]);
			System.out.println("in cal_reg_first() : nquota1="+unitdetail[2]);
			System.out.println("in cal_reg_first() : nquota2="+unitdetail[3]);

			String quota  = unitdetail[1];
			String nquota1 = unitdetail[2];
			String nquota2 = unitdetail[3];

			// tot is base quota plus both new-unit quotas, and pbfull is the base share of it as a
			// percent.
			String tot = M.addnum(M.addnum(quota, nquota1, 0), nquota2, 0);

			System.out.println("in cal_reg_first() : tot="+tot);

			// pb full
			pbfull = M.multiply(quota,"100",0);
			pbfull = M.divide(pbfull,tot,2);
			pbfull = M.setlen(M.undot(pbfull),5);
			pbfull = pbfull.substring(0,3);


		} catch (Exception e) {
			System.out.println("Error : "+e.getMessage());
		}

		System.out.println("in cal_reg_first() : pbfull="+pbfull);

		// limit_pay_quota ends in "999", so any three-digit pbfull stops by index 3.
		i = 0;
		while (i < 4)
		{
			if (M.cmps(pbfull , limit_pay_quota[i]) <= 0)
				break;
			else i++;
		}

		System.out.println("in cal_reg_first() : ov="+ov1);
		System.out.println("in cal_reg_first() : pay_quota="+ov_pay_quota[i]);
		System.out.println("----------------");
		// The quota factor is applied to ov1 before the new-unit factor. ovQuota and ov are two
		// separate adjustments of the same base.
		String ovQuota = M.multiply( ov1, M.endot(ov_pay_quota[i],2), 0);

		System.out.println("in cal_reg_first() : ov="+ovQuota);
		
		// Half of each figure is added. Example: ov1 10000 with rate2 "100" and pay factor "110"
		// gives 11000/2 + 10000/2 = 10500.
		ov = M.addnum( M.divide( ovQuota, "2", 0), M.divide( ov, "2", 0), 0); // ส่งครึ่งหนึ่ง

		
		System.out.println("in cal_reg_first() : return value="+ov);
		return ov;

	}

	/**
	 * Turns the new-unit count into a three-digit factor string for cal_reg_first_ov.
	 */
	String get_new_unit_rate(String perid, String appmonth) {
		String rate[] = { "090", "100", "110" };
		String limit[] = { "00000", "00001", "99999" };
		String rate2 = "000";

		String newunit = get_new_unit(perid, appmonth);
		System.out.println("newunit="+newunit);

		// A count of all zeros returns "090" at once.
		if( M.itis( newunit , '0' ) )
			return "090";
		// Limits "00000", "00001" and "99999" map a count of 1 to "100" and a count of 2 or more
		// to "110".
		int i = 0;
		while (i < 3) {
			if (M.cmps(newunit , limit[i]) <= 0)
				break;
			else
				i++;
		}

		rate2 = rate[i];
		return rate2;
	}

	/**
	 * Counts buildunit rows for perid in appmonth as a 5-digit string, starting from "00000".
	 */
	String get_new_unit(String perid, String appmonth) {

		String num = "00000";

		// Sets key index 0 on every call, since equal below searches on perid followed by
		// appmonth.
		buildunit.start(0);
		// The scan stops at the first row whose person or month field differs. This only works if
		// rows for one perid and month sit next to each other under index 0.
		for (boolean fb = buildunit.equal(perid + appmonth); fb
		&& M.cmps(buildunit.get("gPersonIDBuild"), perid) == 0
		&& M.cmps(buildunit.get("appointMonth"), appmonth) == 0; fb = buildunit.next()) {

			// M.inc increments the counter string, so the count stays in the same five-character
			// form the caller compares.
			num = M.inc(num);
		}

		return num;

	}

	/**
	 * Region ov_2 is the sum of fixed band amounts, one for each qualifying child unit under
	 * strid. It needs strRecord on key index 1 (parstrid), which the region pass sets.
	 */
	String cal_reg_second_ov(String appmonth, String strid) {

		// old condition
		String quota1[] = { "0000", "1000", "1500", "2000", "2500" };
		String limit1[] = { "00009999", "00019999", "00039999", "00079999","99999999" };

		//
		String quota2[] = { "0000", "1000", "1500", "2000", "2500" };
		String limit2[] = { "00012499", "00024999", "00049999", "00099999","99999999" };
		//
		String quota3[] = { "0000", "1000", "1500", "2000", "2500" };
		String limit3[] = { "00009999", "00024999", "00049999", "00099999","99999999" };
		//
		String quota4[] = { "0000", "1000", "1500", "2000", "2500" };
		String limit4[] = { "00014999", "00029999", "00059999", "00119999","99999999" };

		String ov = "0";

		String ov2 = "0";
		// Starts at the first str row whose parent key is strid. It walks forward until parstrid
		// changes.
		for (boolean ft = strRecord.equal(strid); ft
		&& strRecord.get("parstrid").equals(strid); ft = strRecord.next()) {

			// Only children whose character 9 is V, S, Y, Z, A or G count.
			if (!"VSYZAG".contains(strRecord.get("strid").charAt(9) + ""))
				continue;

			// A child with no osal row adds nothing. This call moves osalRecord's cursor.
			if (!osalRecord.equal(strRecord.get("strid")))
				continue;

			// Each child's band uses its own commission and its own branch's special status, not
			// the parent's.
			String com = M.setlen(M.rshift(M.undot(M.addnum(osalRecord.get("icom"), osalRecord.get("ocom"),2)),
					2, '0'), 8);

			if (OV.isSpecialBranch(osalRecord.get("branch"), appmonth)) { // สาขาต่างๆ

				int i = 0;
				while (i < 5) {
					if (M.cmps(com , limit3[i]) <= 0) {
						break;
					} else
						i++;
				}

				ov = quota3[i];
			} else if (M.cmps(appmonth, "255510" ) >= 0) {
				int i = 0;
				while (i < 5) {
					if (M.cmps(com , limit4[i]) <= 0) {
						break;
					} else
						i++;
				}

				ov = quota4[i];
			} else {
				int i = 0;
				while (i < 5) {
					if (M.cmps(com , limit2[i]) <= 0) {
						break;
					} else
						i++;
				}

				ov = quota2[i];
			}

			// Example: two children in the "1500" and "2000" bands give "3500"; no qualifying
			// child gives "0".
			ov2 = M.addnum(ov2, ov, 0);

		}
		return ov2;
	}

	/**
	 * Region ov_3 is a fixed amount from a three-band table on totcom. The newest month test comes
	 * first, so each month falls into exactly one table.
	 */
	String cal_reg_third_ov(String branch, String appmonth, String totcom) {

		// old condition
		String quota1[] = { "0000000", "0006000", "0009000" };
		String limit1[] = { "00049999", "00099999", "99999999" };

		String ov = "0";

		//
		String quota2[] = { "0000000", "0006000", "0009000" };
		String limit2[] = { "00039999", "00099999", "99999999" };
		//
		String quota3[] = { "0000000", "0005000", "0008000" };
		String limit3[] = { "00039999", "00079999", "99999999" };
		//
		String quota4[] = { "0000000", "0006000", "0009000" };
		String limit4[] = { "00059999", "00119999", "99999999" };
		//
		String quota5[] = { "0000000", "0007000", "0011000" };
		String limit5[] = { "00059999", "00119999", "99999999" };

		String com = M.setlen(M.rshift(M.undot(totcom), 2, '0'),
				8);

		// Special branches use limit2 in every month, ahead of any month test.
		if (OV.isSpecialBranch(branch, appmonth)) { // สาขาต่างๆ

			int i = 0;
			while (i < 3) {
				if (M.cmps(com , limit2[i]) <= 0) {
					break;
				} else
					i++;
			}

			ov = quota2[i];
		} else if (M.cmps(appmonth, "255601" ) >= 0) {
			// From "255601" the top bands pay 7000 and 11000. From "255510" they pay 6000 and
			// 9000, with wider limits than limit1.
			int i = 0;
			while (i < 3) {
				if (M.cmps(com , limit5[i]) <= 0) {
					break;
				} else
					i++;
			}
			ov = quota5[i];
		} else if (M.cmps(appmonth, "255510" ) >= 0) {
			int i = 0;
			while (i < 3) {
				if (M.cmps(com , limit4[i]) <= 0) {
					break;
				} else
					i++;
			}

			ov = quota4[i];
		} else {
			int i = 0;
			while (i < 3) {
				if (M.cmps(com, limit1[i]) <= 0) {
					break;
				} else
					i++;
			}

			ov = quota1[i];
		}

		return ov;
	}

}
