/*
 * Shows a dialog where the user types a group name or picks one from a combo box of existing
 * names, and returns the typed text through getGroupName. The constructors only pass their
 * arguments to init, which builds the layout, centers the dialog and shows it, so for a modal
 * dialog the constructor returns only after the dialog closes and the result can be read straight
 * away. Picking a combo entry copies it into the text field; the OK command stores the field's
 * text and CANCEL leaves the result null.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pd.sgbeal.ui.UIUtils;

public class AddGroupDlg extends JDialog implements ActionListener, ItemListener {
	protected JComboBox groups;
	protected JTextField group;

	/**
	 * Stays null unless the OK command arrives, so a null result means the dialog was cancelled or
	 * closed.
	 */
	protected String groupName;

	public AddGroupDlg(Frame frame, Vector groupNames, String title, String prompt, boolean modal) {
		this(frame, groupNames, title, prompt, null, modal);
	}

	public AddGroupDlg(Frame frame, Vector groupNames, String title, String prompt, String defaultValue, boolean modal) {
		super(frame, title, modal);

		init(groupNames, prompt, defaultValue);
	}

	protected void init(Vector groupNames, String prompt, String defaultValue) {
		JPanel buttonPanel = UIUtil.getVerticalOkCancelButtons(this, this, "Create/Join");
		JPanel outerPanel = new JPanel();
		
		groups = new JComboBox(groupNames);
		groups.addItemListener(this);
		group = new JTextField(10);
		// A given default wins over the first group name; group names must be Strings, since the
		// first one is cast.
		if (defaultValue != null) {
			group.setText(defaultValue);
			group.selectAll();
		} else if (groupNames.size() > 0) {
			group.setText((String)groupNames.elementAt(0));
		}
		outerPanel.setLayout(new BorderLayout());
		outerPanel.add(UIUtil.addField(prompt, group), BorderLayout.NORTH);
		{
			JPanel groupsPanel = new JPanel();
			
			groupsPanel.setLayout(new BorderLayout());
			groupsPanel.add(groups, BorderLayout.NORTH);
			outerPanel.add(groupsPanel, BorderLayout.CENTER);
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(outerPanel, BorderLayout.WEST);
		getContentPane().add(buttonPanel, BorderLayout.CENTER);

		pack();
		UIUtils.centerDialog(this);

		show();
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		group.setText((String)groups.getSelectedItem());
		group.selectAll();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK")) {
			groupName = group.getText();
			dispose();
		} else if (e.getActionCommand().equals("CANCEL")) {
			dispose();
		}
	}
}
