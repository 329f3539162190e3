/*
 * Reads and updates the pay status of override rows. execute picks the operation by the parameter
 * array's size: three elements go to findData and six to updateData. findData looks up the sales
 * code in the year's salesincome file and resolves the salesperson through person, falling back to
 * oldperson, and then through name. It then collects every override row for that salesID.
 * updateData sets payStatus and payDate on one override row found by its full key. The two methods
 * read their parameters in different orders.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlMaintainPayStatus implements Task
{
	public Result execute(Object param)
	{
		Vector vec = null;
		String stm = "";
		try
		{
			String s = getClass().getName();
			System.out.println("This is " + s);
			String[] st = (String[]) param;
			// The three-element check is tried before the six-element one.
			if (CheckParam.checkStringArray(param, 3))
				vec = findData(st);
			else if(CheckParam.checkStringArray(param, 6))
				vec = updateData(st);
			else return new Result("Invalid Parameter", -1);
		}
		catch (Exception e)
		{
			return new Result(e.getMessage(), -1);
		}
		return new Result(vec, 0);
	}

	/**
	 * Parameters are branch, period, sales code. Returns a Vector of two Vectors. The first holds
	 * one String[]{full name, highStrid}, left empty when not found. The second holds one String[]
	 * per override row: incomeType, income, status, payStatus, payDate, salesCode.
	 */
	public Vector findData(String[] param) throws Exception
	{
		Vector vec = new Vector();
		Vector vecNoti = new Vector();
		Vector vecName = new Vector();

		Mrecord salesincome = null;
		Mrecord override = null;
		Mrecord name = null;
		Mrecord person = null; 
		Mrecord oldPerson = null;

		String period = param[1];
		String branch = param[0];
		String scode = param[2];

		String sid = "";
		String shighid = "";
		String name1 = "";
		String name2 = "";
		String openfile = "";
		
		try
		{
			// Only the first four characters of the period name the salesincome file.
			openfile = "salesincome" + period.substring(0,4) + "@cbranch";
			salesincome = CFile.opens(openfile);
			System.out.println("Open File " + openfile);

			openfile = "override" + period + "@cbranch";
			override = CFile.opens(openfile);
			System.out.println("Open File " + openfile);

			openfile = "name@sales";
			name = CFile.opens(openfile);
			System.out.println("Open File " + openfile);
			
			openfile = "person@sales";
			person = CFile.opens(openfile);
			oldPerson = CFile.opens("oldperson@sales");
			System.out.println("Open File " + openfile);
			
			if(!salesincome.equal(branch + scode))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+scode);
			}
			//--------------------------- Data of salesincome --------------------
			sid = salesincome.get( "salesID" ); 
			//--------------------------- Data of person --------------------
			if(person.equal(sid))
			{
				shighid = person.get("highStrid");
				name1 = person.get("nameID");
			}
			else if(oldPerson.equal(sid)){
			    shighid = oldPerson.get("highStrid");
			    name1 = oldPerson.get("nameID");
			}
			//--------------------------- Data of name --------------------
			if(name.equal(name1))
			{
				name2 = name.get("firstName") + " " + name.get("lastName"); 
			}
			vecName.addElement(new String[]{name2,shighid});

			// Index 2 is selected and the cursor is placed at the first key not below sid. The
			// loop stops at the first row whose salesID differs or at the end of the file.
			override.start(2);
			boolean bf = override.equalGreat(sid);
			while(bf && override.get("salesID").equals(sid))
			{				
				vecNoti.addElement(new String[]{override.get("incomeType"),
							   override.get("income"),
							   override.get("status"),
							   override.get("payStatus"),
							   override.get("payDate"),
							   override.get("salesCode")});
	
				bf = override.next();
			}
			vec.addElement(vecName);
			vec.addElement(vecNoti);
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(salesincome != null)	salesincome.close();
			if(override != null)	override.close();
			if(person != null)		person.close();
			if(oldPerson != null)	oldPerson.close();
			if(name != null)		name.close();
		}
		return vec;
	}

	/**
	 * Parameters are period, branch, income type, sales code, pay status, pay date. The row key is
	 * branch + income type + sales code + "1". A missing row returns an empty Vector with no
	 * error, while a failed update throws with lastError.
	 */
	public Vector updateData(String[] param) throws Exception
	{
		Vector vec = new Vector();
		Mrecord override = null;

		String period = param[0];
		String branch = param[1];
		String incometype = param[2];
		String salescode = param[3];
		String paystatus = param[4];
		String paydate = param[5];

		String openfile = "";
		
		try
		{
			openfile = "override" + period + "@cbranch";
			override = CFile.opens(openfile);
			System.out.println("Open File " + openfile);

			if(override.equal(branch + incometype + salescode + "1"))
			{
			   override.set("payStatus",paystatus);
			   override.set("payDate",paydate);
			   if(!override.update())
			   {
			       throw new Exception("Update Error: " + override.lastError());
			   }
			   vec.addElement(new String("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"));
			}
		}
		catch (Exception e) 
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(override != null)		override.close();
		}
		return vec;
	}
}
