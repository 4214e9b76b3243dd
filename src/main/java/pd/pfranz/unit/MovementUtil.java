package pd.pfranz.unit;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.util.HexMapUtil;

/**
 * This class is used to execute the standard movement utility which are common moves used
 * by units.
 */
public class MovementUtil
{
	/**
	 * Private constructor to prevent creation of this utility class.
	 */
	private MovementUtil()
	{}

	/**
	 * This method will be used to get the move for a seeking weapon.  It will return the
	 * move a seek weapon would make.  On the first move it prefers the direction it is
	 * already facing and therefore it needs to know whether this is the first move.  It
	 * also takes in the size of the board so it will not attempt to move off the side of
	 * the board.
	 *
	 * @param missileSW The current sw position where the seeking weapon is located.  This
	 *                  will NOT be modified, rather, a newly instanced UnitPosition will
	 *                  be returned.
	 * @param target The position of the target.  This can be any position.
	 * @param size The size of the world which is set via the BoardLocation.
	 * @param isFirstTurn A boolean indicating whether this is the first turn this seeking
	 *                    weapon has made.
	 * @return A new UnitPosition is returned containing the new position of the SW.
	 */
	public static UnitPosition getSeekingWeaponMove( UnitPosition missileSW, UnitPosition target, BoardLocation size, boolean isFirstTurn )
   {
		// A tendency of ' ' means no preferred side to turn to when no hex gains ground.
		return getSeekingWeaponMove( missileSW, target, size, isFirstTurn, ' ' );
	}

