/*
 * Drives the turn-based Form engine through its templates: each line is an id, a name, a type and
 * an optional value, !set defines $name$ substitutions, !include_file splices in another file, and
 * a trailing backslash continues a line. FormPanel and its FormTableModel are checked for the
 * column added per turn, values carried from turn to turn, and which cells may be edited before
 * and after a submit.
 */
package pd.pfranz.form;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;

public class FormTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Form load(String template) throws Exception
    {
        File file = TestSupport.write(tmp.getRoot(), "turn.txt", template);
        return new Form("", file.getName(), file.getParent(), false);
    }

    @Test
    public void formPanelRunsTurns() throws Exception
    {
        Form form = load("!set ship=Cruiser\nname,Ship,R,$ship$\na,Power A,E\nb,Power B,E\n"
                         + "total,Total,C,sum(a:b)\nrun,Running,C,prev_run+total\n");
        FormPanel panel = new FormPanel(form, null, JLabel.RIGHT, JLabel.LEFT);
        // The first click starts turn 1, adding a Turn #1 column at index 1.
        panel.button.doClick();
        FormTableModel model = panel.formModel;
        assertEquals("Turn #1", model.getColumnName(1));
        assertEquals("Cruiser", model.getValueAt(0, 1));
        assertFalse(model.isCellEditable(0, 1));
        model.setValueAt("3", 1, 1);
        model.setValueAt("4", 2, 1);
        // a and b are rows 1 and 2, so total is 3 + 4 = 7.0; with no earlier turn, run equals
        // total.
        assertEquals("7.0", model.getValueAt(3, 1));
        assertEquals("7.0", model.getValueAt(4, 1));

        panel.button.doClick();
        assertEquals(3, model.getColumnCount());
        assertFalse("only the current turn is edited", model.isCellEditable(1, 1));
        model.setValueAt("10", 1, 2);
        // In turn 2, run is the previous 7 plus this turn's total of 10, giving 17.0.
        assertEquals("17.0", model.getValueAt(4, 2));
        panel.submit.doClick();
        assertTrue(form.getDuringTurn());
        assertFalse("editable lines are closed once submitted", model.isCellEditable(1, 2));
    }

    @Test
    public void templateDirectivesAndLineTypes() throws Exception
    {
        TestSupport.write(tmp.getRoot(), "extra.txt", "!set unused=1\nx,Extra $unit$,E\n");
        Form form = load("!set unit=tons\n!set a=1\n!set b=$a$+2\nw,Weight ($unit$),M-\n"
                         + "!set pair=k,Kept,L=\\\nlong,Long,E+\n$pair$\n!include_file extra.txt\n"
                         + "f,Formula,C,$b$*w-k/2\nnote,Note,R,text\nq,Skipped,Z\n$missing$\n");
        FormEngine.FormLine w = form.getLine("w");
        assertEquals("Weight (tons)", w.getName());
        assertTrue(w.isInverse());
        assertTrue(form.getLine("k").isCentered());
        assertTrue(form.getLine("long").isOpposite());
        assertEquals("Extra tons", form.getLine("x").getName());
        // The six lines are w, k, long, x from the include, f and note; q, whose type is Z, is not
        // added.
        assertEquals(6, form.getNumberOfLines());
        assertNull(form.getLine("q"));
        assertEquals("text", form.getLine("note").getDefaultValue());

        form.startTurn();
        // $b$ expands to 1+2, so f's formula becomes 1+2*w-k/2 before it is evaluated.
        form.setValue("w", "4");
        form.setValue("k", "2");
        // left to right with no precedence: ((1 + 2) * 4 - 2) / 2
        assertEquals("5.0", form.getValue("f"));
        form.setDuringTurn(true);
        assertTrue(form.isModifiableDuringTurn("w"));
        assertFalse("a lock-if-entered line is locked once it has a value", form.isModifiableDuringTurn("k"));
        assertFalse(form.isModifiableDuringTurn("x"));
        assertNull(form.getValue("nosuch"));
    }

    @Test
    public void includedAndContinuedRowsKeepTheirPlace() throws Exception
    {
        TestSupport.write(tmp.getRoot(), "extra.txt", "x,X,E\ny,Y,E\n");
        // The included rows sit between a and t, so sum(x:y) covers only x and y: 1 + 2 = 3.0,
        // with a's 100 left out; the continued name joins its two parts with the space before the
        // backslash.
        Form form = load("a,A,E\n!include_file extra.txt\nt,Total \\\nof x and y,C,sum(x:y)\n");
        assertEquals("Total of x and y", form.getLine("t").getName());
        form.startTurn();
        form.setValue("a", "100");
        form.setValue("x", "1");
        form.setValue("y", "2");
        assertEquals("3.0", form.getValue("t"));
    }
}
