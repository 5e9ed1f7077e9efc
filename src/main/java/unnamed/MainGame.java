/*
 * Runs a side-scrolling shooter on a full-screen MIDP Canvas and switches between start, running,
 * menu, next-level, game-over and level-select screens through the static gameState. paint draws
 * the current screen and, while running, also advances play: it tests collisions, moves bullets
 * and fish, drops a hit player, ends the run on a fall or timeout, and raises the level after 15
 * kills or, on levels 3 and 6, after the boss dies. updateGame keeps the tick counters for the
 * countdown, flyer spawns, bomb fire and the next-level delay, and does nothing while updating is
 * clear. Pointer taps are turned into key codes, and keyPressed sets player movement, fires,
 * pauses and goes back. Menu overlays come through InputController, whose ACTION_DONE reaches
 * onCallback, where game over, the next level or a return to the main canvas is chosen.
 */
package unnamed;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.LevelSelectCanvas;
import com.dortavex.template.MainMenuCanvas;
import com.dortavex.template.MenuRenderer;
import com.dortavex.template.RecordStoreHelper;
import com.dortavex.template.UiUtils;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import smapps.CallbackListener;
import smapps.InputController;

public final class MainGame extends Canvas implements CommandListener, PlayerListener, CallbackListener {
    /**
     * Read from the "highscore" record in the constructor and again in startNewGame; an empty
     * record gives 0.
     */
    private int highScore;
    /**
     * Screen codes compared against the static gameState. Each value only has to differ from the
     * others.
     */
    private int stateStart = 0;
    private int stateRunning = 7;
    private int stateNextLevel = 2;
    private int stateMenu = 3;
    private int stateGameOver = 4;
    private int stateLevelSelect = 8;
    /**
     * Draws the top and bottom bars and full-screen menus, and reports a finished menu through
     * onCallback.
     */
    public InputController inputController;
    /**
     * Set in the constructor, so it refers to the most recently built MainGame.
     */
    public static MainGame instance;
    private Image backImage;
    private Image nextLevelImage;
    private Font font;
    private static int score = 0;
    public static int level;
    /**
     * Set when the player falls below the screen or timeLeft reaches 0. paint then switches to
     * stateMenu, and onCallback uses it to choose game over or a fresh game.
     */
    private static boolean runOver;
    private static int topBarHeight;
    /**
     * Shared by all code in the class; paint, updateGame and the input handlers each branch on it.
     */
    public static int gameState;
    private int lastDirection;
    private Image backgroundImage;
    private Timer timer;
    private GameTimerTask gameTask;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Gate for updateGame. It is cleared while the pause overlay is showing and set again on
     * resume, on the start screen and by startNewGame.
     */
    public static boolean updating;
    private Image leftImage;
    private Image rightImage;
    private Image upImage;
    private Image downImage;
    private Image pauseButtonImage;
    private Image playButtonImage;
    private LevelSelectCanvas levelSelect;
    private Image pauseImage;
    private MenuRenderer menuRenderer;
    /**
     * Decided once in the constructor from the first width and height read.
     */
    private static boolean landscape;
    private static int canvasHeight;
    private static int canvasWidth;
    /**
     * Set when a level is won. onCallback then builds the next level's formation and shows the
     * next-level screen.
     */
    private boolean nextLevelPending;
    /**
     * Counts updateGame ticks spent in stateNextLevel. At 50 the state returns to stateRunning.
     */
    private int transitionTicks;
    /**
     * Set only by the -7 back key, so that onCallback hands control back to the main canvas
     * instead of going to game over or the next level.
     */
    private boolean returnToMenu;
    private Image gameOverImage;
    /**
     * paused asks for the pause overlay. resumePending records that it has been drawn, so the next
     * -6 resumes play instead of pausing again.
     */
    private boolean paused;
    private boolean resumePending;
    /**
     * Y coordinate of the first help line, set in the constructor so the wrapped text block sits
     * at mid-height.
     */
    private int textStartY = 0;
    private String[] messageLines;
    private String helpText = "In \" " + GameInfo.gameName + " \" you are the player.\n and You have to destroy all the fishes.\n";
    /**
     * Fixed size of the effects array. drawEffects loops up to this count.
     */
    private int effectCount = 10;
    private ValueHolder[] effects = new ValueHolder[effectCount];

    private String highScoreText;
    private Command backCommand;

    private int bottomBarHeight;
    /**
     * Set when the boss takes its 20th hit. On levels 3 and 6 it replaces the kill count as the
     * condition for winning the level.
     */
    private static boolean levelAdvance;
    private PlayerSprite player;
    private Enemy[] fishes;

    /**
     * 5 by 5 formation grid. createFishes spawns a fish only where a cell holds 0, so -1 and 1
     * both leave a gap. This all-gap grid is replaced by setLevelLayout in the constructor.
     */
    private int[][] levelLayout = new int[][]{
        {-1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1}
    };

    /**
     * Seconds left in the level. updateGame takes 1 off every 30 ticks, and paint ends the run
     * when it reaches 0.
     */
    private int timeLeft = 60;

    /**
     * Fixed slot arrays: 4 bullets, 10 bombs, 10 blasts and 10 flyers, plus 25 fish in the
     * constructor. A spawn that finds no free slot is dropped.
     */
    private Bullet[] bullets;
    private Bomb[] bombs;
    private Blast[] explosions;
    private SparkleSprite bonus;
    private Decorator[] flyers;
    private PowerUp powerUp;
    /**
     * Number of bullet slots in use, from 0 to 4. Power-ups set it to 1 through 4 and each bomb
     * hit lowers it by 1. Every bullet loop stops at this count, so slots above it are ignored
     * until it rises again.
     */
    private static int bulletCount = 1;
    /**
     * True while a hit player falls out of play. paint moves the player 5 px down per step until
     * it is off screen.
     */
    private boolean playerDropping;
    private CoinSprite coin;
    private BigEnemySprite boss;
    private FlashSprite flash;
    /**
     * playerHit shows the hit frame (activeIndex 1). After 50 ticks counted in hitTicks,
     * updateGame restores frame 0.
     */
    private boolean playerHit;
    /**
     * A single bullet-contact counter shared by all fish. On levels up to 4 one contact kills;
     * above 4 the count must reach 2, which may come from contacts with different fish.
     */
    private int collisionCounter;
    /**
     * Bullet hits on the boss. At 20 the boss dies and levelAdvance is set.
     */
    private int bossHits;
    /**
     * Spawn positions copied from the fish or boss just hit. They must be set before spawnCoin,
     * spawnPowerUp or spawnExplosion runs.
     */
    private int coinX;
    private int coinY;
    private int powerUpX;
    private int powerUpY;
    private int explosionX;
    private int explosionY;
    /**
     * Tick counter for enemy fire. A bomb is attempted every 20 ticks.
     */
    private int shootTicks;
    /**
     * Fish killed in the current level. At 15, paint raises the level on every level except 3 and
     * 6.
     */
    private int killCount;
    /**
     * Set once any fish moving left passes mid-screen. After that moveFishes no longer shifts the
     * formation, and paint runs bounceFishes instead.
     */
    private boolean formationTurn;
    private boolean hitFlag;

