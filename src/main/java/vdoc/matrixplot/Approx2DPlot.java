/*
 * Builds an interactive view of a fitted response model for one database task: a graph area on the
 * left and, on the right, input rows (checkbox, bounded value field, slider) above output rows
 * (checkbox, read-only value, progress bar). The constructor loads names, bounds, design matrices
 * and the starting responses, then initialize builds the component tree through lazy getters that
 * create each part on first call. Dragging a slider maps its integer position into the variable's
 * range, stores it in dvar, recomputes every response with the polynomial evaluators and asks the
 * graph to redraw later on the event queue; typing a value moves the matching slider. Ticking a
 * checkbox updates xID or yID and the selected counts, and the graph, title and axis panels are
 * then thrown away and rebuilt for the new selection.
 */
package vdoc.matrixplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.jfree.chart.SaveGraph;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/** 
 * This class creates an interactive graph of the selected response value as 
 * a function of selected independent variable values. The interactivity allows
 * examination of the data points and how the response value changes. The approximation
 * can be predicted at any valid value across the domain by using the slider bars or
 * inputting an independent variable value in the input text field.
 */
 
public class Approx2DPlot extends javax.swing.JPanel implements DialogConstants, PropertyChangeListener {
	/**
	 * Horizontal split holding the graph area on the left and the input/output split on the right;
	 * built lazily by getSplitPane.
	 */
	private JSplitPane splitPane = null;
	private JSplitPane inputOutputSplitPane = null;
	private JScrollPane inputScrollPane = null;
	private JScrollPane outputScrollPane = null;

	private JPanel inputAllPanel = null;
	private JPanel outputAllPanel = null;
	
	private JPanel[] inputPanel = null;		//[0:(nInput-1)]
	private JPanel[] outputPanel = null;		//[0:(nOutput-1)]
	
	private JCheckBox[] inputName = null;
	private JCheckBox[]	outputName = null;
	
	private JFormattedTextField[] inputValue = null;
	private BoundDoubleJTextField[] outputValue = null;	
	
	private JSlider[]  inputSlider = null;
	private JLabel[] inputLowerLabel = null;
	private JLabel[] inputUpperLabel = null;
	private JPanel[] inputSliderPanel = null;
	
	private JProgressBar[] outputProgress = null;
	private JLabel[] outputLowerLabel = null;
	private JLabel[] outputUpperLabel = null;
	private JPanel[] outputProgressPanel = null;
	
	private JPanel leftPanel = null;
	private Graph2D graphPanel = null;
	private JPanel leftAxisPanel = null;
	private JPanel bottomAxisPanel = null;

	/**
	 * Database task ID; every model, coefficient and bound lookup is keyed by it.
	 */
	private int nTaskID;
	
	private int nInput = 0;
	private int nOutput = 0;

	private DvarRespListModel dvarList = null;
	private DvarRespListModel respList = null;
	
	/**
	 * Names in list order; index i here matches index i of dvarBounds, dvar, xID and all input
	 * component arrays.
	 */
	private String[] dvarNames = null;
	private String[] respNames = null;		//[0:(nOutput-1)]
	
	private double[][] dvarBounds = null;	//[0:(nInput-1)][2]
	private double[] dvar = null;			//[0:(nInput-1)]
	
	private double[] resp = null;			//[0:(nOutput-1)]
	private double[][] respBounds = null;	//[0:(nOutput-1)][2]
	
	//original design matrices
	private double[][] designPoints = null;
	private double[][] designResps = null;
	//dvar design matrix containing only the input variables
	private double[][] designPointsInd = null;

	private NtvResults resultDB = null;
	private NtvTask taskDB = null;
	
	/**
	 * Every input slider uses integer positions 0 to 20, so one step is 1/20 of the variable's
	 * range; position 0 is the lower bound, which matches the starting dvar values.
	 */
	private int sliderMin = 0;
	private int sliderMax = 20;
	private int sliderInit = 0;
	
	/**
	 * Output bars run from 0 to 20; a response is scaled into this range between its bounds.
	 */
	private int progressMin = 0;
	private int progressMax = 20;
	
	private int[] xID = null;	//[0:(nInput-1)] 1 if selected, 0 otherwise
	private int[] yID = null;	//[0:(nOutput-1)] 1 if selected, 0 otherwise
	
	/**
	 * Single handler shared by all checkboxes and sliders; it finds the row by comparing the event
	 * source with each component.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	
	private Controller controller;
	protected TraceLogger trc = TraceLogger.trc;

	/**
	 * Model and coefficients for one response, reused while the same response index is asked for
	 * again; currentRespID of -1 means nothing has been loaded yet. The cache is keyed by response
	 * index alone.
	 */
	private int[][] modelData;
	private double[] coeffData;
	private int currentRespID = -1;
	/**
	 * Loaded once per task and shared by all responses: exponents are indexed [input][term] and
	 * coefficients [term][response].
	 */
	private int[][] rsaModelData;
	private double[][] rsaCoeffData;
	
	private int nTaskType;		//1-RSA, 2-MC/LHS
	private int[] dvarTypes;
	
	/**
	 * Set only for task type 1; these choose which evaluator computes the responses.
	 */
	private int nLastIter = 0;
	private int nRSAModelOrder = 0;
	
	/**
	 * Both start at 1 to match the first input and first output being selected by default.
	 */
	private int nSelectedInput = 1;
	private int nSelectedResp = 1;
	
	private JPopupMenu popupMenu = null;
	/**
	 * Attached to the left panel so a popup trigger there opens the save menu.
	 */
	private MouseInputAdapter mouseAdapter = null;
	
