/*
 * Builds the list of bank-transfer rows for one branch and pay period. The numeric choice picks
 * which salary and bonus tables are read. Each pass works out a net pay per record: income minus
 * deductions, less a seize amount where one applies. It then merges that pay into a shared temp
 * file keyed by account number, adding to the amount when an account repeats. The lookup files and
 * the temp file are instance fields opened in getDataForBankSalary, so the pass methods rely on
 * that method having opened them first. At the end the temp rows are sorted by deposit number and
 * returned as string arrays.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class GetDataForBankSalary implements Task {
	
	/**
	 * Expects an array of three strings: branch, period and choice. Returns code 0 with the Vector
	 * of rows. Returns -1 with a message when the parameter check fails or any exception escapes.
	 */
	public Result execute(Object arg) {
		Vector result = null;
		try{
			if (!CheckParam.checkStringArray(arg, 3))
				return new Result("Invalid Parameter", -1);
			String [] a = (String[])arg;
			result = getDataForBankSalary(a[0],a[1],a[2]);
			return new Result (result, 0);
		}
		catch(Exception e ) {
			return new Result (e.getMessage(), -1);
		}
	}
	
    /**
     * Lookup files shared by the pass methods and opened in getDataForBankSalary. seizeFile is
     * looked up by salesID plus "1" for salary seizes and "2" for bonus seizes. ssFile is opened
     * and closed inside preDataSalarySales only.
     */
    Mrecord seizeFile;
    Mrecord  ssFile;
    Mrecord  person;
    Mrecord  name;
    Mrecord  emp;
    Mrecord  ename;
	/**
	 * Temp row fields, paired by index with tLength: accountNo gets 16 characters, depositNo 5,
	 * income 10, and so on.
	 */
	String[] tString = {"accountNo","depositNo","income","employeeID" 
    		  ,"preName","firstName","lastName"};
    int[] tLength = {16,5,10,8,30,30,30};
    /**
     * tKey0 lets the passes find an existing row by account number while filling. tKey1 is used
     * only for the final sort.
     */
    String[] tKey0 = {"accountNo"};
    String[] tKey1 = {"depositNo"};
    TempFile tFile;
    /**
     * Scratch values shared by all three pass methods and overwritten for every record; income
     * ends as the net pay that gets stored.
     */
    String income;
    String expense;
    /**
     * Runs one to four table passes into the same temp file, so pay from several tables for one
     * account is summed into one row.
     */
    Vector getDataForBankSalary(String branch,String period,String choice)
    throws Exception  {
        
        Vector result = new Vector();
        Mrecord file = null;
        try
        { 
            String tmpTableName ="";
            // Choice mapping traced through the branches below. 0 reads salaryemployee. 1 reads
            // salarysales. 2 reads salaryemployee and salarysales. 3 reads bonusemployee. 5 reads
            // salaryemployee and bonusemployee. 6 reads salarysales and bonussales. 7 reads
            // salaryemployee, bonusemployee and salarysales. 8 reads all four tables. Any other
            // number reads bonussales only.
            int choice9 = M.ctoi(choice);
            // open standard file.
            seizeFile = CFile.opens("salesseize@cbranch");
            person = CFile.opens("person@sales");
            name   = CFile.opens("name@sales");
            emp    = CFile.opens("employee@srvpayroll");
            ename  = CFile.opens("name@srvpayroll");
            // The temp file is keyed on accountNo during filling so each pass can merge into rows
            // added by an earlier pass.
            tFile = new TempFile(tString, tLength);
            tFile.setNoOfKey(1);
            tFile.setKey(0, tKey0);
            System.out.println("sel="+choice9);
            if(choice9 == 0||choice9 == 2||choice9 == 5||choice9 == 7||choice9 == 8){
                tmpTableName = "salaryemployee";
                // Each table name carries the period suffix and is opened per pass, then closed
                // right after.
                file = CFile.opens(tmpTableName + period +"@cbranch");
                preDataSalaryEmployee(file,branch);
                file.close();
            }
            else {
                if(choice9 == 1||choice9 == 6){
                    tmpTableName = "salarysales";
                    file = CFile.opens(tmpTableName + period +"@cbranch");
                    preDataSalarySales(file,branch,period);
                    file.close();
                }
                else {
                    if(choice9 == 3)
                        tmpTableName = "bonusemployee";
                    else
                        tmpTableName = "bonussales";
                    file = CFile.opens(tmpTableName + period +"@cbranch");
                    preDataBonus(file,branch);
                    file.close();
                }
            }
            // Second pass for the combined choices, e.g. choice 5 adds bonusemployee after
            // salaryemployee.
            if(choice9 == 2||choice9 == 5||choice9 == 6||choice9 == 7||choice9 == 8){
                if(choice9 == 2){	//2
                    tmpTableName = "salarysales";
                    file = CFile.opens(tmpTableName +period +"@cbranch");
                    preDataSalarySales(file,branch,period);
                    file.close();
                }
                else {
                    if(choice9 == 5||choice9 == 7||choice9 == 8)
                        tmpTableName = "bonusemployee";
                    else	//6
                        tmpTableName = "bonussales";
                    file = CFile.opens(tmpTableName + period +"@cbranch");
                    preDataBonus(file,branch);
                    file.close();
                }
            }
            if(choice9==7 || choice9==8){
                tmpTableName = "salarysales";
                file = CFile.opens(tmpTableName + period +"@cbranch");
                preDataSalarySales(file,branch,period);
                file.close();
            }
            if( choice9==8 ){
                tmpTableName = "bonussales";
                file = CFile.opens(tmpTableName + period +"@cbranch");
                preDataBonus(file,branch);
                file.close();
            }
            // Keys are dropped before sorting by depositNo over records 0 to fileSize()-1, so the
            // rows are read back in deposit-number order.
            tFile.removeAllKey();
            tFile.sort(tKey1,0,(tFile.fileSize()-1));
            for (boolean found = tFile.first(); found; found =  tFile.next())
            {
                // Each array holds depositNo first and then accountNo, an order that differs from
                // the temp field order.
                result.addElement(new String[] {tFile.get("depositNo"),tFile.get("accountNo"),tFile.get("income"),tFile.get("employeeID") 
            		  ,tFile.get("preName"),tFile.get("firstName"),tFile.get("lastName")});
            }
            seizeFile.close();
            person.close();
            name.close();
            emp.close();
            ename.close();
        }
        catch (Exception e)
        {
            // Closes every handle that may be open, ignoring close errors, then rethrows so
            // execute reports -1 with the message.
            e.printStackTrace(System.out);
            closeQuietly(file);
            closeQuietly(ssFile);
            closeQuietly(seizeFile);
            closeQuietly(person);
            closeQuietly(name);
            closeQuietly(emp);
            closeQuietly(ename);
            throw e;
        }
        return result;
    }

    /**
     * Skips null handles and swallows close exceptions so one failed close does not stop the
     * cleanup of the rest.
     */
    private void closeQuietly(Mrecord rec) {
        try {
            if (rec != null)
                rec.close();
        }
        catch (Exception ex) {
        }
    }
    
    
    
    /**
     * Reads from the position given by great(branch) while each record's branch equals branch.
     * Income is salary plus helpSalary. Expense is providentFund, salaryTax, scWelfarePM,
     * securityPrem, loan, interest, debt and other, summed with two decimals.
     */
    public void preDataSalaryEmployee(Mrecord file,String branch){

    	for (boolean found = file.great(branch); found
    			&& (M.cmps(file.get("branch"),branch)==0); found= file.next()) {
            
            income = M.addnum(file.get("salary"),file.get("helpSalary"),2);
            expense = M.addnum(file.get("providentFund"),file.get("salaryTax"),2);
            expense = M.addnum(expense,file.get("scWelfarePM"),2);
            expense = M.addnum(expense,file.get("securityPrem"),2);
            expense = M.addnum(expense,file.get("loan"),2);
            expense = M.addnum(expense,file.get("interest"),2);
            expense = M.addnum(expense,file.get("debt"),2);
            expense = M.addnum(expense,file.get("other"),2);
            // A seize applies only when a salary seize record (salesID + "1") exists and its
            // percentSeize is not all zeros. The seize is income times that percentage.
            if (seizeFile.equal(file.get("salesID")+"1")&& 
            		(!M.itis(seizeFile.get("percentSeize"),'0')) ){
            	String temp = M.clears('0',5);
            	if (!M.itis(income,'0'))
            		temp = M.multiply(income,M.endot(seizeFile.get("percentSeize"),2),2);
            	if (!M.itis(temp,'0')){
            		// round the seize amount up to a whole unit
            		String temp1 = M.undot(temp);
            		String temp2="";
            		// After undot the last two digits are the fraction, and any nonzero fraction
            		// bumps the whole part. For example 1234.56 gives "123456", "56" > 0, so the
            		// seize is 1235; 1234.00 gives 1234.
            		if(M.ctoi(temp1.substring(temp1.length()-2))>0){
            			temp2 = M.inc(temp1.substring(0,temp1.length()-2));
            		}
            		else{
            			temp2 = temp1.substring(0,temp1.length()-2);
            		}
            		
            		// The seize is checked against income less salaryTax, providentFund and
            		// scWelfarePM, brought to whole units by undot and rshift before the string
            		// compare. If the seize is larger, nothing is paid. Otherwise the seize is
            		// taken off, and pay is zero when the rest does not exceed expense.
            		if(M.cmps(temp2,M.rshift(M.undot(M.subnum(M.subnum(M.subnum(income,file.get("salaryTax"),2),file.get("providentFund"),2),file.get("scWelfarePM"),2)),2,'0'))>0)
            			income = "0";
            		else{
            			income = M.subnum(income,temp2,2);
            			if(M.cmps(income,expense) <= 0)
            				income = "0";
            			else
            				income = M.undot(M.subnum(income,expense,2));
            		}
            	}
            	else
            		income = M.undot(M.subnum(income,expense,2));
            }
            else
            	income = M.undot(M.subnum(income,expense,2));
            // From here income holds either the literal "0" or digits without a decimal point,
            // which the all-zero check and the setlen below rely on.
            System.out.println("code="+file.get("salesCode")+" end findNetPay income="+income);
            // set data to temp for bank transfer
            if(!M.itis(income,'0')){
				// skip records without an account number
				if(!M.itis(file.get("accountNo"),'0')){
					// The first record for an account creates a row with blank identity fields,
					// filled from the lookups where found. A later record for the same account
					// only adds its income to that row.
					if(!tFile.equal(file.get("accountNo"))){						
						tFile.newRecord();
						tFile.set("accountNo",file.get("accountNo"));
						tFile.set("depositNo","     ");
						tFile.set("employeeID","        ");
						tFile.set("preName",M.clears(' ', 30));
						tFile.set("firstName",M.clears(' ', 30));
						tFile.set("lastName",M.clears(' ', 30));
						// Sales IDs starting with "EMP" use the payroll files. depositNo is taken
						// from salesCode characters 1 to 5, and employeeID is "0" plus the salesID
						// after its prefix. Other IDs use the sales person and name files.
						if(M.match(3,file.get("salesID"),0,"EMP",0)){
							tFile.set("depositNo",file.get("salesCode").substring(1,6));
							tFile.set("employeeID","0"+file.get("salesID").substring(3));
							if(emp.equal(file.get("salesID").substring(3))){
								if(ename.equal(emp.get("nameID"))){
									tFile.set("preName",utility.prename.Prename.getAbb(ename.get("preNameCode")));
									tFile.set("firstName",ename.get("firstName"));
									tFile.set("lastName",ename.get("lastName"));
								}
							}
						}
						else{
							if(person.equal(file.get("salesID"))){
								tFile.set("depositNo",person.get("depositNo"));
								tFile.set("employeeID",person.get("personID"));
									if(name.equal(person.get("nameID"))){
										tFile.set("preName",utility.prename.Prename.getAbb(name.get("preName")));
										tFile.set("firstName",name.get("firstName"));
										tFile.set("lastName",name.get("lastName"));
									}
								}
						}
						// Sized to the 10-character income field.
						tFile.set("income",M.setlen(income,10));
						tFile.add();
					}
					else{
						// Stored amounts have no decimal point, so they are added with scale 0.
						tFile.set("income",M.setlen(M.addnum(tFile.get("income"),income,0),10));
						tFile.update();
					}
				}
            }
            
        }
    	
    }
    
    /**
     * Same walk and merge as the employee pass. Income is salary alone, and expense leaves out
     * providentFund. The period string chooses how the seize is found. Periods from "255812" on
     * read a fixed seize amount from ssFile, looked up by branch plus salesCode. Periods up to
     * "255811" use the percentage from seizeFile. The two string compares never both match.
     */
    public void preDataSalarySales(Mrecord file,String branch,String period){
    	// Reset to "0.00" for each record in the newer-period path, so a seize does not carry over
    	// from an earlier record.
    	String seize = "0.00";
    	ssFile = CFile.opens("seizesalarysales" + period +"@cbranch");
    	
    	for (boolean found = file.great(branch); found
    			&& (M.cmps(file.get("branch"),branch)==0); found= file.next()) {
            
            income = file.get("salary");
            System.out.println("Before INCOME 1 ---------------"+income+"    seize = "+seize);
            expense = M.addnum(file.get("salaryTax"), file.get("scWelfarePM"), 2);
            expense = M.addnum(expense, file.get("securityPrem"), 2);
            expense = M.addnum(expense, file.get("loan"), 2);
            expense = M.addnum(expense, file.get("interest"), 2);
            expense = M.addnum(expense, file.get("debt"), 2);
            expense = M.addnum(expense, file.get("other"), 2);
            System.out.println("Before EXPENSE 1 ---------------"+expense);
             // from period 255812 the seize amount is read from the seize file
             if(M.cmps(period,"255812")>=0)
             {
            	 seize="0.00";
                if(ssFile.equal(file.get("branch")+file.get("salesCode")))
            	 {
            		 seize = ssFile.get("seize");
            	 }
            	 System.out.println("test "+seize +"   "+income+"  "+expense);
            	 // Net is salary minus seize minus deductions. With a seize, a salary that does not
            	 // exceed seize plus deductions gives zero pay, as in the seize paths. A result of
            	 // all zeros is skipped below.
            	 income = M.subnum(income, seize, 2);
            	 if(M.cmps(seize,"0") > 0 && M.cmps(income,expense) <= 0)
            		 income = "0";
            	 else
            		 income = M.undot(M.subnum(income,expense,2));
            	 System.out.println("Before INCOME 3 ---------------"+income+"    seize = "+seize);
             }
             // Income here is still the raw salary, because the newer-period path did not run for
             // these periods.
             if(M.cmps(period,"255811")<=0){
                if(seizeFile.equal(file.get("salesID")+"1") && (!M.itis(seizeFile.get("percentSeize"),'0'))){
                   String temp = M.clears('0', 5);
                   if (!M.itis(income, '0'))
                   {
                      temp = M.multiply(income, M.endot(seizeFile.get("percentSeize"), 2), 2);
                   }
                   if (!M.itis(temp, '0'))
                   {
                      // round the seize amount up to a whole unit
                      String temp1  = M.undot(temp);
                      String temp2 = "";
                      if (M.ctoi(temp1.substring(temp1.length() - 2)) > 0)
                      {
                         temp2 = M.inc(temp1.substring(0, temp1.length() - 2));
                      }
                      else
                      {
                         temp2 = temp1.substring(0, temp1.length() - 2);
                      }
                      // The bound for the seize is salary less salaryTax and scWelfarePM, with no
                      // providentFund term, unlike the employee pass.
                      if (M.cmps(temp2,M.rshift(M.undot(M.subnum(M.subnum(income,file.get("salaryTax"),2),file.get("scWelfarePM"),2)),2,'0'))>0)
                      {
                         income = "0";
                      }
                      else
                      {
                         income = M.subnum(income,temp2,2);
                         if (M.cmps(income, expense) <= 0)
                         {
                            income = "0";
                         }
                         else
                         {
                            income = M.undot(M.subnum(income, expense, 2));
                         }
                      }
                      
                   }
                   else
                   {
                      income = M.undot(M.subnum(income, expense, 2));
                      System.out.println("Before INCOME 2 ---------------"+income+"    seize = "+seize);
                   }
                }
                else
                {
                   income = M.undot(M.subnum(income, expense, 2));
                }
             }
             System.out.println("code="+file.get("salesCode")+" end findNetPay income="+income);
             // set data to temp for bank transfer
             if(!M.itis(income,'0')){
				// skip records without an account number
				if(!M.itis(file.get("accountNo"),'0')){
					// Merges by account number exactly as in preDataSalaryEmployee, so
					// salary-sales pay adds onto rows made by other passes.
					if(!tFile.equal(file.get("accountNo"))){						
						tFile.newRecord();
						tFile.set("accountNo",file.get("accountNo"));
						tFile.set("depositNo","     ");
						tFile.set("employeeID","        ");
						tFile.set("preName",M.clears(' ', 30));
						tFile.set("firstName",M.clears(' ', 30));
						tFile.set("lastName",M.clears(' ', 30));
						if(M.match(3,file.get("salesID"),0,"EMP",0)){
							tFile.set("depositNo",file.get("salesCode").substring(1,6));
							tFile.set("employeeID","0"+file.get("salesID").substring(3));
							if(emp.equal(file.get("salesID").substring(3))){
								if(ename.equal(emp.get("nameID"))){
									tFile.set("preName",utility.prename.Prename.getAbb(ename.get("preNameCode")));
									tFile.set("firstName",ename.get("firstName"));
									tFile.set("lastName",ename.get("lastName"));
								}
							}
						}
						else{
							if(person.equal(file.get("salesID"))){
								tFile.set("depositNo",person.get("depositNo"));
								tFile.set("employeeID",person.get("personID"));
									if(name.equal(person.get("nameID"))){
										tFile.set("preName",utility.prename.Prename.getAbb(name.get("preName")));
										tFile.set("firstName",name.get("firstName"));
										tFile.set("lastName",name.get("lastName"));
									}
								}
						}
						System.out.println("Set INCOME ---------------"+income);
						tFile.set("income",M.setlen(income,10));
						System.out.println("TFILE INCOME ---------------"+tFile.get("income"));
						tFile.add();
					}
					else{
						// Adds to the amount already stored for this account; both values have no
						// decimal point.
						tFile.set("income",M.setlen(M.addnum(tFile.get("income"),income,0),10));
						tFile.update();
					}
				}
            }
        }
        // Reached only when the loop ends normally; on an exception ssFile is closed by the
        // cleanup in getDataForBankSalary.
        ssFile.close();
    	
    }
    
    /**
     * Works like the other passes on a bonus table. Income is bonus, expense is salaryTax, loan,
     * interest, debt and other, and the seize record is salesID plus "2". The seize bound is bonus
     * less salaryTax only.
     */
    public void preDataBonus(Mrecord file,String branch){
    	
    	for (boolean found = file.great(branch); found
    			&& (M.cmps(file.get("branch"),branch)==0); found= file.next()) {
            
            income = file.get("bonus");
            expense = M.addnum(file.get("salaryTax"), file.get("loan"), 2);
            expense = M.addnum(expense, file.get("interest"), 2);
            expense = M.addnum(expense, file.get("debt"), 2);
            expense = M.addnum(expense, file.get("other"), 2);
            if (seizeFile.equal(file.get("salesID")+"2")&&
                    (!M.itis(seizeFile.get("percentSeize"), '0')))
            {
               String temp = M.clears('0', 5);
               if (!M.itis(income, '0'))
               {
                  temp = M.multiply(income, M.endot(seizeFile.get("percentSeize"), 2), 2);
               }
               if (!M.itis(temp, '0'))
               {
                  // round the seize amount up to a whole unit
                  String temp1  = M.undot(temp);
                  String temp2 = "";
                  if (M.ctoi(temp1.substring(temp1.length() - 2)) > 0)
                  {
                     temp2 = M.inc(temp1.substring(0, temp1.length() - 2));
                  }
                  else
                  {
                     temp2 = temp1.substring(0, temp1.length() - 2);
                  }
                  // A seize above bonus minus salaryTax pays nothing for this record.
                  if (M.cmps(temp2, M.rshift(M.undot(M.subnum(income, file.get("salaryTax"), 2)), 2, '0'))>0)
                  {
                     income = "0";
                  }
                  else
                  {
                     income = M.subnum(income, temp2, 2);
                     if (M.cmps(income, expense) <= 0)
                     {
                        income = "0";
                     }
                     else
                     {
                        income = M.undot(M.subnum(income, expense, 2));
                     }
                  }
               }
               else
               {
                  income = M.undot(M.subnum(income, expense, 2));
               }
            }
            else
            {
               income = M.undot(M.subnum(income, expense, 2));
            }
            System.out.println("code="+file.get("salesCode")+" end findNetPay income="+income);
            // set data to temp for bank transfer
            if(!M.itis(income,'0')){
				// skip records without an account number
				if(!M.itis(file.get("accountNo"),'0')){
					// Bonus pay merges into the same account rows as any salary passes run for
					// this choice.
					if(!tFile.equal(file.get("accountNo"))){						
						tFile.newRecord();
						tFile.set("accountNo",file.get("accountNo"));
						tFile.set("depositNo","     ");
						tFile.set("employeeID","        ");
						tFile.set("preName",M.clears(' ', 30));
						tFile.set("firstName",M.clears(' ', 30));
						tFile.set("lastName",M.clears(' ', 30));
						if(M.match(3,file.get("salesID"),0,"EMP",0)){
							tFile.set("depositNo",file.get("salesCode").substring(1,6));
							tFile.set("employeeID","0"+file.get("salesID").substring(3));
							if(emp.equal(file.get("salesID").substring(3))){
								if(ename.equal(emp.get("nameID"))){
									tFile.set("preName",utility.prename.Prename.getAbb(ename.get("preNameCode")));
									tFile.set("firstName",ename.get("firstName"));
									tFile.set("lastName",ename.get("lastName"));
								}
							}
						}
						else{
							if(person.equal(file.get("salesID"))){
								tFile.set("depositNo",person.get("depositNo"));
								tFile.set("employeeID",person.get("personID"));
									if(name.equal(person.get("nameID"))){
										tFile.set("preName",utility.prename.Prename.getAbb(name.get("preName")));
										tFile.set("firstName",name.get("firstName"));
										tFile.set("lastName",name.get("lastName"));
									}
								}
						}
						tFile.set("income",M.setlen(income,10));
						tFile.add();
					}
					else{
						// Adds this bonus net to the account's running total.
						tFile.set("income",M.setlen(M.addnum(tFile.get("income"),income,0),10));
						tFile.update();
					}
				}
            }
        }
    	
    }
    
}
