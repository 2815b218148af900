/*
 * Copies the wing.xml resource into a new temporary folder, answers the file dialog with it and
 * runs File / Import. The project must open with wing.vdb beside the script, inputs span (2.0) and
 * chord (3.0), exactly two responses lift and drag, and wing.py in that folder as the executable.
 * Reopening from history then checks that the import was saved. A second test imports the same
 * content under an upper-case .XML name.
 */
package vdoc.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vdoc.TestEnv;
import vdoc.gui.Controller;
import vdoc.project.InputData;
import vdoc.project.RespData;

/**
 * File / Import of a script editor file makes a new project whose inputs are the script's
 * modify actions and whose responses are its extract actions.
 */
public class ImprtTest {

    @Before
    public void open() {
        TestEnv.mainWindow();
        // Closes any open project first, so the open-status assert shows that the import itself
        // opened one.
        TestEnv.closeProject();
    }

    @After
    public void close() {
        TestEnv.closeProject();
        TestEnv.answerFileDialogs(null);
    }

    @Test(timeout = 60000)
    public void modifyAndExtractActionsBecomeInputsAndResponses() throws Exception {
        File script = new File(Files.createTempDirectory("vdocimport").toFile(), "wing.xml");
        Files.copy(getClass().getResourceAsStream("wing.xml"), script.toPath());
        TestEnv.answerFileDialogs(script);

        Projects.run(Controller.ACT_IMPRT);

        Controller controller = Projects.controller();
        assertTrue(controller.getProjectOpenStatus());
        assertTrue(new File(script.getParent(), "wing.vdb").isFile());
        InputData span = (InputData) controller.getInputModel().getDataAtRow(0);
        InputData chord = (InputData) controller.getInputModel().getDataAtRow(1);
        assertEquals("span", span.getName());
        assertEquals(2.0, span.getInitialValue(), 0.0);
        assertEquals("chord", chord.getName());
        assertEquals(3.0, chord.getInitialValue(), 0.0);
        assertEquals("lift", ((RespData) controller.getRespModel().getDataAtRow(0)).getName());
        assertEquals("drag", ((RespData) controller.getRespModel().getDataAtRow(1)).getName());
        assertEquals(2, controller.getRespModel().getSize());
        assertEquals(new File(script.getParent(), "wing.py").getPath(),
                controller.getDesignControlData().getExeName());
        // and the import was saved
        TestEnv.closeProject();
        // The history entry is the folder plus base name without extension, the same form
        // NewProjectTest expects from getDBName.
        Projects.openFromHistory(new File(script.getParent(), "wing").getPath());
        assertEquals("chord", Projects.input(1, 1));
    }

    @Test(timeout = 60000)
    public void aFileWithAnUpperCaseExtensionIsImported() throws Exception {
        // Only the case of the extension differs from the first test; the content is the same
        // resource.
        File script = new File(Files.createTempDirectory("vdocimport").toFile(), "wing.XML");
        Files.copy(getClass().getResourceAsStream("wing.xml"), script.toPath());
        TestEnv.answerFileDialogs(script);

        Projects.run(Controller.ACT_IMPRT);

        assertTrue(Projects.controller().getProjectOpenStatus());
        assertEquals("span", ((InputData) Projects.controller().getInputModel().getDataAtRow(0)).getName());
    }
}
