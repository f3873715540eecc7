/*
 * Runs a tile-map role-playing game on a MIDP Canvas. A background thread started by the
 * constructor loops over the `state` field: it advances map logic (walking, encounter checks,
 * levelling) or battle-end checks, sleeps, then calls repaint. `paint` draws the current state,
 * and the key handlers change flags and cursors. The screens go logo, loading, main menu, then
 * back and forth between map play and battle; game over, about and help lead back to the menu or
 * out. The loop thread, `paint` and the key callbacks all read and write the same `hero` and
 * `battleData` fields. Every battle animation step happens inside `paint`. Progress goes to a
 * SaveStore under fixed string keys.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The Canvas is also its own Runnable. The constructor and `resume` each start a new Thread on
 * this object, and that thread runs the game loop in `run`.
 */
public class GameScreen extends Canvas implements Runnable {

    //状态管理
    int state = -1; //游戏状态: 0=游戏中, 1=战斗中
    /**
     * These final constants are the values `state` takes. `paint` uses them as switch case labels,
     * which compiles only because each is a final int set from a constant. `run` and every key
     * handler compare `state` against them.
     */
    final int stateLogo = -2; //logo界面
    final int stateGame = 0; //游戏状态 0=游戏中
    final int stateBattle = 1; //战斗状态 1=战斗中
    final int stateLoad = 2; //加载界面 2=加载界面
    final int stateGameOver = 3; //游戏结束 3=游戏结束
    final int stateMenu = 4; //主菜单(开始游戏/读取进度/说明/帮助/退出) 4=主菜单
    final int stateExit = 5; //未使用的状态 5
    final int stateAbout = 6; //关于界面 6=关于界面
    final int stateHelp = 7; //帮助界面 7=帮助界面


    //屏幕和控制
    Display display;
    /**
     * Only the first clear in `paint` reads these. All other layout, including the battle
     * background fill and the centring of boxes, uses fixed 176 by 220 coordinates.
     */
    int screenWidth, screenHeight; //屏幕宽高
    /**
     * The arrow handlers set these flags. `keyReleased` clears them in map play, and every battle
     * pass of `run` clears them too. `handleMovement` reads them once per map pass, so a held key
     * keeps the hero walking until it is released.
     */
    boolean moveUp, moveDown, moveLeft, moveRight; //移动方向标志
    boolean running = false; //线程运行标志
    Random random = new Random(); //随机数生成器
    /**
     * The record is opened once, when the field is initialised. `saveGame` writes every key and
     * then calls `save`. The menus test for the money key before `loadGame` parses the whole set.
     */
    SaveStore storage = SaveStore.open("RECORD"); //存档管理

    //地图和滚动
    int[] mapXs = new int[27]; // 地图x坐标
    /**
     * `resetState` fills these four arrays with each cell's pixel origin in 32 px steps. `mapXs`
     * and `mapYs` start at 0; `tileXs` and `tileYs` start at -96, so the tile layer sits three
     * cells up and left of the base map. The array sizes match the loops in `drawMap` (34 rows by
     * 27 columns) and `drawTiles` (40 by 33).
     */
    int[] tileXs = new int[33]; // 方块层x坐标
    int[] mapYs = new int[34]; // 地图y坐标
    int[] tileYs = new int[40]; // 方块层y坐标
    /**
     * The scroll offset is in map pixels. `handleMovement` changes it together with `hero.mapX` or
     * `hero.mapY` by the same step, so the hero stays at one screen spot while the map slides
     * under it.
     */
    int scrollX; //水平滚动偏移
    int scrollY; //垂直滚动偏移
    /**
     * `resetState` sets both steps to 8. A held key moves 8 px per map pass, so crossing one 32 px
     * cell takes four passes.
     */
    int stepX, stepY; //移动步长

    //菜单和导航
    int[][] optionPositions = {{77, 142}, {109, 164}, {77, 186}, {45, 164}}; //选项位置坐标（四方向）

    //HUD显示位置
    int barX, barY; //玩家hp和mp条位置
    int enemyBarX, enemyBarY; //敌人生命条位置
    /**
     * `drawStatusBar` adds `statusBarDelta` to `statusBarY` and clamps it to 180..208.
     * `resetState` puts it at 248, which the first map paint clamps to 208.
     */
    int statusBarX, statusBarY; //状态条位置

    //动画系统
    int introTimer; //logo动画计时器
    /**
     * `run` adds 200 to `introTimer` on each logo pass. On the pass that finds it at 4000 or more,
     * it resets the timer and advances `introFrame`. So each logo holds for 21 passes: 20 to climb
     * from 0 to 4000, and one to switch. `introFrame` reaching 2 moves to the loading screen.
     */
    int introFrame; //logo动画帧数

    /**
     * The load pass adds 100 to `loadTimer` until it reads 5000. That takes 50 passes; the 51st
     * pass clears the timer and opens the main menu.
     */
    int loadTimer; //加载界面计时器

    //游戏状态
    int optionCursor; //战斗选项光标
    /**
     * Ranges 0..3. Rows 0 to 2 are the three potions and row 3 is the exit entry below them.
     */
    int itemCursor; //物品菜单光标
    /**
     * Ranges 0..3. Rows 0 to 2 are the three skills and row 3 closes the skill menu.
     */
    int skillCursor; //技能菜单光标
    /**
     * Indexes the 40 monster entries in `battleData` (position, active flag, health, type,
     * damage). `checkTriggers` sets it when an encounter starts.
     */
    int enemyIndex; //当前敌人索引
    /**
     * Holds 0 or 1 and selects the boss sprites, damage and health. It keeps its value after a
     * boss fight ends, and `handleBattleEnd` tests `bossHealth[bossIndex]` on every battle pass,
     * monster fights included.
     */
    int bossIndex; //当前Boss索引
    /**
     * Records the monster last beaten or fled from. The next monster encounter sets that monster
     * active again with 50 health, so it can be met again later. It starts at 0.
     */
    int lastEnemy; //上一个敌人索引

    //视觉资源
    Image mapImage = null; //地图图片
    Image heroImage = null; //英雄图片
    Image attBgImage = null; //战斗背景图片
    Image tileImage = null; //方块图片
    Image frameImage = null; //框体图片
    Image arrowImage = null; //物品箭头图片
    Image arrowImage2 = null; //技能箭头图片
    Image gameOverImage = null; //游戏结束图片
    Image titleImage = null; //标题背景图片
    Image frame2Image = null; //状态条背景图片
    Image frame3Image = null; //关于背景图片
    /**
     * Each array size must cover the highest index drawn from it and the bound used for it in the
     * load loop of `paint`.
     */
    Image[] logoImages = new Image[2]; //游戏logo图片
    /**
     * Indexed by monster type (0..9) from `battleData.monsterTypes`. Both the standing image here
     * and the attack image in `monsterAttImages` use the same type index.
     */
    Image[] monsterImages = new Image[10]; //怪物图片
    Image[] monsterAttImages = new Image[10]; //怪物攻击图片
    Image[] attackImages = new Image[4]; //攻击动画图片
    /**
     * Index 0 is the highlight drawn over the selected slot. Indexes 1 to 4 are the icons that
     * `drawOptions` puts in slots 0 to 3.
     */
    Image[] optionImages = new Image[5]; //战斗选项图标
    Image[] skill1Images = new Image[3]; //技能1图片
    Image[] skill2Images = new Image[2]; //技能2图片
    Image[] skill3Images = new Image[3]; //技能3图片
    Image[] boss1Images = new Image[3]; //Boss1图片
    Image[] boss2Images = new Image[3]; //Boss2图片
    Image[] cureImages = new Image[3]; //治疗图标图片

    //游戏数据
    MapData map = null; //当前地图实例
    /**
     * `resetState` replaces this object. `loadGame` then overwrites only its boss fields, and
     * checkTriggers, the drawing code and handleBattleEnd read and change the rest.
     */
    Stats battleData = null; // 战斗数据
    /**
     * Holds the hero's map position, frame, stats, gold, potion counts, skills, shop menus and
     * prices, and the counters that drive the attack and skill animations. `resetState` replaces
     * it with a new object.
     */
    ItemData hero = null; // 英雄数据
    boolean playerTurn = true; //玩家回合标志
    boolean inInventory; //物品菜单激活
    boolean inSkillMenu; //技能菜单激活
    /**
     * While this flag is true, `drawBattle` draws `drawSkillEffect` for `attackType` instead of
     * the normal attack. The skill code clears it when its hit lands.
     */
    boolean castingSkill; //技能攻击进行中
    boolean optionsOpen; //选项菜单激活
    /**
     * The right soft key toggles this flag in map play. Map paints turn it into a `statusBarDelta`
     * of +2 or -2, so the bar slides instead of jumping.
     */
    boolean showStatus; //状态条显示
    /**
     * `handleBattleEnd` sets these flags, and `loadGame` rebuilds them from boss health.
     * `updateGates` uses them to open the gate cells. `handleMovement` uses them to decide whether
     * a fled boss is rearmed.
     */
    boolean defeatedBoss0, defeatedBoss1; //Boss击败跟踪
    boolean showGuardianMsg; //守护魔神提示显示
    boolean showPalaceMsg; //大殿提示显示
    /**
     * Set to +2 or -2 by every map paint before `drawStatusBar` applies it.
     */
    int statusBarDelta; //状态条速度
    /**
     * Ranges 0..2 into `dialogItems`. The up and down keys clamp it, and it resets to 0 after
     * saving or resuming.
     */
    int dialogIndex; //选项菜单索引
    /**
     * Holds 1, 2 or 3, set when a skill is confirmed. `drawSkillEffect` has a case for each value.
     */
    int attackType; //当前攻击类型
    int battleType; //战斗类型：0=敌人，1=boss
    /**
     * Records the boss last fled from. On the next boss encounter, `checkTriggers` revives it at
     * full health if its health is still above 0.
     */
    int lastBossIndex; //上一个Boss索引
    boolean showPotionShop; //显示药水商店
    boolean showWeaponShop; //显示武器商店
    boolean showSkillMsg; //技能增强消息
    boolean showMagicMsg; //魔法增强消息
    /**
     * Shared by both shops and ranging 0..3. Row 3 is the exit entry; the other rows buy from the
     * matching price slot.
     */
    int shopCursor; //商店菜单选择

    //静态数据
    String[] menuItems = { //主菜单项目
        "开始游戏",
        "读取进度",
        "游戏说明",
        "游戏帮助",
        "退出游戏"
    };
    /**
     * The order is load-bearing. The switch in `onSelect` treats index 0 as back to the menu, 1 as
     * save and 2 as resume.
     */
    String[] dialogItems = { //选项菜单项目
        "返回菜单",
        "保存进度",
        "返回游戏"
    };
    /**
     * Ranges 0..4 and follows the order of `menuItems`. The switches in `onSoftLeft` and
     * `onSelect` map 0 to new game, 1 to load, 2 to about, 3 to help and 4 to quit.
     */
    int menuIndex; //主菜单选择索引
    int hpMax, mpMax; //最大生命和魔法点数

    //音频
    private Player musicPlayer1 = null; //背景音乐1
    private Player musicPlayer2 = null; //背景音乐2
    private InputStream midiStream1; //MIDI流
    private InputStream midiStream2; //MIDI流
    private static final String MIDI_MIME = "audio/midi"; //MIME类型

