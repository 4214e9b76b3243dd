package pd.pfranz.unit;

import static org.junit.Assert.*;

import org.junit.Test;

import pd.TestSupport;
import pd.pfranz.map.BoardLocation;

public class MovementUtilTest
{
    @Test
    public void mainPrintsSeekingWeaponMoves() throws Exception
    {
        String out = TestSupport.captureOut(() -> MovementUtil.main(new String[0]));
        assertTrue(out, out.startsWith(" moveTo #1: (10,9) facing = C\n moveTo #2: (10,8) facing = B\n"));
        assertTrue(out, out.endsWith(" moveTo #5: (41,5) facing = F\n"));
    }

    @Test
    public void seekingWeaponTurns()
    {
        BoardLocation size = new BoardLocation(42, 30);
        UnitPosition sw = new UnitPosition(9, 9, 'A');
        // on the target it stays where it is
        assertSame(sw, MovementUtil.getSeekingWeaponMove(sw, new UnitPosition(9, 9, 'C'), size, false));
        // it closes in by one hex and faces the way it moved
        UnitPosition target = new UnitPosition(9, 3, 'D');
        UnitPosition moved = MovementUtil.getSeekingWeaponMove(sw, target, size, false);
        assertEquals("(9,8) facing = A", moved.toString());
        // a target behind it cannot be reached by turning more than one facing
        moved = MovementUtil.getSeekingWeaponMove(new UnitPosition(9, 9, 'A'), new UnitPosition(9, 14, 'A'), size, false);
        assertTrue(moved.toString(), "FAB".indexOf(moved.getFacing()) >= 0);
        // A and B tie; the tendency picks its own facing or the nearest one beside it
        UnitPosition from = new UnitPosition(10, 10, 'A');
        UnitPosition ahead = new UnitPosition(12, 8, 'A');
        assertEquals('A', MovementUtil.getSeekingWeaponMove(from, ahead, size, false, 'F').getFacing());
        assertEquals('B', MovementUtil.getSeekingWeaponMove(from, ahead, size, false, 'C').getFacing());
        // on the board's edge it keeps to the board, also on its first move
        UnitPosition edge = new UnitPosition(42, 10, 'B');
        assertEquals("(42,9) facing = A", MovementUtil.getSeekingWeaponMove(edge, new UnitPosition(45, 10, 'A'), size, false).toString());
        assertEquals("(42,9) facing = A", MovementUtil.getSeekingWeaponMove(edge, new UnitPosition(45, 10, 'A'), size, true).toString());
        assertEquals(-1, UnitPosition.convertFacingToNumber('a'));
        assertEquals(3, new UnitPosition(1, 1, 'D').getNumberFacing());
    }
}
