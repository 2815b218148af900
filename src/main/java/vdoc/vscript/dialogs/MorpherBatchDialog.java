/*
 * Collects the paths and options for one launcher command line in a modal dialog, keeps them in
 * the MorpherBatchModel held by a ScriptBox, and writes them out as a Windows batch, Bourne shell
 * or C shell script. The constructor takes the model from the box, builds the widgets in
 * initComponents and, when the model is already initialised, copies its values into them. Callers
 * then use showDialog, which records the script type that okButtonActionPerformed reads later.
 * Field edits rerun propertyChange to enable OK. Save copies the fields and the combo-derived
 * delimiterString, templateTypeName and templateTypeNumber into the model. OK saves, builds the
 * script from the model, writes it and closes.
 */
package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.MorpherBatchModel;
import vdoc.vscript.graphics.ScriptBox;

/**
 * This dialog is used for taking in data required for Morpher batch script. 
 */
public class MorpherBatchDialog extends JDialog implements DialogConstants {
	/**
	 * Used only after a browse dialog, to record the parent directory of the picked file; the
	 * standalone main passes null here.
	 */
	private Controller controller = null;

	/**
	 * Both values are replaced by the combo action listeners and read by
	 * saveButtonActionPerformed. The delimiter is kept in quoted form: the Java literal here is
	 * the four characters quote, backslash, t, quote, and that text is written verbatim into the
	 * generated command line.
	 */
	private String delimiterString = "\"\\t\"", templateTypeName = InterUtil.getVscriptString("NASTRAN");

	/**
	 * 1-based position of the chosen built-in template, so index 0 in the combo gives 1. A value
	 * of 0 marks a typed-in name; the script then receives the name instead of the number. Values
	 * of TEMPLATE_TYPE_SIZE or more come only from a loaded model and are kept as they are.
	 */
	private int templateTypeNumber = 1;

	private MorpherBatchModel model = null;

	/**
	 * Per-shell building blocks for the generated script: line endings, the command that sets an
	 * environment variable, the comment marker and the interpreter line for each Unix shell.
	 */
	private final String lineDelimiterForWindows = "\r\n", lineDelimiterForUnix = "\n", setEnvCmdForWindows = "set",
			setEnvCmdForBourneShell = "export", setEnvCmdForCShell = "setenv", commentForWindows = "REM",
			commentForUnix = "#", initBourneShell = "#!/bin/sh", initCShell = "#!/bin/csh";

	/**
	 * 0 selects Windows batch, 1 Bourne shell and 2 C shell, as set by showDialog; it stays 0 if
	 * the dialog is shown without showDialog.
	 */
	private int scriptType = 0;

	private ScriptBox box = null;

	/**
	 * Becomes true once any text field is non-empty or any combo selection fires, and is only ever
	 * ORed, so it never returns to false. Save is a no-op while it is false.
	 */
	private boolean anyDatum = false;

	// components used in this dialog
	private JPanel contentPane, fileInputPanel, buttonPanel;

	private JButton okButton, saveButton, cancelButton;

	private JLabel batchFileDirLabel, batchFileNameLabel, libraryDirLabel, launcherFileNameLabel,
			parameterizedMashFileNameLabel, outputFileNameLabel, sensorsInfoFileNameLabel, designParameterFileNameLabel,
			delimiterLabel, templateTypeLabel, designViewLabel;

	private JButton batchDirBrowseButton, batchFileBrowseButton, libraryDirBrowseButton, launcherFileBrowseButton,
			parameterizedMashFileBrowseButton, outputFileBrowseButton, sensorsInfoFileBrowseButton,
			designParameterFileBrowseButton;

	private BoundJTextField batchFileDirTextField, batchFileNameTextField, libraryDirTextField,
			launcherFileNameTextField, parameterizedMashFileNameTextField, outputFileNameTextField,
			sensorsInfoFileNameTextField, designParameterFileNameTextField;

	private JComboBox delimiterComboBox, templateTypeComboBox;

	private JButton helpButton;

	private JRadioButton noRadioButton;

	private JRadioButton yesRadioButton;
	static {
		// Remove the ENTER key binding from text fields so ENTER reaches the default button
		JTextField dummyTextField = new JTextField();
		// JTextField instances normally share one default keymap, so removing ENTER through this
		// throwaway field affects every text field that uses that shared keymap for the rest of
		// the process, not just the fields in this dialog.
		KeyStroke keyStrokeENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		dummyTextField.getKeymap().removeKeyStrokeBinding(keyStrokeENTER);
	}

