/*
 * Serves a branch maintenance screen as a Task. execute reads a mode string and a payload from an
 * Object array, then hands off to a lookup, search, save, update or delete routine. Branch header
 * rows are kept in branchdetail@cbranch and bank-book rows in bookbank@cbranch. Book rows are
 * walked from equalGreat on a branch code for as long as branchCode still matches. Save and update
 * replace a branch's whole book set: deleteAllBookBank runs before the new rows are inserted. Each
 * routine returns a Result with 0 on success, 1 for a not-found or rejected case, and -1 with the
 * exception message on failure.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmBranchDetail implements Task {
    // field for temp file1
    private String[] tfields1 = { "branchCode", "behindPlace", "numPermit", "datePermit", "taxNumber", "taxNumberDate", "phoneNo", "fax", "remark" };
    /**
     * Column names of the bank-book temp file. These seven entries pair by position with tlens2,
     * and their order matches the temp1.set calls in searchProcess.
     */
    private String[] tfields2 = { "branchCode", "debtCash", "bookType", "bankName", "bankBranchName", "accountNo", "money" };

    // length of field1
    private int[] tlens1 = { 3, 50, 10, 8, 10, 8, 40, 10, 100 };
    /**
     * Widths for tfields2 by position; for example branchCode takes 3 and bankName takes 20.
     */
    private int[] tlens2 = { 3, 10, 1, 20, 20, 16, 11 };
    
    /**
     * pass[0] is the mode as a decimal string, and pass[1] is the payload whose type depends on
     * the mode. Modes 1 and 5 expect a String, mode 2 a String[], and modes 3 and 4 a Vector. A
     * non-numeric mode or a payload of the wrong type throws, and the catch turns that into code
     * -1. A mode outside 1 to 5 matches no case, so null is returned.
     */
    public Result execute(Object tdata) {
        System.out.println("******************************  RteFrmBranchDetil **********************************");
        Result tresult = null;
        try {
            Object[] pass = (Object[]) tdata;
            int mode = Integer.parseInt((String) pass[0]);
            switch (mode) {
                // return havedata or not
                case 1:
                    String sdata = (String) pass[1];
                    tresult = showDataBranch(sdata);
                    break;
                case 2:
                    String[] sdata2 = (String[]) pass[1];
                    tresult = searchProcess(sdata2);
                    break;
                case 3:
                    Vector tdata1 = (Vector) pass[1];
                    tresult = saveProcess(tdata1);
                    break;
                case 4:
                    Vector tdata2 = (Vector) pass[1];
                    tresult = updateProcess(tdata2);
                    break;
                case 5:
                    String sdata4 = (String) pass[1];
                    tresult = deleteProcess(sdata4);
                    break;
            } // end Swich action
        }
        catch (Exception e) {
            tresult = new Result("error RteFrmBranchDetial:" + e.getMessage(), -1);
        }
        return (tresult);
    }

    // return branch data as String[]
    public Result showDataBranch(String sbranchCode) {
        System.out.println("*********************** showDataBranch (RteFrmBranchDetil) ****************************"+sbranchCode);
        Mrecord tbranch;
        Result tobj = null;
        try {
            tbranch = CFile.opens("brafile@commontable");            
            if (tbranch.equal(sbranchCode)) {
                System.out.println("-------------- have value = branchCode" + tbranch.get("branch"));                
                if ((tbranch.get("group").equals("M") || tbranch.get("group").equals("P"))) {
                    if ((tbranch.get("opened").equals("Y"))) {
                        // Positions are fixed for the caller: 0 branch code, 1 name, 2 and 3 the
                        // two address lines, 4 group.
                        String[] sreturn = new String[5];
                        sreturn[0] = tbranch.get("branch");
                        sreturn[1] = tbranch.get("branchName");
                        sreturn[2] = tbranch.get("address1");
                        sreturn[3] = tbranch.get("address2");
                        sreturn[4] = tbranch.get("group");
                        tobj = new Result(sreturn, 0);
                    } else { // branch not opened
                        tobj = new Result(M.stou("\u00ca\u00d2\u00a2\u00d2\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00e0\u00bb\u00d4\u00b4"), 1);
                    }
                } else { // no in group
                    tobj = new Result(M.stou("\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4 \u00e4\u00c1\u00e8\u00e3\u00aa\u00e8 M or P"), 1);
                } // end if
            } else { // not have data
                tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e2\u00a4\u00e9\u00b4\u00ca\u00d2\u00a2\u00d2 ")+sbranchCode+ M.stou(" \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
            } // end if
        } catch (Exception sp) {
            tobj = new Result("error in showDataBranch(RteFrmBranchDetail):" + sp.getMessage(), -1);
        } // end catch 
        return (tobj);
    }

    // section 2
    public Result searchProcess(String[] sdata2) {        
        Mrecord tbranch = null;
        Mrecord tbook = null;
        Result tobj = null;
        Vector tdata ;
        TempMasicFile temp ;
        try {
            temp = new TempMasicFile("rptbranch",tfields1, tlens1);
            temp.keyField(true,true,new String[] {"branchCode"});
            temp.buildTemp();
            TempMasicFile temp1 = new TempMasicFile("rptbranch",tfields2, tlens2);
            temp1.keyField(true,true,new String[] {"branchCode"});
            temp1.buildTemp();
            
            tbranch = CFile.opens("branchdetail@cbranch");
            tbook = CFile.opens("bookbank@cbranch");
            System.out.println("-------------- branchCode =" + sdata2[0]);
            // If the code has no header row, no book rows are copied and code 1 is returned. The
            // temps have already been built at this point but hold nothing.
            if (tbranch.equal(sdata2[0])) {                
                temp.set("branchCode", tbranch.get("branchCode"));
                temp.set("behindPlace", tbranch.get("behindPlace"));
                temp.set("numPermit", tbranch.get("numPermit"));
                temp.set("datePermit", tbranch.get("datePermit"));
                temp.set("taxNumber", tbranch.get("taxNumber"));
                temp.set("taxNumberDate", tbranch.get("taxNumberDate"));
                temp.set("phoneNo", tbranch.get("phoneNo"));
                temp.set("fax", tbranch.get("fax"));
                temp.set("remark", tbranch.get("remark"));
                temp.insert();
                // equalGreat positions the book record at the first key at or after the code. The
                // loop stops when next returns false or branchCode no longer matches. For example,
                // with books 001, 001, 002 and code 001, two rows are copied.
                boolean flag = tbook.equalGreat(sdata2[0]);
                while (flag && tbook.get("branchCode").equals(sdata2[0])) {
                    temp1.set("branchCode", tbook.get("branchCode"));
                    temp1.set("debtCash", tbook.get("debtCash"));
                    temp1.set("bookType", tbook.get("bookType"));
                    temp1.set("bankName", tbook.get("bankName"));
                    temp1.set("bankBranchName", tbook.get("bankBranchName"));
                    temp1.set("accountNo", tbook.get("accountNo"));
                    temp1.set("money", tbook.get("money"));
                    temp1.insert();
                    flag = tbook.next();
                } // end while
                // The Vector holds the header temp name first and the book temp name second, and
                // callers read them by index. A branch with no books still returns both names.
                tdata = new Vector();
                tdata.add(temp.name());
                tdata.add(temp1.name());
                tobj = new Result(tdata, 0);
            } else { // not have Mrecord
                tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00b9 branchdetail"), 1);
            } // end if
        } catch (Exception e) {
            tobj = new Result("error searchProcess(RteFrmBranchDetail):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    }

    // section 3
    public Result saveProcess(Vector tdata1) {
        System.out.println("******************* saveProcess (RteFrmBranchDetail) ****************");
        Mrecord tbranch;
        Mrecord tbook;
        Result tobj = null ;
        try{
            String[] sfield = (String[]) tdata1.elementAt(0);
            tbranch = CFile.opens("branchdetail@cbranch");
            tbook = CFile.opens("bookbank@cbranch");
            
	        if (tbranch.equal(sfield[0])) {                
	                // The existing branch is loaded through searchProcess so the caller receives
	                // its temp file names.
	                tobj = searchProcess(new String[]{sfield[0]});                
	                // The value is re-wrapped with code 1 so the caller sees a duplicate while
	                // still getting the stored data. If searchProcess itself failed, its error
	                // text is what gets passed on under code 1.
	                tobj = new Result(tobj.value(), 1);
	        } else {
	            tbranch.set("branchCode", sfield[0]);
	            tbranch.set("behindPlace", sfield[1]);
	            tbranch.set("numPermit", sfield[2]);
	            tbranch.set("datePermit", sfield[3]);
	            tbranch.set("taxNumber", sfield[4]);
	            tbranch.set("taxNumberDate", sfield[5]);
	            tbranch.set("phoneNo", sfield[6]);
	            tbranch.set("fax", sfield[7]);
	            tbranch.set("remark", sfield[8]);
	            tbranch.insert();
	            
		        // Clears any books already stored under this code before inserting, so the saved
		        // set replaces rather than adds to them. deleteAllBookBank checks branchCode
		        // itself, so a hit on another branch's row deletes nothing.
		        if (tbook.equalGreat(sfield[0])) {//มีข้อมูลมาลบที                        
		            this.deleteAllBookBank(sfield[0]);
		        } // end if
		        // Starts at 1 because element 0 is the header array. A Vector of size 1 saves the
		        // header with no books.
		        for (int i = 1; i < tdata1.size(); i++) {
		            String[] sfield1 = (String[]) tdata1.elementAt(i);
		            tbook.set("branchCode", sfield[0]);
		            // debtCash comes from header entry 9, not from the book array, so every book
		            // of the branch gets the same value.
		            tbook.set("debtCash", sfield[9]);
		            tbook.set("bookType", sfield1[0]);
		            tbook.set("bankName", sfield1[1]);
		            tbook.set("bankBranchName", sfield1[2]);
		            tbook.set("accountNo", sfield1[3]);
		            tbook.set("money", sfield1[4]);
		            tbook.insert();
		        } // end for
	            tobj = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"), 0);
	            
	        }  
        }catch (Exception e) {
            tobj = new Result("error saveProcess(RteFrmBranchDetail):" + e.getMessage(), -1);
        }
        
        return (tobj);
    } // end saveProcess

    // section 4
    public Result updateProcess(Vector tdata2) {System.out.println("******************* updateProcess (RteFrmBranchDetail) ****************");
    Mrecord tbranch;
    Mrecord tbook;
    Result tobj = null;
    try{
        String[] sfield = (String[]) tdata2.elementAt(0);
        tbranch = CFile.opens("branchdetail@cbranch");
        tbook = CFile.opens("bookbank@cbranch");
        if (tbranch.equal(sfield[0])) {                
            tbranch.set("behindPlace", sfield[1]);
            tbranch.set("numPermit", sfield[2]);
            tbranch.set("datePermit", sfield[3]);
            tbranch.set("taxNumber", sfield[4]);
            tbranch.set("taxNumberDate", sfield[5]);
            tbranch.set("phoneNo", sfield[6]);
            tbranch.set("fax", sfield[7]);
            tbranch.set("remark", sfield[8]);
            tbranch.update();
            
	        // As in saveProcess, every existing book of the branch is removed, so books left out
	        // of the payload are dropped.
	        if (tbook.equalGreat(sfield[0])) {//มีข้อมูลมาลบที                        
	            this.deleteAllBookBank(sfield[0]);
	        } // end if
	        for (int i = 1; i < tdata2.size(); i++) {
	            String[] sfield1 = (String[]) tdata2.elementAt(i);
	            tbook.set("branchCode", sfield[0]);
	            tbook.set("debtCash", sfield[9]);
	            tbook.set("bookType", sfield1[0]);
	            tbook.set("bankName", sfield1[1]);
	            tbook.set("bankBranchName", sfield1[2]);
	            tbook.set("accountNo", sfield1[3]);
	            tbook.set("money", sfield1[4]);
	            tbook.insert();
	        } // end for
	        tobj = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"), 0);
            
			} else {
			    tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00cb\u00d1\u00ca\u00ca\u00d2\u00a2\u00d2 " + sfield[0] + " \u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"), 1);
			}
        } catch (Exception e) {
            tobj = new Result("error updateProcess(RteFrmBranchDetail):" + e.getMessage(), -1);
        }
    return (tobj);
    }

    // section 5
    public Result deleteProcess(String sbranchCode) {System.out.println("******************* deleteProcess (RteFrmBranchDetail) ****************");
    Result tobj = null;
    Mrecord tbranch;
    Mrecord tbook;
    try{
        System.out.println("****** branchCode=" + sbranchCode);
		tbranch = CFile.opens("branchdetail@cbranch");
        tbook = CFile.opens("bookbank@cbranch");
        if (tbranch.equal(sbranchCode)) {                
        	if (tbook.equalGreat(sbranchCode)&&tbook.get("branchCode").equals(sbranchCode)) {                        
	            this.deleteAllBookBank(sbranchCode);
	        }
        	tbranch.delete();
            tobj = new Result(M.stou("\u00c5\u00ba\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"), 0);                
        }else {
                tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 branchdetail"), 1);
        }
    } catch (Exception e) {
        tobj = new Result("error deleteProcess(RteFrmBranchDetail):" + e.getMessage(), -1);
    }
    return (tobj);
    }
    
    /**
     * Opens its own bookbank record and walks from equalGreat, calling next after each delete. It
     * stops at the first row of another branch or when next returns false. Any exception is
     * rethrown with this method's name added. The callers' catch then reports it as code -1, and
     * any header insert or update done before the call stays written.
     */
    public void deleteAllBookBank(String sbranchCode)throws Exception{System.out.println("******************* deleteAllBookBank (RteFrmBranchDetail) ****************");
    Mrecord tbookall;
    try{
    
	    tbookall = CFile.opens("bookbank@cbranch");        
		for (boolean flag = tbookall.equalGreat(sbranchCode); flag;) {
		    if (tbookall.get("branchCode").equals(sbranchCode)) {
		        tbookall.delete();
		        flag = tbookall.next();
		    } else {
		        flag = false;
		    } // end if
		} // end for      

    } catch (Exception e) {
        throw new Exception("error deleteAllBookBank(RteFrmBranchDetail):" + e.getMessage());
    }
	}

}
