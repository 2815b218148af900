package vdoc.event;

import java.util.EventObject;

/**Any class that changes the number of Independent Dependent Variable(s) */
public class NumIndDvarEvent extends EventObject {

    /** Define parameters for constructor
      *
      * @param       sourceObject    Description of Parameter               */
    public NumIndDvarEvent (Object sourceObject)
    {
        // Holds only the source, so listeners read the new count from it.
        super (sourceObject);
    }     /* End of Method */
}
