import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import pd.pfranz.map.applet.MapApplet;

/**
 * Stands in for the applet host that browsers and the JDK no longer provide: gives MapApplet a
 * stub whose code base is DIR and whose parameters come from the name=value arguments, puts it
 * in a frame and calls init() and start().
 *
 * java -cp "target/classes:target/lib/*" examples/MapAppletHost.java DIR name=value...
 */
public class MapAppletHost
{
    public static void main(String[] args) throws Exception
    {
        final URL codeBase = new File(args[0]).toURI().toURL();
        final Hashtable params = new Hashtable();
        for (int i = 1; i < args.length; i++)
        {
            int index = args[i].indexOf('=');
            params.put(args[i].substring(0, index), args[i].substring(index + 1));
        }

        MapApplet applet = new MapApplet();
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return (String)params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });

        Frame frame = new Frame("MapApplet");
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        frame.add(applet);
        applet.init();
        applet.start();
        frame.setSize(640, 480);
        frame.setVisible(true);
    }
}
