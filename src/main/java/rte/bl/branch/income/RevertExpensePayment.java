/*
 * Finds expense records that belong to one person and one document key, and reverts their payment
 * fields. The records sit in yearly newexpense files, which are scanned from the current year back
 * to edyear. execute dispatches on o[0]. search first asks checkadet whether the branch account
 * record for the document is locked, then calls searchExpense; update calls revertExpense
 * directly. Both scans lower the shared styear field as they step through the files and never
 * reset it, so a second call on the same instance starts from the year where the last one ended.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RevertExpensePayment implements Task {

	/**
	 * styear starts as the first four characters of the system date; each scan keeps going while
	 * styear compares at or above edyear.
	 */
	String styear =  (DateInfo.sysDate()).substring(0,4);
	String edyear = "2560";
	String strid = "" ;
	String month = "";
	
	/**
	 * o holds the action, then personID, branch, docDate and docNo. Status 0 means success, 1
	 * means not found or update failed, 2 means a locked document, and -1 means an exception or an
	 * unknown action; update returns an empty list on success.
	 */
	public Result execute(Object object){
		String[] o = (String[])object;
		ArrayList vResult = new ArrayList();
		try {
			switch (o[0]) {
				case "search" :
					if(checkadet(o[2],o[3],o[4])){
						vResult = searchExpense(o[1],o[2],o[3],o[4]);
						System.out.println("[RevertExpensePayment] vResult.size : "+ vResult.size() );					
						if (vResult.size() < 1 ){
							return new Result("ไม่พบข้อมูล", 1 );
						}else{
							return (new Result(vResult,0));
						}
					}else{
							return new Result("ไม่สามารถทำรายการได้ \n" +
												"เนื่องจากทำการปิดบัญของวันนี้แล้ว",2);
					}

					
				case "update" : 	
					boolean updateResult = revertExpense(o[1],o[2],o[3],o[4]);
					System.out.println("[ExpensePayment] Result Boolean : "+ updateResult );					
					if (updateResult){
						return (new Result(vResult,0));	
					}else{
						return new Result("ไม่สามารถทำรายการได้", 1 );
					}
					
				default :
					return new Result("[RevertExpensePayment]--- Bl Error ", -1);
			}
		}catch (Exception e) {
			return new Result("[RevertExpensePayment]--- Bl Error : " + e.getMessage(), -1);
		}
	}
	
	
	
	/**
	 * Returns one row per matching record, indexed as the inline comments show, followed by a
	 * final row of strid, first name and last name; the list is empty when nothing matched.
	 */
	public ArrayList<String[]> searchExpense ( String personID , String branch ,
												  String docDate ,String docNo  ) throws Exception {
	  ArrayList<String[]> vResult = new ArrayList();
	  Mrecord file = null;
	  String fileName = "";
	  String key = branch + docDate + docNo;
		try{
			System.out.println("===========================================================");
			System.out.println("[RevertExpensePayment] --- Search Process");
			boolean eS = false;
			file = null;
			fileName = "";
		
			fileName = "newexpense" + styear + "@"+ "love";
			file = CFile.opens(fileName);
			file.start(4);
			System.out.println("[RevertExpensePayment] OpenFile : "+ fileName);
			System.out.println("[RevertExpensePayment] Key : "+ key);
			// The first hit in a file needs the key on index 4 and the same personID; later hits
			// are read with next() and must also keep the same docDate and docNo.
			eS = (file.equal(key) && (file.get("personID")).equals(personID) ) ;
			// step back one year per file until edyear is passed
			while ( M.cmps(styear,edyear)>=0 ){
			   // The loop does not stop at the first year with data. Once a year's matches run
			   // out, it drops to the previous year and goes on, ending only when styear falls
			   // below edyear, so the last file opened is the one for the year before edyear.
			   if(eS){
					System.out.println("[RevertExpensePayment] " + fileName + "  | Get "+ file.get("month") );
					// strid keeps the value from the last matched record and is reused in the name
					// row.
					this.strid = file.get("strid");
					vResult.add(new String[]{
									  file.get("strid"),       //vResult[0]
									  styear+file.get("month"),  //vResult[1]
									  file.get("personID"),    //vResult[2]
									  file.get("percent"),     //vResult[3]
									  file.get("percentExp"),  //vResult[4]
									  file.get("pcFull"),      //vResult[5]
									  file.get("percentExp2"), //vResult[6]
									  file.get("expense"),     //vResult[7]
									  file.get("addExp"),      //vResult[8]
									  file.get("returnExp"),   //vResult[9]
									  file.get("correct"),     //vResult[10]
									  file.get("payStatus"),   //vResult[11]
									  file.get("payDate"),     //vResult[12]
									  file.get("branch"),      //vResult[13]
									  file.get("secretary"),   //vResult[14]
									  file.get("expensePart1"),//vResult[15]
									  file.get("expensePart2"),//vResult[16]
									  file.get("receiptPart2"),//vResult[17]
									  file.get("expensePart3"),//vResult[18]
									  file.get("receiptPart3"),//vResult[19]
									  file.get("tax"),		   //vResult[20]
									  file.get("seizeAmount"), //vResult[21]
									  file.get("printStatus"), //vResult[22]
									  file.get("docType"),	   //vResult[23]
									  file.get("docDate"),	   //vResult[24]
									  file.get("docNo")        //vResult[25]
			                        });
					eS = ( file.next() && (file.get("personID")).equals(personID) && (file.get("docDate")).equals(docDate) &&  (file.get("docNo")).equals(docNo) );
							
			   }else{
					System.out.println("[RevertExpensePayment] " + fileName + "  |  No Data ");
					file.close();
					this.styear = (DateInfo.nextMonth(styear + "01",-1)).substring(0,4) ;
					fileName = "newexpense" + styear + "@"+ "love";
					file = CFile.opens(fileName);
					file.start(4);
					eS = (file.equal(key) && (file.get("personID")).equals(personID));
			   }
			}
			
			file.close() ;
			
			if(vResult.size() > 0){
				
				System.out.println("[RevertExpensePayment] -- Search Name");
				Mrecord person = CFile.opens("person@sales");
				Mrecord name = CFile.opens("name@sales");
				Mrecord oldperson = CFile.opens("oldperson@sales");
				Mrecord oldname = CFile.opens("oldname@sales");
				person.start(1);
				oldperson.start(1);
				
				String firstName = "";
				String lastName = "";
				
				// Names come from the current person and name files, falling back to oldperson and
				// oldname; when neither file has the person, empty names are returned.
				if(person.equal(personID) ){
					if(name.equal(person.get("nameID"))){
						firstName = name.get("firstName");
						lastName = name.get("lastName");
						System.out.println("Getname : "+ firstName +" "+ lastName);
					}
				}else if (oldperson.equal(personID) ){
					if(oldname.equal(oldperson.get("nameID"))){
						firstName = oldname.get("firstName");
						lastName = oldname.get("lastName");
						System.out.println("Getoldname : "+ firstName +" "+ lastName);

					}
				}
				vResult.add(new String[]{this.strid,
									     firstName,
                                         lastName
                                        });
				
				name.close();
				person.close();
				oldname.close();
				oldperson.close();
						
			}
			
			System.out.println("[RevertExpensePayment] --- List.size : "+ vResult.size());
			System.out.println("[RevertExpensePayment] --- Search Process Done !");
			
			
		}catch(Exception e){
			throw new Exception ("-- Revert Expense Error :" + e.getMessage());
		}
		return vResult;
	}
	
	
	
	/**
	 * The adet file is chosen by characters 3 to 6 of docDate, so a YYYYMMDD date opens
	 * adetYYMM@accountbranch. Only an existing record with upd_flag Y returns false; a missing
	 * record returns true.
	 */
	public boolean checkadet ( String branch, String docDate , String docNo)throws Exception{
	  Mrecord file = null;
	  String fileYear = docDate.substring(2,6);
	  String key = branch + docDate + docNo ; 
	  boolean eS = false;
		try{
			file = null;
			file = CFile.opens("adet" + fileYear + "@" + "accountbranch");
			eS = file.equal(key);
			if (eS && file.get("upd_flag").equals("Y") ){
				eS = false; // upd_flag = "Y" : cannot update
				System.out.println("CheckAdet flag : "+ file.get("upd_flag")  );
			} else {
				System.out.println("CheckAdet flag : not found !" );
				eS = true;
			}
			file.close();
		}catch(Exception e){
			throw new Exception ("-- checkadet Error :" + e.getMessage());
		}
		return eS;
	}
	
	
	/**
	 * Resets the payment fields of every record that matches the key and personID in each yearly
	 * file from styear down to edyear. Returns true when at least one update succeeded; a failed
	 * update throws.
	 */
	public boolean revertExpense ( String personID , String branch ,
										 String docDate ,String docNo  ) throws Exception {
	  Mrecord file = null;
	  // fieldName and fieldNull are parallel arrays: each field gets the value at the same
	  // position, so branch keeps the given branch while docDate and docNo are zeroed.
	  String[] fieldName = new String[] {"payStatus" ,"payDate" ,"branch"     ,"receiptPart2",
			  							 "receiptPart3" ,"tax" , "printStatus", "docType", 
			  							 "docDate", "docNo"};
	  
	  String[] fieldNull = new String[] {"N","00000000",branch, "000000000","000000000",                	
  			                             "0000000.00",  "N", "", "00000000", "00000"};
	  
	  
	  String fileName = "";
	  String key = branch + docDate + docNo;
	  boolean eS = false;
	  boolean result = false;
	 
		try{
			System.out.println("===========================================================");
			System.out.println("[RevertExpensePayment] --- RevertExpensePayment Process");
			
			file = null;
			fileName = "";
			
			fileName = "newexpense" + styear + "@"+ "love";
			file = CFile.opens(fileName);
			file.start(4);
			System.out.println("[RevertExpensePayment] OpenFile : "+ fileName );
			System.out.println("[RevertExpensePayment] Key : "+ key);
			eS = ( file.equal(key) && (file.get("personID")).equals(personID) ) ;
			while ( M.cmps(this.styear,this.edyear)>=0 ){
				if(eS){
					System.out.println("[RevertExpensePayment] "+ fileName + "  | Get ");
					for (int i = 0; i < fieldName.length; i++){		
							file.set(fieldName[i],fieldNull[i]);			
					}
					if(file.update()) {
						result = true ;
						System.out.println("[RevertExpensePayment] ---Revert OK : " + key);
					} else {
						throw new Exception ("--"+ fileName +"--- Error Revert " );
					}
					// Seeks again with equal(key) instead of calling next(); the loop leaves this
					// year only when that seek no longer finds a record for personID.
					eS = ( file.equal(key) && (file.get("personID")).equals(personID) ) ;
					System.out.println(eS);
				}else{
					System.out.println("[RevertExpensePayment] "+ fileName + "  |  No Data ");
					file.close();
					file = null;
					this.styear = (DateInfo.nextMonth(this.styear + "01",-1)).substring(0,4) ;
					fileName = "newexpense" + this.styear + "@"+ "love";
					file = CFile.opens(fileName);
					file.start(4);
					eS = (file.equal(key) && (file.get("personID")).equals(personID)) ;
				}
			}
			

			
		}catch(Exception e){
			throw new Exception ("-- Revert Expense Error :" + e.getMessage());
		}finally{
			// Closes whichever yearly file was opened last, including after an exception.
			if (file != null) file.close();
		}
		System.out.println("[RevertExpensePayment] --- Update Process Done !");
		return result;
	}
	
	
	/**
	 * Runs one search from the command line and prints any exception.
	 */
	public static void main(String[] args){
		try {
		    DateInfo.sysDate();
			new RevertExpensePayment().searchExpense("99413051", "000", "25610203", "01766"  );

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
