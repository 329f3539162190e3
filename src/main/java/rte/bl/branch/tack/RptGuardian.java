/*
 * Walks the guardian file in key 0 order and looks each guardian's policy number up in ordmast.
 * Each result element is a single String, not an array: the matched policy number, or "-" when
 * ordmast has no such policy. The finally block closes the guardian file if it was opened, and
 * always closes ordmast, even when the loop throws.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

/**
 *	Report สรุปกรมธรรม์ โดย เรียงตามชื่อ guardian ผู้ถือกรมธรรม์
 */
public class RptGuardian extends Mrte {

	public boolean paramOK(Object obj) {
		return true;
	}

	public Object result(Object obj) throws Exception {
		Vector ret = new Vector();
		System.out.println("--------before Vector------------");
		Mrecord rfordmast = Masic.opens("ordmast@mstpolicy");
		Mrecord rfguardian = null;
		try {
		rfguardian = Masic.opens("guardian@mstpolicy");

		rfordmast.layout().fieldName();

		rfguardian.start(0);
		rfordmast.start(0);
			
		for( boolean c= rfguardian.first();c;c=rfguardian.next()){
			System.out.println("----------Loop Guardian-----------");

			String details = "";
			if(rfordmast.equal(rfguardian.get("policyNo"))){
				details = rfordmast.get("policyNo");
			}
			else{
				details = "-";
			}
			System.out.println("++++++++++" + details);
			ret.addElement(details);
			System.out.println("-----------Vector Size------------");
			}
		return ret;
		} finally {
			if (rfguardian != null)
				rfguardian.close();
			rfordmast.close();
		}
	}
}
