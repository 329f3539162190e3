package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.bl.sales.SearchSalesVat;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

/**
 * Reverses every deduction recorded for one deductFrom+reference across the twelve monthly detail
 * files of one year.
 */
public class BlCancelDeduct
{
	private Mrecord[] detail = new Mrecord[12];//ไฟล์รายละเอียดหักเงิน
	private Mrecord manager, deduct, salesvat;//ไฟล์สรุปหักเงิน,ยอดหักเงิน,อัตราภาษีคนขาย
	private String yyyy;//ตัวแปรเก็บปี
	private String mm;//ตัวแปรเก็บเดือน
	
	//**** method หลัก ****
	public void cancelDeduct(String updateTaxMonth, String deductFrom, String reference) throws Exception//method สำหรับการยกเลิกการหักเงินตามค่าที่ส่งมา
	{
		try
		{
			String amount = "0"; //ไม่ได้ใช้
			SearchSalesVat vat = new SearchSalesVat();//สำหรับหาอัตราภาษีคนขาย
			
			// updateTaxMonth is yyyymm. For example, "255903" selects the 2559 files and the
			// manager column deduct03.
			yyyy = updateTaxMonth.substring(0,4);//ดึงปีออกไว้ใช้ทั้ง class
			mm   = updateTaxMonth.substring(4);//ดึงเดือนออกไว้ใช้ทั้ง class
			int i = 0;
			
			String branch = "";//ตัวแปรเก็บรหัสสาขา
			String depositNo = "";//ตัวแปรเก็บเลขที่ใบรับเงิน
			String salesID = "";//ตัวแปรเก็บ salesID
			String debtNo = "";//ตัวแปรเก็บ debtbook no ของไฟล์รายละเอียดการหักเงิน
			String rpno = "";//ตัวแปรเก็บ rpNo
			String inccode = "";//ตัวแปรเก็บรหัสเงิน
			String balance = "0";//ยอดหัก (ไม่ได้ใช้)
			String name = "";//ชื่อ-สกุลคนขาย (ไม่ได้ใช้)
			
			System.out.println("	updateTaxMonth: "+updateTaxMonth+"	deductFrom: "+deductFrom+"	reference: "+reference);//debug
			
			openFile();//เปิดไฟล์ทั้งหมดที่ต้องใช้
			
			for(int l = 0;l < detail.length;l++)//loop สำหรับไฟล์รายละเอียดการหักเงินตาม 12เดือน
			{
				// Index 4 is keyed by deductFrom+reference. The loop ends at the first row where
				// either field differs.
				for(boolean has = detail[l].equal(deductFrom + reference);//เลือกตำแหน่งข้อมูลในไฟล์นี้ตาม key ที่ส่งเข้ามา
					has && detail[l].get("deductFrom").equals(deductFrom) && detail[l].get("referenceIncome").equals(reference);//ถ้ามี key ตรงและตรวจสอบทั้งวิธีการและเงื่อนไขอ้างอิง
					has = detail[l].next())//ให้เลื่อนไปข้อมูลตัวต่อไป
				{
					branch		= detail[l].get("branch");//นำข้อมูลมาเก็บ
					depositNo	= detail[l].get("depositNo");//นำข้อมูลมาเก็บ
					salesID		= detail[l].get("salesID");//นำข้อมูลมาเก็บ
					debtNo		= detail[l].get("debtBookNo");//นำข้อมูลมาเก็บ
					// rpNo is padded to 12 because the deduct key is the fixed-width join
					// debtNo+rpNo+incomeCode+incomeOfMonth.
					rpno		= setLength(detail[l].get("rpNo"),12);//นำข้อมูลมาเก็บ
					inccode		= detail[l].get("incomeCode");//นำข้อมูลมาเก็บ
					String incMonth		= detail[l].get("incomeOfMonth");//นำข้อมูลมาเก็บ
					String incDebt		= detail[l].get("incomeDebt");//นำข้อมูลมาเก็บ
					
					// When no deduct entry matches, the detail row is kept.
					if(deduct.equal(debtNo + rpno + inccode + incMonth))//หารายการหักเงินตาม key
					{
						deduct.set("updateFlag","N");//set ข้อมูลให้เป็น "ยังไม่ปรับยอด"
						deduct.set("balance",M.addnum(deduct.get("balance"),incDebt));//คืนยอดหักกลับเข้ายอดคงเหลือ
						if(!deduct.update())//ทำการปรับข้อมูลในไฟล์ ถ้าเกิดความผิดพลาด....
							throw new Exception("deduct update error:	debtno: "+debtNo+"	rpno: "+rpno.trim()+"	inccode: "+inccode+"	incmonth: "+incMonth+"	incdebt: "+incDebt);//ยกเลิกการทำงาน
						
						if(manager.equal(branch + depositNo))//หารายการในไฟล์สรุปหักเงิน
						{
							// The manager total drops by incDebt converted at the seller's rate.
							// With a zero rate, the raw incDebt is used.
							String salesVat = vat.searchSalesVatOpenFile(salesvat,salesID,updateTaxMonth,"R");//หาอัตราภาษีคนขาย
							if(!M.itis(M.undot(salesVat),'0'))//ถ้าอัตราไม่เป็นศูนย์
								incDebt = SalesBenefit.getNewIncome(salesVat, incDebt);//คำนวณยอดเงินตามอัตราภาษี
							
							System.out.println("	salesvat: "+salesVat+"	incDebt: "+incDebt);//debug
							
							manager.set("deduct"+mm,M.subnum(manager.get("deduct"+mm),incDebt,2));//ลดยอดการหักของเดือนนั้น
							if(!manager.update())//ทำการ update เช่นเดิม
								throw new Exception("manager update error:	debtno: "+debtNo+"	rpno: "+rpno.trim()+"	inccode: "+inccode+"	incmonth: "+incMonth+"	incdebt: "+incDebt);
						}
						// Deletion comes last, so a failed deduct or manager update throws before
						// the detail row is removed.
						detail[l].delete();//ลบรายการรายละเอียด
					}//deduct equal
				}//end of loop รายละเอียด
			}//end of loop ไฟล์รายละเอียด
			
			closeFile();
		}//end of try
		catch(Exception e)
		{
			closeOpened();
			throw new Exception("cancelDeduct error: "+e.getMessage());
		}
	}//end of cancelDeduct
	
