/*
 * Builds two temporary report files of policies whose approved premium or commission differs, for
 * a window that runs from the 16th of the month before forMonth to the 15th of forMonth. The first
 * pass walks diffapprove day by day over a codeL range. It filters rows by the sign of the
 * differences, joins nbapplication, nbinsured and ordmast, and fills tmpMain. The second pass
 * reads the dsub files chosen from the earliest payDate and sums the matching submissions into
 * tmpDet, one row per submitNo. The last pass finds receipts linked through submitLinker and marks
 * those rows "B". The names of both temporary files are returned, and main removes them after
 * printing.
 */
import layout.branch.Nsale;
import layout.branch.Rsalerpt;
import layout.branch.Rsalerptdsm;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.newcase.GetBySalesID;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class RptSaleBenefit extends Mrte{
	/**
	 * Needs four arguments: forMonth, codeLFrom, codeLTo and a mode flag.
	 */
	public static void main(String arg[]){
		String[] input = {arg[0],arg[1],arg[2],arg[3]};
		try{
			String[] name = (String[])(new RptSaleBenefit().result(input));
			System.out.println("name == " + name);
			Masic.remove(name[0]);
			Masic.remove(name[1]);
		}catch(Exception e){System.out.println("Exception == " + e.getMessage());}
	}
	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,0);
	}
	
	Mrecord tmpMain;
	Mrecord tmpDet;
	Mrecord fps,fop,fsn,fon,fom;
	public Object result(Object param) throws Exception {
		
		String[] str = (String[])param;
		String forMonth = str[0];
		String codeLFrom = str[1];
		String codeLTo = str[2];
		// This relies on nextMonth with -1 moving the date back one month, so the window runs from
		// the 16th of the previous month to the 15th of forMonth.
		String dateFrom = DateInfo.nextMonth(forMonth+"16", -1);
		String dateTo = forMonth+"15";
		boolean prepare;
		
		boolean checkDiff = false;
		// Zero-difference mode is chosen only when a fourth element is exactly "Z".
		if(str.length > 3 && str[3].compareTo("Z") == 0){checkDiff = true;}

		System.out.println("from " +dateFrom+ " to " +dateTo);
		
		createTempFile();

		String main = tmpMain.name();
		String det = tmpDet.name();
		Mrecord  diffapp = CFile.opens("cunderwrite","diffapprove");
		Mrecord  nbapp = CFile.opens("cbranch","nbapplication");
		Mrecord  nbins = CFile.opens("cbranch","nbinsured");
		
		// gethuay starts at dateFrom and only moves to an earlier payDate. It later selects which
		// dsub files are read.
		String gethuay=dateFrom;

		fps = CFile.opens("sales","person");
		fop = CFile.opens("sales","oldperson");
		fsn = CFile.opens("sales","name");
		fon = CFile.opens("sales","oldname");
		fom = CFile.opens("mstpolicy","ordmast");
		// start(3) is called once before the loops, so every nbapp.equal(pno) below uses the same
		// access path.
		nbapp.start(3);
		for(String date=dateFrom;M.cmps(date,dateTo)<=0; date=M.nextdate(date,1)){
			String from = date+codeLFrom;
			String to = date+codeLTo;
			// For each day, the scan starts after date+codeLFrom and stops once policyDate+codeL
			// passes date+codeLTo. Only that day's rows with codeL in range are read.
			for(prepare=diffapp.great(from);prepare&&to.compareTo(diffapp.get("policyDate")+diffapp.get("codeL"))>=0;prepare=diffapp.next()){
				String pno = diffapp.get("policyNo");
				// In "Z" mode a row is kept only when both differences are 0. Otherwise a row is
				// kept when either difference is positive, so rows with only negative differences
				// are dropped.
				if(checkDiff?
						M.cmps(diffapp.get("diffPrem"),"0")==0 && M.cmps(diffapp.get("diffComm"),"0")==0
						:M.cmps(diffapp.get("diffPrem"),"0")>0 || M.cmps(diffapp.get("diffComm"),"0")>0 ){
					
					if(nbapp.equal(pno)){
						String tempno = nbapp.get("tempPolicyNo");
						String salesID = nbapp.get("salesID");
						if(nbins.equal(tempno)){
							if(M.cmps(nbapp.get("payDate"),gethuay)<0){gethuay=nbapp.get("payDate");}
							Record parsale = getSale(salesID,nbapp.get("payDate"));
							// The buffer is reset to spaces before it is filled, so fields left
							// unset do not carry values from the previous row.
							tmpMain.set(' ');
							tmpMain.set("codeL",diffapp.get("codeL"));
							tmpMain.set("branch",nbapp.get("caseOwnerBranch"));
							tmpMain.set("payDate",nbapp.get("payDate").substring(2));
							tmpMain.set("policyDate",nbapp.get("policyDate").substring(2));
							tmpMain.set("benefitRate",nbapp.get("benefitRate"));
							// When ordmast holds the policy, its benefitRate replaces the one
							// taken from nbapplication.
							if(fom.equal(pno)){
								tmpMain.set("benefitRate",fom.get("benefitRate"));
							}
							tmpMain.set("policyNo",pno);
							tmpMain.set("tempPolicyNo",tempno);
							tmpMain.set("preName",nbins.get("preName"));
							tmpMain.set("firstName",nbins.get("firstName"));
							tmpMain.set("lastName",nbins.get("lastName"));
							tmpMain.set("premium",diffapp.get("diffPrem"));
							tmpMain.set("commission",diffapp.get("diffComm"));
							// Fixed slices are joined: codeG characters 1–3 and 5–6, codeD 1–8 and
							// codeB 1–8, which gives 3+2+8+8 = 21 characters. A shorter field
							// makes substring throw.
							String salecode = parsale.get("codeG").substring(1,4)+
									parsale.get("codeG").substring(5,7)+
									parsale.get("codeD").substring(1,9)+
									parsale.get("codeB").substring(1,9);
							tmpMain.set("saleCode",salecode);
							tmpMain.insert();
						}
					}
				}
			}
		}
			String[] ds = SMFunction.dsubFiles(gethuay);
			Mrecord[] dsub = new Mrecord[ds.length];
			for(int ndx=0;ndx<ds.length;ndx++){
				dsub[ndx] = CFile.opens("cbranch",ds[ndx]);
				Mrecord files = dsub[ndx];
				// start(1) is set before equal(temp) so that the dsub files are searched by
				// tempPolicyNo.
				files.start(1);
				for(boolean stat=tmpMain.first(); stat; stat=tmpMain.next()){
					String polno = tmpMain.get("policyNo");
					String temp = tmpMain.get("tempPolicyNo");
					boolean equal = files.equal(temp);
					for(;equal&&files.get("tempPolicyNo").compareTo(temp)==0;equal=files.next()){
						// Rows whose originalStatus is "B" are skipped, and only rows with
						// premiumFlag "1" are counted.
						if(files.get("originalStatus").compareTo("B")!=0){
							if(files.get("premiumFlag").compareTo("1") == 0 ){
								// If tmpDet already holds this submitNo, the amounts are added to
								// that row. For example, premiums 100.00 and 50.00 give 150.00.
								// Otherwise a new row is inserted.
								if(tmpDet.equal(files.get("submitNo"))){
									tmpDet.set("premium", M.addnum(tmpDet.get("premium"), files.get("premium")));
									tmpDet.set("commission", M.addnum(tmpDet.get("commission"), files.get("saleBenefit")));
									tmpDet.update();
								}else{
									Record parsale = getSale(files.get("ownerSalesID"),files.get("sysDate"));
									tmpDet.set(' ');
									tmpDet.set("policyNo",tmpMain.get("policyNo"));
									tmpDet.set("payDate",files.get("sysDate"));
									tmpDet.set("tempRpNo",files.get("rpNo"));
									tmpDet.set("submitNo",files.get("submitNo"));
									tmpDet.set("premium",files.get("premium"));
									tmpDet.set("commission",files.get("saleBenefit"));
									tmpDet.set("status",files.get("currentStatus"));
									tmpDet.set("submitLinker",files.get("submitLinker"));
									// These defaults stay in place unless the last pass finds a
									// linked receipt.
									tmpDet.set("payComm", "0.00");
									tmpDet.set("benefitDate","00000000");
									tmpDet.set("codeG",parsale.get("codeG"));
									tmpDet.set("codeD",parsale.get("codeD"));
									tmpDet.set("codeB",parsale.get("codeB"));
									tmpDet.set("nameG",parsale.get("nameG").trim());
									tmpDet.set("nameD",parsale.get("nameD").trim());
									tmpDet.set("nameB",parsale.get("nameB").trim());
									tmpDet.insert();
								}
							}
						}
				
					}
				}
			}
			// Index 2 is the submitLinker key made by createTempFile.
			tmpDet.start(2);
			for(int ndx=0;ndx<ds.length;ndx++){
				Mrecord files = dsub[ndx];
				files.start(0);
				for(prepare=tmpDet.great(M.setlen("1",12)); prepare; prepare=tmpDet.next()){
					String linker = tmpDet.get("submitLinker");
					String rp = tmpDet.get("tempRpNo");
					String link = linker+rp;
					String sumcomm = "0.00";
					boolean found = false;;
					// Every dsub row whose submitNo+rpNo equals submitLinker+tempRpNo is visited.
					// benefitDate ends up as the last matched sysDate, and only rows with
					// premiumFlag "1" add to sumcomm.
					for(boolean stat=files.great(link);stat&&link.compareTo(files.get("submitNo")+files.get("rpNo"))==0;stat=files.next()){
						tmpDet.set("benefitDate",files.get("sysDate"));
						if(files.get("premiumFlag").compareTo("1") == 0 ){
							sumcomm = M.addnum(sumcomm, files.get("saleBenefit"));
						}
						found = true;
					}
					// On any match, payComm and commission are both replaced by the sum and the
					// status becomes "B".
					if(found){
						tmpDet.set("status", "B");
						tmpDet.set("payComm", sumcomm);
						tmpDet.set("commission", sumcomm);
						tmpDet.update();
					}
				}
			}
			showTempFile(tmpMain);
			showTempFile(tmpDet);

		return new String[]{main,det};
	}
	private Record getSale(String saleCode,String day) throws Exception{
		GetBySalesID nsale = new GetBySalesID();
		nsale.withPrename = false;
		System.out.println("forDate=" + day + "   salesID=" + saleCode);
		Object dat = nsale.result(new String[]{day,saleCode});
		Nsale nsal = new Nsale();
		nsal.putBytes((byte[])dat);
		return nsal;
	}

	/**
	 * Prints every record as fixed-width columns. Numeric fields are passed through M.edits and
	 * padded to their length + 4, and other fields to their length + 1.
	 */
	private void showTempFile(Mrecord file){
		Layout lay = file.layout(); 
		String[] names = lay.fieldName();
		int[] leng = new int[names.length];
		char[] type = new char[names.length];
		for(int ndx=0;ndx<names.length;ndx++){
			leng[ndx] = lay.length(names[ndx]);
			type[ndx] = lay.type(names[ndx]);
		}
		for(boolean stat= file.first(); stat; stat=file.next()){
			String con = "";
			String dat;
			for(int ndx = 0;ndx<names.length;ndx++){
				String val = file.get(names[ndx]);
				if(type[ndx] == 'N'){
					dat = TextUtility.fillString(M.edits(val), leng[ndx]+4, false);
				}else{
					dat = TextUtility.fillString(val, leng[ndx]+1, false);
				}
				con = con+dat; 
			}
			System.out.println(con);
		}
	}
	
	/**
	 * tmpMain gets one key, whose order gives the report its sorting. tmpDet gets three keys in
	 * this order: submitNo, then policyNo+payDate+submitNo, then submitLinker. The result method
	 * relies on these positions.
	 */
	private void createTempFile(){
		MasicSpec notice = new MasicSpec(new Rsalerpt().layout());
		notice.addKey(false, false);
		notice.addSegment("codeL");
		notice.addSegment("branch");
		notice.addSegment("payDate");
		notice.addSegment("saleCode");
		notice.addSegment("policyDate");
		notice.addSegment("policyNo");
		tmpMain = Masic.makeTemp("rptbranch", notice);

		MasicSpec notice1 = new MasicSpec(new Rsalerptdsm().layout());
		System.out.println("create == 5");
		notice1.addKey(false, false);
		notice1.addSegment("submitNo");
		System.out.println("create == 6");
		notice1.addKey(false, false);
		notice1.addSegment("policyNo");
		notice1.addSegment("payDate");
		notice1.addSegment("submitNo");
		System.out.println("create == 7");
		notice1.addKey(true, false);
		notice1.addSegment("submitLinker");
		tmpDet = Masic.makeTemp("rptbranch", notice1);
		
	}
	
}
