/*
 * Builds the monthly override income file for the branch sales structure from unit, division,
 * split, target, efficiency, star and hold files, then runs the trainee, smart-agent salary,
 * override-denied and hold-cancel steps for the same month string. buildOverride writes unit
 * (OVB), division (OVD), region (OVG), split (SP plus level letter) and yearly target (TGG) rows
 * into override<yyyymm>. Each row is marked held (H) when unreleased hold rows exist, and the
 * previous month's U holds are carried forward at the end. From month 255611, units or regions
 * still at a zero rate are retested with half their tpb premium added, and those that reach a rate
 * are logged to tpbforoverride. buildOverrideTrainee writes a parallel overridetrainee file,
 * including a 70% AEC share.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;

/**
 * Task entry point; every step takes the month string yyyymm as its only input, and the tpb field
 * is the only state shared between methods.
 */
public class BuildOverride implements Task {

	/**
	 * Runs the five month steps in this order. An error in any of the steps turns the result into
	 * code -1.
	 */
	public Result execute(Object param) {
		Result result = null;
		try {
			// param must be a String array whose first element is the month; a wrong type or an
			// empty array throws here and is reported through the -1 result, like any step error.
			String[] args = (String[])param;
			buildOverride(args[0]);
			buildOverrideTrainee(args[0]);
	        // Here smart-agent salary runs before the override-denied step, while main runs them
	        // the other way round.
	        buildSmartAgentSalary(args[0]);
			buildOverrideDenied(args[0]);
			holdOverrideCancel(args[0]);
			result = new Result("OK", 0);			
		} catch (Exception e) {
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}
    /**
     * Premium cursor opened by buildOverride only for months from 255611 on and read by
     * getTpbPremium; it stays null for earlier months and is closed but not cleared at the end of
     * buildOverride.
     */
    Mrecord tpb = null;
	/**
	 * Fills override<yyyymm> in five passes (unit, division, region, split, target), then holds
	 * rows from the previous month's U holds. Every pass fills the same file buffer, sets status
	 * and unpaidStatus to N, lets the hold scan overwrite them, and inserts last, so the hold scan
	 * must stay between the defaults and the insert.
	 */
	void buildOverride(String yyyymm) {
		try {
			Mrecord file, hold, over, spp, div, efcy, spt, fstar, targ, struct, str, outFile, person, buildunit;

			CFile.build("override"+yyyymm+"@cbranch");

			file   =  CFile.opens("override"  +yyyymm+"@cbranch");
			hold   =  CFile.opens("holdoverride"+yyyymm+"@cbranch");
			over   =  CFile.opens("over"      +yyyymm+"@cbranch");
			spp    =  CFile.opens("spprem"    +yyyymm+"@cbranch");
			div    =  CFile.opens("div"       +yyyymm+"@cbranch");
			efcy    =  CFile.opens("efcy"      +yyyymm+"@cbranch");
			spt    =  CFile.opens("spt"       +yyyymm+"@cbranch");
			fstar  =  CFile.opens("salestar"   +yyyymm+"@cbranch");
			targ   =  CFile.opens("targ"  +yyyymm.substring(0,4)+"@cbranch");
			// Two cursors on the same structure file: struct walks regions and their divisions,
			// while str walks the children of a given code, so one walk never moves the other's
			// position.
			struct =  CFile.opens("str"   +yyyymm.substring(2)  +"@sales");
			str    =  CFile.opens("str"   +yyyymm.substring(2)  +"@sales");

			// The child walks depend on this index: each str.equal(code) is followed by a loop
			// that stops as soon as parentStrid no longer equals code.
			str.start(2);
			// The month strings compare as plain yyyymm text, so this and the later cut-offs
			// (255301, 255611, 255701 and the year-only 2549, 2550, 2554) select the months from
			// which each rule applies.
			if(M.cmps(yyyymm,"255611")>=0){
                tpb = CFile.opens("premiumtpb"+yyyymm+"@thaipiboon");
                tpb.start(2);
			}
			// Log of the cases in which the tpb premium lifted a zero rate; it is written only in
			// the unit and region passes.
			outFile = CFile.opens("tpbforoverride"+yyyymm+"@thaipiboon");
			person =  Masic.opens("person@sales");
			buildunit = Masic.opens("buildunit@cbranch");
			Mrecord saleseparate = CFile.opens("saleseparate@cbranch");

			Mrecord cflperson = CFile.opens("person@sales");
			Mrecord cfloldperson = CFile.opens("oldperson@sales");
			Mrecord salestraining = null;
			boolean cflFlag = true;
			boolean cflCondStart = SalesCriterion.isCFLTrainingConditionStart(yyyymm);
			if(cflCondStart){
				salestraining = CFile.opens("salestraining"+yyyymm+"@salesbenefit");
			}
			
			// Removes the OVG and OVB rows left by an earlier run for this month, so a rerun does
			// not duplicate them; other income types in the file are kept.
			boolean stat = outFile.first();
			while(stat){
                if(outFile.get("incomeType").equals("OVG") || outFile.get("incomeType").equals("OVB")){
                    outFile.delete();
                }
                stat = outFile.next();
            }
			
            String yyyymmx;	
			// Previous month: 255701 becomes 2556 followed by 12, that is 255612; 255611 becomes
			// 255610. Its hold file feeds the carry-forward pass at the end.
			if(M.match(2,yyyymm,4,"01",0))yyyymmx=M.dec(yyyymm.substring(0,4))+"12";
			else yyyymmx=yyyymm.substring(0,4)+M.dec(yyyymm.substring(4));			
			Mrecord holdx = CFile.opens("holdoverride"+yyyymmx+"@cbranch");
			holdx.start(2);
            // Caps on the tpb premium for unit and region tests, taken from the third entry of the
            // OV minimum tables; before 255611 they stay 0.00 and are never used.
            String tpbLimitB = "0.00";
            String tpbLimitG = "0.00";
            if(M.cmps(yyyymm,"255611")>=0) {
                tpbLimitB = M.rshift(OV.B_MINIMUM_255611[2],3,'0')+".00";
                tpbLimitG =  M.rshift(OV.G_MINIMUM_255611[2],3,'0')+".00";
            }
            
			Mrecord lsumsales = null;
	        Mrecord lsumpenalty = null;
	        Mrecord lsumexception = null;
            // The life-sum files exist from 255701 on; the penalty check below is called only
            // under the same month test, so the null cursors are never passed for earlier months.
            if(M.cmps(yyyymm,"255701")>=0){
                lsumsales = CFile.opens("lifesumsales"+yyyymm+"@cbranch");
                lsumpenalty = CFile.opens("lifesumpenalty"+yyyymm+"@cbranch");
                lsumexception = CFile.opens("lifesumexception@cbranch");
            }
	        CheckPenaltyByLifeSum checkPenalty = new CheckPenaltyByLifeSum();
			// Unit override  ------------------------------------------------------------------------
			System.out.println("**************** Start BuildOverride ********** 222");
			System.out.println("Start Override Unit");
			
			// Unit pass: one OVB row per qualifying row of the over file.
			stat=over.first();	
			while(stat) {
			  String tpbPremium = "0";
			  // Only units whose tenth character is V, A or T and that have an efficiency row get
			  // a row. The efcy cursor is left on that row for the percent and star lookups below.
			  if("VAT".indexOf(over.get("unitCode").charAt(9))>=0 &&
				 efcy.equal(over.get("branch")+over.get("unitCode"))) {
				// tcom is inside plus outside commission, then grows by the matching
				// special-premium commissions.
				String tcom=M.addnum(over.get("iCommission"),over.get("oCommission"));				
				// great on branch+unitCode, followed by the 3- and 10-character matches, makes
				// sure the cursor is on this unit's spp rows before summing. Only plan groups
				// starting with 1, 2, 3, 5, 6, 7 or 8 with premium type 1 add their commission.
				if(spp.great(over.get("branch")+over.get("unitCode"))&&
				   M.match(3,over.get("branch"),0,spp.get("branch"),0)&&
				   M.match(10,over.get("unitCode"),0,spp.get("unitCode"),0))
					do{
					   if("1235678".indexOf(spp.get("planGroup").charAt(0))>=0 &&
						  spp.get("typeOfPrem").equals("1"))
						  tcom=M.addnum(tcom,spp.get("commission"));
					}while(spp.next()&&M.match(3,over.get("branch"),0,spp.get("branch"),0)&&
					   M.match(10,over.get("unitCode"),0,spp.get("unitCode"),0));				
								  					
			  	String rate = OV.calRateUnit(over.get("branch"),tcom,yyyymm);
			  	
			  	System.out.println("\nunitCode = "+over.get("unitCode")+"  tcom = "+tcom+"  rate <1> = "+rate);				
				
			  	// A rate of all zeros with a nonzero comPerformance retries the lower schedule on
			  	// tcom plus comPerformance; a zero comPerformance leaves the rate at zero.
			  	if(M.itis(rate,'0') && M.itis(M.undot(over.get("comPerformance")),'0') == false){

                    rate = OV.calRateUnitLower(over.get("branch"),M.addnum(tcom,over.get("comPerformance")),yyyymm);
			  	  	System.out.println("COMPERFORMANCE =     "+over.get("comPerformance")+" totcom =  "+M.addnum(tcom, over.get("comPerformance"))+"  rate <2> = "+rate);
			  	}
				
				// spc. premium ----------------------------------------------------------------------- 
                if(M.cmps(yyyymm,"255611") >=0 && M.itis(rate,'0')){
                   // From 255611 a unit still at zero rate is retested with half its tpb premium,
                   // capped at tpbLimitB, added to tcom and comPerformance.
                   tpbPremium = getTpbPremium(over.get("salesID"));
                  
                   if(M.cmps(tpbPremium, "0") > 0) {
                       if(M.cmps(tpbPremium,tpbLimitB) > 0)
                          tpbPremium = tpbLimitB;
                       
                       String tmpCom = "0";
                       tmpCom = M.addnum(tcom, over.get("comPerformance"));
                       tmpCom = M.addnum(tmpCom, tpbPremium);
  
                       rate = OV.calRateUnitLower(over.get("branch"),tmpCom,yyyymm);
                   
                       // When the premium lifts the rate above zero, the case is logged as OVB in
                       // outFile and that rate is kept. netpay below is still figured on tcom
                       // alone, so the premium never enters the paid amount.
                       if(!M.itis(rate,'0')){
                           System.out.println("unitCode = "+over.get("unitCode")+"  totalcom = "+tmpCom+"  rate <3> = "+rate+"  tpbPremium = "+ tpbPremium+ "#####");
                           outFile.set("branch", over.get("branch"));
                           outFile.set("strid", over.get("unitCode"));
                           outFile.set("work", "O");
                           outFile.set("salesID", over.get("salesID"));
                           outFile.set("incomeType", "OVB");
                           outFile.set("commission",M.setlen(tcom,12));
                           outFile.set("comPerformance",M.setlen(over.get("comPerformance"),12));
                           outFile.set("tpbPremium", M.setlen(tpbPremium, 12));
                           outFile.insert();
                        }else{
                     	   System.out.println("unitCode = "+over.get("unitCode")+"  totalcom = "+tmpCom+"  rate <3> = "+rate+"  tpbPremium = "+ tpbPremium);
                        }
                    }
                 }
                // ----------------------------------------------------------------------------------

				String netpay;
				// With a zero rate the row is still written, with income 0, so held and unpaid
				// status are recorded for every qualifying unit.
				if(M.itis(rate,'0')){
					netpay="0";
				}
				else {
					String overx=M.multiply(tcom,M.endot(rate,2),2);
					
					System.out.println("unitCode="+over.get("unitCode")+"  overx="+overx);
					
					// percent comes from the unit's in-force and lapsed policy counts and scales
					// tover through calOver.
					String percent=OV.calPercent(efcy.get("forcePolicy"),efcy.get("lapsePolicy"));
					
					System.out.println("unitCode="+over.get("unitCode")+"  percent="+percent);
					String tover=OV.calOver(tcom,rate,percent);
					
					System.out.println("unitCode="+over.get("unitCode")+"  tover="+tover);
				    
					// A unit is starred when salestar has its branch+unitCode with a status above
					// 0; starred units keep 80% of tover.
					String star=fstar.equal(efcy.get("branch")+efcy.get("unitCode"))&&M.cmps(fstar.get("status"),"0")>0?"*":" ";
					String toverx;
					
					if(star.equals("*")){
						// From 255301, status 1 caps the 20% deduction at 10000.00. tover 6000000
						// (60000.00) gives a 20% deduction of 12000.00, which is over the cap, so
						// toverx is 60000.00 minus 10000 = 5000000. tover 4000000 gives 800000,
						// under the cap, so the unit keeps 80%.
						if(M.cmps(yyyymm,"255301")>=0) {
							if(fstar.get("status").equals("1")){
								String deductStar = M.setlen(M.undot(M.multiply(M.endot(tover,2), "0.20", 2)),10);
								if(M.cmps(deductStar,"0001000000")> 0){
									toverx = M.undot(M.subnum(M.endot(tover,2),"10000",2));
								}else{
									toverx = M.undot(M.multiply(M.endot(tover,2), "0.80", 2));
								}
							}else{
								toverx = M.undot(M.multiply(M.endot(tover,2), "0.80", 2));
							}
						}else{
							toverx = M.undot(M.multiply(M.endot(tover,2), "0.80", 2));
						}
					}else{
						toverx = tover;
					}
					
					System.out.println("unitCode="+over.get("unitCode")+"  toverx="+M.endot(toverx,2));
							
					// Adds 50 to the cent amount before shifting off two digits, so the cents
					// round half up: 5000049 becomes 50000 and 5000050 becomes 50001.
					netpay=M.rshift(M.addnum(toverx,"50"),2,'0');
					
				    System.out.println("unitCode="+over.get("unitCode")+"  netpay="+netpay);
				}				
				file.set("branch",over.get("branch"));
				file.set("incomeType","OVB");	
				file.set("salesCode",over.get("unitCode"));
				file.set("seqNo","1");				
				file.set("salesID",over.get("salesID"));								
				file.set("income",netpay);			
				file.set("taxAmount","0");
				file.set("seizeAmount","0");
				file.set("depositAmount","0");
				file.set("unpaidAmount","0");
				file.set("unpaidStatus","N");
				file.set("status","N");
				
				// Any hold row for this branch, OVB, unit and sequence 1 whose status is not Y
				// marks the row held; a hold type starting with U also sets unpaidStatus Y.
				// Released (Y) holds are skipped.
				if(hold.great(over.get("branch")+"OVB"+over.get("unitCode")+"1")&&
					M.cmps(hold.get("branch"),over.get("branch"))==0 &&	
					M.cmps(hold.get("incomeType"),"OVB")==0 &&
					M.cmps(hold.get("salesCode"),over.get("unitCode"))==0 &&
					hold.get("seqNo").equals("1")){
					do{
						if(!hold.get("status").equals("Y")){
							if(hold.get("typeOfHold").charAt(0)=='U')file.set("unpaidStatus","Y");
							file.set("status","H");
						}
					}while(hold.next()&&M.cmps(hold.get("branch"),over.get("branch"))==0 &&	
					   M.cmps(hold.get("incomeType"),"OVB")==0 &&
					   M.cmps(hold.get("salesCode"),over.get("unitCode"))==0 &&
					   hold.get("seqNo").equals("1")); 
				} 
				file.set("payStatus","N");
				file.set("payDate","00000000");
				file.insert();
			  }	 					
 			  stat=over.next();
			}
			// ผอ.    ------------------------------------------------------------------------						
			
			System.out.println("\n\n---------------------------------------------------------------------");
			System.out.println("Start Override Division");			

			// Division pass: the override amount comes ready-made from the div file; only the
			// payee and the hold status are worked out here.
			stat = div.first();								
			while(stat){				
				// Only division codes whose tenth character is A, G or V are paid.
				if("AGV".indexOf(div.get("divisionCode").charAt(9))>=0){
					String netpay;
					// overideAmount is undotted and rounded the same way as unit netpay; all zeros
					// gives 0.
					if(M.itis(M.undot(div.get("overideAmount")),'0')) netpay="0";
					else netpay=M.rshift(M.addnum(M.undot(div.get("overideAmount")),"50"),2,'0');
					file.set("branch",div.get("branch"));
					file.set("incomeType","OVD");	
					file.set("salesCode",div.get("divisionCode"));
					file.set("seqNo","1");
					// The payee is the division's own unit, B plus characters 1 to 8 of the
					// division code plus A. Without that unit row the salesID is ten zeros and an
					// error line is printed, but the row is still inserted.
					if(over.equal(div.get("branch")+"B"+div.get("divisionCode").substring(1,9)+"A"))
						file.set("salesID",over.get("salesID"));
					else{
						file.set("salesID",M.clears('0',10));	
						System.out.println("Error divisionCode="+div.get("divisionCode"));
					}										
					file.set("income",netpay);			
					file.set("taxAmount","0");
					file.set("seizeAmount","0");
					file.set("depositAmount","0");
					file.set("unpaidAmount","0");
					file.set("unpaidStatus","N");
					file.set("status","N");
					// ba is the division head's own unit; only U holds on that unit can make the
					// division row unpaid.
					String ba="B"+div.get("divisionCode").substring(1,9)+"A";
					// Holds on any child of the division hold the division row; here the hold key
					// has no sequence number, so all sequences of each child count.
					boolean con=str.equal(div.get("divisionCode"));
					while(con&&M.cmps(str.get("parentStrid"),div.get("divisionCode"))==0) {
						if(hold.great(div.get("branch")+"OVB"+str.get("strid"))&&

							M.cmps(hold.get("branch"),div.get("branch"))==0 &&	
							M.cmps(hold.get("incomeType"),"OVB")==0 &&
							M.cmps(hold.get("salesCode"),str.get("strid"))==0){
							do{
								if(!hold.get("status").equals("Y")){
									// An unreleased hold always sets H, but unpaidStatus Y needs
									// type U, the head's own unit, and a data field whose seventh
									// character is not A.
									if(hold.get("typeOfHold").equals("U")&&hold.get("salesCode").equals(ba)&&
									   hold.get("data").charAt(6)!='A')file.set("unpaidStatus","Y");
									file.set("status","H");
								}
							}while(hold.next()&&M.cmps(hold.get("branch"),div.get("branch"))==0 &&	
							   M.cmps(hold.get("incomeType"),"OVB")==0 &&
							   M.cmps(hold.get("salesCode"),str.get("strid"))==0);
						}
						con=str.next();						
					}
					file.set("payStatus","N");
					file.set("payDate","00000000");
					file.insert();	
				}
				stat = div.next();
			}
			
			// ผช.    ------------------------------------------------------------------------
			System.out.println("\n\n---------------------------------------------------------------------");
			System.out.println("Start Override Region");
			System.out.println("---------------------------------------------------------------------");
			// Region pass accumulators; they are reset at the start of each region, so nothing
			// leaks from one region to the next.
			String gcode="G",gsalesid="";
			String dcode = "";
			String gcom="0.00";
			String gcom_performance="0.00";
			String dcom  = "0.00";
			String gforce="0", glapse="0";
			String bpercent, tpercent,rate;
			String buf;
			String over1="0",over2="0",over3="0";
			String tot="000", quota="000", nquota1="000", nquota2="000";
			
			String buildCount = "000";
			String bra, star, ba;
			boolean con;
			
            // startMonth is five months back: 255703 gives 2556 plus 03+07 = 255610, and 255708
            // gives 255703. It starts the lapse-count range below.
            String startMonth;
            if(M.cmps(yyyymm.substring(4),"05")<=0)
            	startMonth = M.dec(yyyymm.substring(0,4))+M.setlen(M.addnum(yyyymm.substring(4),"07"),2);
            else
            	startMonth = yyyymm.substring(0,4)+M.setlen(M.subnum(yyyymm.substring(4),"05"),2);
			
			// Walks region codes in index 0 order: great(gcode) from G finds the next code, and
			// the loop ends at the first code not starting with G.
			while(struct.great(gcode)&&struct.get("strid").charAt(0)=='G'){
				gcode=struct.get("strid");
				gsalesid=struct.get("salesID");
				bra=struct.get("branchCode");

				// Codes with Y at position 7 are skipped. The skip comes before struct is switched
				// to index 2, so great on the next iteration still runs in index 0 order.
				if("Y".indexOf(gcode.charAt(7))>=0) {
					continue;
				}
				
				// Switches struct to the parent index for the division walk; the switch back to
				// index 0 at the end of the loop is what lets great(gcode) find the next region.
				struct.start(2);
				String spc="0.00";
				gforce="0";
				glapse="0";
				gcom="0.00";
				gcom_performance="0.00";
				over1="0";
				over2="0";
				over3="0";
				tot="000";
				quota="000";
				nquota1="000";
				nquota2="000";
						
				System.out.println("\n***** gcode = "+gcode);
				con=struct.equal(gcode);
				// Each child division adds its commission to gcom and its calOver2 amount to
				// over2.
				while(con&&M.cmps(struct.get("parentStrid"),gcode)==0){

					dcom	= "0.00";
                    if(div.equal(struct.get("branchCode")+struct.get("strid")))
                        dcom 	= div.get("commission");
                        
                    // From year 2554, regions with L at position 7 get no division-based over2
                    // amount.
                    if(!(M.cmps(yyyymm.substring(0,4),"2554")>=0 && gcode.charAt(7)=='L')){
	                    buf = OV.calOver2(struct.get("branchCode"),dcom,yyyymm);
	                    over2 = M.undot(M.addnum(M.endot(over2,2),buf,2));                      
                    }
                    gcom = M.addnum(gcom,dcom,2);
					
					dcode=struct.get("strid");					
					// Walks the units under each division, adding policy counts and unit quota
					// tallies to the region.
					boolean con2=str.equal(dcode);
					while(con2&&M.cmps(str.get("parentStrid"),dcode)==0) {
						// Only efficiency rows with count flag 3 add to the region's in-force and
						// lapsed totals.
						if(efcy.equal(str.get("branchCode")+str.get("strid"))&&
						  efcy.get("countFlag").charAt(0)=='3') {
							gforce=M.addnum(gforce,efcy.get("forcePolicy"));
							glapse=M.addnum(glapse,efcy.get("lapsePolicy"));
						}
						// Only V, A or T units count toward tot and the quota tallies. A unit with
						// no over row keeps tcom 0 and is still tested for quota.
						if("VAT".indexOf(str.get("strid").charAt(9))>=0){
							tot=M.inc(tot);
							
							String tcom="0";
							// tcom is built the same way as in the unit pass; comPerformance is
							// summed only for units that have an over row.
							if(over.equal(str.get("branchCode")+str.get("strid"))){
				                tcom = M.addnum(over.get("iCommission"),over.get("oCommission"));
				                if(spp.great(over.get("branch")+over.get("unitCode"))&&
				                   M.match(3,over.get("branch"),0,spp.get("branch"),0)&&
				                   M.match(10,over.get("unitCode"),0,spp.get("unitCode"),0))
				                    do{
				                       if("1235678".indexOf(spp.get("planGroup").charAt(0))>=0 &&
				                          spp.get("typeOfPrem").equals("1"))
				                          tcom=M.addnum(tcom,spp.get("commission"));
				                    }while(spp.next()&&M.match(3,over.get("branch"),0,spp.get("branch"),0)&&
				                           M.match(10,over.get("unitCode"),0,spp.get("unitCode"),0));            
								gcom_performance=M.addnum(gcom_performance,over.get("comPerformance"),2);
							}							
							if(OV.unitQuota(str.get("branchCode"),tcom,yyyymm))
								quota=M.inc(quota);
							else nquota1=M.inc(nquota1);
							
						}						
						con2=str.next();
					}
					con=struct.next();
				}
				
				// Defaults used when the region head is not in person: ba then matches no hold,
				// and buildCount stays 000.
				ba="BxxxxxxxxA";
				buildCount = "000";
				
				if (person.equal(gsalesid)) {					
				    ba = "B"+person.get("personID")+"A";					
					buildunit.start(0);					
					// buildCount counts the units the head built with appointment this month
					// (index 0: builder id plus month).
					boolean st = buildunit.equal(person.get("personID")+yyyymm);
					while(st&&M.cmps(buildunit.get("gPersonIDBuild"),person.get("personID"))==0
							 &&M.cmps(buildunit.get("appointMonth"),yyyymm)==0){
						buildCount = M.inc(buildCount);
						st = buildunit.next();
					}
					buildunit.start(1);
					// Index 1 walks the head's lapse rows from startMonth up to this month; each
					// one already retired by this month adds one to tot and to nquota2.
					st = buildunit.equalGreat(person.get("personID")+startMonth);
					while(st&&M.cmps(buildunit.get("gPersonIDLapse"),person.get("personID"))==0
							 &&M.cmps(buildunit.get("appointMonth"),yyyymm)<=0){
						if(M.cmps(buildunit.get("retireMonth"),yyyymm)<=0){
							tot=M.inc(tot);
							nquota2=M.inc(nquota2);
						}
						st = buildunit.next();
					}
				}
				
				bpercent=OV.calPercent(gforce, glapse);
				System.out.println("buildCount = "+buildCount+" gcom = "+gcom+" gcom_performance = "+gcom_performance+" gforce = "+gforce+" glapse = "+glapse+" percent = "+bpercent);
				
				//-------------- spc. premium ----------------------------------------------------------------------- 
                
                rate = M.setlen(M.itoc(OV.calRegionRate(bra,gcode.substring(7),gcom,yyyymm)),3);
                System.out.println("rate <1> = "+rate);
                
                // The region rate takes gcode from position 7 onward, and the returned int becomes
                // a 3-character rate. A zero rate with nonzero gcom_performance retries the lower
                // schedule on gcom plus gcom_performance.
                if(M.itis(rate,'0') && M.itis(M.undot(gcom_performance),'0') == false){

                    rate = M.setlen(M.itoc(OV.calRegionRateLower(bra,M.addnum(gcom,gcom_performance),yyyymm)),3);
                    System.out.println("COMPERFORMANCE : gcom_performance="+gcom_performance+" totalGcom = "+M.addnum(gcom,gcom_performance)+" rate <2> = "+rate);
                    
                }  
                
				// Same tpb retest as for units, capped at tpbLimitG; a lifted rate is logged as
				// OVG and used below, while over1 is still figured on gcom alone.
				if(M.cmps(yyyymm,"255611")>=0 && M.itis(rate,'0')){
					                                     
                    spc = getTpbPremium(gsalesid);                      
                    
                    if(M.cmps(spc,"0")>0){
                        if(M.cmps(spc,tpbLimitG)>0) spc = tpbLimitG;
						String tmpCom = "0";
					    
						tmpCom = M.addnum(gcom,gcom_performance);
						tmpCom = M.addnum(tmpCom,spc);
						
					    rate = M.setlen(M.itoc(OV.calRegionRateLower(bra,tmpCom,yyyymm)),3);
					
						if(M.itis(rate,'0')){	
							System.out.println("gCode= "+gcode+"  tpbPremium = "+spc +" totalGcom= "+tmpCom+" rate <3> = "+rate);
						}else{
								System.out.println("gCode= "+gcode+"  tpbPremium = "+spc +" totalGcom= "+tmpCom+" rate <3> = "+rate +"   $$$$$");
								outFile.set("branch",bra);
								outFile.set("strid", gcode);
								outFile.set("work",  "O");
								outFile.set("incomeType","OVG");
								outFile.set("salesID", gsalesid);
								outFile.set("commission",M.setlen(gcom,12));
								outFile.set("comPerformance",M.setlen(gcom_performance,12));
								outFile.set("tpbPremium", M.setlen(spc,12));
								outFile.insert();	
						}
                    }                   
                }
				
                //--------------  CAL OV1 --------------------------------------------------------------------------------------------
				tpercent=OV.calRegionEfRate(bpercent);
                // over1 is gcom times the rate percent times the efficiency factor from bpercent,
                // kept as undotted cents.
                buf=M.undot(M.multiply(gcom,M.endot(rate,2),2));
      		    over1=M.undot(M.multiply(M.endot(buf,2),M.endot(tpercent,2),2));       		    
      			System.out.println("tpercent = "+tpercent+" over1 = "+over1);
			
				// For L regions from year 2554, over1 skips both adjustments and stays the plain
				// rate-based amount.
				if(!(M.cmps(yyyymm.substring(0,4),"2554")>=0 && gcode.charAt(7)=='L')){
				    String over_1 = over1;
				    // From year 2549 over1 is scaled by the build-unit rate, while over_1 keeps
				    // the unscaled value until the 2550 quota scaling.
				    if(M.cmps(yyyymm.substring(0,4),"2549")>=0){
				        rate=OV.calRegionBuildUnitRate(buildCount);                        
				        over1 = M.undot(M.multiply(M.endot(over1,2), M.endot(rate,2),2));
				        System.out.println("over1 (A) = "+over1);	
				    }
				    if(M.cmps(yyyymm.substring(0,4),"2550")>=0){
				    	// tot of zero is treated as full quota, 100, so the quota rate is never
				    	// asked to divide by an empty count.
				    	if(M.itis(tot,'0')) bpercent="100";
				        else{
				        	System.out.println("tot = "+tot+" quota="+quota);
				        	bpercent=SalesBenefit.calRegionUnitRate(saleseparate,yyyymm,gcode,tot,quota);
				        }
				    	System.out.println("percent = "+bpercent);				    	
				    	tpercent=OV.calRegionQuotaRate(bpercent);
				    	System.out.println("tpercent = "+tpercent);
				        over_1 = M.undot(M.multiply(M.endot(over_1,2), M.endot(tpercent,2),2));
				        System.out.println("over1 (B) = "+over_1);	
				    }				    
				    // The result is the mean of the build-unit path and the quota path. In 2549
				    // alone, over_1 is unscaled, so the build-unit factor is halved in effect;
				    // before 2549 both hold the same value and over1 is unchanged.
				    over1 =M.divide(M.addnum(over1, over_1,0),"2",0);
				}
				
				// Only regions with V, L or T at position 7 get the over3 part.
				if("VLT".indexOf(gcode.charAt(7))>=0)
					over3 = OV.calOver3(bra,gcom,yyyymm);
				else over3 = "000";
				 
                System.out.println("over1="+over1);
                System.out.println("over2="+over2);
                System.out.println("over3="+over3);
                
                // From 255701 a region flagged by the life-sum check keeps 90% of over1; over2 and
                // over3 are not reduced.
                if(M.cmps(yyyymm,"255701")>=0 && checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty,bra, gcode, gsalesid, yyyymm, M.endot(over1,2),true))
                over1 = M.undot(M.multiply(M.endot(over1,2), "0.90", 2));
                
                // Once the training condition applies, heads of regions other than A whose
                // training check fails have over1 recomputed with rate 95.
                if(cflCondStart){
                	if(gcode.charAt(7)!='A'){
                		cflFlag = SalesCriterion.isRteCFLTrainingPass(salestraining, cflperson, cfloldperson, yyyymm, gsalesid);
	                	System.out.println("salesid: "+gsalesid+"\tbranch: "+bra+"\tgcode: "+gcode+"\tcflFlag: "+cflFlag);
	                	if(!cflFlag){
	                		over1 = SalesCriterion.calNewIncomeByPercentRate(M.endot(over1,2), "95", 2);
	                		over1 = M.undot(over1);
		                	System.out.println("\tover1: "+over1);                            		
	                	}
                	}
                }
                
                // The region income is over1 plus the division-based over2 plus over3, in cents;
                // the star cut and rounding below apply to this total.
                over2 = M.addnum(over1,over2,0);
                over2 = M.addnum(over2,over3,0);  
                
				star=fstar.equal(bra+gcode)&&M.cmps(fstar.get("status"),"0")>0?"*":" ";
				if(star.equals("*")){		
					System.out.println("BuildOverride : star : " + gcode);
					over2 = M.undot(M.multiply(M.endot(over2,2), "0.80", 2));
				}
				
				over2 = M.addnum(over2,"50");
				over2 = M.rshift(over2,2,'0');
				
				file.set("branch",bra);
				file.set("incomeType","OVG");	
				file.set("salesCode",gcode);
				file.set("seqNo","1");
				
				file.set("salesID",gsalesid);								
				file.set("income",over2);
				
				file.set("taxAmount","0");
				file.set("seizeAmount","0");
				file.set("depositAmount","0");
				file.set("unpaidAmount","0");
				file.set("unpaidStatus","N");
				
				file.set("status","N");				
				// Region holds are read on the head's own unit ba. Only type Q, or type U with a
				// data field whose seventh character is not A, holds the row; other hold types are
				// ignored here.
				if(hold.great(bra+"OVB"+ba)&&					
				   M.cmps(hold.get("branch"),bra)==0 &&	
				   M.cmps(hold.get("incomeType"),"OVB")==0 &&				   
				   M.cmps(hold.get("salesCode"),ba)==0){
					do{						
						if(!hold.get("status").equals("Y")){
							if(hold.get("typeOfHold").equals("Q")||
							   hold.get("typeOfHold").equals("U")&&hold.get("data").charAt(6)!='A')file.set("status","H");
							if(hold.get("typeOfHold").equals("U")&&hold.get("data").charAt(6)!='A')file.set("unpaidStatus","Y");
						}						
					}while(hold.next()&&M.cmps(hold.get("branch"),bra)==0 &&	
					   M.cmps(hold.get("incomeType"),"OVB")==0 &&
					   M.cmps(hold.get("salesCode"),ba)==0);
				}									

				file.set("payStatus","N");
				file.set("payDate","00000000");
				file.insert();				
				// Restores index 0 so the next great(gcode) continues the region order.
				struct.start(0);
			}
			
			// ปรับสายงาน  ---------------------------------------------------------------------------
			System.out.println("\n\n---------------------------------------------------------------------");
			System.out.println("Start Split");
			// Split pass: spt amounts go into SP rows, keyed by level letter, for the majority
			// holder.
			stat = spt.first();
			while(stat) {
				String code = spt.get("majorityCode");
				// G codes get two trailing spaces before use as the salesCode and star key.
				if(code.charAt(0)=='G')code+="  ";
				// A row already written for this branch, SP type and code (sequence 1) has the
				// split amount added and is updated, with its hold status left as set when it was
				// first inserted.
				if(file.equal(spt.get("branch")+"SP"+spt.get("majorityCode").substring(0,1)+code+"1")){
					star=fstar.equal(spt.get("branch")+code)&&M.cmps(fstar.get("status"),"0")>0?"*":" ";
					if(star.equals("*")){
						System.out.println("BuildOverride : star : " + code);
						// Star holders get 80% of each split amount, whole units only.
						file.set("income",M.addnum(file.get("income"),M.multiply(spt.get("splitAmount"), "0.80", 0),0));
					}else
					 file.set("income",M.addnum(file.get("income"),spt.get("splitAmount"),0));
					file.update();					
				}else{
					file.set("branch",spt.get("branch"));
					file.set("incomeType","SP"+spt.get("majorityCode").substring(0,1));
			    	file.set("salesCode",code);
				    file.set("seqNo","1");
					file.set("salesID",spt.get("majoritySalesID"));	
					
					star=fstar.equal(spt.get("branch")+code)&&M.cmps(fstar.get("status"),"0")>0?"*":" ";
					if(star.equals("*")){
						System.out.println("BuildOverride : star : " + code);
						file.set("income",M.multiply(spt.get("splitAmount"), "0.80", 0));
					}else
					 file.set("income",spt.get("splitAmount"));
					file.set("taxAmount","0");
					file.set("seizeAmount","0");
					file.set("depositAmount","0");
					file.set("unpaidAmount","0");
					file.set("unpaidStatus","N");
					file.set("status","N");
					// A new row takes its holds by level: B codes like a unit, D codes through
					// their child units like a division, G codes through the head's unit like a
					// region.
					if(code.charAt(0)=='B'){
						if(hold.great(spt.get("branch")+"OVB"+code+"1")&&
							M.cmps(hold.get("branch"),spt.get("branch"))==0 &&	
							M.cmps(hold.get("incomeType"),"OVB")==0 &&
							M.cmps(hold.get("salesCode"),code)==0 &&
							hold.get("seqNo").equals("1")){
							do{
								if(!hold.get("status").equals("Y")){
									if(hold.get("typeOfHold").charAt(0)=='U')file.set("unpaidStatus","Y");
									file.set("status","H");
								}
							}while(hold.next()&&M.cmps(hold.get("branch"),spt.get("branch"))==0 &&	
							   M.cmps(hold.get("incomeType"),"OVB")==0 &&
							   M.cmps(hold.get("salesCode"),code)==0 &&
							   hold.get("seqNo").equals("1"));
						}	
					}else
					if(code.charAt(0)=='D'){
						ba="B"+code.substring(1,9)+"A";
						con=str.equal(code);
						while(con&&M.cmps(str.get("parentStrid"),code)==0) {
							if(hold.great(spt.get("branch")+"OVB"+str.get("strid"))&&
							   M.cmps(hold.get("branch"),spt.get("branch"))==0 &&	
							   M.cmps(hold.get("incomeType"),"OVB")==0 &&
							   M.cmps(hold.get("salesCode"),str.get("strid"))==0){
								do{						
									if(!hold.get("status").equals("Y")){
										if(hold.get("typeOfHold").equals("U")&&hold.get("salesCode").equals(ba)&&
										   hold.get("data").charAt(6)!='A')file.set("unpaidStatus","Y");
										file.set("status","H");
									}									
								}while(hold.next()&&M.cmps(hold.get("branch"),spt.get("branch"))==0 &&	
								   M.cmps(hold.get("incomeType"),"OVB")==0 &&
								   M.cmps(hold.get("salesCode"),str.get("strid"))==0);
							}
							con = str.next();
						}
					}else
					if(code.charAt(0)=='G'){
						// ba is found from the salesID just set on the row; if that person is
						// missing it matches no hold.
						ba="BxxxxxxxxA";
						if(person.equal(file.get("salesID")))
							ba="B"+person.get("personID")+"A";
						if(hold.great(spt.get("branch")+"OVB"+ba)&&						
							M.cmps(hold.get("branch"),spt.get("branch"))==0 &&	
							M.cmps(hold.get("incomeType"),"OVB")==0 &&
							M.cmps(hold.get("salesCode"),ba)==0){
								do{
									if(!hold.get("status").equals("Y")){
										if(hold.get("typeOfHold").equals("Q")||
										   hold.get("typeOfHold").equals("U")&&hold.get("data").charAt(6)!='A')file.set("status","H");
								        if(hold.get("typeOfHold").equals("U")&&hold.get("data").charAt(6)!='A')file.set("unpaidStatus","Y");
                                    }											
								}while(hold.next()&&M.cmps(hold.get("branch"),spt.get("branch"))==0 &&	
								   M.cmps(hold.get("incomeType"),"OVB")==0 &&
								   M.cmps(hold.get("salesCode"),ba)==0);
						}
					}
                    file.set("payStatus","N");
					file.set("payDate","00000000");
				    file.insert();					
				}
				stat = spt.next();
			}
			
			// Index 1 is walked by salesID for the yearly target pass.
			struct.start(1);
			
			// จูงใจแบบรายปี  -----------------------------------
			System.out.println("Start Target");
			
			String tcom="0.00";
			String amount="0";

			// Target pass: for each target row, the seller's first region code not ending its
			// level letter in A gets one TGG row.
			stat = targ.first();
			while(stat) {
				con=struct.equal(targ.get("salesID"));				
				while(con&&M.cmps(struct.get("salesID"),targ.get("salesID"))==0) {
					if(struct.get("strid").charAt(0)=='G'&&struct.get("strid").charAt(7)!='A') {
						tcom="0.00";
					
						// Sums the twelve monthly commission fields 01 to 12 into tcom with two
						// decimals.
						for(int i=1;i<=12;i++)
							tcom=M.addnum(tcom,targ.get("totalComMonth"+M.setlen(M.itoc(i),2)),2);
							
						amount=OV.getTargetAmount(yyyymm.substring(0,4),tcom);
						// A zero target amount writes nothing; TGG rows are never held in this
						// pass.
						if(!M.itis(amount,'0')) {
							file.set("branch",struct.get("branchCode"));
							file.set("incomeType","TGG");	
							file.set("salesCode",struct.get("strid"));
							file.set("seqNo","1");								
							file.set("salesID",struct.get("salesID"));								
							file.set("income",amount);			
							file.set("taxAmount","0");
							file.set("seizeAmount","0");
							file.set("depositAmount","0");
							file.set("unpaidAmount","0");
                            file.set("unpaidStatus","N");
							file.set("status","N");							
							file.set("payStatus","N");
							file.set("payDate","00000000");
							file.insert();
						}	
						// Stops at the first qualifying region code even when it earned nothing,
						// so a seller never gets two TGG rows.
						break;
					}	
					con=struct.next();
				}
				stat = targ.next();
			}
			
				
			// Carry-forward pass: file index 2 is walked by salesID to hold every row of a seller
			// still held from last month.
			file.start(2);
			stat=holdx.great("25");
			// Reads last month's hold rows from the first key after 25 for as long as the data
			// field begins with 25 and is longer than two characters.
			while(stat && holdx.get("data").trim().length()>2 && M.match(2,holdx.get("data"),0,"25",0)){	
				if(holdx.get("typeOfHold").equals("U")&&				   
				   holdx.get("status").equals("N")&&
				   file.great(holdx.get("salesID"))){ 
						if(file.get("salesID").equals(holdx.get("salesID"))){
							// Each open U hold that matches a seller with rows this month is
							// copied into this month's hold file, then all of that seller's unheld
							// rows are set to H.
							hold.insert(holdx.copy());
							do{
								// TGG rows and rows already held are skipped, so target income is
								// never held by a carried-over hold.
								if(file.get("status").equals("N") && !file.get("incomeType").equals("TGG")){
									file.set("status","H");
									file.update();
								}
							}while(file.next()&&file.get("salesID").equals(holdx.get("salesID")));
						}					
				}
				stat=holdx.next();
			}
			
			System.out.println("OK");			
			// Closes every cursor opened above, including the optional ones only when they were
			// opened.
			file.close();
			
			hold.close();over.close();spp.close();div.close(); efcy.close(); spt.close();
			fstar.close(); targ.close(); struct.close(); str.close(); person.close(); buildunit.close();
			holdx.close(); outFile.close();
            saleseparate.close();
            if(salestraining != null)
            	salestraining.close();
            if(tpb != null)
            	tpb.close();
            if(lsumsales != null)
            	lsumsales.close();
            if(lsumpenalty != null)
            	lsumpenalty.close();
            if(lsumexception != null)
            	lsumexception.close();
            cflperson.close();
            cfloldperson.close();            
		}catch(Exception e) {
			System.out.println("Error : "+e.getMessage());			
			// The failure is printed, then rethrown unchecked with the same message so that
			// execute or main reports it.
			throw new RuntimeException(e.getMessage(), e);
		}		
	}

