/*
 * Lists free-look entries whose free-look date falls in a range, either across all receivers or
 * for one receiver. The three string parameters choose the index walk, and each matching record's
 * policy number is handed to FLPGet, which rereads the record and builds the FLPEntry added to the
 * returned Vector.
 */
package rte.bl.branch.freelook;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.freelook.FLPEntry;
import utility.cfile.CFile;

/**
 * <b> Search in Daily </b>
 * <li> FLPDaily.java
 * <p> included in blbranch.jar
 */
public class FLPDaily extends Mrte {

    /**
     * Requires an array of exactly three strings: receivedBy, fromDate and toDate.
     */
    public boolean paramOK(Object params) {
	return CheckParam.checkStringArray(params, 3);
    }

    public Object result(Object params) throws Exception {
	String strings[] = (String[]) params;
	String receivedBy = strings[0];
	String fromDate = strings[1];
	String toDate = strings[2];

	Mrecord freelook;
	Vector vReturn = new Vector();
	freelook = CFile.opens("cunderwrite", "freelook");

	// A null receivedBy selects a single range scan over every receiver instead of one seek per
	// day.
	if (receivedBy == null) {
	    freelook.start(2);
	    // equalGreat positions on the first key not below fromDate, and next advances in key
	    // order, so records come out by ascending freelookDate.
	    for (boolean found = freelook.equalGreat(fromDate); found; found = freelook.next()) {
		// The first record dated after toDate ends the scan, since no later key can fall back
		// inside the range.
		if (M.cmps(freelook.get("freelookDate"), toDate) <= 0)
		    addInfo(vReturn, freelook.copy());
		else
		    break;
	    }
	} else {
	    // key part for receivedBy is four characters wide
	    while (receivedBy.length() < 4)
		receivedBy += " ";
	    System.out.println("Date = " + receivedBy + "xx" + fromDate + " " + toDate);
	    freelook.start(3);
	    // Steps one day at a time from fromDate to toDate inclusive; if fromDate is already after
	    // toDate the result is empty.
	    while (M.cmps(fromDate, toDate) <= 0) {
		// The composite key is the padded receiver followed by the date, so "12" seeks "12" plus
		// two spaces and then the date.
		boolean found = freelook.equalGreat(receivedBy + fromDate);
		System.out.println(receivedBy + fromDate);
		// Both fields are checked because equalGreat can land on a later receiver or a later date
		// when the day has no records.
		while (found
				&& freelook.get("receivedBy").trim().compareTo(receivedBy.trim()) == 0
				&& freelook.get("freelookDate").compareTo(fromDate) == 0) {
		    addInfo(vReturn, freelook.copy());
		    found = freelook.next();
		}
		// Advances the loop variable itself, so the original fromDate is no longer available after
		// the loop.
		fromDate = M.nextdate(fromDate, 1);
	    }
	}
	return vReturn;
    }

    /**
     * Adds the full entry built by FLPGet rather than the raw record, so a policy missing from
     * freelook makes FLPGet call exit.
     */
    private void addInfo(Vector vReturn, Record freelook) throws Exception {
	FLPEntry flp;
	flp = (FLPEntry) new FLPGet().result(freelook.get("policyNo"));
	vReturn.add(flp);
    }
}
