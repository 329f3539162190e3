package rte.bl.master;

import rte.search.master.SearchMasterDetail;

/**
 * SearchMasterDetail under the name the blmaster callers send: String[] {typeOfPolicy, policyNo,
 * "P"} answers the same Vector[].
 */
public class FindMasterDetail extends SearchMasterDetail
{
}
