/*
 * Seeds uncountefcy@cbranch with one record per plan code. Codes come from several PlanType
 * groups, the 'M' list, and those 'O' codes that match a two-letter prefix in startsWith or equal
 * its four-character entry. Each record takes its plan code, endowment year, pay year and start
 * date from the code's TLPlan. Codes already present are counted as errors and skipped. The whole
 * run happens in the constructor, which main starts, and running success and error counts are
 * printed per code.
 */
package rte.bl.branch.ovdebt;

import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

public class InsertData {
 String plancode[][] = { PlanType.SINGLE_PREMIUM_PLAN,
                         PlanType.PERSONAL_ACCIDENT,
                         PlanType.TANAZUP_PLAN,
                         PlanType.GRATEFUL_PLAN,
                         PlanType.INVESTMENT_PLAN,
                         PlanType.YRT,
                         PlanSpec.planCodes('M'),
                         PlanType.TANATAVEE_PLAN_20
                       };
 String ocodes[] = PlanSpec.planCodes('O');
 String startsWith[] = {"BL","BD","BR","LB","LC","LD","TR","EN13"};


 public InsertData() {
  Mrecord rec = null;
   int erro=0;
   int insert = 0;
   System.out.println(ocodes.length);
   try {
   	String coverdebt = "uncountefcy@cbranch";
    	// A file status of 1 or below aborts before opening, and the catch reports it.
    	if(Masic.fileStatus(coverdebt)<=1) throw new Exception("Can't Open File "+coverdebt);
     rec = CFile.opens(coverdebt);
     System.out.println("Open File "+coverdebt);
   	 for (int i=0;i<plancode.length;i++) {
   	  for (int m=0;m<plancode[i].length;m++) {
   	  	// "DU" is replaced by "DU1" in the array itself, before both the lookup and the insert.
   	  	if (plancode[i][m].equals("DU")) plancode[i][m]="DU1";
         if (rec.equal(plancode[i][m])) {
        	erro++; System.out.println("Can't Insert: Already Has "+plancode[i][m]+"\t"+erro);
         } else {
        	TLPlan plan = PlanSpec.getPlan(plancode[i][m]);
         	rec.set("planCode",plan.code());
         	rec.set("endowmentYear",plan.pEndowmentYear());
   			rec.set("payYear",plan.pPayYear());
   			rec.set("startDate",plan.issueDate());
   			     		
         	if (rec.insert()) {
         		insert++;
         	System.out.println("Insert Success: "+plancode[i][m]+"\t"+insert);
         	} else {
         		erro++;
        	System.out.println("Can't Insert: Insert Error "+plancode[i][m]+"\t"+erro);
         	}
        }		
       }
      }
     for (int i=0;i<ocodes.length;i++) {
       loop: for (int m=0;m<startsWith.length;m++) {
 		// A hypothetical "BL5" matches the two-letter prefix "BL". TR, TR1 and TR2 are excluded
 		// although they begin with "TR". The four-character entry "EN13" must equal the whole
 		// code. The first match breaks out of the prefix loop, so each code is tried at most once.
 		if (startsWith[m].length()<4 && 
 		    startsWith[m].equals(ocodes[i].substring(0,2)) &&
 		    !ocodes[i].equals("TR")&&!ocodes[i].equals("TR1")&&!ocodes[i].equals("TR2")) {
   		 if (rec.equal(ocodes[i])) {
 			erro++; System.out.println("Can't Insert: Already Has "+ocodes[i]+"\t"+erro);
         } else {
         	TLPlan plan = PlanSpec.getPlan(ocodes[i]);
         	rec.set("planCode",plan.code());
         	rec.set("endowmentYear",plan.pEndowmentYear());
   			rec.set("payYear",plan.pPayYear());
   			rec.set("startDate",plan.issueDate());
         	if (rec.insert()) {
         		insert++;
         	System.out.println("Insert Success: "+ocodes[i]+"\t"+insert);
         	} else {
         		erro++;
        	System.out.println("Can't Insert: Insert Error "+ocodes[i]+"\t"+erro);
         	}
 		  } break loop;
 		} else if (startsWith[m].length()==4 &&
 		    startsWith[m].equals(ocodes[i])) {	 			    
         if (rec.equal(ocodes[i])) {
 			erro++; System.out.println("Can't Insert: Already Has "+ocodes[i]+"\t"+erro);
         } else {
         	TLPlan plan = PlanSpec.getPlan(ocodes[i]);
         	rec.set("planCode",plan.code());
         	rec.set("endowmentYear",plan.pEndowmentYear());
   			rec.set("payYear",plan.pPayYear());
   			rec.set("startDate",plan.issueDate());
         	if (rec.insert()) {
         		insert++;
         	System.out.println("Insert Success: "+ocodes[i]+"\t"+insert);
         	} else {
         		erro++;
        	System.out.println("Can't Insert: Insert Error "+ocodes[i]+"\t"+erro);
         	}
 		  } break loop;
 		 }
         }
       } 	   
    } catch( Exception e ) {
     System.out.println(e.getMessage());
     } finally {
     // The table is closed in finally, so it is released after an error too.
     if( rec != null ) rec.close();
     }
 	}

 public static void main(String[] args) {
  InsertData run = new InsertData();
 	}
}
