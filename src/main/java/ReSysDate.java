/*
 * Scans dsubmit under key 2 from the first key above "255205" to the end of the file and sets
 * every row's sysDate to a fixed value. The matching summaryvoucher row gets the same value as its
 * submitDate. It prints whether each submit number appears in either of two ac files, followed by
 * a row count.
 */
import manit.Masic;
import manit.Mrecord;

public class ReSysDate {
  public static void main (String[] args) throws Exception {
    Mrecord dd = Masic.opens("dsubmit@cbranch");
    Mrecord summaryVoucher = Masic.opens("summaryvoucher@cbranch");
    Mrecord ac2555 = Masic.opens("ac25520515@cbranch");
    Mrecord ac2556 = Masic.opens("ac25520430@cbranch");
    ac2555.start( 3);
    ac2556.start( 3);

    String sysDate  = "25520430";
    dd.start( 2);
    int cnt = 0;
    boolean sk;
    for (sk = dd.great("255205") ; sk ;  sk = dd.next()) {
      String submitNo = dd.get("submitNo");

      dd.set("sysDate" , sysDate);
      dd.update();

      boolean sk2;
      sk2 = summaryVoucher.great(submitNo);
      // summaryvoucher is changed by deleting and reinserting the row, and only when the first row
      // after submitNo has exactly that submit number.
      if (sk2 && summaryVoucher.get("submitNo").compareTo(submitNo) == 0) {
        summaryVoucher.delete();
        summaryVoucher.set("submitDate" , sysDate);
        summaryVoucher.insert();
      }

      boolean ac555 = false;
      boolean ac556 = false;
      // These loops only record whether any row with the submit number exists; their flags are
      // printed on the next line.
      for (sk2 = ac2555.equal(submitNo);  sk2 && ac2555.get("submitNo").compareTo(submitNo) == 0 ; sk2 = ac2555.next() )ac555 = true;

      for (sk2 = ac2556.equal(submitNo);  sk2 && ac2556.get("submitNo").compareTo(submitNo) == 0 ; sk2 = ac2556.next() ) ac556 = true;

      System.out.println (dd.get("payStatus") + " " + dd.get("submitNo") + " :" + dd.get("benefitType") + ":"  + dd.get("currentStatus") + dd.get("originalStatus") + " "+ ac555+ " "+ ac556);
      cnt++;
    }
    System.out.println ( "DS = " + cnt);

  }
 }
