/*
 * Maintains records of a keyed file named by the caller, dispatching on a one-letter type code to
 * a single-key lookup, a multi-key lookup, a delete, or an insert-or-update. execute opens the
 * file into the field file before any branch runs, and opens a companion file into ssFile when the
 * name has 's' at index 0 and 6, so every helper depends on those fields being set first. Lookups,
 * saves and deletes find a record by joining the trimmed first two search values into one key.
 * Results go back with code 0 for found or success, 1 for not found or failure, and -1 with the
 * exception message when anything throws.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.PersonnelData;
import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * @Function ดูแลข้อมูล ไฟล์สลิป และ ไฟล์ผิดพลาด
 */
public class RteManageFileMainTain implements Task{
	/**
	 * Both records are opened on each call in execute and shared by the helpers; ssFile is
	 * assigned only when accFile has 's' at index 0 and 6.
	 */
	Mrecord file, ssFile;
	String accFile;

	public Result execute(Object obj) {
		Vector  vdata = null;
		boolean success = false;
		Result          result = null;
		String type = "";	
		try 
		{
			// The param layout is [0] type code, [1] file name, [2] key pair for S and D, and [3]
			// rows of String[] for P and for saves.
			Object[] param = (Object[])obj;
			type 	= (String)param[0];
			accFile = (String)param[1];
			String search[] = (String[])param[2];
			Vector<String[]> vfile = (Vector<String[]>)param[3];
			//--------- Open accFile ----------//
			file = CFile.openbuild(accFile);	
			if(accFile.charAt(0) == 's' && accFile.charAt(6) == 's')
			{
				//------------ CREATE OBJECT ------------//
				String name = "seizesalarysales"+accFile.substring(11, 17)+"@cbranch";
				ssFile = CFile.openbuild(name);
			}		
			if(type.equals("S"))		// key search
			{
				vdata = searchData(search);		
			}
			else if (type.equals("P"))  // search several keys
			{								
				vdata = searchVectorData(vfile);
			}
			else if(type.equals("D"))	// delete data
			{
				success = deleteData(search);
			}
			else
			{
				// Any type other than S, P or D, including an empty string, is handled as a save.
				success = saveData(vfile);
			}					
		}
		catch (Exception ex)
		{			
			// Returning here skips the result mapping below, so a null vdata after a failed search
			// is never read.
			result = new Result(ex.getMessage(),-1);					
			return result;
		}
		
		if(type.equals("S"))		// key search
		{
			if(vdata.size() !=0)
			{
				result = new Result(vdata, 0);
			}
			else // NO RECORD
			{
				result = new Result(M.stou("ไม่พบข้อมูล"),1);
			}
		}
		else if (type.equals("P"))  // search several keys
		{						
			if(vdata.size() !=0)
			{
				result = new Result(vdata, 0);
			}
			else // NO RECORD
			{
				result = new Result(M.stou("ไม่พบข้อมูล"),1);
			}
		}
		else	// Save , Delete 
		{
			// Delete and save share this mapping: true gives code 0 and false gives code 1, each
			// carrying a Boolean.
			if(success)
			{
				result = new Result(new Boolean(true), 0);
			}
			else
			{					
				result = new Result(new Boolean(false), 1);
			}
		}				
		return result;		
	}
	
	/**
	 * KEY SEARCH
	 * @param search
	 * @return
	 * @throws Exception
	 */
	public Vector<byte[]> searchData(String[] search) throws Exception
	{
		Vector 			vdata = new Vector();	
		// With no match the empty vector is returned and execute reports not found with code 1.
		if (file.equal(search[0].trim()+search[1].trim())) 
		{
			/*
			 * เรียกข้อมูลไฟล์ สลิปเงินเดือนทีเรียกเพื่อนำข้อมูลมาคำนวณ
			 * และจะเอาข้อมูลที่คำนวณได้อัปเดตกลับเข้าไปที่ไฟล์เดิมอีกที
			 */
			//------------- GET FILE NAME ----------//
			String fn = file.name();		
			String sysdate = DateInfo.sysDate();
			// The file year is taken from characters 10 to 13 of the record file's name and
			// compared as a string with the first four characters of the system date.
			String pyyyy = fn.substring(10, 14);
			String sysyear = sysdate.substring(0, 4);
			System.out.println("sysyear: "+sysyear+"\tfileyear: "+pyyyy);
			//------------ CHECK OUT OF DATE -------------//
			if(fn.charAt(0)=='b' && fn.charAt(5)=='s' && M.cmps(sysyear, pyyyy)>0 && file.get("statusFlag").charAt(0)=='N')
			{
				//----------- find tax rate  -----------//
				String taxtype = "402";
				// Tax is recalculated only when the name has 'b' at 0 and 's' at 5, the system
				// year sorts after the file year, and statusFlag starts with N; the type starts as
				// 402 and becomes 408 when TaxService says so for this salesID on the system date.
				boolean is408 = TaxService.isRteVat408(file.get("salesID"), sysdate);
				if(is408)
				{
					taxtype = "408";
				}
				String[] taxdet = TaxService.getRteRealtimeTaxRateDetail(sysdate,file.get("branch"), file.get("salesID"), file.get("bonus"), taxtype, false);
				for(int i=0; i<taxdet.length; i++)
				{
					System.out.println("taxdet["+i+"]: "+taxdet[i]);
				}
				//------------- CALCULATE TAX ----------------//
				String tax = TaxService.calTax(file.get("bonus"),taxdet[0])+".00";			
				System.out.println("income: "+file.get("bonus")+"\ttax: "+tax);
				// Only the first rate-detail entry feeds calTax, and '.00' is appended to its
				// result before it goes into salaryTax.
				file.set("salaryTax",tax);
				boolean update = file.update();
				// A failed update throws, which execute turns into code -1, so the caller never
				// gets a record whose tax was not stored.
				if(!update)
				{
					throw(new Exception ("เกิดข้อผิดพลาด: ไม่สามารถแก้ไขภาษีได้สำเร็จ"));
				}
			}
			// The bytes are read after any update, so a recalculated record comes back with its
			// new salaryTax.
			vdata.addElement(file.getBytes());		
		}
		return vdata;
	}

