/*
 * Modal Swing dialog that edits the length, type, dependency, discrete-set and random settings of
 * one input or response catalog entry. The data constructor builds a working object from the given
 * entry, creates the widgets in initComponents, fills them in initData and disables fields for
 * random children in postInit. Edits act on the working object and the widgets; only the OK
 * handler writes them back to the original entry and refreshes its random children through the
 * controller's models. Combo box and check box changes all go through itemStateChanged, which
 * attaches or detaches the optional dependent, discrete and random panels inside auxPropertyPanel
 * and repacks the window. Panel visibility doubles as the record of which optional panel is
 * attached.
 */
package vdoc.dialogs.properties;

import static vdoc.util.InterUtil.formatString;
import static vdoc.util.InterUtil.getVdocString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import vdoc.dialogs.auxil.AttachAux;
import vdoc.dialogs.auxil.EditDiscrete;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.CatalogData;
import vdoc.project.DiscreteData;
import vdoc.project.InputData;
import vdoc.project.LinkData;
import vdoc.project.RespData;
import vdoc.project.SynthData;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundItemJComboBox;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.HelpBrowser;
import vdoc.util.IntKey;
import vdoc.util.ProcessException;
import vdoc.util.VdocEnv;
import vdoc.util.WindowUtil;
import vdoc.vdocdb.DBDefs;

