/*
 * Runs a two-sided ball match across a road. The left player, steered by keys or touch, and the
 * computer-driven right player send a ball toward each other's gate while cars, sideways debris,
 * falling items and pop-up blocks get in the way. load builds the round state and the collision
 * zones. onUpdate advances one tick in a fixed order: timers, kickoff, traffic, player movement,
 * moving objects, then collision checks. paintContent and paintOverlay draw the field and the
 * objects on it. Input handlers mostly set flags, onUpdate does the moving, and the most recently
 * loaded game is shared through a static instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Page hooks are used as follows: onEnter loads images, onStart installs the toolbar button
 * and onDestroy releases shared frame data and the instance. load runs from the constructor as
 * well as from any caller.
 */
public final class TrafficGame extends Page {

    /**
     * Score panel image drawn at both top corners. Its size also fixes where the caught-item icon
     * and the score digits go, so it must be loaded before an item is picked up or a frame is
     * painted.
     */
    private Image scoreFrameImage;
    /**
     * Strip of digit glyphs; paintOverlay treats one tenth of its width as the width of one digit.
     */
    private Image digitImage;
    /**
     * Two block images. initBlocks picks one at random for each block, so this array must be
     * filled before initBlocks runs.
     */
    private Image[] blockImages;
    private Image goalImage;
    private Image outImage;
    /**
     * Frames of the short effect played where an item is collected; onEnter loads three of them.
     */
    private Image[] pickupImages;

    /**
     * Public image loaded in onEnter. This class only loads it, while the sprites in the debris
     * vector draw their own frames.
     */
    public Image debrisImage;

    /**
     * True from the moment the goal/out banner leaves the screen until the ball is launched again.
     * While it is set, onUpdate skips all ball collision checks, and a key or tap launches the
     * ball instead of moving the player.
     */
    public boolean kickingOff;
    /**
     * Set by load and cleared five ticks after the first car takes the ball. Until then no
     * collisions are checked and the item timer is not started.
     */
    private boolean introPlaying;

    /**
     * Public flag that is not set in this class. updateCars clears it when a downward car leaves
     * the bottom of the screen, and that moment starts regular traffic.
     */
    public boolean introCarDriving;
    /**
     * Set by a press or drag outside kickoff and cleared on release or at kickoff. While true,
     * onUpdate steers the left player toward InputHandler.dragY instead of reading keys.
     */
    private boolean touchHeld;
    /**
     * Countdown shared by the intro (5 ticks) and the computer's kickoff (30 ticks);
     * checkDebrisHits runs only while it is zero.
     */
    private int kickOffDelay;
    /**
     * Ticks until spawnTraffic adds cars. -1 means no spawn is scheduled, and it first becomes
     * positive when the intro car leaves.
     */
    private int trafficTimer;

    /**
     * Block grid geometry in pixels. initBlocks sets the values, laying out 35-pixel cells with
     * 5-pixel gaps.
     */
    private int columnWidth;
    private int columnGap;
    private int rowHeight;
    private int rowGap;
    private int columnCount;
    private int rowCount;
    private int startX;
    private int startY;
    /**
     * Goals scored by either side; onUpdate compares this total with nextBlockGoal to reveal
     * blocks.
     */
    private int goalCount;
    /**
     * Goal total at which the next hidden block appears. Each time it is reached it grows by 5 to
     * 8, so a first value of 6 followed by a step of 7 reveals blocks at goals 6 and 13.
     */
    private int nextBlockGoal;

    /**
     * Field layout chosen in load. Its piece images, goal width and post size set the size of the
     * collision zones and of the painted field, and its gate-blocked flags change how posts are
     * drawn.
     */
    public MapTheme road;
    /**
     * These three are never assigned in this class, so they must be set before onUpdate runs;
     * onUpdate dereferences them without null checks.
     */
    public PlayerSprite playerLeft;
    public ComputerPlayer playerRight;
    public MovingBall ball;

    /**
     * Indexes 0 and 1 are the top and bottom posts on the right side, 2 and 3 the same posts on
     * the left; checkGates bounces the ball off them.
     */
    private SpriteAnimation[] postZones;
    /**
     * Same index layout as postZones: the stretches of the side strips above and below each goal,
     * where a ball heading outward counts as out.
     */
    private SpriteAnimation[] wallZones;
    /**
     * Index 0 is the right goal mouth and index 1 the left; a ball entering zone 0 scores for the
     * left player.
     */
    private SpriteAnimation[] gateZones;

    /**
     * Aiming indicator for the left player's kickoff. It is prepared and placed on the ball when
     * the left player kicks off, animated each tick during kickoff, and read for the launch
     * velocity.
     */
    private BallLauncher aimArrow;
    /**
     * Vehicles on the road in insertion order; element 0 is the car the intro watches for.
     */
    public Vector cars;
    /**
     * Blocks revealed during play; checkGates lets them deflect the ball and paintOverlay draws
     * them.
     */
    private Vector placedBlocks;
    /**
     * Grid blocks not yet revealed. At each goal threshold onUpdate moves one at random into
     * placedBlocks, until none remain.
     */
    private Vector hiddenBlocks;
    /**
     * Sprites moving sideways across the field. This class does not fill the list, but it moves,
     * collides and draws its contents.
     */
    public Vector debris;
    /**
     * Item sprites falling from above the screen toward the bottom.
     */
    private Vector fallingItems;
    /**
     * Short effect animations at collected items; each one removes itself after playing its frames
     * once.
     */
    private Vector pickupEffects;

    /**
     * Sprite of the item whose effect is running, moved to the HUD; while it is non-null the item
     * spawn countdown is held.
     */
    public SpriteAnimation caughtItem;

    /**
     * Position and motion of the goal/out banner. bannerPause is -1 before the mid-screen stop,
     * counts down from 30 during the stop and stays 0 afterwards.
     */
    private int bannerX;
    private int bannerY;
    private int bannerSpeed;
    private int bannerPause;
    private int ticks;
    /**
     * While true, onUpdate does not call spawnTraffic, so no new cars appear; item state 1 sets it
     * for 240 ticks.
     */
    private boolean freezeActive;
    private int freezeTimer;
    /**
     * Ticks left while item state 3 keeps a gate closed; it counts down only while the ball is in
     * play.
     */
    private int gateBlockTimer;
    /**
     * Countdown to the next falling item. -1 means none is scheduled, and only in that state can a
     * collected item take effect or a missed item schedule the next spawn.
     */
    private int itemTimer;
    /**
     * State for the next spawned item, or -1 to pick one of the four states at random.
     */
    private int nextItemType;
    /**
     * Base delay per item state before the next item; a pickup adds a random 100 to 160 ticks to
     * it.
     */
    private int[] itemDurations;
    /**
     * Left edge of the block grid. It is also the margin for random item x positions, so items
     * fall roughly within the grid's horizontal span.
     */
    private int leftEdge;

    private static TrafficGame instance;

    /**
     * Creates the game on first use. load also stores this object into instance, and onDestroy
     * clears it so that the next call builds a fresh game.
     */
    public static TrafficGame getInstance() {
    	if (instance == null) {
            instance = new TrafficGame();
        }
        return instance;
    }

    /**
     * The startX and startY computed here are overwritten by initBlocks, which load calls at the
     * end of construction.
     */
    public TrafficGame() {
        startX = InputHandler.screenWidth / 2 - 2 - 3 * (columnWidth + columnGap) + columnGap + columnWidth / 2;
        startY = InputHandler.screenHeight / 2 - 3 * (rowHeight + rowGap) - rowGap / 2 + rowHeight / 2;
    	ticks = 0;
        freezeActive = false;
        freezeTimer = 0;
        itemDurations = new int[]{240, 240, 200, 240};
        // Builds the first round; this reaches initBlocks, which reads blockImages.
        load();
    }

    /**
     * Resets per-round state: banner, timers, empty object lists, a new random theme, fresh zones
     * and a fresh hidden block grid. Goal counts on the player objects are not touched here.
     */
    public final void load() {
        introPlaying = true;
        super.load();
        kickingOff = false;
        gateBlockTimer = 0;
        // The banner starts centred horizontally, 50 pixels above the screen, falling at 5 pixels
        // per tick; -1 marks that it has not stopped at mid-screen yet.
        bannerX = InputHandler.screenWidth / 2;
        bannerY = -50;
        bannerSpeed = 5;
        bannerPause = -1;
        // No traffic until the intro car leaves and updateCars starts the timer.
        trafficTimer = -1;

        cars = new Vector();
        debris = new Vector();
        pickupEffects = new Vector();
        fallingItems = new Vector();
        // Item spawning stays off until the intro ends and onUpdate sets itemTimer to 100.
        itemTimer = -1;
        nextItemType = -1;
        goalCount = 0;
        // The first block appears after 5 to 8 goals in total.
        nextBlockGoal = Util.randomInt(5, 8);
        // Theme 1 or 2, the two cases paintContent knows how to draw.
        road = new MapTheme(Util.randomInt(1, 2));
        aimArrow = new BallLauncher(0.0, 0.0, 0, 0);

        // Zones are sized from road, so this call must follow the MapTheme creation above.
        initZones();
        initBlocks();
        // Makes this object the one getInstance returns, even when it was created directly with
        // new.
        instance = this;
    }

