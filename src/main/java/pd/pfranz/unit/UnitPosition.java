package pd.pfranz.unit;

import pd.pfranz.map.BoardLocation;

/**
 * This class is used to hold a position on a board when they also have a facing.  The
 * facing can be from ('A' - 'F') inclusize.  This is useful to extend since the
 * UnitPosition can be sent around to figure out where units need to go in relation to
 * their own position.
 */
public class UnitPosition extends BoardLocation
{
	/** The character facing of this unit. */
	char facing;

	/** String that contains all the possible facings. */
	public static final String facings = "ABCDEF";

	/** Default constructor that instances an unset UnitPosition. */
	public UnitPosition()
	{
		super();
	}

	/** A static char array containing all the different facings with string literals. */
	public static final char allFacings[] = { 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * This constructor creates a position at the given coordinates with the given
	 * facing character.
	 *
	 * @param newX The x position of this BoardLocation.
	 * @param newY The y position of this BoardLocation.
	 * @param newFacing The facing (character) of this position.
	 */
	public UnitPosition( int newX, int newY, char newFacing )
	{
		super( newX, newY );

		facing = newFacing;
	}

	/**
	 * This constructor creates a position at the given BoardLocation with the given
	 * facing character.
	 *
	 * @param loc The location of this position.
	 * @param newFacing The facing (character) of this position.
	 */
	public UnitPosition( BoardLocation loc, char newFacing )
	{
		super( loc );

		facing = newFacing;
	}

	/**
	 * This constructor creates a position at the given BoardLocation.  The char facing
	 * will be set based on the number.  An index of 0 will make the facing 'A', but an
	 * index of <0 or >5 will cause an out of bounds exception.
	 *
	 * @param loc The location of this position.
	 * @param faceIndex The facing index of this position.
	 */
	public UnitPosition( BoardLocation loc, int faceIndex )
	{
		super( loc );

		// An index below 0 or above 5 throws ArrayIndexOutOfBoundsException.
		facing = allFacings[faceIndex];
	}

	/**
	 * Method used to set the facing of this position.
	 *
	 * @param direction The new facing of this position.
	 */
	public void setFacing( char direction )
	{
		facing = direction;
	}

	/**
	 * This method will return the char currently being used to describe facing.
	 *
	 * @return The char facing for this position.
	 */
	public char getFacing()
	{
		return facing;
	}

	/**
	 * This method will return the int facing for this position which is based around 0 on
	 * the hex occupied by this position with a facing of 'A'.  A facing of 1 is 'B', etc.
	 *
	 * @return The int facing for this position.
	 */
	public int getNumberFacing()
	{
		// Returns -1 for an unset or invalid facing, so callers that index arrays with it will
		// throw.
		return convertFacingToNumber( facing );
	}

	/**
	 * Static method to convert the facing character to the number it represents with 0
	 * being 'A' and 1 being 'B' and so forth.
	 *
	 * @param facing The facing that will be converted to the number that represents this
	 *               it.
	 * @return The integer representing the facing number.  A value of -1 will be returned
	 *         if the facing is out of the rage 'A'..'F'.
	 */
	public static int convertFacingToNumber( char facing )
	{
		// Case-sensitive: 'a' returns -1 just as any other character outside "ABCDEF" does.
		return facings.indexOf( facing );
	}

	/**
	 * This method will create a string representation of the position on the board and
	 * its facing.
	 */
	public String toString()
	{
		return "(" + x + "," + y + ") facing = " + facing;
	}
}