    /**
     * secondTicks drives the countdown (30 ticks per second of timeLeft), spawnTicks spawns a
     * flyer every 50 ticks, and hitTicks times the hit frame.
     */
    private int secondTicks;
    private int tickCount;
    private int spawnTicks;
    private int hitTicks;

    /**
     * Builds all resources and the first level before play starts. The images are sized from the
     * screen, the InputController supplies the bar heights, and then the player, the level-1
     * layout and its fish are created. If an IOException occurs in an image block, it is printed,
     * and the images after the failing load in that block keep their default null.
     */
    public MainGame() {

        // Full screen first: MicroEmulator keeps the size of the first getWidth() call.
        setFullScreenMode(true);
        // landscape is fixed here, so a later rotation does not change the button sizes chosen
        // below.
        if (getWidth() > getHeight()) {
            landscape = true;
        }
        instance = this;

        canvasWidth = getWidth();
        canvasHeight = getHeight();

        level = 1;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // An empty record counts as 0. Non-numeric text would make Integer.parseInt throw out of
        // the constructor.
        highScoreText = RecordStoreHelper.loadValue("highscore");
        if (highScoreText.length() == 0) {
            highScore = 0;
        } else {
            highScore = Integer.parseInt(highScoreText);
        }

        gameState = stateStart;

        screenWidth = getWidth();
        screenHeight = getHeight();

        // Runs GameTimerTask at once and then with a 40 ms period, on the Timer's own thread.
        timer = new Timer();
        gameTask = new GameTimerTask(this);
        timer.schedule(gameTask, 0, 40);
        new NumberFont();
        menuRenderer = new MenuRenderer();
        // The array sizes cap the number of live objects. For example, a 25-cell layout fills all
        // 25 fish slots.
        fishes = new Enemy[25];
        flyers = new Decorator[10];
        bombs = new Bomb[10];
        explosions = new Blast[10];
        bullets = new Bullet[4];

        // Each arrow image is scaled to 10% of the width and 22% of the height. On a 240x320
        // screen that gives 24x70 px. pointerPressed reads these sizes back to place its tap
        // zones.
        try {
            upImage = Image.createImage("/res/game/up.png");
            downImage = Image.createImage("/res/game/down.png");
            downImage = UiUtils.resizeImage(downImage, UiUtils.percentOf(getWidth(), 10), UiUtils.percentOf(getHeight(), 22));
            upImage = UiUtils.resizeImage(upImage, UiUtils.percentOf(getWidth(), 10), UiUtils.percentOf(getHeight(), 22));
            leftImage = Image.createImage("/res/game/left1.png");
            leftImage = UiUtils.resizeImage(leftImage, UiUtils.percentOf(getWidth(), 10), UiUtils.percentOf(getHeight(), 22));
            rightImage = Image.createImage("/res/game/right1.png");

            rightImage = UiUtils.resizeImage(rightImage, UiUtils.percentOf(getWidth(), 10), UiUtils.percentOf(getHeight(), 22));
            pauseImage = Image.createImage("/res/game/pauseImg.png");
            // Stretched to the full screen width while keeping its own height, then drawn centred
            // by the pause overlay.
            pauseImage = UiUtils.resizeImage(pauseImage, screenWidth, pauseImage.getHeight());
            backgroundImage = Image.createImage("/res/game/background/1.png");
            backgroundImage = UiUtils.resizeImage(backgroundImage, getWidth(), getHeight());
            pauseButtonImage = Image.createImage("/res/menu/pause.png");
            playButtonImage = Image.createImage("/res/menu/play.png");
            // Pause and play buttons are 12% by 12% of the screen in landscape and 20% by 10% in
            // portrait.
            if (landscape) {
                pauseButtonImage = UiUtils.resizeImage(pauseButtonImage, UiUtils.percentOf(screenWidth, 12), UiUtils.percentOf(screenHeight, 12));
                playButtonImage = UiUtils.resizeImage(playButtonImage, UiUtils.percentOf(screenWidth, 12), UiUtils.percentOf(screenHeight, 12));
            } else {
                playButtonImage = UiUtils.resizeImage(playButtonImage, UiUtils.percentOf(screenWidth, 20), UiUtils.percentOf(screenHeight, 10));
                pauseButtonImage = UiUtils.resizeImage(pauseButtonImage, UiUtils.percentOf(screenWidth, 20), UiUtils.percentOf(screenHeight, 10));
            }

            // Only when isNokiaAsha501() is true is a BACK command added and routed to
            // commandAction. Otherwise paint draws a Back image in the bottom-right corner.
            if (HitTheBeavers.isNokiaAsha501()) {

                backCommand = new Command("BACK", Command.BACK, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // This canvas is passed as both listeners. The top and bottom heights read next limit the
        // player's range and the tap zones.
        inputController = InputController.getInstance(HitTheBeavers.midlet, canvasWidth, canvasHeight, this, this, HitTheBeavers.isRFWP);

        topBarHeight = inputController.getTopHeight();
        bottomBarHeight = inputController.getBottomHeight();

        levelSelect = new LevelSelectCanvas(screenWidth, screenHeight, 10);
        levelSelect.saveUnlockedCount(15);

        // Wraps the help text to 80% of the canvas width. For example, 240 - 48 = 192 px.
        messageLines = UiUtils.wrapText(helpText, font, canvasWidth - UiUtils.percentOf(canvasWidth, 20));

        // A single line starts at mid-height. Otherwise the block is centred: for 3 lines of a 14
        // px font on a 320 px canvas, 160 - 21 = 139. paint adds 2 px per line, which this does
        // not count.
        if (messageLines.length == 1) {
            textStartY = canvasHeight / 2;
        } else {
            textStartY = (canvasHeight / 2) - ((messageLines.length * font.getHeight()) / 2);
        }

        try {
            backImage = Image.createImage("/res/menu/back.png");
            nextLevelImage = Image.createImage("/res/game/nextlevel.png");
            nextLevelImage = UiUtils.resizeImage(nextLevelImage, screenWidth, nextLevelImage.getHeight());
            gameOverImage = Image.createImage("/res/game/Game-over.png");
            gameOverImage = UiUtils.resizeImage(gameOverImage, screenWidth, gameOverImage.getHeight());
            if (landscape) {
                backImage = UiUtils.resizeImage(backImage, UiUtils.percentOf(canvasWidth, 12), UiUtils.percentOf(canvasHeight, 12));
            } else {
                backImage = UiUtils.resizeImage(backImage, UiUtils.percentOf(canvasWidth, 25), UiUtils.percentOf(canvasHeight, 10));
            }
            //screen size < 240
            if (screenWidth < 240) {
                playButtonImage = UiUtils.resizeImage(playButtonImage, (getWidth() * 25) / 100, (getHeight() * 10) / 100);
                backImage = UiUtils.resizeImage(backImage, (getWidth() * 25) / 100, (getHeight() * 10) / 100);
                pauseButtonImage = UiUtils.resizeImage(pauseButtonImage, (getWidth() * 25) / 100, (getHeight() * 10) / 100);
            }
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        // Order matters: the player is created first, then setLevelLayout picks the level-1 grid,
        // and createFishes fills the slots from it.
        createPlayer();

        setLevelLayout();
        createFishes();
        // The bonus sprite starts at the top centre. checkCollisions reacts when the player
        // touches it.
        bonus = new SparkleSprite(getWidth() / 2, 0);

    }

    /**
     * Besides drawing, the stateRunning branch advances the game by one step per paint, so
     * movement speed follows the repaint rate. Each branch draws over the background that is
     * painted first for every state.
     */
    protected final void paint(Graphics graphics) {
        System.out.println("value of collision counter" + collisionCounter);
        // Value 2 makes onCallback handle InputController actions here instead of passing them to
        // the main canvas.
        HitTheBeavers.manageCallBack = 2;
        graphics.setFont(font);
        int y2;
        graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The start screen sets updating and creates the player only if none exists, so repeated
        // paints reuse the same sprite.
        if (gameState == stateStart) {
            updating = true;
            graphics.setColor(0xffffff);

            graphics.setFont(font);
            y2 = textStartY;

            createPlayer();
            drawPlayer(graphics);
            graphics.setColor(0x000000);

            // Null entries from wrapText are skipped. Each drawn line moves the pen down by the
            // font height plus 2 px.
            for (int i = 0; i < messageLines.length; i++) {
                if (messageLines[i] != null) {
                    graphics.drawString(messageLines[i], canvasWidth / 2, y2, Graphics.HCENTER | Graphics.TOP);
                    y2 += font.getHeight() + 2;
                }
            }
            graphics.drawString("Touch/Press Any Key", canvasWidth / 2, canvasHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (gameState == stateRunning) {
            // updating follows resumePending here, so a pending resume keeps updateGame halted
            // while this frame is drawn.
            inputController.setActive(false);
            updating = !resumePending;
            graphics.setColor(0);
            graphics.fillRect(0, 0, canvasWidth, canvasHeight);
            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            drawFlyers(graphics);
            drawEffects(graphics);

            // A dropping player falls 5 px per paint. Once below the screen the position is reset
            // and runOver is set, which sends the game to the menu screen and from there to
            // game over.
            if (playerDropping) {
                player.yPos += 5;
                if (player.yPos > screenHeight) {
                    runOver = true;
                    playerDropping = false;
                    if (player != null) {
                        player.xPos = player.getFrameWidth() / 2;
                        player.yPos = screenHeight / 2;
                    }

                }
            }

            // Running out of time ends the run through runOver, the same way as falling. It
            // does not advance the level.
            if (timeLeft <= 0) {
                timeLeft = 60;
                runOver = true;
            }

            // stateMenu takes effect from the next paint, where the InputController menu is drawn
            // and its completion arrives at onCallback with runOver still set.
            if (runOver) {
                gameState = stateMenu;
            }
            drawFishes(graphics);
            drawExplosions(graphics);

            // Levels 3 and 6 are won by the boss kill, all others by 15 fish kills. For example,
            // the 15th kill on level 2 sets level 3, saves 3 as the unlocked count, clears the
            // board and queues the next level for onCallback. The rest of this branch still runs
            // during the same paint.
            if (level == 3 || level == 6) {
                if (levelAdvance) {
                    levelAdvance = false;
                    level++;
                    levelSelect.saveUnlockedCount(level);
                    gameState = stateMenu;
                    nextLevelPending = true;
                    resetGame();
                }
            } else {
                if (killCount >= 15) {
                    killCount = 0;
                    level++;
                    levelSelect.saveUnlockedCount(level);
                    gameState = stateMenu;
                    nextLevelPending = true;
                    resetGame();
                }
            }

            // Collisions are tested before moving, so a hit is judged on the positions drawn in
            // the previous step.
            checkCollisions();
            moveBullets();
            moveFishes();

            // The coin is freed once its x passes the left edge. Bombs and power-ups below are
            // freed the same way.
            if (coin != null) {
                coin.paint(graphics);
                if (coin.posX < 0) {
                    coin = null;
                }
            }
            if (bonus != null) {
                bonus.paint(graphics);
            }
            clearExplosions();
            drawBombs(graphics);
            if (powerUp != null) {
                powerUp.paint(graphics);
                if (powerUp.xPos < 0) {
                    powerUp = null;
                }
            }
            // Once the formation has stopped moving left, every step bounces it vertically.
            if (formationTurn) {
                bounceFishes();
            }

            graphics.setColor(0xffffff);

            //Time,score,level for screen size < 240
            if (getWidth() < 240) {
                graphics.setColor(0xff00ff);
                graphics.drawString("T" + timeLeft, screenWidth / 2, inputController.getTopHeight(), Graphics.TOP | Graphics.LEFT);
                graphics.drawString("S" + score, 0, inputController.getTopHeight(), Graphics.TOP | Graphics.LEFT);
                graphics.drawString("L" + level, getWidth() / 2 + getWidth() / 3 - 5, inputController.getTopHeight(), Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.setColor(0xff00ff);
                graphics.drawString("Time" + timeLeft, screenWidth / 2, inputController.getTopHeight(), Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Score" + score, 0, inputController.getTopHeight(), Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Level" + level, getWidth() / 2 + getWidth() / 3 - 10, inputController.getTopHeight(), Graphics.TOP | Graphics.LEFT);
            }
            // The arrow images are placed where pointerPressed looks for taps: left and right sit
            // one back-image height above the bottom, and up and down start 20 px above mid-height
            // on the two edges.
            if (MainMenuCanvas.userInteracted) {
                graphics.drawImage(leftImage, 0, getHeight() - backImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(rightImage, getWidth(), getHeight() - backImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                graphics.drawImage(upImage, 0, (getHeight() / 2) - 20, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(downImage, getWidth(), (getHeight() / 2) - 20, Graphics.TOP | Graphics.RIGHT);
            }
            inputController.draw(graphics, 0, 0);
            inputController.setFullScreen(false);

            if (boss != null) {
                boss.paint(graphics);
            }
            if (flash != null) {
                flash.paint(graphics);
                if (flash.xPos > screenWidth) {
                    flash = null;
                }
            }

            drawBullets(graphics);
            drawPlayer(graphics);

            // The pause control is shown only while play runs. Canvases under 240 px high get a
            // black text box instead of the image.
            if (!paused && !resumePending) {
                updating = true;
                if (canvasHeight < 240) {
                    graphics.setColor(0x000000);
                    graphics.fillRect(0, canvasHeight - 12, canvasWidth / 4, 10);
                    graphics.setColor(0xffffff);
                    graphics.drawString("Pause", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    graphics.drawImage(pauseButtonImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                }

            }

            // Pause handshake: -6 sets paused. This paint draws the overlay, clears updating and
            // arms resumePending, so the next -6 sets updating again instead of pausing. Until
            // then every paint draws the overlay again and leaves updating clear.
            if (paused || resumePending) {

                if (MainMenuCanvas.userInteracted) {
                    if (canvasHeight < 240) {
                        graphics.setColor(0x000000);
                        graphics.fillRect(0, canvasHeight - 12, canvasWidth / 4, 10);
                        graphics.setColor(0xffffff);
                        graphics.drawString("Play", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    } else {
                        graphics.drawImage(playButtonImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    }
                }

                graphics.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                resumePending = true;
                updating = false;
                paused = false;

            }

            // The on-screen Back is drawn only when isNokiaAsha501() is false; otherwise the BACK
            // command plays this role.
            if (MainMenuCanvas.userInteracted) {
                if (!HitTheBeavers.isNokiaAsha501()) {
                    if (canvasHeight < 240) {
                        graphics.setColor(0x000000);
                        graphics.fillRect(3 * (canvasWidth / 4), canvasHeight - 12, canvasWidth / 4, 10);
                        graphics.setColor(0xffffff);
                        graphics.drawString("Back", screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);

                    } else {
                        graphics.drawImage(backImage, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    }
                }
            }
        } else if (gameState == stateGameOver) {
            // The background is drawn again centred, then the game-over image, then the
            // InputController bars and the Back control.
            graphics.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(0x000000);
            inputController.draw(graphics, 0, 0);
            inputController.setFullScreen(false);
            if (MainMenuCanvas.userInteracted) {
                if (!HitTheBeavers.isNokiaAsha501()) {
                    if (canvasHeight < 240) {
                        graphics.setColor(0x000000);
                        graphics.fillRect(3 * (canvasWidth / 4), canvasHeight - 12, canvasWidth / 4, 10);
                        graphics.setColor(0xffffff);
                        graphics.drawString("Back", screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    } else {
                        graphics.drawImage(backImage, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    }
                }
            }
        } else if (gameState == stateMenu) {
            // Full-screen menu mode. A false result from drawFullScreen is handled as a finished
            // menu, sending ACTION_DONE to onCallback.
            inputController.setFullScreen(true);
            inputController.setBackgroundColor(0xd6f6);
            boolean ok = inputController.drawFullScreen(graphics);
            if (!ok) {
                onCallback(InputController.ACTION_DONE);
            }
        } else if (gameState == stateNextLevel) {
            // The screen stays up until updateGame has counted 50 ticks in this state.
            nextLevelPending = true;
            graphics.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(nextLevelImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else if (gameState == stateLevelSelect) {
            // The level grid is drawn by LevelSelectCanvas, which also receives the taps and keys
            // for this state.
            levelSelect.paintLevels(graphics);
            inputController.draw(graphics, 0, 0);
            inputController.setFullScreen(false);
        }
    }

    /**
     * A blast's slot is freed once its cycles field reads 1, leaving room for spawnExplosion.
     */
    private void clearExplosions() {
        for (int i = 0; i < 10; i++) {
            if (explosions[i] != null) {
                if (explosions[i].cycles == 1) {
                    explosions[i].cycles = 0;
                    explosions[i] = null;
                }
            }
        }
    }

    private void checkCollisions() {
        for (int i = 0; i < 25; i++) {
            if (fishes[i] != null && player != null) {
                fishes[i].getSprite().collidesWith(player.getSprite(), true);
            }
        }
        // Only bullet slots below bulletCount are checked. A fish killed here is nulled at once,
        // so the remaining bullets in the inner loop skip it.
        for (int i = 0; i < 25; i++) {
            for (int j = 0; j < bulletCount; j++) {
                if (fishes[i] != null && bullets[j] != null) {
                    if (fishes[i].getSprite().collidesWith(bullets[j].getSprite(), false)) {
                        collisionCounter++;
                        if (level <= 4) {
                            if (collisionCounter == 1) {
                                collisionCounter = 0;
                                // The killed fish's position is shared by the blast, the coin and
                                // the possible power-up.
                                explosionX = powerUpX = coinX = fishes[i].xPos;
                                explosionY = powerUpY = coinY = fishes[i].yPos;
                                spawnExplosion();
                                spawnCoin();
                                // Only fish in slots 0, 4, 8, …, 24 (7 of 25) can drop a power-up,
                                // and only if none is already on screen.
                                if (i % 4 == 0) {
                                    spawnPowerUp();
                                }
                                killCount++;
                                fishes[i] = null;
                                bullets[j] = null;
                                score += 10;
                                hitFlag = false;

                            }
                        } else {
                            if (collisionCounter >= 2) {
                                collisionCounter = 0;
                                explosionX = powerUpX = coinX = fishes[i].xPos;
                                explosionY = powerUpY = coinY = fishes[i].yPos;
                                spawnExplosion();
                                spawnCoin();
                                if (i % 4 == 0) {
                                    spawnPowerUp();
                                }
                                killCount++;
                                fishes[i] = null;
                                bullets[j] = null;
                                score += 10;
                                hitFlag = false;

                            }
                        }

                    }
                }
            }
        }
        // The bonus is not removed on contact. Each step of overlap spawns another blast and
        // pushes the player 10 px left.
        if (player != null && bonus != null) {
            if (player.getSprite().collidesWith(bonus.getSprite(), false)) {

                explosionX = player.xPos;
                explosionY = player.yPos;
                spawnExplosion();
                player.xPos = player.xPos - 10;
            }
        }
        if (player != null && powerUp != null) {

            // A power-up with index 0 to 3 sets bulletCount to index + 1 and shows the matching
            // flash. Any other index only removes the power-up.
            if (player.getSprite().collidesWith(powerUp.getSprite(), false)) {
                if (powerUp.index == 0) {
                    bulletCount = 1;
                    showFlash(0);
                } else if (powerUp.index == 1) {
                    bulletCount = 2;
                    showFlash(1);
                } else if (powerUp.index == 2) {
                    bulletCount = 3;
                    showFlash(2);
                } else if (powerUp.index == 3) {
                    bulletCount = 4;
                    showFlash(3);
                }
                powerUp = null;
            }

        }

        // Each bomb hit costs one bullet slot, never going below 0. For example, 3 to 2 leaves the
        // player flying with the hit frame, while 2 to 1 also starts the fall that ends the run.
        for (int i = 0; i < 10; i++) {
            if (player != null && bombs[i] != null) {
                if (player.getSprite().collidesWith(bombs[i].getSprite(), false)) {
                    bombs[i] = null;
                    if (bulletCount > 0) {
                        bulletCount--;
                    }
                    if (bulletCount >= 2) {
                        player.activeIndex = 1;
                        playerHit = true;
                    } else {
                        player.activeIndex = 1;
                        playerHit = true;
                        playerDropping = true;
                    }
                }
            }
        }
        // A caught coin is worth the same 10 points as a kill.
        if (player != null && coin != null) {

            if (player.getSprite().collidesWith(coin.getSprite(), false)) {
                coin = null;
                score += 10;
            }
        }
        // Each bullet that hits the boss is used up and leaves a blast. On the 20th hit,
        // levelAdvance is set, a final blast is spawned and the boss is removed.
        for (int i = 0; i < bulletCount; i++) {
            if (bullets[i] != null) {
                if (boss != null) {
                    if (boss.getSprite().collidesWith(bullets[i].getSprite(), false)) {
                        bullets[i] = null;
                        explosionX = boss.posX;
                        explosionY = boss.posY;
                        spawnExplosion();
                        bossHits++;
                        if (bossHits >= 20) {
                            bossHits = 0;
                            levelAdvance = true;
                            explosionX = boss.posX;
                            explosionY = boss.posY;
                            spawnExplosion();
                            boss = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * At most one coin exists at a time, so a kill made while a coin is on screen drops none.
     */
    private void spawnCoin() {
        if (coin == null) {
            coin = new CoinSprite(coinX, coinY, 0);
        }
    }

    /**
     * Each live effect moves up 5 px per call, and its slot is freed once its value falls below a
     * quarter of the canvas height.
     */
    private void drawEffects(Graphics graphics) {
        for (int i = 0; i < effectCount; i++) {
            if (effects[i] != null) {
                ValueHolder effect = effects[i];
                graphics.setFont(null);
                graphics.setColor(0x000000);
                graphics.drawString(null, 0, effect.value, Graphics.TOP | Graphics.LEFT);
                effect.value -= 5;
                graphics.setFont(null);

                if (effects[i].value < canvasHeight / 4) {
                    effects[i] = null;
                }
            }
        }
    }

    /**
     * Row i spawns at y = 50 + i × frameHeight, and column j at x = screenWidth + j × frameWidth,
     * so the formation starts off the right edge. For example, with a 30 px frame, cell [1][2]
     * sits at screenWidth + 60, y = 80. x advances for gaps too, which keeps the spacing.
     */
    public final void createFishes() {
        int startX = screenWidth;
        int startY = 50;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (levelLayout[i][j] == 0) {
                    int spawnY = startY;
                    int spawnX = startX;
                    // Each fish takes the first free slot. When all 25 are taken, the fish for
                    // that cell is skipped.
                    for (int k = 0; k < 25; k++) {
                        if (fishes[k] == null) {
                            fishes[k] = new Enemy(spawnX, spawnY, 0);
                            break;
                        }

                    }
                }
                startX += Enemy.frameWidth;
            }
            startY += Enemy.frameHeight;
            startX = getWidth();

        }
    }

    /**
     * The random index is drawn even when a power-up already exists; in that case nothing is
     * spawned.
     */
    private void spawnPowerUp() {
        int index = UiUtils.random(0, 4);
        if (powerUp == null) {
            powerUp = new PowerUp(powerUpX, powerUpY, index);
        }
    }

    private void drawExplosions(Graphics graphics) {
        for (int i = 0; i < 10; i++) {
            if (explosions[i] != null) {
                explosions[i].paint(graphics);
            }
        }
    }

    /**
     * Uses the first free slot of 10 at explosionX and explosionY. With all slots busy, the blast
     * is dropped.
     */
    private void spawnExplosion() {
        for (int i = 0; i < 10; i++) {
            if (explosions[i] == null) {
                explosions[i] = new Blast(explosionX, explosionY);
                break;
            }
        }
    }

    private void drawBombs(Graphics graphics) {
        for (int i = 0; i < 10; i++) {
            if (bombs[i] != null) {
                bombs[i].paint(graphics);
                if (bombs[i].xPos < 0) {
                    bombs[i] = null;
                }
            }
        }
    }

    /**
     * A fish is freed once it is a full frame width past the left edge, so it leaves the screen
     * completely first.
     */
    private void drawFishes(Graphics graphics) {
        for (int i = 0; i < 25; i++) {
            if (fishes[i] != null) {
                fishes[i].paint(graphics);
                if (fishes[i].xPos < -Enemy.frameWidth) {
                    fishes[i] = null;
                }
            }
        }
    }

    /**
     * Bullets fly right and are freed once x passes the screen width.
     */
    private void drawBullets(Graphics graphics) {
        for (int i = 0; i < bulletCount; i++) {
            if (bullets[i] != null) {
                bullets[i].paint(graphics);
                if (bullets[i].xPos > screenWidth) {
                    bullets[i] = null;
                }
            }
        }
    }

    /**
     * Slot offsets from the player's vertical centre are 0, -10, +10 and -20 px for slots 0 to 3.
     * Only empty slots get a bullet, so a slot fires again only after its bullet is freed. With
     * bulletCount 0 nothing fires.
     */
    private void spawnBullets() {

        for (int i = 0; i < bulletCount; i++) {
            int spawnX = 0;
            int spawnY = 0;
            if (i == 0) {
                spawnX = player.xPos;
                spawnY = player.yPos + (player.getFrameHeight() / 2);
            } else if (i == 1) {
                spawnX = player.xPos;
                spawnY = player.yPos + (player.getFrameHeight() / 2) - 10;
            } else if (i == 2) {
                spawnX = player.xPos;
                spawnY = player.yPos + (player.getFrameHeight() / 2) + 10;
            } else {
                spawnX = player.xPos;
                spawnY = player.yPos + (player.getFrameHeight() / 2) - 20;
            }
            if (bullets[i] == null) {
                bullets[i] = new Bullet(spawnX, spawnY, i);
            }

        }
    }

    /**
     * Only one flash at a time. It starts at the left edge, mid-height, and paint frees it past
     * the right edge.
     */
    private void showFlash(int type) {
        if (flash == null) {
            flash = new FlashSprite(0, screenHeight / 2, type);
        }
    }

    /**
     * The 10-iteration loops give 30 px per step on screens at least 240 px wide and 10 px below
     * that. With 1, 2 or 4 bullets all fly straight. With exactly 3, slot 0 flies straight, while
     * slots 1 and 2 move 40 px right and 20 px up or down (20 and 10 on small screens).
     */
    private void moveBullets() {
        for (int i = 0; i < bulletCount; i++) {
            if (bullets[i] != null) {
                if (bulletCount == 1 || bulletCount == 2 || bulletCount == 4) {
                    int x = bullets[i].xPos;
                    for (int j = 0; j < 10; j++) {
                        if (screenWidth >= 240) {
                            x += 3;
                        } else {
                            x += 1;
                        }
                    }
                    bullets[i].xPos = x;
                } else {
                    if (i == 0) {
                        int x = bullets[i].xPos;
                        for (int j = 0; j < 10; j++) {
                            if (screenWidth >= 240) {
                                x += 3;
                            } else {
                                x += 1;
                            }
                        }
                        bullets[i].xPos = x;
                    }
                    if (i == 1) {
                        int x = bullets[i].xPos;
                        int y = bullets[i].yPos;
                        for (int j = 0; j < 10; j++) {
                            if (screenWidth >= 240) {
                                x += 4;
                                y -= 2;
                            } else {
                                x += 2;
                                y -= 1;
                            }

                        }
                        bullets[i].yPos = y;
                        bullets[i].xPos = x;
                    }
                    if (i == 2) {
                        int x = bullets[i].xPos;
                        int y = bullets[i].yPos;
                        for (int j = 0; j < 10; j++) {
                            if (screenWidth >= 240) {
                                x += 4;
                                y += 2;
                            } else {
                                x += 2;
                                y += 1;
                            }
                        }
                        bullets[i].yPos = y;
                        bullets[i].xPos = x;
                    }
                }

            }
        }
    }

    /**
     * Creates the player only when none exists, at the left edge and mid-height, limited by the
     * InputController's top and bottom bar heights.
     */
    private void createPlayer() {
        if (player == null) {
            player = new PlayerSprite(0, screenHeight / 2, 0, inputController.getTopHeight(), inputController.getBottomHeight());

        }
    }

    /**
     * The boss appears at the right edge and mid-height, and only if none exists.
     */
    private void createBoss() {
        if (boss == null) {
            boss = new BigEnemySprite(screenWidth, screenHeight / 2, 0);
        }
    }

    /**
     * Each fish moves 2 px left until one passes mid-screen. From that point in the loop the flag
     * stops all further shifts, so fish later in the same pass stay where they are.
     */
    private void moveFishes() {
        for (int i = 0; i < 25; i++) {
            if (fishes[i] != null) {
                if (!formationTurn) {
                    fishes[i].xPos -= 2;
                    if (fishes[i].xPos < screenWidth / 2) {
                        formationTurn = true;
                    }
                }
            }
        }
    }

    /**
     * movingDown false moves a fish up 2 px until it reaches half the top bar height. true moves
     * it down 2 px until it nears the bottom edge.
     */
    private void bounceFishes() {
        // When a fish flips to moving down at the top, the down branch runs in the same call and
        // moves it 2 px back, so it stays still for that step.
        for (int i = 0; i < 25; i++) {
            if (fishes[i] != null) {
                if (!fishes[i].movingDown) {
                    fishes[i].yPos -= 2;
                    if (fishes[i].yPos <= inputController.getTopHeight() / 2) {
                        fishes[i].movingDown = true;
                    }

                }
                if (fishes[i].movingDown) {
                    if (fishes[i].yPos >= screenHeight - (Enemy.frameHeight / 2)) {
                        fishes[i].movingDown = false;
                    }
                    fishes[i].yPos += 2;
                }
            }
        }
    }

    /**
     * Levels 3 and 6 clear the board, create the boss and use an empty grid. Every other level
     * removes any boss and sets its fish grid. Levels 4 and 5 share a layout, and every level from
     * 8 up reuses the last one. The level 2 cells holding 1 spawn nothing.
     */
    public final void setLevelLayout() {
        if (level == 1) {
            if (boss != null) {
                boss = null;
            }
            levelLayout = new int[][]{
                {-1, 0, -1, 0, -1},
                {0, -1, 0, 0, 0},
                {-1, 0, 0, 0, -1},
                {0, 0, -1, 0, -1},
                {-1, 0, 0, 0, -1}
            };
        } else if (level == 2) {
            if (boss != null) {
                boss = null;
            }
            levelLayout = new int[][]{
                {1, 1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0}
            };
        } else if (level == 3) {
            // resetGame removes any old boss, so createBoss builds a new one with full position.
            resetGame();
            createBoss();
            levelLayout = new int[][]{
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1}
            };
        } else if (level == 4) {
            if (boss != null) {
                boss = null;
            }
            levelLayout = new int[][]{
                {-1, -1, -1, -1, -1},
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {-1, -1, -1, -1, -1}
            };
        } else if (level == 5) {
            if (boss != null) {
                boss = null;
            }
            levelLayout = new int[][]{
                {-1, -1, -1, -1, -1},
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {-1, -1, -1, -1, -1}
            };
        } else if (level == 6) {
            resetGame();
            createBoss();
            levelLayout = new int[][]{
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1}
            };
        } else if (level == 7) {
            if (boss != null) {
                boss = null;
            }
            levelLayout = new int[][]{
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {0, 0, 0, 0, 0}
            };
        } else {
            if (boss != null) {
                boss = null;
            }
            levelLayout = new int[][]{
                {0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0},
                {-1, -1, -1, -1, -1},
                {0, 0, 0, 0, 0},
                {-1, -1, -1, -1, -1}
            };
        }
    }

    /**
     * Advances the counters by one tick while updating is set. Running play handles hit recovery,
     * flyer spawns, the countdown and enemy fire; stateNextLevel counts down to resuming play.
     */
    public final void updateGame() {
        if (updating) {
            if (gameState == stateRunning) {
                spawnTicks++;

                // The hit frame lasts 50 ticks, after which frame 0 returns.
                if (playerHit) {
                    hitTicks++;
                    if (hitTicks == 50) {
                        playerHit = false;
                        hitTicks = 0;
                        player.activeIndex = 0;
                    }
                }

                // Every 50 ticks a flyer of random size appears at a random height between 50 px
                // and 50 px above the bottom, if one of its 10 slots is free.
                if (spawnTicks == 50) {
                    int size = UiUtils.random(0, 4);
                    int spawnY = UiUtils.random(50, screenHeight - 50);
                    for (int i = 0; i < 10; i++) {
                        if (flyers[i] == null) {
                            flyers[i] = new Decorator(spawnY, size);
                            break;
                        }
                    }
                    spawnTicks = 0;
                }

                shootTicks++;
                tickCount++;
                secondTicks++;

                // 30 ticks per second of timeLeft, so the full 60 runs out after 1800 ticks.
                if (secondTicks == 30) {
                    timeLeft--;
                    secondTicks = 0;
                }

                if (shootTicks == 20) {
                    shootTicks = 0;
                    // Only level 3 fires from the boss. Every other level, 6 included, picks a
                    // random fish slot from 0 to 24 and retries once if it is empty, so sparse
                    // formations fire less often. The shooter is read once, as paint may free
                    // its slot meanwhile.
                    if (level == 3) {
                        BigEnemySprite shooter = boss;
                        if (shooter != null) {
                            for (int i = 0; i < 10; i++) {
                                if (bombs[i] == null) {
                                    // The boss drops a bomb from its x at half a frame below its
                                    // y.
                                    bombs[i] = new Bomb(shooter.posX, shooter.posY + (BigEnemySprite.frameHeight / 2));
                                    break;
                                }
                            }
                        }
                    } else {
                        int indexToSpawnFrom = UiUtils.random(0, 24);
                        if (fishes[indexToSpawnFrom] == null) {
                            indexToSpawnFrom = UiUtils.random(0, 24);
                        }
                        Enemy shooter = fishes[indexToSpawnFrom];
                        if (shooter != null) {
                            for (int i = 0; i < 10; i++) {
                                if (bombs[i] == null) {

                                    bombs[i] = new Bomb(shooter.xPos, shooter.yPos);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The next-level screen lasts 50 ticks, after which play resumes.
            if (gameState == stateNextLevel) {
                transitionTicks++;
                if (transitionTicks == 50) {
                    gameState = stateRunning;
                    transitionTicks = 0;
                }
            }
        }
    }

    /**
     * Releasing inside the play area, below the top bar and above the bottom row, stops the player
     * and resets its frame. Releases elsewhere leave movement as it is.
     */
    protected final void pointerReleased(int x, int y) {

        if (x < screenWidth && y < (screenHeight - backImage.getHeight()) && y > inputController.getTopHeight()) {

            if (player != null) {
                player.moveState = 0;
                player.frame = 0;
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (gameState == stateRunning) {
            // A tap between the arrow columns, below the top bar and above the bottom row fires,
            // sent as KEY_NUM5.
            if (x < (screenWidth - downImage.getWidth()) && x > upImage.getWidth() && y < (screenHeight - backImage.getHeight()) && y > inputController.getTopHeight()) {
                keyPressed(KEY_NUM5);
            }

            // The bottom row beside the Back image holds two zones: one back-image width in sends
            // KEY_NUM4, and two widths in sends -4.
            if (x > backImage.getWidth() && x < backImage.getWidth() + leftImage.getWidth() && y > canvasHeight - leftImage.getHeight()) {
                keyPressed(KEY_NUM4);

            } else if (x > backImage.getWidth() * 2 && x < (backImage.getWidth() * 2) + leftImage.getWidth() && y > canvasHeight - leftImage.getHeight()) {
                keyPressed(-4);
            }

            // The left-edge zone just above the bottom row sends -3 (left). The matching
            // right-edge zone sends -4 (right) and returns, so the pause, back and menu handling
            // below is skipped for that tap.
            if (x > 0 && x < leftImage.getWidth() && y > screenHeight - backImage.getHeight() - leftImage.getHeight() && y < screenHeight - backImage.getHeight()) {
                keyPressed(-3);
            }
            if (x > (screenWidth - rightImage.getWidth()) && y > screenHeight - backImage.getHeight() - leftImage.getHeight() && y < screenHeight - backImage.getHeight()
                    && !HitTheBeavers.isNokiaAsha501()) {
                keyPressed(-4);
                return;
            }
            // The up arrow column on the left, from 20 px above mid-height down to one arrow
            // height below it, sends -1. The right column sends -2.
            if (x < upImage.getWidth() && y > (screenHeight / 2) - 20 && y < (screenHeight / 2) + leftImage.getHeight()) {
                keyPressed(-1);
            } else if (x > screenWidth - downImage.getWidth() && y < (screenHeight / 2) + downImage.getHeight() && y > (screenHeight / 2) - 20) {
                keyPressed(-2);
            }
        }

        if (gameState == stateLevelSelect && levelSelect != null) {
            levelSelect.handlePointer(x, y);
        }

        // This check runs before the stateStart branch, so a tap in the pause-button corner on the
        // start screen sends -6 instead of opening the level grid. It is skipped in game over,
        // where -6 restarts play in keyPressed.
        if (gameState != stateGameOver && y > screenHeight - pauseButtonImage.getHeight() && y < screenHeight && x > 0 && x < pauseButtonImage.getWidth()) {
            keyPressed(-6);
            return;
        }

        // Any other tap on the start screen opens the level grid.
        if (gameState == stateStart) {

            gameState = stateLevelSelect;
        }

        // Taps are also mapped to menu selection: the top bar selects up, the bottom bar left of
        // the Back image selects down, and anywhere else selects neither.
        if (gameState == stateRunning || gameState == stateGameOver || gameState == stateNextLevel) {
            if (y > 0 && y < inputController.getTopHeight()) {
                if (x > 0 && x < canvasWidth) {
                    inputController.select(true, false);
                }
            } else if (y > canvasHeight - inputController.getBottomHeight() && y < canvasHeight) {
                if (x > 0 && x < (canvasWidth - backImage.getWidth())) {
                    inputController.select(false, true);
                }
            } else {
                inputController.select(false, false);
            }
        }
        // The bottom-right Back corner sends -7 and returns, since keyPressed already repaints and
        // forwards the key.
        if (!HitTheBeavers.isNokiaAsha501()) {
            if (y > canvasHeight - backImage.getHeight() && y < canvasHeight && x > canvasWidth - backImage.getWidth() && x < canvasWidth) {
                keyPressed(-7);

                return;
            }
        }

        // Repaints, then forwards the tap so the InputController can act on its own bars.
        repaint();
        inputController.pointerPressed(x, y);
    }

    /**
     * Handles keys for every state in order: player movement and fire, the game-over restart, menu
     * selection, level-select keys, the start screen, and finally back and pause. The order
     * matters because an earlier step can change gameState for the later ones.
     */
    protected final void keyPressed(int keyCode) {
        System.out.println("Right key==================  " + keyCode);
        if (gameState == stateRunning) {
            if (player != null) {
                // Up sets moveState 1 and down sets 2. Right (-4) sets 3 and left (-3) sets 4.
                // keyReleased sets it back to 0.
                if (keyCode == -1) { // Move up
                    player.moveState = 1;
                } else if (keyCode == -2) { // Move down
                    player.moveState = 2;
                } else if (keyCode == -4) { // Move right
                    player.moveState = 3;
                } else if (keyCode == -3) { // Move left
                    player.moveState = 4;
                }
            }


            if (keyCode == KEY_NUM5) {
                spawnBullets();
            }
        }

        // This check runs before the block below, so the same -6 then reaches the pause branch
        // with gameState already stateRunning. Play therefore returns with paused set.
        if (gameState == stateGameOver && keyCode == -6) {
            gameState = stateRunning;
        }

        // Arrow keys also drive InputController selection in every state.
        if (keyCode == -1) {
            inputController.select(true, false);
        } else if (keyCode == -2) {
            inputController.select(false, true);
        } else if (keyCode == -3) {
            inputController.select(false, false);
        } else if (keyCode == -4) {
            inputController.select(false, false);
        }

        if (gameState == stateLevelSelect && levelSelect != null) {
            levelSelect.handleKey(keyCode);
        }

        // On the start screen -5 opens the level grid and returns before the repaint and
        // forwarding below.
        if (gameState == stateStart && keyCode == -5) {
            gameState = stateLevelSelect;
            return;
        }

        if (gameState == stateRunning || gameState == stateGameOver || gameState == stateNextLevel) {
            if (keyCode == -1) {
                lastDirection = 1;
                inputController.select(true, false);
            } else if (keyCode == -2) {
                lastDirection = 2;
                inputController.select(false, true);
            } else if (keyCode == -7) {
                returnToMenu = true;
                gameState = stateMenu;
                resetGame();
            } else if (keyCode == -6) {

                if (gameState == stateRunning) {
                    paused = true;
                }
                if (resumePending) {
                    updating = true;
                    paused = false;
                }
                resumePending = false;
            }

        }
        // Repaints, then passes every key on to the InputController.
        repaint();
        inputController.keyPressed(keyCode);
    }

    /**
     * Any key release stops the player and resets its animation frame.
     */
    protected final void keyReleased(int keyCode) {
        if (player != null) {
            player.moveState = 0;
            player.frame = 0;
        }
    }

    /**
     * Clears the per-level counters, a pause, and the fish, bullet, bomb, explosion, coin and boss
     * slots.
     * Score, level, bulletCount, bossHits, the player, power-up, flyers and bonus are left as they
     * are. Only bullet slots below bulletCount are cleared.
     */
    public final void resetGame() {

        killCount = 0;
        resumePending = false;
        levelAdvance = false;
        formationTurn = false;
        hitFlag = false;
        secondTicks = 0;
        tickCount = 0;
        timeLeft = 60;

        for (int i = 0; i < 25; i++) {
            if (fishes[i] != null) {
                fishes[i] = null;
            }
        }

        for (int i = 0; i < bulletCount; i++) {
            if (bullets[i] != null) {
                bullets[i] = null;
            }
        }

        for (int i = 0; i < 10; i++) {
            if (bombs[i] != null) {
                bombs[i] = null;
            }
        }

        for (int i = 0; i < 10; i++) {
            if (explosions[i] != null) {
                explosions[i] = null;
            }
        }

        if (coin != null) {
            coin = null;
        }

        if (boss != null) {
            boss = null;
        }

    }

    /**
     * While manageCallBack is 1, all callbacks go to the main canvas. Only ACTION_DONE is handled,
     * checking returnToMenu first, then runOver, then nextLevelPending.
     */
    public final void onCallback(int action) {
        if (HitTheBeavers.manageCallBack == 1) {
            HitTheBeavers.midlet.mainCanvas.startSelectedScreen(action);
        } else {


            if (action == InputController.ACTION_DONE) {
                // returnToMenu is set only by the -7 back key. Control passes to the main canvas.
                // After a finished run a new game is prepared; otherwise the state is set to
                // stateLevelSelect for the return.
                if (returnToMenu) {
                    if (runOver) {
                        HitTheBeavers.midlet.callMainCanvas();
                        startNewGame();
                        runOver = false;
                        returnToMenu = false;
                    } else {
                        HitTheBeavers.midlet.callMainCanvas();
                        gameState = stateLevelSelect;
                        returnToMenu = false;
                    }
                } else {
                    // Here runOver means the run has ended by a fall or a timeout, so it
                    // leads to stateGameOver and a fresh game. A real level change arrives through
                    // nextLevelPending instead.
                    if (runOver) {
                        gameState = stateGameOver;
                        startNewGame();
                        score = 0;
                        runOver = false;

                    } else {
                        // The level was already raised in paint. Here the board is cleared and the
                        // formation is built for the new level, for example a boss on level 3. The
                        // next-level screen stays up until updateGame has counted 50 ticks.
                        if (nextLevelPending) {
                            resetGame();
                            gameState = stateNextLevel;
                            nextLevelPending = false;
                            setLevelLayout();
                            createFishes();
                        }
                    }
                }
            }
            // Repaints after each callback handled here, whatever the action.
            repaint();
        }
    }

    /**
     * Full restart: score 0, level 1 with its formation, a single bullet and the normal player
     * frame. createPlayer
     * keeps an existing player, so its position is not reset here. The high score is re-read: an
     * empty record counts as 0, and non-numeric text makes Integer.parseInt throw.
     */
    private void startNewGame() {
        score = 0;
        level = 1;
        timeLeft = 60;
        resetGame();
        createPlayer();
        bulletCount = 1;
        // createPlayer has just made sure player exists, so setting its frame is valid here.
        player.activeIndex = 0;
        // A new game starts unpaused for updateGame, even if the pause overlay cleared updating
        // earlier.
        updating = true;
        setLevelLayout();
        createFishes();
        highScoreText = RecordStoreHelper.loadValue("highscore");
        if (highScoreText.length() == 0) {
            highScore = 0;
        } else {
            highScore = Integer.parseInt(highScoreText);
        }
    }

    /**
     * PlayerListener events are ignored.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
    }

    public final void onResume() {
    }

    //for nokia 501
    public final void commandAction(Command command, Displayable d) {
        // The BACK command acts as the -7 key only while manageCallBack is 2, the value paint sets
        // whenever this canvas draws.
        if (command == backCommand && HitTheBeavers.manageCallBack == 2) {
            keyPressed(-7);
        }

    }

    private void drawPlayer(Graphics g) {
        if (player != null) {
            player.paint(g);
        }
    }

    /**
     * Flyers with index 0 or 1 travel right and are freed past the right edge. Higher indexes
     * travel left and are freed a full frame width past the left edge.
     */
    private void drawFlyers(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (flyers[i] != null) {
                flyers[i].paint(g);
                if (flyers[i].index <= 1) {
                    if (flyers[i].xPos > screenWidth) {
                        flyers[i] = null;
                    }
                } else {
                    if (flyers[i].xPos < -Decorator.frameWidth) {
                        flyers[i] = null;
                    }
                }
            }
        }
    }
}
