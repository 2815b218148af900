/*
 * Loads a VScript XML script into a ScriptBoxModel, rejecting it with an ImportException if
 * loading fails or validation finds errors. It then turns the script's modify actions into
 * InputData records and its extract actions into RespData records. Both getters run the same
 * passes: number any actions that lack a line number, with arrays reserving their length; collect
 * the actions in a map sorted by line; fill gaps with "Not Used In Script" placeholders; deal with
 * overlapping lines. Each map entry then becomes one record. Line numbers assigned along the way
 * are written back into the actions. isVScriptFile separately checks a file's product name and
 * version.
 */
package vdoc.imprt;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import org.w3c.dom.NodeList;

import vdoc.exceptions.ImportException;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.project.RespData;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;
import vdoc.vscript.Defs;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.ModifyModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;
import vdoc.vscript.util.ScriptCheck;
import vdoc.xml.DOMUtil;
import vdoc.xml.NonValidatingDOMParser;

public class VScript
{

    private TraceLogger trc = TraceLogger.trc;
    /**
     * Script model loaded by the constructor and read by both data getters.
     */
    private ScriptBoxModel scriptBoxModel = null;

    /**
     * Constructor
     */
    public VScript(String xmlFilename) throws ImportException
    {
        int numErrors;

        // A script that fails to load, or that ScriptCheck reports any error in, throws an
        // ImportException. A constructed instance therefore holds a model that loaded and passed
        // the check with zero errors.
        scriptBoxModel = new ScriptBoxModel(null);

        if (!scriptBoxModel.loadXML(xmlFilename))
        {
            throw new ImportException(
                InterUtil.getVdocString("Loading_VScript_XML_file_failed"));
        }

        numErrors = new ScriptCheck(null, scriptBoxModel).getNumErrors();
        if (numErrors > 0)
        {
            throw new ImportException(
                InterUtil.formatString(
                    InterUtil.getVdocString("Errors_Loading_Script_Message"),
                    xmlFilename));
        }
    }

