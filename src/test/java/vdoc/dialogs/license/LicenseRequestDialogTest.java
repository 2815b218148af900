package vdoc.dialogs.license;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
 * M35: Help / License Request: the pages fill the request and Save writes it as XML.
 */
public class LicenseRequestDialogTest {

    @After
    public void clear() {
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void filledRequestIsSavedAsXml() throws Exception {
        Controller controller = TestEnv.mainWindow().getController();
        File saved = new File(Files.createTempDirectory("vdoclic").toFile(), "request.xml");
        TestEnv.answerDialogs(JOptionPane.OK_OPTION);
        TestEnv.answerFileDialogs(saved);
        Timer user = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof LicenseRequestDialog && w.isShowing()) {
                    ((Timer) e.getSource()).stop();
                    // shipping page fields in screen order: company, contact, phone, fax, e-mail
                    List<JTextComponent> fields = find((Container) w, JTextComponent.class, new ArrayList<JTextComponent>());
                    fields.get(0).setText("Acme Wings");
                    fields.get(1).setText("Jo Tester");
                    for (AbstractButton b : find((Container) w, AbstractButton.class, new ArrayList<AbstractButton>())) {
                        if ("Save...".equals(b.getText())) {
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
            user.stop();
        }

        String xml = new String(Files.readAllBytes(saved.toPath()));
        assertTrue(xml, xml.contains("<string name=\"Company\">Acme Wings</string>"));
        assertTrue(xml, xml.contains("<string name=\"Contact\">Jo Tester</string>"));
        assertTrue(xml, xml.contains("<string name=\"HostName\">"));
    }

    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }
}
