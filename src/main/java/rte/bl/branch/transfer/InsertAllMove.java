/*
 * Opens the allmove file for month ym together with the person, old-person, structure,
 * previous-month structure and sales-income files. Callers insert move rows and look up a
 * salesperson's deposit or sales ID, structure ID and parent sales ID. fsales stays on index 2 by
 * default; the lookups that need index 0 switch to it and then switch back. closeFile must be
 * called when done.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertAllMove{
	/**
	 * Each handle is opened by openFile and released only through closeFile.
	 */
	Mrecord famove = null;
	Mrecord fsales = null;
	Mrecord fosale = null;
	Mrecord fstrct = null;
	Mrecord fstrym = null;
	Mrecord fsinc = null;

	public InsertAllMove(String ym)throws Exception{
		openFile(ym);
	}

	/**
	 * If any open fails, closeFile runs before the exception is rethrown, and handles not yet
	 * opened are still null.
	 */
	private void openFile(String ym)throws Exception{
		try{
			famove = CFile.opens("allmove"+ym+"@cbranch");
			fsales = CFile.opens("person@sales");
			fsales.start(2);
			fosale = CFile.opens("oldperson@sales");
			fosale.start(2);
			fstrct = CFile.opens("struct@sales");
			// Opens the structure file for the month before ym, named by characters 2 to 5 of the
			// date that nextMonth returns for day 01 of ym moved back one month.
			String ym1 = DateInfo.nextMonth(ym+"01",-1).substring(2,6);
			fstrym = CFile.opens("str"+ym1+"@sales");

			// The sales-income file is yearly, named by the first four characters of ym, and read
			// on index 1.
			fsinc = CFile.opens("salesincome"+ym.substring(0,4)+"@cbranch");
			fsinc.start(1);
		}catch(Exception ex){
			closeFile();
			throw ex;
		}
	}

	/**
	 * All closes share one try block, so the first close that throws, for example on a null
	 * handle, silently skips the rest.
	 */
	public void closeFile(){
		try{
			famove.close();
			fsales.close();
			fosale.close();
			fstrct.close();
			fstrym.close();
			fsinc.close();
		}catch(Exception ex){}
	}
	
	public void insertAllMove(Vector vs)throws Exception{
		for(int i=0; i< vs.size(); i++)
			insertAllMove((String[])vs.elementAt(i));
	}

	/**
	 * ds must have at least 14 elements, or an index exception is thrown before anything is
	 * inserted.
	 */
	public void insertAllMove(String[] ds)throws Exception{
		//  senderBranch, senderDepositNo, senderSalesID, senderUnitCode, senderUnitSalesID, senderTabianLapseFlag,
  	//	receiverBranch, receiverDepositNo, receiverSalesID, receiverUnitCode, receiverUnitSalesID, receiverTabianLapseFlag,
  	//	policyNo, moveDate
		try{
			// Fills the record with spaces first so no field carries a value over from the
			// previous insert.
			famove.set(' ');
			famove.set("senderBranch",ds[0]);
			famove.set("senderDepositNo",ds[1]);
			famove.set("senderSalesID",ds[2]);
			famove.set("senderUnitCode",ds[3]);
			famove.set("senderUnitSalesID",ds[4]);
			famove.set("senderTabianLapseFlag",ds[5]);
			famove.set("receiverBranch",ds[6]);
			famove.set("receiverDepositNo",ds[7]);
			famove.set("receiverSalesID",ds[8]);
			famove.set("receiverUnitCode",ds[9]);
			famove.set("receiverUnitSalesID",ds[10]);
			famove.set("receiverTabianLapseFlag",ds[11]);
			famove.set("policyNo",ds[12]);
			famove.set("moveDate",ds[13]);
			if(!famove.insert())
				throw new Exception("Insert allmove for policyNo "+ds[12]+" fail. Error No. = "+famove.lastError());
		}catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * Returns three strings: the sales ID, a structure ID and that structure's sales ID. Any
	 * lookup that misses leaves its slot as "".
	 */
	public String[] getStruct(String unit, String as){
		String[] ret = new String[]{"","",""};
		// This reads fsales through index 2, keyed by unit+as.
		if(fsales.equal(unit+as)){
			ret[0] = fsales.get("salesID");
			if(fsales.get("highStrid").charAt(0) == 'A'){
				if(fstrct.equal(fsales.get("highStrid"))){
					ret[1] = fstrct.get("parentStrid");
					// The equal call moves fstrct onto the parent entry, so ret[2] is the parent's
					// salesID.
					if(fstrct.equal(fstrct.get("parentStrid")))
						ret[2] = fstrct.get("salesID");
				}
			}else{
				if(fstrct.great("B"+fsales.get("personID"))){
					// great may land on another person's entry. Characters 1 to 8 of strid must
					// equal personID before the entry is accepted.
					if(M.cmps(fstrct.get("strid").substring(1,9),fsales.get("personID")) == 0){
						ret[1] = fstrct.get("strid");
						ret[2] = fstrct.get("salesID");
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Looks up the person by as alone on index 0 and returns depositNo instead of salesID. It
	 * restores index 2 before returning.
	 */
	public String[] getStruct(String as){
		String[] ret = new String[]{"","",""};
		fsales.start(0);
		if(fsales.equal(as)){
			ret[0] = fsales.get("depositNo");
			if(fsales.get("highStrid").charAt(0) == 'A'){
				if(fstrct.equal(fsales.get("highStrid"))){
					ret[1] = fstrct.get("parentStrid");
					if(fstrct.equal(fstrct.get("parentStrid")))
						ret[2] = fstrct.get("salesID");
				}
			}else{
				if(fstrct.great("B"+fsales.get("personID"))){
					if(M.cmps(fstrct.get("strid").substring(1,9),fsales.get("personID")) == 0){
						ret[1] = fstrct.get("strid");
						ret[2] = fstrct.get("salesID");
					}
				}
			}
		}
		fsales.start(2);
		return ret;
	}

	/**
	 * The deposit number comes from the sales-income record. The structure comes from the previous
	 * month's str file when the person is current, and from oldperson otherwise, where ret[2]
	 * stays "".
	 */
	public String[] getStruct2(String as, String unit){
		String[] ret = new String[]{"","",""};
		if(fsinc.equal(unit+as)){
			ret[0] = fsinc.get("depositNo");

			fsales.start(0);
			fosale.start(0);

			if(fsales.equal(as)){
				if(fsales.get("highStrid").charAt(0) == 'A'){
					if(fstrym.equal(fsales.get("highStrid"))){
						ret[1] = fstrym.get("parentStrid");
						if(fstrym.equal(fstrym.get("parentStrid")))
							ret[2] = fstrym.get("salesID");
					}
				}else{
					if(fstrym.great("B"+fsales.get("personID"))){
						if(M.cmps(fstrym.get("strid").substring(1,9),fsales.get("personID")) == 0){
							ret[1] = fstrym.get("strid");
							ret[2] = fstrym.get("salesID");
						}
					}
				}
			}else if(fosale.equal(as)){
				// Builds ret[1] from highStrid. A value starting with 'B' is used as is. One
				// starting with D, G, H or L becomes "B"+personID+"A"; for example personID
				// 12345678 gives B12345678A. Anything else gives "".
				ret[1] = fosale.get("highStrid").charAt(0) == 'B'
									 ? fosale.get("highStrid")
									 : "DGHL".indexOf(fosale.get("highStrid").charAt(0)) >= 0
									 		? "B"+fosale.get("personID")+"A"
									 		: "";
			}
			// Indexes are restored only when the sales-income lookup succeeded, which is the only
			// case that changed them.
			fsales.start(2);
			fosale.start(2);
		}
		return ret;
	}
}