    /**
     * Get the array of input data
     * @return InputData[] a single InputData record including 
     * name, type, rownum and length.
     */
    public InputData[] getInputData() throws ImportException
    {
        ModifyModel modifyList;
        TreeMap dataTreeMap;
        IntKey dataKey, key, holeKey;
        ModifyAction dataAction, action, holeAction;
        InputData inputData;
        InputData[] inputDatas;
        IntKey array[];
        int addIndex;
        int numHoles;

        // Keyed by input line number and sorted ascending by IntKeyComparator; it holds at most
        // one action per line.
        dataTreeMap = new TreeMap(new IntKeyComparator());
        addIndex = 0;
        int inputLineNum = 0;

        modifyList = new ModifyModel(scriptBoxModel, false);

        // Loop to load a sorted Modify action list
        for (int nn = 0; nn < modifyList.size(); nn++)
        {
            addIndex = addIndex + 1;
            // The running line counter advances once per action, whether or not the action already
            // has a line number.
            inputLineNum = inputLineNum + 1;
            action = (ModifyAction)modifyList.getFirstActionAt(nn);

            if (action.getInputLineNum() == -1 || !action.isLineNumSet())
            {
                action.setInputLineNum(inputLineNum);

                if (action.isArray())
                {
                    inputLineNum = inputLineNum + action.getArrayLength() - 1;
                }
            }

            key = new IntKey(action.getInputLineNum());

            // On a duplicate line, a stored scalar is replaced by the later action, while a stored
            // array is kept and the later action is dropped.
            if (dataTreeMap.containsKey(key))
            {
                dataAction = (ModifyAction)dataTreeMap.get(key);

                if (!dataAction.isArray())
                {
                    dataTreeMap.put(key, action);
                }
            }
            else
            {
                dataTreeMap.put(key, action);
            }
        }

        // addIndex now holds the next line expected if lines ran contiguously from 1.
        addIndex = 1;
        array = new IntKey[dataTreeMap.size()];
        // The keys are copied before the loop, so placeholder entries added below are not visited
        // themselves.
        array = (IntKey[])dataTreeMap.keySet().toArray(array);

        for (int x = 0; x < array.length; x++) //adds hole actions
        {
            action = (ModifyAction)dataTreeMap.get(array[x]);

            if (array[x].getKey() > addIndex) //holes exists 
            {
                numHoles = array[x].getKey() - addIndex;

                for (int y = 0; y < numHoles; y++)
                {
                    holeAction = new ModifyAction();
                    holeAction.setName("Not Used In Script");

                    holeKey = new IntKey(addIndex);
                    dataTreeMap.put(holeKey, holeAction);
                    addIndex = addIndex + 1;
                }
            }
            else if (array[x].getKey() < addIndex) //overlap exists 
            {
                // A key below the expected line falls inside a span already counted, such as a
                // scalar at 3 after an array at 2 of length 3. The entry is removed, with a
                // warning only when the removed entry is itself an array, and the expected line
                // stays unchanged.
                dataAction = (ModifyAction)dataTreeMap.get(array[x]);

                if (dataAction.isArray())
                {
                    JOptionPane.showMessageDialog(
                        Controller.getVdocGUI(), 
                        InterUtil.getVdocString("Overlapping_Array_Elements_Message"), 
                        InterUtil.getVdocString("Warning_Message"), 
                        JOptionPane.INFORMATION_MESSAGE);
                }

                dataTreeMap.remove(array[x]);
                continue;
            }

            // An array advances the expected line by its length, and a scalar by one.
            if (action.isArray())
            {
                addIndex = addIndex + action.getArrayLength();
            }
            else
            {
                addIndex = addIndex + 1;
            }
        }

        //sets data to InputData 
        addIndex = 0;
        // Each map entry, placeholders included, becomes one record whose row number is its
        // zero-based position in line order, not its line number.
        inputDatas = new InputData[dataTreeMap.size()];
        Iterator it = dataTreeMap.keySet().iterator();
        ModifyAction myAction;

        while (it.hasNext())
        {
            dataKey = (IntKey)it.next();
            myAction = (ModifyAction)dataTreeMap.get(dataKey);
            inputData = new InputData(true);
            inputData.setName(myAction.getName());
            inputData.setType(0);
            if (myAction.isArray())
            {
                inputData.setLength(myAction.getArrayLength());
            }
            inputData.setRowNum(addIndex);
            // The initial value is the action's first test value.
            inputData.setInitialValue(myAction.getTestValue(0));
            inputDatas[addIndex] = inputData;
            addIndex++;
        }
        
        return inputDatas;
    }

