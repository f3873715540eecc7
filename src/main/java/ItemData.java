public class ItemData {
	/**
	 * weaponLevels, weaponCounts, weaponLabels, weaponNames, weaponDamage and weaponCosts share
	 * weapon indexes 0..2. Only index 0 starts nonzero.
	 */
	public int[] weaponLevels = new int[] { 5, 0, 0 };
	public int[] weaponCounts = new int[] { 1, 0, 0 };
	/**
	 * Ascending thresholds with gaps of 20, 40 and 60.
	 */
	public int[] expThresholds = new int[] { 15, 35, 75, 135 };
	public String[] weaponLabels = new String[] { "\u96f7\u5251(10\u7ea7)", "\u795e\u523a(20\u7ea7)", "\u5e7b(30\u7ea7)" };
	public String[] weaponNames = new String[] { "\u96f7\u5251", "\u795e\u523a", "\u5e7b" };
	public int[] weaponDamage = new int[] { 4, 6, 8 };
	public int[] weaponCosts = new int[] { 30, 50, 80 };
	public int[] prices = new int[] { 70, 40, 70, 70 };
	/**
	 * The fourth entry has no potionHeal value, so only indexes 0..2 may index potionHeal. The
	 * bracketed numbers repeat potionHeal.
	 */
	public String[] potionMenu = new String[] { "\u7ea2\u836f\u6c34(50)", "\u84dd\u836f\u6c34(80)",
			"\u592a\u9633\u6c34(120)", "\u9000\u51fa" };
	/**
	 * The bracketed numbers repeat weaponPrices (300, 800, 600), and only indexes 0..2 have a
	 * price.
	 */
	public String[] weaponMenu = new String[] { "\u9f99\u7eb9\u5251(300)", "\u4e7e\u5764\u68ad(800)",
			"\u7384\u94c1\u6756(600)", "\u9000\u51fa" };
	public int[] potionHeal = new int[] { 50, 80, 120 };
	public int[] weaponPrices = new int[] { 300, 800, 600 };
	public int iconSize;
	public int panelHeight;
	public int slotWidth;
	public int slotHeight;
	public int barWidth;
	public int menuIndex;
	public int menuMax;
	public int menuStart;
	public int menuEnd;
	public int panelX;
	public int panelY;
	public int selectedItem;
	public int selectedWeapon;
	public int gold;
	public int cursorRow;
	public int cursorColumn;
	public int scrollOffset;
	public int textX;
	public int textY;
	public int lineHeight;
	public int titleY;
	public int margin;
	public int potionCount;
	public int fontSize;
	public int barHeight;
	public boolean visible;
	public int itemCursor;
	public int hintTimer;
	public int delayFrames;
	public int weaponCount;
	public int screenX;
	public int screenY;

	public ItemData() {
		this.iconSize = 64;
		this.panelHeight = 88;
		this.slotWidth = 200;
		this.slotHeight = 200;
		this.barWidth = 200;
		this.menuIndex = 0;
		this.menuMax = 0;
		this.panelX = 176;
		this.panelY = 856;
		this.selectedItem = 0;
		this.selectedWeapon = 0;
		this.gold = 0;
		this.cursorRow = 0;
		this.cursorColumn = 0;
		this.scrollOffset = 0;
		this.textX = 0;
		this.textY = 40;
		this.lineHeight = 100;
		this.titleY = 70;
		this.margin = 100;
		this.potionCount = 40;
		this.fontSize = 0;
		this.barHeight = 45;
		this.itemCursor = 0;
		this.hintTimer = 20;
		this.delayFrames = 20;
		this.screenX = 60;
		this.screenY = 84;
		this.visible = true;
	}
}
