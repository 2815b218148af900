/*
 * Shows a fixed-size modal window with an image loaded from the class path, the product string
 * from Defs below it, and a single OK button. The constructor stores the image name before
 * initialize() builds the components lazily. It then packs the dialog, makes OK the default button
 * and centres the dialog on its owner. OK, Enter and the window's close button all dispose it.
 */
package vdoc.dialogs.help;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vdoc.gui.Defs;
import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Modal dialog showing the program's about image and product version.
 */
public class About extends JDialog implements DialogConstants {

	/**
	 * Must be set before initialize(), because getImageLabel reads it when the label is first
	 * built.
	 */
	private String imageName = null;

	private JPanel ivjAboutContentPane = null;
	private JLabel ivjImageLabel = null;
	private JLabel ivjProductLabel = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjOKButton = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * @param owner the program window
	 * @param imageName class-path name of the about image (from InterUtil.getIconName)
	 */
	public About(JFrame owner, String imageName) {
		super(owner);
		this.imageName = imageName;
		initialize();
		pack();
		// Set once the button exists, so Enter anywhere in the dialog presses OK.
		getRootPane().setDefaultButton(getOKButton());
		WindowUtil.centerWindow(owner, this);
	}

	private JPanel getAboutContentPane() {
		if (ivjAboutContentPane == null) {
			try {
				ivjAboutContentPane = new JPanel();
				ivjAboutContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
				BorderLayout layout = new BorderLayout();
				layout.setVgap(5);
				ivjAboutContentPane.setLayout(layout);
				ivjAboutContentPane.add(getImageLabel(), BorderLayout.NORTH);
				// The image takes the north slot and the product text the centre, with a 5-pixel
				// vertical gap between the rows.
				ivjAboutContentPane.add(getProductLabel(), BorderLayout.CENTER);
				ivjAboutContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAboutContentPane;
	}

	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
				ivjButtonPanel.add(getOKButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	private JLabel getImageLabel() {
		if (ivjImageLabel == null) {
			try {
				ivjImageLabel = new JLabel();
				ivjImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
				ivjImageLabel.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
				// the image is a class-path resource, like the action icons
				ivjImageLabel.setIcon(new ImageIcon(getClass().getResource(imageName)));
			} catch (Throwable ivjExc) {
				// The label is created before the icon is set, so a failure while loading the
				// image leaves the label in place without an icon and the dialog still opens.
				handleException(ivjExc);
			}
		}
		return ivjImageLabel;
	}

	private JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new JButton(InterUtil.getVdocString("OK"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	private JLabel getProductLabel() {
		if (ivjProductLabel == null) {
			try {
				ivjProductLabel = new JLabel(Defs.PRODUCT);
				ivjProductLabel.setHorizontalAlignment(SwingConstants.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProductLabel;
	}

	private void handleException(Throwable exception) {
		// Errors go to a new ProcessException and are not rethrown.
		new ProcessException(exception);
	}

	private void initialize() {
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Modal: setVisible(true) returns to the caller only after the dialog is disposed.
			setModal(true);
			setResizable(false);
			setTitle(InterUtil.getVdocString("About"));
			setContentPane(getAboutContentPane());
			getOKButton().addActionListener(ivjEventHandler);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Closes the dialog on OK.
	 */
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == About.this.getOKButton()) {
				// dispose() closes and releases the window, the same action the close button takes
				// under DISPOSE_ON_CLOSE.
				dispose();
			}
		}
	}
}
