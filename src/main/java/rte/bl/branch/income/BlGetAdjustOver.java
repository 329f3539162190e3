/*
 * Gathers overadjust records for one system date or a date range and returns one string-array row
 * per record whose adjustment type is accepted. Each accepted record is enriched with a plan code
 * and policy type, found by searching five policy tables in a fixed order with a unit-link
 * fallback, and with a plan group derived from the plan code and month. All six tables are opened
 * at the start of a call and closed at its end, also on failure.
 */
package rte.bl.branch.income;

import insure.PlanType;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

/**
 * <h1><strong>BlGetAdjustOver</strong></h1>
 * <hr>
 * <p>
 *
 */
public class BlGetAdjustOver {
	Mrecord overadjust;
	/**
	 * Entry i of policyfile pairs with entry i of policytypearr: indmast gives "I", ordmast,
	 * whlmast and universallife give "O", and nbapplication gives "N", which getPolicyDetail
	 * resolves further.
	 */
	Mrecord[] policyfile = new Mrecord[5];
	
	String[] policytypearr = {"I","O","O","O","N"};
	
	/**
	 * <font color="blue">Method</font> <strong>getAdjustOverList()</strong>
	 * <p>
	 * 
	 * @param stdate
	 * @throws Exception
	 * 
	 */
	public ArrayList getAdjustOverList(String stdate) throws Exception{
		// An empty end date selects single-date mode in the two-argument form.
		return this.getAdjustOverList(stdate,"");
	}
	
	/**
	 * <font color="blue">Method</font> <strong>getAdjustOverList()</strong>
	 * <p>
	 * 
	 * @param stdate
	 * @param endate
	 * @throws Exception
	 * 
	 */
	public ArrayList<String[]> getAdjustOverList(String stdate,String endate) throws Exception{
		ArrayList list = new ArrayList();
		
		try{
			System.out.println("stdate: " + stdate + "\tendate: " + endate);
			
			String str1 = "",month = "",bcode = "",adjtype = "",dcflag = "",policyno = "",payperiod = "";
			
			String plangroup = "",policytype = "",premiumflag = "",moprime = "",extraprime = "",saleben = "",adjnewflag = "";
			String[] detail = null;
			
			this.openFile();
			boolean found = null != null;
			// Range mode starts at the first key at or after stdate and requires sysDate to be no
			// later than endate; single mode needs an exact match on stdate.
			if(endate.trim().length() > 0){
				found = (overadjust.equalGreat(stdate) && M.cmps(endate,overadjust.get("sysDate")) >= 0);	
			} else {
				found = overadjust.equal(stdate);
			}
			while(found){
				
				// check adjust type
				adjtype = overadjust.get("adjustType");
				// A record is kept only if its adjustType appears in this set of type letters;
				// other records are passed over but still advance the cursor.
				if("OGQIKLXJP".indexOf(adjtype) >= 0){
					month = overadjust.get("performanceYYYYMM");
					bcode = overadjust.get("unitCode");
					
					dcflag = overadjust.get("dcFlag");
					policyno = overadjust.get("policyNo");
					payperiod = overadjust.get("payPeriod");
		
					plangroup = "";
					policytype = "";
					
					detail = this.getPolicyDetail(policyno);				
					plangroup = this.getPlanGroup(detail[0],month);
					policytype = detail[1];
					
					premiumflag = overadjust.get("premiumFlag");
					moprime = overadjust.get("premium");
					
					extraprime = overadjust.get("extraPrem");
					saleben = overadjust.get("saleBenefit");
					
					adjnewflag = overadjust.get("adjNewcaseFlag");
					
					System.out.println("=================================================================================");
					
					System.out.println("transID: " + overadjust.get("transID") + " date: " + overadjust.get("sysDate") + " month: " + month + " bcode: " + bcode + " adjtype: " + adjtype + " dcflag: " + dcflag + " policyno: " + policyno + " payperiod: " + payperiod + " plangroup: " + plangroup + " policytype: " + policytype + " premflag: " + premiumflag + " prem: " + moprime + " benefit: " + saleben + " extraPrem: " + extraprime);
					
					// The row holds month, unit, type, dc flag, policy, pay period, plan group,
					// policy type, premium flag, premium plus extra premium, sale benefit and a
					// constant "0"; range mode adds transID as a thirteenth element.
					if(endate.trim().length() > 0)
						list.add(new String[]{month,bcode,adjtype,dcflag,policyno,payperiod,plangroup,policytype,premiumflag,M.addnum(moprime,extraprime),saleben,"0",overadjust.get("transID")});
					else
						list.add(new String[]{month,bcode,adjtype,dcflag,policyno,payperiod,plangroup,policytype,premiumflag,M.addnum(moprime,extraprime),saleben,"0"});
				}
				
				// Both stop tests assume that records under index 3 run in sysDate order.
				if(endate.trim().length() > 0)
					found = (overadjust.next() && M.cmps(endate,overadjust.get("sysDate")) >= 0);
				else
					found = (overadjust.next() && overadjust.get("sysDate").equals(stdate));
			}
			
			System.out.println("=================================================================================");
			
			this.closeFile();
		}catch(Exception ex){
			// Errors from closing are dropped so that the original failure is the one rethrown.
			try{
				this.closeFile();
			}catch(Exception cex){
			}
			throw new Exception("getAdjustOverList error: " + ex.getMessage());
		}
		
		return list;
	}
	
