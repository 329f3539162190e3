package rte.bl.unitlink.data;

import java.util.ArrayList;

import layout.unitlink.service.UlipDSubmitRecord;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A unit-linked submit as a transaction: searchUnitLinkSubmit reads the submit's rows
 * (ulipdsubmit@unitlink), which getDSubmit then gives as UlipDSubmit beans.
 */
public class UnitLinkSubmitTransaction {
	ArrayList dsubmit = new ArrayList();

	public UnitLinkSubmitTransaction searchUnitLinkSubmit(String submitNo) throws Exception {
		dsubmit = new ArrayList();
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.start(1);
		for (boolean b = ds.equal(submitNo); b && ds.get("submitNo").equals(submitNo); b = ds.next())
			dsubmit.add(UlipDSubmitRecord.getUlipDSubmit(ds.copy()));
		return this;
	}

	public ArrayList getDSubmit() {
		return dsubmit;
	}
}
