/*
 * Works out how much of the overriding and separate amounts recorded for a debt transaction's
 * unit, division and region structure codes is still owed, and writes the results back into the
 * temp record. execute unpacks the transaction and temp records. getDebtAmountX then opens the
 * month's files and runs the unit, division and region blocks in that order, each netting the
 * level's stored amounts against earlier same-month debt entries and a tiered recalculation from
 * commission, clamped at zero. The helpers pass data through instance fields rather than
 * arguments: check_debt_yymm fills accu_amt_1..3, rdtmp's accu fields and com_performance, callers
 * then set totcom and percent, and the cal_* methods read those fields, so that call order must
 * hold. The result is two eight-entry string arrays of computed amounts plus the updated temp
 * record bytes.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rdebttempstruct;
import layout.branch.Rdebttrnyyyymm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.PersonnelData;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;

/**
 * Every working value lives in a field, so one instance carries the cursors and scratch amounts of
 * a single execute call from method to method.
 */
public class GetDebtAmountX implements Task
{
	/**
	 * Expects param as a two-element object array of byte arrays, the transaction layout first and
	 * the temp-struct layout second. Returns a Result with code 0 holding the array from
	 * getDebtAmountX, or code -1 with a message.
	 */
	public Result execute( Object param )
	{
		Result rc;
		try
		{
			// A param that CheckParam rejects returns -1 with a fixed message before any cast is
			// made or any file is opened.
			if( !CheckParam.checkObjectArray( param, 2 )){
				return new Result("Invalid Parameter", -1 );
			}
			Object[] pp = (Object[])param;
			// rdtrn is only read in this class, while rdtmp is both read and updated, and its
			// bytes are handed back as the third result entry.
			rdtrn = new Rdebttrnyyyymm();
			rdtrn.putBytes( (byte[])pp[0] );
			rdtmp = new Rdebttempstruct();
			rdtmp.putBytes( (byte[])pp[1] );
			// getDebtAmountX returns outarray1, outarray2 and the rdtmp bytes, which become the
			// Result payload with code 0.
			Object[] a = getDebtAmountX();
			rc = new Result( a, 0 );
		} catch( Exception e ){
			// Any exception becomes a -1 result carrying its message, and the files opened so far
			// are closed.
			closeFiles();
			rc = new Result( e.getMessage(), -1);
		}
		return rc;
	}

	/**
	 * Closes each cursor field that is not null, swallowing any close error so the remaining files
	 * still get closed. Fields that were never opened stay null and are skipped, which covers the
	 * month-dependent files and a failure part way through opening. Only the exception path calls
	 * it; the normal path closes its files at the end of getDebtAmountX.
	 */
	private void closeFiles()
	{
		Mrecord[] files = { osal, osalx, dtrn, dbnf, defcy, unit, division, region, str, strx, sep,
			struct, buildunit, tpbFile, saleStruct, lsumsales, lsumexception, lsumpenalty,
			saleseparate, salestraining, person, oldperson };
		for( int i = 0; i < files.length; i++)
		{
			if( files[i] != null)
			{
				try { files[i].close(); } catch( Exception ce ) { }
			}
		}
	}

	/**
	 * rdtrn holds the transaction being processed (saleyymm, transno, premtype, premium,
	 * commission); rdtmp holds the chain codes, transfer flags, accumulated totals and the output
	 * fields.
	 */
	Rdebttrnyyyymm rdtrn = null;
	Rdebttempstruct rdtmp = null;

	/**
	 * Cursors opened in getDebtAmountX. They start null so closeFiles can tell which ones were
	 * opened before an exception.
	 */
	Mrecord
	osal = null,
	osalx = null,
	dtrn = null,
	dbnf = null,
	defcy = null,
        unit = null,
	division = null,
	region = null,
	str = null,
	strx = null,
	sep = null,
        struct = null,
	buildunit = null,
	tpbFile = null,
	saleStruct = null;


	/**
	 * Created on each getDebtAmountX run; decides whether the 0.9 life-sum reduction applies to a
	 * division or region ov1.
	 */
	CheckPenaltyByLifeSum checkPenalty = null;
	Mrecord
	lsumsales = null,
	lsumexception = null,
	lsumpenalty = null,
	saleseparate = null,
	salestraining = null,

	person = null,
	oldperson = null;


	/**
	 * cflCondStart is set once per run from SalesCriterion for the sale month; when true,
	 * salestraining is opened and the region ov1 may be cut by the training check. cflFlag keeps
	 * the latest training result.
	 */
	boolean cflCondStart = false;
	boolean cflFlag = true;

	/**
	 * Shared scratch values. check_debt_yymm resets accu_amt_1..3 and com_performance; callers
	 * turn accu_amt_* into remaining amounts and set totcom and percent, which cal_unit_ov,
	 * cal_div_first_ov and cal_reg_first_ov read directly. sep2 and sep3 carry the results of
	 * calc_G_sep_debt back to its caller.
	 */
	String
	type_payov,

	accu_amt_1, accu_amt_2, accu_amt_3,

	com_performance,
	tpbPremium,
	totcom, totcomx, percent,
	ov, ov1, ov2, ov3, totprem,
	sep2, sep3, salesid;

	/**
	 * Commission threshold picked inside calc_D_sep_debt and calc_G_sep_debt right before it is
	 * compared with totcom.
	 */
	int limit_com;

         /**
          * Branch of the level record currently being processed, passed to the rate helpers for
          * the special-branch test.
          */
         String bra;

