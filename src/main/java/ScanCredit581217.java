import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanCredit581217{
	public static void main(String[] args) throws Exception{
		int n=0;
		String tot="0";
		String branch2=args[0];
		String period=args[1];
		Mrecord crtbpay3=CFile.opens("crtlpaybank2558@receipt");
		for(boolean i=crtbpay3.equalGreat(branch2+period);i&&M.cmps(crtbpay3.get("branch"),branch2)==0&&M.cmps(crtbpay3.get("periodicDate"),period)==0;i=crtbpay3.next()){
			// Counts rows whose submitNo is not all zeros and whose status is not N. The scan
			// stops when the branch or periodicDate changes.
			if(!(M.cmps(crtbpay3.get("submitNo"),"000000000000")==0||(crtbpay3.get("status")).equals("N"))){
				tot = M.addnum(tot,M.endot(crtbpay3.get("useAmount"),2));
				n += 1;
			}
		}
		System.out.println("Ans = "+n+" "+tot);
	}
}
