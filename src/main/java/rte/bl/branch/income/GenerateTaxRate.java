/*
 * Recomputes a tax rate for each sales person whose income record belongs to one branch, stores it
 * in the taxrate file, and writes one trace line per person to a text file named after the branch
 * and period. execute takes a String array holding the period and the branch, calls
 * generateTaxRate and turns its outcome into a Result. generateTaxRate opens the year's income
 * file, the sales person file and the taxrate file into the fields, then walks the branch's income
 * records. For each one it derives an adjusted rate through CalculateTax and calculateAdjustRate,
 * then updates, deletes or inserts the taxrate record. The period must be at least six characters
 * long, year first, then month.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CalculateTax;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class GenerateTaxRate implements Task{
	/**
	 * The income, sales and rate handles and _fout are reopened by each generateTaxRate call and
	 * closed in its finally block, so they carry nothing from one call to the next.
	 */
	Mrecord	_fincome			= null;
	Mrecord	_fsales				= null;
	Mrecord	_frate				= null;
	Mrecord	_finfo				= null;
    FileOutputStream _fout		= null;
    public GenerateTaxRate(){
    }

  /**
   * Returns code 0 when generateTaxRate succeeds and 1 when it reports failure. It returns -1 with
   * the exception message when something escapes it, such as a data array shorter than two.
   */
  public Result execute(Object data) {
    Result res = new Result("Generate TaxRate fail." , 2);
	String[] _data = (String[])data;
	System.out.println( " branch = "  + _data[1] + "  preiod = " + _data[0]);
    try {
    	if(	generateTaxRate(_data))
    		res = new Result("Process Complete." , 0);
       	else
    		res = new Result("Error while generate taxrate." , 1);
    } catch(Exception e){
      res = new Result(e.getMessage() , -1);
    }
    return res;
  }
	/**
	 * Returns false when any step throws. The exception is printed and processing stops at that
	 * record, so taxrate changes already made for earlier records stay in place.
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
			// The loop below ends at the first income record whose branch differs, so it relies on
			// the income file being ordered by branch.
			String _netTaxRate  ;
			/* only the income records of this branch */
			for(boolean have = _fincome.great(branch);have && M.cmps(branch,_fincome.get("branch"))==0;have = _fincome.next()){
				M.clears('0',8);
				M.clears('0',9);
				_taxRate ="0";
				_taxRateBfAdjust = "0";
				_adjustTax="0";
				_taxDiffer="0";
				// By default the divisor is the period month, so income to date is averaged over
				// the months elapsed; month 06 divides by 6.
				_month = period.substring(4,6);
				_diffRatio ="0";

				_netTaxRate = M.clears('0',9);
				_netIncome = M.clears('0',10);
				_deductionPrior = M.clears('0',10);
				_exemption = M.clears('0',10);
				_deductionCurrent = M.clears('0',10);
				_averageIncome = M.clears('0',10);				
				System.out.println( ".............................................. 3 " + _fincome.get("depositNo"));
				// Income records with no sales person, or whose person belongs to another branch,
				// are skipped without touching the taxrate file.
				if(!(_fsales.equal(_fincome.get("salesID")) && M.cmps(_fincome.get("branch") , _fsales.get("branchCode"))==0))
					continue;
				
				// When the person started in the period's year, the divisor becomes the month
				// difference passed through M.inc. For example, period month 07 and start month 03
				// give 04 before M.inc.
				if(M.match(4,period,0,_fsales.get("startDate"),0))	
					_month = M.inc(M.setlen(M.subnum(period.substring(4,6),_fsales.get("startDate").substring(4,6)),2));

				/* summary income : accumulateSalary + otherIncome */
				Rsalesincomeyyyy income = CalculateTax.getSalesIncome(_fincome.get("salesID"),period,branch);
				String _totalIncome = M.addnum(income.get("accumulateSalary"),income.get("otherIncome"),2);				
				
				// When the average is zero or below, the rate stays "0" and net income stays
				// zeros. The record is still handled below with those values.
				if(M.cmps((_averageIncome = M.divide(_totalIncome,_month,2)) ,"0.00")>0){				
						_deductionCurrent = M.divide(_deductionPrior ,_month,2);
						_netIncome = CalculateTax.calculateNetIncome(period ,branch , _fincome.get("salesID"),_totalIncome ,_exemption,M.addnum(_deductionPrior,_deductionCurrent,2) );
						_taxRate = CalculateTax.getRate(_netIncome);
						_netTaxRate = CalculateTax.calculateNetTax(_netIncome);
						_taxDiffer = M.subnum(_netTaxRate,M.addnum(income.get("salaryTax"),income.get("otherIncomeTax"),2));
						_diffRatio = M.divide(_taxDiffer ,_averageIncome,2);
						// A tax gap under 5% of the average monthly income, either way, keeps the
						// bracket rate. A gap of 300 on an average of 10000 gives 0.03 and keeps
						// it, while 700 gives 0.07 and goes through calculateAdjustRate.
						if(M.cmps(_diffRatio, "0.05")<0 && M.cmps(_diffRatio,"-0.05")>0)
							_adjustTax = _taxRate;
						else
							_adjustTax = calculateAdjustRate(_taxDiffer , _averageIncome , _taxRate);
				}
					// An existing taxrate record for the person is rewritten or removed; otherwise
					// a new one may be inserted.
					if(_frate.equal(_fincome.get("salesID"))){	
						_fout.write((new StringBuffer()).append("ScanTax1-> deposit:").append(_fincome.get("depositNo")) 
													.append(" totalInc:").append(M.setlen(_totalIncome,11)) 												
													.append(" netInc:").append(M.setlen(_netIncome,11)) 
													.append(" averageInc:").append(M.setlen(_averageIncome,11)) 
													.append(" taxRate = ").append(_taxRate)
													.append(" netTax = ").append(_netTaxRate)
													.append(" acc_tax =  ").append(M.addnum(income.get("salaryTax"),income.get("otherIncomeTax"),2))
													.append(" taxDif:").append(M.setlen(_taxDiffer,9)) 
													.append(" diff_ratio = ").append(M.multiply(_diffRatio,"100",2))												
													.append(" taxRateB4Adj = ").append(_taxRate)												
													.append("  adjustTax: ").append(M.setlen(_adjustTax,3).toString()) 
													.append(" FtaxRate : ").append(_frate.get("taxRate"))
													.append("\n").toString().getBytes());
							/*this former versionTax has a lower rate*/
							if(!M.itis(_frate.get("lowerRate"),'0') && M.cmps(_frate.get("lowerRate"),_adjustTax)>=0){
								// A stored lower rate that is set and is at least the adjusted
								// rate takes its place; lower rate 10 against adjusted 05 stores
								// 10.
								_frate.set("taxRate",_frate.get("lowerRate"));	
								_frate.set("taxStatus","N");
								_frate.set("printStatus","P");
								_frate.update();			
							}
							/* delete when the adjusted rate is not above 0 and the month is before March */
							else if(M.cmps(_adjustTax,"0")<=0 && M.cmps(period.substring(4,6),"03")<0){
								_frate.delete();
							}else{
								// In both update branches, taxStatus N and printStatus P are
								// written along with the new rate.
								_frate.set("taxRate",_adjustTax);
								_frate.set("taxStatus","N");
								_frate.set("printStatus","P");
								_frate.update();											
							}
						
					}else{
					
						// A new record is created only for a positive adjusted rate, or from March
						// onward even when the rate is zero.
						if(M.cmps(_adjustTax, "00") > 0 ||M.cmps(period.substring(4,6),"03")>=0 ){	
							
								// The two trace lines differ only in their prefix, which records
								// whether net income is above 150000.00.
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
								// The record buffer is filled with '0' first, so fields not set
								// below do not keep values from the last record read.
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
			// Exceptions from the closes are dropped, so the return value reflects only the
			// processing above.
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
	 * The digits after the decimal point of taxDifer/average choose the step, and a ratio of 1.00
	 * or more either way gives "10": 0.23 gives "10", 0.07 gives "05", 1.03 gives "10". The step
	 * is added when taxDifer is zero or more, subtracted otherwise, and the result is held within
	 * 0..35, e.g. rate 10 with ratio -0.23 gives 0.
	 */
	private String calculateAdjustRate(String taxDifer , String average , String taxRate){
		String _ratio = "0.00"; 
		String _parse = "0.00"; 
		String _a ;
		// When the average is not positive, _parse stays "0.00" and the step is "00", leaving the
		// rate unchanged.
		if(M.cmps(average , "0.00") >0)
			_parse = M.divide(taxDifer , average , 2);
		// The fraction digits are compared as text against "20" and "05". The whole part is
		// ignored here; the check below covers ratios of 1.00 or more either way.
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
		// Finds the first bracket bound lying strictly between amount and amount plus average.
		// With amount 140000.00 and average 20000.00, the sum 160000.00 crosses 150000.00, and
		// (150000.00 − 160000.00) / 20000.00 = −0.50. Its last two characters, "50", set the step,
		// so the result is true.
		for(int i=0;i<taxStep.length;i++){
			 if((M.cmps(amount ,taxStep[i])<0) && (M.cmps(_do , taxStep[i]))>0){
					_do = M.divide(M.subnum(taxStep[i] , _do) , average,2);
					if(_do.length()>2 )if(M.cmps(_do.substring(_do.length()-2),"50")>=0){
				 		 _taxStep ="05";
					}
				break;
			}	
		}
		// Returns false when no bound is crossed or when the last two digits are under 50.
		risen = M.cmps(_taxStep ,"00")>0 ? true:false;
		return risen;						
	}


}