	/**
	 * Creates new dialog used for display data fields related to morpher batch script
	 * configuration.
	 */
	public MorpherBatchDialog(Frame frame, Controller controller, ScriptBox box) {
		// Modal, so setVisible(true) in showDialog blocks the caller until the dialog is closed.
		super(frame, true);

		// Any failure while building or loading is passed to handleException instead of reaching
		// the caller, so the constructor always returns.
		try {
			this.controller = controller;
			this.box = box;
			// The model has to be fetched before initComponents, which calls
			// model.getDelimiterIndex and model.getTemplateTypeIndex to place the combo entries.
			this.model = box.getMorpherBatchModel();
			initComponents();
			// Fields are filled only for a model that has been saved before; otherwise the text
			// fields start empty, the combos show their first entries and the "no" radio button
			// stays selected.
			if (model.isInit()) {
				// An empty stored directory falls back to the controller's current directory, so
				// the directory field is never left blank for a saved model.
				if (model.getScriptFileDir().equals("")) {
					batchFileDirTextField.setText(Controller.getCurrentDir());

				}
				else {
					batchFileDirTextField.setText(model.getScriptFileDir());

				}

				batchFileNameTextField.setText(model.getScriptFileName());
				libraryDirTextField.setText(model.getLibraryDir());
				launcherFileNameTextField.setText(model.getLauncherFileName());
				parameterizedMashFileNameTextField.setText(model.getParameterizedMeshFileName());
				outputFileNameTextField.setText(model.getOutputFileName());
				sensorsInfoFileNameTextField.setText(model.getSenorsInfoFileName());
				designParameterFileNameTextField.setText(model.getDesignParameterFileName());

				// -1 means the stored delimiter is not one of the predefined entries.
				int iDelimiter = model.getDelimiterIndex(model.getDelimiterOfDesignParameterFile());
				if (iDelimiter == -1) {
					// If other Delimiter is used,
					// it will be used as item in delimiterComboBox
					delimiterComboBox.addItem(model.getDelimiterOfDesignParameterFile() + " " + InterUtil
									.getVscriptString("<User_Defined>"));
					// Selecting the appended entry fires the combo listener. The listener cuts the
					// entry back to its leading quoted delimiter, so delimiterString ends up equal
					// to the stored value again.
					delimiterComboBox.setSelectedIndex(delimiterComboBox.getItemCount() - 1);
				}
				else {
					// Selecting by index also fires the combo listener, which rewrites
					// delimiterString from that entry and sets anyDatum, so a loaded model can be
					// saved without further edits.
					delimiterComboBox.setSelectedIndex(iDelimiter);
				}

				// For the first two branches, the number is assigned before the extra item is
				// selected. The appended item's index is at least TEMPLATE_TYPE_SIZE, so the
				// listener updates only the name and would otherwise leave the number at its
				// default of 1.
				int index = 0;
				if (model.getTemplateTypeNumber() == 0) {
					templateTypeNumber = 0;
					templateTypeComboBox.addItem(model.getTemplateTypeName());
					index = templateTypeComboBox.getItemCount();
					templateTypeComboBox.setSelectedIndex(index - 1);
				}
				else if (model.getTemplateTypeNumber() >= MorpherBatchModel.TEMPLATE_TYPE_SIZE) {
					templateTypeNumber = model.getTemplateTypeNumber();
					templateTypeComboBox.addItem(model.getTemplateTypeName());
					index = templateTypeComboBox.getItemCount();
					templateTypeComboBox.setSelectedIndex(index - 1);
				}
				else {
					// The stored number is 1-based: number 3 selects index 2, and the listener
					// then sets templateTypeNumber back to 2 + 1 = 3 and the name to that entry's
					// display text.
					templateTypeComboBox.setSelectedIndex(model.getTemplateTypeNumber() - 1);
				}

				// The model's design view flag is true for "y", so the "yes" button is selected only
				// when it is true; otherwise the "no" button keeps its default selection.
				yesRadioButton.setSelected(model.isDesignView());
			}
			// Positions the dialog relative to the parent frame before it is packed and shown.
			WindowUtil.centerWindow(frame, this);

			// With the ENTER binding removed from text fields in the static block, pressing ENTER
			// in any field fires the OK button.
			getRootPane().setDefaultButton(okButton);
			pack();

			// Enable help topic for MorpherBatchDialog
			try {
				// Without a help broker the help button stays visible but disabled; any error
				// while wiring help also disables it instead of aborting construction.
				if (VDocHelpSet.vdocHelpBroker != null) {
					String key = InterUtil.getHelpKey("MorpherBatchScriptDialog");

					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), key, null);

					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, key, null);
				}
				else {
					helpButton.setEnabled(false);
				}
			}
			catch (Exception helpException) {
				helpButton.setEnabled(false);
			}
		}
		catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * This method is used for initilizing all the components required.
	 */
	private void initComponents() {
		// Closing from the window frame runs closeDialog as well, which hides and disposes the
		// dialog without saving anything.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// This default title is for the Windows script; showDialog replaces it for the two shell
		// types.
		setTitle(InterUtil.getVscriptString("Morpher_Windows_Batch_Script_Configured_Dialog"));
		setModal(true);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});

		libraryDirLabel = new JLabel();
		libraryDirLabel.setText(InterUtil.getVscriptString("Morpher_Library_Dir"));

		batchFileDirLabel = new JLabel();
		batchFileDirLabel.setText(InterUtil.getVscriptString("Morpher_Batch_Dir"));

		batchFileNameLabel = new JLabel();
		batchFileNameLabel.setText(InterUtil.getVscriptString("Morpher_Batch_File"));

		launcherFileNameLabel = new JLabel();
		launcherFileNameLabel.setText(InterUtil.getVscriptString("Morpher_Launcher_File"));

		parameterizedMashFileNameLabel = new JLabel();
		parameterizedMashFileNameLabel.setText(InterUtil.getVscriptString("Morpher_Parameterized_Mash_File"));

		outputFileNameLabel = new JLabel();
		outputFileNameLabel.setText(InterUtil.getVscriptString("Morpher_Output_File"));

		sensorsInfoFileNameLabel = new JLabel();
		sensorsInfoFileNameLabel.setText(InterUtil.getVscriptString("Morpher_Sensors_Info_File"));

		designParameterFileNameLabel = new JLabel();
		designParameterFileNameLabel.setText(InterUtil.getVscriptString("Morpher_Design_Parameter_File"));

		delimiterLabel = new JLabel();
		delimiterLabel.setText(InterUtil.getVscriptString("Delimiter"));

		templateTypeLabel = new JLabel();
		templateTypeLabel.setText(InterUtil.getVscriptString("Morpher_Template_Type"));

		designViewLabel = new JLabel();
		designViewLabel.setText(InterUtil.getVscriptString("Morpher_Design_View"));

		JLabel dummyLabel = new JLabel();
		dummyLabel.setText(" ");

		JPanel labelPanel = new JPanel();
		// The label, input and browse-button columns are each an 11-row grid filled in the same
		// order, so row i of each column lines up. Adding or removing a field means changing all
		// three grids together.
		labelPanel.setLayout(new GridLayout(11, 1, 5, 0));
		labelPanel.add(batchFileDirLabel);
		labelPanel.add(batchFileNameLabel);
		labelPanel.add(libraryDirLabel);
		labelPanel.add(launcherFileNameLabel);
		labelPanel.add(parameterizedMashFileNameLabel);
		labelPanel.add(outputFileNameLabel);
		labelPanel.add(sensorsInfoFileNameLabel);
		labelPanel.add(designParameterFileNameLabel);
		labelPanel.add(delimiterLabel);
		labelPanel.add(templateTypeLabel);
		labelPanel.add(designViewLabel);

		batchFileDirTextField = new BoundJTextField();
		batchFileDirTextField.setColumns(15);
		// Every text field routes its property changes to the shared propertyChange method, which
		// rechecks all eight fields to decide whether OK is enabled.
		batchFileDirTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		batchFileNameTextField = new BoundJTextField();
		batchFileNameTextField.setColumns(15);
		batchFileNameTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		libraryDirTextField = new BoundJTextField();
		libraryDirTextField.setColumns(15);
		libraryDirTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		launcherFileNameTextField = new BoundJTextField();
		launcherFileNameTextField.setColumns(15);
		launcherFileNameTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		parameterizedMashFileNameTextField = new BoundJTextField();
		parameterizedMashFileNameTextField.setColumns(15);
		parameterizedMashFileNameTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		outputFileNameTextField = new BoundJTextField();
		outputFileNameTextField.setColumns(15);
		outputFileNameTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		sensorsInfoFileNameTextField = new BoundJTextField();
		sensorsInfoFileNameTextField.setColumns(15);
		sensorsInfoFileNameTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		designParameterFileNameTextField = new BoundJTextField();
		designParameterFileNameTextField.setColumns(15);
		designParameterFileNameTextField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				MorpherBatchDialog.this.propertyChange(evt);
			}
		});

		String[] delimiterArray = null;
		// Each predefined delimiter goes into the slot that model.getDelimiterIndex returns for
		// its localized label. Its display text is the quoted delimiter, a space, then the label.
		// The comma entry, for example, reads quote-comma-quote, a space, then the comma label. A
		// slot that no lookup returns stays null.
		delimiterArray = new String[MorpherBatchModel.DELIMITER_SIZE];

		delimiterArray[model.getDelimiterIndex(InterUtil.getVscriptString("<TAB>"))] = "\"\\t\"" + " " + InterUtil
				.getVscriptString("<TAB>");

		delimiterArray[model.getDelimiterIndex(InterUtil.getVscriptString("<SPACE>"))] = "\" \"" + " " + InterUtil
				.getVscriptString("<SPACE>");

		delimiterArray[model.getDelimiterIndex(InterUtil.getVscriptString("<COMMA>"))] = "\",\"" + " " + InterUtil
				.getVscriptString("<COMMA>");

		delimiterArray[model.getDelimiterIndex(InterUtil.getVscriptString("<COLON>"))] = "\":\"" + " " + InterUtil
				.getVscriptString("<COLON>");

		delimiterArray[model.getDelimiterIndex(InterUtil.getVscriptString("<SEMICOLON>"))] = "\";\"" + " " + InterUtil
				.getVscriptString("<SEMICOLON>");

		delimiterArray[model.getDelimiterIndex(InterUtil.getVscriptString("<VERTICAL_BAR>"))] = "\"|\"" + " " + InterUtil
				.getVscriptString("<VERTICAL_BAR>");

		// The combo is editable so a delimiter outside the predefined set can be typed in; its
		// leading quoted delimiter is what gets stored.
		delimiterComboBox = new JComboBox<Object>(delimiterArray);
		delimiterComboBox.setEditable(true);
		delimiterComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JComboBox comboBox = (JComboBox) evt.getSource();
				StringBuffer tempSb = new StringBuffer();
				tempSb.append((String) comboBox.getSelectedItem());
				// Keeps only the quoted delimiter at the start of the selected item: three characters,
				// four when a backslash escape follows the quote, such as "\"\\t\"" from
				// "\"\\t\" <TAB>"; a shorter user-typed entry is kept whole.
				tempSb.setLength(Math.min(tempSb.length(), tempSb.length() > 1 && tempSb.charAt(1) == '\\' ? 4 : 3));

				delimiterString = tempSb.toString();

				// Also fires when the constructor selects an entry programmatically, so loading a
				// saved model already marks the dialog as having data.
				anyDatum = anyDatum | true;
			}
		});

		String[] templateArray = null;
		// Looked up by the untranslated template keys but filled with the localized display text,
		// so templateTypeName later holds the localized name.
		templateArray = new String[MorpherBatchModel.TEMPLATE_TYPE_SIZE];

		templateArray[model.getTemplateTypeIndex("NASTRAN")] = InterUtil.getVscriptString("NASTRAN");

		templateArray[model.getTemplateTypeIndex("LS_DYNA")] = InterUtil.getVscriptString("LS_DYNA");

		templateArray[model.getTemplateTypeIndex("FLUENT")] = InterUtil.getVscriptString("FLUENT");

		templateArray[model.getTemplateTypeIndex("SC_TETRA_ASCII")] = InterUtil.getVscriptString("SC_TETRA_ASCII");

		templateArray[model.getTemplateTypeIndex("ABAQUS_2D")] = InterUtil.getVscriptString("ABAQUS_2D");

		templateArray[model.getTemplateTypeIndex("ABAQUS_3D")] = InterUtil.getVscriptString("ABAQUS_3D");

		templateArray[model.getTemplateTypeIndex("ABAQUS_EXPLICIT")] = InterUtil.getVscriptString("ABAQUS_EXPLICIT");

		templateArray[model.getTemplateTypeIndex("STAR_CD")] = InterUtil.getVscriptString("STAR_CD");

		templateArray[model.getTemplateTypeIndex("PAM_CRASH")] = InterUtil.getVscriptString("PAM_CRASH");

		templateArray[model.getTemplateTypeIndex("ANSYS")] = InterUtil.getVscriptString("ANSYS");

		templateArray[model.getTemplateTypeIndex("MORPHER")] = InterUtil.getVscriptString("MORPHER");

		templateArray[model.getTemplateTypeIndex("RADIOSS")] = InterUtil.getVscriptString("RADIOSS");

		templateArray[model.getTemplateTypeIndex("SC_TETRA_BINARY")] = InterUtil.getVscriptString("SC_TETRA_BINARY");

		templateTypeComboBox = new JComboBox<Object>(templateArray);
		templateTypeComboBox.setEditable(true);
		templateTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JComboBox comboBox = (JComboBox) evt.getSource();

				// Index -1 means the user typed text that matches no list entry: number 0 marks it
				// as a custom template, and the typed text becomes the name.
				if (comboBox.getSelectedIndex() == -1) {
					templateTypeNumber = 0;
					templateTypeName = (String) comboBox.getSelectedItem();
				}
				else {
					// Only built-in list items (index below TEMPLATE_TYPE_SIZE) set the number; an
					// appended user-defined item keeps the number it was loaded with.
					if (comboBox.getSelectedIndex() < MorpherBatchModel.TEMPLATE_TYPE_SIZE) {
						templateTypeNumber = comboBox.getSelectedIndex() + 1;
					}

					// The display text is stored as the name even for built-in entries; the script
					// uses the name only when the number is 0.
					templateTypeName = (String) comboBox.getSelectedItem();
				}

				anyDatum = anyDatum | true;
			}
		});

		// "No" starts selected. Its height is matched to a text field so that the radio row keeps
		// the same height as the other grid rows.
		noRadioButton = new JRadioButton(InterUtil.getVscriptString("DESIGN_VIEW_NO"), true);
		noRadioButton.setPreferredSize(new Dimension(noRadioButton.getPreferredSize().width, batchFileNameTextField
				.getPreferredSize().height));
		yesRadioButton = new JRadioButton(InterUtil.getVscriptString("DESIGN_VIEW_YES"), false);
		yesRadioButton.setPreferredSize(new Dimension(yesRadioButton.getPreferredSize().width, batchFileNameTextField
				.getPreferredSize().height));

		// The group allows only one of the two buttons to be selected at a time;
		// saveButtonActionPerformed reads only the "no" button.
		ButtonGroup designViewGroup = new ButtonGroup();
		designViewGroup.add(noRadioButton);
		designViewGroup.add(yesRadioButton);

		JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new GridLayout(1, 2, 0, 10));
		radioButtonPanel.setPreferredSize(new Dimension(batchFileNameTextField.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		radioButtonPanel.add(noRadioButton);
		radioButtonPanel.add(yesRadioButton);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new GridLayout(11, 1, 5, 0));
		inputPanel.add(batchFileDirTextField);
		inputPanel.add(batchFileNameTextField);
		inputPanel.add(libraryDirTextField);
		inputPanel.add(launcherFileNameTextField);
		inputPanel.add(parameterizedMashFileNameTextField);
		inputPanel.add(outputFileNameTextField);
		inputPanel.add(sensorsInfoFileNameTextField);
		inputPanel.add(designParameterFileNameTextField);
		inputPanel.add(delimiterComboBox);
		inputPanel.add(templateTypeComboBox);
		inputPanel.add(radioButtonPanel);

		// All browse buttons share browseButtonActionPerformed, which tells them apart by
		// comparing the event source against each button field.
		batchDirBrowseButton = new JButton();
		batchDirBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		batchDirBrowseButton.setPreferredSize(new Dimension(batchDirBrowseButton.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		batchDirBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		batchFileBrowseButton = new JButton();
		batchFileBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		batchFileBrowseButton.setPreferredSize(new Dimension(batchFileBrowseButton.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		batchFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		libraryDirBrowseButton = new JButton();
		libraryDirBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		libraryDirBrowseButton.setPreferredSize(new Dimension(libraryDirBrowseButton.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		libraryDirBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		launcherFileBrowseButton = new JButton();
		launcherFileBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		launcherFileBrowseButton.setPreferredSize(new Dimension(launcherFileBrowseButton.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		launcherFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		parameterizedMashFileBrowseButton = new JButton();
		parameterizedMashFileBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		parameterizedMashFileBrowseButton.setPreferredSize(new Dimension(parameterizedMashFileBrowseButton
				.getPreferredSize().width, batchFileNameTextField.getPreferredSize().height));
		parameterizedMashFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		outputFileBrowseButton = new JButton();
		outputFileBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		outputFileBrowseButton.setPreferredSize(new Dimension(outputFileBrowseButton.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		outputFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		sensorsInfoFileBrowseButton = new JButton();
		sensorsInfoFileBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		sensorsInfoFileBrowseButton.setPreferredSize(new Dimension(sensorsInfoFileBrowseButton.getPreferredSize().width,
				batchFileNameTextField.getPreferredSize().height));
		sensorsInfoFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		designParameterFileBrowseButton = new JButton();
		designParameterFileBrowseButton.setText(InterUtil.getVscriptString("Browse..."));
		designParameterFileBrowseButton.setPreferredSize(new Dimension(designParameterFileBrowseButton
				.getPreferredSize().width, batchFileNameTextField.getPreferredSize().height));
		designParameterFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		JPanel browseButtonPanel = new JPanel();
		browseButtonPanel.setLayout(new GridLayout(11, 1, 5, 0));
		browseButtonPanel.add(batchDirBrowseButton);
		browseButtonPanel.add(batchFileBrowseButton);
		browseButtonPanel.add(libraryDirBrowseButton);
		browseButtonPanel.add(launcherFileBrowseButton);
		browseButtonPanel.add(parameterizedMashFileBrowseButton);
		browseButtonPanel.add(outputFileBrowseButton);
		browseButtonPanel.add(sensorsInfoFileBrowseButton);
		browseButtonPanel.add(designParameterFileBrowseButton);
		browseButtonPanel.add(designParameterFileBrowseButton);
		browseButtonPanel.add(designParameterFileBrowseButton);
		browseButtonPanel.add(designParameterFileBrowseButton);
		browseButtonPanel.add(designParameterFileBrowseButton);

		// The label column sits on the left, the inputs stretch in the center and the browse
		// buttons sit on the right.
		fileInputPanel = new JPanel();
		fileInputPanel.setLayout(new BorderLayout(10, 5));
		fileInputPanel.add(labelPanel, BorderLayout.WEST);
		fileInputPanel.add(inputPanel, BorderLayout.CENTER);
		fileInputPanel.add(browseButtonPanel, BorderLayout.EAST);

		// Start of button panel
		okButton = new JButton();
		okButton.setText(InterUtil.getVscriptString("OK"));
		okButton.setToolTipText(InterUtil.getVscriptString("Create_Morpher_Batch_Script_File"));
		// OK saves first and then writes the script; Save only updates the model and leaves the
		// dialog open.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		saveButton = new JButton();
		saveButton.setText(InterUtil.getVscriptString("Save"));
		saveButton.setToolTipText(InterUtil.getVscriptString("Save_Data"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		cancelButton = new JButton();
		cancelButton.setText(InterUtil.getVscriptString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		// Its action is wired in the constructor through the help broker rather than through a
		// listener here.
		helpButton = new JButton();
		helpButton.setText(InterUtil.getVscriptString("Help"));

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		// End of buttonPanel

		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(10, 5));
		// Top, left and right padding only; the button row sits at the bottom edge.
		contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
		contentPane.add(fileInputPanel, BorderLayout.NORTH);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(contentPane, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Contains routine to be executed when any of the entry fields are changed.
	 * 
	 * @param evt
	 */
	private void propertyChange(PropertyChangeEvent evt) {
		// Starts true, and an empty field forces it to false. OK is enabled only when all eight
		// text fields are non-empty; the combos and radio buttons are not checked. The event is
		// never read, so showDialog can call this method with null.
		boolean enableOK = true;
		try {
			// Disable okButton if any field is left blank
			if (batchFileDirTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				// A single non-empty field is enough to set anyDatum, and the OR means an empty
				// field never clears it.
				anyDatum = anyDatum | true;
			}

			if (batchFileNameTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

			if (libraryDirTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

			if (launcherFileNameTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

			if (parameterizedMashFileNameTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

			if (outputFileNameTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

			if (sensorsInfoFileNameTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

			if (designParameterFileNameTextField.getText().equals("")) {
				enableOK = enableOK & false;
				anyDatum = anyDatum | false;
			}
			else {
				enableOK = enableOK & true;
				anyDatum = anyDatum | true;
			}

		}
		catch (Throwable e) {
			handleException(e);
		}

		// Runs after the try block, so the button state is still applied after a handled error,
		// using whatever enableOK had reached.
		okButton.setEnabled(enableOK);
	}

	private void browseButtonActionPerformed(ActionEvent evt) {
		try {
			String dialogTitle = null;
			VdocFileFilter filter = null;
			// Defaults to file selection; only the two directory buttons switch the chooser to
			// directories.
			int selectionMode = JFileChooser.FILES_ONLY;

			if (evt.getSource() == batchDirBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Batch_Dir");
				selectionMode = JFileChooser.DIRECTORIES_ONLY;
				filter = new VdocFileFilter("", InterUtil.getVscriptString("All_Directories"));
			}
			else if (evt.getSource() == batchFileBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Batch_File");
				filter = new VdocFileFilter("bat", InterUtil.getVscriptString("Morpher_Dialog_Batch_Files"));
			}
			else if (evt.getSource() == libraryDirBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Library_Dir");
				selectionMode = JFileChooser.DIRECTORIES_ONLY;
				filter = new VdocFileFilter("", InterUtil.getVscriptString("All_Directories"));
			}
			else if (evt.getSource() == launcherFileBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Launcher_File");
				filter = new VdocFileFilter("exe", InterUtil.getVscriptString("Morpher_Dialog_Launcher_Files"));
			}
			else if (evt.getSource() == parameterizedMashFileBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Parameterized_Mash_File");
				filter = new VdocFileFilter("msw", InterUtil.getVscriptString("Morpher_Dialog_Parameterized_Mash_Files"));
			}
			else if (evt.getSource() == outputFileBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Output_File");
				filter = new VdocFileFilter("bdf", InterUtil.getVscriptString("Morpher_Dialog_Output_Files"));
			}
			else if (evt.getSource() == sensorsInfoFileBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Sensors_Info_File");
				filter = new VdocFileFilter("txt", InterUtil.getVscriptString("Morpher_Dialog_Sensors_Info_Files"));
			}
			else if (evt.getSource() == designParameterFileBrowseButton) {
				dialogTitle = InterUtil.getVscriptString("Morpher_Dialog_Design_Parameter_File");
				filter = new VdocFileFilter("txt", InterUtil.getVscriptString("Morpher_Dialog_Design_Parameter_Files"));
			}

			// Every chooser opens in the controller's current directory, which the previous
			// successful browse updates.
			VdocFileDialogBox fileChooser = new VdocFileDialogBox(0, dialogTitle, new File(
					Controller.getCurrentDir()));
			fileChooser.setFileSelectionMode(selectionMode);

			// The filter is null only when the event comes from none of the eight buttons.
			if (filter != null) {
				fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
			}

			// Directory choosers drop the accept-all filter entirely; file choosers keep it next
			// to the extension filter.
			if (selectionMode == JFileChooser.DIRECTORIES_ONLY) {
				fileChooser.setAcceptAllFileFilterUsed(false);
			}
			else {
				fileChooser.setAcceptAllFileFilterUsed(true);
			}

			fileChooser.addChoosableFileFilter(filter);

			int option = fileChooser.showDialog(MorpherBatchDialog.this, InterUtil.getVscriptString("Select"));
			File selectedFile = fileChooser.getSelectedFile();

			// If a file is selected and the dialog was not cancelled
			if (option != JFileChooser.CANCEL_OPTION && selectedFile != null) {
				// Remembers the parent folder so the next chooser opens there.
				controller.setCurrentDir(selectedFile.getParent());

				if (evt.getSource() == batchDirBrowseButton) {
					batchFileDirTextField.setText(selectedFile.getPath());
				}
				else if (evt.getSource() == batchFileBrowseButton) {
					// Only the bare name is kept because the directory has its own field;
					// okButtonActionPerformed joins the two with the platform separator.
					batchFileNameTextField.setText(selectedFile.getName());
				}
				else if (evt.getSource() == libraryDirBrowseButton) {
					// The remaining fields keep the full path, which goes into the script
					// unchanged apart from quoting names that contain spaces.
					libraryDirTextField.setText(selectedFile.getPath());
				}
				else if (evt.getSource() == launcherFileBrowseButton) {
					launcherFileNameTextField.setText(selectedFile.getPath());
				}
				else if (evt.getSource() == parameterizedMashFileBrowseButton) {
					parameterizedMashFileNameTextField.setText(selectedFile.getPath());
				}
				else if (evt.getSource() == outputFileBrowseButton) {
					outputFileNameTextField.setText(selectedFile.getPath());
				}
				else if (evt.getSource() == sensorsInfoFileBrowseButton) {
					sensorsInfoFileNameTextField.setText(selectedFile.getPath());
				}
				else if (evt.getSource() == designParameterFileBrowseButton) {
					designParameterFileNameTextField.setText(selectedFile.getPath());
				}
			}
		}
		catch (Throwable e) {
			handleException(e);
		}
	}

	private void saveButtonActionPerformed(ActionEvent evt) {
		try {
			// Until some field has data or a combo has fired, the model is left untouched,
			// including its init flag.
			if (!anyDatum) {
				return;
			}

			// Marks the model as initialised, so the next dialog opened on this box fills its
			// fields from these values.
			model.setInit(anyDatum);

			model.setScriptFileDir(batchFileDirTextField.getText());
			model.setScriptFileName(batchFileNameTextField.getText());
			model.setLibraryDir(libraryDirTextField.getText());
			model.setLauncherFileName(launcherFileNameTextField.getText());
			model.setParameterizedMeshFileName(parameterizedMashFileNameTextField.getText());
			model.setOutputFileName(outputFileNameTextField.getText());
			model.setSenorsInfoFileName(sensorsInfoFileNameTextField.getText());
			model.setDesignParameterFileName(designParameterFileNameTextField.getText());
			// Writes the combo-derived values held in the dialog's fields rather than the combo
			// text, so a delimiter or template only counts once its listener has fired.
			model.setDelimiterOfDesignParameterFile(delimiterString);

			model.setTemplateTypeName(templateTypeName);
			model.setTemplateTypeNumber(templateTypeNumber);
			// Stored as "n" or "y", and written into the script in that form as the last argument.
			model.setDesignView(noRadioButton.isSelected() ? "n" : "y");

			// Hands the updated model back to the ScriptBox it came from.
			box.setMorpherBatchModel(model);
		}
		catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * Executed when okButton is pressed. Creates batch file depending on the data provided
	 * by the user.
	 * 
	 * @param evt
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		// store the values to modal
		saveButtonActionPerformed(evt);

		// The script is assembled from the model's getters, not from the fields, so it reflects
		// what the save just stored. If that save returned early, the model's earlier values are
		// used instead.
		StringBuffer buf = new StringBuffer();

		try {
			// For example, directory "/work" and name "run.sh" give "/work/run.sh" on a Unix
			// separator.
			String batchFileName = model.getScriptFileDir() + File.separator + model.getScriptFileName();

			// store the string to buf
			// Bourne shell
			if (scriptType == 1) {
				buf.append(initBourneShell);
				buf.append(lineDelimiterForUnix);
				buf.append(lineDelimiterForUnix);
			}
			// C shell
			else if (scriptType == 2) {
				buf.append(initCShell);
				buf.append(lineDelimiterForUnix);
				buf.append(lineDelimiterForUnix);
			}

			// Windows has seperate operation for setting PATH variable
			if (scriptType == 0) {
				buf.append(setEnvCmdForWindows + " OldPath=" + "%PATH%");
				buf.append(lineDelimiterForWindows);
				buf.append(lineDelimiterForWindows);

				buf.append(commentForWindows + " " + "set path for setting library files" + lineDelimiterForWindows);
				buf.append(setEnvCmdForWindows + " " + "PATH=" + "%PATH%" + ";" + model.getLibraryDir()
						+ lineDelimiterForWindows + lineDelimiterForWindows);
			}
			else {
				// The saved copy of PATH uses plain assignment in the Bourne shell and "set" in the
				// C shell.
				buf.append((scriptType == 2 ? "set " : "") + "OldPath=$PATH");
				buf.append(lineDelimiterForUnix);
				buf.append(lineDelimiterForUnix);

				buf.append(commentForUnix + " " + "set path for setting library files" + lineDelimiterForUnix);

				// for Bourne shell operation
				if (scriptType == 1) {
					// For a library directory "/opt/my lib", this writes: export
					// PATH=$PATH:"/opt/my lib".
					buf.append(setEnvCmdForBourneShell + " " + "PATH=$PATH" + ":" + quoteSpaced(model.getLibraryDir())
							+ lineDelimiterForUnix + lineDelimiterForUnix);

				}
				else if (scriptType == 2) {
					buf.append(setEnvCmdForCShell + " " + "PATH" + " " + "$PATH" + ":" + quoteSpaced(model.getLibraryDir())
							+ lineDelimiterForUnix + lineDelimiterForUnix);

				}
			}

			// Argument order is launcher, parameterized mesh, output, design parameter file,
			// delimiter, template, sensors file, design view. The delimiter is written in its
			// quoted form and the template as its number, or as its name when the number is 0. A
			// line ends with a trailing space, for example: run.exe a.msw b.bdf p.txt "\t" 1 s.txt
			// n.
			buf.append(quoteSpaced(model.getLauncherFileName()) + " " + quoteSpaced(model.getParameterizedMeshFileName()) + " "
					+ quoteSpaced(model.getOutputFileName()) + " " + quoteSpaced(model.getDesignParameterFileName()) + " "
					+ model.getDelimiterOfDesignParameterFile() + " "
					+ ((model.getTemplateTypeNumber() == 0) ? model.getTemplateTypeName() : model.getTemplateTypeNumber()) + " "
							+ quoteSpaced(model.getSenorsInfoFileName()) + " " + model.getDesignView() + " ");

			// Restores PATH from OldPath using the same shell's syntax. A script type other than
			// 0, 1 or 2 gets no restore line.
			if (scriptType == 0) {
				buf.append(lineDelimiterForWindows);
				buf.append(lineDelimiterForWindows);

				buf.append(setEnvCmdForWindows + " PATH=" + "%OldPath%");
			}
			else if (scriptType == 1) {
				buf.append(lineDelimiterForUnix);
				buf.append(lineDelimiterForUnix);

				buf.append(setEnvCmdForBourneShell + " PATH=" + "$OldPath");
			}
			else if (scriptType == 2) {
				buf.append(lineDelimiterForUnix);
				buf.append(lineDelimiterForUnix);

				buf.append(setEnvCmdForCShell + " PATH" + " " + "$OldPath");
			}

			try {
				FileIO fileOut = new FileIO();
				// The whole script is written in one call and the file is closed before the dialog
				// closes.
				fileOut.open(batchFileName, 2);
				fileOut.write(buf.toString());
				fileOut.close();
			}
			catch (Throwable e) {
				// A write failure keeps the dialog open, returning before closeDialog so the user
				// can correct the directory or file name and press OK again.
				JOptionPane
						.showMessageDialog(vdoc.gui.Controller.getVdocGUI(), InterUtil
								.getVscriptString("Invalid_File_Location_Or_File_Name"), InterUtil
								.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
				return;
			}

		}
		catch (Throwable e) {
			// Any other failure is handled and the dialog still closes below.
			handleException(e);
		}

		closeDialog(null);
	}

	/**
	 * Puts a file name containing a space in double quotes, so the script passes it as one argument.
	 */
	private String quoteSpaced(String fileName) {
		// Only a space triggers quoting, so "C:\My Lib" becomes "\"C:\My Lib\"". Null, empty and
		// space-free names come back unchanged, and tabs do not trigger quoting.
		return (fileName != null && fileName.indexOf(' ') > -1) ? "\"" + fileName + "\"" : fileName;
	}

	/**
	 * Shows the dialog configured for the given script type
	 * (0 = Windows batch, 1 = Bourne/Korn shell, 2 = C shell).
	 */
	public void showDialog(int scriptType) {
		// Computes the OK button's enabled state from the loaded fields before the dialog appears,
		// since no field event may have fired yet.
		propertyChange(null);
		okButton.setText(InterUtil.getVscriptString("Create"));

		// Has to be set before setVisible, because the modal call blocks and
		// okButtonActionPerformed reads scriptType while the dialog is open.
		this.scriptType = scriptType;

		switch (scriptType) {
			case 0:
				setTitle(InterUtil.getVscriptString("Morpher_Windows_Batch_Script_Configured_Dialog"));
				break;
			case 1:
				setTitle(InterUtil.getVscriptString("Morpher_Bourne_Korn_Shell_Script_Configured_Dialog"));
				break;
			case 2:
				setTitle(InterUtil.getVscriptString("Morpher_C_Shell_Script_Configured_Dialog"));
				break;
			// Any other value keeps the current title; scriptType is still stored and is used as
			// is when building the script.
			default:
				break;
		}

		// Blocks until the dialog is closed, because the dialog is modal.
		setVisible(true);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		closeDialog(null);
	}

	private void closeDialog(WindowEvent evt) {
		// Hides the dialog, then disposes it to release its native window resources; the same
		// instance is not reused afterwards.
		setVisible(false);
		dispose();
	}

	private void handleException(Throwable e) {
		// Number format errors are ignored without any message; every other throwable is handed to
		// a new ProcessException.
		if (e instanceof NumberFormatException) {
			return;
		}
		else {
			new ProcessException(e);
		}
	}

	/**
	 * Shows the dialog standalone.
	 */
	public static void main(String[] args) {
		// Runs the dialog without a controller and without showDialog, so the script type stays 0
		// and the OK button keeps the label set in initComponents.
		ScriptBox box = new ScriptBox(null, null, 2);

		(new MorpherBatchDialog(new JFrame(), null, box)).setVisible(true);
	}

}
