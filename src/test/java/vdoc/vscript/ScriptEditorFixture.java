package vdoc.vscript;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import vdoc.TestEnv;
import vdoc.util.LCheck;
import vdoc.util.TraceLogger;
import vdoc.util.VdocEnv;
import vdoc.vdocdb.NtvDatabase;

/**
 * Test helper for the script editor: starts it once as its main() does (the licence notice is
 * answered), copies the beam project of the test resources (an input file with two values, a small
 * analysis program, its output, and scripts made with the editor) into a folder under VCWD, and
 * answers the editor's own dialogs.
 */
final class ScriptEditorFixture {
    /**
     * Shared by every test in the JVM; only editor() sets it.
     */
    private static VisualScript editor = null;
    /** The editor's title when it was first shown. */
    static String startTitle = null;
    /** The messages answered until the editor was shown. */
    static List<String> startMessages = null;
    /**
     * Each entry pairs a window test with its handler, guarded by the class lock that both
     * onWindow and the timer take.
     */
    private static final List<Object[]> handlers = new ArrayList<Object[]>();
    /**
     * Made by the first onWindow and never stopped; one timer serves all handlers.
     */
    private static Timer handlerTimer = null;

    interface Step {
        void run() throws Exception;
    }

    private ScriptEditorFixture() {
    }

    /** The editor, started on first use as VisualScript.main starts it (no product holds the licence then). */
    static synchronized VisualScript editor() throws Exception {
        if (editor == null) {
            TestEnv.setUp();
            // Dialogs during start-up are answered with OK so the editor does not block.
            TestEnv.answerDialogs(JOptionPane.OK_OPTION);
            // Both records are cleared before the editor is made, so start-up sees a licence for
            // neither product.
            new LCheck(null, LCheck.VISUALDOC, "").clear();
            new LCheck(null, LCheck.VISUALSCRIPT, "").clear();
            // as VisualScript.main starts it, but not stand-alone (closing it would end the JVM)
            SplashWindow splash = new SplashWindow(null);
            splash.showSplashScreen();
            // The logger is made only once per JVM, as an earlier test may have made it.
            if (TraceLogger.trc == null) {
                new TraceLogger(NtvDatabase.logName);
            }
            editor = new VisualScript(splash);
            editor.getController().getUserPref().applyPreferences();
            editor.setVisible(true);
            startTitle = editor.getTitle();
            // The list is locked while copied because other threads may add to it.
            synchronized (TestEnv.messages) {
                startMessages = new ArrayList<String>(TestEnv.messages);
            }
        }
        // another test may have made its own editor window since
        editor.getController().setVScriptGUI(editor);
        return editor;
    }

    static Controller controller() throws Exception {
        return editor().getController();
    }