	/**
	 * Returns half of all tpb premium rows for the seller, with two decimals; rows of 1000.00 and
	 * 500.00 give 750.00, and no rows give 0.00. tpb must be open, so callers use this only from
	 * 255611 on.
	 */
	public String getTpbPremium(String salesID){
          String tpbprem = "0";
          
          boolean stat  = tpb.equal(salesID);
          
          while(stat && tpb.get("salesID").equals(salesID)){
              tpbprem = M.addnum(tpbprem, tpb.get("premium"), 2);
              stat = tpb.next();
          }
          
          // Halving is applied to the total, not row by row.
          tpbprem = M.divide(tpbprem, "2", 2);
          
          if(M.cmps(tpbprem, "0")>0){
             System.out.println("===== tpbPremium = "+tpbprem);
          }
          
          return tpbprem;
      }
	
  //-------------  Calculate Percent ------------------------------------
	
	public String getDPercent(String dcode, Mrecord str, Mrecord efcy){		
		// Sums in-force and lapsed counts over the children of dcode whose count flag starts with
		// 1 or 3, and returns the calPercent figure. It moves the caller's str cursor, so callers
		// must reposition str before walking it again.
		String dpercent="0.00",dforce="000000",dlapse="000000";
		boolean st = str.equal(dcode);

		while(st&&str.get("parentStrid").equals(dcode)){
		if(efcy.equal(str.get("branchCode")+str.get("strid"))&&
		  "13".indexOf(efcy.get("countFlag").charAt(0))>=0) {
			dforce=M.addnum(dforce,efcy.get("forcePolicy"));				
			dlapse=M.addnum(dlapse,efcy.get("lapsePolicy"));	
		}		
		st = str.next();}		
		dpercent=OV.calPercent(dforce, dlapse);
		System.out.println ("            divisionCode = "+dcode+" dforce= "+dforce+" dlapse = "+dlapse+" percent = "+M.endot(dpercent,2));
		return dpercent;
	}	
	
