/*
 * Dumps all records held for one temporary policy number (args[0]) into five text files named with
 * it: submissions, applications, riders, changes and change riders. main opens and truncates each
 * file, then checkSubmit fills them in turn. Each section first sets the shared static fieldName
 * to its own layout and then calls addStr or writes rows. The change files are picked by month
 * from the application's recordDate, so the application section must run first.
 */
package rte.bl.branch.submit.verify.demoNewCase;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteGetRecord{

public static RandomAccessFile dmFile=null;
public static RandomAccessFile nbFile=null;
public static RandomAccessFile nbriderFile=null;
public static RandomAccessFile nbchgFile=null;
public static RandomAccessFile nbchgrFile=null;
public static String fieldName[];


public static void main(String args[])throws Exception{
	RteGetRecord test=new RteGetRecord();	
	dmFile=new RandomAccessFile("dmFile_"+args[0]+".txt", "rw");
	nbFile=new RandomAccessFile("nbFile_"+args[0]+".txt", "rw");
	nbriderFile=new RandomAccessFile("nbriderFile_"+args[0]+".txt", "rw");
	nbchgFile=new RandomAccessFile("nbchgFile_"+args[0]+".txt", "rw");
	nbchgrFile=new RandomAccessFile("nbchgrFile_"+args[0]+".txt", "rw");
	dmFile.setLength(0);
	nbFile.setLength(0);
	nbriderFile.setLength(0);
	nbchgFile.setLength(0);
	nbchgrFile.setLength(0);
	test.checkSubmit(args[0]);
}
/**
 * Appends each current field name plus CRLF to str and writes the result, so fieldName must
 * already hold the layout being dumped; the caller's string is left unchanged.
 */
public static void addStr(RandomAccessFile f,String str)throws Exception{
	for(int i =0;i<fieldName.length;i++){
		str +=fieldName[i];
		str +="\r\n";
	}
	f.write(M.utos(str));
}
public static void checkSubmit(String tempPolicyNo)throws Exception{
	// dsubmit@cbranch
	String text="";
	
  	Mrecord dsubmit=CFile.opens("dsubmit"+"@"+"cbranch");
  	// Selects key 1 so that equal finds submissions by tempPolicyNo; the loop gathers each match,
  	// one value per line, and writes them all at once after the header.
  	dsubmit.start(1);
	boolean ss=dsubmit.equal(tempPolicyNo);
	System.out.println(" ss :"+ss+"");
	fieldName = dsubmit.layout().fieldName();
	addStr(dmFile,text);
	while(ss&&tempPolicyNo.equals(dsubmit.get("tempPolicyNo"))){
		System.out.println(" --- >>> dddd :");
		for(int i =0;i<fieldName.length;i++){
			text +=dsubmit.get(fieldName[i]);
			text +="\r\n";
		}
		ss=dsubmit.next();
	}
	dmFile.write(M.utos(text));
	// nbapplication@cbranch
		String recordDate="";
		text="";
		Mrecord nbapplication=CFile.opens("nbapplication"+"@"+"cbranch");
		fieldName=nbapplication.layout().fieldName();
		addStr(nbFile,text);
		for (boolean stnbApp=nbapplication.equal(tempPolicyNo);stnbApp;
				stnbApp=nbapplication.next()) {
			// Leaves the loop as soon as the key moves past this policy.
			if (!tempPolicyNo.equals(nbapplication.get("tempPolicyNo"))) break;
			for(int tbA =0;tbA<fieldName.length;tbA++){
				text +=nbapplication.get(fieldName[tbA]);
				text +="\r\n";
			}
			// Keeps the first six characters of recordDate from the last matching application;
			// with no match recordDate stays "", and the change file names then carry no month.
			recordDate = nbapplication.get("recordDate").substring(0,6);
		}
  		nbFile.write(M.utos(text));
		
		System.out.println(" record Date :"+recordDate);
		
		
  // nbrider@cbranch
  String txt="";
  String temp="";
  Mrecord nbrider=CFile.opens("nbrider"+"@"+"cbranch");
  boolean status=nbrider.equalGreat(tempPolicyNo);
 
  fieldName=nbrider.layout().fieldName();
  // The rider and change-rider files use a pipe-delimited layout: one header row of field names,
  // then one row per record, with each field followed by "|".
  for(int tb =0;tb<fieldName.length;tb++){
	temp +=fieldName[tb];
	temp +="|";	
	}
  txt=temp+"\r\n";
  while(status&&tempPolicyNo.equals(nbrider.get("tempPolicyNo"))){
   temp="";
   for(int tb =0;tb<fieldName.length;tb++){
	temp +=nbrider.get(fieldName[tb]);
	temp +="|";
	}
	txt +=temp;
  	txt +="\r\n";
  	status=nbrider.next();
  }
  nbriderFile.write(M.utos(txt));
  
  // nbchange<month>@cbranch
  String strChange="";  
  Mrecord nbchange = CFile.opens("nbchange"+recordDate+"@cbranch"); 
  boolean stChg=nbchange.equalGreat(tempPolicyNo);
  fieldName=nbchange.layout().fieldName();
  addStr(nbchgFile,strChange);
  while(stChg&&tempPolicyNo.equals(nbchange.get("tempPolicyNo"))){
      strChange="";
   	  for(int tb =0;tb<fieldName.length;tb++){
		strChange +=nbchange.get(fieldName[tb]);
		strChange +="\r\n";
	  }
	  
	  // Unlike the other sections, each change record is written as soon as it is read instead of
	  // being gathered first.
	  nbchgFile.write(M.utos(strChange));
  	  stChg=nbchange.next();
  }
	// nbchangerider<month>@cbranch
  String strChangeRider="";
  String tempChangeRider="";
  Mrecord ChgRider=CFile.opens("nbchangerider"+recordDate+"@"+"cbranch");
  fieldName=ChgRider.layout().fieldName();
  for(int tb =0;tb<fieldName.length;tb++){
	tempChangeRider +=fieldName[tb];
	tempChangeRider +="|";	
	}
 strChangeRider=tempChangeRider+"\r\n";

  // As with the riders, all rows are buffered in strChangeRider and written once after the loop.
  boolean stRider=ChgRider.equalGreat(tempPolicyNo);
  while(stRider&&tempPolicyNo.equals(ChgRider.get("tempPolicyNo"))){
   tempChangeRider="";
   for(int tb =0;tb<fieldName.length;tb++){
	tempChangeRider +=ChgRider.get(fieldName[tb]);
	tempChangeRider +="|";
	}
  strChangeRider +=tempChangeRider;
  strChangeRider +="\r\n";
  stRider=ChgRider.next();
  }
  nbchgrFile.write(M.utos(strChangeRider)); 
	
}
}
