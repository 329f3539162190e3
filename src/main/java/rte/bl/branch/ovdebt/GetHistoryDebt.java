/*
 * Collects the debt-benefit rows for one branch file suffix whose strid equals a given msttype,
 * merges them into one temporary record per transno, and returns display rows with running totals.
 * The task's execute checks for two strings and passes them to getHistoryDebt. That method scans
 * debtbnf, adds reference fields from debttrn and sets a Y/N flag per row type, then reads the
 * temp file back into rows. Every debtbnf row also adds its amounts to a totals array.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class GetHistoryDebt implements Task{

	public GetHistoryDebt(){
	}

	/**
	 * Any exception from getHistoryDebt becomes a -1 result carrying its message. Otherwise code 0
	 * carries the two-element array. p[0] is appended to the file names and p[1] is the strid to
	 * match.
	 */
	public Result execute(Object param){
		Result r = null;
		try{
			if(!CheckParam.checkStringArray(param, 2))
				return new Result("Invalid Parameter", -1);

			String[] p = (String[])param;
			Object[] o = getHistoryDebt(p[0],p[1]);
			r = new Result(o,0);
		}catch(Exception ex){
			r = new Result(ex.getMessage() , -1);
		}
		return r;
	}

	/**
	 * Returns two elements. [0] is a Vector of Object[12] rows, one per distinct transno. [1] is
	 * the totals array. Errors inside are printed and then thrown on to the caller.
	 */
	Object[] getHistoryDebt(String chn,String msttype) throws Exception{
		System.out.println("start getHistoryDebt() ");
		Object[] vect = new Object[2];
		Vector tmpV = new Vector();
		// Totals are kept as numeric strings. Indexes 0–2 hold amt_1..amt_3 of type O, 3–4 hold
		// amt_2 and amt_3 of type S, and 5 holds amt_1 of type W. Index 6 is returned as "0".
		String[] all = {"0","0","0","0","0","0","0"};
		try{
			// Names and widths are paired by position. transno (5 characters) is the only key,
			// which lets tmpFile.equal find a transno already merged.
			String[] fname = {"transno","refdepcode","refdebtdate","refdebttype","refbookno","msttype","policyno","saleyymm","flag_com","flag_trv","flag_ov","flag_sep","flag_awd"};
			int[] flen = {5,2,8,2,8,1,8,6,1,1,1,1,1};
			String[] kname = {"transno"};

			TempFile tmpFile = new TempFile(fname,flen);
			tmpFile.setNoOfKey(1);
			tmpFile.setKey(0,kname);

			Mrecord debtbnf = CFile.opens("debtbnf"+chn+"@ovdebt");
			Mrecord debttrn = CFile.opens("debttrn"+chn+"@ovdebt");

			boolean next = true;

			// Key 2 of debttrn is selected before the lookups by transno below.
			debttrn.start(2);

			// great positions on the msttype, and the loop keeps reading only while strid still
			// compares equal to it.
			next = debtbnf.great(msttype);
			while( next && M.cmps(debtbnf.get("strid"),msttype)==0 ) {
				// A first sight of a transno starts a blank-filled record, so any flag left unset
				// stays ' ' and later reads as FALSE.
				if (tmpFile.equal(debtbnf.get("transno"))==false){
					tmpFile.newRecord();
					tmpFile.initRecord(' ');

					tmpFile.set("transno",debtbnf.get("transno"));

					// Reference fields are copied only when debttrn has this transno; otherwise
					// they stay blank.
					if ( debttrn.equal(debtbnf.get("transno")) ){
						tmpFile.set("refdepcode",debttrn.get("refdepcode"));
						tmpFile.set("refdebtdate",debttrn.get("refdebtdate"));
						tmpFile.set("refdebttype",debttrn.get("refdebttype"));
						tmpFile.set("refbookno",debttrn.get("refbookno"));
						tmpFile.set("msttype",debttrn.get("msttype"));
						tmpFile.set("policyno",debttrn.get("policyno"));
						tmpFile.set("saleyymm",debttrn.get("saleyymm"));
					}
					// Amounts are added on every debtbnf row, not once per transno. For example,
					// two O rows for one transno with amt_1 100 and 50 give all[0] = 150 but only
					// one output row.
					if (debtbnf.get("type").equals("C"))
						tmpFile.set("flag_com","Y");
					else if (debtbnf.get("type").equals("E"))
						tmpFile.set("flag_trv","Y");
					else if (debtbnf.get("type").equals("O")){
						tmpFile.set("flag_ov","Y");

						all[0] = M.addnum(all[0],debtbnf.get("amt_1"),0);
						all[1] = M.addnum(all[1],debtbnf.get("amt_2"),0);
						all[2] = M.addnum(all[2],debtbnf.get("amt_3"),0);
					}else if (debtbnf.get("type").equals("S")){
						tmpFile.set("flag_sep","Y");

						all[3] = M.addnum(all[3],debtbnf.get("amt_2"),0);
						all[4] = M.addnum(all[4],debtbnf.get("amt_3"),0);
					}else if (debtbnf.get("type").equals("W")){
						tmpFile.set("flag_awd","Y");
						
						all[5] = M.addnum(all[5],debtbnf.get("amt_1"),0);
					}
					tmpFile.add();
				}else{              // ถ้าเป็น record เดียวกัน
					// A repeated transno sets one more flag on the matched record and writes it
					// back with update. For example, rows of type C and O for the same transno end
					// with both flag_com and flag_ov set to Y.
					if (debtbnf.get("type").equals("C"))
						tmpFile.set("flag_com","Y");
					else if (debtbnf.get("type").equals("E"))
						tmpFile.set("flag_trv","Y");
					else if (debtbnf.get("type").equals("O")){
						tmpFile.set("flag_ov","Y");

						all[0] = M.addnum(all[0],debtbnf.get("amt_1"),0);
						all[1] = M.addnum(all[1],debtbnf.get("amt_2"),0);
						all[2] = M.addnum(all[2],debtbnf.get("amt_3"),0);
					}else if (debtbnf.get("type").equals("S")){
						tmpFile.set("flag_sep","Y");

						all[3] = M.addnum(all[3],debtbnf.get("amt_2"),0);
						all[4] = M.addnum(all[4],debtbnf.get("amt_3"),0);
					}else if (debtbnf.get("type").equals("W")){
						tmpFile.set("flag_awd","Y");
						
						all[5] = M.addnum(all[5],debtbnf.get("amt_1"),0);
					}
					tmpFile.update();
				}
				next = debtbnf.next();
			}
			debtbnf.close();
			debttrn.close();
			
			System.out.println("size : "+tmpFile.fileSize());

			boolean nextT = true;
			String insertSeq = "00";

			// insertSeq starts at "00" and is incremented before each row, so it numbers the rows
			// in the order tmpFile returns them.
			nextT = tmpFile.first();
			while(nextT){
				insertSeq = M.inc(insertSeq);
				// Each row has 12 entries: sequence, four reference fields, "[msttype]policyno",
				// saleyymm, and five Boolean flags.
				Object[] obj = {
					insertSeq,
					tmpFile.get("refdepcode"),
					tmpFile.get("refdebtdate"),
					tmpFile.get("refdebttype"),
					tmpFile.get("refbookno"),
					"["+tmpFile.get("msttype")+"]"+tmpFile.get("policyno"),
					tmpFile.get("saleyymm"),
					(tmpFile.get("flag_com").equals("Y")?Boolean.TRUE:Boolean.FALSE),
					(tmpFile.get("flag_trv").equals("Y")?Boolean.TRUE:Boolean.FALSE),
					(tmpFile.get("flag_ov").equals("Y")?Boolean.TRUE:Boolean.FALSE),
					(tmpFile.get("flag_sep").equals("Y")?Boolean.TRUE:Boolean.FALSE),
					(tmpFile.get("flag_awd").equals("Y")?Boolean.TRUE:Boolean.FALSE)
				};
				tmpV.addElement(obj);
				nextT = tmpFile.next();
			}
			System.out.println("*** vector size : "+tmpV.size());
		}catch(Exception e){
			System.out.println("Error getDebtBnfYYYYMM : "+ e.getMessage());
			// The exception is rethrown after printing, so execute still reports -1.
			throw e;
		}

		vect[0] = tmpV;
		vect[1] = all;
		return vect;
	}
}
