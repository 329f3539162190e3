/*
 * Clears one branch's month from a set of summary files. First it deletes the rows in the yearly
 * sum file whose updateStatus is 'N'. Then it sets updateStatus from 'M' to 'N' in the monthly
 * tsum file and in three voucher files. Each pass starts at the key built from the branch and the
 * period and stops at the first record that falls outside that branch and period. All five files
 * are opened first and closed at the end, also on failure.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class DeleteSum {

  /**
   * Nothing in this class changes status, so reformat returns 1 whether it succeeds or fails.
   */
  int status = 1;
  public DeleteSum() {
    super();
  }

  public int reformat(String year, String branch, String month) {

   Mrecord summary = null, tsum = null, summaryVoucher = null, branchVoucher = null, ulsummaryVoucher = null;
   try {
    // File names come from the arguments; the year voucher file uses year.substring(2), so a
    // four-digit year contributes its last two digits.
    summary = CFile.opens("sum" + year + "@cbranch");
    String mthY = year+month;
    tsum = CFile.opens("tsum" + mthY + "@cbranch");
    summaryVoucher = CFile.opens("summaryvoucher@cbranch");
    // Only the three voucher files get start(1) before their equalGreat search; sum and tsum are
    // searched with great.
    summaryVoucher.start(1);
    branchVoucher = CFile.opens("summaryvoucher" + year.substring(2) + "@cbranch");
    branchVoucher.start(1);
    ulsummaryVoucher = CFile.opens("ulsummaryvoucher@universal");
    ulsummaryVoucher.start(1);
    
    boolean resp = true;
    resp = summary.great(branch+month);
    // The loop handles a run of records that follow one another in key order, ending at the first
    // record outside the branch and month, or when next() reports no more records.
    while (resp) {
      if ( summary.get("branch").equals(branch) && 
           summary.get("monthOfYear").equals(month) ) {

          // charAt(0) throws on an empty updateStatus, which ends the whole run through the catch
          // block.
          if ( summary.get("updateStatus").charAt(0) == 'N')
            summary.delete();
      } else {
        break;
      }
      resp = summary.next();
    }
    
    boolean tresp = true;
    tresp = tsum.great(branch+mthY);
    while (tresp) {
      // Records with matching branch and date keep the loop going; only those whose updateStatus
      // starts with 'M' are rewritten.
      if ( M.cmps(tsum.get("branch"),branch) == 0  &&
           M.match(6,tsum.get("sysDate"),0,mthY, 0) ) {

          if (tsum.get("updateStatus").charAt(0) == 'M' ) {
          	tsum.set("updateStatus","N");
			tsum.update();
          }
      } else {
          break;
      }
      tresp = tsum.next();                                                                                         
    }

    boolean sresp = true;
    sresp= summaryVoucher.equalGreat(branch+mthY);
    while(sresp){
		if (M.cmps(summaryVoucher.get("submitBranch"),branch) == 0  &&
		   M.match(6,summaryVoucher.get("submitDate"),0,mthY, 0) ) {

				// Records with recordStatus 'C', or whose forBranch differs from the branch, are
				// left unchanged but do not stop the scan.
				if (summaryVoucher.get("recordStatus").charAt(0) != 'C'){
					if (summaryVoucher.get("updateStatus").charAt(0) == 'M') {
						if ( M.cmps(branch,summaryVoucher.get("forBranch")) == 0) {
							summaryVoucher.set("updateStatus","N");
							summaryVoucher.update();
						}
					}
				}
		} else {
			break;
		}
		sresp = summaryVoucher.next();
    }

    boolean bresp = true;
    bresp= branchVoucher.equalGreat(branch+mthY);
    while(bresp){
		if (M.cmps(branchVoucher.get("submitBranch"),branch) == 0  &&
		   M.match(6,branchVoucher.get("submitDate"),0,mthY, 0) ) {

				if (branchVoucher.get("recordStatus").charAt(0) != 'C'){
					if (branchVoucher.get("updateStatus").charAt(0) == 'M') {
						if ( M.cmps(branch,branchVoucher.get("forBranch")) == 0) {
							branchVoucher.set("updateStatus","N");
							branchVoucher.update();
						}
					}
				}
		} else {
			break;
		}
		bresp = branchVoucher.next();
    }

    boolean uresp = true;
    uresp= ulsummaryVoucher.equalGreat(branch+mthY);
    while(uresp){
		if (M.cmps(ulsummaryVoucher.get("submitBranch"),branch) == 0  &&
		   M.match(6,ulsummaryVoucher.get("submitDate"),0,mthY, 0) ) {

				if (ulsummaryVoucher.get("recordStatus").charAt(0) != 'C' ) {
					if (ulsummaryVoucher.get("updateStatus").charAt(0) == 'M') {
						if ( M.cmps(branch,ulsummaryVoucher.get("forBranch")) == 0) {
							ulsummaryVoucher.set("updateStatus","N");
							ulsummaryVoucher.update();
						}
					}
				}
		} else {
			break;
		}
    	uresp = ulsummaryVoucher.next();
    }
    
    
    // This path closes the files in the order they were opened.
    summary.close();
    tsum.close();
    summaryVoucher.close();
    branchVoucher.close();
    ulsummaryVoucher.close();
    
    System.out.println("program Complete");
   } catch (Exception e) {
    // Only the message is printed. Files opened before the failure are closed on this path.
    System.out.println("ERROR : " + e.getMessage());
    // A file is null here if opening it, or an earlier one, failed.
    closeQuietly(summary);
    closeQuietly(tsum);
    closeQuietly(summaryVoucher);
    closeQuietly(branchVoucher);
    closeQuietly(ulsummaryVoucher);
   }

    return status;

  }

  /**
   * Exceptions from close are swallowed so that the remaining files still get their close attempt.
   */
  private static void closeQuietly(Mrecord file) {
    if (file == null) return;
    try {
      file.close();
    } catch (Exception e) {
      // nothing more can be done here
    }
  }

  public static void main(String[] args) {
    // Exactly three arguments are needed, in the order year, branch, month; otherwise usage is
    // printed and the program exits with code 0.
    if(args.length != 3) {
      System.out.println("Usage : DeleteSum " + "[yyyy] [branch] [mm]");
      System.exit(0);
    }

    try {
      DeleteSum brel = new DeleteSum();
      // The returned status is ignored.
      brel.reformat(args[0], args[1], args[2]);
    } catch(Exception e) {
      System.out.println("ERROR ="+e.getMessage());
    }
  }
}
