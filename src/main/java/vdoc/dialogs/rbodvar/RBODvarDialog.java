/*
 * Runs a modal Swing dialog that edits the random distribution of one input. That input is a
 * random parent InputData with one or two child rows. The constructor stores the original model
 * objects, builds the widgets, and copies the parent and its children into a three-row working
 * array (initData). It then adds two chart panels over that array (postInit). Edits in the three
 * parameter fields, the distribution combo and the two radio buttons change only the working rows
 * and redraw the charts through updatePlots. OK writes the distribution, the mode code and the
 * values back to the original parent and its children, while Cancel or closing the window discards
 * them.
 */
package vdoc.dialogs.rbodvar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.CatalogData;
import vdoc.project.InputData;
import vdoc.project.InputModel;
import vdoc.project.RBODvar;
import vdoc.tables.InputTableModel;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;
import vdoc.vdocdb.DBDefs;

public class RBODvarDialog extends JDialog implements DialogConstants
{

	private InputModel origInputModel;

	private InputTableModel origInputTableModel;
	
	private InputData origRandParent;

	private InputData []inputDataArray;

	private RBOChartPanel pdfPlot, cdfPlot;

	private JPanel buttonPanel;

	private JButton cancelButton;

	private JPanel contentPane;

	private JComboBox distComboBox;

	private JLabel distLabel;

	private JPanel dvarSpecLayoutPanel1, dvarSpecLayoutPanel2, dvarSpecLayoutPanel3;

	private JPanel dvarSpecMainParamPanel;

	private JPanel dvarSpecNamePanel;

	private JPanel dvarSpecPanel;

	private JPanel dvarSpecRadioButtonPanel;

	private JPanel dvarSpecValuePanel;

	private JButton helpButton;

	private JRadioButton meanRadioButton;

	private JLabel nameLabel;

	private JTextField nameTextField;

	private JButton okButton;

	private JLabel param1Label;

	private JPanel param1Panel;

	private BoundDoubleJTextField param1TextField;

	private JLabel param2Label;

	private JPanel param2Panel;

	private BoundDoubleJTextField param2TextField;

	private JLabel param3Label;

	private JPanel param3Panel;

	private BoundDoubleJTextField param3TextField;

	private JRadioButton paramRadioButton;

	private JPanel plotPanel;

	private ButtonGroup specButtonGroup;

	/**
	 * Runs once when the class loads, before any dialog is built. The text field is thrown away,
	 * so only the Enter binding removed from the keymap it returns outlasts this block.
	 */
	static
		{
			JTextField t = new JTextField();

			KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

			t.getKeymap().removeKeyStrokeBinding(k);
		}

