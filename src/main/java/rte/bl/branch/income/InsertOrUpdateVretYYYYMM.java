/*
 * Inserts, deletes or overwrites one record in the monthly vret file, chosen by process. INSERT
 * stores the bytes as given. Any other process first looks the record up by branch + depositNo,
 * then deletes it on DELETE or otherwise copies every field across.
 */
package rte.bl.branch.income;

import layout.branch.Rvretyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrUpdateVretYYYYMM implements Task {

	public Result execute(Object param) {
		try {
			if (!CheckParam.checkObjectArray(param, 3))
				return new Result("Invalid Parameter", -1);

			Object[] values = (Object[]) param;
			insertOrUpdateVretYYYYMM((String) values[0], (String) values[1],
					(byte[]) values[2]);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
		return new Result(Boolean.TRUE, 0);
	}

	void insertOrUpdateVretYYYYMM(String process, String yyyymm, byte[] data)
			throws Exception {
		System.out.println("In insertOrUpdateVretYYYYMM process=" + process
				+ " yyyymm=" + yyyymm);
		Mrecord mrecord = CFile.opens("vret" + yyyymm + "@cbranch");
		try {
		// Any process other than INSERT or DELETE is handled as an update.
		if (process.equals("INSERT")) {
			mrecord.putBytes(data);
			mrecord.insert();
		} else {
			Rvretyyyymm rBuffer = new Rvretyyyymm();
			rBuffer.defineLayout();
			rBuffer.putBytes(data);
			// If no record has this key, nothing changes and the call still returns success.
			if (mrecord.equal(rBuffer.get("branch") + rBuffer.get("depositNo"))) {
				if (process.equals("DELETE"))
					mrecord.delete();
				else {
					// Every field in the file layout, key fields included, is taken from the
					// supplied record.
					String[] field = mrecord.layout().fieldName();
					for (int i = 0; i < field.length; i++)
						mrecord.set(field[i], rBuffer.get(field[i]));
					mrecord.update();
				}
			}
		}
		} finally {
			mrecord.close();
		}
	}

}
