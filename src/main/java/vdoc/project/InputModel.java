package vdoc.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import vdoc.event.IndDVarNameChangedEvent;
import vdoc.event.IndDVarNameChangedListener;
import vdoc.event.TypeChangedEvent;
import vdoc.event.TypeChangedListener;
import vdoc.exceptions.LCheckException;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvInput;

/**
 * InputDataModel is a collection of InputData objects
 * 
 * The InputDataModel adds each InputData object to two collections - InputList - used for random access by GUI_ID - rowMap - used for table
 * display
 */
public class InputModel extends TreeMap implements VdocProjectModel, TypeChangedListener, IndDVarNameChangedListener
{

  /*
   * SUBORDINATES rowMap contains SortedList of InputData rows controller links model to the rest of VDOC
   */
  private SortedMap rowMap = new TreeMap(new IntKeyComparator());
  private Controller controller = null;
  private List delList = new ArrayList();

  /**
   * Creates a new Input (Independent Design Variable - Independent Noise) Model
   * 
   * @param controller    the main controller
   */
  public InputModel(Controller controller)
  {
    super(new IntKeyComparator());
    setController(controller);
  }

  /**
   * Deletes the InputData object associated with the datasheet, by GUI_ID
   * 
   * @param guiId   the GUI id for the data to remove
   */
  public void deleteDataAtGUI_ID(int guiId)
  {
    InputData in = (InputData) getDataAtGUI_ID(guiId);
    if (in == null)
      return;

    IntKey k = new IntKey(in.getGUI_ID());
    IntKey r = new IntKey(in.getRowNum());

    // A DB id of 0 marks data never written to the database, so there is nothing to delete there.
    if (in.getDB_ID() != 0)
    {
      delList.add(new IntKey(in.getDB_ID()));
    }

    // remove in
    remove(k);
    rowMap.remove(r);

    SaveStatus.setInputSaved(in, false);
  }

  /**
   * Deletes the InputData object at the specified row
   * 
   * @param row   the datasheet row for the data to remove
   */
  public void deleteDataAtRow(int row)
  {
    // deliberately preserving non-deleted rows to preserve rowMap
    // indexing
    InputData in = (InputData) getDataAtRow(row);
    if (in == null)
      return;

    IntKey k = new IntKey(in.getGUI_ID());
    IntKey r = new IntKey(in.getRowNum());

    if (in.getDB_ID() != 0)
      delList.add(new IntKey(in.getDB_ID()));

    // remove current input
    remove(k);
    rowMap.remove(r);

    SaveStatus.setInputSaved(in, false);
  }

  /**
   * Gets an array of GUI keys
   * 
   * @return array of integers (GUI_IDs) to attach to InputData Objects (excluding specified data item)
   */
  public int[] getAttachKeys(InputData id)
  {
    int ii = 0;
    // Sized for every entry but the excluded one, so the model must already contain the given
    // data; otherwise the last slot stays 0 or, on an empty model, the array size is negative.
    int[] params = new int[getSize() - 1];

    for (Iterator i = rowMap.keySet().iterator(); i.hasNext(); )
    {
      InputData in = (InputData) getDataAtRow(((IntKey) i.next()).getKey());
      if (in != null && in.getGUI_ID() != id.getGUI_ID())
      {
        params[ii] = in.getGUI_ID();
        ii += 1;
      }
    }
    return params;
  }

  /**
   * Gets the controller for the GUI / Business Model
   * 
   * @return the main controller for the GUI / Business Model
   * @see #setController
   */
  private Controller getController()
  {
    return controller;
  }

  /**
   * Gets the input record having the specified GUI id
   * 
   * @param guiId   the GUI id for the data to get
   * @return  the input record having the specified GUI id.
   */
  public Object getDataAtGUI_ID(int guiId)
  {
    return (InputData) get(new IntKey(guiId));
  }

