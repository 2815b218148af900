/*
 * Declares the single callback that receives DataChangedEvent notifications.
 */
package vdoc.event;

import java.util.EventListener;

public interface DataChangedListener extends EventListener {

    public void dataChanged (DataChangedEvent e);
}