	/**
	 * Looks up each key pair in order and adds a copy of each matched record's bytes; unmatched
	 * pairs are skipped, so the result can be shorter than v and is empty when none match.
	 */
	public Vector<byte[]> searchVectorData(Vector<String[]> v) throws Exception
	{
		System.out.println("--------------SearchVectorData-----------");
		Vector 			vdata = new Vector();
		for(int i=0 ;i < v.size() ; i++)
		{
			String search[] = v.elementAt(i);
			if (file.equal(search[0].trim()+search[1].trim())) 
			{			
				vdata.addElement(file.copy().getBytes());
			}
			System.out.println("------vdata Size--"+vdata.size());
		}		
		return vdata;
	}
	/**
	 * UPDATE INSERT
	 * @param vfile
	 * @return
	 */
	public boolean saveData(Vector<String[]> vfile) throws Exception
	{
		boolean so=false;
		// Only the first row of vfile is used; an empty vector throws here and becomes code -1.
		String search[] = vfile.elementAt(0);
		//---------CHECK ACCOUNT TYPE ----------//
		if(accFile.charAt(0) == 's') {// salary					
				if(accFile.charAt(6) == 'e') {
					// A found key updates fields in place and keeps branch, salesCode and salesID;
					// a miss fills those key fields and inserts, so each branch acts as an upsert.
					if (file.equal(search[0].trim()+search[1].trim())) 
					{										
						file.set("accountNo", search[3]);
						file.set("salary", search[4]);
						file.set("helpSalary", search[5]);
						file.set("salaryTax", search[6]);						
						file.set("providentFund", search[7]);
						file.set("scWelfarePM", search[8]);
						file.set("securityPrem", search[9]);
						file.set("other", search[10]);
						file.set("loan", search[11]);
						file.set("interest", search[12]);
						file.set("debt", search[13]);						
						// update is reset to eight zeros on every write path.
						file.set("update", "00000000");
						so=file.update();
					}
					else
					{
						file.set("branch", search[0]);
						file.set("salesCode", search[1]);
						file.set("salesID", search[2]);	
						file.set("accountNo", search[3]);
						file.set("salary", search[4]);
						file.set("helpSalary", search[5]);
						file.set("salaryTax", search[6]);						
						file.set("providentFund", search[7]);
						file.set("scWelfarePM", search[8]);
						file.set("securityPrem", search[9]);
						file.set("other", search[10]);
						file.set("loan", search[11]);
						file.set("interest", search[12]);
						file.set("debt", search[13]);						
						file.set("update", "00000000");
						file.set("reserve", "");
						so=file.insert();
					}						
				}																												
				else 
				{ // salary 				
					System.out.println("---------Search 1---------"+search[0].trim());
					System.out.println("---------Search 2---------"+search[1].trim());
					System.out.println("---------file------ "+file.equal(search[0].trim()+search[1].trim()));
					if (file.equal(search[0].trim()+search[1].trim()))
					{
						file.set("accountNo", search[3]);
						file.set("salary", search[4]);					
						file.set("salaryTax", search[6]);					
						file.set("scWelfarePM", search[8]);
						file.set("securityPrem", search[9]);
						file.set("other", search[10]);
						file.set("loan", search[11]);
						file.set("interest", search[12]);
						file.set("debt", search[13]);											
						file.set("update", "00000000");
						so=file.update();
					}
					else
					{
						file.set("branch", search[0]);
						file.set("salesCode", search[1]);
						file.set("salesID", search[2]);	
						file.set("accountNo", search[3]);
						file.set("salary", search[4]);					
						file.set("salaryTax", search[6]);						
						file.set("scWelfarePM", search[8]);
						file.set("securityPrem", search[9]);
						file.set("other", search[10]);
						file.set("loan", search[11]);
						file.set("interest", search[12]);
						file.set("debt", search[13]);											
						file.set("update", "00000000");
						file.set("reserve", "");
						so=file.insert();
					}
					//---------- seized salary file, only for periods after 255811 ------------//
					if(M.cmps(accFile.substring(11, 17), "255811")>0)
					{
						// The period test compares characters 11 to 16 of accFile as strings
						// against 255811, so 255812 qualifies and 255811 does not.
						if (ssFile.equal(search[0].trim()+search[1].trim())) 
						{
							ssFile.set("seize", search[15]);
							// With so on the right of &&, the companion update still runs when the
							// main write failed, and either failure makes the result false.
							so=ssFile.update() && so;
						} 
						else 
						{					
							ssFile.set("branch", search[0]);
							ssFile.set("salesCode", search[1]);
							ssFile.set("salesID", search[2]);
							ssFile.set("seize", search[15]);
							so=ssFile.insert() && so;
						}	
					}
				}								
			}
			else if(accFile.charAt(5)=='e') 
			{
				if (file.equal(search[0].trim()+search[1].trim())) 
				{
					file.set("accountNo", search[3]);
					file.set("salaryTax",search[6]);
					file.set("other", search[10]);
					file.set("loan", search[11]);
					file.set("interest", search[12]);
					file.set("debt", search[13]);
					file.set("bonus", search[14]);										
					file.set("update", "00000000");
					so=file.update();
				}
				else
				{
					file.set("branch", search[0]);
					file.set("salesCode", search[1]);
					file.set("salesID", search[2]);	
					file.set("accountNo", search[3]);
					file.set("salaryTax",search[6]);
					file.set("other", search[10]);
					file.set("loan", search[11]);
					file.set("interest", search[12]);
					file.set("debt", search[13]);
					file.set("bonus", search[14]);										
					file.set("update", "00000000");
					file.set("reserve", "");
					so=file.insert();
				}
			}	
			else 
			{
				if (file.equal(search[0].trim()+search[1].trim())) 
				{
					file.set("accountNo", search[3]);
					// Amounts arrive without decimals on this path and get '.00' appended, e.g.
					// 1500 is stored as 1500.00.
					file.set("salaryTax",search[6]+".00");
					file.set("other", search[10]);
					file.set("loan", search[11]);
					file.set("interest", search[12]);
					file.set("debt", search[13]);			
					file.set("bonus", search[14]+".00");
					file.set("seizeAmount", search[15]+".00");
					file.set("update", "00000000");
					so=file.update();
					
				} 
				else
				{	//-BankCode			
						String bankcode		=	"";
						file.set("branch", search[0]);
						file.set("salesCode", search[1]);
						file.set("salesID", search[2]);	
						file.set("accountNo", search[3]);
						file.set("salaryTax",search[6]+".00");
						file.set("other", search[10]);
						file.set("loan", search[11]);
						file.set("interest", search[12]);
						file.set("debt", search[13]);			
						file.set("bonus", search[14]+".00");
										
						// bankcode stays empty when M.itis(search[3], '0') holds; otherwise it is
						// looked up by branch and salesID.
						if(!M.itis(search[3],'0')){ 	//-- Check AccNo is zero		--//
							bankcode = PersonnelData.getRteBankCodeByBranchSalesID(search[0], search[2]);
						}
						file.set("bankCode", bankcode);
						file.set("seizeAmount", search[15]+".00");
						file.set("rejectDebt", "0000000.00");
						file.set("intRejectDebt", "0000000.00");
						// New records start with zero reject debts and statusFlag N, the flag
						// searchData checks before recalculating tax.
						file.set("statusFlag", "N");
						file.set("update", "00000000");
						file.set("reserve", "");
						so=file.insert();
					
				}
			}
		return so;
	}	
	/**
	 * Deletes the record for the key pair and, when accFile has 's' at 0 and 6, the matching
	 * companion record; the returned flag comes from the last delete attempted and is false when
	 * no key matches.
	 */
	public boolean deleteData(String[] search)
	{
		boolean del = false;
		if (file.equal(search[0].trim()+search[1].trim())) 
		{
			del=file.delete();
		}		
		if(accFile.charAt(0)=='s' && accFile.charAt(6) == 's')
		{	
			if (ssFile.equal(search[0].trim()+search[1].trim())) 
			{
				del=ssFile.delete();
			}		
		}			
		return del;
	}
}
