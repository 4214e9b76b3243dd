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
        // No change event is fired, so views are not notified when the selection is set through
        // this call.
        selected = anItem;
    }

    public Object getSelectedItem() {
        return selected;
    }
    
    public Object getSelectedValue()
    {
        return getKey((String)selected);
    }
}
