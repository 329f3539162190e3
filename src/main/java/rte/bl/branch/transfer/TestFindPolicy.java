/*
 * Prints, for one sales ID given on the command line, every active policy found under that ID and
 * the in-force code computed for it. printData resolves the seller's structure parent and collects
 * matching 'A' entries under it. It then derives the unitOver2Yrs flag from the history status
 * date. It scans four master files and then the unit-link records, printing one line per active
 * policy. The nbapplication file stays open across both scans and is closed at the end.
 */
package rte.bl.branch.transfer;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.sales.History;
import utility.support.DateInfo;
import utility.support.Effective;

public class TestFindPolicy {
    /**
     * With no argument, the index error on _concern[0] is caught here and the process exits with
     * 2. printData catches its own exceptions, so its failures still end in exit 0.
     */
    public static void main(String[] _concern) {
        try {
            new TestFindPolicy().printData(_concern[0]);             
            System.exit(0);
        }
        catch (Exception e) {          
          System.out.println("Error : "+e.getMessage());
          System.exit(2);
        }
    }

        void printData(String _salesID) {
            try {
            Mrecord rec = null;
            Mrecord copyrec = null;
            Vector maindatas = new Vector();
            Vector vRec = new Vector();
            BraSales sales = new BraSales();
            sales.getBySalesID(_salesID);
            String snRecParentID = "";
            String snRecParentStrID = "";
            String tempStrID = "";
            // When the seller's own strID starts with 'B', that strID is the parent. Otherwise the
            // parent strID and salesID come from the unit that getStruct loads.
            if (sales.getSnRec("strID").charAt(0) == 'B') {
                snRecParentID = sales.getSnRec("strID");
                snRecParentStrID = _salesID;
            } else {
                sales.getStruct();
                snRecParentID = sales.getSnUnit("strID");
                snRecParentStrID = sales.getSnUnit("salesID");
            }
            // Collects daten[2] from each dependent row whose daten[7] starts with 'A'. For a
            // seller whose strID does not start with 'B', a row is kept only if its parentStrID
            // matches the parent strID in the first 10 characters.
            Vector vRec1 = sales.getDepInStruct(false);
            for (int i=0;i< vRec1.size();i++){
                String[] daten = (String[]) vRec1.elementAt(i);
                if (daten[7].charAt(0)=='A'){
                    if (sales.getSnRec("strID").charAt(0) !='B'){
                        BraSales sales1 = new BraSales();
                        sales1.getBySalesID(daten[2]);
                        if (!(M.match(10,sales1.getSnRec("parentStrID"),0,snRecParentID,0)))
                            continue;
                        }

                    vRec.addElement(daten[2]);
                }
            }

            String sysdate=DateInfo.sysDate();
            Mrecord historyF = CFile.opens("history@sales");  
            int i =1;
            // Only the statusDate of this record is used, so the history file is closed right
            // away.
            Record hRecord = History.getAppointPosition(_salesID,sysdate,"B",false,historyF);
            historyF.close();
            String _caldate = DateInfo.calyymmdd(hRecord.get("statusDate"),sysdate);
            // True when the first two characters of the calyymmdd result exceed "02", or equal
            // "02" with the next two above "00". So "0300" and "0201" give true, while "0200" and
            // "0111" give false.
            boolean unitOver2Yrs = M.cmps(_caldate.substring(0,2),"02") > 0 || (M.cmps(_caldate.substring(0,2),"02") == 0 && M.cmps(_caldate.substring(2,4),"00")>0);
            Mrecord nbF = CFile.opens("nbapplication@cbranch");
            // Index 3 of nbapplication is looked up by policyNo in both scans below.
            nbF.start(3);

            // The two arrays are parallel: the letter at the same index is the type passed to
            // isInforce for that file.
            String srcFiles[] = {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy","universallife@universal"};
            String typeofSrcFile[] = {"I","O","W","U"};
            for (i=0;i<srcFiles.length;i++){
                boolean _found = false;

                Mrecord masterFile = CFile.opens(srcFiles[i]);
                masterFile.start(3);
                String _key = _salesID;
                _found = masterFile.great(_key);
                // Stops at the first master record whose salesID differs from the requested one in
                // the first 10 characters.
                while(_found){
                    if (!(M.match(10,masterFile.get("salesID"),0,_salesID,0)))
                        break;
                    // The next great() searches from this full key of salesID, tabianLapseFlag and
                    // policyNo, so the scan moves on from the current record.
                    _key = masterFile.get("salesID")+masterFile.get("tabianLapseFlag")+masterFile.get("policyNo");
                    String _policyStatus = masterFile.get("policyStatus1");
                    String _statusDate = masterFile.get("policyStatusDate1");
                    // policyStatus2 and its date replace the first status only when policyStatus2
                    // starts with 'D'.
                    if (masterFile.get("policyStatus2").charAt(0) == 'D') {
                        _policyStatus = masterFile.get("policyStatus2");
                        _statusDate   = masterFile.get("policyStatusDate2");
                    }
                    boolean masterEffective = Effective.isMasterActive(_policyStatus,_statusDate,masterFile.get("effectiveDate"));
                    if (masterEffective){
                        int _effective = 3;
                        // A policy found in nbapplication whose payDate matches sysdate in the
                        // first 6 characters keeps code 3 without calling isInforce.
                        if (nbF.equal(masterFile.get("policyNo"))
                                && ((M.match(6,nbF.get("payDate"),0,sysdate,0)) ))
                            _effective = 3;
                        else
                            _effective = Effective.isInforce(typeofSrcFile[i],masterFile.copy(),sysdate,true);
                        // Code 2 from isInforce is printed as 91.
                        if (_effective == 2) _effective = 91;
                                System.out.println("salesid = "+_salesID+" branch = "+masterFile.get("branch")+" tabianLapFlag = "+masterFile.get("tabianLapseFlag")+" policyNo = "+masterFile.get("policyNo")+" policyStatus = "+_policyStatus+" _effective = "+_effective+" masterEffective = "+masterEffective+"  _unitOver2Years  = "+unitOver2Yrs);
                    }

                    _found = masterFile.great(_key);
                }
                masterFile.close();
            }
            copyrec = null;
            // Unit-link records arrive as a list rather than an indexed file. They get the same
            // status choice, nbapplication check and code mapping as the master files.
            ArrayList masterlist = SalesPolicy.getRteUnitLinkRecordBySalesID(_salesID, "");
            System.out.println("unitlink masterlist.size(): " + masterlist.size());
            for (i = 0; i < masterlist.size(); i++) {
                Record masterRecord = (Record) masterlist.get(i);
                String _policyStatus = masterRecord.get("policyStatus1");
                String _statusDate = masterRecord.get("policyStatusDate1");
                if (masterRecord.get("policyStatus2").charAt(0) == 'D') {
                    _policyStatus = masterRecord.get("policyStatus2");
                    _statusDate = masterRecord.get("policyStatusDate2");
                }
                boolean masterEffective = Effective.isMasterActive(_policyStatus, _statusDate, masterRecord.get("effectiveDate"));
                if (masterEffective) {
                    int _effective = 3;
                    if (nbF.equal(masterRecord.get("policyNo"))
                            && ((M.match(6, nbF.get("payDate"), 0, sysdate, 0))))
                        _effective = 3;
                    else
                        _effective = Effective.isInforce(SalesPolicy.getPolicyType("unitlink"), masterRecord.copy(), sysdate, true);
                    if (_effective == 2) _effective = 91;
                    System.out.println("salesid = " + _salesID + " branch = " + masterRecord.get("branch") + " tabianLapFlag = " + masterRecord.get("tabianLapseFlag") + " policyNo = " + masterRecord.get("policyNo") + " policyStatus = " + _policyStatus + " _effective = " + _effective + " masterEffective = " + masterEffective + "  _unitOver2Years  = " + unitOver2Yrs);
                }
            }
            nbF.close();
        }
        catch(Exception e) {
                System.out.println(e.getMessage());
        }
        }
        }