    /**
     * Full-screen mode is set before the width and height are read, so they cover the whole
     * display. `initGame` finishes before the thread starts, so the first loop pass already has a
     * map, stats and the logo images.
     */
    public GameScreen(Display display) {
        this.display = display;
        state = stateLogo; // 设置logo状态
        this.setFullScreenMode(true); //设置全屏模式
        screenWidth = getWidth(); //获取屏幕宽度
        screenHeight = getHeight(); //获取屏幕高度
        initGame(); //初始化游戏
        try {
            running = true;
            // `running` is already true here. This keeps the new thread's first check in `run`
            // from calling `resume` and starting a second thread.
            new Thread(this).start(); //启动线程
        } catch (Exception e) {
            e.printStackTrace(); //打印异常堆栈
        }
    }

    /**
     * Builds the map, zeroes the logo counters, creates fresh hero and battle data, then loads the
     * two music players and the images needed up to the loading screen.
     */
    private void initGame() {
        map = new MapData();
        introTimer = 0;
        introFrame = 0;
        resetState();
        loadSounds();
        loadLogos();
    }

    //加载音乐
    public void loadSounds() {
        // Both players are created in one try. If the first step fails, the later ones are skipped
        // and the players left unset stay null; the music calls in `paint` and elsewhere sit in
        // their own try blocks.
        try {
            // `getResourceAsStream` returns null for a missing resource. `createPlayer` then
            // throws, and the catch below reports it.
            midiStream1 = this.getClass().getResourceAsStream("/res/1.mid"); //加载背景音乐1
            musicPlayer1 = Manager.createPlayer(midiStream1, MIDI_MIME); //创建播放器1
            midiStream2 = this.getClass().getResourceAsStream("/res/2.mid"); //加载背景音乐2
            musicPlayer2 = Manager.createPlayer(midiStream2, MIDI_MIME); //创建播放器2
        } catch (Exception e) {
            System.out.println("sound fail"); //打印加载失败信息
        }
    }

    /**
     * Every value is written as a decimal string under a fixed key, and `loadGame` parses the same
     * keys with `Integer.parseInt`. The key names must stay identical in both methods. Only the
     * values written here survive a save; hero health and mana and the ordinary monsters' states
     * are not among them.
     */
    private void saveGame() {
        storage.putValue("man.man_level", ""+hero.level); //玩家的级别
        storage.putValue("man.man_exp", ""+hero.exp); //玩家的经验值
        storage.putValue("man.man_money", ""+hero.gold); //玩家的钱数
        storage.putValue("current_screen_x", ""+scrollX); //地图当前位置x
        storage.putValue("current_screen_y", ""+scrollY); //地图当前位置y
        storage.putValue("man.man_clip_x", ""+hero.frame); //玩家动画帧
        storage.putValue("current_man_x_pixel", ""+hero.mapX); //玩家所在位置X
        storage.putValue("current_man_y_pixel", ""+hero.mapY); //玩家所在位置Y
        for (int i = 0; i < 3; i++) {
            // A learned skill is stored as 1.
            storage.putValue("man.man_have_cure" + i, String.valueOf(hero.potionCounts[i])); //保存三种治疗品的数量
            storage.putValue("man.man_have_skill" + i, String.valueOf(hero.skillLearned[i])); //保存三种技能
        }
        for (int i = 0; i < 2; i++) {
            // bossAlive is 1 for a living boss; checkTriggers only starts a boss fight on 1.
            storage.putValue("monster.monster_boss_live" + i, String.valueOf(battleData.bossAlive[i])); //保存boss的存活状态；1为存活
            storage.putValue("monster.monster_boss_life" + i, String.valueOf(battleData.bossHealth[i])); //保存boss的生命值；0以下为已击败
        }
        storage.save(); //写入记录存储
    }

    /**
     * Called only after the menu has found the money key. Each `Integer.parseInt` throws
     * `NumberFormatException` if its key is missing or not a number. It overwrites only the fields
     * read here and does not reset the rest of the hero or battle data first.
     */
    private void loadGame() {
        hero.level = Integer.parseInt(storage.getValue("man.man_level")); //读取玩家的级别
        hero.exp = Integer.parseInt(storage.getValue("man.man_exp")); //读取玩家的经验值
        hero.gold = Integer.parseInt(storage.getValue("man.man_money")); //读取玩家的钱数
        scrollX = Integer.parseInt(storage.getValue("current_screen_x")); //读取当前屏幕滚动的位置
        scrollY = Integer.parseInt(storage.getValue("current_screen_y")); //读取当前屏幕滚动的位置
        hero.frame = Integer.parseInt(storage.getValue("man.man_clip_x")); //读取玩家动画帧
        hero.mapX = Integer.parseInt(storage.getValue("current_man_x_pixel")); //读取主角所在位置
        hero.mapY = Integer.parseInt(storage.getValue("current_man_y_pixel")); //读取主角所在位置
        for (int i = 0; i < 3; i++) {
            hero.potionCounts[i] = Integer.parseInt(storage.getValue("man.man_have_cure" + i)); //读取三种治疗品的数量
            hero.skillLearned[i] = Integer.parseInt(storage.getValue("man.man_have_skill" + i)); //读取三种技能
        }
        for (int i = 0; i < 2; i++) {
            battleData.bossAlive[i] = Integer.parseInt(storage.getValue("monster.monster_boss_live" + i)); //读取boss的存活状态
            battleData.bossHealth[i] = Integer.parseInt(storage.getValue("monster.monster_boss_life" + i)); //读取boss的生命值
        }
        // The defeat flags themselves are not saved. They are rebuilt from health, because
        // `handleBattleEnd` sets them only after a boss's health reaches 0 or below.
        defeatedBoss0 = battleData.bossHealth[0] <= 0; //更新Boss击败状态
        defeatedBoss1 = battleData.bossHealth[1] <= 0; //更新Boss击败状态
    }

    // 更新两个boss消灭情况的地图显示
    void updateGates() {
        // Runs on every map pass. Cells are indexed `[row][column]`, that is `[y/32][x/32]`. Once
        // a boss is beaten its gate cells become 1, which `handleMovement` treats as walkable.
        // Until then they hold 8 or 7, which show the palace or guardian message instead.
        if (defeatedBoss1) {
            map.eventGrid[18][19] = 1;
            map.eventGrid[18][20] = 1;
            map.eventGrid[18][21] = 1;
        } else {
            map.eventGrid[18][19] = 8;
            map.eventGrid[18][20] = 8;
            map.eventGrid[18][21] = 8;
        }
        if (defeatedBoss0) {
            map.eventGrid[16][20] = 1;
        } else {
            map.eventGrid[16][20] = 7;
        }
    }

    /**
     * Replaces battleData and hero with fresh objects and clears the boss defeat flags with them.
     * The map is not touched here.
     */
    private void resetState() {
        // Fresh objects mean new counts, skills, boss states and animation counters. The menu's
        // new-game path calls this but keeps the existing `MapData`; only the game-over path
        // builds a new map as well.
        battleData = new Stats();
        hero = new ItemData();
        defeatedBoss0 = false;
        defeatedBoss1 = false;

        // Clears movement so a direction still set from before the reset does not move the hero on
        // the first map pass.
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;

        castingSkill = false;
        optionsOpen = false;
        showStatus = false;

        dialogIndex = 0;
        inInventory = false; //物品菜单激活
        itemCursor = 0; //物品菜单光标
        skillCursor = 0; //技能菜单光标
        loadTimer = 0; //加载界面计时器
        shopCursor = 0; //商店菜单选择

        //场景移动
        scrollX = 104; //场景偏移X
        // These are the new-game scroll offsets. `hero.mapX` and `hero.mapY` come from the new
        // `ItemData`, and `handleMovement` always moves them in step with these two.
        scrollY = 746; //场景偏移Y
        stepX = 8; //场景移动步长
        stepY = 8; //场景移动步长

        optionCursor = 0; //战斗选项光标
        menuIndex = 0; //主菜单选择索引

        //玩家hp和mp条坐标
        barX = 116;
        barY = 130;

        //hp和mp最大值
        hpMax = 50;
        mpMax = 10;

        //敌人hp条坐标
        enemyBarX = 10;
        enemyBarY = 130;

        //状态条坐标
        statusBarX = 0;
        statusBarY = 248;

        //玩家回合
        playerTurn = true;


        //初始化地图x和y坐标
        for (int i = 0; i < 27; i++) {
            // Example: `mapXs[3]` is 96 and `tileXs[3]` is 0. Tile-layer column 3 therefore lines
            // up with base-map column 0.
            mapXs[i] = 32 * i;
        }
        for (int i = 0; i < 33; i++) {
            tileXs[i] = -96 + 32 * i;
        }
        for (int i = 0; i < 34; i++) {
            mapYs[i] = 32 * i;
        }
        for (int i = 0; i < 40; i++) {
            tileYs[i] = -96 + 32 * i;
        }
    }

    //加载图片
    private Image loadImage(String name) {
        // Builds the path `/res/<name>.png`. If the image can't be created, the catch prints the
        // name and null is returned. Drawing that null image later would throw
        // `NullPointerException` from `drawImage`.
        Image image = null;
        try {
            image = Image.createImage("/res/" + name + ".png");
        } catch (Exception e) {
            System.out.println("load image fail" + name);
        }
        return image;
    }

    //加载logo
    private void loadLogos() {
        // Loads only what the logo, loading and menu screens draw before the loading screen
        // fetches the rest, plus the map sheet.
        for (int i = 0; i < 2; i++) {
            logoImages[i] = loadImage("logo_" + String.valueOf(i + 1));
        }
        mapImage = loadImage("map2"); //加载地图图片
        titleImage = loadImage("title"); //加载标题图片
        frame3Image = loadImage("frame3"); //加载背景图片
    }

