/*
 * Command-line checks over the monthly salestar@cbranch files, each read with a first/next scan.
 * main picks the mode from args[0]: "C" prints D- and G-coded records for a fixed list of months,
 * "P" compares adjacent lines of aa.csv, and "T" exports one month to a pipe-delimited text file
 * joined with structure, person and name data. Every method catches and prints its own exceptions,
 * so a failed open or read ends that method without stopping the program.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TestStar {
	
	/**
	 * The next month's file is built before it is opened, and then each record of month is copied
	 * into it, so the new month starts as a full copy of the given one.
	 */
	public void buildFile(String month){
		try{
			String nextMonth = DateInfo.nextMonth(month);
			CFile.build("salestar"+nextMonth+"@cbranch");
			Mrecord s1 = CFile.opens("salestar"+month+"@cbranch");
			Mrecord s2 = CFile.opens("salestar"+nextMonth+"@cbranch");
			boolean have = s1.first();
			while(have){
				s2.insert(s1.copy());
				have = s1.next();
			}
			s1.close();
			s2.close();
		} catch(Exception e){
			System.out.println(e);
		}
		
	}
	
	public void textStar(String month){
		try{
			Mrecord salestar = CFile.opens("salestar"+month+"@cbranch");
			Mrecord name = CFile.opens("name@sales");
			Mrecord oldname = CFile.opens("oldname@sales");
			Mrecord person = CFile.opens("person@sales");
			Mrecord oldperson = CFile.opens("oldperson@sales");
			Mrecord str = null;
			// The current month (the first six characters of sysDate) reads struct@sales; any
			// other month reads a str file named from characters 2–5, so month 255501 opens
			// str5501@sales.
			if(month.equals(DateInfo.sysDate().substring(0,6))){
				 str = CFile.opens("struct@sales");
			} else{
				 str = CFile.opens("str"+month.substring(2,6)+"@sales");
			}
			FileOutputStream s = new FileOutputStream("salestar"+month+".txt");
			String line = "";
      boolean have = salestar.first();
      while(have){
      	if(str.equal(salestar.get("code"))){
					// Only records whose code is found in the structure file and whose strid
					// starts with B, D or G are written.
					if("BDG".indexOf(str.get("strid").charAt(0))>=0){
      			line = salestar.get("branch");
      			line += "|"+salestar.get("month");

      			line += "|"+salestar.get("code");
      			line += "|"+salestar.get("salesID");
      			line += "|"+salestar.get("status");
      			
      			// Person data come from person@sales and fall back to oldperson/oldname. When
      			// neither person file matches, personID is written empty, and the name columns are
      			// left out whenever the name lookup fails, so the column count can differ between
      			// lines.
      			if(person.equal(salestar.get("salesID"))){
      				line += "|"+person.get("personID");
      				if(name.equal(person.get("nameID"))){
      					line += "|"+name.get("firstName");
      					line += "|"+name.get("lastName");
      				}
      			} else {
      				boolean old = oldperson.equal(salestar.get("salesID"));
      				line += "|"+(old ? oldperson.get("personID") : "");
      				if(old && oldname.equal(oldperson.get("nameID")) ){ 
            	line += "|"+oldname.get("firstName");
      				line += "|"+oldname.get("lastName");
      				}
      			}	
      			line +="\n";
      			s.write(M.utos(line));
      		}	
      	}	
      	have = salestar.next();
      }
      s.close();
      salestar.close();
      name.close();
      oldname.close();
      person.close();
      oldperson.close();
      str.close();
      
			
		} catch(Exception e){
			System.out.println(e);
		}
	}
	
	public void printStar(String monthStr,String id){
		try{
			Mrecord s1 = CFile.opens("salestar"+monthStr+"@cbranch");
			boolean have = s1.first();
			while(have){
				if ((s1.get("code").charAt(0) == 'D')){
					System.out.println(s1.get("branch")+"|"+s1.get("month")+"|"+s1.get("code")+"|"+s1.get("salesID")+"|"+s1.get("status"));
				}
				have = s1.next();
			}
		} catch(Exception e){
			System.out.println(e);
		} 
		
	}
	
	public void ckOldStar(String monthStr,String id){
		try{
			Mrecord s1 = CFile.opens("salestar"+monthStr+"@cbranch");
			boolean have = s1.first();
			while(have){
				// Same scan as printStar, but it also keeps G codes and writes the requested month
				// before the record's own month column.
				if ((s1.get("code").charAt(0) == 'D')||(s1.get("code").charAt(0) == 'G')){
					System.out.println(s1.get("branch")+"|"+monthStr+"|"+s1.get("month")+"|"+s1.get("code")+"|"+s1.get("salesID")+"|"+s1.get("status"));
				}
				have = s1.next();
			}
		} catch(Exception e){
			System.out.println(e);
		} 
			
	}
	
	/**
	 * Reads aa.csv as colon-separated lines and compares each line with the one before it. For two
	 * lines with the same field 3, the earlier line is printed next to the later one when M.cmps
	 * of field 2 against the earlier line is negative and M.cmps of field 1 is positive.
	 */
	public void compareStar(){
		try{
			RandomAccessFile r = new RandomAccessFile("aa.csv","r");
			String data = "";
			String old[] = null;
			String current [] = null;
			data =r.readLine();
			if(data!=null){
				old = data.split(":");
				boolean have = true;
				while(have){
					data = r.readLine();
					if(data != null){
						current = data.split(":");
						if(current[3].equals(old[3])){
							if((M.cmps(current[2],old[2]) < 0) && (M.cmps(current[1],old[1]) > 0)){
								System.out.println(old[0]+" "+old[1]+" "+old[2]+" "+old[3]+" --- > "+data);
							}
						}
						old = current;
					} else {
						have =false;
					}
				}
			}
			r.close();
		} catch(Exception e){
			System.out.println(e);
		}
	}
	  
	 public static void main(String args[]) {
		TestStar r = new TestStar(); 	
		if(args[0].equals("C")){
			r.ckOldStar("255410","ALL");
			r.ckOldStar("255411","ALL");
			r.ckOldStar("255412","ALL");

			r.ckOldStar("255501","ALL");
			r.ckOldStar("255502","ALL");
			r.ckOldStar("255503","ALL");
			r.ckOldStar("255504","ALL");
			r.ckOldStar("255505","ALL");
			r.ckOldStar("255506","ALL");
			r.ckOldStar("255507","ALL");
			r.ckOldStar("255508","ALL");
			r.ckOldStar("255509","ALL");
		}else if(args[0].equals("P")) r.compareStar();
		else if(args[0].equals("T")) r.textStar(args[1]);
	 }

	 
}
