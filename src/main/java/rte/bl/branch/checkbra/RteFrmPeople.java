/*
 * Maintains staff records in staff@cbranch: execute reads an operation number from the first input
 * element and routes the second element to search, save, update, delete or the listing in
 * printProcess. Lookups by temp[0] use equal for an exact match, and records whose status is Q are
 * refused by the search and left out of the listing. Results carry a String array of fields, a
 * Vector of rows or a message, with status 0, 1 or -1, and exceptions become status -1.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteFrmPeople implements Task {
	public Result execute(Object in){
		System.out.println("********************* RteFrmPeople ************************");
		try{
			Object obj[]=(Object[])in;
			// Case 5 passes obj[1] as a single String, unlike the other cases; numbers outside 1
			// to 5 make execute return null.
			switch(Integer.parseInt((String)obj[0])){
				case 1 : return searchProcess((String[])obj[1]);
				case 2 : return saveProcess((String[])obj[1]);
				case 3 : return updateProcess((String[])obj[1]);
				case 4 : return deleteProcess((String[])obj[1]);
				case 5 : return printProcess((String)obj[1]);
				
			}
		}catch(Exception e){
			return new Result("error in RteFrmPeople:"+e.getMessage(),-1);
		}
		return null;
	}
	
	public Result searchProcess(String temp[]){
		System.out.println("********************* SearchProcess (RteFrmPeople) ************************");
		Mrecord file=null;
		try{
			file=CFile.opens("staff@cbranch");
			if(file.equal(temp[0])){
				// A Q status yields status -1 with a message that includes the id, so the caller
				// receives it like an error.
				if (file.get("status").equals("Q"))
					return new Result(M.stou("\u00c3\u00cb\u00d1\u00ca\u00be\u00b9\u00d1\u00a1\u00a7\u00d2\u00b9 "+temp[0]+" \u00c5\u00d2\u00cd\u00cd\u00a1"),-1);
					
				// Six fields in this fixed order; status is left out, unlike the seven-field array
				// from saveProcess.
				String obj[]=new String[6];
				obj[0]=file.get("employeeID");		
				obj[1]=file.get("name");		
				obj[2]=file.get("teamHead");		
				obj[3]=file.get("lineHead");
				obj[4]=file.get("departCode");		
				obj[5]=file.get("accountNo");
				return new Result(obj,0);	
			}
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
		}catch(Exception e){
			return new Result("error searchProcess(RteFrmPeople):" +e.getMessage(),-1);
		}
	}
	
	public Result saveProcess(String temp[]){
		System.out.println("********************* SaveProcess (RteFrmPeople) ************************");
		Mrecord file=null;
		try{
			file=CFile.opens("staff@cbranch");
			// An existing id is not overwritten: its seven stored fields, status last, come back
			// with status 1 so the caller can show the stored record.
			if(file.equal(temp[0])){
				System.out.print("*************** Hava data in database ****************");
					
				String obj[]=new String[7];
				obj[0]=file.get("employeeID");		
				obj[1]=file.get("name");		
				obj[2]=file.get("teamHead");		
				obj[3]=file.get("lineHead");
				obj[4]=file.get("departCode");		
				obj[5]=file.get("accountNo");
				obj[6]=file.get("status");
				return new Result(obj,1);	
			}
			// temp must hold seven values in the order employeeID, name, teamHead, lineHead,
			// departCode, accountNo, status.
			file.set("employeeID",temp[0]);
			file.set("name",temp[1]);
			file.set("teamHead",temp[2]);
			file.set("lineHead",temp[3]);
			file.set("departCode",temp[4]);
			file.set("accountNo",temp[5]);
			file.set("status",temp[6]);
			file.insert();
			return new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
		}catch(Exception e){
			return new Result("error saveProcess(RteFrmPeople):"+e.getMessage(),-1);
		}
	}
	
	public Result updateProcess(String temp[]){
		System.out.println("********************* updateProcess (RteFrmPeople) ************************");
		Mrecord file=null;
		try{
			file=CFile.opens("staff@cbranch");
			if(file.equal(temp[0])){
				// employeeID stays as found, and temp[1] to temp[6] replace the remaining fields.
				file.set("name",temp[1]);
				file.set("teamHead",temp[2]);
				file.set("lineHead",temp[3]);
				file.set("departCode",temp[4]);
				file.set("accountNo",temp[5]);
				file.set("status",temp[6]);
				file.update();
				return new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00cb\u00d1\u00ca "+temp[0]+" \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
		}catch(Exception e){
			return new Result("error updateProcess(RteFrmPeople):"+e.getMessage(),-1);
		}
	}
	
	public Result deleteProcess(String temp[]){
		System.out.println("********************* deleteProcess (RteFrmPeople) ************************");
		Mrecord file=null;
		try{
			file=CFile.opens("staff@cbranch");
			if(file.equal(temp[0])){
				file.delete();
				return new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00c3\u00cb\u00d1\u00ca "+temp[0]+" \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
		}catch(Exception e){
			return new Result("error deleteProcess(RteFrmPeople):"+e.getMessage(),-1);
		}
	}
	
	//	code "5200" lists staff of all departments, any other code lists that departCode only
	public Result printProcess(String code){
		System.out.println("********************* printProcess (RteFrmPeople) ************************");
		Mrecord file = null;
		try{
			file=CFile.opens("staff@cbranch");
			// Key 2 fixes the walk order; each row array follows the layout's own field order
			// rather than a fixed list.
			file.start(2);
			String ins[]=file.layout().fieldName();
			Vector vc = new Vector();
			if(code.equals("5200")){
				boolean b=file.first();
				while(b){
					if(!file.get("status").equals("Q")){
						String obj[]=new String[ins.length];
						for(int j=0;j<ins.length;j++){
							obj[j]=file.get(ins[j]);
						}
						vc.add(obj);
					}
					b=file.next();
				}			
			}else{
				// equal finds the first record for the code in key 2, and the loop runs while
				// departCode still equals it, which relies on one department's records being
				// adjacent in that key; Q rows are skipped but do not end the scan.
				boolean b=file.equal(code);
				while(b && file.get("departCode").equals(code)){
					if(!file.get("status").equals("Q")){
						String obj[]=new String[ins.length];
						for(int j=0;j<ins.length;j++){
							obj[j]=file.get(ins[j]);
						}
						vc.add(obj);
					}
					b=file.next();
				}			
			}
			System.out.println("=== size Vector Rte =" +vc.size());
			// An empty list, including one where every matching record had status Q, is reported
			// as status -1 instead of an empty Vector.
			if(vc.size()==0)
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9 staff@cbranch"),-1);
				
			return new Result(vc,0);
		}catch(Exception e){
			return new Result("error printProcess(RteFrmPeople):" + e.getMessage(),-1);
		}
	}

}
