package vdoc.matrixplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import vdoc.jfree.chart.SaveGraph;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * This class shows a scatter matrix: every selected variable or response against every other,
 * with a histogram of each on the diagonal. The name of each row is written to the left of the
 * matrix and the name of each column below it.
 */
public class Scatter2DPlot extends JPanel {
	private ScatterGraph2D graphPanel = null;
	private JPanel leftAxisPanel = null;
	private JPanel bottomAxisPanel = null;
	private JPopupMenu popupMenu = null;

	private double[][] data = null;		//[0:(nNames-1)][0:(nPoints-1)]
	private String[] dataNames = null;

	private Font labelFont = null;

/**
 * This constructor builds the matrix of charts.
 * @param double[][] data - one row of values for each name
 * @param String[] dataNames - names of the variables and responses
 */
public Scatter2DPlot(double[][] data, String[] dataNames){
	super();
	this.data = data;
	this.dataNames = dataNames;

	// The labels use the default label font in bold, keeping its name and size.
	Font oldFont = (new JLabel()).getFont();
	this.labelFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());

	initialize();
}
private ScatterGraph2D getGraphPanel(){
	if (graphPanel == null){
		try {
			// The charts hand mouse presses and releases on to this panel, which shows the popup
			// menu.
			graphPanel = new ScatterGraph2D(data, dataNames, this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return graphPanel;
}
private javax.swing.JPanel getLeftTickPanel(){
	if (leftAxisPanel == null){
		try {
			leftAxisPanel = new JPanel();
			// One row per name, in the order of dataNames.
			leftAxisPanel.setLayout(new GridLayout(dataNames.length, 1));
			for (int i=0; i<dataNames.length; i++){
				//vertical axis label of row i
				VerticalLabel leftTickLabel = new VerticalLabel(dataNames[i], JLabel.CENTER);
				leftTickLabel.setFont(this.labelFont);

				leftAxisPanel.add(leftTickLabel);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return leftAxisPanel;
}
private javax.swing.JPanel getBottomTickPanel(){
	if (bottomAxisPanel == null){
		try {
			bottomAxisPanel = new JPanel();
			// One column per name, in the order of dataNames.
			bottomAxisPanel.setLayout(new GridLayout(1, dataNames.length));
			for (int i=0; i<dataNames.length; i++){
				//horizontal axis label of column i
				JLabel bottomTickLabel = new JLabel(dataNames[i], JLabel.CENTER);
				bottomTickLabel.setFont(this.labelFont);

				bottomAxisPanel.add(bottomTickLabel);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return bottomAxisPanel;
}
private void initialize() {
	try {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		add(getGraphPanel(), BorderLayout.CENTER);
		add(getLeftTickPanel(), BorderLayout.WEST);
		add(getBottomTickPanel(), BorderLayout.SOUTH);

		MouseInputAdapter mouseAdapter = new MouseInputAdapter();
		addMouseListener(mouseAdapter);
	} catch (java.lang.Throwable e) {
		handleException(e);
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
private void showPopupMenu(MouseEvent e, JPopupMenu popupMenu) {
	Point point = e.getPoint();
	// Consumed so that no other listener acts on the popup trigger.
	e.consume();
	setCursor(Cursor.getDefaultCursor());
	if (popupMenu != null) {
		popupMenu.show(this, point.x, point.y);
	}
}
/**
 * Returns a BufferedImage of the whole matrix with its labels
 * @return BufferedImage - image of graph for save
 */
private BufferedImage getImage(){
	// Sized from the current panel. Until the panel has a non-zero width and height, BufferedImage
	// throws IllegalArgumentException.
	BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
	Graphics2D g2D = image.createGraphics();
	// A new TYPE_INT_RGB image starts black, so it is filled white first. paintAll then draws the
	// charts and both label panels over it.
	g2D.setColor(Color.white);
	g2D.setPaintMode();
	g2D.fillRect(0, 0, getWidth(), getHeight());
	paintAll(g2D);
	g2D.dispose();
	return image;
}

private class MouseInputAdapter extends javax.swing.event.MouseInputAdapter{
	public void mousePressed(MouseEvent e) {
		// The popup trigger is a press on some platforms and a release on others.
		if (e.isPopupTrigger())
			showPopupMenu(e, getPopupMenu());
	}
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopupMenu(e, getPopupMenu());
	}
}

class saveGraphAction extends AbstractAction {
	public saveGraphAction() {
		// "Name" and "ShortDescription" are the values of Action.NAME and
		// Action.SHORT_DESCRIPTION, so they give the menu text and the tooltip.
		putValue("Name", InterUtil.getVdocString("Save_Graph..."));
		putValue("ShortDescription", InterUtil.getVdocString("Save_Graph..."));
	}
	public void actionPerformed(ActionEvent e) {
		// The image is taken when the item is chosen, at the panel's size at that moment.
		new SaveGraph(Scatter2DPlot.this, getImage());
	}
}

private void handleException(Throwable exception) {
	new ProcessException(exception);
}
}
