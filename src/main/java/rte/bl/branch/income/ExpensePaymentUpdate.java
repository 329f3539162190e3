/*
 * Reports an expense payment by running several steps in order, and the mode chosen by `execute`
 * decides which steps run. In mode "IUI", `comparedata` builds a voucher and `insertVoucher` posts
 * it. `updateExpense` then stamps the monthly rows in the yearly newexpense file, and `insertTsum`
 * adds one tsum record per month. A failed step undoes the earlier ones by deleting the voucher,
 * resetting the rows in mode "R" and deleting the tsum records. Mode "U" only stamps the rows. The
 * list holds the header in entry 0, the sums in entry 1 and one row per month from entry 2 on. The
 * shared `docno` carries the document number between the steps.
 */
package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.braaccount.DeleteVoucher;
import rte.bl.braaccount.InsertVoucher;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class ExpensePaymentUpdate implements Task {

	/**
	 * Voucher writer. After `insertvoucher`, its `giveDocno` gives the new document number, and
	 * `delAdet`/`delAtrn` clear a failed insert.
	 */
	InsertVoucher insertv = new InsertVoucher();
	/**
	 * Removes a posted voucher by header fields 7, 9 and 8 plus `docno` whenever a later step
	 * fails.
	 */
	DeleteVoucher delv = new DeleteVoucher();
	
	private String[] updateDetail = null;
	private ArrayList<String[]> appDataList = new ArrayList<>();
	/**
	 * Step outcomes returned to the caller: [0] voucher posted, [1] expense rows stamped, [2] tsum
	 * inserted.
	 */
	boolean[] check = new boolean[3];
	
	/**
	 * Either "U" or "IUI". Any other value runs no step, leaves every flag false, and `process`
	 * returns false.
	 */
	private String mode = "";		
	/**
	 * Set by `insertVoucher`, by `setDoc`, or in `updateExpense` from a month row. It is written
	 * into each stamped row and used to delete the voucher.
	 */
	private String docno = "";	
	private String doctype = "";
	private String docdate = "";
	private String branchmanager = "";
	
	@java.lang.Override
	public Result execute(Object param) {
		boolean vcheck = false;
		ArrayList vResult = new ArrayList();
		try{
			ArrayList tmp = (ArrayList)param;
			this.appDataList = (ArrayList<String[]>)tmp.get(0);
			this.mode = (String) tmp.get(1);		
			
			// The header row must reach index 10 on the "IUI" path.
			updateDetail = appDataList.get(0);
			
			vcheck = process();
			
			if (!vcheck){
				vResult.add(docno);
				vResult.add(check);
				return new Result(vResult,1) ;
		      }
			vResult.add(docno);
			vResult.add(check);
			return new Result(vResult,0) ;
		}catch(Exception e){
			return new Result("[ExpensePayment]--- Bl Update Error : "+e.getMessage(),-1);
		}
	}
	
	public boolean process() throws Exception{

		try{
			switch(mode){
			// No voucher is posted in this mode, so flag 0 is forced true. A failed stamping pass
			// is reset with "R".
			case "U" :  //Update
				check[0] = true;
				check[1] = updateExpense(appDataList,"U",updateDetail[7]);
				if(!check[1]){
					updateExpense(appDataList,"R",updateDetail[7]);
				}else{
					check[2] = true;
				}
				break;
				
			// The voucher comes first because its document number is written into the expense
			// rows. Tsum comes last so that every earlier step can be undone if it fails.
			case "IUI" : // insertVoucher,Update Expense,insertTsum
				check[0] = insertVoucher(comparedata(appDataList));				
				if(check[0]){
					check[1] = updateExpense(appDataList,"U",updateDetail[7]);
					if(!check[1]){
						delv.delProcess(updateDetail[7], updateDetail[9], docno, updateDetail[8]);
						updateExpense(appDataList,"R",updateDetail[7]);
					}else{
						check[2] = insertTsum(appDataList);
						if(!check[2]){
							delv.delProcess(updateDetail[7], updateDetail[9], docno, updateDetail[8]);
							updateExpense(appDataList,"R",updateDetail[7]);
							delTsum(appDataList);							
						}
					}					
				}
				break;
			}
			
			// Success requires all three flags, even in mode "U".
			if(check[0] && check[1] && check[2]){
				System.out.println("[ExpensePayment] --- Update  | Status  ");
				System.out.println("[ExpensePayment] insertVoucher : " + check[0]);
				System.out.println("[ExpensePayment] updateExpense : " + check[1]);
				System.out.println("[ExpensePayment] insertTsum    : " + check[2]);
				System.out.println("[ExpensePayment] --- Update [Done!]");
				return true;
			}else{
				System.out.println("[ExpensePayment] --- Update   | Status  ");
				System.out.println("[ExpensePayment] insertVoucher : " + check[0]);
				System.out.println("[ExpensePayment] updateExpense : " + check[1]);
				System.out.println("[ExpensePayment] insertTsum    : " + check[2]);
				System.out.println("[ExpensePayment] --- Update [Error!]");
				return false;
			}
			
		}catch(Exception e){
			System.out.println("[ExpensePayment] Error Bl main :  "+e.getMessage());
    		// `execute` turns this rethrown exception into status -1.
    		throw new Exception("[ExpensePayment]-- Error Bl main :"+e.getMessage());
		}
	}	
	
	/**
	 * Asks the remote search service for the branch's manager and returns field 0 of the first
	 * result row. A non-zero status, an empty result or any exception yields "".
	 */
	public String getBranchManager(String branch){
		try{
			String mgnPid = "";
			Vector v ;
			String[] param = new String[1];
				param[0]=branch;		
			Result result = PublicRte.getClientResult("searchservice","rte.search.service.SearchBranchManager",param);
			if (result.status()!=0){
				System.out.println("Status = "+result.status());
				return "";			
			}			
			v=(Vector) result.value();
			String[] tmp = (String[])v.elementAt(0);			
			mgnPid = tmp[0];
			return mgnPid;			
		}catch(Exception e){
			System.out.println("get BranchManager Error "+e.getMessage());
			return "";
		}
		
	}
		
	/**
	 * Returns the four entries `insertvoucher` takes: a pay marker, a header row built from header
	 * fields 7, 9 and 8 with the description, the detail lines, and an empty vector.
	 */
	public Vector comparedata(ArrayList<String[]> dataList) throws Exception{
		System.out.println("===========================================================");
		System.out.println("[ExpensePayment] --- Comparedata Process");
		
		String[] sumData = dataList.get(1);
		
		Vector compareVector = new Vector();
		String[] tmp = null;	
		String[] tmpmonth = null;	
		// The payee name comes from header fields 1 and 2. Each month row appends its month as
		// MM/YYYY, separated by commas, so months 255902 and 255903 add "02/2559,03/2559".
		String tmpdetail = "จ่ายคุณ"+updateDetail[1]+" "+updateDetail[2]+" ค่าใช้จ่ายปฏิบัติงานภายนอกเดือน" ;
		
		for(int i=2 ; i<dataList.size() ; i++){
			tmpmonth = dataList.get(i);
			if(i == dataList.size()-1){
				tmpdetail += setMonth(tmpmonth[0]);
			}else{
				tmpdetail += setMonth(tmpmonth[0])+",";
			}				
		}
		// The description is cut to its first 119 characters.
		if(tmpdetail.length() > 119){
			tmpdetail = tmpdetail.substring(0, 119);
		}
		System.out.println(tmpdetail);
		try{
			
			/* Cash Vector */
			String[] tmppay = {"PAY","N"};
			compareVector.add(0,tmppay);
			
			/* Total Vector */
			String[] tmpuser = {updateDetail[7], updateDetail[9],
							"", "", "", updateDetail[8],
							tmpdetail, "","", "N", "O", "", ""};
			compareVector.add(1,tmpuser);
			
			/* Detail Vector */
			Vector dataVector = new Vector();
			
			// A line is added only when its amount is above zero, so the fixed line numbers 001 to
			// 004 can have gaps. The first debit adds sums 0 and 1, for example 3000 + 500 gives
			// 3500.
			if(M.cmps(sumData[0], "0") > 0 || M.cmps(sumData[1], "0") > 0){
				tmp = new String[]{"001","5606.05",M.addnum(sumData[0], sumData[1]),"D",updateDetail[7]};
				dataVector.add(tmp);
			}
			
			if(M.cmps(sumData[2], "0") > 0){
				tmp = new String[]{"002","5618.04",sumData[2],"D",updateDetail[7]};
				dataVector.add(tmp);
			}
			
			if(M.cmps(sumData[3], "0") > 0){
				tmp = new String[]{"003","2107.02",sumData[3],"C",updateDetail[7]};
				dataVector.add(tmp);
			}
			
			if(M.cmps(sumData[4], "0") > 0){
				tmp = new String[]{"004","1101.02",sumData[4],"C",updateDetail[7]};
				dataVector.add(tmp);
			}

			compareVector.add(2, dataVector);
			
			/* Blank */
			Vector tmpblank = new Vector();
			compareVector.add(3, tmpblank);
			
			System.out.println("[ExpensePayment] Vector Size : "+compareVector.size());
			System.out.println("[ExpensePayment] CompareData Done !");
		}catch(Exception e){
			System.out.println("[ExpensePayment] --- Error comparedata ");
			throw e;
		}
		System.out.println("===========================================================");
		return compareVector;
	}
	
	/**
	 * Succeeds only when a non-empty document number comes back. Otherwise, including on an
	 * exception, the partial voucher data is cleared and false is returned instead of throwing.
	 */
	public boolean insertVoucher(Vector dataVector) throws Exception{
		System.out.println("===========================================================");
		System.out.println("[ExpensePayment] --- InsertVoucher Process");
		try{
			/* InsertVoucher */		
			insertv.insertvoucher(dataVector);
			docno = insertv.giveDocno();
			System.out.println("GiveDocno : "+docno);
			System.out.println("===========================================================");
			if(!docno.equals("")){
				return true;
			}else{
				insertv.delAdet();
				insertv.delAtrn();
				return false;
			}
		}catch(Exception e){
			System.out.println("[ExpensePayment] --- Error InsertVoucher  "+e.getMessage());
			insertv.delAdet();
			insertv.delAtrn();
			return false;
		}
		
	}
		
	/**
	 * For each month row it finds the record keyed by header field 0 plus the month and sets ten
	 * fields. "U" copies row fields 1 to 9 plus `docno`, while "R" writes blank or zero values. A
	 * month with no record is skipped.
	 */
	public boolean updateExpense(ArrayList<String[]> dataList,String updatemode,String branchcode) throws Exception{
		System.out.println("===========================================================");
		System.out.println("[ExpensePayment] --- UpdateExpense Process");
		
		Mrecord cfnewexpense = null;
		String[] tmp = dataList.get(2);
		String[] updateField = { "payStatus","payDate","branch","receiptPart2","receiptPart3"
								,"tax","printStatus","docType","docDate","docNo"};
		
		System.out.println("AA : branchCode : "+branchcode);
		// For head-office branch "000" in mode "U", the first month row's field 10, when present,
		// replaces `docno`.
		if(updatemode.equals("U") && !tmp[10].equals("") && branchcode.equals("000")){
			System.out.println("AA : Tmp[10] : "+tmp[10]);
			System.out.println("AA : docNo : "+docno);
			docno = tmp[10];
		}
		
		String[] updateData = null;
		
		// Month values are YYYYMM text, so the file year comes from the first month row.
		String currentYear = getYear(tmp[0]);
		String filename = "";
		String key = "";
		
		try{
			filename = "newexpense"+currentYear+"@love";
			cfnewexpense = utility.cfile.CFile.opens(filename);
			cfnewexpense.start(3);
			System.out.println("[ExpensePayment] OpenFile : "+filename);
			
			for(int i=2 ; i<dataList.size() ; i++){
				tmp = dataList.get(i);
				
				if(updatemode.equals("U")){
					updateData =  new String[]{ tmp[1],tmp[2],tmp[3],tmp[4],tmp[5]
												,tmp[6],tmp[7],tmp[8],tmp[9],docno};
				}else{
					updateData = new String[] { "N","00000000","","000000000","000000000"
												,"0000000.00","N","","00000000","00000"};
				}
				
				// For example, header field 0 "99999999" and month "255902" give the key
				// "9999999902".
				key = updateDetail[0]+ getMonth(tmp[0]) ;
				
				// a new year needs the next year's expense file
				if(!getYear(tmp[0]).equals(currentYear)){
					System.out.println(filename+".close");
					cfnewexpense.close();
					currentYear = getYear(tmp[0]);
					filename = "newexpense"+currentYear+"@love";
					cfnewexpense = utility.cfile.CFile.opens(filename);
					cfnewexpense.start(3);
					System.out.println("[ExpensePayment] OpenFile : "+filename);
				}
				
				System.out.println("[ExpensePayment] Key : "+key);
				if(cfnewexpense.equal(key)){
					
					for(int j=0 ; j<updateField.length ; j++){
						cfnewexpense.set(updateField[j], updateData[j]);
					}
					
					// The first failed update returns false and leaves any earlier rows stamped.
					// The caller resets them with "R".
					if(!cfnewexpense.update()){
						System.out.println("[ExpensePayment] "+filename+"--- Error Update ");
						cfnewexpense.close();
						return false;
					}else{
						System.out.println("[ExpensePayment][Mode : "+updatemode+" ] Update Expense Done!");						
					}
					
				}
			}
			cfnewexpense.close();
			System.out.println("===========================================================");
		}catch(Exception e){
			if(cfnewexpense != null){
				try{
					cfnewexpense.close();
				}catch(Exception ce){
				}
			}
			// Rolls back the voucher and resets the rows before rethrowing. Only the "IUI" posting
			// deletes the voucher, and a failed "R" pass is not repeated.
			if(updatemode.equals("U")){
				if(mode.equals("IUI")){
					delv.delProcess(updateDetail[7], updateDetail[9], docno, updateDetail[8]);
				}
				updateExpense(appDataList,"R",updateDetail[7]);
			}
			System.out.println("[ExpensePayment]-- BL updateExpense Error : "+e.getMessage());
			throw new Exception("[ExpensePayment]-- BL updateExpense Error :"+e.getMessage());
		}
		return true;
	}
	
	/**
	 * Writes one tsum record per month row and returns true only if every insert succeeded. On an
	 * exception it undoes the voucher, rows and tsum records before rethrowing.
	 */
	public boolean insertTsum(ArrayList<String[]> dataList) throws Exception{
		BlInsertTsum insertTsum = null;
		try{
			insertTsum = new BlInsertTsum();
			// Becomes "" if the lookup fails, and the records are still written.
			branchmanager = getBranchManager(updateDetail[7]);
			
			System.out.println("===========================================================");			
			System.out.println("[ExpensePayment] --- InsertTsum Process");
			System.out.println("[ExpensePayment] BranchManagerID : "+branchmanager);
			String[] tmp = null;
			String[] tmpinsert = null;
			int count = 0;			
			insertTsum.openFile();
			for(int i=2 ; i<dataList.size() ; i++ ){
				tmp = dataList.get(i);
				
				// The fields are header 7 and 10, "EXP", header 6, row fields 11 and 6, "0.00",
				// the month, the manager, header 8 and "".
				tmpinsert = new String[]{updateDetail[7],updateDetail[10],
										"EXP", updateDetail[6], tmp[11],
										tmp[6], "0.00", tmp[0],
										branchmanager,updateDetail[8],""};

				boolean check = insertTsum.insertRteTsum(tmpinsert);
				if(check){
					count ++;
				}
			}
			insertTsum.closeFile();
			System.out.println("===========================================================");
			// For example, four month rows make a six-entry list, so all four inserts must have
			// succeeded.
			if(count == dataList.size() - 2){
				return true;
			}else{
				return false;
			}	
		}catch(Exception e){
			if(insertTsum != null){
				try{
					insertTsum.closeFile();
				}catch(Exception ce){
				}
			}
			delv.delProcess(updateDetail[7], updateDetail[9], docno, updateDetail[8]);
			updateExpense(appDataList,"R",updateDetail[7]);
			delTsum(appDataList);
			System.out.println("[ExpensePayment]-- BL InsertTsum Error : "+e.getMessage());
			throw new Exception("[ExpensePayment]-- BL InsertTsum Error :"+e.getMessage());
		}
		
	}
	
	/**
	 * The tsum file name comes from the first six characters of header field 9. The search starts
	 * at the key built from the first month row.
	 */
	public void delTsum(ArrayList<String[]> dataList) throws Exception{
		System.out.println("===========================================================");
		System.out.println("[ExpensePayment]-- Delete Tsum Process");
		boolean check = true;
		String[] tmp = null;
		tmp = dataList.get(0);		
		String filename = "tsum"+tmp[9].substring(0,6)+"@cbranch";
		Mrecord CFtsum = CFile.opens(filename);
		System.out.println("[ExpensePayment] OpenFile : "+filename);
		
		try{
			int count = 2;
			
			tmp = dataList.get(count);			
			check = CFtsum.equal(updateDetail[7]
					   		+tmp[9]
							+updateDetail[10]
					   		+"EXP");
			// Each matching record is deleted and the search moves to the next month row. Other
			// records are passed over. The loop ends when the rows run out or the file has no
			// further record, and a failed delete throws.
			while(check && count < dataList.size()){
				
				if(CFtsum.get("incomeOfMonth").equals(tmp[0])){
					if(CFtsum.delete()){
					
						System.out.println("[ExpensePayment] ---Delete : "+updateDetail[7]
									+tmp[9]
									+updateDetail[10]
									+"EXP"
									+" | incomeOfMonth : "
									+tmp[0] );
					
						count ++;
						if(count >= dataList.size()){
							break;
						}
						tmp = dataList.get(count);
						check = CFtsum.next();
					
					}else{
						
						System.out.println("[ExpensePayment]-- Del Tsum Error ");						
						throw new Exception("[ExpensePayment]-- Del Tsum Error ");
						
					}
				
				}else{
					
					check = CFtsum.next();
					
				}				
			}
			CFtsum.close();
			System.out.println("[ExpensePayment] ---Delete Tsum Done !");
			System.out.println("===========================================================");
		}catch(Exception e){
			try{
				CFtsum.close();
			}catch(Exception ce){
			}
			System.out.println("[ExpensePayment]-- Del Tsum Error :"+e.getMessage());
			throw new Exception("[ExpensePayment]-- Del Tsum Error :"+e.getMessage());
		}		
	}
	
	/**
	 * Lets a caller preset the document number, for example before mode "U", where no voucher is
	 * posted.
	 */
	public void setDoc(String doctype, String docno){
		this.docno = docno;
		this.doctype = doctype;		
	}	
	
	/**
	 * For example, "255901" gives "2559".
	 */
	public String getYear(String month){
		return month.substring(0, 4);
	}
	
	public String getMonth(String month){
		return month.substring(4, 6);
	}
	
	/**
	 * For example, "255901" gives "01/2559".
	 */
	public String setMonth(String month){
		return month.substring(4, 6)+"/"+month.substring(0, 4);
	}
	
	/**
	 * Runs a reset pass. The "255901" row sits in the sums slot, so only months 255902 to 255904
	 * are reset, and the "R" path reads only header field 0.
	 */
	public static void main(String[] args) {
		
		try{
			String date = DateInfo.sysDate();
			ExpensePaymentUpdate m = new ExpensePaymentUpdate();
			ArrayList<String[]> dataList = new ArrayList<String[]>();
			
			String[] detail = new String[]{"99999999","AAAAAAA","BBBBBBB"};
			dataList.add(detail);
			m.updateDetail = detail;
			
			String[] data = new String[]{"255901","Y",date,"000","3000","3000","3000.00","Y","",date,"11111"};
			dataList.add(data);
			
			String[] data2 = new String[]{"255902","Y",date,"000","3000","3000","3000.00","Y","",date,"00002"};
			dataList.add(data2);
			
			String[] data3 = new String[]{"255903","Y",date,"000","3000","3000","3000.00","Y","",date,"00003"};
			dataList.add(data3);
			
			String[] data4 = new String[]{"255904","Y",date,"000","3000","3000","3000.00","Y","",date,"00004"};
			dataList.add(data4);
			
			m.updateExpense(dataList,"R","000");

		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
