/*
 * Runs the pd.sgbeal tokenizer, delimited-file, INI, text-file, table-model and Swing color
 * classes under JUnit 4. Input files are written into a per-test TemporaryFolder through
 * TestSupport and then parsed, edited or saved back. Some tests compare the captured output of a
 * main method. Others check parsed values, edits, and the effect of a menu click or action event
 * on a component, using the shared ColorHandler instance to build the color menus.
 */
package pd.sgbeal;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;

import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;
import pd.sgbeal.file.DelimitedFile;
import pd.sgbeal.file.INIFile;
import pd.sgbeal.file.TextFile;
import pd.sgbeal.ui.BonusJTextArea;
import pd.sgbeal.ui.ColorChoiceBox;
import pd.sgbeal.ui.ColorDot;
import pd.sgbeal.ui.JMenuPlus;
import pd.sgbeal.util.ColorHandler;
import pd.sgbeal.util.DelimitedLine;
import pd.sgbeal.util.GenericTableModel;
import pd.sgbeal.util.OrderedHash;
import pd.sgbeal.util.StringToker;

public class SgbealTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stringTokerMainPrintsEmptyTokens() throws Exception
    {
        String out = TestSupport.captureOut(() -> StringToker.main(new String[0]));
        // Carriage returns are removed so the line separator does not matter, and each blank line
        // in the expected text is an empty token.
        assertTrue(out, out.replace("\r", "").contains(
            "StringToker:\n\nfoo\n\nb\n\n\nar\neat\nat\njoes\n\n\n----------"));
    }

    @Test
    public void tokenizingKeepsEmptyFields()
    {
        // A leading, doubled or trailing delimiter each yields an empty token, so ",a,,b," gives
        // five tokens.
        StringToker toker = new StringToker(",a,,b,", ",");
        StringBuffer seen = new StringBuffer();
        while (toker.hasMoreElements())
            seen.append('[').append(toker.nextElement()).append(']');
        assertEquals("[][a][][b][]", seen.toString());
        // every delimiter of a set counts, as in the default whitespace set
        StringToker words = new StringToker("a \tb");
        seen.setLength(0);
        while (words.hasMoreElements())
            seen.append('[').append(words.nextElement()).append(']');
        assertEquals("[a][][b]", seen.toString());

        DelimitedLine line = new DelimitedLine("x,,z", ",");
        assertEquals(3, line.size());
        assertEquals("", line.getElementAt(1));
        line.setElementAt(1, "y");
        assertEquals("x,y,z", line.toString());
        // Editing a field changes toString, but the text the line was parsed from is kept
        // unchanged.
        assertEquals("x,,z", line.getPreParsedLine());
        try
        {
            // Fields are indexed 0 to 2, so index 3 throws NoSuchElementException.
            line.getElementAt(3);
            fail("past the last field");
        }
        catch (NoSuchElementException e)
        {
        }

        OrderedHash hash = new OrderedHash();
        hash.put("b", "2");
        hash.put("a", "1");
        // Keys keep their insertion order, so "b" is at index 0 even though "a" sorts first.
        assertEquals("b", hash.getKey(0));
        assertEquals("1", hash.get("a"));
        assertEquals(1, hash.indexOf("a"));
    }

    @Test
    public void genericTableModelEditsADelimitedFile() throws Exception
    {
        File file = TestSupport.write(tmp.getRoot(), "t.txt", "a|b|c\n1||3\n4|5\n");
        GenericTableModel model = new GenericTableModel(file.getPath(), "|");
        model.readFile();
        assertEquals(3, model.getRowCount());
        assertEquals(3, model.getColumnCount());
        assertEquals("", model.getValueAt(1, 1));
        // The third row has only two fields, so its third column is null, while the empty middle
        // field of the second row is an empty string.
        assertNull(model.getValueAt(2, 2));
        model.setValueAt("two", 1, 1);
        // The output rewrites the edited cell and keeps the short row short.
        assertEquals("a|b|c\n1|two|3\n4|5\n", model.toString());
    }

    @Test
    public void delimitedAndIniFiles() throws Exception
    {
        File csv = TestSupport.write(tmp.getRoot(), "h.csv", "name,speed\nCA,12\n\nDD,,\n");
        // With the header flag set, the first line supplies the column names. The third column,
        // from "DD,,", has no name and falls back to its index as a string. The blank line is not
        // counted, which leaves two rows.
        DelimitedFile file = new DelimitedFile(csv.getPath(), ",", true, false);
        file.readFile();
        assertEquals("speed", file.getColumnName(1));
        assertEquals("2", file.getColumnName(2));
        assertEquals(2, file.getRowCount());
        assertEquals("", file.getValueAt(1, 1));

        File form = TestSupport.write(tmp.getRoot(), "f.txt", "x:a,1\ny:b,2\nx:c,3\n");
        DelimitedFile prefixed = new DelimitedFile(form.getPath(), ",", false, false);
        // Only lines starting with "x:" become rows, and the prefix is stripped, so the second row
        // begins with "c".
        prefixed.readFileLinePrefix("x:");
        assertEquals(2, prefixed.getRowCount());
        assertEquals("c", prefixed.getValueAt(1, 0));
        try
        {
            new DelimitedFile("no/such.csv", ",", true, true).readFile();
            fail("a missing resource is reported");
        }
        catch (FileNotFoundException e)
        {
        }

        // The comment line, the line with an empty key and the line with two '=' signs are all
        // left out, which leaves two entries.
        INIFile ini = new INIFile(TestSupport.write(tmp.getRoot(), "a.ini", "; comment\nsize=12\n=x\nname=Jo\nbad=1=2\n").getPath());
        ini.readFile();
        assertEquals(2, ini.size());
        assertEquals(12, ini.getInt("size"));
        assertFalse(ini.hasKey("bad"));

        TextFile text = new TextFile(TestSupport.write(tmp.getRoot(), "t.txt", "one\r\ntwo").getPath());
        text.readFile();
        // CRLF endings become "\n", and the last line gets a newline even though the file has
        // none.
        assertEquals("one\ntwo\n", text.getText());
        text.setText("three\n");
        File saved = new File(tmp.getRoot(), "s.txt");
        text.saveFile(saved.getPath());
        assertEquals("three\n", TestSupport.read(saved));
        // a file kept as an array of lines takes new text too
        TextFile lines = new TextFile(saved.getPath(), true);
        lines.readFile();
        lines.setText("four\nfive\n");
        lines.saveFile();
        assertEquals("four\nfive\n", TestSupport.read(saved));
    }

    @Test
    public void imagePanelLoadsAUrl() throws Exception
    {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(6, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        File png = new File(tmp.getRoot(), "p.png");
        javax.imageio.ImageIO.write(img, "png", png);
        pd.sgbeal.ui.SwingImagePanel panel = new pd.sgbeal.ui.SwingImagePanel();
        panel.setImageURL(png.toURI().toURL());
        assertEquals(6, panel.getImage().getWidth(null));
        assertEquals(png.toURI().toURL().toString(), panel.getImageName());
    }

    @Test
    public void colorComponentsTakeTheChosenMenuColor()
    {
        ColorChoiceBox box = new ColorChoiceBox();
        // The box holds one item fewer than the color name list, and its default selection is
        // light gray.
        assertEquals(new ColorHandler().getColorNameList().length - 1, box.getItemCount());
        assertEquals(Color.lightGray, box.getSelectedColor());

        ColorDot dot = new ColorDot(Color.red);
        JMenuPlus menu = ColorHandler.getSharedInstance().getJMenu("Color", dot, ColorDot.ACTION_COLOR);
        // The last item of the menu is blue, and clicking it sends the ColorDot action that
        // recolors the dot.
        JMenuItem blue = menu.getItem(menu.getItemCount() - 1);
        blue.doClick();
        assertEquals(Color.blue, dot.getDotColor());

        BonusJTextArea area = new BonusJTextArea("text");
        JMenuItem green = ColorHandler.getSharedInstance().getJMenu("Text", area, BonusJTextArea.ACTION_TEXT_COLOR).getItem(9);
        // The event is sent straight to actionPerformed with the menu item as its source, and item
        // 9 carries green.
        area.actionPerformed(new ActionEvent(green, ActionEvent.ACTION_PERFORMED, BonusJTextArea.ACTION_TEXT_COLOR));
        assertEquals(Color.green, area.getForeground());
        assertEquals("green", ColorHandler.getSharedInstance().getNameForColor(area.getForeground()));
    }
}