public class Properties
	extends JDialog
	implements DialogConstants {

	static {
        // Do this to remove the effects of enter = default pressed button
        // on all inner text components.
        JTextField field = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // The throwaway field serves only to reach its keymap; the Enter binding is removed from
        // that keymap, which Swing shares among text fields using it, rather than from any field
        // this dialog shows.
        field.getKeymap().removeKeyStrokeBinding(enter);
    }

	/**
	 * Supplies the input, response, link, synth and discrete models used for lookups and for
	 * updating random children; stays null when built by the one-argument constructor.
	 */
	private Controller controller = null;
	/**
	 * Working object that the widgets and the AttachAux dialog change; it is dropped without
	 * effect when the dialog closes without OK.
	 */
	private CatalogData catData = null;
	/**
	 * Entry passed in by the caller; changed only in okButtonActionPerformed.
	 */
	private CatalogData origCatData = null; 
	/**
	 * Type combo box indices for a linked and a synthesized entry; every branch of the data
	 * constructor assigns the same 1 and 2, while indices 4 and 6 select a discrete set elsewhere
	 * in this class.
	 */
	private int LINK = 1;
	private int SYNTH = 2;

	/**
	 * Builds the widgets without any catalog data or controller, as main does; initData, the
	 * second pack, centering and the default button are skipped, and any exception goes to
	 * handleException.
	 */
	public Properties(Frame parent) {
	  super(parent, true);
	  try {
	    initComponents();
	    postInit();
	  }
	  catch (Exception e) {
	    handleException(e);
	  }
	}
      
	public Properties(Frame parent, 
	                  CatalogData catData,
	                  Controller controller) {
	  super(parent, true);
	  try {
      // catData and controller must be set before initComponents, because the type and discrete
      // combo box models are built from them there.
      this.controller = controller; 
      this.origCatData = catData;
      // Only InputData and RespData are accepted; anything else throws before any widget exists,
      // and the catch below hands it to handleException, leaving the dialog without content.
      if (catData instanceof InputData) {
      	this.catData = new InputData(true, (InputData)catData);
        LINK = 1;
        SYNTH = 2;
      }
      else if (catData instanceof RespData) {
        this.catData = new RespData(true, (RespData)catData);
        LINK = 1;
        SYNTH = 2;
      }
      else {
        throw new VdocRuntimeException(
           formatString(getVdocString("Invalid_data_type_specified"),
                        catData.toString()));
      }

      // Order matters: initComponents creates the widgets that initData fills, and postInit then
      // disables fields for random children after initData has set their values.
      initComponents();
	    initData();
	    postInit();
	    // Packs once more so the window fits whatever panels and labels initData and postInit
	    // changed.
	    this.pack();
	  
	    WindowUtil.centerWindow(Controller.getVdocGUI(), this);
	    this.getRootPane().setDefaultButton(okButton);    
	  }
	  catch (Exception e) {
	    handleException(e);
	  }
	}
      
	/**
	 * Creates every widget and lays out the fixed part: the name, length and type rows, the random
	 * check box and the OK and Cancel buttons. The dependent, discrete and random panels are built
	 * but not added here; the add and remove panel methods attach them to auxPropertyPanel later.
	 */
	private void initComponents() {
	  dependentPropertyPanel = new JPanel();
    dependentNamePanel = new JPanel();
    dependantLabel = new JLabel();
    dependantTextField = new JTextField();
    dependantButton = new JButton();
    dependentScrollPane = new JScrollPane();
    dependentList = new JList();
    discretePropertyPanel = new JPanel();
    discreteLabel = new JLabel();
    discreteComboBox = new JComboBox();
    discreteButton = new JButton();
    randomPropertyPanel = new JPanel();
    randomRadioButtonPanel = new JPanel();
    meanStdDevRadioButton = new JRadioButton();
    distRadioButton = new JRadioButton();
    randomAdjustmentPanel1 = new JPanel();
    randomComboBoxPanel = new JPanel();
    distributionLabel = new JLabel();
    distributionComboBox = new JComboBox();
    helpButton = new JButton();
    randomButtonGroup = new ButtonGroup();
    contentPane = new JPanel();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    northPanel = new JPanel();
    northPanelLayoutAdjust1 = new JPanel();
    northPanelLayoutAdjust2 = new JPanel();
    northLabelPanel = new JPanel();
    nameLabel = new JLabel();
    lengthLabel = new JLabel();
    typeLabel = new JLabel();
    northValuePanel = new JPanel();
    nameTextField = new BoundJTextField();
    lengthTextField = new BoundIntJTextField();
    typeComboBox = new BoundItemJComboBox();
    randomCheckBoxPanel = new JPanel();
    randomCheckBox = new JCheckBox();
    auxPropertyPanel = new JPanel();

    dependentPropertyPanel.setLayout(new BorderLayout(10, 5));

    dependentPropertyPanel.setBorder(
    	BorderFactory.createTitledBorder(getVdocString("Dependant_Properties")));
    dependentNamePanel.setLayout(new BorderLayout(10, 5));

    dependantLabel.setText(getVdocString("Name_"));
    dependentNamePanel.add(dependantLabel, BorderLayout.WEST);

    dependantTextField.setColumns(10);
    dependentNamePanel.add(dependantTextField, BorderLayout.CENTER);

    dependantButton.setText(getVdocString("Change..."));
    dependantButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        dependantButtonActionPerformed(evt);
      }
    });

    dependentNamePanel.add(dependantButton, BorderLayout.EAST);

    dependentPropertyPanel.add(dependentNamePanel, BorderLayout.NORTH);

    dependentScrollPane.setViewportView(dependentList);

    dependentPropertyPanel.add(dependentScrollPane, BorderLayout.CENTER);

    discretePropertyPanel.setLayout(new BorderLayout(10, 5));

    discretePropertyPanel.setBorder(
    	BorderFactory.createTitledBorder(getVdocString("Discrete_Properties")));
    discreteLabel.setText(getVdocString("Set_Name_"));
    discretePropertyPanel.add(discreteLabel, BorderLayout.WEST);

    // The model arrives with its selection already set and the listener is added afterwards, so no
    // itemStateChanged fires here; initData forces that event later.
    discreteComboBox.setModel(setupDiscreteComboBoxModel());
	  // All three item listeners forward to the single itemStateChanged method, which dispatches
	  // on the event source.
	  discreteComboBox.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
	      Properties.this.itemStateChanged(e);
	    }
	  });

    discretePropertyPanel.add(discreteComboBox, BorderLayout.CENTER);

    discreteButton.setText(getVdocString("Create..."));
    discreteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        discreteButtonActionPerformed(evt);
      }
    });

    discretePropertyPanel.add(discreteButton, BorderLayout.EAST);

    randomPropertyPanel.setLayout(new BorderLayout(10, 5));

    randomPropertyPanel.setBorder(
    	BorderFactory.createTitledBorder(getVdocString("Random_Properties")));
    // Two rows, one per radio button; the button group makes them exclusive, with mean and
    // standard deviation selected by default.
    randomRadioButtonPanel.setLayout(new GridLayout(2,0));

    randomButtonGroup.add(meanStdDevRadioButton);
    meanStdDevRadioButton.setSelected(true);
    meanStdDevRadioButton.setText(
    	getVdocString("Specify_using_Mean_and_Standard_Deviation"));
    randomRadioButtonPanel.add(meanStdDevRadioButton);

    randomButtonGroup.add(distRadioButton);
    distRadioButton.setText(getVdocString("Specify_using_Distribution_Parameters"));
    randomRadioButtonPanel.add(distRadioButton);

    randomPropertyPanel.add(randomRadioButtonPanel, BorderLayout.NORTH);

    randomAdjustmentPanel1.setLayout(new BorderLayout());

    randomComboBoxPanel.setLayout(new BorderLayout(10, 5));

    distributionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    distributionLabel.setText(getVdocString("Distribution_"));
    randomComboBoxPanel.add(distributionLabel, BorderLayout.WEST);

    distributionComboBox.setModel(setupDistributionComboBoxModel());
    randomComboBoxPanel.add(distributionComboBox, BorderLayout.CENTER);

    helpButton.setText(getVdocString("Help"));
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        helpButtonActionPerformed(evt);
      }
    });

    randomComboBoxPanel.add(helpButton, BorderLayout.EAST);

    randomAdjustmentPanel1.add(randomComboBoxPanel, BorderLayout.WEST);

    randomPropertyPanel.add(randomAdjustmentPanel1, BorderLayout.CENTER);

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(getVdocString("Properties"));
    setModal(true);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog(e);
      }
    });

    contentPane.setLayout(new BorderLayout());

    contentPane.setBorder(new EmptyBorder(7, 7, 0, 7));
    okButton.setText(getVdocString("OK"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(okButton);

    cancelButton.setText(getVdocString("Cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(cancelButton);

    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    northPanel.setLayout(new BorderLayout());

    northPanelLayoutAdjust1.setLayout(new BorderLayout());

    northPanelLayoutAdjust2.setLayout(new BorderLayout(10, 5));

    // Label and value grids both use three rows with the same gaps so each label lines up with its
    // field.
    northLabelPanel.setLayout(new GridLayout(3, 1, 10, 5));

    nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    nameLabel.setText(getVdocString("Name_"));
    northLabelPanel.add(nameLabel);

    lengthLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    lengthLabel.setText(getVdocString("Length_"));
    northLabelPanel.add(lengthLabel);

    typeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    typeLabel.setText(getVdocString("Type_"));
    northLabelPanel.add(typeLabel);

    northPanelLayoutAdjust2.add(northLabelPanel, BorderLayout.WEST);

    northValuePanel.setLayout(new GridLayout(3, 1, 10, 5));

    // The name is shown but never edited in this dialog.
    nameTextField.setEnabled(false);
    northValuePanel.add(nameTextField);

    lengthTextField.setHorizontalAlignment(SwingConstants.TRAILING);
    northValuePanel.add(lengthTextField);

    // As with the discrete box, the listener is attached after the model and its selection are in
    // place, so no type event fires during construction.
    typeComboBox.setModel(setupTypeComboBoxModel());
	  typeComboBox.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
	      Properties.this.itemStateChanged(e);
	    }
	  });
    northValuePanel.add(typeComboBox);

    northPanelLayoutAdjust2.add(northValuePanel, BorderLayout.CENTER);

    northPanelLayoutAdjust1.add(northPanelLayoutAdjust2, BorderLayout.WEST);

    northPanel.add(northPanelLayoutAdjust1, BorderLayout.NORTH);

    randomCheckBox.setText(getVdocString("Is_Random_Variable"));
	  randomCheckBox.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
	      Properties.this.itemStateChanged(e);
	    }
	  });

    randomCheckBoxPanel.add(randomCheckBox);

    northPanel.add(randomCheckBoxPanel, BorderLayout.SOUTH);

    contentPane.add(northPanel, BorderLayout.NORTH);

    // Holds the optional panels: the random panel in NORTH and either the dependent or the
    // discrete panel in CENTER.
    auxPropertyPanel.setLayout(new BorderLayout());

    contentPane.add(auxPropertyPanel, BorderLayout.CENTER);

    getContentPane().add(contentPane, BorderLayout.CENTER);

    pack();
  }
      
	private void helpButtonActionPerformed(ActionEvent evt) {
    try {
      StringBuffer link = new StringBuffer();
      // The installation path is joined directly to the relative help path, so the value returned
      // for VINSTALL must end with a separator.
      link.append(new VdocEnv().getVdocPath("VINSTALL"));
      link.append("docs/html/probdist/index.html");
      new HelpBrowser(Properties.this, link.toString())
        .setVisible(true);
    }      
    catch (Exception e) {
      // Failures here produce a warning message instead of going to handleException.
      JOptionPane.showMessageDialog(Properties.this, 
        getVdocString("Probabilistic_Help_Error_Message"),
        getVdocString("Warning_Message"), 
        JOptionPane.WARNING_MESSAGE);
    }
  }      

	/**
	 * Opens EditDiscrete for the selected set, or for a new set when the placeholder is selected,
	 * then rebuilds the combo box model and restores a selection.
	 */
	private void discreteButtonActionPerformed(ActionEvent evt) {
    try {
      int index = discreteComboBox.getSelectedIndex();
      int itemCount = discreteComboBox.getItemCount();
      DiscreteData discreteData = null;
      try {
      	// Index 0 holds the placeholder string, so this cast throws and discreteData stays null,
      	// which EditDiscrete receives for a new set.
      	discreteData = (DiscreteData)discreteComboBox.getSelectedItem();
      }
      catch (Exception e) {
        // it's O.K. -- means new discrete set being defined
      }
      new EditDiscrete(this, controller, discreteData)
      	.setVisible(true);
      // Rebuilt so that sets changed in EditDiscrete appear; setupDiscreteComboBoxModel also
      // empties the old model.
      discreteComboBox.setModel(setupDiscreteComboBoxModel());
      // A real set that was selected keeps its index. From the placeholder, an unchanged count
      // means nothing was created and the placeholder stays selected; otherwise position itemCount
      // is chosen, the first one past the old list. Example: the placeholder plus three sets gives
      // itemCount 4, and after one set is added the fifth entry, index 4, is selected.
      if (index != 0) {
        discreteComboBox.setSelectedIndex(index);
      }
      else if (itemCount == discreteComboBox.getItemCount()) {
        discreteComboBox.setSelectedIndex(0);
      }
      else {
        discreteComboBox.setSelectedIndex(itemCount);      	
      }
    }
    catch (Exception e) {
      handleException(e);
    }
  }
      
	/**
	 * Works only when the type box shows a link or synth entry; any other index returns without
	 * opening anything.
	 */
	private void dependantButtonActionPerformed(ActionEvent evt) {
    int index = typeComboBox.getSelectedIndex();
    boolean isLink = true;
    if (index == LINK) {
      isLink = true;
      // The chosen type is written to the working object first so AttachAux edits the matching
      // link or synth attachment.
      catData.setType(index); 
    }
    else if (index == SYNTH) {
      isLink = false;
      catData.setType(index);
    }
    else {
      return; // no other options
    }

    try {
      new AttachAux(this, catData, isLink, controller)
      	.setVisible(true);
      // Both refreshes read from catData, which AttachAux may have changed, so the name field and
      // argument list show the new attachment.
      setAuxNameTextField();
      setArgumentList();
    }
    catch (Exception e) {
      handleException(e);
    }
  }
      
  /**
   * For an entry that is a random child, disables length, the random check box, the distribution
   * controls and the type selector; an input child gets the type selector back. The OK handler
   * likewise skips the random settings for a child.
   */
  private void postInit() {
    try {
      if (this.catData.isRandomChild()) {
      	lengthLabel.setEnabled(false);
      	lengthTextField.setEnabled(false);
      	randomCheckBox.setEnabled(false);
        meanStdDevRadioButton.setEnabled(false);
        distRadioButton.setEnabled(false);
      	distributionLabel.setEnabled(false);
        distributionComboBox.setEnabled(false);
      	typeLabel.setEnabled(false);
      	typeComboBox.setEnabled(false);
      	if (catData instanceof InputData) {
          typeLabel.setEnabled(true);
          typeComboBox.setEnabled(true);      		
      	}
      }
    }
    catch (Exception e) {
      handleException(e);
    }
  }
      
	/**
	 * Fills the widgets from catData and forces the item events that attach the optional panels
	 * for the current type, discrete set and random flag.
	 */
	private void initData() {
    try {
      // Matches the height of combo boxes and buttons to the name field so every row in the dialog
      // has the same height.
      typeComboBox.setPreferredSize(
      	new Dimension(
      	  typeComboBox.getPreferredSize().width, 
      	  nameTextField.getPreferredSize().height));
      dependantButton.setPreferredSize(
      	new Dimension(
      	  dependantButton.getPreferredSize().width,
      	  nameTextField.getPreferredSize().height));
      discreteButton.setPreferredSize(
      	new Dimension(
      	  discreteButton.getPreferredSize().width, 
      	  nameTextField.getPreferredSize().height));
      discreteComboBox.setPreferredSize(
      	new Dimension(
      	  discreteComboBox.getPreferredSize().width,
      	  nameTextField.getPreferredSize().height));
      distributionComboBox.setPreferredSize(
      	new Dimension(
      	  distributionComboBox.getPreferredSize().width, 
      	  nameTextField.getPreferredSize().height));
      helpButton.setPreferredSize(
      	new Dimension(
      	  helpButton.getPreferredSize().width, 
      	  nameTextField.getPreferredSize().height));

      // Visibility marks whether an optional panel is attached; starting hidden lets the add panel
      // methods attach them when the events below arrive.
      dependentPropertyPanel.setVisible(false);
      discretePropertyPanel.setVisible(false);
      randomPropertyPanel.setVisible(false);

      nameTextField.setText(this.catData.getName());
      lengthTextField.setText(String.valueOf(catData.getLength()));
      // Selecting index 0 and then the original index makes the second change fire a SELECTED
      // event, which the listener turns into the matching panel. Example: a synth entry at index 2
      // first goes to 0, which removes both panels, then back to 2, which adds the dependent
      // panel. When the index already is 0 no event fires and the panels stay hidden, the same
      // result the listener would give.
      int i = typeComboBox.getSelectedIndex();
      typeComboBox.setSelectedIndex(0);
      typeComboBox.setSelectedIndex(i);
      setAuxNameTextField();
      setArgumentList();
      // Same toggle for the discrete box, so updateDiscreteButton labels the button Edit or Create
      // for the preselected item.
      i = discreteComboBox.getSelectedIndex();
      discreteComboBox.setSelectedIndex(0);
      discreteComboBox.setSelectedIndex(i);
      // Setting true fires a SELECTED event that shows the random panel, but only for inputs.
      randomCheckBox.setSelected(catData.isRandom());
      if (catData instanceof RespData) {
        randomCheckBox.setText(getVdocString("Is_Random_Response"));
      }
      else if (catData instanceof InputData) {
        randomCheckBox.setText(getVdocString("Is_Random_Variable"));
        // The stored distribution is used directly as an index into the distribution combo box,
        // the same index the OK handler stores back.
        distributionComboBox.setSelectedIndex(
        	((InputData)catData).getRandDist());
        if (catData.isRandom()) {
          int addendum;
          // A random child takes the parameter from its random parent to decide which radio button
          // to select.
          if (catData.isRandomParent()) {
          	addendum = catData.getRandParam();
          }
          else {
          	addendum = catData.getRandomParent().getRandParam();
          }
          // -1 and 0 are the two values the OK handler writes; any other value leaves the default
          // mean and standard deviation choice.
          switch (addendum) {
            case -1: 
              meanStdDevRadioButton.setSelected(true);
            break;
          
            case 0:
              distRadioButton.setSelected(true);
            break; 
          }
        }
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  private void cancelButtonActionPerformed(ActionEvent evt) {
    closeDialog(null);
  }      

  /**
   * Copies the edits from the working object and the widgets into origCatData, then refreshes the
   * random children through the controller. The dialog closes afterwards even when an exception
   * was handled, so updates made before the failure remain.
   */
  private void okButtonActionPerformed(ActionEvent evt) {
  	try {
      boolean isInput = false;
      if (catData instanceof InputData) {
    	isInput = true;
      }
      else if (catData instanceof RespData) {
      }
      else {
        throw new VdocRuntimeException(
          formatString(getVdocString("Invalid_data_type_specified"),
                       catData.toString()));
      }

      int length = lengthTextField.getIntValue(); 
      int newIndex = typeComboBox.getSelectedIndex(); 

      // Length and type are written for every entry, including random children whose fields are
      // disabled.
      origCatData.setLength(length);
      origCatData.setType(newIndex); 

      // Link and synth attachments come from the working object, which AttachAux filled; the synth
      // lengths are copied only for synth.
      if ((newIndex == LINK) || (newIndex == SYNTH)) {
        origCatData.setAuxGUI_ID(catData.getAuxGUI_ID());
        origCatData.setGUIArgs(catData.getGUIArgs());    
        origCatData.setIndices(catData.getIndices());    
        if (newIndex == SYNTH) {
        	// Note: synthLengths not used in link!
          origCatData.setSynthLengths(catData.getSynthLengths());          	
       	}
      }
      else if (isInput == true) {
        // For inputs of type 4 or 6 the aux id becomes the selected discrete set's GUI_ID; with
        // the placeholder selected the existing aux id is left as it was.
        if ((newIndex == 4) || (newIndex == 6)) {
          if (discreteComboBox.getSelectedItem() instanceof DiscreteData) {
          	DiscreteData discreteData = 
          		(DiscreteData)discreteComboBox.getSelectedItem();
            origCatData.setAuxGUI_ID(discreteData.getGUI_ID());
          }
        }
      }  
    
      origCatData.setArgString(catData.getArgString());    
          
      // Random settings are written only for entries that are not random children, matching the
      // controls postInit disables.
      if (!origCatData.isRandomChild()) {
        if (isInput == true) {
          ((InputData)origCatData).setRandDist(
          	distributionComboBox.getSelectedIndex());
          // The parameter records which radio button is chosen: -1 for mean and standard
          // deviation, 0 for distribution parameters. Responses always get -1.
          if (meanStdDevRadioButton.isSelected()) {
            ((InputData)origCatData).setRandParam(-1);
          }
          else if (distRadioButton.isSelected()) {
            ((InputData)origCatData).setRandParam(0);
          }
        }
        else {
          ((RespData)origCatData).setRandParam(-1);
        }
        boolean isRandom = randomCheckBox.isSelected();
        origCatData.setIsRandom(isRandom);
        // The entry becomes its own random parent before its children are updated with the model
        // and table model that match its kind.
        origCatData.setRandomParent(origCatData);
        if (isInput == true) {
          origCatData.updateRandomChildren(
            this.controller.getInputModel(),
            this.controller.getInputTableModel());
        }
        else {
          origCatData.updateRandomChildren(
            this.controller.getRespModel(),
            this.controller.getResponseTableModel());
        }
      }
    }
    catch (Exception e) {
      handleException(e);
    }
    closeDialog(null);
  }

  /**
   * Single handler for the random check box, the discrete combo box and the type combo box. The
   * three checks are independent, and the combo boxes react only to SELECTED, since a selection
   * change also fires DESELECTED for the old item.
   */
  private void itemStateChanged(ItemEvent evt) {
    try {
      // Responses never show the random panel; their check box only sets the flag.
      if ((evt.getSource() == randomCheckBox)
      &&  (catData instanceof InputData)) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
          addRandomPanel();
        }
        else if (evt.getStateChange() == ItemEvent.DESELECTED) {
          removeRandomPanel();
        }
      }
      if ((evt.getSource() == discreteComboBox)
      &&  (evt.getStateChange() == ItemEvent.SELECTED)) {
      	updateDiscreteButton(evt.getItem());
      }
      if ((evt.getSource() == typeComboBox)
      &&  (evt.getStateChange() == ItemEvent.SELECTED)) {
        int index = typeComboBox.getSelectedIndex();
        // Link and synth show the dependent panel and refresh its contents; 4 and 6 show the
        // discrete panel; any other type removes both. Each add method removes the other panel
        // first, because both use the CENTER region of auxPropertyPanel.
        if ((index == LINK) || (index == SYNTH)) {
          addDependentPanel();
          setAuxNameTextField();
          setArgumentList();
        }
        else if ((index == 4) || (index == 6)) {
          addDiscretePanel();
        }
        else {
          removeDependentPanel();
          removeDiscretePanel();
        }
        // Recentered because the add and remove methods repack and change the window size.
        WindowUtil.centerWindow(Controller.getVdocGUI(), this);
      }      
    }
    catch (Exception e) {
      handleException(e);  	  
    }
  }
      
  /**
   * The event is unused; the buttons pass null.
   */
  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }
      
  /**
   * Shows the dialog without data, through the one-argument constructor.
   */
  public static void main(String args[]) {
    new Properties(new JFrame()).setVisible(true);
  }
      
  /**
   * Lists input type names for InputData and response type names for RespData and selects the name
   * at catData's type, so the type is an index into that array and the combo box index is what the
   * OK handler stores as the type. With neither kind of data the model stays empty.
   */
  private DefaultComboBoxModel setupTypeComboBoxModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    if (catData instanceof InputData) {
      int mDIMen = DBDefs.IT_NAMES.length;
      for (int i = 0; i < mDIMen; i++) {
        model.addElement(DBDefs.IT_NAMES[i]);
      }
      model.setSelectedItem(DBDefs.IT_NAMES[catData.getType()]);
    }
    else if (catData instanceof RespData) {
      int mDIMen = DBDefs.RT_NAMES.length;
      for (int i = 0; i < mDIMen; i++) {
        model.addElement(DBDefs.RT_NAMES[i]);
      }
      model.setSelectedItem(DBDefs.RT_NAMES[catData.getType()]);
    }
  	return model;
  }

  /**
   * Attaches the dependent panel only when it is hidden, so repeated SELECTED events do not add it
   * twice; pack then sizes the window to the new content.
   */
  private void addDependentPanel() {
    try {
      if (dependentPropertyPanel.isVisible() == false) {
        removeDiscretePanel();
        auxPropertyPanel.add(dependentPropertyPanel, BorderLayout.CENTER);
        dependentPropertyPanel.setVisible(true);
        setSize(getSize().width, 
                getSize().height + dependentPropertyPanel.getHeight());
        this.pack();
        this.validate();
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  private void addRandomPanel() {
    try {
      if (randomPropertyPanel.isVisible() == false) {
        // NORTH keeps the random panel apart from the dependent or discrete panel in CENTER, so it
        // can be shown with either.
        auxPropertyPanel.add(randomPropertyPanel, BorderLayout.NORTH);
        randomPropertyPanel.setVisible(true);
        setSize(getSize().width, 
                getSize().height + randomPropertyPanel.getHeight());
        this.pack();
        this.validate();
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  private void addDiscretePanel() {
    try {
      if (discretePropertyPanel.isVisible() == false) {
        // The dependent panel uses the same CENTER region, so it is removed first.
        removeDependentPanel();
        auxPropertyPanel.add(discretePropertyPanel, BorderLayout.CENTER);
        discretePropertyPanel.setVisible(true);
        setSize(getSize().width, 
                getSize().height + discretePropertyPanel.getHeight());
        this.pack();
        this.validate();
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }

  /**
   * Most handlers pass caught exceptions here; the ProcessException is created and not kept, so
   * any reporting happens during its construction.
   */
  private void handleException(Throwable t) {
    new ProcessException(t);
  }    
      
  /**
   * Detaches and hides the panel only if shown; hiding resets the flag addDependentPanel checks.
   */
  private void removeDependentPanel() {
    try {
      if (dependentPropertyPanel.isVisible()) {
        auxPropertyPanel.remove(dependentPropertyPanel);
        dependentPropertyPanel.setVisible(false);
        pack();
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  private void removeRandomPanel() {
    try {
      if (randomPropertyPanel.isVisible()) {
        auxPropertyPanel.remove(randomPropertyPanel);
        randomPropertyPanel.setVisible(false);
        pack();
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  private void removeDiscretePanel() {
    try {
      if (discretePropertyPanel.isVisible()) {
        contentPane.remove(discretePropertyPanel);
        // Hiding also makes BorderLayout give the panel no space and marks it as not shown for
        // addDiscretePanel.
        discretePropertyPanel.setVisible(false);
        pack();
      }
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  /**
   * Fills the dependent list with one label per argument of the link or synth attachment; for
   * other types, or with no arguments, the list is emptied.
   */
  private void setArgumentList() {
    try {
      int index = typeComboBox.getSelectedIndex();
      int[] guiArgs = null;
      int[] indices = null; 
      int[] synthLengths = null;

      DefaultListModel model = new DefaultListModel();
      if (index == SYNTH) {
        guiArgs = catData.getSynthGUIArgs();
        indices = catData.getSynthIndices();
        synthLengths = catData.getSynthLengths();
      }
      else if (index == LINK) {
        guiArgs = catData.getLinkGUIArgs();
        indices = catData.getLinkIndices();
      }
      if (guiArgs == null) { // nothing defined
        dependentList.setModel(model);
        return;
      }
      CatalogData argData;
      int mDIMen = guiArgs.length;
      for (int i = 0; i < mDIMen; i++) {
        StringBuffer argName = new StringBuffer();
        // negative ids refer to inputs, others to responses
        if (guiArgs[i] < 0) {
          argData = (InputData)controller.getInputModel().getDataAtGUI_ID(
          	-guiArgs[i]);
        }
        else {
          argData = (RespData)controller.getRespModel().getDataAtGUI_ID(
            guiArgs[i]);
        }
        // An id with no matching entry is shown as a placeholder rather than skipped, so list
        // positions still match argument positions.
        if (argData == null) {
          argName.append('<');
          argName.append(getVdocString("Argument_Not_Specified"));
          argName.append('>');
        }
        else {
          argName.append(argData.getName());
          // Indices are zero based and shown one based. For a link with index 2 the label is
          // name[3]; for a synth with index 2 and length 3 it is name[3-5], and with length 1 just
          // name[3]. Arguments of length 1 get no brackets.
          if (argData.getLength() > 1) {
            if (index == LINK) {
              argName.append('[');
              argName.append(String.valueOf(indices[i]+1));
              argName.append(']');
            }
            else if (index == SYNTH) {
              argName.append('[');
              argName.append(String.valueOf(indices[i]+1));
              if (synthLengths[i] > 1) {
                argName.append('-');
                argName.append(String.valueOf(indices[i] + synthLengths[i]));
              }
              argName.append(']');
            }
          }
        }
        model.addElement(argName.toString());
      }
      dependentList.setModel(model);
    }
    catch (Exception e) {
      handleException(e);
    }      
  }
      
  private void setAuxNameTextField() {
    try {
      int index = typeComboBox.getSelectedIndex();
      // The none-defined text stays when the type is neither link nor synth, the id is not
      // positive, or the lookup throws.
      String textField = getVdocString("None_Defined");
      try {
        if (index == LINK) {
          int linkID = catData.getLinkGUI_ID();
          if (linkID > 0) {
          	LinkData linkData = 
              (LinkData)controller.getLinkModel().getDataAtGUI_ID(linkID);
            textField = linkData.getName(); 
          }
        }
        else if (index == SYNTH) {
          int synthID = catData.getSynthGUI_ID();
          if (synthID > 0) {
          	SynthData synthData = 
           		(SynthData)controller.getSynthModel().getDataAtGUI_ID(synthID);
            textField = synthData.getName(); 
          }
        }
      }
      catch (Exception pe) {
      // it happens
      }
        
      dependantTextField.setText(textField);
    }
    catch (Exception e) {
      handleException(e);
    }      
  }

  /**
   * Builds a model whose first element is the placeholder string for a new set, followed by each
   * set in the controller's discrete model, and preselects the set whose GUI_ID equals catData's
   * aux id.
   */
  private DefaultComboBoxModel setupDiscreteComboBoxModel() {
  	controller.getDiscreteModel().getSize();
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    Iterator it = controller.getDiscreteModel().keySet().iterator();
    try {
      discreteComboBox.setEnabled(true);
      // Clearing the combo's current model may fail without harm; the new model replaces it
      // anyway.
      discreteComboBox.removeAllItems();
    }
    catch (Exception e) {
      // it happens
    }
    model.addElement('<' + getVdocString("New_Discrete_Set") + '>');
    for (; it.hasNext();) {
      model.addElement(controller.getDiscreteModel().getDataAtGUI_ID(
        ((IntKey)it.next()).getKey()));
    }
    try {
      Object o = controller.getDiscreteModel().getDataAtGUI_ID(
      	catData.getAuxGUI_ID());
      // Without a match, DefaultComboBoxModel keeps its automatic selection of the first element
      // added, the placeholder.
      if (o != null) {
      	model.setSelectedItem(o);
      }
    }
    catch (Exception e) {
      // it happens
    }
  	return model;
  }
  
  /**
   * The button edits an existing set or creates one for the placeholder; the window is repacked
   * since the label width changes.
   */
  private void updateDiscreteButton(Object o) {
  	try {
      if (o instanceof DiscreteData) {
        discreteButton.setText(getVdocString("Edit..."));
      }
      else {
        discreteButton.setText(getVdocString("Create..."));        	
      }
      this.pack();
    }
    catch (Exception e) {
      handleException(e);
    }      
  }

  /**
   * The distribution index stored by the OK handler is a position in this list.
   */
  private DefaultComboBoxModel setupDistributionComboBoxModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    int mDIMen = DBDefs.RBOD_NAMES.length;
    for (int i = 0; i < mDIMen; i++) {
      model.addElement(DBDefs.RBOD_NAMES[i]);
    }
    return model;
  }
  
  private JPanel            auxPropertyPanel;
  private JPanel            buttonPanel;
  private JButton           cancelButton;
  private JPanel            contentPane;
  private JButton           dependantButton;
  private JLabel            dependantLabel;
  private JTextField        dependantTextField;
  /**
   * Shows display strings built by setArgumentList, not the argument objects.
   */
  private JList             dependentList;
  private JPanel            dependentNamePanel;
  private JPanel            dependentPropertyPanel;
  private JScrollPane       dependentScrollPane;
  private JButton           discreteButton;
  /**
   * Index 0 is always the placeholder string; DiscreteData items follow.
   */
  private JComboBox         discreteComboBox;
  private JLabel            discreteLabel;
  private JPanel            discretePropertyPanel;
  private JRadioButton      distRadioButton;
  private JComboBox         distributionComboBox;
  private JLabel            distributionLabel;
  private JButton           helpButton;
  private JLabel            lengthLabel;
  private BoundIntJTextField lengthTextField;
  private JRadioButton      meanStdDevRadioButton;
  private JLabel            nameLabel;
  private BoundJTextField   nameTextField;
  private JPanel            northLabelPanel;
  private JPanel            northPanel;
  private JPanel            northPanelLayoutAdjust1;
  private JPanel            northPanelLayoutAdjust2;
  private JPanel            northValuePanel;
  private JButton           okButton;
  private JPanel            randomAdjustmentPanel1;
  private ButtonGroup       randomButtonGroup;
  private JCheckBox         randomCheckBox;
  private JPanel            randomCheckBoxPanel;
  private JPanel            randomComboBoxPanel;
  private JPanel            randomPropertyPanel;
  private JPanel            randomRadioButtonPanel;
  /**
   * Its selected index is the catalog type; LINK, SYNTH, 4 and 6 decide which optional panel
   * appears.
   */
  private BoundItemJComboBox typeComboBox;
  private JLabel            typeLabel;

}