	/**
	 * This method will be used to get the move for a seeking weapon.  It will return the
	 * move a seek weapon would make.  On the first move it prefers the direction it is
	 * already facing and therefore it needs to know whether this is the first move.  It
	 * also takes in the size of the board so it will not attempt to move off the side of
	 * the board.
	 *
	 * @param missileSW The current sw position where the seeking weapon is located.  This
	 *                  will NOT be modified, rather, a newly instanced UnitPosition will
	 *                  be returned.
	 * @param target The position of the target.  This can be any position.
	 * @param size The size of the world which is set via the BoardLocation.
	 * @param isFirstTurn A boolean indicating whether this is the first turn this seeking
	 *                    weapon has made.
	 * @param tendency A char specifying the direction the missile wants to take a sharp
	 *                 turn in case it cannot gain any ground.  If this is ever ' ' then
	 *                 the missile has no tendency to either turn left or right.
	 * @return A new UnitPosition is returned containing the new position of the SW.
	 */
	public static UnitPosition getSeekingWeaponMove( UnitPosition missileSW, UnitPosition target, BoardLocation size, boolean isFirstTurn, char tendency )
	{
		// Grab the range of whatever the weapon is in
		int range = HexMapUtil.range( missileSW, target );

		// If we are in range then don't bother looking for a better hex
		if( range == 0 )
		{
			// Already on the target, so the original object is returned unchanged instead of a new
			// UnitPosition.
			return missileSW;
		}

		// Get the 6 surronding
		BoardLocation[] surroundingHexes = HexMapUtil.getAdjacentHexes( missileSW );
		// A second, unpruned copy kept because surroundingHexes has entries nulled below; facing
		// lookups and fallback turns still need every neighbour.
		BoardLocation[] adjacentHexes = HexMapUtil.getAdjacentHexes( missileSW );

		//
		// First we prune the options
		//

		// Now we get the ranges to our target from all surrounding hexes
		int[] ranges = new int[surroundingHexes.length];
		// Taken over all six neighbours before illegal facings are removed, so the closest hex may
		// turn out to be unreachable.
		int shortestRange = Integer.MAX_VALUE;
		BoardLocation newLoc = null;
		String illegalFacings = "";

		// See if we were able to get the range from any of the adjacent hexes
		for( int i=0; i<surroundingHexes.length; ++i )
		{
			ranges[i] = HexMapUtil.range( surroundingHexes[i], target );

			if( ranges[i] < shortestRange )
			{
				shortestRange = ranges[i];
			}
		}

		// The facing index assumes getAdjacentHexes returns neighbours in facing order 'A' to 'F';
		// an invalid facing gives -1 and an index exception.
		if( isFirstTurn && HexMapUtil.isValid(surroundingHexes[missileSW.getNumberFacing()], size) )
		{
			// If it is the first turn we will MOVE in the facing we are currently
			// facing, unless that leaves the board.
			newLoc = surroundingHexes[missileSW.getNumberFacing()];
		}

		// Run through and eliminate the facings that we cannot turn to
		switch( missileSW.getFacing() )
		{
			// Each facing bans the three directions that are not straight ahead or one step to
			// either side, e.g. 'A' bans "CDE" and keeps F, A and B.
			case 'A' :
				illegalFacings = "CDE";
				break;

			case 'B' :
				illegalFacings = "DEF";
				break;

			case 'C' :
				illegalFacings = "EFA";
				break;

			case 'D' :
				illegalFacings = "FAB";
				break;

			case 'E' :
				illegalFacings = "ABC";
				break;

			case 'F' :
				illegalFacings = "BCD";
				break;
		}

		// Run through all the facings to prune them, and the hexes off the board
		for( int i=0; i<UnitPosition.allFacings.length; ++i )
		{
			// Relies on allFacings having the same order and length as the adjacent hex array.
			if( illegalFacings.indexOf(UnitPosition.allFacings[i]) >= 0 || !HexMapUtil.isValid(surroundingHexes[i], size) )
			{
				surroundingHexes[i] = null;
			}
		}

		// Count how many at the shortest range
		int numAtShortRange = 0;

		// A hex only counts if it is both closest and still a legal turn.
		for( int i=0; i<surroundingHexes.length; ++i )
		{
			if( (ranges[i] == shortestRange) && (surroundingHexes[i] != null) )
			{
				++numAtShortRange;
			}
		}

		// If we didn't find any valid hexes reset and check other ranges skipping
		// hexes behind the attacking units location.
		if( numAtShortRange == 0 )
		{
			// 6 hexes surround our missile.  From this point of view we find the range
			// from the hexes behind the missile to the target.
			int rangeFromBehind = HexMapUtil.range( adjacentHexes[ (missileSW.getNumberFacing()+3)%6 ], target );
			// Neighbours two and four steps round, e.g. facing 0 gives indexes 2 and 4 beside the
			// rear hex 3.
			int rangeFromBehindOff1 = HexMapUtil.range( adjacentHexes[ (missileSW.getNumberFacing()+2)%6 ], target );
			int rangeFromBehindOff2 = HexMapUtil.range( adjacentHexes[ (missileSW.getNumberFacing()+4)%6 ], target );

			// If the hex directly behind has the shortest range then have us circle
			// around towards the target.
			if( (rangeFromBehind < rangeFromBehindOff1) && (rangeFromBehind < rangeFromBehindOff2) )
			{
				// If the target is not facing directly towards or away from us then...
				if( ((missileSW.getNumberFacing()+3)%6 != target.getNumberFacing()) && (target.getNumberFacing() != missileSW.getNumberFacing()) )
				{
					// If the shape is on the side (more cw or ccw) orient to it
					if( ((missileSW.getNumberFacing()+1)%6 == target.getNumberFacing()) || ((missileSW.getNumberFacing()+2)%6 == target.getNumberFacing()) )
					{
						// Try to orient right towards it
						if( HexMapUtil.isValid(adjacentHexes[(missileSW.getNumberFacing()+1)%6], size) )
						{
							// Turning one step clockwise, e.g. facing 'A' moves into the 'B'
							// neighbour.
							newLoc = adjacentHexes[(missileSW.getNumberFacing()+1)%6];
						}
						else if( HexMapUtil.isValid(adjacentHexes[(missileSW.getNumberFacing()+5)%6], size) )
						{
							// Falls back to one step counterclockwise, e.g. facing 'A' moves into
							// the 'F' neighbour.
							newLoc = adjacentHexes[(missileSW.getNumberFacing()+5)%6];
						}
					}

					// Otherwise if the shape is on the other side then try and get there
					else if( ((missileSW.getNumberFacing()+4)%6 == target.getNumberFacing()) || ((missileSW.getNumberFacing()+5)%6 == target.getNumberFacing()) )
					{
						// Try the +5 facing first, then the +1 facing
						if( HexMapUtil.isValid(adjacentHexes[(missileSW.getNumberFacing()+5)%6], size) )
						{
							newLoc = adjacentHexes[(missileSW.getNumberFacing()+5)%6];
						}
						else if( HexMapUtil.isValid(adjacentHexes[(missileSW.getNumberFacing()+1)%6], size) )
						{
							newLoc = adjacentHexes[(missileSW.getNumberFacing()+1)%6];
						}
					}
				}

				// The target faces the same or the opposite way, so pick a fixed direction
				else
				{
					// First try the +1 facing, and then the +5 facing
					if( HexMapUtil.isValid(adjacentHexes[(missileSW.getNumberFacing()+1)%6], size) )
					{
						// Clockwise is tried first when the target faces the same or opposite way.
						newLoc = adjacentHexes[(missileSW.getNumberFacing()+1)%6];
					}
					else if( HexMapUtil.isValid(adjacentHexes[(missileSW.getNumberFacing()+5)%6], size) )
					{
						newLoc = adjacentHexes[(missileSW.getNumberFacing()+5)%6];
					}
				}
			}

			// If we didn't find a hex to go to then reset and just check ranges of valid
			// hex locations against the target location.
			if( newLoc == null )
			{
				// Now we get the smallest range from any of the surrounding hexes
				shortestRange = Integer.MAX_VALUE;

				// Recomputed only over legal hexes so the pruning below keeps at least one option.
				for( int i=0; i<surroundingHexes.length; ++i )
				{
					if( surroundingHexes[i] != null )
					{
						if( ranges[i] < shortestRange )
						{
							shortestRange = ranges[i];
						}
					}
				}
			}
		}

		// Prune old entries
		for( int i=0; i<surroundingHexes.length; ++i )
		{
			// Only hexes at the shortest legal range survive; any still nulled stay null.
			if( ranges[i] != shortestRange )
			{
				surroundingHexes[i] = null;
			}
		}

		// If we have a tendency to turn a direction and we haven't found a good location
		// then we will head that direction.
		if( (tendency != ' ') && (newLoc == null) )
		{
			// A tendency outside 'A' to 'F' gives -1 and an array index exception below.
			int index = UnitPosition.convertFacingToNumber( tendency );

			if( surroundingHexes[index] != null )
			{
				newLoc = surroundingHexes[index];
			}
			else
			{
				// Tries one step clockwise of the tendency, then one step counterclockwise,
				// wrapping round 6; e.g. index 0 tries 1 then 5.
				int newIndex = (index+1)%6;

				if( surroundingHexes[newIndex] != null )
				{
					newLoc = surroundingHexes[newIndex];
				}
				else
				{
					newIndex = (index-1+6)%6;

					if( surroundingHexes[newIndex] != null )
					{
						newLoc = surroundingHexes[newIndex];
					}
				}
			}
		}

		// If our location still isn't set now, then we need to choose a path comparing the best
		// ranges.
		if( newLoc == null )
		{
			// Count how many options we have
			int numOfOptions = 0;

			for( int i=0; i<surroundingHexes.length; ++i )
			{
				if( surroundingHexes[i] != null )
				{
					++numOfOptions;
				}
			}

			// If we have no options, then a correct prune wasn't done, so we cannot do anything
			if( numOfOptions == 0 )
			{
				// Thrown when pruning left nothing, which only happens if no legal hex matched the
				// shortest range.
				throw new IllegalStateException( "There are no options!" );
			}
			// If we have 1 option, then set it to that
			else if( numOfOptions == 1 )
			{
				for( int i=0; i<surroundingHexes.length; ++i )
				{
					if( surroundingHexes[i] != null )
					{
						// Exactly one non-null entry exists here, so the loop assigns once.
						newLoc = surroundingHexes[i];
					}
				}
			}
			// If we have multiple options that do not swap smallest range places, then advance the
			// target and try again.
			else
			{
				// Start at the target
				BoardLocation curPos = target;
				int count = 0;

				// Projects the target forward up to 43 hexes along its facing to break a tie; the
				// first projected spot that separates the ranges picks the hex.
				while( (newLoc == null) && (count < 43) )
				{
					// Increase our counts
					++count;

					// Advance the current position in the direction the target is facing
					curPos = HexMapUtil.moveOne( curPos, target.getNumberFacing() );

					// First reset these values
					int r1 = -1;
					// Only the first and last non-null ranges are compared, so with three tied
					// options the middle one is never measured against them.
					int r2 = -1;

					// See if we were able to get the range from any of the adjacent hexes
					for( int i=0; i<surroundingHexes.length; ++i )
					{
						if( surroundingHexes[i] != null )
						{
							// Get the range from this spot
							int r = HexMapUtil.range( surroundingHexes[i], curPos );

							// If our first range not set, then set it
							if( r1 == -1 )
							{
								r1 = r;
							}
							// Otherwise, set our second range and now compare the two
							else
							{
								r2 = r;
							}
						}
					}

					// If our ranges differ then calculate out which is shorter and choose that one
					if( r1 != r2 )
					{
						// If several options share this range the last one found in index order
						// wins.
						shortestRange = Math.min( r1, r2 );

						// See if we were able to get the range from any of the adjacent hexes
						for( int i=0; i<surroundingHexes.length; ++i )
						{
							if( surroundingHexes[i] != null )
							{
								// Get the range from this spot
								int r = HexMapUtil.range( surroundingHexes[i], curPos );

								// If this range equals the shortest range, then we have found our
								// new position.
								if( r == shortestRange )
								{
									newLoc = surroundingHexes[i];
								}
							}
						}
					}
				}

				// Handle the case where we've run out of choices, so just go straight
				// ahead in the direction we are facing if that is one of the options.
				if( newLoc == null )
				{
					// The straight-ahead hex only wins if it survived pruning; otherwise the
					// exception below is thrown.
					curPos = HexMapUtil.moveOne( missileSW, missileSW.getNumberFacing() );

					// Now if that location is where we got our possible moves
					// choose it.
					for( int i=0; i<surroundingHexes.length; ++i )
					{
						if( curPos.equals(surroundingHexes[i]) )
						{
							newLoc = curPos;
							break;
						}
					}
				}
			}
		}

		// If we still haven't found a new location somehow, then bomb out the program,
		// this is an impossible case
		if( newLoc == null )
		{
			throw new IllegalStateException( "Somehow the new location was not found!" );
		}

		// Otherwise, go through and find our facing
		for( int i=0; i<adjacentHexes.length; ++i )
		{
			if( newLoc.equals( adjacentHexes[i] ) )
			{
				// The index in the unpruned array gives the facing of the new position, so the
				// missile faces the way it moved.
				return new UnitPosition( newLoc, i );
			}
		}

		// The new location is not adjacent to the original position.
		return null;
	}

