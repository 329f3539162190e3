/*
 * Answers a report search given as an array argument: element 0 selects the mode, and mode 1
 * passes elements 1 and 2 as year and department code to searchProcess. That method maps the
 * department code to one pair of expref and expense files for the year and gathers the
 * department's reference numbers from the first. It then walks the second by status date, month by
 * month, keeping the raw bytes of records with status Y whose reference was gathered. Modes 2 to 4
 * call methods that return null, and any other mode also leaves the result null.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckData_ReportTeam implements Task{

	public RteCheckData_ReportTeam() {
	}

	public Result execute(Object inputObj) {
		System.out.println("--------------- RteCheckData_ReportTeam  ----------------");
		Result rtnr = null;
		try{
			Object[] obj = (Object[])inputObj;
			int mode = Integer.parseInt((String)obj[0]);
			switch (mode){
				case 1: rtnr = searchProcess((String)obj[1],(String)obj[2]);break;
				case 2: rtnr = insertProcess();break;
				case 3: rtnr = updateProcess();break;
				case 4: rtnr = deleteProcess();break;
			}
		}catch(Exception e){
			rtnr = new Result("RteControllerTextOther error"+e.getMessage(),-1);
		}
		return rtnr;
	}
	
	public Result searchProcess(String year, String Depcode){
		System.out.println("-------------------- searchProcess () ----------------------");
		Result rtnr = null;
		Vector v = new Vector();
		Mrecord budget = null;
		Mrecord refpre = null;
		Mrecord pre = null;	
		try{
			budget = CFile.opens("accumbudget"+"@cbranch");
			
			// Four codes are accepted, mapping 5210 to letter C, 5211 to A, 5212 to B and 5220 to
			// F; any other code returns -1, and the finally block still closes the budget file
			// already opened.
			if(Depcode.trim().equals("5210")){
				refpre = CFile.opens("exprefC"+year+"@cbranch");
				pre = CFile.opens("expenseC"+year+"@cbranch");
				
			}else if(Depcode.trim().equals("5211")){
				refpre = CFile.opens("exprefA"+year+"@cbranch");
				pre = CFile.opens("expenseA"+year+"@cbranch");
				
			}else if(Depcode.trim().equals("5212")){
				refpre = CFile.opens("exprefB"+year+"@cbranch");
				pre = CFile.opens("expenseB"+year+"@cbranch");
				
			}else if(Depcode.trim().equals("5220")){
				refpre = CFile.opens("exprefF"+year+"@cbranch");
				pre = CFile.opens("expenseF"+year+"@cbranch");
				
			}else
				return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+Depcode), -1);
			
			refpre.start(1);
			pre.start(3);			
			String month = "01";
			
			//collect the reference numbers of this department
			Vector vcontextref = new Vector();
			// The scan stops at the first record of another department, and a reference seen twice
			// is stored once.
			for ( boolean b = refpre.equal(Depcode); b; b = refpre.next() ){
				if (!refpre.get("departCode").equals(Depcode))
					break;
				if ( !vcontextref.contains( refpre.get("referenceNo") ) )
					vcontextref.add(refpre.get("referenceNo"));
			}	
			
			// For year 2566 the scan starts at the first key not below Y256601; month starts at 01
			// and advances by M.inc each time the inner loop leaves a month, so a record is
			// examined only while its month equals that counter.
			boolean r = pre.equalGreat("Y"+year+"01");
			while(r&& pre.get("statusDate").substring(0,4).equals(year)){
				while(r&& pre.get("statusDate").substring(0,4).equals(year)&&pre.get("statusDate").substring(4,6).equals(month)){					
					//only references collected in vcontextref count
					if(vcontextref.contains(pre.get("referenceNo"))){
						System.out.println("-----------------------------11");
						if(pre.get("status").equals("Y")){
							System.out.println("-----------------------RTE -----  ref="+pre.get("referenceNo"));
							System.out.println("-----------------------RTE -----  seq="+pre.get("seq"));
							new Record();
							v.add(pre.copy().getBytes());
						}
					}
					r = pre.next();
				}
				month = M.inc(month);
			} //end while... month	
			
			//setting result
			rtnr = new Result(v,0);
			
		}catch(Exception e){
			rtnr = new Result(" error searchProcess():"+e.getMessage(),-1);
		}finally{
			closeQuietly(pre);
			closeQuietly(refpre);
			closeQuietly(budget);
		}
		return rtnr;	
	}
	
	/**
	 * Ignores null and swallows close errors, so one failed close neither stops the others nor
	 * replaces the Result already chosen.
	 */
	private void closeQuietly(Mrecord rec){
		if (rec == null)
			return;
		try{
			rec.close();
		}catch(Exception e){
		}
	}
	
	public Result insertProcess(){
		System.out.println("-------------------- insertProcess () -------------------");
		return null;
	}
	
	public Result updateProcess(){
		System.out.println("-------------------- updateProcess () -------------------");
		return null;
	}
	
	public Result deleteProcess(){
		System.out.println("--------------------- deleteProcess () ------------------");
		return null;
	}
}
