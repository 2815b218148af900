/*
 * Builds an interactive parallel-coordinates view of sampled variables. Each variable gets one
 * vertical axis and each sample one polyline, and the user selects samples by hovering over lines
 * or by dragging brushes along an axis. The constructor loads the data into a ParallelChart and
 * flags each sample against the plot's constraint minimum. It then builds a split pane with the
 * chart on the left and the brush controls on the right. Mouse drags build the current brush,
 * which the set-operator radio buttons can combine with earlier strokes or with saved brushes;
 * saved brushes are kept in a list parallel to the names shown in a JList. A popup menu saves the
 * chart as an image or exports either all samples or only the brushed ones.
 */
package vdoc.parallelplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vdoc.actions.ViewParallelPlot;
import vdoc.gui.Controller;
import vdoc.jfree.chart.SaveGraph;
import vdoc.post.ExportGraphData;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;
import vdoc.plot3d.NumberLine;

public class ParallelPlotPanel extends JPanel{
	
	private ParallelChart canvas;
	/**
	 * Press position is stored by mousePressed and reused by every drag event of the same stroke,
	 * so a brush spans from where the button went down to the current pointer height; newX and
	 * newY hold the latest drag position.
	 */
	private int oldX, oldY, newX, newY;
	
	/**
	 * Saved brushes, index-aligned with listModel: entry k of this list belongs to the name at row
	 * k of the brush list, which valueChanged relies on when it looks a brush up by the selected
	 * row.
	 */
	private ArrayList brushList = null;
	/**
	 * curBrush is the brush built by dragging, and it is what the selected-data export and the
	 * popup state read; tmpBrush accumulates the strokes of one intersect drag and is emptied on
	 * release.
	 */
	private Brush curBrush = null, tmpBrush = null;
	/**
	 * Snapshot of curBrush taken on each mouse release with brushing on, used as the fixed left
	 * operand when an intersect drag recomputes curBrush.
	 */
	private Brush LastBrush = null;	
	/**
	 * Brush returned by the chart for the latest drag event while a set operator other than None
	 * is chosen.
	 */
	private Brush brush2 = null;
	
	private JSplitPane appSplitPane = null;
	private JPanel leftPanel = null;
	private JPanel rightPanel = null;
	private JCheckBox lineCheckBox = null;
	private JCheckBox brushCheckBox = null;
	private JPanel checkBoxPanel = null;
	private JButton resetButton = null;
	private JList brushNameList = null;
	private JPanel brushPanel = null;
	private JTextField brushNameTextField = null;
	private JButton saveBrushButton = null;
	private JPanel saveBrushPanel = null;
	private IvjEventHandler ivjEventHandler = null;
	DefaultListModel listModel = null;
	/**
	 * Running name of the combined brush; a None selection restarts it from the chosen name and
	 * each combining selection appends an operator and another name.
	 */
	private String lastBrushName = "";
	private JRadioButton noneButton = null;
	private JRadioButton uniteButton = null;
	private JRadioButton intersectButton = null;
	private JRadioButton subtractButton = null;
	
	private JRadioButtonPanel booleanButtonPanel = null;
	private JPopupMenu popupMenu = null;
	/**
	 * Raw input kept for export, indexed as [variable][sample] with the constraint row after the
	 * last variable.
	 */
	private double[][] scatterData = null;
	private String[] names = null;
	/**
	 * Created together with the popup menu, so it stays null until the first popup is requested;
	 * the mouse handlers check it before refreshing its enabled state.
	 */
	private ExportSelectedDataAction exportSel = null;
		
	private JButton assignColorButton = null;
	/**
	 * Supplied from outside through setColorChooser; the assign-color button reads it each time it
	 * is pressed.
	 */
	private ColorChooserDialog colorChooser = null;
		
	/**
	 * The controller that this panel belongs to.
	 */
	private Controller controller;
	
