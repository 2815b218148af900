/*
 * Shared layout, sizing, font and inset constants for the dialogs; a class such as StatusBar
 * implements this interface so it can use the names without qualifying them.
 */
package vdoc.gui;

import java.awt.Font;
import java.awt.Insets;

/**
 * Every field is implicitly public, static and final, so the Font and Insets objects below are
 * created once and the same instances are shared by all users.
 */
public interface DialogConstants {
	
	/*
	* Layout constants
	*/
	public static final int	BUTTON_ALIGN = 2;
	public static final int COL_H_SPACE = 10;
	public static final int ROW_V_SPACE = 5;
	public static final int BND_LEFT_SPACE = 	7;
	public static final int BND_TOP_SPACE = 	7;
	public static final int BND_RIGHT_SPACE =	7;
	/**
	 * BND_BOTTOM_SPACE2 is the alternative bottom gap for layouts that need one; this default is
	 * 0.
	 */
	public static final int BND_BOTTOM_SPACE = 	0;
	public static final int BND_BOTTOM_SPACE2 = 7;

	// Tabbed tool area constants
	public static final int BND_TAB_LEFT_SPACE =  3;
	public static final int BND_TAB_TOP_SPACE =   0;
	public static final int BND_TAB_RIGHT_SPACE = 3;
	public static final int BND_TAB_BOTTOM_SPACE= 0;
	
	public static final int TEXTFIELD_TEXT_WIDTH	= 	15;
	public static final int TEXTFIELD_NUMBER_WIDTH	= 	8;
	
	// Textarea/Listbox constants
	public static final int TEXTAREA_COLUMNS = 70;
	public static final int TEXTAREA_ROWS = 10;
	/**
	 * Java logical monospaced font, plain style, size 12.
	 */
	public static final Font TEXTAREA_FONT = new Font("monospaced", Font.PLAIN, 12);
	public static final int LISTBOX_COLUMNS = 40;
	public static final int LISTBOX_ROWS = 10;
	
	public static final int TEXTAREA_TAB = 4;
	
	// Default Insets to be used for all buttons
	public static final java.awt.Insets BUTTON_INSETS = new Insets(2,2,2,2);
}
