package pd.pfranz.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * Same as hashlist but supports list selection model
 */
public class HashComboModel extends HashListModel implements ComboBoxModel {
    Object selected;
    
    public HashComboModel(Vector elements, Hashtable headers, boolean sort)
    {
        super(elements, headers, sort);
    }

    public HashComboModel(Vector elements, Hashtable headers)
    {
        super(elements, headers);
    }

    public void setSelectedItem(Object anItem) {
        selected = anItem;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selected;
    }
    
    public Object getSelectedValue()
    {
        // A raw element without a header is its own key.
        if (!(selected instanceof String))
            return selected;
        return getKey((String)selected);
    }
}