	private JLabel titleLabel = null;
	private Font labelFont = null;
	
/**
 * This constructor takes a VdocDB taskID and gets the nessary data to create the plot
 * @param int nTaskID - database task ID
 * @param Controller controller - main controller of application
 */

public Approx2DPlot(int nTaskID, Controller controller){
	// The controller is set before the try block so it is stored even when loading the task data
	// fails.
	super();
	setController(controller);
	try{
		this.nTaskID = nTaskID;
		// The task type picks the response evaluator; the last iteration and model order are read
		// only for type 1.
		this.nTaskType = getTaskDB().getType(nTaskID);
		
		if (this.nTaskType == 1){
			this.nLastIter = getTaskDB().getNumIter(nTaskID);
			this.nRSAModelOrder = getTaskDB().getRSAModelOrder(nTaskID);
		}
		
		//get dvar names
		this.dvarList = new DvarRespListModel(1, nTaskID, true);
		// Kind 1 lists design variables and kind 2 lists responses; the list length sets nInput
		// and nOutput, which size all arrays below.
		this.nInput = dvarList.getNames().length;
		this.dvarNames = new String[this.nInput];
		for (int i=0; i<nInput; i++){
			dvarNames[i] = this.dvarList.getNameAt(i);
		}
		//get resp names
		this.respList = new DvarRespListModel(2, nTaskID, true);
		this.nOutput = respList.getNames().length;
		this.respNames = new String[this.nOutput];
		for (int i=0; i<nOutput; i++){
			respNames[i] = this.respList.getNameAt(i);
		}
		//get dvar bounds
		int[] listIDs = new int[nInput];
		for (int i=0; i<nInput; i++)
			listIDs[i] = i;
		this.dvarBounds = this.getResultDB().getDvarBoundInfo(nTaskID, dvarList.getIndexAt(listIDs), dvarList.getTypeAt(listIDs));
		//get current dvar values
		this.dvar = new double[nInput];
		// Every input starts at its lower bound, the same point the sliders start at.
		for (int i=0; i<nInput; i++){
			dvar[i] = dvarBounds[i][0];
		}
		//calculate current resp values using the model
		this.resp = new double[nOutput];
		// Type 2 uses the term-list model at iteration 0, type 1 with model order 4 uses it at the
		// last iteration, and any other type-1 order uses the shared RSA model; updateOutput makes
		// the same choice.
		if (this.nTaskType == 2){
			for (int i=0; i<nOutput; i++)
				this.resp[i] = getIthRespValue(this.dvar, i, 0);
		}
		else if(this.nRSAModelOrder == 4){
			for (int i=0; i<nOutput; i++)
				this.resp[i] = getIthRespValue(this.dvar, i, this.nLastIter);
		}
		else{
			for (int i=0; i<nOutput; i++)
				this.resp[i] = getIthRespValueRSA(this.dvar, i);
		}
		
		//get design variables and responses
		this.getTaskDB().getDesignMatrices(nTaskID);
		int numDvar = this.getTaskDB().getNumDvar(nTaskID);
		// When the task's variable count equals the input count, the matrix already has one column
		// per input and is used unchanged.
		if (numDvar == nInput){
			//design matrix already contains only the input variables
			this.designPointsInd = this.getTaskDB().getDvarMatrix();
			this.designResps = this.getTaskDB().getRespMatrix();
		}
		else{
			//need another dvar design matrix for the input variables
			this.designPoints = this.getTaskDB().getDvarMatrix();
			this.designResps = this.getTaskDB().getRespMatrix();
			
			//get types for design vars
			this.dvarTypes = new int[numDvar];
			// dvarList is refilled for all numDvar variables so their types can be read by column
			// index.
			this.getResultDB().getDvarNameInfo(nTaskID, 0, dvarList);
			for (int i=0; i<numDvar; i++)
				this.dvarTypes[i] = dvarList.getTypeAt(i);

			//create dvar array keeping only vars of type 20
			this.designPointsInd = new double[this.designPoints.length][this.nInput];
			for (int i=0; i<this.designPoints.length; i++){
				int nIndex = 0;
				for (int j=0; j<numDvar; j++){
					if (this.dvarTypes[j] == 20){
						this.designPointsInd[i][nIndex] = this.designPoints[i][j];
						nIndex++;
					}
				}
			}
		}
		
		//get response bounds
		if (this.nTaskType == 2){
			this.respBounds = new double[nOutput][2];	//min and max
			for (int i=0; i<nOutput; i++){
				double dCurrMin = this.designResps[0][i];
				double dCurrMax = this.designResps[0][i];
				for (int j=1; j<this.designResps.length; j++){
					// The else-if is enough because a value below the current minimum cannot also
					// be above the current maximum.
					if (this.designResps[j][i] < dCurrMin)
						dCurrMin = this.designResps[j][i];
					else if (this.designResps[j][i] > dCurrMax)
						dCurrMax = this.designResps[j][i];
				}
				this.respBounds[i][0] = dCurrMin;
				this.respBounds[i][1] = dCurrMax;
			}
		}
		else{
			listIDs = new int[nOutput];
			for (int i=0; i<nOutput; i++){
				listIDs[i] = i;
			}
			// Other task types read response bounds from the database, in list order like the
			// input bounds.
			this.respBounds = this.getResultDB().getRespBoundInfo(nTaskID, respList.getIndexAt(listIDs), respList.getTypeAt(listIDs));
		}
		
		//default is first input and first output selected
		this.xID = new int[nInput];
		this.xID[0] = 1;
		for (int i=1; i<nInput; i++){
			this.xID[i] = 0;
		}
		this.yID = new int[nOutput];
		this.yID[0] = 1;
		for (int i=1; i<nOutput; i++){
			this.yID[i] = 0;
		}
		
		//intialize panels and components for input
		this.inputPanel = new JPanel[nInput];
		this.inputName = new JCheckBox[nInput];
		this.inputValue = new JFormattedTextField[nInput];
		this.inputSlider = new JSlider[nInput];
		this.inputLowerLabel = new JLabel[nInput];
		this.inputUpperLabel = new JLabel[nInput];
		this.inputSliderPanel = new JPanel[nInput];
		
		//intialize panels and components for output
		this.outputPanel = new JPanel[nOutput];
		this.outputName = new JCheckBox[nOutput];
		this.outputValue = new BoundDoubleJTextField[nOutput];
		this.outputProgress = new JProgressBar[nOutput];
		this.outputLowerLabel = new JLabel[nOutput];
		this.outputUpperLabel = new JLabel[nOutput];
		this.outputProgressPanel = new JPanel[nOutput];
		
		// Bold copy of the default label font, used for the title and axis labels.
		Font oldFont = (new JLabel()).getFont();
		this.labelFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		
		// Must exist before initialize, because getLeftPanel registers it on the left panel.
		this.mouseAdapter = new MouseInputAdapter();
		
		// Runs last because the getters it triggers read every field set above.
		initialize();
	}catch(Exception e){
		// Failures are only reported, so the panel may be left with some fields still null.
		handleException(e);
	}
}
/**
* This method allows for the setting of a new controller.
*/
public void setController (Controller newValue) {
   this.controller = newValue;
}
/**
 * This method returns controller
* @return Controller
*/
public Controller getController() {
   return this.controller;
}
/**
 * This method returns the design variable values of the design points from the database
 * @return double[][] - design points
 */
 public double[][] getDesignPoints(){
 	return this.designPointsInd;
}
/**
 * This method returns the design responses at the design points from the database
 * @return double[][] - design responses
 */
public double[][] getDesignResps(){
	return this.designResps;
}
public String[] getDvarNames(){
	return this.dvarNames;
}
public String[] getRespNames(){
	return this.respNames;
}
/**
 * Created once; resize weight 0.65 gives the graph side 65% of any extra width.
 */
private javax.swing.JSplitPane getSplitPane() {
    if (splitPane == null) {
        try {
            splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setContinuousLayout(true);
            splitPane.setOneTouchExpandable(true);
            splitPane.setLeftComponent(getLeftPanel());
            getLeftPanel().revalidate();
            splitPane.setRightComponent(getInputOutputSplitPane());
            splitPane.setResizeWeight(0.65);
        } catch (java.lang.Throwable e) {
            handleException(e);
        }
    }
    return splitPane;
}
/**
 * Inputs on top and outputs below, sharing extra height equally.
 */
private javax.swing.JSplitPane getInputOutputSplitPane() {
    if (inputOutputSplitPane == null) {
        try {
            inputOutputSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
            inputOutputSplitPane.setContinuousLayout(true);
            inputOutputSplitPane.setOneTouchExpandable(true);
            inputOutputSplitPane.setTopComponent(getInputScrollPane());
            inputOutputSplitPane.setBottomComponent(getOutputScrollPane());
            inputOutputSplitPane.setResizeWeight(0.5);
        } catch (java.lang.Throwable e) {
            handleException(e);
        }
    }
    return inputOutputSplitPane;
}
private JScrollPane getInputScrollPane() {
	if (inputScrollPane == null) {
		try {
			inputScrollPane = new JScrollPane(this.getInputAllPanel());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputScrollPane;
}
private JScrollPane getOutputScrollPane() {
	if (outputScrollPane == null) {
		try {
			outputScrollPane = new JScrollPane(this.getOutputAllPanel());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputScrollPane;
}
/**
 * The rows are stacked vertically and placed NORTH, so BorderLayout keeps them at their preferred
 * height instead of stretching them over the scroll area.
 */
private javax.swing.JPanel getInputAllPanel(){
	if (inputAllPanel == null){
		try {
			inputAllPanel = new javax.swing.JPanel();
			inputAllPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Input")));
			inputAllPanel.setLayout(new BorderLayout());
			
			JPanel iterPanel = new JPanel();			
			iterPanel.setLayout(new BoxLayout(iterPanel, BoxLayout.Y_AXIS));
			for (int i=0; i<this.nInput; i++){
				iterPanel.add(this.getIthInputPanel(i));
			}
			inputAllPanel.add(iterPanel, BorderLayout.NORTH);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputAllPanel;
}
/**
 * Same layout as the input panel, with one row per response.
 */
private javax.swing.JPanel getOutputAllPanel(){
	if (outputAllPanel == null){
		try {
			outputAllPanel = new javax.swing.JPanel();
			outputAllPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Output")));
			outputAllPanel.setLayout(new BorderLayout());
			
			JPanel iterPanel = new JPanel();			
			iterPanel.setLayout(new BoxLayout(iterPanel, BoxLayout.Y_AXIS));
			for (int i=0; i<this.nOutput; i++){
				iterPanel.add(this.getIthOutputPanel(i));
			}
			outputAllPanel.add(iterPanel, BorderLayout.NORTH);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputAllPanel;
}
/**
 * Name on the left, value on the right, slider strip below; odd-indexed rows are white so rows 1,
 * 3, 5 stand out from 0, 2, 4.
 */
private javax.swing.JPanel getIthInputPanel(int index){
	if (inputPanel[index] == null){
		try {
			inputPanel[index] = new javax.swing.JPanel();
			inputPanel[index].setLayout(new BorderLayout());

			inputPanel[index].add(this.getInputNameCheckBox(index), BorderLayout.WEST);
			inputPanel[index].add(this.getInputValueTextField(index), BorderLayout.EAST);
			inputPanel[index].add(this.getInputSliderPanel(index), BorderLayout.SOUTH);
			
			if ((index%2) != 0){
				inputPanel[index].setBackground(Color.white);
				this.getInputSliderPanel(index).setBackground(Color.white);
				this.getInputNameCheckBox(index).setBackground(Color.white);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputPanel[index];
}
private javax.swing.JCheckBox getInputNameCheckBox(final int index){
	if (inputName[index] == null){
		try {
			inputName[index] = new javax.swing.JCheckBox(dvarNames[index]);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputName[index];
}
/**
 * The formatter limits accepted values to the variable's bounds; each committed value fires a
 * "value" property change, which propertyChange turns into a slider move.
 */
private javax.swing.JFormattedTextField getInputValueTextField(final int index){
	if (inputValue[index] == null){
		try {
			NumberFormat format = NumberFormat.getNumberInstance();
			NumberFormatter formatter = new NumberFormatter(format);
			formatter.setMinimum (dvarBounds[index][0]);
			formatter.setMaximum (dvarBounds[index][1]);
   			
			inputValue[index] = new JFormattedTextField(formatter);
			inputValue[index].setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			inputValue[index].setColumns(8);
			inputValue[index].setValue(new Double(dvar[index]));
			
			//validate and commit the value when enter is pressed
			inputValue[index].getInputMap().put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "check");
			inputValue[index].getActionMap().put("check", new AbstractAction(){ 
				public void actionPerformed(ActionEvent ae){
				// Invalid text beeps and is selected for retyping; valid text is committed, which
				// sets the field's value and fires the property change.
				if (!inputValue[index].isEditValid()){ //The text is invalid. 
					Toolkit.getDefaultToolkit().beep();
					inputValue[index].selectAll();
				}else try{ 
					inputValue[index].commitEdit();
				}catch (ParseException e){} 
				} 
			})	;	
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputValue[index];
}
private javax.swing.JSlider getInputSlider(final int index){
	if (inputSlider[index] == null){
		try {
			// All sliders share the same integer range and start position; their meaning comes
			// from mapping onto each variable's bounds.
			inputSlider[index] = new JSlider(JSlider.HORIZONTAL, sliderMin, sliderMax, sliderInit);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputSlider[index];
}
/**
 * The bound labels show the bound as a float, so the text can be shorter than the stored double.
 */
private javax.swing.JLabel getInputLowerBoundLabel(final int index){
	if (inputLowerLabel[index] == null){
		try {
			inputLowerLabel[index] = new JLabel(Float.toString((float)dvarBounds[index][0]));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputLowerLabel[index];
}
private javax.swing.JLabel getInputUpperBoundLabel(final int index){
	if (inputUpperLabel[index] == null){
		try {
			inputUpperLabel[index] = new JLabel(Float.toString((float)dvarBounds[index][1]));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputUpperLabel[index];
}
private javax.swing.JPanel getInputSliderPanel(final int index){
	if (inputSliderPanel[index] == null){
		try {
			inputSliderPanel[index] = new javax.swing.JPanel(new FlowLayout());
			
			inputSliderPanel[index].add(this.getInputLowerBoundLabel(index));
			inputSliderPanel[index].add(this.getInputSlider(index));
			inputSliderPanel[index].add(this.getInputUpperBoundLabel(index));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return inputSliderPanel[index];
}
private javax.swing.JPanel getIthOutputPanel(int index){
	if (outputPanel[index] == null){
		try {
			outputPanel[index] = new javax.swing.JPanel();
			outputPanel[index].setLayout(new BorderLayout());
			
			outputPanel[index].add(this.getOutputNameCheckBox(index), BorderLayout.WEST);
			outputPanel[index].add(this.getOutputValueTextField(index), BorderLayout.EAST);
			outputPanel[index].add(this.getOutputProgressPanel(index), BorderLayout.SOUTH);

			if ((index%2) != 0){
				outputPanel[index].setBackground(Color.white);
				this.getOutputProgressPanel(index).setBackground(Color.white);
				this.getOutputNameCheckBox(index).setBackground(Color.white);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputPanel[index];
}
private javax.swing.JCheckBox getOutputNameCheckBox(final int index){
	if (outputName[index] == null){
		try {
			outputName[index] = new javax.swing.JCheckBox(respNames[index]);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputName[index];
}
/**
 * Read-only; updateOutput rewrites its text and background after every input change.
 */
private BoundDoubleJTextField getOutputValueTextField(final int index){
	if (outputValue[index] == null){
		try {
			outputValue[index] = new BoundDoubleJTextField();
			outputValue[index].setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			outputValue[index].setColumns(8);
			outputValue[index].setEditable(false);
			outputValue[index].setText(String.valueOf((float)resp[index]));		
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputValue[index];
}
/**
 * A response above its upper bound fills the bar and turns the field yellow, one below the lower
 * bound empties it and turns it yellow, and one in range is scaled linearly: bounds {2, 10} and
 * response 6 give 0 + (6-2)*20/8 = 10.
 */
private javax.swing.JProgressBar getOutputProgress(final int index){
	if (outputProgress[index] == null){
		try {
			outputProgress[index] = new JProgressBar(progressMin, progressMax);
   			if (resp[index] > respBounds[index][1]){
				//respBounds is in order of listIDs
				outputProgress[index].setValue(progressMax);
				getOutputValueTextField(index).setBackground(Color.yellow);
			}
			else if (resp[index] < respBounds[index][0]){
				outputProgress[index].setValue(progressMin);
				getOutputValueTextField(index).setBackground(Color.yellow);
			}
			else{
				double dProgressValue = progressMin + ((resp[index]-respBounds[index][0])*(progressMax-progressMin)/(respBounds[index][1]-respBounds[index][0]));
				getOutputValueTextField(index).setBackground(Color.white);
				outputProgress[index].setValue((int)dProgressValue);
			}			
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputProgress[index];
}
private javax.swing.JLabel getOutputLowerBoundLabel(final int index){
	if (outputLowerLabel[index] == null){
		try {
			outputLowerLabel[index] = new JLabel(Float.toString((float)respBounds[index][0]));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputLowerLabel[index];
}
private javax.swing.JLabel getOutputUpperBoundLabel(final int index){
	if (outputUpperLabel[index] == null){
		try {
			outputUpperLabel[index] = new JLabel(Float.toString((float)respBounds[index][1]));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputUpperLabel[index];
}
private javax.swing.JPanel getOutputProgressPanel(final int index){
	if (outputProgressPanel[index] == null){
		try {
			outputProgressPanel[index] = new javax.swing.JPanel(new FlowLayout());
			
			outputProgressPanel[index].add(this.getOutputLowerBoundLabel(index));
			outputProgressPanel[index].add(this.getOutputProgress(index));
			outputProgressPanel[index].add(this.getOutputUpperBoundLabel(index));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return outputProgressPanel[index];
}
/**
 * Graph2D is given references to the same dvar, xID and yID arrays this panel changes, plus this
 * panel; it is recreated whenever the selection changes.
 */
private Graph2D getGraphPanel(){
	if (graphPanel == null){
		try {
			graphPanel = new Graph2D(dvarBounds, //bounds for independent variables
										dvar, //current values for independent variables
										dvarNames, //names for independent variables
										respNames, //names for dependent variables
										nSelectedInput, //number of selected independent variables
										nSelectedResp, //number of selected dependent variables
										xID, //select which independent variables
										yID, //select which dependent variables
										this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return graphPanel;
}
/**
 * Graph in the centre, vertical axis labels on the west, horizontal axis labels on the south and
 * the title on top; the mouse adapter opens the save menu.
 */
private javax.swing.JPanel getLeftPanel(){
	if (leftPanel == null){
		try {
			leftPanel = new javax.swing.JPanel();
			leftPanel.setLayout(new BorderLayout());
			leftPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
			
			leftPanel.add(getGraphPanel(), BorderLayout.CENTER);
			leftPanel.add(getLeftTickPanel(), BorderLayout.WEST);
			leftPanel.add(getBottomTickPanel(), BorderLayout.SOUTH);
			leftPanel.add(getTitleLabel(), BorderLayout.NORTH);
			
			leftPanel.addMouseListener(mouseAdapter);
			leftPanel.addMouseMotionListener(mouseAdapter);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return leftPanel;
}
/**
 * Joins the graph's selected input and output names with commas, e.g. inputs {a, b} and output {r}
 * give "Input( a, b ) vs. Output( r )"; each list needs at least one entry.
 */
private javax.swing.JLabel getTitleLabel(){
	if (titleLabel == null){
		try {
			String listX = getGraphPanel().getXString()[0];
			int nX = getGraphPanel().getXString().length;
			for (int i=1; i<nX; i++){
				listX += ", ";
				listX += getGraphPanel().getXString()[i];
			}
			
			String listY = getGraphPanel().getYString()[0];
			int nY = getGraphPanel().getYString().length;
			for (int i=1; i<nY; i++){
				listY += ", ";
				listY += getGraphPanel().getYString()[i];
			}
			
			titleLabel = new JLabel("Input( "+listX+" ) vs. Output( "+listY+ " )", JLabel.CENTER);
			titleLabel.setBorder(BorderFactory.createEmptyBorder(7, 7, 14, 7));
			titleLabel.setFont(this.labelFont);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return titleLabel;
}
/**
 * One label per selected response; index i*nSelectedInput takes the first chart of each group of
 * nSelectedInput charts, e.g. 2 inputs and 3 responses read charts 0, 2 and 4.
 */
private javax.swing.JPanel getLeftTickPanel(){
	if (leftAxisPanel == null){
		try {
			leftAxisPanel = new JPanel();
			leftAxisPanel.setLayout(new GridLayout(nSelectedResp, 1));
			for (int i=0; i<nSelectedResp; i++){
				String axisLabel = ((LineChart)getGraphPanel().getChartList().get(i*nSelectedInput)).getLeftAxis().getLabel();

				//vertical axis label
				VerticalLabel leftTickLabel = new VerticalLabel(axisLabel, JLabel.CENTER);
				leftTickLabel.setFont(this.labelFont);
				
				leftAxisPanel.add(leftTickLabel);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return leftAxisPanel;
}
/**
 * One label per selected input, taken from charts 0 to nSelectedInput-1.
 */
private javax.swing.JPanel getBottomTickPanel(){
	if (bottomAxisPanel == null){
		try {
			bottomAxisPanel = new JPanel();
			bottomAxisPanel.setLayout(new GridLayout(1, nSelectedInput));
			for (int i=0; i<nSelectedInput; i++){
				String axisLabel = ((LineChart)getGraphPanel().getChartList().get(i)).getBottomAxis().getLabel();
				JLabel bottomTickLabel = new JLabel(axisLabel,JLabel.CENTER);
				bottomTickLabel.setFont(this.labelFont);
				
				bottomAxisPanel.add(bottomTickLabel);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return bottomAxisPanel;
}
/**
 * The default boxes are ticked before initConnections adds the listeners, so these selections fire
 * no handler and the selected counts stay at 1 instead of rising to 2.
 */
private void initialize() {   
    try {
        setLayout(new java.awt.BorderLayout());
        add(getSplitPane(), java.awt.BorderLayout.CENTER);
        
        //default is first input and first output selected
        getInputNameCheckBox(0).setSelected(true);
        getOutputNameCheckBox(0).setSelected(true);
                
        initConnections();
 		
    } catch (java.lang.Throwable e) {
        handleException(e);
    }
}
/**
 * This method takes a PropertyChangeEvent from the input text field and moves the matching slider.
 * @param PropertyChangeEvent e - event that occurs when change to the text field occurs
 */
 public void propertyChange(PropertyChangeEvent e){
 	for (int i=0; i<nInput; i++){
		if (e.getSource() == getInputValueTextField(i)){
			if ("value".equals(e.getPropertyName())){
   				Number propertyValue = (Number)e.getNewValue();
   				Number nVal = new Double(sliderMin + ((propertyValue.doubleValue()-dvarBounds[i][0]) * (sliderMax-sliderMin)/(dvarBounds[i][1]-dvarBounds[i][0])));
				int currentValue = nVal.intValue();
				getInputSlider(i).setValue(currentValue);
			}
		}
	}	
}
/**
 * Checkboxes and sliders go to the shared handler, value fields to this panel's propertyChange;
 * getters here also create any component not built yet.
 */
private void initConnections() throws Exception {
	//add listener connection from the checkboxes to the graph display 
	for (int i=0; i<nOutput; i++){
		getOutputNameCheckBox(i).addItemListener(ivjEventHandler);
	}
	for (int i=0; i<nInput; i++){
		getInputNameCheckBox(i).addItemListener(ivjEventHandler);
		getInputSlider(i).addChangeListener(ivjEventHandler);
		getInputValueTextField(i).addPropertyChangeListener(this);
	}
}
/**
 * This method recomputes all responses from the current input values.
 */
private void updateOutput(){
	for (int i=0; i<nOutput; i++){
		double currentValue = 0.0;
		if (this.nTaskType == 1){
			if (this.getRSAModelOrder() == 4){
				currentValue = getIthRespValue(dvar, i, nLastIter);
			}
			else{
				currentValue = getIthRespValueRSA(dvar, i);
			}
		}
		else
			currentValue = getIthRespValue(dvar, i, 0);
		
		getOutputValueTextField(i).setText(String.valueOf((float)currentValue));
		if (currentValue > respBounds[i][1]){
			//respBounds is in order of listIDs
			getOutputProgress(i).setValue(progressMax);
			getOutputValueTextField(i).setBackground(Color.yellow);
		}
		else if (currentValue < respBounds[i][0]){
			getOutputProgress(i).setValue(progressMin);
			getOutputValueTextField(i).setBackground(Color.yellow);
		}
		else{
			double dProgressValue = progressMin + ((currentValue-respBounds[i][0])*(progressMax-progressMin)/(respBounds[i][1]-respBounds[i][0]));
			getOutputValueTextField(i).setBackground(Color.white);
			getOutputProgress(i).setValue((int)dProgressValue);
		}
	}
}
/**
 * Creates the pop-up menu of type JPopupMenu and adds actions
 * @return JPopupMenu - popup menu with options
 */
public JPopupMenu getPopupMenu() {
	if (popupMenu == null) {
		try {
			popupMenu = new JPopupMenu();
			popupMenu.add(new saveGraphAction());
		} catch (Exception e) {
			handleException(e);
		}
	}
	return popupMenu;
}
/**
 * The menu is shown first so it has a real size, then moved left or up by its overflow past the
 * visible area: visible width 500, click at x 450 and menu width 120 leave 50 pixels of room, so x
 * becomes 450-70 = 380.
 */
private void showPopupMenu(MouseEvent e, JPopupMenu popupMenu) {
	Point point = e.getPoint();
	e.consume();
	setCursor(Cursor.getDefaultCursor());
	if (popupMenu != null) {
		int y = point.y;
		int x = point.x;
		int postMenuMinWidth = getVisibleRect().width - x;
		int postMenuMinHeight = getVisibleRect().height - y;
		popupMenu.setVisible(false);
		popupMenu.show(this, point.x, point.y);
		if (popupMenu.getWidth() > postMenuMinWidth) {
			postMenuMinWidth = popupMenu.getWidth() - postMenuMinWidth;
			x -= postMenuMinWidth;
		}
		if (popupMenu.getHeight() > postMenuMinHeight) {
			postMenuMinHeight = popupMenu.getHeight() - postMenuMinHeight;
			y -= postMenuMinHeight;
		}
		popupMenu.show(this, x, y);
		popupMenu.setVisible(true);
	}
}
/**
 * Returns a BufferedImage of the graph selected
 * @return BufferedImage - image of graph for save
 */
private BufferedImage getImage(){
	BufferedImage image = new BufferedImage(getLeftPanel().getWidth(), getLeftPanel().getHeight(), BufferedImage.TYPE_INT_RGB);
	Graphics2D g2D = image.createGraphics();
	g2D.setColor(Color.white);
	g2D.setPaintMode();
	g2D.fillRect(0, 0, getLeftPanel().getWidth(), getLeftPanel().getHeight());
	getLeftPanel().paintAll(g2D);
	return image;
}        

/**
 * Finds the row an event belongs to by comparing its source with each component, so one instance
 * serves every row.
 */
class IvjEventHandler implements ActionListener, ItemListener, ChangeListener {
	//handle events from JCheckBoxes and JSlider
	public void itemStateChanged(ItemEvent e){
		for (int i=0; i<nOutput; i++){
			if (e.getSource() == Approx2DPlot.this.getOutputNameCheckBox(i)){		//output check boxes
				if (Approx2DPlot.this.getOutputNameCheckBox(i).isSelected()){
					Approx2DPlot.this.yID[i] = 1;
					Approx2DPlot.this.nSelectedResp++;
				}
				else{
					Approx2DPlot.this.yID[i] = 0;
					Approx2DPlot.this.nSelectedResp--;
				}
				if (Approx2DPlot.this.nSelectedResp>0 && Approx2DPlot.this.nSelectedInput>0){
					// The current left component is removed before its replacement is added to the
					// split pane.
					Approx2DPlot.this.getSplitPane().remove(Approx2DPlot.this.getLeftPanel());
					Approx2DPlot.this.graphPanel = null;
					Approx2DPlot.this.leftPanel = null;
					Approx2DPlot.this.leftAxisPanel = null;
					Approx2DPlot.this.titleLabel = null;
					Approx2DPlot.this.getSplitPane().setLeftComponent(Approx2DPlot.this.getLeftPanel());
					// Restores the 65% split, since swapping the left component can move the
					// divider.
					Approx2DPlot.this.resetDividerLocation(0.65);
					Approx2DPlot.this.getSplitPane().revalidate();
				}
				else{
					Approx2DPlot.this.getSplitPane().remove(Approx2DPlot.this.getLeftPanel());
					// The left axis is made again at the next rebuild, for the outputs chosen now.
					Approx2DPlot.this.leftAxisPanel = null;
					// The placeholder is not null, so getLeftPanel keeps returning it until a
					// later rebuild clears leftPanel.
					Approx2DPlot.this.leftPanel = new JPanel();
					Approx2DPlot.this.getSplitPane().add(Approx2DPlot.this.leftPanel);
					Approx2DPlot.this.resetDividerLocation(0.65);
					Approx2DPlot.this.getSplitPane().revalidate();
				}
			}
		}
		
		for (int i=0; i<nInput; i++){
			if (e.getSource() == Approx2DPlot.this.getInputNameCheckBox(i)){		//input check boxes
				if (Approx2DPlot.this.getInputNameCheckBox(i).isSelected()){
					Approx2DPlot.this.xID[i] = 1;
					Approx2DPlot.this.nSelectedInput++;
				}
				else{
					Approx2DPlot.this.xID[i] = 0;
					Approx2DPlot.this.nSelectedInput--;
				}
				// Same rebuild as for outputs, except that the bottom axis is rebuilt and the left
				// axis is reused, because only the input selection changed.
				if (Approx2DPlot.this.nSelectedInput>0 && Approx2DPlot.this.nSelectedResp>0){
					Approx2DPlot.this.getSplitPane().remove(Approx2DPlot.this.getLeftPanel());
					Approx2DPlot.this.graphPanel = null;
					Approx2DPlot.this.leftPanel = null;
					Approx2DPlot.this.bottomAxisPanel = null;
					Approx2DPlot.this.titleLabel = null;
					Approx2DPlot.this.getSplitPane().setLeftComponent(Approx2DPlot.this.getLeftPanel());
					Approx2DPlot.this.resetDividerLocation(0.65);
					Approx2DPlot.this.getSplitPane().revalidate();
				}
				else{
					Approx2DPlot.this.getSplitPane().remove(Approx2DPlot.this.getLeftPanel());
					// The bottom axis is made again at the next rebuild, for the inputs chosen now.
					Approx2DPlot.this.bottomAxisPanel = null;
					Approx2DPlot.this.leftPanel = new JPanel();
					Approx2DPlot.this.getSplitPane().add(Approx2DPlot.this.leftPanel);
					Approx2DPlot.this.resetDividerLocation(0.65);
					Approx2DPlot.this.getSplitPane().revalidate();
				}
			}
		}
	}
	/**
	 * Declared for ActionListener but does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		return;
	}
		
	/* Change the responses in the output panel based on the new independent variable value.
	 * @param ChangeEvent - captures the slider value
	 */
	public void stateChanged(ChangeEvent e){
		// The position is mapped back into the variable's range: bounds {10, 30} and position 7
		// give 10 + 7*20/20 = 17.
		for (int i=0; i<nInput; i++){
			if (e.getSource() == getInputSlider(i)){
				double newDvar = dvarBounds[i][0] + ((double)(getInputSlider(i).getValue()-sliderMin)*(dvarBounds[i][1]-dvarBounds[i][0])/(double)(sliderMax-sliderMin));
				// Once the slider is released, the field, dvar, outputs and graph are all brought
				// to the new value.
				if (!getInputSlider(i).getValueIsAdjusting()){
					getInputValueTextField(i).setValue(new Double(newDvar));
					dvar[i] = newDvar;
					updateOutput();
					//call Graph2D with new input values (dvar) and selections (xID, yID)
					EventQueue.invokeLater(new Runnable(){
						public void run(){
							if (nSelectedInput>0 && nSelectedResp>0){
								getGraphPanel().updateY(dvar, nSelectedInput, nSelectedResp, xID, yID, Approx2DPlot.this);
							}
						}
					});
				}
				else{
					//do not update the outputs at each slider movement, 
					//only when input value changes by at least 5% of its range
					getInputValueTextField(i).setText(String.valueOf(newDvar));					
					// Distance from the last applied value as a share of the range: bounds {0,
					// 100}, dvar 40 and a drag to 45 give 0.05, which is enough to update.
					double tolerance = Math.abs((dvar[i]-newDvar)/(dvarBounds[i][1]-dvarBounds[i][0]));
					if ( tolerance >= 0.05){
						dvar[i] = newDvar;
						updateOutput();
						//call Graph2D with new input values (dvar) and selections (xID, yID)
						EventQueue.invokeLater(new Runnable(){
							public void run(){
								if (nSelectedInput>0 && nSelectedResp>0){
									getGraphPanel().updateY(dvar, nSelectedInput, nSelectedResp, xID, yID, Approx2DPlot.this);
								}
							}
						});
					}
				}
			}
		}
	}
}

/**
 * The popup trigger is checked on click, press and release because platforms differ in which of
 * these carries it.
 */
private class MouseInputAdapter extends javax.swing.event.MouseInputAdapter{
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopupMenu(e, getPopupMenu());
	}
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopupMenu(e, getPopupMenu());
	}
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopupMenu(e, getPopupMenu());
	}
}

/**
 * Menu entry whose label and tooltip come from the localized strings; choosing it passes this
 * panel and a snapshot of the graph area to SaveGraph.
 */
class saveGraphAction extends AbstractAction {
	public saveGraphAction() {
		putValue("Name", InterUtil.getVdocString("Save_Graph..."));
		putValue("ShortDescription", InterUtil.getVdocString("Save_Graph..."));
	}
	public void actionPerformed(ActionEvent e) {
		new SaveGraph(Approx2DPlot.this, getImage());
	}
}

/**
 * Only reports the error; callers go on, often returning null or 0.0.
 */
private void handleException(Throwable exception) {
	new ProcessException(exception);
}

/**
 * A proportional location: 0.65 puts the divider at 65% of the split pane's current width.
 */
public void resetDividerLocation(double value){
	getSplitPane().setDividerLocation(value);
}
public void resetInputOutputSplitPaneDividerLocation(double value){
	getInputOutputSplitPane().setDividerLocation(value);
}

/**
 * Created on first use and reused for all result queries.
 */
private NtvResults getResultDB(){
	if(resultDB == null){
		resultDB = new NtvResults();
	}
	return resultDB;
}

private NtvTask getTaskDB(){
	if (taskDB == null){
		taskDB = new NtvTask();
		
	}
	return taskDB;
}
private int getTaskID(){
	return this.nTaskID;
}
//calculate response value given dvar values, respID, and defaultIter number
public double getIthRespValue(double[] dvar, int ithResp, int defaultIter){
	double value = 0.0;
	double temp = 0.0;
	
	try{
		// The database is queried again only when the response index changes or nothing is cached.
		if (modelData == null || coeffData == null || ithResp != currentRespID){
			modelData = getResultDB().getModel(getTaskID(), ithResp, defaultIter);
			coeffData = getResultDB().getCoeffValue(getTaskID(), ithResp, defaultIter);
			currentRespID = ithResp;
		}
		
		if (modelData != null && modelData[0] != null && coeffData != null){		
			int nModel = modelData.length;
			int nInput = this.nInput;
			if (nInput != modelData[0].length){
				throw new VdocRuntimeException(InterUtil.getVdocString("Invalid_array_size_provided"));
			}
			for (int i=0; i<nModel; i++){
				temp = coeffData[i];
				for (int j=0; j<nInput; j++){
					if (modelData[i][j] == 1){		//dvar[j]
						temp = temp*dvar[j];
					}
					else if (modelData[i][j] == 2){	//dvar[j]^2
						temp = temp*dvar[j]*dvar[j];
					}
				}
				value += temp;
			}
		}
		else{
			throw new VdocRuntimeException(InterUtil.getVdocString("Unexpected_null_pointer_provided"));
		}
	}catch (Exception e){
		handleException(e);
	}
	return value;
}

//calculate response value given dvar values and respID for RSA tasks only
public double getIthRespValueRSA(double[] dvar, int ithResp){
	double value = 0.0;
	double temp = 0.0;
	
	try{
		// Model and coefficients are loaded once and reused for every response, since each
		// response is a column of rsaCoeffData.
		if (this.rsaModelData == null || this.rsaCoeffData == null){
			this.rsaModelData = getResultDB().getRSAModel(getTaskID());
			this.rsaCoeffData = getResultDB().getRSACoeffValue(getTaskID());
		}
		
		if (rsaModelData != null && rsaModelData[0] != null && rsaCoeffData != null){		
			// The term count comes from the coefficient rows, so rsaModelData must have at least
			// that many columns for each input.
			int nModel = rsaCoeffData.length;
			int nInput = this.nInput;
			for (int i=0; i<nModel; i++){
				temp = rsaCoeffData[i][ithResp];
				for (int j=0; j<nInput; j++){
					temp = temp*Math.pow(dvar[j],rsaModelData[j][i]);
				}
				value += temp;
			}
		}
		else{
			throw new VdocRuntimeException(InterUtil.getVdocString("Unexpected_null_pointer_provided"));
		}
	}catch (Exception e){
		handleException(e);
	}
	return value;
}
//returns type of task
public int getTaskType(){
	return this.nTaskType;
}
//returns last iter of RSA task
public int getLastIter(){
	return this.nLastIter;
}
//returns RSA model order for task
public int getRSAModelOrder(){
	return this.nRSAModelOrder;
}
}
