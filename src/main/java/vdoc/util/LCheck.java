package vdoc.util;

import javax.swing.JFrame;

import vdoc.gui.VisualDOC;
import vdoc.jni.NtvLicense;
import vdoc.vscript.VisualScript;

/**
 * 	This class deals with the issues of controlling the license checkout, required by the VisualDOC
 *  and VisualScript products.
 */
public class LCheck implements Runnable {
    
    public static final int NONE = 0;
    public static final int VISUALDOC = 1;
    public static final int VISUALSCRIPT = 2;
    
    public static final int LCK_DEMO = 0;
    public static final int LCK_EVAL = 1;
    public static final int LCK_EDU = 2;
    public static final int LCK_FULL = 3;
    
    /**
     * Shared by all instances, so only one product can hold a checkout per JVM at a time.
     */
    private static int CHECKED_OUT = NONE;
    
    private static int nDvar = 0;		// number of design variables //
    private static int nResp = 0;		// number of responses //
    private static int nType = 0;		// license type (demo, edu, full_eval) //
    
    private vdoc.jni.NtvLicense jniLic = null;	// check in/out license	//
    
    private TraceLogger trc = TraceLogger.trc;
    
    private javax.swing.JFrame parent = null;
    private int nProduct = 0;
    private String prodDescr = null;
    private Thread lcheckThread = null;
    private boolean doCheckIn = true;
    
    /**
     *	Constructor
     */
    public LCheck(javax.swing.JFrame parent, int nProduct, String product) {
        setParent(parent);
        setProdDescr(product);
        setProduct(nProduct);
    }
    
