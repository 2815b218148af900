/*
 * Splash window that runs on its own thread: showSplashScreen starts a static thread whose run
 * method builds and centers the image window, then checks flags every CHECK_TIME milliseconds. The
 * loop ends when the show time runs out, when a dispose request has been waiting for DISPOSE_TIME,
 * or at once after a mouse press or disposeSplashScreenNow. Whatever way the loop ends, the window
 * is disposed in a finally block. The two boolean flags are the state shared between the caller
 * and the splash thread.
 */
package vdoc.vscript;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

public class SplashWindow extends JWindow implements Runnable
{
    private ImageIcon splashImage = null;

    private JLabel imageLabel = null;

    private final long showTime = 7500; // the time for the splash to show up

    private final long CHECK_TIME = 500;

    public static final long DISPOSE_TIME = 2500;

    /**
     * Not cleared anywhere in this class, so showSplashScreen starts at most one splash thread.
     */
    private static Thread splashThread = null;

    private boolean isDisposeNow = false;

    private boolean isDispose = false;

    /**
     * @param frame javax.swing.JFrame
     */

    public SplashWindow(JFrame frame)
    {
        super(frame);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // A click asks for immediate disposal, which the splash thread sees at its next
                // check, within CHECK_TIME.
                setIsDisposeNow(true);
            }
        });
    }

    /** 
     * Return the label showing the splash image.
     * 
     * @return javax.swing.JLabel
     */

    private JLabel getImageLabel()
    {
        try
        {
            if (imageLabel == null)
            {
                imageLabel = new JLabel(getSplashImage());
                imageLabel.setBorder(BorderFactory.createLineBorder(Color.black));
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
            return null;
        }

        return imageLabel;
    }

    private final long getShowTime()
    {
        return showTime;
    }

    private ImageIcon getSplashImage()
    {
        try
        {
            if (splashImage == null)
            {
                String iconFile = InterUtil.getIconName("VScriptSplash");
                splashImage = new ImageIcon(getClass().getResource(iconFile));
            }
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
            return null;
        }

        return splashImage;
    }

    private void handleException(Throwable exception)
    {
        new ProcessException(exception);
    }

    private void init()
    {
        getContentPane().add(getImageLabel(), BorderLayout.CENTER);

        Dimension splashImageSize = getImageLabel().getPreferredSize();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centers the window using the label's preferred size; for a 1280x1024 screen and a
        // 400x300 image the corner lands at (440, 362).
        setLocation((screenSize.width - splashImageSize.width) / 2, (screenSize.height - splashImageSize.height) / 2);
        
        pack();
        setVisible(true);
    }

    public void run()
    {
        int disposeTime = 0;

        // run may only execute on the thread made by showSplashScreen; a direct call from any
        // other thread throws.
        if (splashThread != Thread.currentThread())
        {
            throw new RuntimeException(InterUtil.getVscriptString("Cannot_start_the_requested_thread"));
        }

        try
        {
            init();

            try
            {
                long startTime = 0;
                // Example: with a dispose request already set, disposeTime reaches 2500 after five
                // 500 ms checks, so the window closes after about 2.5 seconds instead of the full
                // 15 checks of 7.5 seconds.
                while ((startTime < getShowTime()) && (disposeTime < DISPOSE_TIME) && !isDisposeNow())
                {

                    if (isDispose())
                    {
                        disposeTime += CHECK_TIME;
                    }

                    startTime += CHECK_TIME;
                    Thread.sleep(CHECK_TIME);
                }
            }
            catch (InterruptedException e)
            {
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            // Disposing in finally closes the window even when init fails or the sleep is
            // interrupted.
            dispose();
        }
    }

    public void showSplashScreen()
    {
        if (splashThread == null)
        {
			// Both flags are reset before the thread starts, so an old request cannot end the new
			// splash at once.
			setIsDispose(false);
            setIsDisposeNow(false);
            splashThread = new Thread(this, "SplashScreen");
            splashThread.start();
        }
    }

    public void disposeSplashScreen()
    {
        setIsDispose(true);
    }

    public void disposeSplashScreenNow()
    {
        setIsDisposeNow(true);
    }
    
    private boolean isDisposeNow()
    {
        return isDisposeNow;
    }

    private void setIsDisposeNow(boolean isDisposeNow)
    {
        this.isDisposeNow = isDisposeNow;
    }

    private boolean isDispose()
    {
        return isDispose;
    }

    private void setIsDispose(boolean isDispose)
    {
        this.isDispose = isDispose;
    }    
}
