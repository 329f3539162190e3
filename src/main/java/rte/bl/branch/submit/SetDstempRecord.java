/*
 * Builds a dscoms record for a new submission from a source record and the submission's
 * parameters. initRecord must run first, because setDstempRecord writes into dstrec and returns
 * that same object. Calls made without a new initRecord overwrite the record returned before.
 */
package rte.bl.branch.submit;

import layout.branch.Rdscoms;

import manit.M;
import manit.Record;

import utility.support.DateInfo;

class SetDstempRecord {

  Record dstrec = null;

  void initRecord() {
    dstrec = new  Rdscoms().copy();
  }

  Record setDstempRecord(
    Record mrec,
    String insuredAge,
    String effectiveDate,
    String sysDate,
    String sysTime,
    String submitNo,
    String userID ,
    String branch,
    String license ,
    String benefitRate
    )
    throws Exception {

    dstrec.set("payStatus", mrec.get("payStatus"));
    dstrec.set("typeOfPolicy", mrec.get("typeOfPolicy"));

    dstrec.set("reference", mrec.get("reference"));
    dstrec.set("payPeriod", mrec.get("payPeriod"));
    dstrec.set("ownerSalesID", mrec.get("ownerSalesID"));
    dstrec.set("supervisorSalesID", mrec.get("supervisorSalesID"));
    dstrec.set("sysDate", sysDate);
    dstrec.set("sysTime", sysTime);
    // payDate takes today's date from DateInfo, not the sysDate argument.
    dstrec.set("payDate", DateInfo.sysDate());
    dstrec.set("tempPolicyNo", mrec.get("tempPolicyNo"));

    dstrec.set("planCode", mrec.get("planCode"));
    dstrec.set("rpNo", mrec.get("rpNo"));

    dstrec.set("sequenceRpno", mrec.get("sequenceRpno"));
    if(mrec.get("typeOfPolicy").charAt(0) != 'U'){// if typeOfPolicy is not unit
      dstrec.set("saleBenefit", mrec.get("saleBenefit"));
      dstrec.set("benefitType", mrec.get("benefitType"));
    }else{
      dstrec.set("saleBenefit", "0.00");
      dstrec.set("benefitType", " ");
    }
    // Every new record starts with current status P and original status B.
    dstrec.set("currentStatus", "P");
    dstrec.set("originalStatus", "B");
    // The source's submitNo is kept as the link, and the new submitNo replaces it.
    dstrec.set("submitLinker", mrec.get("submitNo"));
    dstrec.set("submitNo", submitNo);
    dstrec.set("submitBranch", branch);
    dstrec.set("forBranch", branch);

    dstrec.set("paymentType", mrec.get("paymentType"));
    dstrec.set("premiumFlag", mrec.get("premiumFlag"));
    dstrec.set("insuredAge", insuredAge);
    dstrec.set("effectiveDate", effectiveDate);
    // Example: typeOfPolicy O or U, mode 0, payPeriod matching 01 and paymentType 9 gives Y; any
    // other mix gives N.
    if( (mrec.get("typeOfPolicy").charAt(0) == 'O'
           || mrec.get("typeOfPolicy").charAt(0) == 'U')
          && mrec.get("mode").charAt(0) == '0'
          && M.match(2, mrec.get("payPeriod"), 0, "01", 0)
          && mrec.get("paymentType").charAt(0) == '9') {
      dstrec.set("bankfeeCode", "Y");
    } else {
      dstrec.set("bankfeeCode", "N");
    }

    dstrec.set("userID", userID);

    // license must be non-empty, or charAt(0) throws.
    dstrec.set("licenseGracePeriod", license.charAt(0) == 'L' ? "L" : " " );


    // saveBenefitRate;
    dstrec.set("benefitRate", benefitRate );

    return dstrec;
  }
}
