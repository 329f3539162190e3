/*
 * Looks up trainees and their names for a caller that passes a String array. execute checks the
 * query type in the first element and passes all three elements to searchTrainee. searchTrainee
 * opens the trainee and name files, collects rows of trainer ID, trainee ID and full name, and
 * closes both files in its finally block. Failures come back as a Result with code -1 and the
 * message.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchTrainee implements Task {
	
	public Result execute(Object obj) {
	
	String str[] = null;
	String qry;
	Vector v = null;
	
		try {
			str = (String[])obj;
			qry = str[0];
			// Only a query type starting with E (one trainee) or A (all trainees of a trainer)
			// gets through; the array must hold three elements, or the index error is returned
			// with code -1.
			char ch = qry.charAt(0);

			switch(ch) {
				case 'E' : case 'A' : break;
				default : return new Result("Invalid  query type",  -1);
			}
			
			System.out.println("SearchTrainee  "+str[0]+str[1]+str[2]);
			
			v = searchTrainee(str[0], str[1], str[2]);
			
		} catch (Exception e) {
			return new Result(e.getMessage(),  -1);
		}

		return new Result(v, 0);
		
	}
	
	
	public Vector searchTrainee(String qry, String trainerId, String traineeId) throws Exception {
		Mrecord trainee = null, name = null;
		
		String firstName = "", lastName = "";
		Vector v = new Vector();
		
		try {
			trainee = CFile.opens("trainee@trainee");
			name = CFile.opens("name@trainee");
			char ch = qry.charAt(0);

			switch(ch) {
				case 'E' :
		 				// Key 0 is searched by trainee ID, and a miss leaves the vector empty.
		 				trainee.start(0);
						if(trainee.equal(traineeId)) {
							
							// When the name record is missing, the blank first and last names are
							// joined by " ", so the name is a single space.
							if(name.equal(trainee.get("nameID"))) {
								firstName = name.get("firstName");
								lastName = name.get("lastName");
							}else {
								firstName = "";
								lastName = "";
							}
							
							v.addElement(new String[] {trainee.get("trainerID"), trainee.get("traineeID"), firstName.trim()+" "+lastName});

						}else{
							System.out.println("get equal fail error =  "+trainee.lastError());
						}

					break;
				case 'A' :
		 				// Key 1 is positioned from trainerId, and the loop stops at the first
		 				// record of another trainer.
		 				trainee.start(1);
						boolean found = trainee.equalGreat(trainerId);
		 			
						while(found && trainee.get("trainerID").equals(trainerId)) {
							
							if(name.equal(trainee.get("nameID"))) {
								firstName = name.get("firstName");
								lastName = name.get("lastName");
							}else {
								firstName = "";
								lastName = "";
							}
							v.addElement(new String[] {trainee.get("trainerID"), trainee.get("traineeID"),firstName.trim()+" "+lastName});
							found = trainee.next();
						}
					break;

				default :
						
			}
					
		
		} catch(Exception e) {
			e.printStackTrace(System.out);
			System.out.println("SearchTrainee error = "+e.getMessage());
			// Rethrows with the message prefixed, so execute can pass it back.
			throw new Exception("SearchTrainee error = "+e.getMessage());
		} finally {
			if (trainee != null) trainee.close();
			if (name != null) name.close();
		}
		return v;
	}		
	
	
	
	
	
	
}
