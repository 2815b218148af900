package vdoc.event;

import java.util.EventListener;

/** Defines behavior of objects listening for Independent Variable(s) changes
  *
  * Any class that needs to know when the number of Independent Variable(s) are changed should implment this interface.  */
public interface NumIndDvarListener extends EventListener {

    /** Defines method to handle Independent Dependent Variable(s) text changes
      *
      * @param       e        Named Parameter
      *
      * Derived classes should override this method with code to be executed
      * upon the occurence of Independent Dependent Variable(s) changes  */
    public void numIndDvarChanged (NumIndDvarEvent e);
}