    /**
     * Each pressed direction probes the `eventGrid` cell 16 px ahead of the hero's point, and the
     * hero moves only when that cell holds 1. Example: at `hero.mapY` 760, pressing up probes row
     * (760 - 16) / 32 = 23. Walking frames cycle per direction: 9 to 11 up, 2 to 0 down, 5 to 3
     * left, 6 to 8 right. Up, down, left and right are tested in that order in one pass, so two
     * held directions move on both axes.
     */
    private void handleMovement() { //处理英雄移动
        if (moveUp) {
            if (map.eventGrid[(hero.mapY - 16) / 32][hero.mapX / 32] == 1) { //判断是否可以通行
                // Frames outside 9..10 jump to 9; 9 goes to 10, 10 goes to 11, and 11 goes back to
                // 9.
                if (hero.frame < 11 && hero.frame >= 9) {
                    hero.frame++;
                } else {
                    hero.frame = 9;
                }
                // The bound is tested before the step, so `scrollY` can reach -94 going up (from
                // -86) and 954 going down (from 946). The frame still animates when the bound
                // stops the scroll.
                if (scrollY >= -86) {
                    scrollY -= stepY;
                    hero.mapY -= stepY;
                }
            }
            // The special cells are probed again after the step, from the updated position. Codes
            // 2, 3, 4, 5 and 7 each raise their own flag. Shop and training flags stay raised
            // until `onSelect` handles them; the guardian flag clears on any down, left or right
            // step.
            if (map.eventGrid[(hero.mapY - 16) / 32][hero.mapX / 32] == 2) { //判断是否有药水商店
                showPotionShop = true;
                shopCursor = 0;
            }
            if (map.eventGrid[(hero.mapY - 16) / 32][hero.mapX / 32] == 3) { //判断是否有武器商店
                showWeaponShop = true;
                shopCursor = 0;
            }
            if (map.eventGrid[(hero.mapY - 16) / 32][hero.mapX / 32] == 4) { //判断是否到达技能训练处
                showSkillMsg = true;
            }
            if (map.eventGrid[(hero.mapY - 16) / 32][hero.mapX / 32] == 5) { //判断是否到达魔法学习处
                showMagicMsg = true;
            }
            if (map.eventGrid[(hero.mapY - 16) / 32][hero.mapX / 32] == 7) { //判断是否到达守护魔神入口
                showGuardianMsg = true;
            }
            // Any up press hides the palace message, and any down press hides the guardian
            // message, whether or not the hero moved.
            showPalaceMsg = false;
        }
        if (moveDown) {
            if(map.eventGrid[(hero.mapY + 16) / 32][hero.mapX / 32] == 8) { //判断是否到达大殿入口
                showPalaceMsg = true;
            }
            if (map.eventGrid[(hero.mapY + 16) / 32][hero.mapX / 32] == 1) { //判断是否可以通行
                if (hero.frame > 0 && hero.frame <= 2) {
                    hero.frame--;
                } else {
                    hero.frame = 2;
                }
                if (scrollY <= 946) {
                    scrollY += stepY;
                    hero.mapY += stepY;
                }
            }
            showGuardianMsg = false;
        }
        if (moveLeft) {
            if (map.eventGrid[hero.mapY / 32][(hero.mapX - 16) / 32] == 1) { //判断是否可以通行
                if (hero.frame > 3 && hero.frame <= 5) {
                    hero.frame--;
                } else {
                    hero.frame = 5;
                }
                // A left step that finds boss 1 not alive sets it alive again while it is not
                // beaten, so a boss that was fled from can be met again. Right steps do the same
                // for boss 0.
                if (battleData.bossAlive[1] == 0 && !defeatedBoss1) {
                    battleData.bossAlive[1] = 1;
                } else if((battleData.bossAlive[1] == 0 && defeatedBoss1)){
                    battleData.bossAlive[1] = 0;
                }
                // As with the vertical bounds, the test comes before the step, so `scrollX` ranges
                // from -64 to 768.
                if (scrollX >= -56) {
                    scrollX -= stepX;
                    hero.mapX -= stepX;
                }
            }
            showPalaceMsg = false;
            showGuardianMsg = false;
        }
        if (moveRight) {
            if (map.eventGrid[hero.mapY / 32][(hero.mapX + 16) / 32] == 1) { //判断是否可以通行
                if (hero.frame < 8 && hero.frame >= 6) {
                    hero.frame++;
                } else {
                    hero.frame = 6;
                }
                if (battleData.bossAlive[0] == 0 && !defeatedBoss0 ) {
                    battleData.bossAlive[0] = 1;
                } else if((battleData.bossAlive[0] == 0 && defeatedBoss0)){
                    battleData.bossAlive[0] = 0;
                }

                if (scrollX <= 760) {
                    scrollX += stepX;
                    hero.mapX += stepX;
                }
            }
            showPalaceMsg = false;
            showGuardianMsg = false;
        }
    }

    /**
     * Runs right after `handleMovement` in the same map pass. It tests the hero's point against
     * each monster's and boss's 32 px cell, inclusive on both edges, and switches to battle on a
     * match. Later matches overwrite earlier ones: with overlaps the highest monster index wins,
     * and a boss match after a monster match leaves `battleType` at 1.
     */
    private void checkTriggers() { //检查触发器 遇到怪物
        for (int i = 0; i < 40; i++) { //遭遇普通怪物
            // Example: a monster at coordinates {5, 20} covers x 160..192 and y 640..672. The
            // hero's point must fall in both ranges and the monster's active flag must be 1.
            if (hero.mapX >= battleData.coordinates[i][0] * 32 && hero.mapX <= battleData.coordinates[i][0] * 32 + 32 && hero.mapY >= battleData.coordinates[i][1] * 32 && hero.mapY <= battleData.coordinates[i][1] * 32 + 32 && battleData.monsterActive[i] == 1) {
                state = stateBattle; //设置战斗状态
                optionCursor = 0; //重置菜单光标
                // Before the new battle, the monster last beaten or fled from comes back active
                // with 50 health, so only the most recent one stays away. On the first encounter
                // `lastEnemy` is 0.
                battleData.monsterActive[lastEnemy] = 1; //激活上一个敌人
                battleData.monsterHealth[lastEnemy] = 50; //设置上一个敌人生命值
                enemyIndex = i; //保存敌人索引
                // battleType selects which health array takes damage (monsterHealth or bossHealth)
                // and which sprites drawBattle uses.
                battleType = 0; //普通怪物

            }
        }
        for (int i = 0; i < 2; i++) { //遭遇守护魔神
            // Bosses use `spawnPoints` with the same inclusive cell test, but match only while
            // their `bossAlive` flag is 1.
            if (hero.mapX >= battleData.spawnPoints[i][0] * 32 && hero.mapX <= battleData.spawnPoints[i][0] * 32 + 32// 条件：x对齐
                && hero.mapY >= battleData.spawnPoints[i][1] * 32 && hero.mapY <= battleData.spawnPoints[i][1] * 32 + 32// 条件：y对齐
                && battleData.bossAlive[i] == 1) { //存活状态
                state = stateBattle; //设置战斗状态
                optionCursor = 0; //重置菜单光标
                // A boss that was fled from still has health above 0, so it is revived here at the
                // full 200. A defeated boss has bossHealth at or below 0 and stays down.
                if(battleData.bossHealth[lastBossIndex] > 0){ //剩余生命值>0
                    battleData.bossAlive[lastBossIndex] = 1;
                    battleData.bossHealth[lastBossIndex] = 200;//生命值
                }
                bossIndex = i; //保存敌人索引
                battleType = 1; //boss
            }
        }
    }

    //绘制玩家普通攻击动画
    private void drawHeroAttack(Graphics g) {
        // `attackState` 0 draws the idle pose, and 1 plays the strike. If the player presses
        // attack during the enemy's turn, `attackState` is 1 but `playerTurn` is false, so the
        // else branch draws the idle pose and the strike waits until the enemy's hit hands the
        // turn back.
        if (hero.attackState == 0) { //待机
            g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //待机姿势
        }
        // The player's strike runs only while playerTurn is true. An enemy hit sets it true and
        // a finished player attack sets it false, which is what makes the turns alternate.
        if (hero.attackState == 1 && playerTurn) {
            // hero.attackFrame steps 0→1→2 once per paint, so the strike takes three frames and
            // the damage is applied on the third.
            if (hero.attackFrame == 0) {
                g.drawImage(attackImages[1], hero.attackXs[2], hero.attackYs[2], Graphics.TOP | Graphics.LEFT); //攻击动画第1帧
                hero.attackFrame = 1;
            } else if (hero.attackFrame == 1) {
                g.drawImage(attackImages[2], hero.attackXs[1], hero.attackYs[1], Graphics.TOP | Graphics.LEFT); //攻击动画第2帧
                hero.attackFrame = 2;
            } else if (hero.attackFrame == 2) {
                g.drawImage(attackImages[3], hero.attackXs[0], hero.attackYs[0], Graphics.TOP | Graphics.LEFT); //攻击动画第3帧
                hero.attackFrame = 0;
                hero.attackState = 0;
                // The enemy wait timer starts here. Both enemy animations are rewound (projectileX
                // to 10, skillTimer to 0, bossProjectileX to 10, boss phase counters to 0); without
                // this, the next enemy turn would resume where the last one stopped.
                hero.enemyWait = 100;
                battleData.projectileX = 10;
                battleData.skillTimer = 0;

                playerTurn = false;
                battleData.bossProjectileX = 10;
                battleData.boss1Phase = 0;
                battleData.boss2Phase = 0;

                if (battleType == 0) { //普通怪物
                    // Damage goes to whichever health array `battleType` selects. The loop
                    // thread's `handleBattleEnd` then notices a health of 0 or less and ends the
                    // battle.
                    battleData.monsterHealth[enemyIndex] -= hero.attackDamage;
                } else if (battleType == 1) { //boss
                    battleData.bossHealth[bossIndex] -= hero.attackDamage;
                }
            }
        } else {
            g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //待机姿势
        }
    }

