/*
 * Starts each demo window through its main, waits for it to show by title, and checks its layout
 * or behaviour through the Swing component tree; every test is skipped when no display is
 * available. shown() lays a window out on the event thread before sizes and positions are read,
 * and approve() finds whichever file chooser a click opened and picks a file in it. The save and
 * load actions are started with invokeLater, not invokeAndWait, because they open a dialog that
 * only approve(), running on this thread, can answer.
 */
package pd;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.jqualls.swing.FormLayout;
import pd.sgbeal.ui.BonusJTextArea;
import pd.sgbeal.ui.LabeledJComponent;
import pd.sgbeal.ui.TextSizingJTextField;
import pd.sgbeal.ui.TickBox;
import pd.sgbeal.ui.TickCircle;
import pd.sgbeal.util.GenericTableModel;

/**
 * The demo windows, started through their mains.
 */
public class DemoWindowsGuiTest
{
    /**
     * A fresh folder per test holds the input, output and RTF files; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void needsDisplay()
    {
        // An assumption makes each test skip, not fail, on a headless JVM, since every test here
        // shows or builds Swing components.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @Test
    public void formLayoutDemo() throws Exception
    {
        FormLayout.main(new String[0]);
        // window("") matches a showing frame whose title is the empty string, which is how the
        // FormLayout demo frame is found.
        Window win = shown(TestSupport.window(""));
        List fields = TestSupport.find(win, JTextField.class);
        JLabel first = (JLabel)TestSupport.find(win, JLabel.class).get(0);
        assertEquals(2, fields.size());
        // the two fields line up in the second column, right of the right-aligned labels
        assertEquals(((JTextField)fields.get(0)).getX(), ((JTextField)fields.get(1)).getX());
        assertTrue(first.getX() + first.getWidth() <= ((JTextField)fields.get(0)).getX());
        // Disposing takes the window out of the showing set, so a later title search cannot match
        // it.
        win.dispose();
    }

    @Test
    public void labeledComponentDemo() throws Exception
    {
        LabeledJComponent.main(new String[0]);
        Window win = shown(TestSupport.window("pd.sgbeal.ui.LabeledJComponent test"));
        List labelled = TestSupport.find(win, LabeledJComponent.class);
        // Of the three labelled panels, the third puts its label on top, so that label's y is 0
        // within its parent.
        assertEquals(3, labelled.size());
        JLabel top = (JLabel)TestSupport.find((LabeledJComponent)labelled.get(2), JLabel.class).get(0);
        assertEquals("TOP Label", top.getText());
        assertEquals(0, top.getY());
        win.dispose();
        // the text-first form puts the component in the centre too
        JTextField field = new JTextField();
        assertSame(field, new LabeledJComponent("Name", field, LabeledJComponent.TOP).getComponent());
    }

    @Test
    public void tickDemos() throws Exception
    {
        TickBox.main(new String[0]);
        Window boxes = shown(TestSupport.window("TickBox test"));
        List ticks = TestSupport.find(boxes, TickBox.class);
        // The first two boxes fix the demo's starting pattern: the first is ticked and the second
        // is not.
        assertEquals(144, ticks.size());
        assertTrue(((TickBox)ticks.get(0)).getTicked());
        assertFalse(((TickBox)ticks.get(1)).getTicked());
        boxes.dispose();

        TickCircle.main(new String[0]);
        Window circles = shown(TestSupport.window("TickCircle test"));
        List rings = TestSupport.find(circles, TickCircle.class);
        assertEquals(144, rings.size());
        TickCircle ring = (TickCircle)rings.get(0);
        boolean before = ring.getTicked();
        // Only the change is checked, so the test holds whichever state the first circle starts
        // in.
        ring.toggleTicked();
        assertTrue(before != ring.getTicked());
        circles.dispose();
    }

    @Test
    public void textSizingDemo() throws Exception
    {
        TextSizingJTextField.main(new String[0]);
        Frame win = (Frame)shown(TestSupport.window("pd.sgbeal.ui.TextSizingJTextField test"));
        TextSizingJTextField field = (TextSizingJTextField)TestSupport.find(win, TextSizingJTextField.class).get(0);
        // The font follows the height asynchronously, so the loop polls up to 50 times, 50 ms
        // apart, until the font size equals the height minus 12; a field 40 pixels high, for
        // example, should get a size of 28.
        SwingUtilities.invokeAndWait(() -> win.setSize(400, 600));
        for (int i = 0; i < 50 && field.getFont().getSize() != field.getHeight() - 12; i++)
            Thread.sleep(50);
        assertEquals(field.getHeight() - 12, field.getFont().getSize());
        win.dispose();
    }

    static Window shown(Window win) throws Exception
    {
        // Validating on the event thread makes the bounds the tests read current.
        SwingUtilities.invokeAndWait(() -> win.validate());
        return win;
    }

    @Test
    public void genericTableModelSavesThroughAFileDialog() throws Exception
    {
        // The table's rows are the file's lines, so row 1 is 1,,3; its empty field between
        // adjacent commas is kept as column 1, the saved line becomes 1,two,3, and the shorter
        // line a,b is written back as it was.
        File in = TestSupport.write(tmp.getRoot(), "in.txt", "a,b\n1,,3\n");
        GenericTableModel.main(new String[] { in.getPath(), "," });
        Window win = shown(TestSupport.window("pd.sgbeal.file.GenericTableModel test"));
        javax.swing.JTable table = (javax.swing.JTable)TestSupport.find(win, javax.swing.JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> table.setValueAt("two", 1, 1));
        List buttons = TestSupport.find(win, JButton.class);
        // The Save button is the last button in tree order.
        JButton save = (JButton)buttons.get(buttons.size() - 1);
        assertEquals("Save", save.getText());
        SwingUtilities.invokeLater(() -> save.doClick());
        File out = new File(tmp.getRoot(), "out.txt");
        approve(out);
        assertEquals("a,b\n1,two,3\n", TestSupport.read(out));
        win.dispose();
    }

    /** Picks the file in the file dialog that is showing, once it shows. */
    static void approve(File file) throws Exception
    {
        JFileChooser chooser = null;
        // Polls up to 100 times, 50 ms apart, for a showing dialog that holds a JFileChooser; if
        // none appears, chooser stays null and the call below throws from invokeAndWait.
        for (int i = 0; i < 100 && chooser == null; i++)
        {
            Thread.sleep(50);
            Window[] all = Window.getWindows();
            for (int j = 0; j < all.length; j++)
                if (all[j] instanceof Dialog && all[j].isShowing() && !TestSupport.find((Dialog)all[j], JFileChooser.class).isEmpty())
                    chooser = (JFileChooser)TestSupport.find((Dialog)all[j], JFileChooser.class).get(0);
        }
        // The lambda can only capture an effectively final local, and chooser is reassigned in the
        // loop.
        final JFileChooser dialog = chooser;
        SwingUtilities.invokeAndWait(() -> {
            dialog.setSelectedFile(file);
            dialog.approveSelection();
        });
        // An empty task gives the event queue one more round trip, so the action released by
        // approveSelection can finish writing or reading before the test checks the file or the
        // text.
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    public void bonusTextAreaSavesAndLoadsRtf() throws Exception
    {
        BonusJTextArea area = new BonusJTextArea("first\nsecond");
        File rtf = new File(tmp.getRoot(), "a.rtf");
        SwingUtilities.invokeLater(() -> area.actionPerformed(
            new ActionEvent(new JMenuItem(), ActionEvent.ACTION_PERFORMED, BonusJTextArea.ACTION_SAVE_RTF)));
        approve(rtf);
        // The file content doubles as the failure message, so a wrong RTF shows what was written.
        assertTrue(TestSupport.read(rtf), TestSupport.read(rtf).startsWith("{\\rtf1") && TestSupport.read(rtf).contains("first\\par"));
        // Clearing first proves the loaded text comes from the file; the load ends the last
        // paragraph with a newline.
        area.setText("");
        SwingUtilities.invokeLater(() -> area.actionPerformed(
            new ActionEvent(new JMenuItem(), ActionEvent.ACTION_PERFORMED, BonusJTextArea.ACTION_LOAD_RTF)));
        approve(rtf);
        assertEquals("first\nsecond\n", area.getText());
    }
}
