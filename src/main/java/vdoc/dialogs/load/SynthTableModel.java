package vdoc.dialogs.load;

import java.util.Set;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.SaveStatus;
import vdoc.project.SynthData;
import vdoc.project.SynthModel;
import vdoc.project.VdocProjectModel;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvSynthetic;

/**
 * The table model for Synthetic loading
 * 
 */
public class SynthTableModel extends LoadTableModel
{

   private SynthData synthData = null;

   public final static String TABLE_MODEL_NAME = "LoadSynthTableModel";
   public final static String LOAD_COL_NAME = InterUtil.getVdocString("Load");
   public final static String NAME_COL_NAME = InterUtil.getVdocString("Name");
   public final static String ARG_COL_NAME = InterUtil.getVdocString("Arguments");
   public final static String BODY_COL_NAME = InterUtil.getVdocString("Body");
   private static String[] columnNames = new String[4];
   private static Class[] columnTypes = new Class[4];
   private boolean isApprox = false;

   /**
    * Constructor
    * 
    * @param approx
    *           Whether approximations are loaded instead of synthetics
    * @param taskId
    *           The task ID
    * @param projectModel
    *           The project model
    * @throws NtvException
    *            The exception
    * @throws NtvDBLockException
    *            The database lock exception
    */
   public SynthTableModel(boolean approx, int taskId, VdocProjectModel projectModel)
         throws NtvException, NtvDBLockException
   {
      // The column arrays are filled by the static block before any instance exists, so the
      // superclass receives all four names and types.
      super(0, projectModel, columnNames, columnTypes);
      // Must precede loadData, which reads the flag to choose between synthetics and
      // approximations.
      setApprox(approx);
      loadData(taskId);
   }

   static
   {
      columnNames[0] = LOAD_COL_NAME;
      columnNames[1] = NAME_COL_NAME;
      columnNames[2] = ARG_COL_NAME;
      columnNames[3] = BODY_COL_NAME;
      columnTypes[0] = Boolean.class;
      columnTypes[1] = String.class;
      columnTypes[2] = String.class;
      columnTypes[3] = String.class;
   }

   /**
    * Gets the model name
    * 
    * @return The model name
    */
   @Override
   public String getName()
   {
      return TABLE_MODEL_NAME;
   }

   /**
    * Gets the value at a location
    * 
    * @param row
    *           The row
    * @param col
    *           The column
    * @return The value at the location
    */
   @Override
   public Object getValueAt(int row, int col)
   {
      // Caches the row in the synthData field, so getValueAt overwrites whatever saveData or
      // loadData last stored there.
      synthData = (SynthData) dataModel.getDataAtRow(row);
      if (synthData == null)
         return null;
      switch (col)
      {
      case 0:
         // Column 0 comes from loadFlags rather than the row data, so it holds the user's load
         // choice.
         return loadFlags[row];
      case 1:
         return synthData.getName();
      case 2:
         return synthData.getArgsString();
      case 3:
         return synthData.getBody();
      }
      return null;
   }

   private boolean isApprox()
   {
      return isApprox;
   }

   /**
    * Loads the synthetics or approximations of a task from the database
    * 
    * @exception NtvDBLockException
    *               Exception is thrown if the database is locked
    */
   @Override
   protected void loadData(int taskId) throws NtvException, NtvDBLockException
   {
      NtvSynthetic ntvSynthetic = new NtvSynthetic();
      int numSynths = 0;

      if (!isApprox())
      {
         numSynths = ntvSynthetic.getTaskNumSynths(taskId);
      }
      else
      {
         numSynths = ntvSynthetic.getTaskNumApproxs(taskId);
      }
      // With zero rows loadFlags stays unassigned and no change event fires.
      if (numSynths > 0)
      {
         loadFlags = new Boolean[numSynths];
         for (int synthNum = 0; synthNum < numSynths; synthNum++)
         {
            synthData = new SynthData(true);
            if (!isApprox())
            {
               ntvSynthetic.getTaskSynth(taskId, synthNum, synthData);
            }
            else
            {
               // Approximations are always read with 0 as the second argument.
               ntvSynthetic.getTaskApprox(taskId, 0, synthNum, synthData);
            }
            synthData.setRowNum(synthNum);
            // Every loaded row gets a DB ID of 0, whatever it had in the database.
            synthData.setDB_ID(0);
            ((SynthModel) dataModel).putData(synthData.getRowNum(), synthData);
            // Every row starts marked for loading.
            loadFlags[synthNum] = new Boolean(true);
         }
         fireTableDataChanged();
      }
   }

   /**
    * Adds the rows marked for loading to the controller's synthetic model
    * 
    * @param controller
    *           The controller
    */
   @Override
   public void saveData(Controller controller)
   {
      Set keySet = ((VdocProjectModel) dataModel).getRowMap().keySet();
      // Copies the keys to an array before iterating, so the loop does not walk the live key set.
      Object[] rowNumArry = keySet.toArray();
      for (Object rowNumObj : rowNumArry)
      {
         int rowNum = ((IntKey) rowNumObj).getKey();
         Boolean load = (Boolean) getValueAt(rowNum, 0);
         if (load.booleanValue())
         {
            synthData = (SynthData) dataModel.getDataAtRow(rowNum);
            // Row number -1 is what gets passed to the controller's model as the key in putData.
            synthData.setRowNum(-1);
            controller.getSynthModel().putData(synthData.getRowNum(), synthData);
         }
      }

      // Uses the last row handled in the loop, or the last row read by getValueAt when none were
      // marked.
      SaveStatus.setSynthSaved(synthData, false);
      controller.getSynthTableModel().fireTableDataChanged();
   }

   /**
    * Assigns whether we are displaying approximations
    * 
    * @param isApprox Whether we are displaying approximations
    */
   private void setApprox(boolean isApprox)
   {
      this.isApprox = isApprox;
   }
}
