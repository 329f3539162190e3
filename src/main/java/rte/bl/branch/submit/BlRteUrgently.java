/*
 * Console report listing dsubmit payments for one quarter and totalling their premium and sale
 * benefit. main constructs the frame and calls loadQuater. loadQuater scans two dsubmit files in
 * turn, each with the quarter's range for its own year. It prints rows that pass the status
 * filters and checkNB, which tests the nbapplication file.
 */
package rte.bl.branch.submit;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteUrgently extends Mframe {
Mtable mt;
/**
 * Builds an editable three-column table with 12-character editors for the start and last numbers
 * and a numeric total column, starting with one all-zero row.
 */
void panel_0() {
	String[] colHead={M.stou("startNo"),M.stou("LastNo"),M.stou("total")};
	boolean[] know={true,true,true};
	Object[] allName = new Object[]{"000000000000","000000000000","0"};	
	mt = new Mtable(colHead);
	mt.setCellEditor(0, new ISfield(12) );
	mt.setCellEditor(1, new ISfield(12) );
	mt.setCellEditor(2, new Nfield(0) );
	mt.setColumnWidth(0,138); 
  mt.setColumnWidth(1,138);
	mt.setColumnWidth(2,137); 
	mt.setEditable(know);
	mt.initRow(allName); 
	mt.setBounds(140,39,415,227);	
	addcom(mt,0);
	mt.appendRow(allName);

setBounds(180,115,650,450);
}
	BlRteUrgently() {
		super("BlRteUrgently");
	} 									
	/**
	 * Quarters "1" to "3" map to their calendar start and end as yyyymmdd; any other value, "4" or
	 * not, gives the October to December range. For example ("2", Y) gives {Y0401, Y0630}.
	 */
	public static String [] getMonthOfQuater(String Quater,String year) throws Exception {    			 		
	 			if(Quater.compareTo("1")==0){
	 		 		return new String []{(year+"0101"),(year+"0331")};	 		 		
	 		 	}
	 		 	if(Quater.compareTo("2")==0){
	 		 		return new String []{year+"0401",year+"0630"};	 		 		
	 		 	}
	 		 	if(Quater.compareTo("3")==0){
	 		 		return new String []{year+"0701",year+"0930"};	 		 		
	 		 	}
	 		 else return new String []{year+"1001",year+"1231"};	 	
	 	}
		public static void loadQuater(String Quater)throws Exception{
			String sumPremium     = "0";
	 		String sumSaleBenefit = "0"; 
			// Only s[1], the quarter's last day, is used, as the cutoff passed to checkNB.
			String s[] 						= getMonthOfQuater(Quater,"2551");
	 		int i                 = 0;
	 		String fileName				="dsubmit51@cbranch";
	 		System.out.println("Pay Date|TempPolicyNo|SubmitNo|Premium|SaleBenefit");
	 		// first pass: dsubmit51 with quarter of 2551, second pass: dsubmit with quarter of 2552
	 		while(true){
		 		Mrecord m = CFile.opens(fileName);
		 		// The scan runs from the first key not below "A" in the order chosen by start(1).
		 		m.start(1);
		 		boolean 	found = m.equalGreat("A");	 	 				 		
			 		while(found){
			 			// Keeps rows that are not adjusted to C, have payStatus N and
			 			// currentStatus P, did not originate as B, and have a nonzero saleBenefit.
			 			if( (m.get("adjustStatus").trim().compareTo("C")!= 0)&&(m.get("payStatus").trim().compareTo("N")== 0)&&
			 				(m.get("currentStatus").trim().compareTo("P")== 0)&&(m.get("originalStatus").trim().compareTo("B")!=0)&&
			 				(M.cmps(m.get("saleBenefit"),"0") != 0 )&&
			 					(checkNB(m.get("tempPolicyNo"),m.get("payDate"),s[1]))){
								System.out.println(m.get("payDate")+"|"+m.get("tempPolicyNo")+"|"+m.get("submitNo")+"|"+m.get("premium")+"|"+m.get("saleBenefit"));
			 					sumPremium     = M.addnum(sumPremium,m.get("premium"));
			 					sumSaleBenefit = M.addnum(sumSaleBenefit,m.get("saleBenefit"));
			 			}
			 			found = m.next();
			 		}		
		 		i++;
		 		 	fileName = "dsubmit@cbranch";
		 		 	s = getMonthOfQuater(Quater,"2552");
				if(i==2)break; 
	 		}
	 		System.out.println("|||"+M.edits(sumPremium)+"|"+M.edits(sumSaleBenefit));
	 		System.out.println(" End of quater : "+Quater);
		}
	/**
	 * True when tempPolicyNoS exists in nbapplication and either policyNo compares as zero with
	 * payDate on or before s, or a policy number exists with policyDate after s. && binds tighter
	 * than ||, which gives this grouping.
	 */
	public static boolean checkNB(String tempPolicyNoS,String payDate,String s)throws Exception{  
		boolean b=false;
		Mrecord m = CFile.opens("nbapplication@cbranch");
		if( m.equal(tempPolicyNoS) && 
				( ( M.cmps(m.get("policyNo"),"0") == 0 )&&( M.cmps(payDate ,s) <= 0)||                     // ถ้า Policyno = 0 ให้ Compare วันที่จ่าย กับ ส่วนที่ stain ไว้ ถ้า วันที่จ่าย <= กับ วันสุดท้ายของ quater ให้คืนค่า true 			
				  ( M.cmps(m.get("policyNo"),"0") != 0 ) && ( M.cmps(m.get("policyDate"),s) > 0   )	   ) ) 		
				b = true;  			
		return b ;
	}	
	/**
	 * x[0] is the quarter, "1" to "4".
	 */
	public static void main(String [] x)throws Exception{
		System.out.println(" -------------- Start BlRteUrgently ----------------- ");		
			BlRteUrgently frame = new BlRteUrgently();
			loadQuater(x[0]); 
		System.out.println(" ------------------- End ------------------------- ");   
	}
}
