/*
 * Command-line report for the lstrid given as args[0]. After a header line, it prints each upcode
 * record whose strid starts with A and has T as its tenth character, together with its related
 * strids, the abbreviated prename, first and last name, and e-mail, separated by pipes. The person
 * is read from person and name, or from oldperson and oldname when person has no record for the
 * salesID. Only rows with a non-blank e-mail address are printed.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

public class SearchStridAFromStridL {

     public static void main(String[] args) {
     	String catl = "";
     	String catbh = "";
     	String catac = "";
     	String noli = "";
     	System.out.println(M.stou("\u00c3\u00cb\u00d1\u00ca\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2|\u00c3\u00cb\u00d1\u00ca\u00b5\u00e9\u00b9\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4B,D,G|\u00a4\u00d3\u00b9\u00d3\u00cb\u00b9\u00e9\u00d2\u00aa\u00d7\u00e8\u00cd|\u00aa\u00d7\u00e8\u00cd|\u00ca\u00a1\u00d8\u00c5|e-mail"));
     	try {
			Mrecord upcode = CFile.opens("upcode@rsale");
			Mrecord person = CFile.opens("person@sales");
			Mrecord name = CFile.opens("name@sales");

			Mrecord oldperson = CFile.opens("oldperson@sales");
			Mrecord oldname = CFile.opens("oldname@sales");

			Mrecord email = CFile.opens("email@tlsales");
			// Index 5 lets equal(args[0]) land on the first record of that lstrid; the loop then
			// walks with next() to end of file, so lstrid is checked again on each record.
			upcode.start(5);
			boolean exist = upcode.equal(args[0]);
			while(exist){
				// substring(9, 10) needs a strid of at least ten characters.
				if(upcode.get("lstrid").equals(args[0]) && upcode.get("strid").substring(0, 1).equals("A") && upcode.get("strid").substring(9, 10).equals("T")){
					String pere = "";
					String pen = "";
					String pel = "";
					String pec = "";
					if(person.equal(upcode.get("salesID"))){
						if(email.equal(person.get("citizenID"))){
							pec = email.get("email_address").trim();
							if(pec.length()!=0){
								if(name.equal(person.get("nameID"))){
									pere = name.get("preName");
									pen = name.get("firstName");
									pel = name.get("lastName");
								}
								System.out.println(upcode.get("strid")+"|"+upcode.get("bstrid")+"|"+upcode.get("dstrid")+"|"+upcode.get("gstrid")+"|"+new String(M.utos(Prename.getAbb(pere)+"|"+pen+"|"+pel))+"|"+pec);
							}
						}else{
							System.out.println("not found");
						}
					}else if(oldperson.equal(upcode.get("salesID")) && email.equal(oldperson.get("citizenID"))){
						pec = email.get("email_address").trim();
						if(pec.length()!=0){
							if(oldname.equal(oldperson.get("nameID"))){
								pere = oldname.get("preName");
								pen = oldname.get("firstName");
								pel = oldname.get("lastName");
							}
							System.out.println(upcode.get("strid")+"|"+upcode.get("bstrid")+"|"+upcode.get("dstrid")+"|"+upcode.get("gstrid")+"|"+new String(M.utos(Prename.getAbb(pere)+"|"+pen+"|"+pel))+"|"+pec);
						}
					}else{
						System.out.println("not found");
					}
				}
				exist = upcode.next();
			}
			upcode.close();
			person.close();
			name.close();

			oldperson.close();
			oldname.close();

			email.close();
     	} catch (Exception e) {
     		System.out.println(e);
		}
     }

}
