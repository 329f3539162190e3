/*
 * Serves lookups and edits on the uncountefcy@cbranch file, keyed by plan code. execute picks the
 * operation from the number of string parameters: two for a read or delete chosen by opcode, three
 * for changing a start date, four for inserting a record. Any other input gives result code -1.
 * Each method opens the file only when Masic.fileStatus reports a value above 1, closes it in
 * finally and returns a Vector of results. Errors are rethrown carrying only their message and
 * reach the caller as code -1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchUncountEfcy implements Task {
		
	public SearchUncountEfcy(){ }

	public Result execute(Object item) {

		Vector response=null;
		String methodName="";
		try{	
			String clsName=this.getClass().getName();
			System.out.println("This is "+clsName);
			
			// The cast runs before the count checks, so an argument that is not a String[] throws
			// here and comes back as code -1 with the exception's message.
			String[] param = (String[])item;
			if(CheckParam.checkStringArray(item,2)){
				response = accessData(param[0],param[1]);
			}
			else if(CheckParam.checkStringArray(item,3)){
				// With three parameters only the first two are used, as the plan code and the new
				// start date.
				response = updateData(param[0],param[1]);
			}
			else if(CheckParam.checkStringArray(item,4)){
				response = insertData(param[0],param[1],param[2],param[3]);
			}
			else{		
				return new Result("Invalid Parameter",-1);
			}
			return new Result(response,0);
		}
		catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}

	/**
	 * Returns a Vector holding one {planCode, startDate} pair for B, E, F, V and X, or one message
	 * string for D. Any other first character returns an empty Vector, and an empty opcode throws
	 * from charAt.
	 */
	public Vector accessData(String planCode,String opcode)throws Exception{
		
		Mrecord uncountefcyFile=null;
		String fileName="";
		Vector element = new Vector();
		try{
			fileName="uncountefcy@cbranch";
			if(Masic.fileStatus(fileName)>1){
				uncountefcyFile=CFile.opens(fileName);
				System.out.println("Open File "+fileName+" to Search");
			}else{
				throw new Exception("Can't Open File "+fileName+" to Search");
			}
			switch(opcode.charAt(0)){
				case 'B':{ // first record
					uncountefcyFile.first();
					element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
					break;
				}
				case 'E':{ // last record
					uncountefcyFile.last();
					element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
					break;
				}
				case 'F':{ // exact match
					if(uncountefcyFile.equal(planCode)){
						element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
					}else{
						throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+planCode);
					}
					break;
				}
				// V and X fall back to the first or last record when less or great finds none.
				// They add nothing if that move also fails, as on an empty file.
				case 'V':{ // previous record, or the first one
					if(uncountefcyFile.less(planCode)){
						element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
					}else{
						if(uncountefcyFile.first()){
							element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
						}
					}
					break;
				}
				case 'X':{ // next record, or the last one
					if(uncountefcyFile.great(planCode)){
						element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
					}else{
						if(uncountefcyFile.last()){
							element.addElement(new String[]{uncountefcyFile.get("planCode"),uncountefcyFile.get("startDate")});
						}
					}
					break;
				}
				case 'D':{ // delete
					if(uncountefcyFile.equal(planCode)){
						// A failed delete does not throw. Instead the Vector gets a message with
						// the plan code and the lastError code.
						if(!uncountefcyFile.delete()){
							int error=uncountefcyFile.lastError();
							element.addElement("Can't Delete "+planCode+" "+error);
						}else{
							element.addElement("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+planCode+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
						}
					}else{
						element.addElement("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+planCode);
					}
					break;
				}
			}
		}
		catch(Exception e){
			throw new Exception(e.getMessage());
		}
		finally{
			if(uncountefcyFile!=null) uncountefcyFile.close();
		}
		return element;
	}
	public Vector updateData(String planCode,String startDate)throws Exception{
		
		Mrecord uncountefcyFile=null;
		String fileName="";
		Vector element = new Vector();
		try{
			fileName="uncountefcy@cbranch";
			if(Masic.fileStatus(fileName)>1){
				uncountefcyFile=CFile.opens(fileName);
				System.out.println("Open File "+fileName+" to Update");
			}else{
				throw new Exception("Can't Open File "+fileName+" to Update");
			}
			// Only an exact key match is updated, and startDate is the only field changed. A
			// failed update returns a message with the lastError code rather than throwing.
			if(uncountefcyFile.equal(planCode)){
				uncountefcyFile.set("startDate",startDate);
				if(!uncountefcyFile.update()){
					int error=uncountefcyFile.lastError();
					element.addElement("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 "+error);
				}else{
					element.addElement("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
				}
			}else{
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+planCode);
			}
		}
		catch(Exception e){
			throw new Exception(e.getMessage());
		}
		finally{
			if(uncountefcyFile!=null) uncountefcyFile.close();
		}
		return element;
	}
	public Vector insertData(String planCode,String endowmentYear,String payYear,String startDate)throws Exception{
		
		Mrecord uncountefcyFile=null;
		String fileName="";
		Vector element = new Vector();
		try{
			fileName="uncountefcy@cbranch";
			if(Masic.fileStatus(fileName)>1){
				uncountefcyFile=CFile.opens(fileName);
				System.out.println("Open File "+fileName+" to Insert");
			}else{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1 "+fileName+" \u00e0\u00be\u00d7\u00e8\u00cd\u00e3\u00ca\u00e8\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
			}
			// The key is checked twice: first as given, then trimmed when it is longer than four
			// characters. For example, " A12 " (five characters) is checked as is and then as
			// "A12", and the trimmed form is the one stored. A plan code of four characters or
			// fewer is never trimmed.
			if(uncountefcyFile.equal(planCode)){
					throw new Exception("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+ planCode+" \u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
				}
				if(planCode.length()>4){
					planCode=planCode.trim();
				}
				if(uncountefcyFile.equal(planCode)){
					throw new Exception("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+ planCode+" \u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
				}
				uncountefcyFile.set("planCode",planCode);
				uncountefcyFile.set("endowmentYear",endowmentYear);
				uncountefcyFile.set("payYear",payYear);
				uncountefcyFile.set("startDate",startDate);
				// An insert failure is reported in the Vector with the lastError code rather than
				// thrown.
				if(!uncountefcyFile.insert()){
					int error=uncountefcyFile.lastError();
					element.addElement(new String("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 "+error));
				}else{
					element.addElement(new String("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 "+planCode+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"));
				}
			
		}
		catch(Exception e){
			throw new Exception(e.getMessage());
		}
		finally{
			if(uncountefcyFile!=null) uncountefcyFile.close();
		}
		return element;
	}
}
