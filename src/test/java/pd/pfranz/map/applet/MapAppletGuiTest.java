/*
 * Drives the map applet with three files in a temporary folder: a list of views and two overlays.
 * It checks the views offered, the choice of sizes, and what is drawn before and after switching
 * view and size. Choice.select fires no item event, so each change is passed to itemStateChanged
 * by hand. The pixel helper paints the map component offscreen and reads the colour at a cell's
 * centre.
 */
package pd.pfranz.map.applet;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;
import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.map.MapGuiTest;

public class MapAppletGuiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Frame frame;

    @After
    public void closeFrame()
    {
        if (frame != null)
            frame.dispose();
    }

    @Test
    public void showsViewsAndSizes() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The commented line and the line without '=' are skipped, leaving two views, Terrain and
        // Units.
        TestSupport.write(tmp.getRoot(), "views.txt", "# Hidden=x.txt\nPlain line\nTerrain=terrain.txt\nUnits=units.txt\n");
        TestSupport.write(tmp.getRoot(), "terrain.txt", "size=5,4\nimage=" + MapGuiTest.pngBase64(Color.yellow)
                          + "\nlegend=00FF00,0,Forest\ncell=2,2,00FF00,0\ncell=3,3,00FF00,\n");
        TestSupport.write(tmp.getRoot(), "units.txt", "size=5,4\ncell=4,2,0000FF,\n");
        // The stub turns the trailing name-value pairs into applet parameters and serves files
        // from the temporary folder.
        MapApplet applet = (MapApplet)TestSupport.stub(new MapApplet(), tmp.getRoot(),
            "views", "views.txt", "view-name", "View", "default-size", "70");
        frame = new Frame();
        frame.add(applet);
        applet.init();
        applet.start();
        frame.setSize(500, 400);
        frame.setVisible(true);

        assertEquals(2, applet.viewsChoice.getItemCount());
        assertEquals("50", applet.sizeChoice.getSelectedItem());
        Map map = applet.mapComp.getMap();
        assertEquals(new BoardLocation(5, 4), map.getMapSize());
        assertEquals(Color.green.getRGB(), pixel(applet, new BoardLocation(3, 3)));
        // Cell 3,3 has only a colour, so it shows green; cell 2,2 also has image 0, so its centre
        // shows the yellow image.
        assertEquals(Color.yellow.getRGB(), pixel(applet, new BoardLocation(2, 2)));

        applet.viewsChoice.select("Units");
        applet.itemStateChanged(new ItemEvent(applet.viewsChoice, ItemEvent.ITEM_STATE_CHANGED, "Units", ItemEvent.SELECTED));
        assertEquals(Color.blue.getRGB(), pixel(applet, new BoardLocation(4, 2)));
        // After the switch the Units overlay is drawn, so the terrain's green cell is gone.
        assertNotEquals(Color.green.getRGB(), pixel(applet, new BoardLocation(3, 3)));

        applet.sizeChoice.select("12");
        applet.itemStateChanged(new ItemEvent(applet.sizeChoice, ItemEvent.ITEM_STATE_CHANGED, "12", ItemEvent.SELECTED));
        // A new size changes the map the component already holds, and the component's preferred
        // width follows the new board.
        assertEquals(12, map.getCellSize());
        assertEquals(map.getBoardSize().x, applet.mapComp.getPreferredSize().width);
        assertEquals(Color.blue.getRGB(), pixel(applet, new BoardLocation(4, 2)));
    }

    static int pixel(MapApplet applet, BoardLocation loc)
    {
        Point size = applet.mapComp.calcBoardSize();
        BufferedImage shot = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
        Graphics g = shot.getGraphics();
        g.setClip(0, 0, size.x, size.y);
        // paint is called directly on an image's graphics, so the check works without waiting for
        // a screen repaint.
        applet.mapComp.paint(g);
        Point center = applet.mapComp.getMap().getCellPosition(loc);
        return shot.getRGB(center.x, center.y);
    }
}
