/*
 * Cross-checks the force and lapse figures for each strid in a sales register against the
 * debt-efficiency records, and lists each mismatch in a temp report file. makeReport calls
 * findData, which builds and fills the shared tempFile. makeReport then publishes that file
 * through RteRpt and records a report status.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class CheckCorrectnessEFCY implements InterfaceRpt
{
TempMasic tempFile;
public CheckCorrectnessEFCY(){}
//	*******
//	MAIN
//	*******
	public void makeReport(String [] reqInfo) throws Exception
	{
		System.out.println("--------makeReport CheckCorrectnessEFCY--- strid ="+reqInfo[3]);
		// reqInfo holds: [0] the remote flag, which is on only for exactly "true"; [1] the report
		// number; [2] the stream; [3] the strid type code; [4] the address suffix used in the file
		// names.
		PublicRte.setRemote(reqInfo[0].compareTo("true") == 0 ? true:false);
		String reportNo 	= reqInfo[1];
		String streamNo   	= reqInfo[2];

		try
		{
			findData(reqInfo[3], reqInfo[4]);
			// Status 1 means rows were published and 2 means an empty file; 9, set in the catch
			// below, means any failure.
			if (tempFile.fileSize() > 0)
			{
        		RteRpt.recToTemp(tempFile.file(), streamNo);
				RteRpt.insertReportStatus(reportNo, streamNo, 1);
				System.out.println("tempFile = "+tempFile.fileSize()+",streamName = "+streamNo);
    		}
			else
			{
					System.out.println("nodata");
					RteRpt.insertReportStatus(reportNo, streamNo, 2);
			}
		}
		catch (Exception e)
		{
			System.out.println("Error ==> "+e.toString());
			RteRpt.insertReportStatus(reportNo, streamNo, 9);
		}
		
	}
	//	***********
//	FIND DATA
//	***********
//	(A) ทั้งหมด
//	(B) ธรรมดา
//	(D) พิเศษ
//	(G) G
//	(L) ล็อต
//	(N) เงินเดือน
	public void findData(String nid, String raddr) throws Exception
	{
		Mrecord str    = null;
		Mrecord debt   = null;
		Mrecord person = null;
		Mrecord oldp   = null;
		Mrecord name   = null;
		Mrecord oldname= null;
		Mrecord mFile  = null;
		String  proposalno = null;
		
		try
		{

			String fcode="";
			String rtype="";
			String lastDate="0.00";
			
			String [] f = {"strid","name","forceR","lapR","forceE","lapE","type"};
			int [] l =    {10,100,10,10,10,10,12};
			String [] key = {"strid"};
			// The columns are keyed on strid: the register figures (forceR, lapR), the debt
			// figures (forceE, lapE), the mismatch type and the salesperson name.
			tempFile = new TempMasic(f, l);
			tempFile.setNoOfKey(1);
			tempFile.setKey(0, key);
			tempFile.buildTemp(DebtFnc.tmpServer());

			// raddr needs at least six characters; for "AB1234" this opens str1234@sales, then
			// debtefcyAB1234@ovdebt and rsaleAB1234@rsale.
			String filename = "str"+raddr.substring(2,6)+"@sales";
			if(!CFile.isFileExist(filename))
			{
				throw new Exception("File not found : "+filename);
			}
			str    	= CFile.opens(filename);
			str.start(2);
			
			filename = "debtefcy"+raddr+"@ovdebt";
			if(!CFile.isFileExist(filename))
			{
				throw new Exception("File not found : "+filename);
			}
			debt   	= CFile.opens(filename);
			person		= CFile.opens("person@sales");
			oldp		= CFile.opens("oldperson@sales");
			name  		= CFile.opens("name@sales");
			oldname 	= CFile.opens("oldname@sales");

			mFile = CFile.opens("rsale"+raddr+"@rsale");
				
			//Starting Loop 
			int no = 0;
			
			boolean rsale;
			String sumforce = "0";
			String sumlapse = "0";
			// Code A starts at key B and widens nid to BDGLN, so the loop accepts strids beginning
			// with any of those letters.
			if(nid.equals("A"))
			{
				rsale=mFile.great("B");
				nid  = "BDGLN";
			}
			else
			{
				rsale=mFile.equalGreat(nid);
			}
			System.out.println(nid);
			// The loop ends at the first strid whose first letter is not in nid, so the walk
			// relies on the register being in strid key order.
			while(rsale==true && nid.indexOf(mFile.get("strid").charAt(0))>=0)
			{
				String mfcy="0";
				String mlcy="0";
				// A B-type entry is compared with the sum of all debt rows that share its first
				// nine characters, e.g. B12345678x against B123456781 plus B123456782. Other types
				// use the single debt row with the full strid, or 0 if there is none.
				if(mFile.get("strid").substring(0,1).equals("B"))
				{
					boolean xdebt = debt.great(mFile.get("strid").substring(0,9));
					while(xdebt == true && debt.get("strid").substring(0,9).equals(mFile.get("strid").substring(0,9)))
					{
						mfcy = M.addnum(mfcy, debt.get("force"));
						mlcy = M.addnum(mlcy, debt.get("lapse"));
						xdebt=debt.next();
					}
				}
				else
				{
					boolean xdebt = debt.equal(mFile.get("strid"));
					if(xdebt)
					{
						mfcy = debt.get("force");
						mlcy = debt.get("lapse");
					}
				}
				
				
				// If both figures differ the type is Force,Lapse; if only force differs it is
				// Force; if only lapse differs it is Lapse; if both are equal nothing is written.
				// E.g. register 5/2 against debt 5/3 yields a Lapse row.
				if(!((M.cmps(mfcy,mFile.get("force")) == 0 || M.cmps(mlcy,mFile.get("lapse")) == 0)))
				{
					tempFile.set("strid"	,	mFile.get("strid"));
					tempFile.set("forceR"	,	mFile.get("force"));
					tempFile.set("lapR"		,	mFile.get("lapse"));
					tempFile.set("forceE"	,	mfcy);
					tempFile.set("lapE"		,	mlcy);
					tempFile.set("type"		,	"Force,Lapse");
					String mname="";
					
					// The current person and name files are tried first, and the old files only
					// when the salesID is absent from the current ones; the name stays blank if a
					// lookup fails.
					if(person.equal(mFile.get("salesID")))
					{
						if(name.equal(person.get("nameID")))
						{
							mname = name.get("firstName")+"  "+name.get("lastName");
						}
					}
					else if(oldp.equal(mFile.get("salesID")))
					{
						if(oldname.equal(oldp.get("nameID")))
						{
							mname = oldname.get("firstName")+"  "+oldname.get("lastName");
						}
					}
					tempFile.set("name",mname);
					tempFile.insert();
				}
					else if(!(M.cmps(mfcy,mFile.get("force")) == 0))
				{
					tempFile.set("strid"	,	mFile.get("strid"));
					tempFile.set("forceR"	,	mFile.get("force"));
					tempFile.set("lapR"		,	mFile.get("lapse"));
					tempFile.set("forceE"	,	mfcy);
					tempFile.set("lapE"		,	mlcy);
					tempFile.set("type"		,	"Force");
					String mname="";
					if(person.equal(mFile.get("salesID")))
					{
						if(name.equal(person.get("nameID")))
						{
							mname = name.get("firstName")+"  "+name.get("lastName");
						}
					}
					else if(oldp.equal(mFile.get("salesID")))
					{
						if(oldname.equal(oldp.get("nameID")))
						{
							mname = oldname.get("firstName")+"  "+oldname.get("lastName");
						}
					}
					tempFile.set("name",mname);
					tempFile.insert();

				}					
				else if(!(M.cmps(mlcy,mFile.get("lapse")) == 0))
				{
					tempFile.set("strid"	,	mFile.get("strid"));
					tempFile.set("forceR"	,	mFile.get("force"));
					tempFile.set("lapR"		,	mFile.get("lapse"));
					tempFile.set("forceE"	,	mfcy);
					tempFile.set("lapE"		,	mlcy);
					tempFile.set("type"		,	"Lapse");
					String mname="";
					if(person.equal(mFile.get("salesID")))
					{
						if(name.equal(person.get("nameID")))
						{
							mname = name.get("firstName")+"  "+name.get("lastName");
						}
					}
					else if(oldp.equal(mFile.get("salesID")))
					{
						if(oldname.equal(oldp.get("nameID")))
						{
							mname = oldname.get("firstName")+"  "+oldname.get("lastName");
						}
					}
					tempFile.set("name",mname);
					tempFile.insert();
				}
				rsale = mFile.next();

			}
			// When there are no mismatches, one NODATA row is still written.
			if(tempFile.fileSize()==0)
	        {
				tempFile.set("strid"	,	"NODATA");
				tempFile.insert();
	        }					
		}
		catch (Exception e)
		{
			// The rethrow makes makeReport record status 9, and the finally block closes whatever
			// was opened.
			System.out.println("CheckCorrectnessEFCY findUnit : "+e);
			throw new Exception("===CheckCorrectnessEFCY : findData error === " + e.getMessage());
		}
		finally
		{
			if(str != null) str.close();
			if(debt != null) debt.close();
			if(person != null) person.close();
			if(oldp != null) oldp.close();
			if(name != null) name.close();
			if(oldname != null) oldname.close();
			if(mFile != null) mFile.close();
		}
	}
							
}
