package pd.pfranz.map;

import java.awt.Point;

/**
 * A location on the board.
 */
public class BoardLocation extends Point implements Comparable
{
    static final long serialVersionUID = 8929996433090698278L;

    public BoardLocation(int x, int y)
    {
        super(x, y);
    }

    public BoardLocation(BoardLocation loc)
    {
        super(loc.x, loc.y);
    }

    public BoardLocation()
    {
    }

    /***
     * Compares two objects, such that it would sort in giving prority on increasing
     * x values, then increasing y values.
     */
    public int compareTo(Object o)
    {
        if (o == null || !(o instanceof BoardLocation))
            return 1;
        if (this.equals(o))
            return 0;

        BoardLocation loc = (BoardLocation)o;
        if (this.x > loc.x)
            return 1;
        else if (this.x < loc.x)
            return -1;
        else if (this.y > loc.y)
            return 1;
        else
            return -1;
    }

}
