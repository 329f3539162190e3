/*
 * Reads each loan address record and parses its free-text home and office addresses into parts. It
 * matches the district and sub-district against province, amphur and tambon reference tables, then
 * prints one pipe-delimited line per loan. The constructor drives the loop and calls reformAddress
 * once per address type. reformAddress joins the address fields and splits them with getSplit. It
 * strips prefixes with displayAddress, falls back to the record's separate fields, then walks the
 * reference tables. It returns a Vector of status, coded address, tambon id and zip, and the
 * status is blank only on a full match.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class ZShowAddress {

  /**
   * Takes the key from args[0]; a missing argument or any failure inside the constructor is caught
   * and printed instead of propagating.
   */
  public static void main( String args[] )    {
    try { new ZShowAddress(args[0]); } catch (Exception ex) {System.out.println("Error.." + ex);}
  }

  /**
   * All work runs in the constructor; the key argument is only printed, and every record of the
   * address table is processed.
   */
  ZShowAddress( String keyloan4 ) throws Exception {
    System.out.println("keyloan4 = " + keyloan4);  
    String Sadd1 = "";
    // These live outside the record loop and are cleared for a record whose address lookup fails.
    String Stumbon1 = "07390"; 
    String zipCode1 = "10400";
    String add2 = "";
    String tumbon2 = "07390";
    String zipCode2 = "10400";
    int homeProvince = 0;
    int officeProvince = 0;
    System.out.println("keyloan5 = " + keyloan4);    
    // The record returned here is the cursor for the main loop; the telephone table is opened
    // without keeping the result.
    Mrecord loan =  CFile.opens( "adc" , "approveloanaddress" );
    CFile.opens("cbranch","nbtelephone");
    // Header for the first thirteen columns; each data line also carries eight raw source fields
    // after them.
    System.out.println("YAH|key|addr1|tumbon1|zipCode1|paddres|addr2|tumbon2|zipCode2|paddres2|OUThomePhone|OUTmobilePhone|OUTofficePhone|");

    // first() and next() return false when no record remains, so an empty table prints only the
    // header.
    for ( boolean chk = loan.first();chk; chk = loan.next() ) {
      boolean address1 = false;  boolean address2 = false;

      String key = loan.get( "bankCode" ) + loan.get("loanID");
      
      String telLoanid = "";
      String telNo = "";
     
      // Both lookups open their reference tables again on every call, once per address type per
      // loan.
      Vector address1_YY = this.reformAddress(loan,"home");
      String OUThomePhone = "";
      String OUTmobilePhone = "";
      String OUTofficePhone = "";
      for(int i=0;i < address1_YY.size();i++){
          System.out.println("vAdd1:"+address1_YY.elementAt(i));
      }
      Vector address2_YY = this.reformAddress(loan,"office");
      for(int i=0;i < address2_YY.size();i++){
          System.out.println("vAdd2:"+address2_YY.elementAt(i));
      }
      // Only reformAddress's success path puts a blank string in slot 0; failures, and the empty
      // Vector returned when no amphur matches, leave the flag false.
      if (address1_YY != null && address1_YY.size()>0 && ((String)address1_YY.elementAt(0)).trim().length()==0) {
          address1 = true;
      }
      if (address2_YY != null && address2_YY.size()>0 && ((String)address2_YY.elementAt(0)).trim().length()==0) {
          address2 = true;
      }
      
      if ( address1) {
        Sadd1 = (String) address1_YY.elementAt(1);
        Stumbon1 = (String) address1_YY.elementAt(2);
        zipCode1 = (String) address1_YY.elementAt(3);
      } else {
        Sadd1 = ""; Stumbon1 = ""; zipCode1 = "";
      }
      
      if ( address2) {
        add2 = (String) address2_YY.elementAt(1);
        tumbon2 = (String) address2_YY.elementAt(2);
        zipCode2 = (String) address2_YY.elementAt(3);
      } else {
        add2 = ""; tumbon2 = ""; zipCode2 = "";
      }
      
      // A phone field of zero or one character after trimming is skipped; formatTelephone's
      // empty-array result also leaves the output blank.
      if(loan.get("homePhone").trim().length() > 1 ) {
        String home[] = this.formatTelephone(loan.get("homePhone").trim());
        if (home.length>0) {
            // Joins kind code, number and extension, e.g. "M0812345678" or "T021234567" followed
            // by any extension text.
            OUThomePhone = home[0]+home[1]+home[2];
        }
      }
      if(loan.get("mobilePhone").trim().length() > 1 ) {
        String mobile[] = this.formatTelephone(loan.get("mobilePhone").trim());
        if (mobile.length>0) {
          OUTmobilePhone = mobile[0]+mobile[1]+mobile[2];
        }
      }
      if(loan.get("officePhone").trim().length() > 1 ) {
        String office[] = this.formatTelephone(loan.get("officePhone").trim());
        if (office.length>0) {
          OUTofficePhone = office[0]+office[1]+office[2];
        }
      }
      
      System.out.println("add1="+Sadd1);
      System.out.println("tumbon1="+Stumbon1);
      System.out.println("zipCode1="+zipCode1);
      String[] addressdigitall = {"",""}; 
      // Builds the printed two-line form from the coded address, tambon id and zip; the two lines
      // are joined without a separator.
      String[] address = UNW.format2LineAddress(Sadd1,Stumbon1,zipCode1);
      System.out.println("OUTaddress1"+address[0]+address[1]);
      String paddress1 = address[0]+address[1];
      
      System.out.println("add2="+add2);
      System.out.println("tumbon2="+tumbon2);
      System.out.println("zipCode2="+zipCode2);
      String[] address2Line = UNW.format2LineAddress(add2,tumbon2,zipCode2);
      System.out.println("OUTaddress2"+address2Line[0]+address2Line[1]);
      String paddress2 = address2Line[0]+address2Line[1];
      
      String print = "YAH|" +  key+ "|" + Sadd1 + "|" + Stumbon1+ "|" + zipCode1+ "|" + paddress1 + "|"   + add2 + "|" + tumbon2+ "|" + zipCode2+ "|" + paddress2 + "|"+OUThomePhone+"|"+OUTmobilePhone+"|"+OUTofficePhone+"|";
      // Appends the raw home address and phone fields exactly as stored, after the derived
      // columns.
      print +=  loan.get("address1") + "|"+loan.get("address2") + "|"+loan.get("address3") + "|"+loan.get("homeProvince") + "|"+loan.get("homePostcode") + "|"+ loan.get("mobilePhone") + "|"+loan.get("homePhone") + "|"+ loan.get("officePhone") + "|";
      System.out.println(print);
    }
  }
  
  /**
   * Blank or "-" gives "", so optional parts vanish from the coded address. With no table the
   * value is prefixed as-is. When table.equal(value) succeeds, the record's id is used instead.
   * Otherwise the value goes into ptable under "name" if ptable.equal fails, and the raw value is
   * returned.
   */
  String getCode( Mrecord table, Mrecord ptable, String prefix, String value ){
    
    if( isBlank( value ) )   return "";
    if ( table == null ) return prefix + value +"\n";
    if ( table.equal( value ) ) {
      return prefix + table.get( "id" ) +"\n" ;
    }
    if( ptable != null && !ptable.equal( value ) ){
      ptable.set( "name" , value );
      ptable.insert() ;
    }
    return prefix + value+"\n";
  }

  /**
   * Treats empty, all-space and a lone "-" as blank.
   */
  boolean isBlank( String s){
    return ( s.trim().length() == 0 || s.trim().compareTo("-") == 0 );
  }

  /**
   * The "le02" prefix maps to bare field names; any other prefix is prepended, e.g. "home" gives
   * "homeDist".
   */
  String getFieldDist( String prefix){
    if(prefix.compareTo("le02") == 0) return "dist" ;
    return prefix + "Dist";
  } 

  String getFieldSubDist( String prefix) {
    if (prefix.compareTo("le02")==0) return "subDist";
    return prefix + "SubDist";
  }

  String getFieldProvince( String prefix) {
    if (prefix.compareTo("le02")==0) return "province";
    return prefix + "Province";
  }

  String getFieldPostcode( String prefix) {
    if (prefix.compareTo("le02")==0) return "postcode";
    return prefix + "Postcode";
  }
  
  /**
   * Normalizes spelled-out and spaced prefixes to compact forms first, so each part ends up as one
   * space-free token that the classification below can recognize by its leading marker.
   */
  String[] getSplit(String addressOld) {
    addressOld = addressOld.trim();
    System.out.println("addressOld = "+addressOld);
    String address = addressOld;
    address = replaseAddress(address,manit.M.stou("\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4 "),manit.M.stou("\u00a8."));
    address = replaseAddress(address,manit.M.stou("\u00a8. "),manit.M.stou("\u00a8."));
    address = replaseAddress(address,manit.M.stou("\u00e0\u00a2\u00b5"),manit.M.stou("\u00cd."));
    address = replaseAddress(address,manit.M.stou("\u00cd\u00d3\u00e0\u00c0\u00cd"),manit.M.stou("\u00cd."));
    address = replaseAddress(address,manit.M.stou("\u00cd. "),manit.M.stou("\u00cd."));
    address = replaseAddress(address,manit.M.stou("\u00e1\u00a2\u00c7\u00a7"),manit.M.stou("\u00b5."));
    address = replaseAddress(address,manit.M.stou("\u00b5\u00d3\u00ba\u00c5"),manit.M.stou("\u00b5."));
    address = replaseAddress(address,manit.M.stou("\u00b5. "),manit.M.stou("\u00b5."));
    address = replaseAddress(address,manit.M.stou("\u00ab\u00cd\u00c2"),manit.M.stou("\u00ab."));
    address = replaseAddress(address,manit.M.stou("\u00ab. "),manit.M.stou("\u00ab."));
    address = replaseAddress(address,manit.M.stou("\u00b6\u00b9\u00b9"),manit.M.stou("\u00b6."));
    address = replaseAddress(address,manit.M.stou("\u00b6. "),manit.M.stou("\u00b6."));
    // Collapses runs of spaces, so split(" ") yields few empty tokens; any that remain are skipped
    // in the loop.
    address = replaseAddress(address,"  "," ");
    System.out.println("addressNew = "+address);
    String Sadd = "";
    String Smoo = "";
    String Svillage = "";
    String Stumbon = "";
    String Samphur = "";
    String Sprovince = "";
    String Spostcode = "";
  
    // split drops trailing empty tokens, so when the postcode is blank the province token comes
    // last; it is then taken as the prefix, with an empty value.
    String[] addArray = address.split(" ");
    // A single token cannot be split into prefix and value, so all seven slots come back empty.
    if (addArray.length < 2 ) return new String[]{Sadd,Smoo,Svillage,Stumbon,Samphur,Sprovince,Spostcode};
    String Svalue = addArray[addArray.length - 1];
    String Sprefix = addArray[addArray.length - 2];
    int intLast = addArray.length - 2;
    // When the last token carries the marker reformAddress puts before the province, no postcode
    // followed it. E.g. ["12", marked province] gives prefix = the province, value = "", and the
    // loop covers only "12".
    if (Svalue.startsWith(M.stou("\u00a8."))) { Sprefix = Svalue; Svalue = ""; intLast = addArray.length - 1; }
  
    // The province and postcode tokens are kept apart as prefix and value, so they are never classified here.
    for ( int i = 0; i < intLast; i++) {
      System.out.println("addArray["+i+"] = "+addArray[i]);
      // Tokens are tested against the markers in this order, and a later token with the same
      // marker overwrites the earlier one; unmarked tokens join Sadd with a trailing space.
      if (addArray[i].trim().length() == 0) continue;
      if (addArray[i].startsWith(M.stou("\u00cd."))) Samphur = addArray[i];
      else if (addArray[i].startsWith(M.stou("\u00b5."))) Stumbon = addArray[i];
      else if (addArray[i].startsWith(M.stou("\u00b6."))) Svillage = addArray[i];
      else if (addArray[i].startsWith(M.stou("\u00ab."))) Smoo = addArray[i];
      else Sadd += addArray[i].trim()+" ";
    }
    System.out.println(M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8")+Sadd);
    System.out.println(M.stou("\u00ab\u00cd\u00c2")+displayAddress(Smoo));
    System.out.println(M.stou("\u00b6\u00b9\u00b9")+displayAddress(Svillage));
    System.out.println(M.stou("\u00b5\u00d3\u00ba\u00c5")+displayAddress(Stumbon));
    System.out.println(M.stou("\u00cd\u00d3\u00e0\u00c0\u00cd")+displayAddress(Samphur));
    System.out.println(M.stou("\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4")+displayAddress(Sprefix));
    System.out.println(displayAddress(Svalue));
    // Slot order is fixed; reformAddress reads it by position, with index 1 as lane, 2 as road, 3
    // as subDist, 4 as dist, 5 as province and 6 as postcode.
    return new String[]{Sadd,Smoo,Svillage,Stumbon,Samphur,Sprefix,Svalue};
  }
  
  /**
   * Repeats the replacement until find no longer occurs. E.g. four spaces with find "  " become
   * two on the first pass and one on the second.
   */
  String replaseAddress(String target,String find, String replaceText) {
    while (target.indexOf(find) >= 0) 
        target = target.replace(find, replaceText);    
    return target;
  }   
  
  /**
   * id must be "home" or "office" to parse free text; any other id skips parsing and relies only
   * on the id-prefixed fallback fields.
   */
  public Vector reformAddress(Mrecord loan, String id ){
    Mrecord provinceTable =  Masic.opens("province@address");
    Mrecord amphurTable =  Masic.opens("amphur@address");
    Mrecord tambonTable =  Masic.opens("tambon@address");
    Masic.opens("zip@address");
    Mrecord tambonzipTable =  Masic.opens("tambonzip@address");
    Mrecord soiTable =  Masic.opens("soi@address");
    Mrecord psoiTable =  Masic.opens("psoi@address");
    Mrecord thanonTable =  Masic.opens("tanon@address");
    Mrecord pthanonTable =  Masic.opens("ptanon@address");
    Mrecord villageTable =  Masic.opens("village@address");
    Mrecord pvillageTable =  Masic.opens("pvillage@address");

    // The five tables searched with equal below are put into start(1) first.
    provinceTable.start( 1 );
    amphurTable.start( 1 );
    tambonTable.start( 1 );
    tambonzipTable.start( 1 );
    soiTable.start( 1 );

    Vector vAddr = new Vector();
    String tambonID = "";
    String amphurID = "";
    String zipCode = "";
    String noAddress = "";
    // Raw postcode kept unchanged as the zip returned on every failure path.
    String zipCode1 = loan.get(this.getFieldPostcode(id));
    String houseno = "";
    String lane = "";
    String road = "";
    String subDist = "";
    String dist = "";
    String province = "";
    String postcode = "";
    System.out.println("Y1zipCode="+zipCode1);
    System.out.println("type="+id);
    boolean key = false;
    if (id.compareTo("home")==0) {
        String homeZip = loan.get("homePostcode").trim();
        String Skey = loan.get("bankCode") + loan.get("loanID");
        System.out.println("Y1key="+Skey);
        System.out.println("address_YY"+loan.get("address1").trim()+" "+loan.get("address2").trim()+" "+ loan.get("address3").trim() +" "+M.stou("\u00a8.")+displayAddress(loan.get("homeProvince").trim())+" "+ homeZip);
        // The province is re-marked here so getSplit can detect a blank postcode; displayAddress
        // first removes any marker already in the stored value.
        String[] temp = getSplit(loan.get("address1").trim()+" "+loan.get("address2").trim()+" "+ loan.get("address3").trim() +" "+M.stou("\u00a8.")+displayAddress(loan.get("homeProvince").trim())+" "+ homeZip);
        houseno = temp[0].trim();
        lane = displayAddress(temp[1]);
        road = displayAddress(temp[2]);
        subDist = displayAddress(temp[3]);
        dist = displayAddress(temp[4]);
        province = displayAddress(temp[5]);
        postcode = displayAddress(temp[6]);
    } else if (id.compareTo("office")==0) {
        String officeZip = loan.get("officePostcode").trim();
        String[] temp = getSplit(loan.get("officeaddress1").trim()+" "+loan.get("officeaddress2").trim()+" "+ loan.get("officeaddress3").trim() +" "+M.stou("\u00a8.")+displayAddress(loan.get("officeProvince").trim())+" "+ officeZip);
        houseno = temp[0].trim();
        lane = displayAddress(temp[1]);
        road = displayAddress(temp[2]);
        subDist = displayAddress(temp[3]);
        dist = displayAddress(temp[4]);
        province = displayAddress(temp[5]);
        postcode = displayAddress(temp[6]);
    }
    // Each part getSplit left empty is filled from the record's separate field for the same
    // address type; the postcode fallback is not passed through displayAddress.
    if (subDist.trim().length()==0) {
      subDist = displayAddress(loan.get(id+"SubDist"));
    }
    if (dist.trim().length()==0) {
      dist = displayAddress(loan.get(id+"Dist"));
    }
    if (province.trim().length()==0) {
      province = displayAddress(loan.get(id+"Province"));
    }
    if (postcode.trim().length()==0) {
      postcode = loan.get(id+"Postcode");
    }
    if (lane.trim().length()==0) {
      lane = displayAddress(loan.get(id+"Soi"));
    }
    if (road.trim().length()==0) {
      road = displayAddress(loan.get(id+"Thanon"));
    }
    if (houseno.trim().length()==0) {
      houseno = displayAddress(loan.get(id+"No"));
    }
    System.out.println( "district:"+dist+ "amphur:" + subDist+ "province:" + province);
    // A blank or "-" district, sub-district or province ends the lookup with a non-blank status,
    // so the caller clears that address.
    if ( isBlank(dist) || isBlank(subDist) || isBlank(province) ) {
        System.out.println( "not enought info" );
        vAddr.addElement( "not enought info" );
        vAddr.addElement( noAddress );
        vAddr.addElement( tambonID );
        vAddr.addElement( zipCode1 );
        return (vAddr);
    }

    // Produces newline-separated prefixed parts, e.g. house "12", moo "3" and road "X" give
    // "N12\nM3\nAX\n" when X matches no thanon record; the trim then drops the last newline.
    String address1 = this.getCode( null, null, "N", houseno);
    address1 += this.getCode(null, null,"M",loan.get(id+"Moo"));
    // With a floor present, the village, room and floor are written uncoded; without one, the
    // village is looked up in the village table.
    if (!this.isBlank(loan.get(id+"Floor"))) {
      address1 += this.getCode(null, null,"B", loan.get(id+"Mooban"));
      address1 += this.getCode(null, null,"R", loan.get(id+"RoomNo"));
      address1 += this.getCode(null, null,"F", loan.get(id+"Floor"));
    }
    if (this.isBlank(loan.get(id+"Floor"))) {
      address1 = address1 + this.getCode(villageTable, pvillageTable,"V", loan.get(id+"Mooban"));
    }
    address1 += this.getCode(soiTable, psoiTable, "S", lane);
    address1 += this.getCode(thanonTable, pthanonTable, "A", road);
    address1 = address1.trim();
    provinceTable.first();
    amphurTable.first();
    // An unknown province returns the parsed names as status, which is never blank here because
    // the province passed the isBlank check.
    if (!provinceTable.equal(province)) {
       System.out.println( "province not found " +province );
       vAddr.addElement( province +" "+ dist + " "+subDist +" "+ postcode);
       vAddr.addElement( address1 );
       vAddr.addElement( noAddress );
       vAddr.addElement( zipCode1 );
       return( vAddr );
    }
    System.out.println("provinceID:"+provinceTable.get("id"));
    String ProvinceID = provinceTable.get("id");
    // Positions amphurTable on the first row for this province id; the loop stops once the
    // province column changes or next() fails.
    boolean aOK = amphurTable.equal( ProvinceID );
    System.out.println("1 compare---:"+amphurTable.get("province")+":"+ProvinceID+" aOK:"+aOK);
    System.out.println("1.2  compare---:"+amphurTable.get("province")+":"+ProvinceID+" aOK:"+aOK);
    System.out.println(amphurTable.get("id") + " " +amphurTable.get("name") + " " +amphurTable.get("province"));
    while( aOK && amphurTable.get("province").compareTo(ProvinceID) == 0 ) {
      // Normalizes the parsed district name against this province's name before comparing it with
      // each amphur row.
      String amphurName = this.changeAmphur(dist, ProvinceID, provinceTable.get("name"));
      System.out.println("1 : "+amphurTable.get("name").trim()+"   2 : "+amphurName.trim());
      // A name mismatch moves to the next amphur unless the row and the normalized name are the
      // one pair listed below.
      if (amphurTable.get("name").trim().compareTo(amphurName.trim()) != 0){ 
        System.out.println("2 compare--- s :"+amphurTable.get("name")+":"+amphurName+":"+ amphurTable.get("id"));
        // only this one differently named amphur is accepted as a match
        if (!amphurTable.get("name").equals(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7\u00ba\u00d6\u00a7\u00a1\u00d2\u00cc")) || !amphurName.trim().equals(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7"))) {
          aOK = amphurTable.next();
          continue;
        }
      }
      System.out.println("end if mamphur");
      amphurID = amphurTable.get("id");
      System.out.println("amphurID : "+amphurID);
      String tumbon = subDist;
      System.out.println("tumbon : "+tumbon);
      // Only the first matching amphur is searched; if none of its tambon rows match, the method
      // returns without trying later amphurs.
      boolean tOK = tambonTable.equal( amphurID );
      while( tOK && tambonTable.get("amphur").compareTo(amphurID) == 0 ) {
         System.out.println("3 compare---:"+tambonTable.get("amphur")+":"+amphurID);
         System.out.println("3 name---:"+tambonTable.get("name").trim()+":"+tumbon+":");
         System.out.println("3 compare result ---:"+tambonTable.get("name").trim().compareTo(tumbon));
         if (tambonTable.get("name").trim().compareTo(tumbon) == 0) {
           tambonID = tambonTable.get("id");
          
           String Stresult = tambonID;
           // The zip comes from the tambonzip table when it has this tambon, otherwise from the
           // first five characters of the parsed postcode, or all of it when shorter.
           if (tambonzipTable.equal( tambonID ) ) {
              zipCode = tambonzipTable.get("zip");
           } else {
              if (postcode.trim().length() >= 5) {
                zipCode = postcode.trim().substring(0, 5);
              } else {
                zipCode = postcode.trim();
              }
           }
           System.out.println("tambonID>"+tambonID);
           // Success layout: blank status, coded address, tambon id and zip.
           vAddr.addElement( "" );
           vAddr.addElement( address1 );
           vAddr.addElement( Stresult );
           vAddr.addElement( zipCode );
           return ( vAddr );
          }
         tOK = tambonTable.next();
      }
      vAddr.addElement( "Not Found tambonID" );
      vAddr.addElement( address1 );
      vAddr.addElement( noAddress );
      vAddr.addElement( zipCode1 );
      return (vAddr );
    }
    // Reached only when no amphur row of the province matches, so the Vector is empty.
    System.out.println("vAddr "+vAddr.size());
    return( vAddr );
  }
  
  /**
   * Two exact spellings map straight to a fixed name. Otherwise the first of the two markers found
   * is removed: at the start the rest is trimmed, elsewhere the text around it is joined
   * untrimmed. E.g. marker M turns "Mabc" into "abc" and "abcM" into "abc".
   */
  String changeAmphur(String subDist, String ProvinceID, String strPro) { 
      if (subDist.compareTo(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7")+strPro)==0) return M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7");
      else if (subDist.compareTo(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7\u00cf"))==0) return M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7");
      String[] Speople = {M.stou("(\u00a1\u00d4\u00e8\u00a7)"),M.stou("\u00a1\u00d4\u00e8\u00a7\u00cd.")};
      String strAmphur = "";
      int intPoint;
      int intLength = 0;
      for (int intPo=0;intPo < Speople.length;intPo++) {
          strAmphur = "";
          intPoint = subDist.indexOf(Speople[intPo]);
          intLength = Speople[intPo].length();
          if (intPoint == 0) {
             strAmphur = subDist.substring(intPoint+intLength).trim();
             return strAmphur;
          } else if (intPoint >  0)  {
             strAmphur = subDist.substring(0,intPoint)+subDist.substring(intPoint+intLength);
             return strAmphur;
          }
      }    
      return subDist;
  }


  /**
   * Each prefix is tested once in list order against the text left after earlier removals, so up
   * to one occurrence of several different prefixes can be removed; the result is trimmed.
   */
  String displayAddress( String text ) {
      String[] ex1 = {M.stou("\u00b5."), M.stou("\u00cd."),M.stou("\u00a8."),M.stou("\u00b6."),M.stou("\u00ab."),M.stou("\u00b5\u00d3\u00ba\u00c5"),M.stou("\u00cd\u00d3\u00e0\u00c0\u00cd"),M.stou("\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4"),M.stou("\u00e1\u00a2\u00c7\u00a7"),M.stou("\u00e0\u00a2\u00b5"),M.stou("\u00b6\u00b9\u00b9"),M.stou("\u00ab\u00cd\u00c2")};
      for (int i=0;i < ex1.length;i++) {
          if( text.startsWith( ex1[i] ) ) text = text.substring( ex1[i].length() ) ;
      }
      return text.trim();
  }

  /**
   * Returns kind, number and extension, or an empty array when the number has fewer than nine
   * characters after cleanup.
   */
  String[] formatTelephone( String pTel ){
      System.out.println("formatTelephone1="+pTel);
      String strTel = pTel.replaceAll(" ","").trim();
      // Numbers starting 06, 08 or 09 with at least ten characters after dash removal become
      // mobile and keep the first ten. E.g. "081-234-5678" gives ["M","0812345678",""]; shorter
      // ones fall through to the landline rules.
      if(strTel.startsWith("06") || strTel.startsWith("08") || strTel.startsWith("09")) {
           strTel = strTel.replaceAll("-","");
           if(strTel.length() >= 10) return new String[]{"M",strTel.substring(0,10),""};//MOBILE
      }
      String strExt = M.stou("\u00b5\u00e8\u00cd");
      String tmp = "";
      // Text after the extension marker becomes the extension, and only the part before it is
      // treated as the number.
      int intPoint = strTel.indexOf(strExt);
      if (intPoint >= 0) {
          tmp = strTel.substring(intPoint + strExt.length()).trim();//dialExt
          strTel = strTel.substring(0,intPoint).trim();//phone
      }
      strTel = strTel.replaceAll("-","").trim();
      System.out.println("formatTelephone2="+strTel);
      // Nine characters is a plain landline, e.g. "02-123-4567" gives "021234567"; longer numbers
      // keep nine characters, a dash, then the rest.
      if(strTel.length() == 9) return new String[]{"T",strTel,tmp};
      else if(strTel.length() > 9) return new String[]{"T",strTel.substring(0,9)+ "-" +strTel.substring(9),tmp};
      return new String[]{};
  }

}
