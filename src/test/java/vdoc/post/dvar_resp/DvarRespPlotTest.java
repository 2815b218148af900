/*
 * Builds history plots of every design variable or every response of the response surface task,
 * sized 600 by 400 and laid out so the chart panel is child 0, and drives their chart menu as a
 * user would. A menu entry's file dialog is answered with a preset file, and the answer is reset
 * to null right after the click. The export test compares each exported row with f1 and f2 at the
 * x1 and x2 that the design variable plot shows for the same design. The image test saves in six
 * formats and reads each one back.
 */
package vdoc.post.dvar_resp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JMenuItem;

import org.apache.commons.imaging.Imaging;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

import vdoc.TestEnv;
import vdoc.dialogs.post.DvarRespListModel;
import vdoc.innerframes.InternalPlotFrame;
import vdoc.post.RunResults;
import vdoc.post.VdocChartPanel;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvTask;

/**
 * The history plots of a response surface run, their data export and their image, through the
 * plot's chart menu as a user exports them.
 */
public class DvarRespPlotTest {

    @ClassRule
    public static final TestRule RESULTS = RunResults.project();

    /**
     * Passing every index from 0 to n - 1 puts all names of the chosen kind on the plot; the other
     * constructor arguments are the same fixed values in every test.
     */
    private static DvarRespPlot plot(int kind) {
        DvarRespListModel list = new DvarRespListModel(kind, RunResults.rsaTask, true);
        int[] all = new int[list.getNames().length];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        DvarRespPlot plot = new DvarRespPlot(RunResults.rsaTask, kind, true, false, true, false, 0,
                list.getIndexAt(all), list.getTypeAt(all), list.getNames());
        plot.setSize(600, 400);
        plot.doLayout();
        return plot;
    }

    /** Clicks the entry of the plot's chart menu; the file dialog it opens is answered with file. */
    private static void menu(DvarRespPlot plot, String entry, File file) {
        VdocChartPanel panel = (VdocChartPanel) plot.getComponent(0);
        // Set before the click and cleared after it, so only this entry's file dialog receives
        // file; every item whose text equals the localized entry is clicked.
        TestEnv.answerFileDialogs(file);
        TestEnv.onEdt(() -> {
            for (Component item : panel.getPopupMenu().getComponents()) {
                if (item instanceof JMenuItem && InterUtil.getVdocString(entry).equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick(0);
                }
            }
        });
        TestEnv.answerFileDialogs(null);
    }

    @Test
    public void exportedResponseHistoryIsTheAnalysisOfThePlottedDesigns() throws Exception {
        // Only the data of this plot is used: series 0 and 1 hold x1 and x2, one item per design.
        XYSeriesCollection dvar = (XYSeriesCollection) ((VdocChartPanel) plot(DvarRespData.DVAR_DATA).getComponent(0))
                .getChart().getXYPlot().getDataset();
        File out = new File(System.getProperty("VTMP"), "history.txt");
        out.delete();
        menu(plot(DvarRespData.RESP_DATA), "Export_Data...", out);

        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals("DesignID\tf1\tf2\tg", lines.get(0));
        // A header plus one row per design; designs run from 0 to the iteration count, hence count
        // + 1 rows.
        assertEquals(new NtvTask().getNumIter(RunResults.rsaTask) + 1, lines.size() - 1);
        for (int k = 1; k < lines.size(); k++) {
            String[] row = lines.get(k).split("\t");
            double x1 = dvar.getYValue(0, k - 1);
            double x2 = dvar.getYValue(1, k - 1);
            assertEquals(k - 1, Double.parseDouble(row[0]), 0);
            assertEquals(RunResults.f1(x1, x2), Double.parseDouble(row[1]), 1e-9);
            assertEquals(RunResults.f2(x1, x2), Double.parseDouble(row[2]), 1e-9);
        }
    }

    @Test
    public void savedGraphIsTheChartImage() throws Exception {
        for (String ext : new String[] {"png", "jpg", "bmp", "tga", "pcx", "psd"}) {
            File out = new File(System.getProperty("VTMP"), "history." + ext);
            out.delete();
            menu(plot(DvarRespData.DVAR_DATA), "Save_Graph...", out);

            // PCX files are read through Commons Imaging and the other formats through ImageIO; a
            // file over 1000 bytes rules out an empty image.
            BufferedImage image = ext.equals("pcx") ? Imaging.getBufferedImage(out) : ImageIO.read(out);
            assertNotNull(ext, image);
            assertEquals(ext, 600, image.getWidth());
            assertEquals(ext, 400, image.getHeight());
            assertTrue(ext, out.length() > 1000);
        }
    }

    @Test
    public void resetOnAShownPlotLaysOutTheNewChart() throws Exception {
        DvarRespPlot plot = plot(DvarRespData.DVAR_DATA);
        InternalPlotFrame frame = new InternalPlotFrame("history", plot);
        TestEnv.onEdt(() -> {
            TestEnv.components(TestEnv.mainWindow(), JDesktopPane.class).get(0).add(frame);
            frame.setBounds(0, 0, 600, 400);
            frame.setVisible(true);
            frame.validate();
        });
        try {
            TestEnv.onEdt(plot::reset);
            // An empty task queued after reset runs only after every event queued before it, so
            // the size check sees the chart after that work.
            TestEnv.onEdt(() -> { });
            assertEquals(plot.getSize(), plot.getComponent(0).getSize());
        } finally {
            TestEnv.onEdt(frame::dispose);
        }
    }

    @Test
    public void stopDataWithoutADataSourceDoesNothing() {
        // Passes as long as stopData throws nothing on a plot built with no arguments.
        new DvarRespPlot().stopData(false);
    }
}
