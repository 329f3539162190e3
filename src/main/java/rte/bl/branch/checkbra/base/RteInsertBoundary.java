/*
 * Records branch-check boundaries for one month: mode 0 inserts a link row and one control row per
 * vc entry, and any other mode updates the existing rows. Both paths open checklink and
 * checkcontrol files named with the first four characters of the date and take the month from its
 * characters 4-6. Each closes those two files in finally, and errors become status 1 results
 * carrying the message.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertBoundary implements Task{
	public Result execute(Object obj){
		new Result("Start RteInsertBoundary", 2);
		Object[] objs = (Object[])obj;
		
		String mode = (String)objs[0];
		String[] input = (String[])objs[1];
		Vector vc = (Vector)objs[2];
		Result result;
		
		// input {referenceNo, branch, date, checker}
		// vc = vector of {wpIndex, stDate1, enDate1, stDate2, enDate2, prepare}
		
		if(mode.charAt(0) == '0'){
			result = insertBoundary(input, vc);
		}else{
			result = updateBoundary(input, vc);
		}
		return result;
	}
	
	Result insertBoundary(String[] input, Vector vc){
		new Result("Start insert boundary.", 2);
		Mrecord fp = null, flink = null, fcon = null;
		Result result;
		
		try{
			fp = CFile.opens("plancheck@cbranch");
			flink = CFile.opens("checklink" + input[2].substring(0, 4) + "@cbranch");
			fcon = CFile.opens("checkcontrol" + input[2].substring(0, 4) + "@cbranch");
			
			String seq = "  ";
			// Reads plan rows for the referenceNo from suffix 01 onward; the seq of the last row
			// matching the branch is kept, and two blanks stay if none match.
			for(boolean res = fp.equalGreat(input[0] + "01"); res && 
														   M.cmps(fp.get("referenceNo"), input[0]) == 0; res = fp.next()){
				if(M.cmps(fp.get("branchCode"), input[1]) == 0){
					// found branch in plan
					seq = fp.get("seq");
				}
			}
			fp.close();
			
			flink.set(' ');
			flink.set("reference", input[0]);
			flink.set("seq", seq);
			flink.set("branchCode", input[1]);
			flink.set("month", input[2].substring(4, 6));
			flink.set("checker", input[3]);
			flink.insert();
			
			// Inserted control rows always start with checkDate 00000000 and prepare N; the
			// prepare value in v[5] is used only by updateBoundary.
			for(int i = 0;i < vc.size();i++){
				String[] v = (String[])vc.elementAt(i);
				fcon.set(' ');
				fcon.set("branchCode", input[1]);
				fcon.set("month", input[2].substring(4, 6));
				fcon.set("wpIndex", v[0]);
				fcon.set("stDate1", v[1]);
				fcon.set("enDate1", v[2]);
				fcon.set("stDate2", v[3]);
				fcon.set("enDate2", v[4]);
				fcon.set("checkDate", "00000000"); // set default value
				fcon.set("prepare", "N"); // set default value
				fcon.insert();
			}
			result = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"), 0);
		}catch(Exception e){
			result = new Result(e.getMessage(), 1);
		}finally{
			try{ if(flink != null) flink.close(); }catch(Exception e){}
			try{ if(fcon != null) fcon.close(); }catch(Exception e){}
		}
		return result;
	}
	
	Result updateBoundary(String[] input, Vector vc){
		new Result("Start update boundary", 2);
		Mrecord flink = null, fcon = null;
		Result result;
		
		try{
			flink = CFile.opens("checklink" + input[2].substring(0, 4) + "@cbranch");
			fcon = CFile.opens("checkcontrol" + input[2].substring(0, 4) + "@cbranch");
			
			// The link row is found by branch plus month; without it the update stops with an
			// error naming the referenceNo and the formatted date.
			if(!flink.equal(input[1] + input[2].substring(4, 6))){
				throw new Exception(M.stou("ไม่พบข้อมูลขอบเขตการตรวจสาขา ") + input[0] + M.stou(" ในเดือน ") + 
									DateInfo.formatDate(6, input[2]));
			}
			
			// A blank checker leaves the stored one in place, and a given checker is written only
			// when it differs.
			if(input[3].trim().length() > 0){
				if(M.cmps(input[3], flink.get("checker")) != 0){
					flink.set("checker", input[3]);
					flink.update();
				}
			}
			
			for(int i = 0;i < vc.size();i++){
				String[] v = (String[])vc.elementAt(i);
				// Control rows are found by branch, month and wpIndex; an entry with no matching
				// row is skipped without error.
				if(!fcon.equal(input[1] + input[2].substring(4, 6) + v[0])) continue;
				fcon.set("stDate1", v[1]);
				fcon.set("enDate1", v[2]);
				fcon.set("stDate2", v[3]);
				fcon.set("enDate2", v[4]);
				fcon.set("prepare", v[5]);
				fcon.update();
			}
			result = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"), 0);
		}catch(Exception e){
			System.out.println("ERROR : " + e.toString());
			result = new Result(e.getMessage(), 1);
		}finally{
			try{ if(flink != null) flink.close(); }catch(Exception e){}
			try{ if(fcon != null) fcon.close(); }catch(Exception e){}
		}
		return result;
	}
}
