/*
 * Scans three submit detail files in turn, from a fixed starting key within one branch, and prints
 * every record owned by a fixed sales ID with a running count. All the work happens in the
 * constructor. An exception stops the remaining scans and its message is printed, and the finally
 * block closes whichever files were opened.
 */
package rte.bl.branch.submit.verify;

import manit.Mrecord;

import utility.cfile.CFile;

class RteDsubmit {
	/**
	 * Shared across the three scans, so the numbering continues from one file to the next.
	 */
	int order = 0;
  RteDsubmit() {
	Mrecord dsubmit53 = null, dsubmit54 = null, dsubmit = null;
	try{
	  dsubmit53 = CFile.opens("dsubmit53@cbranch");
	  dsubmit53.start(3);
	  System.out.println(" ------------- check53 ----------- ");
	  findProcess(dsubmit53);
	  
	  System.out.println(" ------------- check54 ----------- ");
	  dsubmit54 = CFile.opens("dsubmit54@cbranch");
	  dsubmit54.start(3);
	  findProcess(dsubmit54);
	  
	  System.out.println(" ------------- check55 ----------- ");
	  dsubmit = CFile.opens("dsubmit@cbranch");
	  dsubmit.start(3);
	  findProcess(dsubmit);
	  
	}
	catch(Exception e){
		System.out.println(e.getMessage());
	}
	finally{
		closeFile(dsubmit53);
		closeFile(dsubmit54);
		closeFile(dsubmit);
	}
  }
  
  public void findProcess(Mrecord file) throws Exception{
	  boolean sc = file.equalGreat("092255308 ");
	  while(sc && file.get("forBranch").equals("092")){
		  if (file.get("ownerSalesID").equals("0000119813")){
			  order++;
			  System.out.println(order+":"+file.get("ownerSalesID")+":"+file.get("ownerDepositNo")+":"+file.get("submitNo"));
		  }
		  
		  sc = file.next();
	  }
  }
  private void closeFile(Mrecord file){
	  if (file != null){
		  try{
			  file.close();
		  }
		  catch(Exception e){
			  System.out.println(e.getMessage());
		  }
	  }
  }
  public static void main(String[] argc) throws Exception {
    new RteDsubmit();
  }

}
