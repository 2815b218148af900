// Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which Linux JDKs lack. Only the
// Windows branch of vdoc/gui/Preferences.java names it, and the JGoodies Windows look extends it;
// like the real one it is supported on Windows alone.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * Installs Basic delegates only, unlike the JDK class, which installs Windows ones.
 */
public class WindowsLookAndFeel extends BasicLookAndFeel {
    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "The Windows look";
    }

    public boolean isNativeLookAndFeel() {
        return isSupportedLookAndFeel();
    }

    public boolean isSupportedLookAndFeel() {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
