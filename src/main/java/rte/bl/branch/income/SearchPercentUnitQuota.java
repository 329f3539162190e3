/*
 * Computes a sales person's region-level unit quota figures and adjusted income difference for a
 * deposit period. getPercentUnitQuota finds the first 'G' structure code tied to the sales ID and
 * walks its child codes and their units to sum commission, efficiency and performance and to count
 * units that meet quota. It then counts built and retired units from the build-unit file. These
 * totals feed a chain of OV and SalesBenefit rate lookups, after which star status, a life-sum
 * penalty and a training check may each scale the difference down. execute returns two elements:
 * twelve summary strings and a list of retired units.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;

public class SearchPercentUnitQuota implements Task
{

	public SearchPercentUnitQuota()
	{
	}

	public Result execute(Object obj)
	{
		Result result;
		try
		{
			if (!CheckParam.checkStringArray(obj,2))
				return new Result("Invalid Parameter", -1);

			String param[] = (String[]) obj;
			Object retValue[] = getPercentUnitQuota(param[0], param[1]);
			result = new Result(retValue, 0);
		}
		catch (Exception e)
		{
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

	Object[] getPercentUnitQuota(String depositPeriod, String strid) throws Exception  
	{
		String gStrid = null;
		String branchCode = null;
		Mrecord saleSeparate = CFile.opens("saleseparate@cbranch");
		Mrecord salesTraining=null;
		Mrecord person = CFile.opens("person@sales");
		Mrecord opersonFile = CFile.opens("oldperson@sales");
		// The same notCFL value later gates both the training check and closing salesTraining, so
		// that file is open exactly when it is used.
		boolean notCFL = SalesCriterion.isCFLTrainingConditionStart(depositPeriod);
		if (notCFL)
		{
			salesTraining = CFile.opens("salestraining"+depositPeriod+"@salesbenefit");
		}
		
		Object retValue[] = new Object[2];
		String retValue1[] = null;
		Vector<String[]> retValue2 = new Vector<String[]>();
		String month = depositPeriod;
		Mrecord accfile = CFile.opens("accfile@cbranch");
		if (accfile.first())
			month = accfile.get("yyyymmdd").substring(0, 6);
		accfile.close();
		Mrecord struct2;
		Mrecord struct;
		if (M.cmps(depositPeriod, month) == 0)
		{
			struct2 = CFile.opens("struct@sales");
			struct = CFile.opens("struct@sales");
		}
		else
		{
			struct2 = CFile.opens("str" + depositPeriod.substring(2) + "@sales");
			struct = CFile.opens("str" + depositPeriod.substring(2) + "@sales");
		}
		struct.start(2);
		Mrecord person2 =  CFile.opens("person@sales");
		Mrecord efcy = CFile.opens("efcy" + depositPeriod + "@cbranch");
		Mrecord div = CFile.opens("div" + depositPeriod + "@cbranch");
		Mrecord over = CFile.opens("over" + depositPeriod + "@cbranch");
		Mrecord spprem = CFile.opens("spprem" + depositPeriod + "@cbranch");
		Mrecord buildUnit = CFile.opens("buildunit@cbranch");
		Mrecord salesstar = CFile.opens("salestar" + depositPeriod + "@cbranch");
		Mrecord premTpb = null; 
		
		// Periods compare as strings; before 255611 premTpb stays null, and getTpbPremiumRegion
		// then returns "0". Key 2 is the one it searches by sales ID.
		if (M.cmps(depositPeriod, "255611") >= 0)
		{
			premTpb = CFile.opens("premiumtpb" + depositPeriod + "@thaipiboon");
			premTpb.start(2);
		}
		
		Mrecord lifeSumSales = null;
		Mrecord lifeSumPenalty = null;
		Mrecord lifeSumException = null;
		// The three life-sum files exist only from 255701 on; they are closed together under the
		// lifeSumSales null check.
		if (M.cmps(depositPeriod, "255701") >= 0)
		{
			lifeSumSales = CFile.opens("lifesumsales" + depositPeriod + "@cbranch");
			lifeSumPenalty = CFile.opens("lifesumpenalty" + depositPeriod + "@cbranch");
			lifeSumException = CFile.opens("lifesumexception@cbranch");
		}
		CheckPenaltyByLifeSum checkPenaltyByLifeSum = new CheckPenaltyByLifeSum();
		String bdepositPeriod;
		
		// period five months before depositPeriod
		if ( M.cmps(depositPeriod.substring(4), "05") <= 0)
		{
			// Example: month "03" is at most "05", so it becomes 03 + 07 = "10" and the year part
			// goes through M.dec; month "08" takes the other branch and becomes 08 - 05 = "03" in
			// the same year.
			bdepositPeriod = M.dec(depositPeriod.substring(0,4)) + M.setlen(M.addnum(depositPeriod.substring(4),"07"),2);
		}
		else
		{
			bdepositPeriod = depositPeriod.substring(0,4) + M.setlen(M.subnum(depositPeriod.substring(4),"05"),2);
		}
		
		
		// Key 1 is searched by sales ID, and the first matching record whose code starts with 'G'
		// fixes gStrid and branchCode. If there is none, gStrid stays null, every total keeps its
		// starting value and the first result element is null.
		struct2.start(1);
		boolean ret = struct2.equal(strid);
		while(ret && ( M.cmps(struct2.get("salesID"), strid) == 0))
		{
			if (struct2.get("strid").charAt(0) == 'G')
			{
				 gStrid = struct2.get("strid");
				 
				 branchCode = struct2.get("branchCode");
				 break;
			}
			ret = struct2.next();
		}
		
		
		String totalSales ="000";
		String quota ="000";
		String noQuota="000";
		String totalRetire ="000";
		String totalTot = "000";
		String percentRegion = "0.00";
		String difference = "0";
		String correctabilityRate = "000";
		String totalCorrectabilityRate = "0.00";
		String totalTpbPremium = "0";
		String cflDiff = "0";
		String tforcepolicy = "0";
		String tlapsepolicy = "0";
		String percent;
		String commission = "0.00";
		String unitRate = "000";
		
		if (gStrid != null)
		{
			System.out.println("**************** gcode=" + gStrid	+ " *************************");
			struct2.start(2);
			ret = struct2.equal(gStrid);
			while (ret && M.cmps(struct2.get("parentStrid"), gStrid) == 0)
			{
				String codeCommission="0.00";
				
				if (div.equal(struct2.get("branchCode") + struct2.get("strid")))
				{
					codeCommission = div.get("commission");
				}
				
				// Commission is summed over every child code, using "0.00" for a child without a
				// div record.
				commission = M.addnum(commission,codeCommission,2);
				
				String dcode = struct2.get("strid");
				System.out.println("------ dcode=" + dcode);
				boolean bret = struct.equal(dcode);
				while (bret && M.cmps(struct.get("parentStrid"), dcode) == 0)
				{
					if (efcy.equal(struct.get("branchCode") + struct.get("strid"))
							&& efcy.get("countFlag").charAt(0) == '3')
					{
						tforcepolicy = M.addnum(tforcepolicy, efcy.get("forcePolicy"));
						tlapsepolicy = M.addnum(tlapsepolicy, efcy.get("lapsePolicy"));
					}
					
					// Only units with 'V', 'A' or 'T' at index 9 of their code are counted in
					// totalTot and tested against the quota, whether or not an over record exists
					// for them.
					if ("VAT".indexOf(struct.get("strid").charAt(9)) >= 0 )
					{
						totalTot = M.inc(totalTot);
						System.out.println("------------ bcode=" + struct.get("strid"));
						
						String totalCommission ="0.00";
						String comPerformance = "0.00";
						
						if (over.equal(struct.get("branchCode") + struct.get("strid")))
						{
							totalCommission = M.addnum(over.get("iCommission"),over.get("oCommission"));
							comPerformance = over.get("comPerformance");
							// great moves to the first spprem record after the unit's branch plus
							// unit code. The loop runs while the first 3 characters of branch and
							// the first 10 of unit code still match, and it adds commission only
							// for plan groups starting with 1, 2, 3, 5, 6, 7 or 8 with premium
							// type "1".
							if(spprem.great(over.get("branch") + over.get("unitCode")) &&
							   M.match(3,over.get("branch"),0,spprem.get("branch"),0) && 
							   M.match(10,over.get("unitCode"),0,spprem.get("unitCode"),0))
							{
								do{
									if ("1235678".indexOf(spprem.get("planGroup").charAt(0)) >= 0 && 
										spprem.get("typeOfPrem").equals("1"))  
									{
										totalCommission = M.addnum(totalCommission,spprem.get("commission"));
									}
								}while(spprem.next() && M.match(3,over.get("branch"),0,spprem.get("branch"),0) && 
										M.match(10,over.get("unitCode"),0,spprem.get("unitCode"),0));
							}
						}
					
						System.out.println("------------ bcode=" + struct.get("strid") + " com="+ totalCommission);
						
						
						// OV.unitQuota decides from the unit's commission total whether it counts
						// toward quota or noQuota; its performance is added to the total either
						// way.
						if (OV.unitQuota(struct.get("branchCode"), totalCommission , depositPeriod)){
							System.out.println("OK +++++");
							quota = M.inc(quota);
						}else{
							System.out.println("NO -----");
							noQuota = M.inc(noQuota);
						}
						totalCorrectabilityRate = M.addnum(totalCorrectabilityRate,comPerformance,2);
					
						
						
					}

					bret = struct.next();
				}
				ret = struct2.next();
			}
		
			// The sales ID is looked up as a person ID; without a person record, totalSales and
			// totalRetire stay "000".
			if (person2.equal(strid))
			{
				buildUnit.start(0);
				// On key 0, counts the build-unit records of this person whose appointment month
				// is exactly the deposit period.
				for(boolean first = buildUnit.equal(person2.get("personID") + depositPeriod); 
				first && ( M.cmps(buildUnit.get("gPersonIDBuild"), person2.get("personID")) == 0) && 
				(M.cmps(buildUnit.get("appointMonth"),depositPeriod) == 0); first = buildUnit.next())
				{
						totalSales = M.inc(totalSales);
				}
					
					
				buildUnit.start(1);
				// On key 1, scans from the person's ID plus the period five months back, over
				// units appointed up to this period. Those retired by this period add to both
				// totalTot and totalRetire and are listed as code, full name, appointment month
				// and retirement month.
				for(boolean first = buildUnit.equalGreat(person2.get("personID") + bdepositPeriod); 
					first && ( M.cmps(buildUnit.get("gPersonIDLapse"), person2.get("personID")) == 0) && 
					(M.cmps(buildUnit.get("appointMonth"),depositPeriod)) <= 0; first = buildUnit.next())
				{
					if (M.cmps(buildUnit.get("retireMonth"),depositPeriod) <= 0)
					{
						totalTot = M.inc(totalTot);
						totalRetire = M.inc(totalRetire);
						
						retValue2.addElement(new String[]{buildUnit.get("bCode"),buildUnit.get("preName")+buildUnit.get("firstName")+" "+buildUnit.get("lastName"),buildUnit.get("appointMonth"),buildUnit.get("retireMonth")});
					}
				}
			}
			
			percent = OV.calPercent(tforcepolicy,tlapsepolicy);
			// The region rate is padded to three characters, and M.itis with '0' then tests it for
			// an all-zero value.
			percentRegion = M.setlen(M.itoc(OV.calRegionRate(branchCode, gStrid.substring(7), commission, depositPeriod)),3);
			System.out.println("rate="+percentRegion);
			// When the commission-only rate is zero, the lower rate table is tried with commission
			// plus performance; if that is still zero, TPB premium is added and the lower table is
			// tried again.
			if (M.itis(percentRegion,'0') && !M.itis(M.undot(totalCorrectabilityRate),'0') )
			{
				percentRegion = M.setlen(M.itoc(OV.calRegionRateLower(branchCode,
					M.addnum(commission, totalCorrectabilityRate),depositPeriod)),3);
			}
			System.out.println("rate="+percentRegion);
			if (M.itis(percentRegion,'0'))
			{
				totalTpbPremium =  getTpbPremiumRegion(premTpb, strid);
				percentRegion = M.setlen(M.itoc(OV.calRegionRateLower(branchCode,M.addnum(M.addnum(commission, totalCorrectabilityRate),totalTpbPremium),depositPeriod)),3);
			
			}
			
			correctabilityRate = OV.calRegionEfRate(percent);
			
				
			// difference is commission times the region rate times the efficiency rate, each
			// factor passed through M.endot with 2 places; M.undot returns it to the form that
			// later steps endot again.
			difference = M.undot(M.multiply( M.endot(M.undot(M.multiply(commission,M.endot(percentRegion,2),2)),2),M.endot(correctabilityRate,2),2));
			
			// This averaging applies to any period before year 2554 and, from 2554 on, only when
			// index 7 of gStrid is not 'L'. From 2549 difference is scaled by the build-unit rate,
			// and from 2550 tpercent is scaled by the quota rate. Before 2549 both halves are
			// equal, so the average leaves difference unchanged; otherwise, for example, 1000 and
			// 800 give (1000 + 800) / 2 = 900.
			if ( M.cmps(depositPeriod.substring(0, 4),"2554") < 0 || gStrid.charAt(7) != 'L')
			{
				String tpercent = difference;
				if ( M.cmps(depositPeriod.substring(0, 4),"2549") >= 0)
				{
					String percent2=OV.calRegionBuildUnitRate(totalSales);
					difference = M.undot(M.multiply(M.endot(difference,2),M.endot(percent2,2),2));
				}
				
				if ( M.cmps(depositPeriod.substring(0, 4),"2550") >= 0)
				{
					String quotaRate;
					// With no counted units the quota rate defaults to "100" and unitRate keeps
					// "000".
					if (M.itis(totalTot,'0'))
						quotaRate= "100";
					else
					{
						System.out.println("tot = "+totalTot+" quota="+quota);
						quotaRate =  SalesBenefit.calRegionUnitRate(saleSeparate,depositPeriod,gStrid,totalTot,quota);
						unitRate = quotaRate;
					}
					
					System.out.println("percent = "+ quotaRate);
					String quotaPercent = OV.calRegionQuotaRate(quotaRate);
					System.out.println("tpercent = "+ quotaPercent);
					
					tpercent = M.undot(M.multiply(M.endot(tpercent,2),M.endot(quotaPercent,2),2));
				}
				difference = M.divide(M.addnum(difference,tpercent,0),"2",0);
				
			}
			

			
			// A star status above "0" scales difference by 0.80; the life-sum penalty below then
			// applies 0.90 to that result.
			if (salesstar.equal(branchCode+gStrid) && M.cmps(salesstar.get("status"),"0") > 0)
			{
				difference = M.undot(M.multiply(M.endot(difference,2),"0.80",2));
			}
			
			if (M.cmps(depositPeriod, "255701") >= 0)
			{
				if (checkPenaltyByLifeSum.isPenaltyByLifeSum(lifeSumSales, lifeSumException, lifeSumPenalty, branchCode, gStrid, strid, depositPeriod, M.endot(difference,2),false))
				{
					difference = M.undot(M.multiply(M.endot(difference,2),"0.90",2));
				}	
			}	
				
			// Only for codes without 'A' at index 7, a failed training check recomputes difference
			// through the "95" rate, after the earlier reductions.
			if (notCFL && gStrid.charAt(7) != 'A')
			{
				boolean cflFlag = SalesCriterion.isRteCFLTrainingPass(salesTraining,person,opersonFile,depositPeriod,strid);
				
				System.out.println("salesid: "+strid+"\tbranch: "+branchCode+"\tgcode: "+gStrid+"\tcflFlag: "+cflFlag);
				
				if (!cflFlag)
				{
					
					difference = M.undot(SalesCriterion.calNewIncomeByPercentRate(M.endot(difference,2),"95",2));
					System.out.println("\tover1: "+difference);
				}
			}
		}
		struct2.close();
		struct.close();
		person2.close();
		efcy.close();
		div.close();
		over.close();
		spprem.close();
		buildUnit.close();
		salesstar.close();
		if (premTpb != null)
			premTpb.close();
		if (lifeSumSales != null)
		{
			lifeSumSales.close();
			lifeSumPenalty.close();
			lifeSumException.close();
		}
		saleSeparate.close();
		if (notCFL)
				salesTraining.close();
		person.close();
		opersonFile.close();
		// The result order is G code, quota count, no-quota count, retired count, commission,
		// performance total, force and lapse totals, built count, difference with two decimals,
		// TPB premium and unit rate.
		retValue1 = new String[12];
		retValue1[0] = gStrid;
		retValue1[1] = quota;
		retValue1[2] = noQuota;
		retValue1[3] = totalRetire;
		retValue1[4] = commission;
		retValue1[5] = totalCorrectabilityRate;
		retValue1[6] = tforcepolicy;
		retValue1[7] = tlapsepolicy;
		retValue1[8] = totalSales;
		retValue1[9] = M.endot(difference,2);
		retValue1[10] = totalTpbPremium;
		retValue1[11] = unitRate;
		retValue[0] = retValue1;
		retValue[1] = retValue2;
		
		return retValue;
	}
	
	/**
	 * Sums premium over the premTpb records for the sales ID, halves the sum with no decimals and
	 * caps it at OV.G_MINIMUM_255611[2] after M.rshift to width 3 with '0'. Example: premiums 300
	 * and 500 give 800, halved to 400, and the cap replaces it when the cap is smaller. Returns
	 * "0" when premTpb is null.
	 */
	public String getTpbPremiumRegion(Mrecord premTpb, String salesID)
	{
		String tpbPremium = "0";
		String sub ;
		if (premTpb != null)
		{
		 
			boolean ret = premTpb.equal(salesID);
			while (ret && premTpb.get("salesID").equals(salesID))
			{
				tpbPremium = M.addnum(tpbPremium,premTpb.get("premium"),2);
				ret = premTpb.next();
			}
			tpbPremium = M.divide(tpbPremium,"2",0);
			sub = M.rshift(OV.G_MINIMUM_255611[2],3,'0');
			if (M.cmps(tpbPremium,sub) > 0)
			{
				tpbPremium = sub;
			}
		
			System.out.println(" --- GetTPBPremium -- > tpbPremium = "+tpbPremium + " salesID = "+salesID);
		}	
		return tpbPremium;
	}
}