	/**
	 * <font color="blue">Method</font> <strong>openFile()</strong>
	 * <p>
	 * 
	 * @throws Exception
	 * 
	 */
	public void openFile() throws Exception{
		try{
			overadjust = CFile.opens("overadjust@cbranch");
			policyfile[0] = CFile.opens("indmast@mstpolicy");
			policyfile[1] = CFile.opens("ordmast@mstpolicy");
			policyfile[2] = CFile.opens("whlmast@mstpolicy");
			policyfile[3] = CFile.opens("universallife@universal");
			policyfile[4] = CFile.opens("nbapplication@cbranch");
			
			// Index 3 is the one the stdate and sysDate lookups in getAdjustOverList are made
			// against.
			overadjust.start(3);
		}catch(Exception ex){
			throw new Exception("openFile error: " + ex.getMessage());
		}
	}
	
	/**
	 * <font color="blue">Method</font> <strong>closeFile()</strong>
	 * <p>
	 * 
	 * @throws Exception
	 * 
	 */
	public void closeFile() throws Exception{
		try{
			overadjust.close();
			
			for(int i = 0;i < policyfile.length;i++)
				policyfile[i].close();
		}catch(Exception ex){
			throw new Exception("closeFile error: " + ex.getMessage());
		}
	}
	
	/**
	 * <font color="blue">Method</font> <strong>getPolicyDetail()</strong>
	 * <p>
	 * 
	 * @param policyNo
	 * @throws Exception
	 * 
	 */
	public String[] getPolicyDetail(String policyNo) throws Exception{
		String plancode = "";
		String policytype = "";
		
		try{
			// The first table that contains the policy wins, so the order of policyfile decides
			// the policy type when a number appears in more than one table.
			for(int i = 0;i < policyfile.length;i++){
				if(policyfile[i].equal(policyNo)){					
					plancode = policyfile[i].get("planCode").trim();
					policytype = policytypearr[i];
					
					break;
				}
			}
			
			// Falls back to the unit-link record only when no table matched, and treats it as type
			// "O"; if nothing is found, both plan code and type stay empty.
			if(policytype.length() == 0){
				Record unitlink = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
				
				if(unitlink != null) {
					plancode = unitlink.get("planCode").trim();
					policytype = policytypearr[1];
					System.out.println("unitlink: " + plancode + "  " + policytype);
				}
			}
			
			// Type "N" never leaves this method: it becomes "I" for an industrial plan and "O"
			// otherwise.
			if(policytype.length() > 0 && policytype.charAt(0) == 'N') {
				if (PlanType.isIndustrialPlan(plancode)) {
					policytype = policytypearr[0];
				} else {
					policytype = policytypearr[1];
				}
			}
		}catch(Exception ex){
			throw new Exception("getPolicyDetail error: " + ex.getMessage());
		}
		
		return new String[]{plancode,policytype};
	}
	
	/**
	 * <font color="blue">Method</font> <strong>getPlanGroup()</strong>
	 * <p>
	 * 
	 * @param planCode
	 * @param month
	 * @throws Exception
	 * 
	 */
	public String getPlanGroup(String planCode,String month) throws Exception{
		String plangroup = "";
		
		try{
			// The tests are applied in order and the first match wins; a plan that matches none
			// gets an empty group.
			if(PlanType.isTanarukPlan(planCode))
				plangroup = "1";
			else if(PlanType.isDeformPlan(planCode) ||planCode.equals("EN13") || planCode.equals("EN18"))
				plangroup = "2";
			else if(PlanType.isTanazupPlan(planCode))
				plangroup = "3";
			else if(PlanType.isSETPlan(planCode))
				plangroup = "5";
			else if(PlanType.isTanataveePlan_20(planCode))
				plangroup = "6";
			else if(PlanType.isTanataveePlan_30(planCode))
				plangroup = "7";
			
			// For EN13, a month before 255612 forces group "6", so 255611 gives "6" while 255612
			// keeps the earlier result; the test is a string comparison of YYYYMM values.
			if(planCode.equals("EN13")) {
				if(M.cmps(month, "255612") < 0) {
					plangroup = "6";
				}
			}
		}catch(Exception ex){
			throw new Exception("getPlanGroup error: " + ex.getMessage());
		}
		
		return plangroup;
	}
	
	public static void main(String[] args){
		try{
			BlGetAdjustOver adjust = new BlGetAdjustOver();
			ArrayList list = new ArrayList();
			
			// With any argument count other than one or two, no lookup runs and the list printed
			// is empty.
			if(args.length == 1)
				list = adjust.getAdjustOverList(args[0]);
			else if(args.length == 2)
				list = adjust.getAdjustOverList(args[0],args[1]);
			
			System.out.println("list.size(): " + list.size());
			
			Object obj = null;
			
			for(int i = 0;i < list.size();i++){
				String[] str = (String[]) list.get(i);
				
				System.out.println("*************************************************************************************");
				System.out.println("month: " + str[0] + " bcode: " + str[1] + " adjtype: " + str[2] + " dcflag: " + str[3] + " policyno: " + str[4] + " payperiod: " + str[5] + " plangroup: " + str[6] + " policytype: " + str[7] + " premflag: " + str[8] + " prem: " + str[9] + " benefit: " + str[10]);
			}
			
			System.out.println("*************************************************************************************");
		}catch(Exception ex){
			System.out.println(ex.getMessage());
		}
	}
}
