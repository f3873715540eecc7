import java.util.Random;

/**
 * Holds 40 tiles in parallel arrays where index j of tileTypes, tileActive, tileHealth and
 * tileSizes describes the same tile.
 */
public class Stats {
	Random random;
	public int score;
	public int maxHealth;
	public int attackPower;
	public int defensePower;
	public int moveSpeed;
	public int boardSize;
	public int turnTimer;
	public int stepCount;
	public int cursorX;
	public int cursorY;
	public int lives;
	public int maxTime;
	public int spawnDelay;
	public int gridSize;
	public boolean paused;
	public int[] tileTypes;
	public int[] tileActive;
	public int[] tileHealth;
	public int[] tileSizes;
	public int[][] spawnPoints;
	public int[] offsets;
	public int[] speeds;
	public int[] limits;
	public int[][] coordinates;

	public Stats() {
		this.random = new Random();
		this.tileTypes = new int[40];
		this.tileActive = new int[40];
		this.tileHealth = new int[40];
		this.tileSizes = new int[40];
		this.spawnPoints = new int[][] { { 7, 10 }, { 22, 4 } };
		this.offsets = new int[] { 30, 50 };
		this.speeds = new int[] { 1, 1 };
		this.limits = new int[] { 200, 200 };
		this.coordinates = new int[][] { { 6, 3 }, { 5, 6 }, { 2, 9 }, { 6, 13 }, { 9, 10 }, { 16, 0 }, { 25, 4 },
				{ 17, 5 }, { 15, 9 }, { 19, 9 }, { 21, 9 }, { 25, 15 }, { 20, 13 }, { 20, 20 }, { 19, 23 }, { 21, 25 },
				{ 19, 27 }, { 16, 26 }, { 18, 28 }, { 24, 27 }, { 23, 31 }, { 17, 31 }, { 6, 21 }, { 1, 19 }, { 6, 25 },
				{ 11, 20 }, { 5, 30 }, { 2, 32 }, { 8, 32 }, { 10, 28 }, { 13, 7 }, { 1, 17 }, { 26, 17 }, { 20, 16 },
				{ 14, 17 }, { 13, 23 }, { 13, 33 }, { 10, 8 }, { 9, 5 }, { 22, 23 }, { 18, 26 } };
		this.score = 0;
		this.maxHealth = 60;
		this.attackPower = 10;
		this.defensePower = 65;
		this.lives = 0;
		this.maxTime = 60;
		this.spawnDelay = 10;
		this.gridSize = 65;
		this.cursorX = 0;
		this.cursorY = 0;
		this.boardSize = 135;
		this.turnTimer = 65;
		this.paused = false;
		this.moveSpeed = 20;

		// Every tile starts active with 50 health; only its type and size are random.
		for (int j = 0; j < 40; ++j) {
			// The remainder lies in -9..9, so abs gives 0..9 and never meets Integer.MIN_VALUE.
			// For example, -23 % 10 = -3, which becomes type 3.
			this.tileTypes[j] = Math.abs(this.random.nextInt() % 10);
			this.tileHealth[j] = 50;
			// Types 0..9 are all covered, so every tile gets size 5, 8 or 10; type 3 above gets
			// 10.
			switch (this.tileTypes[j]) {
			case 0:
			case 1:
			case 6:
			case 7:
				this.tileSizes[j] = 5;
				break;
			case 2:
			case 5:
			case 8:
				this.tileSizes[j] = 8;
				break;
			case 3:
			case 4:
			case 9:
				this.tileSizes[j] = 10;
				break;
			}

			this.tileActive[j] = 1;
		}

	}
}
