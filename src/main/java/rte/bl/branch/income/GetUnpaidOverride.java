/*
 * Totals unpaid override income per branch over the twelve months of a period. For one branch, the
 * two-argument getPrintUnpaidOverrideToReport opens the current and former person and name tables
 * and one override table per month, then builds a temp file keyed by depositNo and month.
 * getForPrint fills that temp file and prints the branch's column totals. The one-argument
 * overload repeats this for each opened branch except 000, and makeReport runs one branch before
 * handing the temp file to RteRpt and recording status 1. The Mrecord fields are shared state,
 * reset and closed by each branch call.
 */
package rte.bl.branch.income;

import java.util.Arrays;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

/**
 * 計算未付的分行業務獎金
 * @see PublicRte
 */
public class GetUnpaidOverride implements InterfaceRpt   {

	/**
	 * Holds one row per depositNo and month for the branch being processed; each two-argument call
	 * builds a new one.
	 */
	TempMasicFile ftmp;

	/**
	 * args: [0] "false" turns remote mode off and anything else turns it on; [1] is the report ID;
	 * [2] is the report name; [3] is the branch; [4] is the period. ftmp must still be open when
	 * it is passed to recToTemp, so it is closed last.
	 */
	public void makeReport(String[] args) throws Exception {
	
		System.out.println("args === " + args.length);
		if(args[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);	
		
		String reportID= args[1];
		String reportName = args[2];
	
		System.out.println("3=" + args[3]);
		System.out.println("4=" + args[4]);
		
		this.getPrintUnpaidOverrideToReport(args[3], args[4]);	

		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(this.ftmp, reportName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(reportID, reportName, 1);
		ftmp.close();
	}
	/**
	 * Index i holds month i+1; an entry stays null when that month's table cannot be opened, and
	 * every loop skips null entries.
	 */
	Mrecord []overr = new Mrecord[12];  
	/**
	 * Each entry is period plus the two-digit month, so index 0 ends in "01"; it serves as the
	 * table suffix and as the month column.
	 */
	String []yyyymm = new String[12];
	Mrecord sale,person,operson,name,oname;
	/**
	 * Prints the unpaid totals of every opened branch except 000.
	 */
	public void getPrintUnpaidOverrideToReport (String period){
		try{
			System.out.println("branch|OVB|OVD|OVG|TGG|SPB|SPD|SPG");
			Mrecord brafile = CFile.opens("brafile@commontable");
			try{
				boolean find= brafile.first();
				while (find){
					if (!brafile.get("branch").equals("000") && brafile.get("opened").equals("Y")){
						this.getPrintUnpaidOverrideToReport(brafile.get("branch"),period);
						// Closed after each branch because the next call builds a new temp file
						// into the same field.
						this.ftmp.close();
						find = brafile.next();	
					}else{
						find = brafile.next();
					}
				}
			}finally{
				brafile.close();
			}
		}catch (Exception e){
			// Any failure stops the remaining branches and is only printed.
			System.out.println("getPrintUnpaidOverrideToReport error: " + e.getMessage() );
		}
	}
	public void getPrintUnpaidOverrideToReport(String branch, String period ) throws Exception {
		// Cleared first so the finally block closes only what this call managed to open.
		sale = person = name = operson = oname = null;
		Arrays.fill(overr, null);
		try {
		sale = CFile.opens("salesincome" + period + "@cbranch");
		sale.start(1);

		person = CFile.opens("person@sales");
		person.start(2);

		name = CFile.opens("name@sales");

		operson = CFile.opens("oldperson@sales");
		operson.start(2);

		oname = CFile.opens("oldname@sales");

		for (int i =0;i<12;i++){
			try{
				yyyymm[i] = period + M.setlen(M.itoc(i+1),2);
				overr[i] = CFile.opens("override" + yyyymm[i] + "@cbranch");
				overr[i].start(2);
			}catch (Exception e){
				overr[i]=null;
				System.out.println("Error : i="+i+"  error : " + e.getMessage());
			}
		}
		
		String fnames[] = {"branch","depositNo","month","name","ovb","ovd","ovg","tgg","spb","spd","spg"};
		// The amount columns are 9 characters wide; accumulated sums are padded back to that width
		// with setlen.
		int flens[] = {3,5,6,80,9,9,9,9,9,9,9};
		String keys[] = {"depositNo","month"};
		this.ftmp = new TempMasicFile("rptbranch",fnames,flens);
		// Keyed by depositNo then month, so equal(depositNo + yyyymm[i]) finds an existing row for
		// that person and month.
		ftmp.keyField(true, true,keys);
		ftmp.buildTemp();
		this.getForPrint(branch,period);
		} finally {
			if (sale!=null) sale.close();
			if (person!=null) person.close();
			if (name!=null) name.close();
			if (operson!=null) operson.close();
			if (oname!=null) oname.close();

			for (int i=0;i<12;i++){
				if (overr[i]!=null) overr[i].close();
			}
		}
	}
	
	/**
	 * Runs the same merge twice, first for current staff from person and name and then for former
	 * staff from oldperson and oldname, then prints the totals. Each person table is read from
	 * great(branch) while branchCode matches.
	 */
	private void getForPrint(String branch,String period){
		/*現職夥伴*/
		boolean find = person.great(branch);
		while (find && M.cmps(person.get("branchCode"),branch) == 0){
				for (int i=0;i<12;i++){
					if (overr[i] != null){
						boolean find2 = overr[i].great(person.get("salesID"));
						// Reads the month's override records for this salesID until salesID
						// changes.
						while (find2 && M.cmps(overr[i].get("salesID"),person.get("salesID")) == 0){
							// Only records with payStatus N and an income that M.itis does not
							// report as all '0' are counted.
							if (overr[i].get("payStatus").equals("N") && !M.itis(overr[i].get("income"),'0')){								

								// Example: if two OVB records of 100 and 50 arrive for the same
								// depositNo and month, the first inserts ovb 100 and the second
								// finds that row and updates it to 150.
								if (ftmp.equal(person.get("depositNo") + yyyymm[i])){
									if (overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb", M.setlen(M.addnum(ftmp.get("ovb"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd", M.setlen(M.addnum(ftmp.get("ovd"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg", M.setlen(M.addnum(ftmp.get("ovg"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg", M.setlen(M.addnum(ftmp.get("tgg"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb", M.setlen(M.addnum(ftmp.get("spb"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd", M.setlen(M.addnum(ftmp.get("spd"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg", M.setlen(M.addnum(ftmp.get("spg"),overr[i].get("income"),0),9));
									}
									ftmp.update();
								}else{
									// Clearing the whole record with '0' makes unset amount
									// columns count as zero in the totals; the name is left blank
									// when nameID is not found.
									ftmp.set('0');
									ftmp.set("branch",branch);
									ftmp.set("depositNo",person.get("depositNo"));
									ftmp.set("month",yyyymm[i]);
									if (name.equal(person.get("nameID"))){
										ftmp.set("name",Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
									}else{
										ftmp.set("name"," ");
									}
									// An incomeType other than these seven still inserts the row,
									// with every amount at zero.
									if (overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg", overr[i].get("income"));
									}
									ftmp.insert();
								}
							}	//income is not 0
							find2 = overr[i].next();
						} //while override
					}
				}//for i
				find= person.next();
		}//while person
		
		/*離職夥伴*/
		find = operson.great(branch);
		while (find && M.cmps(operson.get("branchCode"),branch) == 0){
				for (int i=0;i<12;i++){
					if (overr[i] != null){
						boolean find2 = overr[i].great(operson.get("salesID"));
						while (find2 && M.cmps(overr[i].get("salesID"),operson.get("salesID")) == 0){
							if (overr[i].get("payStatus").equals("N") && !M.itis(overr[i].get("income"),'0')){								

								if (ftmp.equal(operson.get("depositNo") + yyyymm[i])){
									if (overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb", M.setlen(M.addnum(ftmp.get("ovb"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd", M.setlen(M.addnum(ftmp.get("ovd"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg", M.setlen(M.addnum(ftmp.get("ovg"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg", M.setlen(M.addnum(ftmp.get("tgg"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb", M.setlen(M.addnum(ftmp.get("spb"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd", M.setlen(M.addnum(ftmp.get("spd"),overr[i].get("income"),0),9));
									}else if (overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg", M.setlen(M.addnum(ftmp.get("spg"),overr[i].get("income"),0),9));
									}
									ftmp.update();
								}else{
									ftmp.set('0');
									ftmp.set("branch",branch);
									ftmp.set("depositNo",operson.get("depositNo"));
									ftmp.set("month",yyyymm[i]);
									if (oname.equal(operson.get("nameID"))){
										ftmp.set("name",Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName"));
									}else{
										ftmp.set("name"," ");
									}
									if (overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd", overr[i].get("income"));
									}else if (overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg", overr[i].get("income"));
									}
									ftmp.insert();
								}
							}	//income is not 0
							find2 = overr[i].next();
						} //while override
					}
				}//for i
				find= operson.next();
		}//while operson
		
		// Sums each amount column over all temp rows; the printed line follows the header printed
		// by the one-argument overload.
		String ovb ="0",ovd="0",ovg="0",tgg="0",spb="0",spd="0",spg="0";
		find = ftmp.first();
		while (find){
			ovb = M.addnum(ovb,ftmp.get("ovb"));
			ovd = M.addnum(ovd,ftmp.get("ovd"));
			ovg = M.addnum(ovg,ftmp.get("ovg"));
			tgg = M.addnum(tgg,ftmp.get("tgg"));
			spb = M.addnum(spb,ftmp.get("spb"));
			spd = M.addnum(spd,ftmp.get("spd"));
			spg = M.addnum(spg,ftmp.get("spg"));
			find = ftmp.next();
		}
		System.out.println(branch+"|"+ovb+"|"+ovd+"|"+ovg+"|"+tgg+"|"+spb+"|"+spd+"|"+spg);
	}
	
	/**
	 * args[0] is the period; every opened branch except 000 is processed.
	 */
	public static void main(String[] args){
		GetUnpaidOverride g = new GetUnpaidOverride();
		g.getPrintUnpaidOverrideToReport(args[0]);
	}

}
