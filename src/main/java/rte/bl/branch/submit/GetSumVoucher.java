/*
 * Adds up the voucher amounts of one super salesperson across numYear summaryvoucher files,
 * starting with the current file and stepping back one year per file. Each file's six totals are
 * stored as a Vector of name and amount pairs in oResult, with its name at the same index in
 * fileName. The totals are cleared between files, so each entry covers one file only.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class GetSumVoucher 
{	
	/**
	 * numYear sets the sizes of fileName and oResult when the object is built, so both arrays
	 * always have numYear slots.
	 */
	int    	   		 numYear = 2;	
	
		
	String[]		 fileName = new String[numYear];

	String     		 salesBenefit = "";
	String	   		 commission = "";
	String	   		 travel = "";
	String    		 depositAmount = "";
	String   		 taxAmount = "";
	String    		 seizeAmount = "";
	String			 debtAmount = "";	
	Object 			 oResult[] = new Object[numYear];
	//**************** Constructor*************************
	GetSumVoucher (String pSupValue) throws Exception{		
		
		// 1.เปิด  summaryvoucher  SALESID=pSupValue
		
		String currentYear = DateInfo.sysDate().substring(0,4);
		fileName[0] = "summaryvoucher";
		int i =0 ;

		// 2.return  salesBenefit
		while ( i <= numYear-1 )
		{

			Mrecord svTemp = CFile.opens(fileName[i]+"@cbranch");
			// Index 3 is searched by superSalesID, and the loop ends at the first row of another
			// superSalesID.
			svTemp.start(3);//index.
			boolean flag = svTemp.equal(pSupValue);
			for (;flag;flag=svTemp.next())
			{
				if (!svTemp.get("superSalesID").equals(pSupValue))
				break;
				// A row counts only when recordStatus is not blank and updateStatus is blank.
				if (!svTemp.get("recordStatus").trim().equals("")&&
					svTemp.get("updateStatus").trim().equals("")
				   )//แต่ละใบเสร็จ  ...
				{
					// 6.1 ถ้า summaryvoucher.updateStatus ไม่ใช่ = " " ไม่ต้อง ทำอะไร
	
					System.out.println(" sv.submitNo : "+svTemp.get("submitNo") +" "+svTemp.get("commission")+" "+svTemp.get("travel")+" "+svTemp.get("debtAmount") );
					commission = M.addnum(commission,svTemp.get("commission"));
					travel =     M.addnum(travel,    svTemp.get("travel"));  
					debtAmount  =M.addnum(debtAmount,svTemp.get("debtAmount"));
					taxAmount   = M.addnum(taxAmount,svTemp.get("taxAmount"));
					seizeAmount = M.addnum(seizeAmount,svTemp.get("seizeAmount"));
					depositAmount = M.addnum(depositAmount,svTemp.get("depositAmount"));
				}
			}
			/*set return*/
			System.out.println("fileNmame  = "+fileName[i]+""+i);
			// The current totals are stored for this file before they are cleared for the next
			// one.
			oResult[i]= this.setObjectResult(); // return ค่าประจำปี.
			i++;
			// Stops before naming a file past the last array slot.
			if (i == numYear)
				break;
			// The next file's name is built from currentYear through DateInfo.previousYYMM, and
			// currentYear is then stepped down by M.dec for the following pass.
			fileName[i] = "summaryvoucher"+DateInfo.previousYYMM(currentYear).substring(2);			
			System.out.println(" fileName :"+fileName[i]);	
			currentYear = M.dec(currentYear);	
			// The totals are cleared after the file name is set, so the next file's sums start
			// from empty.
			this.clearValue();
			
		}	//while	
		
		
		System.out.println("comission  = "+commission );
		System.out.println("travel     = "+travel  );
		System.out.println("debtAmount = "+debtAmount  );
		
		//=> (commission + travel) - debtAmount
		salesBenefit = M.subnum(M.addnum(commission,travel),debtAmount );
		System.out.println(" salesBenefit = "+salesBenefit );

	}
	
	public Vector setObjectResult() throws Exception{
			System.out.println("commission = "+commission  );
			System.out.println("travel     = "+travel  );			
			System.out.println("depositAmount = "+depositAmount  );
			System.out.println("taxAmount     = "+taxAmount  );			
			System.out.println("seizeAmount   = "+seizeAmount  );
			System.out.println("debtAmount    = "+debtAmount  );
			
			
			Vector vPair= new Vector();	
						
			vPair.add(new String[]{"commission",commission});
			vPair.add(new String[]{"travel",travel});
			vPair.add(new String[]{"depositAmount",depositAmount});
			vPair.add(new String[]{"taxAmount",taxAmount});
			vPair.add(new String[]{"seizeAmount",seizeAmount});
	    	vPair.add(new String[]{"debtAmount",debtAmount});


			return vPair;

	}
	public void clearValue() throws Exception
	{
		

		salesBenefit = "";
		commission = "";
		travel ="";
		depositAmount = "";
		taxAmount = "";
		seizeAmount = "";
		debtAmount = "";		

	}
	//****** for test ********************************
	public static void main(String args[]) throws Exception{
		new GetSumVoucher (args[0]);
	}			
}
