package pd.pfranz.map;

/**
 * Thrown when a location is inappropriate, such as out of bounds.
 */
public class IllegalLocationException extends Exception
{
    BoardLocation loc;

    public IllegalLocationException()
    {
    }
                
    public IllegalLocationException(String msg)
    {
        super(msg);
    }

    public IllegalLocationException(BoardLocation loc)
    {
        this();
        this.loc = loc;
    }

    public IllegalLocationException(String msg, BoardLocation loc)
    {
        this(msg);
        this.loc = loc;
    }
}
