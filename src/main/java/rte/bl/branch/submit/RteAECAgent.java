/*
 * Tells whether a submission, keyed by submitNo plus rpNo, is credited to a trainee by looking it
 * up in traineesubmit of cbranch. It also records new trainee submissions. The constructor fills
 * isTrainee, traineeID and salesID once, and setAECAgent repeats the lookup and copies the trainee
 * ID into a submit record. insertTraineeSubmit adds a row only when the policy's salesType is A
 * and its sales ID exists in the trainee file.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteAECAgent {

	public boolean isTrainee = false;
	/**
	 * Both IDs default to ten zeros and keep that value when no traineesubmit row matches.
	 */
	public String traineeID = M.setlen("0", 10);
	public String salesID = M.setlen("0", 10);


	public RteAECAgent(String submitNo, String rpNo)
		throws Exception
	{
		isTrainee = isTraineeSubmit(submitNo, rpNo);
		getTraineeID(submitNo, rpNo);
	}

	boolean isTraineeSubmit(String submitNo, String rpNo)
		throws Exception
	{
		Mrecord dtrainee = CFile.opens( "traineesubmit" + "@" + "cbranch" );
		if(dtrainee.equal(submitNo+rpNo)){
			return true;
		}
		return false;
	}

	public static boolean isTraineeSubmitNo(String submitNo, String rpNo, String traineeID)
		throws Exception
	{
		Mrecord dtrainee = CFile.opens( "traineesubmit" + "@" + "cbranch" );
		if(dtrainee.equal(submitNo+rpNo)){
			if(traineeID.equals(dtrainee.get("traineeID"))){
			return true;
			}
		}
		return false;
	}

	public static boolean isTraineeSubmitNo(String submitNo, String rpNo)
		throws Exception
	{
		Mrecord dtrainee = CFile.opens( "traineesubmit" + "@" + "cbranch" );
		if(dtrainee.equal(submitNo+rpNo)){
			return true;
		}
		return false;
	}

	public static boolean isTraineeSubmitNo(String submitNo)
		throws Exception
	{
		Mrecord dtrainee = CFile.opens( "traineesubmit" + "@" + "cbranch" );
		// Key 2 lets the submit number alone match. When it does not match, a hit in dsmtrainee
		// still counts as a trainee submission.
		dtrainee.start(2) ;
		if(dtrainee.equal(submitNo)){
			return true;
		}
		if(isDsmAECSalesBenefit(submitNo)){
			return true;
		}
		return false;
	}

	void getTraineeID(String submitNo, String rpNo)
		throws Exception
	{
		Mrecord dtrainee = CFile.opens( "traineesubmit" + "@" + "cbranch" );
		if(dtrainee.equal(submitNo + rpNo)){
			traineeID = dtrainee.get("traineeID");
         salesID = dtrainee.get("salesID");
		}
	}

	public void setAECAgent(Record submitValue)
		throws Exception
	{
		System.out.println("RteAECAgent.setAECAgent : " + submitValue.get("submitNo") + " " + submitValue.get("rpNo"));
		// traineeID is written into the record only on a match. Otherwise the record keeps
		// whatever traineeID it already had.
		if(isTraineeSubmit(submitValue.get("submitNo"), submitValue.get("rpNo")))
			{
					getTraineeID(submitValue.get("submitNo"), submitValue.get("rpNo"));
					submitValue.set("traineeID", traineeID);
			}
			System.out.println(" result.traineeID : " + traineeID + ":" + submitValue.get("traineeID"));
	}

	public static boolean insertTraineeSubmit(String policyNo, String salesID, String rpNo, String submitNo)
		throws Exception
	{
		// The performance month defaults to the first six characters of the system date.
		String performanceYYMM = DateInfo.sysDate().substring(0,6);
		return insertTraineeSubmit(policyNo, salesID, rpNo, submitNo, performanceYYMM);
	}
	public static boolean insertTraineeSubmit(String policyNo, String salesID, String rpNo, String submitNo, String performanceYYMM)
		throws Exception
	{
		System.out.println("RteAECAgent.insertTraineeSubmit : " + policyNo + " " + submitNo + " " + rpNo );
		int i;
		Mrecord ct = CFile.opens( "cscpolicy" + "@" + "cunderwrite" );
		if(!ct.equal(policyNo)) return false;
			if(!ct.get("salesType").equals("A")) return false;

			Mrecord traineeSubmit = CFile.opens( "traineesubmit" + "@" + "cbranch" );
			// An existing row for the same submitNo plus rpNo counts as success, so repeated calls
			// never insert twice.
			if(traineeSubmit.equal(submitNo+rpNo)){
				return true;
			}
			// The policy's own salesID is stored as traineeID, while the salesID argument is
			// stored as salesID.
			if(!CFile.opens( "trainee" + "@" + "trainee" ).equal(ct.get("salesID"))) return false;
				traineeSubmit.set("traineeID", ct.get("salesID"));
				traineeSubmit.set("salesID", salesID);
				traineeSubmit.set("submitNo", submitNo);
				traineeSubmit.set("rpNo", rpNo);
				traineeSubmit.set("ovreferenceNo", M.setlen("0", 12));
				traineeSubmit.set("performanceYYMM", performanceYYMM);
				boolean isOk = traineeSubmit.insert();
				System.out.println(" isOk : "  + isOk);
				return isOk;
	}

	public static boolean isDsmAECSalesBenefit(String dsmCode)
		throws Exception
	{
		boolean isOk = false;
		Mrecord dtrainee = CFile.opens( "dsmtrainee" + "@" + "cbranch" );
		if(dtrainee.equal(dsmCode)){
			return true;
		}
		return isOk;
	}


}