  /**
   * Gets the input record at the specified row
   * 
   * @param row   the datasheet row for the data to get
   * @return  the input record at the specified row.
   */
  public Object getDataAtRow(int row)
  {
    IntKey r = new IntKey(row);
    return (InputData) rowMap.get(r);
  }

  /**
   * Gets the list of Deleted items (in the deleted order)
   * 
   * @return  the delete list for this model
   */
  public List getDeleteList()
  {
    return delList;
  }

  /**
   * Get the size of input (independent vars/inds)
   * 
   * @return  the total size of independent parameters
   */
  public int getIndSize()
  {
    int s = 0;
    for (Iterator i = keySet().iterator(); i.hasNext(); )
    {
      InputData in = (InputData) getDataAtGUI_ID(((IntKey) i.next()).getKey());
      // Only types 0, 4 and 5 count toward the independent size; each adds its full length rather
      // than 1.
      if (in.getType() == 0 || in.getType() == 4 || in.getType() == 5)
      {
        s += in.getLength();
      }
    }
    return s;
  }

  /**
   * Gets the (sorted) keys to the rowMap, defining order of rows in the table
   * 
   * @return  an int array containing the model independent variable keys (ID numbers) - sorted
   */
  public int[] getKeys()
  {
    int ii = 0;
    IntKey[] i_tmp = new IntKey[getSize()];
    int[] params = new int[getSize()];

    IntKey[] keyArr = (IntKey[]) keySet().toArray(i_tmp);
    for (ii = 0; ii < keyArr.length; ii++)
      params[ii] = keyArr[ii].getKey();
    return params;
  }

  /**
   * Gets the list of keys for objectives
   * 
   * @return  an integer array containing the keys of variables used for multi/mixed objective optimization
   */
  public int[] getObjKeys()
  {
    int ii = 0;
    // Sized for the worst case, then trimmed to the number of objective rows found.
    int[] params = new int[getSize()];

    for (Iterator i = rowMap.keySet().iterator(); i.hasNext(); )
    {
      InputData in = (InputData) getDataAtRow(((IntKey) i.next()).getKey());
      if (in != null && in.getObjFlag() == 1)
      {
        params[ii] = in.getGUI_ID();
        ii += 1;
      }
    }
    int[] finalParams = new int[ii];
    System.arraycopy(params, 0, finalParams, 0, ii);
    params = null;
    return finalParams;
  }

  /**
   * Gets the model's row map
   * 
   * @return  returns the row mapping, used for mapping the table model
   */
  public SortedMap getRowMap()
  {
    return rowMap;
  }

  /**
   * Gets the size of the number of rows in this model, which is equivalent to the GUI DV table size.
   * 
   * @return  the total number of rows connected to this model
   */
  public int getSize()
  {
    return size();
  }


  /**
   * Get the total size of input parameters
   * 
   * @return  total length of input terms
   */
  public int getTotalSize()
  {
    int s = 0;
    for (Iterator i = keySet().iterator(); i.hasNext(); )
    {
      InputData in = (InputData) getDataAtGUI_ID(((IntKey) i.next()).getKey());
      s += in.getLength();
    }
    return s;
  }

  /**
   * Updates the model indexes and currently maintained data sheet rows as a result of an insert at the specified row
   * 
   * @param row   the datasheet row to insert at, shifting all other rows
   * @see vdoc.gui.vw.InputPanel
   */
  public void insertRow(int row)
  {
    // make room for new insertion
    InputData in = null;
    IntKey k = new IntKey(row);
    // The keys in the tail view are the same IntKey objects stored in rowMap, so changing them
    // with setKey renumbers rows in place without re-inserting; the map order stays valid because
    // every key moves by the same amount.
    SortedMap sl = Collections.synchronizedSortedMap(rowMap.tailMap(k));
    IntKey[] i_tmp = new IntKey[sl.size()];
    IntKey[] keyArr = (IntKey[]) sl.keySet().toArray(i_tmp);
    int incr = 1;
    // Walks from the last row backwards so that each key is raised by one before the key below it
    // reaches its old value. With rows 3,4,5 and an insert at 3, the rows become 6,5,4 in that
    // order, leaving row 3 free.
    for (int kk = keyArr.length - 1; kk >= 0; kk--)
    {
      in = (InputData) rowMap.get(keyArr[kk]);
      in.setRowNum(keyArr[kk].getKey() + incr);
      keyArr[kk].setKey(keyArr[kk].getKey() + incr);
    }

    // TODO: adjust LINKS and SYNTH which refer to this input....

    SaveStatus.setInputSaved(in, false);
  }

