/*
 * Selection model for the link table that refuses any interval that starts or ends on row 0.
 */
package vdoc.dialogs.auxil;

import java.awt.Toolkit;

import javax.swing.DefaultListSelectionModel;

public class AttachLinkSelectionModel extends DefaultListSelectionModel{
public AttachLinkSelectionModel(){
}
/**
 * selection of row0 is not possible
 */
public void addSelectionInterval(int intervalBegin, int intervalEnd)
{
   // An interval touching row 0 is dropped whole, not trimmed: adding 0..3 only beeps and selects
   // nothing.
   if((intervalBegin == 0) ||
      (intervalEnd == 0) )
       Toolkit.getDefaultToolkit().beep();
   else
      super.addSelectionInterval(intervalBegin, intervalEnd);
}
/**
 * selection of row0 is not possible
 */
public void setSelectionInterval(int intervalBegin, int intervalEnd)
{
   // Unlike addSelectionInterval, this refuses silently, without a beep.
   if((intervalBegin == 0) ||
      (intervalEnd == 0) )
      return;
   else
      super.setSelectionInterval(intervalBegin, intervalEnd);
}
}
