/*
 * Builds a quarter report like BlRteUrgently's, but collects qualifying dsubmit51 and dsubmit rows
 * into a temporary file keyed on submitBranch and sysDate. It then prints them in that key order
 * with a running number and totals. Both files are filtered on sysDate against one fixed cutoff
 * from getEndDate, rather than payDate against each file's calendar quarter end.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteUrgently521129 extends Mframe {
	Mtable mt;

	/**
	 * Same three-column table as in BlRteUrgently: two 12-character number columns, a numeric
	 * total and one all-zero starting row.
	 */
	void panel_0() {
		String[] colHead   = {M.stou("startNo"),M.stou("LastNo"),M.stou("total")};
		boolean[] know     = {true,true,true};
		Object[] allName   = new Object[]{"000000000000","000000000000","0"};
		mt                 = new Mtable(colHead);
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

	BlRteUrgently521129() {
		super("BlRteUrgently521129");
	}
	
	public static String [] getMonthOfQuater(String Quater,String year) throws Exception {
	 			if(Quater.compareTo("1")==0){
	 		 		return new String []{(year+"0101"),(year+"0331")};
	 		 	}
	 		 	if(Quater.compareTo("2")==0){
	 		 		return new String []{year+"0401",year+"0630"};
	 		 	}
	 		 	if(Quater.compareTo("3")==0){
	 		 		return new String []{year+"0701",year+"0930"};
	 		 	} else {
	 		 		return new String []{year+"1001",year+"1231"};
	 		 	}
	}

	/**
	 * Quarters "1" and "2" get their own fixed yyyymmdd cutoff; every other value, including "4",
	 * gets the third.
	 */
	public static String getEndDate(String Quater) throws Exception {
	 			if(Quater.compareTo("1")==0){
	 		 		return "25520421";
	 		 	}
	 		 	if(Quater.compareTo("2")==0){
	 		 		return "25520722";
	 		 	} else {
	 		 		return "25521020";
	 		 	}
	}

	public static void loadQuater(String Quater)throws Exception{
	 		String sumPremium         = "0";
	 		String sumSaleBenefit     = "0";
			String s      			          = getEndDate(Quater);
			// Parallel arrays: leng[i] is the width of fieldNames[i], so submitNo is 12 characters
			// and sysDate 8.
			String fieldNames[]       = {"submitBranch","forBranch","sysDate","tempPolicyNo","submitNo","premium","saleBenefit"};
			int    leng[]             = {3,3,8,8,12,9,12};
	 		TempMasicFile fTempMasic  = new TempMasicFile("rptbranch",fieldNames,leng);
			// The key is submitBranch then sysDate, which sets the order that first() and next()
			// return at the end.
			fTempMasic.keyField(true,false,new String []{"submitBranch","sysDate"});
			fTempMasic.buildTemp();
 //------- loop Dsubmit2551 -----------
 	 		Mrecord tSumPayment = CFile.opens("dsubmit51@cbranch");
 	 		tSumPayment.start(1);
		 	boolean 	found   = tSumPayment.equalGreat("A");
		 		while(found){
		 			// Same status and nonzero-benefit filters as BlRteUrgently, plus sysDate on or
		 			// before the cutoff.
		 			if( (tSumPayment.get("adjustStatus").trim().compareTo("C")!= 0)&&(tSumPayment.get("payStatus").trim().compareTo("N")== 0)&&
		 				(tSumPayment.get("currentStatus").trim().compareTo("P")== 0)&&(tSumPayment.get("originalStatus").trim().compareTo("B")!=0)&&
		 				(M.cmps(tSumPayment.get("saleBenefit"),"0") != 0 )&&(M.cmps(tSumPayment.get("sysDate"),s)<= 0 )&&
		 					(checkNB(tSumPayment.get("tempPolicyNo"),tSumPayment.get("sysDate"),s))){
					   // All seven fields are set before each insert, so no value carries over
					   // from the previous row.
					   fTempMasic.set("submitBranch",tSumPayment.get("submitBranch"));
						fTempMasic.set("forBranch",tSumPayment.get("forBranch"));
						fTempMasic.set("sysDate",tSumPayment.get("sysDate"));
						fTempMasic.set("tempPolicyNo",tSumPayment.get("tempPolicyNo"));
						fTempMasic.set("submitNo",tSumPayment.get("submitNo"));
						fTempMasic.set("premium",tSumPayment.get("premium"));
						fTempMasic.set("saleBenefit",tSumPayment.get("saleBenefit"));
						fTempMasic.insert();
				 	}
			 			found = tSumPayment.next();
			 		}
			 // Second pass over the current dsubmit file, using the same cutoff.
			 Mrecord temp = CFile.opens("dsubmit@cbranch");
			 temp.start(1);
		 		boolean foundTemp = temp.equalGreat("A");
		 		while(foundTemp){
		 			if( (temp.get("adjustStatus").trim().compareTo("C")!= 0)&&(temp.get("payStatus").trim().compareTo("N")== 0)&&
		 									(temp.get("currentStatus").trim().compareTo("P")== 0)&&(temp.get("originalStatus").trim().compareTo("B")!=0)&&
		 										(M.cmps(temp.get("saleBenefit"),"0") != 0 )&&(M.cmps(temp.get("sysDate"),s)<= 0)&&(checkNB(temp.get("tempPolicyNo"),temp.get("sysDate"),s))){
		 				
		 				fTempMasic.set("submitBranch",temp.get("submitBranch"));
						fTempMasic.set("forBranch",temp.get("forBranch"));
						fTempMasic.set("sysDate",temp.get("sysDate"));
						fTempMasic.set("tempPolicyNo",temp.get("tempPolicyNo"));
						fTempMasic.set("submitNo",temp.get("submitNo"));
						fTempMasic.set("premium",temp.get("premium"));
						fTempMasic.set("saleBenefit",temp.get("saleBenefit"));
						fTempMasic.insert();
						}
			 						foundTemp = temp.next();
			 		}					
	 		System.out.println(" All About size() = "+fTempMasic.fileSize());
			System.out.println("No.SubmitBranchForBranchPay Date|TempPolicyNo|SubmitNo|Premium|SaleBenefit");
	 		// found is reused from the first scan and reset here to walk the temporary file.
	 		found = fTempMasic.first();
	 		int i = 0;
	 		while(found){
	 			i = i +1;	 			
				System.out.println(i+""+"|"+fTempMasic.get("submitBranch")+"|"+fTempMasic.get("forBranch")+"|"+fTempMasic.get("sysDate")+"|"+
							fTempMasic.get("tempPolicyNo")+"|"+fTempMasic.get("submitNo")+"|"+fTempMasic.get("premium")+"|"+fTempMasic.get("saleBenefit"));
						sumPremium     = M.addnum(sumPremium,fTempMasic.get("premium"));
			 			sumSaleBenefit = M.addnum(sumSaleBenefit,fTempMasic.get("saleBenefit"));
			 				found = fTempMasic.next();
	 		}
	 		// Totals are kept as numeric strings by M.addnum and formatted by M.edits only for
	 		// output.
	 		System.out.println("||||||"+M.edits(sumPremium)+"|"+M.edits(sumSaleBenefit));
	 		System.out.println(" End of quater : "+Quater);
		}

	/**
	 * Unlike BlRteUrgently's version, both branches require sysDate on or before s. For example,
	 * policyNo zero with sysDate before the cutoff gives true, while an issued policy dated on or
	 * before the cutoff gives false.
	 */
	public static boolean checkNB(String tempPolicyNoS,String sysDate,String s)throws Exception{
		boolean b       = false;
		Mrecord m       = CFile.opens("nbapplication@cbranch");
		String policyNo = "";
		String policyDate = "";
		if(m.equal(tempPolicyNoS)) {
				policyNo 	  = m.get("policyNo");
				policyDate  = m.get("policyDate");
				if (  ( M.cmps(policyNo,"0") == 0  ) && ( M.cmps(sysDate,s) <= 0 ) ||
				    ( ( M.cmps(policyNo,"0") != 0 ) && ( M.cmps(policyDate,s) > 0  ) && ( M.cmps(sysDate,s) <= 0 )   ) )
					b = true;
		}
		return b ;
	}
	/**
	 * x[0] is the quarter passed to getEndDate.
	 */
	public static void main(String [] x)throws Exception{
		System.out.println(" ------- Start BlRteUrgently BlRteUrgently521129 ----------- Quater : "+x[0]);
			BlRteUrgently521129 frame = new BlRteUrgently521129();
			loadQuater(x[0]);
		System.out.println(" ----------------------------- End --------------------------------------- ");
	}
}
