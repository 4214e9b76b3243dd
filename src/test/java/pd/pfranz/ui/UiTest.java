/*
 * Tests utility classes that mostly need no display: image encoding, serialization and rotation,
 * table and list models and cell editors, two layouts, tabs, styled text painting and a listener
 * that runs actions on its own thread. Images are drawn onto RGB buffers so that single pixels can
 * be compared. Several expected sizes are worked through from preferred sizes and gaps.
 */
package pd.pfranz.ui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.jqualls.swing.AbstractGUIListener;
import pd.jqualls.swing.FormLayout;
import pd.jqualls.swing.NewLineComponent;
import pd.pfranz.ui.editor.DoubleCellEditor;
import pd.pfranz.ui.editor.IntegerCellEditor;
import pd.pfranz.ui.tabwin.WindowTab;
import pd.pfranz.ui.text.CustomStyledEditorKit;
import pd.pfranz.util.JPEGEncoder;
import pd.pfranz.util.StreamUtil;

public class UiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A 20x20 white image with a red 4x6 mark at the top middle (x 8 to 11, y 0 to 5), which shows
     * which way the image has been turned.
     */
    static BufferedImage arrow()
    {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 20, 20);
        g.setColor(Color.red);
        g.fillRect(8, 0, 4, 6);
        return img;
    }

    @Test
    public void imageEncodingAndRotation() throws Exception
    {
        File jpg = new File(tmp.getRoot(), "a.jpg");
        new JPEGEncoder(arrow()).writeFile(jpg.getPath(), 0.9);
        BufferedImage read = ImageIO.read(jpg);
        assertEquals(20, read.getWidth());
        // JPEG is lossy, so the mark is checked with thresholds instead of an exact colour.
        assertTrue(new Color(read.getRGB(10, 2)).getRed() > 200);
        assertTrue(new Color(read.getRGB(10, 2)).getGreen() < 80);

        Base64EncodedImage encoded = new Base64EncodedImage(jpg.getPath(), false);
        // Encoding and decoding again must give back the same bytes and a 20-pixel-wide image.
        Base64EncodedImage decoded = new Base64EncodedImage(encoded.encode());
        assertArrayEquals(encoded.getBytes(), decoded.getBytes());
        assertEquals(20, decoded.getImage().getWidth(null));
        Base64SerializableImage holder = new Base64SerializableImage(decoded, null);
        assertEquals(holder, StreamUtil.cloneViaSerialization(holder));
        try
        {
            holder.setImage(arrow(), null);
            fail("a Base64 image cannot be replaced");
        }
        catch (IllegalStateException e)
        {
        }

        SerializableImage pixels = new SerializableImage();
        pixels.setImage(arrow(), null);
        SerializableImage copy = (SerializableImage)StreamUtil.cloneViaSerialization(pixels);
        BufferedImage back = draw(copy.getImage(), 20, 20);
        // (9,1) lies inside the red mark and (9,10) below it, so the pixels survived
        // serialization.
        assertEquals(Color.red.getRGB(), back.getRGB(9, 1));
        assertEquals(Color.white.getRGB(), back.getRGB(9, 10));

        // facing C: a clockwise quarter turn moves the mark from the top to the right
        RotateImage rotate = new RotateImage(arrow(), Color.black, null);
        rotate.setRotateAngle(90);
        BufferedImage turned = draw(rotate.createNewImage(40, 40), 40, 40);
        assertEquals(Color.red.getRGB(), turned.getRGB(37, 20));
        assertEquals(Color.white.getRGB(), turned.getRGB(20, 2));
        rotate.setRotateAngle(45);
        rotate.setTransparentBackground(true);
        BufferedImage corner = (BufferedImage)rotate.createNewImage(40, 40);
        // With a transparent background, the alpha byte of the corner left bare by a 45 degree
        // turn is 0.
        assertEquals(0, corner.getRGB(0, 0) >>> 24);
        rotate.setTransparentBackground(false);
        // Without it, the corner takes the black background given to the constructor.
        assertEquals(Color.black.getRGB(), ((BufferedImage)rotate.createNewImage(40, 40)).getRGB(0, 0));
        rotate.setCenterCrop(true);
        assertEquals(Color.white.getRGB(), ((BufferedImage)rotate.createNewImage(40, 40)).getRGB(20, 30));
    }

    static BufferedImage draw(Image img, int w, int h)
    {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        out.getGraphics().drawImage(img, 0, 0, null);
        return out;
    }

    @Test
    public void swingModelsAndEditors()
    {
        Hashtable headers = new Hashtable();
        headers.put("k1", "Zulu");
        headers.put("k2", "Alpha");
        headers.put("k3", "Mike");
        Vector keys = new Vector();
        keys.add("k1");
        keys.add("k2");
        keys.add("k3");
        // Entries are ordered by header text, Alpha, Mike, Zulu, so index 1 is Mike with key k3.
        // Selecting a header selects its key: Zulu gives k1.
        HashComboModel combo = new HashComboModel(keys, headers, true);
        assertEquals("Alpha", combo.getElementAt(0));
        assertEquals("k3", combo.getValue(1));
        combo.setSelectedItem("Zulu");
        assertEquals("k1", combo.getSelectedValue());
        // a value without a header sorts by its own text and is its own key
        Hashtable names = new Hashtable();
        names.put(Integer.valueOf(1), "one");
        // Only 1 has a header, so the items sort as "2", "3", "one", and 2 comes first.
        HashListModel numbers = new HashListModel(new int[] { 3, 1, 2 }, names, true);
        assertEquals(Integer.valueOf(2), numbers.getElementAt(0));
        assertEquals("one", numbers.getElementAt(2));
        // This model gets no sort flag, and 3 has no header, so the selected value is 3 itself.
        HashComboModel raw = new HashComboModel(numbers.getElements(), names);
        raw.setSelectedItem(Integer.valueOf(3));
        assertEquals(Integer.valueOf(3), raw.getSelectedValue());

        Hashtable hash = new Hashtable();
        hash.put("speed", "12");
        HashTableModel table = new HashTableModel(hash, "Name", "Value");
        assertEquals("Value", table.getColumnName(1));
        // The key column is read-only, while edits to the value column are written back into the
        // Hashtable.
        assertFalse(table.isCellEditable(0, 0));
        table.setValueAt("14", 0, 1);
        assertEquals("14", hash.get("speed"));

        ColumnWidthSaverTable widths = new ColumnWidthSaverTable(table, new int[] { 70, 30 });
        assertEquals(70, widths.getColumnModel().getColumn(0).getPreferredWidth());
        widths.getColumnModel().getColumn(0).setWidth(50);
        widths.saveWidths();
        // saveWidths keeps the width of 50, and setting the table again applies it in place of the
        // 70 given at construction.
        table.setHashTable(hash);
        assertEquals(50, widths.getColumnModel().getColumn(0).getPreferredWidth());

        IntegerCellEditor ints = new IntegerCellEditor();
        JTable grid = new JTable(1, 1);
        ((JTextField)ints.getTableCellEditorComponent(grid, "7", false, 0, 0)).setText(" 42 ");
        assertEquals(Integer.valueOf(42), ints.getCellEditorValue());
        ((JTextField)ints.getComponent()).setText("x");
        assertEquals(Integer.valueOf(0), ints.getCellEditorValue());
        DoubleCellEditor doubles = new DoubleCellEditor();
        ((JTextField)doubles.getComponent()).setText("2.5");
        assertEquals(Double.valueOf(2.5), doubles.getCellEditorValue());
    }

    @Test
    public void layoutsWrapAndAlign()
    {
        JPanel flow = new JPanel(new FlowWidthLayout());
        for (int i = 0; i < 4; i++)
        {
            JButton b = new JButton("b" + i);
            b.setPreferredSize(new Dimension(50, 20));
            flow.add(b);
        }
        // Two 50-pixel buttons fit in 120 pixels but three do not, so four buttons need two rows
        // of 20.
        flow.setSize(120, 10);
        // two buttons fit a row, so four wrap onto two rows
        Dimension wanted = flow.getPreferredSize();
        assertTrue(wanted.toString(), wanted.height >= 40 && wanted.height < 60);

        FormLayout layout = new FormLayout();
        layout.setColumnAlignment(0, FormLayout.ALIGN_COL_RIGHT);
        JPanel form = new JPanel(layout);
        JLabel shortLabel = new JLabel("A:");
        JLabel longLabel = new JLabel("Longer label:");
        JTextField one = new JTextField(5);
        JTextField two = new JTextField(5);
        form.add(shortLabel);
        form.add(one);
        form.add(new NewLineComponent());
        form.add(longLabel);
        form.add(two);
        form.setSize(form.getPreferredSize());
        form.doLayout();
        assertEquals(one.getX(), two.getX());
        assertTrue(one.getY() < two.getY());
        // Column 0 is right-aligned, so labels of different lengths end at the same x.
        assertEquals(shortLabel.getX() + shortLabel.getWidth(), longLabel.getX() + longLabel.getWidth());

        // rows that expand vertically share the spare height
        JPanel tall = new JPanel(new FormLayout());
        JPanel[] cells = new JPanel[3];
        for (int i = 0; i < cells.length; i++)
        {
            cells[i] = new JPanel();
            cells[i].setPreferredSize(new Dimension(40, 20));
            // Each cell is marked VERTICAL and ends its row, so the 60 spare pixels are shared by
            // three rows: 20 + 20 = 40 each.
            tall.add(cells[i], "VERTICAL");
            tall.add(new NewLineComponent());
        }
        Dimension natural = tall.getPreferredSize();
        tall.setSize(natural.width, natural.height + 60);
        tall.doLayout();
        assertEquals(40, cells[0].getHeight());
        assertTrue(cells[2].getY() + cells[2].getHeight() <= tall.getHeight());

        // a component that wraps starts its own row, or column, and the next one may wrap again
        for (int v = 0; v < 2; v++)
        {
            JPanel wrap = new JPanel(new FlowWidthLayout(java.awt.FlowLayout.LEFT, 5, 5, v == 1));
            int[][] sizes = { { 50, 20 }, { 50, 20 }, { 50, 40 }, { 100, 20 } };
            for (int i = 0; i < sizes.length; i++)
            {
                JButton b = new JButton();
                // In the vertical case (v == 1) each size is transposed and the layout wraps down
                // columns instead of across rows.
                b.setPreferredSize(v == 1 ? new Dimension(sizes[i][1], sizes[i][0]) : new Dimension(sizes[i][0], sizes[i][1]));
                wrap.add(b);
            }
            wrap.setSize(v == 1 ? 10 : 120, v == 1 ? 120 : 10);
            // Worked for v == 0, with gaps of 5: row one is 5+50+5+50+5 = 115 wide. The 50x40
            // button wraps to row two, and the 100-pixel button would need 165 so it starts row
            // three. The height is 5+20+5+40+5+20+5 = 100. The vertical case gives the same
            // numbers swapped.
            assertEquals(v == 1 ? new Dimension(100, 115) : new Dimension(115, 100), wrap.getPreferredSize());
        }
    }

    @Test
    public void tabsAndStyledText() throws Exception
    {
        JTabbedPane pane = new JTabbedPane();
        WindowTab first = new WindowTab(pane, "First", new JLabel("1"));
        WindowTab second = new WindowTab(pane, "Second", new JLabel("2"));
        // bringToFront selects the tab's own index.
        first.bringToFront();
        assertEquals(0, pane.getSelectedIndex());
        second.bringToFront();
        assertEquals(1, pane.getSelectedIndex());
        first.remove();
        assertEquals(1, pane.getTabCount());
        assertEquals("Second", pane.getTitleAt(0));
        // a tab with the same title removes only itself
        new WindowTab(pane, "Second", new JLabel("3")).remove();
        // The remove must find the tab by its component, not its title, since the removed tab
        // shares its title with the one left.
        assertSame(second, pane.getComponentAt(0));

        JTextPane text = new JTextPane();
        // The first 40x15 pixels must show both the yellow background and the blue text.
        text.setEditorKit(new CustomStyledEditorKit());
        SimpleAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setBackground(style, Color.yellow);
        StyleConstants.setForeground(style, Color.blue);
        text.getDocument().insertString(0, "WWWWWWWW", style);
        text.setSize(200, 40);
        BufferedImage shot = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        text.paint(shot.getGraphics());
        int yellow = 0, blue = 0;
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 15; y++)
            {
                yellow += shot.getRGB(x, y) == Color.yellow.getRGB() ? 1 : 0;
                blue += shot.getRGB(x, y) == Color.blue.getRGB() ? 1 : 0;
            }
        assertTrue(yellow > 0 && blue > 0);
    }

    @Test
    public void guiListenerHandlesActionsInTurn() throws Exception
    {
        final List handled = new ArrayList();
        // doAction runs on the listener's own thread and notifies the test, which waits on the
        // same list.
        AbstractGUIListener listener = new AbstractGUIListener()
        {
            protected void doAction(ActionEvent event)
            {
                synchronized (handled)
                {
                    handled.add(event.getActionCommand());
                    handled.notify();
                }
            }
        };
        listener.start();
        // Gives the listener thread time to start before actions are queued.
        Thread.sleep(100);
        listener.actionPerformed(new ActionEvent(this, 1, "first"));
        listener.actionPerformed(new ActionEvent(this, 1, "second"));
        synchronized (handled)
        {
            long end = System.currentTimeMillis() + 5000;
            // Waits in 100 ms slices, up to five seconds, for both actions to be handled in order.
            while (handled.size() < 2 && System.currentTimeMillis() < end)
                handled.wait(100);
        }
        assertEquals("[first, second]", handled.toString());
        assertNotSame(Thread.currentThread(), listener);
    }
}
