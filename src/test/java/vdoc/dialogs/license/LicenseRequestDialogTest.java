/*
 * Runs Help / License Request through the controller's action on the event thread. Message boxes
 * are answered OK and the file chooser is answered with a temporary file. A Swing timer plays the
 * user: once the dialog is showing, it types two shipping fields and presses Save. The test then
 * reads the written XML for those values.
 */
package vdoc.dialogs.license;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;

/**
 * Help / License Request: the pages fill the request and Save writes it as XML.
 */
public class LicenseRequestDialogTest {

    @After
    public void clear() {
        // Clears the canned file-dialog answer so it doesn't carry over into other tests.
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void filledRequestIsSavedAsXml() throws Exception {
        Controller controller = TestEnv.mainWindow().getController();
        File saved = new File(Files.createTempDirectory("vdoclic").toFile(), "request.xml");
        TestEnv.answerDialogs(JOptionPane.OK_OPTION);
        TestEnv.answerFileDialogs(saved);
        // The timer fires on the event thread every 200 ms. It acts only once the dialog is
        // showing, then stops itself so the typing and Save happen once.
        Timer user = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof LicenseRequestDialog && w.isShowing()) {
                    ((Timer) e.getSource()).stop();
                    // shipping page fields in screen order: company, contact, phone, fax, e-mail
                    List<JTextComponent> fields = TestEnv.components(w, JTextComponent.class);
                    fields.get(0).setText("Acme Wings");
                    fields.get(1).setText("Jo Tester");
                    for (AbstractButton b : TestEnv.components(w, AbstractButton.class)) {
                        if ("Save...".equals(b.getText())) {
                            // A press time of 0 clicks at once, without the usual visual delay.
                            b.doClick(0);
                        }
                    }
                }
            }
        });
        user.start();
        try {
            TestEnv.onEdt(() -> controller.getAction(Controller.ACT_LICREQST).actionPerformed(null));
        } finally {
            // Stopping in finally means a failing action leaves no timer polling into later tests.
            user.stop();
        }

        String xml = new String(Files.readAllBytes(saved.toPath()));
        assertTrue(xml, xml.contains("<string name=\"Company\">Acme Wings</string>"));
        assertTrue(xml, xml.contains("<string name=\"Contact\">Jo Tester</string>"));
        // Only the presence of HostName is checked, since its value depends on the machine running
        // the test.
        assertTrue(xml, xml.contains("<string name=\"HostName\">"));
    }
}
