/*
 * Deletes or lists G policies for a salesperson through PolicyGDAO. The first character of element
 * 0 picks the action: 'D' deletes using elements 1 to 3, 'S' searches by element 1, and anything
 * else is rejected.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;

import layout.bean.income.PolicyGBean;

import manit.rte.Result;
import manit.rte.Task;

import rte.bl.dataaccess.income.PolicyGDAO;

public class BlMaintainPolicyG implements Task {

	@Override
	public Result execute(Object param) {

		try {
			System.out.println(getClass().getName());
			if (param instanceof String[]) {
				String[] str_i = (String[]) param;
				
				if (str_i[0].charAt(0) == 'D') {
					return new Result(deleteProcess(str_i[1], str_i[2], str_i[3]), 0);
				} else if (str_i[0].charAt(0) == 'S') {
					return new Result(searchProcess(str_i[1]), 0);
				}
			}
			return new Result("Invalid Parameter",-1);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}

	}

	/**
	 * Returns true whenever the DAO call returns without throwing.
	 */
	public boolean deleteProcess(String salesID, String policyType, String policyNo)throws Exception{
		PolicyGDAO policyGDAO =  PolicyGDAO.newInstance();
		policyGDAO.deletePolicyG(salesID, policyType, policyNo);
		return true;
	}
	
	/**
	 * The list allocated first is replaced by the DAO's result.
	 */
	public ArrayList<PolicyGBean> searchProcess(String salesID)throws Exception{  
		ArrayList<PolicyGBean> policyGBeans = new ArrayList<PolicyGBean>();
		PolicyGDAO policyGDAO = PolicyGDAO.newInstance();
		policyGBeans = policyGDAO.getAllPolicyGBySalesID(salesID);
		return policyGBeans;
	}

}
