/*
 * Builds a Swing panel where the user moves independent design variables with sliders or typed
 * values, sees the approximated value of each response against its bounds, and drives a Graph3D
 * surface plot. The constructor reads names, bounds and design matrices through NtvTask and
 * NtvResults, starts every input at its lower bound, evaluates every response, and then builds the
 * widgets through lazy getters that each create their component once. Responses come from either a
 * per-response term model (getIthRespValue) or a task-wide coefficient table (getIthRespValueRSA),
 * chosen by task type and model order. Shared state ties the listeners together: dvar holds the
 * current inputs, xID and yID pick the axis inputs, and zID with selectedNum records which outputs
 * are checked. Slider moves, committed text values and check box changes update that state first
 * and then queue graph updates with EventQueue.invokeLater.
 */
package vdoc.post.doe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.plot3d.Graph3D;
import vdoc.textcomponents.BoundDoubleJTextField;
import vdoc.textcomponents.BoundIndexJComboBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
* Class for approximation 3D plot window
*/

public class Approx3DPlot extends JPanel implements DialogConstants, PropertyChangeListener {
    private JSplitPane splitPane = null;
    private JPanel chartPanel = null;
    private JSplitPane inputOutputSplitPane = null;
    private JScrollPane inputScrollPane = null;
    private JScrollPane outputScrollPane = null;
    private JPanel inputAllPanel = null;
    private JPanel outputAllPanel = null;
    /**
     * Per-index widget arrays; the input arrays have nInput entries and the output arrays nOutput.
     * The constructor allocates them all before initialize() runs, and each lazy getter fills its
     * slot on first use.
     */
    private JPanel[] inputPanel = null; 
    private JPanel[] outputPanel = null;
    private JLabel[] inputName = null; 
    private JCheckBox[] outputName = null;
    private JFormattedTextField[] inputValue = null;
    private BoundDoubleJTextField[] outputValue = null;
    private JSlider[] inputSlider = null;
    private JLabel[] inputLowerLabel = null, inputUpperLabel = null;
    private JPanel[] inputSliderPanel = null;
    private JProgressBar[] outputProgress = null;
    private JLabel[] outputLowerLabel = null, outputUpperLabel = null;
    private JPanel[] outputProgressPanel = null;
    private JPanel axisPanel = null;
    private JPanel xAxisPanel = null, yAxisPanel = null;
    private BoundIndexJComboBox inputXComboBox = null, inputYComboBox = null;
    private JButton resetButton = null;
    private JCheckBox displayPointCheckBox = null;
    private JPanel bottomPanel = null;
    private Graph3D graphPanel = null;
    private JPanel buttonPanel = null;  
    /**
     * Counts taken from the name lists; they size every per-input and per-output array.
     */
    private int nInput = 0, nOutput = 0;
    private int nTaskID;
    private DvarRespListModel dvarList = null, respList = null;
    private String[] dvarNames = null;  
    private String[] respNames = null;
    /**
     * One row per input: [i][0] is the lower bound and [i][1] the upper bound, as the text field
     * formatter and the slider mapping read them.
     */
    private double[][] dvarBounds = null;        
    /**
     * Current value of each independent input, shared by the output evaluation and every graph
     * update.
     */
    private double[] dvar = null;
    private double[] resp = null;
    private double[][] respBounds = null;
    /**
     * Full design matrix, filled only when some design variables are not independent;
     * designPointsInd then holds only the independent columns.
     */
    private double[][] designPoints = null;
    private double[][] designResps = null;
    private double[][] designPointsInd = null;//independent design matrix
    private NtvResults resultDB = null;
    private NtvTask taskDB = null;
    /**
     * Sliders use integer positions 0..20, so each input has 21 selectable positions, and position
     * 0 maps to the lower bound.
     */
    private int sliderMin = 0, sliderMax = 20, sliderInit = 0;
    private int progressMin = 0, progressMax = 20;
    /**
     * Indices into the input list for the graph's x and y axes; the axis combo boxes overwrite
     * them.
     */
    private int xID = 0, yID = 1;
    /**
     * One flag per output: 1 marks an output whose check box is selected. It starts with only
     * output 0 set, which matches selectedNum = 1.
     */
    private int[] zID = null;    
    private int selectedNum = 1; // number of selected outputs
    private int zSingle = 0; //the only z axis, when there's only one output selected
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();    
    private Controller controller;
	protected TraceLogger trc = TraceLogger.trc;
    /**
     * Cache for getIthRespValue; it holds the model and coefficients of the response numbered
     * currentRespID.
     */
    private int[][] modelData;
    private double[] coeffData;
    private int currentRespID = -1;
    /**
     * Cache for getIthRespValueRSA, loaded once for the whole task and never reloaded.
     */
    private int[][] rsaModelData;
    private double[][] rsaCoeffData;
    private int nTaskType;
    private int[] dvarTypes;
    /**
     * Read from the task only for task type 1 and left at 0 otherwise; the constructor and
     * updateOutput both use it to choose the evaluator.
     */
    private int nLastIter = 0;
    private int nRSAModelOrder = 0;
    
    
	public Approx3DPlot(int nTaskID, Controller ctr){
		super();
		setController(ctr);
		try{
	    	this.nTaskID = nTaskID;
	    	// The task type decides how responses are evaluated and how their bounds are found.
	    	// The last iteration and the model order are loaded only for type 1.
	    	nTaskType = getTaskDB().getType(nTaskID);
	    	if(nTaskType == 1){
	    		nLastIter = getTaskDB().getNumIter(nTaskID);
	    		nRSAModelOrder = getTaskDB().getRSAModelOrder(nTaskID);
	    	}
	    	
	    	//get independent design variables
    		dvarList = new DvarRespListModel(1, nTaskID, true);
    		// The list models must be built first, because their name counts size every array
    		// allocated below.
    		nInput = dvarList.getNames().length;
    		dvarNames = new String [nInput];
    		for(int i=0; i<nInput; i++) dvarNames[i] = dvarList.getNameAt(i);
    		respList = new DvarRespListModel(2, nTaskID, true);
	    	nOutput = respList.getNames().length;
	    	respNames = new String [nOutput];
	    	for(int i=0; i<nOutput; i++) respNames[i] = respList.getNameAt(i);
	    	
	    	int[] dvarInd = new int[nInput];
	    	for(int i=0; i<nInput; i++) dvarInd[i] = i;
	        // The index array 0..nInput-1 asks for the bounds of every independent variable in
	        // list order.
	        dvarBounds = getResultDB().getDvarBoundInfo(nTaskID,
                    dvarList.getIndexAt(dvarInd), dvarList.getTypeAt(dvarInd));                
            dvar = new double[nInput];
            for(int i=0; i<dvar.length; i++){
                // Every input starts at its lower bound, which matches the slider's initial
                // position sliderInit = 0.
                dvar[i]= dvarBounds[i][0];
            }
            
            resp = new double[nOutput];
            // Evaluator choice: type 2 uses the term model at iteration 0; otherwise model order 4
            // uses the term model at the last iteration, and any other order uses the coefficient
            // table.
            if(nTaskType == 2){
            	for(int i=0; i<nOutput; i++) resp[i] = getIthRespValue(dvar, i, 0);
            } else if (nRSAModelOrder == 4){
            	for(int i=0; i<nOutput; i++) resp[i] = getIthRespValue(dvar, i, nLastIter);
            } else for(int i=0; i<nOutput; i++) resp[i] = getIthRespValueRSA(dvar, i);
            
     	// check if has design variable constants
            getTaskDB().getDesignMatrices(nTaskID);
            int dvarCnt = getTaskDB().getNumDvar(nTaskID);
            // When the task's total variable count equals the independent count, the design matrix
            // already has exactly the columns the plot uses.
            if(dvarCnt == nInput){
            	designPointsInd = getTaskDB().getDvarMatrix();
            	designResps = getTaskDB().getRespMatrix();
            } else{
            	//has design variable constants
            	designPoints = getTaskDB().getDvarMatrix();
            	designResps = getTaskDB().getRespMatrix();
                //get variable type info
            	dvarTypes = new int[dvarCnt];
            	// dvarList is passed here, and its types are then read for each of the dvarCnt
            	// columns. dvarList is not used again after this point.
            	getResultDB().getDvarNameInfo(nTaskID, 0, dvarList);
            	for(int i=0; i<dvarCnt; i++) dvarTypes[i] = dvarList.getTypeAt(i);
            	// get independent design matrix
            	designPointsInd = new double[designPoints.length][nInput];
            	int ii;
            	// Copies the columns of type 20 into consecutive columns while keeping their
            	// order. For example, with types [20, 5, 20], columns 0 and 2 of each row become
            	// columns 0 and 1. Any entries that are not filled keep their default of 0.0.
            	for(int i=0; i< designPoints.length; i++){
            		ii = 0;
            		for(int j=0; j<dvarCnt; j++)
            			// type 20 marks an independent design variable
            			if(dvarTypes[j] == 20) {
            				designPointsInd[i][ii] = designPoints[i][j];
            				ii++;
            			}
            	}
            }
            
            //get response bounds info
            if(nTaskType == 2){
            	respBounds = new double[nOutput][2];
            	for(int i=0; i<nOutput; i++){
            		double lower, upper;
            		lower = upper = designResps[0][i];
            		for(int j=1; j<designResps.length; j++){
            			if(designResps[j][i] < lower) lower = designResps[j][i];
            			else if(designResps[j][i] > upper) upper = designResps[j][i];
            		}
            		respBounds[i][0] = lower;
            		respBounds[i][1] = upper;
            	}
            	
            } else{
            	// Other task types read stored bounds for every response, asking for each by its
            	// list index.
            	int[] respInd = new int[nOutput];
            	for(int i=0; i<nOutput; i++) respInd[i] = i;
            	respBounds = getResultDB().getRespBoundInfo(nTaskID,
                        respList.getIndexAt(respInd), respList.getTypeAt(respInd));
            }
                       
            // Only the first output is plotted at the start; initialize() checks its box to match
            // this flag.
            zID = new int[nOutput];            
            zID[0] = 1;
            for (int i=1; i<nOutput; i++) zID[i] = 0;
            
    		// The widget arrays have to exist before initialize(), because every lazy getter
    		// indexes into them.
    		inputPanel = new JPanel [nInput];
    		inputName = new JLabel[nInput];
    		inputValue = new JFormattedTextField[nInput];
    		inputSlider = new JSlider[nInput];
    		inputLowerLabel = new JLabel[nInput];
    		inputUpperLabel = new JLabel[nInput];
    		inputSliderPanel = new JPanel[nInput];
    		outputPanel = new JPanel [nOutput];
    		outputName = new JCheckBox[nOutput];
    		outputValue = new BoundDoubleJTextField[nOutput];
    		outputProgress = new JProgressBar[nOutput];
    		outputLowerLabel = new JLabel[nOutput];
    		outputUpperLabel = new JLabel[nOutput];
    		outputProgressPanel = new JPanel[nOutput];
    	     
            initialize();
        } catch (Exception e){
        	// Any failure during loading or layout is routed to handleException, so the
        	// constructor returns a panel that may be only partly built.
        	handleException(e);   
        }
	}

