/*
 * Finds who induced a sales person in a given period. It checks that the ID is in that period's
 * str file and has a work@sales record, then looks the work record's inducer up in person@sales,
 * or else in oldperson@sales. It returns the inducer's name and highStrid code together with the
 * induce date, modify date and user ID from the work record.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * <pre>search the welcome home inducer by yyyymm and code in stryyMM@sales and work@sales</pre>
 */
public class BlWelcomeHomeInducer implements Task
{
    public Result execute(Object param)
    {
	try
	{
	    System.out.println(this.getClass().getName());
	    if (param instanceof String[])
	    {
		String[] str = (String[])param;
		// str[0] is the period as yyyyMM and str[1] the salesID; a shorter array throws and
		// becomes an error Result.
		return new Result(getWelcomeHomeInducer(str[0],str[1]),0);
	    }
	    else
		return new Result("Invalid Parameter",-1);
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(),-1);
	}
    }
    
    public String[] getWelcomeHomeInducer(String periodYYYYMM,String salesID) throws Exception
    {
	String code = "", name = "",indcDate="",modifyDate="",userID="";
	try
	{
	    // substring(2) drops the century, so period "201105" opens str1105@sales.
	    Mrecord mStr = CFile.opens("str" + periodYYYYMM.substring(2) + "@sales");
	    Mrecord mPerson = CFile.opens("person@sales");
	    Mrecord mName = CFile.opens("name@sales");
	    Mrecord mOldPerson = CFile.opens("oldperson@sales");
	    Mrecord mOldName = CFile.opens("oldname@sales");
	    Mrecord mStrWork = CFile.opens("work@sales");
	    // Each early exit closes all six files before throwing, because the normal closes below
	    // are skipped.
	    if (!mStr.equal(salesID))
	    {
	        closeAll(new Mrecord[]{mStr, mStrWork, mPerson, mOldPerson, mName, mOldName});
	        throw new Exception("ไม่พบข้อมูลผู้โครงสร้างของ "+salesID);
	    }
	    if(!mStrWork.equal(mStr.get("salesID")))
	    {
	        String msg = "ไม่พบข้อมูลการทำงานของ "+mStr.get("salesID");
	        closeAll(new Mrecord[]{mStr, mStrWork, mPerson, mOldPerson, mName, mOldName});
	        throw new Exception(msg); 
	    }
	    
	    modifyDate = mStrWork.get("modifyDate");
	    indcDate = mStrWork.get("induceDate");
	    userID = mStrWork.get("userID");
	    // The inducer is trimmed before lookup. If neither person file matches, code and name stay
	    // "".
	    if (mPerson.equal(mStrWork.get("inducer").trim()))
	    {
	        code = mPerson.get("highStrid");
	        if (mName.equal(mPerson.get("nameID")))
	            name = mName.get("firstName") + " " + mName.get("lastName");
	    }
	    else if (mOldPerson.equal(mStrWork.get("inducer").trim()))
	    {
	        code = mOldPerson.get("highStrid");
	        if (mOldName.equal(mOldPerson.get("nameID")))
	            name = mOldName.get("firstName") + " " + mOldName.get("lastName");
	    }
	    mStr.close();
	    mStrWork.close();
	    mPerson.close();
	    mOldPerson.close();
	    mName.close();
	    mOldName.close();
	}
	catch(Exception e)
	{
	    // Every error, including the not-found ones, is rethrown with this prefix added.
	    throw new Exception("getWelcomeHomeInducer error: "+e.getMessage());
	}
	// The returned order is name, code, induce date, modify date, user ID.
	return new String[]{name,code,indcDate,modifyDate,userID};
    }

    /**
     * Closes in array order; the first close that throws stops the loop.
     */
    private void closeAll(Mrecord[] recs) throws Exception
    {
	for (int i = 0; i < recs.length; i++)
	    recs[i].close();
    }
}
