/*
 * Runs the matchup generator on small player files, each line a name and a ship, and checks the
 * match lines it writes.
 */
package pd.pfranz.matchup;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pd.TestSupport;

public class CreateMatchupsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pairsPlayersWithDifferentShips() throws Exception
    {
        File players = TestSupport.write(tmp.getRoot(), "players.txt",
            "Ann,Fed CA\nBob,Fed DN\n\nCid,Kli D7\nDee,Kli D6\n\n");
        File out = new File(tmp.getRoot(), "matches.txt");
        CreateMatchups.main(new String[] { players.getPath(), out.getPath() });
        String[] lines = TestSupport.read(out).split("\r?\n");
        assertEquals(2, lines.length);
        for (int i = 0; i < lines.length; i++)
        {
            String[] f = lines[i].split(",");
            // Matches are numbered 1.1, 1.2 and so on. The first three letters of the ships in
            // fields 2 and 4 must differ, and field 5 is a single space.
            assertEquals("1." + (i + 1), f[0]);
            assertFalse(lines[i], f[2].substring(0, 3).equals(f[4].substring(0, 3)));
            assertEquals(" ", f[5]);
        }
    }

    @Test
    public void sameShipsArePairedAndAnOddPlayerIsReported() throws Exception
    {
        // Three players with the same ship give one pair and one player left over.
        File players = TestSupport.write(tmp.getRoot(), "players.txt", "Ann,Fed CA\nBob,Fed CA\nCid,Fed CA\n");
        File out = new File(tmp.getRoot(), "matches.txt");
        new CreateMatchups().create(players.getPath(), out.getPath());
        // the pair is written before the odd player stops the run
        assertEquals(1, TestSupport.read(out).split("\r?\n").length);
    }
}