    /**
     * Get the array of response data
     * @return RespData[] a single RespData record including 
     * name, type, rownum and length.
     */
    public RespData[] getRespData() throws ImportException
    {
        ExtractModel extractList;
        TreeMap dataTreeMap;
        IntKey dataKey, key, holeKey;
        VScriptExtractAction action;
        VScriptAction myAction, holeAction;
        RespData inputData;
        RespData[] inputDatas;
        IntKey array[];
        int addIndex;
        int numHoles;

        // Same passes as getInputData, applied to extract actions and keyed by output line number;
        // the differences are noted below.
        dataTreeMap = new TreeMap(new IntKeyComparator());
        addIndex = 0;
        int inputLineNum = 0;

        extractList = new ExtractModel(scriptBoxModel, false);

        // Loop to load a sorted Extract action list
        for (int nn = 0; nn < extractList.size(); nn++)
        {
            action = (VScriptExtractAction)extractList.getFirstActionAt(nn);

            // An action is used only when it has no line number set or has an output line number
            // other than -1. An action with a set line number but output -1 is skipped, and the
            // counter does not advance for it.
            if (!action.isLineNumSet() || action.getOutputLineNum() != -1)
            {
                addIndex = addIndex + 1;
                inputLineNum = inputLineNum + 1;

                if (action.getOutputLineNum() == -1 || !action.isLineNumSet())
                {
                    action.setOutputLineNum(inputLineNum);

                    if (action instanceof VScriptAction)
                    {
                        if (((VScriptAction)action).isArray())
                        {
                            inputLineNum =
                                inputLineNum
                                    + ((VScriptAction)action).getArrayLength()
                                    - 1;
                        }
                    }
                }

                key = new IntKey(action.getOutputLineNum());
                // Unlike the input side, a later action on the same output line always replaces
                // the earlier one.
                dataTreeMap.put(key, action);
            }
        }

        addIndex = 1;
        array = new IntKey[dataTreeMap.size()];
        array = (IntKey[])dataTreeMap.keySet().toArray(array);

        for (int x = 0; x < array.length; x++) //adds hole actions
        {
            action = (VScriptExtractAction)dataTreeMap.get(array[x]);

            if (array[x].getKey() > addIndex) //holes exists 
            {
                numHoles = array[x].getKey() - addIndex;

                for (int y = 0; y < numHoles; y++)
                {
                    holeAction = new ExtractAction();
                    holeAction.setName("Not Used In Script");

                    holeKey = new IntKey(addIndex);
                    dataTreeMap.put(holeKey, holeAction);
                    addIndex = addIndex + 1;
                }
            }
            else if (array[x].getKey() < addIndex) //overlap exists 
            {
                // Any overlap among responses stops the whole conversion: an error dialog is shown
                // and null is returned, so callers must handle a null array.
                JOptionPane.showMessageDialog(
                    Controller.getVdocGUI(), 
                    InterUtil.getVdocString("Overlapping_Response_Elements_Message"), 
                    InterUtil.getVdocString("Error_Message"), 
                    JOptionPane.ERROR_MESSAGE);
                return null;
            }

            if (((VScriptAction)action).isArray())
            {
                addIndex = addIndex + ((VScriptAction)action).getArrayLength();
            }
            else
            {
                addIndex = addIndex + 1;
            }
        }

        //sets data to RespData 
        addIndex = 0;
        inputDatas = new RespData[dataTreeMap.size()];
        Iterator it = dataTreeMap.keySet().iterator();

        while (it.hasNext())
        {
            dataKey = (IntKey)it.next();
            myAction = (VScriptAction)dataTreeMap.get(dataKey);
            // Each record gets the action's name, type 0, a length for arrays and its zero-based
            // row number; no initial value is set here.
            inputData = new RespData(true);
            inputData.setName(myAction.getName());
            inputData.setType(0);
            if (myAction.isArray())
            {
                inputData.setLength(myAction.getArrayLength());
            }
            inputData.setRowNum(addIndex);
            inputDatas[addIndex] = inputData;
            addIndex++;
        }
        
        return inputDatas;
    }

    /**
     * Check if XML file is a valid VScript script <BR>
     * @param aFile file to check
     * @return boolean True if XML filename is a valid VScript file <BR>
     */
    public static boolean isVScriptFile(File aFile)
    {
        NodeList nodeList;
        String name = null;
        String version = null;
        double fileVersion = 0.0;
        double currProdVersion = 0.0;

        try
        {
            // Only the first Product element is read. A file without one, or any exception while
            // parsing or reading, makes the method return false.
            nodeList = new NonValidatingDOMParser().parse(aFile.getPath()).getElementsByTagName("Product");

            name = DOMUtil.readStringNode(nodeList.item(0), "Name");
            version = DOMUtil.readStringNode(nodeList.item(0), "Version");
            currProdVersion = Double.valueOf(Defs.PRODUCT_VERSION).doubleValue();

            try
            { //just in case some bad data is inserted  
                // An unreadable version leaves fileVersion at 0.0, and the check below goes on
                // with that value.
                fileVersion = Double.valueOf(version).doubleValue();
            }
            catch (Exception exception)
            {
            }

            // The file is accepted only when its name matches the product name, ignoring case, and
            // its version is not newer than the current product version; for example, a file at
            // 3.1 is rejected by a product at 3.0.
            if (!name.equalsIgnoreCase(Defs.PRODUCT_NAME)
                || currProdVersion < fileVersion)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception exception)
        {
            return false;
        }
    }
    
}
