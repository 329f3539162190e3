/*
 * Runs the per-branch tax rate computation for every open branch, for a period given on the
 * command line. main passes args[0] to the constructor, which walks the branch table, skips
 * branches whose opened flag is not "Y", calls generateTaxRate for each remaining branch and
 * prints the branch when done. generateTaxRate and its helpers follow the same logic as
 * GenerateTaxRate, except that the ScanTax1 trace line omits the taxRate, netTax and acc_tax
 * fields. The record fields are reopened and closed on every branch call.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;

import utility.branch.income.CalculateTax;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class GenerateTaxRateAllBranch{
	/**
	 * Each generateTaxRate call reassigns these handles and _fout and closes them before the next
	 * branch starts.
	 */
	Mrecord	_fincome			= null;
	Mrecord	_fsales				= null;
	Mrecord	_frate				= null;
	Mrecord	_finfo				= null;
    FileOutputStream _fout		= null;
    /**
     * All the work happens inside the constructor. An exception from the branch table stops the
     * remaining branches, while a failing branch only makes generateTaxRate return false, which is
     * ignored here.
     */
    GenerateTaxRateAllBranch(String period){
    	try{
    		Mrecord f  = CFile.opens("brafile@commontable");
    		for(boolean have = f.first() ; have ;have=f.next()){
    			// Any value other than exactly "Y" skips the branch.
    			if(!f.get("opened").equals("Y"))
    				continue; 
    			generateTaxRate(new String[]{period , f.get("branch")});
    			System.out.println(" Finish : " +f.get("branch"));
    		}
    	}catch(Exception E){
    		System.out.println(E);
    	}
    }

	/**
	 * data holds the period first, at least six characters as year then month, and the branch
	 * second.
	 */
	boolean generateTaxRate(String[] data){
		/* Initial data */
		boolean isSucc = true;
		try{
			String period = data[0];
			String branch = data[1];
			System.out.println( ".............................................. 1");
			_fincome = CFile.opens("salesincome"+period.substring(0,4)+"@cbranch");	
			_fsales  = CFile.opens("person@sales");
			_frate	 = CFile.opens("taxrate@cbranch");
    		_fout 	 = new FileOutputStream("/home/taxuser/GenerateTaxRate_" + branch +"_"+period.substring(0,6)+".txt");
			
			BraSales bra = new BraSales();
			System.out.println( ".............................................. 2");
			/* calculate taxRate and store it into TaxRate */
			String _taxRate  	 ;
			String _netIncome    ;
			String _deductionPrior;
			String _exemption	 ;
			String _averageIncome;
			String _deductionCurrent;			
			String _taxRateBfAdjust ;
			String _adjustTax 	;
			String _taxDiffer 	;
			String _month		;
			String _diffRatio   ;
			// The loop below stops at the first income record of another branch, so it depends on
			// income records being grouped by branch.
			String _netTaxRate  ;
			/* only the income records of this branch */
			for(boolean have = _fincome.great(branch);have && M.cmps(branch,_fincome.get("branch"))==0;have = _fincome.next()){
				M.clears('0',8);
				M.clears('0',9);
				_taxRate ="0";
				_taxRateBfAdjust = "0";
				_adjustTax="0";
				_taxDiffer="0";
				_month = period.substring(4,6);
				_diffRatio ="0";

				_netTaxRate = M.clears('0',9);
				_netIncome = M.clears('0',10);
				_deductionPrior = M.clears('0',10);
				_exemption = M.clears('0',10);
				_deductionCurrent = M.clears('0',10);
				_averageIncome = M.clears('0',10);				
				System.out.println( ".............................................. 3 " + _fincome.get("depositNo"));
				// A person missing from the sales file, or registered to another branch, leaves
				// the taxrate file untouched.
				if(!(_fsales.equal(_fincome.get("salesID")) && M.cmps(_fincome.get("branch") , _fsales.get("branchCode"))==0))
					continue;
				
				// If the person started in the period's year, months are counted from the start
				// month through M.inc instead of from January.
				if(M.match(4,period,0,_fsales.get("startDate"),0))	
					_month = M.inc(M.setlen(M.subnum(period.substring(4,6),_fsales.get("startDate").substring(4,6)),2));

				/* summary income : accumulateSalary + otherIncome */
				Rsalesincomeyyyy income = CalculateTax.getSalesIncome(_fincome.get("salesID"),period,branch);
				String _totalIncome = M.addnum(income.get("accumulateSalary"),income.get("otherIncome"),2);				
				
				// A non-positive average skips the calculation, leaving the adjusted rate at "0"
				// for the decisions below.
				if(M.cmps((_averageIncome = M.divide(_totalIncome,_month,2)) ,"0.00")>0){				
						_deductionCurrent = M.divide(_deductionPrior ,_month,2);
						_netIncome = CalculateTax.calculateNetIncome(period ,branch , _fincome.get("salesID"),_totalIncome ,_exemption,M.addnum(_deductionPrior,_deductionCurrent,2) );
						_taxRate = CalculateTax.getRate(_netIncome);
						_netTaxRate = CalculateTax.calculateNetTax(_netIncome);
						_taxDiffer = M.subnum(_netTaxRate,M.addnum(income.get("salaryTax"),income.get("otherIncomeTax"),2));
						_diffRatio = M.divide(_taxDiffer ,_averageIncome,2);
						// Ratios strictly between −0.05 and 0.05 keep the bracket rate; anything
						// else is stepped by calculateAdjustRate.
						if(M.cmps(_diffRatio, "0.05")<0 && M.cmps(_diffRatio,"-0.05")>0)
							_adjustTax = _taxRate;
						else
							_adjustTax = calculateAdjustRate(_taxDiffer , _averageIncome , _taxRate);
				}
					if(_frate.equal(_fincome.get("salesID"))){	
						_fout.write((new StringBuffer()).append("ScanTax1-> deposit:").append(_fincome.get("depositNo")) 
													.append(" totalInc:").append(M.setlen(_totalIncome,11)) 												
													.append(" netInc:").append(M.setlen(_netIncome,11)) 
													.append(" averageInc:").append(M.setlen(_averageIncome,11)) 
													.append(" taxDif:").append(M.setlen(_taxDiffer,9)) 
													.append(" diff_ratio = ").append(M.multiply(_diffRatio,"100",2))												
													.append(" taxRateB4Adj = ").append(_taxRate)												
													.append("  adjustTax: ").append(M.setlen(_adjustTax,3).toString()) 
													.append(" FtaxRate : ").append(_frate.get("taxRate"))
													.append("\n").toString().getBytes());
							/*this former versionTax has a lower rate*/
							if(!M.itis(_frate.get("lowerRate"),'0') && M.cmps(_frate.get("lowerRate"),_adjustTax)>=0){
								// A set lower rate that is not below the adjusted rate replaces
								// it; lower 15 against adjusted 10 stores 15.
								_frate.set("taxRate",_frate.get("lowerRate"));	
								_frate.set("taxStatus","N");
								_frate.set("printStatus","P");
								_frate.update();			
							}
							/* delete when the adjusted rate is not above 0 and the month is before March */
							else if(M.cmps(_adjustTax,"0")<=0 && M.cmps(period.substring(4,6),"03")<0){
								// The record is removed only when the adjusted rate is zero or
								// below and the period month is before 03.
								_frate.delete();
							}else{
								_frate.set("taxRate",_adjustTax);
								_frate.set("taxStatus","N");
								_frate.set("printStatus","P");
								_frate.update();											
							}
						
					}else{
					
						// Without an existing record, a zero rate is still inserted from month 03
						// onward.
						if(M.cmps(_adjustTax, "00") > 0 ||M.cmps(period.substring(4,6),"03")>=0 ){	
							
								if(M.cmps(_netIncome,"150000.00") > 0){
									_fout.write((new StringBuffer()).append("ScanTax2-> deposit:").append(_fincome.get("depositNo"))
															  	.append(" totalInc:").append(M.setlen(_totalIncome,11))
																.append(" netInc:").append(M.setlen(_netIncome,11))														
																.append(" averageInc:").append(M.setlen(_averageIncome,11)) 
																.append(" taxDif:").append(M.setlen(_taxDiffer,9)) 
																.append(" diff_ratio = ").append(M.multiply(_diffRatio,"100",2))												
																.append(" taxRateB4Adj = ").append(_taxRate)												
																.append("  adjustTax: ").append(M.setlen(_adjustTax,3).toString())		
																.append("\n").toString().getBytes());
								}else{
									_fout.write((new StringBuffer()).append("ScanTax3-> deposit:").append(_fincome.get("depositNo"))
															  	.append(" totalInc:").append(M.setlen(_totalIncome,11))
																.append(" netInc:").append(M.setlen(_netIncome,11))						
																.append(" averageInc:").append(M.setlen(_averageIncome,11)) 
																.append(" taxDif:").append(M.setlen(_taxDiffer,9)) 
																.append(" diff_ratio = ").append(M.multiply(_diffRatio,"100",2))												
																.append(" taxRateB4Adj = ").append(_taxRate)												
																.append("  adjustTax: ").append(M.setlen(_adjustTax,3).toString())		
																.append("\n").toString().getBytes());
								}
								// The record is zero-filled before the fields are set, so no field
								// keeps data from a previous record.
								_frate.set('0');
								_frate.set("salesID",_fincome.get("salesID"));
								_frate.set("taxRate",_adjustTax);
								_frate.set("lowerRate","00");
								_frate.set("taxStatus","N");
								_frate.set("printStatus","P");
								_frate.set("reserve"," ");
								_frate.insert();	
							
						}
		
					}

			}
			System.out.println( ".............................................. 4");

		}catch(Exception e){
			System.out.println("Error in GenerateTaxRate : " +e.getMessage());
			isSucc = false;
		}finally{
			// Close failures are swallowed, so only processing errors affect the returned flag.
			try{
				_fincome.close();
				_fsales.close();
				_frate.close();
				_fout.close();
				_finfo.close();
			}catch(Exception e2){}								
		}
		System.out.println( ".............................................. 5");
		return isSucc;
	}
	
	/**
	 * Steps taxRate by 10 when the ratio of taxDifer to average reaches 0.20 or passes ±1.00, and
	 * by 05 from 0.05. The step is added for a non-negative gap and subtracted otherwise, and the
	 * result is clamped to 0..35. Rate 30 with ratio 0.25 gives 40, clamped to 35.
	 */
	private String calculateAdjustRate(String taxDifer , String average , String taxRate){
		String _ratio = "0.00"; 
		String _parse = "0.00"; 
		String _a ;
		if(M.cmps(average , "0.00") >0)
			_parse = M.divide(taxDifer , average , 2);
		// Only the two digits after the point select the step, so 1.03 would read "03" without the
		// check below.
		_ratio = _parse.substring(_parse.indexOf('.') + 1);
		if(M.cmps(_parse , "1.00")>=0 || M.cmps(_parse , "-1.00")<=0)
			_ratio = "20";
		_a = M.cmps(_ratio , "20")>=0 ? "10" : M.cmps(_ratio ,"05")>=0 ? "05" : "00";
		taxRate = (M.cmps(taxDifer , "0.00")>=0 ? M.addnum(taxRate ,_a ) : M.subnum(taxRate , _a));
		taxRate = M.cmps(taxRate , "0")<0 ? "0" : M.cmps(taxRate , "35")>0 ? "35" : taxRate;
		return taxRate;
	}
	/* it is to check whether the tax have risen up or not */
	private boolean checkTaxStep(String amount , String average){
		/* table of tax step */
		String[] taxStep={"150000.00","300000.00","500000.00","750000.00","1000000.00","2000000.00","4000000.00"};
		boolean risen = false;
		String	_taxStep ="00";
		String	_do;
		_do = M.addnum(amount , average);
		// Stops at the first bound that amount is below and amount plus average is above.
		for(int i=0;i<taxStep.length;i++){
			 if((M.cmps(amount ,taxStep[i])<0) && (M.cmps(_do , taxStep[i]))>0){
					_do = M.divide(M.subnum(taxStep[i] , _do) , average,2);
					if(_do.length()>2 )if(M.cmps(_do.substring(_do.length()-2),"50")>=0){
				 		 _taxStep ="05";
					}
				break;
			}	
		}
		// The result is true only when the step was set to "05".
		risen = M.cmps(_taxStep ,"00")>0 ? true:false;
		return risen;						
	}

	/**
	 * args[0] is the period; a missing argument throws before any branch is read.
	 */
	public static void main(String[] args){
		new GenerateTaxRateAllBranch(args[0]);
	}
}
