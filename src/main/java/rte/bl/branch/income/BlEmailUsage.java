/*
 * Loads one per-user email usage CSV report into the emailusage table for a single transaction
 * date, looking up each user's idNo in emailaccount. startProcess takes the date from the file
 * name, opens both tables, and deletes any rows already stored for that date. It then upserts one
 * row per user line through emailUsage and closes the tables. Lines that fail are collected in
 * errorlist and printed at the end. The process then exits with status 2 if any line failed or an
 * exception escaped, and with 0 otherwise.
 */
package rte.bl.branch.income;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlEmailUsage{
	/**
	 * emailusage is read under two key indexes: index 0 (padded email plus date) for upserts and
	 * index 2 (transaction date) for the date check and delete; emailaccount is looked up by email
	 * to find idNo.
	 */
	private Mrecord emailusage,emailaccount;
	private BufferedReader input;
	
	/**
	 * Per-line values shared between emailUsage and its error handler; date is set once by
	 * startProcess and is used both in the table name and in every key.
	 */
	String email = "",idno = "",storageused = "",totemail = "",receive = "",send = "",date = "";
	
	ArrayList errorlist = new ArrayList();

	
	public void startProcess(String filename){
		try{
			// Takes the eight characters that follow the marker and one separator, so
			// "UserUsageReport_20131205.csv" gives "20131205"; the first four characters are then
			// combined with 543 through M.addnum and the rest is kept.
			date = filename.substring(filename.indexOf("UserUsageReport") + 16,filename.indexOf("UserUsageReport") + 24);
			date =  (M.addnum(date.substring(0,4),"543")) + date.substring(4);
			System.out.println("transactionDate: " + date);
			
			// Must run after date is set, because openFile builds the emailusage table name from
			// its first four characters.
			this.openFile();
			
			// Rerunning a date replaces its rows: checkTransactionDate leaves index 2 active and
			// positioned, which deleteTransactionDate relies on.
			if(this.checkTransactionDate())
				this.deleteTransactionDate();
				
			this.emailUsage(filename);
			
			this.closeFile();
			
			Object obj = null;
			
			// Any recorded line error ends the run with exit status 2, even though the good lines
			// were already written.
			if(errorlist.size() > 0){
				System.out.println("error record found: " + errorlist.size());
				
				for(int i = 0;i < errorlist.size();i++){
					String[] str = (String[]) errorlist.get(i);
					
					System.out.println("error record ====================================================================");
					System.out.println("\temail: " + str[0]);
					System.out.println("\tidno: " + str[1]);
					System.out.println("\tdate: " + str[2]);
					System.out.println("\tstorageused: " + str[3]);
					System.out.println("\ttotemail: " + str[4]);
					System.out.println("\treceive: " + str[5]);
					System.out.println("\tsend: " + str[6]);
					System.out.println("\terror: " + str[7]);
				}
				
				System.exit(2);
			}

			System.out.println("successful!!!");
			
			System.exit(0);
		}catch(Exception ex){
			System.out.println("startProcess error: " + ex.getMessage());
			
			System.exit(2);
		}
	}
	
	public void openFile() throws Exception{
		try{
			emailusage = CFile.opens("emailusage" + (date.substring(0,4)) + "@logmail");	
			emailaccount = CFile.opens("emailaccount@logmail");
		}catch(Exception ex){
			throw new Exception("openFile error: " + ex.getMessage());
		}
	}
	
	public void closeFile() throws Exception{
		try{
			emailusage.close();
			emailaccount.close();
		}catch(Exception ex){
			throw new Exception("closeFile error: " + ex.getMessage());
		}
	}
	
	public void emailUsage(String filename) throws Exception{
		try{
			// Switches back to index 0, because the date check left index 2 active and the upsert
			// lookup uses the email-plus-date key.
			emailusage.start(0);
			
			FileReader file = new FileReader(filename);
			input = new BufferedReader(file);

			String line = new String();
			String[] value = null;
			
			line = input.readLine();
			
			while(line != null){
				try{
					value = line.split(",");
					
					// strip surrounding double quotes
					for(int i = 0;i < value.length;i++){
						// 34 is the double-quote character; the length check leaves a lone quote
						// as it is.
						if(value[i].length() > 1 && value[i].charAt(0) == 34 && value[i].charAt(value[i].length() - 1) == 34)
							value[i] = value[i].substring(1,value[i].length() - 1);
					}
					
					// Only lines whose first field contains "@" are loaded, so header or summary
					// lines are skipped; field 1 is never read.
					if(value[0].indexOf("@") >= 0){
						email = value[0];
						storageused = value[2];
						totemail = value[3];
						receive = value[4];
						send = value[5];
						// A user with no emailaccount row is stored with this all-zero idNo.
						idno = "0000000000000";
						
						if(emailaccount.equal(email))
							idno = emailaccount.get("idNo");
						
						// The key is the email padded to 40 characters followed by date; if it
						// exists the counters are updated, otherwise a new row is inserted.
						if(emailusage.equal((this.setLength(email)) + date)){
							emailusage.set("emailStorage",storageused);
							
							emailusage.set("totalEmail",totemail);
							
							emailusage.set("emailReceive",receive);
							
							emailusage.set("emailSend",send);
							
							if(emailusage.update())
								System.out.println("update: " + email + " " + idno + " " + date + " " + storageused + " " + totemail + " " + receive + " " + send);
							else
								throw new Exception("update error: " + emailusage.lastError());
						}else{
							emailusage.set("userName",email);
							
							emailusage.set("idNo",idno);
							
							emailusage.set("transactionDate",date);
							
							emailusage.set("emailStorage",storageused);
							
							emailusage.set("totalEmail",totemail);
							
							emailusage.set("emailReceive",receive);
							
							emailusage.set("emailSend",send);
							
							if(emailusage.insert())
								System.out.println("insert: " + email + " " + idno + " " + date + " " + storageused + " " + totemail + " " + receive + " " + send);
							else
								throw new Exception("insert error: " + emailusage.lastError());
						}
					}
				}catch(Exception ex){
					// Any failure on a line, including a line with fewer than six fields, is
					// recorded with the values read so far, and the loop goes on to the next line.
					errorlist.add(new String[]{value[0],idno,date,storageused,totemail,receive,send,ex.getMessage()});
				}
				
				line = input.readLine();
				
				// Clears the values so that an error on the next line does not report stale
				// values; idno is not cleared here.
				email = storageused = totemail = receive = send = "";
			}
			
		}catch(Exception ex){
			throw new Exception("emailUsage error: " + ex.getMessage());
		}finally{
			if(input != null)
				input.close();
		}
	}
	
	public boolean checkTransactionDate() throws Exception{
		try{
			emailusage.start(2);
			
			if(emailusage.equal(date))
				return true;
			else
				return false;
		}catch(Exception ex){
			throw new Exception("checkTransactionDate error: " + ex.getMessage());
		}
	}
	
	public void deleteTransactionDate() throws Exception{
		try{
			System.out.println("deleteTransaction process");
			
			boolean found = emailusage.equal(date);
			
			// Deletes and advances until the cursor leaves the run of rows for date or the table
			// ends.
			while(found && emailusage.get("transactionDate").equals(date)){
				emailusage.delete();
				
				found = emailusage.next();
			}
		}catch(Exception ex){
			throw new Exception("deleteTransactionDate error: " + ex.getMessage());
		}
	}
	
	public String setLength(String value) throws Exception{
		String str = value;
		
		try{
			while(str.length() < 40)
				str += " ";
				
			return str;
		}catch(Exception ex){
			throw new Exception();
		}
	}
	
	public static void main(String[] args){
		BlEmailUsage email = new BlEmailUsage();
		
		email.startProcess(args[0]);
	}
}
