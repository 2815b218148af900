package vdoc.project;

import java.util.TooManyListenersException;

import vdoc.event.SaveStatusEvent;
import vdoc.event.SaveStatusListener;

/**
 * Process-wide saved flags, one per kind of project entity, plus at most one listener. All state
 * is static.
 */
public class SaveStatus {

	private static boolean isLinkSaved = true;
	private static boolean isSynthSaved = true;
	private static boolean isDiscreteSaved = true;
	private static boolean isRespSaved = true;
	private static boolean isInputSaved = true;
	private static boolean isDesignControlSaved = true;
	private static boolean isDesignPointSaved = true;
	private static SaveStatus saveStatus = null;
	private static transient SaveStatusListener saveStatusListener = null;

	/**
	 * SaveStatus - Constructor.
	 *
	 */	
	
	public SaveStatus(){
		// The latest instance becomes the event source. Until one is built, events carry a null
		// source.
		saveStatus = this;
	}
	
	/**
	 * isDesignControlSaved - checks if Design Control is saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isDesignControlSaved(){
		return isDesignControlSaved;
	}
	
	/**
	 * isDesignPointSaved - checks if Design points are saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isDesignPointSaved(){
		return isDesignPointSaved;
	}
	
	/**
	 * isDiscreteSaved - checks if discrete settings are saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isDiscreteSaved(){
		return isDiscreteSaved;
	}
	
	/**
	 * isInputSaved - checks if input data is saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isInputSaved(){
		return isInputSaved;
	}
	
	/**
	 * isLinkSaved - checks if links are saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isLinkSaved(){
		return isLinkSaved;
	}
	
	/**
	 * isRespSaved - checks if response data is saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isRespSaved(){
		return isRespSaved;
	}
	
	/**
	 * isSynthSaved - checks if synthesis objects are saved
	 *
	 * @return boolean - true if saved, false otherwise
	 */
	public static boolean isSynthSaved(){
		return isSynthSaved;
	}
	
	/**
	 * setDesignControlSaved - sets Design Control saved status
	 *
	 * @param isDesignControlSaved - boolean stating whether saved / not
	 */
	public static void setDesignControlSaved(boolean isDesignControlSaved){
		SaveStatus.isDesignControlSaved = isDesignControlSaved;
		// Each setter sends the overall state, true when nothing is left unsaved, after every
		// change.
		fireSaveStatusChangeEvent(!shouldSave());
	}
	
	/**
	 * setDesignPointSaved - sets Design point settings saved status
	 *
	 * @param isDesignPointSaved - boolean stating whether saved / not
	 */
	public static void setDesignPointSaved(boolean isDesignPointSaved){
		SaveStatus.isDesignPointSaved = isDesignPointSaved;
		fireSaveStatusChangeEvent(!shouldSave());
	}
	
	/**
	 * setDiscreteSaved - sets Discrete data saved status
	 *
	 * @param discreteData - DiscreteData changed
	 * @param isDiscreteSaved - boolean stating whether saved / not
	 */
	public static void setDiscreteSaved(DiscreteData discreteData, boolean isDiscreteSaved){
		SaveStatus.isDiscreteSaved = isDiscreteSaved;
		fireSaveStatusChangeEvent(!shouldSave());
	}
	
	/**
	 * setInputSaved - sets Input data saved status
	 *
	 * @param inputData - InputData changed
	 * @param isInputSaved - boolean stating whether saved / not
	 */
	public static void setInputSaved(InputData inputData, boolean isInputSaved){
		SaveStatus.isInputSaved = isInputSaved;
		fireSaveStatusChangeEvent(!shouldSave());
	}	
	
	/**
	 * setLinkSaved - sets Link data saved status
	 *
	 * @param linkData - LinkData changed
	 * @param isLinkSaved - boolean stating whether saved / not
	 */
	public static void setLinkSaved(LinkData linkData, boolean isLinkSaved){
		SaveStatus.isLinkSaved = isLinkSaved;
		fireSaveStatusChangeEvent(!shouldSave());
	}
	
