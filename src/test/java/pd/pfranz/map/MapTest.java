/*
 * Tests the map geometry classes without a display: the hex map's printed geometry, map image
 * files written with counters, conversions between points and locations, grid drawing and the
 * projections. The image checks compare colours with a tolerance, because GIF and JPEG output do
 * not keep the exact colours drawn. A few expected values below are worked through from the cell
 * size.
 */
package pd.pfranz.map;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;
import pd.pfranz.map.freeform.FreeFormMap;
import pd.pfranz.map.hex.CreateMapFile;
import pd.pfranz.map.hex.HexMap;
import pd.pfranz.map.square.SquareMap;
import pd.pfranz.projections.DimetricChinese;
import pd.pfranz.projections.DimetricNEN2536;
import pd.pfranz.projections.DimetricSimpleSideView;
import pd.pfranz.projections.DimetricSimpleTopView;
import pd.pfranz.projections.IsometricNEN2536;
import pd.pfranz.projections.IsometricSimple;
import pd.pfranz.projections.Point3D;
import pd.pfranz.projections.Projection;
import pd.pfranz.projections.TopDownProjection;

public class MapTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hexMapMainPrintsTheGeometry() throws Exception
    {
        // main writes its geometry to standard out, which is captured and checked against its
        // first lines and a later block.
        String out = TestSupport.captureOut(() -> HexMap.main(new String[0]));
        assertTrue(out, out.startsWith("startingPt = (100,100)\noffset = (150,174)\nPoint #0 : (100,0)\nPoint #1 : (50,87)\n"));
        assertTrue(out, out.contains("Point #6 : (100,0)\nloc = (2,1)\nin = (2,2), out = (250,274)\n"));
    }

    @Test
    public void createMapFileDrawsRotatedCounters() throws Exception
    {
        BufferedImage counter = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = counter.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 40);
        g.setColor(Color.blue);
        g.fillRect(15, 0, 10, 12);
        File png = new File(tmp.getRoot(), "ship.png");
        ImageIO.write(counter, "png", png);
        // The ship counter has an image and is placed at 0303 facing D; the ghost counter names no
        // image line.
        File counters = TestSupport.write(tmp.getRoot(), "counters.txt",
            "image ship=" + png.getPath() + "\ncounter ship=0303D\ncounter ghost=0404A\n");

        // Both output formats go through the same checks, which is why assertColor allows some
        // colour loss.
        for (String name : new String[] { "map.gif", "map.jpg" })
        {
            File out = new File(tmp.getRoot(), name);
            CreateMapFile.main(new String[] { "8", "6", out.getPath(), counters.getPath() });
            BufferedImage img = ImageIO.read(out);
            assertEquals(351, img.getWidth());
            assertEquals(317, img.getHeight());
            // The checks find the counter by rebuilding the hex geometry with cell size 28.
            Map map = new HexMap(28);
            Point pos = map.getImagePosition(new BoardLocation(3, 3));
            Point size = map.getImageSize();
            // the middle is the counter's red; facing D turns the blue mark to the bottom
            assertColor(Color.red, img.getRGB(pos.x + size.x / 2, pos.y + size.y / 2));
            // The blue mark sits at the top of the counter (rows 0 to 11), so finding it at seven
            // eighths of the height shows it was turned to the bottom.
            assertColor(Color.blue, img.getRGB(pos.x + size.x / 2, pos.y + size.y * 7 / 8));
            // A point near the image's top-left corner is background, which is white.
            assertColor(Color.white, img.getRGB(10, 3));
        }
        assertEquals(120.0, CreateMapFile.getRotateAngleBasedOnFacing(8), 0);
    }

    static void assertColor(Color expected, int rgb)
    {
        Color c = new Color(rgb);
        // Each channel may differ by less than 60, which covers JPEG loss and a GIF palette.
        assertTrue("got " + c, Math.abs(c.getRed() - expected.getRed()) < 60
                   && Math.abs(c.getGreen() - expected.getGreen()) < 60 && Math.abs(c.getBlue() - expected.getBlue()) < 60);
    }

    @Test
    public void boardGeometry()
    {
        HexMap hex = new HexMap(30);
        hex.setMapSize(new BoardLocation(5, 4));
        for (int x = 1; x <= 5; x++)
            for (int y = 1; y <= 4; y++)
            {
                BoardLocation loc = new BoardLocation(x, y);
                // Every one of the 5x4 cells must map to its centre point and back to the same
                // location, and each centre must lie in its bounding rectangle.
                assertEquals(loc, hex.getLocation(hex.getCellPosition(loc)));
                assertTrue(hex.getBoundedRect(loc).contains(hex.getCenterOfBoardLocation(loc)));
            }
        assertNull(hex.getLocation(new Point(1000, 1000)));
        Point board = hex.getBoardSize();
        Point last = hex.getCellPosition(new BoardLocation(5, 4));
        // With cell size 30, the board ends 31 pixels past the centre of the last cell.
        assertEquals(last.x + 31, board.x);
        // odd columns sit half a cell lower unless oddTop is set
        assertEquals(2, hex.range(new BoardLocation(2, 2), new BoardLocation(3, 3)));
        hex.setOddTop(true);
        // oddTop swaps which columns are shifted down, which turns 2,2 and 3,3 from two steps
        // apart into neighbours.
        assertEquals(1, hex.range(new BoardLocation(2, 2), new BoardLocation(3, 3)));
        // The four digits are read as a two-digit column and a two-digit row; a three-character or
        // non-numeric string gives null.
        assertEquals(new BoardLocation(3, 12), hex.convertStringToBoardLocation("0312"));
        assertNull(hex.convertStringToBoardLocation("031"));
        assertNull(hex.convertStringToBoardLocation("ab12"));
        Map copy = hex.cloneMap();
        assertTrue(copy instanceof HexMap);
        assertTrue(copy.getOddTop());
        assertEquals(hex.getMapSize(), copy.getMapSize());
        assertEquals(15, copy.getTextSize());

        SquareMap square = new SquareMap(40);
        square.setMapSize(new BoardLocation(3, 2));
        // With 40-pixel squares, column 3 spans x 80 to 120 and row 2 spans y 40 to 80, so
        // (100,60) is both inside 3,2 and its centre. The board is 3*40+1 by 2*40+1, which is 121
        // by 81.
        assertEquals(new BoardLocation(3, 2), square.getLocation(new Point(100, 60)));
        assertEquals(new Point(100, 60), square.getCenterOfBoardLocation(new BoardLocation(3, 2)));
        assertEquals(new Point(121, 81), square.getBoardSize());
        // The offsets 3 and 4 give 5 here and for the free-form map below, the straight-line
        // distance sqrt(3*3+4*4).
        assertEquals(5, square.range(new BoardLocation(1, 1), new BoardLocation(4, 5)));
        assertEquals(10, square.getTextSize());

        FreeFormMap free = new FreeFormMap(20);
        // With size 20 the image position is the location moved up and left by 10, half the size.
        assertEquals(new Point(90, 50), free.getImagePosition(new BoardLocation(100, 60)));
        assertEquals(5, free.range(new BoardLocation(0, 0), new BoardLocation(3, 4)));
    }

    @Test
    public void drawingGridLabelsCellsAndMarks()
    {
        HexMap hex = new HexMap(30);
        hex.setMapSize(new BoardLocation(4, 4));
        hex.setDrawLabels(true);
        hex.setTextColor(Color.blue);
        hex.setLineColor(Color.black);
        Point size = hex.getBoardSize();
        BufferedImage img = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, size.x, size.y);
        hex.draw(g, new Rectangle(0, 0, size.x, size.y), null);
        BoardLocation cell = new BoardLocation(2, 2);
        Point center = hex.getCellPosition(cell);
        // the right corner of a cell is on the grid
        assertEquals(Color.black.getRGB(), img.getRGB(center.x + 30, center.y));
        // With labels on, some blue label pixels fall inside cell 2,2.
        assertTrue(countColor(img, hex.getBoundedRect(cell), Color.blue) > 0);

        hex.fillCell(g, cell, Color.green);
        assertEquals(Color.green.getRGB(), img.getRGB(center.x, center.y));
        hex.drawCell(g, cell, (short)1);
        // Six pixels below and four left of the right corner lies on the cell's lower-right edge,
        // which drawCell traces in the line colour.
        assertEquals(Color.black.getRGB(), img.getRGB(center.x + 26, center.y + 6));

        SquareMap square = new SquareMap(20);
        square.setMapSize(new BoardLocation(3, 3));
        BufferedImage sq = new BufferedImage(61, 61, BufferedImage.TYPE_INT_RGB);
        Graphics sg = sq.getGraphics();
        // This image is never cleared, so any pixel not drawn on stays black.
        square.draw(sg, new Rectangle(0, 0, 61, 61), null);
        square.markCell(sg, new BoardLocation(2, 2));
        assertEquals(Color.black.getRGB(), sq.getRGB(20, 35));
        assertEquals(Color.black.getRGB(), sq.getRGB(30, 30));
        assertEquals(Color.black.getRGB(), sq.getRGB(5, 5) );

        // lines go through the projection
        hex.setProjection(new IsometricSimple());
        BufferedImage p = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics pg = p.getGraphics();
        pg.setColor(Color.white);
        // The zero-length line is drawn where the projection puts the point: (10,15) turns white
        // while (10,10) keeps the black of the uncleared image.
        hex.drawLine(pg, 10, 10, 10, 10);
        assertEquals(Color.white.getRGB(), p.getRGB(10, 15));
        assertEquals(Color.black.getRGB(), p.getRGB(10, 10));
    }

    /**
     * Counts pixels of exactly one colour, with the rectangle clipped to the image, since the
     * bounding rectangles of edge cells can reach past it.
     */
    static int countColor(BufferedImage img, Rectangle r, Color c)
    {
        int n = 0;
        for (int x = Math.max(r.x, 0); x < r.x + r.width && x < img.getWidth(); x++)
            for (int y = Math.max(r.y, 0); y < r.y + r.height && y < img.getHeight(); y++)
                if (img.getRGB(x, y) == c.getRGB())
                    n++;
        return n;
    }

    @Test
    public void projections()
    {
        assertEquals(new Point(0, 20), new IsometricNEN2536().convert(10, 10, 10));
        assertEquals(new Point(0, 10), new IsometricNEN2536().convert(10, 0, 10));
        assertEquals(new Point(-5, 27), new IsometricSimple().convert(new Point(5, 20), 10));
        assertEquals(new Point(5, 20), new TopDownProjection().convert(new Point3D(5, 20, 99)));
        assertEquals(new Point(14, 12), new DimetricSimpleSideView().convert(10, 10, 9));
        assertEquals(new Point(12, 14), new DimetricSimpleTopView().convert(10, 10, 9));
        Projection chinese = new DimetricChinese(0.5, 30);
        // DimetricChinese takes a ratio and an angle; a ratio of 0.9 is rejected with
        // IllegalArgumentException.
        assertEquals(new Point(18, 15), chinese.convert(10, 10, 20));
        Point nen = new DimetricNEN2536().convert(100, 0, 0);
        assertEquals(new Point(99, -12), nen);
        try
        {
            new DimetricChinese(0.9, 30);
            fail("ratio out of range");
        }
        catch (IllegalArgumentException e)
        {
        }
    }
}
