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
            // Each property must be set; new File(null) throws.
            new File(System.getProperty(key)).mkdirs();
        }
        Path python = Paths.get(System.getProperty("VINSTALL"), "Linux_x64", "python");
        try {
            // NOFOLLOW_LINKS counts a dangling link as present, since createSymbolicLink would
            // throw on it.
            if (!Files.exists(python, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
                Files.createDirectories(python.getParent());
                // Resolved against the working folder, so tests must run where stubs lies.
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
        // Only one timer ever runs; later calls change just the answer.
        if (answerer != null) {
            return;
        }
        // Timer actions run on the event thread, and a modal dialog keeps dispatching events, so
        // this still fires while a dialog blocks its caller.
        answerer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(((JDialog) w).getContentPane());
                    if (pane != null) {
                        synchronized (messages) {
                            // Array messages are kept as "[a, b]".
                            messages.add(pane.getMessage() instanceof Object[] ? java.util.Arrays.toString((Object[]) pane.getMessage()) : String.valueOf(pane.getMessage()));
                        }
                        pane.setValue(Integer.valueOf(answer));
                        if (w.isShowing()) { // a pane's own dialog closes on the value and is disposed by its caller
                            w.dispose();
                        }
                    }
                }
            }
        });
        // The first answer can come up to 200 ms after a dialog shows.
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

    private static File fileAnswer = null;
    private static Timer fileAnswerer = null;
    private static vdoc.gui.VisualDOC mainWindow = null;
    /** Title of the main window when it was first shown. */
    public static String startTitle = null;

    /**
     * From now on every file chooser that shows selects the given file and is approved (null:
     * file choosers are left alone again).
     */
    public static synchronized void answerFileDialogs(File file) {
        fileAnswer = file;
        if (fileAnswerer != null) {
            return;
        }
        fileAnswerer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    javax.swing.JFileChooser chooser = findChooser(((JDialog) w).getContentPane());
                    // With a null answer the timer keeps running but touches no chooser.
                    if (chooser != null && fileAnswer != null) {
                        // the file type of the answer is picked as a user picks it (e.g. csv)
                        javax.swing.filechooser.FileFilter type = chooser.getFileFilter();
                        // If no choosable filter accepts the file, the current filter stays.
                        if (type != null && !type.accept(fileAnswer)) {
                            for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) {
                                if (f.accept(fileAnswer)) {
                                    chooser.setFileFilter(f);
                                    break;
                                }
                            }
                        }
                        chooser.setSelectedFile(fileAnswer);
                        chooser.approveSelection();
                    }
                }
            }
        });
        SwingUtilities.invokeLater(fileAnswerer::start);
    }

    private static javax.swing.JFileChooser findChooser(java.awt.Container c) {
        // Only direct children of the content pane are searched, unlike find.
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.JFileChooser) {
                return (javax.swing.JFileChooser) k;
            }
        }
        return null;
    }

    /**
     * The main program's window, built once per run as VisualDOC.main builds it (log, window,
     * preferences, shown; the licence notice answered). The controller keeps its actions and the
     * window in statics, so all tests share this one window.
     */
    public static synchronized vdoc.gui.VisualDOC mainWindow() {
        if (mainWindow == null) {
            setUp();
            // Set before the window is built, so the licence notice it shows is answered.
            answerDialogs(JOptionPane.OK_OPTION);
            // The logger is static and made only once per run.
            if (vdoc.util.TraceLogger.trc == null) {
                new vdoc.util.TraceLogger(vdoc.vdocdb.NtvDatabase.logName);
            }
            mainWindow = new vdoc.gui.VisualDOC(new vdoc.gui.SplashWindow(null));
            mainWindow.getController().getUserPref().applyPreferences();
            mainWindow.setVisible(true);
            startTitle = mainWindow.getTitle();
        }
        return mainWindow;
    }

    /** Closes the main window's open project, if any, without saving it. */
    public static void closeProject() {
        vdoc.gui.Controller controller = mainWindow().getController();
        if (controller.getProjectOpenStatus()) {
            // Changes the answer for all later dialogs too, not just the save question.
            answerDialogs(JOptionPane.NO_OPTION);
            onEdt(() -> ((vdoc.actions.CloseProject) controller.getAction(vdoc.gui.Controller.ACT_CLOSE)).close(false));
        }
    }

    /** Runs the code on the event thread, as a menu item runs its action, and waits for it. */
    public static void onEdt(Runnable code) {
        try {
            // Must not be called on the event thread, where invokeAndWait throws an Error;
            // exceptions of the code come back wrapped twice.
            SwingUtilities.invokeAndWait(code);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The components of the kind in the container's tree, shown or not, in the tree's order. */
    public static <T extends java.awt.Component> List<T> components(java.awt.Container c, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        for (java.awt.Component k : c.getComponents()) {
            if (kind.isInstance(k)) {
                found.add(kind.cast(k));
            }
            if (k instanceof java.awt.Container) {
                // Depth first, a container before its children.
                found.addAll(components((java.awt.Container) k, kind));
            }
        }
        return found;
    }

    /** The first button with the text in the container's tree, shown or not. */
    public static javax.swing.AbstractButton button(java.awt.Container c, String text) {
        for (javax.swing.AbstractButton b : components(c, javax.swing.AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // An AssertionError so the calling test fails.
        throw new AssertionError("no " + text);
    }

    /** Stores an input of length 1 in [-5, 5] in the open database, as the inputs table stores it. */
    public static void putInput(int index, String name, double initial) throws Exception {
        vdoc.project.InputData in = new vdoc.project.InputData(false);
        in.setName(name);
        in.setIndex(index);
        in.setLength(1);
        in.setInitialValue(initial);
        in.setLowerBound(-5.0);
        in.setUpperBound(5.0);
        new vdoc.vdocdb.NtvInput().putInput(0, in);
    }

    /** Stores a response of length 1 in the open database: the objective, or a constraint up to upper if given. */
    public static void putResponse(int index, String name, boolean objective, Double upper) throws Exception {
        vdoc.project.RespData r = new vdoc.project.RespData(false);
        r.setName(name);
        r.setIndex(index);
        r.setLength(1);
        if (objective) {
            r.setObjFlag(1);
        }
        if (upper != null) {
            r.setConsFlag(1);
            r.setUpperBoundFlag(1);
            r.setUpperBound(upper);
        }
        new vdoc.vdocdb.NtvResponse().putResp(0, r);
    }

    /**
     * Makes a task as NtvTask does, its design control (name, value pairs) and the method's options
     * stored as NtvDesignControl stores them (its record classes need the main window); returns its id.
     */
    public static int putTask(String db, Object[] design, String bag, Object... options) throws Exception {
        vdocstub.db.VdbStore.update(db, "test", d -> {
            d.control.put("design", record(design));
            d.control.put(bag, record(options));
            return null;
        });
        return new vdoc.vdocdb.NtvTask().makeTask(1);
    }

    private static vdocstub.db.Rec record(Object[] pairs) {
        vdocstub.db.Rec rec = new vdocstub.db.Rec();
        // Names at even positions, values at odd ones; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            rec.put((String) pairs[i], pairs[i + 1]);
        }
        return rec;
    }
}
