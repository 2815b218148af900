package vdoc.actions;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

import vdoc.gui.Controller;
import vdoc.innerframes.InternalTableFrame;
import vdoc.tables.VdocTable;
import vdoc.util.TraceLogger;

/**
 * Opens, restores or reports internal frames on the controller's desktop pane; holds the
 * controller given at construction.
 */
public class InternalFrameUtil 
	{
	private Controller controller = null;
    private TraceLogger trc = TraceLogger.trc;

	public InternalFrameUtil( Controller con ) 
		{
        setController( con);
        }

//	Returns the name of the topmost window.
	public String getSelectedFrame()
		{
		JInternalFrame[] fr = getController().getDesktopPane().getAllFrames();
		for (int i=0;i<fr.length; i++) 
			{
			// A frame that is closed but still listed is skipped, so null means no open frame is
			// selected.
			if (!fr[i].isClosed() && fr[i].isSelected())
				{
				return fr[i].getName();
				}
			}
        return null;
		}

//	Returns the table of the topmost window if it is a table frame.
	public VdocTable getSelectedTable()
		{
		JInternalFrame[] fr = getController().getDesktopPane().getAllFrames();
		if (fr.length == 0)
			{
			// An empty desktop returns null.
			return null;
			}
		for (int i=0; i<fr.length; i++) 
			{
			if (fr[i].isSelected()) 
				{
				try {
					// A selected frame that is not a table frame throws here and yields null
					// rather than searching further.
					InternalTableFrame frame = (InternalTableFrame)fr[i];
					return frame.getTable();
					}
				catch (Exception e)
					{
					return null;
					}
				}
			}
		return null;
		}

    private Controller getController()
        {
        return controller;
        }

//	PRE:  con = controller bean
//	PUR:  initializes class
    
    private void setController(Controller con) 
        {
        controller = con;
        }

//	PRE:	f = internal frame
//  PUR:    Adds the frame to the desktop, or restores it and brings it to the front
//			if it is already there.  Does nothing when no project is open.

    public void showInternalFrame(JInternalFrame f)
    {
	    if (!controller.getProjectOpenStatus())
        {
	        return;
        }

	// A frame never added has no desktop pane, so it is sized to the desktop's frame size and
	// registered before first display.
	if (f.getDesktopPane() == null)
        {
		try {	
		    f.setBounds(0, 0, controller.getDesktopPane().getFrameWidth(), controller.getDesktopPane().getFrameHeight());
	        f.addInternalFrameListener(controller.getDesktopPane());
			controller.getDesktopPane().add(f);
			f.setVisible(true);
			// setSelected may be vetoed; the frame then stays added and visible, and only a trace
			// line records it.
			f.setSelected(true);
        	}
        catch (java.beans.PropertyVetoException e) 
			{
            trc.dbg(1,"(InernalFrameUtil)  Could not add frame to desktop");
        	}        
        }
    
	else if (f.isIcon())
		{
		try
			{
			// Restoring an icon must come before selecting, since the selection request is made on
			// the visible frame.
			f.setIcon(false);
			f.setVisible(true);
			f.setSelected(true);
			}
		catch (PropertyVetoException ex) 
			{	
			trc.dbg(1,"(InernalFrameUtil)  Could not de-iconify frame");
			}
		}
    else if (f.isClosed())
        {
		try
			{
	        // A closed frame is detached from the desktop, so it is added back before it is shown.
	        controller.getDesktopPane().add(f);
			f.setVisible(true);
			f.setSelected(true);
			}
		catch (PropertyVetoException ex) 
			{	
			trc.dbg(1,"(InernalFrameUtil)  Could not open frame");
			}
		}
	
	else if (!f.isClosed())
        {
		try
			{
			f.setVisible(true);
			f.setSelected(true);
			}
		catch (PropertyVetoException ex) 
			{	
			trc.dbg(1,"(InernalFrameUtil)  Could not bring frame to front");
			}
		}

    }

    
    
    
    
    
}