	/**
	 * Constructor ParallelPlotPanel.
	 * 
	 * @param data the values, one row per variable, followed by the constraint row
	 * @param filterNames the variable names
	 * @param bounds the lower and upper bounds of each variable
	 * @param hasBounds whether the bounds are shown
	 * @param parallelPlot the parallel plot action
	 * @param controller the controller this panel belongs to
	 */
	public ParallelPlotPanel(double[][] data, String[] filterNames, double[][] bounds, boolean hasBounds, ViewParallelPlot parallelPlot, Controller controller){
		super();
		try{						
			this.controller = controller;
			scatterData = data;
			this.names = filterNames;
			int i,j;
			// The number of plotted variables comes from the names, so data needs at least nvar
			// rows plus the constraint row at index nvar, and every row is read as having
			// data[0].length samples.
			int nvar = filterNames.length;

			canvas = new ParallelChart(hasBounds);			
			canvas.setForeground(Color.black);
			canvas.setPreferredSize(new Dimension(400, 300));										
		
			if (hasBounds) 
				canvas.setVarBounds(bounds);
			
			// Axes are placed at consecutive integer x positions, e.g. three variables give axes
			// at 0, 1 and 2.
			float xValues[] = new float[nvar];
			for (i = 0; i < nvar; i++) {
				xValues[i] = (float) i;
			}
			
			canvas.setXValues(xValues);												

			ArrayList list = new ArrayList();
			float yTemp[];
			// With bounds shown, each axis gets two extra values after the samples, the lower and
			// the upper bound, so the axis values also cover them.
			if(hasBounds){
				yTemp = new float[data[0].length+2];		
			}
			else{
				yTemp = new float[data[0].length];
			}
			
			for (i = 0; i < nvar; i++) {
				for(j = 0; j< data[0].length; j++){
					yTemp[j] = (float)data[i][j];
				}
				
				if(hasBounds){
					// A bound at or beyond plus or minus 1e30 counts as absent and is replaced by
					// the variable's first sample so it does not stretch the axis; e.g. bounds
					// {-1e31, 10} store data[i][0] and 10.
					if (bounds[i][0] > -1e30) {
						yTemp[data[0].length] = (float) bounds[i][0];
					} else {
						yTemp[data[0].length] = (float) data[i][0];
					}
					if (bounds[i][1] < 1e30) {
						yTemp[data[0].length+1] = (float) bounds[i][1];
					} else {
						yTemp[data[0].length+1] = (float) data[i][0];
					}				
				}
				list.add(new NumberLine(filterNames[i], yTemp,yTemp.length,null));
			}
												
			canvas.setVerticalAxis(list);
			// One flag per sample: 0 when its constraint value in row nvar is at or below the
			// plot's CT minimum, 1 otherwise; e.g. with a minimum of 0.5, a value of 0.3 gives 0
			// and 0.7 gives 1.
			int consVio[] = new int[data[0].length];
			for(i=0; i< data[0].length; i++){
				// Each sample becomes one polyline whose y values are read down column i of data,
				// one per variable.
				float y[] = new float[nvar];
				for(j=0; j<nvar; j++){
					y[j] = (float)data[j][i];
				}
				
				if(data[nvar][i] <= parallelPlot.getCTMin())
					consVio[i] = 0;
				else
					consVio[i] = 1;
				canvas.addYValues(y, 0x1010002, i);
			}
		
			canvas.setConsViol(consVio);	
						
			// One adapter handles both button and motion events, so hovering, brushing and popups
			// share the stored press position.
			MouseInputAdapter mia = new MouseInputAdapter();
			canvas.addMouseListener(mia);
			canvas.addMouseMotionListener(mia);

			brushList = new ArrayList();		
			// Every brush is sized to the chart's point count, read only after all samples were
			// added, so brush indices line up with the sample indices the export methods walk.
			tmpBrush = new Brush(canvas.getNPoints());
			LastBrush = new Brush(canvas.getNPoints());
			curBrush = new Brush(canvas.getNPoints());		
			brush2 = new Brush(canvas.getNPoints());
				
			// The handler and the list model must exist before initComponents, because building
			// the brush list reads listModel and initConnections registers the handler.
			ivjEventHandler = new IvjEventHandler();		
			listModel = new DefaultListModel(); 
			initComponents();
			initConnections();
		}catch (Exception e){
			System.err.println("Error: " + e.getMessage());
		}
			
	}
	
	
	/**
	 * Lazily builds the split pane; like the other getters below, it creates its component once,
	 * passes any Throwable to handleException and returns the same instance on later calls.
	 */
	private JSplitPane getSplitPane() {
		if (appSplitPane == null) {
			try {
				appSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				appSplitPane.setContinuousLayout(true);
				appSplitPane.setOneTouchExpandable(true);
					
				appSplitPane.setLeftComponent(getLeftPanel());
				appSplitPane.setRightComponent(getRightPanel());
								
				// The left chart side receives three quarters of any extra width when the panel is
				// resized.
				appSplitPane.setResizeWeight(0.75);
				
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return appSplitPane;
	}

	private JPanel getLeftPanel() {
		if (leftPanel == null) {
			try {
				leftPanel = new JPanel();
				leftPanel.setLayout(new BorderLayout());
				leftPanel.add(canvas, BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return leftPanel;
	}

	
	private JPanel getRightPanel() {
		if (rightPanel == null) {
			try {
				rightPanel = new JPanel();
				rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
				rightPanel.add(getCheckBoxPanel());
				rightPanel.add(getBrushPanel());
				rightPanel.add(getBooleanButtonPanel());
				rightPanel.add(getResetButton());							
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return rightPanel;
	}
	
	private JPanel getCheckBoxPanel() {
		if (checkBoxPanel == null) {
			try {				
				// Two rows, one per selection mode; both boxes may be checked at once, which
				// itemStateChanged maps to its own render type.
				checkBoxPanel = new JPanel(new GridLayout(2,1));							
				checkBoxPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Selection_Option")));
						
				checkBoxPanel.add(getLineCheckBox());
				checkBoxPanel.add(getBrushCheckBox());									
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return checkBoxPanel;
	}
		
	private JCheckBox getLineCheckBox() {
		if (lineCheckBox == null) {
			try {
				lineCheckBox = new JCheckBox(InterUtil.getVdocString("Line_Selection"));
				lineCheckBox.setSelected(true);
				// Puts the chart into render type 0 at creation to match the starting state of
				// line checked and brush unchecked, the same mapping itemStateChanged uses.
				canvas.setRenderType(0);												
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return lineCheckBox;
	}
	
	private JCheckBox getBrushCheckBox() {
		if (brushCheckBox == null) {
			try {
				brushCheckBox = new JCheckBox(InterUtil.getVdocString("Brush_Selection"));												
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return brushCheckBox;
	}	
	
	private JRadioButton getNoneRadioButton() {
		if (noneButton == null) {
			try {
				noneButton = new JRadioButton(InterUtil.getVdocString("None_Operator"));
				noneButton.setSelected(true);				
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return noneButton;
	}


	private JRadioButton getUniteRadioButton() {
		if (uniteButton == null) {
			try {
				uniteButton = new JRadioButton(InterUtil.getVdocString("Unite_Operator"));
				uniteButton.setSelected(true);				
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return uniteButton;
	}
	
	private JRadioButton getIntersectRadioButton() {
		if (intersectButton == null) {
			try {
				intersectButton = new JRadioButton(InterUtil.getVdocString("Intersect_Operator"));
				intersectButton.setSelected(true);				
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return intersectButton;
	}

	private JRadioButton getSubtractRadioButton() {
		if (subtractButton == null) {
			try {
				subtractButton = new JRadioButton(InterUtil.getVdocString("Subtract_Operator"));
				subtractButton.setSelected(true);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return subtractButton;
	}
	
	private JRadioButtonPanel getBooleanButtonPanel() {
		if (booleanButtonPanel == null) {
			try {
				// The four operator buttons are stacked here; the selected one decides how
				// valueChanged and mouseDragged treat a new brush, with None replacing it instead
				// of combining.
				booleanButtonPanel = new JRadioButtonPanel(new GridLayout(4,1));							
				booleanButtonPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Brush_Set_Operator")));
						
				booleanButtonPanel.add(getNoneRadioButton());
				booleanButtonPanel.add(getUniteRadioButton());
				booleanButtonPanel.add(getIntersectRadioButton());
				booleanButtonPanel.add(getSubtractRadioButton());									
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return booleanButtonPanel;
	}
	
	private JButton getResetButton() {
		if (resetButton == null) {
			try {
				resetButton = new JButton(InterUtil.getVdocString("Reset_ALL"));
				// Height is borrowed from the line check box so the reset button, name field and
				// save and color buttons share one row height.
				resetButton.setPreferredSize(new Dimension(resetButton.getPreferredSize().width, getLineCheckBox().getPreferredSize().height));
				resetButton.setAlignmentX((float)0.5);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return resetButton;
	}
	
	/**
	 * @return javax.swing.JPanel
	 */
	private JPanel getBrushPanel() {
		if (brushPanel == null) {
			try {												
				brushPanel = new JPanel();				
				brushPanel.setLayout(new BorderLayout());											
				brushPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Brush_List")));								
			
				// The name row sits above the scrollable brush list inside the titled panel.
				JScrollPane scrollPane = new JScrollPane(getBrushNameList());				
											
				brushPanel.add(getSaveBrushPanel(), BorderLayout.NORTH);
				brushPanel.add(scrollPane, BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return brushPanel;
	}
	
	/**
	 * @return javax.swing.JList
	 */
	private JList getBrushNameList() {
		if (brushNameList == null) {
			try {				
								
				brushNameList = new JList(listModel);
				brushNameList.setVisibleRowCount(10);						
				// Single selection keeps one selected index, which valueChanged uses to look up
				// the matching saved brush in brushList.
				brushNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return brushNameList;
	}
			
	private JTextField getBrushNameTextField() {
		if (brushNameTextField == null) {
			try {
				brushNameTextField = new JTextField();															
				brushNameTextField.setPreferredSize(new Dimension(brushNameTextField.getPreferredSize().width, getLineCheckBox().getPreferredSize().height));
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return brushNameTextField;
	}

	/**
	 * @return JPanel
	 */
	private JPanel getSaveBrushPanel() {
		if (saveBrushPanel == null) {
			try {			
					
				saveBrushPanel = new JPanel();
				saveBrushPanel.setLayout(new BoxLayout(saveBrushPanel, BoxLayout.X_AXIS));
				saveBrushPanel.add(getBrushNameTextField());
				saveBrushPanel.add(getAssignColorButton());
				saveBrushPanel.add(getSaveBrushButton());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return saveBrushPanel;
	}
		

	/**
	 * @return javax.swing.JButton
	 */
	private JButton getSaveBrushButton() {
		if (saveBrushButton == null) {
			try {
				saveBrushButton = new JButton(InterUtil.getVdocString("Save_Brush"));
				saveBrushButton.setPreferredSize(new Dimension(saveBrushButton.getPreferredSize().width, getLineCheckBox().getPreferredSize().height));
				saveBrushButton.setAlignmentX((float)0.5);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return saveBrushButton;
	}

	/**
	 * @return javax.swing.JButton
	 */
	private JButton getAssignColorButton() {
		if (assignColorButton == null) {
			try {
				assignColorButton = new JButton();
				String colorButtonIcon = InterUtil.getIconName("PaletteS");	
				// The icon is loaded as a class-path resource whose name comes from InterUtil; a
				// failure while loading it goes to handleException.
				assignColorButton.setIcon(new ImageIcon(getClass().getResource(colorButtonIcon)));										
				// Fixed width of 20 pixels, with height matched to the line check box like the
				// other controls in the name row.
				assignColorButton.setPreferredSize(new Dimension(20, getLineCheckBox().getPreferredSize().height));			
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return assignColorButton;
	}
	
	/**
	 * Forwards a proportional divider position to the split pane; for example 0.75 puts the
	 * divider at three quarters of its width.
	 */
	public void resetDividerLocation(double divider){
		getSplitPane().setDividerLocation(divider);
	}

	/**
	 * Lays out the panel around the split pane.
	 */
	protected void initComponents(){						
		setLayout(new BorderLayout());
		add(getSplitPane(), BorderLayout.CENTER);		
	}
	
	/**
	 * Initializes connections
	 * @exception Exception The exception description.
	 */
	private void initConnections() throws Exception {

		// All control events go to the single IvjEventHandler, which dispatches on the event
		// source or on widget state.
		getSaveBrushButton().addActionListener(ivjEventHandler);
		getBrushNameList().addListSelectionListener(ivjEventHandler);
		getBrushCheckBox().addItemListener(ivjEventHandler);
		getLineCheckBox().addItemListener(ivjEventHandler);
		getResetButton().addActionListener(ivjEventHandler);
		getAssignColorButton().addActionListener(ivjEventHandler);
	}

	private void handleException(java.lang.Throwable exception) {
		new ProcessException(exception);		
	}
	
	/**
	 * Asks the chart which curve lies under the pointer. A hit always repaints, while a miss
	 * repaints only when a curve was selected before, so moving over empty space does not repaint
	 * on every event.
	 */
	private void selectCurveByLocation(int x, int y) {
		int cur = canvas.selectCurve(x, y);
		if (cur > -1) {			
			canvas.repaint();
		} else if (canvas.getSelectedCurve() != -1) {
			canvas.setSelectedCurve(-1);
			canvas.repaint();
		}
	}
	
	/**
	 * Lets the chart build a brush from the press x and the vertical span between oldy and y; the
	 * result may be null, which both drag branches check.
	 */
	private Brush brushCurveByLocation(int x, int oldy, int y) {
		return canvas.brushCurve(x, oldy, y);
	}
	
	/**
	 * Routes the save-button event and hands any Throwable to handleException instead of letting
	 * it reach the event thread.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			this.saveBrushButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Saves only when the drag brush is non-empty, but copies the chart's current brush, which may
	 * be a combination produced in valueChanged.
	 */
	private void saveBrushButtonActionPerformed(java.awt.event.ActionEvent arg1) {
	
		if (curBrush != null && !curBrush.isEmpty()) {			
			
			// The name is appended along with the brush so both lists grow together; names are not
			// checked, so empty or repeated names are stored as given.
			listModel.addElement(getBrushNameTextField().getText());
			
			// A fresh copy keeps the saved entry from changing when the chart's brush is later
			// edited.
			Brush copyBrush = new Brush(canvas.getCurBrush().getLength()); 
			copyBrush.copyBrush(canvas.getCurBrush()); 
			brushList.add(copyBrush);
		}
	}
	
	private void connEtoC2(ActionEvent arg1) {
		try {
			this.resetButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Clears saved brushes and their names together so the two lists stay index-aligned, returns
	 * to the None operator and shows the emptied drag brush.
	 */
	private void resetButtonActionPerformed(java.awt.event.ActionEvent arg1) {
		brushList.clear();
		listModel.clear();
		
		getBrushNameTextField().setText(null);
		getNoneRadioButton().setSelected(true);
		
		// curBrush is emptied in place, so the same object keeps being used by the drag handlers
		// and the export methods.
		curBrush.Reset();
		canvas.setBrush(curBrush);
		
		canvas.repaint();				
	}
		
	private void connEtoC3(ActionEvent arg1) {
		try {
			this.AssignColorButtonActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * @param arg1
	 */
	private void AssignColorButtonActionPerformed(ActionEvent arg1) {
		// Black is the starting color when the chart has no current brush.
		Color color = Color.black;
		
		if (canvas.getCurBrush() != null) {
			color = canvas.getCurBrush().getColor();
		}
	
		// A null result leaves the color unchanged; the color is applied to the chart's current
		// brush, which is curBrush only after a drag.
		color = getColorChooser().show(color);
		if (color != null && canvas.getCurBrush() != null) {
			canvas.getCurBrush().setColor(color);
		}
	}


	/**
	 * @return the color chooser dialog
	 */
	private ColorChooserDialog getColorChooser() {
		return colorChooser;
	}
	
	/**
	 * The chooser set here is what the assign-color button opens; until one is set the field is
	 * null.
	 */
	public void setColorChooser(ColorChooserDialog chooser) {
		colorChooser = chooser;
	}	
	
	/**
	 * @return JPopupMenu
	 */
	public JPopupMenu getPopupMenu() {
		// The menu and its export-selected action are built on first request; updateState disables
		// the export-selected entry while no samples are brushed.
		if (popupMenu == null) {
			try {
				popupMenu = new JPopupMenu();
				
				popupMenu.add(new saveGraphAction());
				popupMenu.add(new ExportDataAction());
				exportSel = new ExportSelectedDataAction();
				popupMenu.add(exportSel);
				
				exportSel.updateState();
				
			} catch (Exception e) {
				handleException(e);
			}
		}
		return popupMenu;
	}
		
	/**
	 * Consumes the event and first shows the menu at the pointer so it has a real size, then moves
	 * it left and up by however much it overflows the visible area; e.g. a visible width of 500, a
	 * click at x=450 and a menu 120 wide give rightSpace 50 and a new x of 380.
	 */
	private void showPopupMenu(MouseEvent e, JPopupMenu menu) {
		Point pt = e.getPoint();
		e.consume();
		//display cursor as default while popup menu is visible
		setCursor(Cursor.getDefaultCursor());
	
		if (menu != null) {
			int x = pt.x;
			int y = pt.y;            
			int rightSpace = getVisibleRect().width - x;
			int bottomSpace = getVisibleRect().height - y;
				
			menu.setVisible(false);
	
			//first, show the popup somewhere
			menu.show(this, pt.x, pt.y);
	
			//second, if it's too wide or too tall, adjust its position
			if((menu.getWidth() > rightSpace))
				x -= (menu.getWidth() - rightSpace);

			if((menu.getHeight() > bottomSpace))
				y -= (menu.getHeight() - bottomSpace);

			menu.show(this, x, y);
			menu.setVisible(true);
		}					
	}
	
	/**
	 * Method getImage returns the image of Graph.
	 * @return BufferedImage
	 */
	private BufferedImage getImage() {			
			
		// Draws the chart off screen at its current size over a white background.
		int height = canvas.getHeight();
		int width = canvas.getWidth();
      		
		BufferedImage targetImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
		Graphics2D g = targetImage.createGraphics();
		g.setColor(Color.white);
		g.setPaintMode();
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		canvas.drawGraph(g, canvas.getHeight(), canvas.getWidth(), 60, 40, 5);			
		g.dispose();
		
		return targetImage;
	}

	public String[] getDataHeaders() {
		return names;
	}
	/**
	 * Transposes the [variable][sample] data into one list per sample holding one Double per
	 * variable; the constraint row is left out because only names.length rows are read. Two
	 * variables and three samples give three lists of two values.
	 */
	public List getExportData() {
		List alldata = new ArrayList();
	
		for (int ii = 0; ii < scatterData[0].length; ii++){
			List linevalues = new ArrayList();
			for (int jj = 0; jj < names.length; jj++) {
				linevalues.add(Double.valueOf(scatterData[jj][ii]));
			}
			alldata.add(linevalues);
		}								
		return alldata;
	}
	/**
	 * Same layout as getExportData, but keeps only samples whose value in curBrush is 1, so the
	 * result can be empty.
	 */
	public List getExportSelectedData() {
		List alldata = new ArrayList();
	
		for (int ii = 0; ii < scatterData[0].length; ii++){
			if(curBrush.getBrushValue(ii) == 1){
				List linevalues = new ArrayList();
				for (int jj = 0; jj < names.length; jj++) {
					linevalues.add(Double.valueOf(scatterData[jj][ii]));
				}
				alldata.add(linevalues);
			}
		}								
		return alldata;
	}
	
	/**
	 * Popup entry that exports only brushed samples; its enabled state follows curBrush through
	 * updateState.
	 */
	class ExportSelectedDataAction extends AbstractAction {
		/**
		 * ParallelPlotPanel.ExportSelectedDataAction constructor.
		 */
		public ExportSelectedDataAction() {
			super(InterUtil.getVdocString("Export_Selected_Data..."));
		}

		/**
		 * Exports the selected data.
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			new ExportGraphData(ParallelPlotPanel.this, getDataHeaders(), getExportSelectedData());
		}

		/**
		 * Enable the menu only when there is selected data.
		 * Set this menu item enabled when some data have been selected.
		 */
		public void updateState() {
            // Kept in step with curBrush by the mouse handlers, which call this before each popup
            // is shown.
            setEnabled(!curBrush.isEmpty());
		}	
	}


	/**
	 * Popup entry that exports every sample through getExportData.
	 */
	class ExportDataAction extends AbstractAction {
		/**
		 * ParallelPlotPanel.ExportDataAction constructor.
		 */
		public ExportDataAction() {
			super(InterUtil.getVdocString("Export_All_Data..."));
		}

		/**
		 * Exports all data.
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			new ExportGraphData(ParallelPlotPanel.this, getDataHeaders(), getExportData());
		}
	}



	/**
	 * Popup entry that hands a freshly rendered image of the chart to SaveGraph.
	 */
	class saveGraphAction extends AbstractAction {
		/**
		 * ParallelPlotPanel.saveGraphAction constructor.
		 */
		public saveGraphAction() {
			putValue(Action.NAME, InterUtil.getVdocString("Save_Graph..."));
			putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Save_Graph..."));
		}

		/**
		 * The action event to export a graph.
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			JPanel panel = ParallelPlotPanel.this;
			new SaveGraph(panel, getImage());
		}
	}
	


	/**
	 * One listener for the buttons, the brush list and both selection check boxes; each method
	 * checks the event source or widget state before acting.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, ListSelectionListener, ItemListener{
		/**
		 * Invoked when an item has been selected or deselected.
		 */
		public void itemStateChanged(ItemEvent e) {
			if(e.getSource() == getBrushCheckBox() || e.getSource() == getLineCheckBox()){
				// Maps the two check boxes to a chart render type: brush only gives 1, line only
				// 0, both 2 and neither -1.
				if(getBrushCheckBox().isSelected() && !getLineCheckBox().isSelected()){
					canvas.setRenderType(1);
				}
				else if(!getBrushCheckBox().isSelected() && getLineCheckBox().isSelected()){
					canvas.setRenderType(0);
				}
				else if(getBrushCheckBox().isSelected() && getLineCheckBox().isSelected()){
					canvas.setRenderType(2);
				}
				else {
					canvas.setRenderType(-1);
				}
			}				
		}
		
		public void valueChanged(ListSelectionEvent e) {
			// If the selection is still being adjusted,
			// don't bother taking any action.
			if (e.getValueIsAdjusting() == true)
				return;
				
			
			// Clearing the selection in mousePressed also fires this method with index -1, which
			// is ignored here.
			if (getBrushNameList().getSelectedIndex() != -1) {
				
				// None hands the saved brush object itself to the chart and restarts the combined
				// name from its name.
				if(getNoneRadioButton().isSelected()){					
					getBrushNameTextField().setText((String) getBrushNameList().getModel().getElementAt(getBrushNameList().getSelectedIndex()));
					lastBrushName = (String) getBrushNameList().getModel().getElementAt(getBrushNameList().getSelectedIndex());
					canvas.setBrush((Brush)brushList.get(getBrushNameList().getSelectedIndex()));
					canvas.repaint(); 	
				}
				
				else if(getUniteRadioButton().isSelected()){					
					// The combining operators work on a copy of the chart's current brush, so the
					// saved brush stays unchanged; e.g. a combined name of a followed by selecting
					// b gives a + b, a X b or a - b.
					lastBrushName = lastBrushName + " + " + (String) getBrushNameList().getModel().getElementAt(getBrushNameList().getSelectedIndex()); 
					getBrushNameTextField().setText(lastBrushName);
					
					Brush copyBrush = new Brush(canvas.getCurBrush().getLength()); 
					copyBrush.copyBrush(canvas.getCurBrush()); 
					copyBrush.add((Brush)brushList.get(getBrushNameList().getSelectedIndex()));
					canvas.setBrush(copyBrush);					
					canvas.repaint();					
				}
				else if(getIntersectRadioButton().isSelected()){					
					lastBrushName = lastBrushName + " X " + (String) getBrushNameList().getModel().getElementAt(getBrushNameList().getSelectedIndex());
					getBrushNameTextField().setText(lastBrushName); 
					
					Brush copyBrush = new Brush(canvas.getCurBrush().getLength()); 
					copyBrush.copyBrush(canvas.getCurBrush());
					copyBrush.Intersect((Brush)brushList.get(getBrushNameList().getSelectedIndex()));
					canvas.setBrush(copyBrush);
					canvas.repaint();

				}
				else if(getSubtractRadioButton().isSelected()){					
					lastBrushName = lastBrushName + " - " + (String) getBrushNameList().getModel().getElementAt(getBrushNameList().getSelectedIndex());
					getBrushNameTextField().setText(lastBrushName);
					
					Brush copyBrush = new Brush(canvas.getCurBrush().getLength());
					copyBrush.copyBrush(canvas.getCurBrush());
					copyBrush.Subtract((Brush)brushList.get(getBrushNameList().getSelectedIndex()));
					canvas.setBrush(copyBrush);
					canvas.repaint();					
				}												
			}
		}
		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			// Dispatches on the event source to the matching connEtoC method, each of which passes
			// failures to handleException.
			if (e.getSource() == getSaveBrushButton())
				connEtoC1(e);
			if (e.getSource() == getResetButton())
				connEtoC2(e);
			if (e.getSource() == getAssignColorButton())
				connEtoC3(e);
		}
	}
	
	
	
	
	/**
	 * Handle mouse events
	 */
	private class MouseInputAdapter extends javax.swing.event.MouseInputAdapter{	
	    /**
	     * Handle mouse move event.
	     * 
	     * @param e move over the canvas to select a curve.
	     */
	    public void mouseMoved(MouseEvent e){			
		    // Hover selection is active only while line selection is checked.
		    if(getLineCheckBox().isSelected()){
			    selectCurveByLocation(e.getX(), e.getY());
		    }
	    }
		    		
	    /**
	     * Handle mouse click event.
	     * 
	     * @param e click on the canvas.
	     */
	    public void mouseClicked(MouseEvent e){				
		    // Popup triggers are checked in click, press and release because platforms differ on
		    // which mouse event carries the trigger; the export-selected entry is refreshed before
		    // each show.
		    if (e.isPopupTrigger()){
				if(exportSel != null)
					exportSel.updateState();
			    showPopupMenu(e, getPopupMenu());
		    }
	    }
	    
	    /**
	     * Handle mouse press event.
	     * 
	     * @param e click on the canvas.
	     */
	    public void mousePressed(MouseEvent e){
		    // Anchor for the whole drag stroke.
		    oldX = e.getX();
		    oldY = e.getY();
		    // Clearing the list selection lets the same saved brush be chosen again later, since
		    // the list reports only changes of selection.
		    getBrushNameList().clearSelection();
		   
		    if (e.isPopupTrigger()){
				if(exportSel != null)
					exportSel.updateState();
				showPopupMenu(e, getPopupMenu());
			}
	    }

	    /**
	     * Handle mouse dragged event.
	     * 
	     * @param e drag on the canvas.
	     */
	    public void mouseDragged(MouseEvent e){
		    newX = e.getX();
		    newY = e.getY();
		    // Only a plain left-button drag is handled; the switch compares the full modifier
		    // mask, so a drag with a modifier key held does nothing.
		    switch (e.getModifiers())
			{
			case InputEvent.BUTTON1_MASK:
			    {
				if (getBrushCheckBox().isSelected()){				
					if(getNoneRadioButton().isSelected()){																						
						// None replaces the drag brush on each event, so the brush follows the
						// span from the press point to the current pointer.
						Brush brush = brushCurveByLocation(oldX, oldY, newY);					
						if(brush != null){										
							curBrush.copyBrush(brush);
						}
					}
					else{
						brush2 = brushCurveByLocation(oldX, oldY, newY);
						
						if(curBrush != null && brush2!=null){
							// Unite and subtract apply the new span to curBrush on every drag
							// event, so their effects accumulate over the whole stroke.
							if(getUniteRadioButton().isSelected()){
								curBrush.add(brush2);
							}
							else if(getIntersectRadioButton().isSelected()){
								// Intersect collects this stroke's spans in tmpBrush and
								// recomputes curBrush from the snapshot taken at the last release.
								// The result is the previous brush intersected with everything
								// swept so far, and tmpBrush is then set to that result for the
								// next event.
								tmpBrush.add(brush2);
								curBrush.copyBrush(LastBrush);
								curBrush.Intersect(tmpBrush);
								tmpBrush.copyBrush(curBrush);
							}
							else if(getSubtractRadioButton().isSelected())
								curBrush.Subtract(brush2);					
						}
						else if(curBrush == null && brush2!=null){
							// When no drag brush exists yet, the first span becomes it.
							curBrush = new Brush(brush2);
						}				
					}
					if(curBrush != null){
						// The chart is pointed at curBrush itself, replacing any saved or combined
						// brush chosen from the list.
						canvas.setBrush(curBrush);													
						canvas.repaint();
					}							
				}							
				break;
			    }		

			}
	    }

	    /**
	     * Handle mouse release event.
	     * 
	     * @param e release mouse button on the canvas.
	     */
	    public void mouseReleased(java.awt.event.MouseEvent e){						
			if (getBrushCheckBox().isSelected()){	
				
				// Ends the stroke: the intersect accumulator is emptied and curBrush is
				// snapshotted as the base for the next intersect stroke.
				tmpBrush.Reset();
								
				if(curBrush != null){
					LastBrush.copyBrush(curBrush);
				}
				
				if (!(curBrush == null) && !curBrush.isEmpty()){						
					// Suggests a default name numbered by the count of saved brushes, e.g. two
					// saved brushes give brush 2.
					getBrushNameTextField().setText("brush " + brushList.size());
				}
					
				canvas.setDrawBrushLine(false);								
				canvas.repaint(); 										
			}		
		
			if (e.isPopupTrigger()){
				if(exportSel != null)
					exportSel.updateState();
			    showPopupMenu(e, getPopupMenu());
			}
	    }
	   
	}
	


	
}
