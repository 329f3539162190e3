/*
 * Builds a list of month/commission rows for the unit code spuid, moving back one month at a time
 * from the month before fycs until it reaches a quarter-start month. It then adds a final row
 * holding the total. The first letter of spuid picks the source. 'B' sums unit commissions from
 * over plus selected group-life commissions from spprem. 'D' reads one division commission. 'G'
 * sums the division commissions of child units and stops only at month 04 or 10. Any other letter
 * gives an empty list. Each month opens and closes its own files. A failure inside a month is
 * swallowed, so the other months still produce rows.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchComForStar implements Task{

public Result execute(Object args)
{
	Result result = null;
	Vector vCommission = new Vector() ;

	try {

		// >>> validate args
		if(!CheckParam.checkStringArray(args,4))
			return new Result("Invalid Parameter",-1);

		String[] params = (String[])args;
		String branch = params[0] ;
		String fycs = params[1] ;
		String spuid = params[2] ;
		String salesId = params[3] ;

		 vCommission = getComForStar(branch,fycs,spuid,salesId) ;

		// >>> return the commission list
		 result = new Result(vCommission,0);
	} catch(Exception e) {
		result = new Result(e.getMessage(),-1);
	}

	return result;
}

 Vector getComForStar(String branch,String fycs,String spuid, String salesId)throws Exception
{
	Vector vCommission = new Vector();
	String[] vData = new String[2];

	Mrecord div = null ;
	Mrecord str = null ;
	Mrecord over = null ;
	Mrecord spprem = null ;

	String commission = "" ;
	String sCommission = "" ;
	String commissionPrev = "" ;
	// Only B, D and G enter a branch. Any other first letter falls through to the empty vector
	// returned at the end.
	if("BDG".indexOf(spuid.charAt(0))>=0)
	{
		//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
		// spuid  =  'B+' ...
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		if(spuid.charAt(0)=='B')
		{
			commissionPrev = "0.00" ;
			// The step back runs before the first read, so the month of fycs itself never gets a
			// row. For example, fycs "255701" gives rows for 12/2556, 11/2556 and 10/2556, and the
			// loop stops because 10 is a quarter start. fycs "255705" gives one row, 04/2557.
			do {
					// step back one month
					if( fycs.substring(4).equals("01") ) {
						// Month 01 rolls back to month 12 of the preceding year, so "255701"
						// becomes "255612".
						fycs = M.dec(fycs.substring(0,4))+"12";
					} else {
						fycs = ""+fycs.substring(0,4) + M.dec(fycs.substring(4));
					}
					commission = "0.00" ;
					sCommission = "0.00" ;
					vData = new String[2];
					// The row label is month/year, so "255704" becomes "04/2557".
					vData[0] = fycs.substring(4) + "/" + fycs.substring(0,4) ;

					// - >>>>>>  unit commission from over / spprem
					try {
						over = null;
						spprem = null;
						over = CFile.opens("over"+fycs+"@cbranch");
						spprem = CFile.opens("spprem"+fycs+"@cbranch");
						// The positioned record counts only if its first 3 branch characters and
						// first 9 unit-code characters still match. Otherwise the unit is looked
						// up through the sales ID instead.
						if( over.great( branch + spuid.substring(0,9) ) &&
							M.match(3,over.get("branch"),0,branch,0) &&
							M.match(9,over.get("unitCode"),0,spuid,0) ) {
							sCommission = M.addnum(sCommission,over.get("iCommission"));
							sCommission = M.addnum(sCommission,over.get("oCommission"));
								// --->>  add group life commission from spprem
								if(	spprem.great( over.get("branch") + over.get("unitCode") ) &&
									M.match(3,spprem.get("branch"),0,over.get("branch"),0) &&
									M.match(10,spprem.get("unitCode"),0,over.get("unitCode"),0) ) {
									do {
										// Only spprem rows whose planGroup starts with 1, 2, 3, 5,
										// 6 or 7 are added. The inner loop continues while branch
										// and the 10-character unit code still match the over
										// record.
										if("123567".indexOf(spprem.get("planGroup").charAt(0)) >= 0 ) {
											sCommission = M.addnum(sCommission,spprem.get("commission"));
										}
									} while ( spprem.next() &&
											M.match(3,spprem.get("branch"),0,over.get("branch"),0) &&
											M.match(10,spprem.get("unitCode"),0,over.get("unitCode"),0) );
								}
							commission = sCommission;
						} else {
							// look for the unit through the sales ID
							int pos = 0 ;
							// The search switches to index 2 and is keyed by sales ID. The first
							// record whose unit code has V or T at position 9 is taken, and break
							// stops the scan there.
							over.start(2);
							if(over.equal(salesId)) {
								do {
									if( "VT".indexOf(over.get("unitCode").charAt(9)) >= 0 ) {
										sCommission = M.addnum(sCommission,over.get("iCommission"));
										sCommission = M.addnum(sCommission,over.get("oCommission"));
											// --->>  add group life commission from spprem
											if(	spprem.great( over.get("branch") + over.get("unitCode") ) &&
												M.match(3,spprem.get("branch"),0,over.get("branch"),0) &&
												M.match(10,spprem.get("unitCode"),0,over.get("unitCode"),0) ) {
												do {
													if("123567".indexOf(spprem.get("planGroup").charAt(0)) >= 0 ) {
														sCommission = M.addnum(sCommission,spprem.get("commission"));
													}
												} while ( spprem.next() &&
														M.match(3,spprem.get("branch"),0,over.get("branch"),0) &&
														M.match(10,spprem.get("unitCode"),0,over.get("unitCode"),0) );
											}
										commission = sCommission;
										pos = 1 ;
										break;
									}
								} while( over.next()  &&
										 M.cmps( over.get("salesID"),salesId) == 0);
							}
						}
						// The closes here run only on success. The catch closes quietly, and the
						// row then shows commission, which stays "0.00" unless it was already
						// assigned before the failure.
						over.close();
						spprem.close();
					} catch(Exception e) {
						closeQuietly(over);
						closeQuietly(spprem);
					}

					vData[1] = commission ;
					// The running total adds sCommission, not the row value, so any partial sum
					// from a failed month is counted in the total.
					commissionPrev = M.addnum(commissionPrev,sCommission);
					vCommission.addElement(vData);


			} while( !M.match(2,fycs,4,"01",0)
						&& !M.match(2,fycs,4,"04",0)
						&& !M.match(2,fycs,4,"07",0)
						&& !M.match(2,fycs,4,"10",0) );

			// The last row has a fixed label and the total of all monthly sums.
			vData = new String[2];
			vData[0] = M.stou("\u00c3\u00c7\u00c1");
			vData[1] = commissionPrev ;
			vCommission.addElement(vData);
			return vCommission;
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
		//  spuid  =  'D+'	...
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		} else	if( spuid.charAt(0)=='D')  {
			commissionPrev = "0.00" ;
			do {
					// step back one month
					if( fycs.substring(4).equals("01") ) {
						fycs = M.dec(fycs.substring(0,4))+"12";
					} else {
						fycs = ""+fycs.substring(0,4) + M.dec(fycs.substring(4));
					}
					commission = "0.00" ;
					sCommission = "0.00" ;
					vData = new String[2];
					vData[0] = fycs.substring(4) + "/" + fycs.substring(0,4) ;

					try {
						div = null;
						str = null;
						// - >>>>>>  division commission
						div = CFile.opens("div"+fycs+"@cbranch");
						// The division record is keyed by branch plus the first 9 characters of
						// spuid. It must still match on both, or the lookup goes through the sales
						// structure.
						if(div.great(branch + spuid.substring(0,9)) &&
							M.match(3,div.get("branch"),0,branch,0) &&
							M.match(9,spuid,0,div.get("divisionCode"),0)
						) {
							sCommission = div.get("commission");
							commission = sCommission ;
						} else {
							// - >>  otherwise find the division through the sales structure
							str = CFile.opens("str"+fycs.substring(2)+"@sales");
								// The fallback needs a strid that starts with D, shares the first
								// 9 characters of spuid, and has V, G or A at position 9. The
								// division is then fetched by that record's branch code plus
								// strid.
								if( str.great( spuid.substring(0,9)  ) &&
									str.get("strid").charAt(0)=='D' &&
									M.match(9, spuid, 0, str.get("strid"), 0) &&
									("VGA").indexOf(str.get("strid").charAt(9)) >=0) {
									if(div.equal(str.get("branchCode") + str.get("strid"))) {
										sCommission = div.get("commission");
										commission = sCommission ;
									}
								}
							str.close();
						}
						div.close();
					} catch(Exception e) {
						closeQuietly(str);
						closeQuietly(div);
					}

					vData[1] = commission ;
					commissionPrev = M.addnum(commissionPrev,sCommission);
					vCommission.addElement(vData);

			} while( !M.match(2,fycs,4,"01",0)
						&& !M.match(2,fycs,4,"04",0)
						&& !M.match(2,fycs,4,"07",0)
						&& !M.match(2,fycs,4,"10",0) );
			vData = new String[2];
			vData[0] = M.stou("\u00c3\u00c7\u00c1");
			vData[1] = commissionPrev ;
			vCommission.addElement(vData);
			return vCommission;
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
		//  spuid  =  'G+'	...
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
		} else	if( spuid.charAt(0)=='G')  {
			commissionPrev = "0.00" ;
			do {
					// step back one month
					if( fycs.substring(4).equals("01") ) {
						fycs = M.dec(fycs.substring(0,4))+"12";
					} else {
						fycs = ""+fycs.substring(0,4) + M.dec(fycs.substring(4));
					}
					commission = "0.00" ;
					sCommission = "0.00" ;
					vData = new String[2];
					vData[0] = fycs.substring(4) + "/" + fycs.substring(0,4) ;

					try {
						// - >>>>>>  sum the division commission of the child units
						str = null;
						div = null;
						str = CFile.opens("str"+fycs.substring(2)+"@sales");
						div = CFile.opens("div"+fycs+"@cbranch");
						// Index 2 is searched by spuid, and the loop runs while parentStrid equals
						// spuid. So it visits each child unit of spuid and adds that child's
						// division commission when present.
						str.start(2);
						boolean found = str.equal(spuid);
							if( found ) {
								do {
									if( div.equal(str.get("branchCode") + str.get("strid")) ) {
										sCommission = M.addnum( div.get("commission"),sCommission );
									}
								} while( str.next() && M.cmps(str.get("parentStrid"),spuid)==0 );
							}
						// When spuid has no children, the sales ID's structure records are scanned
						// on index 1. The first strid starting with G whose position 7 is not 'A'
						// is used as the parent, and its children are summed the same way.
						if( !found ) {
							str.start(1);
								if( str.equal(salesId) ) {
									do {
										if( str.get("strid").charAt(0) == 'G' &&
											str.get("strid").charAt(7)!='A') {
											String killspuid = str.get("strid");
											str.start(2);
											if( str.equal(killspuid) ) {
												do {
													if( div.equal(str.get("branchCode") + str.get("strid")) ) {
														sCommission = M.addnum( div.get("commission"),sCommission );
													}
												} while( str.next() && M.cmps(str.get("parentStrid"),killspuid)==0 );
											}
											// Switching to index 2 moved the cursor off the
											// sales-ID records, so the outer scan must stop here.
											break;
										}
									} while( str.next() && M.cmps(str.get("salesID"),salesId)==0 );
								}
						}
						str.close();
						div.close();
					} catch(Exception e) {
						closeQuietly(str);
						closeQuietly(div);
					}
					// Unlike B and D, this row shows sCommission directly, so a failed month shows
					// whatever was summed before the failure.
					vData[1] = sCommission ;
					commissionPrev = M.addnum(commissionPrev,sCommission);
					vCommission.addElement(vData);

			} while( !M.match(2,fycs,4,"04",0)  &&  !M.match(2,fycs,4,"10",0) );
			vData = new String[2];
			vData[0] = M.stou("\u00c3\u00c7\u00c1");
			vData[1] = commissionPrev ;
			vCommission.addElement(vData);
			return vCommission;
		}
		//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	}
	return vCommission;
}

/**
 * Errors from close are ignored so that cleanup inside a catch cannot raise a new exception.
 */
private static void closeQuietly(Mrecord r)
{
	if(r != null) {
		try { r.close(); } catch(Exception e) { }
	}
}
}
