/*
 * A Task whose execute expects a String[] of old branch, new branch and transfer date and passes
 * them to findData. findData only prints a separator line and returns true. As a result, execute
 * reports "Fininsh" with code 0, unless reading the array throws, in which case it returns the
 * exception message with code 1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class TransferAcc implements Task {
	Mrecord changeBra = null;
	Mrecord nbapp = null;
	Mrecord accru1 = null;
	Mrecord accru2 = null;
	Mrecord accru3 = null;
	
	Mrecord accruzz1 = null;
	Mrecord accruzz2 = null;
	Mrecord accruzz3 = null;
	Mrecord accruzz4 = null;
	Mrecord accruzz5 = null;
	
	Mrecord tranaccru = null;
	
	String yy1 = "";
	String yy2 = "";
	String yy3 = "";
	String yy4 = "";
	String yy5 = "";
	
	public Result execute(Object data) {
		String[] value = null;
		Result rs = null;
		try {
			value = (String[])data;
			boolean pass = findData(value[0],value[1],value[2]);
			if(pass){
				rs = new Result("Fininsh",0);
			}else{
				rs = new Result("Fail",0);
			}
		} catch(Exception e){
		 return new Result(e.getMessage(),1);
		}
		return rs;
	}
	
	public boolean findData(String oldBranch, String newBranch, String transferDate) throws Exception {
		try{

			System.out.println("++++++++++++++++++");
			
		} catch(Exception e){
			System.out.println(e);
		}
		return true;
	}
	
	public static void main (String[] args){
		try{ 
			TransferAcc y = new TransferAcc();
			y.findData(args[0],args[1],args[2]);
			System.out.println("transfer complete ");
		} catch(Exception e){
			System.out.println(e);
		}
	}

}
