package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Undoes one submission: cancelled vouchers of submitno have their amounts taken back out of sum
 * and salesincome.
 */
public class BlCancelSubmitIncome
{
	public static void cancelSubmitIncome(String submitno) throws Exception
	{
		try
		{
			// The sum and salesincome files are those of the year the submission was made in (its
			// vouchers' submit date), or of the system date's year when submitno has no voucher.
			String year 		= DateInfo.sysDate().substring(0,4);
			
			Mrecord vou 		= CFile.opens("summaryvoucher@cbranch");
			Mrecord ulvou		= CFile.opens("ulsummaryvoucher@universal");
			Mrecord cdsub 		= CFile.opens("cdsubmit@cbranch");
			Mrecord ulcdsub		= CFile.opens("ulcdsubmit@universal");
			// Normal and ULIP files are paired by index, so voucher[i] is always matched with
			// cdsubmit[i].
			Mrecord[] voucher	= {vou,ulvou};
			Mrecord[] cdsubmit	= {cdsub,ulcdsub}; 
			for(int i = 0;i < voucher.length;i++)
				if(voucher[i].great(submitno) && M.cmps(voucher[i].get("submitNo"),submitno) == 0)
					year = voucher[i].get("submitDate").substring(0,4);
			
			Mrecord sum			= CFile.opens("sum"+year+"@cbranch");
			Mrecord salesinc 	= CFile.opens("salesincome"+year+"@cbranch");
			try
			{
			
			for(int i = 0;i < voucher.length;i++)
			{
				for(boolean has = voucher[i].great(submitno); has && M.cmps(voucher[i].get("submitNo"),submitno) == 0;has = voucher[i].next())
				{
					System.out.println("submitno: "+submitno+"	updateStatus: "+voucher[i].get("updateStatus")+"	recordStatus: "+voucher[i].get("recordStatus"));
					
					// Only rows with updateStatus 'M' and recordStatus 'C' are reversed.
					if(voucher[i].get("updateStatus").charAt(0) == 'M' && voucher[i].get("recordStatus").charAt(0) == 'C')
					{
						String com		= "0.00",trv = "0.00";
						String tax		= "0.00";
						String depno	= "";
						String deduct	= "0.00";
						
						String submitdate = voucher[i].get("submitDate");//ดึงออกมา
						String month	= submitdate.substring(4,6);//ดึงเดือนออกมา
						// Day "15" at positions 6-7 means period 1, and any other day means period
						// 2. For example, 25591215 gives "1".
						String period	= (M.match(2,submitdate,6,"15",0))?"1":"2";//ดูงวด
						String forbranch= voucher[i].get("forBranch");
						
						for(boolean has2 = cdsubmit[i].great(submitno); has2 && M.cmps(cdsubmit[i].get("submitNo"),submitno) == 0;has2 = cdsubmit[i].next())
						{
							// depno comes from the cdsubmit row whose sysDate equals submitDate.
							// If there is none, depno stays empty and the voucher is skipped.
							if(M.cmps(cdsubmit[i].get("sysDate"),submitdate) == 0)
							{
								depno = cdsubmit[i].get("supervisorDepositNo");//นำข้อมูลมาเก็บ
								break;//ออกจาก loop
							}
						}
						System.out.println("submitno: "+submitno+"	forbranch: "+forbranch+"	month: "+month+"	depno: "+depno+"	period: "+period);//debug
						
						if(depno.trim().length() > 0 && sum.equal(forbranch + month + depno + period))//หารายการในไฟล์ขึ้นยอดรายได้
						{
							com = voucher[i].get("commission");//ยอดค่าคอม
							trv = voucher[i].get("travel");//ยอดเงินเดินทาง
							tax = voucher[i].get("taxAmount");//ยอดภาษี
							deduct = voucher[i].get("depositAmount");//ยอดหักยอด
							
							// A nonzero debtAmount lowers the commission taken back. For example,
							// 1000.00 and 200.00 give 800.00.
							if(!M.itis(voucher[i].get("debtAmount"),'0'))//ถ้ามียอดค้างชำระ
								com = M.subnum(com,voucher[i].get("debtAmount"),2);//ลดกับค่าคอมลง

							System.out.println("com: "+com+"	trv: "+trv+"	tax: "+tax+"	deduct: "+deduct);//debug
							
							sum.set("commission",M.subnum(sum.get("commission"),com,2));//ค่าคอมก้อนนั้น
							sum.set("travel",M.subnum(sum.get("travel"),trv,2));//ค่าเดินทางก้อนนั้น
							sum.set("otherTax",M.subnum(sum.get("otherTax"),tax,2));//ภาษีก้อนนั้น
							sum.set("deposit",M.subnum(sum.get("deposit"),deduct,2));//ยอดหักก้อนนั้น
							
							if(!sum.update())//update ไฟล์ขึ้นยอดรายได้
								throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : sumyyyy     Error no = ")+sum.lastError());//error ไฟล์นี้
														
							// salesincome is adjusted only when the sum row has updateStatus 'M'.
							if(sum.get("updateStatus").charAt(0) == 'M' && salesinc.equal(forbranch+depno))//ถ้าสถานะ Update = 'M' และพบรายการใน salesincome
							{
								salesinc.set("otherIncome",M.subnum(salesinc.get("otherIncome"),com,2));//หักยอดค่าคอม
								salesinc.set("otherIncome",M.subnum(salesinc.get("otherIncome"),trv,2));//หักยอดเดินทาง
								salesinc.set("otherIncomeTax",M.subnum(salesinc.get("otherIncomeTax"),tax,2));//หักยอดภาษี
								salesinc.set("deductAmount",M.subnum(salesinc.get("deductAmount"),deduct,2));//หักยอดหัก
								if(!salesinc.update())//จะ update
									throw new Exception(M.stou("แก้ไขข้อมูลแฟ้ม salesincomeYYYY ไม่ได้  ")+" iserrno = "+salesinc.lastError());//error ไฟล์นี้
							}//sales income
						}//sum file
					}//ตรวจสถานะรายการ
				}//end of loop file
			}//end of loop
			
			}
			finally
			{
			vou.close();//ปิดไฟล์ สรุปการนำส่ง
			ulvou.close();
			cdsub.close();//ปิดไฟล์ อ้างอิง
			ulcdsub.close();
			sum.close();//ไฟล์ขึ้นยอดรายได้
			salesinc.close();//ไฟล์ รายได้คนขาย
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("cancelSubmitIncome err: "+e.getMessage());
		}
	}//end of method
	
	public static void main(String[] args)
	{
		try
		{
			// args[0] is the submit number. Errors are only printed.
			cancelSubmitIncome(args[0]);//ใส่รหัสการนำส่งเข้ามาเพื่อดำเนินงาน
		}
		catch(Exception e)
		{
			System.out.println("main err: "+e.getMessage());
		}//end of try
	}
}
