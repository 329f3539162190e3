/*
 * Lists and updates rows of a region's regiondetail table in ovdebt. execute picks the action from
 * the argument count: two strings list every detail row for one majority code, and six strings set
 * the payFlag of one row. The listing walks regiondetail from the majority code and looks up each
 * row's splitCode in the region file of the same region to add its branch. Each call opens and
 * closes its own files, so no state is kept between calls.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchRegionDetail implements Task {

    public SearchRegionDetail() {
    }

    public Result execute(Object obj) {
        Result result = null;
        try {
            String[] param = (String[]) obj;

            Vector returnVector = null;
            // A two-element array holds the region code and then the majority code.
            if (param.length == 2) {
                returnVector = accessRegionDetail(param[0], param[1]);
            } else if (param.length == 6) { // update regiondetail
                returnVector = updateRegionDetail(param);
            } else {
                // Any other length returns code -1 without opening a file. An argument that is not
                // a String[] throws ClassCastException, which the catch below also turns into -1.
                return new Result("Invalid Parameter", -1);
            }

            // Code 0 carries the vector: String[] rows for a listing, or the single string
            // "success" for an update.
            result = new Result(returnVector, 0);

        } catch (Exception e) {
            result = new Result(e.getMessage(), -1);

        }
        return result;

    }

    public Vector accessRegionDetail(String regionCode, String majorityCode) throws Exception {
        System.out.println("SearchRegionDetail : " + regionCode + "  " + majorityCode);
        Mrecord regionDetailFile = null;
        Mrecord regionFile = null;

        String recordInfo = "";
        //Vector retrieves values.
        Vector returnVector = null;
        try {

            // The region code is appended to each file name, so every region has its own region
            // and regiondetail pair.
            regionFile = CFile.opens("region" + regionCode + "@ovdebt");
            regionDetailFile = CFile.opens("regiondetail" + regionCode + "@ovdebt");

            returnVector = new Vector();

            // The loop below stops at the first row whose trimmed majorityCode differs, so only
            // the block for this code is returned, and an empty vector if there is none.
            boolean status = regionDetailFile.great(majorityCode);

            while (status) {
                if (!majorityCode.equals(regionDetailFile.get("majorityCode").trim()))
                    break;

                //get Branch
                String branch;
                // A splitCode with no region record gives an empty branch rather than an error.
                if ((regionFile.equal(regionDetailFile.get("splitCode")))){
                    branch=regionFile.get("branch");
                }else{
                    branch="";
                }


                // Callers read the row by position, so the order of indexes 0 to 9 must stay
                // fixed.
                String[] objs = new String[]{
                        regionDetailFile.get("majorityCode"), //0
                        regionDetailFile.get("splitCode"), //1
                        branch, //2
                        regionDetailFile.get("splitChoice"), //3
                        regionDetailFile.get("numberOfMonth"), //4
                        regionDetailFile.get("splitAmount"), //5
                        regionDetailFile.get("commission"), //6
                        regionDetailFile.get("splitDate"), //7
                        regionDetailFile.get("override1"), //8
                        regionDetailFile.get("payFlag") //9
                };

                returnVector.addElement(objs);

                status = regionDetailFile.next();
            }
        } catch (Exception e) {
            System.out.println("SearchRegionDetail Error : " + e.getMessage());
            throw e;
        } finally {
            if (regionDetailFile != null) regionDetailFile.close();
            if (regionFile != null) regionFile.close();
        }
        return returnVector;
    }

    /**
     * p[0] is the region code, p[1] to p[4] build the record key, and p[5] is the new payFlag
     * value.
     */
    public Vector updateRegionDetail(String[] p) throws Exception {
        System.out.println("SearchRegionDetail (update): " + p[0] + " " + p[1] + " " + p[2] + " " + p[3] + " " +
                p[4] + " " + p[5]);
        Mrecord regionDetailFile = null;

        //Vector retrieves values.
        Vector returnVector = null;

        try {
            regionDetailFile = CFile.opens("regiondetail" + p[0] + "@ovdebt");
            returnVector = new Vector();
            //find by the key built from p[1], p[2], p[3] and p[4]

            if (regionDetailFile.equal(p[1] + "  " + p[2] + "  " + p[3] + p[4])) {
                // Reached only on an exact key match. In the key, p[1] and p[2] are each followed
                // by two spaces, and p[3] and p[4] are joined with nothing between them.
                regionDetailFile.set("payFlag", p[5]);
                regionDetailFile.update();
                returnVector.addElement("success");
            } else {
                // A missing record is thrown, so execute returns -1 with this message instead of
                // an empty vector.
                throw new Exception("Record Not Found ");
            }

        } catch (Exception e) {
            System.out.println("SearchRegionDetail (update) Error : " + e.getMessage());
            throw e;
        } finally {
            if (regionDetailFile != null) regionDetailFile.close();
        }
        return returnVector;
    }
}
