/*
 * Finds unposted bonus records for one branch and month whose net pay comes to zero; a separate
 * call hands the chosen rows to InsertSalaryAndBonusToTsum. execute runs searchProcess for a
 * string array of yyyymm, branch and type, and tsumProcess for a list of rows shaped like those
 * searchProcess returns.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.PersonnelData;
import utility.cfile.CFile;
import utility.prename.Prename;

/**
 *  โอนยอดของคนที่รายรับไม่พอจ่ายไป tsum
 *
 *  where: - update flag = 0
 * 			- statusFlag != H
 * 			- bonus - (salaryTax + loan + interest + debt + other + seizeAmount) = 0
 */
public class BlZeroNetIncomeToTsum implements Task{

	@java.lang.Override
	public Result execute(Object param) {
		try{
			System.out.println(this.getClass().getName());
			if(param instanceof String[]){
				String[] str = (String[]) param;
				return (new Result(searchProcess(str[0],str[1],str[2]),0));
			} else if(param instanceof ArrayList){
				return (new Result(tsumProcess((ArrayList<String[]>) param),0));
			}else
				return new Result("Invalid Parameter",-1);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 * type must start with 'B', the only case that opens a source file; otherwise file stays null
	 * and the call fails. The first four characters of yyyymm pick the yearly salesincome file.
	 * Every opened handle is closed in finally, even on failure.
	 */
	public ArrayList<String[]> searchProcess(String yyyymm, String branch, String type) throws Exception{
		ArrayList<String[]> list = new ArrayList<String[]>();
		Mrecord person = null, name = null, salesincome = null, file = null;
		try{
			String income = "0.00", netincome = "0.00", expense = "0.00", prename = "", firstname = "", lastname = "",
					depositNo = "";
			person = CFile.opens("person@sales");
			name = CFile.opens("name@sales");
			salesincome = CFile.opens("salesincome"+yyyymm.substring(0,4)+"@cbranch");
			
			salesincome.start(1);

			if(type.charAt(0) == 'B')
				file = CFile.opens("bonussales"+yyyymm+"@cbranch");
			
			boolean st = file.great(branch);
			while(st && file.get("branch").equals(branch)){
				// Skips records already updated, records with statusFlag 'H', and sales flagged by
				// isRteSalesBonusDemote.
				if(M.itis(file.get("update"),'0') && file.get("statusFlag").charAt(0) != 'H' &&
						!PersonnelData.isRteSalesBonusDemote(file.get("salesID"))){
					if(type.charAt(0) == 'B'){
						income = file.get("bonus");
						expense = M.addnum(file.get("salaryTax"),file.get("loan"),2);
						expense = M.addnum(expense,file.get("interest"),2);
						expense = M.addnum(expense,file.get("debt"),2);
						expense = M.addnum(expense,file.get("other"),2);
						expense = M.addnum(expense,file.get("seizeAmount"),2);
						// Example: bonus 1000.00 against salaryTax 100.00 and loan 900.00 gives
						// netincome 0.00, so the record is listed.
						netincome = M.subnum(income,expense,2);
					}
	
					//check zero net income and find person
					if(M.itis(M.undot(netincome),'0') 
							&& person.equal(file.get("salesID"))){
						// An empty depositNo on the person falls back to the one in salesincome,
						// keyed by branch+salesID.
						depositNo = person.get("depositNo");
						if(depositNo.trim().length() == 0)
							if(salesincome.equal(branch+file.get("salesID")))
								depositNo = salesincome.get("depositNo");
						
						if(name.equal(person.get("nameID"))){
							prename = Prename.getAbb(name.get("preName").trim());
							firstname = name.get("firstName").trim();
							lastname = name.get("lastName").trim();
						}
	
						System.out.println("income: "+income+"\texpense: "+expense+"\tnetincome: "+netincome);
						
						// Row layout: depositNo, short prename joined to the full name, salesCode,
						// net amount, then the tax, loan and deduction columns labelled inline,
						// with salesID last.
						list.add(new String[]{
								depositNo,
								prename+firstname+" "+lastname,
								file.get("salesCode"),
								netincome,//amount
								"0.00",//intAmount
								"0.00",//txAmt
								income,//bonusAmt
								file.get("salaryTax"),//incomTaxAmt
								"0.00",//incomSliptaxAmt
								"0.00",//taxaddAmt
								"0.00",//salesTaxAmt
								file.get("loan"),//loanAmt
								file.get("interest"),//interestAmt
								file.get("debt"),//debtAmt
								file.get("other"),//otherAmt
								file.get("seizeAmount"),//seizeAmt
								expense,//expenseAmt
								file.get("salesID")
						});
						
						prename = ""; firstname = ""; lastname = ""; depositNo = "";
					}
					
					// Reset after every checked record so the next record does not start from the
					// previous amounts.
					income = "0.00"; netincome = "0.00"; expense = "0.00";
				}
				
				st = file.next();
			}
			
		}catch(Exception e){
			throw new Exception("searchProcess error: "+e.getMessage());
		}finally{
			if(person != null)
				person.close();
			if(name != null)
				name.close();
			if(salesincome != null)
				salesincome.close();
			if(file != null)
				file.close();
		}
		
		return list;
	}
	
	/**
	 * Sends the first six fields of each row to bonusSales in list order and stops at the first
	 * false, wrapping the error. Rows already sent are not undone here. An empty list returns
	 * true.
	 */
	public boolean tsumProcess(ArrayList<String[]> list) throws Exception{
		try{
			InsertSalaryAndBonusToTsum isabtt = new InsertSalaryAndBonusToTsum();
			if(list.size() > 0){
				String[] str = null;
				for(int i=0;i<list.size();i++){
					str = list.get(i);
					System.out.println(str[1]+" "+str[2]+" "+str[3]);
					if(!isabtt.bonusSales(str[0], str[1], str[2], str[3], str[4], str[5]))
						throw new Exception("update error: "+str[4]);
				}
			}else
				return true;
		}catch(Exception e){
			throw new Exception("tsumProcess error: "+e.getMessage());
		}
		
		return true;
	}
	
}
