package rte.search.master.log;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Changes master records and logs what they held: Object[] {file ("ordmast@mstpolicy", ...),
 * String[] {typeOfPolicy, fromPolicyNo, toPolicyNo, logType}, "U", Vector of String[] {field,
 * value}, userID, processType}. Each record of the file from fromPolicyNo to toPolicyNo gets the
 * values; before that its old fields go to the file's log (logordmast, logindmast, logwhlmast of
 * mstlogfile) and a line to controlmasterlog. Answers the number of records changed; none found
 * ends with status 1.
 */
public class ProcessMasterAndLog extends Mrte
{
	static final String[][] LOGS = {
		{"ordmast@mstpolicy", "logordmast@mstlogfile", "001"},
		{"indmast@mstpolicy", "logindmast@mstlogfile", "002"},
		{"whlmast@mstpolicy", "logwhlmast@mstlogfile", "003"}};

	public boolean paramOK(Object param)
	{
		if (!CheckParam.checkObjectArray(param, 6))
			return false;
		Object[] p = (Object[])param;
		return p[0] instanceof String && CheckParam.checkStringArray(p[1], 4) && p[2] instanceof String
			&& p[3] instanceof Vector && p[4] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String file = (String)p[0];
		String[] key = (String[])p[1];
		String command = (String)p[2];
		Vector values = (Vector)p[3];
		String userID = (String)p[4];
		if (!command.equals("U"))
			exit("command not handled : " + command);
		Mrecord mast = CFile.opens(file);
		mast.start(0);
		Mrecord log = null;
		String fileNo = "";
		for (int i = 0; i < LOGS.length; i++)
			if (LOGS[i][0].equals(file) && Masic.fileStatus(LOGS[i][1]) > 1) {
				log = CFile.opens(LOGS[i][1]);
				fileNo = LOGS[i][2];
			}
		Mrecord control = log == null ? null : CFile.opens("controlmasterlog@mstlogfile");
		int count = 0;
		String from = key[1].trim();
		String to = key[2].trim();
		boolean found = mast.equalGreat(from);
		while (found && M.cmps(mast.get("policyNo").trim(), to) <= 0) {
			if (log != null)
				log(mast, log, control, key, command, userID, fileNo);
			for (int i = 0; i < values.size(); i++) {
				String[] fv = (String[])values.elementAt(i);
				mast.set(fv[0], fv[1]);
			}
			if (!mast.update())
				exit("update " + file + " fail : " + mast.get("policyNo") + " error " + mast.lastError());
			count++;
			found = mast.next();
		}
		if (count == 0)
			exit("policy not found : " + from + " - " + to + " in " + file);
		return new Integer(count);
	}

	/** Keeps the master's old fields under a new log ID and notes the change in controlmasterlog. */
	void log(Mrecord mast, Mrecord log, Mrecord control, String[] key, String command, String userID,
		String fileNo) throws Exception
	{
		String logID = M.clears('0', log.layout().length("logID"));
		log.start(0);
		if (log.last())
			logID = log.get("logID");
		logID = M.inc(logID);
		log.set(' ');
		mast.copyTo(log);
		log.set("logID", logID);
		if (!log.insert())
			exit("insert log fail : " + mast.get("policyNo") + " error " + log.lastError());
		control.set(' ');
		control.set("policyType", key[0]);
		control.set("policyNo", mast.get("policyNo"));
		control.set("changeDate", M.sysdate());
		control.set("changeTime", M.systime());
		control.set("userID", userID);
		control.set("operationType", command);
		control.set("logType", key[3]);
		control.set("logID", logID);
		control.set("filenameNo", fileNo);
		if (!control.insert())
			exit("insert controlmasterlog fail : " + mast.get("policyNo") + " error " + control.lastError());
	}
}
