package vdoc;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helper: makes the VHOME, VCWD, VTMP and VINSTALL folders that the build's test settings name
 * (with the Python stand-in under VINSTALL, as stubs/run.sh does), and answers the option panes
 * that the code shows, keeping their messages.
 */
public class TestEnv {
    /** Messages of the option panes answered so far. */
    public static final List<String> messages = new ArrayList<String>();
    private static Timer answerer = null;
    private static int answer = JOptionPane.OK_OPTION;

    public static synchronized void setUp() {
        for (String key : new String[] {"VHOME", "VCWD", "VTMP", "VINSTALL"}) {
            new File(System.getProperty(key)).mkdirs();
        }
        Path python = Paths.get(System.getProperty("VINSTALL"), "Linux_x64", "python");
        try {
            if (!Files.exists(python, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
                Files.createDirectories(python.getParent());
                Files.createSymbolicLink(python, Paths.get("stubs", "python").toAbsolutePath());
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * From now on every option pane that shows is answered with the given option (JOptionPane's
     * YES_OPTION, NO_OPTION, CANCEL_OPTION ...) and its message kept in {@link #messages}.
     */
    public static synchronized void answerDialogs(int option) {
        answer = option;
        if (answerer != null) {
            return;
        }
        answerer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(((JDialog) w).getContentPane());
                    if (pane != null) {
                        synchronized (messages) {
                            messages.add(String.valueOf(pane.getMessage()));
                        }
                        pane.setValue(Integer.valueOf(answer));
                        w.dispose();
                    }
                }
            }
        });
        SwingUtilities.invokeLater(answerer::start);
    }

    private static JOptionPane find(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JOptionPane) {
                return (JOptionPane) k;
            }
            if (k instanceof java.awt.Container) {
                JOptionPane p = find((java.awt.Container) k);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
