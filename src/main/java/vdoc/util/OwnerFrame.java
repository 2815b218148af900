package vdoc.util;

/**
 *	OwnerFrame class. This class is needed in the case we want to position 
 *  a window (like a dialog) over a frame/window we are not sure exists at the 
 *  time of creation, hence a place holder.
 */
public final class OwnerFrame extends javax.swing.JFrame {
	
    /**
     * A hidden, centred frame that dialogs can own when their real owner may not exist yet.
     */
    public OwnerFrame() {
        super();
        
        String iconName = InterUtil.getIconName("FrameIcon");
        
        setIconImage(getToolkit().getDefaultToolkit().getImage(getClass().getResource(iconName)));
        
        WindowUtil.centerWindow(this);
        
        // The override below makes this frame stay hidden even when code calls setVisible(true).
        setVisible(false);
    }
    
    /*
     *  This adapter method is needed to override any attempts to unhide 
     *  this frame, which must always be hidden.
     *
     *  @param value    ignored; the frame always stays hidden.
     */
    public void setVisible(boolean value) { super.setVisible(false); }
}
