package vdoc.actions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import vdoc.TestEnv;
import vdoc.gui.Controller;

/**
 * Test helper: a project made and used through the main window as a user does (menu actions on
 * the event thread, file dialogs and questions answered): inputs x1 (0, 1, 5) and x2 (-1, 2, 3),
 * responses f and g.
 */
class Projects {

    static Controller controller() {
        return TestEnv.mainWindow().getController();
    }

    static void run(String action) {
        TestEnv.onEdt(() -> controller().getAction(action).actionPerformed(null));
    }

    /** New project in the folder (made if missing), filled and saved; returns its database name. */
    static String make(File folder) {
        // YES answers the offer to create the folder when it is missing.
        TestEnv.answerDialogs(JOptionPane.YES_OPTION);
        TestEnv.answerFileDialogs(folder);
        run(Controller.ACT_NEW);
        // Cleared at once so the folder answer does not carry over to later file dialogs.
        TestEnv.answerFileDialogs(null);
        input(0, "x1", "0", "1", "5");
        input(1, "x2", "-1", "2", "3");
        TestEnv.onEdt(() -> {
            // Column 1 of the response table is the response name.
            controller().getResponseTableModel().setValueAt("f", 0, 1);
            controller().getResponseTableModel().setValueAt("g", 1, 1);
        });
        run(Controller.ACT_SAVE);
        return controller().getDBName();
    }

    /** Closes the open project, if any, and makes one in the folder name of a new temporary folder; returns the project's folder. */
    static File fresh(String prefix, String name) throws IOException {
        TestEnv.closeProject();
        // The project folder is a child of the new temporary folder, so it does not exist yet and
        // the program offers to make it.
        File folder = new File(Files.createTempDirectory(prefix).toFile(), name);
        make(folder);
        return folder;
    }

    /**
     * Input table columns: 1 name, 4 lower bound, 5 initial value, 6 upper bound. All values are
     * given as text, as typed.
     */
    static void input(int row, String name, String lower, String initial, String upper) {
        TestEnv.onEdt(() -> {
            controller().getInputTableModel().setValueAt(name, row, 1);
            controller().getInputTableModel().setValueAt(lower, row, 4);
            controller().getInputTableModel().setValueAt(initial, row, 5);
            controller().getInputTableModel().setValueAt(upper, row, 6);
        });
    }

    /** Input table cell as shown. */
    static Object input(int row, int col) {
        return controller().getInputTableModel().getValueAt(row, col);
    }

    /** Clicks the File menu's history entry of the database. */
    static void openFromHistory(String dbName) {
        TestEnv.onEdt(() -> {
            JMenu file = TestEnv.mainWindow().getJMenuBar().getMenu(0);
            // getItem returns null for separators, hence the null check.
            for (int i = 0; i < file.getItemCount(); i++) {
                JMenuItem item = file.getItem(i);
                if (item != null && dbName.equals(item.getText())) {
                    item.doClick(0);
                    return;
                }
            }
            throw new AssertionError(dbName + " is not in the File menu history");
        });
    }
}
