/*
 * Prints whether the fixed string "0000000000" contains a comma and how many pieces split returns.
 * With no comma it takes the else branch.
 */
package rte.bl.branch.submit;

class Test {
	public static void main(String args[]) throws Exception{
			String str = "0000000000";
			String a = str;
			System.out.println(" str :" +a+" "+( (a.indexOf(",") >= 0) )) ;
			String[] ar = str.split(",");
			System.out.println("ars : "+ar.length);
			
			if (  (a.indexOf(",") >= 0) ) {
				 a = str;
				 System.out.println("+> ar : "+ar.length+" "+ ar[0]+" "+ ar[1] );
				 
				System.out.println("COMS: "+a+" "+ ((a.indexOf(",") >= 0) )) ;
			} else {
				 System.out.println("NOT FOUND COMS: ") ;
			}

	}
}