	/**
	 * Trainee override: for each A unit in overtrainee, writes an OVB row and, above a commission
	 * threshold, an OVD row for its parent division; each row also carries a 70% AEC share and its
	 * own AEC status and pay fields.
	 */
	void buildOverrideTrainee(String yyyymm) {

		try {
			Mrecord file, hold, over, efcy, fstar, struct, str;
			String  branch,unitCode,traineeID,salesID,tcom,rate="0",
				over1="0",
				netpay="0";
			boolean st,con;
			
			hold   =  CFile.opens("holdoverride"+yyyymm+"@cbranch");
			efcy    =  CFile.opens("efcy"      +yyyymm+"@cbranch");
			fstar  =  CFile.opens("salestar"   +yyyymm+"@cbranch");
			struct =  CFile.opens("str"   +yyyymm.substring(2)  +"@sales");
			str    =  CFile.opens("str"   +yyyymm.substring(2)  +"@sales");

			str.start(2);

            String yyyymmx;
                
            if(M.match(2,yyyymm,4,"01",0))yyyymmx=M.dec(yyyymm.substring(0,4))+"12";
            else yyyymmx=yyyymm.substring(0,4)+M.dec(yyyymm.substring(4));          
            Mrecord holdx = CFile.opens("holdoverride"+yyyymmx+"@cbranch");
            holdx.start(2);
			// The trainee output is built here, after the hold files are opened and before
			// overtrainee is read.
			CFile.build("overridetrainee"+yyyymm+"@cbranch");
			file   =  CFile.opens("overridetrainee"  +yyyymm+"@cbranch");
			over   =  CFile.opens("overtrainee"      +yyyymm+"@cbranch");
			
			Mrecord lsumsales = null;
	        Mrecord lsumpenalty = null;
	        Mrecord lsumexception = null;
            if(M.cmps(yyyymm,"255701")>=0){
                lsumsales = CFile.opens("lifesumsales"+yyyymm+"@cbranch");
                lsumpenalty = CFile.opens("lifesumpenalty"+yyyymm+"@cbranch");
                lsumexception = CFile.opens("lifesumexception@cbranch");
                
            }
            CheckPenaltyByLifeSum checkPenalty = new CheckPenaltyByLifeSum();
			
			System.out.println("**************** Start BuildOverrideTrainee **********");
			
			// Division override is paid only when tcom, or tcom plus comPerformance, reaches this
			// minimum.
			String minimumDCom = "15000";
			
			st=over.first();

			while(st) {

				// Only units whose tenth character is A, with an efficiency row, are paid here.
				if(over.get("unitCode").charAt(9)=='A'&&
				   efcy.equal(over.get("branch")+over.get("unitCode"))) {

					branch 		= over.get("branch");
					unitCode 	= over.get("unitCode");
					traineeID 	= over.get("traineeID");
					salesID		= over.get("salesID");
					// Unlike the unit pass, tcom is the trainee row's commission alone, with no
					// special-premium additions and no tpb retest.
					tcom 		= over.get("commission");
					
					System.out.println("\nOVB AEC --> unitCode = "+unitCode+" trainee = "+traineeID+ " tcom="+tcom);

					rate=OV.calRateUnit(branch,tcom,yyyymm);
					
					if(M.itis(rate,'0') && M.itis(M.undot(over.get("comPerformance")),'0') == false){
						System.out.println("            COMPERFORMANCE = "+over.get("comPerformance"));
						rate = OV.calRateUnitLower(over.get("branch"),M.addnum(tcom,over.get("comPerformance")),yyyymm);
					}
					
					// * Over Unit
					
					System.out.println("            rate="+rate);
					
					if(M.itis(rate,'0')) netpay="0";
	                else {						
	                	String overx = M.multiply(tcom, M.endot(rate,2), 2);
	                	System.out.println("            over*rate = "+overx);
	                	String bPercent = OV.calPercent(efcy.get("forcePolicy"),efcy.get("lapsePolicy"));
	                	System.out.println("            bpercent = "+M.endot(bPercent,2));
	                	String tover = OV.calOver(tcom,rate,bPercent);						
	                	System.out.println("            tover = "+M.endot(tover,2));						
	                	String toverx;
	                	// Starred units keep a flat 80% here, with no cap on the deduction.
	                	String star=fstar.equal(efcy.get("branch")+efcy.get("unitCode"))&&M.cmps(fstar.get("status"),"0")>0?"*":" ";
	                	if(star.equals("*")){
	                		System.out.println("            star = "+fstar.get("status"));
	                		toverx = M.undot(M.multiply(M.endot(tover,2), "0.80", 2));
	                	}else toverx=tover;
	                	System.out.println("            tover* = "+M.endot(toverx,2));
	                	// Rounds cents half up to whole units, as in the unit pass.
	                	netpay=M.rshift(M.addnum(toverx,"50"),2,'0');
	    				System.out.println("            netpay = "+netpay);
	                }
					file.set("branch",branch);
					file.set("incomeType","OVB");	
					file.set("salesCode",unitCode);
					file.set("seqNo","1");									
					file.set("salesID",salesID);
					file.set("traineeID",traineeID);
					file.set("income",netpay);
					// The AEC share is 70% of netpay in whole units, and its status follows the
					// main status through the hold scan.
					file.set("incomeAEC",M.multiply(netpay,"0.70",0));
					System.out.println("            incomeAEC = "+M.multiply(netpay,"0.70",0));
					file.set("taxAmount","0");
					file.set("seizeAmount","0");
					file.set("depositAmount","0");
					file.set("unpaidAmount","0");
					file.set("unpaidStatus","N");
					file.set("status","N");
					file.set("statusAEC","N");

					// The hold rule matches the unit pass, and additionally sets statusAEC to H.
					if(hold.great(branch+"OVB"+unitCode+"1")&&
						M.cmps(hold.get("branch"),branch)==0 &&
						M.cmps(hold.get("incomeType"),"OVB")==0 &&
						M.cmps(hold.get("salesCode"),unitCode)==0 &&
						hold.get("seqNo").equals("1")) do {

						if(!hold.get("status").equals("Y")){
							if(hold.get("typeOfHold").charAt(0)=='U')file.set("unpaidStatus","Y");
							file.set("status","H");
							file.set("statusAEC","H");
							System.out.println("HOLD : "+unitCode);
						}
					} while(hold.next()&&M.cmps(hold.get("branch"),branch)==0&&
						M.cmps(hold.get("incomeType"),"OVB")==0&&
						M.cmps(hold.get("salesCode"),unitCode)==0&&
						hold.get("seqNo").equals("1"));
					file.set("payStatus","N");
					file.set("payStatusAEC","N");
					file.set("payDate","00000000");
					file.set("payDateAEC","00000000");
					file.insert();
					
					// * Over Division
					String dcode = "";
					over1="0";
					System.out.println("\nOVD AEC --> unitCode = "+unitCode+" trainee = "+traineeID+ " tcom="+tcom);
					  // With tcom 12000 and comPerformance 4000, tcom alone misses 15000, but the
					  // sum of 16000 lets the division rate be tried.
					  if(M.cmps(tcom,minimumDCom) >= 0 || M.cmps(M.addnum(tcom,over.get("comPerformance")),minimumDCom) >= 0){  
						    // A zero division rate retries the lower division schedule on tcom
						    // plus comPerformance.
						    rate = OV.calRateDivision(branch,tcom,yyyymm);    						    
	                        System.out.println("            ovDRate = "+rate);
	                        
	                        if(M.itis(rate,'0')){
	                        	rate = OV.calRateDivisionLower(branch,M.addnum(tcom,over.get("comPerformance")),yyyymm);
	                        	System.out.println("            ovDRate( with comPerformance =) "+rate);
	                        }
	                        
	    					if(!M.itis(rate,'0')){
	    			    		// The division is the unit's parentStrid. If the unit has no
	    			    		// structure record or a blank parentStrid, no OVD record is written.
	    			    		if(struct.equal(unitCode))
	    		    				dcode = struct.get("parentStrid");
	    			    		if(!dcode.trim().equals("")){
	    				    		// getDPercent moves str; the hold walk below calls
	    				    		// str.equal(dcode) again, so it starts from the division's
	    				    		// first child.
	    				    		String dPercent = getDPercent(dcode,str,efcy);
	    				    		String percentRate = OV.calPercentDivision(dPercent);
	    				    		System.out.println("            percentRate = "+percentRate);
	    				    		// over1 is tcom times the division rate times the division
	    				    		// percent factor, kept as undotted cents.
	    				    		over1 = M.multiply(tcom,M.endot(rate,2),2);	    				    		
	    						    System.out.println("            ov1 (com*rate) = "+over1); 						    
	    						    over1 = M.undot(M.multiply(over1, M.endot(percentRate,2),2)); 						    
	    						    System.out.println("            ov1 (com*rate*percent) = "+M.endot(over1,2));
	    						    
	    							// The star cut is looked up on the division code, not on the
	    							// unit.
	    							String star=fstar.equal(branch+dcode)&&M.cmps(fstar.get("status"),"0")>0?"*":" ";
	    							
	    							if(star.equals("*")){
	    								System.out.println("            Star = "+fstar.get("status"));
	    								over1 = M.undot(M.multiply(M.endot(over1,2), "0.80", 2));
	    							}
	    							
	    			                // struct.equal(dcode) runs only from 255701, thanks to
	    			                // short-circuit evaluation, and repositions struct on the
	    			                // division so its branch, code and head feed the penalty
	    			                // check.
	    			                if(M.cmps(yyyymm,"255701")>=0 && struct.equal(dcode) && checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty,struct.get("branchCode"), struct.get("strid"), struct.get("salesID"), yyyymm, "0.00",false)){
	    			                    over1 = M.undot(M.multiply(M.endot(over1,2), "0.90", 2));
	    			                }
	    							
	    			                System.out.println("            over1 = "+M.endot(over1,2));
	    								    						
	    							netpay=M.rshift(M.addnum(over1,"50"),2,'0');
	    		    				System.out.println("            netpay = "+netpay);
	    		    									
	    			    			file.set("branch",branch);
	    							file.set("incomeType","OVD");	
	    							file.set("salesCode",dcode);
	    							file.set("seqNo","1");									
	    							// The OVD row carries the trainee unit's salesID and
	    							// traineeID, with the division as salesCode.
	    							file.set("salesID",salesID);
	    							file.set("traineeID",traineeID);
	    							file.set("income",netpay);
	    							file.set("incomeAEC",M.multiply(netpay,"0.70",0));
	    							System.out.println("            incomeAEC = "+M.multiply(netpay,"0.70",0));
	    							file.set("taxAmount","0");
	    							file.set("seizeAmount","0");
	    							file.set("depositAmount","0");
	    							file.set("unpaidAmount","0");
	    							file.set("unpaidStatus","N");
	    							file.set("status","N");
	    							file.set("statusAEC","N");
	    			    				
	    		    				con=str.equal(dcode);    		    					
	    		    				// With ba set to the unit itself, only U holds on this trainee
	    		    				// unit can make the division row unpaid; holds on the other
	    		    				// child units only hold it.
	    		    				String ba=unitCode;
	    							while(con&&M.cmps(str.get("parentStrid"),dcode)==0) {
	    								if(hold.great(branch+"OVB"+str.get("strid"))&&
	    								   M.cmps(hold.get("branch"),branch)==0 &&	
	    								   M.cmps(hold.get("incomeType"),"OVB")==0 &&
	    								   M.cmps(hold.get("salesCode"),str.get("strid"))==0)
	    									do{						
	    										if(!hold.get("status").equals("Y")){
	    											if(hold.get("typeOfHold").equals("U")&&hold.get("salesCode").equals(ba)&&
	    											   hold.get("data").charAt(6)!='A')file.set("unpaidStatus","Y");
	    											file.set("status","H");
	    											file.set("statusAEC","H");
	    										}									
	    									}while(hold.next()&&M.cmps(hold.get("branch"),branch)==0 &&	
	    											M.cmps(hold.get("incomeType"),"OVB")==0 &&
	    											M.cmps(hold.get("salesCode"),str.get("strid"))==0);
	    								con = str.next();
	    							}
	    							file.set("payStatus","N");
	    							file.set("payStatusAEC","N");
	    							file.set("payDate","00000000");
	    							file.set("payDateAEC","00000000");
	    							file.insert();
	    			    		}
	    					}				    				    				
					   }										
				}

				st=over.next();

			}
			System.out.println("OK");

			file.close();
			hold.close();
			over.close();
			efcy.close();
			fstar.close();
			struct.close();
			str.close();
			holdx.close();
			if(lsumsales != null)
				lsumsales.close();
			if(lsumpenalty != null)
				lsumpenalty.close();
			if(lsumexception != null)
				lsumexception.close();
		} catch(Exception e) {
			System.out.println("Error : "+e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		} 

	}
	// OverrideDenied -------------------------------------------------------------------------
	public void buildOverrideDenied(String yyyymm) throws Exception
	{
		try {
		    System.out.println("OverrideDenied Process");
			// Prints whatever findOverrideDenied returns; any failure is rethrown as a plain
			// Exception whose message holds the original exception text.
			BlOverrideDenied obj = new BlOverrideDenied();
			System.out.println(obj.findOverrideDenied(yyyymm));
		} catch(Exception e) {
			throw new Exception("OverrideDenied Process Error: "+e);
		}
	}
	// SmartAgent Salary -------------------------------------------------------------------------
	public void buildSmartAgentSalary(String yyyymm) throws Exception
	{
		try {
		    System.out.println("SmartAgent Process");
			BlSmartAgentSalary obj = new BlSmartAgentSalary();
			// Failures come back as a plain Exception prefixed with the step name.
			obj.buildSmartAgentSalary(yyyymm);
		} catch(Exception e) {
			throw new Exception("SmartAgent Process Error: "+e);
		}
	}
	//HoldOverrideCancel ----------------------------------------------------------------------------
	private void holdOverrideCancel(String yyyymm) throws Exception
	{
		try {
		    System.out.println("HoldOverrideCancel Process");
		    // Gets its worker from newInstance and wraps any failure like the other steps.
		    BlHoldOverrideCancel instance = BlHoldOverrideCancel.newInstance();
		    instance.process(yyyymm);
		}catch(Exception e) {
	         throw new Exception("HoldOverrideCancel Process Error: "+e);
	    }
	}
	/**
	 * Command-line run of the same steps for one month, printing the end time of each step.
	 */
	public static void main(String[] args) {

		try {
	    	// Exactly one argument, the month, is accepted; anything else prints the usage line
	    	// and exits with code 2.
	    	if(args.length!=1){
				System.out.println("Usage : rte.search.branch.income.BuildOverride YYYYMM  round[1|2]");

				System.exit(2);
			}

	    	String startTime = M.systime();
	    	System.out.println("---BuildOverride---StartTime="+startTime);
			BuildOverride obj = new BuildOverride();
			obj.buildOverride(args[0]);
			System.out.println("---BuildOverride---EndTime="+M.systime());
			
			obj.buildOverrideTrainee(args[0]);
			System.out.println("---BuildOverrideTrainee---EndTime="+M.systime());
			
			// Here the denied step runs before smart-agent salary, while execute runs them the
			// other way round.
			obj.buildOverrideDenied(args[0]);
			System.out.println("---BuildOverrideDenied----EndTime="+M.systime());
			
			obj.buildSmartAgentSalary(args[0]);
			System.out.println("---BuildSmartAgentSalary---EndTime"+M.systime());
			
			obj.holdOverrideCancel(args[0]);
			System.out.println("---HoldOverrideCancel---EndTime"+M.systime());
			
			// Exit code 0 means all steps finished; any exception prints its trace and exits with
			// code 2.
			System.exit(0);

   		} catch (Exception e) {
   			e.printStackTrace();
   			System.exit(2);
   		}
		
	}
	
}
