/*
 * Diagnostic tool. main prints two indexOf results comparing args[0] with "AFK". checkFile prints,
 * field by field, the application record for one temporary policy number and every matching record
 * in the rider, change and change-rider files, each through display.
 */
package rte.bl.branch.submit.verify;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

class Test{

public static void main(String args[])throws Exception{
  
  new Test();
  // With args[0]="F" this prints -1, and the next line prints 1, since "AFK".indexOf("F") is 1.
  System.out.println("  args[0] "+args[0].indexOf("AFK")); 
  System.out.println("  args[0] "+"AFK".indexOf(args[0])); 
}

public void checkFile(String tempPolicyNo)throws Exception{
  String month="000000";
  int i = 0 ;
  Mrecord nbapplication=CFile.opens("nbapplication@"+"cbranch"); 
  if(nbapplication.equal(tempPolicyNo)){
    i++;
    System.out.println(" recNumber :"+i+"");
    display(nbapplication.copy());
  } 
  System.out.println();System.out.println(" --------------- nbrider@cbranch ------------------------- ");
  i=0;
  Mrecord nbrider=CFile.opens("nbrider@"+"cbranch"); 
  // equalGreat stops at the first key not below tempPolicyNo, and the loop ends as soon as the
  // tempPolicyNo field differs, so only this policy's records are shown.
  boolean st=nbrider.equalGreat(tempPolicyNo);
  while(st&&tempPolicyNo.equals(nbrider.get("tempPolicyNo"))){
   i++;
   System.out.println(" recNumber :"+i+"");
   display(nbrider.copy());    
   st=nbrider.next();
  }
  
  System.out.println();System.out.println(" --------------- nbchange255410@cbranch ------------------------- ");
  i=0;
  Mrecord nbchange=CFile.opens("nbchange255410@"+"cbranch"); 
  st=nbchange.equalGreat(tempPolicyNo);
  while(st&&tempPolicyNo.equals(nbchange.get("tempPolicyNo"))){
   i++;
   System.out.println(" recNumber :"+i+"");
   display(nbchange.copy());    
   st=nbchange.next();
  }
  
  System.out.println();System.out.println(" --------------- nbchangerider255410@cbranch ------------------------- ");
  i=0;
  Mrecord nbchangerider=CFile.opens("nbchangerider255410@"+"cbranch"); 
  st=nbchangerider.equalGreat(tempPolicyNo);
  while(st&&tempPolicyNo.equals(nbchangerider.get("tempPolicyNo"))){
   i++;
   System.out.println(" recNumber :"+i+"");
   display(nbchangerider.copy());    
   st=nbchangerider.next();
  }

}

public void display(Record rec)throws Exception{
  // Prints every field in the record's layout as name then value, followed by a separator line.
  String name[]=rec.layout().fieldName();
  for(int i=0;i<name.length;i++){
    System.out.println(name[i]+"\t\t\t\t:"+rec.get(name[i]));
  }
  System.out.println(" ------------------------------------------------------------------");
}
}
