/*
 * Lists pending transfers for one receiving branch and attaches the policy holder's name to each.
 * execute takes a two-string array: the first string is the branch and the second is the suffix of
 * the move file name. searchTransfer scans that move file for records whose receiverBranch equals
 * the branch and whose receiverSalesID is still empty. For each such record it looks up the policy
 * master and checks the struct@sales file to decide whether to keep the record. Masters for types
 * I, O, W and U come through a forwarded remote request, and unit-link masters come through
 * SalesPolicy. One struct@sales handle is shared by every record and is re-indexed before each
 * lookup.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rname;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class SearchTransferByPolicy implements Task {

    /**
     * Returns status 0 with the Vector of rows, or 1 with a message when the scan finds nothing.
     * It returns -1 with the exception message when obj is not a String[] with two entries, or
     * when opening or walking the move file throws.
     */
    public Result execute(Object obj) {
        
        System.out.println("EEEEEEE");
        // Every path that returns normally replaces this value, either in the try block or in its
        // catch.
        Result res = new Result("SearchTransferByPolicy fail", 2);
        
        try {
            
            String[] s = (String[]) obj;
            System.out.println(s[0]+"  "+s[1]);
            Vector data = searchTransfer(s);

            if (!data.isEmpty()) res = new Result(data, 0);
            else res = new Result("No Transfer Data "+s[0]+"  "+s[1], 1);
            
        } catch (Exception e) { res = new Result(e.getMessage(), -1); }
        
        return res;
    }

    /**
     * Walks the move file and returns one String[3] per kept transfer. Exceptions from opening the
     * files or stepping through the move file reach execute. Exceptions from one record's lookups
     * are caught for that record only.
     */
    Vector searchTransfer(String[] data) throws Exception {

        Vector datas = new Vector();

        try {
            // Index 2 is searched by receiving branch, so records for data[0] sit together and the
            // loop can stop at the first record for another branch.
            Mrecord moveF = CFile.opens("move"+data[1]+"@cbranch");
            moveF.start(2);

            // Index 1 of the structure file finds an entry by salesID and index 0 finds the parent
            // entry by strid; start() picks the index before each lookup.
            Mrecord mastF  = CFile.opens("struct@sales");

            System.out.println("Open file move"+data[1]);

            // search
            boolean _b = moveF.great(data[0]);

            // _b holds whether the last positioning call found a record. Every path inside the
            // loop must set it from moveF.next() before continue, or the same record would be read
            // again.
            while (_b && M.cmps(moveF.get("receiverBranch"), data[0]) == 0) {
                
                System.out.println(".................Move  policyNo : "+moveF.get("policyNo")+"    "+moveF.get("receiverSalesID"));
                // Only transfers with no receiving sales ID yet (blank, or accepted by M.itis with
                // '0') are looked up. All others are skipped and not added.
                if (moveF.get("receiverSalesID").trim().length() == 0 || M.itis(moveF.get("receiverSalesID"), '0')) {
                    // The name suffix starts as one space, so a row whose lookups return nothing
                    // still ends in policyNo followed by a single space.
                    String s = " ";
                    try {
                        //----- Policy Owner
                        //----- IND|ORD|WHL|UNI
                        String tmp = moveF.get("typeOfPolicy");
                        // Types I, O, W and U are fetched through the forwarded master-detail
                        // request. A type matching the unit-link letter is handled below. Any
                        // other type is added with no name.
                        if (tmp.charAt(0) == 'I' || tmp.charAt(0) == 'O' || tmp.charAt(0) == 'W' || tmp.charAt(0) == 'U') {
                            String[] key = new String[3];
                            key[0] = moveF.get("typeOfPolicy");
                            key[1] = moveF.get("policyNo");
                            key[2] = "P";
                            Object[] argForRequest = new Object[3];
                            argForRequest[0] = "searchmaster";
                            argForRequest[1] = "rte.search.master.SearchMasterDetail";
                            argForRequest[2] = key;
                            // Asks SearchMasterDetail on blmaster with key [type, policyNo, "P"].
                            // On status 0 the value is cast to a Vector array whose first Vector
                            // holds master bytes at element 0 and name bytes at element 2. On any
                            // other status the row is still added, without a name.
                            Result res = PublicRte.getResult("blmaster", "rte.ForwardRequest",argForRequest);
                            if (res.status() == 0) {
                                
                                System.out.println("...... "+moveF.get("policyNo"));
                                
                                Vector[] w = (Vector[]) res.value();
                                switch (moveF.get("typeOfPolicy").charAt(0)) {
                                case 'I' :
                                    Rindmast ind = new Rindmast();
                                    ind.defineLayout();
                                    ind.putBytes((byte[]) w[0].elementAt(0));
                                    
                                    // check same tree
                                    mastF.start(1);
                                    // start(1) is repeated on each record because an earlier
                                    // record may have left the structure file on index 0. _ok is
                                    // set only when three things hold: the master's salesID has a
                                    // structure entry starting 'A', its parent is found, and the
                                    // sender is the master's seller or the parent's seller while
                                    // the receiving branch differs from the master's branch. A
                                    // found parent that fails this test skips the transfer at
                                    // once.
                                    boolean _ok = false;
                                    if (mastF.equal(ind.get("salesID")) && mastF.get("strid").charAt(0) == 'A') {
                                        
                                        // parentStrid is read before the equal() on index 0,
                                        // because that lookup replaces the current structure
                                        // entry.
                                        String id = mastF.get("parentStrid");
                                        mastF.start(0);
                                        if (mastF.equal(id)) {
                                            if ((M.cmps(moveF.get("senderSalesID"), ind.get("salesID")) == 0 || M.cmps(moveF.get("senderSalesID"), mastF.get("salesID")) == 0) && M.cmps(moveF.get("receiverBranch"), ind.get("branch")) != 0)
                                                _ok = true;
                                            else {
                                                _b = moveF.next();
                                                continue;
                                            }
                                        }
                                    }
                                    // Without a structure match the transfer is still kept in two
                                    // cases: the sender is branch "798" with a sales ID starting
                                    // "C798", or the sender is the master's seller and the
                                    // receiving branch differs from the master's branch. Example:
                                    // senderBranch "101", sender equal to the master's salesID,
                                    // and receiverBranch equal to the master's branch. Both halves
                                    // of the condition are true, so the record is skipped.
                                    if (!_ok) {
                                        // substring(0,4) runs only when senderBranch is "798". A
                                        // shorter senderSalesID then throws, and the per-record
                                        // catch logs the record and skips it.
                                        if ( (!moveF.get("senderBranch").equals("798") || !moveF.get("senderSalesID").substring(0,4).equals("C798"))
                                                && (M.cmps(moveF.get("senderSalesID"), ind.get("salesID")) != 0 || M.cmps(moveF.get("receiverBranch"), ind.get("branch")) == 0) ) {
                                            _b = moveF.next();
                                            continue;
                                        }
                                    }
                                    
                                    break;
                                case 'O' :
                                    Rordmast ord = new Rordmast();
                                    ord.defineLayout();
                                    ord.putBytes((byte[]) w[0].elementAt(0));
                                    
                                    // check same tree
                                    mastF.start(1);
                                    _ok = false;
                                    if (mastF.equal(ord.get("salesID")) && mastF.get("strid").charAt(0) == 'A') {
                                        
                                        String id = mastF.get("parentStrid");
                                        mastF.start(0);
                                        if (mastF.equal(id)) {
                                            if ((M.cmps(moveF.get("senderSalesID"), ord.get("salesID")) == 0 || M.cmps(moveF.get("senderSalesID"), mastF.get("salesID")) == 0) && M.cmps(moveF.get("receiverBranch"), ord.get("branch")) != 0)
                                                _ok = true;
                                            else {
                                                _b = moveF.next();
                                                continue;
                                            }
                                        }
                                    }
                                    if (!_ok) {
                                        
                                        System.out.println("move : "+moveF.get("senderSalesID")+"  mast : "+ord.get("salesID"));
                                        if ((moveF.get("senderBranch").equals("798") && moveF.get("senderSalesID").substring(0,4).equals("C798"))
                                                || (M.cmps(moveF.get("senderSalesID"), ord.get("salesID")) == 0 && M.cmps(moveF.get("receiverBranch"), ord.get("branch")) != 0) )
                                            break;
                                        else {
                                            _b = moveF.next();
                                            continue;
                                        }
                                    }
                                    
                                    break;
                                case 'W' :
                                    Rwhlmast whl = new Rwhlmast();
                                    whl.defineLayout();
                                    whl.putBytes((byte[]) w[0].elementAt(0));
                                    
                                    // check same tree
                                    mastF.start(1);
                                    _ok = false;
                                    if (mastF.equal(whl.get("salesID")) && mastF.get("strid").charAt(0) == 'A') {
                                        
                                        String id = mastF.get("parentStrid");
                                        mastF.start(0);
                                        if (mastF.equal(id)) {
                                            if ((M.cmps(moveF.get("senderSalesID"), whl.get("salesID")) == 0 || M.cmps(moveF.get("senderSalesID"), mastF.get("salesID")) == 0) && M.cmps(moveF.get("receiverBranch"), whl.get("branch")) != 0)
                                                _ok = true;
                                            else {
                                                _b = moveF.next();
                                                continue;
                                            }
                                        }
                                    }
                                    if (!_ok) {
                                        if ( (!moveF.get("senderBranch").equals("798") || !moveF.get("senderSalesID").substring(0,4).equals("C798"))
                                                && (M.cmps(moveF.get("senderSalesID"), whl.get("salesID")) != 0 || M.cmps(moveF.get("receiverBranch"), whl.get("branch")) == 0) ) {
                                            _b = moveF.next();
                                            continue;
                                        }
                                    }
                                    break;
                                case 'U' :
                                    // Same rule as the O case, using the Runiversallife salesID
                                    // and branch.
                                    Runiversallife uni = new Runiversallife();
                                    uni.putBytes((byte[]) w[0].elementAt(0));
                                    
                                    // check same tree
                                    mastF.start(1);
                                    _ok = false;
                                    if (mastF.equal(uni.get("salesID")) && mastF.get("strid").charAt(0) == 'A') {
                                        
                                        String id = mastF.get("parentStrid");
                                        mastF.start(0);
                                        if (mastF.equal(id)) {
                                            if ((M.cmps(moveF.get("senderSalesID"), uni.get("salesID")) == 0 || M.cmps(moveF.get("senderSalesID"), mastF.get("salesID")) == 0) && M.cmps(moveF.get("receiverBranch"), uni.get("branch")) != 0)
                                                _ok = true;
                                            else {
                                                _b = moveF.next();
                                                continue;
                                            }
                                        }
                                    }
                                    if (!_ok) {
                                        
                                        System.out.println("move : "+moveF.get("senderSalesID")+"  mast : "+uni.get("salesID"));
                                        if ((moveF.get("senderBranch").equals("798") && moveF.get("senderSalesID").substring(0,4).equals("C798"))
                                                || (M.cmps(moveF.get("senderSalesID"), uni.get("salesID")) == 0 && M.cmps(moveF.get("receiverBranch"), uni.get("branch")) != 0) )
                                            break;
                                        else {
                                            _b = moveF.next();
                                            continue;
                                        }
                                    }
                                    
                                    break;
                                default :
                                        _b = moveF.next();
                                        continue;
                                }
                        
                                // Reached only when a case breaks. w[0] element 2 is decoded as
                                // the name record and appended as the prename abbreviation
                                // followed directly by the first name, then a space and the last
                                // name. Example: policyNo "0001", abbreviation "X", first "Ann"
                                // and last "Lee" give "0001 XAnn Lee".
                                Rname n = new Rname();
                                n.defineLayout();
                                n.putBytes((byte[]) w[0].elementAt(2));
        
                                s = s+Prename.getAbb(n.get("preName"))+n.get("firstName")+" "+n.get("lastName");
                            }
                        }
                        
                        else if (tmp.charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
                            // Unit-link policies are read through SalesPolicy rather than the
                            // forwarded request. A null record leaves the row with no name but
                            // still adds it.
                            Record unitlinkrecord = SalesPolicy.getRteUnitLinkRecordByPolicy(moveF.get("policyNo"));
                            if (unitlinkrecord != null) {
                                mastF.start(1);
                                // Same structure check as the other types, using the unit-link
                                // record's salesID and branch.
                                boolean _ok = false;
                                if (mastF.equal(unitlinkrecord.get("salesID")) && mastF.get("strid").charAt(0) == 'A') {

                                    String id = mastF.get("parentStrid");
                                    mastF.start(0);
                                    if (mastF.equal(id)) {
                                        if ((M.cmps(moveF.get("senderSalesID"), unitlinkrecord.get("salesID")) == 0 || M.cmps(moveF.get("senderSalesID"), mastF.get("salesID")) == 0) && M.cmps(moveF.get("receiverBranch"), unitlinkrecord.get("branch")) != 0)
                                            _ok = true;
                                        else {
                                            _b = moveF.next();
                                            continue;
                                        }
                                    }
                                }
                                if (!_ok) {

                                    System.out.println("move : " + moveF.get("senderSalesID") + "  mast : " + unitlinkrecord.get("salesID"));
                                    // The nested ifs give the same fallback: a "798" sender with a
                                    // "C798" sales ID is kept. Otherwise the transfer is skipped
                                    // unless the sender is the record's seller and the receiving
                                    // branch differs.
                                    if (!(moveF.get("senderBranch").equals("798") && moveF.get("senderSalesID").substring(0, 4).equals("C798")) ) {
                                        if ((M.cmps(moveF.get("senderSalesID"), unitlinkrecord.get("salesID")) != 0 || M.cmps(moveF.get("receiverBranch"), unitlinkrecord.get("branch")) == 0)) {
                                            _b = moveF.next();
                                            continue;
                                        }
                                    }
                                }
                                // The name comes from the master name file by the record's nameID.
                                // A null name record leaves only policyNo and a space in the row.
                                Record namtmprecord = SalesPolicy.getMasterNameRecord(unitlinkrecord.get("nameID"));
                                if (namtmprecord != null){
                                    Rname n = new Rname();
                                    n.defineLayout();
                                    n.putBytes(namtmprecord.getBytes());

                                    s = s + Prename.getAbb(n.get("preName")) + n.get("firstName") + " " + n.get("lastName");
                                } else {
                                    System.out.println("unitlink name record: " + namtmprecord);
                                }
                            } else {
                                System.out.println("unitlink record: " + unitlinkrecord);
                            }
                        }
                        
                    } catch (Exception e) {
                        // Any exception while handling one transfer, such as a short sales ID or a
                        // failed cast of the remote result, is logged. That transfer is dropped
                        // and the scan continues with the next one.
                        System.out.println("SearchName for policyNo : "+moveF.get("policyNo")+" : error >> "+e.getMessage());
                        _b = moveF.next();
                        continue;
                    }

                    // Row layout: policy type, then policy number with the name suffix, then
                    // sender branch.
                    String[] x = new String[3];
                    x[0] = moveF.get("typeOfPolicy");
                    x[1] = moveF.get("policyNo")+s;
                    x[2] = moveF.get("senderBranch");
                    
                    datas.addElement(x);
                }
                
                // Advances after a kept row and after a record rejected by the receiverSalesID
                // test.
                _b = moveF.next();

            } // while
            moveF.close();
            mastF.close();

        } catch (Exception e) {
            throw e;
        }

        return datas;
    } // searchTransfer

}