	/**
	 * Runs the whole calculation: opens the month's files, fills the unit (b), division (d) and
	 * region (g) fields of rdtmp plus the separate amounts, closes the files, clears most outputs
	 * for premium type N and packs the result. On an exception the open files are left to
	 * execute's closeFiles.
	 */
	Object[] getDebtAmountX() throws Exception
	{
		System.out.println("start getDebtAmountX() ");
		// saleyymm is six characters, a four-digit year then a two-digit month. It is the suffix
		// of every monthly file name and is compared as a string against the month cut-offs below.
		String month = rdtrn.get("saleyymm");
		System.out.println("month="+month);
		String tmth;

		// tmth steps the month back by five: a month part of 05 or less takes the year through
		// M.dec and adds 07 to the month, so month 03 becomes month 10 of the previous year; a
		// later month keeps the year and subtracts 05, so month 08 becomes 03.
		if(M.cmps(month.substring(4), "05") <= 0)
		{
			tmth = M.dec(month.substring(0, 4)) + M.setlen(M.addnum(month.substring(4), "07"), 2);
		}

		else
		{
			tmth = month.substring(0, 4) + M.setlen(M.subnum(month.substring(4), "05"), 2);
		}

		// Defaults only; every entry is overwritten from rdtmp before returning.
		String[] outarray1 = {"0", "0", "0", "0", "0", "0", "0", "0"};
		String[] outarray2 = {"0", "0", "0", "0", "0", "0", "0", "0"};
		Object[] o = new Object[3];

		// osal and osalx open the same file as two cursors. cal_reg_second_ov walks child
		// structures through osalx, so osal stays on the record the region block goes on reading
		// (strid, perid, branch).
		osal = CFile.opens("osal" + month + "@ovdebt");
		osalx = CFile.opens("osal" + month + "@ovdebt");
		// dtrn is looked up by transaction number and dbnf is walked by structure code in
		// check_debt_yymm; defcy supplies the efficiency percent per structure code.
		dtrn = CFile.opens("debttrn" + month + "@ovdebt");
		dbnf = CFile.opens("debtbnf" + month + "@ovdebt");
		defcy = CFile.opens("debtefcy" + month + "@ovdebt");
                // unit, division and region hold each level's stored ov and sep amounts, its
                // type_payov and its branch, found by the chain codes held in rdtmp.
                unit = CFile.opens("unit" + month + "@ovdebt");
		division = CFile.opens("division" + month + "@ovdebt");
		region = CFile.opens("region" + month + "@ovdebt");
		str = CFile.opens("str" + month + "@ovdebt");
		// Second cursor on the structure file, keyed by index 1, so cal_reg_second_ov can walk
		// children by parstrid without moving str.
		strx = CFile.opens("str" + month + "@ovdebt");
		strx.start(1);
		// sep is read by find_separate_parstrid, which switches it to index 2 and back.
		sep = CFile.opens("separate" + month + "@ovdebt");

                struct = CFile.opens("str" + month + "@ovdebt");
		struct.start(1);
		// buildunit is not month-specific; get_new_unit counts its rows per person and appointment
		// month.
		buildunit = CFile.opens("buildunit@cbranch");


                // tpbFile and saleStruct are opened only from this month on and stay null before
                // it, which the close block and getTpbPremium check. Every month passing the
                // 255701 test used by the life-sum blocks also passes this one, so saleStruct is
                // open whenever those blocks read it.
                if (M.cmps(month, "255611") >= 0)
		{
			tpbFile = CFile.opens("premiumtpb" + month + "@thaipiboon");
			tpbFile.start(2);
			saleStruct = CFile.opens("str" + month.substring(2, 6) + "@sales");
		}

	// The three life-sum files are opened together, and the close block tests only lsumsales
	// before closing all three.
	if (M.cmps(month, "255701") >= 0)
	{
	    lsumsales = CFile.opens("lifesumsales" + month + "@cbranch");
	    lsumexception = CFile.opens("lifesumexception@cbranch");
	    lsumpenalty = CFile.opens("lifesumpenalty" + month + "@cbranch");
	}
	checkPenalty = new CheckPenaltyByLifeSum();


	saleseparate = CFile.opens("saleseparate@cbranch");
	person = CFile.opens("person@sales");
	oldperson = CFile.opens("oldperson@sales");

	// When the training condition has started, salestraining is opened so the training checks in
	// the region block and in calc_G_sep_debt can read it.
	cflCondStart = SalesCriterion.isCFLTrainingConditionStart(month);
	if (cflCondStart)
	{
	    salestraining = CFile.opens("salestraining" + month + "@salesbenefit");
	}

		// Unit block. It runs only when the unit amount was not transferred, the transaction
		// carries a non-zero commission, and both osal and unit find strid0 with a non-zero ov_1.
		// The equal calls also leave osal and unit positioned on strid0, which every read inside
		// depends on.
		if ( (rdtmp.get("transfer_ov_b")).charAt(0) != 'Y' &&
		!M.itis(rdtrn.get("commission"), '0') &&
		osal.equal( rdtmp.get("strid0")) &&
		unit.equal( rdtmp.get("strid0")) &&
		! M.itis(unit.get("ov_1"), '0'))
		{
		// A non-blank first character of type_payov later cuts the unit ov to 80 percent.
		type_payov = unit.get("type_payov");
                        bra = unit.get("branch");
			System.out.println("type_payov="+type_payov);
			// Fills accu_amt_1..3 with the type O amounts already debited for strid0 this month,
			// and rdtmp's accu_com with the commission of those entries plus the current
			// transaction.
			check_debt_yymm( rdtrn.get("saleyymm"), rdtmp.get("strid0"), "O");

			System.out.print( "after check_debt_yymm -----------accu_com=" + rdtmp.get("accu_com") );
			// accu_amt_1 now means what is left of the unit's ov_1 after earlier debits; for
			// example ov_1 5000 with 1200 already debited leaves 3800.
			accu_amt_1 = M.subnum( unit.get("ov_1"), accu_amt_1, 0 );
			System.out.println("************** accu_amt_1="+accu_amt_1);

			// The record's commission is icom plus ocom with two decimals; M.undot and M.rshift
			// turn it into the plain digit form compared against the limit tables, and subtracting
			// accu_com leaves only the commission not covered by debt entries, the current one
			// included.
			totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );
			System.out.println("************** totcom="+totcom);
			totcom = M.rshift( M.undot( totcom), 2, '0');
			System.out.println("************** totcom="+totcom);
			totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );
			System.out.println("************** totcom="+totcom);
			// With no efficiency record percent stays 000.00, so cal_unit_ov multiplies down to
			// zero and ov_1_b keeps the whole remaining accu_amt_1.
			percent = "000.00";
			if( defcy.equal( osal.get("strid")))
				percent = efcy_percent(rdtrn.get("saleyymm"), defcy.get("percent"));
			System.out.println("************** percent="+percent);
			ov = cal_unit_ov( bra, rdtrn.get("saleyymm"), rdtmp.get("strid0"));
			System.out.println("************** ov="+ov);
			// The 80 percent cut applies when type_payov is non-blank, or when the structure
			// record for strid0 has licstatus X; str.equal is evaluated only when type_payov is
			// blank.
			if ( type_payov.charAt(0) != ' ' ||
			(str.equal( rdtmp.get("strid0")) &&
			 str.get("licstatus").equals("X")))
			{
			  ov = M.multiply( ov, "0.8", 0);
			}
			System.out.println("BBB ************** ov="+ov);
			System.out.println("BBB ************** accu_amt_1="+accu_amt_1);
			// The debt is the remaining entitlement minus the recalculated ov, seven digits wide
			// and clamped at zero: 3800 remaining and an ov of 3000 gives 800, while an ov of 4000
			// gives -200 and is stored as seven zeros.
			rdtmp.set("ov_1_b", M.setlen( M.subnum( accu_amt_1, ov, 0), 7));
			if(M.ctoi( rdtmp.get("ov_1_b")) < 0)
				rdtmp.set("ov_1_b", M.clears('0', 7));
		}
		  System.out.println("BBB bingo1 ************** ov_1_b="+rdtmp.get("ov_1_b"));
		// Division block, for a strid2 whose tenth character is V, S, G or A, not transferred,
		// with osal and division both on strid2. Unlike the unit and region blocks it does not
		// test the commission.
		if ((rdtmp.get("transfer_ov_d" )).charAt(0) != 'Y' &&
                      "VSGA".indexOf(rdtmp.get("strid2" ).charAt(9)) >= 0 &&
			osal.equal( rdtmp.get("strid2")) &&
			division.equal( rdtmp.get("strid2")))
		{
		type_payov = division.get("type_payov");
                        bra=division.get("branch");
			System.out.println("type_payov="+type_payov);
			check_debt_yymm( rdtrn.get("saleyymm"), rdtmp.get("strid2"), "O");

			percent = "000.00";
			if( defcy.equal( osal.get("strid")))
				percent = efcy_percent(rdtrn.get("saleyymm"), defcy.get("percent"));
			System.out.println("************** percent="+percent);

			// Premium type F nets ov_1 and ov_3 against commission-based recalculations and forces
			// the ov_2 side to zero; type N does the reverse with a premium-based ov2.
			if( rdtrn.get("premtype").equals("F")) {
				accu_amt_1 = M.subnum( division.get("ov_1"), accu_amt_1, 0 );
				accu_amt_2 = "0000000";
				accu_amt_3 = M.subnum( division.get("ov_3"), accu_amt_3, 0 );

				totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );
				System.out.println("************** totcom="+totcom);
				totcom = M.rshift( M.undot( totcom), 2, '0');
				System.out.println("************** totcom="+totcom);
				totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );
				System.out.println("************** totcom="+totcom);

				ov1 = cal_div_first_ov( bra,rdtrn.get("saleyymm"), rdtmp.get("strid2"));
				System.out.println("************** ov1="+ov1);

				ov2 = "0";
				System.out.println("************** ov2="+ov2);

				// ov3 depends on the tenth character of osal's strid, which is strid2 here because
				// osal was positioned on it.
				ov3 = cal_div_third_ov( bra,rdtrn.get("saleyymm"), osal.get("strid"), division.get("ov_3"));
				System.out.println("************** ov3="+ov3);
			} else if( rdtrn.get("premtype").equals("N") ) {
				accu_amt_1 = "0000000";
				accu_amt_2 = M.subnum( division.get("ov_2"), accu_amt_2, 0);
				accu_amt_3 = "0000000";

				// totprem is otnprem minus subprem plus inprem plus nextra, less the accu_nprem
				// already debited this month, which check_debt_yymm just filled.
				totprem = M.subnum( osal.get("otnprem"), osal.get("subprem"), 0);
				totprem = M.addnum( totprem, osal.get("inprem"), 0);
				totprem = M.addnum( totprem, osal.get("nextra"), 0);

				totprem = M.subnum( totprem, rdtmp.get("accu_nprem"), 0);

				ov1 = "0";
				ov2 = caldiv_second_ov( percent, totprem );
				ov3 = "0";
			}
			// type_payov picks a pay percent through div_debt_percent, and M.endot turns it into a
			// factor: 080 scales all three amounts to 80 percent, while code S gives 000 and
			// zeroes them.
			if( type_payov.charAt(0) != ' ')
			{
				percent = div_debt_percent(rdtrn.get("saleyymm"), type_payov);
				ov1 = M.multiply( ov1, M.endot(percent, 2), 0);
				ov2 = M.multiply( ov2, M.endot(percent, 2), 0);
				ov3 = M.multiply( ov3, M.endot(percent, 2), 0);
			}

	// Life-sum penalty: from the 255701 month on and only for a positive ov1, the sales ID comes
	// from the sales structure record for osal's code, or is empty when there is none; if
	// CheckPenaltyByLifeSum reports a penalty, ov1 is cut to 90 percent. It is applied after the
	// pay-percent scaling.
	if (M.cmps(month, "255701") >= 0 && M.cmps(ov1, "0") > 0)
	{
	    if (saleStruct.equal(osal.get("strid")))
	    {
	        salesid = saleStruct.get("salesID");
	    }
	    else
	    {
	        salesid = "";
	    }
            if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osal.get("branch"), osal.get("strid"), salesid, month, ov1, false))
            {
                  ov1 = M.multiply(ov1, "0.9", 0);

            }
	}

			// Each debt is the remaining amount minus the recalculated one, seven digits wide,
			// with negatives replaced by seven zeros just below.
			rdtmp.set("ov_1_d", M.setlen( M.subnum( accu_amt_1, ov1, 0), 7));
			rdtmp.set("ov_2_d", M.setlen( M.subnum( accu_amt_2, ov2, 0), 7));
			rdtmp.set("ov_3_d", M.setlen( M.subnum( accu_amt_3, ov3, 0), 7));

			if( M.ctoi( rdtmp.get("ov_1_d")) < 0)
				rdtmp.set("ov_1_d", M.clears('0', 7));
			if( M.ctoi( rdtmp.get("ov_2_d")) < 0)
				rdtmp.set("ov_2_d", M.clears('0', 7));
			if( M.ctoi( rdtmp.get("ov_3_d")) < 0)
				rdtmp.set("ov_3_d", M.clears('0', 7));
		}

		System.out.println( "Before : sep2_d=" + rdtmp.get("sep2_d" ) );
		// The division separate amount goes through calc_D_sep_debt twice, first against strid3
		// into sep2_d and then against dparstrid_sep into sep2_d2; each call returns its last
		// argument padded to six digits when its conditions fail.
		rdtmp.set( "sep2_d", calc_D_sep_debt(rdtmp.get("transfer_sep_d" ), rdtmp.get("flagsep1" ), rdtmp.get("strid2" ), rdtmp.get("strid3" ), rdtmp.get("sep2_d" ) ) );
		System.out.println( "After : sep2_d=" + rdtmp.get("sep2_d" ) );
		rdtmp.set( "sep2_d2", calc_D_sep_debt(rdtmp.get("transfer_sep_d2" ), rdtmp.get("flagsep3" ), rdtmp.get("strid2" ), rdtmp.get("dparstrid_sep" ), rdtmp.get("sep2_d2" ) ) );

		// Region block, for a strid4 whose eighth character is V, S, G, L, T or A, not
		// transferred, with non-zero commission and with osal and region both on strid4.
		if ((rdtmp.get("transfer_ov_g" )).charAt(0) != 'Y' &&
		!M.itis(rdtrn.get("commission"), '0') &&
                      "VSGLTA".indexOf(rdtmp.get("strid4" ).charAt(7)) >= 0 &&
			osal.equal( rdtmp.get("strid4")) &&
			region.equal( rdtmp.get("strid4")))
		{
		type_payov = region.get("type_payov");
                        bra=region.get("branch");
			check_debt_yymm( rdtrn.get("saleyymm"), rdtmp.get("strid4"), "O");
			System.out.println("XYZ ********************************************* [1]");
			System.out.println("accu_amt_1=" + accu_amt_1);
			System.out.println("accu_amt_2=" + accu_amt_2);
			System.out.println("accu_amt_3=" + accu_amt_3);

			System.out.println("--------------");
			System.out.println("ov_1=" + region.get("ov_1"));
			System.out.println("ov_2=" + region.get("ov_2"));
			System.out.println("ov_3=" + region.get("ov_3"));

			// As in the other blocks, each accu_amt becomes the region's stored ov amount minus
			// what earlier debt entries already took.
			accu_amt_1 = M.subnum( region.get("ov_1"), accu_amt_1, 0);
			accu_amt_2 = M.subnum( region.get("ov_2"), accu_amt_2, 0);
			accu_amt_3 = M.subnum( region.get("ov_3"), accu_amt_3, 0);

			System.out.println("XYZ ********************************************* [2]");
			System.out.println("accu_amt_1=" + accu_amt_1);
			System.out.println("accu_amt_2=" + accu_amt_2);
			System.out.println("accu_amt_3=" + accu_amt_3);

			totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );
			System.out.println("************** totcom="+totcom);
			totcom = M.rshift( M.undot( totcom), 2, '0');
			System.out.println("************** totcom="+totcom);
			totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );
			System.out.println("(123)************** totcom="+totcom);
			// The region uses reg_area_efcy_percent, whose table pays more than the unit and
			// division one.
			percent = "000.00";
			if( defcy.equal( osal.get("strid")))
				percent = reg_area_efcy_percent(rdtrn.get("saleyymm"), defcy.get("percent"));
			System.out.println("************** percent="+percent);

			// Passing true lets the non-G, non-A branches of cal_reg_first_ov retry a zero tier
			// with com_performance; calc_G_sep_debt passes false.
			ov1 = cal_reg_first_ov( bra,rdtrn.get("saleyymm"), osal.get("strid"), osal.get("perid"), true );
			System.out.println("XYZ ********************************************* [3]");
			System.out.println("accu_amt_1=" + accu_amt_1);
			System.out.println("accu_amt_2=" + accu_amt_2);
			System.out.println("accu_amt_3=" + accu_amt_3);

			// cal_reg_second_ov overwrites the accumulated amounts, keep them aside
			String[] ss2 = {accu_amt_1, accu_amt_2, accu_amt_3};
			// For L codes from year 2554 on there is no child walk and ov2 is zero; otherwise
			// cal_reg_second_ov sums a tier amount per child structure.
			if (M.cmps(rdtrn.get("saleyymm").substring(0, 4), "2554") >= 0 && osal.get("strid").charAt(7) == 'L')
			{
			    ov2 = "0";
			}
			else
			{
			    ov2 = cal_reg_second_ov( bra,rdtrn.get("saleyymm"), osal.get("strid"));
			}
			System.out.println("XYZ ********************************************* [4]");

			// Restoring the saved values undoes the child walk's calls to check_debt_yymm, which
			// reset accu_amt_1..3 for each child code.
			accu_amt_1 = ss2[0];
			accu_amt_2 = ss2[1];
			accu_amt_3 = ss2[2];
			System.out.println("accu_amt_1=" + accu_amt_1);
			System.out.println("accu_amt_2=" + accu_amt_2);
			System.out.println("accu_amt_3=" + accu_amt_3);


			System.out.println("before cal_reg_third_ov() totcom="+totcom);
			// Only V, L and T region codes get a third-level amount, tiered on the region's own
			// totcom.
			if ("VLT".indexOf(osal.get("strid").charAt(7)) >= 0)
			{
			  ov3 = cal_reg_third_ov( osal.get("branch"),rdtrn.get("saleyymm"), totcom);
			}
                        else
                        {
			  ov3 = "0";
			}
			System.out.println("after cal_reg_third_ov() ov3="+ov3);


			System.out.println("accu_amt_1=" + accu_amt_1);
			System.out.println("accu_amt_2=" + accu_amt_2);
			System.out.println("accu_amt_3=" + accu_amt_3);

			System.out.println("ABC *********************************************");
			System.out.println("ov1=" + ov1);
			System.out.println("ov2=" + ov2);
			System.out.println("ov3=" + ov3);

			// Same pay-percent scaling as the division, through reg_debt_percent.
			if( type_payov.charAt(0) != ' ')
			{
				percent = reg_debt_percent( rdtrn.get("saleyymm"), type_payov);
				ov1 = M.multiply( ov1, M.endot(percent, 2), 0);
				ov2 = M.multiply( ov2, M.endot(percent, 2), 0);
				ov3 = M.multiply( ov3, M.endot(percent, 2), 0);

			}

			System.out.println("ABC ********************************************* after star");
			System.out.println("ov1=" + ov1);
			System.out.println("ov2=" + ov2);
			System.out.println("ov3=" + ov3);


	// Same life-sum penalty as the division block, again applied after the pay-percent scaling.
	if (M.cmps(month, "255701") >= 0 && M.cmps(ov1, "0") > 0)
	{
	    if (saleStruct.equal(osal.get("strid")))
	    {
	        salesid = saleStruct.get("salesID");
	    }
	    else
	    {
	        salesid = "";
	    }
            if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osal.get("branch"), osal.get("strid"), salesid, month, ov1, false))
            {
                  ov1 = M.multiply(ov1, "0.9", 0);

            }
	}

			System.out.println("ABC ********************************************* after checkPenaltyByLifeSum");
			// Training check for non-A codes once the condition has started: the sales ID is found
			// from the person files by osal's perid, and a failed check replaces ov1 with the
			// value calNewIncomeByPercentRate gives for rate 95. Exceptions from these calls are
			// not caught here and end the run with a -1 result.
			if (cflCondStart && osal.get("strid").charAt(7) != 'A')
			{
			    salesid = PersonnelData.getRteSalesIDByPersonID(person, oldperson, osal.get("perid"));

			    cflFlag = SalesCriterion.isRteCFLTrainingPass(salestraining, person, oldperson, month, salesid);

			    System.out.println("salesid: " + salesid + "\tbranch: " + osal.get("branch") + "\tstrid: " + osal.get("strid") + "\tcflFlag: " + cflFlag);

			    if (!cflFlag)
			    {
			        ov1 = SalesCriterion.calNewIncomeByPercentRate(ov1, "95", 0);

			        System.out.println("\tov1: " + ov1);
			    }
			}

			System.out.println("ov1=" + ov1);
			System.out.println("ov2=" + ov2);
			System.out.println("ov3=" + ov3);

			// Stored and clamped like the division amounts; ov_1_g is read again by
			// calc_G_sep_debt just below, so these stores must come first.
			rdtmp.set("ov_1_g", M.setlen( M.subnum( accu_amt_1, ov1, 0), 7));
			rdtmp.set("ov_2_g", M.setlen( M.subnum( accu_amt_2, ov2, 0), 7));
			rdtmp.set("ov_3_g", M.setlen( M.subnum( accu_amt_3, ov3, 0), 7));

			System.out.println("ov_1_g=" + rdtmp.get("ov_1_g"));
			System.out.println("ov_2_g=" + rdtmp.get("ov_2_g"));
			System.out.println("ov_3_g=" + rdtmp.get("ov_3_g"));

			if( M.ctoi( rdtmp.get("ov_1_g")) < 0)
				rdtmp.set("ov_1_g", M.clears('0', 7));
			if( M.ctoi( rdtmp.get("ov_2_g")) < 0)
				rdtmp.set("ov_2_g", M.clears('0', 7));
			if( M.ctoi( rdtmp.get("ov_3_g")) < 0)
				rdtmp.set("ov_3_g", M.clears('0', 7));
		}

		// calc_G_sep_debt leaves its result in the sep2 and sep3 fields; it copies the passed
		// sep2_g and sep3_g in first, so when its conditions fail the stored values come back
		// unchanged.
		calc_G_sep_debt(
			rdtmp.get("transfer_sep_g" ),
			rdtmp.get("flagsep2" ), rdtmp.get("strid4" ),
			rdtmp.get("strid5" ),  rdtmp.get("sep2_g" ),
			rdtmp.get("sep3_g" ), month);

		rdtmp.set( "sep2_g", M.setlen(sep2, 6));
		rdtmp.set( "sep3_g", M.setlen(sep3, 6));


		// Second pass for the region separate amounts against gparstrid_sep, reusing the same sep2
		// and sep3 fields, so the first pass's values must be stored before this call.
		calc_G_sep_debt(
			rdtmp.get("transfer_sep_g2"),
			rdtmp.get("flagsep4"  ), rdtmp.get("strid4"  ),
			rdtmp.get("gparstrid_sep" ), rdtmp.get("sep2_g2" ),
			rdtmp.get("sep3_g2" ), month);

		rdtmp.set("sep2_g2",M.setlen( sep2, 6));
		rdtmp.set("sep3_g2",M.setlen( sep3, 6));

		// Normal-path close; the files opened only for some months are tested for null first.
		osal.close();
		osalx.close();
		dtrn.close();
		dbnf.close();
		defcy.close();
                unit.close();
		division.close();
		region.close();
		str.close();
		strx.close();
		sep.close();
                struct.close();
		saleseparate.close();
		person.close();
		oldperson.close();
		if (salestraining != null)
		{
		    salestraining.close();
		}
		buildunit.close();
		if (tpbFile != null)
		{
		    tpbFile.close();
		}
		if (saleStruct != null)
		{
		    saleStruct.close();
		}
		if (lsumsales != null)
		{
		    lsumsales.close();
		    lsumexception.close();
		    lsumpenalty.close();
		}

		// For premium type N the only outputs kept are travel, comm and ov_2_d; every other ov,
		// sep and award field listed is cleared to zeros of its width.
		if( rdtrn.get("premtype").equals("N"))
		{
		rdtmp.set("ov_1_b", M.clears('0', 7));
		rdtmp.set("ov_1_d", M.clears('0', 7));
		rdtmp.set("ov_3_d", M.clears('0', 7));
		rdtmp.set("ov_1_g", M.clears('0', 7));
		rdtmp.set("ov_2_g", M.clears('0', 7));
		rdtmp.set("ov_3_g", M.clears('0', 7));
		rdtmp.set("ov_1_h", M.clears('0', 7));
		rdtmp.set("sep2_b", M.clears('0', 6));
		rdtmp.set("sep2_d", M.clears('0', 6));
		rdtmp.set("sep2_d2", M.clears('0', 6));
		rdtmp.set("sep2_g", M.clears('0', 6));
		rdtmp.set("sep3_g", M.clears('0', 6));
		rdtmp.set("sep2_g2", M.clears('0', 6));
		rdtmp.set("sep3_g2", M.clears('0', 6));
		rdtmp.set("award_h", M.clears('0', 6));
                rdtmp.set("award_add_h", M.clears('0', 6));
                }

		// outarray1 holds travel, comm, the unit fields and the first division fields; outarray2
		// holds the region fields and the second-pass separate fields. This fixed order defines
		// the result layout.
		outarray1[0] = rdtmp.get("travel");
		outarray1[1] = rdtmp.get("comm");
		outarray1[2] = rdtmp.get("ov_1_b");
		outarray1[3] = rdtmp.get("sep2_b");
		outarray1[4] = rdtmp.get("ov_1_d");
		outarray1[5] = rdtmp.get("ov_2_d");
		outarray1[6] = rdtmp.get("ov_3_d");
		outarray1[7] = rdtmp.get("sep2_d");
		outarray2[0] = rdtmp.get("ov_1_g");
		outarray2[1] = rdtmp.get("ov_2_g");
		outarray2[2] = rdtmp.get("ov_3_g");
		outarray2[3] = rdtmp.get("sep2_g");
		outarray2[4] = rdtmp.get("sep3_g");
		outarray2[5] = rdtmp.get("sep2_d2");
		outarray2[6] = rdtmp.get("sep2_g2");
		outarray2[7] = rdtmp.get("sep3_g2");
		o[0] = outarray1;
		o[1] = outarray2;
		o[2] = rdtmp.getBytes();

		return o;
	}

	/**
	 * Collects what earlier debt entries of this month already took for strid. dbnf is walked from
	 * strid while its strid matches; an entry counts when dtrn holds its transno for the same
	 * saleyymm. Entries of the requested type add amt_1..3 to accu_amt_1..3, and type O entries
	 * add premium and commission into rdtmp's accu fields. Everything is reset first, so each call
	 * replaces the previous results.
	 */
	void check_debt_yymm( String month, String strid, String type)
	{
		System.out.println("check_debt_yymm : " + month + "/" + strid + "/" + type);
		// The transno lookup below runs on dtrn index 2; the cursor is put back on index 0 when
		// the walk ends.
		dtrn.start(2);
		accu_amt_1 = "0";
		accu_amt_2 = "0";
		accu_amt_3 = "0";
		rdtmp.set("accu_fprem", "00000000");
		rdtmp.set("accu_nprem", "00000000");
		rdtmp.set("accu_com", "00000000");

		// com_performance starts from the comperformance of whatever record osal is on at call
		// time, so callers position osal first when a particular code matters.
		com_performance = M.rshift( M.undot(osal.get("comperformance")), 2, '0');

		for( boolean f = dbnf.great( strid); f && dbnf.get("strid").equals( strid);
		f = dbnf.next())
		{

			// Only entries whose transno sorts before the current one count; a blank current
			// transno lets every entry of the month count.
			if((M.cmps( dbnf.get("transno"), rdtrn.get("transno")) < 0
			|| M.itis( rdtrn.get("transno"), ' '))
			&& dtrn.equal( dbnf.get("transno"))
			&& dtrn.get("saleyymm").equals( month))
			{
System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
				// The amount sums follow the type asked for, O or S, while the premium and
				// commission totals always come from O entries.
				if( dbnf.get("type").equals( type)){
					accu_amt_1 = M.addnum( accu_amt_1, dbnf.get("amt_1"), 0);
					accu_amt_2 = M.addnum( accu_amt_2, dbnf.get("amt_2"), 0);
					accu_amt_3 = M.addnum( accu_amt_3, dbnf.get("amt_3"), 0);
				}
				// Type F premiums go into accu_fprem and every other premtype into accu_nprem;
				// commission goes into accu_com in both cases, and into com_performance too when
				// flagperformance is Y.
				if( dbnf.get("type").equals("O")){
					if( dtrn.get("premtype").equals("F")) {
						rdtmp.set("accu_fprem", M.setlen( M.addnum( rdtmp.get("accu_fprem"), dtrn.get("premium"), 0), 8));
					} else {
						rdtmp.set("accu_nprem", M.setlen( M.addnum( rdtmp.get("accu_nprem"), dtrn.get("premium"), 0), 8));
					}
					rdtmp.set("accu_com", M.setlen( M.addnum( rdtmp.get("accu_com"), dtrn.get("commission"), 0), 8));

					if (dtrn.get("flagperformance").equals("Y"))
					{
					    com_performance = M.addnum( com_performance, dtrn.get("commission"), 0);
					}

System.out.println("OK [1]----------------" + " com=" + dtrn.get("commission") + " flagperformance=" +  dtrn.get("flagperformance"));
				}
			}
		}
		// The current transaction is added on top only when strid is one of the chain codes held
		// in rdtmp. A child strid walked by cal_reg_second_ov does not get it.
		if( rdtmp.get("strid0").equals( strid) ||
		    rdtmp.get("strid2").equals( strid) ||
		    rdtmp.get("strid4").equals( strid) ||
		    rdtmp.get("strid6").equals( strid) )
		{
			// The current transaction is counted like a matching O entry, regardless of the type
			// argument.
			if( rdtrn.get("premtype").equals("F")) {
				rdtmp.set("accu_fprem", M.setlen( M.addnum( rdtmp.get("accu_fprem"), rdtrn.get("premium"), 0), 8));
			} else {
				rdtmp.set("accu_nprem", M.setlen( M.addnum( rdtmp.get("accu_nprem"), rdtrn.get("premium"), 0), 8));
			}
			rdtmp.set("accu_com", M.setlen( M.addnum( rdtmp.get("accu_com"), rdtrn.get("commission"), 0), 8));

			if (rdtrn.get("flagperformance").equals("Y"))
			{
			    com_performance = M.addnum( com_performance, rdtrn.get("commission"), 0);
			}

System.out.println("OK [2]----------------" + " com=" +  rdtrn.get("commission") + " flagperformance=" +  rdtrn.get("flagperformance"));
		}
		dtrn.start(0);
	}

	/**
	 * Maps an efficiency percent to a pay percent: the digits of percent are compared with each
	 * upper bound, and the first bound not exceeded picks the result. For 062.30, 06230 passes
	 * 05499 and 05999 and stops at 06499, giving 070.00. The last bound 99999 catches anything
	 * larger, so the index stays inside the table.
	 */
	String efcy_percent( String month, String percent)
	{
		String[] percentno = { "05000", "06000", "07000", "08000", "09000", "10000"};
		String[] percentlim = { "05499", "05999", "06499", "06999", "07499", "99999"};

		int i = 0;
		while( i < 6 && M.cmps( M.undot( percent), percentlim[i]) > 0)
			i++;
		return M.endot( percentno[i], 2);
	}

	/**
	 * Same lookup with the region table: 070.00 passes 06499 and 06999, stops at 07499 and returns
	 * 095.00.
	 */
	String reg_area_efcy_percent( String month, String percent)
	{
		String[] percentno = { "08500", "09000", "09500", "10000", "10500", "11000", "11500"};
		String[] percentlim = { "06499", "06999", "07499", "07999", "08499", "08999", "99999"};

		int i = 0;
		while( i < 7 && M.cmps( M.undot( percent), percentlim[i]) > 0)
			i++;
		return M.endot( percentno[i], 2);
	}

	/**
	 * Recalculates the unit ov from the totcom, com_performance and percent fields. The limit
	 * table depends on the month and branch: one through 254812, one for special branches, one
	 * from 255510 on, and one for the months between. The tier is the first limit totcom does not
	 * exceed, and the result is totcom times the tier rate times percent, over 100.
	 */
	String cal_unit_ov( String branch, String month, String strid)
	{
		String[] rate = { "000", "025", "030", "035", "040"};
		String[] limit = { "00002499", "00004999", "00009999", "00019999", "99999999"};
		String[] rate2 = { "000", "025", "030", "035", "040"};
		String[] limit2 = { "00003499", "00006999", "00013999", "00027999", "99999999"};
		String[] rate3 = { "000", "025", "030", "035", "040"};
		String[] limit3 = { "00002499", "00006999", "00013999", "00027999", "99999999"};

		String[] rate4 = { "000", "025", "030", "035", "040"};
		String[] limit4 = { "00004999", "00009999", "00019999", "00034999", "99999999"};


		String trate = "000";
		int i = 0;

		if( M.cmps( month, "254812") <= 0)
		{
			// When totcom falls in the zero tier but com_performance is positive, the tier is
			// found again on totcom plus com_performance, and anything above the first paying tier
			// is capped to rate[1]: totcom 2000 with 10000 of performance reaches tier 3 on 12000
			// but pays only 025.
			while( i < 5 && M.cmps( totcom, limit[i]) > 0)
				i++;
			trate = rate[i];

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 5 && M.cmps( totcomx, limit[i]) > 0)
				         i++;
                                      trate = rate[i];

                                      if( i > 1)
                                         trate = rate[1];
                                    }

		}
		else
		{
                       if (OV.isSpecialBranch(branch, month))
                       {
			         while( i < 5 && M.cmps( totcom, limit3[i]) > 0)
				      i++;
			         trate = rate3[i];

                                         if (i == 0 && M.ctoi( com_performance) > 0)
                                         {
                                            totcomx = M.addnum( totcom, com_performance, 0);
			                    i = 0;
			                    while( i < 5 && M.cmps( totcomx, limit3[i]) > 0)
				                 i++;
                                            trate = rate3[i];

                                            if( i > 1)
                                               trate = rate3[1];
                                         }
                       }
		 else if(M.cmps( month, "255510")>= 0)
		 {

			// From 255510 on, totcom 12000 passes 00004999 and 00009999 and stops at 00019999, so
			// tier 2 pays 030.
			while( i < 5 && M.cmps( totcom, limit4[i]) > 0)
				i++;
			trate = rate4[i];

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 5 && M.cmps( totcomx, limit4[i]) > 0)
				         i++;
                                      trate = rate4[i];

                                      if( i > 1)
                                         trate = rate4[1];
                                    }
		}


		else {
			while( i < 5 && M.cmps( totcom, limit2[i]) > 0)
				i++;
			trate = rate2[i];

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 5 && M.cmps( totcomx, limit2[i]) > 0)
				         i++;
                                      trate = rate2[i];

                                      if( i > 1)
                                         trate = rate2[1];
                                    }
		     }
		}
		// With totcom 12000, rate 030 as a factor and percent 100.00, the product 3600 times 100
		// divided by 100 gives an ov of 3600.
		String unitrate= M.endot( trate,2);
                String result= M.multiply(M.multiply( totcom, unitrate, 0), percent, 0);
		result=M.divide( result , "100", 0 );

		System.out.println("$$$$$$$$ bra = "+ branch + " yymm = "+month+ " strid = "+strid+" rate = "+trate +" totcom =  "+totcom +" com_performance = "+ com_performance+" pecenr =  "+percent+" ov = " + result);
		return  result;
	}

	/**
	 * Division counterpart of cal_unit_ov with higher limits and rates 015 to 030; the same month
	 * and branch split and the same capped performance retry apply, and it also reads the totcom,
	 * com_performance and percent fields.
	 */
	String cal_div_first_ov( String branch, String month, String strid)
	{
		String[] rate = { "000", "015", "020", "025", "030"};
		String[] limit = { "00009999", "00019999", "00039999", "00079999", "99999999"};
		String[] rate2 = { "000", "015", "020", "025", "030"};
		String[] limit2 = { "00012499", "00024999", "00049999", "00099999", "99999999"};
		String[] rate3 = { "000", "015", "020", "025", "030"};
		String[] limit3 = { "00009999", "00024999", "00049999", "00099999", "99999999"};

		String[] rate4 = { "000", "015", "020", "025", "030"};
		String[] limit4 = { "00014999", "00029999", "00059999", "00119999", "99999999"};


		String trate = "000";
		int i = 0;

		if( M.cmps( month, "254812") <= 0)
		{
			while( i < 5 && M.cmps( totcom, limit[i]) > 0)
				i++;
			trate = rate[i];
                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 5 && M.cmps( totcomx, limit[i]) > 0)
				         i++;
                                      trate = rate[i];

                                      if( i > 1)
                                         trate = rate[1];
                                    }
		}

		else
		{
                       if (OV.isSpecialBranch(branch, month))
                       {
			         while( i < 5 && M.cmps( totcom, limit3[i]) > 0)
				      i++;
			         trate = rate3[i];

                                         if (i == 0 && M.ctoi( com_performance) > 0)
                                         {
                                            totcomx = M.addnum( totcom, com_performance, 0);
			                    i = 0;
			                    while( i < 5 && M.cmps( totcomx, limit3[i]) > 0)
				                 i++;
                                            trate = rate3[i];

                                            if( i > 1)
                                               trate = rate3[1];
                                         }
                       }
		     else if(M.cmps( month, "255510")>= 0)
		     {

			// From 255510 on, totcom 40000 passes 00014999 and 00029999 and stops at 00059999, so
			// tier 2 pays 020 and the result is 8000 at percent 100.00.
			while( i < 5 && M.cmps( totcom, limit4[i]) > 0)
				i++;
			trate = rate4[i];

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 5 && M.cmps( totcomx, limit4[i]) > 0)
				         i++;
                                      trate = rate4[i];

                                      if( i > 1)
                                         trate = rate4[1];
                                    }
		     }

		     else
		     {
			while( i < 5 && M.cmps( totcom, limit2[i]) > 0)
				i++;
			trate = rate2[i];

                 if (i == 0 && M.ctoi( com_performance) > 0)
                 {
                     totcomx = M.addnum( totcom, com_performance, 0);
			         i = 0;
			         while( i < 5 && M.cmps( totcomx, limit2[i]) > 0)
				      i++;
                     trate = rate2[i];

                     if( i > 1)
                        trate = rate2[1];
                 }
		     }

		}

                                     System.out.println("rate="+trate);
		System.out.println("percent="+percent);
		String result= M.multiply(M.multiply( totcom, M.endot( trate, 2), 0), percent, 0);
		return M.divide( result, "100", 0 );
	}

	/**
	 * Returns the division third amount itself rather than a rate. The tenth character of strid
	 * decides: V and A use a tier table chosen by month and branch, G uses a formula on totcom,
	 * and any other code returns ovm unchanged.
	 */
	String cal_div_third_ov( String branch, String month, String strid, String ovm)
	{
		System.out.println( "cal_div_third_ov : " + month + "/" + strid + "/" + ovm);

		String[] rate = { "0000000", "0003000", "0006000", "0010000"};
		String[] limit = { "00024999", "00049999", "00099999", "99999999"};
		String[] rate2 = { "0000000", "0005000", "0008000", "0011000", "0015000"};
		String[] limit2 = { "00012499", "00024999", "00049999", "00099999", "99999999"};
		String[] rate3 = { "0000000", "0005000", "0007000", "0010000", "0014000"};
		String[] limit3 = { "00009999", "00019999", "00039999", "00079999", "99999999"};
		String[] rate4 = { "0000000", "0005000", "0008000", "0011000", "0015000"};
		String[] limit4 = { "00009999", "00024999", "00049999", "00099999", "99999999"};
		String[] rate5 = { "0000000", "0005000", "0008000", "0011000", "0015000"};
		String[] limit5 = { "00014999", "00029999", "00059999", "00119999", "99999999"};

		int i = 0;

		if(  strid.charAt(9) != 'V' && strid.charAt(9) != 'A' ){
			if( strid.charAt(9) == 'G') {

				if( M.cmps( month, "254812") <= 0)
				{
					// Through 254812 a G code gets 1400 for each whole 10000 of totcom, by integer
					// division: totcom 35000 gives 3 times 1400, so 4200.
					return M.multiply( M.itoc( M.ctoi( totcom) / 10000), "1400", 0);
				} else {
					while( i < 4 && M.cmps( totcom, limit[i]) > 0)
						i++;

					String trate = rate[i];
					// From 150000 on, 5000 more is added for each whole 50000 above 100000: totcom
					// 170000 lands in tier 3 worth 10000 and adds one step, giving 15000.
					if( M.cmps( totcom, "00150000") >= 0)
					{
						trate = M.addnum( trate, M.multiply( M.itoc( M.ctoi( M.subnum( totcom, "00100000", 0)) / 50000), "5000", 0), 0);
					}
					return trate;
				}
			} else {
				return ovm;
			}
		} else {
			if( M.cmps( month, "254812") <= 0)
			{
				while( i < 5 && M.cmps( totcom, limit3[i]) > 0)
					i++;
				return rate3[i];
			} else {
				if( OV.isSpecialBranch( branch, month)){
					while( i < 5 && M.cmps( totcom, limit4[i]) > 0)
						i++;
					return rate4[i];
				} else if( M.cmps(month,"255510")>=0)
				{
						while( i < 5 && M.cmps( totcom, limit5[i]) > 0)
							i++;
						return rate5[i];
                       }
                  else
				{
					while( i < 5 && M.cmps( totcom, limit2[i]) > 0)
						i++;
					return rate2[i];
				}
			}
		}
	}

	/**
	 * Premium-based division amount: totprem times 0.01 times percent, over 100; totprem 200000 at
	 * percent 100.00 gives 2000.
	 */
	String caldiv_second_ov( String percent, String totprem)
	{
		return M.divide( M.multiply( M.multiply( totprem, "0.01", 0), percent, 0), "100", 0 );
	}

	/**
	 * Codes *, 1, 2, 3, 4 and 6 pay 070 through 254803 and 080 afterwards; S pays 000 and every
	 * other code pays 100, a full factor.
	 */
	String div_debt_percent( String month, String type_payov)
	{
		if( "*12346".indexOf( type_payov.charAt(0)) >= 0
		&& M.cmps( month, "254803") <= 0) return "070";
		return div_pay_percent(type_payov);
	}

	/**
	 * Only an exact S gives 000; a longer value starting with S falls through to 100.
	 */
	String div_pay_percent( String type_payov)
	{
		if( "*12346".indexOf( type_payov.charAt(0)) >= 0) return "080";
		else if( type_payov.equals("S"))
			return "000";
		else
			return "100";
	}

	/**
	 * Returns the division separate amount for one parent code, six digits wide. It changes sep2
	 * only when the separate amount was not transferred, the commission is non-zero and the
	 * division record for parstrid has a non-zero sep2. check_debt_yymm with type S first sets
	 * accu_amt_2 to the separate amounts already debited.
	 */
	String calc_D_sep_debt( String transfer_sep, String flagsep, String strid, String parstrid, String sep2)
	{
System.out.println( "start calc_D_sep_debt transfer_sep=" + transfer_sep
		+ " flagsep=" + flagsep + " strid=" + strid
		+ " parstrid=" + parstrid + " sep2=" + sep2);
		if( !transfer_sep.equals("Y") &&
		    !M.itis(rdtrn.get("commission"), '0') &&
		    division.equal( parstrid) &&
		    !M.itis( division.get("sep2"), '0'))
		{
			type_payov = division.get("type_payov");
			check_debt_yymm( rdtrn.get("saleyymm"), parstrid, "S");

			// When the division is its own separate parent, the remaining sep2 is owed only if net
			// commission stays under limit_com: 10000 before 254901 or for special branches, 12500
			// up to 255510, and 15000 from then on.
			if( strid.equals( parstrid))
			{
System.out.println( "calc_D_sep_debt : bingo3");
				if( osal.equal( parstrid))
				{
					totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );
					System.out.println("************** totcom="+totcom);
					totcom = M.rshift( M.undot( totcom), 2, '0');
					System.out.println("************** totcom="+totcom);
					totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );

					if( M.cmps( rdtrn.get("saleyymm"), "254901") >= 0
					&& !OV.isSpecialBranch( osal.get("branch"), rdtrn.get("saleyymm")))
					{
                         if( M.cmps( rdtrn.get("saleyymm"), "255510") >= 0)
						           limit_com = 15000;
					     else
						    limit_com = 12500;
					}
					else
						limit_com = 10000;

					if( M.ctoi( totcom) < limit_com) {
						sep2 = M.subnum( division.get("sep2"), accu_amt_2, 0);
					}
				}
			} else if( M.cmps( division.get("sep2"), accu_amt_2) > 0
				&& osal.equal( strid)) {

				// This branch runs while the division still has sep2 left beyond accu_amt_2 and
				// osal finds strid. The amount is the tier gain this transaction causes:
				// cal_div_sep at totcom with the current commission minus cal_div_sep without it,
				// each scaled by the pay percent.
				check_debt_yymm( rdtrn.get("saleyymm"), strid, "S");
				totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );
				totcom = M.rshift( M.undot( totcom), 2, '0');
				System.out.println("************** totcom="+totcom);
				totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );
				// accu_com includes the current commission when strid is a chain code, as strid2
				// is, so it is added back for the with-transaction tier and removed again below.
				// From 255510, 14000 before and 16000 after gives 01500 minus 00000, so 1500 at
				// pay percent 100.
				totcom = M.addnum( totcom, rdtrn.get("commission"), 0 );
				String c1 = cal_div_sep( osal.get("branch"),rdtrn.get("saleyymm"), totcom, "0");
				percent = div_debt_percent( rdtrn.get("saleyymm"), type_payov);
				String c2 = M.multiply( c1, M.endot(percent, 2), 0);
				System.out.println("---------------------------");
				totcom = M.subnum( totcom, rdtrn.get("commission"), 0 );
				sep2 = M.subnum( c2, M.multiply( cal_div_sep( osal.get("branch"), rdtrn.get("saleyymm"), totcom, "0"), M.endot(percent, 2), 0), 0);
			}
			// A negative difference becomes 0 before padding.
			if( M.ctoi( sep2) < 0) sep2 = "0";
		}
		return M.setlen( sep2, 6);
	}

	/**
	 * Returns profit plus the separate amount of the tier totcom falls in, using the same month
	 * and branch split as the other division tables; both callers pass 0 as profit.
	 */
	String cal_div_sep( String branch, String month, String totcom, String profit)
	{
		String[] rate = { "00000", "01500", "02000", "02500", "03000"};
		String[] limit = { "00009999", "00019999", "00039999", "00079999", "99999999"};
		String[] rate2 = { "00000", "01500", "02000", "02500", "03000"};
		String[] limit2 = { "00012499", "00024999", "00049999", "00099999", "99999999"};
		String[] rate3 = { "00000", "01500", "02000", "02500", "03000"};
		String[] limit3 = { "00009999", "00024999", "00049999", "00099999", "99999999"};

		String[] rate4 = { "00000", "01500", "02000", "02500", "03000"};
		String[] limit4 = { "00014999", "00029999", "00059999", "00119999", "99999999"};


		int i = 0;

		if( M.cmps( month, "254812") <= 0)
		{
			while( i < 5 && M.cmps( totcom, limit[i]) > 0)
				i++;
			return M.addnum( profit, rate[i], 0);
		} else {
			if( OV.isSpecialBranch( branch, month))
			{
				while( i < 5 && M.cmps( totcom, limit3[i]) > 0)
					i++;
				return M.addnum( profit, rate3[i], 0);
			}
		  else if( M.cmps( month,"255510")>=0)
		  {
      		  while( i < 5 && M.cmps( totcom, limit4[i]) > 0)

      		    i++;
      			return M.addnum( profit, rate4[i], 0);
           }
			else {
				while( i < 5 && M.cmps( totcom, limit2[i]) > 0)
					i++;
				return M.addnum( profit, rate2[i], 0);
			}
		}
	}


	/**
	 * Recalculates the region first ov. The tier table depends on the eighth character of strid
	 * (G, A from 255001, or other), the month and the special-branch test; every branch after
	 * 254812 takes rategroup from get_new_unit_rate, otherwise it stays 100. The base is totcom
	 * times rate times percent over 100, scaled further below. It also overwrites the ov and ov1
	 * fields.
	 */
	String cal_reg_first_ov( String branch, String month, String strid, String perid, boolean xyz)
	{
		String[] rate = { "000", "010", "012", "014", "016"};
		String[] limit = { "00039999", "00079999", "00119999", "00159999", "99999999"};
		String[] rate2 = { "000", "010", "012", "014", "016", "018"};
		String[] limit2 = { "00039999", "00079999", "00119999", "00159999", "00199999", "99999999"};
		String[] rate3 = { "000", "010", "012", "014", "016"};
		String[] limit3 = { "00049999", "00099999", "00149999", "00199999", "99999999"};

		String[] rate4 = { "000", "010", "012", "014", "016", "018"};
		String[] limit4 = { "00049999", "00099999", "00149999", "00199999", "00249999", "99999999"};

		String[] rate5 = { "000", "010", "012", "014", "016"};
		String[] limit5 = { "00039999", "00099999", "00149999", "00199999", "99999999"};

		String[] rate6 = { "000", "010", "012", "014", "016", "018"};
		String[] limit6 = { "00039999", "00099999", "00149999", "00199999", "00249999", "99999999"};
		String trate = "000";

		String[] rate7 = {"000", "010", "012", "014", "016", "018"};
		String[] limit7 = {"00059999", "00119999", "00179999", "00239999", "00299999", "99999999"};

		String[] rate8 = {"000", "010", "012", "014", "016"};
		String[] limit8 = {"00059999", "00119999", "00179999", "00239999", "99999999"};

		String[] sgrate1 = {"080", "090", "100", "110"};
		String[] sglimit1 = {"029", "039", "049", "999"};
		String rategroup = "100";

		int i = 0;

		System.out.println( "in cal_reg_first() : totcom=" + totcom);

		// G codes use the six-step tables that add an 018 tier.
		if( strid.charAt(7) == 'G') {

			if( M.cmps( month, "254812") <= 0)
			{
				while( i < 6 && M.cmps( totcom, limit2[i]) > 0)
					i++;
				trate = rate2[i];

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 6 && M.cmps( totcomx, limit2[i]) > 0)
				         i++;
                                      trate = rate2[i];

                                      if( i > 1)
                                         trate = rate2[1];
                                    }
			}
			else
			{
				if( OV.isSpecialBranch( branch, month))
				{
					while( i < 6 && M.cmps( totcom, limit6[i]) > 0)
						i++;
					trate = rate6[i];
                    rategroup = get_new_unit_rate( perid, month);

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 6 && M.cmps( totcomx, limit6[i]) > 0)
				         i++;
                                      trate = rate6[i];

                                      if( i > 1)
                                         trate = rate6[1];
                                    }
				}
				else if( M.cmps( month, "255510") >= 0)
				{
					while( i < 6 && M.cmps( totcom, limit7[i]) > 0)
						i++;
					trate = rate7[i];
                    rategroup = get_new_unit_rate( perid, month);

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 6 && M.cmps( totcomx, limit7[i]) > 0)
				         i++;
                                      trate = rate7[i];

                                      if( i > 1)
                                         trate = rate7[1];
                                    }
				}

				else {
					while( i < 6 && M.cmps( totcom, limit4[i]) > 0)
						i++;
					trate = rate4[i];
                    rategroup = get_new_unit_rate( perid, month);

                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 6 && M.cmps( totcomx, limit4[i]) > 0)
				         i++;
                                      trate = rate4[i];

                                      if( i > 1)
                                         trate = rate4[1];
                                    }
				}
			}
		}
		else {
			if( M.cmps( month, "254812") <= 0)
			{
				while( i < 5 && M.cmps( totcom, limit[i]) > 0) i++;
				trate = rate[i];
                                    if (i == 0 && M.ctoi( com_performance) > 0)
                                    {
                                      totcomx = M.addnum( totcom, com_performance, 0);
			              i = 0;
			              while( i < 5 && M.cmps( totcomx, limit[i]) > 0)
				         i++;
                                      trate = rate[i];

                                      if( i > 1)
                                         trate = rate[1];
                                    }
			}
			else
			{
				// A codes from 255001 on use the same tables as G codes.
				if( strid.charAt(7) == 'A' && M.cmps( month, "255001") >= 0)
		               	{
		        		if( OV.isSpecialBranch( branch, month))
		        		{
		                		while( i < 6 && M.cmps( totcom, limit6[i]) > 0)
		                			i++;
		                		trate = rate6[i];
		                		rategroup = get_new_unit_rate( perid, month);

                                		if (i == 0 && M.ctoi( com_performance) > 0)
                                		{
                                 			totcomx = M.addnum( totcom, com_performance, 0);
			         			i = 0;
			         			while( i < 6 && M.cmps( totcomx, limit6[i]) > 0)
				        			 i++;
                                 			trate = rate6[i];

                                 			if( i > 1)
                                    				trate = rate6[1];
                                		}
		        		}
		        		else if( M.cmps( month, "255510") >= 0)
		        		{
		                		while( i < 6 && M.cmps( totcom, limit7[i]) > 0)
		                			i++;
		                		trate = rate7[i];
		                		rategroup = get_new_unit_rate( perid, month);

                                		if (i == 0 && M.ctoi( com_performance) > 0)
                                		{
                                  			totcomx = M.addnum( totcom, com_performance, 0);
			          			i = 0;
			          			while( i < 6 && M.cmps( totcomx, limit7[i]) > 0)
				      				 i++;
                                  			trate = rate7[i];

                                  			if( i > 1)
                                     				trate = rate7[1];
                                		}
		        		}

		        		else
		        		{
		                		while( i < 6 && M.cmps( totcom, limit4[i]) > 0)
		                			i++;
		                		trate = rate4[i];
		                		rategroup = get_new_unit_rate( perid, month);

                                		if (i == 0 && M.ctoi( com_performance) > 0)
                                		{
                                 			totcomx = M.addnum( totcom, com_performance, 0);
			         			i = 0;
			         			while( i < 6 && M.cmps( totcomx, limit4[i]) > 0)
				        			 i++;
                                 			trate = rate4[i];

                                 			if( i > 1)
                                    				trate = rate4[1];
                                		}
		        		}
		        	}
		        	else
		        	{
                        if( OV.isSpecialBranch( branch, month))
                        {
					while( i < 5 && M.cmps( totcom, limit5[i]) > 0)
						i++;
					trate = rate5[i];
                    rategroup = get_new_unit_rate( perid, month);

                    // xyz gates the performance retry only in these three branches; elsewhere the
                    // retry runs regardless.
                    if( xyz && i == 0 && M.ctoi( com_performance) > 0)
                    {
                        totcomx = M.addnum( totcom, com_performance, 0);
			i = 0;
			while( i < 5 && M.cmps( totcomx, limit5[i]) > 0)
				i++;
                        trate = rate5[i];

                        if( i > 1) trate = rate5[1];
                    }
                        }
                        else if( M.cmps( month, "255510") >= 0)
                        {
					// From 255510, totcom 130000 passes 00059999 and 00119999 and stops at
					// 00179999, giving tier 2 and rate 012.
					while( i < 5 && M.cmps( totcom, limit8[i]) > 0)
						i++;
					trate = rate8[i];
                    rategroup = get_new_unit_rate( perid, month);

                    if( xyz && i == 0 && M.ctoi( com_performance) > 0)
                    {
                        totcomx = M.addnum( totcom, com_performance, 0);
			i = 0;
			while( i < 5 && M.cmps( totcomx, limit8[i]) > 0)
				i++;
                        trate = rate8[i];

                        if( i > 1) trate = rate8[1];
                    }
			}
			else
                        {
					while( i < 5 && M.cmps( totcom, limit3[i]) > 0)
						i++;
					trate = rate3[i];
                    rategroup = get_new_unit_rate( perid, month);

                    if( xyz && i == 0 && M.ctoi( com_performance) > 0)
                    {
                        totcomx = M.addnum( totcom, com_performance, 0);
			i = 0;
			while( i < 5 && M.cmps( totcomx, limit3[i]) > 0)
				i++;
                        trate = rate3[i];

                        if( i > 1) trate = rate3[1];
                    }
                        }
                        }

		}
		}

		System.out.println( "in cal_reg_first() : rate=" + trate);

		System.out.println( "in cal_reg_first() : rateNewUnit=" + rategroup);

		System.out.println( "in cal_reg_first() : percent=" + percent);

		// Base amount: 130000 at 012 and percent 100.00 gives 15600.
		ov1 = M.multiply( totcom, M.endot( trate, 2), 0);
		ov1 = M.multiply( ov1, percent, 0);
		ov1 = M.divide( ov1, "100", 0);

		System.out.println( "in cal_reg_first() : ov1=" + ov1);

		// From 255401 an L code returns the base alone, without the new-unit or quota scaling.
		if (M.cmps( month, "255401") >= 0 && strid.charAt(7) == 'L')
		{
		    return ov1;
		}

		// ov keeps the unscaled base for the quota side while ov1 is scaled by rategroup; at 110,
		// 15600 becomes 17160.
		ov = ov1;
		ov1 = M.multiply( ov1, M.endot( rategroup, 2), 0);

		System.out.println( "in cal_reg_first() : ov1=" + ov1);


		if (M.cmps( month, "255001") >= 0)
		{
			System.out.println( "in cal_reg_first() : ---------------------");
			String pbFull = "000";
			try
			{
				// Any exception in the quota lookup or the rate calculation is swallowed and
				// pbFull stays 000, which falls in the first band and pays 080.
				String[] best = new GetDetailUnitQuota().getDetailUnitQuota( month, strid);

				System.out.println( "in cal_reg_first() : quota=" + best[1]);
				System.out.println( "in cal_reg_first() : nquota1=" + best[2]);
				System.out.println( "in cal_reg_first() : nquota2=" + best[3]);

				// tot is the sum of the three quota figures returned, passed together with the
				// first one to SalesBenefit.
				String tot = M.addnum( M.addnum( best[1], best[2], 0), best[3], 0);

				System.out.println( "in cal_reg_first() : tot=" + tot);

				pbFull = SalesBenefit.calRegionUnitRate(saleseparate, month, strid, tot, best[1]);
				System.out.println("pbfull: " + pbFull);


			}
			catch (Exception e){};

			System.out.println( "in cal_reg_first() : pbfull=" + pbFull);

			// pbFull picks a band by the first upper bound it does not exceed: 045 passes 029 and
			// 039 and stops at 049, paying 100.
			int i2 = 0;
			while( i2 < 4 && M.cmps( pbFull, sglimit1[i2]) > 0) i2++;

			System.out.println( "in cal_reg_first() : ov=" + ov);

			System.out.println( "in cal_reg_first() : pay_quota=" + sgrate1[i2]);

			System.out.println( "----------------");

			ov = M.multiply( ov, M.endot( sgrate1[i2], 2), 0);

			System.out.println( "in cal_reg_first() : ov=" + ov);

			// half from the new-unit rate, half from the quota rate
			ov1 = M.divide( ov1,"2",0);
			ov = M.divide( ov, "2", 0);

                                     // The result is the mean of the two scalings: 17160 from the
                                     // new-unit rate and 12480 from a quota rate of 080 halve to
                                     // 8580 and 6240, returning 14820.
                                     ov1 = M.addnum( ov, ov1, 0);

			System.out.println( "in cal_reg_first() : return value=" + ov1);


		}

		return ov1;
	}


	 /**
	  * Maps the number of units built by perid in month to a rate: none gives 090, exactly one
	  * gives 100, and more gives 110. A count of 00003 exceeds 00000 and 00001 and stops at 99999.
	  */
	 String get_new_unit_rate( String perid, String month)
	 {
		String[] rate = { "090", "100", "110",};
		String[] limit = {"00000", "00001", "99999"};

                                    String trate = "000";
                                    String count ="";
                                    int i=0;

                               	    count=get_new_unit( perid, month) ;
                                    // An all-zero count returns 090 directly, the same value the
                                    // loop would reach at index 0.
                                    if(M.itis(count,'0'))
                                         return "090";
                       
			            while( i < 3 && M.cmps( count, limit[i]) > 0) i++;
			            trate = rate[i];
		
		return  trate;
	}

	/**
	 * Counts buildunit rows keyed by perid followed by month whose gPersonIDBuild and appointMonth
	 * both match, incrementing a five-digit count from 00000; no match returns 00000. The cursor
	 * is put on index 0 before the lookup.
	 */
	String get_new_unit( String perid, String month)
	{
                   String count ="00000";

       		buildunit.start(0);
                	 for( boolean f = buildunit.equal( perid + month); f && M.cmps( buildunit.get("gPersonIDBuild"), perid) == 0 && M.cmps( buildunit.get("appointMonth"), month) == 0; f = buildunit.next())
                		{
                                     count=M.inc(count);                       
                		}

		return count;
	}


	/**
	 * Sums a tier amount for each child of strid. strx, on index 1, is walked from strid while
	 * parstrid matches; a child counts when the tenth character of its code is V, S, Y, Z, A or G
	 * and osalx has a record for it. Each child's commission is netted through check_debt_yymm,
	 * which resets accu_amt_1..3, com_performance and rdtmp's accu fields for that child, so
	 * callers save what they need first.
	 */
	String cal_reg_second_ov( String branch, String month, String strid)
	{
		String[] rate = { "0000", "1000", "1500", "2000", "2500"};
		String[] limit = { "00009999", "00019999", "00039999", "00079999", "99999999"};
		String[] rate2 = { "0000", "1000", "1500", "2000", "2500"};
		String[] limit2 = { "00012499", "00024999", "00049999", "00099999", "99999999"};
		String[] rate3 = { "0000", "1000", "1500", "2000", "2500"};
		String[] limit3 = { "00009999", "00024999", "00049999", "00099999", "99999999"};

		String[] rate4 = { "0000", "1000", "1500", "2000", "2500"};
		String[] limit4 = { "00014999", "00029999", "00059999", "00119999", "99999999"};

		String trate = "0";
		int i = 0;
		String ovx = "0";

		System.out.println("************* in cal_reg_secound_ov *****************");
		for( boolean f = strx.equal( strid); f && strx.get("parstrid").equals( strid);
		f = strx.next()) {
			if( "VSYZAG".indexOf( strx.get("strid").charAt(9)) >= 0 && osalx.equal( strx.get("strid"))) {
				String ocomx = M.addnum( osalx.get("icom"), osalx.get("ocom"), 2);
				System.out.println("ocomx = " + ocomx );
				ocomx = M.rshift( M.undot( ocomx), 2, '0');
				System.out.println("ocomx = " + ocomx );
				check_debt_yymm( month, strx.get("strid"), "O");
				ocomx = M.subnum( ocomx, rdtmp.get("accu_com"), 0);

				System.out.println("******    ocomx = " + ocomx );

				// From 255510, children netting 30000 and 8000 give 1500 (30000 passes 00014999
				// and 00029999) plus 0000, so 1500 in total.
				i = 0;
				if( M.cmps( month, "254812") <= 0)
				{
					while( i < 5 && M.cmps( ocomx, limit[i]) > 0)
						i++;
					trate = rate[i];
				} else {
					if( OV.isSpecialBranch( branch, month)){
						while( i < 5 && M.cmps( ocomx, limit3[i]) > 0)
							i++;
						trate = rate3[i];

					} else if( M.cmps( month, "255510") >= 0)
					{

						while( i < 5 && M.cmps( ocomx, limit4[i]) > 0)
							i++;
						trate = rate4[i];
					} else {
					while( i < 5 && M.cmps( ocomx, limit2[i]) > 0)
						i++;
					trate = rate2[i];
						}

				}
				ovx = M.addnum( ovx, trate, 0);

				System.out.println("code = " + strx.get("strid") + " rate=" + trate);
			}
		}
		return ovx;
	}

	/**
	 * Returns the region third amount straight from a three-step table chosen by month and branch;
	 * the 255601 test comes before the 255510 one, so later months get the higher table. totcom
	 * 130000 there passes 00059999 and 00119999 and returns 0011000.
	 */
	String cal_reg_third_ov( String branch, String month, String totcom)
	{
		String ovx = "0";
		String trate;

		String[] rate = { "0000000", "0006000", "0009000"};
		String[] limit = { "00049999", "00099999", "99999999"};
		String[] rate2 = { "0000000", "0006000", "0009000"};
		String[] limit2 = { "00039999", "00099999", "99999999"};
		String[] rate3 = { "0000000", "0005000", "0008000"};
		String[] limit3 = { "00039999", "00079999", "99999999"};

		String[] rate4 = { "0000000", "0006000", "0009000"};
		String[] limit4 = { "00059999", "00119999", "99999999"};

		String[] rate5 = { "0000000", "0007000", "0011000"};
		String[] limit5 = { "00059999", "00119999", "99999999"};

		int i = 0;

		if( M.cmps( month, "254812") <= 0)
		{
			while( i < 3 && M.cmps( totcom, limit3[i]) > 0)
				i++;
			trate = rate3[i];
		} else {
			if( OV.isSpecialBranch( branch, month)){
				while( i < 3 && M.cmps( totcom, limit2[i]) > 0)
					i++;
				trate = rate2[i];
			} else if( M.cmps( month, "255601") >= 0)
			{
					while( i < 3 && M.cmps( totcom, limit5[i]) > 0)
						i++;
					trate = rate5[i];
			}
			else if( M.cmps(month,"255510")>= 0)
			{

				while( i < 3 && M.cmps( totcom, limit4[i]) > 0)
					i++;
				trate = rate4[i];
			} else {
				while( i < 3 && M.cmps( totcom, limit[i]) > 0)
					i++;
				trate = rate[i];
			}
		}

		return trate;
	}

	/**
	 * Region counterpart of div_debt_percent, with the same codes and results.
	 */
	String reg_debt_percent( String month, String type_payov)
	{
		if( "*12346".indexOf( type_payov.charAt(0)) >= 0
		&& M.cmps( month, "254803") <= 0)
			return "070";
		return reg_pay_percent(type_payov);
	}

	String reg_pay_percent( String type_payov)
	{
		if( "*12346".indexOf( type_payov.charAt(0)) >= 0) return "080";
		else if( type_payov.equals("S"))
			return "000";
		else
			return "100";
	}

	/**
	 * Computes the region separate amounts for one parent code and leaves them in the sep2 and
	 * sep3 fields. These start as the passed values and come back unchanged when the amount was
	 * transferred, the commission is zero or region has no record for parstrid. With type S,
	 * check_debt_yymm sets accu_amt_2 and accu_amt_3 to what is already debited.
	 */
	void calc_G_sep_debt( String transfer_sep, String flagsep, String strid,
		String parstrid, String sep2, String sep3, String month)
	{
		this.sep2 = sep2;
		this.sep3 = sep3;

		System.out.println( "calc_G_sep_debt : strid=" + strid + " parstrid="
		+ parstrid + " sep2=" + this.sep2 + " sep3=" + this.sep3 );
		if( !transfer_sep.equals("Y") &&
		    !M.itis(rdtrn.get("commission"), '0') &&
		    region.equal( parstrid))
		{
			type_payov = region.get("type_payov");
			check_debt_yymm( rdtrn.get("saleyymm"), parstrid, "S");

			String sep_2 = region.get("sep2");
			String sep_3 = region.get("sep3");

			System.out.println( "[A] calc_G_sep_debt : sep2=" + region.get("sep2") + " sep3=" + region.get("sep3"));

			// The remaining amounts are written into region's current record buffer, so later
			// region reads of sep2 and sep3 in this call see the reduced values. When both are
			// zero the method returns with the passed values, skipping the pay-percent scaling and
			// the clamps.
			region.set("sep2", M.setlen( M.subnum( region.get("sep2"), accu_amt_2, 0), 6));
			region.set("sep3", M.setlen( M.subnum( region.get("sep3"), accu_amt_3, 0), 6));

			System.out.println( "[B] calc_G_sep_debt : sep2=" + region.get("sep2") + " sep3=" + region.get("sep3"));

			if( M.itis(region.get("sep2"), '0') &&
			    M.itis(region.get("sep3"), '0')) return;

			// When strid is its own parent, the remaining amounts are owed only if net commission
			// stays under limit_com: 40000 before 254901 or for special branches, 50000 up to
			// 255510, and 60000 from then on.
			if( strid.equals( parstrid))
			{
				if( osal.equal( parstrid)) {
					totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );

					System.out.println( "[1.1] ************** totcom=" + totcom);
					totcom = M.rshift( M.undot( totcom), 2, '0');
					totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );
					System.out.println( "[1.2] ************** totcom=" + totcom);
					if( M.cmps( rdtrn.get("saleyymm"), "254901") >= 0
					&& !OV.isSpecialBranch( osal.get("branch"), rdtrn.get("saleyymm"))) {
                 if( M.cmps( rdtrn.get("saleyymm"), "255510") >= 0)
						           limit_com = 60000;
					     else
					    limit_com = 50000;
					}
					else
						limit_com = 40000;
					if( M.ctoi( totcom) < limit_com) {
						this.sep2 = region.get("sep2");
						this.sep3 = region.get("sep3");
					}
				}
				System.out.println( "calc_G_sep_debt : sep2=" + this.sep2 + " sep3=" + this.sep3);
			} else if( osal.equal( strid)) {
				check_debt_yymm( rdtrn.get("saleyymm"), strid, "O");
				percent = "000.00";
				if( defcy.equal( osal.get("strid")))
					percent = reg_area_efcy_percent(rdtrn.get("saleyymm"), defcy.get("percent"));
				System.out.println("************** percent="+percent);


				totcom = M.addnum( osal.get("icom"), osal.get("ocom"), 2 );
				System.out.println("[2.1]************** totcom="+totcom);
				totcom = M.rshift( M.undot( totcom), 2, '0');
				totcom = M.subnum( totcom, rdtmp.get("accu_com"), 0 );
				System.out.println("[2.2]************** totcom="+totcom);

				if( M.cmps( rdtrn.get("saleyymm"), "254901") >= 0
				&& !OV.isSpecialBranch( osal.get("branch"), rdtrn.get("saleyymm"))){
                            if( M.cmps( rdtrn.get("saleyymm"), "255510") >= 0)
						           limit_com = 60000;
					     else
					    limit_com = 50000;
					}
				else
					limit_com = 40000;

				String bbb = "00000000";

				// sep2 becomes a fixed 004000 when this transaction lifts commission from below
				// limit_com to at least it, the region still has sep2 left, and
				// find_separate_parstrid finds a source code whose separate month passes inokmth
				// against the sale month.
				if( M.ctoi( totcom) < limit_com)
				{
				       if( M.ctoi( M.addnum( totcom, rdtrn.get("commission"), 0)) >= limit_com
				       && !M.itis( region.get("sep2"), '0'))
				       {

				                 String[] out = find_separate_parstrid( strid);

				                 if( !M.itis( out[0], ' ')
				                 && inokmth( 1, out[1] + "01", rdtrn.get("saleyymm") + "01"))
				                 {

                                                      this.sep2 = "004000";
				                 }

				       }

				}
				System.out.println( "bingo1 : sep2=" + this.sep2 + " sep3=" + this.sep3);
				System.out.println( "[C] calc_G_sep_debt : sep2=" + region.get("sep2") + " sep3=" + region.get("sep3"));

				String xtotcom = M.addnum( totcom, rdtrn.get("commission"), 0);

				System.out.println( "xtotcom=" + xtotcom);

                     // sep3 applies only once commission including this transaction reaches
                     // limit_com. If it had already reached it and ov_1_g is non-zero, sep3 is 40
                     // percent of ov_1_g: 5000 gives 2000.
                     if( M.ctoi( xtotcom) >= limit_com
                     && !M.itis( region.get("sep3"), '0'))
                     {
                    	 System.out.println( "[D] calc_G_sep_debt : totcom=" + totcom);
				        if( M.ctoi( totcom) >= limit_com
				            && !M.itis( rdtmp.get("ov_1_g"), '0'))
                                        {

					        this.sep3 = M.multiply( rdtmp.get("ov_1_g"), "0.4", 0);
						System.out.println( "[E] calc_G_sep_debt : sep3=" + this.sep3);
				}
				else if( region.equal( strid))
                                         	{
	                         // Reached when region has a record for strid, and that lookup moves
	                         // region off parstrid. sep3 is 40 percent of strid's remaining ov_1,
	                         // less a freshly computed ov1 when totcom already reached the limit;
	                         // that ov1 gets the same life-sum penalty and training cut as the
	                         // region block, but training errors here are only printed.
	                         System.out.println( "[F] calc_G_sep_debt : strid=" +  strid);
	                        	System.out.println( "[G] calc_G_sep_debt : accu_amt_1=" + accu_amt_1);
					accu_amt_1 = M.subnum( region.get("ov_1"), accu_amt_1, 0);
System.out.println("[H] calc_G_sep_debt : accu_amt_1="+accu_amt_1);
					if( M.ctoi( totcom) >= limit_com)
					{
						ov1 = cal_reg_first_ov( region.get("branch"),rdtrn.get("saleyymm"), osal.get("strid"), osal.get("perid"), false );
System.out.println("[I] calc_G_sep_debt : ov1="+ov1);

		if (M.cmps(month, "255701") >= 0 && M.cmps(ov1, "0") > 0)
		{
		    if (saleStruct.equal(osal.get("strid")))
		    {
		        salesid = saleStruct.get("salesID");
		    }
		    else
		    {
		        salesid = "";
		    }
	            if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osal.get("branch"), osal.get("strid"), salesid, month, ov1, false))
	            {
                      ov1 = M.multiply(ov1, "0.9", 0);
	            }
		}

		if (cflCondStart && osal.get("strid").charAt(7) != 'A')
		{
		    try
		    {
		        salesid = PersonnelData.getRteSalesIDByPersonID(person, oldperson, osal.get("perid"));

			cflFlag = SalesCriterion.isRteCFLTrainingPass(salestraining, person, oldperson, month, salesid);

			System.out.println("salesid: " + salesid + "\tbranch: " + osal.get("branch") + "\tstrid: " + osal.get("strid") + "\tcflFlag: " + cflFlag);

			if (!cflFlag)
			{
			    ov1 = SalesCriterion.calNewIncomeByPercentRate(ov1, "95", 0);

				System.out.println("\tov1: " + ov1);
			    }
			}
			catch (Exception e)
			{
			    System.out.println(e.getMessage());
			}
		}

System.out.println("[II] calc_G_sep_debt ( after CheckPenalty: ov1="+ov1);


		                accu_amt_1 = M.subnum( accu_amt_1, ov1, 0);
						System.out.println("[J] calc_G_sep_debt : accu_amt_1=" + accu_amt_1);
					}

					this.sep3 = M.multiply( accu_amt_1, "0.4", 0);
					System.out.println( "[K] calc_G_sep_debt : sep3=" + this.sep3);
				}
			}
			System.out.println( "bingo2 : sep2=" + this.sep2 + " sep3=" + this.sep3);
					// Both amounts are scaled by the region pay percent, so 2000 with code 1 after
					// 254803 becomes 1600; negatives are then replaced by six zeros.
					percent = reg_debt_percent( rdtrn.get("saleyymm"),type_payov);
					this.sep2 = M.multiply( this.sep2, M.endot( percent, 2), 0);
					this.sep3 = M.multiply( this.sep3, M.endot(percent, 2), 0);
					System.out.println( "bingo3 : sep2=" + this.sep2 + " sep3=" + this.sep3);
			}
			if( M.ctoi( this.sep2) < 0) this.sep2 = M.clears('0', 6);
			if( M.ctoi( this.sep3) < 0) this.sep3 = M.clears('0', 6);

			System.out.println( "*** calc_G_sep_debt : sep2=" + this.sep2 + " sep3=" + this.sep3);
		}
	}

	/**
	 * Looks up sep on index 2 with strid as the new code and returns the strid and separate_yymm
	 * of the first S or H record, or ten blanks and six zeros when none matches; the caller tests
	 * for the blanks. The cursor goes back to index 0 afterwards.
	 */
	String[] find_separate_parstrid( String strid)
	{
		sep.start(2);
		String astrid = M.clears(' ', 10);
		String asepyymm = M.clears('0', 6);

		for( boolean f = sep.equal( strid); f && strid.equals( sep.get("new_strid"));
		f = sep.next())
		{
			if( sep.get("type").equals("S") || sep.get("type").equals("H"))
			{
				astrid = sep.get("strid");
				asepyymm = sep.get("separate_yymm");
				break;
			}
		}
		sep.start(0);
		return new String[] {astrid, asepyymm};
	}

	/**
	 * Takes the six-digit span from yymmdd and compares its leading two digits with nmth: below
	 * gives true, equal gives true only when the other four digits are zero, and above gives
	 * false.
	 */
	boolean inokmth( int nmth, String yymmdd1, String yymmdd)
	{
		String yymmx = yymmdd(yymmdd1, yymmdd);
		if( M.ctoi( yymmx.substring(0, 2)) < nmth) return true;
		if( M.ctoi( yymmx.substring(0, 2)) == nmth
			&& M.itis( yymmx.substring(2, 6), '0')) return true;
		if( M.ctoi( yymmx.substring(0, 2)) == nmth) return false;
		if( M.ctoi( yymmx.substring(0, 2)) > nmth) return false;

		return true;
	}

	/**
	 * Returns eight zeros when either date is all zeros. Otherwise it moves date2 on by one day
	 * with M.nextdate, borrows 30 from the month when date1's day is larger and 12 from the year
	 * when date1's month is larger, then subtracts date1 with M.subnum and keeps six digits. When
	 * the day fields match and date1's day is 31, the last two digits are incremented.
	 */
	String yymmdd( String date1, String date2)
	{
		if( M.itis( date1, '0') || M.itis( date2, '0'))
			return M.clears('0', 8);

		String ndate2 = M.nextdate( date2, 1);

		if( M.cmps( date1.substring(6), ndate2.substring(6)) == 1)
			ndate2 = ndate2.substring(0, 4) + M.dec(ndate2.substring(4, 6)) + M.addnum(ndate2.substring(6), "30", 0);

		if( M.cmps( date1.substring(4, 6), ndate2.substring(4, 6)) == 1)
			ndate2 = M.dec(ndate2.substring(0, 4)) + M.addnum(ndate2.substring(4, 6), "12", 0) + ndate2.substring(6);

		String yymmdd = M.setlen(M.subnum(ndate2, date1, 0), 6);
		if( M.match( 2, date1, 6, ndate2, 6)
			&& M.match( 2, "31", 0, date1, 6))
				yymmdd = yymmdd.substring(0, 4) + M.inc(yymmdd.substring(4));

		return yymmdd;
	}

	/**
	 * Sums the premium of every tpbFile row with the sales ID from saleStruct for strid, halves it
	 * and caps it at index 2 of OV's B, D or G minimum table after M.rshift. It returns 0 when
	 * tpbFile is null or strid has no structure record; for any other desc the cap stays 0.
	 */
	public String getTpbPremium(String strid, String desc)
	{
		String premium = "0";
		String pp = "0";

		// saleStruct is opened together with tpbFile, so the null test on tpbFile covers both.
		if (tpbFile != null && saleStruct.equal(strid))
		{
			System.out.println("  ---  salesID =  " +  saleStruct.get("salesID"));

			for (boolean f = tpbFile.equal(saleStruct.get("salesID")); f && tpbFile.get("salesID").equals(saleStruct.get("salesID")); f = tpbFile.next())
			{
				premium = M.addnum(premium, tpbFile.get("premium"), 2);
			}
			premium = M.divide(premium, "2", 0);

			System.out.println(" --- GetTPBPremium -- > tpbPremium = " + premium + " salesID = " + saleStruct.get("salesID"));

			if (desc.equals("B"))
			{
				pp = M.rshift(OV.B_MINIMUM_255611[2], 3, '0');
			}
			else if (desc.equals("D"))
			{
				pp = M.rshift(OV.D_MINIMUM_255611[2], 3, '0');
			}
			else if (desc.equals("G"))
			{
				pp = M.rshift(OV.G_MINIMUM_255611[2], 3, '0');
			}
			if (M.cmps(premium, pp) > 0)
			{
				premium = pp;
			}
		}
		return premium;
	}
}