  /**
   * TODO: Is constrained needed??? Determine if the input is constrained (independent variables only with lower or upper bounds)
   * 
   * @return  a flag indicating true if the input is constrained and false otherwise.
   */
  public boolean isConstrained()
  {
    boolean isConstrained = false;

    for (Iterator i = keySet().iterator(); i.hasNext(); )
    {
      InputData in = (InputData) getDataAtGUI_ID(((IntKey) i.next()).getKey());
      // Only types 1 and 2 are checked; a bound counts as set when it lies inside plus or minus
      // 1E30.
      if ((in.getType() == 2 || in.getType() == 1))
      {
        if (in.getLowerBound() > -1E30 || in.getUpperBound() < 1E30)
        {
          isConstrained = true;
          break;
        }
      }
    }
    return isConstrained;
  }

  /**
   * Load the InputModel data and indexed properties
   * with data from the database
   * 
   * @throws  NtvException                 generic exception
   * @throws  NtvDBLockException           thrown if the database is locked
   * @throws  LCheckException              thrown if number of project DVs exceeds the license limit
   */
  public void load() throws NtvException, NtvDBLockException, LCheckException
  {
    // delete current data
    removeAllData();

    NtvInput ntvInput = new NtvInput();
    int[] uID = ntvInput.getAllInputIDs();
    InputData in = null;
    ArrayList excessInputData = new ArrayList();
    if (uID != null)
    {
      for (int i = 0, n = uID.length; i < n; i++)
      {
        in = new InputData(false); // do not add null line
        ntvInput.getInput(uID[i], in);
        // The stored index is 1-based while rowMap rows are 0-based, so an index of 1 goes to row
        // 0.
        in.setRowNum(in.getIndex() - 1); // adjust to 0 based index
        // Two stored inputs can claim the same row; the later one is held back instead of
        // replacing the first in rowMap.
        if (rowMap.containsKey(new IntKey(in.getRowNum())))
          excessInputData.add(in);
        else
          putData(in.getRowNum(), in);
      }

      // append inputs whose row was already taken after the last row
      int idx = -1;
      // Held-back inputs are appended after the highest row that was filled, and their 1-based
      // index is kept one above the row. With a last row of 7, two extras get rows 8 and 9 and
      // indexes 9 and 10. When no row was filled, nothing is appended.
      if (rowMap.size() > 0)
      {
        idx = ((IntKey) rowMap.lastKey()).getKey();
        for (int i = 0; i < excessInputData.size(); i++)
        {
          idx++;
          in = (InputData) excessInputData.get(i);
          in.setRowNum(idx);
          in.setIndex(idx + 1);
          putData(in.getRowNum(), in);
        }
      }

      // A random input whose parameter is -1 or 0 starts a group and is its own parent; later
      // random rows take the most recent group start as their parent, so rows must be visited in
      // ascending row order.
      int prev_i = -1;
      for (Iterator i = rowMap.keySet().iterator(); i.hasNext(); )
      {
        InputData t_in = (InputData) rowMap.get((IntKey) i.next());
        t_in.updateArgString();

        // Set Random parent
        if (t_in.isRandom())
        {
          if (t_in.getRandParam() == -1 || t_in.getRandParam() == 0)
          {
            t_in.setRandomParent(t_in);
            prev_i = t_in.getRowNum();
          }
          else
          {
            t_in.setRandomParent((InputData) rowMap.get(new IntKey(prev_i)));
            // a child stored before any group start is left without a parent
            if (t_in.getRandomParent() != null)
            {
              ((InputData) t_in.getRandomParent()).addRandomParentChangedListener(t_in);
            }
          }
        }
      }
    }

    // fire a data changed event for tableMetaData
    getController().getInputTableModel().fireTableDataChanged();

    // Check for exceeded licensing restrictions (number of DVs)
    int _dvar = getController().getLCheck().getDvar();
    // A limit of zero or less means no limit. The limit is compared against the summed lengths of
    // all inputs, not the number of rows.
    if (_dvar > 0 && getTotalSize() > _dvar)
    {
      // The loaded data is dropped before the dialog and the exception, so the model is left empty
      // when the limit is exceeded.
      removeAllData();

      // Pop-up Error message - Demo Mode or Licensing Error
      String[] msg = new String[2];
      if (getController().isDemoMode())
        msg[0] = InterUtil.formatString(
            InterUtil.getVdocString("Demo_Mode_Input_Load_Limit_Exceeded_Message"), String.valueOf(_dvar));
      else
        msg[0] = InterUtil.formatString(
            InterUtil.getVdocString("Licensed_Input_Load_Limit_Exceeded_Message"), String.valueOf(_dvar));
      msg[1] = InterUtil.getVdocString("Please_contact_VR&D_for_licensing_details");
      JOptionPane.showMessageDialog(getController().getVdocGUI(), msg, InterUtil.getVdocString("Error_Message"),
          JOptionPane.ERROR_MESSAGE);

      if (getController().isDemoMode())
        throw new LCheckException(InterUtil.formatString(
            InterUtil.getVdocString("Demo_Mode_Input_Load_Limit_Exceeded_Message"), String.valueOf(_dvar)));
      else
        throw new LCheckException(InterUtil.formatString(
            InterUtil.getVdocString("Licensed_Input_Load_Limit_Exceeded_Message"), String.valueOf(_dvar)));
    }

    // Loading marks everything saved, so a save right after a load writes nothing.
    SaveStatus.setInputSaved(null, true);
  }

