/*
 * Sets up combat state in its constructor. Forty monsters are held in parallel arrays; each starts
 * active with 50 health and a random type from 0 to 9 that fixes its damage. Two bosses have their
 * own damage, alive flag and health, indexed 0 and 1. There are also two spawn points and a table
 * of grid coordinate pairs. Positions for monsters, projectiles, bosses and a skill start at fixed
 * values, and nothing here changes them afterwards.
 */
import java.util.Random;

/**
 * Holds 40 monsters in parallel arrays where index j of monsterTypes, monsterActive, monsterHealth
 * and monsterDamage describes the same monster.
 */
public class Stats {
	/**
	 * Created with the default constructor, so the seed differs between runs and monster types
	 * change each game.
	 */
	Random random;
	public int monsterX;
	public int monsterY;
	public int projectileX;
	public int projectileY;
	public int moveSpeed;
	public int skillX;
	public int skillY;
	public int skillTimer;
	public int boss1Phase;
	public int boss2Phase;
	public int bossX;
	public int bossY;
	public int bossProjectileX;
	public int bossProjectileY;
	public boolean striking;
	public int[] monsterTypes;
	public int[] monsterActive;
	public int[] monsterHealth;
	public int[] monsterDamage;
	public int[][] spawnPoints;
	public int[] bossDamage;
	public int[] bossAlive;
	public int[] bossHealth;
	public int[][] coordinates;

	public Stats() {
		this.random = new Random();
		this.monsterTypes = new int[40];
		this.monsterActive = new int[40];
		this.monsterHealth = new int[40];
		this.monsterDamage = new int[40];
		// Each spawn point and each coordinates entry is a pair of grid values. bossAlive uses 1
		// for alive, like monsterActive.
		this.spawnPoints = new int[][] { { 7, 10 }, { 22, 4 } };
		this.bossDamage = new int[] { 30, 50 };
		this.bossAlive = new int[] { 1, 1 };
		this.bossHealth = new int[] { 200, 200 };
		this.coordinates = new int[][] { { 6, 3 }, { 5, 6 }, { 2, 9 }, { 6, 13 }, { 9, 10 }, { 16, 0 }, { 25, 4 },
				{ 17, 5 }, { 15, 9 }, { 19, 9 }, { 21, 9 }, { 25, 15 }, { 20, 13 }, { 20, 20 }, { 19, 23 }, { 21, 25 },
				{ 19, 27 }, { 16, 26 }, { 18, 28 }, { 24, 27 }, { 23, 31 }, { 17, 31 }, { 6, 21 }, { 1, 19 }, { 6, 25 },
				{ 11, 20 }, { 5, 30 }, { 2, 32 }, { 8, 32 }, { 10, 28 }, { 13, 7 }, { 1, 17 }, { 26, 17 }, { 20, 16 },
				{ 14, 17 }, { 13, 23 }, { 13, 33 }, { 10, 8 }, { 9, 5 }, { 22, 23 }, { 18, 26 } };
		this.monsterX = 0;
		this.monsterY = 60;
		this.projectileX = 10;
		this.projectileY = 65;
		this.bossX = 0;
		this.bossY = 60;
		this.bossProjectileX = 10;
		this.bossProjectileY = 65;
		this.boss1Phase = 0;
		this.boss2Phase = 0;
		this.skillX = 135;
		this.skillY = 65;
		this.striking = false;
		this.moveSpeed = 20;

		// Every monster starts active with 50 health; only its type and damage are random.
		for (int j = 0; j < 40; ++j) {
			// nextInt can be negative, so the remainder lies in -9..9 and abs maps it to 0..9. For
			// example, -37 % 10 = -7 gives type 7.
			this.monsterTypes[j] = Math.abs(this.random.nextInt() % 10);
			this.monsterHealth[j] = 50;
			// Types 0..9 are all covered, so every monster deals 5, 8 or 10; type 3 above deals
			// 10.
			switch (this.monsterTypes[j]) {
			case 0:
			case 1:
			case 6:
			case 7:
				this.monsterDamage[j] = 5;
				break;
			case 2:
			case 5:
			case 8:
				this.monsterDamage[j] = 8;
				break;
			case 3:
			case 4:
			case 9:
				this.monsterDamage[j] = 10;
				break;
			}

			this.monsterActive[j] = 1;
		}

	}
}
