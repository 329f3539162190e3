/*
 * Reads, writes and removes the branch's own cheques in brachq@cbranch, finding each by its whole
 * key; each method opens the file afresh. A lookup answers the bytes of a copy of the found
 * record, or null when the key is absent. Writes and deletes throw an Exception, naming the key or
 * the file's last error, when the row is missing or the write fails.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The branch's own cheques (brachq@cbranch) found, written and removed by their whole key for
 * RteForBranchCheque; a record travels as its bytes.
 */
public class BranchCheque
{
	public byte[] equalBranchCheque(String key) throws Exception
	{
		Mrecord chq = CFile.opens("brachq@cbranch");
		if (!chq.equal(key))
			return null;
		return chq.copy().getBytes();
	}

	/**
	 * The key only labels the failure message, since insert takes its row from data alone.
	 */
	public void insertBranchCheque(byte[] data, String key) throws Exception
	{
		Mrecord chq = CFile.opens("brachq@cbranch");
		if (!chq.insert(data))
			throw new Exception(M.stou("Insert Fail brachq status : ") + chq.lastError() + " " + key);
	}

	public void updateBranchCheque(byte[] data, String key) throws Exception
	{
		Mrecord chq = CFile.opens("brachq@cbranch");
		if (!chq.equal(key))
			throw new Exception(M.stou("Not found brachq : ") + key);
		// equal first positions on the existing row, so update rewrites that row with data's
		// bytes.
		chq.putBytes(data);
		if (!chq.update())
			throw new Exception(M.stou("Update Fail brachq status : ") + chq.lastError());
	}

	public void deleteBranchCheque(String key) throws Exception
	{
		Mrecord chq = CFile.opens("brachq@cbranch");
		if (!chq.equal(key))
			throw new Exception(M.stou("Not found brachq : ") + key);
		if (!chq.delete())
			throw new Exception(M.stou("Delete Fail brachq status : ") + chq.lastError());
	}
}