  /**
   * Adds InputData objects to the rowMap and the InputList
   * 
   * @param row the row index to add at
   * @param obj the InputData object to add
   */
  public void putData(int row, Object obj)
  {
    if (!(obj instanceof InputData))
      return;

    InputData data = (InputData) obj;

    // The row given here replaces any row number already on the data, and both maps hold the same
    // object.
    data.setRowNum(row);
    data.dvarDataModel = this;
    data.respDataModel = controller.getRespModel();
    data.addTypeChangedListener(this);
    data.addIndDVarNameChangedListener(this);
    // Data with a GUI id or row already present replaces the earlier entry in that map only, so
    // the two maps can disagree.
    put(new IntKey(data.getGUI_ID()), data);
    rowMap.put(new IntKey(row), data);
    SaveStatus.setInputSaved(data, false);
  }

  /**
   * Removes all data from the model
   */
  public void removeAllData()
  {
    clear();
    rowMap.clear();
    SaveStatus.setInputSaved(null, false);
    return;
  }

  /**
   * Removes row data and shifts up rows
   * 
   * @param row      the datasheet row.
   * @see Model#deleteDataAtRow
   * @see vdoc.gui.vw.InputPanel
   */
  public void removeRow(int row)
  {
    int incr = -1;
    InputData in = null;

    in = (InputData) getDataAtRow(row);
    if (in != null)
    {
      deleteDataAtRow(row);
    }

    IntKey k = new IntKey(row);
    // After the delete, the tail from this row holds only rows above the removed one; each key is
    // lowered by one in place, so rows 5,6 become 4,5 and close the gap left at row 4.
    SortedMap sl = Collections.synchronizedSortedMap(rowMap.tailMap(k));

    for (Iterator i = sl.keySet().iterator(); i.hasNext(); )
    {
      IntKey nkey = (IntKey) i.next();
      in = (InputData) rowMap.get(nkey);
      in.setRowNum(nkey.getKey() + incr);
      nkey.setKey(nkey.getKey() + incr);
    }
  }

