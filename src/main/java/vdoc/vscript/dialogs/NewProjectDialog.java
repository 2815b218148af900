/*
 * Modal dialog that collects a project name and a parent location for a VisualDOC or VisualScript
 * project and returns the joined directory path. The constructor picks the project type, builds
 * the widgets and routes Create, Cancel and Browse clicks and text changes through one
 * FormListener. Edits to either field recompute the path with getProjectDirectory and show it in
 * the truncating ProjNameLabel. Create validates the input, makes the directory and, if the user
 * agrees, deletes clashing project files, then stores the path in projectSpec and closes; any
 * failed check leaves the dialog open. After the modal dialog returns, callers read getProjectSpec
 * and may then call vdocPrjExist or vscriptPrjExist.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class NewProjectDialog extends JDialog implements DialogConstants {

	/**
	 * Project type codes accepted by the constructor; each selects the display name, help key and
	 * project file extensions, and any other value is rejected.
	 */
	public static final int VISUALDOC_PRJ = 1;
	public static final int VSCRIPT_PRJ = 2;
	
	static {
		JTextField fld = new JTextField();	// Remove the Enter key binding from the shared text field keymap
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Runs once when the class loads, before any dialog exists, and the change reaches every
		// text field that uses that keymap, not only the ones in this dialog.
		fld.getKeymap().removeKeyStrokeBinding(enterKey);
	}

	/**
	 * These defaults hold until the constructor's switch sets them; initComponents reads APP_NAME
	 * for the title and the Create check reads APP_TYPE to pick file extensions.
	 */
	private int APP_TYPE = VISUALDOC_PRJ;
	private String APP_NAME = InterUtil.getVdocString("VisualDOC");
	
	/**
	 * Path handed back to the caller: null until Create passes every check, and reset to null by
	 * Cancel or by any failed check.
	 */
	private String projectSpec = null;

	public NewProjectDialog(int prjType, Frame parent, String currentLoc) {
		super(parent);
		
		try {
			String helpKey = null;
			
			// An unknown prjType throws before any component is built, and the outer catch passes
			// it to handleException, so the constructor still returns normally.
			switch (prjType) {
				case VISUALDOC_PRJ:
					APP_TYPE = VISUALDOC_PRJ;
					APP_NAME = InterUtil.getVdocString("VisualDOC");
					helpKey = InterUtil.getHelpKey("NewVDocPrjDialog");
					break;

				case VSCRIPT_PRJ:
					APP_TYPE = VSCRIPT_PRJ;
					APP_NAME = InterUtil.getVdocString("VisualScript");
					helpKey = InterUtil.getHelpKey("NewVScriptPrjDialog");
					break;
					
				default:
					throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString(
							"Invalid_project_type_specified"), String.valueOf(prjType)));
			} 
			
			this.setModal(true);
			initComponents();
			pack();
			// Must follow initComponents, which creates the field; FormListener forwards the
			// change to the directory label when the field reports it as a "text" property change.
			locationTextField.setText(currentLoc);
			
			WindowUtil.centerWindow(parent, this);
			
			this.getRootPane().setDefaultButton(createButton);	// The enter key clicks on this button.

			// A failure here only disables Help, so it never reaches the outer handler and
			// construction completes.
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpKey, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, helpKey, null);
				} else {
					helpButton.setEnabled(false);
				}
			} catch (Exception ex) {
				helpButton.setEnabled(false);
			}
			
		} // try
		
		catch (Throwable t) {
			handleException(t);
		}
	}
	
	private void initComponents() {
		
		setTitle(InterUtil.formatString(InterUtil.getVdocString("Create_New_Project_Message"), APP_NAME));
		
		contentPane = new JPanel(new BorderLayout(10, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));

		FormListener listener = new FormListener();

		mainInputPanel = new JPanel(new BorderLayout(10, 5));
		
		// All three grids use 3 rows with the same gaps so labels, fields and Browse line up row
		// by row: name, location, then the combined directory.
		namePanel = new JPanel(new GridLayout(3, 1, 10, 5));
		projectNameLabel = new JLabel(InterUtil.getVdocString("Project_Name"), SwingConstants.RIGHT);
		projectLocLabel = new JLabel(InterUtil.getVdocString("Location"), SwingConstants.RIGHT);
		projectDirLabel = new JLabel(InterUtil.getVdocString("Project_Directory"), SwingConstants.RIGHT);
		namePanel.add(projectNameLabel);
		namePanel.add(projectLocLabel);
		namePanel.add(projectDirLabel);
		mainInputPanel.add(namePanel, BorderLayout.WEST);
		
		inputPanel = new JPanel(new GridLayout(3, 1, 10, 5));
		nameTextField = new BoundJTextField(15);
		nameTextField.addPropertyChangeListener(listener);
		locationTextField = new BoundJTextField(15);
		locationTextField.addPropertyChangeListener(listener);
		projectDirDisplay = new ProjNameLabel(null);
		inputPanel.add(nameTextField);
		inputPanel.add(locationTextField);
		inputPanel.add(projectDirDisplay);
		mainInputPanel.add(inputPanel, BorderLayout.CENTER);
		
		browsePanel = new JPanel(new GridLayout(3, 1, 10, 5));
		browseButton = new JButton(InterUtil.getVdocString("Browse..."));
		// Browse takes the text field's height so its grid cell matches the location row.
		browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width, locationTextField.getPreferredSize().height));
		browseButton.addActionListener(listener);
		// Empty placeholder fills the name row so Browse lands beside the location field; the
		// third row stays unused.
		JLabel blankLabel = new JLabel();
		browsePanel.add(blankLabel);
		browsePanel.add(browseButton);
		mainInputPanel.add(browsePanel, BorderLayout.EAST);
		
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		createButton = new JButton(InterUtil.getVdocString("Create"));
		createButton.addActionListener(listener);
		cancelButton = new JButton(InterUtil.getVdocString("Cancel"));
		cancelButton.addActionListener(listener);
		// No listener here; the help broker wires this button in the constructor, or it is
		// disabled.
		helpButton = new JButton(InterUtil.getVdocString("Help"));
		buttonPanel.add(createButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		contentPane.add(mainInputPanel, BorderLayout.NORTH);
		contentPane.add(buttonPanel,BorderLayout.SOUTH);
		
		getContentPane().add(contentPane, BorderLayout.CENTER);
	}
	
	private void createButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Checks run in order and each failure shows an error, clears projectSpec and returns with
		// the dialog still open; a name of only spaces counts as empty.
		if (nameTextField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, InterUtil.getVdocString(
				"No_Project_Name_Specified_Message"), InterUtil.getVdocString("Error_Message"),
				JOptionPane.ERROR_MESSAGE);
			projectSpec = null;
			return;
		}

		if (locationTextField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, InterUtil.getVdocString(
				"No_Project_Location_Specified_Message"), InterUtil.getVdocString("Error_Message"),
				JOptionPane.ERROR_MESSAGE);
			projectSpec = null;
			return;
		}
		
		File prjDir = new File(getProjectDirectory());
		if (!prjDir.exists()) {
			// mkdirs also creates missing parent folders; false means the directory could not be
			// made.
			if (!prjDir.mkdirs()) {
				JOptionPane.showMessageDialog(this, InterUtil.formatString(
					InterUtil.getVdocString("Could_Not_Create_Project_Directory_Message"),
					prjDir.getAbsolutePath()), InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				
				projectSpec = null;
				
				return;
			}
		} else {
			// An existing path that is a regular file cannot serve as the project directory.
			if (prjDir.isFile()) {
				JOptionPane.showMessageDialog(this, InterUtil.formatString(
					InterUtil.getVdocString("Existing_Project_Directory_Message"),
					prjDir.getAbsolutePath()), InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);
				
				projectSpec = null;
				
				return;
			}
		}
		
		// Now check to see if any project files exist under the name specified
		
		StringBuffer prjFileName = new StringBuffer();
		// Both names start as the absolute directory, a slash, the directory's own name and a dot,
		// and differ only in extension; e.g. location /home/u and name demo give
		// /home/u/demo/demo.vdb and /home/u/demo/demo.vx for VisualDOC, or .xml and .py for
		// VisualScript.
		StringBuffer altPrjFileName = new StringBuffer();
		
		prjFileName.append(prjDir.getAbsolutePath());
		prjFileName.append('/');
		prjFileName.append(prjDir.getName());
		prjFileName.append('.');
		altPrjFileName.append(prjFileName.toString ());
		
		if (APP_TYPE == VISUALDOC_PRJ) {
			prjFileName.append("vdb");
			altPrjFileName.append ("vx");
		} else {
			if (APP_TYPE == VSCRIPT_PRJ) {
				prjFileName.append("xml");
				altPrjFileName.append ("py");
			}
		}

		File prjFile = new File(prjFileName.toString());
		File altPrjFile = new File(altPrjFileName.toString ());
		
		if ((prjFile.exists()) || (altPrjFile.exists())) {
			int returnVal = JOptionPane.showConfirmDialog(this,
				InterUtil.formatString(InterUtil.getVdocString("Existing_Project_Files_Message"), APP_NAME),
				InterUtil.getVdocString("Warning_Message"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			// Yes deletes whichever of the two files exist before continuing; No clears
			// projectSpec and keeps the dialog open.
			if (returnVal == JOptionPane.YES_OPTION) {
				boolean deleted = true;
				
				if (prjFile.exists()) {
					deleted = prjFile.delete();
				}
				
				if (altPrjFile.exists())
					deleted = altPrjFile.delete ();
				
				if (!deleted) {	// Could not delete.
					JOptionPane.showMessageDialog(this, InterUtil.getVdocString(
						"Could_Not_Delete_Existing_Project_Files_Message"),
						InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
					
					projectSpec = null;
					
					return;
				}
			} else {
				projectSpec = null;
				return;
			}
		}

		// Stores the joined string from getProjectDirectory, with forward slashes, not the
		// absolute path used for the checks above.
		projectSpec = getProjectDirectory();

		closeDialog();
    }

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		projectSpec = null;
		closeDialog(); 
	}

	private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The chooser starts from whatever text the location field currently holds.
		String dir = locationTextField.getText();
		VdocFileDialogBox fc = new VdocFileDialogBox(0,
			InterUtil.getVdocString("Select_Project_Directory"), new File(dir));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setSelectedFile(new File(dir));
		fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());	// Remove the 'All Files' filter
		fc.setFileFilter(new VdocFileFilter("", InterUtil.getVdocString("All_Directories")));
		int bStatus = fc.showDialog(this, InterUtil.getVdocString("Select"));
		File dirChoosen = fc.getSelectedFile();
		
		// The location field keeps its text when the user cancels or picks nothing.
		if (bStatus == JFileChooser.CANCEL_OPTION || dirChoosen == null)	// Cancelled by user or nothing selected
			return;
		
		// Writing the field triggers the directory label refresh through FormListener, just as
		// typing does.
		locationTextField.setText(dirChoosen.getAbsolutePath());
	}

	private void textFieldsChanged(PropertyChangeEvent e) {
		// Shared by both text fields, so the label shows the current location joined with the
		// current name.
		projectDirDisplay.setText(getProjectDirectory());
	}
	
	private void closeDialog() {
		setVisible (false);
		dispose();
	}
	
	public String getProjectSpec() {
		return projectSpec;
	}

	private void handleException(Throwable t) {
		new ProcessException(t);
	}

	/**
	 * Joins location and name with one '/', added only if the location does not already end in a
	 * slash or backslash, then turns every backslash into '/'; e.g. C:\work and demo give
	 * C:\work/demo, then C:/work/demo.
	 */
	private String getProjectDirectory() {
		StringBuffer dir = new StringBuffer();

		dir.append(locationTextField.getText());
		// Locations of zero or one character get no separator, so an empty location yields just
		// the name, and / with demo yields /demo.
		if (dir.length() > 1) {
			char lastChar = dir.charAt(dir.length() - 1);
			if (lastChar != '/' && lastChar != '\\') {
				dir.append('/');
			}
		}
		dir.append(nameTextField.getText());
		
		return dir.toString().replace('\\', '/');
	}

	/**
	 * Valid only after a successful Create, since the path comes from projectSpec; new File with a
	 * null spec throws NullPointerException.
	 */
	public boolean vdocPrjExist(){
		File prjDir = new File(getProjectSpec());
		StringBuffer prjFileName = new StringBuffer();
		StringBuffer altPrjFileName = new StringBuffer();
		
		prjFileName.append(prjDir.getAbsolutePath());
		prjFileName.append('/');
		prjFileName.append(prjDir.getName());
		prjFileName.append('.');
		altPrjFileName.append(prjFileName.toString());
		
		prjFileName.append("vdb");
		altPrjFileName.append ("vx");

		File prjFile = new File(prjFileName.toString());
		File altPrjFile = new File(altPrjFileName.toString());
		
		// The answer depends only on the .vdb file.
		return prjFile.exists();
	}

	/**
	 * Same precondition as vdocPrjExist; the result depends only on the .xml file.
	 */
	public boolean vscriptPrjExist(){
		File prjDir = new File(getProjectSpec());
		StringBuffer prjFileName = new StringBuffer();
		StringBuffer altPrjFileName = new StringBuffer();
		
		prjFileName.append(prjDir.getAbsolutePath());
		prjFileName.append('/');
		prjFileName.append(prjDir.getName());
		prjFileName.append('.');
		altPrjFileName.append(prjFileName.toString());
		
		prjFileName.append("xml");
		altPrjFileName.append ("py");

		File prjFile = new File(prjFileName.toString());
		File altPrjFile = new File(altPrjFileName.toString());
		
		return prjFile.exists();
	}


	/**
	 * One listener for all wired widgets, dispatching on the event source; property events other
	 * than "text" from the two fields are ignored.
	 */
	private class FormListener implements ActionListener, PropertyChangeListener {
		
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == createButton) {
				createButtonActionPerformed(e);
			} else if (e.getSource() == cancelButton) {
				cancelButtonActionPerformed(e);
			} else if (e.getSource() == browseButton) {
				browseButtonActionPerformed(e);
			}
		}

		public void propertyChange(PropertyChangeEvent e) {
			if (e.getSource() == nameTextField && e.getPropertyName().equals("text")) { 
				textFieldsChanged(e);
			} else if (e.getSource() == locationTextField && e.getPropertyName().equals("text")) { 
				textFieldsChanged(e);
			}
		}
	}

	/**
	 * Label for the combined directory that, when the text is wider than the label, keeps the end
	 * of the path and prefixes "..." so the project name stays visible.
	 */
	private class ProjNameLabel extends JLabel {
		private FontMetrics fm = null;
		
		public ProjNameLabel(String txt) {
			setFont(getFont().deriveFont(Font.PLAIN));	// Remove Bold etc styles from the font
			// Metrics are taken once from the plain font, so the widths measured in setText assume
			// that font.
			fm = getFontMetrics(getFont());
			setText(txt);
		}
		
		@Override
		public void setText(String txt) {
			// The label's current laid-out width, which is 0 before the first layout.
			int w = getWidth();
			
			// fm is still null when the JLabel constructor calls this override during super
			// construction, so that call, like a null text, passes straight through.
			if (txt == null || fm == null) {
				super.setText(txt);
				return;
			}
			
			if (txt != null) {
				if (fm.stringWidth (txt) > w) {
					// Starts from the width of "..." and adds characters from the end while the
					// total fits; e.g. with w 100, "..." 12 wide and 8 per character, eleven
					// characters fit (12 + 88 = 100) and the twelfth makes 108, so the label shows
					// "..." plus the last eleven.
					int width = 0, start = 0, count = 0;
					width = fm.stringWidth("...");
					count = txt.length();
					for (int i = count - 1; i >= 0; i--) {
						width += fm.charWidth(txt.charAt(i));
						
						if (width > w)
							break;
						
						start = i;
					}
					
					StringBuffer newTxt = new StringBuffer();
					newTxt.append("...");
					newTxt.append(txt.substring(start));
					
					txt = newTxt.toString();
				}
			}
			
			super.setText(txt);
		}
	}
	
	private JPanel contentPane;
	private JPanel mainInputPanel;
	private JPanel namePanel;
	private JLabel projectNameLabel;
	private JLabel projectLocLabel;
	private JLabel projectDirLabel;
	private JPanel inputPanel;
	private BoundJTextField nameTextField;
	private BoundJTextField locationTextField;
	private ProjNameLabel projectDirDisplay;
	private JPanel browsePanel;
	private JButton browseButton;
	private JPanel buttonPanel;
	private JButton createButton;
	private JButton cancelButton;
	private JButton helpButton;
}
