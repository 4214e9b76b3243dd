/*
 * Applet that reads a list of named overlay files from the "views" parameter and shows a hex map
 * in a scroll pane, with a drop-down for the view and one for the cell size. init calls
 * createComponents once. It loads the views file first, so the views choice can be filled and the
 * first view's overlay can size the map. itemStateChanged then reacts to either drop-down, and
 * both branches rely on the mapComp field set during that setup.
 */
package pd.pfranz.map.applet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.net.URL;
import java.util.Vector;

import pd.pfranz.map.ColorMapComponent;
import pd.pfranz.map.MapOverlay;
import pd.pfranz.map.hex.HexMap;

public class MapApplet extends Applet implements ItemListener
{
    ColorMapComponent mapComp;
    /**
     * Filled by loadViewsFile in file order; the choice items are added in the same order, and
     * element 0 is the overlay shown at start.
     */
    Vector views = new Vector(); //Vector of ViewOverlay objects
    Choice viewsChoice;
    Choice sizeChoice;

    /**
     * One entry of the views file: name is what the views choice shows and what selection matches
     * on, filename is handed to MapOverlay.loadMapOverlay.
     */
    static class ViewOverlay
    {
        public String name;
        public String filename;

        public String toString()
        {
            return name;
        }
    }

    public MapApplet()
    {
    }

    public void init()
    {
        createComponents();
    }

    protected void createComponents()
    {
        Panel top = new Panel(new BorderLayout());
        Panel viewsPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
        Panel sizePanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        ScrollPane pane = new ScrollPane();
        MapOverlay overlay = new MapOverlay();

        // Must run before the views choice is filled and before the first overlay is loaded, since
        // both read views.
        loadViewsFile(getParameter("views"));

        top.add(viewsPanel, BorderLayout.WEST);
        top.add(sizePanel, BorderLayout.EAST);
        viewsPanel.add(new Label(getParameter("view-name") + " : "));
        sizePanel.add(new Label("Size : "));

        viewsChoice = new Choice();
        sizeChoice = new Choice();
        // Offers sizes 6 through 50 inclusive; the default-size clamp below keeps the same range,
        // so select always finds a matching item.
        for (int i = 6; i < 51; i++)
            sizeChoice.addItem(i + "");
        for (int i = 0; i < views.size(); i++)
        {
            viewsChoice.addItem(((ViewOverlay)views.elementAt(i)).name);
        }
        sizeChoice.addItemListener(this);
        viewsChoice.addItemListener(this);

        viewsPanel.add(viewsChoice);
        sizePanel.add(sizeChoice);

        // Starts at 15; a value that does not parse throws inside the try and leaves 15, while
        // "80" is clamped to 50 and "3" to 6.
        int size = 15;
        if (getParameter("default-size") != null &&
            getParameter("default-size").length() > 0)
        {
            try
            {
                size = Integer.valueOf(getParameter("default-size"));
            }
            catch (Throwable t)
            {}
            if (size > 50) size = 50;
            if (size < 6)  size = 6;
        }
        sizeChoice.select(size + "");

        // With no views, or if loading fails and only prints the trace, the overlay is still used
        // as constructed.
        try
        {
            if (views.size() > 0)
                overlay.loadMapOverlay(this, ((ViewOverlay)views.elementAt(0)).filename);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        // The map size comes from the overlay, which is why the overlay is loaded before the map
        // is built.
        mapComp = new ColorMapComponent(new HexMap(size));
        mapComp.getMap().setMapSize(overlay.getMapSize());
        mapComp.getMap().setMapOverlay(overlay);

        pane.add(mapComp);
        setLayout(new BorderLayout());
        add(pane, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);

        invalidate();
    }

    protected void loadViewsFile(String filename)
    {
        try
        {
            // The file is resolved against the applet's code base; any failure prints the trace
            // and keeps whatever views were read before it.
            URL url = new URL(getCodeBase(), filename);

            DataInputStream reader = new DataInputStream(url.openStream());
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Lines without '=' or starting with '#' are skipped; the name is everything
                // before the first '=' and the filename everything after it, untrimmed, so
                // "Roads=roads.txt" gives name "Roads" and file "roads.txt".
                int index = line.indexOf('=');
                if (index < 0) continue;
                if (line.startsWith("#")) continue;
                ViewOverlay view = new ViewOverlay();
                view.name = line.substring(0, index);
                view.filename = line.substring(index + 1);
                views.addElement(view);
            }
            reader.close();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            if (e.getSource() == sizeChoice)
            {
                // Items are the numeric strings added in createComponents, so this parse succeeds.
                int size = Integer.valueOf(sizeChoice.getSelectedItem()).intValue();

                mapComp.getMap().setCellSize(size);
                mapComp.revalidate();
                mapComp.repaint();
            }
            else if (e.getSource() == viewsChoice)
            {
                // Matches by name; if two views share a name, each match loads and installs its
                // overlay in turn, and the last one stays.
                for (int j = 0; j < views.size(); j++)
                {
                    ViewOverlay view = (ViewOverlay)views.elementAt(j);
                    if (viewsChoice.getSelectedItem().equals(view.name))
                    {
                        MapOverlay overlay = new MapOverlay();

                        // A failed load only prints the trace, and the new overlay is still
                        // installed; unlike startup, the map size is not changed here.
                        try
                        {
                            overlay.loadMapOverlay(this, view.filename);
                        }
                        catch (Throwable t)
                        {
                            t.printStackTrace();
                        }
                        mapComp.getMap().setMapOverlay(overlay);
                        mapComp.revalidate();
                        mapComp.repaint();
                    }
                }
            }
        }
    }
}