  /**
   * Resets the delete list array (clears)
   */
  public void resetDeleteList()
  {
    delList.clear();
  }

  /**
   * Save the InputModel data to the database
   * 
   * @throws  NtvException                  generic Nitrox error
   * @throws  NtvDBLockException            thrown if the DvarInputs table is locked
   * @throws  LCheckException               thrown if number of project DVs exceeds the license limit
   */
  public void save(boolean synch) throws NtvException, NtvDBLockException, LCheckException
  {
    int ii = 0;
    InputData in;
    NtvInput ntvInput = null;

    // Check for exceeded licensing restrictions (number of DVs)
    int _dvar = getController().getLCheck().getDvar();
    // The limit is checked before the saved flag, so an over-limit model fails even with nothing
    // changed.
    if (_dvar > 0 && getTotalSize() > _dvar)
    {

      // Pop-up Error message - Demo Mode or Licensing Error
      String[] msg = new String[2];
      if (getController().isDemoMode())
        msg[0] = InterUtil.formatString(
            InterUtil.getVdocString("Demo_Mode_Input_Save_Limit_Exceeded_Message"), String.valueOf(_dvar));
      else
        msg[0] = InterUtil.formatString(
            InterUtil.getVdocString("Licensed_Input_Save_Limit_Exceeded_Message"), String.valueOf(_dvar));
      msg[1] = InterUtil.getVdocString("Please_contact_VR&D_for_licensing_details");
      JOptionPane.showMessageDialog(getController().getVdocGUI(), msg, InterUtil.getVdocString("Error_Message"),
          JOptionPane.ERROR_MESSAGE);

      if (getController().isDemoMode())
        throw new LCheckException(InterUtil.formatString(
            InterUtil.getVdocString("Demo_Mode_Input_Save_Limit_Exceeded_Message"), String.valueOf(_dvar)));
      else
        throw new LCheckException(InterUtil.formatString(
            InterUtil.getVdocString("Licensed_Input_Save_Limit_Exceeded_Message"), String.valueOf(_dvar)));
    }

    // if this flag is set, don't bother updating anything
    if (SaveStatus.isInputSaved())
      return;
    ntvInput = new NtvInput();

    // Without synch, pending database deletes are discarded rather than applied.
    if (!synch)
    {
      resetDeleteList();
    }
    else
    {
      saveSynch(ntvInput);
    }

    // make a 2-pass attempt at saving each input, first bringing all
    // new inputs into the database
    saveFixAuxIDs(ntvInput);
    // Indexes are renumbered 1..n in row order, skipping gaps, so that the next load maps them
    // back to rows 0..n-1.
    saveFixIndices();

    Collection keyCol = keySet();
    IntKey[] i_tmp = new IntKey[keyCol.size()];
    IntKey[] keyArr = (IntKey[]) keyCol.toArray(i_tmp);

    for (ii = 0; ii < keyArr.length; ii++)
    {
      in = (InputData) getDataAtGUI_ID(keyArr[ii].getKey());
      ntvInput.putInput(in.getDB_ID(), in);
    }
    getController().getInputTableModel().fireTableDataChanged();
    SaveStatus.setInputSaved(null, true);
  }

