/*
 * Copies a trainee's summary vouchers and commission detail rows into the trainee files. execute
 * unpacks submit number, trainee ID and two Vectors of raw byte records, returning 0 with TRUE or
 * 2 with the error text. insertTraineeSummaryVoucher opens both files into rTnSummary and rDsCom,
 * decodes each byte array through a layout record and inserts one row per entry. It stops at the
 * first failed insert. The fields stay open afterwards, and delSum and delCom need that call to
 * have run first.
 */
package rte.bl.branch.income;

import java.util.Vector;

import layout.branch.Rdscoms;
import layout.branch.Rsummaryvoucher;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertTraineeSummaryVoucher implements Task{
	/**
	 * Opened by insertTraineeSummaryVoucher and left open for delSum.
	 */
	Mrecord	rTnSummary =null;
	Mrecord rDsCom		= null;
	public InsertTraineeSummaryVoucher(){
	}

	public Result execute(Object input){
		try{
			System.out.println(" In class ----- "+this.getClass().getName() +" ---------------  ");
			Object par[]		=	(Object []) input;
			insertTraineeSummaryVoucher((String) par[0],
															(String) par[1], //  trainee ID
															(Vector) par[2]	, //  ds_com
															(Vector) par[3]  //  summary voucher
															);
			return new Result(Boolean.TRUE , 0);
		}catch(Exception err){
			err.printStackTrace(System.out);
			return new Result(err.getMessage(), 2);
		}
	}
	
	/**
	 * Summary vouchers are written first, then commission rows. An exception leaves the rows
	 * inserted before it in place; delSum and delCom can remove rows by submit number.
	 */
	public void insertTraineeSummaryVoucher(String submitNo,String traineeId,Vector vDscom,Vector vSum)
													throws Exception
	{
		Record Pds		=	null ;
		Record Svoc		=	null ;	
				
		try{
			// Closes any handle left by an earlier call before reopening, so each field holds one
			// open file.
			if (rTnSummary != null)
				rTnSummary.close();
			rTnSummary = CFile.opens("traineesummaryvoucher@cbranch");
				//	--- Summary voucher --
				Rsummaryvoucher Rsum = new Rsummaryvoucher();					
				
				for(int i=0 ; i < vSum.size() ; i++)
				{
					// Each entry gets its own copy of the file record and of the layout record.
					// putBytes loads the raw voucher bytes into the layout copy so its fields can
					// be read by name.
					Pds		=	rTnSummary.copy();
					Svoc	=	Rsum.copy();
					
					Svoc.putBytes( (byte[])vSum.elementAt(i) );
					
					Pds.set("submitBranch",Svoc.get("submitBranch"));
					Pds.set("submitDate",Svoc.get("submitDate"));
					Pds.set("salesID",Svoc.get("salesID"));
					Pds.set("superSalesID",Svoc.get("superSalesID"));
					// traineeID comes from the argument, not from the voucher bytes.
					Pds.set("traineeID",traineeId);
					Pds.set("submitNo",Svoc.get("submitNo"));
					Pds.set("typeOfPolicy",Svoc.get("typeOfPolicy"));
					Pds.set("payStatus",Svoc.get("payStatus"));
					Pds.set("forBranch",Svoc.get("forBranch"));
					Pds.set("fyPremium",Svoc.get("fyPremium"));
					Pds.set("rwPremium",Svoc.get("rwPremium"));
					Pds.set("commission",Svoc.get("commission"));
					Pds.set("travel",Svoc.get("travel"));
					Pds.set("discountAmount",Svoc.get("discountAmount"));
					Pds.set("depositAmount",Svoc.get("depositAmount"));
					Pds.set("taxAmount",Svoc.get("taxAmount"));
					Pds.set("seizeAmount",Svoc.get("seizeAmount"));
					Pds.set("debtAmount",Svoc.get("debtAmount"));
					Pds.set("updateStatus",Svoc.get("updateStatus"));
					Pds.set("recordStatus",Svoc.get("recordStatus"));
					Pds.set("userID",Svoc.get("userID"));
					Pds.set("noPrinted",Svoc.get("noPrinted"));
					Pds.set("reserve",Svoc.get("reserve"));
					// Both paid flags are reset to N with a zero date, whatever the voucher held.
					Pds.set("paidStatus","N");
					Pds.set("paidDate","00000000");
					Pds.set("paidStatusAEC","N");
					Pds.set("paidDateAEC","00000000");
					
					System.out.println(" ---- >>> InsertTraineeSummaryVoucher :"+Pds.get("submitNo")
					+" "+Pds.get("commission")+" "+Pds.get("travel")+" "+Pds.get("taxAmount")
					+" typeOfPolicy = "+Pds.get("typeOfPolicy")+" payStatus = "+Pds.get("payStatus"));
					// A failed insert throws with lastError, and the catch below wraps the message
					// again with the submit number.
					if(!rTnSummary.insert(Pds) )
					{
						int status = rTnSummary.lastError();
						throw new Exception(" InsertTraineeSummaryVoucher submitno = "+submitNo+" error = "+status);							
					}
					System.out.println(" ---- >>> InsertTraineeSummaryVoucher  Success   :"+Pds.get("submitNo")
					+" "+" typeOfPolicy = "+Pds.get("typeOfPolicy")+"  payStatus = "+Pds.get("payStatus"));
					
				 }
				
				if (rDsCom != null)
					rDsCom.close();
				// Opened into the field so delCom can use it after this call.
				rDsCom = CFile.opens("traineedsubcomm@cbranch");
					
				Rdscoms Rds = new Rdscoms();
			
				Record	pinsertds  =	null ;
			
					for(int i = 0 ; i <  vDscom.size() ; i++)
					{
						// Unlike the voucher loop, these values are set on rDsCom's own record
						// buffer and written with insert().
						Pds = Rds.copy();
						Pds.putBytes( (byte[])vDscom.elementAt(i) );
						
						rDsCom.set("payStatus",Pds.get("payStatus"));
						rDsCom.set("typeOfPolicy",Pds.get("typeOfPolicy"));
						rDsCom.set("reference",Pds.get("reference"));
						rDsCom.set("payPeriod",Pds.get("payPeriod"));
						rDsCom.set("ownerSalesID",Pds.get("ownerSalesID"));
						rDsCom.set("supervisorSalesID",Pds.get("supervisorSalesID"));
						// traineeID again comes from the argument.
						rDsCom.set("traineeID",traineeId);
						rDsCom.set("sysDate",Pds.get("sysDate"));
						rDsCom.set("sysTime",Pds.get("sysTime"));
						rDsCom.set("payDate",Pds.get("payDate"));
						rDsCom.set("tempPolicyNo",Pds.get("tempPolicyNo"));
						rDsCom.set("planCode",Pds.get("planCode"));
						rDsCom.set("rpNo",Pds.get("rpNo"));
						rDsCom.set("sequenceRpno",Pds.get("sequenceRpno"));
						rDsCom.set("saleBenefit",Pds.get("saleBenefit"));
						rDsCom.set("benefitType",Pds.get("benefitType"));
						rDsCom.set("currentStatus",Pds.get("currentStatus"));
						rDsCom.set("originalStatus",Pds.get("originalStatus"));
 						rDsCom.set("submitLinker",Pds.get("submitLinker"));
 						rDsCom.set("submitNo",Pds.get("submitNo"));
 						rDsCom.set("submitBranch",Pds.get("submitBranch"));
 						rDsCom.set("forBranch",Pds.get("forBranch"));
 						rDsCom.set("paymentType",Pds.get("paymentType"));
 						rDsCom.set("premiumFlag",Pds.get("premiumFlag"));
 						rDsCom.set("insuredAge",Pds.get("insuredAge"));
 						rDsCom.set("effectiveDate",Pds.get("effectiveDate"));
 						rDsCom.set("bankFeeCode",Pds.get("bankfeeCode"));
 						rDsCom.set("userID",Pds.get("userID"));
 						rDsCom.set("licenseGracePeriod",Pds.get("licenseGracePeriod"));
						rDsCom.set("benefitRate", Pds.get("benefitRate"));
						
						System.out.println(" --- >> ds.salesID : "+Pds.get("ownerSalesID")+" "
						+Pds.get("submitNo")+" "+Pds.get("rpNo")+" "+Pds.get("benefitType")+" "
						+Pds.get("saleBenefit")+" "+Pds.get("submitNo")+" seqenceRpNo =  "+Pds.get("sequenceRpno"));
								
						if(!rDsCom.insert() )
						{
							int status = rDsCom.lastError();
							throw new Exception(" InsertTraineeSummaryVoucher submitno = "+submitNo+" error = "+status);		
						}
							
					}
				System.out.println(" Insert  ineesummaryvoucher OK ");
			}catch (Exception err){
				System.out.println(" InsertTraineeSummaryVoucher submitno = "+submitNo+" Error = "+err.getMessage());
				throw new Exception(" InsertTraineeSummaryVoucher submitno = "+submitNo+" error = "+err.getMessage());
		}			
	}
	
	/**
	 * Uses rTnSummary as opened by insertTraineeSummaryVoucher. great(submitNo) positions the
	 * scan, and rows are deleted while their submitNo field equals the argument.
	 */
	public void delSum(String submitNo){
		boolean flag =false;
		flag = rTnSummary.great(submitNo);
		while(flag && rTnSummary.get("submitNo").equals(submitNo)){
			rTnSummary.delete();
			flag = rTnSummary.next();
		}
	}
	/**
	 * Same walk as delSum, over the commission file opened into rDsCom.
	 */
	public void delCom(String submitNo){
		boolean flag =false;
		flag = rDsCom.great(submitNo);
		while(flag && rDsCom.get("submitNo").equals(submitNo)){
			rDsCom.delete();
			flag = rDsCom.next();
		}
	}
}
