/*
 * Looks up the insured name for a policy number. It reads nbinsured, turns its preName code into
 * the full title text through prenamecode, and returns the title, first name and last name.
 * execute returns -1 for bad arguments, an empty policy number or errors, and returns code 1 when
 * no insured record exists.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchTempPolicyName implements Task {
    String[] returnArr = null;

    public SearchTempPolicyName() {
    }

    public Result execute(Object obj) {

        String programName =getClass().getName();
        System.out.println("RTE START = " + programName + "     Account ");

        Result result = null;

        try {
            if (!CheckParam.checkStringArray(obj, 1)) {
                return new Result("Invalid Parameter", -1);
            }
            String[] param = (String[]) obj;

            // An empty policy number is rejected before any file is opened.
            if(param[0].length() == 0){
                return new Result("Invalid policyNo", -1);
            }

            String[] arrResult = searchProcess(param[0]);

            if(arrResult == null){
                return new Result("Record Not Found", 1);
            }

            result = new Result(arrResult, 0);

        } catch (Exception e) {
            result = new Result(e.getMessage(), -1);
        }
        return result;
    }

    public String[] searchProcess(String policyNo) throws Exception{

        String preName = "";
        String firstName = "";
        String lastName = "";
        String fullName = "";

        Mrecord nbinsuredFile = null;
        Mrecord pnameFile = null;

        String[] returnArr = null;

        try{
            //open file
            nbinsuredFile = CFile.opens("nbinsured@cbranch");
            pnameFile = CFile.opens("prenamecode@commontable");

            // When the policy is not found, returnArr stays null, which execute reports as "Record
            // Not Found".
            if(nbinsuredFile.equal(policyNo)){
                // prename from pname file
                if(pnameFile.equal(nbinsuredFile.get("preName"))){
                    fullName = pnameFile.get("fullName");
                    System.out.println("Full Name :: "+M.stou(fullName));
                }

                // An unknown prename code leaves fullName empty, but the first and last names are
                // still returned.
                firstName = nbinsuredFile.get("firstName");
                lastName = nbinsuredFile.get("lastName");

                returnArr = new String[]{fullName, firstName, lastName};

            }

            return returnArr;

        }catch(Exception e){
            System.out.println("SearchTempPolicyName Error : " + e.getMessage());
            // The message gets a class prefix here, and execute then returns it with code -1.
            throw new Exception("SearchTempPolicyName Error : " + e.getMessage());
        }finally{
            if(nbinsuredFile != null){
                nbinsuredFile.close();
            }
            if(pnameFile != null){
                pnameFile.close();
            }
        }
    }
}
