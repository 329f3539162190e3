/*
 * Starts a new year's salesincome file from the old one. The new file is built, and every old
 * record is copied into it with its accumulated salary, other income, tax, provident fund and
 * welfare amounts set to zero. A private deduction also has its amount cleared. The old file is
 * only read, and any failure closes both files and is thrown on, so main exits with -1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BuildSalesIncome {
		public void process( String oldyear,String newyear) {
			   System.out.println("****************** Start BuildSalesIncome **********************  "+DateInfo.sysTime(6) ) ;
			   Mrecord newf = null ;
			   Mrecord oldf = null ;
			   try{
				CFile.build("salesincome"+newyear+"@cbranch") ;
				newf = CFile.opens("salesincome"+newyear+"@cbranch");
				oldf = CFile.opens("salesincome"+oldyear+"@cbranch") ;
				Record  r ;
				for( boolean found = oldf.first(); found ; found = oldf.next() ){
					 // The copy is changed and inserted, and the old record is left as it was.
					 r = oldf.copy()   ;
					 r.set("accumulateSalary","0.00") ;
					 r.set("otherIncome","0.00") ;
					 // reset the collected tax fields
					 r.set("salaryTax","0.00") ;
					 r.set("otherIncomeTax","0.00") ;
					 r.set("providentFund","0.00") ;
					 r.set("scWelfarePM","0.00") ;
					  // private deduct: the amount starts again at zero
					  if(oldf.get("typeOfDeduct") .equals("P"))		r.set("deductAmount","0.00") ;
					 newf.insert(r) ;
					 System.out.println(r.get("branch")+" "+r.get("depositNo")+ " "+r.get("typeOfDeduct")+" "+oldf.get("typeOfDeduct")+r.get("deductAmount")) ;
				}
				// The handles are nulled after closing so the catch block does not close them a
				// second time.
				newf.close() ;
				newf = null ;
				oldf.close() ;
				oldf = null ;
				System.out.println("************ Program Complete ********* "+DateInfo.sysTime(6) ) ;
		   }catch(Exception e) {
					// Errors are printed, the files closed, and the error passed on so main ends with failure.
					System.out.println("ERROR : "+e.getMessage() ) ;
					try { if( newf != null ) newf.close() ; } catch( Exception ce ) { }
					try { if( oldf != null ) oldf.close() ; } catch( Exception ce ) { }
					throw new RuntimeException( e ) ;
			}
		}

		public static void main( String[] args)  {
					try {
							// Exactly two arguments are required: the old year, then the new year.
							if( args.length != 2 ){
									System.out.println("Usage : BuildSalesIncome [oldYear] [ newYear]") ;
									System.exit(-1) ;
							}
							new BuildSalesIncome().process( args[0] , args[1] ) ;
					} catch( Exception e ){
								System.out.println("BuldSalesIncome ERROR ="+e.getMessage()) ;
								System.exit(-1) ;
					}
		}
}
