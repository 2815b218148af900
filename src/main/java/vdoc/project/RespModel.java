package vdoc.project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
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
import vdoc.vdocdb.NtvResponse;

/**
 * Response model keyed twice: this map holds each response by GUI id, and rowMap holds the same
 * object by row number. Every add and delete must touch both maps so they stay the same size.
 */
public class RespModel extends TreeMap implements VdocProjectModel,TypeChangedListener, IndDVarNameChangedListener {
   
   /**
    * Row number to response. Iteration order here is display order, which save uses to renumber
    * indices.
    */
   private SortedMap rowMap= new TreeMap(new IntKeyComparator());
   private Controller   controller=null;
   /**
    * Database ids of deleted responses that were already stored. They are only removed from the
    * database when save runs with syn set.
    */
   private List delList=new ArrayList();
   /**
    * RespModel - Constructor.
    *
    * @param controller - controller object
    *
    */
   public RespModel(Controller controller) {
      super(new IntKeyComparator());
      setController(controller);
   }

   /**
    * deleteDataAtGUI_ID - removes the data at the given GUI ID.
    * @param guiKey - key to remove the object at.
    */
   public void deleteDataAtGUI_ID(int guiKey) {
      
      // An unknown GUI id is ignored silently.
      RespData resp =(RespData) getDataAtGUI_ID(guiKey);
      if(resp==null)return;
      IntKey dataAtGUI_ID=new IntKey(resp.getGUI_ID());
      IntKey dataAtRowNum=new IntKey(resp.getRowNum());
      // A DB id of 0 means the response was never stored, so there is nothing to delete in the
      // database.
      if(resp.getDB_ID()!=0)
         delList.add(new IntKey(resp.getDB_ID()));
      remove(dataAtGUI_ID);
      rowMap.remove(dataAtRowNum);
      SaveStatus.setRespSaved(resp,false);
      
   }
   /**
    * deleteDataAtRow - get the resp at the given row and remove it from
    * the collections; saved resp. are queued for deletion in the database.
    *
    * @param row number to remove the object at.
    *
    */
   public void deleteDataAtRow(int row) {
      RespData resp =(RespData) getDataAtRow(row);
      if(resp==null)return;
      IntKey dataAtGUI_ID=new IntKey(resp.getGUI_ID());
      IntKey dataAtRowNum=new IntKey(resp.getRowNum());
      if(resp.getDB_ID()!=0)
         delList.add(new IntKey(resp.getDB_ID()));
      remove(dataAtGUI_ID);
      rowMap.remove(dataAtRowNum);
      SaveStatus.setRespSaved(resp,false);
   }
   
   /**
    * getAttachKeys - get the GUI keys of all resp. objects except the given one
    *
    * @param  resp data object
    * @return - array of resp object keys
    */
   public int[] getAttachKeys(RespData resp){
      int count=0;
      // Sized for every response except the given one. If the given response is not in the model,
      // the last slot stays 0. With an empty model the size is -1 and this throws.
      int[] keys =new int[getSize()-1];
      // Walks rowMap so the keys come back in row order, not GUI id order.
      for(Iterator iter=rowMap.keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtRow(key.getKey());
         if(data!=null && data.getGUI_ID()!=resp.getGUI_ID()){
         keys[count]=data.getGUI_ID();
            count++;
         }
      }
      return keys;
   }
   /**
    * getConstrainedKeys - get the keys of constrianed resp.variables.
    * by scanning all user created resp.data.
    *
    * @return constrianed resp.keys
    */
   public int[]  getConstrainedKeys(){
      int count=0;
      // Oversized buffer, trimmed to the number of matches below. For example, 5 responses with 2
      // constrained give a 2-element result.
      int[] respKeys=new int[getSize()];
      for(Iterator iter=rowMap.keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtRow(key.getKey());
         if(data!=null && data.getConsFlag()==1){
            respKeys[count]=data.getGUI_ID();
            count++;
         }
      }
      int[] keys=new int[count];
      System.arraycopy(respKeys,0,keys,0,count);
      return keys;
   }
   /**
    * getController - return controller.
    *
    * @return Controller object
    */
   private Controller getController() {
      return controller;
   }
   
   /**
    * getDataAtGUI_ID - return resp.data for corresponding key
    *
    * @param key - resp.data key
    *
    * @return resp.data
    */
   public Object getDataAtGUI_ID(int key) {
      
      return (RespData) get(new IntKey(key));
   }

