/*
 * Maintains the team and line group records in the branch staff files: lookup, add, change,
 * delete, and stepping to the next or previous record. Each method opens team@cbranch for group
 * code "1" and line@cbranch for "2". Lookups, stepping and duplicate saves return a four-element
 * array of group code, departCode, employeeID and the head field that belongs to the group. Status
 * 0 means success, 1 a missing or duplicate record or the end of the file, and -1 an error.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteFrmAddGroupChkBra implements Task{

	/* (non-Javadoc)
	 * @see manit.rte.Task#execute(java.lang.Object)
	 */
	public Result execute(Object source) {
		System.out.println
		("*************************** RteFrmAddGroupChkBra **************************");
		Object[] obj = null;
		Result res = null;
		int mode = 0;
		try {
			obj = (Object[]) source;
			// obj[0] is a numeric mode string from 1 to 6, and obj[1] is the String[] for the
			// chosen method. Other modes return null, and a bad cast or number becomes a -1
			// Result.
			mode = Integer.parseInt((String) obj[0]);
			switch (mode) {
				case 1:
					res = searchProcess((String[])obj[1]);
					break;
				case 2:
					res = saveProcess((String[])obj[1]); 
					break;
				case 3:
					res = updateProcess((String[])obj[1]);
					break;
				case 4:
					res = deleteProcess((String[])obj[1]);
					break;
				case 5:
					res = nextProcess((String[])obj[1]);
					break;
				case 6:
		   			res = previousProcess((String[])obj[1]);
					break;
				default:
					break;
			}			
					
		} catch (Exception e) {
			res = new Result("error in RteFrmAddGroupChkBra:"+ e.getMessage(), -1);
		}
		return res;
	}
	
	public Result searchProcess(String[] value){
		System.out.println
		("********************** in RteFrmAddGroupChkBra (searchProcess) *************************"
		+ value[0] + value[1]);
		Mrecord f = null; //team@cbranch or line@cbranch
		String[] obj = null;
		Result res = null;
		try {
			// value[0] is overwritten in the caller's array with its third character, so a code
			// such as "xx1" becomes "1". value[1] is the key looked up.
			value[0] = value[0].substring(2,3);
			if(value[0].equals("1")){
				f = CFile.opens("team@cbranch");	
			} else if(value[0].equals("2")){
				f = CFile.opens("line@cbranch");	
			}
			
			if(f.equal(value[1])){
				obj = new String[4];
				obj[0] = value[0];
				obj[1] = f.get("departCode");
				obj[2] = f.get("employeeID");
				if(value[0].equals("1")){
					obj[3] = f.get("teamHead");
				} else {
					obj[3] = f.get("lineHead");
				}
				res = new Result(obj,0);
			} else {
				res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
			}
		} catch (Exception e) {
			res = new Result("error in searchProcess(RteFrmAddGroupChkBra):"
					+ e.getMessage(),-1);
		}
		return res;
	}
	
	public Result saveProcess(String[] value){
		System.out.println
		("********************** in RteFrmAddGroupChkBra (saveProcess) *************************");
		Result res = null;
		String[] obj = null;
		Mrecord f = null;
		try {
			// value holds group code, departCode, employeeID and head, with employeeID as the key.
			// An existing record is returned with status 1 and is not overwritten.
			if(value[0].equals("1")){
				f = CFile.opens("team@cbranch");	
			} else if(value[0].equals("2")){
				f = CFile.opens("line@cbranch");	
			}
			if(f.equal(value[2])){ //employeeID ซ้ำ
				obj = new String[4];
				obj[0] = value[0]; //กลุ่ม
				obj[1] = f.get("departCode"); //ต้นสังกัด
				obj[2] = f.get("employeeID");
				if(value[0].equals("1")){//team
					obj[3] = f.get("teamHead");
				} else {
					obj[3] = f.get("lineHead");	
				}
				res = new Result(obj,1);	
			} else {
				// Only the head field of the chosen group is filled: teamHead for team records,
				// lineHead for line records.
				f.set("departCode", value[1]);
				f.set("employeeID", value[2]);
				if(value[0].equals("1")){//team
					f.set("teamHead", value[3]);			
				} else {
					f.set("lineHead", value[3]);	
				}
				
				if(f.insert()) res = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),0);
				else res = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),-1);
			}
		} catch (Exception e) {
			res = new Result("error in saveProcess(RteFrmAddGroupChkBra):"
							+ e.getMessage(),-1);
		}
		return res;
	}

	public Result updateProcess(String[] value){
		System.out.println
		("********************** in RteFrmAddGroupChkBra (updateProcess) *************************");
		Mrecord f = null;
		Result res = null;
		try {
			if(value[0].equals("1")){
				f = CFile.opens("team@cbranch");	
			} else if(value[0].equals("2")){
				f = CFile.opens("line@cbranch");	
			}
			// value[2] is used only to find the record; departCode and the head change, and
			// employeeID stays as it is.
			if(f.equal(value[2])){
				f.set("departCode", value[1]);
				if(value[0].equals("1")){//team
					f.set("teamHead", value[3]);			
				} else {
					f.set("lineHead", value[3]);	
				}
				if(f.update()) res = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
				else res = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),-1);
			} else {
				res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
			}
		} catch (Exception e) {
			res = new Result("error in updateProcess(RteFrmAddGroupChkBra):"
					+ e.getMessage(),-1);
		}
		return res;
	}

	public Result deleteProcess(String[] value){
		System.out.println
		("********************** in RteFrmAddGroupChkBra (deleteProcess) *************************");
		Mrecord f = null;
		Result res = null;
		try {
			if(value[0].equals("1")){
				f = CFile.opens("team@cbranch");	
			} else if(value[0].equals("2")){
				f = CFile.opens("line@cbranch");	
			}
			if(f.equal(value[2])){
				// A false return from delete becomes a -1 Result.
				if(f.delete()) res = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
				else res = new Result("error in deleteProcess(RteFrmAddGroupChkBra): delete did not succeed",-1);
			} else {
				res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
			}
		} catch (Exception e) {
			res = new Result("error in deleteProcess(RteFrmAddGroupChkBra):"
					+ e.getMessage(),-1);
		}
		return res;
	}

	public Result nextProcess(String[] value){
		System.out.println
		("********************** in RteFrmAddGroupChkBra (nextProcess) *************************");
		Mrecord f = null;
		Result res = null;
		String[] record = null;
		try {
			if(value[0].equals("1")){
				f = CFile.opens("team@cbranch");	
			} else if(value[0].equals("2")){
				f = CFile.opens("line@cbranch");	
			}
			
			// Steps one record on from the employeeID in value[2], returning status 1 with a
			// message at the end. A blank key starts at the first record, and an unknown non-blank
			// key gives status 1.
			if(f.equal(value[2])){
				boolean h = f.next(); 
				if(!h){
					res = new Result(M.stou("\u00b7\u00e9\u00d2\u00c2\u00e1\u00bf\u00e9\u00c1"),1);
				} else {
					record = new String[4];
					record[0] = value[0];
					record[1] = f.get("departCode");
					record[2] = f.get("employeeID");
					if(value[0].equals("1")){//team
						record[3] = f.get("teamHead");			
					} else {
						record[3] = f.get("lineHead");	
					}
					res = new Result(record,0);
				}
			} else if(value[2] == null || value[2].trim().length() == 0){
				f.first();
				record = new String[4];
				record[0] = value[0];
				record[1] = f.get("departCode");
				record[2] = f.get("employeeID");
				if(value[0].equals("1")){//team
					record[3] = f.get("teamHead");			
				} else {
					record[3] = f.get("lineHead");	
				}
				res = new Result(record,0);
			} else {
				res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
			}
		} catch (Exception e) {
			res = new Result("error in nextProcess(RteFrmAddGroupChkBra):"
					+ e.getMessage(),-1);
		}
		return res;
	}
	
	public Result previousProcess(String[] value){
		System.out.println
		("********************** in RteFrmAddGroupChkBra (previousProcess) *************************");
		Mrecord f = null;
		Result res = null;
		String[] record = null;
		try {
			if(value[0].equals("1")){
				f = CFile.opens("team@cbranch");	
			} else if(value[0].equals("2")){
				f = CFile.opens("line@cbranch");	
			}
			
			// Mirrors nextProcess using previous(). A blank key also goes to the first record, not
			// the last.
			if(f.equal(value[2])){
				boolean h = f.previous(); 
				if(!h){
					res = new Result(M.stou("\u00b5\u00e9\u00b9\u00e1\u00bf\u00e9\u00c1"),1);
				} else {
					record = new String[4];
					record[0] = value[0];
					record[1] = f.get("departCode");
					record[2] = f.get("employeeID");
					if(value[0].equals("1")){//team
						record[3] = f.get("teamHead");			
					} else {
						record[3] = f.get("lineHead");	
					}
					res = new Result(record,0);
				}
			} else if(value[2] == null || value[2].trim().length() == 0){
				f.first();
				record = new String[4];
				record[0] = value[0];
				record[1] = f.get("departCode");
				record[2] = f.get("employeeID");
				if(value[0].equals("1")){//team
					record[3] = f.get("teamHead");			
				} else {
					record[3] = f.get("lineHead");	
				}
				res = new Result(record,0);
			} else {
				res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
			}
		} catch (Exception e) {
			res = new Result("error in previousProcess(RteFrmAddGroupChkBra):"
					+ e.getMessage(),-1);
		}
		return res;
	}
	

}
