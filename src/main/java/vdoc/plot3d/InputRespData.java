/*
 * Pairs series names with numeric values in two parallel lists, built once from arrays in the
 * constructor and read back by position. dataArray needs at least as many entries as seriesNames,
 * and the size comes from the names.
 */
package vdoc.plot3d;

import java.util.ArrayList;

public class InputRespData {
    
    private ArrayList dataList = new ArrayList();
    
    private ArrayList nameList = new ArrayList();
    
    public InputRespData(String[] seriesNames, double[] dataArray) {
        for (int i=0; i<seriesNames.length; i++) {
            this.nameList.add(seriesNames[i]);
            Double aData = Double.valueOf(dataArray[i]);
            this.dataList.add(aData);
        }  
    }
    
    public String getNameAt(int i) {
        return (String)this.nameList.get(i);
    }
    
    public double getValueAt(int i) {
        return ((Double)this.dataList.get(i)).doubleValue();
    }
    
    public int getSize() {
        return this.nameList.size();
    }
    
}
