/*
 * Lists the email contacts whose person record's highStrid begins with the same character as
 * strid, splitting them by delivery method. The constructor does all the work: it walks the email
 * table, joins each non-blank address to person by idNo, and sorts matches into receivelist ("E")
 * or memberlist. It then prints both lists and their sizes. Errors are printed, not thrown.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * <h1><strong>BlGetEmailCondition</strong></h1>
 * <hr>
 * <p>
 *
 */
public class BlGetEmailCondition {
	
	public BlGetEmailCondition(String strid){
		try{
			ArrayList memberlist = new ArrayList();
			ArrayList receivelist = new ArrayList();
			
			Object obj = null;
			
			Mrecord person = null;
			Mrecord email = null;

			person = CFile.opens("person@sales");
			email = CFile.opens("email@tlsales");
			
			// Index 3 of person is the one matched against email's idNo.
			person.start(3);
			boolean found = email.first();
			
			while(found){
				if(email.get("email_address").trim().length() != 0){
					if(person.equal(email.get("idNo"))){
						// Only the first character of strid and of highStrid is compared; an empty
						// strid throws and ends the run in the catch.
						if(person.get("highStrid").charAt(0) == strid.charAt(0)){
							// A byWay of "E" puts the contact in the receive list; every other
							// value goes to the member list.
							if(email.get("byWay").equals("E")){
								receivelist.add(new String[]{email.get("idNo"),person.get("highStrid"),email.get("email_address")});
							}else{
								memberlist.add(new String[]{email.get("idNo"),person.get("highStrid"),email.get("email_address")});
							}
						}
					}
				}
				
				found = email.next();
			}
			
			System.out.println("*****************************************************************************************");
			
			for(int i = 0;i < receivelist.size();i++){
				String[] value = (String[]) receivelist.get(i);
				
				System.out.println("receive id: " + value[0] + "\thighstrid: " + value[1] + "\temail: " + value[2]);
			}
			
			System.out.println("*****************************************************************************************");
			
			for(int i = 0;i < memberlist.size();i++){
				String[] value = (String[]) memberlist.get(i);
				
				System.out.println("member id: " + value[0] + "\thighstrid: " + value[1] + "\temail: " + value[2]);
			}
			
			System.out.println("*****************************************************************************************");
			
			System.out.println("receive: " + receivelist.size());		
			System.out.println("member: " + memberlist.size());
		
		}catch(Exception ex){
			System.out.println("BlGetEmailCondition error: " + ex.getMessage());
		}
	}
	
	public static void main(String[] args){
		BlGetEmailCondition emailcondition = new BlGetEmailCondition(args[0]);
	}
	
}
