/*
 * Wraps a MemoryPlotPanel in a dialog with one Close button. The constructor builds the content
 * through lazy getters in initialize(), packs the dialog to the panel's preferred size and centres
 * it on the owner. Close and the window's close button both dispose the dialog.
 */
package vdoc.dialogs.help;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.MemoryPlotPanel;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Dialog showing the JVM memory plot. It is not modal, so the plot can be
 * watched while the program is used.
 */
public class MemoryPlotDialog extends JDialog implements DialogConstants {

	private JPanel ivjMemoryPlotContentPane = null;
	private MemoryPlotPanel ivjMemoryPlotPanel = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCloseButton = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * @param owner the program window
	 */
	public MemoryPlotDialog(JFrame owner) {
		super(owner);
		// initialize comes before pack so that pack measures the plot panel and the button row.
		initialize();
		pack();
		WindowUtil.centerWindow(owner, this);
	}

	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getCloseButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	private JButton getCloseButton() {
		if (ivjCloseButton == null) {
			try {
				ivjCloseButton = new JButton(InterUtil.getVdocString("Close"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCloseButton;
	}

	private JPanel getMemoryPlotContentPane() {
		if (ivjMemoryPlotContentPane == null) {
			try {
				ivjMemoryPlotContentPane = new JPanel();
				ivjMemoryPlotContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
				// The plot panel takes the centre so it grows with the dialog, while the button
				// row keeps its preferred height below it.
				ivjMemoryPlotContentPane.setLayout(new BorderLayout());
				ivjMemoryPlotContentPane.add(getMemoryPlotPanel(), BorderLayout.CENTER);
				ivjMemoryPlotContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMemoryPlotContentPane;
	}

	private MemoryPlotPanel getMemoryPlotPanel() {
		if (ivjMemoryPlotPanel == null) {
			try {
				// the panel samples the memory once a second by itself
				ivjMemoryPlotPanel = new MemoryPlotPanel();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMemoryPlotPanel;
	}

	private void handleException(Throwable exception) {
		// Errors go to a new ProcessException and are not rethrown.
		new ProcessException(exception);
	}

	private void initialize() {
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// setVisible(true) therefore returns at once, and the owner window keeps taking input.
			setModal(false);
			setTitle(InterUtil.getVdocString("JVM_Memory_Usage"));
			setContentPane(getMemoryPlotContentPane());
			getCloseButton().addActionListener(ivjEventHandler);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Closes the dialog on Close.
	 */
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == MemoryPlotDialog.this.getCloseButton()) {
				// dispose() releases the window, the same action the close button takes under
				// DISPOSE_ON_CLOSE.
				dispose();
			}
		}
	}
}
