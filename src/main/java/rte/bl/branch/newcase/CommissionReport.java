/*
 * Reconciles premiums and commission for issued policies against the branch sub-ledger files and
 * prints what remains. The date constructor walks one day of the month's daily file and passes
 * each policy number to calculateProcess. calculateProcess starts from PublicNC's final figures
 * and subtracts each matching dsub premium and each summary voucher's commission and travel. With
 * no argument the date is M.nextdate of today and -12, with one argument that date is used, and
 * with more the first argument is checked as a single policy.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class CommissionReport{

	Mrecord daily,comm;
	Mrecord fnba;

	public static void main(String[] args){
		try{
			if(args.length == 0){

				String date = DateInfo.sysDate();
				date = M.nextdate(date,-12);
				new CommissionReport(date);
			}
			else if(args.length == 1){
				new CommissionReport(args[0]);
			}
			else new CommissionReport().calculateProcess(args[0]);
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
	}

	public CommissionReport()throws Exception{
		fnba = CFile.opens("cbranch","nbapplication");
		fnba.start(3);

		
	}

	public CommissionReport(String date)throws Exception{
		this();
		System.out.println("---- query commission report for "+date+ " ----");
		// The date is read as yyyymmdd, giving the year, the year and month, and the day.
		String year = date.substring(0,4);
		String month= date.substring(0,6);
		String day = date.substring(6,8);

		daily = CFile.opens("cunderwrite","daily"+month);
		comm = CFile.openbuild("manisa","commissionrpt"+year);

		String realNo = "";
		String[] type = {"I","O","P"};
		boolean bdaily = daily.great(realNo);
		while(bdaily){
			realNo = daily.get("regionCode");
			for(int i = 0;i < type.length;i++){
				String s1 = realNo + type[i] + day;
				boolean bdaily2 = daily.great(s1);
				while(bdaily2){
					if(daily.get("regionCode").compareTo(realNo) != 0) break;
					if(daily.get("policyType").compareTo(type[i]) != 0) break;
					if(daily.get("policyDate").compareTo(day) != 0) break;

					String policyNo = daily.get("policyNo");

					calculateProcess(policyNo);
				
					bdaily2 = daily.next();
				}
			}

			// Appending X moves past every key of this region, since the types I, O and P all sort
			// below X; for region 01, the next search starts after 01X.
			realNo += "X";
			bdaily = daily.great(realNo);
		}
	}

	private String number(String num){
		// M.edits formats the amount and fillString fits it to 12 characters, so the printed
		// columns line up.
		return TextUtility.fillString(M.edits(num),12,true);
	}

	private void calculateProcess(String realNo)throws Exception{
		if(!fnba.equal(realNo)){
			System.out.println("Policy Not Found : "+realNo);
			return;

		} 

		String tempPolicyNo = fnba.get("tempPolicyNo");
		// Elements 1 to 6 hold first-year premium, first-year extra, renewal premium, renewal
		// extra, total commission and total travel.
		String[] infs = PublicNC.getFinalPremium(tempPolicyNo);


		String fy_prem = infs[1];
		String fy_extr = infs[2];
		String rw_prem = infs[3];
		String rw_extr = infs[4];
		String totalCom = infs[5];
		String totalTrv = infs[6];

		String payDate = fnba.get("payDate");

		System.out.println(realNo+" : "+tempPolicyNo+":"+payDate);
		System.out.println("FY : "+number(fy_prem)+number(fy_extr)+number(totalCom));
		System.out.println("RW : "+number(rw_prem)+number(rw_extr)+number(totalTrv));
		String[] files = SMFunction.dsubFiles(payDate);

		for(int i = 0;i < files.length;i++){
			Vector<String> vsub = new Vector<String>();
			System.out.println(files[i]);
			Mrecord  dsub = CFile.opens("cbranch",files[i]);
			// The first sub file pairs with the plain summaryvoucher file, and later ones with
			// summaryvoucher plus their name from the eighth character on.
			Mrecord  summ = CFile.opens("cbranch",i==0 ? "summaryvoucher" : "summaryvoucher"+files[i].substring(7));

			dsub.start(1);

			// ======= Find dsub =============
			boolean bdsub = dsub.equal(tempPolicyNo);
			while(bdsub){
				if(dsub.get("tempPolicyNo").compareTo(tempPolicyNo) != 0) break;

				char origin	= dsub.get("originalStatus").charAt(0);
				char curr 	= dsub.get("currentStatus").charAt(0);
				char bene  	= dsub.get("benefitType").charAt(0);
				char kind  	= dsub.get("premiumFlag").charAt(0);

				String prem = dsub.get("premium");
				String extr = dsub.get("extraPrem");
				String comm = dsub.get("saleBenefit");

				System.out.println(
					dsub.get("submitNo")+":"+
					bene+":"+ curr+":"+
					origin+":"+kind+":"+
					number(prem)+
					number(extr)+
					number(comm)
				);
				
				String netPrem = "";
				// Origin X counts the whole premium as extra; otherwise net is premium minus
				// extra, so a premium of 1000 with 200 extra takes 800 off the premium total and
				// 200 off the extra total.
				if(origin == 'X'){
					netPrem = "0";
					extr = prem; 
				}
				else netPrem = M.subnum(prem,extr);

				// Origin B rows leave premium totals unchanged; premiumFlag 1 reduces the
				// first-year figures, and any other flag reduces the renewal figures.
				if(origin != 'B'){
					if(kind == '1'){
						fy_prem = M.subnum(fy_prem,netPrem);
						fy_extr = M.subnum(fy_extr,extr);
					}
					else{
						rw_prem = M.subnum(rw_prem,netPrem);
						rw_extr = M.subnum(rw_extr,extr);
					}
				}
				// ============ benifit ===================
				if(!vsub.contains(dsub.get("submitNo"))){
					vsub.add(dsub.get("submitNo"));
					if(origin == 'B' 
					   ||
					   bene != ' '){
						if( summ.great(dsub.get("submitNo")) &&
							summ.get("submitNo").compareTo(dsub.get("submitNo")) == 0){
							totalCom = M.subnum(totalCom,summ.get("commission"));
							totalTrv = M.subnum(totalTrv,summ.get("travel"));
						}
					}

				}

				bdsub = dsub.next();
			}
		}
		System.out.println("Diff FY : "+number(fy_prem)+number(fy_extr)+number(totalCom));
		System.out.println("Diff RW : "+number(rw_prem)+number(rw_extr)+number(totalTrv));
	}
}
