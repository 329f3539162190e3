/*
 * Prints, for one sales id, each policy found in four policy master files with its status and an
 * inforce code. The sales id's time since its appointment position sets a flag for more than two
 * years, which is printed beside each policy. Each master file is scanned from the sales id onward
 * for as long as the first 10 characters of the salesID match. Each file is closed in a finally
 * block.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.sales.History;
import utility.support.DateInfo;
import utility.support.Effective;

public class FindPolicy 
{
    /**
     * Takes the sales id from the first argument. The exit code is 0 on success and 2 on any
     * error.
     */
    public static void main(String[] args) 
    {
        try 
        {
            FindPolicy m = new FindPolicy();

            m.printData(args[0]);

            System.exit(0);
        }
        catch(Exception e) {
            System.out.println("Error : "+e.getMessage());
            System.exit(2);
        }
    }

    void printData(String salesid) {
        try{
            Mrecord CFnbmaster = null;
            Mrecord CFmaster =null;
            String givedate = DateInfo.sysDate();

            Mrecord CFhistory = CFile.opens("history@sales");

            // `y` is read as a yymmdd span from the status date up to today.
            String y = DateInfo.calyymmdd(History.getAppointPosition(salesid, givedate, "B",false,CFhistory).get("statusDate"), givedate);
            CFhistory.close();
            boolean _unitOver2Years = false;
            // More than two years means years above 02, or exactly 02 with months above 00. For
            // example, "020100" sets the flag but "020015" does not.
            if(M.cmps(y.substring(0,2), "02")>0 || (M.cmps(y.substring(0,2), "02")==0 && M.cmps(y.substring(2,4), "00")>0))
            {
                _unitOver2Years = true;
            }            
            CFnbmaster = CFile.opens("nbapplication@cbranch");
            try{
            CFnbmaster.start(3);

            String[] fName = {
                "indmast@mstpolicy",
                "ordmast@mstpolicy",
                "whlmast@mstpolicy",
                "universallife@universal"
            };
            String[] fCode = {
                "I","O","W","U"
            };
            int _effective = 0;
            boolean _masterEffective = false;
            for(int j=0;j<fName.length;j++){
                CFmaster =CFile.opens(fName[j]);
                try{
                CFmaster.start(3);

                boolean k = CFmaster.great(salesid);

                while(k && M.match(10,CFmaster.get("salesID"),0,salesid,0))
                {
                    String _policyStatus = CFmaster.get("policyStatus1");
                    String _policyStatusDate =CFmaster.get("policyStatusDate1");
                    // A second status starting with 'D' replaces the first status and its date.
                    if(CFmaster.get("policyStatus2").charAt(0)=='D')
                    {
                        _policyStatus = CFmaster.get("policyStatus2");
                        _policyStatusDate =CFmaster.get("policyStatusDate2");
                    }
                    _masterEffective = Effective.isMasterActive(_policyStatus,_policyStatusDate,CFmaster.get("effectiveDate"));            
                    
                    
                    // A policy found in the new-business file with a pay date in the current month
                    // gets code 3. Any other policy gets the inforce check.
                    if(!(CFnbmaster.equal(CFmaster.get("policyNo")) && M.match(6,CFnbmaster.get("payDate"),0,givedate,0)))
                    {
                        _effective = Effective.isInforce(fCode[j],CFmaster.copy(),givedate,true);
                    }
                    else
                    {
                        _effective = 3;
                    }
                    // Code 2 is printed as 91.
                    if(_effective==2) _effective = 91;
                   System.out.println("salesid = "+salesid+" branch = "+CFmaster.get("branch")+" tabianLapFlag = "+CFmaster.get("tabianLapseFlag")+" policyNo = "+CFmaster.get("policyNo")+" policyStatus = "+_policyStatus+" _effective = "+_effective+" masterEffective = "+_masterEffective+"  _unitOver2Years  = "+_unitOver2Years);

                    // Moves past the current record by searching above its full composite key.
                    k = CFmaster.great(
                            (CFmaster.get("salesID") + CFmaster.get("tabianLapseFlag") + CFmaster.get("policyNo")));
                }
                }finally{
                CFmaster.close();
                }

            }    
            }finally{
            CFnbmaster.close();
            }
        }catch(Exception e){
            System.out.println(e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }

    }
}