  /**
   * Synchronizes AuxDB_ID's calls NtvInput class before a database operation
   * 
   * @throws  NtvException
   * @throws  NtvDBLockException
   */
  private void saveFixAuxIDs(NtvInput ntvInput) throws NtvException, NtvDBLockException
  {
    int ii;

    // first create new defined inputs, etc. We preserve the gui map
    // for all inputs
    // and use database ids and args here, since we have to enter the
    // aux_db_id
    for (Iterator i = keySet().iterator(); i.hasNext(); )
    {
      InputData guiInput = null;
      InputData int_in = null;
      guiInput = (InputData) getDataAtGUI_ID(((IntKey) i.next()).getKey());
      if (guiInput == null)
      {
        continue;
      }

      if (guiInput.getType() == 1)
      {
        LinkData ld = (LinkData) getController().getLinkModel()
            .getDataAtGUI_ID(guiInput.getAuxGUI_ID());
        if (ld != null)
        {
          guiInput.setAuxDB_ID(ld.getDB_ID());
          // Fix/Create the DBArgs
          // swap the guiArgs for dbArgs---this preserves the gui
          // arguments for delayed input creation
          // deliberately copying each element of the guiArgs instead
          // of copying by reference.
          if (guiInput.getGUIArgs() != null)
          {
            // The arguments are copied so that the GUI arguments stay unchanged for later saves,
            // while the copy is rewritten to database ids.
            int[] gArgs = new int[guiInput.getGUIArgs().length];
            System.arraycopy(guiInput.getGUIArgs(), 0, gArgs, 0, gArgs.length);
            for (ii = 0; ii < gArgs.length; ii++)
            {
              // Zero marks an empty argument. Other arguments hold negated GUI ids and are
              // rewritten as negated database ids; an input with no database id yet is created
              // first, and its new id is stored on it.
              if (gArgs[ii] != 0)
              {
                // An argument whose input is no longer in the model keeps its negated GUI id.
                int_in = (InputData) getDataAtGUI_ID(-gArgs[ii]);
                if (int_in != null && int_in.getDB_ID() == 0)
                {
                  gArgs[ii] = -ntvInput.createInput();
                  int_in.setDB_ID(-gArgs[ii]);
                }
                else if (int_in != null)
                {
                  gArgs[ii] = -int_in.getDB_ID();
                }
              }
            }
            guiInput.setDBArgs(gArgs);
          }
          else
          {
            guiInput.setDBArgs(null);
          }
        }
      }
      else if (guiInput.getType() == 2)
      {
        SynthData sd = (SynthData) getController().getSynthModel()
            .getDataAtGUI_ID(guiInput.getAuxGUI_ID());
        if (sd != null)
        {
          guiInput.setAuxDB_ID(sd.getDB_ID());
          // copy and reset the args
          if (guiInput.getGUIArgs() != null)
          {
            int[] gArgs = new int[guiInput.getGUIArgs().length];
            System.arraycopy(guiInput.getGUIArgs(), 0, gArgs, 0, gArgs.length);
            for (ii = 0; ii < gArgs.length; ii++)
            {
              if (gArgs[ii] != 0)
              {
                int_in = (InputData) getDataAtGUI_ID(-gArgs[ii]);
                if (int_in != null && int_in.getDB_ID() == 0)
                {
                  gArgs[ii] = -ntvInput.createInput();
                  int_in.setDB_ID(-gArgs[ii]);
                }
                else if (int_in != null)
                {
                  gArgs[ii] = -int_in.getDB_ID();
                }
              }
            }

            guiInput.setDBArgs(gArgs);
          }
          else
          {
            guiInput.setDBArgs(null);
          }
        }
      }
      else if (guiInput.getType() == 4 || guiInput.getType() == 6 )
      {
        DiscreteData dd = (DiscreteData) getController().getDiscreteModel()
            .getDataAtGUI_ID(guiInput.getAuxGUI_ID());
        if (dd != null)
        {
          guiInput.setAuxDB_ID(dd.getDB_ID());
        }
      }
      else
      {
        // Types without an auxiliary record have their auxiliary id and database arguments
        // cleared.
        guiInput.setAuxDB_ID(0);
        guiInput.setDBArgs(null);
      }
    }
  }

