package vdoc.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

//This class creates a splash screen with no buttons. It is displayed for a default time of 7.5s,
//or disappears 2.5s after being disposed, or at once when clicked or disposed immediately
public class SplashWindow extends JWindow implements Runnable
    {

    private ImageIcon splashImage = null;
    private JLabel imageLabel = null;
    private final long showTime = 7500;
    private final long CHECK_TIME = 500;        //time interval between two consecutive checks
    public static final long DISPOSE_TIME = 2500;
    /**
     * Static, so showSplashScreen starts at most one splash thread per class. The shown code never
     * sets it back to null, so later calls do nothing.
     */
    private static Thread splashThread = null;
    private boolean isDisposeNow = false;
    private boolean isDispose = false;
    
/**
 * Getter method for imageLabel.
 * @return the imageLabel.
 */
private JLabel getImageLabel() 	      
	{
	try {
	   	if (imageLabel == null)
			{
			imageLabel = new JLabel(getSplashImage());
			imageLabel.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
			}

		} catch (Throwable e) {
			handleException(e);
			return null;
		}
		return imageLabel;
	}

/**
 * Getter method for showTime.
 * @return the final value for showTime.
 */
private final long getShowTime() 
	{
	return showTime;
	}
	
/**
 * SplashWindow constructor comment.
 */
public SplashWindow(JFrame frame) 
	{
	super(frame);
	// A click sets the immediate flag. The window closes at the next check, within CHECK_TIME (500
	// ms).
	this.addMouseListener(new MouseAdapter(){
		   public void mousePressed(MouseEvent e)
		   	{
    		   setIsDisposeNow(true);
     		}});
	}

	
/**
 * Getter method for splashImage.
 * @return the Image Icon, splashImage.
 */
private ImageIcon getSplashImage()
	{
   	try {
		if (splashImage == null)
			{
		    // get the resource
            String iconName = vdoc.util.InterUtil.getIconName("VDocSplash");
			splashImage = new javax.swing.ImageIcon(this.getClass().getResource(iconName));
			}
		} catch (Throwable e) {
			handleException(e);
			return null;
		}
	return splashImage;
	}

/**
 * Generic exception handeler.
 * 
 * @param Throwable 
 */
private void handleException(Throwable exception)
	{
	ProcessException procExcept = new ProcessException(exception);
	}


/**
 * Initialize the class.
 */
private void init() 
	{
	getContentPane().add(getImageLabel(), java.awt.BorderLayout.CENTER);
	java.awt.Dimension labelSize = getImageLabel().getPreferredSize();
	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the window on its label's preferred size. For example, a 1280x1024 screen and a
	// 400x300 label give (440, 362).
	this.setLocation((screenSize.width-labelSize.width)/2, (screenSize.height-labelSize.height)/2);
	this.pack();
	this.setVisible(true);
	}


/**
 * Run method for the Runnable Thread.
 * It shows the window and waits until the show time has elapsed or disposal is requested,
 * then disposes the window.
 */
public void run() 
	{
	// run() only works on the thread made by showSplashScreen. A direct call throws.
	if (splashThread != Thread.currentThread())
		{
		throw new RuntimeException(InterUtil.getVdocString("Cannot_start_the_requested_thread"));
		}
	try {
		 	this.init();
		 	long currentTime = 0;
		 	long currentDisposeTime = 0;
		 	try {
		 		// Checks every 500 ms. It stops at 7500 ms (15 checks), after 2500 ms (5 checks)
		 		// of counted dispose time, or on a click or disposeSplashScreenNow. Whichever
		 		// comes first wins.
		 		while (currentTime < getShowTime() && currentDisposeTime < DISPOSE_TIME && !isDisposeNow())
		 	 	{		 			
		 		if (isDispose())
		 	 		{
		 	 		    // The dispose countdown only advances after disposeSplashScreen. Total
		 	 		    // time keeps counting, so a late request still ends at 7.5 s.
		 	 		    currentDisposeTime += CHECK_TIME;
		 	 		}
		 		currentTime += CHECK_TIME;
		 	 	splashThread.sleep(CHECK_TIME);
		 	 	}
	    	}
		 	catch(InterruptedException e)
		 	{}
		}
	catch(Exception e) 
		{
		// Returning here still runs the finally block, so the window is disposed even if init
		// failed.
		return;
		}
   	finally 
   		{
   		this.dispose();
   		}
}


/**
 * Method call in order to show the splash screen. 
 */
public void showSplashScreen()
	{
	if (splashThread == null)
		{
		// Flags are reset before the thread starts, so the new thread sees a fresh state.
		setIsDispose(false);	 
		setIsDisposeNow(false);	
		splashThread = new Thread(this, "SplashScreen");		
		splashThread.start();
		}
   }
   
/**
 * Method call to dispose the splash screen. 
 */
public void disposeSplashScreen()
	{
	setIsDispose(true);
	}
	
public void disposeSplashScreenNow()
	{
	setIsDisposeNow(true);
	}

/**
 * Getter method for isDisposeNow
 */
private boolean isDisposeNow()
	{
	return isDisposeNow;
	}

/**
 * Setter method for isDisposeNow. 
 */
private void setIsDisposeNow(boolean isDispose)
	{
	isDisposeNow = isDispose;
	}
	
/**
 * Getter method for isDispose
 */
private boolean isDispose()
	{
	return isDispose;
	}

/**
 * Setter method for isDispose. 
 */
private void setIsDispose(boolean isDispose)
	{
	this.isDispose = isDispose;
	}
}
