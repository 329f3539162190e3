package rte.bl.branch.checkbra;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Keeps the person, struct and name files of sales open across calls until closeFile.
 */
public class SalesStruct {

	boolean  _ready=false;
	Mrecord _fperson=null;
	Mrecord _fstruct=null;
	Mrecord _fname=null;

	public SalesStruct() {
		try {
			_fperson = CFile.opens("person@"+"sales");
			if (_fperson.lastError()!= 0) throw new Exception("Open person fail.");
			_fstruct = CFile.opens("struct@"+"sales");
			if (_fstruct.lastError()!=0) throw new Exception("Open struct fail.");
			_fname	=CFile.opens("name@"+"sales");
			if	(_fname.lastError()!=	0) throw new Exception("Open name fail.");
			// Reached only when all three files opened with lastError 0. Otherwise the error is
			// printed, not thrown, and getReady stays false.
			_ready = true;
		} catch (Exception e) {
			System.out.println("CheckBra, Error in SalesStruct : "+e.getMessage());
		}		
	}
	
	public boolean getReady() { return _ready; }
	
	/**
	 * Returns six slots: 0-4 are the levels of "LHGDBA" from L to B, and 5 is depositNo. All slots
	 * stay "" when code is not found in person.
	 */
	public String [] getStruct(String code) {
		System.out.println("SalesStruct .................. 1");
		String [] st = {"","","","","",""};
		if (_fperson.equal(code)) {
			System.out.println("SalesStruct .................. 2");	
			String _str="";	
			String _node = "LHGDBA";
			// pp is the level of the person's highStrid, taken from its first letter.
			int pp = _node.indexOf(_fperson.get("highStrid").charAt(0));
			System.out.println("SalesStruct .................. 3");	
			if (pp >= 0 && pp < 5) st[pp] = _fperson.get("highStrid");
			
			// Levels below the highStrid level get codes built from personID.
			if (pp < 4) st[4] = "B"+_fperson.get("personID")+"A"; // 4 is "B"
			if (pp < 3) st[3] = "D"+_fperson.get("personID")+"A";
			// The walk starts from highStrid for level G and below. For L or H (pp 0 or 1) it starts
			// from the level D code, with pp set to 3.
			if (pp >= 2) _str = _fperson.get("highStrid");
			else
				if (pp == 0 || pp == 1) {_str=st[pp=3];}
				else _str=st[3];

			System.out.println("SalesStruct .................. 4");	
			// walk up the structure, filling empty levels with parent codes
			while (pp > 0) {
				System.out.println("SalesStruct  pp = "+pp);	
				// Stops when the current code is not in struct. A level that is already filled
				// sets _str to its code, so that code's parent fills the next empty level above.
				// E.g. highStrid at G (pp 2) puts its parent in slot 1, then that parent's parent
				// in slot 0.
				if (!_fstruct.equal(_str)) break;
				System.out.println("_str = "+_str);					
				if (st[--pp].trim().length()==0) {
					System.out.println("par");	
					st[pp] = _fstruct.get("parentStrid");
					_str = st[pp]	;
				}
				else _str = st[pp];
			}
			System.out.println("SalesStruct .................. 5");	
			st[5] = _fperson.get("depositNo");
		}
	System.out.print("Struct :");
	for (int i=0;i<5;i++)
	{
		System.out.print(": "+st[i]);
	}
	System.out.println(";");
	return st;
	}

	public String getName(String code)
	{
		String	n="";
		if (_fperson.equal(code))
		{
			n=getName();
		}
		return n;
	}

	
	/**
	 * Uses the person record found last, so getName(code) or getStruct must have found one first.
	 * Returns "" when nameID is not in name.
	 */
	public String getName() {
		String n = "";
		if (_fname.equal(_fperson.get("nameID"))) {			
			n = Prename.getAbb(_fname.get("preName"))
                +_fname.get("firstName")+ " "+_fname.get("lastName");                        
		} 
		// not found name
		return n;
	} 
	
	public void closeFile() {
		try {
			_fperson.close();
			_fstruct.close();
			_fname.close();
		}
		catch(	Exception	e) { }
	}
	
}
