/*
 * Lists the book transfers recorded for a new case. With two arguments, detail rows for a
 * temporary number lead through bookReference to newcasebook. With three, newcasebook is read
 * directly by year, section, P or H, and policy number. Each entry found is matched in that year's
 * book table and yields seven strings; any other argument count gives an empty Vector.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.TextUtility;

public class SearchNsBook extends Mrte {
    public boolean paramOK(Object obj){
        return rte.CheckParam.checkStringArray(obj,0);
        }

    public Object result(Object obj) throws Exception {
        String[] arr = (String[])(obj);
        // The section is fitted to four characters by fillString before it is used in any key.
        String section = TextUtility.fillString(arr[0],4,false);
        Mrecord dtl;
        Mrecord file;
        Vector out = new Vector();
        String keyd;
        file =CFile.opens("cbranch","newcasebook");
        if(arr.length==2){
            keyd = arr[1];
            dtl =CFile.opens("cbranch","newcasebookdetail");
            dtl.start(1);
            file.start(1);
            boolean found = dtl.equal(keyd);
            while(found && dtl.get("tempPolicyNo").compareTo(keyd)==0){
                // A copy is stored because the next equal overwrites the file buffer.
                if(file.equal(dtl.get("bookReference")))
                    out.add(file.copy());
                found = dtl.next();
            }
        } else if(arr.length==3){
            keyd = arr[1]; //policyno
            String year = arr[2];
            System.out.println("KEY = "+year+section+"P"+keyd);
            if(file.equal(year+section+"P"+keyd)) out.add(file.copy());
            // Both the P and the H entry are tried, so at most two entries are found.
            if(file.equal(year+section+"H"+keyd)) out.add(file.copy());
        }
        System.out.println("found = "+out.size());
        Vector result = new Vector();
        file.start(0);
        for(int i=0;i<out.size();i++){
            Record found = (Record)out.get(i);
            Mrecord book =CFile.opens("cbranch","book"+found.get("yyyy"));
            // The book key is fromSection fitted to four characters, then bookType, a space and
            // bookNo.
            if(book.equal(TextUtility.fillString(found.get("fromSection"),4,false)+found.get("bookType")+" "+found.get("bookNo"))){
                String[] s = new String[7];
                s[0] = found.get("yyyy");
                s[1] = found.get("bookNo");
                s[2] = book.get("toSection");
                s[3] = book.get("sender");
                s[4] = book.get("sendDate");
                s[5] = book.get("receiveDate");
                s[6] = found.get("bookReference");
                result.add(s);
                }
            }
        
        return result;
        }
}
