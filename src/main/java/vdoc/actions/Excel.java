/*
 * Builds the lists of input and response variable names for the open project and passes them,
 * inside an ExcelModel, to an ExcelDialog shown from actionPerformed. getExcelModel walks each
 * model's sorted row map, skips rows that are random children, and expands array variables into
 * one indexed name per element through arrayName.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import javax.swing.ImageIcon;

import vdoc.dialogs.excel.ExcelDialog;
import vdoc.gui.Controller;
import vdoc.project.ExcelModel;
import vdoc.project.InputData;
import vdoc.project.RespData;
import vdoc.util.InterUtil;

/**
 * The action for creating a VisualDOC-Excel interface
 */
public class Excel extends VdocGUIAction {

    public Excel(String text, Controller controller) {
        super();
        String small = InterUtil.getIconName("ExcelS");
        String large = InterUtil.getIconName("ExcelL");

        putValue(SMALL_ICON, new ImageIcon(getClass().getResource(small)));
        putValue("LargeIcon", new ImageIcon(getClass().getResource(large)));
        putValue(NAME, text);
        putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Create_VisualDOC-Excel_interface"));
        setController(controller);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            // The model is rebuilt from the current tables on every invocation. Any exception goes
            // to handleException, and the status bar is still reset afterwards.
            new ExcelDialog(controller.getVdocGUI(), getExcelModel(), controller.getCurrentDir(), null).setVisible(true);
        } catch (Exception e) {
            handleException(e);
        }

        // set the status to ready
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
    }

    /**
     * Enabled only while a project is open, since the names come from its input and response
     * models.
     */
    public void updateState() {
        if ((getController().getProjectOpenStatus()) == true) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    private ExcelModel getExcelModel() {
        List inputList = new ArrayList();
        List respList = new ArrayList();
        SortedMap rowMap;
        Object hashKey;
        int counter = 0;
        
        // Keys are visited in the SortedMap's order, so the names appear in key order.
        rowMap = controller.getInputModel().getRowMap();
        Iterator inputIt = rowMap.keySet().iterator();
        
        while (inputIt.hasNext()) {
            hashKey = inputIt.next();
            InputData inputData = (InputData) rowMap.get(hashKey);

            // Random children get no entry of their own.
            if (inputData.isRandomChild())
                continue;
                
            for (int i = 0; i < inputData.getLength(); i++) {
                counter++;

                // A variable x of length 3 gives x_0, x_1 and x_2; length 1 gives just x; length 0
                // adds nothing.
                if (inputData.getLength() > 1)
                    inputList.add(arrayName(inputData.getName(), i));
                else
                    inputList.add(inputData.getName());
            }
        }
        
        // Responses go through the same expansion into their own list.
        counter = 0;
        rowMap = controller.getRespModel().getRowMap();
        Iterator respIt = rowMap.keySet().iterator();
        
        while (respIt.hasNext()) {
            hashKey = respIt.next();
            RespData respData = (RespData) rowMap.get(hashKey);

            if (respData.isRandomChild())
                continue;
                
            for (int i = 0; i < respData.getLength(); i++) {
                counter++;
                
                if (respData.getLength() > 1)
                    respList.add(arrayName(respData.getName(), i));
                else
                    respList.add(respData.getName());
            }
        }
        
        return new ExcelModel(controller.getVdocGUI(), inputList, respList);
    }
    
    /**
     * Joins the name and the zero-based index with an underscore; for example, ("w", 2) gives
     * "w_2".
     */
    private String arrayName(String var, int index) {
        StringBuffer sb = new StringBuffer();
        
        sb.append(var);
        sb.append('_');
        sb.append(index);
        
        return sb.toString();
    }
}
