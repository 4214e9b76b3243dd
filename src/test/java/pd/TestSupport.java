package pd;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers for the tests: capturing what a program prints, running a main in another folder, and
 * writing input files.
 */
public class TestSupport
{
    public interface Body
    {
        void run() throws Exception;
    }

    /** Runs body and returns what it printed on System.out. */
    public static String captureOut(Body body) throws Exception
    {
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try
        {
            body.run();
        }
        finally
        {
            System.setOut(saved);
        }
        return bytes.toString();
    }

    /** Runs a main in a new JVM whose working directory is dir, and returns its output. */
    public static String runMain(File dir, String mainClass, String... args) throws Exception
    {
        List command = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
            "-cp", System.getProperty("java.class.path"), mainClass }));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return out;
    }

    public static File write(File dir, String name, String text) throws IOException
    {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    public static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Gives the applet a stub, as its host would: the code base is dir and the parameters are
     * name, value pairs.
     */
    public static Applet stub(Applet applet, File dir, String... params) throws IOException
    {
        final URL codeBase = dir.toURI().toURL();
        final HashMap map = new HashMap();
        for (int i = 0; i < params.length; i += 2)
            map.put(params[i], params[i + 1]);
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return (String)map.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        return applet;
    }

    /** Waits up to five seconds for a showing frame or dialog with the title. */
    public static Window window(String title) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                String t = windows[j] instanceof Frame ? ((Frame)windows[j]).getTitle()
                    : windows[j] instanceof Dialog ? ((Dialog)windows[j]).getTitle() : null;
                if (title.equals(t) && windows[j].isShowing())
                    return windows[j];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /** The components of a type inside a container, in tree order. */
    public static List find(Container container, Class type)
    {
        List found = new ArrayList();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                found.addAll(find((Container)children[i], type));
        }
        return found;
    }
}