    /**
     *	Checks the expiry date of the license.
     */
    private void checkExprDate() {
        
        int nExprDays = 0; 	// default value for days until expiration date of the license //
        
        nExprDays = getJniLic().ntvGetExprDays();
        
        // Negative days means expired, zero means it expires tonight, 1 to 30 gives a day count;
        // above 30 no dialog is shown.
        if (nExprDays <= 30) {	// if license expires in 30 days issue warning message.
            
            String message = null;
            if (nExprDays < 0) {		// if expired
                
                message = InterUtil.formatString(InterUtil.getVdocString("License_Expired_Message"), getProdDescr());
                
                trc.wrn(getProdDescr() + " License already expired");
                
            } else if (nExprDays == 0) {				// expires tonight
                
                message = InterUtil.formatString(InterUtil.getVdocString("License_Expires_Tonight_Message"), getProdDescr());
                
                trc.wrn(getProdDescr() + " License expires tonight");
                
                
            } else {									// expires in nExprDays <= 30
                
                message = InterUtil.formatString(InterUtil.getVdocString("License_Expires_in_Days_Message"), new String[] { getProdDescr(), String.valueOf(nExprDays) } );
                
                trc.wrn(getProdDescr() + " License expires in " + nExprDays + " days");
            }
            
            javax.swing.JOptionPane.showMessageDialog(getParent(),
                    message,
                    InterUtil.getVdocString("License_Message"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     *	Checks out a license for either VisualDOC or VisualScript.
     */
    public void checkOut() {
        
        int iok = 0;
        
        // if already checked out the given product, exit if so //
        if (CHECKED_OUT != LCheck.NONE)
            return;
        
        try {
            
            getJniLic().ntvCheckOut(getProduct());
            
            checkExprDate();
            
        } catch (vdoc.exceptions.LCheckException excep) {	// exception is thrown if did not check out license
            
            String[] messages = new String [] {
                InterUtil.formatString(InterUtil.getVdocString("Demo_Mode_Error_Message"),getProdDescr()),
                            null,
                            excep.getMessage()
                            };
                            
                            switch(getProduct()) {
                case VISUALDOC:					// if VisualDOC show the restrictions //
          
                    messages[1] = InterUtil.formatString(InterUtil.getVdocString("VisualDOC_Demo_Mode_Message"),
                    new String[] {
                    String.valueOf(getJniLic().ntvGetNDvar()),
                            String.valueOf(getJniLic().ntvGetNResp())
                    }) + "\n\n";
          
                    break;
                case VISUALSCRIPT:
                    messages[1] = InterUtil.getVdocString("VisualScript_Demo_Mode_Message") + "\n\n";
           
                    break;
                }
           
                // The splash screen is closed first so it does not cover the error dialog.
                if (getParent() instanceof VisualDOC)
                    ((VisualDOC)getParent()).disposeSplashScreenNow();
                else if (getParent() instanceof VisualScript)
                    ((VisualScript)getParent()).disposeSplashScreenNow();
           
                javax.swing.JOptionPane.showMessageDialog(getParent(), messages,
                    InterUtil.getVdocString("License_Error_Message"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        
        // The type read here decides whether the heartbeat thread loops at all; a demo type makes
        // run return at once.
        setType(getJniLic().ntvGetType());				// get license type (full, edu, evaluation, demo)
        setDvar(getJniLic().ntvGetNDvar());				// get number of design variables
        setResp(getJniLic().ntvGetNResp());				// get number of responses
        
        LCheck.CHECKED_OUT = getProduct();				// record that we checked out this product
        
        startLCheck();
    }
    
    // clear license checkout
    public void clear() {
        
        // Only the instance whose product holds the checkout may release it.
        if (LCheck.CHECKED_OUT == getProduct()) {
            
            stopLCheck();
            
            getJniLic().ntvClear(getProduct());
            
            LCheck.CHECKED_OUT = LCheck.NONE;
        }
    }
    
    
    public int getDvar() { return nDvar; }															// get number of d.v.
    private NtvLicense getJniLic() {
        
        // Created lazily on first use; if creation fails, the parent frame is disposed and null is
        // returned.
        if (jniLic == null) {
            
            try {
                jniLic = new vdoc.jni.NtvLicense();
            } catch (vdoc.exceptions.LCheckException lexcep) {
                lexcep.showError(getParent(), InterUtil.getVdocString("License_Checking_Error"));
                trc.dbg(1, "(LCheck)  Initializing the JNI code");
                getParent().dispose();
            }
        }
        return jniLic;
    }
    private JFrame getParent() { return parent; }
    private String getProdDescr() { return prodDescr; }
    private int getProduct() { return nProduct; }
    public int getResp() { return nResp; }															// get number of response values
    public int getType() { return nType; }															// get license type (full, edu, evaluation, demo)
    
    private boolean isDoCheckIn() { return doCheckIn; }
    
    public void run() {
        
        int iok = 0;
        
        // Only the thread made by startLCheck may run this loop; a direct call throws.
        if (lcheckThread != Thread.currentThread())
            throw new RuntimeException(InterUtil.getVdocString("Cannot_start_the_requested_thread"));
        
        // The loop ends on a demo license, after stopLCheck, or once the checkout is cleared; each
        // pass sends one heartbeat, then waits one minute.
        while ((getType() != LCheck.LCK_DEMO) && isDoCheckIn() && (LCheck.CHECKED_OUT != LCheck.NONE)) {
            
            try {
                
                if ((iok = getJniLic().ntvHeartBeat()) != 0)
                    trc.wrn(getProdDescr() + " heartbeat to FLEXlm license server failed!");
                
                Thread.sleep(60000);			// sleep for 1 minute
                
            } catch (InterruptedException iexcep) {
                trc.dbg(1, "(LCheck) InterruptedException LCheck sleep interupted");
            }
        }
    }
    
    private void setDoCheckIn(boolean doCheckIn) { this.doCheckIn = doCheckIn; }
    private void setDvar(int nDvar) { LCheck.nDvar = nDvar; }																// set number of d.v.
    private void setParent(JFrame parent) { this.parent = parent; }
    private void setProdDescr(String prodDescr) { this.prodDescr = prodDescr; }
    private void setProduct(int nProduct) { this.nProduct = nProduct; }
    private void setResp(int nResp) { LCheck.nResp = nResp; }															// set number of response values
    private void setType(int nType) { LCheck.nType = nType; }						// set type (demo, edu, etc.) of license
    
    
    private void startLCheck() {
        
        if (lcheckThread == null) {
            
            lcheckThread = new Thread(this, "LCheck_" + getProduct());
            setDoCheckIn(true);
            lcheckThread.setPriority(Thread.MIN_PRIORITY);
            lcheckThread.start();
        }
    }
    
    /**
     * This only sets the flag; the thread ends after its current sleep of up to one minute.
     */
    private void stopLCheck() {
        
        if (lcheckThread != null) {
            
            setDoCheckIn(false);
            
        }
    }
}
