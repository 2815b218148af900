/*
 * Holds the spreadsheet position of one value, given as sheet number, row number and column id,
 * together with a name. A new instance points to sheet 1, row 1, column "A". The copy constructor
 * takes all four fields from another instance.
 */
package vdoc.project;

import java.io.Serializable;

public class ExcelData implements Serializable {
    /**
     * Marker values that are public but not used by the constructors here.
     */
    public static int NO_SHEET = -1;
    public static int NO_ROW = -1;
    public static String NO_COL = "-NO_SHEET-";

    private int nRowNum;
    private int nSheetNum;
    private String colID;
    private String name;

    public ExcelData() {
        nRowNum = 1;
        nSheetNum = 1;
        colID = "A";
    }

    public ExcelData(ExcelData data) {
        setColID(data.getColID());
        setRowNum(data.getRowNum());
        setSheetNum(data.getSheetNum());
        setName(data.getName());
    }

    public String getColID() {
        return colID;
    }

    public String getName() {
        return name;
    }

    public int getRowNum() {
        return nRowNum;
    }

    public int getSheetNum() {
        return nSheetNum;
    }

    public void setColID(String s) {
        colID = s;
    }

    public void setName(String s) {
        name = s;
    }

    public void setRowNum(int n) {
        nRowNum = n;
    }

    public void setSheetNum(int n) {
        nSheetNum = n;
    }
}
