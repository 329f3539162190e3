/*
 * Looks up the credit percent and plan data for a plan code and a month in the
 * creditplan@salesbenefit file through one shared instance. openFile must be called before
 * getCreditPlan, which reads the shared credit record directly, and closeFile releases it so a
 * later openFile opens it again. When no record applies, the result is a bean with percent 100.00
 * and only the plan code set.
 */
package rte.bl.branch.batch.salesbenefit;

import layout.bean.salesbenefit.CreditPlanBean;
import layout.bean.salesbenefit.CreditPlanBeanRecord;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CreditPlan
{
    /**
     * Single shared instance returned by newInstance, so every caller shares the one credit record
     * and its position.
     */
    private static CreditPlan instance = new CreditPlan();
    private Mrecord credit = null;

    private CreditPlan()
    {
    }

    public static CreditPlan newInstance()
    {
        return instance;
    }

    public void openFile() throws Exception
    {
        if (credit == null)
        {
            credit = CFile.opens("creditplan@salesbenefit");
        }
    }

    public void closeFile() throws Exception
    {
        // credit is set back to null, so a later openFile call opens the file again.
        if (credit != null)
        {
            credit.close();
            credit = null;
        }
    }

    /**
	 * @param plan
	 *            left align size 4
	 * @param yyyymm as 'yyyymm'
	 */
    public CreditPlanBean getCreditPlan(String plan, String yyyymm) throws Exception
    {
        CreditPlanBean bean = CreditPlanBean.newInstance();
        bean.setCreditPercent("100.00");
        bean.setPlanCode(plan);
        // yyyymm must hold at least six characters, or substring throws.
        yyyymm = yyyymm.substring(0, 6);
        // The search key is the plan padded with spaces to 4, then the month, then 99, e.g. plan
        // AB and month 202403 give "AB  20240399".
        boolean con = credit.equalLess(setLength(plan, 4) + yyyymm + "99");
        if (con && credit.get("planCode").equals(plan))
        {
            if (M.cmps(yyyymm, credit.get("startDate").substring(0, 6)) >= 0)
            {
                bean = CreditPlanBeanRecord.getCreditPlanBean(credit.copy());
            }
        }
        return bean;
    }

    private String setLength(String value, int length) throws Exception
    {
        while (value.length() < length)
        {
            value = value.concat(" ");
        }
        return value;
    }

    public static void main(String[] args)
    {
        try
        {
            String plan = args[0];
            String yyyymm = args[1];
            CreditPlan obj = CreditPlan.newInstance();
            obj.openFile();
            String[] plans = new String[] { plan };
            for (int i = 0; i < plans.length; i++)
            {
                CreditPlanBean bean = obj.getCreditPlan(plan, yyyymm);
                System.out.println("plan: " + plan + "\tyyyymm: " + yyyymm);
                System.out.println("percent: " + bean.getCreditPercent());
                System.out.println("group: " + bean.getPlanGroup());
            }
            obj.closeFile();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
