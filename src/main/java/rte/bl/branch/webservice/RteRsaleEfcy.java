/*
 * Task entry point that runs RsaleEfcy.process on a String array of month and sales id, returning
 * the tree with code 0 or any failure with -1.
 */
package rte.bl.branch.webservice;

import manit.rte.Result;
import manit.rte.Task;

public class RteRsaleEfcy implements Task
{
   public Result execute(Object data)
   {
      try
      {
         System.out.println(getClass().getName());
         if(data instanceof String[]){
        	 String[] str=(String[])data;
        	 RsaleEfcy inst=new RsaleEfcy();
        	 // An array with fewer than two elements throws, and the error is returned below.
        	 return new Result(inst.process(str[0],str[1]),0);
         }else
        	 return new Result("Invalid Parameter",-1);
      } 
      catch(Exception e)
      {
         return new Result(e,-1);
      }
      
   }
}
