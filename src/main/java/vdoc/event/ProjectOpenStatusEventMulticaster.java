/*
 * Chains ProjectOpenStatusListener instances into a binary tree built on AWTEventMulticaster, so
 * one reference can stand for many listeners. The add and remove methods return the new head,
 * which callers must store in place of the old one; a null head means no listeners, and a lone
 * listener is kept unwrapped.
 */
package vdoc.event;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

/** Handles any number of ProjectOpenStatusListeners */
public class ProjectOpenStatusEventMulticaster extends AWTEventMulticaster implements ProjectOpenStatusListener {

    protected ProjectOpenStatusEventMulticaster (EventListener a, EventListener b) {
        super (a, b);
    }

    public static ProjectOpenStatusListener add (ProjectOpenStatusListener a, ProjectOpenStatusListener b) {
        return (ProjectOpenStatusListener) addInternal (a, b);
    }

    /**
     * A null side collapses to the other, so adding to an empty chain returns the listener itself
     * and creates no node.
     */
    protected static EventListener addInternal (EventListener a, EventListener b) {
        if (a == null) return b;
        if (b == null) return a;
        else return new ProjectOpenStatusEventMulticaster (a, b);
    }


    /**
     * Calls a before b, so listeners fire depth-first in the order they were added.
     */
    public void projectOpenStatusChanged (ProjectOpenStatusEvent e) {
        ((ProjectOpenStatusListener) a).projectOpenStatusChanged (e);
        ((ProjectOpenStatusListener) b).projectOpenStatusChanged (e);
    }

    /**
     * A direct child match returns its sibling; otherwise both subtrees are searched, and the node
     * is rebuilt only if one of them changed.
     */
    protected EventListener remove (ProjectOpenStatusListener oldl) {
        if (oldl == a) return b;
        if (oldl == b) return a;
        EventListener a2 = remove ((ProjectOpenStatusListener) a, oldl);
        EventListener b2 = remove ((ProjectOpenStatusListener) b, oldl);

        if ((a2 == a) && (b2 == b)) return this;
        else return addInternal (a2, b2);
    }

    /**
     * Removing the head itself, or removing from null, gives null; a plain listener that does not
     * match is returned unchanged.
     */
    public static ProjectOpenStatusListener remove (ProjectOpenStatusListener l, ProjectOpenStatusListener oldl) {
        if ((l == oldl) || (l == null)) {
            return null;
        } else if (l instanceof ProjectOpenStatusEventMulticaster) {
            return (ProjectOpenStatusListener) ((ProjectOpenStatusEventMulticaster) l).remove (oldl);
        } else {
            return l;
        }
    }
}