	public void setController(Controller ctr) {
		controller = ctr;
	}
	
	public Controller getController() {
		return controller;
	}	 
	
	/**
	 * getDesignPoints returns the design points
	 * @return double[][]
	 */
	public double[][] getDesignPoints() {
	    return designPointsInd;
	}
	
	/**
	 * getDesignResps returns the design responses corresponding to design points.
	 * @return double[][]
	 */
	public double[][] getDesignResps() {
	    return designResps;
	}
	
	public String[] getDvarNames() {
		return dvarNames;
	}
	
	public String[] getRespNames() {
		return respNames;
	}
	
	/**
	 * splitPane property.  
	 * @return splitPane
	 */
	private JSplitPane getSplitPane() {
		// The chart goes on the left and the input/output lists on the right; a resize weight of
		// 0.65 gives the chart 65% of any extra width.
		if (splitPane == null) {
			try {
				splitPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
				splitPane.setContinuousLayout(true);
				splitPane.setOneTouchExpandable(true);
				splitPane.setLeftComponent(getChartPanel());
				splitPane.setRightComponent(getInputOutputSplitPane());
				splitPane.setResizeWeight(0.65);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return splitPane;
	}
	
	/**
	 * chartPanel property.
	 * @return javax.swing.JPanel
	 */
	private JPanel getChartPanel() {
		if (chartPanel == null) {
			try {
				chartPanel = new JPanel();
				chartPanel.setLayout(new BorderLayout());
				chartPanel.add(getGraphPanel(), BorderLayout.CENTER);
				chartPanel.add(getBottomPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return chartPanel;
	}
	
	/**
	 * inputOutputSplitPane property.
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getInputOutputSplitPane() {
		if (inputOutputSplitPane == null) {
			try {
				// Inputs go on top and outputs below, and the two share extra height equally.
				inputOutputSplitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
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
	
	
	/**
	 * inputScrollPane property.
	 * @return javax.swing.JScrollPane
	 */	
	private JScrollPane getInputScrollPane() {
		if (inputScrollPane == null) {
			try {
				inputScrollPane = new JScrollPane(getInputAllPanel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return inputScrollPane;		
	}
	
	/**
	 * outputPanel property.
	 * @return javax.swing.JScrollPane
	 */	
	private JScrollPane getOutputScrollPane() {
		if (outputScrollPane == null) {
			try {
				outputScrollPane = new JScrollPane(getOutputAllPanel());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputScrollPane;		
	}
	
	/** 
	 * inputAllPanel property.
	 * @return javax.swing.JPanel
	 */	
	private JPanel getInputAllPanel() {
		if (inputAllPanel == null) {
			try {
				// The rows are stacked in a sub-panel placed at NORTH, so they keep their
				// preferred heights instead of stretching to fill the scroll pane.
				inputAllPanel = new JPanel();
				inputAllPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Input")));			
				inputAllPanel.setLayout(new BorderLayout());
				JPanel subPanel = new JPanel();
				subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
				for(int i=0; i< nInput; i++) subPanel.add(getIthInputPanel(i));
				inputAllPanel.add(subPanel, BorderLayout.NORTH);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return inputAllPanel;				
	}
	
	/**
	 * outputAllPanel property.
	 * @return javax.swing.JPanel
	 */
	private JPanel getOutputAllPanel() {
		if (outputAllPanel == null) {
			try {
				// Built the same way as the input list, with one row per response.
				outputAllPanel = new JPanel();
				outputAllPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Output")));			
				outputAllPanel.setLayout(new BorderLayout());
				JPanel subPanel = new JPanel();
				subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
				for(int i=0; i< nOutput; i++) subPanel.add(getIthOutputPanel(i));
				outputAllPanel.add(subPanel, BorderLayout.NORTH);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputAllPanel;				
	}
	 
	/**
	 * ithInputPanel property.
	 * @return javax.swing.JPanel
	 */	
	private JPanel getIthInputPanel(int i) {
		if (inputPanel[i] == null) {
			try {
				inputPanel[i] = new JPanel();
				inputPanel[i].setLayout(new BorderLayout());
				inputPanel[i].add(getInputNameLabel(i), BorderLayout.WEST);
				inputPanel[i].add(getInputValueTextField(i), BorderLayout.EAST);
				inputPanel[i].add(getInputSliderPanel(i), BorderLayout.SOUTH);
				// Odd-numbered rows get a white background, striping the list. The slider panel is
				// painted too, because it would otherwise show its own default background.
				if(i%2!=0){
					inputPanel[i].setBackground(Color.white);
					getInputSliderPanel(i).setBackground(Color.white);
				}
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return inputPanel[i];
	}
	
	/** 
	 * inputLabel property.
	 * @return javax.swing.JLabel
	 */	
	private JLabel getInputNameLabel(int i) {
		if (inputName[i] == null) {
			try {
				// The label text is the variable name at the same index as the bounds and the
				// value.
				inputName[i] = new JLabel(dvarNames[i]);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return inputName[i];
	}
		
	/**
	 * value Text field property
	 * @return javax.swing.JFormattedTextField
	 */	
	private JFormattedTextField getInputValueTextField(final int index) {
	    if (inputValue[index] == null) {
	        try {    
	            // The formatter's minimum and maximum come from the variable's bounds, so a typed
	            // value outside them does not count as a valid edit.
	            NumberFormat format = NumberFormat.getNumberInstance();
	            NumberFormatter formatter = new NumberFormatter(format);
	            formatter.setMinimum(dvarBounds[index][0]);
	            formatter.setMaximum(dvarBounds[index][1]);
	            inputValue[index] = new JFormattedTextField(formatter);
	            inputValue[index].setHorizontalAlignment(JTextField.RIGHT);
	            inputValue[index].setColumns(8);
	            inputValue[index].setValue(dvar[index]);
	            // Enter is bound to the "check" action. An invalid edit beeps and selects the
	            // text; a valid one is committed, which fires the "value" property change that
	            // propertyChange handles.
	            inputValue[index].getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "check");
	            inputValue[index].getActionMap().put("check" , new AbstractAction() {
	                   public void actionPerformed(ActionEvent e) {
	                        // Even if the check of the text field is performed by a key accelerator
	                       // and is not its focus, commit the value
	                       if (! inputValue[index].isEditValid() ){ 
	                          Toolkit.getDefaultToolkit().beep();
	                          inputValue[index].selectAll();
	                       } else try { inputValue[index].commitEdit();
	                           }
	                        catch ( ParseException exc ) { }
	                   }});
	            } catch (java.lang.Throwable e) {
	                handleException(e);
	        }
	    }
	    return inputValue[index];
	}
	
	/**
     * ithInputSlider property.
     * @return javax.swing.JSlider
     */	
	private JSlider getInputSlider(int i) {
		if (inputSlider[i] == null) {
			try {
				// Each input gets its own slider on the shared 0..20 scale, whatever the size of
				// its bounds.
				inputSlider[i] = new JSlider(JSlider.HORIZONTAL, sliderMin, sliderMax, sliderInit);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return inputSlider[i];
	}

	/**
     * lowerBound property.
     * @return javax.swing.JLabel
     */	
	private JLabel getInputLowerBoundLabel(int i) {
		if (inputLowerLabel[i] == null) {
			try {
				// The bound is shown rounded to float precision.
				inputLowerLabel[i] = new JLabel(Float.toString((float) dvarBounds[i][0]));
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return inputLowerLabel[i];
	}
	
	/**
     * upperBound property.
     * @return javax.swing.JLabel
     */	
	private JLabel getInputUpperBoundLabel(int i) {
		if (inputUpperLabel[i] == null) {
			try {
				inputUpperLabel[i] = new JLabel(Float.toString((float) dvarBounds[i][1]));
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return inputUpperLabel[i];
	}	
	
	/**
     * ithInputSliderPanel property.
     * @return javax.swing.JPanel
     */	
	private JPanel getInputSliderPanel(int i) {
		if(inputSliderPanel[i] == null){
			try{
				inputSliderPanel[i]= new JPanel(new FlowLayout());
				inputSliderPanel[i].add(getInputLowerBoundLabel(i));
				inputSliderPanel[i].add(getInputSlider(i));
				inputSliderPanel[i].add(getInputUpperBoundLabel(i));
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return inputSliderPanel[i];
	}
	
	/**
	 * ithOutputPanel property
	 * @return javax.swing.JPanel
	 */	
	private JPanel getIthOutputPanel(int i) {
		if (outputPanel[i] == null) {
			try {
				outputPanel[i] = new JPanel();
				outputPanel[i].setLayout(new BorderLayout());
				// The check box holds the response name and decides whether that response is
				// plotted.
				outputPanel[i].add(getOutputNameCheckBox(i), BorderLayout.WEST);
				outputPanel[i].add(getOutputValueTextField(i), BorderLayout.EAST);
				outputPanel[i].add(getOutputProgressPanel(i), BorderLayout.SOUTH);
				// Odd-numbered rows are striped white, and the progress panel and check box are
				// painted to match.
				if(i%2!=0){
					outputPanel[i].setBackground(Color.white);
					getOutputProgressPanel(i).setBackground(Color.white);
					getOutputNameCheckBox(i).setBackground(Color.white);
				}
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputPanel[i];
	}
	
	/** 
	 * outputNameCheckBox property
	 * @return javax.swing.JCheckBox
	 */	
	private JCheckBox getOutputNameCheckBox(int i) {
		if(outputName[i] == null){
			try{
				outputName[i] = new JCheckBox(respNames[i]);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputName[i];
	}
	
	/** 
	 * ithOutputValueTextField property
	 * @return vdoc.textcomponents.BoundDoubleJTextField
	 */	
	private BoundDoubleJTextField getOutputValueTextField(int i) {
		if(outputValue[i] == null){
			try{
				// A read-only display of the evaluated response, shown as a float.
				outputValue[i] = new BoundDoubleJTextField();
				outputValue[i].setHorizontalAlignment(JTextField.RIGHT);
				outputValue[i].setColumns(8);
				outputValue[i].setEditable(false);				
				outputValue[i].setText(String.valueOf((float)resp[i]));
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputValue[i];
	}
	
	/** 
	 * ithOutputProgress property
	 * @return javax.swing.JProgressBar
	 */	
	private JProgressBar getOutputProgress(int i) {
		// The initial fill is set the same way as in updateOutput.
		if(outputProgress[i] == null){
			try{
				outputProgress[i] = new JProgressBar(progressMin, progressMax);
				double index;
				// A value above the upper bound pins the bar at full, and one below the lower
				// bound pins it at empty; both turn the field yellow. Inside the bounds the value
				// is scaled linearly: with bounds 10..30 and a value of 15, the index is 0 +
				// 5*20/20 = 5. If both bounds are equal and the value equals them, 0/0 gives NaN,
				// which the cast turns into 0.
				if(resp[i] > respBounds[i][1]){
					outputProgress[i].setValue(progressMax);
					getOutputValueTextField(i).setBackground(Color.yellow);
				}
				else if(resp[i] < respBounds[i][0]){
					outputProgress[i].setValue(progressMin);
					getOutputValueTextField(i).setBackground(Color.yellow);
				}
				else{
					index =  progressMin + (resp[i] - respBounds[i][0]) * (progressMax - progressMin) / (respBounds[i][1]-respBounds[i][0]);
					getOutputValueTextField(i).setBackground(Color.white);
					outputProgress[i].setValue((int)index);
				}
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputProgress[i];
	}

	/**
	 * ithOutputLowerBoundLabel property
	 * @return javax.swing.JLabel
	 */
	private JLabel getOutputLowerBoundLabel(int i) {
		if(outputLowerLabel[i] == null){
			try{
				outputLowerLabel[i] = new JLabel(Float.toString((float) respBounds[i][0]));
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return outputLowerLabel[i];
	}
	
	/**
	 * ithOutputUpperBoundLabel property
	 * @return javax.swing.JLabel
	 */
	private JLabel getOutputUpperBoundLabel(int i) {
		if(outputUpperLabel[i] == null){
			try{
				outputUpperLabel[i] = new JLabel(Float.toString((float) respBounds[i][1]));
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return outputUpperLabel[i];
	}	
		
	/**
	 * ithOutputProgressPanel
	 * @return javax.swing.JPanel
	 */
	private JPanel getOutputProgressPanel(int i) {
		if (outputProgressPanel[i] == null) {
			try {
				outputProgressPanel[i] = new JPanel(new FlowLayout());
				outputProgressPanel[i].add(getOutputLowerBoundLabel(i));
				outputProgressPanel[i].add(getOutputProgress(i));
				outputProgressPanel[i].add(getOutputUpperBoundLabel(i));
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return outputProgressPanel[i];
	}
	
	/**
	 * graphPanel property
	 * @return vdoc.plot3d.Graph3D
	 */	
	private Graph3D getGraphPanel() {
		if (graphPanel == null) {
			try {
				// The first graph shows output zSingle (0 at this point) over inputs xID and yID.
				// The panel passes itself as the last argument.
				graphPanel = new Graph3D(dvarBounds, dvar, xID, yID, zID, dvarNames[xID], dvarNames[yID], 
						respNames[zSingle], this);						    
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return graphPanel;
	}
	
	/**
	 * bottomPanel property.
	 * @return javax.swing.JPanel
	 */	
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				// The axis pickers sit to the left of the display-points box and the Reset button.
				bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
				bottomPanel.add(getAxisPanel());
				bottomPanel.add(getButtonPanel());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return bottomPanel;
	}
	
	/**
	 * buttonPanel property.
	 * @return javax.swing.JPanel
	 */	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
		    try {
				buttonPanel = new JPanel();
				buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
				buttonPanel.add(getDisplayPointCheckBox());
				buttonPanel.add(getResetButton());			
		    } catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return buttonPanel;
	}
	
	/**
	 * axisPanel property.
     * @return javax.swing.JPanel
	 */	
	private JPanel getAxisPanel() {
		if (axisPanel == null) {
			try {
				axisPanel = new JPanel();
				axisPanel.setLayout(new GridLayout(1,2));
				axisPanel.add(getXAxisPanel());
				axisPanel.add(getYAxisPanel());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return axisPanel;
	}
	
	/**
	 * xAxisPanel property.
     * @return javax.swing.JPanel
	 */	
	private JPanel getXAxisPanel() {
		if (xAxisPanel == null) {
			try {
				xAxisPanel = new JPanel();
				xAxisPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("X_Axis")));
				xAxisPanel.setLayout(new BorderLayout());
				xAxisPanel.add(getInputXComboBox(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return xAxisPanel;
	}
	
	/**
	 * yAxisPanel property.
     * @return javax.swing.JPanel
	 */	
	private JPanel getYAxisPanel() {
		if (yAxisPanel == null) {
			try {
				yAxisPanel = new JPanel();
				yAxisPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Y_Axis")));
				yAxisPanel.setLayout(new BorderLayout());
				yAxisPanel.add(getInputYComboBox(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return yAxisPanel;
	}
	
	/**
	 * resetButton property
	 * @return javax.swing.JButton
	 */
	private JButton getResetButton() {
		if (resetButton == null) {
			try {
				resetButton = new JButton(InterUtil.getVdocString("Reset"));
				// The button's height is matched to the first input's label, so at least one input
				// is required.
				resetButton.setPreferredSize(new Dimension(resetButton.getPreferredSize().width, getInputNameLabel(0).getPreferredSize().height));				
				resetButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return resetButton;
	}
	
	/**
	 * displayPointCheckBox property
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getDisplayPointCheckBox() {
		if (displayPointCheckBox == null) {
			try {
				// This box decides whether the design points are passed to the graph; it is
				// cleared and disabled whenever more than one output is selected.
				displayPointCheckBox = new JCheckBox(InterUtil.getVdocString("Display_DOE_Points"));
				displayPointCheckBox.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return displayPointCheckBox;
	}
	
	/**
	 * xAxisComboBox property
	 * @return vdoc.textcomponents.BoundIndexJComboBox
	 */	
	private BoundIndexJComboBox getInputXComboBox() {
		if (inputXComboBox == null) {
		    try {
		        inputXComboBox = new BoundIndexJComboBox();
		        // The list holds every independent variable in the same order as dvarNames, so a
		        // selected index is also an input index.
		        for(int i=0; i<nInput; i++) inputXComboBox.addItem(dvarNames[i]);
				// The box is made twice as tall as an input label.
				inputXComboBox.setPreferredSize(new Dimension(inputXComboBox.getPreferredSize().width, 
				        getInputNameLabel(0).getPreferredSize().height*2));
				// Starts at input 0 for x; the y box starts at input 1.
				inputXComboBox.setSelectedIndex(xID);		
		    } catch (java.lang.Throwable e) {
		        handleException(e);
			}
		}
		return inputXComboBox;
	}

	/**
	 * yAxisComboBox property.
     * @return vdoc.textcomponents.BoundIndexJComboBox
	 */	
	private BoundIndexJComboBox getInputYComboBox() {
		if (inputYComboBox == null) {
		    try {
		        inputYComboBox = new BoundIndexJComboBox();						
		        // Filled the same way as the x box, so its indices also match dvarNames.
		        for(int i=0; i<nInput; i++) inputYComboBox.addItem(dvarNames[i]);
				inputYComboBox.setPreferredSize(new Dimension(inputYComboBox.getPreferredSize().width, 
				        getInputNameLabel(0).getPreferredSize().height*2));
				inputYComboBox.setSelectedIndex(yID);		
		    } catch (java.lang.Throwable e) {
		        handleException(e);
			}
		}
		return inputYComboBox;
	}
	
	/**
	 * Builds the layout, selects the first output and registers the listeners.
	 */
	private void initialize(){
	    try{
	        setLayout(new BorderLayout());
	        add(getSplitPane(), BorderLayout.CENTER);
	        // Output 0 is checked before the listeners are registered, so this selection does not
	        // run through the handler that would add one to selectedNum a second time.
	        getOutputNameCheckBox(0).setSelected(true);
		    initConnections();
	    } catch (java.lang.Throwable e) {
	        handleException(e);
	    }
	}
	
	/**
	 * Keeps the slider in step with a committed text value. Example with bounds 0..100 and slider
	 * 0..20: value 37 gives 7.4, truncated to 7. The slider is set without firing stateChanged,
	 * and the committed value itself is written into dvar.
	 */
	public void propertyChange(PropertyChangeEvent event) {
       // Every input field reports to this same listener, so the source is matched against each
       // field in turn.
       for(int i=0; i< nInput; i++){
            if (event.getSource() == getInputValueTextField(i)
               && "value".equals(event.getPropertyName())) {
                Number number = (Number)event.getNewValue();
                Number index = sliderMin + (number.doubleValue() - dvarBounds[i][0]) * (sliderMax - sliderMin)/ (dvarBounds[i][1]-dvarBounds[i][0]);
                // The slider's listener is removed while its position is set, so stateChanged does
                // not fire and overwrite dvar with the slider's coarser value.
                getInputSlider(i).removeChangeListener(ivjEventHandler);
                getInputSlider(i).setValue(index.intValue());
                getInputSlider(i).addChangeListener(ivjEventHandler);
                // The outputs are recomputed only when the committed value differs. A slider
                // release writes dvar first and then sets the field value, so the property change
                // it causes skips a second recomputation.
                if(number.doubleValue() != dvar[i]){
                    dvar[i] = number.doubleValue();
                    updateOutput();
                    // Changes to an axis input do not redraw the graph from here.
                    if(i!= xID && i!= yID) EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            updateGraphOutput(0, true);
                        }
                    });
                }
            }
        }  
    }
	
	private void connEtoC1(ItemEvent e) {
		try {
			inputXComboBoxItemStateChanged(e);
		} catch (java.lang.Throwable ivjExc) {
		    handleException(ivjExc);
		}
	}

	/**
	 *resets xID if the value of combobox changes
	 */
	private void inputXComboBoxItemStateChanged(ItemEvent e) {
		// Only the axis index is stored; the graph is redrawn only when Reset calls
		// updateGraphInput. The handler reads the current selection, not the event's item, so
		// repeated item events leave the same value.
		xID = getInputXComboBox().getSelectedIndex();
	}
	
	private void connEtoC2(ItemEvent e) {
		try {
			inputYComboBoxItemStateChanged(e);
		} catch (java.lang.Throwable ivjExc) {
		    handleException(ivjExc);
		}
	}

	/**
	 *resets yID if the value of combobox changes
	 */
	private void inputYComboBoxItemStateChanged(ItemEvent e) {
		// Works the same way as the x handler, but for the y axis.
		yID = getInputYComboBox().getSelectedIndex();
	}
	
	private void connEtoC4(ActionEvent event) {
		try {
			resetButtonActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
		    handleException(ivjExc);
		}
	}
	 
	/**
	 * Redraws the graph with the current axes and inputs.
	 */
	private void resetButtonActionPerformed(ActionEvent event) {
        // The redraw is queued to run after the current event has finished.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
        		updateGraphInput();
            }
        });        
	}
	
	private void initConnections() throws java.lang.Exception {
		// The inner handler serves the combo boxes, check boxes, sliders and the Reset button,
		// while the panel itself listens for committed text values.
		getInputXComboBox().addItemListener(ivjEventHandler);
		getInputYComboBox().addItemListener(ivjEventHandler);
		for(int i=0; i<nOutput; i++) getOutputNameCheckBox(i).addItemListener(ivjEventHandler);
		for(int i=0; i<nInput; i++){
			getInputSlider(i).addChangeListener(ivjEventHandler);
			getInputValueTextField(i).addPropertyChangeListener(this);
		}
		getResetButton().addActionListener(ivjEventHandler);
		getDisplayPointCheckBox().addItemListener(ivjEventHandler);
	}
	 
	/**
	 * Recomputes the responses for the current inputs and updates the output fields and bars.
	 */
	private void updateOutput(){
	    // Uses the same choice between the two evaluators as the constructor, except that any task
	    // type other than 1 uses the term model at iteration 0. The same clamping and scaling as
	    // getOutputProgress then set the bar and the field colour.
	    for(int i=0; i<nOutput; i++){
	    	double value;
	    	if(nTaskType == 1){
	    		if(getRSAModelOrder() == 4) value = getIthRespValue(dvar, i, nLastIter);
	    		else value = getIthRespValueRSA(dvar, i);
	    	} else value = getIthRespValue(dvar, i, 0);
       		getOutputValueTextField(i).setText(String.valueOf((float)value));
       		double index;
        	if(value > respBounds[i][1]){
        		getOutputProgress(i).setValue(progressMax);
        		getOutputValueTextField(i).setBackground(Color.yellow);
        	}
        	else if(value < respBounds[i][0]){
        		getOutputProgress(i).setValue(progressMin);
        		getOutputValueTextField(i).setBackground(Color.yellow);
        	}
        	else{
        		index =  progressMin + (value - respBounds[i][0]) * (progressMax - progressMin) / (respBounds[i][1]-respBounds[i][0]);
        		getOutputValueTextField(i).setBackground(Color.white);
        		getOutputProgress(i).setValue((int)index);
        	}
        }
	}

    /**
	 * updateGraphOutput
	 * @param flagInd -- 0: triggered by an input slider, 1: triggered by an output check box
	 * @param flagZID -- flag passed on to the graph
	 */
    private void updateGraphOutput(int flagInd, boolean flagZID){
        // With several outputs checked, the z axis gets the generic "Responses" label. With
        // exactly one checked, its name comes from the first zID flag set to 1. With none checked,
        // Graph3D's no-argument update is called.
        if(selectedNum > 1) getGraphPanel().updateGraphOutput(dvarBounds, dvar, xID, yID, zID, dvarNames[xID], dvarNames[yID],
				InterUtil.getVdocString("Responses"), this, flagInd, flagZID, getDisplayPointCheckBox().isSelected(), designPointsInd, designResps);
        else{
    		if(selectedNum == 1){
    			//get zSingle
    			for (int i=0; i<zID.length; i++) 
    				if (zID[i] == 1){
    					zSingle = i;
    					break;
    				}
    			getGraphPanel().updateGraphOutput(dvarBounds, dvar, xID, yID, zID, dvarNames[xID],
                dvarNames[yID], respNames[zSingle], this, flagInd, flagZID, getDisplayPointCheckBox().isSelected(), designPointsInd, designResps);
    		}
           else getGraphPanel().updateGraphOutput();
        }
    }
    
    private void updateGraphInput(){
       	// Uses the same three cases as updateGraphOutput, but rebuilds the graph from the current
       	// axes and inputs without the flags that say what triggered the update.
       	if(selectedNum > 1) getGraphPanel().updateGraphInput(dvarBounds, dvar, xID, yID, zID, dvarNames[xID], dvarNames[yID],
		    InterUtil.getVdocString("Responses"), this, getDisplayPointCheckBox().isSelected(), designPointsInd, designResps);
	    else{
	    	if(selectedNum == 1){
	    		//get zSingle
	    		for (int i=0; i<zID.length; i++) 
	    			if (zID[i] == 1){
	    				zSingle = i;
	    				break;
	    			}
	    			getGraphPanel().updateGraphInput(dvarBounds, dvar, xID, yID, zID, dvarNames[xID],
	    					dvarNames[yID], respNames[zSingle], this, getDisplayPointCheckBox().isSelected(), designPointsInd, designResps);
	    	}
	       else getGraphPanel().updateGraphInput();
	    }
    }
    
	/**
	 * handles error exception
	 */	
	private void handleException(Throwable ivjExc) {
	    // Every catch block in the class sends its throwable here, where it is wrapped in a
	    // ProcessException.
	    new ProcessException(ivjExc);
	}
	
	public void resetDividerLocation(double location){
		// With the double overload, the location is a proportion of the split pane's size.
		getSplitPane().setDividerLocation(location);
	}
	
	public void resetInputOutputSplitPaneDividerLocation(double location){
		getInputOutputSplitPane().setDividerLocation(location);
	}

	/**
	 * Handles every event from the inner widgets, finding the widget that fired by comparing the
	 * source against each lazy getter's component.
	 */
	class IvjEventHandler implements ActionListener, 
		ItemListener, ChangeListener {
		public void itemStateChanged(ItemEvent e) {
		    if (e.getSource() == Approx3DPlot.this.getInputXComboBox() ||
			    e.getSource() == Approx3DPlot.this.getInputYComboBox()) { 
			    // The combo events only update xID or yID.
			    if (e.getSource() == Approx3DPlot.this.getInputXComboBox()) 
				    connEtoC1(e);
			    else if (e.getSource() == Approx3DPlot.this.getInputYComboBox())
				    connEtoC2(e);
			}
		    for(int i=0; i<nOutput; i++){
		    	// Checking or unchecking a response flips its zID flag and moves selectedNum up or
		    	// down by one. With more than one output selected, the design-point box is cleared
		    	// and disabled; clearing a checked box fires its own item event, which queues
		    	// updateDisplayPoint.
		    	if(e.getSource() == Approx3DPlot.this.getOutputNameCheckBox(i)){
		    		if(getOutputNameCheckBox(i).isSelected()){
		    			zID[i] = 1;
		    			selectedNum ++;
		    		}else{
		    			zID[i] = 0;
		    			selectedNum --;
		    		}
		    		
		    		if(selectedNum > 1){
		    			getDisplayPointCheckBox().setSelected(false);
		    			getDisplayPointCheckBox().setEnabled(false);
		    		}
		    		else getDisplayPointCheckBox().setEnabled(true);
		    		// A flag of 1 tells the graph that a check box, not an input, triggered this
		    		// update.
		    		EventQueue.invokeLater(new Runnable() {
                        public void run() {
		    		        updateGraphOutput(1, true);
                        }
		    		});       		
		    	}
		    }
		    // Toggling the display-points box only shows or hides the design points on the current
		    // graph.
		    if(e.getSource() == getDisplayPointCheckBox())
		            EventQueue.invokeLater(new Runnable() {
                        public void run() {
		    		        getGraphPanel().updateDisplayPoint(designPointsInd, designResps, xID, yID, zID, getDisplayPointCheckBox().isSelected());
                        }});                
		}
		
		 public void stateChanged(ChangeEvent e){
			 for(int i=0; i< nInput; i++){
				// Maps the slider position back into the input's bounds. For example, with bounds
				// 0..100, position 7 gives 0 + 7*100/20 = 35.
				if (e.getSource()==getInputSlider(i)){
					double dvarBounds1, dvarBounds2;        
				    double dvar1, dvar2;
					dvarBounds1 = dvarBounds[i][0];
					dvarBounds2 = dvarBounds[i][1];
					dvar1 = getInputSlider(i).getValue();
					dvar2 = dvarBounds1 + (dvar1-sliderMin) * (dvarBounds2 - dvarBounds1) / (sliderMax-sliderMin);
					
					if(getInputSlider(i).getValueIsAdjusting()){
						// While the slider is dragged, only the field's text is changed. No value
						// is committed, so propertyChange is not triggered.
						getInputValueTextField(i).setText(String.valueOf(dvar2));
						// while dragging, only recompute after a change of at least 5% of the range
						if(Math.abs((dvar[i]-dvar2)/(dvarBounds[i][1]-dvarBounds[i][0])) >= 0.05){
							dvar[i] = dvar2;     
							updateOutput();
    						if(i!= xID && i!= yID) EventQueue.invokeLater(new Runnable() {
                                public void run() {
	    		                    updateGraphOutput(0, true);
                                }
		                   });
						}
					} else{
						// On release, dvar is set before the field value, so the property change
						// that setValue fires finds no difference and does not recompute again.
						dvar[i] = dvar2;
						getInputValueTextField(i).setValue(dvar2);
						updateOutput();
						if(i!= xID && i!= yID) EventQueue.invokeLater(new Runnable() {
                            public void run() {
    	    		            updateGraphOutput(0, true);
                            }
	                   });
					} 
				}
			 }
		}		
		    
		public void actionPerformed(ActionEvent e) {
			// Reset is the only action source registered with this handler.
			if (e.getSource() == Approx3DPlot.this.getResetButton()) {
				connEtoC4(e);
			}
		}
	}
	
    private NtvResults getResultDB(){
    	// The database helpers are created on first use and then shared by every later query.
    	if(resultDB == null){
    		resultDB = new NtvResults();
    	}
    	return resultDB;
    }
    
    private NtvTask getTaskDB(){
    	if(taskDB == null){
    		taskDB = new NtvTask();
    	}
    	return taskDB;
    }
    
    private	int getTaskID(){
    	return nTaskID;
    }
	
    public double getIthRespValue(double[] values, int id, int iter){
    	double result = 0;
       	double term = 0;
       	try{
               // Reloads the model and coefficients only when no cache exists or the response id
               // differs from the cached one. The iteration is not part of this check, so a second
               // call for the same id reuses the data that was loaded first.
               if(  modelData == null || coeffData == null || id != currentRespID){
                   modelData = getResultDB().getModel(getTaskID(), id, iter);
                   coeffData = getResultDB().getCoeffValue(getTaskID(), id, iter);
                   currentRespID = id;
               }
               if(modelData == null || modelData[0] == null || coeffData == null)
                   throw new VdocRuntimeException(InterUtil.getVdocString("Unexpected_null_pointer_provided"));
               
               int nEquation = modelData.length;
               int nLength = this.nInput;
               // Every model row must have exactly one code per independent input.
               if(nLength != modelData[0].length)
                   throw new VdocRuntimeException(InterUtil.getVdocString("Invalid_array_size_provided")); 

               //returns the approximated response by RSM model for the given design point
   	  	       for(int k=0;k<nEquation;k++){
    	             
    	           // Each model row is one term: its coefficient times values[j] where the code is
    	           // 1, or values[j] squared where the code is 2; other codes leave the term
    	           // unchanged. For example, with inputs (2, 3), row [1, 2] and coefficient 0.5,
    	           // the term is 0.5*2*9 = 9. On any exception, the sum built up so far is
    	           // returned, or 0 if nothing was added.
    	           term = coeffData[k];
    	           for(int j=0;j<nLength;j++){
    	              	if(modelData[k][j] == 1) term *= values[j];
    	              	else if(modelData[k][j] == 2) term = term*values[j]*values[j];
    	           }//j
    	           result += term;
    	       }//k
       	} catch (Exception ex){
           handleException(ex);  
       	}        
       	return result;
   }
    
    public double getIthRespValueRSA(double[] values, int id){
    	double result = 0;
       	double term = 0;
       	try{
               // The table is loaded once for the task and serves every response id, so no per-id
               // reload is needed.
               if(  rsaModelData == null || rsaCoeffData == null){
                   rsaModelData = getResultDB().getRSAModel(getTaskID());
                   rsaCoeffData = getResultDB().getRSACoeffValue(getTaskID());
               }
               if(rsaModelData == null || rsaModelData[0] == null || rsaCoeffData == null)
                   throw new VdocRuntimeException(InterUtil.getVdocString("Unexpected_null_pointer_provided"));
               
               int nLength = this.nInput;
               
               // Row i of the coefficient table holds term i's coefficient for each response, and
               // rsaModelData[j][i] is the exponent of input j in that term. For example, with
               // exponents (1, 2), coefficient 3 and inputs (2, 1), the term is 3*2*1 = 6. An
               // exponent of 0 leaves the term unchanged, since Math.pow gives 1.
               for(int i=0; i< rsaCoeffData.length; i++){
            	   term = rsaCoeffData[i][id];
            	   for(int j=0; j< nLength; j++) term = term* Math.pow(values[j], rsaModelData[j][i]);
            	   result += term;
               }
       	} catch (Exception ex){
           handleException(ex);  
       	}        
       	return result;
   }
    
    public int getTaskType(){
    	return nTaskType;
    }
    
    public int getLastIter(){
    	return nLastIter;
    }
    
    public int getRSAModelOrder(){
    	return nRSAModelOrder;
    }
}
