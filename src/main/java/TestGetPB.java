/*
 * Collects submissions with current status P, original status B and a non-zero linker into a
 * temporary file keyed by submitNo, then lists them back from that file.
 */
import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

class TestGetPB
{

  public static void main(String[] args) throws Exception
  {
    String pmSubNo = args[0];
	String pmDate= args[1];
    Mrecord dsb = CFile.opens("dsubmit@cbranch");
    dsb.start(2);
  
	String[] keyList = {"submitNo"};                                                                         	
	int[]    lenList = {12};
	// A single 12-character key, submitNo, so the second listing comes out in key order.
	TempMasicFile temp = new TempMasicFile("rptbranch",keyList,lenList);
	temp.keyField(false,false, new String[]{"submitNo"});	
	temp.buildTemp();

    // Starts at the given submit number and stops at the first record whose sysDate is past pmDate
    // in a string compare.
    for (boolean ok = dsb.equalGreat(pmSubNo); ok && M.cmps(dsb.get("sysDate"),pmDate) <= 0; ok = dsb.next())
    {
        if ((dsb.get("currentStatus")).equals("P") && (dsb.get("originalStatus")).equals("B") && M.cmps(dsb.get("submitLinker"),"000000000000") != 0)
        {
            System.out.println(dsb.get("submitNo") + " "+dsb.get("currentStatus")+" "+dsb.get("originalStatus"));
			temp.set("submitNo",dsb.get("submitNo"));
			temp.insert();
			System.out.println(" ---------------- >>> size() = "+temp.fileSize());
		}
    }
	System.out.println(" --------------- >>> Start  <<< ------------------ ");
    for (boolean ok = temp.first(); ok ; ok = temp.next())
    {
			 System.out.println(temp.get("submitNo"));
	}
	System.out.println(" --------------- >>> Finished <<------------------ ");
  }
  
}