	//**** method open file ****
	public void openFile() throws Exception
	{
		try
		{
			for(int i = 0;i < detail.length;i++)//loop ให้เปิดไฟล์รายละเอียด
			{
				// One file per month, 1 to 12, named with yyyy plus a two-character month.
				detail[i] = CFile.opens("deductdetail"+yyyy+M.setlen(M.itoc(i+1),2)+"@cbranch");
				detail[i].start(4);
			}
			manager = CFile.opens("incomemanager"+yyyy+"@cbranch");
			deduct	= CFile.opens("deduct"+yyyy+"@cbranch");
			salesvat= CFile.opens("salesvat@sales");
		}
		catch(Exception e)
		{
			closeOpened();
			throw new Exception("openFile error: "+e.getMessage());
		}
	}//end of open file method
	
	//**** method close file ****
	public void closeFile() throws Exception
	{
		try
		{
			for(int i = 0;i < detail.length;i++)//loop เพื่อปิดไฟล์รายละเอียดทั้ง 12 เดือน
			{
				detail[i].close();
			}
			manager.close();//ไฟล์ สรุปหักเงิน
			deduct.close();
			salesvat.close();
		}
		catch(Exception e)
		{
			throw new Exception("closeFile error: "+e.getMessage());
		}
	}//end of closeFile

	//**** method ปิดไฟล์ที่เปิดอยู่ เมื่อเกิดข้อผิดพลาด ****
	private void closeOpened()
	{
		for(int i = 0;i < detail.length;i++)
		{
			try { if(detail[i] != null) detail[i].close(); } catch(Exception e) {}
			detail[i] = null;
		}
		try { if(manager != null) manager.close(); } catch(Exception e) {}
		try { if(deduct != null) deduct.close(); } catch(Exception e) {}
		try { if(salesvat != null) salesvat.close(); } catch(Exception e) {}
		manager = null;
		deduct = null;
		salesvat = null;
	}//end of closeOpened

	//**** method set ความยาว ****
	public String setLength(String str,int l) throws Exception
	{
		try
		{
			// Pads with trailing spaces. A string already l or longer is returned unchanged.
			while(str.length() < l)
				str += " ";
			
			return str;
		}
		catch(Exception e)
		{
			throw new Exception("setLength error: "+e.getMessage());
		}
	}//end of method set length string
}
