/*
 * Extends the JFreeChart ChartPanel with a popup menu built from localized strings and, when an
 * ExportDataSource is attached, an entry that exports the plotted data. Each constructor passes
 * its options to the matching ChartPanel constructor, stores the data source and then replaces the
 * inherited popup menu. The save entry renders the chart at the panel's current size and hands the
 * image to SaveGraph; the export entry hands the source's headers and rows to ExportGraphData.
 * Because the menu is built only in the constructors, a data source set later does not add the
 * export entry.
 */
package vdoc.post;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import vdoc.jfree.chart.SaveGraph;
import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;

public class VdocChartPanel extends ChartPanel  {
	
	private TraceLogger trc = TraceLogger.trc;
	private ExportDataSource dataSource = null;
	
	public VdocChartPanel(JFreeChart chart, ExportDataSource dataSource) {
		super(chart);
		// The data source must be stored before createPopupMenu runs, because canExport decides
		// there whether the export entry is added.
		setDataSource(dataSource);
		// These shorter constructors enable all four menu groups.
		setPopupMenu (createPopupMenu(true, true, true, true));
	}
	
	public VdocChartPanel(JFreeChart chart, boolean useBuffer, 
			ExportDataSource dataSource) {
		super(chart, useBuffer);
		setDataSource(dataSource);
		setPopupMenu (createPopupMenu(true, true, true, true));
	}
	
	public VdocChartPanel(JFreeChart chart, 
			boolean properties,
			boolean save,
			boolean print,
			boolean zoom,
			boolean tooltips,
			ExportDataSource dataSource) {
		super(chart, properties,  save,  print,  zoom,  tooltips);
		setDataSource(dataSource);
		setPopupMenu (createPopupMenu(properties, save, print, zoom));
	}
	
	public VdocChartPanel(JFreeChart chart, int width, int height,
			int minimumDrawWidth, int minimumDrawHeight,
			int maximumDrawWidth, int maximumDrawHeight,
			boolean useBuffer, boolean properties,
			boolean save, boolean print, boolean zoom,
			boolean tooltips,
			ExportDataSource dataSource) {
		super(chart, width, height,
				minimumDrawWidth, minimumDrawHeight,
				maximumDrawWidth, maximumDrawHeight,
				useBuffer, properties,
				save, print, zoom,
				tooltips);
		setDataSource(dataSource);
		setPopupMenu (createPopupMenu(properties, save, print, zoom));
	}	
	
	/**
	 * Builds the popup menu with the requested entries; the save entry
	 * also offers data export when a data source is set.
	 */	
	protected JPopupMenu createPopupMenu(boolean properties, 
			boolean save, 
			boolean print, 
			boolean zoom) 
	{

		JPopupMenu result = new JPopupMenu(InterUtil.getVdocString("Chart"));
		// Records that a group has already been added, so a divider goes only between groups and
		// never at the top of the menu.
		boolean separator = false;
		JMenuItem item = null;

		if (properties) {
			item = new JMenuItem(InterUtil.getVdocString("Properties..."));
			item.setActionCommand(PROPERTIES_COMMAND);
			// The panel itself listens, so ChartPanel's own actionPerformed carries out these
			// standard commands.
			item.addActionListener(this);
			result.add(item);
			separator = true;
		}

		if (zoom) {			
			item = new JMenuItem(InterUtil.getVdocString("Reset_Size"));
			item.setActionCommand(ZOOM_RESET_BOTH_COMMAND);
			item.addActionListener(this);
			result.add(item);
			separator = true;
		}
		
		if (print) {
			if (separator) {
				result.addSeparator();
				separator = false;
			}
			item = new JMenuItem(InterUtil.getVdocString("Print..."));
			item.setActionCommand(PRINT_COMMAND);
			item.addActionListener(this);
			result.add(item);
			separator = true;
		}

		if (save) {
			if (separator) {
				result.addSeparator();
				separator = false;
			}		
			
			// The item takes its label and behaviour from the action.
			item = new JMenuItem(new SaveGraphAction());
			result.add(item);
			
			if (this.canExport()) {
				item = new JMenuItem(new ExportDataAction());
				result.add(item);			
			}
		}

		return result;
}	
	
  private Image createChartImage() {
  	return this.getChart().createBufferedImage(this.getWidth(), 
  						   this.getHeight(),
  						   this.getChartRenderingInfo());
  }
  
	public ExportDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(ExportDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	
	private boolean canExport() {
		boolean retVal = false;
		if (dataSource != null && dataSource instanceof ExportDataSource) {
				retVal = true;			
		}
		
		return retVal;
	}	
	
	/**
	 * Returns null when no source is set. The export entry exists only if a source was present at
	 * construction, but setDataSource(null) afterwards would pass null on, and ExportGraphData
	 * then throws its VdocRuntimeException.
	 */
	private String[] getDataHeaders() {
		if (!this.canExport()) {
			return null;
		}
		return this.getDataSource().getDataHeaders();
	}	
	
	private List  getExportData() {
		if (!this.canExport()) {
			return null;
		}
		return this.getDataSource().getExportData();
	}
	
	/**
	 * Requests keyboard focus, then handles the click as the chart panel does.
	 *
	 * @param trigger  the mouse click event.
	 */
	public void mouseClicked(MouseEvent trigger) {  
		this.requestFocus();
		super.mouseClicked(trigger);	
	}  

	
	class ExportDataAction extends AbstractAction {
		public ExportDataAction() {
			super(InterUtil.getVdocString("Export_Data..."));
		}
		public void actionPerformed(ActionEvent event) {
			// All export work, including the file dialog and writing, happens inside the
			// ExportGraphData constructor; the object is not used afterwards.
			ExportGraphData egd = new ExportGraphData(VdocChartPanel.this, 
								   VdocChartPanel.this.getDataHeaders(),
								   VdocChartPanel.this.getExportData());
		}
	} 


	class SaveGraphAction extends AbstractAction {
		public SaveGraphAction() {
			super(InterUtil.getVdocString("Save_Graph..."));
		}
		public void actionPerformed(ActionEvent event) {
			// The image is rendered at the moment of the click, so it matches the chart and panel
			// size shown then.
			SaveGraph sg = new SaveGraph(VdocChartPanel.this,
						     VdocChartPanel.this.createChartImage());
		}
	} 

}