    /**
     * Called while `hero.enemyWait` is 2000 in a monster battle, after `drawBattle` has set
     * `striking`. Types 0, 3 and 5 to 9 throw a moving projectile; types 1, 2 and 4 show a named
     * skill at a fixed spot. Any other type draws nothing.
     */
    private void drawEnemyAttack(Graphics g) {
        switch (battleData.monsterTypes[enemyIndex]) { //怪兽类型
            case 0:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // `drawBattle` sets `striking` to true again on every paint while `enemyWait`
                // stays at 2000. After the hit, later paints therefore keep adding `moveSpeed`
                // from 160 and drawing the projectile further right, until the player's next hit
                // rewinds it.
                if (battleData.striking) {
                    // The hit lands only when projectileX equals 110 exactly. It starts at 10, so
                    // moveSpeed must divide 100 evenly, or the projectile passes 110 without
                    // dealing damage. Adding 50 then moves it to 160, past 110, so the damage is
                    // applied once per enemy turn.
                    if (battleData.projectileX == 110) {
                        battleData.projectileX += 50;
                        battleData.striking = false;
                        playerTurn = true;
                        hero.hp -= battleData.monsterDamage[enemyIndex];
                    } else {
                        // Example with a `moveSpeed` of 10: the projectile is drawn at 20, 30 and
                        // so on up to 110 over ten paints, and the eleventh paint applies the hit.
                        battleData.projectileX += battleData.moveSpeed; //攻击图移动
                        g.drawImage(monsterAttImages[battleData.monsterTypes[enemyIndex]], battleData.projectileX, battleData.projectileY, Graphics.TOP | Graphics.LEFT); //怪物攻击图
                    }
                }
                break;
            case 1:
            case 2:
            case 4:
                if (battleData.striking) {
                    // skillTimer climbs by 100 per paint. The skill name and image show at 0 to
                    // 400, and the hit lands at 500, five paints later. The extra 100 takes it to
                    // 600, so neither branch repeats this turn.
                    if (battleData.skillTimer == 500) {
                        battleData.skillTimer += 100;
                        playerTurn = true;
                        battleData.striking = false;
                        hero.hp -= battleData.monsterDamage[enemyIndex];
                    } else if (battleData.skillTimer < 500) {
                        battleData.skillTimer += 100;
                        if (battleData.monsterTypes[enemyIndex] == 1) {
                            g.setColor(0, 255, 0);
                            g.drawString("龟忍", 80, 30, Graphics.TOP | Graphics.LEFT); //怪物技能名称
                        }
                        if (battleData.monsterTypes[enemyIndex] == 2) {
                            g.setColor(255, 255, 0);
                            g.drawString("沙拳", 80, 30, Graphics.TOP | Graphics.LEFT); //怪物技能名称
                        }
                        if (battleData.monsterTypes[enemyIndex] == 4) {
                            g.setColor(255, 0, 0);
                            g.drawString("狮痕", 80, 30, Graphics.TOP | Graphics.LEFT); //怪物技能名称
                        }
                        g.drawImage(monsterAttImages[battleData.monsterTypes[enemyIndex]], battleData.skillX, battleData.skillY, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
        }
    }

    /**
     * Runs on every map pass. The experience needed per level is 10 up to level 10, 20 up to 20
     * and 30 up to 30; above 30 levelling stops. A level-up sets `exp` to 0, so surplus experience
     * is dropped. Example: level 10 with 12 exp becomes level 11 with 0 exp, and the next level
     * needs 20.
     */
    private void updateLevel() { //升级检测
        if (hero.level <= 10) { //级别不大于10
            if (hero.exp >= 10) {
                hero.exp = 0;
                hero.level++;
            }
        } else if (hero.level > 10 && hero.level <= 20) { //级别大于10不大于20
            if (hero.exp >= 20) {
                hero.exp = 0;
                hero.level++;
            }
        } else if (hero.level > 20 && hero.level <= 30) { // 级别大于20不大于30
            if (hero.exp >= 30) {
                hero.exp = 0;
                hero.level++;
            }
        }
        // Skills unlock at levels 10, 20 and 30. This method only sets these flags and never
        // clears them; only `loadGame` can store a 0.
        if (hero.level >= 10 && hero.level < 20) { // 级别不小于10小于20
            hero.skillLearned[0] = 1;
        }
        if (hero.level >= 20 && hero.level < 30) { // 级别不小于20小于30
            hero.skillLearned[1] = 1;
        }
        if (hero.level >= 30) { // 级别不小于30
            hero.skillLearned[2] = 1;
        }
    }
    /**
     * Runs on every battle pass of the loop thread. A monster win pays experience and gold; a boss
     * win pays 20 experience and sets the matching defeat flag. Both reset the turn, the attack
     * state, the enemy wait and the enemy animation fields, so the next battle starts on the
     * player's turn with the enemy idle.
     */
    private void handleBattleEnd() {
        if (hero.hp <= 0) {
            state = stateGameOver; //hp为0时游戏结束
        }
        if (battleData.monsterHealth[enemyIndex] <= 0 && battleData.monsterActive[enemyIndex] == 1) {
            // The reward equals the monster's type number, so a type 0 monster gives neither
            // experience nor gold. The monsterActive check ensures it is paid once.
            hero.exp += battleData.monsterTypes[enemyIndex]; //经验值增加
            hero.gold += battleData.monsterTypes[enemyIndex]; //金币值增加
            battleData.monsterActive[enemyIndex] = 0;
            hero.enemyWait = 0;
            battleData.projectileX = 10;
            battleData.skillTimer = 0;

            playerTurn = true;
            hero.attackState = 0;
            itemCursor = 0;
            skillCursor = 0;
            lastEnemy = enemyIndex; //记录上一个敌人索引
            try {
                // `Player.stop` can throw. The empty catch lets the switch back to the map go
                // ahead even when the battle music can't be stopped.
                musicPlayer2.stop();
            } catch (Exception e) {
            }
            state = stateGame; //返回游戏状态
        }
        // Clearing bossAlive keeps this boss from matching in checkTriggers again.
        if (battleData.bossHealth[bossIndex] <= 0 && battleData.bossAlive[bossIndex] == 1) {
            // `bossIndex` 0 and 1 map to `defeatedBoss0` and `defeatedBoss1`. `updateGates` opens
            // the matching gate cells on the next map pass.
            if(bossIndex == 0){
                defeatedBoss0 = true; //更新Boss击败状态
            }
            if(bossIndex == 1){
                defeatedBoss1 = true; //更新Boss击败状态
            }
            hero.exp += 20; //经验值增加
            battleData.bossAlive[bossIndex] = 0;
            playerTurn = true;
            inSkillMenu = false;
            castingSkill = false;
            hero.enemyWait = 0;
            hero.attackState = 0;
            battleData.projectileX = 10;
            battleData.skillTimer = 0;
            itemCursor = 0;
            skillCursor = 0;
            try {
                musicPlayer2.stop();
            } catch (Exception e) {
            }
            state = stateGame; //返回游戏状态
        }

    }

    /**
     * Each paint moves the bar by `statusBarDelta` and clamps it, so it slides between 180 and 208
     * over 14 paints. It is drawn on every map paint, hidden or not. At 208 only the top 12 px of
     * its 28 px height fall inside a 220 px screen.
     */
    private void drawStatusBar(Graphics g) {
        statusBarY += statusBarDelta;
        if (statusBarY < 180) statusBarY = 180;
        if (statusBarY > 208) statusBarY = 208;
        g.setClip(statusBarX, statusBarY, 176, 28);
        g.drawImage(frame2Image, statusBarX, statusBarY, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);  //字为白色
        g.drawString(String.valueOf(hero.gold), 30, statusBarY + 10, Graphics.TOP | Graphics.LEFT); //金币
        g.drawString(String.valueOf(hero.level), 85, statusBarY + 10, Graphics.TOP | Graphics.LEFT); //级别
        g.drawString(String.valueOf(hero.exp), 135, statusBarY + 10, Graphics.TOP | Graphics.LEFT); //经验值
    }

    //绘制战斗画面
    private void drawBattle(Graphics g) {
        // Draw order is background, option icons, health and mana bars, enemy, then the hero's
        // attack or skill, so hero frames and projectiles appear over the enemy. The boss branches
        // run the enemy's attack step before the hero's; the monster branch runs it after.
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
        g.drawImage(attBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawOptions(g);
        drawHud(g);
        if (battleType == 0) {//战斗类型是怪物
            // The monster's image is chosen by its type, the same index used for its attack image
            // and reward.
            g.drawImage(monsterImages[battleData.monsterTypes[enemyIndex]], battleData.monsterX, battleData.monsterY, Graphics.TOP | Graphics.LEFT);//敌人图
            if (!castingSkill) {
                drawHeroAttack(g);
            } else {
                drawSkillEffect(g, attackType);
            }
            // hero.enemyWait is 0 while idle. A player hit sets it to 100, each paint adds 100, and
            // at exactly 2000 the enemy acts, so the wait lasts 19 paints. It stays at 2000 until
            // the player's next hit sets it back to 100.
            if (hero.enemyWait == 2000) {
                battleData.striking = true;
                drawEnemyAttack(g);
            } else if (hero.enemyWait != 0) {
                hero.enemyWait += 100;
            }
        }
        if (battleType == 1) { //战斗类型是boss
            // Boss 0's idle frame is drawn first on every paint. Its wind-up and projectile frames
            // are drawn on top of it.
            if (bossIndex == 0) {
                g.drawImage(boss1Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                // The wait counts as in the monster branch. Here the idle boss frame is drawn
                // again while waiting, and the wind-up starts once the count holds at 2000.
                if (hero.enemyWait == 2000) {
                    // boss1Phase steps 0→1→2, one step per paint, to show the wind-up frame before
                    // the projectile. It goes back to 0 only when the player's attack lands.
                    if (battleData.boss1Phase == 0) {
                        g.drawImage(boss1Images[1], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                        battleData.boss1Phase = 1;
                    } else if(battleData.boss1Phase == 1) {
                        g.drawImage(boss1Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                        battleData.boss1Phase = 2;
                    }else if(battleData.boss1Phase == 2){
                        g.drawImage(boss1Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                        // Same exact-equality rule as the monster projectile: bossProjectileX
                        // starts at 10 and must land on 110. The extra 50 keeps the boss hit to one
                        // per turn.
                        if (battleData.bossProjectileX == 110) { //攻击图到达玩家
                            battleData.bossProjectileX += 50;
                            playerTurn = true;
                            // Each boss has a fixed damage slot, 0 for this boss and 1 for the
                            // other, independent of `bossIndex`.
                            hero.hp -= battleData.bossDamage[0];
                        } else {
                            battleData.bossProjectileX += battleData.moveSpeed;
                            g.drawImage(boss1Images[2], battleData.bossProjectileX, battleData.bossProjectileY, Graphics.TOP | Graphics.LEFT);//boss攻击图
                        }
                    }
                } else if (hero.enemyWait != 0) {
                    hero.enemyWait += 100;//等待计时
                    g.drawImage(boss1Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//敌人图
                }
                if (!castingSkill) {
                    drawHeroAttack(g);
                } else {
                    drawSkillEffect(g, attackType);
                }

            }
            if (bossIndex == 1) {
                // Boss 2 follows the same wait and projectile rules as boss 0. It has one fewer
                // wind-up step.
                g.drawImage(boss2Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                if (hero.enemyWait == 2000) {
                    // Boss 2 uses a two-step sequence on boss2Phase: one idle frame, then the
                    // attack frame plus projectile.
                    if (battleData.boss2Phase == 0) {
                        g.drawImage(boss2Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                        battleData.boss2Phase = 1;
                    } else if(battleData.boss2Phase == 1) {
                        g.drawImage(boss2Images[1], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//boss图
                        // `boss2Phase` stays at 1 after the wind-up, so each later paint redraws
                        // the attack frame and moves the projectile until it lands and the
                        // player's next hit rewinds it.
                        if (battleData.bossProjectileX == 110) { //攻击图到达玩家
                            battleData.bossProjectileX += 50;
                            playerTurn = true;
                            hero.hp -= battleData.bossDamage[1];
                        } else {
                            battleData.bossProjectileX += battleData.moveSpeed;
                            g.drawImage(boss2Images[2], battleData.bossProjectileX, battleData.bossProjectileY, Graphics.TOP | Graphics.LEFT);//boss攻击图
                        }
                    }
                    } else if (hero.enemyWait != 0) {
                        hero.enemyWait += 100; //等待计时
                        g.drawImage(boss2Images[0], battleData.bossX, battleData.bossY, Graphics.TOP | Graphics.LEFT);//敌人图
                    }
                    if (!castingSkill) {
                        drawHeroAttack(g);
                    } else {
                        drawSkillEffect(g, attackType);
                    }
                }
            }
        }

        /**
         * Each skill is a small state machine that advances one step per paint. Its phase counters
         * reset when the hit lands, so the next cast starts at phase 0.
         */
        private void drawSkillEffect(Graphics g, int type) {
            // `type` is `attackType`, set to 1, 2 or 3 when a skill is confirmed. Each phase field
            // belongs to one skill, so the three casts never share progress.
            switch (type) {
                case 1: //攻击模式
                    if (hero.skill1Phase == 0) {
                        g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //姿势
                        hero.skill1Phase = 1;
                    } else if (hero.skill1Phase == 1) {
                        g.drawImage(skill1Images[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //姿势
                        // Skill 1 rises by skill1Step per paint until skill1Y is at or below 0,
                        // then restarts at -40 and falls until 48, where it hits.
                        if (hero.skill1Y <= 0) {
                            hero.skill1Y = -40;
                            hero.skill1Phase = 2;
                        } else {
                            hero.skill1Y -= hero.skill1Step;
                            g.drawImage(skill1Images[1], hero.attackXs[3], hero.skill1Y, Graphics.TOP | Graphics.LEFT); //技能1上升
                        }
                    } else if (hero.skill1Phase == 2) {
                        g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //姿势
                        // The hit here hands over the turn the same way as the end of
                        // `drawHeroAttack`: enemy wait to 100, both enemy animations rewound,
                        // `playerTurn` false. It uses `skillDamage[0]` instead of `attackDamage`.
                        if (hero.skill1Y >= 48) {
                            hero.enemyWait = 100;
                            battleData.projectileX = 10;
                            battleData.skillTimer = 0;

                            playerTurn = false;
                            battleData.bossProjectileX = 10;
                            battleData.boss1Phase = 0;
                            battleData.boss2Phase = 0;
                            if (battleType == 0) { //普通类型
                                battleData.monsterHealth[enemyIndex] -= hero.skillDamage[0];
                            } else if (battleType == 1) { //boss
                                battleData.bossHealth[bossIndex] -= hero.skillDamage[0];
                            }
                            hero.skill1Phase = 0;
                            castingSkill = false;
                        } else {
                            hero.skill1Y += hero.skill1Step;
                            g.drawImage(skill1Images[2], hero.skill1X, hero.skill1Y, Graphics.TOP | Graphics.LEFT); //技能1下落
                        }
                    }
                    break;
                case 2: //攻击模式
                    if (hero.skill2Phase == 0) {
                        g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //姿势
                        hero.skill2Phase = 1;
                    } else if (hero.skill2Phase == 1) {
                        g.drawImage(skill2Images[0], hero.attackXs[3] - 30, hero.attackYs[3] - 10, Graphics.TOP | Graphics.LEFT); //技能2起手
                        hero.skill2Phase = 2;
                    } else if (hero.skill2Phase == 2) {
                        g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //姿势
                        // Skill 2 moves left by skill2Step per paint from 130 until at or below 20,
                        // then resets to 130.
                        if (hero.skill2X <= 20) {
                            castingSkill = false;
                            hero.enemyWait = 100;
                            battleData.projectileX = 10;
                            battleData.skillTimer = 0;
                            playerTurn = false;
                            battleData.bossProjectileX = 10;
                            battleData.boss1Phase = 0;
                            battleData.boss2Phase = 0;
                            if (battleType == 0) { //普通类型
                                battleData.monsterHealth[enemyIndex] -= hero.skillDamage[1];
                            } else if (battleType == 1) { //boss
                                battleData.bossHealth[bossIndex] -= hero.skillDamage[1];
                            }
                            hero.skill2X = 130;
                            hero.skill2Phase = 0;
                        } else {
                            // Example with a `skill2Step` of 10, once `skill2X` is reset to 130:
                            // eleven paints carry it down to 20, drawing it each time, and the
                            // twelfth applies the hit.
                            hero.skill2X -= hero.skill2Step;
                            g.drawImage(skill2Images[1], hero.skill2X, hero.skill2Y, Graphics.TOP | Graphics.LEFT); //技能2飞出
                        }
                    }
                    break;
                case 3: //攻击模式
                    if (hero.skill3Phase == 0) {
                        g.drawImage(attackImages[0], hero.attackXs[3], hero.attackYs[3], Graphics.TOP | Graphics.LEFT); //姿势
                        hero.skill3Phase = 1;
                    } else if (hero.skill3Phase == 1) {
                        // Each of the two segments lasts 1000 on `skill3Timer` at 100 per paint.
                        // That is ten drawn paints plus one paint that switches phase or lands the
                        // hit.
                        if (hero.skill3Timer >= 1000) { //计时结束
                            hero.skill3Timer = 0;
                            hero.skill3Phase = 2;
                        } else {
                            hero.skill3Timer += 100;
                            g.drawImage(skill3Images[0], hero.skill3X + 10, hero.skill3Y + 10, Graphics.TOP | Graphics.LEFT); //技能3第一段
                        }
                    } else if (hero.skill3Phase == 2) {
                        if (hero.skill3Timer >= 1000) { //计时结束
                            castingSkill = false;
                            hero.enemyWait = 100;
                            battleData.projectileX = 10;
                            battleData.skillTimer = 0;
                            playerTurn = false;
                            battleData.bossProjectileX = 10;
                            battleData.boss1Phase = 0;
                            battleData.boss2Phase = 0;
                            if (battleType == 0) { //普通类型
                                battleData.monsterHealth[enemyIndex] -= hero.skillDamage[2];
                            } else if (battleType == 1) { //boss
                                battleData.bossHealth[bossIndex] -= hero.skillDamage[2];
                            }
                            hero.skill3Timer = 0;
                            hero.skill3Phase = 0;
                        } else {
                            hero.skill3Timer += 100;
                            g.drawImage(skill3Images[1], hero.skill3X, hero.skill3Y, Graphics.TOP | Graphics.LEFT); //技能3第二段
                            if (hero.flashVisible) {
                                g.drawImage(skill3Images[2], hero.flashX, hero.flashY, Graphics.TOP | Graphics.LEFT); //闪烁特效
                            }
                            // `flashVisible` flips every paint, so the flash image shows on every
                            // other paint of the second segment.
                            hero.flashVisible = !hero.flashVisible;
                        }
                    }
                    break;
            }
        }

        /**
         * Each bar is 50 px inside a 1 px frame. Monster health draws 1 px per point, so 50 fills
         * the bar; boss health, HP and MP are divided by 4, so 200 fills it. Example: a boss at
         * 120 health shows 30 px. `fillRect` draws nothing for a width of zero or less.
         */
        private void drawHud(Graphics g) { //绘制敌人血条和玩家hp/mp条
            g.setColor(255, 255, 0);
            g.drawRect(enemyBarX - 1, enemyBarY - 1, 51, 6);
            g.drawRect(barX - 1, barY - 1, 51, 6);
            g.drawRect(barX - 1, barY - 1 + 10, 51, 6);
            g.setColor(255, 0, 0);
            if (battleType == 0) {
                g.fillRect(enemyBarX, enemyBarY, battleData.monsterHealth[enemyIndex], 5);
            } else if (battleType == 1) {
                g.fillRect(enemyBarX, enemyBarY, battleData.bossHealth[bossIndex] / 4, 5);
            }
            g.fillRect(barX, barY, hero.hp / 4, 5);
            g.setColor(0, 0, 255);
            g.fillRect(barX, barY + 10, hero.mp / 4, 5);
        }

        private void drawOptions(Graphics g) { //绘制选项
            // `optionImages[i]` goes to slot i - 1, so icons 1 to 4 fill slots 0 to 3.
            for (int i = 1; i < 5; i++) {
                g.drawImage(optionImages[i], optionPositions[i - 1][0], optionPositions[i - 1][1], Graphics.TOP | Graphics.LEFT);
            }
            // The four option icons go in their slots, then the highlight icon over the slot at
            // optionCursor. Slot order is attack, bag, escape, skill, as onSoftLeft and onSelect
            // handle them.
            g.drawImage(optionImages[0], optionPositions[optionCursor][0], optionPositions[optionCursor][1], Graphics.TOP | Graphics.LEFT);
        }

        /**
         * No method here changes `hero.screenX` or `hero.screenY`, so the hero stays fixed on
         * screen while `scrollX` and `scrollY` move the map beneath it.
         */
        private void drawHero(Graphics g) { //绘制英雄
            // Hero frames are 25×42 cells in a horizontal strip. Shifting the strip left by 25 ×
            // frame and clipping to one cell shows hero.frame; frame 6 shifts it by 150
            // px.
            g.setClip(hero.screenX, hero.screenY, 25, 42);
            g.drawImage(heroImage, hero.screenX - 25 * hero.frame, hero.screenY, Graphics.TOP | Graphics.LEFT);
        }

        // 绘制方块层
        private void drawTiles(Graphics g) {
            // Skips cells that are wholly outside the 176 by 220 view at `scrollX` and `scrollY`.
            // The inclusive edges let one extra cell through on each side. Rows come from `tileYs`
            // and columns from `tileXs`, and a `tileGrid` value of 0 means an empty cell.
            for (int i = 0; i < 40; i++) {
                for (int j = 0; j < 33; j++) {
                    if (tileXs[j] + 32 >= scrollX && tileXs[j] <= scrollX + 176 && tileYs[i] + 32 >= scrollY && tileYs[i] <= scrollY + 220)
                        if (map.tileGrid[i][j] != 0) {
                            g.setClip(tileXs[j] - scrollX, tileYs[i] - scrollY, 32, 32);
                            // Tile n (counted from 1) shifts the tile strip left by 32 × (n - 1),
                            // so the 32 px clip shows only the n-th tile. Tile 3 shifts the strip
                            // 64 px.
                            g.drawImage(tileImage, tileXs[j] - 32 * (map.tileGrid[i][j] - 1) - scrollX, tileYs[i] - scrollY, Graphics.TOP | Graphics.LEFT);
                        }
                }
            }
        }

        /**
         * Uses the same culling and strip shift as `drawTiles`, for four layers drawn bottom to
         * top into each cell from one sheet. `baseLayer` marks an empty cell with -1; the other
         * three layers use 0.
         */
        private void drawMap(Graphics g) { //绘制地图
            for (int i = 0; i < 34; i++) {
                for (int j = 0; j < 27; j++) {
                    if (mapXs[j] + 32 >= scrollX && mapXs[j] <= scrollX + 176 && mapYs[i] + 32 >= scrollY && mapYs[i] <= scrollY + 220) {
                        // Each layer resets the clip to the cell before drawing, because the strip
                        // image is wider than the cell and would otherwise paint neighbouring
                        // tiles.
                        if (map.baseLayer[i][j] != -1) {
                            g.setClip(mapXs[j] - scrollX, mapYs[i] - scrollY, 32, 32);
                            g.drawImage(mapImage, mapXs[j] - scrollX - 32 * (map.baseLayer[i][j] - 1), mapYs[i] - scrollY, Graphics.TOP | Graphics.LEFT);
                        }
                        if (map.decorLayer[i][j] != 0) {
                            g.setClip(mapXs[j] - scrollX, mapYs[i] - scrollY, 32, 32);
                            g.drawImage(mapImage, mapXs[j] - scrollX - 32 * (map.decorLayer[i][j] - 1), mapYs[i] - scrollY, Graphics.TOP | Graphics.LEFT);
                        }
                        if (map.topLayer[i][j] != 0) {
                            g.setClip(mapXs[j] - scrollX, mapYs[i] - scrollY, 32, 32);
                            g.drawImage(mapImage, mapXs[j] - scrollX - 32 * (map.topLayer[i][j] - 1), mapYs[i] - scrollY, Graphics.TOP | Graphics.LEFT);
                        }
                        if (map.shadowLayer[i][j] != 0) {
                            g.setClip(mapXs[j] - scrollX, mapYs[i] - scrollY, 32, 32);
                            g.drawImage(mapImage, mapXs[j] - scrollX - 32 * (map.shadowLayer[i][j] - 1), mapYs[i] - scrollY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }

        /**
         * Each box sets its own clip first. The clip left by `drawHero` covers only the 25 by 42
         * hero cell and would hide most of the box.
         */
        void drawDialogs(Graphics g) {
            if (showGuardianMsg) {
                g.setClip(50, 80, 100, 60);
                g.setColor(0);
                g.fillRect(50, 80, 80, 60);
                g.setColor(255, 255, 255);
                g.drawRect(52, 82, 76, 56);
                g.drawString("打败守护魔神", 55, 85, Graphics.LEFT | Graphics.TOP);
                g.drawString("--黑刹才能够", 55, 105, Graphics.LEFT | Graphics.TOP);
                g.drawString("进入！", 55, 125, Graphics.LEFT | Graphics.TOP);
            }
            if (showPalaceMsg) {
                g.setClip(40, 80, 120, 60);
                g.setColor(0);
                g.fillRect(40, 80, 100, 60);
                g.setColor(255, 255, 255);
                g.drawRect(42, 82, 96, 56);
                g.drawString("打败黑刹于血噬", 45, 85, Graphics.LEFT | Graphics.TOP);
                g.drawString("两位守护魔神才", 45, 105, Graphics.LEFT | Graphics.TOP);
                g.drawString("可进入大殿！", 45, 125, Graphics.LEFT | Graphics.TOP);
            }
        }

        /**
         * Every paint clears the screen and then draws the current state. In map and battle states
         * it also stops one music player and starts the other on each paint; the calls sit in try
         * blocks because player methods can throw for a null player or a wrong player state.
         */
        protected void paint(Graphics g) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            switch (state) {
                // `introFrame` 0 and 1 pick the two logos. `run` moves on to loading once it
                // reaches 2.
                case stateLogo: //logo渲染 依次显示两张logo
                    if (introFrame == 0) {
                        g.drawImage(logoImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    if (introFrame == 1) {
                        g.drawImage(logoImages[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case stateGame: //地图渲染
                    try {
                        // The battle ends on the loop thread while a battle paint may be starting
                        // its music again, so the map paint stops it too.
                        if (musicPlayer2 != null)
                            musicPlayer2.stop();
                        musicPlayer1.setLoopCount(-1);
                        musicPlayer1.start();
                    } catch (Exception e) {
                        System.out.println("fail1");
                    }
                    drawMap(g);
                    drawTiles(g);
                    drawHero(g);
                    drawDialogs(g);
                    if (showStatus) {
                        statusBarDelta = 2;
                        drawStatusBar(g);
                    } else {
                        statusBarDelta = -2;
                        drawStatusBar(g);
                    }
                    if (showPotionShop) { //显示药水商店 内容
                        // Boxes are centred on the fixed 176 by 220 screen: x = (176 - width) / 2
                        // and y = (220 - height) / 2. Example: a 120 px wide frame would sit at x
                        // 28.
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 255);
                        for (int i = 0; i < 4; i++) {
                            g.drawString(hero.potionMenu[i], 58, 60 + i * 20, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setColor(0, 255, 0); //选项高亮颜色
                        g.drawString(hero.potionMenu[shopCursor], 58, 60 + shopCursor * 20, Graphics.TOP | Graphics.LEFT);
                        g.setColor(255, 255, 255);
                        g.drawString("所持金币：", 48, 140, Graphics.TOP | Graphics.LEFT);
                        g.drawString(String.valueOf(hero.gold), 108, 140, Graphics.TOP | Graphics.LEFT);
                    }
                    if (showWeaponShop) { //显示武器商店 内容
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 255);
                        for (int i = 0; i < 4; i++) {
                            g.drawString(hero.weaponMenu[i], 58, 60 + i * 20, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setColor(0, 255, 0); //选项高亮颜色
                        g.drawString(hero.weaponMenu[shopCursor], 58, 60 + shopCursor * 20, Graphics.TOP | Graphics.LEFT);
                        g.setColor(255, 255, 255);
                        g.drawString("所持金币：", 48, 140, Graphics.TOP | Graphics.LEFT);
                        g.drawString(String.valueOf(hero.gold), 108, 140, Graphics.TOP | Graphics.LEFT);
                    }
                    // Only the message text depends on the level: the skill box checks `level % 5`
                    // and the magic box checks `level % 10`. No stat is changed when either box is
                    // shown.
                    if (showSkillMsg && (hero.level % 5 == 0)) { //级别是否为5的倍数
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 255);
                        g.drawString("通过锻炼你", 58, 80, Graphics.TOP | Graphics.LEFT);
                        g.drawString("的技能+5", 58, 100, Graphics.TOP | Graphics.LEFT);
                    } else if (showSkillMsg && (hero.level % 5 != 0)) {
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 255);
                        g.drawString("级别+5后", 58, 80, Graphics.TOP | Graphics.LEFT);
                        g.drawString("再继续学习", 58, 100, Graphics.TOP | Graphics.LEFT);
                    }
                    if (showMagicMsg && (hero.level % 10 == 0)) { //级别是否为10的倍数
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 255);
                        g.drawString("通过学习你", 58, 80, Graphics.TOP | Graphics.LEFT);
                        g.drawString("的魔法+5", 58, 100, Graphics.TOP | Graphics.LEFT);
                    } else if (showMagicMsg && (hero.level % 10 != 0)) {
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 255);
                        g.drawString("级别+10后", 58, 80, Graphics.TOP | Graphics.LEFT);
                        g.drawString("再继续学习", 58, 100, Graphics.TOP | Graphics.LEFT);
                    }
                    // The options box is drawn last, so it appears over any shop or message box
                    // that is also open.
                    if (optionsOpen) {
                        g.setClip((176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, frameImage.getWidth(), frameImage.getHeight());
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(255, 255, 255);
                        for (int i = 0; i < 3; i++) {
                            g.drawString(dialogItems[i], 60, 80 + i * 20, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setColor(255, 255, 0); //选项高亮颜色
                        g.drawString(dialogItems[dialogIndex], 60, 80 + dialogIndex * 20, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case stateBattle:
                    try {
                        if (musicPlayer1 != null)
                            musicPlayer1.stop();
                        musicPlayer2.setLoopCount(-1);
                        musicPlayer2.start();
                    } catch (Exception e) {
                        System.out.println("fail");
                    }
                    drawBattle(g);
                    //战斗时的背包界面
                    if (inInventory) {
                        // The bag shows one icon and count per potion kind from `potionCounts`.
                        // The arrow sits to the right at 20 px per row, and cursor row 3 points at
                        // the exit text.
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        for (int i = 0; i < 3; i++) {
                            g.drawImage(cureImages[i], 68, 70 + i * 20, Graphics.TOP | Graphics.LEFT);
                            g.drawString(String.valueOf(hero.potionCounts[i]), 88, 70 + i * 20, Graphics.TOP | Graphics.LEFT);

                        }
                        g.drawImage(arrowImage, 108, 75 + itemCursor * 20, Graphics.TOP | Graphics.LEFT);
                        g.drawString("退出", 58, 130, Graphics.TOP | Graphics.LEFT);
                    }
                    //战斗时的技能菜单
                    if (inSkillMenu) {
                        g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        for (int i = 0; i < 3; i++) {
                            // Learned skills draw in white from skillNames, unlearned ones in
                            // grey from skillLabels.
                            if (hero.skillLearned[i] == 1) {
                                g.setColor(255, 255, 255);
                                g.drawString(hero.skillNames[i], 48, 80 + i * 20, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.setColor(128, 128, 128);
                                g.drawString(hero.skillLabels[i], 48, 80 + i * 20, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        g.drawImage(arrowImage2, 105, 80 + skillCursor * 20, Graphics.TOP | Graphics.LEFT);
                        g.setColor(255, 255, 255);
                        g.drawString("退出", 48, 140, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                // Runs on every paint of the loading screen. An image is fetched only while its
                // slot is still null, so later paints skip the work. The logo images are dropped
                // because no later state draws them.
                case stateLoad: //加载界面 游戏图片加载
                    logoImages[0] = null;
                    logoImages[1] = null;
                    g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 255);
                    g.drawString("游戏载入...", 60, 5, Graphics.TOP | Graphics.LEFT);
                    if (heroImage == null) { //未加载图片
                        heroImage = loadImage("man");
                    }
                    if (tileImage == null) { //未加载图片
                        tileImage = loadImage("tile");
                    }
                    if (attBgImage == null) { //未加载图片
                        attBgImage = loadImage("att_bg");
                    }
                    if (frameImage == null) { //未加载图片
                        frameImage = loadImage("frame");
                    }
                    if (arrowImage == null) { //未加载图片
                        arrowImage = loadImage("arrow");
                    }
                    if (arrowImage2 == null) { //未加载图片
                        arrowImage2 = loadImage("arrow2");
                    }
                    if (gameOverImage == null) { //未加载图片
                        gameOverImage = loadImage("gameover");
                    }
                    if (frame2Image == null) { //未加载图片
                        frame2Image = loadImage("frame2");
                    }
                    // One loop of 10 covers arrays of size 2, 3, 4, 5 and 10 by guarding each with
                    // its own bound. Option and monster files are numbered from 0; all others from
                    // 1.
                    for (int i = 0; i < 10; i++) {

                        if (i < 2) {
                            if (skill2Images[i] == null) { //未加载图片
                                skill2Images[i] = loadImage("man_skill_2/skill_" + String.valueOf(i + 1));
                            }
                        }
                        if (i < 3) {
                            if (skill1Images[i] == null) { //未加载图片
                                skill1Images[i] = loadImage("man_skill_1/skill_" + String.valueOf(i + 1));
                            }
                            if (skill3Images[i] == null) { //未加载图片
                                skill3Images[i] = loadImage("man_skill_3/skill_" + String.valueOf(i + 1));
                            }
                            if (boss1Images[i] == null) { //未加载图片
                                boss1Images[i] = loadImage("boss/boss_1_" + String.valueOf(i + 1));
                            }
                            if (boss2Images[i] == null) { //未加载图片
                                boss2Images[i] = loadImage("boss/boss_2_" + String.valueOf(i + 1));
                            }
                            if (cureImages[i] == null) { //未加载图片
                                cureImages[i] = loadImage("cure/cure_" + String.valueOf(i + 1));
                            }
                        }
                        if (i < 4) {
                            if (attackImages[i] == null) { //未加载图片
                                attackImages[i] = loadImage("man_attack/attack_" + String.valueOf(i + 1));
                            }
                        }
                        if (i < 5) {
                            if (optionImages[i] == null) { //未加载图片
                                optionImages[i] = loadImage("option/opt_" + String.valueOf(i));
                            }
                        }
                        if (monsterImages[i] == null) { //未加载图片
                            monsterImages[i] = loadImage("monster/monster_" + String.valueOf(i));
                        }
                        if (monsterAttImages[i] == null) { //未加载图片
                            monsterAttImages[i] = loadImage("monster/monster_att_" + String.valueOf(i));
                        }
                    }
                    break;
                case stateGameOver:
                    // The left soft key goes back to the menu with a new map and fresh state. The
                    // right soft key stops the map music and quits.
                    g.drawImage(gameOverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 255, 0);
                    g.drawString("回主菜单", 1, 190, Graphics.TOP | Graphics.LEFT);
                    g.drawString("退出游戏", 114, 190, Graphics.TOP | Graphics.LEFT);
                    break;
                // The menu draws `frameImage`, which the loading screen fetches. That is why the
                // loading screen must come before the menu.
                case stateMenu:
                    g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(frameImage, (176 - frameImage.getWidth()) / 2, (220 - frameImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    for (int i = 0; i < 5; i++) {
                        g.drawString(menuItems[i], 60, 60 + i * 20, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setColor(255, 255, 0); //选项高亮颜色
                    g.drawString(menuItems[menuIndex], 60, 60 + menuIndex * 20, Graphics.TOP | Graphics.LEFT);
                    break;
                case stateAbout:
                    g.drawImage(frame3Image, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.drawString("关  于", 70, 10, Graphics.TOP | Graphics.LEFT);
                    g.drawString("示例游戏工作室", 10, 30, Graphics.TOP | Graphics.LEFT);
                    g.drawString("出品", 10, 45, Graphics.TOP | Graphics.LEFT);
                    g.drawString("客服电话：4000000000", 10, 60, Graphics.TOP | Graphics.LEFT);
                    g.drawString("客服邮箱：", 10, 75, Graphics.TOP | Graphics.LEFT);
                    g.drawString("support@studio.example ", 10, 90, Graphics.TOP | Graphics.LEFT);
                    g.drawString("返回", 140, 190, Graphics.TOP | Graphics.LEFT);
                    break;
                case stateHelp:
                    g.drawImage(frame3Image, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.drawString("游戏中按键说明：", 20, 30, Graphics.TOP | Graphics.LEFT);
                    g.drawString("左软键：呼出菜单", 20, 50, Graphics.TOP | Graphics.LEFT);
                    g.drawString("右软键: 状态条出现", 20, 70, Graphics.TOP | Graphics.LEFT);
                    g.drawString("状态条退出", 74, 90, Graphics.TOP | Graphics.LEFT);
                    g.drawString("5键:确认/攻击", 20, 110, Graphics.TOP | Graphics.LEFT);
                    g.drawString("中间键:确认/攻击", 20, 130, Graphics.TOP | Graphics.LEFT);
                    g.drawString("返回", 140, 190, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }

        /**
         * Clearing `running` ends the loop in `run` after its current pass, including its sleep
         * and repaint.
         */
        public void pause() { //暂停线程
            running = false;
        }

        /**
         * `running` is set before the new thread starts, so that thread's first check in `run`
         * does not call `resume` again.
         */
        public void resume() { //恢复暂停
            running = true;
            new Thread(this).start();
        }

        /**
         * Each pass handles the state blocks that match, sleeps 50 ms for map, logo and loading
         * passes or 100 ms for battle, game-over and menu passes, then requests a repaint. Any
         * exception, including `InterruptedException` from a sleep, ends the loop silently.
         */
        public void run() {//线程
            try {
                // If this thread is entered while `running` is false, `resume` starts a fresh loop
                // thread. This thread's `while` is then entered too, because `resume` has set
                // `running`.
                if (!running) {
                    resume();
                }
                // The blocks run in order within each pass, so a state set earlier in a pass is
                // handled later in the same pass; leaving the logo starts the loading timer at
                // once.
                while (running) {
                    if (state == stateGame) { //游戏状态
                        // updateGates runs before handleMovement, so the gate cells already
                        // reflect the defeat flags when the hero probes them.
                        updateGates();
                        handleMovement();
                        checkTriggers();
                        updateLevel();
                        Thread.sleep(50);
                    }
                    if (state == stateLogo) { // logo动画状态
                        if (introTimer >= 4000) {
                            introTimer = 0;
                            introFrame++;
                        } else {
                            introTimer += 200; // 增加计时器，用于logo动画
                        }
                        if (introFrame >= 2) {
                            state = stateLoad; // 转换到加载状态
                        }
                        Thread.sleep(50);
                    }
                    if (state == stateLoad) { // 加载状态
                        if (loadTimer >= 5000) { // 等待计时器达到5000
                            loadTimer = 0;
                            state = stateMenu; // 转换到主菜单状态
                        } else {
                            loadTimer += 100; //增加计时器
                        }
                        Thread.sleep(50);
                    }
                    // Movement flags are cleared on every battle pass, so when the battle ends the
                    // hero stands still until a direction key is pressed again.
                    if (state == stateBattle) { //战斗状态
                        moveUp = false;
                        moveDown = false;
                        moveLeft = false;
                        moveRight = false;
                        handleBattleEnd(); //处理战斗结束
                        Thread.sleep(100);
                    }
                    if (state == stateGameOver) { //游戏结束
                        Thread.sleep(100);
                    }
                    if (state == stateMenu) { //主菜单状态
                        Thread.sleep(100);
                    }
                    // `repaint` only queues a paint. The battle animations and enemy timers step
                    // inside `paint`, so they advance at the rate paints actually happen, not once
                    // per loop pass.
                    repaint();
                }
            } catch (Exception e) {
            }
        }


        //按键释放
        public void keyReleased(int keyCode) {
            // Any key release in map play clears all four directions, not only the one released.
            if (state == stateGame) { //游戏状态下
                if (moveUp) {moveUp = false;}
                if (moveDown) {moveDown = false;}
                if (moveLeft) {moveLeft = false;}
                if (moveRight) {moveRight = false;}
            }
        }

        //按键按下 获取键值
        public void keyPressed(int keyCode) {
            // Raw key codes are compared, not getGameAction, so Canvas.UP, DOWN, LEFT and RIGHT
            // are compared as key codes too.
            if (keyCode == -6 || keyCode == 21) //左软键
                onSoftLeft();
            else if (keyCode == -7 || keyCode == 22) //右软键
                onSoftRight();
            else if (keyCode == -5 || keyCode == 20 || keyCode == Canvas.KEY_NUM5) //确认键
                onSelect();
            else if (keyCode == -1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.UP) //上
                onUpKey();
            else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.DOWN) //下
                onDownKey();
            else if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.LEFT) //左
                onLeftKey();
            else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.RIGHT) //右
                onRightKey();
        }

        /**
         * In map play this only opens the options box; the choice inside it is confirmed with
         * `onSelect`. For the menu and for battle it repeats `onSelect`'s handling. On game over
         * it builds a new map, resets state and returns to the menu.
         */
        public void onSoftLeft() { //左软键
            if (state == stateGame) { //游戏状态下
               optionsOpen = true; //打开选项菜单
            }
            if (state == stateMenu) { //Main菜单状态
                switch (menuIndex) {
                    case 0: // 重新开始
                        // New game keeps the current `MapData` object. Only the game-over branch
                        // below replaces the map as well.
                        resetState();
                        state = stateGame;
                        break;
                    case 1: // 读取进度
                        // The money key marks that a save exists. `state` is set before `loadGame`
                        // runs.
                        if (storage.getValue("man.man_money") != null) {
                            state = stateGame;
                            loadGame();
                        }
                        break;
                    case 2: // 游戏说明
                        state = stateAbout;
                        break;
                    case 3: // 游戏帮助
                        state = stateHelp;
                        break;
                    case 4: // 退出游戏
                        GameMidlet.quit();
                        break;
                }
            }
            if (state == stateGameOver) { //游戏结束时
                // A new `MapData` is built here so that the next game starts from a fresh map
                // rather than the one just played.
                map = new MapData(); //重新加载地图
                resetState(); //重置状态
                state = stateMenu;
            }
            if (state == stateBattle) { //战斗状态下
                if (inInventory) {
                    // The HP potion adds 40 only while HP is under 160, so this path tops out at
                    // 199. The potion is still used up when HP is 160 or more. The same rule
                    // applies to MP.
                    if (itemCursor == 0) { //恢复HP
                        if (hero.potionCounts[0] > 0) {
                            hero.potionCounts[0] -= 1;
                            if (hero.hp < 160) {
                                hero.hp += 40;
                            }
                        }

                    }
                    if (itemCursor == 1) { //恢复MP
                        if (hero.potionCounts[1] > 0) {
                            hero.potionCounts[1] -= 1;
                            if (hero.mp < 160) {
                                hero.mp += 40;
                            }
                        }
                    }
                    if (itemCursor == 2) { //恢复HP和MP
                        if (hero.potionCounts[2] > 0) {
                            hero.potionCounts[2] -= 1;
                            // The third potion sets both values to 200, which fills the 50 px bars
                            // exactly at the divide-by-4 scale.
                            hero.hp = 200;
                            hero.mp = 200;
                        }
                    }
                    if (itemCursor == 3) { //退出背包
                        inInventory = false; //关闭背包
                    }

                } else if (inSkillMenu) {
                    if (skillCursor == 0) {
                        if (hero.skillLearned[0] == 1 && hero.mp >= hero.skillMpCosts[0]) { //已学会技能且MP足够
                            castingSkill = true; //确认攻击
                            inSkillMenu = false;
                            attackType = 1; //设置攻击类型
                            hero.mp -= hero.skillMpCosts[0]; //减少MP
                        }
                    }
                    if (skillCursor == 1) {
                        if (hero.skillLearned[1] == 1 && hero.mp >= hero.skillMpCosts[1]) { //已学会技能且MP足够
                            castingSkill = true; //确认攻击
                            inSkillMenu = false;
                            attackType = 2; //设置攻击类型
                            hero.mp -= hero.skillMpCosts[1]; //减少MP
                        }
                    }
                    if (skillCursor == 2) {
                        if (hero.skillLearned[2] == 1 && hero.mp >= hero.skillMpCosts[2]) { //已学会技能且MP足够
                            castingSkill = true; //确认攻击
                            inSkillMenu = false;
                            attackType = 3; //设置攻击类型
                            hero.mp -= hero.skillMpCosts[2]; //减少MP
                        }
                    }
                    if (skillCursor == 3) {
                        inSkillMenu = false; // 关闭技能菜单
                    }

                } else {
                    if (optionCursor == 0) { //攻击
                        hero.attackState = 1; //开始普通攻击
                        // `random.nextInt() % 5` lies in -4..4. Taking the absolute value gives
                        // 0..4, so the damage is 5 to 9.
                        hero.attackDamage = 5 + Math.abs(random.nextInt() % 5); //随机伤害值
                    }
                    if (optionCursor == 1) { //背包
                        inInventory = true; //进入背包
                    }
                    // Fleeing sets the enemy's active flag to 0 and records its index. The next
                    // encounter brings that monster back at 50 health, or revives that boss at 200
                    // if its health is still above 0. Fleeing costs 10 HP.
                    if (optionCursor == 2) { //逃跑
                        if (battleType == 0) { //普通敌人
                            battleData.monsterActive[enemyIndex] = 0; //逃跑后该敌人消失
                            lastEnemy = enemyIndex; //记录上一个敌人索引
                        } else if (battleType == 1) { //boss
                            battleData.bossAlive[bossIndex] = 0;
                            lastBossIndex = bossIndex; //记录上一个boss
                        }
                        hero.hp -= 10; //减少hp
                        state = stateGame; //返回游戏状态
                        try {
                            musicPlayer2.stop();
                        } catch (Exception e) {
                        }
                    }
                    if (optionCursor == 3) { //技能
                        inSkillMenu = true;
                    }
                }

            }
        }

        /**
         * In map play this toggles the status bar, and the about and help screens return to the
         * menu. On game over it stops the map music before quitting.
         */
        public void onSoftRight() {
            if (state == stateGame) { //游戏状态
                showStatus = !showStatus;
            } else if (state == stateAbout) { // 关于状态
                state = stateMenu;
            } else if (state == stateHelp) { // 帮助状态
                state = stateMenu;
            } else if (state == stateGameOver) { // 游戏结束状态
                stopMusic();
                GameMidlet.quit();
            }
        }

        /**
         * The blocks are tested in the order battle, menu, map against the current `state`. A
         * press that flees a battle or starts or loads a game from the menu therefore also runs
         * the map block in the same call.
         */
        public void onSelect() { //确认键
            if (state == stateBattle) { //战斗状态下
                if (inInventory) {
                    if (itemCursor == 0) { //使用药品恢复HP
                        if (hero.potionCounts[0] > 0) {
                            hero.potionCounts[0] -= 1;
                            if (hero.hp < 160) {
                                hero.hp += 40;
                            }
                        }

                    }
                    if (itemCursor == 1) { //使用药品恢复MP
                        if (hero.potionCounts[1] > 0) {
                            hero.potionCounts[1] -= 1;
                            if (hero.mp < 160) {
                                hero.mp += 40;
                            }
                        }
                    }
                    if (itemCursor == 2) { //恢复HP和MP
                        if (hero.potionCounts[2] > 0) {
                            hero.potionCounts[2] -= 1;
                            hero.hp = 200;
                            hero.mp = 200;
                        }
                    }
                    if (itemCursor == 3) { //退出背包
                        inInventory = false; //关闭背包
                    }

                } else if (inSkillMenu) { //处理技能选择菜单
                    if (skillCursor == 0) {
                        if (hero.skillLearned[0] == 1 && hero.mp >= hero.skillMpCosts[0]) { //已学会技能且MP足够
                            castingSkill = true; //确认攻击
                            inSkillMenu = false;
                            attackType = 1; //设置攻击类型
                            hero.mp -= hero.skillMpCosts[0]; //减少MP
                        }
                    }
                    if (skillCursor == 1) {
                        if (hero.skillLearned[1] == 1 && hero.mp >= hero.skillMpCosts[1]) { //已学会技能且MP足够
                            castingSkill = true; //确认攻击
                            inSkillMenu = false;
                            attackType = 2; //设置攻击类型
                            hero.mp -= hero.skillMpCosts[1]; //减少MP
                        }
                    }
                    if (skillCursor == 2) {
                        if (hero.skillLearned[2] == 1 && hero.mp >= hero.skillMpCosts[2]) { //已学会技能且MP足够

                            castingSkill = true; //确认攻击
                            inSkillMenu = false;
                            attackType = 3; //设置攻击类型
                            hero.mp -= hero.skillMpCosts[2]; //减少MP
                        }
                    }
                    if (skillCursor == 3) {
                        inSkillMenu = false; // 关闭技能菜单
                    }

                } else { //处理战斗菜单选择
                    if (optionCursor == 0) { //攻击
                        hero.attackState = 1; //开始普通攻击
                        hero.attackDamage = 5 + Math.abs(random.nextInt() % 5); //随机伤害值
                    }
                    if (optionCursor == 1) { //背包
                        inInventory = true; //进入背包
                    }
                    if (optionCursor == 2) { //逃跑
                        if (battleType == 0) { //普通敌人
                            battleData.monsterActive[enemyIndex] = 0; //逃跑后该敌人消失
                            lastEnemy = enemyIndex; //记录上一个敌人索引
                        } else if (battleType == 1) { //boss
                            battleData.bossAlive[bossIndex] = 0;
                            lastBossIndex = bossIndex; //记录上一个boss
                        }
                        hero.hp -= 10; //减少hp
                        state = stateGame; //返回游戏状态
                        try {
                            musicPlayer2.stop();
                        } catch (Exception e) {
                        }
                    }
                    if (optionCursor == 3) { //技能
                        inSkillMenu = true;
                    }
                }

            }
            if (state == stateMenu) { //Main菜单状态
                switch (menuIndex) { //主菜单状态
                    case 0: // 重新开始
                        resetState();
                        state = stateGame;
                        break;
                    case 1: // 读取进度
                        if (storage.getValue("man.man_money") != null) {
                            state = stateGame;
                            loadGame();
                        }
                        break;
                    case 2: // 游戏说明
                        state = stateAbout;
                        break;
                    case 3: // 游戏帮助
                        state = stateHelp;
                        break;
                    case 4: // 退出游戏
                        GameMidlet.quit();
                        break;
                }
            }
            if (state == stateGame) { //游戏状态
                // A shop stays open across purchases; only row 3 closes it and returns
                // `shopCursor` to 0.
                if (showPotionShop) { //显示药水商店
                    switch (shopCursor) {
                        case 0: // 购买物品1
                            // Both shops add to potionCounts, the counts the battle bag spends;
                            // prices come from potionPrices here and weaponPrices in the other
                            // shop. A purchase needs gold at least equal to the price, so buying
                            // never makes gold negative.
                            if (hero.gold >= hero.potionPrices[0]) {
                                hero.potionCounts[0] += 1;
                                hero.gold -= hero.potionPrices[0];
                            }
                            break;
                        case 1: // 购买物品2
                            if (hero.gold >= hero.potionPrices[1]) {
                                hero.potionCounts[1] += 1;
                                hero.gold -= hero.potionPrices[1];
                            }
                            break;
                        case 2: // 购买物品3
                            if (hero.gold >= hero.potionPrices[2]) {
                                hero.potionCounts[2] += 1;
                                hero.gold -= hero.potionPrices[2];
                            }
                            break;
                        case 3: // 退出
                            showPotionShop = false;
                            shopCursor = 0;
                            break;
                    }
                }
                if (showWeaponShop) { //显示武器商店
                    switch (shopCursor) {
                        case 0: // 购买物品1
                            if (hero.gold >= hero.weaponPrices[0]) {
                                hero.potionCounts[0] += 1;
                                hero.gold -= hero.weaponPrices[0];
                            }
                            break;
                        case 1: // 购买物品2
                            if (hero.gold >= hero.weaponPrices[1]) {
                                hero.potionCounts[1] += 1;
                                hero.gold -= hero.weaponPrices[1];
                            }
                            break;
                        case 2: // 购买物品3
                            if (hero.gold >= hero.weaponPrices[2]) {
                                hero.potionCounts[2] += 1;
                                hero.gold -= hero.weaponPrices[2];
                            }
                            break;
                        case 3: // 退出
                            showWeaponShop = false;
                            shopCursor = 0;
                            break;
                    }
                }

                // Any select in map play dismisses both training messages, whatever else it also
                // does.
                if (showSkillMsg) { //关闭技能提示
                    showSkillMsg = false;
                }
                if (showMagicMsg) { //关闭魔法提示
                    showMagicMsg = false;
                }

                // Back to the menu leaves hero and battle data as they are. The menu's new-game or
                // load choice then decides what the next game starts with.
                if (optionsOpen) { //处理选项菜单选择
                    switch (dialogIndex) {
                        case 0: // 返回主菜单
                            stopMusic();
                            state = stateMenu;
                            optionsOpen = false;
                            break;
                        case 1: // 保存进度
                            saveGame();
                            optionsOpen = false;
                            dialogIndex = 0;
                            break;
                        case 2: // 返回游戏
                            optionsOpen = false;
                            dialogIndex = 0;
                            break;
                    }
                }
            }
        }

        /**
         * In map play, walking is blocked while any shop, training message or options box is open.
         * In battle, the option cursor moves through the four slots with wrap-around, 0 going to
         * 3. It does not move while the bag or skill menu is open.
         */
        public void onLeftKey() { //左键
            if (state == stateGame) { //游戏状态
                if (!showPotionShop && !showWeaponShop && !showSkillMsg && !showMagicMsg && !optionsOpen) {
                    moveLeft = true;
                }
            }
            if (state == stateBattle) { //战斗状态
                if (!inInventory && !inSkillMenu) { //不在背包或技能界面
                    if (optionCursor <= 0) { //处理菜单
                        optionCursor = 3;
                    } else {
                        optionCursor--;
                    }
                }
            }
        }

        /**
         * Mirrors `onLeftKey`; in battle the cursor wraps from 3 to 0.
         */
        public void onRightKey() { //右键
            if (state == stateGame) { //游戏状态
                if (!showPotionShop && !showWeaponShop && !showSkillMsg && !showMagicMsg && !optionsOpen) {
                    moveRight = true;
                }
            }
            if (state == stateBattle) {
                if (!inInventory && !inSkillMenu) { //不在背包或技能界面
                    if (optionCursor >= 3) { //处理菜单
                        optionCursor = 0;
                    } else {
                        optionCursor++;
                    }
                }
            }
        }

        /**
         * Cursors stop at 0 instead of wrapping. With a shop open, the press only moves the shop
         * cursor and never walks. The shop and options checks are not chained with else, so both
         * cursors move if both boxes are open.
         */
        public void onUpKey() { //上键
            if (state == stateGame) { //游戏状态
                if (showPotionShop || showWeaponShop) { //显示药水或武器商店
                    if (shopCursor > 0) {
                        shopCursor--;
                    }
                }
                if (optionsOpen) { //处理选项菜单选择
                    if (dialogIndex > 0) {
                        dialogIndex--;
                    }
                } else if (!showPotionShop && !showWeaponShop && !showSkillMsg && !showMagicMsg) {
                    moveUp = true;
                }
            }
            if (state == stateBattle) { //战斗状态
                if (inInventory) {
                    if (itemCursor > 0) {
                        itemCursor--;
                    }
                }         //处理背包光标向上移动
                if (inSkillMenu) {
                    if (skillCursor > 0) {
                        skillCursor--;
                    }
                }         //处理技能光标向上移动
            }
            if (state == stateMenu) { //处理主菜单选择
                if (menuIndex > 0) {
                    menuIndex--;
                }
            }
        }

        /**
         * Cursors stop at their last row: 3 for the shops, bag and skill menu, 2 for the options
         * box and 4 for the main menu. Unlike `onUpKey`, the shop, options and walking branches
         * are chained with else, so only the first that applies acts.
         */
        public void onDownKey() { //下键
            if (state == stateGame) { //游戏状态
                if (showPotionShop || showWeaponShop) { //显示药水或武器商店
                    if (shopCursor < 3) {
                        shopCursor++;
                    }
                } else if (optionsOpen) { //处理选项菜单选择
                    if (dialogIndex < 2) {
                        dialogIndex++;
                    }
                } else if (!showPotionShop && !showWeaponShop && !showSkillMsg && !showMagicMsg) {
                    moveDown = true;
                }
            }
            if (state == stateBattle) { //战斗状态
                if (inInventory) {
                    if (itemCursor < 3) {
                        itemCursor++;
                    }
                }        //处理背包光标向下移动
                if (inSkillMenu) {
                    if (skillCursor < 3) {
                        skillCursor++;
                    }
                }      //处理技能光标向下移动
            }
            if (state == stateMenu) { //主菜单状态
                if (menuIndex < 4) { //处理菜单选择
                    menuIndex++;
                }
            }
        }


        /**
         * Stops only the map music. The battle player is stopped wherever a battle ends and on
         * each map paint.
         */
        public void stopMusic() {
            try {
                musicPlayer1.stop();
            } catch (Exception ex) {

            }
        }

    }