    /**
     * Builds the block grid as two mirrored halves on either side of the centre line, all hidden.
     * On a 240×320 screen this gives 4 columns and 4 rows. Left-half centres are at x 57 and 97
     * and right-half centres at 142 and 182. Row centres are at y 95, 135, 175 and 215, and
     * leftEdge is 40.
     */
    private void initBlocks() {
        placedBlocks = new Vector();
        hiddenBlocks = new Vector();
        columnWidth = 35;
        rowHeight = 35;
        columnGap = 5;
        rowGap = 5;
        // Screens wider than 320 pixels get a 6×6 grid and others 4×4. The column count is split
        // evenly, so each half holds columnCount / 2 columns.
        if (InputHandler.screenWidth > 320) {
            columnCount = 6;
            rowCount = 6;
        } else {
            columnCount = 4;
            rowCount = 4;
        }

        // Centre x of the first left-half column: start half the grid width plus a 5-pixel margin
        // left of the centre line, then shift right by one gap and half a cell.
        startX = InputHandler.screenWidth / 2 - 5 - columnCount / 2 * (columnWidth + columnGap) + columnGap + columnWidth / 2;
        leftEdge = startX - columnWidth / 2;
        startY = InputHandler.screenHeight / 2 - rowCount / 2 * (rowHeight + rowGap) - rowGap / 2 + rowHeight / 2;
        for (int j = 0; j < rowCount; j++) {
            // Only half the columns of each row are placed here; the second loop places the other
            // half.
            for (int i = 0; i < columnCount / 2; i++) {
                SpriteAnimation block = new SpriteAnimation(
                        startX + i * (columnWidth + columnGap),
                        startY + j * (rowHeight + rowGap),
                        20, 20);
                block.allocFrames(1);
                block.addFrame(blockImages[Util.randomInt(1, 2) - 1]);
                // The 20×20 hit box is centred on the block and is smaller than the 35-pixel cell;
                // the image index chosen above is 0 or 1.
                block.setHitOrigin(block.x - block.hitWidth / 2, block.y - block.hitHeight / 2);
                block.finished = false;
                // Hidden and inactive. onUpdate sets both flags true when it reveals the block,
                // and checkGates deflects the ball only off blocks with both set.
                block.visible = false;
                hiddenBlocks.addElement(block);
            }
        }
        // The right half starts 5 pixels right of centre, mirroring the left half's margin; startY
        // is reused unchanged.
        startX = InputHandler.screenWidth / 2 + 5 + columnWidth / 2;
        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < columnCount / 2; i++) {
                SpriteAnimation block = new SpriteAnimation(
                        startX + i * (columnWidth + columnGap),
                        startY + j * (rowHeight + rowGap),
                        20, 20);
                block.allocFrames(1);
                block.addFrame(blockImages[Util.randomInt(1, 2) - 1]);
                block.setHitOrigin(block.x - block.hitWidth / 2, block.y - block.hitHeight / 2);
                block.finished = false;
                block.visible = false;
                hiddenBlocks.addElement(block);
            }
        }
    }

    // creates the post, wall and gate zones on both sides of the field
    private void initZones() {
        // Each post zone is 22 pixels tall and centred on a post position. With screenHeight 320,
        // goalWidth 120 and postSize 20, post 0 starts at y 99 and post 1 at 199. The gate zone
        // between them covers 121 to 199, so the three stack without gaps.
        postZones = new SpriteAnimation[4];
        postZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2 - road.goalWidth / 2 + (road.postSize / 2 - 11), road.pieces[1].getWidth(), 22);
        postZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2 + road.goalWidth / 2 - (road.postSize / 2 + 11), road.pieces[1].getWidth(), 22);
        // Left-side zones start at x 0 and are 3 pixels narrower than the strip image, mirroring
        // the right side's 3-pixel inset.
        postZones[2] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 - road.goalWidth / 2 + (road.postSize / 2 - 11), road.pieces[1].getWidth() - 3, 22);
        postZones[3] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 + road.goalWidth / 2 - (road.postSize / 2 + 11), road.pieces[1].getWidth() - 3, 22);
        wallZones = new SpriteAnimation[4];
        // Wall zones fill the side strip from the screen top down to the upper post, and from
        // below the lower post downward.
        wallZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, 0.0, road.pieces[1].getWidth() - 3, (int) postZones[0].y);
        wallZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, postZones[1].hitY + postZones[1].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - postZones[1].hitY + postZones[1].hitHeight));
        wallZones[2] = new SpriteAnimation(0.0, 0.0, road.pieces[1].getWidth() - 3, (int) postZones[2].y);
        wallZones[3] = new SpriteAnimation(0.0, postZones[3].hitY + postZones[3].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - postZones[3].hitY + postZones[3].hitHeight));
        gateZones = new SpriteAnimation[2];
        // Each gate zone is 7 pixels shallower on the field side than the posts, so the ball has
        // to travel past the post line before it scores.
        gateZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 10, InputHandler.screenHeight / 2 - road.goalWidth / 2 + road.postSize / 2 + 11, road.pieces[1].getWidth() - 10, road.goalWidth - road.postSize - 22);
        gateZones[1] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 - road.goalWidth / 2 + road.postSize / 2 + 11, road.pieces[1].getWidth() - 10, road.goalWidth - road.postSize - 22);
    }

    /**
     * Loads every image this page draws. Loading stops at the first exception, which is swallowed,
     * so the image fields after it stay null.
     */
    public final void onEnter() {
        try {
        	scoreFrameImage = Image.createImage("/Menu/khungtyso.png");
        	digitImage = Image.createImage("/Menu/number_tyso.png");
            goalImage = Image.createImage("/Menu/stVao.png");
            outImage = Image.createImage("/Menu/stRaNgoai.png");
            debrisImage = Image.createImage("/Xe/rac.png");
            blockImages = new Image[2];
            for (int j = 0; j < blockImages.length; j++) {
                // Block images are read from an indexed path for indexes 0 and 1.
                blockImages[j] = Image.createImage(new StringBuffer().append("/Oga/").append(j).append(".png").toString());
            }

            pickupImages = new Image[3];
            for (int i = 0; i < pickupImages.length; i++) {
                // Three effect frames, indexes 0 to 2, used as the pickup effect animation.
                pickupImages[i] = Image.createImage(new StringBuffer().append("/VatPham/hu_anItem_").append(i).append(".png").toString());
            }
        } catch (Exception ex) {
            // load failure
        }
    }

    /**
     * Installs the right toolbar button with a StartAction bound to this game.
     */
    public final void onStart() {
    	PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot5], null, new StartAction(this));
    	PopupManager.rightButton.layout(-3, -1, -1, -1);
    }
    /**
     * Drops the shared Vehicle frame arrays and the instance, so a later getInstance builds a new
     * game.
     */
    public final void onDestroy() {
    	Vehicle.sedan5Frames = null;
    	Vehicle.sedan4Frames = null;
    	Vehicle.sedan3Frames = null;
    	Vehicle.sedan2Frames = null;
        Vehicle.sedan1Frames = null;
        Vehicle.garbageTruckFrames = null;
        Vehicle.policeCarFrames = null;
    	instance = null;
    }
    public final void onKeysReleased(boolean[] keysPressed, boolean[] keysHeld, int keyCode) {

        // Util.resetKeyFlags runs on keysHeld first, so the scan below sees its result.
        Util.resetKeyFlags(keysHeld);
        // anyKeyPressed stays true only while some key is still held
        InputHandler.anyKeyPressed = false;
        for (int i = 0; i < keysHeld.length; i++) {
            if (keysHeld[i]) {
                InputHandler.anyKeyPressed = true;
                break;
            }
        }
    }

    /**
     * Advances the game by one tick, and the order matters. Timers and kickoff come first, then
     * players move, then cars, debris and items move. Only after that are collisions checked
     * against the new positions, with walls last so that a ball already scored is not also sent
     * out.
     */
    public final void onUpdate() {
        // The item countdown runs only while the ball is in play, and it is held while an item
        // effect is shown (caughtItem non-null).
        if (!ball.inGoal && !ball.wentOut && itemTimer > 0) {
            if (caughtItem == null) {
                itemTimer--;
            }
            if (itemTimer <= 0) {
                // Goes back to -1 so no further spawn is scheduled until this item is collected or
                // falls off screen.
                itemTimer = -1;
                // Items fall from a random x between leftEdge and the mirrored right margin,
                // starting 50 pixels above the screen.
                int spawnX = Util.randomInt(leftEdge, InputHandler.screenWidth - leftEdge);
                SpriteAnimation block = new SpriteAnimation(spawnX, -50.0, 20, 20);
                block.setHitOrigin(block.x - block.hitWidth / 2, block.y - block.hitHeight / 2);
                // A type chosen at the previous pickup is used if there is one; otherwise one of
                // states 0 to 3 is picked at random.
                if (nextItemType == -1) {
                    block.state = Util.randomInt(1, 4) - 1;
                } else {
                    block.state = nextItemType;
                }
                // Two animation frames are loaded from a path built from the state; updateItems
                // alternates them every three ticks.
                block.allocFrames(2);
                block.addFrameFromPath(new StringBuffer().append("/VatPham/").append(block.state).append("_0.png").toString());
                block.addFrameFromPath(new StringBuffer().append("/VatPham/").append(block.state).append("_1.png").toString());
                // Falls 2 pixels per tick. From y -50 on a 320-pixel screen it passes the removal
                // line at 370 after about 210 ticks.
                block.moveStep = 2;
                fallingItems.addElement(block);
            }
        }
        // Goal/out banner sequence: the banner falls, stops at mid-screen, then falls off the
        // bottom, and only then is the field reset for the kickoff.
        if (ball.wentOut || ball.inGoal) {
            if (bannerPause <= 0) {
            	// Speed grows by 3 each tick, so from y -50 the banner moves 5, 8, 11, 14 …
            	// pixels. On a 320-pixel screen it reaches mid-screen on the eleventh tick, where
            	// it is snapped to 160 and held for 30 ticks.
            	bannerY += bannerSpeed;
            	bannerSpeed += 3;
            	// bannerPause is -1 only on the first descent. The hold leaves it at 0, so
            	// afterwards the banner keeps falling past mid-screen.
            	if (bannerPause == -1 && bannerY >= InputHandler.screenHeight / 2) {
            		bannerPause = 30;
            		bannerY = InputHandler.screenHeight / 2;
            		bannerSpeed = 5;
            	}
            	// Once the banner is 50 pixels below the screen, both players are re-centred
            	// vertically beside their gates, their hit boxes are rebuilt and the ball goes to
            	// whoever kicks off.
            	if (bannerY > InputHandler.screenHeight + 50) {
            		if (ball.wentOut) {
            			kickingOff = true;
            			touchHeld = false;
            			playerLeft.reset();
            			playerLeft.setPosition(road.pieces[1].getWidth() - 10, InputHandler.screenHeight / 2);
            			playerLeft.setHitSize(playerLeft.width / 4, playerLeft.height * 2 / 3);
            			playerLeft.setHitOrigin(playerLeft.x + playerLeft.width / 2 - playerLeft.hitWidth, playerLeft.y - playerLeft.height / 3);
            			playerRight.reset();
            			playerRight.setPosition(InputHandler.screenWidth - road.pieces[1].getWidth() + 10, InputHandler.screenHeight / 2);
            			playerRight.setHitSize(playerRight.width / 4, playerRight.height * 2 / 3);
            			playerRight.setHitOrigin(playerRight.x - playerRight.width / 2, playerRight.y - playerRight.height / 3);
            			ball.reset();
            			// After an out, the kicking side is picked from ball.x as it stands after
            			// ball.reset(). On the right half the left player kicks off with the
            			// aiming arrow; otherwise the computer gets the ball and launches it after
            			// kickOffDelay runs out.
            			if (ball.x > InputHandler.screenWidth / 2) {
            				ball.setPosition(playerLeft.x + playerLeft.width - 7.0, playerLeft.y);
            				aimArrow.prepare();
            				aimArrow.setPosition(ball.x, ball.y);
            			} else {
            				ball.setPosition(playerRight.x - playerRight.width + 7.0, playerRight.y);
            				// The computer waits: the countdown below drops once per tick and
            				// launches when it goes below zero, so 30 gives 31 ticks.
            				kickOffDelay = 30;
            			}
            			ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
            		} else {
            			// After a goal the choice is reversed: a ball on the right half goes to
            			// the computer, a ball on the left half to the left player.
            			kickingOff = true;
            			touchHeld = false;
            			playerLeft.reset();
            			playerLeft.setPosition(road.pieces[1].getWidth() - 10, InputHandler.screenHeight / 2);
            			playerLeft.setHitSize(playerLeft.width / 4, playerLeft.height * 2 / 3);
            			playerLeft.setHitOrigin(playerLeft.x + playerLeft.width / 2 - playerLeft.hitWidth, playerLeft.y - playerLeft.height / 3);
            			playerRight.reset();
            			playerRight.setPosition(InputHandler.screenWidth - road.pieces[1].getWidth() + 10, InputHandler.screenHeight / 2);
            			playerRight.setHitSize(playerRight.width / 4, playerRight.height * 2 / 3);
            			playerRight.setHitOrigin(playerRight.x - playerRight.width / 2, playerRight.y - playerRight.height / 3);
            			ball.reset();
            			if (ball.x > InputHandler.screenWidth / 2) {
            				ball.setPosition(playerRight.x - playerRight.width + 7.0, playerRight.y);
            				kickOffDelay = 30;
            			} else {
            				ball.setPosition(playerLeft.x + playerLeft.width - 7.0, playerLeft.y);
            				aimArrow.prepare();
            				aimArrow.setPosition(ball.x, ball.y);
            			}
            			ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
            		}
            	}
            } else {
            	// Holds the banner; clamping at 0 ends the hold and lets the descent resume on the
            	// next tick.
            	bannerPause--;
            	if (bannerPause <= 0) {
            		bannerPause = 0;
            	}
            }
        }
        // When the goal total reaches the threshold, the next threshold is set 5 to 8 goals
        // further and one random hidden block, if any remain, becomes active.
        if (goalCount >= nextBlockGoal) {
            nextBlockGoal += Util.randomInt(5, 8);
            if (hiddenBlocks != null && hiddenBlocks.size() > 0) {
                // Index from 0 to size-1; with 8 blocks left this is 0 to 7.
                int blockIndex = Util.randomInt(1, hiddenBlocks.size()) - 1;
                SpriteAnimation block = (SpriteAnimation) hiddenBlocks.elementAt(blockIndex);
                block.finished = true;
                block.visible = true;
                placedBlocks.addElement(block);
                hiddenBlocks.removeElementAt(blockIndex);
            }
        }
        // Outside kickoff this only drives the intro: it waits for the first car to reach
        // mid-screen with the ball hidden, hands that car the ball and then counts down.
        if (!kickingOff) {
            if (introPlaying) {
                // Triggers once the first car's y reaches mid-screen while the ball is hidden and
                // that car is not already catching.
                if (cars != null && cars.elementAt(0) != null && !ball.visible && !((Vehicle) cars.elementAt(0)).catching && ((Vehicle) cars.elementAt(0)).y >= InputHandler.screenHeight / 2) {
                    ((Vehicle) cars.elementAt(0)).catchBall(ball.direction);
                    // The ball is placed 30 pixels above the car's lower edge: at its left edge
                    // when ball.direction is 4, at its right edge otherwise.
                    if (ball.direction == 4) {
                        ball.setPosition(((Vehicle) cars.elementAt(0)).x - ((Vehicle) cars.elementAt(0)).width / 2, ((Vehicle) cars.elementAt(0)).y + ((Vehicle) cars.elementAt(0)).height / 2 - 30.0);
                        ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                    } else {
                        ball.setPosition(((Vehicle) cars.elementAt(0)).x + ((Vehicle) cars.elementAt(0)).width / 2, ((Vehicle) cars.elementAt(0)).y + ((Vehicle) cars.elementAt(0)).height / 2 - 30.0);
                        ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                    }
                    // Five ticks, counting this one, because the countdown below runs in the same
                    // tick. When it ends, item spawning starts 100 ticks later.
                    kickOffDelay = 5;
                }
                if (kickOffDelay > 0) {
                    kickOffDelay--;
                    if (kickOffDelay <= 0) {
                        introPlaying = false;
                        itemTimer = 100;
                    }
                }
            }
        } else if (kickingOff && ball.x > InputHandler.screenWidth / 2) {
            // Computer kickoff: with the ball on the right half it counts down and then starts the
            // ball moving in direction 4.
            kickOffDelay--;
            if (kickOffDelay < 0) {
                kickOffDelay = 0;
                ball.startMoving(4);
                kickingOff = false;
            }
        } else if (kickingOff && ball.x < InputHandler.screenWidth / 2) {
            // Left player's kickoff: only the aiming arrow animates here, and onKeys or
            // onPointerPressed launches the ball.
            aimArrow.advanceFrame();
        }
        // While traffic is frozen no cars spawn. When the 240 ticks end, the HUD icon is cleared,
        // which also releases the item countdown.
        if (freezeActive) {
            freezeTimer--;
            if (freezeTimer <= 0) {
                freezeTimer = 0;
                freezeActive = false;
                caughtItem = null;
            }
        } else {
            spawnTraffic();
        }
        // Touch steering: the left player moves toward the finger's y with a 10-pixel dead zone
        // and stops inside that zone.
        if (touchHeld) {
            if (InputHandler.dragY < playerLeft.y && Math.abs(InputHandler.dragY - playerLeft.y) > 10.0) {
                playerLeft.setState(1);
            } else if (InputHandler.dragY > playerLeft.y && Math.abs(InputHandler.dragY - playerLeft.y) > 10.0) {
                playerLeft.setState(3);
            } else if (!playerLeft.idle) {
                playerLeft.reset();
            }
        } else if (!InputHandler.anyKeyPressed) {
            // With no key held the player stops. In the branch below, a key is held but neither
            // index 12 nor 13 (the up and down keys in onKeys), so the player also stops.
            if (!playerLeft.idle) {
                playerLeft.reset();
            }
        } else if (!InputHandler.keysDown[12] && !InputHandler.keysDown[13] && !playerLeft.idle) {
            playerLeft.reset();
        }
        // Walking frames advance every tick because frameTick is reset as soon as it exceeds 0,
        // cycling from minIndex to maxIndex.
        if (playerLeft.idle) {
            playerLeft.frameIndex = 0;
        } else if (playerLeft.walking) {
            int firstFrame = playerLeft.minIndex;
            int lastFrame = playerLeft.maxIndex;
            playerLeft.frameTick++;
            if (playerLeft.frameTick > 0) {
                playerLeft.frameTick = 0;
                playerLeft.frameIndex++;
                if (playerLeft.frameIndex > lastFrame) {
                    playerLeft.frameIndex = firstFrame;
                }
            }
            // State 1 moves the player up and state 3 moves it down by speedX. The position is
            // clamped so the sprite stays on screen, and the hit box is re-centred on the clamped
            // y.
            if (playerLeft.state == 1) {
                playerLeft.y -= playerLeft.speedX;
                playerLeft.hitY -= playerLeft.speedX;
                if (playerLeft.y - playerLeft.height / 2 < 0.0) {
                	playerLeft.y = playerLeft.height / 2;
                	playerLeft.hitY = playerLeft.y - playerLeft.hitHeight / 2;
                }
            } else if (playerLeft.state == 3) {
                playerLeft.y += playerLeft.speedX;
                playerLeft.hitY += playerLeft.speedX;
                if (playerLeft.y + playerLeft.height / 2 > InputHandler.screenHeight) {
                	playerLeft.y = InputHandler.screenHeight - playerLeft.height / 2;
                	playerLeft.hitY = playerLeft.y - playerLeft.hitHeight / 2;
                }
            }
        }
        // dazedAnim.finished acts as the animation's playing flag and advances one frame every
        // three ticks. When slowTimer reaches 0, the base speed kept in speedY is copied back into
        // speedX.
        if (playerLeft.dazed) {
            if (playerLeft.dazedAnim.finished) {
            	playerLeft.dazedAnim.frameTick++;
                if (playerLeft.dazedAnim.frameTick > 2) {
                	playerLeft.dazedAnim.frameTick = 0;
                	playerLeft.dazedAnim.frameIndex++;
                    if (playerLeft.dazedAnim.frameIndex >= playerLeft.dazedAnim.frameCount) {
                    	playerLeft.dazedAnim.frameIndex = 0;
                    }
                }
            }
            playerLeft.slowTimer--;
            if (playerLeft.slowTimer <= 0) {
            	playerLeft.slowTimer = 0;
            	playerLeft.dazed = false;
            	playerLeft.speedX = playerLeft.speedY;
            	playerLeft.dazedAnim.visible = false;
            	playerLeft.dazedAnim.finished = false;
            }
        }
        // The magnet animation runs the same way, but its timer counts down only while the ball is
        // in play, so kickoffs and banners do not use it up.
        if (playerLeft.magnetOn) {
            if (playerLeft.magnetAnim.finished) {
            	playerLeft.magnetAnim.frameTick++;
                if (playerLeft.magnetAnim.frameTick > 2) {
                	playerLeft.magnetAnim.frameTick = 0;
                	playerLeft.magnetAnim.frameIndex++;
                    if (playerLeft.magnetAnim.frameIndex >= playerLeft.magnetAnim.frameCount) {
                    	playerLeft.magnetAnim.frameIndex = 0;
                    }
                }
            }
            if (!TrafficGame.getInstance().kickingOff && !TrafficGame.getInstance().ball.wentOut && !TrafficGame.getInstance().ball.inGoal) {
                playerLeft.magnetTimer--;
                if (playerLeft.magnetTimer <= 0) {
                	playerLeft.magnetTimer = 0;
                	playerLeft.magnetOn = false;
                	playerLeft.magnetAnim.visible = false;
                	playerLeft.magnetAnim.finished = false;
                }
            }
        }
        // Computer steering. While the visible ball heads toward it (direction 2), it tracks the
        // ball's y with a 10-pixel dead zone and keeps its last state inside that zone. Otherwise
        // it returns to mid-screen with a 20-pixel dead zone and stops there.
        if (playerRight.aiEnabled) {
            if (TrafficGame.getInstance().ball.visible) {
                if (TrafficGame.getInstance().ball.direction == 2) {
                    if (playerRight.y < TrafficGame.getInstance().ball.y && Math.abs(playerRight.y - TrafficGame.getInstance().ball.y) > 10.0) {
                        playerRight.setState(3);
                    } else if (playerRight.y > TrafficGame.getInstance().ball.y && Math.abs(playerRight.y - TrafficGame.getInstance().ball.y) > 10.0) {
                        playerRight.setState(1);
                    }
                } else if (playerRight.y < InputHandler.screenHeight / 2 && Math.abs(playerRight.y - InputHandler.screenHeight / 2) > 20.0) {
                    playerRight.setState(3);
                } else if (playerRight.y > InputHandler.screenHeight / 2 && Math.abs(playerRight.y - InputHandler.screenHeight / 2) > 20.0) {
                    playerRight.setState(1);
                } else {
                    playerRight.reset();
                }
            } else if (playerRight.y < InputHandler.screenHeight / 2 && Math.abs(playerRight.y - InputHandler.screenHeight / 2) > 20.0) {
                playerRight.setState(3);
            } else if (playerRight.y > InputHandler.screenHeight / 2 && Math.abs(playerRight.y - InputHandler.screenHeight / 2) > 20.0) {
                playerRight.setState(1);
            } else {
                playerRight.reset();
            }
        }
        // Right player animation mirrors the left player's, but here the movement is chosen by its
        // direction field: 1 moves up and 3 moves down.
        if (playerRight.idle) {
            playerRight.frameIndex = 0;
        } else if (playerRight.walking) {
            int firstFrame = playerRight.minIndex;
            int lastFrame = playerRight.maxIndex;
            playerRight.frameTick++;
            if (playerRight.frameTick > 0) {
                playerRight.frameTick = 0;
                playerRight.frameIndex++;
                if (playerRight.frameIndex > lastFrame) {
                    playerRight.frameIndex = firstFrame;
                }
            }
            if (playerRight.direction == 1) {
                playerRight.y -= playerRight.speedX;
                playerRight.hitY -= playerRight.speedX;
                if (playerRight.y - playerRight.height / 2 < 0.0) {
                	playerRight.y = playerRight.height / 2;
                	playerRight.hitY = playerRight.y - playerRight.hitHeight / 2;
                }
            } else if (playerRight.direction == 3) {
                playerRight.y += playerRight.speedX;
                playerRight.hitY += playerRight.speedX;
                if (playerRight.y + playerRight.height / 2 > InputHandler.screenHeight) {
                	playerRight.y = InputHandler.screenHeight - playerRight.height / 2;
                	playerRight.hitY = playerRight.y - playerRight.hitHeight / 2;
                }
            }
        }
        // Daze and magnet timers for the computer work the same way as for the left player above.
        if (playerRight.dazed) {
            if (playerRight.dazedAnim.finished) {
            	playerRight.dazedAnim.frameTick++;
                if (playerRight.dazedAnim.frameTick > 2) {
                	playerRight.dazedAnim.frameTick = 0;
                	playerRight.dazedAnim.frameIndex++;
                    if (playerRight.dazedAnim.frameIndex >= playerRight.dazedAnim.frameCount) {
                    	playerRight.dazedAnim.frameIndex = 0;
                    }
                }
            }
            playerRight.slowTimer--;
            if (playerRight.slowTimer <= 0) {
            	playerRight.slowTimer = 0;
            	playerRight.dazed = false;
            	playerRight.speedX = playerRight.speedY;
            	playerRight.dazedAnim.visible = false;
            	playerRight.dazedAnim.finished = false;
            }
        }
        if (playerRight.magnetOn) {
            if (playerRight.magnetAnim.finished) {
            	playerRight.magnetAnim.frameTick++;
                if (playerRight.magnetAnim.frameTick > 2) {
                	playerRight.magnetAnim.frameTick = 0;
                	playerRight.magnetAnim.frameIndex++;
                    if (playerRight.magnetAnim.frameIndex >= playerRight.magnetAnim.frameCount) {
                    	playerRight.magnetAnim.frameIndex = 0;
                    }
                }
            }
            if (!TrafficGame.getInstance().kickingOff && !TrafficGame.getInstance().ball.wentOut && !TrafficGame.getInstance().ball.inGoal) {
                playerRight.magnetTimer--;
                if (playerRight.magnetTimer <= 0) {
                	playerRight.magnetTimer = 0;
                	playerRight.magnetOn = false;
                	playerRight.magnetAnim.visible = false;
                	playerRight.magnetAnim.finished = false;
                }
            }
        }
        // The ball animates only while visible, so it does not animate while hidden after a car
        // catches it.
        if (ball.visible) {
            ball.advanceFrame();
        }
        // Moving objects are advanced before the collision checks below test their new positions.
        updateDebris();
        updateCars();
        updateItems();
        // The gate block lasts 240 ticks of active play. When it expires, both gate flags are
        // cleared and initZones restores the normal posts, walls and gates.
        if (!kickingOff && !ball.wentOut && !ball.inGoal && gateBlockTimer > 0) {
            gateBlockTimer--;
            if (gateBlockTimer <= 0) {
                gateBlockTimer = 0;
                if (road.rightGateBlocked) {
                    road.rightGateBlocked = false;
                }
                if (road.leftGateBlocked) {
                    road.leftGateBlocked = false;
                }
                caughtItem = null;
                initZones();
            }
        }
        // Collisions are tested only during live play: not at kickoff, not while the ball is
        // hidden and not during the intro.
        if (!kickingOff && ball.visible && !introPlaying) {
            // Debris dazes players only once kickOffDelay has reached zero.
            if (kickOffDelay == 0) {
                checkDebrisHits();
            }
            checkItemPickups();
            checkCarHits();
            checkGates();
            // Player contact counts only when the ball moves toward that player: direction 4 for
            // the left player, 2 for the right. The ball is snapped to x + width/2 of the left
            // player (x - width/2 of the right) before randomizeDirection.
            if (!ball.wentOut && !ball.inGoal) {
            	if (Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) playerLeft.hitX, (int) playerLeft.hitY, playerLeft.hitWidth, playerLeft.hitHeight)) {
            		if (ball.direction == 4) {
            			ball.x = playerLeft.x + playerLeft.width / 2;
            			ball.hitX = ball.x - ball.hitWidth / 2;
            			ball.randomizeDirection();
            		}
            	} else if (Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) playerRight.hitX, (int) playerRight.hitY, playerRight.hitWidth, playerRight.hitHeight) && ball.direction == 2) {
            		ball.x = playerRight.x - playerRight.width / 2;
            		ball.hitX = ball.x - ball.hitWidth / 2;
            		ball.randomizeDirection();
            	}
            }
            // Walls come last, after the goal and post checks, and skip a ball that has already
            // scored.
            checkWalls();
        }
    }

    public final void onPause() {
    }

    /**
     * Closes one goal: direction 2 closes the right gate and any other value the left. The two
     * posts on that side are stretched to meet at mid-screen, the walls are rebuilt against them
     * and the gate zone is replaced by an empty zone at the origin. With screenHeight 320,
     * goalWidth 120 and postSize 20, each post becomes 61 pixels tall, the upper one covering 99
     * to 160 and the lower 160 to 221.
     */
    private void blockGate(int direction) {
        if (direction == 2) {
            road.rightGateBlocked = true;
            // onUpdate counts this down only while the ball is in play, and initZones undoes the
            // change when it reaches zero.
            gateBlockTimer = 240;
            postZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2 - road.goalWidth / 2 + (road.postSize / 2 - 11), road.pieces[1].getWidth(), road.goalWidth / 2 - road.postSize / 2 + 11);
            postZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2, road.pieces[1].getWidth(), road.goalWidth / 2 - road.postSize / 2 + 11);
            wallZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, 0.0, road.pieces[1].getWidth() - 3, (int) postZones[0].y);
            wallZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, postZones[1].hitY + postZones[1].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - postZones[1].hitY + postZones[1].hitHeight));
            gateZones[0] = new SpriteAnimation(0.0, 0.0, 0, 0);
        } else {
            road.leftGateBlocked = true;
            gateBlockTimer = 240;
            postZones[2] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 - road.goalWidth / 2 + (road.postSize / 2 - 11), road.pieces[1].getWidth() - 3, road.goalWidth / 2 - road.postSize / 2 + 11);
            postZones[3] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2, road.pieces[1].getWidth() - 3, road.goalWidth / 2 - road.postSize / 2 + 11);
            wallZones[2] = new SpriteAnimation(0.0, 0.0, road.pieces[1].getWidth() - 3, (int) postZones[2].y);
            wallZones[3] = new SpriteAnimation(0.0, postZones[3].hitY + postZones[3].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - postZones[3].hitY + postZones[3].hitHeight));
            gateZones[1] = new SpriteAnimation(0.0, 0.0, 0, 0);
        }
    }

    /**
     * Animates and moves falling items, animates the HUD icon and plays pickup effects. A falling
     * item is removed once it is 50 pixels below the screen. If no spawn is pending at that point,
     * the next item is scheduled 160 ticks later with a random type.
     */
    private void updateItems() {
        if (fallingItems != null && fallingItems.size() > 0) {
            for (int i = 0; i < fallingItems.size(); i++) {
                if (fallingItems.elementAt(i) != null) {
                    ((SpriteAnimation) fallingItems.elementAt(i)).frameTick++;
                    // Falling items switch frame every three ticks.
                    if (((SpriteAnimation) fallingItems.elementAt(i)).frameTick > 2) {
                        ((SpriteAnimation) fallingItems.elementAt(i)).frameTick = 0;
                        ((SpriteAnimation) fallingItems.elementAt(i)).frameIndex++;
                        if (((SpriteAnimation) fallingItems.elementAt(i)).frameIndex >= ((SpriteAnimation) fallingItems.elementAt(i)).frameCount) {
                            ((SpriteAnimation) fallingItems.elementAt(i)).frameIndex = 0;
                        }
                    }
                    SpriteAnimation item = (SpriteAnimation) fallingItems.elementAt(i);
                    item.y += item.moveStep;
                    item.hitY += item.moveStep;
                    // Removing the element and stepping i back keeps the loop on the element that
                    // slid into this slot.
                    if (((SpriteAnimation) fallingItems.elementAt(i)).y > InputHandler.screenHeight + 50) {
                        if (itemTimer == -1) {
                            itemTimer = 160;
                            nextItemType = -1;
                        }
                        fallingItems.removeElementAt(i);
                        i--;
                    }
                }
            }
        }
        if (caughtItem != null) {
            caughtItem.frameTick++;
            if (caughtItem.frameTick > 2) {
                caughtItem.frameTick = 0;
                caughtItem.frameIndex++;
                if (caughtItem.frameIndex >= caughtItem.frameCount) {
                    caughtItem.frameIndex = 0;
                }
            }
        }
        // Effects advance every two ticks and are removed when their frames wrap, so each plays
        // once; with 3 frames that takes 6 ticks.
        if (pickupEffects != null && pickupEffects.size() > 0) {
            for (int i = 0; i < pickupEffects.size(); i++) {
                if (pickupEffects.elementAt(i) != null) {
                    ((SpriteAnimation) pickupEffects.elementAt(i)).frameTick++;
                    if (((SpriteAnimation) pickupEffects.elementAt(i)).frameTick > 1) {
                        ((SpriteAnimation) pickupEffects.elementAt(i)).frameTick = 0;
                        ((SpriteAnimation) pickupEffects.elementAt(i)).frameIndex++;
                        if (((SpriteAnimation) pickupEffects.elementAt(i)).frameIndex >= ((SpriteAnimation) pickupEffects.elementAt(i)).frameCount) {
                            ((SpriteAnimation) pickupEffects.elementAt(i)).frameIndex = 0;
                            pickupEffects.removeElementAt(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves each debris sprite sideways by moveStep, direction 4 to the left and any other value
     * to the right. A sprite is removed once it is completely off the screen on that side.
     */
    private void updateDebris() {
        if (debris != null && debris.size() > 0) {
            for (int i = 0; i < debris.size(); i++) {
                if (debris.elementAt(i) != null) {
                    if (((SpriteAnimation) debris.elementAt(i)).direction == 4) {
                        SpriteAnimation obj = (SpriteAnimation) debris.elementAt(i);
                        obj.x -= obj.moveStep;
                        obj.hitX -= obj.moveStep;
                        // The test treats x as the sprite centre, so x + width/2 < 0 means its
                        // right edge has passed the left border.
                        if (((SpriteAnimation) debris.elementAt(i)).x + ((SpriteAnimation) debris.elementAt(i)).width / 2 < 0.0) {
                            debris.removeElementAt(i);
                            i--;
                        }
                    } else {
                        SpriteAnimation obj = (SpriteAnimation) debris.elementAt(i);
                        obj.x += obj.moveStep;
                        obj.hitX += obj.moveStep;
                        if (((SpriteAnimation) debris.elementAt(i)).x - ((SpriteAnimation) debris.elementAt(i)).width / 2 > InputHandler.screenWidth) {
                            debris.removeElementAt(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances every car and drops cars that have left the screen: direction 3 past the bottom,
     * direction 1 past the top. A second pass then keeps cars in the same lane from overlapping.
     */
    private void updateCars() {
        if (cars != null && cars.size() > 0) {
            int i;
            for (i = 0; i < cars.size(); i++) {
                if (cars.elementAt(i) != null) {
                    ((Vehicle) cars.elementAt(i)).advanceFrame();
                    if (((Vehicle) cars.elementAt(i)).direction == 3) {
                        if (((Vehicle) cars.elementAt(i)).y - ((Vehicle) cars.elementAt(i)).height / 2 > InputHandler.screenHeight) {
                            // The first downward car to leave while introCarDriving is set starts
                            // the traffic timer at 60 to 120 ticks.
                            if (introCarDriving) {
                                introCarDriving = false;
                                trafficTimer = Util.randomInt(60, 120);
                            }
                            cars.removeElementAt(i);
                            i--;
                        }
                    } else if (((Vehicle) cars.elementAt(i)).direction == 1 && ((Vehicle) cars.elementAt(i)).y + ((Vehicle) cars.elementAt(i)).height / 2 < 0.0) {
                        cars.removeElementAt(i);
                        i--;
                    }
                }
            }
            // Queueing pass: car i is compared with each car j in the same lane that is ahead of
            // it in its direction of travel. If Util.isNear reports them close, i is placed right
            // behind j with their edges touching. For an upward car, j at y 100 with height 40 and
            // i with height 50 puts i at y 145. Only the first such j is used per car, and i never
            // matches itself because the ahead test is strict.
            if (cars != null && cars.size() > 0) {
                for (i = 0; i < cars.size(); i++) {
                    if (cars.elementAt(i) != null) {
                        for (int j = 0; j < cars.size(); j++) {
                            if (cars.elementAt(j) != null && ((Vehicle) cars.elementAt(i)).lane == ((Vehicle) cars.elementAt(j)).lane && (((Vehicle) cars.elementAt(i)).direction == 1 && ((Vehicle) cars.elementAt(i)).y > ((Vehicle) cars.elementAt(j)).y || ((Vehicle) cars.elementAt(i)).direction == 3 && ((Vehicle) cars.elementAt(i)).y < ((Vehicle) cars.elementAt(j)).y) && Util.isNear((int) ((Vehicle) cars.elementAt(i)).x, (int) ((Vehicle) cars.elementAt(i)).y, ((Vehicle) cars.elementAt(i)).width, ((Vehicle) cars.elementAt(i)).height, (int) ((Vehicle) cars.elementAt(j)).x, (int) ((Vehicle) cars.elementAt(j)).y, ((Vehicle) cars.elementAt(j)).width, ((Vehicle) cars.elementAt(j)).height)) {
                                if (((Vehicle) cars.elementAt(i)).direction == 1) {
                                    ((Vehicle) cars.elementAt(i)).y = ((Vehicle) cars.elementAt(j)).y + ((Vehicle) cars.elementAt(j)).height / 2 + ((Vehicle) cars.elementAt(i)).height / 2;
                                    ((Vehicle) cars.elementAt(i)).setHitOrigin(((Vehicle) cars.elementAt(i)).x - ((Vehicle) cars.elementAt(i)).hitWidth / 2, ((Vehicle) cars.elementAt(i)).y - ((Vehicle) cars.elementAt(i)).hitHeight / 2);
                                    break;
                                }
                                if (((Vehicle) cars.elementAt(i)).direction == 3) {
                                    ((Vehicle) cars.elementAt(i)).y = ((Vehicle) cars.elementAt(j)).y - ((Vehicle) cars.elementAt(j)).height / 2 - ((Vehicle) cars.elementAt(i)).height / 2;
                                    ((Vehicle) cars.elementAt(i)).setHitOrigin(((Vehicle) cars.elementAt(i)).x - ((Vehicle) cars.elementAt(i)).hitWidth / 2, ((Vehicle) cars.elementAt(i)).y - ((Vehicle) cars.elementAt(i)).hitHeight / 2);
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Leftward debris (direction 4) can hit only the left player, and all other debris only the
     * right player. A hit dazes the player for slowDuration ticks at half speed (speedY 4 gives
     * speedX 2.0) and removes the debris.
     */
    private void checkDebrisHits() {
        if (debris != null && debris.size() > 0) {
            for (int i = 0; i < debris.size(); i++) {
                if (debris.elementAt(i) != null) {
                    if (((SpriteAnimation) debris.elementAt(i)).direction == 4) {
                        if (Util.intersects((int) ((SpriteAnimation) debris.elementAt(i)).hitX, (int) ((SpriteAnimation) debris.elementAt(i)).hitY, ((SpriteAnimation) debris.elementAt(i)).hitWidth, ((SpriteAnimation) debris.elementAt(i)).hitHeight, (int) playerLeft.hitX, (int) playerLeft.hitY, playerLeft.hitWidth, playerLeft.hitHeight)) {
                            playerLeft.dazed = true;
                            playerLeft.slowTimer = playerLeft.slowDuration;
                            playerLeft.speedX = playerLeft.speedY * 50.0 / 100.0;
                            playerLeft.dazedAnim.visible = true;
                            playerLeft.dazedAnim.finished = true;
                            debris.removeElementAt(i);
                            i--;
                        }
                    } else if (Util.intersects((int) ((SpriteAnimation) debris.elementAt(i)).hitX, (int) ((SpriteAnimation) debris.elementAt(i)).hitY, ((SpriteAnimation) debris.elementAt(i)).hitWidth, ((SpriteAnimation) debris.elementAt(i)).hitHeight, (int) playerRight.hitX, (int) playerRight.hitY, playerRight.hitWidth, playerRight.hitHeight)) {
                        playerRight.dazed = true;
                        playerRight.slowTimer = playerRight.slowDuration;
                        playerRight.speedX = playerRight.speedY * 50.0 / 100.0;
                        playerRight.dazedAnim.visible = true;
                        playerRight.dazedAnim.finished = true;
                        debris.removeElementAt(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Collects any falling item the ball touches while not resting. The effect applies only when
     * no spawn is pending (itemTimer -1); otherwise the item is removed without effect. State 0
     * boosts the ball for 240 ticks, 1 stops car spawning, 2 turns on a magnet and 3 closes a
     * gate; for 2 and 3 the side is chosen from ball.direction.
     */
    private void checkItemPickups() {
        if (!ball.resting && fallingItems != null && fallingItems.size() > 0) {
            for (int i = 0; i < fallingItems.size(); i++) {
                if (fallingItems.elementAt(i) != null && Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) ((SpriteAnimation) fallingItems.elementAt(i)).hitX, (int) ((SpriteAnimation) fallingItems.elementAt(i)).hitY, ((SpriteAnimation) fallingItems.elementAt(i)).hitWidth, ((SpriteAnimation) fallingItems.elementAt(i)).hitHeight)) {
                    if (itemTimer == -1) {
                        // The effect is placed where the item was and uses the three pickupImages
                        // frames.
                        SpriteAnimation effect = new SpriteAnimation(((SpriteAnimation) fallingItems.elementAt(i)).x, ((SpriteAnimation) fallingItems.elementAt(i)).y, 0, 0);
                        effect.setFrames(pickupImages);
                        pickupEffects.addElement(effect);

                        // The collected item itself becomes the HUD icon, moved beside a score
                        // frame or to the top centre depending on its state.
                        caughtItem = (SpriteAnimation) fallingItems.elementAt(i);
                        if (((SpriteAnimation) fallingItems.elementAt(i)).state == 0) {
                        	ball.boosted = true;
                        	ball.boostTimer = 240;
                        	ball.boostX = 2;
                        	ball.boostY = 2;
                            caughtItem.setPosition(InputHandler.screenWidth / 2, 20.0);
                        } else if (((SpriteAnimation) fallingItems.elementAt(i)).state == 3) {
                            // A ball heading in direction 4 closes the right gate and shows the
                            // icon by the right score frame; otherwise the left gate closes and
                            // the icon goes by the left frame.
                            if (ball.direction == 4) {
                                blockGate(2);
                                caughtItem.setPosition((double) (InputHandler.screenWidth - 5 - scoreFrameImage.getWidth() - 20), (double) (5 + scoreFrameImage.getHeight() / 2));
                            } else {
                                blockGate(4);
                                caughtItem.setPosition((double) (5 + scoreFrameImage.getWidth() + 20), (double) (5 + scoreFrameImage.getHeight() / 2));
                            }
                        } else if (((SpriteAnimation) fallingItems.elementAt(i)).state == 1) {
                            freezeActive = true;
                            freezeTimer = 240;
                            caughtItem.setPosition(InputHandler.screenWidth / 2, 20.0);
                        } else if (((SpriteAnimation) fallingItems.elementAt(i)).state == 2) {
                            // The magnet side follows the same rule: direction 4 gives the ball
                            // activateMagnet(2) and turns on the right player's magnet; otherwise
                            // activateMagnet(4) and the left player's magnet.
                            if (ball.direction == 4) {
                                ball.activateMagnet(2);
                                caughtItem.setPosition((double) (InputHandler.screenWidth - 5 - scoreFrameImage.getWidth() - 20), (double) (5 + scoreFrameImage.getHeight() / 2));
                                playerRight.magnetOn = true;
                                playerRight.magnetTimer = playerRight.magnetDuration;
                                playerRight.magnetAnim.visible = true;
                                playerRight.magnetAnim.finished = true;
                            } else {
                            	ball.activateMagnet(4);
                                caughtItem.setPosition((double) (5 + scoreFrameImage.getWidth() + 20), (double) (5 + scoreFrameImage.getHeight() / 2));
                                playerLeft.magnetOn = true;
                                playerLeft.magnetTimer = playerLeft.magnetDuration;
                                playerLeft.magnetAnim.visible = true;
                                playerLeft.magnetAnim.finished = true;
                            }
                        }
                        // Schedules the next item. Its type is fixed now, and the delay is the
                        // base for the collected state plus 100 to 160 ticks, for example 200 +
                        // 130 = 330 ticks after a state 2 item. The delay counts only while no HUD
                        // icon is shown.
                        nextItemType = Util.randomInt(1, 4) - 1;
                        itemTimer = itemDurations[((SpriteAnimation) fallingItems.elementAt(i)).state] + Util.randomInt(100, 160);
                    }
                    fallingItems.removeElementAt(i);
                    i--;
                }
            }
        }
    }

    /**
     * Handles at most one car per tick: the first hittable car whose hit box overlaps the ball. A
     * car in state 1 catches the ball, unless the ball is boosted (then the car is stunned) or the
     * car is already catching. Any other car is stunned and, unless the ball is boosted, sends it
     * off with a new random velocity.
     */
    private void checkCarHits() {
        if (!ball.resting && cars != null && cars.size() > 0) {
            for (int i = 0; i < cars.size(); i++) {
                if (cars.elementAt(i) != null && ((Vehicle) cars.elementAt(i)).hittable && Util.intersects((int) ((Vehicle) cars.elementAt(i)).hitX, (int) ((Vehicle) cars.elementAt(i)).hitY, ((Vehicle) cars.elementAt(i)).hitWidth, ((Vehicle) cars.elementAt(i)).hitHeight, (int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight)) {
                    if (((Vehicle) cars.elementAt(i)).state == 1) {
                        if (ball.boosted == true) {
                            ((Vehicle) cars.elementAt(i)).stun();
                            return;
                        }
                        if (((Vehicle) cars.elementAt(i)).catching) {
                            return;
                        }
                        // A ball that was heading in direction 4 is parked at the car's right edge
                        // and reflected with 4; otherwise it goes to the left edge with 2. Lanes 0
                        // and 1 hold it 30 pixels above the car's lower edge, lanes 2 and 3 30
                        // pixels below its upper edge.
                        if (ball.direction == 4) {
                            ((Vehicle) cars.elementAt(i)).catchBall(2);
                            if (((Vehicle) cars.elementAt(i)).lane == 0 || ((Vehicle) cars.elementAt(i)).lane == 1) {
                                ball.setPosition(((Vehicle) cars.elementAt(i)).x + ((Vehicle) cars.elementAt(i)).width / 2, ((Vehicle) cars.elementAt(i)).y + ((Vehicle) cars.elementAt(i)).height / 2 - 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(4);
                            } else {
                                ball.setPosition(((Vehicle) cars.elementAt(i)).x + ((Vehicle) cars.elementAt(i)).width / 2, ((Vehicle) cars.elementAt(i)).y - ((Vehicle) cars.elementAt(i)).height / 2 + 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(4);
                            }
                        } else {
                            ((Vehicle) cars.elementAt(i)).catchBall(4);
                            if (((Vehicle) cars.elementAt(i)).lane == 0 || ((Vehicle) cars.elementAt(i)).lane == 1) {
                                ball.setPosition(((Vehicle) cars.elementAt(i)).x - ((Vehicle) cars.elementAt(i)).width / 2, ((Vehicle) cars.elementAt(i)).y + ((Vehicle) cars.elementAt(i)).height / 2 - 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(2);
                            } else {
                                ball.setPosition(((Vehicle) cars.elementAt(i)).x - ((Vehicle) cars.elementAt(i)).width / 2, ((Vehicle) cars.elementAt(i)).y - ((Vehicle) cars.elementAt(i)).height / 2 + 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(2);
                            }
                        }
                        // Hidden while the car carries it, which also stops the collision checks
                        // in onUpdate until the ball is visible again.
                        ball.visible = false;
                        return;
                    }
                    ((Vehicle) cars.elementAt(i)).stun();
                    if (!ball.boosted) {
                        ball.randomizeVelocity();
                    }
                    return;
                }
            }
        }
    }

    // when the timer runs out, spawns cars in one, two or three random lanes whose spawn point is free
    private void spawnTraffic() {
        // This counts down only while traffic is not frozen, since onUpdate skips the call then. A
        // roll of 1 to 55 adds one lane and 56 to 85 adds two distinct lanes. 86 to 100 adds the
        // lanes left in a list after Util.removeValue. The timer is then rearmed at 60 to 120
        // ticks.
        if (trafficTimer > 0) {
            trafficTimer--;
            if (trafficTimer <= 0) {
                new Vehicle(0.0, 0.0, 0, 0);
                int spawnType = Util.randomInt(1, 100);
                int randomLane;
                int existingIndex;
                Vehicle newCar;
                if (spawnType > 0 && spawnType <= 55) {
                    randomLane = Util.randomInt(1, 4) - 1;
                    existingIndex = -1;
                    // Only the first car found in the lane is checked. A new car of type 1 to 7 is
                    // spawned unless that car is still near the lane's spawn point taken from
                    // laneXs and laneYs.
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.elementAt(i) != null && ((Vehicle) cars.elementAt(i)).lane == randomLane) {
                            existingIndex = i;
                            break;
                        }
                    }
                    if (existingIndex >= 0) {
                        if (!Util.isNear((int) ((Vehicle) cars.elementAt(existingIndex)).x, (int) ((Vehicle) cars.elementAt(existingIndex)).y, ((Vehicle) cars.elementAt(existingIndex)).width, ((Vehicle) cars.elementAt(existingIndex)).height, ((Vehicle) cars.elementAt(existingIndex)).laneXs[randomLane], ((Vehicle) cars.elementAt(existingIndex)).laneYs[randomLane], ((Vehicle) cars.elementAt(existingIndex)).width, ((Vehicle) cars.elementAt(existingIndex)).height)) {
                            newCar = new Vehicle(0.0, 0.0, 0, 0);
                            newCar.setCarType(Util.randomInt(1, 7));
                            newCar.spawnInLane(randomLane);
                            cars.addElement(newCar);
                        }
                    } else {
                        newCar = new Vehicle(0.0, 0.0, 0, 0);
                        newCar.setCarType(Util.randomInt(1, 7));
                        newCar.spawnInLane(randomLane);
                        cars.addElement(newCar);
                    }
                } else if (spawnType > 55 && spawnType <= 85) {
                    randomLane = Util.randomInt(1, 4) - 1;
                    existingIndex = -1;
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.elementAt(i) != null && ((Vehicle) cars.elementAt(i)).lane == randomLane) {
                            existingIndex = i;
                            break;
                        }
                    }
                    if (existingIndex >= 0) {
                        if (!Util.isNear((int) ((Vehicle) cars.elementAt(existingIndex)).x, (int) ((Vehicle) cars.elementAt(existingIndex)).y, ((Vehicle) cars.elementAt(existingIndex)).width, ((Vehicle) cars.elementAt(existingIndex)).height, ((Vehicle) cars.elementAt(existingIndex)).laneXs[randomLane], ((Vehicle) cars.elementAt(existingIndex)).laneYs[randomLane], ((Vehicle) cars.elementAt(existingIndex)).width, ((Vehicle) cars.elementAt(existingIndex)).height)) {
                            newCar = new Vehicle(0.0, 0.0, 0, 0);
                            newCar.setCarType(Util.randomInt(1, 7));
                            newCar.spawnInLane(randomLane);
                            cars.addElement(newCar);
                        }
                    } else {
                        newCar = new Vehicle(0.0, 0.0, 0, 0);
                        newCar.setCarType(Util.randomInt(1, 7));
                        newCar.spawnInLane(randomLane);
                        cars.addElement(newCar);
                    }
                    int lane2;
                    // Re-rolls until the second lane differs from the first.
                    for (lane2 = Util.randomInt(1, 4) - 1; lane2 == randomLane; lane2 = Util.randomInt(1, 4) - 1) {
                    }
                    int existingIndex2 = -1;
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.elementAt(i) != null && ((Vehicle) cars.elementAt(i)).lane == lane2) {
                            existingIndex2 = i;
                            break;
                        }
                    }
                    if (existingIndex2 >= 0) {
                        if (!Util.isNear((int) ((Vehicle) cars.elementAt(existingIndex2)).x, (int) ((Vehicle) cars.elementAt(existingIndex2)).y, ((Vehicle) cars.elementAt(existingIndex2)).width, ((Vehicle) cars.elementAt(existingIndex2)).height, ((Vehicle) cars.elementAt(existingIndex2)).laneXs[lane2], ((Vehicle) cars.elementAt(existingIndex2)).laneYs[lane2], ((Vehicle) cars.elementAt(existingIndex2)).width, ((Vehicle) cars.elementAt(existingIndex2)).height)) {
                            newCar = new Vehicle(0.0, 0.0, 0, 0);
                            newCar.setCarType(Util.randomInt(1, 7));
                            newCar.spawnInLane(lane2);
                            cars.addElement(newCar);
                        }
                    } else {
                        newCar = new Vehicle(0.0, 0.0, 0, 0);
                        newCar.setCarType(Util.randomInt(1, 7));
                        newCar.spawnInLane(lane2);
                        cars.addElement(newCar);
                    }
                } else {
                    randomLane = Util.randomInt(1, 4) - 1;
                    // Lane names 1 to 4 as strings; each entry left after Util.removeValue is
                    // parsed and decremented to a lane index.
                    Vector availableLanes = new Vector();
                    availableLanes.addElement("1");
                    availableLanes.addElement("2");
                    availableLanes.addElement("3");
                    availableLanes.addElement("4");
                    Vector remainingLanes = Util.removeValue(availableLanes, randomLane);
                    Vehicle newCar2;
                    if (remainingLanes != null) {
                        // i returns to 0 after each removal, so every pass takes the head of the
                        // list. With three entries, the passes handle entries one, two and three
                        // in order, and the loop ends when the list is empty.
                        for (int i = 0; i < remainingLanes.size(); i++) {
                            if (remainingLanes.elementAt(i) != null) {
                                int targetLane = Integer.parseInt((String) remainingLanes.elementAt(0)) - 1;
                                int existingIndex3 = -1;
                                for (int j = 0; j < cars.size(); j++) {
                                    if (cars.elementAt(j) != null && ((Vehicle) cars.elementAt(j)).lane == targetLane) {
                                        existingIndex3 = j;
                                        break;
                                    }
                                }
                                if (existingIndex3 >= 0) {
                                    if (!Util.isNear((int) ((Vehicle) cars.elementAt(existingIndex3)).x, (int) ((Vehicle) cars.elementAt(existingIndex3)).y, ((Vehicle) cars.elementAt(existingIndex3)).width, ((Vehicle) cars.elementAt(existingIndex3)).height, ((Vehicle) cars.elementAt(existingIndex3)).laneXs[targetLane], ((Vehicle) cars.elementAt(existingIndex3)).laneYs[targetLane], ((Vehicle) cars.elementAt(existingIndex3)).width, ((Vehicle) cars.elementAt(existingIndex3)).height)) {
                                        newCar2 = new Vehicle(0.0, 0.0, 0, 0);
                                        newCar2.setCarType(Util.randomInt(1, 7));
                                        newCar2.spawnInLane(targetLane);
                                        cars.addElement(newCar2);
                                    }
                                } else {
                                    newCar2 = new Vehicle(0.0, 0.0, 0, 0);
                                    newCar2.setCarType(Util.randomInt(1, 7));
                                    newCar2.spawnInLane(targetLane);
                                    cars.addElement(newCar2);
                                }
                                remainingLanes.removeElementAt(i);
                                i--;
                            }
                        }
                    }
                }
                // Rearmed whether or not any car was actually added.
                trafficTimer = Util.randomInt(60, 120);
            }
        }
    }

    // bounces the ball off the posts, scores when it enters a gate and lets placed blocks deflect it
    private void checkGates() {
        // Only one post is handled per tick: the loop breaks at the first overlapping post even
        // when the ball is moving away from it.
        if (!ball.wentOut && !ball.inGoal) {
            int i = 0;
            while (i < postZones.length) {
                if (!Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) postZones[i].hitX, (int) postZones[i].hitY, postZones[i].hitWidth, postZones[i].hitHeight)) {
                    i++;
                    continue;
                }
                // Posts 2 and 3 are on the left and repel a ball moving in direction 4 by putting
                // its left edge at the post's right edge. Posts 0 and 1 repel direction 2 by
                // putting the ball's right edge at the post's left edge.
                if (i != 0 && i != 1) {
                    if (ball.direction == 4) {
                        ball.x = postZones[i].hitX + postZones[i].hitWidth + ball.width / 2;
                        ball.hitX = ball.x - ball.hitWidth / 2;
                        ball.reflect(4);
                    }
                } else if (ball.direction == 2) {
                    ball.x = postZones[i].hitX - ball.width / 2;
                    ball.hitX = ball.x - ball.hitWidth / 2;
                    ball.reflect(2);
                }
                break;
            }
            // A ball inside a gate zone becomes a goal: its states are cleared and it is centred
            // in the gate at mid-screen. Gate 0 (right) credits the left player and gate 1 the
            // right, and both add to goalCount for block reveals.
            int gate = 0;
            while (gate < gateZones.length) {
                if (!Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) gateZones[gate].hitX, (int) gateZones[gate].hitY, gateZones[gate].hitWidth, gateZones[gate].hitHeight)) {
                    gate++;
                    continue;
                }
                if (!ball.inGoal) {
                    ball.clearStates();
                    ball.inGoal = true;
                    ball.frameIndex = 10;
                    ball.frameTick = 0;
                }
                if (gate == 0) {
                    playerLeft.goals++;
                    goalCount++;
                    ball.setPosition(gateZones[gate].hitX + gateZones[gate].hitWidth / 2, InputHandler.screenHeight / 2);
                    ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                } else {
                    playerRight.goals++;
                    goalCount++;
                    ball.setPosition(gateZones[gate].hitX + gateZones[gate].hitWidth / 2, InputHandler.screenHeight / 2);
                    ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                }
                // Restarts the banner from above the screen so onUpdate can run the goal sequence.
                resetBanner();
                break;
            }
            // Only an active block deflects the ball. The hit block is switched off, with
            // frameTick reused as a 15-tick cooldown, and the loop stops at the first block hit.
            if (placedBlocks != null && placedBlocks.size() > 0) {
                for (int k = 0; k < placedBlocks.size(); k++) {
                    if (placedBlocks.elementAt(k) != null && ((SpriteAnimation) placedBlocks.elementAt(k)).visible && ((SpriteAnimation) placedBlocks.elementAt(k)).finished && Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) ((SpriteAnimation) placedBlocks.elementAt(k)).hitX, (int) ((SpriteAnimation) placedBlocks.elementAt(k)).hitY, ((SpriteAnimation) placedBlocks.elementAt(k)).hitWidth, ((SpriteAnimation) placedBlocks.elementAt(k)).hitHeight)) {
                        ball.randomizeVelocity();
                        ((SpriteAnimation) placedBlocks.elementAt(k)).finished = false;
                        ((SpriteAnimation) placedBlocks.elementAt(k)).frameTick = 15;
                        break;
                    }
                }
            }
        }
        // a block that was hit stays inactive for a few frames
        if (placedBlocks != null && placedBlocks.size() > 0) {
            // The cooldown also runs after a goal in this call, but only while checkGates is being
            // called. Setting 15 and decrementing in the same call makes the block active again on
            // the 15th call.
            for (int k = 0; k < placedBlocks.size(); k++) {
                if (placedBlocks.elementAt(k) != null && ((SpriteAnimation) placedBlocks.elementAt(k)).visible && !((SpriteAnimation) placedBlocks.elementAt(k)).finished) {
                    ((SpriteAnimation) placedBlocks.elementAt(k)).frameTick--;
                    if (((SpriteAnimation) placedBlocks.elementAt(k)).frameTick <= 0) {
                        ((SpriteAnimation) placedBlocks.elementAt(k)).frameTick = 0;
                        ((SpriteAnimation) placedBlocks.elementAt(k)).finished = true;
                    }
                }
            }
        }
    }

    /**
     * Puts the banner back in the same starting state load uses: centred, 50 pixels above the
     * screen, speed 5 and no hold yet.
     */
    private void resetBanner() {
        bannerX = InputHandler.screenWidth / 2;
        bannerY = -50;
        bannerSpeed = 5;
        bannerPause = -1;
    }

    /**
     * Right walls (0, 1) mark the ball out only when it heads in direction 2, and left walls (2,
     * 3) only in direction 4; the first overlapping wall ends the scan. A ball still in play
     * bounces off the top and bottom borders by being clamped inside and reflected: with
     * screenHeight 320 and a 16-pixel ball, a y of 318 becomes 312.
     */
    private void checkWalls() {
        if (!ball.wentOut && !ball.inGoal) {
            int i = 0;
            while (i < wallZones.length) {
                if (Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) wallZones[i].hitX, (int) wallZones[i].hitY, wallZones[i].hitWidth, wallZones[i].hitHeight)) {
                    if (i == 0 || i == 1) {
                        if (ball.direction == 2) {
                            ball.wentOut = true;
                            resetBanner();
                        }
                    } else if (ball.direction == 4) {
                        ball.wentOut = true;
                        resetBanner();
                    }
                    break;
                }
                i++;
            }
            if (!ball.wentOut) {
                if (ball.y - ball.height / 2 < 0.0) {
                	ball.y = ball.height / 2;
                    ball.hitY = ball.y - ball.hitHeight / 2;
                    ball.reflect(1);
                }
                if (ball.y + ball.height / 2 > InputHandler.screenHeight) {
                	ball.y = InputHandler.screenHeight - ball.height / 2;
                    ball.hitY = ball.y - ball.hitHeight / 2;
                    ball.reflect(3);
                }
            }
        }
    }

    /**
     * Key flags are remapped first, and the popup manager gets the key before the game. During
     * kickoff, key index 16 launches the ball only on the left player's kickoff, taking the step
     * from the arrow's velocity truncated to int, and the flag is cleared so it fires once.
     * Otherwise held index 12 moves the player up and 13 down, and index 1 is only consumed.
     */
    public final void onKeys(boolean[] keysPressed, boolean[] keysHeld, int keyCode) {
    	Util.remapKeyFlags(keysPressed, keysHeld);
    	if (!PopupManager.handleKeyPress()) {
            if (kickingOff) {
                if (keysPressed[16]) {
                    if (ball.x < InputHandler.screenWidth / 2) {
                        ball.startMoving(2);
                        aimArrow.launch();
                        ball.stepX = (int) aimArrow.velocityX;
                        ball.stepY = (int) aimArrow.velocityY;
                        kickingOff = false;
                    }
                    keysPressed[16] = false;
                }
            } else if (keysHeld[12]) {
                playerLeft.setState(1);
            } else if (keysHeld[13]) {
            	playerLeft.setState(3);
            } else if (keysPressed[1]) {
                keysPressed[1] = false;
            }
        }
    }

    /**
     * A drag outside kickoff only sets touchHeld; onUpdate reads the finger's y from
     * InputHandler.dragY.
     */
    public final void onPointerDragged(int x, int y) {
    	if (!PopupManager.pointerDragged(x, y)) {
            if (!kickingOff) {
                touchHeld = true;
            }
        }
    }

    /**
     * During the left player's kickoff, a tap launches the ball the same way key index 16 does in
     * onKeys.
     */
    public final void onPointerPressed(int x, int y) {
    	if (!PopupManager.pointerPressed(x, y)) {
            if (!kickingOff) {
                touchHeld = true;
            } else if (ball.x < InputHandler.screenWidth / 2) {
                ball.startMoving(2);
                aimArrow.launch();
                ball.stepX = (int) aimArrow.velocityX;
                ball.stepY = (int) aimArrow.velocityY;
                kickingOff = false;
            }
        }
    }

    /**
     * Release ends touch steering and stops the left player at once.
     */
    public final void onPointerReleased(int x, int y) {
    	PopupManager.confirmTouchedButton();
    	touchHeld = false;
    	playerLeft.reset();
    }

    /**
     * Draws the field background for the theme: fill colour, centre dashes, side strips, goal
     * posts and corner caps. Theme 2 adds a fourth piece and shifts the caps 20 pixels outward;
     * any other type draws only the fill and the dashes.
     */
    public final void paintContent(Graphics graphics) {
        MapTheme mapTheme = road;
        graphics.setColor(mapTheme.color);
        graphics.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
        for (int rowIndex = 0; rowIndex < mapTheme.dashCount; rowIndex++) {
            // White dashes 5 pixels wide, centred on the middle line and spaced dashLength +
            // dashGap apart starting at dashOffset.
            graphics.setColor(16777215);
            graphics.fillRect(InputHandler.screenWidth / 2 - 2, mapTheme.dashOffset + rowIndex * (mapTheme.dashLength + mapTheme.dashGap), 5, mapTheme.dashLength);
        }
        switch (mapTheme.type) {
            case 1: {
                for (int rowIndex = 0; rowIndex < mapTheme.sideRows; rowIndex++) {
                    // The strip image is tiled down the left edge and drawn mirrored
                    // (TRANS_MIRROR) against the right edge with a TOP|RIGHT anchor.
                    graphics.drawImage(mapTheme.pieces[1], 0, rowIndex * mapTheme.pieces[1].getHeight(), 20);
                    graphics.drawRegion(mapTheme.pieces[1], 0, 0, mapTheme.pieces[1].getWidth(), mapTheme.pieces[1].getHeight(), 2, InputHandler.screenWidth, rowIndex * mapTheme.pieces[1].getHeight(), 24);
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.postCount; dividerIndex++) {
                    // An open gate draws only its first and last post; a blocked gate draws every
                    // post so the mouth looks closed. Left posts are anchored at their right edge
                    // (VCENTER|RIGHT) and right posts at their left edge (VCENTER|LEFT).
                    if (mapTheme.leftGateBlocked || dividerIndex == 0 || dividerIndex == mapTheme.postCount - 1) {
                        graphics.drawImage(mapTheme.pieces[0], mapTheme.pieces[1].getWidth() - 5, InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 + mapTheme.postSize / 2 + dividerIndex * (mapTheme.postSize + mapTheme.postGap), 10);
                    }
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.postCount; dividerIndex++) {
                    if (mapTheme.rightGateBlocked || dividerIndex == 0 || dividerIndex == mapTheme.postCount - 1) {
                        graphics.drawImage(mapTheme.pieces[0], InputHandler.screenWidth - mapTheme.pieces[1].getWidth() + 5, InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 + mapTheme.postSize / 2 + dividerIndex * (mapTheme.postSize + mapTheme.postGap), 6);
                    }
                }
                int topCapOffset = 0;
                // The top cap is drawn rotated (TRANS_ROT90), so its height on screen is the image
                // width. If the space above the goal is smaller, the cap is shifted up so its
                // lower edge meets the goal: a 90-pixel space and a 100-pixel width start it at y
                // -10.
                if (InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 < mapTheme.pieces[2].getWidth()) {
                    topCapOffset = InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 - mapTheme.pieces[2].getWidth();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 5, 0, topCapOffset, 20);
                int bottomCapOffset = InputHandler.screenHeight;
                // The bottom cap is mirrored and anchored BOTTOM|RIGHT. When the space below the
                // goal is short, its bottom is pushed below the screen so its top meets the goal's
                // lower end.
                if (InputHandler.screenHeight - (InputHandler.screenHeight / 2 + mapTheme.goalWidth / 2 + mapTheme.pieces[0].getHeight() / 2) < mapTheme.pieces[2].getHeight()) {
                    bottomCapOffset = InputHandler.screenHeight / 2 + mapTheme.goalWidth / 2 + mapTheme.pieces[0].getHeight() / 2 + mapTheme.pieces[2].getHeight();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 2, InputHandler.screenWidth, bottomCapOffset, 40);
                break;
            }
            case 2: {
                for (int rowIndex = 0; rowIndex < mapTheme.sideRows; rowIndex++) {
                    graphics.drawImage(mapTheme.pieces[1], 0, rowIndex * mapTheme.pieces[1].getHeight(), 20);
                    graphics.drawRegion(mapTheme.pieces[1], 0, 0, mapTheme.pieces[1].getWidth(), mapTheme.pieces[1].getHeight(), 2, InputHandler.screenWidth, rowIndex * mapTheme.pieces[1].getHeight(), 24);
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.postCount; dividerIndex++) {
                    if (mapTheme.leftGateBlocked || dividerIndex == 0 || dividerIndex == mapTheme.postCount - 1) {
                        graphics.drawImage(mapTheme.pieces[0], mapTheme.pieces[1].getWidth() - 5, InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 + mapTheme.postSize / 2 + dividerIndex * (mapTheme.postSize + mapTheme.postGap), 10);
                    }
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.postCount; dividerIndex++) {
                    if (mapTheme.rightGateBlocked || dividerIndex == 0 || dividerIndex == mapTheme.postCount - 1) {
                        graphics.drawImage(mapTheme.pieces[0], InputHandler.screenWidth - mapTheme.pieces[1].getWidth() + 5, InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 + mapTheme.postSize / 2 + dividerIndex * (mapTheme.postSize + mapTheme.postGap), 6);
                    }
                }
                int topCapOffset = 0;
                if (InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 < mapTheme.pieces[2].getWidth()) {
                    topCapOffset = InputHandler.screenHeight / 2 - mapTheme.goalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 - mapTheme.pieces[2].getWidth();
                }
                // Same cap placement as theme 1, but 20 pixels further out on each side.
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 5, -20, topCapOffset, 20);
                int bottomCapOffset = InputHandler.screenHeight;
                if (InputHandler.screenHeight - (InputHandler.screenHeight / 2 + mapTheme.goalWidth / 2 + mapTheme.pieces[0].getHeight() / 2) < mapTheme.pieces[2].getHeight()) {
                    bottomCapOffset = InputHandler.screenHeight / 2 + mapTheme.goalWidth / 2 + mapTheme.pieces[0].getHeight() / 2 + mapTheme.pieces[2].getHeight();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 2, InputHandler.screenWidth + 20, bottomCapOffset, 40);
                // Extra theme piece centred on the top-right corner (HCENTER|VCENTER).
                graphics.drawImage(mapTheme.pieces[3], InputHandler.screenWidth, 0, 3);
                break;
            }
        }
    }

    /**
     * Draws everything above the field from back to front: blocks, zones, cars, players, ball,
     * debris, items, effects, aiming arrow, HUD icon, score panels and the banner, with popups on
     * top.
     */
    public final void paintOverlay(Graphics graphics) {
        if (placedBlocks != null && placedBlocks.size() > 0) {
            for (int i = 0; i < placedBlocks.size(); i++) {
                if (placedBlocks.elementAt(i) != null) {
                    ((SpriteAnimation) placedBlocks.elementAt(i)).drawFrame(graphics, 3);
                }
            }
        }
        for (int i = 0; i < postZones.length; i++) {
            postZones[i].drawFrame(graphics, 20);
        }
        for (int i = 0; i < wallZones.length; i++) {
            // Wall zone 2 is left out of drawing.
            if (i != 2) {
                wallZones[i].drawFrame(graphics, 20);
            }
        }
        for (int i = 0; i < gateZones.length; i++) {
            gateZones[i].drawFrame(graphics, 20);
        }
        if (cars != null && cars.size() > 0) {
            for (int i = 0; i < cars.size(); i++) {
                if (cars.elementAt(i) != null) {
                    // A positive transform draws the car through a region transform, and zero or
                    // less uses the plain frame; each car's stun sprite is drawn after it.
                    if (((Vehicle) cars.elementAt(i)).transform > 0) {
                        ((Vehicle) cars.elementAt(i)).drawFrameRegion(graphics, ((Vehicle) cars.elementAt(i)).transform, 3);
                    } else {
                        ((Vehicle) cars.elementAt(i)).drawFrame(graphics, 3);
                    }
                    ((Vehicle) cars.elementAt(i)).stunSprite.drawFrame(graphics, 3);
                }
            }
        }
        if (playerLeft != null) {
        	playerLeft.render(graphics);
        }
        if (this.playerRight != null) {
            // The computer player is drawn directly with VCENTER|RIGHT, so its x is the sprite's
            // right edge. That makes x - width/2, used for the daze and magnet overlays, its
            // centre.
            SpriteAnimation anim = playerRight;
            if (anim.visible && anim.frames != null && anim.frameIndex < anim.frameCount && anim.frames[anim.frameIndex] != null) {
            	graphics.drawImage(anim.frames[anim.frameIndex], (int) anim.x, (int) anim.y, 10);
            }
            if (playerRight.dazed && playerRight.dazedAnim.visible) {
                playerRight.dazedAnim.setPosition(playerRight.x - playerRight.width / 2, playerRight.y);
                playerRight.dazedAnim.drawFrame(graphics, 3);
            }
            if (playerRight.magnetOn && playerRight.magnetAnim.visible) {
                playerRight.magnetAnim.setPosition(playerRight.x - playerRight.width / 2, playerRight.y);
                playerRight.magnetAnim.drawFrame(graphics, 3);
            }
        }
        if (ball != null) {
        	ball.drawFrame(graphics, 3);
            // A boosted ball gets the burnBall overlay placed on it every frame.
            if (ball.boosted == true) {
            	ball.burnBall.setPosition(ball.x, ball.y);
            	ball.burnBall.drawFrame(graphics, 3);
            }
        }
        if (debris != null && debris.size() > 0) {
            for (int i = 0; i < debris.size(); i++) {
                if (debris.elementAt(i) != null) {
                    // Debris uses the opposite test from cars: a negative transform draws the
                    // plain frame, and zero or more uses a region transform.
                    if (((SpriteAnimation) debris.elementAt(i)).transform < 0) {
                        ((SpriteAnimation) debris.elementAt(i)).drawFrame(graphics, 3);
                    } else {
                        ((SpriteAnimation) debris.elementAt(i)).drawFrameRegion(graphics, ((SpriteAnimation) debris.elementAt(i)).transform, 3);
                    }
                }
            }
        }
        if (fallingItems != null && fallingItems.size() > 0) {
            for (int i = 0; i < fallingItems.size(); i++) {
                if (fallingItems.elementAt(i) != null) {
                    ((SpriteAnimation) fallingItems.elementAt(i)).drawFrame(graphics, 3);
                }
            }
        }
        if (pickupEffects != null && pickupEffects.size() > 0) {
            for (int i = 0; i < pickupEffects.size(); i++) {
                if (pickupEffects.elementAt(i) != null) {
                    ((SpriteAnimation) pickupEffects.elementAt(i)).drawFrame(graphics, 3);
                }
            }
        }
        // The aiming arrow supplies its own anchor in anchorX.
        if (aimArrow.transform > 0) {
        	aimArrow.drawFrameRegion(graphics, aimArrow.transform, aimArrow.anchorX);
        } else {
        	aimArrow.drawFrame(graphics, aimArrow.anchorX);
        }
        if (caughtItem != null) {
            caughtItem.drawFrame(graphics, 3);
        }
        graphics.drawImage(scoreFrameImage, 5, 5, 20);
        graphics.drawImage(scoreFrameImage, InputHandler.screenWidth - 5 - scoreFrameImage.getWidth(), 5, 20);
        if (playerRight != null && playerRight.flagImage != null) {
            graphics.drawImage(playerRight.flagImage, InputHandler.screenWidth - 5 - scoreFrameImage.getWidth() + 5, 10, 20);
            // The label is drawn in yellow with an outline, and the score number sits inside the
            // frame 6 pixels from its right side.
            Util.drawTextWithOutline(graphics, "COM", InputHandler.screenWidth - 5 - scoreFrameImage.getWidth() + 5 + playerRight.flagImage.getWidth() / 2, 10 + playerRight.flagImage.getHeight(), 2, 16776960, 0);
            Util.drawNumber(graphics, digitImage, playerRight.goals, InputHandler.screenWidth - 5 - 6, 12, 1);
            // Scores below 10 get a leading zero one digit to the left, a digit being a tenth of
            // digitImage's width, so 7 is shown as 07.
            if (playerRight.goals < 10) {
                Util.drawNumber(graphics, digitImage, 0, InputHandler.screenWidth - 5 - 6 - digitImage.getWidth() / 10, 12, 1);
            }
        }
        if (playerLeft != null && playerLeft.flagImage != null) {
            graphics.drawImage(playerLeft.flagImage, 10, 10, 20);
            Util.drawTextWithOutline(graphics, "P1", 10 + playerLeft.flagImage.getWidth() / 2, 10 + playerLeft.flagImage.getHeight(), 2, 16776960, 0);
            Util.drawNumber(graphics, digitImage, playerLeft.goals, 5 + scoreFrameImage.getWidth() - 6, 12, 1);
            if (playerLeft.goals < 10) {
                Util.drawNumber(graphics, digitImage, 0, 5 + scoreFrameImage.getWidth() - 6 - digitImage.getWidth() / 10, 12, 1);
            }
        }
        // The banner image depends on how the ball stopped: out or goal.
        if (ball.wentOut || ball.inGoal) {
            if (ball.wentOut) {
                graphics.drawImage(outImage, bannerX, bannerY, 3);
            } else if (ball.inGoal) {
                graphics.drawImage(goalImage, bannerX, bannerY, 3);
            }
        }
        // Popups are painted last so they cover the game.
        PopupManager.paint(graphics);
    }
}
