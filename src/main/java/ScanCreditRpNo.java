import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanCreditRpNo{
	public static void main(String[] args) throws Exception{
		int n=0;
		String tot="0";
		String branch2=args[0];
		String period=args[1];
		Mrecord crtbpay3=CFile.opens("crtlpaybank2558@receipt");
		for(boolean i=crtbpay3.equalGreat(branch2+period);i&&M.cmps(crtbpay3.get("branch"),branch2)==0&&M.cmps(crtbpay3.get("periodicDate"),period)==0;i=crtbpay3.next()){
			// Only rows matching both this submitNo and this rpNo are counted. The scan stops at
			// the first row of another branch or of a periodicDate that differs from period.
			if(M.cmps(crtbpay3.get("submitNo"),"937580078281")==0 && M.cmps(crtbpay3.get("rpNo"),"937580078333")==0){
					tot = M.addnum(tot,M.endot(crtbpay3.get("useAmount"),2));
					n += 1;
					System.out.println("sn:"+crtbpay3.get("submitNo")+" "+crtbpay3.get("rpNo"));
				
			}
		}
		System.out.println("Ans = "+n+" "+tot);
	}
}
