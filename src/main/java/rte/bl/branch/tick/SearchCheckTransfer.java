/*
 * Collects policy transfer rows for a branch and deposit number, or for a unit code, over a range
 * of months, each row an 11-element String array. execute walks month keys from startDate to
 * endDate. Months comparing at or below "255301" go through searchprocessBySalesIncome and
 * getDataBySalesIncome on the move and salesincome files; later months go through searchprocess
 * and getData on the move and allmove files. Both paths resolve each policy's nameID through find,
 * ford and fwhl, then fname, and append to the shared field v, so rows from every month pile up in
 * one Vector. key selects the sender side (0) or the receiver side (2).
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchCheckTransfer implements Task
{
  /**
   * fmove and fallmove are reopened for each month in execute and closed when that month ends, so
   * the search methods may only be called while execute has them open.
   */
  Mrecord fmove,fallmove;
  String branch,depositNo,startDate,endDate,unitcode;
  int key;
  /**
   * res is reassigned each month to the Vector the search method returns, which is always v; if no
   * month runs it stays the initial empty Vector.
   */
  Vector res = new Vector();
  /**
   * No method here clears v, so rows from every month, and from every execute call on this
   * instance, accumulate in it.
   */
  Vector v = new Vector();
  Mrecord fname ;
  String policyNo,saleID,DepositNo;
  /**
   * nameID is overwritten before each fname lookup, because a miss in all three master files
   * returns before fname is read.
   */
  String nameID = "0000000000000";
  /**
   * find, ford and fwhl, like fname, are opened once per execute call and closed in its finally;
   * fsalesincome is opened per month on the sales income path only.
   */
  Mrecord find,ford ,fwhl,fsalesincome ;

    /**
     * param must be a String[] of at least six entries: branch, depositNo, startDate, endDate,
     * unitcode and a numeric key; startDate and endDate are compared as strings, so both must use
     * the same fixed-width month format.
     */
    public Result execute(Object param)
    {
    	System.out.println("+++++++ CheckTransfer++++++++++++");
        if (!(param instanceof String[]))
            return new Result("Invalid Parameter  : Object [] {policy}",-1);
        String[] str = (String[]) param;
        branch = str[0];
        depositNo = str[1];
        startDate = str[2];
        endDate = str[3];
        unitcode = str[4];
        // parseInt runs before the try, so a non-numeric key throws out of execute instead of
        // producing a Result.
        key = Integer.parseInt(str[5]);

		PublicRte.setRemote(false);
        try
        {
        System.out.println("6666666");
        // If one of these opens throws, the later fields stay unset; the outer finally therefore
        // null-checks each file before closing it.
        find = CFile.opens("indmast@mstpolicy");
        ford = CFile.opens("ordmast@mstpolicy");
        fwhl = CFile.opens("whlmast@mstpolicy");
        fname = CFile.opens("name@mstperson");

        String yyyy = startDate;
        String startyyyy = startDate.substring(0,4);
        String endyyyy = endDate.substring(0,4);
        System.out.println("yyyy: " + startyyyy);
        // Each pass handles one month and then advances startDate; the string comparison with
        // "255301" picks the path, so "255212" takes the first branch and "255302" the second.
        while (startDate.compareTo(endDate)<=0){
                if(startDate.compareTo("255301")<=0){
                System.out.println("yyyy <<<= 2553 start = " + startDate);

                // With startDate "255212" this opens "move255212@cbranch" and
                // "salesincome2552@cbranch": move files are opened per month, salesincome files by
                // the first four characters.
                fmove = CFile.opens("move"+startDate+"@cbranch");

                fsalesincome = CFile.opens("salesincome"+startDate.substring(0,4)+"@cbranch");
                try
                {
                // The inner try/finally closes both month files even when the search throws,
                // before the exception reaches the outer catch.
                res = searchprocessBySalesIncome();
                }
                finally
                {
                fmove.close();
                fsalesincome.close();
                }
                // Appending "01" gives DateInfo.nextMonth a day-level date; only the first six
                // characters of its result are kept as the next month key.
                yyyy = DateInfo.nextMonth(startDate + "01",1);
                startDate = yyyy.substring(0,6);
            }else{
                System.out.println("yyyy === 2553");
                // Before this month's files are opened, the loop ends once v holds exactly one
                // row; the sales income path has no such check.
                if(v.size() == 1) break;
                fmove = CFile.opens("move"+startDate+"@cbranch");
                fallmove = CFile.opens("allmove"+startDate+"@cbranch");
                // key 0 uses allmove index 0 and key 2 index 2; any other key leaves the index as
                // it was, and searchprocess then adds nothing.
                if(key == 0){
                fallmove.start(0);
                }else if(key == 2){
                fallmove.start(2);
                }
            try
            {
            res = searchprocess();
            }
            finally
            {
            fmove.close();
            fallmove.close();
            }
            yyyy = DateInfo.nextMonth(startDate + "01",1);
            startDate = yyyy.substring(0,6);
            }
        }//end while
        // new Vector(res) copies the accumulated rows into a Result with status 0; invalid
        // parameters give -1 and exceptions give 2.
        return new Result(new Vector(res),0);
        }
        catch(Exception e)
        {
        // Any exception from opening or searching ends the whole run, and rows found in earlier
        // months are not returned.
        System.out.println("size : "+v.size());
        System.out.println("error = "+e.getMessage());
        return new Result(e.getMessage(),2);
        }
        finally
        {
        if (find != null) find.close();
        if (ford != null) ford.close();
        if (fwhl != null) fwhl.close();
        if (fname != null) fname.close();
        }
    }


    /**
     * Scans allmove for the current month and calls getData for each matching record. A depositNo
     * of exactly five characters selects a branch+depositNo search; any other length selects a
     * unit code search. key 0 matches sender fields and key 2 receiver fields. Always returns the
     * shared v.
     */
    public Vector searchprocess() throws Exception{
        if (key == 0){
            if (depositNo.length() != 5)
            {
                System.out.println("unitcode:"+unitcode);
                // Index 3 replaces the index 0 chosen in execute so that the scan can start from
                // unitcode.
                fallmove.start(3);
                // The scan ends at the first record whose senderUnitCode differs from unitcode, or
                // when next() reports no further record.
                for (boolean b = fallmove.equalGreat(unitcode); b; b = fallmove.next())
                {
                    System.out.println("unitcode:"+fallmove.get("senderUnitCode")+"....."+fallmove.get("senderBranch")+"....."+fallmove.get("policyNo"));
                    if (fallmove.get("senderUnitCode").compareTo(unitcode) != 0)
                    return v;
                    getData();
                }
            }
            else
            {
                // The condition stops at the first record whose senderBranch or senderDepositNo
                // differs; with branch "01" and depositNo "12345" the scan starts from "0112345".
                for (boolean b = fallmove.equalGreat(branch+depositNo); b
                        && fallmove.get("senderBranch").compareTo(branch) == 0
                        && fallmove.get("senderDepositNo").compareTo(depositNo) == 0; b = fallmove.next())
                {
                    getData();
                }
            }
        }else if(key == 2){
            if (depositNo.length() == 5)
            {
                // Same bounded scan as the sender case, but on the receiver fields and on index 2
                // as set in execute.
                for (boolean b = fallmove.equalGreat(branch + depositNo); b
                        && fallmove.get("receiverBranch").compareTo(branch) == 0
                        && fallmove.get("receiverDepositNo").compareTo(depositNo) == 0; b = fallmove.next())
                {
                    getData();
                }
            }
            else
            {
                System.out.println("happy");
                // Index 4 replaces the index 2 chosen in execute for the receiver unit code scan.
                fallmove.start(4);
                for (boolean b = fallmove.equalGreat(unitcode); b
                        && fallmove.get("receiverUnitCode").compareTo(unitcode) == 0; b = fallmove.next())
                {
                    getData();
                }
            }
        }
        
        return v;
    }

    /**
     * Uses only the single salesincome record found for branch+depositNo; on a miss the month adds
     * nothing.
     */
    public Vector searchprocessBySalesIncome() throws Exception{
        if (fsalesincome.equal(branch+depositNo)){
            System.out.println("branch"+fsalesincome.get("branch")+ "   depositNO : " + fsalesincome.get("depositNo"));
            getDataBySalesIncome();
        }

        return v;
    }
    /**
     * Reads only the one move record that equalGreat lands on for branch plus salesID, so unlike
     * getData it adds at most one row per call.
     */
    void getDataBySalesIncome(){
        System.out.println("branch : " + branch +"   salesID : " + fsalesincome.get("salesID") + "");
        if(fmove.equalGreat(branch + fsalesincome.get("salesID")))
        {
            System.out.println("***************");
            if(key == 0){
                // For key 0, the M.cmps tests of branch and salesID against the sender fields
                // decide whether the method returns without adding a row; key 2 tests the receiver
                // fields, and any other key skips both tests.
                if (M.cmps(branch,fmove.get("senderBranch")) != 0 || M.cmps(fsalesincome.get("salesID"),fmove.get("senderSalesID")) != 0){
                    System.out.println("exit in senderBranch [1]" + branch + "  [2]" + fmove.get("senderBranch") + "  [3]" + fsalesincome.get("salesID") + "   [4]" +fmove.get("senderSalesID"));
                    return;
                }
            }else if(key == 2){
                if (M.cmps(branch,fmove.get("receiverBranch")) != 0  || M.cmps(fsalesincome.get("salesID"),fmove.get("receiverSalesID")) != 0){
                    System.out.println("exit in receiverBranch");
                    return;
                }
            }

            System.out.println("branch : " + fmove.get("senderBranch"));

            // Tries find, ford, then fwhl. If none holds the policy, the record is skipped.
            policyNo = fmove.get("policyNo");
            if(find.equal(policyNo)){
                System.out.println("ooo");
                nameID = find.get("nameID");
            }else if(ford.equal(policyNo)){
                System.out.println("ccc");
                nameID = ford.get("nameID");
            }else if(fwhl.equal(policyNo)){
                System.out.println("aaa");
                nameID = fwhl.get("nameID");
            }else{
                return;
            }

            if (fname.equal(nameID)){
                System.out.println("============");
                // Row layout shared with getData: 0 policyNo, 1 full name, 2 moveDate, 3 to 6
                // sender branch, deposit, unit name and division name, 7 to 10 the receiver
                // equivalents; on this path the deposit slots 4 and 8 stay empty.
                String[] str = new String[11];
                str[0] = fmove.get("policyNo");
                System.out.println("1");
                // The result of Prename.getAbb for preName is joined to firstName with no space,
                // and lastName follows after one space.
                str[1] = Prename.getAbb(fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
                System.out.println("2");
                str[2] = fmove.get("moveDate");
                System.out.println("4");
                str[3] = fmove.get("senderBranch");
                System.out.println("5");
                str[4] = "";
                System.out.println("6");
                str[5] = fmove.get("senderUnitName");
                System.out.println("7");
                str[6] = fmove.get("senderDivisionName");
                System.out.println("8");
                str[7] = fmove.get("receiverBranch");
                System.out.println("9");
                str[8] = "";
                System.out.println("10");
                str[9] = fmove.get("receiverUnitName");
                System.out.println("11");
                str[10] = fmove.get("receiverDivisionName");
                System.out.println("12");
                v.addElement(str);
            }
        }
        System.out.println("++++++++++++"+v.size());
    }

    /**
     * Builds one row from the current allmove record. Unit and division names come from fmove when
     * it holds a record under the sender key; otherwise they come from BraSales lookups by branch
     * and deposit number.
     */
    void getData()
    {
        System.out.println("++++++++++++");
        // The same find, ford, fwhl order applies here. A miss skips the record.
        policyNo = fallmove.get("policyNo");
        if(find.equal(policyNo)){
                System.out.println("ooo");
                nameID = find.get("nameID");
            }else if(ford.equal(policyNo)){
                System.out.println("ccc");
                nameID = ford.get("nameID");
            }else if(fwhl.equal(policyNo)){
                System.out.println("aaa");
                nameID = fwhl.get("nameID");
            }else{
                return;
            }
        
        // A nameID found in a master file but absent from fname adds no row.
        if (fname.equal(nameID))
        {
        	// The fmove key is the plain concatenation of senderBranch, senderUnitSalesID,
        	// senderTabianLapseFlag and policyNo, with no separators.
        	if (fmove.equal(fallmove.get("senderBranch") + fallmove.get("senderUnitSalesID") + fallmove.get("senderTabianLapseFlag") + fallmove.get("policyNo")))
        	{
        		System.out.println("saleID : " + fallmove.get("senderSalesID"));
	            String[] str = new String[11];
	            str[0] = fallmove.get("policyNo");
	            System.out.println("1");
	            str[1] = Prename.getAbb(fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
	            System.out.println("2");
	            str[2] = fallmove.get("moveDate");
	            System.out.println("4");
	            str[3] = fallmove.get("senderBranch");
	            System.out.println("5");
	            // Deposit numbers here come from allmove, whereas the sales income path leaves
	            // them empty.
	            str[4] = fallmove.get("senderDepositNo");
	            System.out.println("6");
	            str[5] = fmove.get("senderUnitName");
	            System.out.println("7");
	            str[6] = fmove.get("senderDivisionName");
	            System.out.println("8");
	            str[7] = fallmove.get("receiverBranch");
	            System.out.println("9");
	            str[8] = fallmove.get("receiverDepositNo");
	            System.out.println("10");
	            str[9] = fmove.get("receiverUnitName");
	            System.out.println("11");
	            str[10] = fmove.get("receiverDivisionName");
	            System.out.println("12");
	            v.addElement(str);
        	}
        	else
        	{
                System.out.println("saleID : " + fallmove.get("senderSalesID"));
	            String[] str = new String[11];
	            str[0] = fallmove.get("policyNo");
	            System.out.println("13");
	            str[1] = Prename.getAbb(fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
	            System.out.println("14");
	            str[2] = fallmove.get("moveDate");
	            System.out.println("15");
	            str[3] = fallmove.get("senderBranch");
	            System.out.println("16");
	            str[4] = fallmove.get("senderDepositNo");
	            System.out.println("17");
	            // Each BraSales lookup has its own try, so a failed sender lookup blanks only
	            // slots 5 and 6, and the receiver lookup still runs.
	            try
	            {
	            	BraSales bSales = new BraSales();
					System.out.println("xxxxxxxxxx");
					bSales.getByDepositNo(fallmove.get("senderBranch"),fallmove.get("senderDepositNo"));
					bSales.getStruct();
			        // preName and firstName are joined with no space and lastName follows one
			        // space, the same shape for unit and division names.
			        str[5] = bSales.getSnUnit("preName") + bSales.getSnUnit("firstName") + " " + bSales.getSnUnit("lastName");
			        System.out.println("18");
			        str[6] = bSales.getSnDivision("preName") + bSales.getSnDivision("firstName") + " " + bSales.getSnDivision("lastName");
			        System.out.println("19");
				}
				catch (Exception e)
				{
					str[5] = "";
					System.out.println("20");
					str[6] = "";
					System.out.println("21");
				}
	           	str[7] = fallmove.get("receiverBranch");
	            System.out.println("22");
	            str[8] = fallmove.get("receiverDepositNo");
	            System.out.println("23");
	            // A failure here blanks only slots 9 and 10; the row is still added with the
	            // sender data.
	            try
	            {
	            	BraSales bSales = new BraSales();
					System.out.println("YYYYYYYYYYYYYYYYYY");
					bSales.getByDepositNo(fallmove.get("receiverBranch"),fallmove.get("receiverDepositNo"));
					bSales.getStruct();
			        str[9] = bSales.getSnUnit("preName") + bSales.getSnUnit("firstName") + " " + bSales.getSnUnit("lastName");
			        System.out.println("24");
			        str[10] = bSales.getSnDivision("preName") + bSales.getSnDivision("firstName") + " " + bSales.getSnDivision("lastName");
			        System.out.println("25");
				}
				catch (Exception e)
				{
					str[9] = "";
					System.out.println("22");
					str[10] = "";
					System.out.println("23");
				}	        	        
	            v.addElement(str);
        	}
       }
       System.out.println("++++++++++++"+v.size());
    }
}
