public class ItemData {
	/**
	 * potionCounts is indexed by potion; skillLearned, skillLabels, skillNames, skillMpCosts and
	 * skillDamage share skill indexes 0..2. Only index 0 starts nonzero.
	 */
	public int[] potionCounts = new int[] { 5, 0, 0 };
	public int[] skillLearned = new int[] { 1, 0, 0 };
	/**
	 * x of the attack frames, with attackYs their y: index 3 the stance, 2 to 0 the strike.
	 */
	public int[] attackXs = new int[] { 15, 35, 75, 135 };
	public String[] skillLabels = new String[] { "\u96f7\u5251(10\u7ea7)", "\u795e\u523a(20\u7ea7)", "\u5e7b(30\u7ea7)" };
	public String[] skillNames = new String[] { "\u96f7\u5251", "\u795e\u523a", "\u5e7b" };
	public int[] skillMpCosts = new int[] { 4, 6, 8 };
	public int[] skillDamage = new int[] { 30, 50, 80 };
	public int[] attackYs = new int[] { 70, 40, 70, 70 };
	/**
	 * The fourth entry has no potionPrices value, so only indexes 0..2 may index potionPrices.
	 * The bracketed numbers repeat potionPrices.
	 */
	public String[] potionMenu = new String[] { "\u7ea2\u836f\u6c34(50)", "\u84dd\u836f\u6c34(80)",
			"\u592a\u9633\u6c34(120)", "\u9000\u51fa" };
	/**
	 * The bracketed numbers repeat weaponPrices (300, 800, 600), and only indexes 0..2 have a
	 * price.
	 */
	public String[] weaponMenu = new String[] { "\u9f99\u7eb9\u5251(300)", "\u4e7e\u5764\u68ad(800)",
			"\u7384\u94c1\u6756(600)", "\u9000\u51fa" };
	public int[] potionPrices = new int[] { 50, 80, 120 };
	public int[] weaponPrices = new int[] { 300, 800, 600 };
	public int skill2Y;
	public int panelHeight;
	public int hp;
	public int mp;
	public int gold;
	public int level;
	public int exp;
	public int attackDamage;
	public int menuEnd;
	public int mapX;
	public int mapY;
	public int frame;
	public int attackState;
	public int attackFrame;
	public int skill1Phase;
	public int skill2Phase;
	public int skill3Phase;
	public int skill1X;
	public int skill1Y;
	public int skill2X;
	public int skill3X;
	public int skill3Y;
	public int flashX;
	public int flashY;
	public int barHeight;
	public boolean flashVisible;
	public int skill3Timer;
	public int skill2Step;
	public int skill1Step;
	public int enemyWait;
	public int screenX;
	public int screenY;

	public ItemData() {
		this.skill2Y = 64;
		this.panelHeight = 88;
		this.hp = 200;
		this.mp = 200;
		this.gold = 200;
		this.level = 0;
		this.exp = 0;
		this.mapX = 176;
		this.mapY = 856;
		this.frame = 0;
		this.attackState = 0;
		this.attackFrame = 0;
		this.skill1Phase = 0;
		this.skill2Phase = 0;
		this.skill3Phase = 0;
		this.skill1X = 0;
		this.skill1Y = 40;
		this.skill2X = 100;
		this.skill3X = 70;
		this.skill3Y = 100;
		this.flashX = 40;
		this.flashY = 0;
		this.barHeight = 45;
		this.skill3Timer = 0;
		this.skill2Step = 20;
		this.skill1Step = 20;
		this.screenX = 60;
		this.screenY = 84;
		this.flashVisible = true;
	}
}
