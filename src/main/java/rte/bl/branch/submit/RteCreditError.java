/*
 * Fills in sales-hierarchy details on each crediterror row from its dsubmit record and the month's
 * structure file. For every crediterror row, the first dsubmit record with the same submitNo
 * supplies the supervisor sales ID and deposit number. The supervisor's str record gives the unit
 * and its parent division, and the name file gives the names written to aName, uName and dName.
 * The Mrecord fields open when the object is created, and each row is written back with update()
 * before the loop moves on.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCreditError {

	Mrecord ds  = CFile.opens("dsubmit@cbranch"); // ข้อมูลการนำส่งยอดเบี้ยประจำวัน
	Mrecord ce  = CFile.opens("crediterror@cbranch");
	Mrecord str;
	Mrecord name= CFile.opens("name@sales");
	RteCreditError() throws Exception{

		// name is keyed by sales ID and serves the supervisor, unit-head and division-head
		// lookups.
		name.start(1);

		Object keyWord= null;
		int start = 0;
		String divisionCode ="",
		       unitCode="",
		       aName ="",
		       uName ="",
		       dName ="",
		       suName = "";

		boolean d;

		int countDsub = 0;
		int countCreditError = 0;

		// countCreditError counts crediterror rows and countDsub counts matched dsubmit records.
		// The two must be equal at each match, or the run stops with an exception at the first
		// mismatch.
		boolean next = ce.first();
		while(next)
		{
			countCreditError ++;

		// A row with one of these three submit numbers raises countDsub here, apart from any
		// dsubmit match.
		if(M.cmps(ce.get("submitNo"),"000752004796")== 0)
		{
			countDsub++;
		}

		if(M.cmps(ce.get("submitNo"),"55552003654")== 0)
		{
			countDsub++;
		}

		if(M.cmps(ce.get("submitNo"),"99420000193")== 0)
		{
			countDsub++;
		}
			System.out.println("------countCreditError----"+ce.get("submitNo")+"-count--"+countCreditError);

			// Only the first usable dsubmit record with this submitNo is applied, since a
			// successful update ends the inner loop.
			d= ds.great(ce.get("submitNo"));

			while(d && ce.get("submitNo").compareTo(ds.get("submitNo")) == 0)
			{
				countDsub++;
				System.out.println("---------countDsub-------"+ce.get("submitNo")+"--count--"+countDsub);
				if(countDsub != countCreditError )
				{
					throw new Exception("----not--have--DSUBMIT---------->"+ce.get("submitNo"));
				}
				// Characters 2 to 5 of sysDate select the monthly structure file, so a sysDate in
				// yyyymmdd form opens str followed by its yymm.
				String yymm = ds.get("sysDate").substring(2,6);
				System.out.println("---yymm-->"+yymm);
				str= CFile.opens("str"+yymm+"@sales");
				str.start(1);
				// A supervisor absent from that month's structure takes back its count, and the
				// next dsubmit record with the same submitNo is tried.
				if(!str.equal(ds.get("supervisorSalesID")))
				{

					countDsub--;
					d= ds.next();
					continue;
				}

				if(name.equal(ds.get("supervisorSalesID")))
				{
					System.out.println("aName----"+name.get("firstName")+name.get("lastName"));
					ce.set("aName",name.get("firstName").trim()+"  "+name.get("lastName").trim());
				}

				// For a strid starting with A, the record's parent, looked up by strid on index 0,
				// is the unit and the parent's parent is the division. For any other strid the
				// record itself is the unit and its parent is the division.
				switch((str.get("strid").substring(0,1)).charAt(0))
				{
					case 'A' :		System.out.println("IF");
									str.start(0);
									if(str.equal(str.get("parentStrid")))
									{
										unitCode = str.get("strid"); // U ทีมงาน

										String supSales = str.get("salesID");
										divisionCode =str.get("parentStrid");

										if(name.equal(supSales))
										{
											System.out.println("uName----"+name.get("firstName")+name.get("lastName"));

											ce.set("uName",name.get("firstName").trim()+"  "+name.get("lastName").trim());
										}

										if(str.equal(divisionCode))
										{
											supSales = str.get("salesID");

											if(name.equal(supSales))
											{
												System.out.println("dName----"+name.get("firstName")+name.get("lastName"));

												ce.set("dName",name.get("firstName").trim()+"  "+name.get("lastName").trim());
											}
										}
									}
									break;
					default  :		System.out.println("ELSE");
									unitCode = str.get("strid"); // U ทีมงาน

									String supSales = str.get("salesID");

									divisionCode =str.get("parentStrid");

									if(name.equal(supSales))
									{
										System.out.println("uName----"+name.get("firstName")+name.get("lastName"));

										ce.set("uName",name.get("firstName").trim()+"  "+name.get("lastName").trim());
									}

									str.start(0);
									if(str.equal(divisionCode))
									{
										supSales = str.get("salesID");

										if(name.equal(supSales))
										{
											System.out.println("dName----"+name.get("firstName")+name.get("lastName"));
											ce.set("dName",name.get("firstName").trim()+"  "+name.get("lastName").trim());
										}
									}


				}// end switch

				System.out.println("divisionCode---->"+divisionCode + "   unitCode--->"+unitCode
							+"  superSale--->"+ ds.get("supervisorSalesID"));

				ce.set("divisionCode",divisionCode);
				ce.set("unitCode" ,unitCode);

				ce.set("supervisorDepositNo",ds.get("supervisorDepositNo"));

				// A failed update stops the run; success breaks out, so each crediterror row is
				// updated at most once.
				if(!ce.update())
				{
					throw new Exception("not Update crediterror :"+ce.get("submitNo"));

				}
				else break;

			}// while d



			next = ce.next();
	}



	System.out.println("CE--size---->"+ce.fileSize());

	}
	
	public static void main(String[] ss)
   {
      try
      {

         new RteCreditError();
      }
      catch(Exception e)
      {
         System.out.println("error = "+e.getMessage());
      }
   }




}
