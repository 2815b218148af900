package vdoc.innerframes;

import java.awt.Component;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Internal frame that shows one plot panel, with its own frame icon and a custom desktop icon for
 * the minimized state.
 */
public class InternalPlotFrame extends javax.swing.JInternalFrame {
	public InternalPlotFrame(String aPlotName, JPanel aPlotPanel) {
		super();
		// Frame flags and size are set before the title and content so the panel is added to an
		// already sized frame.
		initialize();
		this.setName(aPlotName);
		//
		// Set the title of the InternalPlotFrame
		//
		this.setTitle(aPlotName);
		//
		// Display the graph in the JInternalFrame
		//
		getContentPane().add(aPlotPanel);
		//
		// Set the icon image for the InternalPlotFrame
		//
		String s = InterUtil.getIconName("LineChartS");
		// getResource returns null when the icon is not on the classpath, so the icon name must
		// resolve to a packaged resource.
		ImageIcon img = new ImageIcon(getClass().getResource(s));
		this.setFrameIcon(img);
		//
		// Set the icon image for the InternalPlotFrame when minimized
		//
		this.setDesktopIcon(new JDesktopIcon(this));
	}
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
	 * 
	 */
	public void moveToFront() {

		Window w = null;
		boolean doRequestFocus = true;

		Component focusOwner = null;

		// Remember which component inside this frame held the focus, so it can be given back once
		// the frame is raised.
		w = SwingUtilities.windowForComponent(this);
		if (w != null)
			focusOwner = w.getFocusOwner();
			
		// Focus is restored only when the window exists and its focus owner lies inside this
		// frame; otherwise focus is left where it is.
		doRequestFocus = (w != null) 
							 && (focusOwner != null) 
								 && SwingUtilities.isDescendingFrom(focusOwner, this);
		if (doRequestFocus) {
			// The this internal frame has the focus - here what the super class 
			// will do since it will request focus as it represents the framework.
			requestFocus();
		}

		// Raising the frame can move focus to the frame itself, which is why the saved owner is
		// asked for focus again afterwards.
		super.moveToFront();
		
		if (doRequestFocus)
			focusOwner.requestFocus();
			
		
	}
}
