package vdoc.dialogs.post;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vdocdb.NtvResults;

/**
 * This class keeps a list of DisciplineVariables in the Discipline
 * or list of DisciplineResponse values in the discipline,
 * together with their IDs and types.
 */
 
public class DvarRespListModel {

    // types of lists
    public static final int DVAR_DATA = 1;
    public static final int RESP_DATA = 2;
    public static final int OBJ_DATA  = 3;
    public static final int ALL_DATA = 4;
    
    // raw data available as types
    private String[] names = null;        // all names
    private int[]    index = null;        // corresponding DV_ID values
    private int[]    type  = null;        // corresponding type values

    /**
     * Create a DvarRespListModel.
     */
    public DvarRespListModel(int kind, int parentID, boolean isGUI) {
        // The NtvResults call fills this model through setNames, setIndex and setType; if it
        // fails, the arrays stay null.
        try {
            NtvResults results = new NtvResults();
            switch (kind) {
                // The literal cases match DVAR_DATA, RESP_DATA, OBJ_DATA and ALL_DATA; keep them
                // in step if those values change.
                case 1:
                    // The GUI flag is passed on as 1 or 0.
                    if (isGUI)
                      results.getDvarNameInfo(parentID, 1, DvarRespListModel.this);
                    else
                      results.getDvarNameInfo(parentID, 0, DvarRespListModel.this);
                    break;
                case 2:
                     if (isGUI)
                      results.getRespNameInfo(parentID, 1, DvarRespListModel.this);
                    else
                      results.getRespNameInfo(parentID, 0, DvarRespListModel.this);
                     break;
                case 3:
                    results.getObjNameInfo(parentID, DvarRespListModel.this);
                    break;
                case 4:
                    results.getDvarRespNameInfo(parentID, DvarRespListModel.this);
                    break;

                // Any kind outside 1 to 4 escapes as a runtime exception, since only NtvException
                // types are caught here.
                default:
                    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_DvarRespListModel_type"), String.valueOf(kind)));
            } // end switch
        } catch (NtvDBLockException ex) {  
                return;
        } catch (NtvException ex) {  
                handleException(ex); 
        }        
    } // end DvarRespListModel

    /**
     * returns array corresponding to given indeces.
     */
    public int[] getIndexAt(int[] indeces) {
        // Every entry in indeces must be a valid position in the index array, or the whole call
        // yields null.
        try {
            int[] rv = new int[indeces.length];
            for (int ii = 0; ii < indeces.length; ii++) {
                // A null index array throws NullPointerException, which this catch does not
                // handle.
                rv[ii] = index[indeces[ii]];
            }
            return rv;    
        } catch (IndexOutOfBoundsException e) {
          handleException(e);
        }    
        // Reached only after a bad position has been reported; callers must allow for null.
        return null;
    } // end getIndexAt
           
    /**
     * returns the DV_ID or DR_ID at index i.
     */
    public int getIndexAt(int i) {
        try {
            return index[i];
        } catch (IndexOutOfBoundsException e) {
            handleException(e);
        }    
        // Zero stands for an out-of-range position, so it cannot be told apart from a stored ID of
        // 0.
        return 0;
    } // end getIndexAt

    /**
     * returns array corresponding to given indices.
     */
    public String[] getNameAt(int[] indeces) {
        // Same rules as the int version: one bad position gives null, and a null names array is
        // not caught.
        try {
            String[] rv = new String[indeces.length];
            for (int ii = 0; ii < indeces.length; ii++) {
                rv[ii] = names[indeces[ii]];
            }
            return rv;    
        } catch (IndexOutOfBoundsException e) {
          handleException(e);
        }    
        return null;
    } // end getNameAt
           
    /**
     * returns the name at index i.
     */
    public String getNameAt(int i) {
        try {
            return names[i];
        } catch (IndexOutOfBoundsException e) {
            handleException(e);
        }    
        return null;
    } // end getNameAt

    /**
     * returns all names.
     */
    public String[] getNames() {
       // Returns the internal array itself, so changes a caller makes show up in this model; null
       // before loading.
       return names;
    } // end getNames
     
    /**
     * returns array corresponding to given indeces.
     */
    public int[] getTypeAt(int[] indeces) {
        try {
            int[] rv = new int[indeces.length];
            for (int ii = 0; ii < indeces.length; ii++) {
                rv[ii] = type[indeces[ii]];
            }
            return rv;    
        } catch (IndexOutOfBoundsException e) {
          handleException(e);
        }    
        return null;
    } // end getTypeAt
           
    /**
     * returns the type at index i.
     */
    public int getTypeAt(int i) {
        try {
            return type[i];
        } catch (IndexOutOfBoundsException e) {
            handleException(e);
        }    
        // Zero marks an out-of-range position, as in getIndexAt.
        return 0;
    } // end getTypeAt

    private void handleException(Throwable exception) {
        // ProcessException does the reporting; the created object is not kept.
        ProcessException handler = new ProcessException(exception);
    }

    /**
     * sets the index.
     */
    public void setIndex(int[] index) {
        // The three arrays are meant to run in parallel, so the same position refers to one entry
        // in each.
        this.index = index;
    }

    /**
     * sets the names.
     */
    public void setNames(String[] names) {
        this.names = names;
    }

    /**
     * sets the types.
     */
    public void setType(int[] type) {
        this.type = type;
    }

    
} // end DvarRespListModel
