/*
 * Dispatches rider-bonus requests that arrive as an Object[] to CashBonusSubmitTransaction or
 * PrePareRiderBonusPay, choosing by an Integer option in slot 0. Each outcome is wrapped in a
 * Result: code 0 carries the callee's return value, -1 means the input was not an array, and -2
 * carries the message of any exception raised while casting parameters or running the call. An
 * option outside 0 to 5 leaves the switch and yields a Result of null with code 0.
 */
package rte.bl.branch.submit;

import java.util.ArrayList;

import manit.rte.Result;
import manit.rte.Task;

public class BlRteRiderBonus  implements Task {

  public Result execute(Object input){ // ต้องมีการ override method นี้
      if(!(input instanceof Object[])){
        return new Result("Invalid Parameter  : Object [] ", -1);
      }

      try{
          Object param[] = (Object[]) input;
          // A non-Integer in slot 0 throws ClassCastException, which is caught below and reported
          // with code -2.
          int option = ((Integer) param[0]).intValue();
          System.out.println(" option : " + option);
          CashBonusSubmitTransaction bonusTransaction = new CashBonusSubmitTransaction();
          switch(option){
              // Slot 1 holds the list of rider bonuses to insert.
              case 0: // insert
                  ArrayList listOfRiderBonus = (ArrayList) param[1];
                  System.out.println(" BlRteRiderBonus. listOfRiderBonus.size() = "  + listOfRiderBonus.size() );
                 return new Result( bonusTransaction.insertRiderBonus(listOfRiderBonus), 0);
              case 1: // insert
                  ArrayList listRiderBonusPay = (ArrayList) param[1];
                  System.out.println(" BlRteRiderBonus. listRiderBonusPay.size() = "  + listRiderBonusPay.size() );
                 return new Result( bonusTransaction.insertRiderbonuspay(listRiderBonusPay), 0);
              // Slot 1 is the submit number and slot 2 the rider bonus list from which the pay
              // rows are prepared.
              case 2:
                  String submitNo = (String) param[1];
                  System.out.println(" submitNo : " + submitNo);
                  ArrayList listRiderBonus = (ArrayList) param[2];
                  System.out.println(" BlRteRiderBonusd.listRiderBonus.size() = "  + listRiderBonus.size() );
                  PrePareRiderBonusPay prepared = new PrePareRiderBonusPay();
                  return new Result(prepared.prePareRiderBonusPay(submitNo, listRiderBonus), 0);
              // Slots 1 to 5 are five strings that identify the pay to cancel, ending with a
              // performance month as YYYYMM.
              case 3:
                  String csubmitNo = (String) param[1];
                  String tempPolicyNo = (String) param[2];
                  String tempRpNo = (String) param[3];
                  String userID = (String) param[4];
                  String performanceYYYYMM  = (String) param[5];
                  System.out.println(" csubmitNo = " + csubmitNo);
                  System.out.println(" tempPolicyNo = " + tempPolicyNo);
                  System.out.println(" tempRpNo  = " + tempRpNo  );
                  System.out.println(" userID = " +userID);
                  System.out.println(" performanceYYYYMM = " + performanceYYYYMM);
                  return new Result( bonusTransaction.cancelRiderBonusPay(csubmitNo, tempPolicyNo, tempRpNo, userID, performanceYYYYMM), 0);
              case 4:
                  String searchSubmitNo = (String) param[1];
                  System.out.println(" BlRteRiderBonusd.searchSubmitNo = "  + searchSubmitNo );
                  return new Result( bonusTransaction.getRiderBonusPayBySubmitNo(searchSubmitNo), 0);
              // Needs slots 1 to 7: four strings, the list in slot 5, and two more strings after
              // it.
              case 5:
                  String subNo = (String) param[1];
                  String policyNo = (String) param[2];
                  String tRpNo = (String) param [3];
                  String user = (String) param[4];
                  ArrayList list = (ArrayList) param[5];
                  String follower = (String) param[6];
                  String priceBranch = (String) param[7];
                  PrePareRiderBonusPay prePareBonusPay = new PrePareRiderBonusPay();
                  return new Result(prePareBonusPay.prePareSuspendRiderBonusPay(subNo,policyNo, tRpNo, user, list, follower, priceBranch), 0);


          }
      }catch(Exception xe){
          // getMessage may return null, so a -2 result can carry no text.
          return new Result(xe.getMessage(), -2);
      }



    // This is reached only when the option matches no case.
    return new Result(null, 0);
  }

}