   /**
    * getDataAtRow - return resp.data data for corresponding row number.
    * @param row number.
    * @return resp.data
    */
   public Object getDataAtRow(int row) {

         IntKey indKey=new IntKey(row);
         return (RespData) rowMap.get(indKey);
   }
   
   /**
    * getDeleteList - get the delte list for the sync.
    * @return List of resp. to be deleted
    */
   public List getDeleteList(){
      // The live list is returned, so callers that change it change the model's pending deletions.
      return delList;
   }
   
   /**
    * getKeys - get all keys for resp.variables
    * @return resp.keys
    */
   public int[] getKeys(){
      // GUI ids in ascending key order. Keys here are GUI ids, not rows.
      IntKey[] keysObj=new IntKey[getSize()];
      int[] respKeys=new int[getSize()];
      
      keysObj=(IntKey[])keySet().toArray(keysObj);
      for(int i=0;i<keysObj.length;i++){
         respKeys[i]=keysObj[i].getKey();
      }
      return respKeys;
   }
   /**
    * getObjKeys - get the keys of all resp. whose objective flag is set
    * @return int array
    */
   public int[] getObjKeys(){
      int count=0;
      int[] respKeys=new int[getSize()];
      for(Iterator iter=rowMap.keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtRow(key.getKey());
         if(data!=null && data.getObjFlag()==1){
            respKeys[count]=data.getGUI_ID();
            count++;
         }
      }
      int[] keys=new int[count];
      System.arraycopy(respKeys,0,keys,0,count);
      return keys;
   }
   /**
    * getRowMap - returns the row map (row,RespData).
    * @return Sorted map of resp.data
    */
   public SortedMap getRowMap(){
      return rowMap;
   }

   /**
    * getSize - returns the number of responses.
    * @return int size
    */
   public int getSize() {
      return size();
   }

