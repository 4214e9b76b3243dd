/*
 * Tests map overlays and their views, and skips every test when there is no display. The load
 * helper writes overlay text into a temporary folder, reads it through a stubbed applet, and keeps
 * whatever was read before a line that throws. OVERLAY holds two embedded images, three legend
 * entries and a run of cells, and its cell with colour "zz" ends the load. The same loaded overlay
 * then feeds the usage summary, three table models, a legend model, a serialization round trip and
 * a ColorMapComponent. The paint helper draws the component offscreen so its pixels can be read at
 * cell centres.
 */
package pd.pfranz.map;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;
import pd.pfranz.map.OverlayUsageSummary.CellOverlaySummary;
import pd.pfranz.map.hex.HexMap;
import pd.pfranz.util.Base64;
import pd.pfranz.util.StreamUtil;

public class MapGuiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    JFrame frame;

    @Before
    public void needsDisplay()
    {
        // Every test here builds Swing windows, so a headless run skips them instead of failing.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @After
    public void closeFrame()
    {
        // Only the component test sets frame, so other tests leave it null.
        if (frame != null)
            frame.dispose();
    }

    /** A one-colour PNG in Base64, as an overlay file holds its images. */
    public static String pngBase64(Color color) throws Exception
    {
        // An 8x8 image is used so that the pixel (4,4) read later lies inside the filled area; PNG
        // is lossless, so the decoded colour matches exactly.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 8, 8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return Base64.encode(bytes.toByteArray());
    }

    MapOverlay load(String text) throws Exception
    {
        TestSupport.write(tmp.getRoot(), "overlay.txt", text);
        MapOverlay overlay = new MapOverlay();
        // loadMapOverlay throws at the first line it cannot read, and the exception is swallowed
        // so the tests can check the cells read before that line.
        try
        {
            overlay.loadMapOverlay(TestSupport.stub(new Applet(), tmp.getRoot()), "overlay.txt");
        }
        catch (RuntimeException e)
        {
            // what was read before the bad line stays
        }
        return overlay;
    }

    /**
     * The two %s slots take the two encoded images, which become image 0 and image 1. In legend
     * and cell lines an empty field means none: Town has no colour and uses image 1, and the cell
     * at 4,3 has no colour and uses image 1. Of the nine cell lines, seven come before the "zz"
     * line, so the last line, 1,3, is never read.
     */
    static final String OVERLAY = "# test overlay\nsize=4,3\n\nimage=%s\nimage=%s\n"
        + "legend=00FF00,0,Forest\nlegend=0000FF,,Water\nlegend=,1,Town\n"
        + "cell=1,1,00FF00,0\ncell=2,1,00FF00,0\ncell=3,1,00FF00,0\ncell=1,2,00FF00,\n"
        + "cell=2,2,0000FF,\ncell=3,2,0000FF,\ncell=4,3,,1\ncell=4,3,zz,\ncell=1,3,0000FF,\n";

    @Test
    public void overlayLegendAndUsage() throws Exception
    {
        MapOverlay overlay = load(String.format(OVERLAY, pngBase64(Color.yellow), pngBase64(Color.red)));
        assertEquals(new BoardLocation(4, 3), overlay.getMapSize());
        assertEquals("the bad cell ends the load", 7, overlay.getCellOverlays().length);
        assertEquals(Color.red.getRGB(), ((BufferedImage)toBuffered(overlay.getLegendEntry(2).getImage())).getRGB(4, 4));

        OverlayUsageSummary usage = new OverlayUsageSummary();
        usage.analyze(overlay);
        CellOverlaySummary[] summary = usage.getSummary();
        // The seven cells form four groups: green with image 0 (1,1 2,1 3,1 = 3 cells), blue (2,2
        // 3,2 = 2), green alone (1,2 = 1) and image 1 alone (4,3 = 1). The largest group comes
        // first, and green and blue give a colour width of 2.
        assertEquals(4, summary.length);
        assertEquals(3, summary[0].getNumOfType());
        assertEquals(Color.green, summary[0].getColor());
        assertEquals(2, summary[1].getNumOfType());
        assertEquals(2, usage.getColorWidth());
        // The first colour group holds the two green groups, with counts 3 and 1.
        CellOverlaySummary[] greens = (CellOverlaySummary[])usage.getSummaryByColor().get(0);
        assertEquals(3, greens[0].getNumOfType());
        assertEquals(1, greens[1].getNumOfType());

        UsageSummaryByColorTableModel byColor = new UsageSummaryByColorTableModel(overlay);
        assertEquals(4, byColor.getColumnCount());
        assertEquals(3, byColor.getRowCount());
        assertEquals("1", byColor.getValueAt(0, 2));
        assertNull(byColor.getValueAt(1, 2));
        assertNotNull(byColor.getValueAt(0, 1));
        UsageSummaryTableModel flat = new UsageSummaryTableModel(overlay);
        assertEquals("3", flat.getValueAt(0, 0));
        // a table made before its overlay gets the columns, and keeps their renderers when moved
        UsageSummaryTable table = new UsageSummaryTable(new UsageSummaryTableModel(null));
        table.setMapOverlay(overlay);
        assertEquals(2, table.getColumnCount());
        // After the move, view column 1 holds the model's count column, and its renderer still
        // shows the 3 of the largest group.
        table.moveColumn(1, 0);
        assertEquals("3", ((javax.swing.JLabel)table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());

        LegendEntryTableModel legend = new LegendEntryTableModel(overlay);
        assertNotNull(legend.getValueAt(0, 0));
        assertEquals(3, legend.getRowCount());
        // Water has no image, so its image cell is null.
        assertNull(legend.getValueAt(1, 0));
        legend.setValueAt("Sea", 1, 1);
        assertEquals("Sea", overlay.getLegendEntry(1).getDescription());
        // Road is appended and then Forest, at row 0, is removed, leaving Water, Town and Road;
        // Road ends at row 2.
        legend.addLegendEntry("Road", Color.gray, 0);
        legend.removeLegendEntry(0);
        assertEquals(3, legend.getRowCount());
        assertEquals("Road", legend.getValueAt(2, 1));
        assertNotNull(legend.getValueAt(2, 0));

        // an overlay survives serialization with its images
        MapOverlay copy = (MapOverlay)StreamUtil.cloneViaSerialization(overlay);
        // The first cell, 1,1, uses image 0, which is yellow, so the copy must still carry decoded
        // image data.
        assertEquals(Color.yellow.getRGB(), ((BufferedImage)toBuffered(copy.getCellOverlays()[0].getImage())).getRGB(1, 1));
    }

    /**
     * Draws any Image onto an RGB buffer so its pixels can be read with getRGB.
     */
    static Image toBuffered(Image img)
    {
        BufferedImage buf = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        buf.getGraphics().drawImage(img, 0, 0, null);
        return buf;
    }

    @Test
    public void colorMapComponentCachesTheBoard() throws Exception
    {
        MapOverlay overlay = load(String.format(OVERLAY, pngBase64(Color.yellow), pngBase64(Color.red)));
        // Cell size 20; the map takes its size and overlay from the loaded file.
        HexMap map = new HexMap(20);
        map.setMapSize(overlay.getMapSize());
        map.setMapOverlay(overlay);
        ColorMapComponent comp = new ColorMapComponent(map);
        frame = new JFrame();
        frame.getContentPane().add(comp);
        frame.pack();
        frame.setVisible(true);
        assertEquals(map.getBoardSize().x, comp.getPreferredSize().width);

        BufferedImage shot = paint(comp);
        // mapImage is the component's cached board image, filled by the first paint.
        Image board = comp.mapImage;
        assertNotNull(board);
        Point water = map.getCellPosition(new BoardLocation(2, 2));
        assertEquals(Color.blue.getRGB(), shot.getRGB(water.x, water.y));
        Point forest = map.getCellPosition(new BoardLocation(1, 1));
        assertEquals(Color.yellow.getRGB(), shot.getRGB(forest.x, forest.y));
        // Seventeen pixels right of the forest centre lies outside the drawn image but inside the
        // cell, so the cell's green fill shows there.
        assertEquals(Color.green.getRGB(), shot.getRGB(forest.x + 17, forest.y));

        paint(comp);
        assertSame("an unchanged map reuses its image", board, comp.mapImage);
        comp.setUseOverlayImage(true);
        shot = paint(comp);
        assertEquals(Color.blue.getRGB(), shot.getRGB(water.x, water.y));
        // A new cell size changes the board geometry, so the next paint must build a new image,
        // and cell positions are read again.
        map.setCellSize(30);
        shot = paint(comp);
        assertNotSame(board, comp.mapImage);
        water = map.getCellPosition(new BoardLocation(2, 2));
        assertEquals(Color.blue.getRGB(), shot.getRGB(water.x, water.y));
        comp.setMap(null);
        assertEquals(new java.awt.Dimension(0, 0), comp.getPreferredSize());
    }

    static BufferedImage paint(ColorMapComponent comp)
    {
        Point size = comp.calcBoardSize();
        BufferedImage shot = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
        Graphics g = shot.getGraphics();
        // The clip is set to the whole board so every cell falls inside the painted area.
        g.setClip(0, 0, size.x, size.y);
        comp.paintComponent(g);
        return shot;
    }
}
