/*
 * Builds a report of smart-agent salary parts for one branch and one year. execute checks for two
 * strings, runs searchReportAgentProcess, and returns the rows, or result code 1 with a fixed
 * message when there are none. The process opens the yearly tsum file and the person file into
 * fields. It scans the branch's tsum rows, and for each row with income code SAS it opens that
 * month's otherbenefit, smartagentsalary and fycsmart files, computes the amounts and writes a
 * 12-field row to a temp file keyed by month and sales code. The temp file is then read back into
 * the returned list. openFile and createTemp must run before searchName, addTemp and
 * changeToArray, which rely on the fields they set.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;

public class SearchReportAgent implements Task {
    /**
     * Used as the result code for a non-empty list. Nothing in this class sets it to anything but
     * 0.
     */
    int status = 0;

    public Result execute(Object obj) {
        try {
            // Anything other than an array of two strings returns -1.
            if (!CheckParam.checkStringArray(obj, 2)) {
                return new Result("Invalid Parameter", -1);
            }
            String[] param = (String[]) obj;

            System.out.println("SearchReportAgentProcess  "+param[0]+param[1]);
            // param[0] is the branch and param[1] is the year.
            ArrayList returnList = searchReportAgentProcess(param[0], param[1]);

            // An empty list, which includes the list returned after an error in the process,
            // yields result code 1 with a fixed message.
            if (returnList.size() == 0) {
                return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
            } else {
                return new Result(returnList, status);
            }

        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
    }

    /**
     * Set by openFile and read by both searchReportAgentProcess and searchName.
     * searchReportAgentProcess closes them in its finally.
     */
    Mrecord tsumFile = null;
    Mrecord personFile = null;

    /**
     * The year picks the yearly tsum file. A failure to open is only printed and is not passed on
     * to the caller.
     */
    public void openFile(String year) {
        try {
            tsumFile = CFile.opens("tsum" + year + "@cbranch");
            personFile = CFile.opens("person@sales");
        } catch (Exception e) {
            System.out.println("error openfile SearchReportAgent= " + e.getMessage());
        }
    }

    public ArrayList<String[]> searchReportAgentProcess(String branch, String year) throws Exception {
        openFile(year);
        // The temp file must exist before the first addTemp call.
        createTemp();
        System.out.println(" Class Name-->" + getClass().getName());
        ArrayList<String[]> arr = new ArrayList<String[]>();

        Mrecord otherBenefitFile = null;
        Mrecord smartAgentSalaryFile = null;
        Mrecord fycSmartFile = null;


        try {
            // These hold the values of the current agent only. They are reset after each SAS row,
            // so a value missing from one month's files shows its default instead of the previous
            // agent's value.
            String salesCode ="";
            String training ="0.00";
            String prospectPerMonth ="0.00";
            String financialFuture ="0.00";
            String dateSale ="0.00";
            String timeSale ="";
            String salesPerformance ="0.00";
            String commission ="0.00";
            String salesName ="";
            String payDate ="00000000";
            String refSalary ="0.00";
            String financial ="0.00";
            String absent ="0.00";
            String late ="0.00";
            int i = 0;
            // The scan starts at the branch key and ends at the first row of another branch.
            boolean status = tsumFile.equalGreat(branch);
            while (status) {
                if (!(tsumFile.get("branch").equals(branch))) break;
                // Only SAS rows produce report rows; all other income codes are skipped.
                if(tsumFile.get("incomeCode").equals("SAS")){
                    String incomeOfMonth=tsumFile.get("incomeOfMonth");
                    // Each SAS row opens the monthly files named by its own incomeOfMonth, and
                    // they are closed again at the end of that row.
                    otherBenefitFile = CFile.opens("otherbenefit" + incomeOfMonth + "@salesbenefit");
                    otherBenefitFile.start(2);
                    smartAgentSalaryFile=   CFile.opens("smartagentsalary" + incomeOfMonth + "@salesbenefit");
                    fycSmartFile=CFile.opens("fycsmart" + incomeOfMonth + "@salesbenefit");
                    fycSmartFile.start(2);

                    System.out.println(" SearchReportAgent searchReportAgentProcess branch = "+tsumFile.get("branch"));
                    // The otherbenefit key is the salesID followed by the literal "SAS".
                    if(otherBenefitFile.equal(tsumFile.get("salesID")+"SAS")){
                        salesCode = otherBenefitFile.get("salesCode");
                        dateSale = tsumFile.get("income");
                        salesName=searchName(tsumFile.get("salesID"));
                        payDate = tsumFile.get("sysDate");
                    }
                    if(smartAgentSalaryFile.equal(tsumFile.get("salesID"))){
                        refSalary=smartAgentSalaryFile.get("refSalary");
                        // Each percentage field is multiplied by refSalary and divided by 100 with
                        // scale 2. For example, refSalary 10000.00 and classAttendance 20 give
                        // 2000.00. The next three amounts are computed the same way.
                        training =M.divide(M.multiply(refSalary,smartAgentSalaryFile.get("classAttendance"),2),"100",2) ;
                        System.out.println("trining"+otherBenefitFile.get("salesCode")+", trining = "+ training);

                        prospectPerMonth=M.divide(M.multiply(refSalary,smartAgentSalaryFile.get("prospectPerMonth"),2),"100",2);
                        System.out.println("prospectPerMonth"+otherBenefitFile.get("salesCode")+",) prospectPerMonth = "+ prospectPerMonth);

                        financialFuture=M.divide(M.multiply(refSalary,smartAgentSalaryFile.get("financialFuture"),2),"100",2) ;
                        System.out.println("financialFuture"+otherBenefitFile.get("salesCode")+",) financialFuture = "+ financialFuture);

                        salesPerformance=M.divide(M.multiply(refSalary,smartAgentSalaryFile.get("salesPerformance"),2),"100",2);
                        System.out.println("salesPerformance"+otherBenefitFile.get("salesCode")+",) salesPerformance = "+ salesPerformance);

                        // Absences are priced at a flat 300 each and late arrivals at 200 each.
                        // For example, absent 2 gives 600.00.
                        absent=M.multiply(smartAgentSalaryFile.get("absent"),"300",2);
                        System.out.println("absent"+otherBenefitFile.get("salesCode")+",) absent = "+ absent);

                        late=M.multiply(smartAgentSalaryFile.get("late"),"200",2);
                        System.out.println("late"+otherBenefitFile.get("salesCode")+",) late = "+ late);
                    }

                    // The commission is taken only when fycsmart has the salesID; otherwise it
                    // stays "0.00".
                    if(fycSmartFile.equal(tsumFile.get("salesID")))
                    commission=fycSmartFile.get("commission");

                    System.out.println("data = "+salesCode+"|"+salesName+"|"+training+"|"+absent+"|"+late+"|"+prospectPerMonth+"|"+financialFuture+"|"+salesPerformance+"|"+commission+"|"+dateSale+"|"+incomeOfMonth+"|"+payDate);

                    // The element order must match the indexes addTemp reads.
                    addTemp( new String[]{salesCode,salesName,training,absent,late,prospectPerMonth,financialFuture,salesPerformance,commission,dateSale,incomeOfMonth,payDate});


                    // Each file is set to null after closing, so the finally does not close it a
                    // second time and the next SAS row can open its own month's files.
                    otherBenefitFile.close();
                    otherBenefitFile = null;
                    smartAgentSalaryFile.close();
                    smartAgentSalaryFile = null;
                    fycSmartFile.close();
                    fycSmartFile = null;
                    salesCode ="";
                    salesName ="";
                    training ="0.00";
                    absent ="0.00";
                    late ="0.00";
                    prospectPerMonth ="0.00";
                    financialFuture ="0.00";
                    refSalary ="0.00";
                    salesPerformance ="0.00";
                    commission ="0.00";
                    dateSale ="0.00";
                    payDate ="00000000";
                    refSalary ="000000000000";

                }
                status = tsumFile.next();
            }
            // Rows come back in the temp file's key order, yyyymm then salesCode, not in tsum
            // order.
            return changeToArray();

        } catch (Exception e) {
            // Any error returns the empty list arr, which execute reports as the no-data result
            // code 1.
            e.printStackTrace();
            System.out.println(" SearchReportAgent searchReportAgentProcess error " + e.getMessage());
            return arr;
        } finally {
            // The shared files are closed here on both success and error.
            if (personFile != null) personFile.close();
            if(tsumFile != null) tsumFile.close();
            if (otherBenefitFile != null) otherBenefitFile.close();
            if (smartAgentSalaryFile != null) smartAgentSalaryFile.close();
            if (fycSmartFile != null) fycSmartFile.close();
        }
    }

        /**
         * Looks the sales ID up in the person file first, then in oldperson. It builds the
         * abbreviated prename, the first name, two spaces and the last name. The result is empty
         * when neither file has the ID or an error occurs.
         */
        public String searchName(String sCode){
        Mrecord nameFile=null;
        Mrecord oldNameFile=null;
        Mrecord oldPersonFile=null;
        String provinceName="";
        String temp = "";
            try {
                  nameFile=CFile.opens("name@sales");
                  oldNameFile=CFile.opens("oldname@sales");
                  oldPersonFile=CFile.opens("oldperson@sales");



                // Uses the personFile field, so openFile must already have run.
                if(personFile.equal (sCode)){
                    System.out.println("------------------>search namme saleid ="+sCode+"nameID="+personFile.get("nameID"));
                    if(nameFile.equal (personFile.get("nameID"))){
                        System.out.println("222222search namme saleid ="+sCode+"nameID="+personFile.get("nameID"));
                        temp = nameFile.get("preName");
                        provinceName = Prename.getAbb(nameFile.get("preName"))+ nameFile.get("firstName") +"  "+ nameFile.get("lastName") ;
                    }
                } else if(oldPersonFile.equal (sCode)) {
                    if(oldNameFile.equal (oldPersonFile.get("nameID"))){
                        temp = oldNameFile.get("preName");
                        provinceName = Prename.getAbb(oldNameFile.get("preName"))+ oldNameFile.get("firstName") +"  "+ oldNameFile.get("lastName") ;
                    }
                }
                return provinceName;
             } catch (Exception e) {
                System.out.println("SearchReportAgent searchName error="+e.getMessage());
            } finally {
                if(nameFile != null) nameFile.close();
                if(oldNameFile != null) oldNameFile.close();
                if(oldPersonFile != null) oldPersonFile.close();
            }
            return provinceName;
        }



 TempFile tmpAgent=null;
 public void createTemp(){
        // The temp field names differ from the report's terms: activitySales holds
        // prospectPerMonth, finance holds financialFuture, and income holds the tsum income value.
        String[] names= {"salesCode","namesales","training","absent","late","activitySales","finance","salesPerformance","commission","income","yyyymm","payDate"};
        int[] fLen={10,200,9,8,8,9,9,12,12,12,12,12};
        tmpAgent=new TempFile(names,fLen);

        // There is a single key, yyyymm followed by salesCode.
        tmpAgent.setNoOfKey(1);
        String[] ky={"yyyymm","salesCode"};
        tmpAgent.setKey(0,ky);
    }

    /**
     * s needs at least 12 entries, in the order built in searchReportAgentProcess.
     */
    public void addTemp(String[] s){

       tmpAgent.newRecord();
        tmpAgent.set("salesCode",s[0]);
        tmpAgent.set("namesales",s[1]);
        tmpAgent.set("training",s[2]);
        tmpAgent.set("absent",s[3]);
        tmpAgent.set("late",s[4]);
        tmpAgent.set("activitySales",s[5]);
        tmpAgent.set("finance",s[6]);
        tmpAgent.set("salesPerformance",s[7]);
        tmpAgent.set("commission",s[8]);
        tmpAgent.set("income",s[9]);
        tmpAgent.set("yyyymm",s[10]);
        tmpAgent.set("payDate",s[11]);

        tmpAgent.add();
    }

    public ArrayList changeToArray(){
        ArrayList<String[]> arr=new ArrayList<String[]>();
        boolean moveRec =false;
       // Walks the temp file from first to last record. An empty temp file gives an empty list.
       for(moveRec=tmpAgent.first();moveRec;moveRec=tmpAgent.next()){
      arr.add(new String[]{ tmpAgent.get("salesCode"),
          tmpAgent.get("namesales"),
          tmpAgent.get("training"),
          tmpAgent.get("absent"),
          tmpAgent.get("late"),
          tmpAgent.get("activitySales"),
          tmpAgent.get("finance"),
          tmpAgent.get("salesPerformance"),
          tmpAgent.get("commission"),
          tmpAgent.get("income"),
          tmpAgent.get("yyyymm"),
          tmpAgent.get("payDate")
            });
    }
        return arr;
    }


    public static void main(String[] args) {
        try {
            SearchReportAgent test = new SearchReportAgent();
            // args[0] is the branch and args[1] is the year. Only the log output shows the result.
            test.searchReportAgentProcess(args[0], args[1]);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" SearchReportAgent main error " + e.getMessage());
        }
    }
}
