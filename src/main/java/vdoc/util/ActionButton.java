package vdoc.util;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * JButton helper that constructs with a given Action, using the action's name as
 * the button text and the action as its listener.
 * 
 */
public class ActionButton extends JButton {
	
	public ActionButton(AbstractAction theAction) {
		// The button text is taken from the action's NAME once, at construction.
		super((String) theAction.getValue(Action.NAME));
		addActionListener(theAction);
	} // end of ActionButton()
	
} // end of ActionButton
