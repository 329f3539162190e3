/*
 * Writes one unit's monthly policy counts into the efcy file for the month and, when that update
 * succeeds, rolls force and lapse figures up the unit's structure in the ovdebt files. execute
 * unpacks sixteen strings into fields. searchData writes the branch+unitCode efcy row, and
 * updateDebtEfcy recomputes debtefcy rows for the unit, its parent, its grandparent and up to six
 * further ancestors, each percent being force over force plus lapse. The fields are shared state:
 * updateDebtEfcy reads month, unitCode, force, lapse and countflag set by execute, and uses the
 * efcy handle that searchData still has open.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 *  Update Tabian task class
 */
public class UpdateTabian implements Task {

	Mrecord efcy;
	/**
	 * Filled by execute and read again by updateDebtEfcy. countflag must be non-empty, since only
	 * its first character is used.
	 */
	String bal, newc, in, out, rein, in37, dead, cancel, decline, freelook,
					force, lapse, countflag, branch, unitCode;
	String month, total;
	public Result execute( Object obj ) {
		System.out.println( "month:::::"+month );
		System.out.println( "000000000" );
		if (!(obj instanceof Object [])) {
			return new Result( "Invalid Parameter : Object []", -1 );
		}

		// Parameters come in a fixed order: month, branch, unitCode, then the thirteen strings
		// from bal to countflag. These casts run outside the try, so a short array or a non-String
		// element escapes as an exception rather than a Result.
		Object [] os = (Object [])obj;

		int 	i = 0;
		month = (String)os[i++];
		branch = (String)os[i++];
		unitCode = (String)os[i++];
		bal = (String)os[i++];
		newc = (String)os[i++];
		in = (String)os[i++];
		out = (String)os[i++];
		rein = (String)os[i++];
		in37 = (String)os[i++];
		dead = (String)os[i++];
		cancel = (String)os[i++];
		decline = (String)os[i++];
		freelook = (String)os[i++];
		force = (String)os[i++];
		lapse = (String)os[i++];
		countflag=(String)os[i++];

		boolean failed = false;
		try {
			System.out.println("month:"+month);
			efcy = null;
			efcy = CFile.opens( "efcy" + month + "@cbranch" );

			failed = searchData( branch, unitCode, 
							bal, newc, in, out, rein, in37, dead, cancel, decline,
								 freelook, force, lapse, countflag);
		} catch (Exception e) {
			closeQuietly(efcy);
			return new Result( e.getMessage(), 2 );
		}
		// Code 0 carries the flag from searchData. It holds efcy.update's outcome, or false when
		// no branch+unitCode row exists.
		return new Result( new Boolean(failed), 0 );
	}

	/**
	 * find data for update
	 * @param branch, unitCode, bal, newc, in, out, rein, in37, dead,
	 * 			    cancel, decline, freelook, force, lapse, countflag
	 * @return boolean
	 * 				success = true, false = not success
	 */
	private boolean searchData(String branch, String unitCode, 
								   String bal, String newc, String in, String out, String rein,
								   String in37, String dead, String cancel,
									String decline,String freelook,String force,
									String lapse,String countflag)
												throws Exception {		
	System.out.println("222222222");
	System.out.println("countflag : "+countflag);
		boolean failed = false;
		String srchKey = branch + unitCode;
		Vector<Integer> funcIndexes = new Vector<Integer>();
		String countFlagSub = countflag.substring(0, 1);
		System.out.println ("**************** countflagsub : " + countFlagSub);
		if ( efcy.equal( srchKey) ){
			efcy.set("balance",bal);
			System.out.println("[1]");
			efcy.set("newcasePolicy",newc);
			System.out.println("[2]");
			efcy.set("inPolicy",in);
			System.out.println("[3]");
			efcy.set("outPolicy",out);
			System.out.println("[4]");
			efcy.set("reinstatePolicy",rein);
			System.out.println("[5]");
			efcy.set("in37MonthPolicy",in37);
			System.out.println("[6]");
			efcy.set("deadPolicy",dead);
			System.out.println("[7]");
			efcy.set("cancelPolicy",cancel);
			System.out.println("[8]");
			efcy.set("declinePolicy",decline);
			System.out.println("[9]");
			efcy.set("freelookPolicy",freelook);
			System.out.println("[10]");
			efcy.set("forcePolicy",force);
			System.out.println("[11]");
			efcy.set("lapsePolicy",lapse);
			System.out.println("[12]");
			efcy.set("countFlag", countFlagSub);
			System.out.println("[13]");
			// The roll-up runs only when the row was found and update returned true. It runs
			// before efcy is closed below, because updateDebtEfcy reads efcy.
			failed = efcy.update();
                        if (failed)
                        {
                            updateDebtEfcy();
                        }
		}
		efcy.close();
		return ( failed );
	}
        
