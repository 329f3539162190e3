/*
 * Counts, per plan code, the dsubmit records in a sysDate range that pass several status filters,
 * splitting each count into paymentType "1" and all other types. Matching records are copied into
 * a temporary file keyed on planCode, so the second loop reads them grouped by plan code and
 * totals each group by watching for a change of key.
 */
import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.Rtemp;

class ScanCash {
public static void main(String args[]) throws Exception{
	//bra938cash
	String startDate	= args[0];
	String endDate 		= args[1];
	
	Mrecord	mrecord 	= CFile.opens("dsubmit@cbranch");
	mrecord.start(2);
	String[] fieldName = {
		"planCode"		,
		"paymentType"	,
		"originalStatus",
		"currentStatus" ,
		"submitLinker"  ,
		"benefitType"};
	int[] fieldLen = {
		4,
		3,
		1,
		1,
		12,
		1};		

	// Names and widths pair by position, so both arrays must keep the same length.
	Rtemp rtemp = new Rtemp(fieldName,fieldLen);
	TempMasicFile file = new TempMasicFile("bra938app",rtemp.layout());
	file.keyField(true,false,new String[]{"planCode"});
	file.buildTemp();
	System.out.println(" buildTemp Success");
	
// The scan stops at the first record whose sysDate is after endDate, so endDate is inclusive.
for(boolean b = mrecord.equalGreat(startDate);b
		&&M.cmps(mrecord.get("sysDate"),endDate)<=0;b=mrecord.next()){
			//paymentType <> 7
			if("7".indexOf(mrecord.get("paymentType"))>=0) continue;
			//originalStatus = 'N'
			if(!mrecord.get("originalStatus").equals("N")) continue;
			
			//กลุ่ม currentStatus = 'P'
			if(mrecord.get("currentStatus").equals("P")){
				//submitLinker = '000000000000'
				if(mrecord.get("submitLinker").equals("000000000000")){
					//นำข้อมูลที่ filter และ set key ลงในไฟล์
					file.set("planCode",mrecord.get("planCode"));
					file.set("originalStatus",mrecord.get("originalStatus"));
					file.set("paymentType",mrecord.get("paymentType"));
					file.set("currentStatus",mrecord.get("currentStatus"));
					file.set("benefitType",mrecord.get("benefitType"));
					file.set("submitLinker",mrecord.get("submitLinker"));
					file.insert();
					continue;	
				}
				//benefitType = blank
				if(mrecord.get("benefitType").trim().equals("")){
					//นำข้อมูลที่ filter และ set key ลงในไฟล์
					file.set("planCode",mrecord.get("planCode"));
					file.set("originalStatus",mrecord.get("originalStatus"));
					file.set("paymentType",mrecord.get("paymentType"));
					file.set("currentStatus",mrecord.get("currentStatus"));
					file.set("benefitType",mrecord.get("benefitType"));
					file.set("submitLinker",mrecord.get("submitLinker"));
					file.insert();
					continue;							
				}
			}// กลุ่ม currentStatus = 'B'
			if(mrecord.get("currentStatus").equals("B")){
				//submitLinker = '000000000000'
				if(mrecord.get("submitLinker").equals("000000000000")){
					//นำข้อมูลที่ filter และ set key ลงในไฟล์
					file.set("planCode",mrecord.get("planCode"));
					file.set("originalStatus",mrecord.get("originalStatus"));
					file.set("paymentType",mrecord.get("paymentType"));
					file.set("currentStatus",mrecord.get("currentStatus"));
					file.set("benefitType",mrecord.get("benefitType"));
					file.set("submitLinker",mrecord.get("submitLinker"));
					file.insert();
					continue;						
				}
			}
		}
	System.out.println("tmp.fileSize ----> "+file.fileSize());

	int count=1;
	String tmp="";
	int a=0;
	int b=0;
			
	// count is 1 only before the first row, where it seeds tmp with that row's plan code.
	for(boolean c=file.first();c;c=file.next()){
		if(count!=0){
			tmp= file.get("planCode");
			count=0;
		}
		if(file.get("planCode").equals(tmp) ){
			if(file.get("paymentType").trim().equals("1")){
				a++;
			}else {
				b++;
			}
		}else{
			// On a change of plan code the finished group is printed as planCode:a:b and the
			// counters restart with the current row. For rows A/1, A/2, B/1 this prints A:1:1 here
			// and B:1:0 after the loop.
			System.out.println(tmp+":"+a+""+":"+b+"");
			tmp= file.get("planCode");
			a=0;b=0;
			if(file.get("paymentType").trim().equals("1")){
				a++;
			}else{
				b++;			
			}
		}	
	}
	//print the last planCode group
	if(count==0){
		// count stays 1 on an empty temp file, so nothing is printed then.
		System.out.println(tmp+":"+a+""+":"+b+"");
	}


}
}
