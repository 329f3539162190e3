/*
 * Merges, for one month, every eligible branch's sale, efcy and spp report files into a single
 * tempefcy file with one row per unit. A first pass inserts a row for each sale record, combining
 * new-case counts, commission and first-year premium. That premium also takes 10% of the tr and df
 * premiums and the first-year extra premium. A second pass updates matching rows with force and
 * lapse counts from efcy. A third adds spp premiums weighted by ptype. Rows are found by line plus
 * unit code plus branch. A missing report file aborts the whole run.
 */
package rte.bl.branch.repsale;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.log.LogFile;

/**
 *	add spp 10 %.
 */
public class CollectBenefit
{
    /**
     * Output and errors go to step3 log files. Exactly one month argument is required; any failure
     * prints its message and exits with 1.
     */
    public static void main(String argc[])
    {
		try
		{
			LogFile.setOutputTo("/c/rte/bl/branch/repsale/step3.log",false);
			LogFile.setErrorTo("/c/rte/bl/branch/repsale/step3.err",false);
            if (argc.length != 1)
            {
                throw new Exception("Parameter : yymm : require.");
            }
            new CollectBenefit(argc[0]);
        }
		catch (Exception e){System.out.println(e.getMessage()); System.exit(1);}
    }
    /**
     * Does all the work in the constructor: tempefcy is opened once, so rows from every branch
     * collect in the same file.
     */
    CollectBenefit(String yymm)
    {
        Mrecord brafile = null;
        Mrecord tempefcyFile = null;
        String line;
        BraSales 		 brsal = new BraSales();
        try {
         		tempefcyFile = CFile.openbuild ("tempefcy" + yymm + "@repsale");
					brafile = CFile.opens("brafile@commontable");
					boolean b = brafile.first();
					while( b )
					{
						// opened passes unless it starts with 'N'. The whole group value is looked
						// up in "MP", so "M", "P", "MP" and an empty group all pass.
						if (brafile.get("opened").charAt(0) != 'N' &&
							"MP".indexOf(brafile.get("group")) >= 0 )
						{
							String branch = brafile.get("branch");

							String reportcat;
							// The file name uses the month parameter exactly as given, followed by
							// the branch code.
							reportcat = "sale" + yymm + branch + "@repsale";

							Mrecord salereport = null;
							try
							{
								salereport = CFile.opens(reportcat);
							}catch( Exception valid ){
								throw new Exception( branch + " : " + reportcat + " : File not found : V");
							}

							// line is "1" when the branch code occurs in the fixed list and "2"
							// otherwise; it also leads the tempefcy lookup key.
							line = "007|012|017|281|282|571|591|987|994|998".indexOf(branch) >= 0 ? "1" : "2";
							boolean gr = salereport.first();
							while(gr)
                             {
								 // Filling the record with '0' first makes every numeric field
								 // left unset here read as zeros.
								 tempefcyFile.set('0');
									tempefcyFile.set ("reserve", " ");
									tempefcyFile.set ("line",line);
									tempefcyFile.set ("branch",branch);
									tempefcyFile.set ("ucode",salereport.get("strid"));
									tempefcyFile.set ("flag",salereport.get("flag"));

									tempefcyFile.set ("ncase", M.setlen (M.addnum (salereport.get ("inopolicy"),
																		 salereport.get ("onopolicy")), 5));
									tempefcyFile.set ("tcom", M.setlen (M.addnum (salereport.get ("icom"),
																		 salereport.get ("ocom")), 12));
									tempefcyFile.set ("fprem", M.setlen (M.addnum (salereport.get ("itfprem"),
																		 salereport.get ("otfprem")), 12));

									if( !M.itis(salereport.get("trprem"), '0') )
									{
										// 10% of the tr premium, from M.multiply with 0 as its
										// last argument, is added to fprem; for example, 5000 adds
										// 500.
										String spp = M.multiply( "0.10", salereport.get("trprem"),0);
										tempefcyFile.set( "fprem", M.setlen( M.addnum( tempefcyFile.get("fprem"), spp ),12));
									}
									if( !M.itis(salereport.get("dfprem"), '0') )
									{
										String spp = M.multiply( "0.10", salereport.get("dfprem"),0);
										tempefcyFile.set( "fprem", M.setlen( M.addnum( tempefcyFile.get("fprem"), spp ),12));
									}

									tempefcyFile.set ("fprem", M.setlen (M.addnum (tempefcyFile.get ("fprem"),
												salereport.get ("tfextra")), 12));

									// A failed insert, such as a duplicate key when a unit appears
									// twice, is only logged, and the loop goes on.
									if( !tempefcyFile.insert() )
									{
										System.out.println ("Error " + tempefcyFile.lastError() + " : while insert " + tempefcyFile.get("line") + " " + tempefcyFile.get("ucode") + " " + tempefcyFile.get("branch") );
									}
								gr = salereport.next();
							}

							reportcat = "efcy" + yymm + branch + "@repsale";

							Mrecord efcyreport = null;
							try
							{
								efcyreport = CFile.opens(reportcat);
							}catch( Exception valid ){
								try { salereport.close(); } catch(Exception err){}
								throw new Exception( branch + " : " + reportcat + " : File not found : V");
							}

							gr = efcyreport.first();
							while(gr)
							{
								// efcy units with no row from the sale pass are skipped.
								if( tempefcyFile.equal( line + efcyreport.get("strid") + branch ) )
								{
									tempefcyFile.set( "force", efcyreport.get("force") );
									tempefcyFile.set( "lapse", efcyreport.get("lapse") );

									if( !tempefcyFile.update() )
									{
										System.out.println( "Error " + tempefcyFile.lastError() + " : while update(efcy) " + tempefcyFile.get("line") + " " + tempefcyFile.get("ucode") + " " + tempefcyFile.get("branch") );
									}
								}

								gr = efcyreport.next();
							}

							reportcat = "spp" + yymm + branch + "@repsale";

							Mrecord sppreport = null;
							try
							{
								sppreport = CFile.opens(reportcat);
							}catch( Exception valid ){
								try { salereport.close(); efcyreport.close(); } catch(Exception err){}
								throw new Exception( branch + " : " + reportcat + " : File not found : V");
							}

							gr = sppreport.first();
							while(gr)
							{
								if( tempefcyFile.equal( line + sppreport.get("strid") + branch ) )
								{
									// ptype 3 adds 20% of prem, ptype 4 adds prem plus com, and
									// ptype 5 adds 5% of prem. Other ptypes still reach the update
									// below with fprem unchanged.
									if( sppreport.get("ptype").charAt(0) == '3' )
									{
										tempefcyFile.set( "fprem", M.setlen( M.addnum( M.multiply( "0.20", sppreport.get("prem"),0),tempefcyFile.get("fprem")),12) );
									}
									else if( sppreport.get("ptype").charAt(0) == '4' )
									{
										tempefcyFile.set( "fprem",M.setlen(M.addnum(M.addnum( sppreport.get("prem"),sppreport.get("com")),
																											tempefcyFile.get("fprem")),12) );
									}
									else if( sppreport.get("ptype").charAt(0) == '5' )
									{
										tempefcyFile.set( "fprem", M.setlen( M.addnum( M.multiply( "0.05", sppreport.get("prem"),0),tempefcyFile.get("fprem")),12) );
									}

									if( !tempefcyFile.update() )
									{
										System.out.println( "Error " + tempefcyFile.lastError() + " : while update(spp) " + tempefcyFile.get("line") + " " + tempefcyFile.get("ucode") + " " + tempefcyFile.get("branch") );
									}
								}

								gr = sppreport.next();
							}

							// Close errors are ignored so that the next branch can still be
							// processed.
							try
							{
								salereport.close();
								efcyreport.close();
								sppreport.close();
							}catch(Exception err){}
						}

						b = brafile.next();
                    }

            } catch( Exception e ) {
            System.out.println( "ERROR in CollectBenefit : " + e.getMessage() );
            throw new RuntimeException( e.getMessage() );
            } finally {
              try{
			  	tempefcyFile.close();
				brafile.close();
              }catch(Exception e){}
            }
    }
}
