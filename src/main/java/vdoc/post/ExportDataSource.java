/*
 * Supplies column headers and a list of data rows that a chart can export.
 */
package vdoc.post;

import java.util.List;

public interface ExportDataSource {
	public String[] getDataHeaders();
		
	public List  getExportData();
}
