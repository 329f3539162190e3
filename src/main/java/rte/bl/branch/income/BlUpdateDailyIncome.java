/*
 * Posts the income of one submission into the daily income and daily tax rate records. Voucher
 * income for submitno comes from SalesBenefit.getRteVoucherInc, or from SearchUlipSummaryVoucher
 * when that yields nothing. A found result drives one BlDailyTaxRate for its date through
 * openfile, dailyincome, dailytaxrate and closefile, in that order. execute takes a String[] of
 * submitno and dcFlag and returns a Result with code 0, or the error message with -1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.unitlink.batch.income.SearchUlipSummaryVoucher;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

public class BlUpdateDailyIncome implements Task {
	
	/**
	 * Kept as a field so the catch block can close it if a step after openfile fails; it is set
	 * back to null after each use.
	 */
	private BlDailyTaxRate bdtr;
		
	public Result execute(Object value) {
		try{			
			System.out.println(this.getClass().getName());
			if(value instanceof String[]){
				String[] o = (String[])value;
				return new Result(updateDailyIncome(o[0],o[1]),0);
			}
			return new Result("Invalid Parameter",-1);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}		
	}

	public boolean updateDailyIncome(String submitno, String dcFlag) throws Exception{
		
		Mrecord voucher = null;
		Mrecord dsubmit = null;
		try{
			voucher = CFile.opens("summaryvoucher@cbranch");
			// A dcFlag starting with D reads cdsubmit and any other reads dsubmit; an empty dcFlag
			// throws here.
			if(dcFlag.charAt(0)=='D') dsubmit = CFile.opens("cdsubmit@cbranch"); else dsubmit = CFile.opens("dsubmit@cbranch");
			String[] data = SalesBenefit.getRteVoucherInc(voucher,dsubmit,submitno);
			System.out.println("updateDailyIncome getRteVoucher " + submitno + " " + dcFlag + " ==> " + data);
			if(data==null){
				System.out.println("search ulipsummaryvoucher " + submitno + " " + dcFlag + " ===========================");
				SearchUlipSummaryVoucher obj = new SearchUlipSummaryVoucher();
				data = obj.getRteUlipVoucherIncomeBySubmitNo(submitno,dcFlag);
			}
			System.out.println("updateDailyIncome getRteUlipVoucher " + submitno + " " + dcFlag + " ==> " + data);
			// Only indices 0 to 4 and 6 of the result are used. When neither lookup finds data,
			// nothing is posted, yet the method still returns true.
			if(data!=null){
				String salesID = data[0];
				String branch = data[1];
				String depno = data[2];
				String totinc = data[3];
				String tottax = data[4];
				String date = data[6];
				System.out.println("salesID: " + salesID + " branch: " + branch + " depno: " + depno + " totinc: " + totinc + " tottax: " + tottax);
				bdtr = new BlDailyTaxRate(date);
				bdtr.openfile();
				bdtr.dailyincome(branch,salesID,totinc,tottax,"COM",dcFlag);
				bdtr.dailytaxrate(branch,salesID);
				bdtr.closefile();
				bdtr = null;
			}
			dsubmit.close();
			dsubmit = null;
			voucher.close();
			voucher = null;
			return true;
			
		} catch(Exception e){	
			// Each close is attempted on its own and its failure is swallowed, so the original
			// error message is the one rethrown.
			if(bdtr!=null) try{ bdtr.closefile(); }catch(Exception x){} finally{ bdtr = null; }
			if(dsubmit!=null) try{ dsubmit.close(); }catch(Exception x){}
			if(voucher!=null) try{ voucher.close(); }catch(Exception x){}
			throw new Exception("updateDailyIncome error: " + e.getMessage());
		}
		
	}
	
	public static void main(String[] args){
		try{
			BlUpdateDailyIncome obj = new BlUpdateDailyIncome();
			System.out.println("updateDailyIncome: " + args[0] + " " + args[1]);
			System.out.println("update: " + obj.updateDailyIncome(args[0],args[1]));
		} catch(Exception e){
			System.out.println("main error: " + e.getMessage());
		}
	}
}