    /** A new project folder under VCWD holding the beam files. */
    static File project(String name) throws Exception {
        File dir = new File(new VdocEnv().getVdocDir("VCWD"), name);
        // delete removes files and empty folders only, so a test that makes a subfolder must clear
        // it itself.
        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        dir.mkdirs();
        for (String f : new String[] {"beam.in", "beam.out", "beam.sh", "summary.txt", "beam.xml",
            "ctrl.xml", "blank.xml"}) {
            // Resources are looked up next to this class; a missing one gives a null stream and
            // the copy throws.
            try (InputStream in = ScriptEditorFixture.class.getResourceAsStream(f)) {
                Files.copy(in, new File(dir, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Copying from a stream keeps no permissions, so the shell script is made executable
        // again.
        new File(dir, "beam.sh").setExecutable(true);
        return dir;
    }

    /** Opens a script as File > Open does; the editor is then in the refused licence's demo mode. */
    static void open(File script) throws Exception {
        // Closed without saving first, so a script changed by an earlier test is never written
        // back.
        close();
        Controller c = controller();
        edt(() -> ((vdoc.vscript.actions.OpenAction) c.getAction(c.ACT_OPEN)).open(script));
        // Set after opening; tests that save turn it off again.
        c.setDemoMode(true);
        // Without this the controller may still act on the previous canvas.
        pointAtMenus();
    }

    /** The mouse enters the menu bar's File menu, which points the controller at the canvas shown. */
    static void pointAtMenus() throws Exception {
        javax.swing.JMenu file = editor().getJMenuBar().getMenu(0);
        edt(() -> file.dispatchEvent(new java.awt.event.MouseEvent(file, java.awt.event.MouseEvent.MOUSE_ENTERED,
            System.currentTimeMillis(), 0, 1, 1, 0, false)));
    }

    /** Closes the open script without saving. */
    static void close() throws Exception {
        Controller c = controller();
        c.setDemoMode(true);
        if (c.isOpen()) {
            edt(() -> ((vdoc.vscript.actions.CloseAction) c.getAction(c.ACT_CLOSE)).close(false));
        }
    }

    static void edt(Step step) throws Exception {
        // An array, so the lambda can hand the step's exception out of the event thread.
        Exception[] failure = new Exception[1];
        // invokeAndWait throws an Error if called on the event thread, so steps must not nest
        // edt().
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                // An AssertionError is not an Exception; invokeAndWait wraps it in an
                // InvocationTargetException instead.
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            // Rethrown on the test thread, so the test fails with the step's own exception.
            throw failure[0];
        }
    }

    /** The next window of the type that shows is handed to the handler (on the event thread). */
    static void onDialog(Class<? extends Window> type, Consumer<Window> handler) {
        onWindow(type::isInstance, handler);
    }

    /** The file choosers that show from now on select this file and are approved. */
    static void onChooser(File file) {
        TestEnv.answerFileDialogs(file);
    }

    /** The next showing window that passes the test is handed to the handler (on the event thread). */
    static synchronized void onWindow(Predicate<Window> test, Consumer<Window> handler) {
        // Each handler runs once and is removed when a window matches.
        handlers.add(new Object[] {test, handler});
        if (handlerTimer == null) {
            // A Swing timer fires on the event thread every 150 ms.
            handlerTimer = new Timer(150, e -> {
                synchronized (ScriptEditorFixture.class) {
                    for (Window w : Window.getWindows()) {
                        for (Object[] h : handlers) {
                            @SuppressWarnings("unchecked")
                            Predicate<Window> p = (Predicate<Window>) h[0];
                            if (w.isShowing() && p.test(w)) {
                                // Removing during the for-each is allowed only because the return
                                // follows at once; going on would throw
                                // ConcurrentModificationException.
                                handlers.remove(h);
                                @SuppressWarnings("unchecked")
                                Consumer<Window> c = (Consumer<Window>) h[1];
                                // on its own event, so the timer goes on while the handler's clicks open
                                // further modal dialogs
                                SwingUtilities.invokeLater(() -> c.accept(w));
                                // One handler per tick; the others wait for later ticks.
                                return;
                            }
                        }
                    }
                }
            });
            SwingUtilities.invokeLater(handlerTimer::start);
        }
    }

    /** Clicks the first showing button with this text. */
    static void click(Container c, String text) {
        // When nothing matches, find returns null and this throws NullPointerException.
        find(c, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())).doClick();
    }

    /** The first showing text field whose text starts with the given text. */
    static JTextComponent field(Container c, String text) {
        return find(c, JTextComponent.class, f -> f.isShowing() && f.getText().startsWith(text));
    }

    /** The showing empty text fields, in the order of the window's components. */
    static List<JTextComponent> emptyFields(Container c) {
        List<JTextComponent> all = new ArrayList<JTextComponent>();
        find(c, JTextComponent.class, f -> {
            // Only editable empty fields count, so filled and read-only fields are skipped.
            if (f.isShowing() && f.isEditable() && f.getText().isEmpty()) {
                all.add(f);
            }
            // Returning false keeps find walking every component, which makes it a plain visitor
            // here.
            return false;
        });
        return all;
    }

    /**
     * Returns the first match in the order of TestEnv.components, or null.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        for (T k : TestEnv.components(c, type)) {
            if (test.test(k)) {
                return k;
            }
        }
        return null;
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Checked only after the condition, so an already true condition returns true even
            // with 0 millis.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Polls every 100 ms; the caller decides what a false return means.
            Thread.sleep(100);
        }
        return true;
    }
}
