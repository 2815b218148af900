/*
 * Declares the callback that ProjectOpenStatusEventMulticaster passes on to each chained listener.
 */
package vdoc.event;

import java.util.EventListener;

public interface ProjectOpenStatusListener extends EventListener {

    public void projectOpenStatusChanged (ProjectOpenStatusEvent e);
}