  private void saveSynch(NtvInput ntvInput) throws NtvException, NtvDBLockException
  {
    // delete in the order the inputs were removed
    for (Iterator i = getDeleteList().iterator(); i.hasNext(); )
    {
      // Deletes are run in the order the inputs were removed, then the list is cleared.
      ntvInput.deleteInput(((IntKey) i.next()).getKey());
    }
    resetDeleteList();
  }

  /**
   * Sets the controller for the GUI / Business Model
   * 
   * @param c      the main controller
   * @see #getController
   */
  private void setController(Controller c)
  {
    controller = c;
  }

  /**
   * Returns the size of the random input count
   * @return    the number of random parameters
   */
  public int getRandomSize()
  {
    int s = 0;
    for (Iterator i = keySet().iterator(); i.hasNext(); )
    {
      InputData in = (InputData) getDataAtGUI_ID(((IntKey) i.next()).getKey());
      if (in.isRandom())
      {
        s += in.getLength();
      }
    }
    return s;
  }

  /**
   * Renumbers the indices in row order before save
   */
  private void saveFixIndices()
  {
    InputData in = null;
    int idx = 0;
    for (Iterator e = getRowMap().keySet().iterator(); e.hasNext(); )
    {
      in = (InputData) getDataAtRow(((IntKey) e.next()).getKey());
      if (in != null)
      {
        idx++;
        in.setIndex(idx);
      }
    }
  }

  /* (non-Javadoc)
   * @see vdoc.event.TypeChangedListener#typeChanged(vdoc.event.TypeChangedEvent)
   */
  public void typeChanged(TypeChangedEvent e)
  {
    VdocProjectModel refModel = this;
    // When the source is an InputData its own models are refreshed instead of this one; any other
    // source refreshes this model, and the response step then reuses the same model.
    if(e.getSource() instanceof InputData)
      refModel = ((InputData)e.getSource()).getInputModel();
    if( refModel != null)
    {
      for (Iterator e1 = refModel.getRowMap().keySet().iterator(); e1.hasNext();)
      {
        InputData d1 = (InputData) refModel.getDataAtRow(((IntKey) e1.next()).getKey());
        d1.updateArgString();
      }
    }
    if(e.getSource() instanceof InputData)
      refModel = ((InputData)e.getSource()).getRespModel();
    if( refModel != null)
    {
      for (Iterator e1 = refModel.getRowMap().keySet().iterator(); e1.hasNext();)
      {
        RespData d1 = (RespData) refModel.getDataAtRow(((IntKey) e1.next()).getKey());
        d1.updateArgString();
      }
    }
   }

  /* (non-Javadoc)
   * @see vdoc.event.IndDVarNameChangedListener#IndDVarNameChanged(vdoc.event.IndDVarNameChangedEvent)
   */
  public void IndDVarNameChanged(IndDVarNameChangedEvent e)
  {
    // Same lookup as for a type change: the source's own models are used when it is an InputData.
    VdocProjectModel refModel = this;
    if(e.getSource() instanceof InputData)
      refModel = ((InputData)e.getSource()).getInputModel();
    if( refModel != null)
    {
      for (Iterator e1 = refModel.getRowMap().keySet().iterator(); e1.hasNext();)
      {
        InputData d1 = (InputData) refModel.getDataAtRow(((IntKey) e1.next()).getKey());
        d1.updateArgString();
      }
    }
    if(e.getSource() instanceof InputData)
      refModel = ((InputData)e.getSource()).getRespModel();
    if( refModel != null)
    {
      for (Iterator e1 = refModel.getRowMap().keySet().iterator(); e1.hasNext();)
      {
        RespData d1 = (RespData) refModel.getDataAtRow(((IntKey) e1.next()).getKey());
        d1.updateArgString();
      }
    }
   }

}
