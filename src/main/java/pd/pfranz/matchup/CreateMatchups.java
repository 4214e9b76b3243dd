package pd.pfranz.matchup;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

public class CreateMatchups {
	public static void main(String[] argv) {
		CreateMatchups matchGen = new CreateMatchups();

		try {
			// Expects the player file as the first argument and the output file as the second. Any
			// failure is printed and not rethrown.
			matchGen.create(argv[0], argv[1]);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void create(String playerShipFilename, String matchupFilename) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(playerShipFilename)));
		PrintWriter out;
		try {
			out = new PrintWriter(new FileWriter(matchupFilename));
		} catch (IOException e) {
			in.close();
			throw e;
		}

		ArrayList players = new ArrayList();
		Random rand = new Random();

		// Matchnum is just a little int used when printing out the match
		int matchNum = 1;

		try {
			// First get all of the players from the players file
			String line;

			while ((line = in.readLine()) != null) {
				// Each line must read player,ship; a line with no comma, such as a blank one, is
				// skipped.
				int index = line.indexOf(',');
				if (index < 0)
					continue;

				String player = line.substring(0, index);
				String ship = line.substring(index + 1);

				players.add(new PlayerShip(player, ship));
			}

			// Now randomly choose an unused player and one of a different
			// type to match against. Keep doing until list is gone.

			while (players.size() > 0) {

				boolean keepRolling = true;
				// Checked before the first player is removed, so it covers all players who remain
				// unpaired.
				boolean allSameShip = allSameShip(players);

				int first = rand.nextInt(players.size());
				int second = -1;

				PlayerShip firstPlayer = (PlayerShip) players.get(first);
				PlayerShip secondPlayer = null;

				// Remove the first player from the list
				players.remove(first);

				// Rolls until a player with a different ship is found. If the remaining players
				// differ among themselves but all share the first player's ship, the loop never
				// ends.
				while (keepRolling && players.size() > 0) {
					second = rand.nextInt(players.size());
					secondPlayer = (PlayerShip) players.get(second);

					// If they're not from the same line - then keep them
					if (!secondPlayer.sameShip(firstPlayer.getShip())) {
						keepRolling = false;
					} else {
						// Same ship - but if everyone has the same
						// ship - then accept it anyway
						if (allSameShip) {
							keepRolling = false;
						}
					}
				}

				// second stays -1 only when the first player was the last one left, which means
				// the count was odd. Pairs already written remain in the output.
				if (second < 0) {
					System.err.println("Error Odd number of players");
					return;
				}

				// Remove the second from the list
				players.remove(second);

				// Now print out a line that looks like:
				// 1.1,Alice,Cat steed,Bob,Dragon, ,0

				out.print("1.");
				out.print(matchNum++);
				out.print(",");
				out.print(firstPlayer.getPlayer());
				out.print(",");
				out.print(firstPlayer.getShip());
				out.print(",");
				out.print(secondPlayer.getPlayer());
				out.print(",");
				out.print(secondPlayer.getShip());
				out.println(", ,0");
			}
		} finally {
			try {
				in.close();

				out.flush();
				out.close();
			} catch (IOException chuck) {
			}
		}
	}

	private boolean allSameShip(ArrayList players) {
		if (players.size() == 0) {
			return true;
		}

		PlayerShip compare = (PlayerShip) players.get(0);
		for (int i = 1; i < players.size(); i++) {
			PlayerShip compareTo = (PlayerShip) players.get(i);

			if (!compare.sameShip(compareTo.getShip())) {
				return false;
			}
		}

		return true;
	}

	public static class PlayerShip {

		String player, ship;

		public PlayerShip(String player, String ship) {
			this.player = player;
			this.ship = ship;
		}

		public String getPlayer() {
			return player;
		}

		public String getShip() {
			return ship;
		}

		public boolean sameShip(String compareTo) {
			// Ships count as the same when their first three characters match; a shorter name is
			// compared whole.
			String startsWith = compareTo.substring(0, Math.min(3, compareTo.length()));

			return ship.startsWith(startsWith);
		}
	}
}
