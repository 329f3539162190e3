/*
 * Builds a sales-benefit report from approved premium or commission differences in a date window
 * ending on the 15th of the given month. Phase one walks the difference file day by day, joins
 * each positive difference to its application, insured person and sales hierarchy, and fills the
 * main temporary file. Phase two scans the deferred-submission branch files listed from the
 * earliest pay date, and gathers each main row's submissions into the detail temporary file, one
 * row per submit number. Phase three reads the same files again to total paid benefit per detail
 * row, then both temporary files are printed.
 */
import layout.branch.Nsale;
import layout.branch.Rsalerpt;
import layout.branch.Rsalerptdsm;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.newcase.GetBySalesID;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Runs as an Mrte task whose temporary files are held in fields so that main can remove them after
 * result returns or throws.
 */
public class TstSaleBenefit extends Mrte
{

/**
 * Temporary files built by createTempFile; result needs them to exist before it starts.
 */
Mrecord tmpMain, tmpDet ;
Mrecord fps, fop, fsn, fon ;

public static void main( String[] args )
{
	TstSaleBenefit tsb = new TstSaleBenefit() ;
	try
	{
		try
		{
			String[] ss1 = (String[]) tsb.result( args ) ;
			System.out.println( "name == " + ss1 ) ;
		}
		finally
		{
			// Runs in finally so the temporary files are removed even when result throws; the null
			// checks cover a failure before createTempFile finished.
			if( tsb.tmpMain != null ) Masic.remove( tsb.tmpMain.name() );
			if( tsb.tmpDet != null ) Masic.remove( tsb.tmpDet.name() );
		}
	}
	catch( Exception e )
	{
		System.out.println( "Exception == " + e.getMessage() ) ;
	}
}

/* (non-Javadoc)
 * @see rte.Mrte#paramOK(java.lang.Object)
 */
@Override
public boolean paramOK( Object object )
{
	return CheckParam.checkStringArray( object, 0 );
}

/* (non-Javadoc)
 * @see rte.Mrte#result(java.lang.Object)
 */
@Override
public Object result( Object object ) throws Exception
{
	// Needs at least three strings: the month as YYYYMM and the low and high key suffixes added to
	// each day.
	String[ ] inputs = (String[]) object ;
	String monthFromBranch = inputs[0] ;		// YYYYMM
	String suffixFrom = inputs[1]  ;
	String suffixTo = inputs[2]  ;
	
	// The window runs from the 16th moved by DateInfo.nextMonth with -1 up to the given month's
	// 15th; both ends are inclusive in the day loop.
	String fromDate = DateInfo.nextMonth( monthFromBranch + "16", -1 ) ;
	String endDate = monthFromBranch + "15" ;
	System.out.println( "from " + fromDate + " to " + endDate ) ;

	createTempFile() ;
	String mainName = tmpMain.name() ;
	String detName = tmpDet.name() ;

	Mrecord des = CFile.opens( "cunderwrite", "diffapprove" ) ;
	Mrecord nba = CFile.opens( "cbranch", "nbapplication" ) ;
	Mrecord nbi = CFile.opens( "cbranch", "nbinsured" ) ;
	// Lowers to the earliest application pay date found, and later selects which branch files to
	// scan.
	String minPayDate = fromDate ;

	fps = CFile.opens( "sales", "person" ) ;
	fop = CFile.opens( "sales", "oldperson" ) ;
	fsn = CFile.opens( "sales", "name" ) ;
	fon = CFile.opens( "sales", "oldname" ) ;

	// Key 3 on the application file is what nba.equal matches against policyNo below.
	nba.start( 3 ) ;

	for( String currDate = fromDate ; M.cmps( currDate, endDate ) <= 0 ; currDate = M.nextdate( currDate,1 ) )
	{
		String fromKey = currDate + suffixFrom ;
		String toKey = currDate + suffixTo ;
		// Starts after fromKey and stops once policyDate plus codeL passes toKey, so each day
		// reads only the suffix range given.
		for( boolean b = des.great( fromKey ) ;
				b && toKey.compareTo( des.get("policyDate") + des.get("codeL") ) >= 0 ;
				b = des.next() )
		{
			String pno = des.get( "policyNo" ) ;
			// Only a positive premium or commission difference is reported; other rows are
			// skipped.
			if( M.cmps( des.get("diffPrem"),"0" ) > 0 || M.cmps( des.get("diffComm"),"0" ) > 0 )
			{
				if( nba.equal( pno ) )
				{
					String tpno = nba.get("tempPolicyNo") ;
					String salesId = nba.get("salesID") ;
					if( nbi.equal( tpno ) )
					{
						if( M.cmps( nba.get("payDate"), minPayDate ) < 0 )
							minPayDate = nba.get("payDate") ;
						Record sales ;
						sales = getSale( salesId, nba.get("payDate") ) ;
						tmpMain.set( ' ' ) ;
						tmpMain.set( "codeL", des.get("codeL") ) ;
						tmpMain.set( "branch", nba.get( "caseOwnerBranch" ) ) ;
						// Drops the first two characters of each date, so a YYYYMMDD date becomes
						// YYMMDD.
						tmpMain.set( "payDate", nba.get( "payDate" ).substring(2) ) ;
						tmpMain.set( "policyDate", nba.get("policyDate").substring(2) ) ;
						tmpMain.set( "policyNo", pno ) ;
						tmpMain.set( "tempPolicyNo", tpno ) ;
						tmpMain.set( "preName", nbi.get( "preName") ) ;
						tmpMain.set( "firstName", nbi.get( "firstName") ) ;
						tmpMain.set( "lastName", nbi.get( "lastName") ) ;
						tmpMain.set( "premium", des.get( "diffPrem" ) ) ;
						tmpMain.set( "commission", des.get( "diffComm" ) ) ;
						// Packs 3 + 2 characters of codeG, 8 of codeD and 8 of codeB into a
						// 21-character code, which is also part of tmpMain's key.
						String saleCode = sales.get( "codeG" ).substring( 1, 4 ) + sales.get( "codeG" ).substring( 5,7 ) +
									sales.get( "codeD" ).substring( 1,9 ) + sales.get( "codeB" ).substring( 1,9 ) ;
						tmpMain.set( "saleCode", saleCode ) ;
						tmpMain.insert() ;
					}
				}
			}
		}
	}
//	
// =================================================================================
// Get Submit detail and Update master
//
	
	String[] branchFiles = SMFunction.dsubFiles( minPayDate ) ;
	Mrecord[] branches = new Mrecord[ branchFiles.length ] ;
	
	/*
	 * get all defered to temporary file for computation
	 */
	for( int i=0; i<branchFiles.length; i++ )
	{
		branches[i] = CFile.opens( "cbranch", branchFiles[i] ) ;
		Mrecord db = branches[i] ;
		// Key 1 is the key db.equal uses for tempPolicyNo; the loop also stops once the
		// tempPolicyNo on the record changes.
		db.start( 1 ) ;
		for( boolean b = tmpMain.first() ; b ; b = tmpMain.next() )
		{
			String pno = tmpMain.get( "policyNo" ) ;
			String tpno = tmpMain.get( "tempPolicyNo" ) ;
			for( b = db.equal( tpno ) ;
					b && db.get("tempPolicyNo").compareTo( tpno ) == 0 ; b = db.next() )
			{
				// Skips rows whose original status is B and rows whose premiumFlag is not 1.
				if( db.get("originalStatus" ).compareTo( "B" ) == 0 ) continue ;
				if( db.get("premiumFlag").compareTo( "1" ) != 0 ) continue ;
				// A submit number already present is summed into its row, so one detail row holds
				// all matching lines for that submission.
				if( tmpDet.equal( db.get( "submitNo" ) ) )
				{
					tmpDet.set( "premium", M.addnum( tmpDet.get( "premium" ), db.get( "premium" ) ) ) ;
					tmpDet.set( "commission",M.addnum(tmpDet.get("commission"),db.get("saleBenefit")));
					tmpDet.update() ;
				}
				else
				{
					// Looks up the sales hierarchy as of the submission's system date, not the
					// policy pay date.
					Record sales = getSale( db.get("ownerSalesID"), db.get("sysDate") ) ; 
					tmpDet.set( ' ' ) ;
					tmpDet.set( "policyNo", tmpMain.get( "policyNo" ) ) ;
					tmpDet.set( "payDate", db.get( "sysDate" ) ) ;
					tmpDet.set( "tempRpNo", db.get( "rpNo" ) ) ;
					tmpDet.set( "submitNo",db.get("submitNo"));
					tmpDet.set( "premium", db.get( "premium" ) ) ;
					tmpDet.set( "commission", db.get( "saleBenefit" ) ) ;
					tmpDet.set( "status", db.get( "currentStatus" ) ) ;
					tmpDet.set( "submitLinker", db.get( "submitLinker" ) ) ;
					// payComm and benefitDate start empty and are filled in by the totals pass
					// below.
					tmpDet.set( "payComm", "0.00" ) ;
					tmpDet.set( "benefitDate", "00000000" );
					tmpDet.set( "codeG", sales.get("codeG") ) ;
					tmpDet.set( "codeD", sales.get("codeD") ) ;
					tmpDet.set( "codeB", sales.get("codeB") ) ;
					tmpDet.set( "nameG", sales.get("nameG").trim() ) ;
					tmpDet.set( "nameD", sales.get("nameD").trim() ) ;
					tmpDet.set( "nameB", sales.get("nameB").trim() ) ;
					tmpDet.insert() ;
					System.out.println( pno + " " + db.get("submitNo") + " " + tmpDet.get("commission") ) ;
				}
			}
		}
	}
	String key ;
	String payTotal ;

	// Key 2 orders the detail by submitLinker; that field is never changed in the loop, so
	// updating rows keeps their place.
	tmpDet.start(2) ;
	for( int i=0; i<branchFiles.length; i++ )
	{
		Mrecord db = branches[i] ;
		System.out.println( db.name() ) ;
		db.start( 0 ) ;
		for( boolean b = tmpDet.great( M.setlen("1",12) ) ; b ; b = tmpDet.next() )
		{
			key = tmpDet.get( "submitLinker" ) + tmpDet.get( "tempRpNo") ;
			// The first file starts the total at zero; each later file adds to the payComm stored
			// by the file before it. For example, 100.00 found in file 0 and 50.00 in file 1 give
			// 150.00.
			payTotal = ( i == 0 ) ? "0.00" : tmpDet.get( "payComm" ) ;
			System.out.println( "KEY " + key ) ;
			for( b = db.great( key ) ; 
					b && key.compareTo( db.get("submitNo") + db.get("rpNo") ) == 0 ;
					b = db.next() )
			{
				// If several rows match, the benefit date left on the row is the last one read.
				tmpDet.set( "benefitDate", db.get("sysDate") );
				if( db.get( "premiumFlag" ).compareTo("1") == 0 )
					payTotal = M.addnum( payTotal, db.get("saleBenefit") ) ;
				System.out.println( "found key = " + key + " " + db.get("submitNo") + " " + db.get("rpNo") + " "
						+ db.get("saleBenefit") + " " + db.get("premiumFlag") + " " + payTotal ) ;
			}
			System.out.println( "PAY COM : " + payTotal ) ;
			// Every revisited row is overwritten here with the total carried from earlier files
			// plus this file's matches.
			tmpDet.set( "status", "B" ) ;
			tmpDet.set( "payComm", payTotal ) ;
			tmpDet.set( "commission", payTotal ) ;
			tmpDet.update() ;
			System.out.println( "Update " + tmpDet.lastError() + " " + tmpDet.get("payComm"));
		}
	}
	printFile( tmpMain ) ;
	// Key 1 prints the detail ordered by policyNo, payDate and submitNo.
	tmpDet.start(1);
	printFile( tmpDet ) ;
	return new String[] { mainName, detName } ;
}

/**
 * Asks GetBySalesID for the salesperson's record as of the given date, then reads the returned
 * bytes through the Nsale layout.
 */
private Record getSale( String salesId, String date ) throws Exception
{
	Object obj = new GetBySalesID().result( new String[] { date, salesId } ) ;
	Nsale sales = new Nsale() ;
	sales.putBytes( (byte[])obj ) ;
	return sales ;
}

@SuppressWarnings("unused")
private void showTempFile( Mrecord tmpMain )
{
	Layout layout = tmpMain.layout() ;
	String[] ns = layout.fieldName() ;
	int[] len = new int[ns.length] ;
	char[] type = new char[ns.length] ;
	for( int i=0; i<ns.length; i++ )
	{
		len[i] = layout.length( ns[i] ) ;
		type[i] = layout.type( ns[i] ) ;
	}
	
	for( boolean b = tmpMain.first() ; b ; b = tmpMain.next() )
	{
		String line = "" ;
		for( int i=0; i<ns.length; i++ )
		{
			String from = tmpMain.get( ns[i] ) ;
			String fld ;
			// Numeric fields are edited by M.edits and given four extra columns; other fields get
			// one.
			if( type[i] == 'N' )
				fld = TextUtility.fillString( M.edits( from ), len[i] + 4, false ) ;
			else
				fld = TextUtility.fillString( from, len[i] + 1, false ) ;
			line += fld ;
		}
		System.out.println( line ) ;
	}
}

private void createTempFile()
{
	MasicSpec ms = new MasicSpec( new Rsalerpt().layout() ) ;
	// tmpMain's only key orders rows by codeL, branch, pay date, sale code, policy date and policy
	// number.
	ms.addKey( false, false ) ;
	ms.addSegment( "codeL" ) ;
	ms.addSegment( "branch" ) ;
	ms.addSegment( "payDate" ) ;
	ms.addSegment( "saleCode" ) ;
	ms.addSegment( "policyDate" ) ;
	ms.addSegment( "policyNo" ) ;
	tmpMain = Masic.makeTemp( "rptbranch", ms ) ;

	ms = new MasicSpec( new Rsalerptdsm().layout() ) ;
	System.out.println( "create == 5" ) ;
	// Key 0 is the submitNo that phase two looks up; key 1 orders rows for printing; key 2 on
	// submitLinker drives the totals pass.
	ms.addKey( false, false ) ;
	ms.addSegment( "submitNo" ) ;
	System.out.println( "create == 6" ) ;
	ms.addKey( false, false ) ;
	ms.addSegment( "policyNo" ) ;
	ms.addSegment( "payDate" ) ;
	ms.addSegment( "submitNo" ) ;
	System.out.println( "create == 7" ) ;
	ms.addKey( true, false ) ;
	ms.addSegment( "submitLinker" ) ;
	tmpDet = Masic.makeTemp( "rptbranch", ms ) ; 
}

/**
 * Prints a colon-separated header of field names, then each record in the order of the file's
 * current key.
 */
private void printFile( Mrecord b )
{
	System.out.println( "******************************" ) ;
	String[] ns = b.layout().fieldName() ;
	for( int i=0; i<ns.length; i++ )
		System.out.print( ns[i] + ":" ) ;
	System.out.println( "" ) ;
	for( boolean xb = b.first() ; xb ; xb = b.next() )
	{
		for( int i=0; i<ns.length; i++ )
			System.out.print( b.get( ns[i] ) + ":" ) ;
		System.out.println( "" ) ;
	}
}

}
