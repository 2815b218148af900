package vdoc.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

import vdoc.innerframes.InternalTableFrame;

/**
 * Every method writes a new location on the window it is given and returns nothing; sizes are read
 * at call time, so a window not yet packed or sized reports 0x0 and its top-left corner lands on
 * the centre point.
 */
public class WindowUtil {


	/**
	 * Centers frame on screen.
	 * 
	 * @param frame
	 *            the frame to position.
	 */
	public static void centerWindow(Window frame) {
		// get size
		Dimension size = frame.getSize();
		// The full default screen size is used, so the result ignores taskbars and other monitors.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// set location
		frame.setLocation((dimension.width - size.width) / 2,
				(dimension.height - size.height) / 2);
	}

	/**
	 * Center one window in the center of another window. If the parent window
	 * is null, then it is centered on the screen.
	 * 
	 * @param parent
	 *            the parent window.
	 * @param dialog
	 *            the child window.
	 */
	public static void centerWindow(Window parent, JDialog dialog) {
		// get the dialog size
		Dimension dialogSize = dialog.getSize();
		// if there is no parent
		if (parent == null) {
			// center on screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Integer division rounds toward zero, so an odd size difference leaves the window one
			// pixel nearer the top-left; a window larger than the screen gets a negative
			// coordinate.
			dialog.setLocation((d.width - dialogSize.width) / 2,
					(d.height - dialogSize.height) / 2);
		} else {
			// center on the parent
			Dimension parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			// The offset is half the size difference added to the parent's location. For a 800x600
			// parent at (100,50) and a 200x100 dialog this gives (400,300). A dialog larger than
			// its parent gets a location left of or above the parent.
			dialog.setLocation(parentLocation.x
					+ (parentSize.width - dialogSize.width) / 2,
					parentLocation.y
							+ (parentSize.height - dialogSize.height) / 2);
		}
	}
	
	/**
	 * Center one window in the center of another window. If the parent window
	 * is null, then it is centered on the screen.
	 * 
	 * @param parent
	 *            the parent window.
	 * @param frame
	 *            the child window.
	 */
	public static void centerWindow(Window parent, JFrame frame) {
		// get the frame size
		Dimension dialogSize = frame.getSize();
		// if there is no parent
		if (parent == null) {
			// center on screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			frame.setLocation((d.width - dialogSize.width) / 2,
					(d.height - dialogSize.height) / 2);
		} else {
			// center on the parent
			Dimension parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			frame.setLocation(parentLocation.x
					+ (parentSize.width - dialogSize.width) / 2,
					parentLocation.y
							+ (parentSize.height - dialogSize.height) / 2);
		}
	}

	/**
	 * Centers frame on screen.
	 * 
	 * @param frame
	 *            the frame to position.
	 */
	public static void centerWindow(JComponent frame) {
		// get size
		Dimension size = frame.getSize();
		// A JComponent's location is relative to its container, so centring it on the screen size
		// only lines up with the screen when that container starts at the screen origin.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// set location
		frame.setLocation((dimension.width - size.width) / 2,
				(dimension.height - size.height) / 2);
	}

	/**
	 * Center one window in the center of another window. If the parent window
	 * is null, then it is centered on the screen.
	 * 
	 * @param parent
	 *            the parent window.
	 * @param dialog
	 *            the child window.
	 */
	public static void centerWindow(JDialog parent, JDialog dialog) {
		// get the dialog size
		Dimension dialogSize = dialog.getSize();
		// if there is no parent
		if (parent == null) {
			// center on screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setLocation((d.width - dialogSize.width) / 2,
					(d.height - dialogSize.height) / 2);
		} else {
			// center on the parent
			Dimension parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			dialog.setLocation(parentLocation.x
					+ (parentSize.width - dialogSize.width) / 2,
					parentLocation.y
							+ (parentSize.height - dialogSize.height) / 2);
		}
	}
	
	/**
	 * Center one window in the center of another window. If the parent window
	 * is null, then it is centered on the screen.
	 * 
	 * @param parent
	 *            the parent window.
	 * @param dialog
	 *            the child window.
	 */
	public static void centerWindow(JFrame parent, JDialog dialog) {
		// get the dialog size
		Dimension dialogSize = dialog.getSize();
		// if there is no parent
		if (parent == null) {
			// center on screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setLocation((d.width - dialogSize.width) / 2,
					(d.height - dialogSize.height) / 2);
		} else {
			// center on the parent
			Dimension parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			dialog.setLocation(parentLocation.x
					+ (parentSize.width - dialogSize.width) / 2,
					parentLocation.y
							+ (parentSize.height - dialogSize.height) / 2);
		}
	}

	/**
	 * Center one window in the center of another window. If the parent window
	 * is null, then it is centered on the screen.
	 * 
	 * @param parent
	 *            the parent window.
	 * @param frame
	 *            the child window.
	 */
	public static void centerWindow(JFrame parent, JFrame frame) {
		// get the frame size
		Dimension frameSize = frame.getSize();
		// if there is no parent
		if (parent == null) {
			// center on screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			frame.setLocation((d.width - frameSize.width) / 2,
					(d.height - frameSize.height) / 2);
		} else {
			// center on the parent
			Dimension parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			frame.setLocation(parentLocation.x
					+ (parentSize.width - frameSize.width) / 2,
					parentLocation.y
							+ (parentSize.height - frameSize.height) / 2);
		}
	}
	
	/**
	 * Set the frame to be position immediately below the current window.
	 * 
	 * @param above
	 *            the window to be placed above the frame.
	 * @param frame
	 *            the child window to be placed below above.
	 */
	public static void SetRelativeWindowPosition(InternalTableFrame above, InternalTableFrame frame) {
		// The x coordinate is always reset to 0 and only the height of above is used, not its y,
		// so frame lands directly under above only when above sits at y 0.
		frame.setLocation(0, above.getSize().height);
	}
	

}