   /**
    * getTotalSize - returns the total length of all responses.
    * @return int size
    */
   public int getTotalSize() {
      int totLength=0;
      for(Iterator iter=keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtGUI_ID(key.getKey());
         // Sums lengths, not counts, so a response of length 3 counts three times toward the
         // license limit.
         totLength=totLength + data.getLength();
      }
      return totLength;
   }
   /**
    * getIndRespCount - get the total independant Resp Size.
    *
    * @return int size
    */
   public int getIndRespCount() {
      int totLength=0;
      for(Iterator iter=keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtGUI_ID(key.getKey());
             // Only types 0 and 3 count, and random children are left out.
             if((data.getType()==  0 ||
                 data.getType()==  3) &&
                 !data.isRandomChild() ){
                totLength=totLength + data.getLength();
             }
      }
      return totLength;
   }

   
   /**
    * insertRow - Get all the objects after that row to increase the row by 1.
    * @param row the insertion point.
    */
   public void insertRow(int row) {
      RespData resp=null;
      int offset=1;
      IntKey insertionPoint=new IntKey(row);
      // tailMap is a live view of rowMap, so keys in the view are the same key objects that rowMap
      // holds.
      SortedMap sub = Collections.synchronizedSortedMap(
                      rowMap.tailMap(insertionPoint));
      IntKey[] keysObj=new IntKey[sub.size()];
      keysObj=(IntKey[])sub.keySet().toArray(keysObj);
      // Goes from the highest row down and changes key objects in place. Because each key is
      // raised by 1 before the one below it, the order of keys stays consistent. For example, rows
      // 2,3,4 with insert at 2 become 3,4,5, leaving row 2 free.
      for(int i=keysObj.length-1;i>=0;i--){
         resp=(RespData)rowMap.get(keysObj[i]);
         resp.setRowNum(keysObj[i].getKey()+offset);//new row number.
         keysObj[i].setKey(keysObj[i].getKey()+offset);
      }
     // Only the last response shifted is marked. With no rows at or after the insertion point,
     // resp is null here.
     SaveStatus.setRespSaved(resp,false);
   }
   /**
    * isConstrained - retuns constrained status
    * for any resp.data in this model.
    */
   public boolean isConstrained(){
      boolean consFlag=false;
      for(Iterator iter=keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtGUI_ID(key.getKey());
         // A response only counts as constrained when at least one bound flag is also set.
         if(data.getConsFlag()==1 && (
            data.getLowerBoundFlag()==1 ||
            data.getUpperBoundFlag()==1) ){
               consFlag=true;
               break;
            }
      }
      return consFlag;
   }
   /**
    * load method should at start up.
    * @exception throws exception database is locked for this project.
    * @exception throws exceptiondatabase exception occured.
    * @exception throws exceptionwhen L check exceeds its limit of responses.
    */
   public void load() throws NtvException,NtvDBLockException,LCheckException {
   
      int[] respId=null;
      RespData resp=null;
      int demoModeRespLoadLimit=0;
      int licRespLoadLimit=0;
      
      // Starts empty so that a reload never mixes with older data.
      removeAllData();
      
      NtvResponse db=new NtvResponse();
      respId=db.getAllRespIDs();
      List tempStore=(List) new ArrayList();
      IntKey indKey=null;
      if(respId!=null){
         for(int i=0,n=respId.length; i<n; i++){
            resp=new RespData(false);
            db.getResp( respId[i],resp);
            // The stored index is 1-based and rows are 0-based. Index 1 goes to row 0.
            resp.setRowNum(resp.getIndex()-1);
            indKey=new IntKey(resp.getRowNum());
            // Responses whose index clashes with a row already taken are kept aside and added
            // after the last row.
            if(rowMap.containsKey(indKey)){
               tempStore.add(resp);
            }else{
               putData(resp.getRowNum(),resp);
            }
         }
         // Leftovers are placed from lastRow+1 onward and their index is rewritten to match. This
         // is skipped when rowMap is empty.
         if(rowMap.size() > 0){
            int lastRow=((IntKey)rowMap.lastKey()).getKey();
            for(int i=0; i < tempStore.size() ; i++){
               lastRow++;
               resp=(RespData)tempStore.get(i);
               resp.setRowNum(lastRow);
               resp.setIndex(lastRow+1);
               putData(resp.getRowNum(),resp);
            }
         }
         // build argstring of each response and link random responses
         // to their random parent (itself, the last parent above, or a system POF).
         int respRandomParentRow =-1;
         for(Iterator iter = rowMap.keySet().iterator();iter.hasNext();){
            IntKey rowNum=(IntKey)iter.next(); 
            resp =  (RespData)rowMap.get(rowNum);
            resp.updateArgString();
            
            if(resp.isRandom()){
               if(resp.getRandParam()!=-1 &&
                  resp.getRandParam()!=0){
                  
                  // Parameters -4 and -5 are the system POF case. Each one gets its own new system
                  // parent at row 1 that is not in the model.
                  if(resp.getRandParam()!= -4 &&  
                     resp.getRandParam()!= -5 ){
                     resp.setRandomParent((RespData)rowMap.get(new IntKey(
                                      respRandomParentRow)));
                     // a child stored before any parent is left without one
                     if(resp.getRandomParent()!=null){
                        ((RespData)resp.getRandomParent()).
                               addRandomParentChangedListener(resp);
                     }
                     continue;
                  }
                  // system POF types get a separate system parent
                  RespData sysResp =new RespData(true); 
                  sysResp.setIsRandom(true);
                  sysResp.setRowNum(1);
                  sysResp.setName(InterUtil.getVdocString("System_POF"));
                  resp.setRandomParent(sysResp);
                  continue;
               }  

               // A random parameter of -1 or 0 marks a random parent, which is its own parent.
               resp.setRandomParent(resp);
               respRandomParentRow=resp.getRowNum();
            }
         }   

      }
      getController().getResponseTableModel().fireTableDataChanged();
      
      int licLimit = getController().getLCheck().getResp();
      // A limit of 0 or less means no limit. Going over the limit empties the model, shows the
      // error, and then throws.
      if(licLimit > 0 && getTotalSize() > licLimit){

         removeAllData();  // rollback.
                           // remove all responses
         String error[]=new String[2];
         //check for demomode limit first
         if(getController().isDemoMode()){
            demoModeRespLoadLimit=licLimit;
            error[0] = InterUtil.formatString(
                    InterUtil.getVdocString("Demo_Mode_Resp_Load_Limit_Exceeded_Message"),
                    String.valueOf(demoModeRespLoadLimit));
            
         }else{
               licRespLoadLimit = licLimit;
               error[0] =InterUtil.formatString(
                      InterUtil.getVdocString("Licensed_Resp_Load_Limit_Exceeded_Message"),
                      String.valueOf(licRespLoadLimit));
         }
         error[1] =InterUtil.getVdocString("Please_contact_VR&D_for_licensing_details");
         JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                                       error,
                                       InterUtil.getVdocString("Error_Message"),
                                       JOptionPane.ERROR_MESSAGE);
         if (getController().isDemoMode()) {
           throw new LCheckException(InterUtil.formatString(
                      InterUtil.getVdocString("Demo_Mode_Resp_Load_Limit_Exceeded_Message"),
                                                String.valueOf(demoModeRespLoadLimit)));
        }else{
           throw new LCheckException(InterUtil.formatString(
                      InterUtil.getVdocString("Licensed_Resp_Load_Limit_Exceeded_Message"),
                                                String.valueOf(licRespLoadLimit)));
        }
      }
      // A successful load leaves the model marked as saved, even though each putData call marked
      // it unsaved.
      SaveStatus.setRespSaved(null, true);
   }
   /**
    * putData - adds response data to the map.
    *
    * @param row - row no
    * @param data -resp.data object
    */
   public void putData(int row,Object data) {
      // Objects that are not RespData are ignored with no error.
      if (!(data instanceof RespData)) {
         return;
      }
      RespData resp =(RespData)data;
      resp.setRowNum(row);
      // Links the response back to both models and registers this model for its type and name
      // events, so argument strings are rebuilt when they change.
      resp.dvarDataModel=controller.getInputModel();
      resp.respDataModel=this;
      resp.addTypeChangedListener(this);
      resp.addIndDVarNameChangedListener(this);
      // An existing entry with the same GUI id or the same row is replaced in that map only, which
      // can leave the two maps out of step.
      put(new IntKey(resp.getGUI_ID()),resp);
      rowMap.put(new IntKey(row),resp);
      SaveStatus.setRespSaved(resp,false);
   }
   
   /**
    * removeAllData - removes all data from the model
    */
   public void removeAllData(){
      clear();
      rowMap.clear();
      SaveStatus.setRespSaved(null,false);   
   }
   /**
    * removeRow -remove a row from model.
    *
    * @param row - remove row from model
    */
   public void removeRow(int row) {
      RespData resp =(RespData) getDataAtRow(row);
      if(resp!=null) {
         // Removing an empty row still shifts every later row down by one.
         deleteDataAtRow(row);
      }
      int offset=-1;
      IntKey removal=new IntKey(row);
      SortedMap sub = Collections.synchronizedSortedMap(rowMap.tailMap(removal));
      // Key objects are changed in place going upward, which keeps ascending order. For example,
      // rows 3,4 become 2,3 after row 2 is removed.
      for(Iterator iter=sub.keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData respData=(RespData)rowMap.get(key);
         respData.setRowNum(key.getKey()+offset);//new row number.
         key.setKey(key.getKey()+offset);
      }
   }
   /**
    * resetDeleteList - clear the deleted resp. model.
    */
    public void  resetDeleteList(){
       delList.clear();
    }
   /**
    * save method should used, while saving the project.
    * @exception throws exception database is locked for this project.
    * @exception throws exceptiondatabase exception occured.
    * @exception throws exceptionwhen L check exceeds its limit of responses.
    */
   public void save(boolean syn) throws NtvException,NtvDBLockException,
                                        LCheckException {
      int demoModeRespSaveLimit=0;
      int licRespSaveLimit=0;

      int licLimit = getController().getLCheck().getResp();
      // The license check runs before the saved-status check, so going over the limit blocks even
      // a save that has nothing to do.
      if(licLimit > 0 && getTotalSize() > licLimit){

         String error[]=new String[2];
         //check for demomode limit first
         if(getController().isDemoMode()){
            demoModeRespSaveLimit=licLimit;
            error[0] = InterUtil.formatString(
                    InterUtil.getVdocString("Demo_Mode_Resp_Save_Limit_Exceeded_Message"),
                    String.valueOf(demoModeRespSaveLimit));
         } else{

               licRespSaveLimit =licLimit;
               error[0] =InterUtil.formatString(
                      InterUtil.getVdocString("Licensed_Resp_Save_Limit_Exceeded_Message"),
                      String.valueOf(licRespSaveLimit));
         }
         error[1] =InterUtil.getVdocString("Please_contact_VR&D_for_licensing_details");
         JOptionPane.showMessageDialog(Controller.getVdocGUI(),
                                          error,
                                          InterUtil.getVdocString("Error_Message"),
                                          JOptionPane.ERROR_MESSAGE);
        if (getController().isDemoMode()) {
           throw new LCheckException(InterUtil.formatString(
                      InterUtil.getVdocString("Demo_Mode_Resp_Save_Limit_Exceeded_Message"),
                                                String.valueOf(demoModeRespSaveLimit)));
        }else{
           throw new LCheckException(InterUtil.formatString(
                      InterUtil.getVdocString("Licensed_Resp_Save_Limit_Exceeded_Message"),
                                               String.valueOf(licRespSaveLimit)));
        }
      }
      // nothing to save
      if(SaveStatus.isRespSaved()){
         return;
      }
      
      NtvResponse db=new NtvResponse();
      // Without syn, pending database deletions are dropped and not carried out.
      if(!syn){
         resetDeleteList();
      }else{
         //delete the database values
         saveSynch(db);
      }
      // fix the problem of Auxillary ids, which can be un saved 
      saveFixAuxIDs(db);
      // Rewrites index as the 1-based position in row order, which closes any gaps left by
      // deletes.
      saveFixIndices();
      for(Iterator iter=keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData resp=(RespData)getDataAtGUI_ID(key.getKey());
         db.putResp(resp.getDB_ID(),resp);
      }
      getController().getResponseTableModel().fireTableDataChanged();
      SaveStatus.setRespSaved(null,true);
   }
   /**
    * Method to map the auxiliary GUI ids and arguments of
    * link and synth responses to their database ids.
    * 
    */
   private void  saveFixAuxIDs(NtvResponse db) throws NtvException, 
                                                      NtvDBLockException {
      //First fix the AuxillaryID info                                              
      for(Iterator iter=keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData resp=(RespData)getDataAtGUI_ID(key.getKey());
         if(resp==null)continue;
         // Type 1 is a link response and type 2 a synth response. Any other type has its auxiliary
         // id and DB arguments cleared.
         if(resp.getType() == 1){ // link response
          LinkData link=(LinkData) getController().getLinkModel().
                                   getDataAtGUI_ID(resp.getAuxGUI_ID());
             if(link != null) {
                resp.setAuxDB_ID(link.getDB_ID());
                // Works on a copy, so the GUI arguments stay unchanged; no GUI arguments give no
                // copy and no DB arguments.
                int[] guiArgs=resp.getGUIArgs() == null ? null : resp.getGUIArgs().clone();
                if (guiArgs != null) {
                   for (int i = 0; i < guiArgs.length; i++) {
                      // A negative argument is an input GUI id and becomes a negative input DB id.
                      // A positive argument is a response GUI id. Zero and unresolved ids are kept
                      // as they are.
                      if(guiArgs[i]< 0) {
                         InputData inp = (InputData) getController().getInputModel().
                                                getDataAtGUI_ID(-guiArgs[i]);
                         if(inp != null) {
                            guiArgs[i] = - inp.getDB_ID();
                         }
                      } else if(guiArgs[i]>0) {
                         RespData rsp = (RespData)getDataAtGUI_ID(guiArgs[i]);
                         // A response referred to that has no DB id yet gets one now, so the
                         // argument can point at it before it is written.
                         if(rsp != null && rsp.getDB_ID() == 0) {
                            guiArgs[i] = db.createResp();
                            rsp.setDB_ID(guiArgs[i]) ;
                         }else if(rsp != null ) {
                            guiArgs[i] =rsp.getDB_ID();
                          }
                      }
                   }
                    resp.setDBArgs(guiArgs);
                }else {
                    resp.setDBArgs(null);
                }   
            }
         }else if(resp.getType() == 2){ // synth response
            SynthData syn =(SynthData) getController().getSynthModel().
                                               getDataAtGUI_ID(resp.getAuxGUI_ID());
             if(syn != null) {
                resp.setAuxDB_ID(syn.getDB_ID());
                int[] guiArgs=resp.getGUIArgs() == null ? null : resp.getGUIArgs().clone();
                if (guiArgs != null) {
                   for (int i = 0; i < guiArgs.length; i++) {
                      if(guiArgs[i]< 0) {
                         InputData inp = (InputData) getController().getInputModel().
                                                getDataAtGUI_ID(-guiArgs[i]);
                         if(inp != null) {
                            guiArgs[i] = - inp.getDB_ID();
                         }
                      } else if(guiArgs[i]>0) {
                         RespData rsp = (RespData)getDataAtGUI_ID(guiArgs[i]);
                         if(rsp != null && rsp.getDB_ID() == 0) {
                            guiArgs[i] = db.createResp();
                            rsp.setDB_ID(guiArgs[i]) ;
                         }else if(rsp != null) {
                             guiArgs[i] = rsp.getDB_ID();
                         }
                      }
                   }
                   resp.setDBArgs(guiArgs);
                }else {
                   resp.setDBArgs(null);
                }   
            }
       }else { //other ressponse obj
          resp.setAuxDB_ID(0);
          resp.setDBArgs(null);
       }
      }
   }
  /**
    * Method to process the Synch objects.
    *
    */
 
   private void  saveSynch( NtvResponse db ) throws NtvException, NtvDBLockException {

       //deleting each respfrom database
      //delete all variables from database one by one.
      for(Iterator iter =getDeleteList().iterator();iter.hasNext();){
         IntKey key  =(IntKey)iter.next();
         db.deleteResp(key.getKey());
      }
      resetDeleteList();
   }
   /**
    * setController - set controller object.
    *
    * @param controller 
    */
   private void setController(Controller controller) {
      this.controller =controller;
   }
   /**
    * get the total length of the random resp.variables
    * @return total length of random responses.
    */
    public int getRandomSize(){
      int randomExp=0;
      for(Iterator iter=keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData resp=(RespData)getDataAtGUI_ID(key.getKey());
         if(resp.isRandom()){
            randomExp+=resp.getLength();
         }
       }
       return randomExp;
   }
 /**
   * fix the incosistency of the row numbers and Indices.
   *
   */
   private  void saveFixIndices() {

      Set keyset=getRowMap().keySet();
      int indCount=0;
      // Walks rows in order. For example, rows 0,2,5 get indices 1,2,3.
      for(Iterator iter=keyset.iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData data=(RespData)getDataAtRow(key.getKey());
         if(data!=null){
            indCount++;
            data.setIndex(indCount);
         }
      }
  }
