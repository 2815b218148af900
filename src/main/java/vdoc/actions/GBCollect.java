package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Action that runs the garbage collector.
 */
public class GBCollect extends VdocGUIAction
{
	/**
	 * Constructs a new <code>GBCollect</code> Action using the
	 * specified Controller and Action name.
	 *
	 * @param name the action name.
	 * @param ctrl the Controller class.
	 */
	public GBCollect(String name, Controller ctrl)
	{
		super();
		putValue(Action.NAME, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Garbage_collect_unused_resources"));
		setController(ctrl);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Only a request to the JVM; the collector may do nothing.
		System.gc();
	}

	/**
	 * Updates the state of this <code>GBCollect</code> Action; it is always enabled.
	 */
	public void updateState()
	{
		setEnabled(true);
	}
}
