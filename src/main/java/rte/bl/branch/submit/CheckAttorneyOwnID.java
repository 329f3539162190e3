/*
 * Declares a package-private class whose single method has an empty body.
 */
package rte.bl.branch.submit;

class CheckAttorneyOwnID {
	public void checkAttorneyOwnID(){
		
	}

}
