/*
 * Builds a report of one branch's unpaid income for a single month into a temp file keyed by
 * deposit number, income type and income month. makeReport scans the unpaid income file for as
 * long as branch plus the first six characters of unpaidDate equal region plus date. For each
 * record it finds the salesperson in the current person file, or else in the old person file, and
 * builds a name with a title abbreviation. The status is 1 when rows exist, 2 when none do and 9
 * on an exception.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class ReportReceiptIdemnity implements InterfaceRpt {
	Mrecord _funpaid = null,
            _fsperson= null,
            _foperson= null,
			_fsname = null;
	TempMasicFile _ftemp = null;
	String[] _tmpfield = new String[] {"depositNo", "incomeType", "incomeMonth", "unpaidDate", "unpaidAmount", "salename"},
			 _key0     = new String[] {"depositNo", "incomeType", "incomeMonth"};
	int[] _tmplen = new int[] {5, 3, 6, 8, 8, 80};
	/**
	 * Argument order is remote flag, request no., suffix, region and date. The loop matches only
	 * when date has exactly as many characters as it is compared against, six if region and branch
	 * are the same length.
	 */
	public void makeReport(String[] argc) throws Exception {
		System.out.println("start ReportReceiptIdemnity");
		String push   = argc[0];
		String rptNo  = argc[1];
		String suffix = argc[2];
		String region = argc[3];
		String date   = argc[4];
		PublicRte.setRemote(push.compareTo("true") == 0);
        try
		{
			_funpaid   = CFile.opens("unpaidincome@cbranch");
			_fsperson  = CFile.opens("person@sales");
			_foperson  = CFile.opens("oldperson@sales");
			_fsname    = CFile.opens("name@sales");
			_ftemp     = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
			
			_ftemp.keyField(true, true, _key0);
			_ftemp.buildTemp();
			
			boolean mfile = _funpaid.great(region + date);
			while (mfile &&
				   (M.cmps(region + date, _funpaid.get("branch") +
								          _funpaid.get("unpaidDate").substring(0, 6)) == 0))
			{	
				boolean mperson = false;
				// "00000" fills the five-character depositNo field when salesID is found in
				// neither person file; in that case salename stays empty.
				String deposit  = "00000", salesID = "";
				// The current person file is tried first, and the old person file is searched only
				// on a miss.
				if (_fsperson.equal(_funpaid.get("salesID"))) {
					mperson = true;
					deposit = _fsperson.get("depositNo");
					salesID = _fsperson.get("nameID");
				} else if (_foperson.equal(_funpaid.get("salesID"))) {
					mperson = true;
					deposit = _foperson.get("depositNo");
					salesID = _foperson.get("nameID");
				}
				
				String salename = "";
				// The name lookup happens only after a person matched, so a blank nameID is never
				// searched.
				if (mperson && _fsname.equal(salesID)) {
					// The title abbreviation is joined to the first name with no space between
					// them.
					salename = Prename.getAbb(_fsname.get("preName")) + 
							   _fsname.get("firstName") + " " +
							   _fsname.get("lastName");
				}
				
				/* Add data into temp. */
				_ftemp.set(' ');
				_ftemp.set("depositNo" , deposit);
				_ftemp.set("salename"  , salename);
				// Indexes 1 to length-2 copy incomeType, incomeMonth, unpaidDate and unpaidAmount
				// by the same field names. depositNo at index 0 and salename at the last index are
				// skipped because they were set above.
				for (int i = 1; i < _tmpfield.length - 1; i++) {
					_ftemp.set(_tmpfield[i], _funpaid.get(_tmpfield[i]));
				}
				_ftemp.insert();
				
				/* Move to next record. */
				mfile = _funpaid.next();
			}
			
			if (_ftemp.fileSize() != 0) {
				RteRpt.recToTemp(_ftemp, suffix);
				RteRpt.insertReportStatus(rptNo, suffix, 1);
			} else {
				RteRpt.insertReportStatus(rptNo, suffix, 2);
			}
		} catch (Exception x) {
			System.out.println("ERROR in ReportReceiptIdemnity : " + 
							   x.getMessage());
			RteRpt.insertReportStatus(rptNo, suffix, 9);
		} finally {
			try {
				_funpaid.close();
				_fsperson.close();
				_foperson.close();
				_fsname.close();
				_ftemp.close();
			} catch (Exception x) {}
		}
	}
}
