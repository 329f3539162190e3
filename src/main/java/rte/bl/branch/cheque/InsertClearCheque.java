package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertClearCheque implements Task {
  Mrecord fclear;
  Vector items ;

  public Result execute(Object in) {
	  System.out.println(" -------------------- InsertClearCheque -------------- ");
    if (!(in instanceof Vector)) {
      return new Result("Invalid Parameter  : Vector",-1);
    }

	items = (Vector)in;
    System.out.println(" ------ ?????? v.size() = "+items.size());

    try {
      fclear = CFile.opens("clearcheque@cbranch");
      boolean ready = insertData(items);
      return new Result(new Boolean(ready),0);
    }catch(Exception e) {
      return new Result(e.getMessage(),2);
    }
  }

  /**
   * Each element must be a String[] of at least 4 values: paymentID, policyNo, payperiod, amount.
   * Returns true only if every insert succeeds; an empty vector returns false with nothing
   * inserted.
   */
  private boolean insertData(Vector v)  throws Exception{
	  boolean ready = v.size() > 0;
	 for(int i=0;i<v.size();i++){
		 String [] data = (String[])v.elementAt(i) ;
			fclear.set("paymentID",data[0]);
			fclear.set("policyNo"  ,data[1]);
			fclear.set("payperiod",data[2]);
			fclear.set("amount" , data[3]);

		  ready = fclear.insert() && ready;
			System.out.println("A"+ready);
	 }


    return ready;
  }
}