	/**
	 * The frame argument is both the owner of the modal dialog and the window it is centered on.
	 * The calls must keep their order: initData fills widgets that initComponents creates,
	 * postInit needs the array that initData builds, and pack must come before centering so the
	 * size is known. An exception from any step is passed to handleException, the remaining steps
	 * in the try are skipped, and the constructor still returns normally.
	 */
	public RBODvarDialog(Frame doesNotApply, InputModel inputModel, InputTableModel inputTableModel, InputData randParent)
	{
		super(doesNotApply, true);

		try
			{
				setOrigInputModel(inputModel);
				
				setOrigInputTableModel(inputTableModel);

				setOrigRandParent(randParent);

				initComponents();

				initData(inputModel, randParent);

				postInit(inputDataArray);

				pack();

				WindowUtil.centerWindow(doesNotApply, this);

				// Makes Enter in the dialog press OK, unless a focused component handles the key
				// first.
				getRootPane().setDefaultButton(okButton);

	      try
		      {
		        // Help is enabled only when a help broker exists and registering the key and
		        // button raises no error; otherwise the Help button is disabled so it cannot be
		        // pressed to no effect.
		        if (VDocHelpSet.vdocHelpBroker != null)
			        {
			          String helpID = InterUtil.getHelpKey("RBODvarDialog");
			          VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), helpID, null);
			          VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, helpID, null);
			        }
		        else 
		        	{
			            helpButton.setEnabled(false);		        		
		        	}
		      }
		    catch (Exception helpex)
			    {
			    	helpButton.setEnabled(false);
			    }

			}
		catch (Exception e)
			{
				handleException(e);
			}
	}


	/**
	 * Builds the widget tree: the button row in the south, the specification panel in the north
	 * and an empty plot grid in the center, which postInit fills. The three-parameter row built
	 * here is only a starting layout, because setupParamPanel rebuilds it from the data.
	 */
	private void initComponents() 
	{
		specButtonGroup = new ButtonGroup();
		contentPane = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		dvarSpecPanel = new JPanel();
		dvarSpecLayoutPanel1 = new JPanel();
		dvarSpecLayoutPanel2 = new JPanel();
		dvarSpecLayoutPanel3 = new JPanel();
		dvarSpecNamePanel = new JPanel();
		nameLabel = new JLabel();
		distLabel = new JLabel();
		dvarSpecValuePanel = new JPanel();
		nameTextField = new JTextField();
		distComboBox = new JComboBox<>();
		dvarSpecRadioButtonPanel = new JPanel();
		meanRadioButton = new JRadioButton();
		paramRadioButton = new JRadioButton();
		dvarSpecMainParamPanel = new JPanel();
		param1Panel = new JPanel();
		param1Label = new JLabel();
		param1TextField = new BoundDoubleJTextField();
		param2Panel = new JPanel();
		param2Label = new JLabel();
		param2TextField = new BoundDoubleJTextField();
		param3Panel = new JPanel();
		param3Label = new JLabel();
		param3TextField = new BoundDoubleJTextField();
		plotPanel = new JPanel();

		getContentPane().setLayout(new BorderLayout(10, 5));

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(InterUtil.getVdocString("Random_Parameter_Specification"));
		setModal(true);
		// Closing the window takes the same path as Cancel, so nothing is written back.
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt) 
			{
				closeDialog(evt);
			}
		});

		contentPane.setLayout(new BorderLayout(10, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setText(InterUtil.getVdocString("OK"));
		okButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				okButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(okButton);
		cancelButton.setText(InterUtil.getVdocString("Cancel"));
		cancelButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				cancelButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(cancelButton);
		helpButton.setText(InterUtil.getVdocString("Help"));
		buttonPanel.add(helpButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		dvarSpecPanel.setLayout(new BorderLayout());
		dvarSpecPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Random_Dvar_Specification")));
		dvarSpecLayoutPanel1.setLayout(new BorderLayout(10, 5));
		dvarSpecLayoutPanel2.setLayout(new BorderLayout(10, 5));
		dvarSpecLayoutPanel3.setLayout(new BorderLayout(10, 5));
		dvarSpecNamePanel.setLayout(new GridLayout(2, 1, 10, 5));
		nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		nameLabel.setText(InterUtil.getVdocString("Name_"));
		dvarSpecNamePanel.add(nameLabel);
		distLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		distLabel.setText(InterUtil.getVdocString("Distribution_"));
		dvarSpecNamePanel.add(distLabel);
		dvarSpecLayoutPanel3.add(dvarSpecNamePanel, BorderLayout.WEST);
		dvarSpecValuePanel.setLayout(new GridLayout(2, 1, 10, 5));
		dvarSpecValuePanel.add(nameTextField);
		// initData takes this listener off while it fills and selects the combo, then puts it
		// back.
		distComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent evt) 
			{
				RBODvarDialog.this.itemStateChanged(evt);
			}
		});
		dvarSpecValuePanel.add(distComboBox);
		dvarSpecLayoutPanel3.add(dvarSpecValuePanel, BorderLayout.CENTER);
		dvarSpecLayoutPanel2.add(dvarSpecLayoutPanel3, BorderLayout.WEST);
		dvarSpecLayoutPanel1.add(dvarSpecLayoutPanel2, BorderLayout.NORTH);
		dvarSpecRadioButtonPanel.setLayout(new GridLayout(2, 1));
		specButtonGroup.add(meanRadioButton);
		// This is only a default; initData selects the button that matches the parent's stored
		// parameter code.
		meanRadioButton.setSelected(true);
		meanRadioButton.setText(InterUtil.getVdocString("Specify_using_Mean_and_Standard_Deviation"));
		meanRadioButton.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent evt) 
			{
				RBODvarDialog.this.itemStateChanged(evt);
			}
		});
		dvarSpecRadioButtonPanel.add(meanRadioButton);
		specButtonGroup.add(paramRadioButton);
		paramRadioButton.setText(InterUtil.getVdocString("Specify_using_Distribution_Parameters"));
		paramRadioButton.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent evt) 
			{
				RBODvarDialog.this.itemStateChanged(evt);
			}
		});
		dvarSpecRadioButtonPanel.add(paramRadioButton);
		dvarSpecLayoutPanel1.add(dvarSpecRadioButtonPanel, BorderLayout.CENTER);
		dvarSpecMainParamPanel.setLayout(new GridLayout(1, 3, 10, 0));
		param1Panel.setLayout(new BorderLayout(10, 0));
		param1Label.setHorizontalAlignment(SwingConstants.TRAILING);
		param1Label.setText(InterUtil.getVdocString("Param_1"));
		param1Panel.add(param1Label, BorderLayout.CENTER);

		param1TextField.setColumns(6);
		param1TextField.setHorizontalAlignment(SwingConstants.TRAILING);
		// Enter in a parameter field commits its value through actionPerformed, and losing focus
		// commits it through focusLost; the same pair is added to each of the three fields.
		param1TextField.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				RBODvarDialog.this.actionPerformed(evt);
			}
		});
		param1TextField.addFocusListener(new FocusAdapter() 
		{
			public void focusLost(FocusEvent evt) 
			{
				RBODvarDialog.this.focusLost(evt);
			}
		});
		param1Panel.add(param1TextField, BorderLayout.EAST);
		dvarSpecMainParamPanel.add(param1Panel);
		param2Panel.setLayout(new BorderLayout(10, 0));
		param2Label.setHorizontalAlignment(SwingConstants.TRAILING);
		param2Label.setText(InterUtil.getVdocString("Param_2"));
		param2Panel.add(param2Label, BorderLayout.CENTER);
		param2TextField.setColumns(6);
		param2TextField.setHorizontalAlignment(SwingConstants.TRAILING);
		param2TextField.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				RBODvarDialog.this.actionPerformed(evt);
			}
		});
		param2TextField.addFocusListener(new FocusAdapter() 
		{
			public void focusLost(FocusEvent evt) 
			{
				RBODvarDialog.this.focusLost(evt);
			}
		});
		param2Panel.add(param2TextField, BorderLayout.EAST);
		dvarSpecMainParamPanel.add(param2Panel);
		param3Panel.setLayout(new BorderLayout(10, 0));
		param3Label.setHorizontalAlignment(SwingConstants.TRAILING);
		param3Label.setText(InterUtil.getVdocString("Param_3"));
		param3Panel.add(param3Label, BorderLayout.CENTER);
		param3TextField.setColumns(6);
		param3TextField.setHorizontalAlignment(SwingConstants.TRAILING);
		param3TextField.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				RBODvarDialog.this.actionPerformed(evt);
			}
		});
		param3TextField.addFocusListener(new FocusAdapter() 
		{
			public void focusLost(FocusEvent evt) 
			{
				RBODvarDialog.this.focusLost(evt);
			}
		});
		param3Panel.add(param3TextField, BorderLayout.EAST);
		dvarSpecMainParamPanel.add(param3Panel);
		dvarSpecLayoutPanel1.add(dvarSpecMainParamPanel, BorderLayout.SOUTH);
		dvarSpecPanel.add(dvarSpecLayoutPanel1, BorderLayout.WEST);
		contentPane.add(dvarSpecPanel, BorderLayout.NORTH);
		// The two-column grid puts the first chart added in postInit on the left and the second on
		// the right.
		plotPanel.setLayout(new GridLayout(1, 2, 10, 5));
		contentPane.add(plotPanel, BorderLayout.CENTER);
		getContentPane().add(contentPane, BorderLayout.CENTER);


	}

	/**
	 * Field 1 maps to row 0, field 2 to row 1 and field 3 to row 2. A row is written and the
	 * charts redrawn only when the field's number differs exactly from the stored value; for
	 * example, a field showing 2.5 over a stored 2.5 does nothing.
	 */
	private void actionPerformed(ActionEvent evt) {
		try
		{
			if ((evt.getSource() == param1TextField) && (inputDataArray[0].getInitialValue() != param1TextField.getDoubleValue()))
			{
				inputDataArray[0].setInitialValue(param1TextField.getDoubleValue());
				updatePlots();
			}				

			if ((evt.getSource() == param2TextField) && (inputDataArray[1].getInitialValue() != param2TextField.getDoubleValue()))
			{
				inputDataArray[1].setInitialValue(param2TextField.getDoubleValue());
				updatePlots();
			}				

			if ((evt.getSource() == param3TextField) && (inputDataArray[2].getInitialValue() != param3TextField.getDoubleValue()))
			{
				inputDataArray[2].setInitialValue(param3TextField.getDoubleValue());
				updatePlots();
			}				
		}
		catch (Exception e)
		{
			handleException(e);
		}
	}

	/**
	 * Applies the same rule as actionPerformed, so leaving a field by Tab or mouse commits it just
	 * as Enter does. After Enter has already committed a value, the equality test stops a second
	 * redraw when focus then leaves the field.
	 */
	private void focusLost(FocusEvent evt) {
		try
		{
			if ((evt.getSource() == param1TextField) && (inputDataArray[0].getInitialValue() != param1TextField.getDoubleValue()))
			{
				inputDataArray[0].setInitialValue(param1TextField.getDoubleValue());
				updatePlots();
			}				

			if ((evt.getSource() == param2TextField) && (inputDataArray[1].getInitialValue() != param2TextField.getDoubleValue()))
			{
				inputDataArray[1].setInitialValue(param2TextField.getDoubleValue());
				updatePlots();
			}				

			if ((evt.getSource() == param3TextField) && (inputDataArray[2].getInitialValue() != param3TextField.getDoubleValue()))
			{
				inputDataArray[2].setInitialValue(param3TextField.getDoubleValue());
				updatePlots();
			}				
		}
		catch (Exception e)
		{
			handleException(e);
		}
	}

	private void itemStateChanged(ItemEvent evt) 
	{
		try
		{
			// Selection changes also deliver DESELECTED events, for example for the radio button
			// being switched off; only the SELECTED half is handled, so each switch is processed
			// once.
			if (evt.getStateChange() != ItemEvent.SELECTED) return;

			if (evt.getSource() == distComboBox)
			{
				// The combo index is stored directly as the distribution code on all three rows,
				// so the order of DBDefs.RBOD_NAMES must match the codes.
				for (int i = 0; i < inputDataArray.length; i++)
				{
					inputDataArray[i].setRandDist(distComboBox.getSelectedIndex());
				}

				boolean paramSpec = paramRadioButton.isSelected();

				// The field count follows the new distribution: in parameter mode code 3 shows
				// three fields and codes 0 to 2 show two, while mean mode always shows two.
				int paramCount = getParamCount(paramSpec, inputDataArray[0].getRandDist());

				setupParamPanel(paramSpec, paramCount);

				pack();

				updatePlots();
			}

			if ((evt.getSource() == meanRadioButton) || (evt.getSource() == paramRadioButton))
			{
				double d1, d2, d3;

				// An RBODvar built from the current rows converts between the two forms, so
				// switching modes keeps the same distribution rather than reusing the old numbers.
				RBODvar rboa = new RBODvar();

				rboa.setDataFromInput(inputDataArray);

				if (evt.getSource() == meanRadioButton)
				{  
					// mean and std dev from the current specification

					d1 = rboa.getMean();

					d2 = rboa.getStdDev();

					// Mean mode marks rows 0 and 1 with codes -1 and -2. Parameter mode marks them
					// with 0 and 1. Row 2 keeps code 2 in both modes.
					inputDataArray[0].setRandParam(-1);

					inputDataArray[1].setRandParam(-2);

					inputDataArray[2].setRandParam(2);

					// Only rows 0 and 1 receive the mean and standard deviation; row 2 keeps
					// whatever value it held.
					inputDataArray[0].setInitialValue(d1);      

					inputDataArray[1].setInitialValue(d2);      

					param1TextField.setText(formatNumber(inputDataArray[0].getInitialValue()));

					param2TextField.setText(formatNumber(inputDataArray[1].getInitialValue()));
				}
				else if (evt.getSource() == paramRadioButton)
				{
					// distribution parameters from the current specification

					d1 = rboa.getParam1();

					d2 = rboa.getParam2();

					d3 = rboa.getParam3();

					inputDataArray[0].setRandParam(0);

					inputDataArray[1].setRandParam(1);

					inputDataArray[2].setRandParam(2);

					inputDataArray[0].setInitialValue(d1);      

					inputDataArray[1].setInitialValue(d2);

					// The third parameter is taken from the converter only for distribution code
					// 3; for other codes row 2 keeps its earlier value, for instance the default
					// 1.0 of a blank row.
					if (inputDataArray[0].getRandDist() == 3)
					{
						inputDataArray[2].setInitialValue(d3);
					}
					
					param1TextField.setText(formatNumber(inputDataArray[0].getInitialValue()));

					param2TextField.setText(formatNumber(inputDataArray[1].getInitialValue()));

					param3TextField.setText(formatNumber(inputDataArray[2].getInitialValue()));
				}

				// The mode has just changed, so the labels and the number of visible fields are
				// rebuilt before the dialog is resized and the charts redrawn.
				boolean paramSpec = paramRadioButton.isSelected();

				int paramCount = getParamCount(paramSpec, inputDataArray[0].getRandDist());

				setupParamPanel(paramSpec, paramCount);

				pack();

				updatePlots();
			}
		}
		catch (Exception e)
		{
			handleException(e);
		}
	}


	/**
	 * Checks the parent, copies it and its children into inputDataArray, and sets the combo, radio
	 * buttons and fields to match. Any exception goes to handleException and skips the rest, so a
	 * failure can leave the array unset or partly filled.
	 */
	private void initData(InputModel inputModel, InputData randParent)
	{
		try
		{
			if ((randParent == null) || (randParent.isRandomParent() != true))
			{
				throw new VdocRuntimeException(InterUtil.getVdocString("Specified_input_data_is_not_a_random_parent_object"));
			}

			CatalogData []randomChildrenArray = randParent.getRandomChildren(inputModel, randParent);

			// Only one or two children are accepted, because the working array has room for
			// exactly two rows after the parent.
			if ((randomChildrenArray == null) ||(randomChildrenArray.length < 1) || (randomChildrenArray.length > 2))
			{
				throw new VdocRuntimeException(InterUtil.getVdocString("Invalid_random_children_array_found"));
			}

			// The array always has three rows, whatever the child count, so the handlers and the
			// charts can index 0 to 2 without checking.
			inputDataArray = new InputData[3];   // 3 total

			inputDataArray[0] = new InputData(true, randParent);  // set to a clone of the random parent

			for (int i = 0; i < randomChildrenArray.length; i++)
			{
				inputDataArray[1+i] = new InputData(true, (InputData) randomChildrenArray[i]);  // clones
			}

			// This holds only with a single child. For example, one child gives 1 + 1 = 2, which
			// is not 3, so a blank row is added at index 2; two children give 3 and skip this
			// block.
			if (inputDataArray.length != 1+randomChildrenArray.length)
			{  
				// insert a blank row for the third parameter

				InputData inputData = new InputData(true);

				inputData.setIsRandom(true);

				// The blank row is a random row with parameter code 2 and a value of 1.0, linked
				// to the copied parent in row 0 rather than to the original.
				inputData.setRandParam(2);

				inputData.setType(3);

				inputData.setRandomParent(inputDataArray[0]);

				inputData.setInitialValue(1.0);  // default value

				setName(inputDataArray[0].getName());

				inputDataArray[2] = inputData;
			}

			// The name is shown up to its last underscore, so "load_a" displays as "load". A name
			// with no underscore makes substring throw, and handleException receives the error.
			nameTextField.setText(inputDataArray[0].getName().substring(0, inputDataArray[0].getName().lastIndexOf('_')));

			// remove listeners before setting up combo and radio buttons

			ItemListener []itemListenerArray = distComboBox.getItemListeners();

			for (int i = 0; i < itemListenerArray.length; i++)
			{
				distComboBox.removeItemListener(itemListenerArray[i]);
			}

			int distCode = inputDataArray[0].getRandDist();		
					
			// add items that can be selected to the combo 

			for (int i = 0; i < DBDefs.RBOD_NAMES.length; i++)
			{
				// Items are added in code order, so index i stands for distribution code i. A
				// stored code outside 0 to length - 1 makes setSelectedIndex throw.
				distComboBox.addItem(DBDefs.RBOD_NAMES[i]);
			}

			distComboBox.setSelectedIndex(distCode);

			for (int i = 0; i < itemListenerArray.length; i++)
			{
				distComboBox.addItemListener(itemListenerArray[i]);
			}

			// remove listeners before setting up combo and radio buttons
			ItemListener []matchMeanStdDevItemListenerArray = meanRadioButton.getItemListeners();

			ItemListener []specParamItemListenerArray = paramRadioButton.getItemListeners();

			for (int i = 0; i < matchMeanStdDevItemListenerArray.length; i++)
			{
				meanRadioButton.removeItemListener(matchMeanStdDevItemListenerArray[i]);
			}

			for (int i = 0; i < specParamItemListenerArray.length; i++)
			{
				paramRadioButton.removeItemListener(specParamItemListenerArray[i]);
			}

			// The parent's code picks the mode: -1 means mean and standard deviation, 0 means
			// distribution parameters, and any other value is rejected. The radio listeners are
			// detached during this so the selection does not run the conversion in
			// itemStateChanged.
			if (inputDataArray[0].getRandParam() == -1)
			{  
				meanRadioButton.setSelected(true);
			}
			else if (inputDataArray[0].getRandParam() == 0)
			{
				paramRadioButton.setSelected(true);
			}
			else
			{
				throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_random_param_for_random_parent_object"), String.valueOf(inputDataArray[0].getRandParam())));
			}

			for (int i = 0; i < matchMeanStdDevItemListenerArray.length; i++)
			{
				meanRadioButton.addItemListener(matchMeanStdDevItemListenerArray[i]);
			}

			for (int i = 0; i < specParamItemListenerArray.length; i++)
			{
				paramRadioButton.addItemListener(specParamItemListenerArray[i]);
			}

			boolean paramSpec = paramRadioButton.isSelected();

			int paramCount = getParamCount(paramSpec, inputDataArray[0].getRandDist());

			setupParamPanel(paramSpec, paramCount);

			param1TextField.setText(formatNumber(inputDataArray[0].getInitialValue())); // param 1 or mean

			param2TextField.setText(formatNumber(inputDataArray[1].getInitialValue())); // param 2 or standard deviation

			// The third field is filled here only when three fields are shown; otherwise it is set
			// later by updatePlots if its number differs from row 2.
			if (paramCount == 3)
			{
				param3TextField.setText(formatNumber(inputDataArray[2].getInitialValue())); // param 3
			}
		}
		catch (Exception e)
		{
			handleException(e);
		}
	}	

	/**
	 * Must run after initData, because both chart panels are built over the filled array and sized
	 * from the filled specification panel. The parameter is the same array held in the field.
	 */
	private void postInit(InputData []inputDataArray)
	{
		try
		{
			// match the combo height to the label height

			distComboBox.setPreferredSize(new Dimension(

					distComboBox.getPreferredSize().width, nameLabel.getPreferredSize().height));

			nameTextField.setEditable(false);  // cannot edit as it is the name of a random parent object

			int width, height;

			// The width and height are both 1.5 times the specification panel's preferred height,
			// so each chart is square; a panel 200 pixels high gives 300 by 300.
			width = (int) (1.5*dvarSpecPanel.getPreferredSize().height);

			height = (int) (1.5*dvarSpecPanel.getPreferredSize().height);

			// Both chart panels share the one working array and differ only in their first
			// argument, so every edit to the rows reaches both on the next update.
			pdfPlot = new RBOChartPanel(1, inputDataArray, width, height);  

			cdfPlot = new RBOChartPanel(2, inputDataArray, width, height);  

			plotPanel.add(pdfPlot);

			plotPanel.add(cdfPlot);

			updatePlots();
		}
		catch (Exception e)
		{
			handleException(e);
		}

	}

	/**
	 * Clears the parameter row and adds back the first paramCount panels in order, so hidden
	 * fields keep their text but are not shown. Labels read Mean and Std_Dev in mean mode and
	 * Param_1 and Param_2 in parameter mode; the third is always Param_3.
	 */
	private void setupParamPanel(boolean paramSpec, int paramCount)
	{
		try
		{
			dvarSpecMainParamPanel.removeAll();

			dvarSpecMainParamPanel.setLayout(new GridLayout(1, paramCount, 10, 0));

      if (paramCount >= 1)
      {
      	dvarSpecMainParamPanel.add(param1Panel);

      	param1Label.setText(paramSpec ? InterUtil.getVdocString("Param_1") : InterUtil.getVdocString("Mean"));
      }

			if (paramCount >= 2)
			{
				dvarSpecMainParamPanel.add(param2Panel);

				param2Label.setText(paramSpec ? InterUtil.getVdocString("Param_2") : InterUtil.getVdocString("Std_Dev"));
			}			

			if (paramCount >= 3)
			{
				dvarSpecMainParamPanel.add(param3Panel); // param 3

				param3Label.setText(InterUtil.getVdocString("Param_3"));
			}			

		}
		catch (Exception e)
		{
			handleException(e);
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		closeDialog(null);
	}

	/**
	 * Only here do the edits reach the originals: distribution code, mode code and first value go
	 * to the parent, then updateRandomChildren runs on both models. The children are fetched after
	 * that call, so the loop writes to whatever children it leaves, with child i receiving row 1 +
	 * i. The dialog closes even when an error was reported.
	 */
	private void okButtonActionPerformed(ActionEvent evt) 
	{
		try
		{
			getOrigRandParent().setRandDist(inputDataArray[0].getRandDist());

			getOrigRandParent().setRandParam(inputDataArray[0].getRandParam());

			getOrigRandParent().setInitialValue(inputDataArray[0].getInitialValue());

			getOrigRandParent().updateRandomChildren(getOrigInputModel(), getOrigInputTableModel());

			CatalogData []randomChildrenArray = getOrigRandParent().getRandomChildren(getOrigInputModel(), getOrigRandParent());

			for (int i = 0; i < randomChildrenArray.length; i++)		
			{
				((InputData) randomChildrenArray[i]).setInitialValue(inputDataArray[1+i].getInitialValue());
			}
		}
		catch (Exception e)
		{
			handleException(e);
		}

		closeDialog(null);
	}

	/**
	 * Shared by OK, Cancel and the window's close box; the event argument is not used, and callers
	 * pass null.
	 */
	private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}


	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) 
	{
		// Passing null models and a null parent makes initData's parent check fail, so the error
		// is reported through handleException.
		RBODvarDialog af = new RBODvarDialog(new JFrame(), null, null, null);
		af.setVisible(true);

	}

	/**
	 * Every error in the dialog ends here; constructing a ProcessException is all that happens,
	 * and the caller carries on after this returns.
	 */
	protected void handleException(Throwable ex) 
	{
		new ProcessException(ex);	
	}

	/**
	 * Redraws both charts from the working rows and sets each field's text to match its row. The
	 * action and focus listeners of the three fields are saved and removed first, so these
	 * programmatic updates do not run the commit handlers. The finally block adds them back in
	 * their saved order even when a chart update throws.
	 */
	private void updatePlots()
	{
		try
		{
			ActionListener []actionListenerArray[] = new ActionListener[3][];

			FocusListener []focusListenerArray[] = new FocusListener[3][];

			JTextField []textFieldArray = new JTextField[3];

			actionListenerArray[0] = param1TextField.getActionListeners();

			actionListenerArray[1] = param2TextField.getActionListeners();

			actionListenerArray[2] = param3TextField.getActionListeners();

			focusListenerArray[0] = param1TextField.getFocusListeners();	

			focusListenerArray[1] = param2TextField.getFocusListeners();	

			focusListenerArray[2] = param3TextField.getFocusListeners();

			textFieldArray[0] = param1TextField;

			textFieldArray[1] = param2TextField;

			textFieldArray[2] = param3TextField;

			// remove listeners so that updating the text fields does not fire them

			for (int i = 0; i < actionListenerArray.length; i++)
			{
				if (	actionListenerArray[i] != null)
				{
					for (int j = 0; j < actionListenerArray[i].length; j++)
					{
						textFieldArray[i].removeActionListener(actionListenerArray[i][j]);    
					}
				}				
			}

			for (int i = 0; i < focusListenerArray.length; i++)
			{
				if (	focusListenerArray[i] != null)
				{
					for (int j = 0; j < focusListenerArray[i].length; j++)
					{
						textFieldArray[i].removeFocusListener(focusListenerArray[i][j]);    
					}
				}				
			}

			try
			{
			// The charts are null until postInit creates them, so calls made before that update
			// nothing, including the field text.
			if (pdfPlot != null)
			{			
				pdfPlot.updatePlot(inputDataArray);

				// A field is rewritten only when its number differs from the row, for example
				// after a mode switch has replaced the value, so an unchanged field keeps the text
				// the user typed.
				if (param1TextField.getDoubleValue() != inputDataArray[0].getInitialValue())
				{
					param1TextField.setText(formatNumber(inputDataArray[0].getInitialValue()));
				}

				if (param2TextField.getDoubleValue() != inputDataArray[1].getInitialValue())
				{
					param2TextField.setText(formatNumber(inputDataArray[1].getInitialValue()));
				}

				if (param3TextField.getDoubleValue() != inputDataArray[2].getInitialValue())
				{
					param3TextField.setText(formatNumber(inputDataArray[2].getInitialValue()));
				}

			}

			if (cdfPlot != null)
			{			
				cdfPlot.updatePlot(inputDataArray);
			}

			}
			finally
			{
			for (int i = 0; i < actionListenerArray.length; i++)
			{
				if (	actionListenerArray[i] != null)
				{
					for (int j = 0; j < actionListenerArray[i].length; j++)
					{
						textFieldArray[i].addActionListener(actionListenerArray[i][j]);    
					}
				}				
			}

			for (int i = 0; i < focusListenerArray.length; i++)
			{
				if (	focusListenerArray[i] != null)
				{
					for (int j = 0; j < focusListenerArray[i].length; j++)
					{
						textFieldArray[i].addFocusListener(focusListenerArray[i][j]);    
					}
				}				
			}
			}

		}
		catch (Exception e)
		{
			handleException(e);
		}
	}


	/**
	 * Mean mode always needs two fields. In parameter mode, codes 0 to 2 need two and code 3 needs
	 * three; any other code falls through to -1.
	 */
	private int getParamCount(boolean paramSpec, int randDist)
	{
		try
		{
			if (paramSpec != true)
			{
				return 2;    // 2 items for matching mean and std dev
			}
			else 
			{
				switch (randDist)
				{
				case 0: case 1: case 2:  return 2;

				case 3: return 3;
				}
			}
		}
		catch (Exception e)
		{
			handleException(e);
		}

		return -1;
	}

	/**
	 * Formats with six significant digits in a field at least six characters wide, then trims the
	 * padding so the right-aligned text fields get no leading blanks.
	 */
	private String formatNumber(double value)
	{
		String formatted = Format.sprintf("%6.6g", new Parameters(new Double(value)));

		return formatted.trim();

	}

	private InputModel getOrigInputModel() {
		return origInputModel;
	}

	private void setOrigInputModel(InputModel origInputModel) {
		this.origInputModel = origInputModel;
	}


	/**
	 * The original parent is only read here, and it is changed only when OK is pressed; every edit
	 * before that goes to the copies in inputDataArray.
	 */
	private InputData getOrigRandParent() {
		return origRandParent;
	}


	private void setOrigRandParent(InputData origRandParent) {
		this.origRandParent = origRandParent;
	}


	private InputTableModel getOrigInputTableModel() {
		return origInputTableModel;
	}


	private void setOrigInputTableModel(InputTableModel origInputTableModel) {
		this.origInputTableModel = origInputTableModel;
	}


}
