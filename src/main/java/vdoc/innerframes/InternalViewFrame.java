package vdoc.innerframes;

import java.awt.Component;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Internal frame that shows one view panel, with a view icon and a custom minimized desktop icon.
 */
public class InternalViewFrame extends javax.swing.JInternalFrame {

	/**
	 * Catches throwable objects thrown within the body
	 * of this class and directs them to the exception 
	 * handling mechanism.
	 * 
	 * @param   e the throwable object.
	 * 
	 */
	private void handleException(Throwable e) {
		ProcessException ex = new ProcessException(e);
	}
	/**
	 * Initializes the frame.
	 */
	private void initialize() {
		try {
			this.setIconifiable(true);
			this.setClosable(true);
			this.setDoubleBuffered(true);
			this.setSize(612, 411);
			this.setMaximizable(true);
			this.setResizable(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Override moveToFront to assure that the focus remains on the 
	 *  same component
	 *  
	 */
	public void moveToFront() {

		Window w = null;
		boolean doRequestFocus = true;

		Component focusOwner = null;

		// Finds the focused component before raising the frame so the same component keeps focus.
		w = SwingUtilities.windowForComponent(this);
		if (w != null)
			focusOwner = w.getFocusOwner();
			
		// True only when a window exists and its focus owner is inside this frame.
		doRequestFocus = (w != null) 
							 && (focusOwner != null) 
								 && SwingUtilities.isDescendingFrom(focusOwner, this);
		if (doRequestFocus) {
			// The this internal frame has the focus - here what the super class 
			// will do since it will request focus as it represents the framework.
			requestFocus();
		}
		
		// Raising may move focus to the frame, so the earlier owner asks for focus again
		// afterwards.
		super.moveToFront();
		
		if (doRequestFocus)
			focusOwner.requestFocus();
			
		
	}
	/**
	 * Construct an InternalViewFrame.
	 * 
	 * @param   aViewName   the view name.
	 * @param   aViewPanel  the panel that contains the View.
	 * 
	 */
	public InternalViewFrame(String aViewName, JPanel aViewPanel) {
		super();
		initialize();
		this.setName(aViewName);
		//
		// Set the title of the InternalViewFrame
		//
		this.setTitle(aViewName);
		getContentPane().add(aViewPanel);
		//
		// Set the icon image for the InternalViewFrame
		//
		String s = InterUtil.getIconName("ViewReportS");
		// getResource gives null if the named icon is not on the classpath.
		ImageIcon img = new ImageIcon(getClass().getResource(s));
		this.setFrameIcon(img);
		//
		// Set the icon image for the InternalViewFrame when minimized
		//
		this.setDesktopIcon(new JDesktopIcon(this));
	}
}