        void updateDebtEfcy(){
		Mrecord osal = null, debtefcy = null, strTop = null, strLevel = null, strGroup = null;
		try{
			osal = CFile.opens("osal"+month+"@ovdebt");
			if (osal.equal(unitCode)){
				osal.set("flag",countflag.substring(0, 1));
				osal.update();
			}
			debtefcy = CFile.opens("debtefcy"+month+"@ovdebt");
			// Three handles open the same structure file. strTop stays on its default index and
			// reads a node's parent. strLevel and strGroup switch to index 1 and walk a parent's
			// children, which the loops confirm by comparing parstrid.
			strTop = CFile.opens("str"+month+"@ovdebt");
			strLevel = CFile.opens("str"+month+"@ovdebt");		strLevel.start(1);
			strGroup = CFile.opens("str"+month+"@ovdebt");		strGroup.start(1);
			String dcode,gcode;
			String dcodeForce,dcodeLapse,gcodeForce,gcodeLapse;
			String totForce,totLapse;

			if (debtefcy.equal(unitCode)){
				debtefcy.set("force",force);
				debtefcy.set("lapse",lapse);
				// Percent is force*100/(force+lapse) to two decimals, or 100.00 when both are
				// zero. For example, force 30 and lapse 10 give 3000/40 = 75.00.
				total=M.addnum(force, lapse, 0);
				if (M.ctoi(total)==0)
					debtefcy.set("percent","100.00");
				else
					debtefcy.set("percent", M.divide(M.multiply(force,"100", 0), total, 2) );
				debtefcy.update();
				System.out.println("update debtefcy : force="+force+" lapse="+lapse+" percent="+debtefcy.get("percent"));
			
				// efcy moves to index 1 so the loops below can find a unit's efcy row by its
				// structure id alone. dcode is the unit's parent, and gcode is dcode's parent.
				efcy.start(1);
				if (strTop.equal(unitCode)){
					dcode = strTop.get("parstrid");	System.out.println("dcode="+dcode);
					if (strTop.equal(dcode)){
						gcode = strTop.get("parstrid");	System.out.println("gcode="+gcode);						
						dcodeForce="0";dcodeLapse="0";gcodeForce="0";gcodeLapse="0";
						boolean levelHasNex,groupHasNex;

						// Visits each unit under each child of gcode. Units under dcode with
						// countFlag '1' or '3' add to dcode's totals. Units anywhere under gcode
						// add to gcode's totals only with countFlag '3', so a '1' unit counts for
						// its parent only.
						for(groupHasNex=strGroup.equal(gcode); groupHasNex && strGroup.get("parstrid").equals(gcode) ;groupHasNex=strGroup.next()){
							String levelCode = strGroup.get("strid");
							for(levelHasNex=strLevel.equal(levelCode); levelHasNex && strLevel.get("parstrid").equals(levelCode) ;levelHasNex=strLevel.next()){
								if(efcy.equal(strLevel.get("strid"))){
									if(levelCode.equals(dcode)){
										if ("13".indexOf(efcy.get("countFlag").charAt(0)) >= 0) {
											dcodeForce = M.addnum(dcodeForce, efcy.get("forcePolicy"), 0);
											dcodeLapse = M.addnum(dcodeLapse, efcy.get("lapsePolicy"), 0);
										}
									}
									if ("3".indexOf(efcy.get("countFlag").charAt(0)) >= 0) {
										gcodeForce=M.addnum(gcodeForce,efcy.get("forcePolicy"), 0);
										gcodeLapse=M.addnum(gcodeLapse,efcy.get("lapsePolicy"), 0);
									}
								}
							}
							
						} // end loop for search efcy 
	
						if(debtefcy.equal(dcode)){
							debtefcy.set("force",dcodeForce);
							debtefcy.set("lapse",dcodeLapse);
							totForce=dcodeForce;totLapse=dcodeLapse;
							total = M.addnum(totForce, totLapse, 0);
							if (M.ctoi(total)==0)
								debtefcy.set("percent","100.00");
							else
								debtefcy.set("percent",M.divide(M.multiply(totForce,"100", 0),total,2));
							debtefcy.update();
							System.out.println( "update debtefcy : dcode="+dcode+" force="+dcodeForce+" lapse="+dcodeLapse+" percent="+debtefcy.get("percent") );
						}
						if(debtefcy.equal(gcode)){
							debtefcy.set("force",gcodeForce);
							debtefcy.set("lapse",gcodeLapse);
							totForce=gcodeForce;totLapse=gcodeLapse;
							total=M.addnum(totForce, totLapse, 0);
							if (M.ctoi(total)==0)
								debtefcy.set("percent","100.00");
							else
								debtefcy.set("percent",M.divide(M.multiply(totForce,"100", 0),total,2));
							debtefcy.update();
							System.out.println( "update debtefcy : gcode="+gcode+" force="+gcodeForce+" lapse="+gcodeLapse+" percent="+debtefcy.get("percent") );
						}

						// walk up the structure from the group, recomputing each parent
						String code = gcode;
						for(int level=1;level<=6 && strTop.equal(code);level++){
							code = strTop.get("parstrid");
							updateDebtEfcyByCode( code, debtefcy ,strLevel);
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("error : "+e.getMessage());
		}finally{
			closeQuietly(osal);
			closeQuietly(debtefcy);
			closeQuietly(strTop);
			closeQuietly(strLevel);
			closeQuietly(strGroup);
		}	
	}
	/**
	 * Sums force and lapse over the debtefcy rows of code's direct children, found through
	 * strLevel on index 1, and overwrites code's own row with those sums and the derived percent.
	 * Children without a debtefcy row add nothing, and if code has no row nothing is written.
	 */
	void updateDebtEfcyByCode(String code, Mrecord debtefcy, Mrecord strLevel){
		System.out.println( "-----------------------------------" );
			String totForce,totLapse;
			totForce = "0";	totLapse = "0";
			boolean levelHasNex;
			for(levelHasNex=strLevel.equal(code); levelHasNex && strLevel.get("parstrid").equals(code) ;levelHasNex=strLevel.next()){
				if(debtefcy.equal(strLevel.get("strid"))){ 
					totForce=M.addnum(totForce, debtefcy.get("force"), 0);
					totLapse=M.addnum(totLapse, debtefcy.get("lapse"), 0);
				}
			}

			if (debtefcy.equal(code)){
				debtefcy.set("force",totForce);
				debtefcy.set("lapse",totLapse);
				total = M.addnum(totForce, totLapse, 0);
				if (M.ctoi(total)==0)
					debtefcy.set("percent","100.00");
				else
					debtefcy.set("percent",M.divide(M.multiply(totForce,"100", 0),total,2));
				debtefcy.update();
				System.out.println( "update debtefcy : code="+code+" force="+totForce+" lapse="+totLapse+" percent="+debtefcy.get("percent") );
			}

		}

	private void closeQuietly(Mrecord r) {
		if (r == null)
			return;
		try {
			r.close();
		} catch (Exception e) {
			System.out.println("error : "+e.getMessage());
		}
	}
}
