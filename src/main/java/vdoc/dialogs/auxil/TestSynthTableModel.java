package vdoc.dialogs.auxil;

import java.awt.Toolkit;
import java.util.StringTokenizer;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.project.SynthData;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

public class TestSynthTableModel extends VdocTableModel
{
	SynthData			synthData		= null;

	public static final String	ARG_COL	= InterUtil.getVdocString("Argument");

	public static final String	VAL_COL	= InterUtil.getVdocString("Numeric_Value");

	private static String[]		columnNames;

	private static Class[]		columnTypes;

	static
	{
		/*
		 * Define the column headings in the table.
		 */
		columnNames = new String[2];

		columnNames[0] = ARG_COL;

		columnNames[1] = VAL_COL;

		/*
		 * Define the object type of each column.
		 */
		columnTypes = new Class[2];

		columnTypes[0] = String.class;

		columnTypes[1] = String.class;

	}

	public TestSynthTableModel(SynthData synthDat)
	{
		super(0, null, columnNames, columnTypes);
		// The data is set before firing, because listeners immediately query getRowCount and
		// getValueAt.
		setSynthData(synthDat);
		fireTableDataChanged();
	}

	public void addDataAtRow(int row, Object data)
	{
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	@Override
	public Object getDataAtRow(int row)
	{
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	/**
	 * Returns a class name/type for this model.
	 */
	@Override
	public String getName()
	{
		return "TestSynthTableModel";
	}

	@Override
	public int getRowCount()
	{
		// Each row is one argument of the SynthData, so the data must be set before the table asks
		// for rows.
		return (getSynthData().getNumArgs());
	}

	private SynthData getSynthData()
	{
		return synthData;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		/*
		 * Designate which objects are stored in each column.
		 */
		if (columnIndex == 0)
		{
			return (getSynthData().getArgTableName(rowIndex));
		}
		else if (columnIndex == 1)
		{
			StringBuffer sb = new StringBuffer();
			double[] doubArr = getSynthData().getArgTestValues(rowIndex);
			if (doubArr == null)
				return (null);
			for (int i = 0; i < doubArr.length; i++)
			{
				// Values are joined with ", ", the same separators setValueAt splits on, so an
				// edited cell round-trips; e.g. {1.0, 2.5} shows as "1.0, 2.5".
				sb.append(doubArr[i]);
				if (i < doubArr.length - 1)
					sb.append(", ");
			}
			return (String.valueOf(sb.toString()));
		}
		return (null);
	}

	public void insertRow(int row)
	{
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	/**
	 * Determines if a cell is editable.  Only the value column is editable.
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		// Only column 1 is editable, matching the only column setValueAt acts on.
		if (col == 1)
			return true;
		return false;
	}

	public void removeRow(int col)
	{
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	public void setDataAtRow(int row, Object obj)
	{
		throw new VdocRuntimeException(InterUtil.getVdocString("Method_not_implemented"));
	}

	private void setSynthData(SynthData argVariablesDat)
	{
		synthData = argVariablesDat;
	}

	/**
	 * Accepts a comma-separated list of numbers from a cell edit and stores
	 * them as the argument's test values.
	 */
	@Override
	public void setValueAt(Object v, int row, int col)
	{
		// A negative index is decoded as its absolute value minus one, so -1 maps to 0 and -2 maps
		// to 1.
		if (row < 0 || col < 0)
		{
			// then a negative integer is used to flag a default rowNAandCol
			row = Math.abs(row) - 1;
			col = Math.abs(col) - 1;
		}
		if (col == 1)
		{
			try
			{
				// Both comma and space act as delimiters and runs of them collapse, so "1,2  3"
				// yields three values and an empty string yields an empty array.
				StringTokenizer st = new StringTokenizer((String) v, ", ");
				// countTokens is read before any token is consumed, so the array length matches
				// the number of values parsed below.
				double[] dArr = new double[st.countTokens()];
				int tokNum = 0;
				while (st.hasMoreTokens())
				{
					dArr[tokNum] = Double.valueOf(st.nextToken()).doubleValue();
					tokNum++;
				}
				getSynthData().setArgTestValues(row, dArr);
			}
			catch (Exception e)
			{
				Toolkit.getDefaultToolkit().beep();
				// then must not be a valid double...
				double[] dArr = new double[1];
				// the default value will be set to 1
				dArr[0] = 1.0;
				getSynthData().setArgTestValues(row, dArr);
			}
			fireTableDataChanged();
		}
	}

	protected void updateIndexValues()
	{
	}
}
