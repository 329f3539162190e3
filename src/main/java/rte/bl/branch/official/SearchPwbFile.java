package rte.bl.branch.official;

import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchPwbFile implements InterfaceRpt {
	TempMasicFile tmp;
	Mrecord indmast = null ;
	Mrecord glink = null ;
	Mrecord gdetail = null ;
	Mrecord name = null;
	Mrecord pwb = null;
	Mrecord opwb = null;
	String ymonth= "";
	String pmonth="";
	String code ="";

	int lyr,lmm,fcmy,rcmy;

	String fcommyear="00";
	String fcommrate="000";
	String rcommyear="00";
	String rcommrate="000";
	String payYear = "";
	String sumPay = "";
	public SearchPwbFile() {}

	public void makeReport(String[] arguments) throws Exception {
		System.out.println("**************************************************1");
		// Only the exact string "false" turns remote mode off; any other value, such as "False",
		// turns it on.
		if(arguments[0].compareTo("false")== 0) {
			PublicRte.setRemote(false);
		}else{
			PublicRte.setRemote(true);
		}
		System.out.println("**************************************************2");
		String userId    = arguments[1];
		System.out.println("**************************************************3");
		String jobId     = arguments[2];

		try {
			ymonth = arguments[3];
			code = arguments[4];
			System.out.println("ymonth=="+ymonth+"  code=="+code);
			searchProcess(ymonth,code);
			System.out.println("after PrepareData========tmp.fileSize="+tmp.fileSize());
			RteRpt.recToTemp(tmp,jobId);
			RteRpt.insertReportStatus(userId,jobId,1);
		}catch (Exception e) {
			System.out.println("Error : "+e.toString());
			RteRpt.insertReportStatus(userId,jobId,9);
		}finally {
			// tmp stays null if searchProcess fails before createTmp, hence the null check.
			if( tmp != null)	tmp.close();
		}//end catch
	}

	public void createTmp() throws Exception{
		System.out.println("CreateTmp");
		String fieldname[] = { "policyno","idno","fname","lname","premium","netprem" };
		int fieldtlen[]    = { 8, 6, 30, 20, 6, 6 };
		String tmpkey[]	= {	"policyno"	};

		tmp = new TempMasicFile("rptbranch",fieldname, fieldtlen);
		tmp.keyField(true,false,tmpkey);
		tmp.buildTemp();
		System.out.println("create tmp compelete");
	}

	public void searchProcess(String ymonth,String governCode) throws Exception {
		System.out.println("method searchProcess: ymonth="+ymonth );
		try{
			indmast = CFile.opens("indmast@mstpolicy");
			System.out.println("-----------1");
			glink = CFile.opens("governmentlink@mstpolicy");
			glink.start(1);
			gdetail = CFile.opens("governmentdetail@mstpolicy");
			name = CFile.opens("name@mstperson");
			// For ymonth in yyyymm form, substring(2) leaves yymm, so this month's output file is
			// pwb followed by yymm.
			String ptmp = "pwb"+ymonth.substring(2)+"@cbranch";
			CFile.build(ptmp);
			pwb = CFile.opens(ptmp);
			System.out.println("-----------2");
			createTmp();
			System.out.println("-----------3");
			String yt = "";
			String mt = "";
			yt = ymonth.substring(0,4);
			mt = ymonth.substring(4);
			// January wraps to "12" and the year is stepped down. Any other month is stepped down
			// by M.dec, and pmonth keeps the resulting previous yyyymm.
			if(mt.equals("01"))	{
				mt = "12";
				yt = M.dec(yt);
			}else{
				mt = M.dec(mt);
			}
			// Each policy written this month also needs a record in the previous month's file,
			// which supplies its idno.
			opwb = CFile.opens("pwb"+yt.substring(2)+mt+"@cbranch");
			System.out.println("ymonth = "+ymonth);
			pmonth= yt+mt;
			System.out.println("pmonth = "+pmonth);

			// With no detail record for the code, the rates keep their current field values, which
			// start as "00" and "000".
			if(gdetail.equal(governCode)){
				fcommyear = gdetail.get("fcommyear");
				rcommyear = gdetail.get("rcommyear");
				fcommrate = gdetail.get("fcommrate");
				rcommrate = gdetail.get("rcommrate");
			}

			lyr = M.ctoi(ymonth.substring(0,4));
			lmm = M.ctoi(ymonth.substring(4));

			fcmy = M.ctoi(fcommyear);
			rcmy = M.ctoi(rcommyear);
			int i=1;
			// The scan starts at the first link at or after governCode and runs to the end of the
			// file. It skips links with another governCode rather than stopping at the first
			// mismatch.
			boolean loop = glink.equalGreat(governCode);
			while(loop){
				if(glink.get("governCode").equals(governCode)){

					if(	indmast.equal(glink.get("policyNo")) &&
					    (indmast.get("policyStatus1").equals("I") || indmast.get("policyStatus1").equals("R")) &&
							checkOk(pmonth,indmast.copy()) &&
						  opwb.equal(indmast.get("policyNo"))	){

						pwb.set("policyno",indmast.get("policyNo"));
						pwb.set("idno",opwb.get("idno"));
						if( name.equal(indmast.get("nameID")) ) {
							pwb.set("fname",Prename.getAbb(name.get("preName").trim())+name.get("firstName").trim());
							pwb.set("lname",name.get("lastName").trim());
						}else{
							pwb.set("fname","");
							pwb.set("lname","");
						}
						System.out.println("if-----"+indmast.get("policyNo"));

						sumPay = "000000";
						sumPay = calBackPay(indmast.get("payPeriod"),pmonth);
						// Both premium figures are multiplied by the months that calBackPay counts
						// from payPeriod to the previous month.
						pwb.set("premium",M.multiply(indmast.get("lifePremium"),sumPay,0));
						pwb.set("netprem",M.multiply(getNetPrem(indmast.get("lifePremium"),indmast.get("effectiveDate")),sumPay,0) );

						pwb.insert();
						// The record is copied into tmp after insert, so the pwb file and the
						// report hold the same six fields.
						insertTmp(pwb.copy());
					}
				}
				loop = glink.next();
			}//end while

		}catch (Exception e) {
			System.out.println("SearchPwboard.searchProcess() "+e.getMessage());
			throw new Exception("SearchPwboard.searchProcess() "+e.getMessage());
		}finally {
			if( indmast != null)	indmast.close();
			if( name != null)	name.close();
			if( glink != null)	glink.close();
			if( gdetail != null)	gdetail.close();
			if( pwb != null)	pwb.close();
			if( opwb != null)	opwb.close();
		}//end finally
	}//end method

	public void insertTmp(Record r) {
		System.out.println("InsertTmp >>>>>>");
		tmp.set(' ');
		tmp.set("policyno",r.get("policyno"));
		tmp.set("idno",r.get("idno"));
		tmp.set("fname",r.get("fname"));
		tmp.set("lname",r.get("lname"));
		tmp.set("premium",r.get("premium"));
		tmp.set("netprem",r.get("netprem"));
		tmp.insert();
	}

	public String calBackPay(String payPer,String pDate)	{
		//คิดเบี้ยค้างชำระ//
		System.out.println("calBack >>>>>>"+pDate+"01"+"           payPeriod"+payPer+"01");
		// A payPeriod at or after pDate counts as one month. Otherwise the first two characters of
		// calval count as years and the next two as months, so "0103" gives 1*12+3 = 15.
		if( M.cmps(payPer,pDate) >= 0)					 return "1";
		String calval = DateInfo.calyymmdd(payPer+"01",pDate+"01");
		System.out.println("DateInfo.calyymmdd >>>>>>"+calval);
		String value = M.addnum(M.multiply(calval.substring(0,2),"12",0),calval.substring(2,4));
		System.out.println("sumBackPay>>>>>"+value);
		return value;
	}

	public String getNetPrem(String prem,String effDate){
		int lefyr = M.ctoi(effDate.substring(0,4));
		int lefmm = M.ctoi(effDate.substring(4,6));

		// Elapsed months plus one, divided by 12: 11 months after the effective month gives
		// (11+1)/12 = 1, and 10 months gives 0.
		int theYr = ((lyr-lefyr)*12 + (lmm-lefmm) + 1)/12;

		String netprem = prem;
		String rate = "";

		String phase1="";
		String phase2="";

		// fcmy and rcmy are both year limits counted from the start, so the second rate covers
		// years above fcmy up to rcmy.
		if ( theYr <= fcmy ) {
			rate = fcommrate;
		}else if ( theYr <= rcmy ){
			rate = rcommrate;
		}

		rate = M.endot(rate,3);
		// With a non-zero rate, the deduction is the commission less 10 percent of it. For prem
		// 1000 and a rate worth 0.05 this is 50 − 5 = 45, leaving 955. setlen then sizes the
		// result to the six-wide netprem field.
		if(!M.itis(rate,'0')){
			phase1 = M.multiply(prem,rate,0);
			phase2 = M.multiply(phase1,"0.10",0);
			netprem = M.subnum(netprem,M.subnum(phase1,phase2));
		}
		return M.setlen(netprem,6);
	}

	public boolean checkOk(String pmonth,Record r){
		String effDate = r.get("effectiveDate");
		String tmp = "";
		String mm = effDate.substring(4,6);
		TLPlan plan = PlanSpec.getPlan(r.get("planCode"));
		payYear = plan.payYear(r.get("insuredAge"));

		// When payType starts with '1', payYear is added to the effective year. Otherwise payYear
		// minus insuredAge is added.
		if( plan.payType().charAt(0) == '1'){
				tmp = M.addnum(payYear,effDate.substring(0,4));  //จ่ายครบสัญ ได้แก่ ส่ง 5 ปี ถ้าตกท. ปี 2539 ==> จะถึง ม.ค.2544 เลย
		}else{
				//จ่ายจน age = ... ได้แก่ จ่ายจน age=60 ส่งตาม ตกท. 2539,วันเดือนปีเกิด 1475 ==> จะถึง ม.ค.2544 เลย
				tmp = M.addnum(M.subnum(payYear,r.get("insuredAge")).trim(),effDate.substring(0,4));
		}
		tmp = tmp + mm;
		// pass is the month before tmp, with January wrapping to December of the year before, and
		// the policy qualifies while pmonth is at or before it. For payYear 5, effective year Y
		// and month "06", tmp is Y+5 with "06" and pass is Y+5 with "05".
		String pass;
		if( mm.equals("01")) {
			mm = "12";
			pass = M.dec(tmp.substring(0,4));
			pass = pass + mm;
		}else{
			mm = M.dec(mm);
			pass = tmp.substring(0,4);
			pass = pass + mm;
		}
		if( M.cmps(pmonth,pass) <= 0 ) return true;
		return false;
	}
}