/**
 * method to handle resp.data type changed .
 *@ param TypeChangedEvent
 */
public void typeChanged(TypeChangedEvent evt){
   VdocProjectModel proModel=this;
   if(evt.getSource() instanceof RespData ){  
      RespData respData=(RespData) evt.getSource();
      // The event source supplies the models. For other sources proModel stays this model, and
      // both loops then walk this model's rows.
      proModel=respData.getInputModel();
   }

   if(proModel!=null){
      for(Iterator iter=proModel.getRowMap().keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         // Every row of the input model gets its argument string rebuilt, since names or types may
         // appear in any argument.
         InputData input=(InputData)proModel.getDataAtRow(key.getKey());
         input.updateArgString();
      } 
   }
   if(evt.getSource() instanceof RespData ){    
      RespData respData=(RespData) evt.getSource();
      proModel=respData.getRespModel();
   }
   if(proModel!=null){
      for(Iterator iter=proModel.getRowMap().keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         RespData resp=(RespData)proModel.getDataAtRow(key.getKey());
         resp.updateArgString();
      }
   }
}
/**
 * method to handle rv/rc[:] name changed.
 * @param IndDVarNameChangedEvent
 */

public void IndDVarNameChanged(IndDVarNameChangedEvent evt){
   
   VdocProjectModel proModel=this;
   // Same rebuild as typeChanged: input rows first, then response rows.
   if(evt.getSource() instanceof RespData ){  
      RespData respData=(RespData) evt.getSource();
      proModel=respData.getInputModel();
   }
   if(proModel!=null){
      for(Iterator iter=proModel.getRowMap().keySet().iterator();iter.hasNext();){
         IntKey key=(IntKey)iter.next();
         InputData input=(InputData)proModel.getDataAtRow(key.getKey());
         input.updateArgString();
      } 
   }
   if(evt.getSource() instanceof RespData ){ 
      RespData respData=(RespData) evt.getSource();
      proModel=respData.getRespModel();
   }   
   if(proModel!=null){
      for(Iterator iter=proModel.getRowMap().keySet().iterator();iter.hasNext();){
        IntKey key=(IntKey)iter.next();
        RespData resp=(RespData)proModel.getDataAtRow(key.getKey());
        resp.updateArgString();
     }
   }
 }

}
