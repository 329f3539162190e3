/*
 * Summarises one period per O-level strid into a table with eleven columns: strid, first name,
 * last name, net commission, and seven income totals by override type. execute returns code 0 with
 * the table, 1 with "No Data" when the table is empty, and -1 with the error message on failure.
 * summaryProcess opens the files, runs getO, sizes summaryResult, fills it with getName, getComm
 * and getCost, and closes the files in a finally block. The fill methods find a row with
 * oList.indexOf, so getO and the sizing of summaryResult must come first.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlReportSummarySaleBenefit implements Task {

	private Mrecord cfrsale = null;
	private Mrecord cfstr = null;
	private Mrecord cfupcode = null;
	private Mrecord cfoverride = null;
	private Mrecord cfPerson = null;
	private Mrecord cfName = null;
	
	private ArrayList<String> oList = new ArrayList<String>();
	private String[][] summaryResult = null;
	
	public Result execute(Object obj) {
		Result result = null;
		String summaryProcess[][] = null;
		try{
			
			summaryProcess = summaryProcess((String) obj);
			if(summaryProcess.length < 1) result = new Result("No Data",1);
			else result = new Result(summaryProcess,0);
			
		}catch(Exception e){
			return result = new Result(e.getMessage(),-1);
		}
		return result;
	}

	public String[][] summaryProcess(String period) throws Exception {
		
		try{
		
			System.out.println("[ReportSummarySaleBenefit] Connect - Bl [OK!]");
			System.out.println("StartTime : "+DateInfo.sysTime(0));
			
			openFile(period);
			try{
			getO();
			// Columns 1 to 10 start at "0" so M.addnum can add onto them. getName later overwrites
			// columns 1 and 2.
			summaryResult = new String[oList.size()][11];
			
			for(int i=0;i<oList.size();i++){
				
				summaryResult[i][0] = oList.get(i);
				for(int s=1;s<=10;s++) summaryResult[i][s]="0";
				System.out.println("O number  "+i+" : "+oList.get(i));
				
			}
			
			getName();
			getComm();
			
			getCost("OVB",4);
			getCost("OVD",5);
			getCost("OVG",6);
			getCost("SPB",7);
			getCost("SPD",8);
			getCost("SPG",9);
			getCost("TGG",10);
			
			for(int k=0;k<oList.size();k++){
				System.out.println(summaryResult[k][0]+" : "+summaryResult[k][1]+" : "+summaryResult[k][2]+" : "+summaryResult[k][3]+" : "+summaryResult[k][4]+" : "+summaryResult[k][5]+" : "+summaryResult[k][6]+" : "+summaryResult[k][7]+" : "+summaryResult[k][8]+" : "+summaryResult[k][9]+" : "+summaryResult[k][10]);
			}
			
			}finally{
				closeFile();
			}
			
			System.out.println("EndTime : "+DateInfo.sysTime(0));
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
		
		return summaryResult;
	}
	
	public void getO() throws Exception{
	
		oList = new ArrayList<String>();
		// Starts at the first key at or above "O" and reads while strid begins with "O". O888C and
		// O999C are skipped by their trimmed value, but the untrimmed strid is stored.
		for(boolean start = cfupcode.equalGreat("O");start&&(cfupcode.get("strid").substring(0, 1)).equals("O");start = cfupcode.next()){
			if(!(cfupcode.get("strid").trim().equals("O888C") || cfupcode.get("strid").trim().equals("O999C"))) {
				oList.add(cfupcode.get("strid"));
			}
		}
		
	}
	
	public void getName() throws Exception{
		for(int i=0;i<oList.size();i++){
			// Moves to key 7 for each lookup. getCost later switches back to key 0.
			cfupcode.start(7);
			// A row keeps "0" in both name columns when the O strid or its person is not found. It
			// gets "No Data" only when the person exists but the name does not.
			if(cfupcode.equal(oList.get(i))){
				if(cfPerson.equal(cfupcode.get("osalesID"))){
					if(cfName.equal(cfPerson.get("nameID"))){
						summaryResult[i][1]= cfName.get("firstName");
						summaryResult[i][2]= cfName.get("lastName");
					}else{
						summaryResult[i][1] = "No Data";
						summaryResult[i][2] = "No Data";
					}
				}
			}
		}
	}

	public void getComm() throws Exception{
		// For each strid starting with "N", adds icom + ocom − crefuse to column 3 of the parent's
		// row. For example, 100 + 50 − 20 adds 130. Parents O888C and O999C are skipped.
		boolean start = cfrsale.equalGreat("N");
		String parent = "";
		String ostrid = "";
		while(start && (cfrsale.get("strid").substring(0, 1)).equals("N")){
			if(cfstr.equal(cfrsale.get("strid"))){
				parent = cfstr.get("parentStrid");
				if(!(parent.trim().equals("O888C")||parent.trim().equals("O999C"))){
					String comm = M.subnum(M.addnum(cfrsale.get("icom"), cfrsale.get("ocom")), cfrsale.get("crefuse"));
					String index = parent;
					summaryResult[oList.indexOf(index)][3] = M.addnum(summaryResult[oList.indexOf(index)][3], comm);
				}
			}	
			start = cfrsale.next();
		}
	}
	
	public void getCost(String FileName,int column) throws Exception{
		String index = "";
		int count=0;
		cfoverride.start(1);
		cfupcode.start(0);
		// Reads override records of one incomeType on key 1. Each record's salesCode is looked up
		// in upcode on key 0 to find its ostrid, and the income is added to that row's column.
		// count includes records with no upcode match.
		for(boolean start = cfoverride.equalGreat(FileName);start&&cfoverride.get("incomeType").equals(FileName);start = cfoverride.next()){
			count++;
			if(cfupcode.equal(cfoverride.get("salesCode"))){
				String b = cfupcode.get("ostrid");
				if(!(b.trim().equals("O888C")||b.trim().equals("O999C"))){
					index = b;
					summaryResult[oList.indexOf(index)][column] = M.addnum(summaryResult[oList.indexOf(index)][column], cfoverride.get("income"));
				}
			}
		}
		System.out.println(FileName+" : "+count);
	}

	public void openFile(String period) throws Exception{
		try{ 
			// For example, period "256712" opens rsale256712, override256712, and str6712 and
			// upcode6712 through subYear.
			cfrsale = CFile.opens("rsale"+period+"@rsale");
			cfstr = CFile.opens("str"+subYear(period)+"@sales");
			cfupcode = CFile.opens("upcode"+subYear(period)+"@rsale");
			cfoverride = CFile.opens("override"+period+"@cbranch");
			cfPerson = CFile.opens("person@sales");
			cfName = CFile.opens("name@sales");
		}catch(Exception e){
			throw new Exception("Error OpenFile : "+e.getMessage());
		}
	}
	
	public void closeFile(){
		cfrsale.close();
		cfstr.close();
		cfupcode.close();	
		cfoverride.close();
		cfPerson.close();
		cfName.close();
	}
	
	/**
	 * Drops the first two characters and keeps characters 2 to 5, so the period must have at least
	 * six characters.
	 */
	public String subYear(String period){
		return period.substring(2, 4)+period.substring(4, 6);
	}
	
}
