/*
 * Recalculates yearly per-salesperson tax figures from accumulated daily income. execute
 * dispatches on args[0]: "01" recalculates one branch and sales ID, and "02" recalculates every
 * sales ID in the year's tax-rate file that has a person record. Both paths run openfile first and
 * closefile in a finally block. dailytaxrate reads the totals and adjustments, gets net tax and
 * rate from dailycalculate, and writes them through maindailytaxrate and dailyhistory. dailyincome
 * separately adds one amount into the running income totals. Every method reads the shared record
 * fields, so openfile must run before them.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CalculateTax;
import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlDailyTaxRate implements Task {
	/**
	 * Record handles that openfile fills and every processing method shares; they stay null until
	 * openfile runs.
	 */
	Mrecord dinc   = null; 
	Mrecord dtax   = null; 
	Mrecord dhis   = null; 
	Mrecord salesvat = null; 
	Mrecord person = null ;
	Mrecord incm   = null ;
	
	/**
	 * Processing date: its first four characters pick the yearly files, and it is also the history
	 * date and the date passed to the VAT lookups.
	 */
	String date;

	/**
	 * "01" needs args[1] as branch and args[2] as sales ID. Any other code or parameter type
	 * yields "Invalid Parameter". Exceptions, including a missing args element, become a -1 Result
	 * carrying the message.
	 */
	public Result execute(Object param) {
		 try {
             System.out.println(getClass().getName());
             if (param instanceof String[]) { 
                   String[] args = (String[])param; 
                   if (args[0].equals("01")) {
                       openfile();
                       // The finally block closes the files even when recalculation throws; that
                       // exception then becomes the -1 result.
                       try {
                           dailytaxrate(args[1],args[2]);
                       } finally {
                           closefile();
                       }
                       return new Result("Recalculate Successful", 0);
                   }
                   if (args[0].equals("02")) {
                       openfile();
                       try {
                           allrecal();
                       } finally {
                           closefile();
                       }
                       return new Result("All Recalculate Successful", 0);
                   } 
              }
              return new Result("Invalid Parameter",-1);
         }
         catch (Exception e) {
              return new Result(e.getMessage(), -1);
         }
	}
	
	public BlDailyTaxRate() {
		this.date = DateInfo.sysDate();
	}
	
	public BlDailyTaxRate(String date) {
		this.date = date;
	}
	
	/**
	 * The year suffix is appended to three salesbenefit names and the incomemanager name; salesvat
	 * and person are not split by year.
	 */
	public void openfile() throws Exception {
		String yyyy = date.substring(0,4);
		dinc   = CFile.opens("dailyincome"+yyyy+"@salesbenefit");
		dtax   = CFile.opens("dailytaxrate"+yyyy+"@salesbenefit");
		dhis   = CFile.opens("dailyhistory"+yyyy+"@salesbenefit");
		salesvat = CFile.opens("salesvat@sales");
		person = CFile.opens("person@sales");
		incm   = CFile.opens("incomemanager"+yyyy+"@cbranch");
	}
	
	public void closefile() throws Exception {
		dinc.close(); dtax.close(); dhis.close(); salesvat.close();
		person.close(); incm.close();
	}
	
	/**
	 * Keeps one running total row per branch, sales ID, income type and tax type. dcflag starting
	 * 'I' combines the amount with the stored totals through addnum, 'D' through subnum, and any
	 * other first character stores inc and tax as given. An empty dcflag throws at charAt.
	 */
	public void dailyincome(String branch, String salesID, String inc, String tax, 
			                String inccode, String dcflag) throws Exception {
		try {
			System.out.println("dailyincome process ===================================================");
			System.out.println("\tbranch: "+branch+" salesID: "+salesID+" inccode: "+inccode+
					           " dcflag: "+dcflag+" inc: "+inc+" tax: "+tax);
			dinc.start(0);
			String vatrate = TaxService.getRteVatRate(salesvat,salesID,date);
			System.out.println("\tvatrate: "+vatrate);
			String type    = gettype(inccode,salesID,vatrate);
			System.out.println("\ttype: "+type);
			boolean vat408 = TaxService.isRteVat408(salesvat,salesID,date);
			// For types other than "02", inc is replaced by getBeforeVatIncome unless the
			// dot-stripped VAT rate passes the M.itis check with '0'.
			if ( !type.equals("02") && !M.itis(M.undot(vatrate),'0')) {
				inc = TaxService.getBeforeVatIncome(vatrate,inc);
			}
			System.out.println("\tinc: "+inc);
			System.out.println("\ttax: "+tax);
			String taxtype = "402";
			// "408" is used only for sales IDs flagged by isRteVat408 and only when the type is
			// not "02"; everything else is "402".
			if (vat408 && !type.equals("02")) { taxtype = "408"; }
			System.out.println("\ttaxtype: "+taxtype);
			
			// When no row has this key, a fresh one is set up with "0.00" totals, so the
			// addnum/subnum step starts from zero; con later chooses insert over update.
			boolean con = dinc.equal(branch+salesID+type+taxtype);
			if ( !con ) {
		   	    dinc.set("branch",branch); 
		   	    dinc.set("salesID",salesID); 
		   	    dinc.set("type",type);
		   	    dinc.set("taxtype",taxtype);
		   	    dinc.set("income","0.00");
		   	    dinc.set("tax","0.00");
			}	
			if (dcflag.charAt(0) == 'I') {
				inc = M.addnum(dinc.get("income"),inc,2);
				tax = M.addnum(dinc.get("tax"),tax,2);
			} else if (dcflag.charAt(0) == 'D') {
				inc = M.subnum(dinc.get("income"),inc,2);
				tax = M.subnum(dinc.get("tax"),tax,2);
			}
			dinc.set("income",inc);
			dinc.set("tax",tax);
			if (!con) {
				if (!dinc.insert())
					throw new Exception("dinc insert err: "+branch+" "+salesID+" "+
				                                           type+" "+dinc.lastError());
			} else {				
				if (!dinc.update())
					throw new Exception("dinc update err: "+branch+" "+salesID+" "+
			                               type+" "+dinc.lastError());
			}
			System.out.println("=======================================================================");
		} catch (Exception e) {
			throw new Exception("dailyincome err: "+e.getMessage());
		}
	}
	
	/**
	 * A sales ID flagged as 408 is processed twice, for "408" and then "402"; others only for
	 * "402". Accumulated income goes through subnum with the deduction and addnum with the
	 * cancellation before tax is calculated.
	 */
	public void dailytaxrate(String branch,String salesID) throws Exception {
		try {
			System.out.println("dailytaxrate process ==========");
			System.out.println("\tbranch: "+branch+"\tsalesID: "+salesID);
			
			String[] vatarr = {"402"};
			if (TaxService.isRteVat408(salesvat,salesID,date)) {
				String[] vatarr2 = {"408","402"};
				vatarr = vatarr2; 
			}
			for (String vattype : vatarr) {
				System.out.println(vattype+" ==========");
				String[] data = TaxService.getRteDailyIncome(dinc,salesID,vattype);
				String accuinc = data[0];
				String accutax = data[1];
				data = TaxService.getRteIncomeManager(incm,salesID,vattype);
				String deduct  = data[0];
				String cancel  = data[1];
				String totinc  = M.subnum(accuinc,deduct,2);
				       totinc  = M.addnum(totinc,cancel,2);
			    String tottax  = accutax;
			    System.out.println("\ttotinc: "+totinc+"\ttottax: "+tottax);
			    data = dailycalculate(branch,salesID,totinc,tottax);
			    String nettax  = data[0];
			    String diftax  = data[1];
			    String taxrate = data[2];
			    // For 408 rows, dailycalculate's results are discarded: nettax and diftax become
			    // "0.00" and the rate is built from "03".
			    if (vattype.equals("408")) {
			    	nettax = "0.00"; 
			    	diftax = "0.00"; 
			    	taxrate = M.addnum("03","0",2);
			    }
			    System.out.println("nettax: "+nettax+"\tdiftax: "+diftax+"\ttaxrate: "+taxrate);
			    // The history step runs after the main row is stored and receives the same final
			    // rate.
			    maindailytaxrate(salesID,vattype,accuinc,accutax,nettax,diftax,taxrate,deduct,cancel);
			    dailyhistory(salesID,vattype,taxrate);
			}
		} catch (Exception e) {
			throw new Exception("dailytaxrate err: "+e.getMessage());
		}
	}
	
	/**
	 * seqno starts at "01" against a previous rate of "0.00". The time keeps characters 0-1, 3-4
	 * and 6 onward, so a value shaped "hh:mm:ss" becomes "hhmmss".
	 */
	public void dailyhistory(String salesID,String taxtype,String taxrate) throws Exception {
		try {
			String seqno = "01";
			String hisrate = "0.00";
			String time = DateInfo.sysTime(6);
			       time = time.substring(0,2)+time.substring(3,5)+time.substring(6);
			// last history entry of this sales/taxtype/date gives the next seqno and the previous rate
			if (dhis.equalLess(salesID+taxtype+date+"99") &&
				dhis.get("salesID").equals(salesID) && 
				dhis.get("taxtype").equals(taxtype) &&
				dhis.get("date").equals(date)) 
			{
				seqno = M.inc(dhis.get("seqno"));
				hisrate = dhis.get("taxrate");
			}
			// A row is added only when the rate differs from the last one logged that day, so
			// recalculating at an unchanged rate writes nothing.
			if (M.cmps(M.undot(taxrate),M.undot(hisrate)) != 0) {
				dhis.set("salesID",salesID);
				dhis.set("taxtype",taxtype);
				dhis.set("date",date);
				dhis.set("seqno",seqno);
				dhis.set("time",time);
				dhis.set("taxrate",taxrate);
				if (!dhis.insert())
					throw new Exception("dhis insert err: "+salesID+" "+taxtype+" "+
				                        taxrate+" "+date+" "+time+" "+dhis.lastError());
			}
		} catch (Exception e) {
			throw new Exception("dailyhistory err: "+e.getMessage());
		}
	}
	
	/**
	 * Codes matching SAL or VRT give "02", and BON gives "02" or "01". COM, SAS and codes matching
	 * CF, CR or TR give "03", and EXP gives "04". Anything else stays "01".
	 */
	public String gettype(String inccode, String salesID,String vatrate) throws Exception {
		String type = "01";
		if ( M.match(3,inccode,0,"SAL",0) || M.match(3,inccode,0,"VRT",0)) {
			type = "02";   
		} else if ( M.match(3,inccode,0,"BON",0)) {
			// person.equal also positions the record whose highStrid is read. highStrid is read
			// only when the sales ID is found, because of short-circuit evaluation.
			if ( M.match(3,salesID,0,"EMP",0) || M.match(3,salesID,0,"OTH",0)|| 
			    !person.equal(salesID) || (("DGLN".indexOf(person.get("highStrid").charAt(0)) >= 0) &&
				"GSUW".indexOf(person.get("highStrid").charAt(person.get("highStrid").length()-1)) >= 0) ) 
			{
				type = "02";
			} else {
				type = "01";
			}
			// This check overrides the choice above, so BON falls back to "01" when the VAT rate
			// fails the zero check.
			if (!M.itis(M.undot(vatrate),'0')) {
				type = "01";
			}
		} else if ( inccode.equals("COM") || M.match(2,inccode,0,"CF",0) || M.match(2,inccode,0,"CR",0) ||
		            inccode.equals("SAS") || M.match(2,inccode,0,"TR",0)) {
			type = "03";
		} else if ( inccode.equals("EXP")) {
			type = "04";
		}
		return type;
	}
	
	/**
	 * The array order nettax, diftax, taxrate is what dailytaxrate indexes. Any exception is
	 * rethrown, so the "0.00" starting values are returned only after a completed calculation.
	 */
	public String[] dailycalculate(String branch,String salesID,String inc, String tax) throws Exception {
		String nettax  = "0.00";
		String diftax  = "0.00";
		String taxrate = "0.00";
		try {	
			System.out.println("\tinc: "+inc+"\ttax: "+tax);
			String netinc = CalculateTax.calculateNetIncome(date,branch,salesID,inc,"0.00","0.00");
			System.out.println("\tnetinc: "+netinc);		
			nettax = CalculateTax.calculateNetTax(netinc);
			nettax = M.addnum(nettax,"0.00",2);
			System.out.println("\tnettax: "+nettax);
			diftax = M.subnum(tax,nettax,2);
			System.out.println("\tdiftax: "+diftax);
			taxrate = CalculateTax.getRate(netinc);
			taxrate = M.addnum(taxrate,"0.00",2);
			// A rate that compares below "500" once undotted is replaced by the value built from
			// "05".
			if (M.cmps(M.undot(taxrate),"500") < 0) {
				taxrate = M.addnum("05","0",2);
			}
			System.out.println("\ttaxrate: "+taxrate);
		} catch (Exception e) {
			throw new Exception("dailycalulate err: "+e.getMessage());
		}
		
		return new String[] { nettax, diftax, taxrate };
	}
	
	public void maindailytaxrate(String salesID,String taxtype,String inc, 
			                String tax, String nettax, String diftax, 
			                String taxrate, String deduct, String cancel) throws Exception {
		try {
			// The row is keyed by sales ID and tax type only, and every figure is overwritten, not
			// accumulated.
			boolean con = dtax.equal(salesID+taxtype);
			if ( !con ) { 
			    dtax.set("salesID",salesID);
			    dtax.set("taxtype",taxtype);
			}
			dtax.set("income",inc);
			dtax.set("decrement",deduct);
			dtax.set("increment",cancel);
			dtax.set("tax",tax);
			dtax.set("nettax",nettax);
			dtax.set("diftax",diftax);
			dtax.set("taxrate",taxrate);
			if (!con) {
			    if (!dtax.insert())
					throw new Exception("dtax insert err: "+salesID+" "+taxtype+" "+dtax.lastError());
			} else {
				if (!dtax.update())
				    throw new Exception("dtax update err: "+salesID+" "+taxtype+" "+dtax.lastError());
			}
		} catch (Exception e) {
			throw new Exception("maindailytaxrate err: "+e.getMessage());
		}
	}
	
	public void allrecal() throws Exception {
		try {
			// Local handles are separate from the shared fields, so dailytaxrate repositioning the
			// shared dtax and person records cannot disturb this loop's cursor.
			Mrecord dtax = CFile.opens("dailytaxrate"+date.substring(0,4)+"@salesbenefit");
			Mrecord ps = CFile.opens("person@sales");
			try {
			boolean more = dtax.first();
			while (more) {
				// Sales IDs without a person record are skipped, and the branch comes from that
				// person's branchCode.
				if (ps.equal(dtax.get("salesID"))) {
				    dailytaxrate(ps.get("branchCode"),dtax.get("salesID"));
				}
				more = dtax.next();
			}
			} finally {
				dtax.close(); ps.close();
			}
		} catch (Exception e) {
			throw new Exception("allrecal err: "+e.getMessage());
		}
		
	}	
}
