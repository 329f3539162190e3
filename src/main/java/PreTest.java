/*
 * Looks up the policy number in arg[0] in ordmast, and keeps a "not found" marker followed by
 * either the record's bytes or a second "not found" in a static Vector.
 */
import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

public class PreTest{
	static Vector forReturn;
   public static void main(String[] arg) {
   	Mrecord dordmast = Masic.opens("ordmast@mstpolicy");
			dordmast.start(2);
			System.out.println("3333333");
			forReturn = new Vector();
			forReturn.add("not found");
			if(dordmast.equal(arg[0])) {
					System.out.println("111111111");
					forReturn.add(dordmast.copy().getBytes());
					System.out.println("44444444");
			}else {
					System.out.println("5555555");
					forReturn.add("not found");
			}
					
   }

}
