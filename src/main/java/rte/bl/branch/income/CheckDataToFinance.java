/*
 * Checks, for one pay run, which branches have no posting control record yet and returns each such
 * branch's code and name. execute validates the parameters and hands them to searchProcess, which
 * picks one of four checks by the first code. Each check reads a source file, skips rows that
 * don't match, and picks a control file with PersonnelData.isCapitalBranch. A branch whose key is
 * not in that control file is added to the temp file that createTemp sets up. changeToArray then
 * turns the temp file into the list that is returned. All the checks share the record and
 * temp-file fields, so one instance should serve one call at a time.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.PersonnelData;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.Branch;

public class CheckDataToFinance implements Task{

	/**
	 * Returns code 0 with the branch list, or -1 with a message when the parameters fail the check
	 * or any step throws.
	 */
	public Result execute(Object obj){
		Result result = null;
        
        String[] param = null;
        ArrayList reclist = null;
        try{
        	param = (String[])obj;
        	// The parameter passes only if CheckParam accepts it as a string array of three or of
        	// four elements.
        	if(!CheckParam.checkStringArray(obj,3)&&!CheckParam.checkStringArray(obj,4)) return new Result("Invalid Parameter",-1);
            reclist = searchProcess(param);
            if(reclist==null){
				result = new Result(reclist,1);
			}else{
				result = new Result(reclist,0);
			}	
        }catch(Exception ex){
            result = new Result(ex.getMessage(),-1);
        }
        return result;
	}
	/**
	 * Record handles shared by the check methods; each check opens the ones it reads and closes
	 * them in its finally block.
	 */
	Mrecord overrideschedule = null;
	Mrecord tcrbctrl = null;
	Mrecord bayctrl = null;
	Mrecord brafile = null;
	/**
	 * Opened per call from a file name that includes the dateControl argument.
	 */
	Mrecord salarysales = null;
	Mrecord bonussales = null;

	/**
	 * Sets overrideschedule to index 3 and bayctrl to index 2, which the keyed lookups in checkOV
	 * and checkCommission rely on. An open failure is only printed, so the caller's next use of
	 * that handle is what fails.
	 */
	public void openfile(){
		try{
			overrideschedule = CFile.opens("overrideschedule"+"@"+"cbranch");
			overrideschedule.start(3);
			tcrbctrl = CFile.opens("tcrbctrl"+"@"+"glaccount");
			bayctrl = CFile.opens("bayctrl"+"@"+"glaccount");
			bayctrl.start(2);
			
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("error openfile CheckDataToFinance = "+ex.getMessage());

		}

	}
	/**
	 * str holds three elements, four for "15"/"30" (the run time). "OV", "15"/"30", "S" and "B"
	 * pick the check; any other code returns an empty list.
	 */
	public ArrayList<String[]> searchProcess(String[] str)throws Exception{
        ArrayList<String[]>result = new ArrayList();
		String str0 = str[0];
		System.out.println("str0 str1 str2 str3 "+str[0]+" | "+str[1]+" | "+str[2]+" |  "+(str.length>3?str[3]:""));
    	if(str0.equals("OV")){
    		result = checkOV(str[1],str[2]);
    	}else if(str0.equals("15") ||str0.equals("30")){
    		// str[3] is read here, so a three-element array for "15" or "30" throws and execute
    		// returns -1.
    		result = checkCommission(str[1],str[2],str[3]);
    	}else if(str0.equals("S")){
    		result = checkSalary(str[1],str[2]);
    	}else if(str0.equals("B")){
    		result = checkBunus(str[1],str[2]);
    	}
		return result;
	}
	/**
	 * Reads override schedule rows for pay month t whose job code begins with "OV" and whose
	 * buildDate equals branchpo. A branch is reported when its override control record is missing.
	 */
	public ArrayList<String[]> checkOV(String t,String branchpo)throws Exception{
		openfile();
		createTemp();
		ArrayList result = new ArrayList();
		try{ 
			System.out.println(" payMonth CheckDataToFinance ============ "+t);
			// Positions the cursor at the first key not below t+"OV", which is the start of that
			// month's OV jobs under index 3.
			boolean flagov = overrideschedule.equalGreat(t+"OV");
			System.out.println("ov checkov CheckDataToFinance ============= "+overrideschedule.get("jobCode").substring(0,2));
			// Stops at the first row outside month t or not an OV job, so only the contiguous OV
			// block is scanned.
			while(flagov&&overrideschedule.get("performanceYYYYMM").equals(t)&&overrideschedule.get("jobCode").substring(0,2).equals("OV")){

				if(!overrideschedule.get("buildDate").equals(branchpo)){
					flagov = overrideschedule.next();
                    continue;
				}

				// The branch code is the job code after its two-letter prefix, for example "OV012"
				// gives "012".
				String branch = overrideschedule.get("jobCode").substring(2).trim() ;
				if(PersonnelData.isCapitalBranch(branch)){
					// Capital branches are checked in tcrbctrl under branch+branchpo+"O". Other
					// branches are checked in bayctrl under branch+"SO"+t.
					if(!tcrbctrl.equal(branch+branchpo+"O")){
							System.out.println("tcrb: "+branch);
							addTemp(new String[]{branch,Branch.getBranchName(branch)});
						}
					}else{
						if(!bayctrl.equal(branch+"SO"+t)){
							System.out.println("bay: "+branch);
							addTemp(new String[]{branch,Branch.getBranchName(branch)});
						}

					} 
				flagov = overrideschedule.next();
			}
			result = changeToArray();
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("error checkOV CheckDataToFinance "+ex.getMessage());
			throw ex;
		}finally{
			if(tcrbctrl!=null) tcrbctrl.close();
			if(bayctrl!=null) bayctrl.close();
			if(overrideschedule!=null) overrideschedule.close();
		}
		return result;
	}

	/**
	 * Same scan as checkOV for commission runs, where time ("15" or "30") is both the job-code
	 * prefix and part of the start key.
	 */
	public ArrayList<String[]> checkCommission(String t,String branchpo,String time)throws Exception{
		openfile();
		createTemp();
		
		ArrayList result = new ArrayList();
		try{
			// The start key is t+time, for example t followed by "15".
			boolean flagov = overrideschedule.equalGreat(t+time);
			System.out.println("payMonth time CheckDataToFinance =========== "+t+"| "+time);
			System.out.println("commission CheckDataToFinance ============= "+overrideschedule.get("jobCode").substring(0,2));
			// Unlike checkOV, the loop does not test performanceYYYYMM. It ends at the first job
			// code whose prefix differs from time.
			while(flagov&&overrideschedule.get("jobCode").substring(0,2).equals(time)){
				if(!overrideschedule.get("buildDate").equals(branchpo)){
					flagov=overrideschedule.next();
					continue;
				}
				String branch = overrideschedule.get("jobCode").substring(2).trim();
				if(PersonnelData.isCapitalBranch(branch)){

					// Commission control keys end in "C" for tcrbctrl. For bayctrl they are built
					// as branch+"SC"+t+time.
					if(!tcrbctrl.equal(branch+branchpo+"C")){
						System.out.println("tcrb: "+branch);
						addTemp(new String[]{branch,Branch.getBranchName(branch)});
					}
				}else{
					if(!bayctrl.equal(branch+"SC"+t+time)){
						System.out.println("branch +SC+payMonth+time = "+branch+"  "+t+"  "+time);
						System.out.println("bay: "+branch);
						addTemp(new String[]{branch,Branch.getBranchName(branch)});
					}
				}
				flagov=overrideschedule.next();
			}

			result = changeToArray();

		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("error checkCommission CheckDataToFinance "+ex.getMessage());
			throw ex;
		}finally{
			if(tcrbctrl!=null) tcrbctrl.close();
			if(bayctrl!=null) bayctrl.close();
			if(overrideschedule!=null) overrideschedule.close();
		}
		return result;
	}

	/**
	 * Reads each branch once from the salary file for dateControl and reports branches whose
	 * salary control record is missing. The control files are opened here rather than through
	 * openfile.
	 */
	public ArrayList<String[]> checkSalary(String dateControl,String payMonth)throws Exception{
		tcrbctrl = CFile.opens("tcrbctrl"+"@"+"glaccount");
		bayctrl = CFile.opens("bayctrl"+"@"+"glaccount");
		bayctrl.start(2);
		createTemp();
		ArrayList result = new ArrayList();
		try{
			// The file name carries dateControl, so each control date reads its own salary file.
			salarysales = CFile.opens("salarysales"+dateControl+"@"+"cbranch");
			boolean flagov = salarysales.first();
			while(flagov){
				// Rows for which M.itis(accountNo,'0') holds are stepped over one by one and never
				// name a branch.
				if(M.itis(salarysales.get("accountNo"),'0')){
					flagov = salarysales.next();
					continue;
				}
				String branch = salarysales.get("branch");
				System.out.println("branch of salary CheckDataToFinance ==================== "+branch);
				if(PersonnelData.isCapitalBranch(branch)){
					// Salary keys are branch+payMonth+"S" in tcrbctrl and branch+"SS"+dateControl
					// in bayctrl.
					if(!tcrbctrl.equal(branch+payMonth+"S")){
						System.out.println("tcrb: "+branch);
						addTemp(new String[]{branch,Branch.getBranchName(branch)});
						System.out.println("branch tcrbctrl Salary CheckDataToFinance ==============="+branch);
					}
				}else{
					if(!bayctrl.equal(branch +"SS"+dateControl)){
						System.out.println("bay: "+branch);
						addTemp(new String[]{branch,Branch.getBranchName(branch)});
						System.out.println("branch bayctrl Salary CheckDataToFinance ==============="+branch);
					}
				}
				System.out.println("=========================================================================="+branch);
				// skip to the next branch
				flagov = salarysales.equalGreat(M.inc(branch));
			}
			
			result = changeToArray();
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("error checkSalary CheckDataToFinance = "+ex.getMessage());
			throw ex;
		}finally{
			if(tcrbctrl!=null) tcrbctrl.close();
			if(bayctrl!=null) bayctrl.close();
			if(salarysales!=null) salarysales.close();
		}

		return result;
	}

	/**
	 * Same flow as checkSalary on the bonus file, with "B" and "SB" in the control keys.
	 */
	public ArrayList<String[]> checkBunus(String dateControl,String payMonth)throws Exception{
		tcrbctrl = CFile.opens("tcrbctrl"+"@"+"glaccount");
		bayctrl = CFile.opens("bayctrl"+"@"+"glaccount");
		bayctrl.start(2);
		createTemp();
		ArrayList result = new ArrayList();
		try{
			bonussales = CFile.opens("bonussales"+dateControl+"@"+"cbranch");
			boolean flagov = bonussales.first();
			while(flagov){
				// As in checkSalary, these rows are passed over with next() instead of the branch
				// jump.
				if(M.itis(bonussales.get("accountNo"),'0')){
					flagov = bonussales.next();
					continue;
				}
				String branch = bonussales.get("branch");
				System.out.println("branch of bonus CheckDataToFinance ============== "+branch);
				if(PersonnelData.isCapitalBranch(branch)){
					// Bonus control keys are branch+payMonth+"B" in tcrbctrl and
					// branch+"SB"+dateControl in bayctrl.
					if(!tcrbctrl.equal(branch+payMonth+"B")){
						System.out.println("tcrb: "+branch);
						addTemp(new String[]{branch,Branch.getBranchName(branch)});
						System.out.println("branch tcrbctrl bonus CheckDataToFinance ============ "+branch);
					}
				}else{
					if(!bayctrl.equal(branch +"SB"+dateControl)){
						System.out.println("bay: "+branch);
						addTemp(new String[]{branch,Branch.getBranchName(branch)});
						System.out.println("branch bayctrl bonus CheckDataToFinance ============= "+branch);
				
					}
				}
				System.out.println("=========================================================================== "+branch);
				// skip to the next branch
				flagov = bonussales.equalGreat(M.inc(branch));
			}
			
			
			result = changeToArray();
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("error checkBonus CheckDataToFinance = "+ex.getMessage());
			throw ex;
		}finally{
			if(tcrbctrl!=null) tcrbctrl.close();
			if(bayctrl!=null) bayctrl.close();
			if(bonussales!=null) bonussales.close();
		}
		return result;
	}

	/**
	 * Collects the reported branches. It is rebuilt by createTemp at the start of every check, so
	 * results from one call don't carry into the next.
	 */
	TempFile tmpBranch = null;
	/**
	 * Two fields, a 3-character branch and a 100-character name, with one key on branch.
	 */
	public void createTemp(){
		String[] strName = {"branch","branchName"};
		int[] SizeF = {3,100};
		tmpBranch = new TempFile(strName,SizeF);
		tmpBranch.setNoOfKey(1);
		String[] key0 = {"branch"};
		tmpBranch.setKey(0,key0);
	}

	/**
	 * A failure while adding is printed and swallowed, so the check goes on and that branch may be
	 * absent from the result.
	 */
	public void addTemp(String[] temp)throws Exception{
		try{
		tmpBranch.newRecord();
		tmpBranch.set("branch",temp[0]);
		tmpBranch.set("branchName",temp[1]);
			tmpBranch.add();
		}catch(Exception ex){
			System.out.println("error addTemp CheckDataToFinance = "+ex.getMessage());
		}
	}

	/**
	 * Walks the temp file from its first record to its last and copies each one as {branch,
	 * branchName}.
	 */
	public ArrayList changeToArray(){
		ArrayList  result = new ArrayList();
		boolean flag = tmpBranch.first();
		while(flag){
			result.add(new String[]{tmpBranch.get("branch"),tmpBranch.get("branchName")});
			flag = tmpBranch.next();
		}
		return result;
	}

	/**
	 * Needs four command-line arguments even for the three-element codes, and the returned list is
	 * not printed.
	 */
	public static void main(String args[]){
		try{
			CheckDataToFinance m = new CheckDataToFinance();
			m.searchProcess(new String[]{args[0],args[1],args[2],args[3]});
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("check main error CheckDataToFinance = "+ex.getMessage());
		}
	}

}
