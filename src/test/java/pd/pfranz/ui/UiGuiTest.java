/*
 * Runs Swing dialogs and windows on a real display: the group and text dialogs, a download dialog
 * against a local HTTP server, the frame and tab window interfaces, and the ini-backed form
 * filler. Clicks are made on the event thread through invokeAndWait. The modal text dialog is
 * opened from its own thread so the test can answer it. The download checks poll for the notifier
 * call and then flush the event queue before reading the dialog's state.
 */
package pd.pfranz.ui;

import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import pd.TestSupport;
import pd.pfranz.ui.frame.GenericFrame;
import pd.pfranz.ui.frame.GenericInternalFrame;
import pd.pfranz.ui.frame.GenericJDialog;
import pd.pfranz.ui.frame.GenericJFrame;
import pd.pfranz.ui.tabwin.TabDialog;
import pd.pfranz.ui.tabwin.TabFrame;
import pd.pfranz.ui.tabwin.TabWin;
import pd.pfranz.ui.tabwin.TabWindow;
import pd.sgbeal.file.INIUIManager;
import pd.sgbeal.interfaces.Logger;

public class UiGuiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    JFrame owner;

    @Before
    public void needsDisplay()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The owner frame is made only after the display check, so headless runs never build it.
        owner = new JFrame("owner");
    }

    @After
    public void dispose()
    {
        if (owner != null)
            owner.dispose();
    }

    /**
     * Finds a button by its exact text and fails the test when none matches.
     */
    static JButton button(java.awt.Container c, String text)
    {
        List buttons = TestSupport.find(c, JButton.class);
        for (int i = 0; i < buttons.size(); i++)
            if (text.equals(((JButton)buttons.get(i)).getText()))
                return (JButton)buttons.get(i);
        throw new AssertionError("no button " + text);
    }

    @Test
    public void dialogsReturnWhatWasEntered() throws Exception
    {
        Vector names = new Vector();
        names.add("Red");
        names.add("Blue");
        AddGroupDlg add = new AddGroupDlg(owner, names, "Group", "Name:", false);
        // The field starts with the first name in the list, and Create/Join is the default button.
        assertEquals("Red", ((JTextField)TestSupport.find(add, JTextField.class).get(0)).getText());
        assertSame(button(add, "Create/Join"), add.getRootPane().getDefaultButton());
        SwingUtilities.invokeAndWait(() -> button(add, "Create/Join").doClick());
        assertEquals("Red", add.getGroupName());
        // Confirming disposes the dialog, and the name typed is kept for getGroupName.
        assertFalse(add.isDisplayable());
        AddGroupDlg cancelled = new AddGroupDlg(owner, names, "Group", "Name:", "Green", false);
        SwingUtilities.invokeAndWait(() -> button(cancelled, "Cancel").doClick());
        // Cancelling leaves no group name, even though this dialog was given the default text
        // "Green".
        assertNull(cancelled.getGroupName());

        // the text dialog is modal, so it is answered from another thread
        final EditTextDlg[] edit = new EditTextDlg[1];
        Thread thread = new Thread(() -> edit[0] = new EditTextDlg(owner, "Orders", "old"));
        thread.start();
        java.awt.Window win = TestSupport.window("Orders");
        SwingUtilities.invokeAndWait(() -> {
            ((JTextArea)TestSupport.find(win, JTextArea.class).get(0)).setText("move 0302");
            button(win, "OK").doClick();
        });
        // Waits at most five seconds for the modal dialog to return on its thread.
        thread.join(5000);
        assertEquals("move 0302", edit[0].getEnteredText());

        // Port 0 lets the system pick a free port on loopback. The handler sends 3000 zero bytes
        // with the length declared up front.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            exchange.sendResponseHeaders(200, 3000);
            exchange.getResponseBody().write(new byte[3000]);
            exchange.close();
        });
        server.start();
        try
        {
            final List done = new ArrayList();
            DownloadProgressDlg.DoneNotifier notifier = (status, msg) -> done.add(Integer.valueOf(status));
            File file = new File(tmp.getRoot(), "dl.bin");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            DownloadProgressDlg dlg = new DownloadProgressDlg(owner, "Download", false,
                url, file.getPath(), false, 3000,
                notifier);
            // Polls for up to 100 x 50 ms, five seconds, until the notifier is called.
            for (int i = 0; i < 100 && done.isEmpty(); i++)
                Thread.sleep(50);
            // An empty task run through invokeAndWait lets the event thread finish work posted
            // before it, such as closing the dialog, before the asserts.
            SwingUtilities.invokeAndWait(() -> {});
            assertEquals("[" + DownloadProgressDlg.DONE_COMPLETED + "]", done.toString());
            assertEquals(3000, file.length());
            assertFalse(dlg.isDisplayable());

            // with an unknown size the dialog still closes when the download is done
            DownloadProgressDlg unsized = new DownloadProgressDlg(owner, "Download", false, url,
                new File(tmp.getRoot(), "dl2.bin").getPath(), false, 0, notifier);
            for (int i = 0; i < 100 && done.size() < 2; i++)
                Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {});
            // Both downloads report the same completed status.
            assertEquals("[0, 0]", done.toString());
            assertFalse(unsized.isDisplayable());

            // a download cancelled at once stays cancelled when it finishes later
            final DownloadProgressDlg[] stopped = new DownloadProgressDlg[1];
            File third = new File(tmp.getRoot(), "dl3.bin");
            // Creating and cancelling in one event-thread task makes the cancel happen before the
            // dialog can handle the download's end.
            SwingUtilities.invokeAndWait(() -> {
                stopped[0] = new DownloadProgressDlg(owner, "Download", false, url, third.getPath(), false, 3000,
                    notifier);
                stopped[0].cancel();
            });
            for (int i = 0; i < 100 && third.length() < 3000; i++)
                Thread.sleep(50);
            // After the file reaches full size, 300 ms more gives the finished download time to
            // report. The status must stay cancelled, and the notifier must not be called a third
            // time.
            Thread.sleep(300);
            SwingUtilities.invokeAndWait(() -> {});
            assertEquals(DownloadProgressDlg.DONE_CANCELLED, stopped[0].getStatus());
            assertEquals(2, done.size());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void framesAndTabWindowsBehindOneInterface() throws Exception
    {
        owner.setVisible(true);
        // A Swing frame and a Swing dialog are driven through the same GenericFrame calls.
        GenericFrame[] frames = { new GenericJFrame("frame"), new GenericJDialog(owner, "dialog") };
        for (int i = 0; i < frames.length; i++)
        {
            ((java.awt.Window)frames[i]).setVisible(true);
            assertTrue(frames[i].getContainer().isShowing());
            frames[i].moveToFront();
            frames[i].close();
            assertFalse(frames[i].getContainer().isDisplayable());
        }
        // The dialog's frame is the owner it was built with.
        assertSame(owner, frames[1].getFrame());
        GenericInternalFrame inner = new GenericInternalFrame();
        JDesktopPane desk = new JDesktopPane();
        owner.getContentPane().add(desk);
        desk.add(inner);
        assertSame(owner, inner.getFrame());
        inner.close();
        // The second close on the already closed internal frame must not throw.
        inner.close();

        // Three TabWindow kinds are driven through the same calls, and each must hide its
        // component on remove.
        TabWindow[] tabs = { new TabFrame("tab frame", new JLabel("a")), new TabDialog(owner, "tab dialog", new JLabel("b")),
                             new TabWin(owner, "tab window", new JLabel("c")) };
        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].makeVisible();
            assertTrue(tabs[i].getComponent().isShowing());
            assertTrue(tabs[i].getTitle().startsWith("tab "));
            tabs[i].bringToFront();
            tabs[i].forceUpdate();
            tabs[i].remove();
            assertFalse(tabs[i].getComponent().isShowing());
        }
    }

    @Test
    public void iniUiManagerFillsComponentsAndLogs() throws Exception
    {
        final List log = new ArrayList();
        // The line starting with ';' is a comment, and fleet=1 picks index 1 of the choice,
        // "second".
        File ini = TestSupport.write(tmp.getRoot(), "ui.ini", "; settings\nname=Jo\nfleet=1\n");
        INIUIManager manager = new INIUIManager(ini.getPath(), new Logger()
        {
            public void log(String s) { log.add(s); }
        });
        TextField name = new TextField();
        Choice fleet = new Choice();
        fleet.add("first");
        fleet.add("second");
        manager.associate("name", name);
        manager.associate("fleet", fleet);
        manager.readFile();
        assertEquals("Jo", name.getText());
        assertEquals("second", fleet.getSelectedItem());
        manager.setPropertyValue("fleet", "x");
        // A non-numeric value for a choice is logged, and the most recent log line names
        // NumberFormatException.
        assertTrue(log.toString(), log.get(log.size() - 1).toString().contains("NumberFormatException"));
        // A key that was never associated returns false.
        assertFalse(manager.fillOutComponent("missing"));
    }
}
