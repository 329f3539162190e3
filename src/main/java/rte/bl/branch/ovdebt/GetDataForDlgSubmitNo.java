/*
 * Looks up deposit/submit records for a dialog and returns them to the caller as rows of strings,
 * in one of three modes: by policy and performance month, by submit number, or by submit linker.
 * execute opens the dsmvia fee file into a shared field and picks a mode. Each mode method reads
 * the current-year dsubmit file and eight yearly dsubmit<yy> files, then appends rows from
 * GetDataForDlgSubmitNoUlip. Every matching record gets a benefit column that may include a dsmvia
 * fee. All file handles are fields, so the mode methods depend on execute having opened dsm first,
 * and each method closes its own handles through closeFiles.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.unitlink.batch.income.GetDataForDlgSubmitNoUlip;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class GetDataForDlgSubmitNo implements Task
{
	/**
	 * Shared handles: dsub is the current-year submit file, dsubdec is whichever yearly file is
	 * being scanned (reopened per year), nbapp is the application file, and dsm is the fee file
	 * opened and closed by execute.
	 */
	Mrecord dsub = null, dsubdec = null, nbapp = null, dsm = null ;
	/**
	 * Scratch fee for the record being built; each match resets it to "0" so a fee never carries
	 * over to the next record.
	 */
	String fee = "0" ;

	/**
	 * Status codes returned: 0 with a Vector of String[] rows, 9 when no row was found, -1 with a
	 * message for bad parameters or an exception thrown outside the mode methods.
	 */
	public Result execute(Object inp)
	{
		Result ok ;
		try
		{
			// dsm is opened before the parameter check, so the finally block must close it even on
			// the early "Invalid Parameter" return.
			dsm = CFile.opens( "dsmvia@cbranch" ) ;
			// Expects five strings: key, mode letter, submit number and policy (linker mode only),
			// and performance month (mode "P" only).
			if ( ! CheckParam.checkStringArray( inp, 5 ) )
				return new Result( "Invalid Parameter", -1 ) ;
			String[] param = (String[]) inp ;
			String param1 = param[0] ;
			String param2 = param[1] ;
			String param3 = param[2] ;
			String param4 = param[3] ;
			String param5 = param[4] ;
			Vector  v ;
			// "P" searches by policy, "S" by submit number, and any other mode letter falls
			// through to the linker search.
			if ( param2.equals( "P" ) )
				v = getData( param1, param5 ) ;
			else if ( param2.equals( "S" ) )
				v = this.getDataFromSubmit( param1 ) ;
			else
				v = this.getDataFromSubmitLinker( param1, param3, param4 ) ;
			// The mode methods return the rows collected so far even after catching an exception,
			// so an empty Vector may also mean the search failed early.
			if ( v.size() == 0 )
				return new Result( "Record Not Found", 9 ) ;
			ok = new Result( v, 0 ) ;
		}
			catch ( Exception e) { ok = new Result( e.getMessage(), -1 ); }
			finally { try { if ( dsm != null ) dsm.close() ; } catch ( Exception e ) { } dsm = null ; }
			return ok ;
	}

	/**
	 * Policy mode: collects records for the policy whose performanceYYMM equals performanceDate,
	 * first from the current file and then from the eight yearly files. After adding ULIP rows, it
	 * repeats both searches for the counterpart policy found in nbapplication. Rows have eight
	 * columns, ending with submitLinker, rpNo and tempPolicyNo.
	 */
	public Vector getData( String policy, String performanceDate ) throws Exception
		 {
		int i, remainRec = 0, cntId = 0;
		String id = "", yy = "";
		String nbPolicy = "";
		// yy is the third and fourth characters of the system date and names the yearly files, for
		// example dsubmit<yy>@cbranch.
		yy = DateInfo.sysDate().substring( 2, 4 );
		Vector v = new Vector();
		boolean ok, bk;
		System.out.println(" In method getData by Policy "+policy);
		try
			{

			dsub = CFile.opens( "dsubmit@cbranch" );
			// Key index 1 is selected so that equal(policy) positions on tempPolicyNo. The later
			// counterpart search reuses this same handle and index without calling start again.
			dsub.start( 1 );
			ok = dsub.equal( policy );
			if ( ok )
				{
				// equal positions on the first match only; the loop walks forward while the key
				// still matches, because one policy can own many submit records.
				while ( ok && dsub.get( "tempPolicyNo" ).equals( policy ) )
					{

						if ( dsub.get( "performanceYYMM" ).equals( performanceDate ) )
							{
								fee = "0" ;
								// A record with originalStatus B whose linker fails the M.itis
								// check against '0' is priced from the dsmvia entry of its linker.
								// Every other record is priced from its own submitNo.
								if ( dsub.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsub.get( "submitLinker" ), '0' ) )
									bk = dsm.equal( dsub.get( "submitLinker" ) ) ;
								else
									bk = dsm.equal( dsub.get( "submitNo" ) ) ;
								if ( bk )
								{
									// The fee is taken only when the record's saleBenefit and the
									// dsmvia fee both compare above "0" and via is "M"; otherwise
									// the record keeps fee "0".
									if ( M.cmps( dsub.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
										if ( dsm.get( "via" ).equals( "M" ) )
										fee = dsm.get( "fee" ) ;
								}
System.out.println( "fee1 = " + fee + " benefit = " + dsub.get( "saleBenefit" ) + " total = " + M.addnum( dsub.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsub.get( "submitNo" ) ) ;
								System.out.println( "1-------------------------------dsubmit@cbranch" ) ;
								// Column 3 is M.addnum of saleBenefit and fee, and column 4 joins
								// both statuses as original/current.
								v.addElement( new String[] { dsub.get( "submitNo" ), dsub.get( "sysDate" ), dsub.get( "premium" ), M.addnum( dsub.get( "saleBenefit" ), fee, 0 ), dsub.get( "originalStatus" ) + "/" + dsub.get( "currentStatus" ), dsub.get( "submitLinker" ), dsub.get( "rpNo" ), dsub.get( "tempPolicyNo" ) } ) ;
							}
						ok = dsub.next();
					}
				}
			// yearly submit files of the current and the seven previous years
			for( i = 0; i < 8; i++ )
				 {
					System.out.println( "2-------------------------------dsubmit" + yy + "@cbranch" ) ;
					// The previous year's handle is closed before its field is overwritten;
					// closeFiles only closes the last one opened.
					if ( dsubdec != null ) dsubdec.close();
					dsubdec = CFile.opens( "dsubmit" + yy + "@cbranch" );
					dsubdec.start( 1 );
					yy = M.dec( yy );
					ok = dsubdec.equal( policy );
					if ( ok )
					{
						  System.out.println( "3----------search in      dsubmit"+yy+"@cbranch" );
						while ( ok && dsubdec.get( "tempPolicyNo" ).equals( policy ) )
							{
								if ( dsubdec.get( "performanceYYMM" ).equals( performanceDate ) )
									{
										fee = "0" ;
										if ( dsubdec.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsubdec.get( "submitLinker" ), '0' ) )
											bk = dsm.equal( dsubdec.get( "submitLinker" ) ) ;
										else
											bk = dsm.equal( dsubdec.get( "submitNo" ) ) ;
										if ( bk )
										{
											if ( M.cmps( dsubdec.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
												if ( dsm.get( "via" ).equals( "M" ) )
												fee = dsm.get( "fee" ) ;
										}
System.out.println( "feedec1 = " + fee + " benefit = " + dsubdec.get( "saleBenefit" ) + " total = " + M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsubdec.get( "submitNo" ) ) ;
										v.addElement( new String[] { dsubdec.get( "submitNo" ), dsubdec.get( "sysDate" ), dsubdec.get( "premium" ), M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ), dsubdec.get( "originalStatus" ) + "/" + dsubdec.get( "currentStatus" ), dsubdec.get( "submitLinker" ), dsubdec.get( "rpNo" ), dsubdec.get( "tempPolicyNo" ) } ) ;
									}
								ok = dsubdec.next();
							}
					}
				}
			// Mode code "01" asks the ULIP lookup for the same policy and month, and its rows are
			// appended after the branch rows.
			Vector v2 = (new GetDataForDlgSubmitNoUlip()).getData( new String[] { "01", policy, performanceDate } ) ;
			for ( i = 0 ; i < v2.size() ; i++ )
				v.addElement( (String[]) v2.elementAt( i ) ) ;
			// nbPolicy stays "" when the policy has no application record, and then the
			// counterpart search below is skipped.
			nbapp = CFile.opens( "nbapplication@cbranch" );

			// a numeric policy is permanent: look up its temp policy, otherwise the other way round
			if ( "0123456789".indexOf( policy.charAt( 0 ) ) >= 0 )
			{
				nbapp.start( 3 );
				if ( nbapp.equal( policy ) )
					nbPolicy = nbapp.get( "tempPolicyNo" );
				System.out.println( "Temp Policy-------------------------------= " + nbPolicy );
			}

			else
			{
				nbapp.start( 0 );
				if ( nbapp.equal( policy ) )
					nbPolicy = nbapp.get( "policyNo" );
				System.out.println( "Permanent Policy-------------------------------= " + nbPolicy );
			}
			// A blank counterpart, or one that M.itis matches against '0', is treated as absent.
			if ( nbPolicy.trim().length() == 0 || M.itis( nbPolicy, '0' ) )
				{
					;
				}
			else
				 {
					System.out.println( "4-------------------------------Permanent Policy = " + nbPolicy );
					ok = dsub.equal( nbPolicy );
					if ( ok )
						{
							System.out.println( "5-------------------------------nbdsubmitdsubmit" );
							while ( ok && dsub.get( "tempPolicyNo" ).equals( nbPolicy ) )
								{
									if ( dsub.get( "performanceYYMM" ).equals( performanceDate ) )
									{
										fee = "0" ;
										if ( dsub.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsub.get( "submitLinker" ), '0' ) )
											bk = dsm.equal( dsub.get( "submitLinker" ) ) ;
										else
											bk = dsm.equal( dsub.get( "submitNo" ) ) ;
										if ( bk )
										{
											if ( M.cmps( dsub.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
												if ( dsm.get( "via" ).equals( "M" ) )
												fee = dsm.get( "fee" ) ;
										}
System.out.println( "fee2(nb) = " + fee + " benefit = " + dsub.get( "saleBenefit" ) + " total = " + M.addnum( dsub.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsub.get( "submitNo" ) ) ;
								     	v.addElement( new String[] { dsub.get( "submitNo" ), dsub.get( "sysDate" ), dsub.get( "premium" ), M.addnum( dsub.get( "saleBenefit" ), fee, 0 ), dsub.get( "originalStatus" ) + "/" + dsub.get( "currentStatus" ), dsub.get( "submitLinker" ), dsub.get( "rpNo" ), dsub.get( "tempPolicyNo" ) } ) ;
									}
								   ok = dsub.next();
								}
						}
					 // yy must be reset because the first yearly loop left it moved eight steps
					 // from the current year.
					 yy = DateInfo.sysDate().substring( 2, 4 );
					for ( i = 0; i < 8; i++ )
						 {
							System.out.println( "6-------------------------------nbdsubmitdsubmit" + yy + "@cbranch" ) ;
							if ( dsubdec != null ) dsubdec.close();
							dsubdec = CFile.opens( "dsubmit" + yy + "@cbranch" );
							dsubdec.start( 1 );
							yy = M.dec( yy );
							ok = dsubdec.equal( nbPolicy );
							if ( ok )
								{
								  System.out.println( "7------------search in       nbapplication dsubmit" + yy + "@cbranch" );
								while ( ok && dsubdec.get( "tempPolicyNo" ).equals( nbPolicy ) )
									{
										if ( dsubdec.get( "performanceYYMM" ).equals( performanceDate ) )
										{
											fee = "0" ;
											if ( dsubdec.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsubdec.get( "submitLinker" ), '0' ) )
												bk = dsm.equal( dsubdec.get( "submitLinker" ) ) ;
											else
												bk = dsm.equal( dsubdec.get( "submitNo" ) ) ;
											if ( bk )
											{
												if ( M.cmps( dsubdec.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
													if ( dsm.get( "via" ).equals( "M" ) )
													fee = dsm.get( "fee" ) ;
											}
System.out.println( "feedec2(nb) = " + fee + " benefit = " + dsubdec.get( "saleBenefit" ) + " total = " + M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsubdec.get( "submitNo" ) ) ;
											v.addElement( new String[] { dsubdec.get( "submitNo" ), dsubdec.get( "sysDate" ), dsubdec.get( "premium" ), M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ), dsubdec.get( "originalStatus" ) + "/" + dsubdec.get( "currentStatus" ), dsubdec.get( "submitLinker" ), dsubdec.get( "rpNo" ), dsubdec.get( "tempPolicyNo" ) } ) ;
										}
										ok = dsubdec.next();
									}
				   			}
						}
				}
			}
		   catch( Exception exp )
				{
				// Exceptions are printed and swallowed, so execute sees a normal, possibly
				// partial, result rather than status -1.
				System.out.println( exp );
				}
		   finally
				{
				closeFiles() ;
				}
		return v ;
	}

	/**
	 * Submit mode: collects every record whose submitNo equals submit from the current file and
	 * the eight yearly files, with no month filter, then appends ULIP rows for mode "02". Rows use
	 * the same eight-column layout as policy mode.
	 */
	public Vector getDataFromSubmit( String submit ) throws Exception
	{
		int i, remainRec = 0, cntId = 0;
		String id = "", yy = "";
		yy = DateInfo.sysDate().substring( 2, 4 );
		Vector v = new Vector();
		boolean ok, bk;
		System.out.println("In Method getDataFromSubmit");
		try
		{
			dsub = CFile.opens( "dsubmit@cbranch" );
			// No start call is made here, so the handle's default key index is used. equalGreat
			// positions at or after submit, and the loop condition stops on the first record with
			// a different number.
			ok = dsub.equalGreat( submit );
			if ( ok )
			{
				while ( ok && dsub.get( "submitNo" ).equals( submit ) )
				{
					fee = "0" ;
					if ( dsub.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsub.get( "submitLinker" ), '0' ) )
						bk = dsm.equal( dsub.get( "submitLinker" ) ) ;
					else
						bk = dsm.equal( dsub.get( "submitNo" ) ) ;
					if ( bk )
					{
						if ( M.cmps( dsub.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
							if ( dsm.get( "via" ).equals( "M" ) )
							fee = dsm.get( "fee" ) ;
					}
System.out.println( "fee3 = " + fee + " benefit = " + dsub.get( "saleBenefit" ) + " total = " + M.addnum( dsub.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsub.get( "submitNo" ) ) ;
						System.out.println( "8 ----------dsubmit@cbranch" ) ;
					v.addElement( new String[] { dsub.get( "submitNo" ), dsub.get( "sysDate" ), dsub.get( "premium" ), M.addnum( dsub.get( "saleBenefit" ), fee, 0 ), dsub.get( "originalStatus" ) + "/" + dsub.get( "currentStatus" ), dsub.get( "submitLinker" ), dsub.get( "rpNo" ), dsub.get( "tempPolicyNo" ) } ) ;
					ok = dsub.next();
				}
			}
			// yearly submit files of the current and the seven previous years
			for( i = 0; i < 8; i++ )
			{
				System.out.println( "9 ----------dsubmit" + yy + "@cbranch" ) ;
				if ( dsubdec != null ) dsubdec.close();
				dsubdec = CFile.opens( "dsubmit" + yy + "@cbranch" );
				yy = M.dec( yy );
				// Each yearly file is searched even after the current file matched, so one submit
				// number can yield rows from several files.
				ok = dsubdec.equalGreat( submit );
				if ( ok )
				{
				  System.out.println( "10 ----------search in   dsubmit" + yy + "@cbranch" );
					while ( ok && dsubdec.get( "submitNo" ).equals( submit ) )
					{
						fee = "0" ;
						if ( dsubdec.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsubdec.get( "submitLinker" ), '0' ) )
							bk = dsm.equal( dsubdec.get( "submitLinker" ) ) ;
						else
							bk = dsm.equal( dsubdec.get( "submitNo" ) ) ;
						if ( bk )
						{
							if ( M.cmps( dsubdec.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
								if ( dsm.get( "via" ).equals( "M" ) )
								fee = dsm.get( "fee" ) ;
						}
System.out.println( "feedec3 = " + fee + " benefit = " + dsubdec.get( "saleBenefit" ) + " total = " + M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsubdec.get( "submitNo" ) ) ;
						v.addElement( new String[] { dsubdec.get( "submitNo" ), dsubdec.get( "sysDate" ), dsubdec.get( "premium" ), M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ), dsubdec.get( "originalStatus" ) + "/" + dsubdec.get( "currentStatus" ), dsubdec.get( "submitLinker" ), dsubdec.get( "rpNo" ), dsubdec.get( "tempPolicyNo" ) } ) ;
						ok = dsubdec.next();
					}
				}
			}
			Vector v2 = (new GetDataForDlgSubmitNoUlip()).getData( new String[] { "02", submit } ) ;
			for ( i = 0 ; i < v2.size() ; i++ )
				v.addElement( (String[]) v2.elementAt( i ) ) ;
		}
		catch( Exception exp )
		{
		System.out.println( exp );
		}
		finally
		{
		closeFiles() ;
		}
		return v ;
	}

	/**
	 * Linker mode: scans records whose submitNo equals linker and keeps those whose submitLinker
	 * equals submit and whose tempPolicyNo equals polforlinker. Its rows have seven columns with
	 * rpNo before submitLinker, a different order from the other two modes.
	 */
	public Vector getDataFromSubmitLinker( String linker, String submit, String polforlinker ) throws Exception
	{
		int i, remainRec = 0, cntId = 0;
		String id = "", yy = "";
		yy = DateInfo.sysDate().substring( 2, 4 );
		Vector v = new Vector();
		boolean ok, bk;
		System.out.println("In Method getDataFromSubmitLinker  linker = " + linker + "  submitno = " + submit + "  polforlinker = " + polforlinker);
		try
		{
			dsub = CFile.opens( "dsubmit@cbranch" );
			ok = dsub.equalGreat( linker );
			if ( ok )
			{
				while ( ok && dsub.get( "submitNo" ).equals( linker ) )
				{
					// Both extra fields must match, so linker records for other submits or other
					// policies are skipped while the walk continues.
					if ( dsub.get( "submitLinker" ).equals( submit ) && dsub.get( "tempPolicyNo" ).equals( polforlinker ) )
					{
					fee = "0" ;
					// Within a kept row submitLinker equals the submit argument, so a B record
					// that passes the linker check is priced from the submit's dsmvia entry.
					if ( dsub.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsub.get( "submitLinker" ), '0' ) )
						bk = dsm.equal( dsub.get( "submitLinker" ) ) ;
					else
						bk = dsm.equal( dsub.get( "submitNo" ) ) ;
					if ( bk )
					{
						if ( M.cmps( dsub.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
							if ( dsm.get( "via" ).equals( "M" ) )
							fee = dsm.get( "fee" ) ;
					}
System.out.println( "fee4 = " + fee + " benefit = " + dsub.get( "saleBenefit" ) + " total = " + M.addnum( dsub.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsub.get( "submitNo" ) ) ;
						v.addElement( new String[] { dsub.get( "submitNo" ), dsub.get( "sysDate" ), dsub.get( "premium" ), M.addnum( dsub.get( "saleBenefit" ), fee, 0 ), dsub.get( "originalStatus" ) + "/" + dsub.get( "currentStatus" ), dsub.get( "rpNo" ), dsub.get( "submitLinker" ) } ) ;
					}
					ok = dsub.next();
				}
			}
			// only search the yearly files when the current file has no match
			if ( v.size() == 0 )
			{
				for ( i = 0; i < 8; i++ )
				{
					if ( dsubdec != null ) dsubdec.close();
					dsubdec = CFile.opens( "dsubmit" + yy + "@cbranch" );
					yy = M.dec( yy );
					ok = dsubdec.equalGreat( linker );
					if ( ok )
					{
						System.out.println( "----------" + yy ) ;
						while ( ok && dsubdec.get( "submitNo" ).equals( linker ) )
						{
							if ( dsubdec.get( "submitLinker" ).equals( submit ) && dsubdec.get( "tempPolicyNo" ).equals( polforlinker ) )
							{
								fee = "0" ;
								if ( dsubdec.get( "originalStatus" ).equals( "B" ) && ! M.itis( dsubdec.get( "submitLinker" ), '0' ) )
									bk = dsm.equal( dsubdec.get( "submitLinker" ) ) ;
								else
									bk = dsm.equal( dsubdec.get( "submitNo" ) ) ;
								if ( bk )
								{
									if ( M.cmps( dsubdec.get( "saleBenefit" ), "0" ) > 0 && M.cmps( dsm.get( "fee" ), "0" ) > 0 )
										if ( dsm.get( "via" ).equals( "M" ) )
										fee = dsm.get( "fee" ) ;
								}
System.out.println( "feedec4 = " + fee + " benefit = " + dsubdec.get( "saleBenefit" ) + " total = " + M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ) + "  submit = " + dsubdec.get( "submitNo" ) ) ;
								v.addElement( new String[] { dsubdec.get( "submitNo" ), dsubdec.get( "sysDate" ), dsubdec.get( "premium" ), M.addnum( dsubdec.get( "saleBenefit" ), fee, 0 ), dsubdec.get( "originalStatus" ) + "/" + dsubdec.get( "currentStatus" ), dsubdec.get( "rpNo" ), dsubdec.get( "submitLinker" ) } ) ;
							}
							ok = dsubdec.next();
						}
					}
				}
			}
			// Mode code "03" passes all three linker arguments to the ULIP lookup.
			Vector v2 = (new GetDataForDlgSubmitNoUlip()).getData( new String[] { "03", linker, submit, polforlinker } ) ;
			for ( i = 0 ; i < v2.size() ; i++ )
				v.addElement( (String[]) v2.elementAt( i ) ) ;
		}
		catch( Exception exp )
			{
			System.out.println( exp );
			}
		finally
			{
			closeFiles() ;
			}
		return v ;
	}

	/**
	 * Each close is wrapped separately so a failure on one file still closes the others. The
	 * fields are then nulled so the next call starts with no stale handle; dsm is left to execute.
	 */
	private void closeFiles()
	{
		try { if ( dsub != null ) dsub.close() ; } catch ( Exception e ) { }
		try { if ( dsubdec != null ) dsubdec.close() ; } catch ( Exception e ) { }
		try { if ( nbapp != null ) nbapp.close() ; } catch ( Exception e ) { }
		dsub = null ;
		dsubdec = null ;
		nbapp = null ;
	}

	/**
	 * Command-line driver: the first letter of args[0] picks the mode, with args[1] as the key. P
	 * needs the month in args[2], and L needs submit and policy in args[2] and args[3].
	 */
	public static void main( String[] args )
	{
		try
		{
			GetDataForDlgSubmitNo gdfdsn = new GetDataForDlgSubmitNo() ;
			Result r ;
			String[] param = null ;
			// Any other first letter leaves param null, and it is passed to execute unchanged.
			if ( args[0].charAt( 0 ) == 'P' )
				param = new String[] { args[1], "P", "", "", args[2] } ;
			else if ( args[0].charAt( 0 ) == 'S' )
				param = new String[] { args[1], "S", "", "", "" } ;
			else if ( args[0].charAt( 0 ) == 'L' )
				param = new String[] { args[1], "L", args[2], args[3], "" } ;

			r = gdfdsn.execute( param ) ;

			// A non-zero status carries a message string in value(), which is rethrown so the
			// catch prints it.
			if ( r.status() != 0 )
				throw new Exception( (String) r.value() ) ;

			Vector vec = (Vector) r.value() ;
			String[] data = null ;

			System.out.println( "v.size(): " + vec.size() ) ;
			System.out.println( "=====================================================================" ) ;

			for ( int i = 0 ; i < vec.size() ; i++ )
			{
				data = (String[]) vec.elementAt( i ) ;
				// Indexes 5 and 6 are printed as rpno and submitlinker, which is the column order
				// of linker-mode rows.
				System.out.println( "submitno: " + data[0] ) ;
				System.out.println( "sysdate: " + data[1] ) ;
				System.out.println( "premium: " + data[2] ) ;
				System.out.println( "benefit: " + data[3] ) ;
				System.out.println( "status: " + data[4] ) ;
				System.out.println( "rpno: " + data[5] ) ;
				System.out.println( "submitlinker: " + data[6] ) ;
				System.out.println( "=====================================================================" ) ;
			}
		}
			catch ( Exception e ) { System.out.println( "main error: " + e.getMessage() ) ; }
	}
}
