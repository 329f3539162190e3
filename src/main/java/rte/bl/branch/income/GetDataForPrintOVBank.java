/*
 * Builds a report of net bank-transfer income per account for one branch and income type, merging
 * every deposit of an account into one row of a temporary file keyed by accountNo. makeReport
 * calls getPrintOVBankToReport, which opens the source files, builds ftmp and runs getForPrint.
 * getForPrint walks incbank headers while getIncome reads the detail rows of the header incbank is
 * currently on. ftmp is then written to the report store and the status set.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPrintOVBank implements InterfaceRpt{
	TempMasicFile ftmp;
	Mrecord incbank,incbankd,ownbook,person,operson,name,oname;
	
	/**
	 * args[3] to args[5] are branch, type and print type; fewer than six arguments make indexing
	 * throw.
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println("args === " + args.length);
		if(args[0].compareTo("false")==0) PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		
		String statusKey = args[1];
		String reportKey = args[2];
		System.out.println("3=" + args[3]);
		System.out.println("4=" + args[4]);
		System.out.println("5=" + args[5]);

		getPrintOVBankToReport(args[3],args[4],args[5]);
		
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(ftmp,reportKey);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(statusKey,reportKey,1);

		ftmp.close();
		
	}
    
	public void getPrintOVBankToReport(String branch,String type, String printType) throws Exception{
		System.out.println("Start getPrintOVBankToReport() ");
		
		incbank = CFile.opens("incomebank@cbranch");
		incbankd = CFile.opens("incomebankdetail@cbranch");
		incbankd.start(1);
		ownbook = CFile.opens("ownbook@cbranch");
		ownbook.start(2);
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales"); 
		operson = CFile.opens("oldperson@sales");
		oname =  CFile.opens("oldname@sales"); 
		
		String[] ini = {"accountNo","depositNo","name","income","payDate"},
	                 	key = {"accountNo"};
		int[] len = {16,50,80,9,8};

		ftmp = new TempMasicFile("rptbranch",ini,len);
		ftmp.keyField(true,true,key);	

		ftmp.buildTemp();
		getForPrint(branch,type,printType);
				
		incbank.close();
		incbankd.close();
		ownbook.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
	}
	
	private void getForPrint(String branch,String type,String printType){
		String income = "0";
		
		printType.equals(M.stou("\u00b7\u00d4\u00ca\u00e2\u00a1\u00e9"));

		// Headers are read from key type+branch, and the loop stops at the first header whose type
		// or branch differs, so only one contiguous key range is read.
		boolean found = incbank.great(type+branch);
		while(found && incbank.get("type").equals(type) && M.cmps(incbank.get("branch"),branch) == 0){
			// equal positions ftmp on the account's existing row, so the set and update calls
			// below change that row: the deposit number is appended and the new net income added.
			if(ftmp.equal(incbank.get("accountNo"))){
				ftmp.set("depositNo",ftmp.get("depositNo").trim() + incbank.get("depositNo"));

				income = getIncome(type);
				ftmp.set("income",M.setlen(M.addnum(ftmp.get("income"),income,0),9));

				ftmp.update();
				
			}else{
				ftmp.set(' ');

				ftmp.set("accountNo",incbank.get("accountNo"));
				ftmp.set("depositNo",incbank.get("depositNo"));
				
				// Name lookup order is the ownbook entry for branch+account, then the current
				// person and name files, then the old ones; if all fail the name stays blank from
				// set(' ').
				if(ownbook.equal(incbank.get("branch")+incbank.get("accountNo")))
					ftmp.set("name",ownbook.get("preName").trim()+ownbook.get("firstName").trim()+" "+ownbook.get("lastName").trim());
				else if(person.equal(incbank.get("salesID")) && name.equal(person.get("nameID")))
					ftmp.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
				else if(operson.equal(incbank.get("salesID")) && oname.equal(operson.get("nameID")))
					ftmp.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim());

				ftmp.set("income",M.setlen(getIncome(type),9));
				// payDate comes from the first header seen for the account; later deposits do not
				// change it.
				ftmp.set("payDate",incbank.get("payDate"));
				ftmp.insert();
			}
			found = incbank.next();
		}
	}
	
	/**
	 * Reads incbank's current record, so it must run while incbank is on the header. Each detail
	 * row adds income minus tax, deposit, seize and unpaid; the header's debt, interest, advance,
	 * loan and otherDebt are then subtracted once. Example: one detail with income 1000 and tax 30
	 * gives 970, and a debt of 100 leaves 870.
	 */
	private String getIncome(String type){
		String income = "0";
		boolean found = incbankd.great(incbank.get("type")+incbank.get("branch")+incbank.get("depositNo"));
		while(found && incbankd.get("type").equals(incbank.get("type")) 
			&& M.cmps(incbank.get("branch"),incbankd.get("branch")) == 0
			&& M.cmps(incbank.get("depositNo"),incbankd.get("depositNo")) == 0){
			income = M.addnum(income,incbankd.get("income"),0);
			income = M.subnum(income,incbankd.get("tax"),0);
			income = M.subnum(income,incbankd.get("deposit"),0);
			income = M.subnum(income,incbankd.get("seize"),0);
			income = M.subnum(income,incbankd.get("unpaid"),0);
			
			found = incbankd.next();
		}

		income = M.subnum(income,M.addnum(M.addnum(M.addnum(M.addnum(incbank.get("debt"),incbank.get("interest"),0),incbank.get("advance"),0),incbank.get("loan"),0),incbank.get("otherDebt"),0),0);

		return(income);
	}
}
