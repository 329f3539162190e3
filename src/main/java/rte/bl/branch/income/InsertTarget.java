/*
 * Loads yearly commission targets from a CSV file into targ<year>@cbranch, and the constructor
 * does all the work. It opens the files, maps each line's first column to a sales ID through
 * getSalesID and spreads the second column's amount over the twelve totalComMonth fields. It
 * inserts the record only when status is "Y", and closefile runs in the constructor's finally
 * block.
 */
package rte.bl.branch.income;

import java.io.BufferedReader;
import java.io.FileReader;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class InsertTarget
{
	private Mrecord targetRec;
	private Mrecord personRec;
	private Mrecord oldpersonRec;
	private String year;

	/**
	 * year must be set before this call. Both person files get start(1) here before getSalesID
	 * runs its equal() lookups on them.
	 */
	private void openfile() throws Exception
	{
		try
		{
			targetRec = CFile.opens("targ" + year + "@cbranch");
			personRec = CFile.opens("person@sales");
			personRec.start(1);
			oldpersonRec = CFile.opens("oldperson@sales");
			oldpersonRec.start(1);
		}
		catch (Exception err)
		{
			throw new Exception("openfile error: " + err.getMessage());
		}
	}

	private void closefile() throws Exception
	{
		try
		{
			targetRec.close();
			personRec.close();
			oldpersonRec.close();
		}
		catch (Exception err)
		{
			throw new Exception("closefile error: " + err.getMessage());
		}
	}

	public InsertTarget(String year, String path,String status )
	{
		BufferedReader instrm = null;
		try
		{
			this.year = year;
			openfile();
			FileReader reader = new FileReader(path);
			instrm = new BufferedReader(reader);
			String line, salesId, sumComYear;
			String token[]=null;
			int icountError =0;
			line = instrm.readLine();
			while (line != null)
			{
				token = line.split(",");
				// Skips lines with fewer than two comma-separated fields, or whose first field is
				// under 8 characters after trimming.
				if(token.length<2 || token[0].trim().length()<8){
					line = instrm.readLine();
					continue ;
				}
				for(int i=0;i<token.length;i++){
					if(token[i].length()>=2 && token[i].charAt(0)=='"' && token[i].charAt(token[i].length()-1)=='"'){
						token[i] = token[i].substring(1,token[i].length()-1);
					}
				}
				salesId = token[0].trim();
				salesId = getSalesID(salesId);
				sumComYear = M.addnum(token[1].trim(),"0",2);
				// getSalesID returns an empty string when neither person file matches, so this
				// check skips unmatched IDs.
				if (salesId.length() == 10)
				{
					targetRec.set("salesID",salesId);
					// large amounts are spread over the following months in steps of 5000000.00
					for (int i = 1; i < 12; i++)
					{
						// Month 01 is written again after the loop. It receives what is left
						// once the amount no longer compares above 999999999 or the steps run out.
						if(M.cmps(M.undot(sumComYear),"999999999")>0){
							targetRec.set("totalComMonth"+M.setlen(M.itoc(i+1),2),"5000000.00");
							sumComYear = M.subnum(sumComYear,"5000000.00",2);
						}
						else{
							targetRec.set("totalComMonth"+"01",sumComYear);
							targetRec.set("totalComMonth"+M.setlen(M.itoc(i+1),2),"0.00");
						}
					}
					// Example: if only the checks for months 02 and 03 pass, those months get
					// 5000000.00 each, months 04 to 12 get 0.00, and month 01 gets the amount
					// minus 10000000.00.
					targetRec.set("totalComMonth"+"01",sumComYear);
					targetRec.set("status"," ");
					targetRec.set("reserve"," ");
					// Any value other than "Y" still prints the OK line, so such a run only
					// reports what would be inserted.
					if (status.equals("Y")) targetRec.insert();
					System.out.println(token[0].trim()+" OK : salesID="+ salesId+"  totalComMonth01="+sumComYear+".00"+"  personID="+token[0].trim());
					// Counts lines that got a 10-character sales ID; the running count is printed
					// after every line that was not skipped.
					icountError++;
				}
				System.out.println("count: "+icountError);
				line = instrm.readLine();
			}
		}
		catch (Exception err)
		{
			System.out.println("regionTargetInsert error: " + err.getMessage());
		}
		finally
		{
			try
			{
				if (instrm != null) instrm.close();
			}
			catch (Exception err)
			{
				System.out.println("regionTargetInsert error: " + err.getMessage());
			}
			try
			{
				if (targetRec != null) closefile();
			}
			catch (Exception err)
			{
				System.out.println("regionTargetInsert error: " + err.getMessage());
			}
		}
	}

	/**
	 * Searches the person file first and falls back to the old person file. Returns the salesID of
	 * the first match, or an empty string if neither matches.
	 */
	private String getSalesID(String personId) throws Exception
	{
		String salesId = "";
		try {
			if (personRec.equal(personId)) salesId = personRec.get("salesID");
			else if (oldpersonRec.equal(personId)) salesId = oldpersonRec.get("salesID");
			return salesId;
		}catch (Exception err) {
			throw new Exception("getSalesID error: "+err.getMessage());
		}
	}

	/**
	 * Needs exactly three arguments (year, CSV path, Y or N); otherwise it prints usage and exits
	 * with status 0.
	 */
	public static void main(String args[])
	{
		String usage = "Usage : InsertTarget [yyyy] [filename.csv] [Y:N]";
		if (args.length != 3){
			System.out.println(usage);
			System.exit(0);
		}
		try
		{
			InsertTarget regionTargetInsert = new InsertTarget(args[0],args[1],args[2]);
		}
		catch (Exception err)
		{
			System.out.println("ERROR =" + err.getMessage());
		}
	}

}
