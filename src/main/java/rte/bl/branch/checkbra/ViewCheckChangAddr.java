/*
 * Mview report that prints one block for each String array in the vector, and each array needs at
 * least six entries. A block has labels at x 2.2 with values at 3.6 or 4.0, six rows 0.5 apart,
 * then a dashed separator. Seven blocks fill a page, after which savePage and reset start the next
 * one.
 */
package rte.bl.branch.checkbra;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import manit.M;
import manit.Mview;

public class ViewCheckChangAddr  extends Mview{
  Font f16,f14,f14B;
  float y = 0;
  float x = 0;

  public ViewCheckChangAddr(){
    f14 = M.getFont().deriveFont(14f);
    f16 = M.getFont().deriveFont(16f);
    f14B = M.getFont().deriveFont(Font.BOLD,14f);
  }

  public void printReport(Vector vt){
    System.out.println("vt.size" + vt.size());
    int count = 0;
    setColor(Color.BLACK);
    setFont(f14);
    for(int i=0;i<vt.size();i++){
        setColor(Color.BLACK);
        setFont(f14);
        count++;
        String arr[] = (String[])vt.elementAt(i);
        // Each block moves y down by 3.5 (seven steps of 0.5), so seven blocks reach y 24.5 before
        // the page is saved.
        y += 0.5f;
        setLocation(2.2f,y);
        drawText(M.stou("policyType"),-1);
        setLocation(4.0f,y);
        drawText(arr[0],-1);

        y += 0.5f;
        setLocation(2.2f,y);
        drawText(M.stou("policyNo"),-1);
        setLocation(3.6f,y);
        drawText(arr[1],-1);

        y += 0.5f;
        setLocation(2.2f,y);
        drawText(M.stou("\u00b7\u00d5\u00e8\u00cd\u00c2\u00d9\u00e8\u00e0\u00a1\u00e8\u00d2"),-1);
        setLocation(3.6f,y);
        drawText(arr[2],-1);

        y += 0.5f;
        setLocation(3.6f,y);
        drawText(arr[3],-1);

        y += 0.5f;
        setLocation(2.2f,y);
        drawText(M.stou("\u00b7\u00d5\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00cb\u00c1\u00e8"),-1);
        setLocation(3.6f,y);
        drawText(arr[4],-1);

        y += 0.5f;
        setLocation(3.6f,y);
        drawText(arr[5],-1);
        y += 0.5f;
        setLocation(2.2f,y);
        drawText("--------------------------------------------------------------------------------------------------------");
        // y is a field, so it is set back to 0 whenever a page is saved.
        if(count == 7){
          savePage();
          count = 0;
          y = 0;
          reset();
        }
    }
    // Saves the leftover blocks when the count is not a multiple of seven; an empty vector saves
    // no page.
    if(count != 0){
      savePage();
      y = 0;
    }
    System.out.println("count"+count);
  }
}
