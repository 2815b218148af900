/*
 * Opens the license request dialog from a GUI action and stores the dialog's edited data back on
 * the controller. The action is always enabled. Every run ends by resetting the status bar label
 * to 0, whether the dialog finished or threw.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.dialogs.license.LicenseRequestDialog;
import vdoc.gui.Controller;
import vdoc.project.LicenseRequestData;
import vdoc.util.InterUtil;

public class LCheckRequest extends VdocGUIAction
{

    public LCheckRequest(String name, Controller control)
    {
		String 		sloc = InterUtil.getIconName("LicenseRequestS");
		String 		lloc = InterUtil.getIconName("LicenseRequestL");
        super.putValue("SmallIcon", new ImageIcon(getClass().getResource(sloc)));
        super.putValue("LargeIcon", new ImageIcon(getClass().getResource(lloc)));
        super.putValue("Name", name);
        super.putValue("ShortDescription", name);
        super.putValue("LongDescription", InterUtil.getVdocString("Display_the_license_request_form"));
		setController(control);
    }

    public void actionPerformed(ActionEvent e)
    {
        try 
            {
            LicenseRequestData lreq = getController().getLicenseRequestData();
            // The controller's current request data and current directory seed the dialog, which
            // is shown from setVisible before its result is read.
            LicenseRequestDialog lrdlg = new LicenseRequestDialog(false, getController().getVdocGUI(), lreq, getController().getCurrentDir());
            lrdlg.setVisible(true);
            // Only a getType_2() result of 1 copies the dialog's data back; any other value leaves
            // the controller's request data unchanged.
            if (lrdlg.getType_2() == 1)
				{
				getController().setLicenseRequestData(lrdlg.getLicenseRequestData());
                }
            }
           
		catch (Exception ex)
			{
			handleException(ex);
			}                    
		getController().getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void	updateState()
		{
		setEnabled(true);	
		}
	
}
