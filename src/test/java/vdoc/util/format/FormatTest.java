/*
 * Tests the C-style sprintf of Format against fixed expected strings, and the table row that
 * QAReport writes for two compared runs into its .tbl file.
 */
package vdoc.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vdoc.qa.model.CompareOptData;
import vdoc.qa.util.QAReport;

public class FormatTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a run record that varies only in analysis count, best objective and worst constraint;
	 * the expected row begins with beam_3, built from the database path /runs/beam and task 3.
	 */
	private CompareOptData optData(int analyses, double bestObj, double worstCons) {
		CompareOptData data = new CompareOptData();
		data.setDbName("/runs/beam");
		data.setTaskID(3);
		data.setTaskName("Beam");
		data.setNumAnalyses(analyses);
		data.setBestObj(bestObj);
		data.setWorstCons(worstCons);
		return data;
	}

	@Test
	public void qaTableRowHasTheReportColumns() throws Exception {
		String base = new File(tmp.getRoot(), "qa").getPath();
		QAReport report = new QAReport(base);
		report.addEntry(optData(40, 1.5, -0.003), optData(41, 1234.56789012, 1.0E-7));
		// The file is read only after close, so the row has to be on disk by then.
		report.close();

		String table = new String(Files.readAllBytes(new File(base + ".tbl").toPath()), "UTF-8");
		// Columns are padded to fixed widths; 1234.56789012 is expected as 1234.56789 and 1.0E-7
		// as 1e-07, a %g-style output with trailing zeros dropped.
		assertTrue(table, table.contains("beam_3      40    41              1.5       1234.56789"
				+ "           -0.003            1e-07  Beam"));
	}

	@Test
	public void generalFormatSwitchesToExponentAndDropsTrailingZeros() {
		// With precision 6, 1234567 has exponent 6, not below the precision, so it prints as
		// 1.23457e+06; 0.1 stays fixed and is padded to width 6; 0.0000123456 has exponent -5,
		// below -4, so it becomes 1.2346e-05.
		assertEquals("1.23457e+06", Format.sprintf("%6.6g", new Parameters(1234567.0)));
		assertEquals("   0.1", Format.sprintf("%6.6g", new Parameters(0.1)));
		assertEquals("1.2346e-05", Format.sprintf("%10.5g", new Parameters(0.0000123456)));
	}

	@Test
	public void fixedFormatAndPercentSign() {
		// The percent sign comes from %c with the '%' character added as a second parameter; 2.5
		// under %6.2f is 2.50 padded to six characters.
		assertEquals("Diff =   2.50%", Format.sprintf("Diff = %6.2f%c", new Parameters(2.5).add('%')));
	}

	@Test
	public void stringPrecisionCutsAndMinusFlagPadsRight() {
		// Precision 8 cuts ExecuteCommand to its first eight characters, and the minus flag pads
		// the two-character -- on the right to width 8.
		assertEquals("ExecuteC|--      |", Format.sprintf("%-8.8s|", new Parameters("ExecuteCommand"))
				+ Format.sprintf("%-8.8s|", new Parameters("--")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void tooFewParametersAreRefused() {
		// Two %d conversions with only one parameter must make sprintf throw
		// IllegalArgumentException rather than print.
		Format.sprintf("Old  = %4d  New = %4d\n", new Parameters(1));
	}
}