	public static void main ( String args[] )
	{
		try
		{
			// Board size for the sample calls below; the last call starts at x 42, on the board's
			// edge column.
			BoardLocation size = new BoardLocation( 42, 30 );

			UnitPosition moveTo = MovementUtil.getSeekingWeaponMove( new UnitPosition( 9, 9, 'B' ), new UnitPosition( 11, 11, 'A' ), size, false );
			System.out.println( " moveTo #1: " + moveTo );

			moveTo = MovementUtil.getSeekingWeaponMove( new UnitPosition( 9, 9, 'A' ), new UnitPosition( 11, 11, 'D' ), size, false );
			System.out.println( " moveTo #2: " + moveTo );

			moveTo = MovementUtil.getSeekingWeaponMove( new UnitPosition( 9, 9, 'A' ), new UnitPosition( 2, 2, 'C' ), size, false );
			System.out.println( " moveTo #3: " + moveTo );

			moveTo = MovementUtil.getSeekingWeaponMove( new UnitPosition( 9, 9, 'A' ), new UnitPosition( 9, 11, 'D' ), size, false );
			System.out.println( " moveTo #4: " + moveTo );

			moveTo = MovementUtil.getSeekingWeaponMove( new UnitPosition( 9, 9, 'A' ), new UnitPosition( 9, 11, 'B' ), size, false );
			System.out.println( " moveTo #5: " + moveTo );

			moveTo = MovementUtil.getSeekingWeaponMove( new UnitPosition( 42, 5, 'A' ), new UnitPosition( 42, 9, 'B' ), size, false );
			System.out.println( " moveTo #5: " + moveTo );
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
	}
}
