/*
 * Checks a payment: if paymentType has none of the characters 2, 3, 4, 5 or 6 it passes outright,
 * otherwise paymentID must match a cheque@cbranch record on index 1 whose status is Y.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class PaymentOkCheck {


    public static boolean paymentOk(String paymentType,String paymentID) throws Exception {

        boolean   d     = false;

        for(int j=0;j<paymentType.length();j++) {

            if("23456".indexOf(paymentType.charAt(j)+"") >= 0) {
                d = true;
                break;
            }
        }

        System.out.println(" d : "+d);
        if(d) {

           Mrecord rcq = CFile.opens("cheque@cbranch");
           rcq.start(1);

           boolean p = rcq.equal(paymentID);
           // Both a missing cheque record and any status other than Y give false.
           if((p)&&(rcq.get("status").equals("Y")) ) {
                       return(true);
           }
           return(false);
        }
        return(true);
    }

    public static void main(String args[]) throws Exception {

        PaymentOkCheck pc = new PaymentOkCheck();
        System.out.println(pc.paymentOk(args[0],args[1]));

    }
}
