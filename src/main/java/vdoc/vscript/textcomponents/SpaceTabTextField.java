/*
 * Provides a text field for entering space and tab characters that shows them as visible markers.
 * Its document turns each space character and each tab into a localized placeholder string when
 * text is inserted. The Tab key is taken out of focus traversal and inserts a tab, which the
 * document then turns into its placeholder.
 */
package vdoc.vscript.textcomponents;

import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;

public class SpaceTabTextField extends BoundJTextField {

	/**
	 * The two arrays run in parallel: the character at KEYS[i] is shown as VALUES[i].
	 */
	public final static char[] KEYS = {' ', '\t'};
	public final static String[] VALUES = new String[2];
	
	static {
		// Filled once when the class loads, using the same lookup keys that the document uses
		// below.
		VALUES[0] = InterUtil.getVscriptString("<SPACE>");
		VALUES[1] = InterUtil.getVscriptString("<TAB>");
	}

	private Toolkit toolkit;

	
	public SpaceTabTextField() {
		
		/* 
		 * Disable traversal keys for <TAB>
		 */
		Set hashSet = new HashSet();
		// Focus moves forward only on Ctrl+Tab, so a plain Tab press reaches the key listener
		// instead.
		hashSet.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK));
		this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, hashSet);
		hashSet = new HashSet();
		// Backward traversal likewise needs Ctrl+Shift+Tab.
		hashSet.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, hashSet);
		
		/* 
		 * Add key listener
		 */
		addKeyListener(new MyKeyListener());
	}

	/* 
	 * Replace <space> and <tab>
	 */
	protected Document createDefaultModel() {
		return new SpaceTabDocument();
	}
	
	class SpaceTabDocument extends PlainDocument  {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			
			char[] source = str.toCharArray();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < source.length; i++) {
				// isSpaceChar accepts any Unicode space separator, including a no-break space, but
				// does not accept tab, so the tab branch below can still be reached.
				if (Character.isSpaceChar(source[i])) {
					buffer.append(InterUtil.getVscriptString("<SPACE>"));
				} else if (source[i] == '\t') {
					buffer.append(InterUtil.getVscriptString("<TAB>"));					
				} else {
					buffer.append(source[i]);
				}
			}
			// The placeholders are inserted as ordinary text, so the document holds them instead
			// of the raw characters.
			super.insertString( offs, buffer.toString(), a );
		}
	}
	
	/* 
	 * Override to consume key strokes
	 */
	class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent event ) {

			SimpleAttributeSet attri;
			Document doc;
			
			try {
				if (event.getKeyCode() == KeyEvent.VK_TAB) {
					doc = getDocument();
					attri = new SimpleAttributeSet();
					// The tab goes through the document's insertString, so it is stored as the tab
					// placeholder.
					doc.insertString(getCaretPosition(), "\t", attri);
					// Consuming the event stops the default handling of the key.
					event.consume();						
				}
			} catch (Exception e) {
				// Any failure during the insert, such as a bad caret offset, only produces a beep.
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