	/**
	 * setRespSaved - sets Resp data saved status
	 *
	 * @param respData - RespData changed
	 * @param isRespSaved - boolean stating whether saved / not
	 */
	public static void setRespSaved(RespData respData, boolean isRespSaved){
		// The respData argument is not used. Only the single flag is updated.
		SaveStatus.isRespSaved = isRespSaved;
		fireSaveStatusChangeEvent(!shouldSave());
	}
	
	/**
	 * setSaved - sets all entities' saved status to the given parameter
	 *
	 * @param isOpened - boolean stating whether <code>true</code> or <code>false</code>
	 */
	public static void setSaved(boolean isOpened) {
		setInputSaved(null, isOpened);
		setLinkSaved(null, isOpened);
		setRespSaved(null, isOpened);
  	    setSynthSaved(null, isOpened);
  	    setDesignControlSaved(isOpened);
  	    setDiscreteSaved(null, isOpened);
  	    setDesignPointSaved(isOpened);
		fireSaveStatusChangeEvent(!shouldSave());			
	}	
	
	/**
	 * setSynthSaved - sets synth data saved status
	 *
	 * @param synthData - SynthData changed
	 * @param isSynthSaved - boolean stating whether saved / not
	 */
	public static void setSynthSaved(SynthData synthData, boolean isSynthSaved){
		SaveStatus.isSynthSaved = isSynthSaved;
		fireSaveStatusChangeEvent(!shouldSave());
	}
	
	/**
	 * allowToSave - creates and fires the SaveStatusEvent indicating to allow save
	 */
	public static void allowToSave(){
		// Sends "not all saved" without changing any flag.
		fireSaveStatusChangeEvent(false);
	}	
	
	/**
	 * shouldSave - this method checks saved status of all the components and
	 * decides whether or not to save anything at all. Returns a boolean 
	 * indicating the decision
	 *
	 * @return boolean  - false if nothing needs to be saved, true otherwise
	 */
	public static boolean shouldSave(){
		
		// Returns true as soon as any one kind is unsaved. The order of the checks does not change
		// the result.
		if(!isInputSaved()){
			return true;
		}
		if(!isLinkSaved()){
			return true;
		}		
		if(!isDiscreteSaved()){
			return true;
		}		
		if(!isRespSaved()){
			return true;
		}
		if(!isSynthSaved()){
			return true;
		}
		if(!isDesignControlSaved()){
			return true;
		}
		if(!isDesignPointSaved()){
			return true;
		}
		return false;
	}
	
	/**
     * addSaveStatusListener - add a listener for save status change events
     *
     * @param listener - listener object for save status change events
     *
     * @exception <code>TooManyListenersException</code> - if a listener is
     * already registered
     */
    public static synchronized void addSaveStatusListener(
		SaveStatusListener listener) throws TooManyListenersException{
			
        // Only one listener is allowed, and a second one is rejected. Call
        // removeSaveStatusListener before replacing it.
        if (saveStatusListener != null) {
            throw new TooManyListenersException();
        }
        saveStatusListener = listener;
    }	
    
	/**
     * removeSaveStatusListener - unregister the save status listener
     *
     */
    public static synchronized void removeSaveStatusListener(){
        saveStatusListener = null;
    }	
	
    /**
     * fireSaveStatusChangeEvent - notify listeners of the save event
     *
     * @param shouldSave flag
     */
    private static void fireSaveStatusChangeEvent(boolean shouldSave) {

        // With no listener registered, changes are tracked but no event is sent.
        if (saveStatusListener == null) {
            return;
        }
        SaveStatusEvent evt = new SaveStatusEvent(saveStatus, shouldSave);
        saveStatusListener.saveStatusChanged(evt);
    }	
}
