package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrafficGame extends Page {

    private Image frameImage;
    private Image digitImage;
    private Image[] ogaImages;
    private Image goalImage;
    private Image outImage;
    private Image[] itemImages;

    public Image wreckImage;

    public boolean kickingOff;
    private boolean introPlaying;

    public boolean introCarDriving;
    private boolean touchHeld;
    private int kickOffDelay;
    private int spawnTimer;

    private int itemSize;
    private int itemGap;
    private int rowHeight;
    private int rowGap;
    private int columnCount;
    private int rowCount;
    private int startX;
    private int startY;
    private int spawnCounter;
    private int nextSpawn;

    public MapTheme road;
    public PlayerSprite playerLeft;
    public ComputerPlayer playerRight;
    public MovingBall ball;

    private SpriteAnimation[] upperZones;
    private SpriteAnimation[] wallZones;
    private SpriteAnimation[] gateZones;

    private BallLauncher aimArrow;
    public Vector obstacles;
    private Vector placedItems;
    private Vector availableItems;
    public Vector flyingObjects;
    private Vector fallingItems;
    private Vector pickupEffects;

    public SpriteAnimation caughtItem;

    private int bannerX;
    private int bannerY;
    private int bannerSpeed;
    private int bannerPause;
    private int ticks;
    private boolean freezeActive;
    private int freezeTimer;
    private int gateCooldown;
    private int spawnDelay;
    private int nextItemType;
    private int[] effectDurations;
    private int leftEdge;

    private static TrafficGame instance;

    public static TrafficGame getInstance() {
    	if (instance == null) {
            instance = new TrafficGame();
        }
        return instance;
    }

    public TrafficGame() {
        startX = InputHandler.screenWidth / 2 - 2 - 3 * (itemSize + itemGap) + itemGap + itemSize / 2;
        startY = InputHandler.screenHeight / 2 - 3 * (rowHeight + rowGap) - rowGap / 2 + rowHeight / 2;
    	ticks = 0;
        freezeActive = false;
        freezeTimer = 0;
        effectDurations = new int[]{240, 240, 200, 240};
        load();
    }

    public final void load() {
        introPlaying = true;
        super.load();
        kickingOff = false;
        gateCooldown = 0;
        bannerX = InputHandler.screenWidth / 2;
        bannerY = -50;
        bannerSpeed = 5;
        bannerPause = -1;
        spawnTimer = -1;

        obstacles = new Vector();
        flyingObjects = new Vector();
        pickupEffects = new Vector();
        fallingItems = new Vector();
        spawnDelay = -1;
        nextItemType = -1;
        spawnCounter = 0;
        nextSpawn = Util.randomInt(5, 8);
        road = new MapTheme(Util.randomInt(1, 2));
        aimArrow = new BallLauncher(0.0, 0.0, 0, 0);

        initZones();
        initItems();
        instance = this;
    }

    private void initItems() {
        placedItems = new Vector();
        availableItems = new Vector();
        itemSize = 35;
        rowHeight = 35;
        itemGap = 5;
        rowGap = 5;
        if (InputHandler.screenWidth > 320) {
            columnCount = 6;
            rowCount = 6;
        } else {
            columnCount = 4;
            rowCount = 4;
        }

        startX = InputHandler.screenWidth / 2 - 5 - columnCount / 2 * (itemSize + itemGap) + itemGap + itemSize / 2;
        leftEdge = startX - itemSize / 2;
        startY = InputHandler.screenHeight / 2 - rowCount / 2 * (rowHeight + rowGap) - rowGap / 2 + rowHeight / 2;
        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < columnCount / 2; i++) {
                SpriteAnimation block = new SpriteAnimation(
                        startX + i * (itemSize + itemGap),
                        startY + j * (rowHeight + rowGap),
                        20, 20);
                block.allocFrames(1);
                block.addFrame(ogaImages[Util.randomInt(1, 2) - 1]);
                block.setHitOrigin(block.x - block.hitWidth / 2, block.y - block.hitHeight / 2);
                block.finished = false;
                block.visible = false;
                availableItems.addElement(block);
            }
        }
        startX = InputHandler.screenWidth / 2 + 5 + itemSize / 2;
        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < columnCount / 2; i++) {
                SpriteAnimation block = new SpriteAnimation(
                        startX + i * (itemSize + itemGap),
                        startY + j * (rowHeight + rowGap),
                        20, 20);
                block.allocFrames(1);
                block.addFrame(ogaImages[Util.randomInt(1, 2) - 1]);
                block.setHitOrigin(block.x - block.hitWidth / 2, block.y - block.hitHeight / 2);
                block.finished = false;
                block.visible = false;
                availableItems.addElement(block);
            }
        }
    }

    // creates the post, wall and gate zones on both sides of the field
    private void initZones() {
        upperZones = new SpriteAnimation[4];
        upperZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2 - road.totalWidth / 2 + (road.cellSize / 2 - 11), road.pieces[1].getWidth(), 22);
        upperZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2 + road.totalWidth / 2 - (road.cellSize / 2 + 11), road.pieces[1].getWidth(), 22);
        upperZones[2] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 - road.totalWidth / 2 + (road.cellSize / 2 - 11), road.pieces[1].getWidth() - 3, 22);
        upperZones[3] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 + road.totalWidth / 2 - (road.cellSize / 2 + 11), road.pieces[1].getWidth() - 3, 22);
        wallZones = new SpriteAnimation[4];
        wallZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, 0.0, road.pieces[1].getWidth() - 3, (int) upperZones[0].y);
        wallZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, upperZones[1].hitY + upperZones[1].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - upperZones[1].hitY + upperZones[1].hitHeight));
        wallZones[2] = new SpriteAnimation(0.0, 0.0, road.pieces[1].getWidth() - 3, (int) upperZones[2].y);
        wallZones[3] = new SpriteAnimation(0.0, upperZones[3].hitY + upperZones[3].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - upperZones[3].hitY + upperZones[3].hitHeight));
        gateZones = new SpriteAnimation[2];
        gateZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 10, InputHandler.screenHeight / 2 - road.totalWidth / 2 + road.cellSize / 2 + 11, road.pieces[1].getWidth() - 10, road.totalWidth - road.cellSize - 22);
        gateZones[1] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 - road.totalWidth / 2 + road.cellSize / 2 + 11, road.pieces[1].getWidth() - 10, road.totalWidth - road.cellSize - 22);
    }

    public final void onEnter() {
        try {
        	frameImage = Image.createImage("/Menu/khungtyso.png");
        	digitImage = Image.createImage("/Menu/number_tyso.png");
            goalImage = Image.createImage("/Menu/stVao.png");
            outImage = Image.createImage("/Menu/stRaNgoai.png");
            wreckImage = Image.createImage("/Xe/rac.png");
            ogaImages = new Image[2];
            for (int j = 0; j < ogaImages.length; j++) {
                ogaImages[j] = Image.createImage(new StringBuffer().append("/Oga/").append(j).append(".png").toString());
            }

            itemImages = new Image[3];
            for (int i = 0; i < itemImages.length; i++) {
                itemImages[i] = Image.createImage(new StringBuffer().append("/VatPham/hu_anItem_").append(i).append(".png").toString());
            }
        } catch (Exception ex) {
            // load failure
        }
    }

    public final void onStart() {
    	PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot5], null, new StartAction(this));
    	PopupManager.rightButton.layout(-3, -1, -1, -1);
    }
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

    public final void onUpdate() {
        if (!ball.inGoal && !ball.wentOut && spawnDelay > 0) {
            if (caughtItem == null) {
                spawnDelay--;
            }
            if (spawnDelay <= 0) {
                spawnDelay = -1;
                int spawnX = Util.randomInt(leftEdge, InputHandler.screenWidth - leftEdge);
                SpriteAnimation block = new SpriteAnimation(spawnX, -50.0, 20, 20);
                block.setHitOrigin(block.x - block.hitWidth / 2, block.y - block.hitHeight / 2);
                if (nextItemType == -1) {
                    block.state = Util.randomInt(1, 4) - 1;
                } else {
                    block.state = nextItemType;
                }
                block.allocFrames(2);
                block.addFrameFromPath(new StringBuffer().append("/VatPham/").append(block.state).append("_0.png").toString());
                block.addFrameFromPath(new StringBuffer().append("/VatPham/").append(block.state).append("_1.png").toString());
                block.moveStep = 2;
                fallingItems.addElement(block);
            }
        }
        if (ball.wentOut || ball.inGoal) {
            if (bannerPause <= 0) {
            	bannerY += bannerSpeed;
            	bannerSpeed += 3;
            	if (bannerPause == -1 && bannerY >= InputHandler.screenHeight / 2) {
            		bannerPause = 30;
            		bannerY = InputHandler.screenHeight / 2;
            		bannerSpeed = 5;
            	}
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
            			if (ball.x > InputHandler.screenWidth / 2) {
            				ball.setPosition(playerLeft.x + playerLeft.width - 7.0, playerLeft.y);
            				aimArrow.prepare();
            				aimArrow.setPosition(ball.x, ball.y);
            			} else {
            				ball.setPosition(playerRight.x - playerRight.width + 7.0, playerRight.y);
            				kickOffDelay = 30;
            			}
            			ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
            		} else {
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
            	bannerPause--;
            	if (bannerPause <= 0) {
            		bannerPause = 0;
            	}
            }
        }
        if (spawnCounter >= nextSpawn) {
            nextSpawn += Util.randomInt(5, 8);
            if (availableItems != null && availableItems.size() > 0) {
                int blockIndex = Util.randomInt(1, availableItems.size()) - 1;
                SpriteAnimation block = (SpriteAnimation) availableItems.elementAt(blockIndex);
                block.finished = true;
                block.visible = true;
                placedItems.addElement(block);
                availableItems.removeElementAt(blockIndex);
            }
        }
        if (!kickingOff) {
            if (introPlaying) {
                if (obstacles != null && obstacles.elementAt(0) != null && !((MovingBall) ball).visible && !((Vehicle) obstacles.elementAt(0)).catching && ((Vehicle) obstacles.elementAt(0)).y >= InputHandler.screenHeight / 2) {
                    ((Vehicle) obstacles.elementAt(0)).catchBall(ball.direction);
                    if (ball.direction == 4) {
                        ball.setPosition(((Vehicle) obstacles.elementAt(0)).x - ((Vehicle) obstacles.elementAt(0)).width / 2, ((Vehicle) obstacles.elementAt(0)).y + ((Vehicle) obstacles.elementAt(0)).height / 2 - 30.0);
                        ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                    } else {
                        ball.setPosition(((Vehicle) obstacles.elementAt(0)).x + ((Vehicle) obstacles.elementAt(0)).width / 2, ((Vehicle) obstacles.elementAt(0)).y + ((Vehicle) obstacles.elementAt(0)).height / 2 - 30.0);
                        ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                    }
                    kickOffDelay = 5;
                }
                if (kickOffDelay > 0) {
                    kickOffDelay--;
                    if (kickOffDelay <= 0) {
                        introPlaying = false;
                        spawnDelay = 100;
                    }
                }
            }
        } else if (kickingOff && ball.x > InputHandler.screenWidth / 2) {
            kickOffDelay--;
            if (kickOffDelay < 0) {
                kickOffDelay = 0;
                ball.startMoving(4);
                kickingOff = false;
            }
        } else if (kickingOff && ball.x < InputHandler.screenWidth / 2) {
            aimArrow.advanceFrame();
        }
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
        if (touchHeld) {
            if (InputHandler.dragY < playerLeft.y && Math.abs(InputHandler.dragY - playerLeft.y) > 10.0) {
                playerLeft.setState(1);
            } else if (InputHandler.dragY > playerLeft.y && Math.abs(InputHandler.dragY - playerLeft.y) > 10.0) {
                playerLeft.setState(3);
            } else if (!playerLeft.idle) {
                playerLeft.reset();
            }
        } else if (!InputHandler.anyKeyPressed) {
            if (!playerLeft.idle) {
                playerLeft.reset();
            }
        } else if (!InputHandler.keysDown[12] && !InputHandler.keysDown[13] && !playerLeft.idle) {
            playerLeft.reset();
        }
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
        if (playerRight.aiEnabled) {
            if (((MovingBall) TrafficGame.getInstance().ball).visible) {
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
        if (((MovingBall) ball).visible) {
            ball.advanceFrame();
        }
        updateFlyingObjects();
        updateObstacles();
        updateEffects();
        if (!kickingOff && !ball.wentOut && !ball.inGoal && gateCooldown > 0) {
            gateCooldown--;
            if (gateCooldown <= 0) {
                gateCooldown = 0;
                if (road.dirty) {
                    road.dirty = false;
                }
                if (road.selected) {
                    road.selected = false;
                }
                caughtItem = null;
                initZones();
            }
        }
        if (!kickingOff && ((MovingBall) ball).visible && !introPlaying) {
            if (kickOffDelay == 0) {
                checkItemHits();
            }
            checkItemPickups();
            checkObstacleHits();
            checkGates();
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
            checkWalls();
        }
    }

    public final void onPause() {
    }

    private void startMovingLaunch(int direction) {
        if (direction == 2) {
            road.dirty = true;
            gateCooldown = 240;
            upperZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2 - road.totalWidth / 2 + (road.cellSize / 2 - 11), road.pieces[1].getWidth(), road.totalWidth / 2 - road.cellSize / 2 + 11);
            upperZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, InputHandler.screenHeight / 2, road.pieces[1].getWidth(), road.totalWidth / 2 - road.cellSize / 2 + 11);
            wallZones[0] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, 0.0, road.pieces[1].getWidth() - 3, (int) upperZones[0].y);
            wallZones[1] = new SpriteAnimation(InputHandler.screenWidth - road.pieces[1].getWidth() + 3, upperZones[1].hitY + upperZones[1].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - upperZones[1].hitY + upperZones[1].hitHeight));
            gateZones[0] = new SpriteAnimation(0.0, 0.0, 0, 0);
        } else {
            road.selected = true;
            gateCooldown = 240;
            upperZones[2] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2 - road.totalWidth / 2 + (road.cellSize / 2 - 11), road.pieces[1].getWidth() - 3, road.totalWidth / 2 - road.cellSize / 2 + 11);
            upperZones[3] = new SpriteAnimation(0.0, InputHandler.screenHeight / 2, road.pieces[1].getWidth() - 3, road.totalWidth / 2 - road.cellSize / 2 + 11);
            wallZones[2] = new SpriteAnimation(0.0, 0.0, road.pieces[1].getWidth() - 3, (int) upperZones[2].y);
            wallZones[3] = new SpriteAnimation(0.0, upperZones[3].hitY + upperZones[3].hitHeight, road.pieces[1].getWidth() - 3, (int) (InputHandler.screenHeight - upperZones[3].hitY + upperZones[3].hitHeight));
            gateZones[1] = new SpriteAnimation(0.0, 0.0, 0, 0);
        }
    }

    private void updateEffects() {
        if (fallingItems != null && fallingItems.size() > 0) {
            for (int i = 0; i < fallingItems.size(); i++) {
                if (fallingItems.elementAt(i) != null) {
                    ((SpriteAnimation) fallingItems.elementAt(i)).frameTick++;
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
                    if (((SpriteAnimation) fallingItems.elementAt(i)).y > InputHandler.screenHeight + 50) {
                        if (spawnDelay == -1) {
                            spawnDelay = 160;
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

    private void updateFlyingObjects() {
        if (flyingObjects != null && flyingObjects.size() > 0) {
            for (int i = 0; i < flyingObjects.size(); i++) {
                if (flyingObjects.elementAt(i) != null) {
                    if (((SpriteAnimation) flyingObjects.elementAt(i)).direction == 4) {
                        SpriteAnimation obj = (SpriteAnimation) flyingObjects.elementAt(i);
                        obj.x -= obj.moveStep;
                        obj.hitX -= obj.moveStep;
                        if (((SpriteAnimation) flyingObjects.elementAt(i)).x + ((SpriteAnimation) flyingObjects.elementAt(i)).width / 2 < 0.0) {
                            flyingObjects.removeElementAt(i);
                            i--;
                        }
                    } else {
                        SpriteAnimation obj = (SpriteAnimation) flyingObjects.elementAt(i);
                        obj.x += obj.moveStep;
                        obj.hitX += obj.moveStep;
                        if (((SpriteAnimation) flyingObjects.elementAt(i)).x - ((SpriteAnimation) flyingObjects.elementAt(i)).width / 2 > InputHandler.screenWidth) {
                            flyingObjects.removeElementAt(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    private void updateObstacles() {
        if (obstacles != null && obstacles.size() > 0) {
            int i;
            for (i = 0; i < obstacles.size(); i++) {
                if (obstacles.elementAt(i) != null) {
                    ((Vehicle) obstacles.elementAt(i)).advanceFrame();
                    if (((Vehicle) obstacles.elementAt(i)).direction == 3) {
                        if (((Vehicle) obstacles.elementAt(i)).y - ((Vehicle) obstacles.elementAt(i)).height / 2 > InputHandler.screenHeight) {
                            if (introCarDriving) {
                                introCarDriving = false;
                                spawnTimer = Util.randomInt(60, 120);
                            }
                            obstacles.removeElementAt(i);
                            i--;
                        }
                    } else if (((Vehicle) obstacles.elementAt(i)).direction == 1 && ((Vehicle) obstacles.elementAt(i)).y + ((Vehicle) obstacles.elementAt(i)).height / 2 < 0.0) {
                        obstacles.removeElementAt(i);
                        i--;
                    }
                }
            }
            if (obstacles != null && obstacles.size() > 0) {
                for (i = 0; i < obstacles.size(); i++) {
                    if (obstacles.elementAt(i) != null) {
                        for (int j = 0; j < obstacles.size(); j++) {
                            if (obstacles.elementAt(j) != null && ((Vehicle) obstacles.elementAt(i)).lane == ((Vehicle) obstacles.elementAt(j)).lane && (((Vehicle) obstacles.elementAt(i)).direction == 1 && ((Vehicle) obstacles.elementAt(i)).y > ((Vehicle) obstacles.elementAt(j)).y || ((Vehicle) obstacles.elementAt(i)).direction == 3 && ((Vehicle) obstacles.elementAt(i)).y < ((Vehicle) obstacles.elementAt(j)).y) && Util.isNear((int) ((Vehicle) obstacles.elementAt(i)).x, (int) ((Vehicle) obstacles.elementAt(i)).y, ((Vehicle) obstacles.elementAt(i)).width, ((Vehicle) obstacles.elementAt(i)).height, (int) ((Vehicle) obstacles.elementAt(j)).x, (int) ((Vehicle) obstacles.elementAt(j)).y, ((Vehicle) obstacles.elementAt(j)).width, ((Vehicle) obstacles.elementAt(j)).height)) {
                                if (((Vehicle) obstacles.elementAt(i)).direction == 1) {
                                    ((Vehicle) obstacles.elementAt(i)).y = ((Vehicle) obstacles.elementAt(j)).y + ((Vehicle) obstacles.elementAt(j)).height / 2 + ((Vehicle) obstacles.elementAt(i)).height / 2;
                                    ((Vehicle) obstacles.elementAt(i)).setHitOrigin(((Vehicle) obstacles.elementAt(i)).x - ((Vehicle) obstacles.elementAt(i)).hitWidth / 2, ((Vehicle) obstacles.elementAt(i)).y - ((Vehicle) obstacles.elementAt(i)).hitHeight / 2);
                                    break;
                                }
                                if (((Vehicle) obstacles.elementAt(i)).direction == 3) {
                                    ((Vehicle) obstacles.elementAt(i)).y = ((Vehicle) obstacles.elementAt(j)).y - ((Vehicle) obstacles.elementAt(j)).height / 2 - ((Vehicle) obstacles.elementAt(i)).height / 2;
                                    ((Vehicle) obstacles.elementAt(i)).setHitOrigin(((Vehicle) obstacles.elementAt(i)).x - ((Vehicle) obstacles.elementAt(i)).hitWidth / 2, ((Vehicle) obstacles.elementAt(i)).y - ((Vehicle) obstacles.elementAt(i)).hitHeight / 2);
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

    private void checkItemHits() {
        if (flyingObjects != null && flyingObjects.size() > 0) {
            for (int i = 0; i < flyingObjects.size(); i++) {
                if (flyingObjects.elementAt(i) != null) {
                    if (((SpriteAnimation) flyingObjects.elementAt(i)).direction == 4) {
                        if (Util.intersects((int) ((SpriteAnimation) flyingObjects.elementAt(i)).hitX, (int) ((SpriteAnimation) flyingObjects.elementAt(i)).hitY, ((SpriteAnimation) flyingObjects.elementAt(i)).hitWidth, ((SpriteAnimation) flyingObjects.elementAt(i)).hitHeight, (int) playerLeft.hitX, (int) playerLeft.hitY, playerLeft.hitWidth, playerLeft.hitHeight)) {
                            playerLeft.dazed = true;
                            playerLeft.slowTimer = playerLeft.slowDuration;
                            playerLeft.speedX = playerLeft.speedY * 50.0 / 100.0;
                            playerLeft.dazedAnim.visible = true;
                            playerLeft.dazedAnim.finished = true;
                            flyingObjects.removeElementAt(i);
                            i--;
                        }
                    } else if (Util.intersects((int) ((SpriteAnimation) flyingObjects.elementAt(i)).hitX, (int) ((SpriteAnimation) flyingObjects.elementAt(i)).hitY, ((SpriteAnimation) flyingObjects.elementAt(i)).hitWidth, ((SpriteAnimation) flyingObjects.elementAt(i)).hitHeight, (int) playerRight.hitX, (int) playerRight.hitY, playerRight.hitWidth, playerRight.hitHeight)) {
                        playerRight.dazed = true;
                        playerRight.slowTimer = playerRight.slowDuration;
                        playerRight.speedX = playerRight.speedY * 50.0 / 100.0;
                        playerRight.dazedAnim.visible = true;
                        playerRight.dazedAnim.finished = true;
                        flyingObjects.removeElementAt(i);
                        i--;
                    }
                }
            }
        }
    }

    private void checkItemPickups() {
        if (!ball.resting && fallingItems != null && fallingItems.size() > 0) {
            for (int i = 0; i < fallingItems.size(); i++) {
                if (fallingItems.elementAt(i) != null && Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) ((SpriteAnimation) fallingItems.elementAt(i)).hitX, (int) ((SpriteAnimation) fallingItems.elementAt(i)).hitY, ((SpriteAnimation) fallingItems.elementAt(i)).hitWidth, ((SpriteAnimation) fallingItems.elementAt(i)).hitHeight)) {
                    if (spawnDelay == -1) {
                        SpriteAnimation effect = new SpriteAnimation(((SpriteAnimation) fallingItems.elementAt(i)).x, ((SpriteAnimation) fallingItems.elementAt(i)).y, 0, 0);
                        effect.setFrames(itemImages);
                        pickupEffects.addElement(effect);

                        caughtItem = (SpriteAnimation) fallingItems.elementAt(i);
                        if (((SpriteAnimation) fallingItems.elementAt(i)).state == 0) {
                        	ball.boosted = true;
                        	ball.boostTimer = 240;
                        	ball.boostX = 2;
                        	ball.boostY = 2;
                            caughtItem.setPosition(InputHandler.screenWidth / 2, 20.0);
                        } else if (((SpriteAnimation) fallingItems.elementAt(i)).state == 3) {
                            if (ball.direction == 4) {
                                startMovingLaunch(2);
                                caughtItem.setPosition((double) (InputHandler.screenWidth - 5 - frameImage.getWidth() - 20), (double) (5 + frameImage.getHeight() / 2));
                            } else {
                                startMovingLaunch(4);
                                caughtItem.setPosition((double) (5 + frameImage.getWidth() + 20), (double) (5 + frameImage.getHeight() / 2));
                            }
                        } else if (((SpriteAnimation) fallingItems.elementAt(i)).state == 1) {
                            freezeActive = true;
                            freezeTimer = 240;
                            caughtItem.setPosition(InputHandler.screenWidth / 2, 20.0);
                        } else if (((SpriteAnimation) fallingItems.elementAt(i)).state == 2) {
                            if (ball.direction == 4) {
                                ball.activateMagnet(2);
                                caughtItem.setPosition((double) (InputHandler.screenWidth - 5 - frameImage.getWidth() - 20), (double) (5 + frameImage.getHeight() / 2));
                                playerRight.magnetOn = true;
                                playerRight.magnetTimer = playerRight.magnetDuration;
                                playerRight.magnetAnim.visible = true;
                                playerRight.magnetAnim.finished = true;
                            } else {
                            	ball.activateMagnet(4);
                                caughtItem.setPosition((double) (5 + frameImage.getWidth() + 20), (double) (5 + frameImage.getHeight() / 2));
                                playerLeft.magnetOn = true;
                                playerLeft.magnetTimer = playerLeft.magnetDuration;
                                playerLeft.magnetAnim.visible = true;
                                playerLeft.magnetAnim.finished = true;
                            }
                        }
                        nextItemType = Util.randomInt(1, 4) - 1;
                        spawnDelay = effectDurations[((SpriteAnimation) fallingItems.elementAt(i)).state] + Util.randomInt(100, 160);
                    }
                    fallingItems.removeElementAt(i);
                    i--;
                }
            }
        }
    }

    private void checkObstacleHits() {
        if (!ball.resting && obstacles != null && obstacles.size() > 0) {
            for (int i = 0; i < obstacles.size(); i++) {
                if (obstacles.elementAt(i) != null && ((Vehicle) obstacles.elementAt(i)).hittable && Util.intersects((int) ((Vehicle) obstacles.elementAt(i)).hitX, (int) ((Vehicle) obstacles.elementAt(i)).hitY, ((Vehicle) obstacles.elementAt(i)).hitWidth, ((Vehicle) obstacles.elementAt(i)).hitHeight, (int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight)) {
                    if (((Vehicle) obstacles.elementAt(i)).state == 1) {
                        if (ball.boosted == true) {
                            ((Vehicle) obstacles.elementAt(i)).stun();
                            return;
                        }
                        if (((Vehicle) obstacles.elementAt(i)).catching) {
                            return;
                        }
                        if (ball.direction == 4) {
                            ((Vehicle) obstacles.elementAt(i)).catchBall(2);
                            if (((Vehicle) obstacles.elementAt(i)).lane == 0 || ((Vehicle) obstacles.elementAt(i)).lane == 1) {
                                ball.setPosition(((Vehicle) obstacles.elementAt(i)).x + ((Vehicle) obstacles.elementAt(i)).width / 2, ((Vehicle) obstacles.elementAt(i)).y + ((Vehicle) obstacles.elementAt(i)).height / 2 - 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(4);
                            } else {
                                ball.setPosition(((Vehicle) obstacles.elementAt(i)).x + ((Vehicle) obstacles.elementAt(i)).width / 2, ((Vehicle) obstacles.elementAt(i)).y - ((Vehicle) obstacles.elementAt(i)).height / 2 + 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(4);
                            }
                        } else {
                            ((Vehicle) obstacles.elementAt(i)).catchBall(4);
                            if (((Vehicle) obstacles.elementAt(i)).lane == 0 || ((Vehicle) obstacles.elementAt(i)).lane == 1) {
                                ball.setPosition(((Vehicle) obstacles.elementAt(i)).x - ((Vehicle) obstacles.elementAt(i)).width / 2, ((Vehicle) obstacles.elementAt(i)).y + ((Vehicle) obstacles.elementAt(i)).height / 2 - 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(2);
                            } else {
                                ball.setPosition(((Vehicle) obstacles.elementAt(i)).x - ((Vehicle) obstacles.elementAt(i)).width / 2, ((Vehicle) obstacles.elementAt(i)).y - ((Vehicle) obstacles.elementAt(i)).height / 2 + 30.0);
                                ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                                ball.randomizeVelocity();
                                ball.reflect(2);
                            }
                        }
                        ((MovingBall) ball).visible = false;
                        return;
                    }
                    ((Vehicle) obstacles.elementAt(i)).stun();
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
        if (spawnTimer > 0) {
            spawnTimer--;
            if (spawnTimer <= 0) {
                new Vehicle(0.0, 0.0, 0, 0);
                int spawnType = Util.randomInt(1, 100);
                int randomLane;
                int existingIndex;
                Vehicle newCar;
                if (spawnType > 0 && spawnType <= 55) {
                    randomLane = Util.randomInt(1, 4) - 1;
                    existingIndex = -1;
                    for (int i = 0; i < obstacles.size(); i++) {
                        if (obstacles.elementAt(i) != null && ((Vehicle) obstacles.elementAt(i)).lane == randomLane) {
                            existingIndex = i;
                            break;
                        }
                    }
                    if (existingIndex >= 0) {
                        if (!Util.isNear((int) ((Vehicle) obstacles.elementAt(existingIndex)).x, (int) ((Vehicle) obstacles.elementAt(existingIndex)).y, ((Vehicle) obstacles.elementAt(existingIndex)).width, ((Vehicle) obstacles.elementAt(existingIndex)).height, ((Vehicle) obstacles.elementAt(existingIndex)).laneXs[randomLane], ((Vehicle) obstacles.elementAt(existingIndex)).laneYs[randomLane], ((Vehicle) obstacles.elementAt(existingIndex)).width, ((Vehicle) obstacles.elementAt(existingIndex)).height)) {
                            newCar = new Vehicle(0.0, 0.0, 0, 0);
                            newCar.setCarType(Util.randomInt(1, 7));
                            newCar.spawnInLane(randomLane);
                            obstacles.addElement(newCar);
                        }
                    } else {
                        newCar = new Vehicle(0.0, 0.0, 0, 0);
                        newCar.setCarType(Util.randomInt(1, 7));
                        newCar.spawnInLane(randomLane);
                        obstacles.addElement(newCar);
                    }
                } else if (spawnType > 55 && spawnType <= 85) {
                    randomLane = Util.randomInt(1, 4) - 1;
                    existingIndex = -1;
                    for (int i = 0; i < obstacles.size(); i++) {
                        if (obstacles.elementAt(i) != null && ((Vehicle) obstacles.elementAt(i)).lane == randomLane) {
                            existingIndex = i;
                            break;
                        }
                    }
                    if (existingIndex >= 0) {
                        if (!Util.isNear((int) ((Vehicle) obstacles.elementAt(existingIndex)).x, (int) ((Vehicle) obstacles.elementAt(existingIndex)).y, ((Vehicle) obstacles.elementAt(existingIndex)).width, ((Vehicle) obstacles.elementAt(existingIndex)).height, ((Vehicle) obstacles.elementAt(existingIndex)).laneXs[randomLane], ((Vehicle) obstacles.elementAt(existingIndex)).laneYs[randomLane], ((Vehicle) obstacles.elementAt(existingIndex)).width, ((Vehicle) obstacles.elementAt(existingIndex)).height)) {
                            newCar = new Vehicle(0.0, 0.0, 0, 0);
                            newCar.setCarType(Util.randomInt(1, 7));
                            newCar.spawnInLane(randomLane);
                            obstacles.addElement(newCar);
                        }
                    } else {
                        newCar = new Vehicle(0.0, 0.0, 0, 0);
                        newCar.setCarType(Util.randomInt(1, 7));
                        newCar.spawnInLane(randomLane);
                        obstacles.addElement(newCar);
                    }
                    int lane2;
                    for (lane2 = Util.randomInt(1, 4) - 1; lane2 == randomLane; lane2 = Util.randomInt(1, 4) - 1) {
                    }
                    int existingIndex2 = -1;
                    for (int i = 0; i < obstacles.size(); i++) {
                        if (obstacles.elementAt(i) != null && ((Vehicle) obstacles.elementAt(i)).lane == lane2) {
                            existingIndex2 = i;
                            break;
                        }
                    }
                    if (existingIndex2 >= 0) {
                        if (!Util.isNear((int) ((Vehicle) obstacles.elementAt(existingIndex2)).x, (int) ((Vehicle) obstacles.elementAt(existingIndex2)).y, ((Vehicle) obstacles.elementAt(existingIndex2)).width, ((Vehicle) obstacles.elementAt(existingIndex2)).height, ((Vehicle) obstacles.elementAt(existingIndex2)).laneXs[lane2], ((Vehicle) obstacles.elementAt(existingIndex2)).laneYs[lane2], ((Vehicle) obstacles.elementAt(existingIndex2)).width, ((Vehicle) obstacles.elementAt(existingIndex2)).height)) {
                            newCar = new Vehicle(0.0, 0.0, 0, 0);
                            newCar.setCarType(Util.randomInt(1, 7));
                            newCar.spawnInLane(lane2);
                            obstacles.addElement(newCar);
                        }
                    } else {
                        newCar = new Vehicle(0.0, 0.0, 0, 0);
                        newCar.setCarType(Util.randomInt(1, 7));
                        newCar.spawnInLane(lane2);
                        obstacles.addElement(newCar);
                    }
                } else {
                    randomLane = Util.randomInt(1, 4) - 1;
                    Vector availableLanes = new Vector();
                    availableLanes.addElement("1");
                    availableLanes.addElement("2");
                    availableLanes.addElement("3");
                    availableLanes.addElement("4");
                    Vector remainingLanes = Util.removeValue(availableLanes, randomLane);
                    Vehicle newCar2;
                    if (remainingLanes != null) {
                        for (int i = 0; i < remainingLanes.size(); i++) {
                            if (remainingLanes.elementAt(i) != null) {
                                int targetLane = Integer.parseInt((String) remainingLanes.elementAt(0)) - 1;
                                int existingIndex3 = -1;
                                for (int j = 0; j < obstacles.size(); j++) {
                                    if (obstacles.elementAt(j) != null && ((Vehicle) obstacles.elementAt(j)).lane == targetLane) {
                                        existingIndex3 = j;
                                        break;
                                    }
                                }
                                if (existingIndex3 >= 0) {
                                    if (!Util.isNear((int) ((Vehicle) obstacles.elementAt(existingIndex3)).x, (int) ((Vehicle) obstacles.elementAt(existingIndex3)).y, ((Vehicle) obstacles.elementAt(existingIndex3)).width, ((Vehicle) obstacles.elementAt(existingIndex3)).height, ((Vehicle) obstacles.elementAt(existingIndex3)).laneXs[targetLane], ((Vehicle) obstacles.elementAt(existingIndex3)).laneYs[targetLane], ((Vehicle) obstacles.elementAt(existingIndex3)).width, ((Vehicle) obstacles.elementAt(existingIndex3)).height)) {
                                        newCar2 = new Vehicle(0.0, 0.0, 0, 0);
                                        newCar2.setCarType(Util.randomInt(1, 7));
                                        newCar2.spawnInLane(targetLane);
                                        obstacles.addElement(newCar2);
                                    }
                                } else {
                                    newCar2 = new Vehicle(0.0, 0.0, 0, 0);
                                    newCar2.setCarType(Util.randomInt(1, 7));
                                    newCar2.spawnInLane(targetLane);
                                    obstacles.addElement(newCar2);
                                }
                                remainingLanes.removeElementAt(i);
                                i--;
                            }
                        }
                    }
                }
                spawnTimer = Util.randomInt(60, 120);
            }
        }
    }

    // bounces the ball off the posts, scores when it enters a gate and lets placed blocks deflect it
    private void checkGates() {
        if (!ball.wentOut && !ball.inGoal) {
            int i = 0;
            while (i < upperZones.length) {
                if (!Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) upperZones[i].hitX, (int) upperZones[i].hitY, upperZones[i].hitWidth, upperZones[i].hitHeight)) {
                    i++;
                    continue;
                }
                if (i != 0 && i != 1) {
                    if (ball.direction == 4) {
                        ball.x = upperZones[i].hitX + upperZones[i].hitWidth + ball.width / 2;
                        ball.hitX = ball.x - ball.hitWidth / 2;
                        ball.reflect(4);
                    }
                } else if (ball.direction == 2) {
                    ball.x = upperZones[i].hitX - ball.width / 2;
                    ball.hitX = ball.x - ball.hitWidth / 2;
                    ball.reflect(2);
                }
                break;
            }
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
                    spawnCounter++;
                    ball.setPosition(gateZones[gate].hitX + gateZones[gate].hitWidth / 2, InputHandler.screenHeight / 2);
                    ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                } else {
                    playerRight.goals++;
                    spawnCounter++;
                    ball.setPosition(gateZones[gate].hitX + gateZones[gate].hitWidth / 2, InputHandler.screenHeight / 2);
                    ball.setHitOrigin(ball.x - ball.hitWidth / 2, ball.y - ball.hitHeight / 2);
                }
                resetBanner();
                break;
            }
            if (placedItems != null && placedItems.size() > 0) {
                for (int k = 0; k < placedItems.size(); k++) {
                    if (placedItems.elementAt(k) != null && ((SpriteAnimation) placedItems.elementAt(k)).visible && ((SpriteAnimation) placedItems.elementAt(k)).finished && Util.intersects((int) ball.hitX, (int) ball.hitY, ball.hitWidth, ball.hitHeight, (int) ((SpriteAnimation) placedItems.elementAt(k)).hitX, (int) ((SpriteAnimation) placedItems.elementAt(k)).hitY, ((SpriteAnimation) placedItems.elementAt(k)).hitWidth, ((SpriteAnimation) placedItems.elementAt(k)).hitHeight)) {
                        ball.randomizeVelocity();
                        ((SpriteAnimation) placedItems.elementAt(k)).finished = false;
                        ((SpriteAnimation) placedItems.elementAt(k)).frameTick = 15;
                        break;
                    }
                }
            }
        }
        // a block that was hit stays inactive for a few frames
        if (placedItems != null && placedItems.size() > 0) {
            for (int k = 0; k < placedItems.size(); k++) {
                if (placedItems.elementAt(k) != null && ((SpriteAnimation) placedItems.elementAt(k)).visible && !((SpriteAnimation) placedItems.elementAt(k)).finished) {
                    ((SpriteAnimation) placedItems.elementAt(k)).frameTick--;
                    if (((SpriteAnimation) placedItems.elementAt(k)).frameTick <= 0) {
                        ((SpriteAnimation) placedItems.elementAt(k)).frameTick = 0;
                        ((SpriteAnimation) placedItems.elementAt(k)).finished = true;
                    }
                }
            }
        }
    }

    private void resetBanner() {
        bannerX = InputHandler.screenWidth / 2;
        bannerY = -50;
        bannerSpeed = 5;
        bannerPause = -1;
    }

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

    public final void onPointerDragged(int x, int y) {
    	if (!PopupManager.pointerDragged(x, y)) {
            if (!kickingOff) {
                touchHeld = true;
            }
        }
    }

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

    public final void onPointerReleased(int x, int y) {
    	PopupManager.confirmTouchedButton();
    	touchHeld = false;
    	playerLeft.reset();
    }

    public final void paintContent(Graphics graphics) {
        MapTheme mapTheme = road;
        graphics.setColor(mapTheme.color);
        graphics.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
        for (int rowIndex = 0; rowIndex < mapTheme.visibleRows; rowIndex++) {
            graphics.setColor(16777215);
            graphics.fillRect(InputHandler.screenWidth / 2 - 2, mapTheme.lastRow + rowIndex * (mapTheme.rowHeight + mapTheme.margin), 5, mapTheme.rowHeight);
        }
        int roadType = mapTheme.type;
        switch (roadType) {
            case 1: {
                for (int rowIndex = 0; rowIndex < mapTheme.rowCount; rowIndex++) {
                    graphics.drawImage(mapTheme.pieces[1], 0, rowIndex * mapTheme.pieces[1].getHeight(), 20);
                    graphics.drawRegion(mapTheme.pieces[1], 0, 0, mapTheme.pieces[1].getWidth(), mapTheme.pieces[1].getHeight(), 2, InputHandler.screenWidth, rowIndex * mapTheme.pieces[1].getHeight(), 24);
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.columns; dividerIndex++) {
                    if (mapTheme.selected || dividerIndex == 0 || dividerIndex == mapTheme.columns - 1) {
                        graphics.drawImage(mapTheme.pieces[0], mapTheme.pieces[1].getWidth() - 5, InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 + mapTheme.cellSize / 2 + dividerIndex * (mapTheme.cellSize + mapTheme.cellGap), 10);
                    }
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.columns; dividerIndex++) {
                    if (mapTheme.dirty || dividerIndex == 0 || dividerIndex == mapTheme.columns - 1) {
                        graphics.drawImage(mapTheme.pieces[0], InputHandler.screenWidth - mapTheme.pieces[1].getWidth() + 5, InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 + mapTheme.cellSize / 2 + dividerIndex * (mapTheme.cellSize + mapTheme.cellGap), 6);
                    }
                }
                int topCapOffset = 0;
                if (InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 < mapTheme.pieces[2].getWidth()) {
                    topCapOffset = InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 - mapTheme.pieces[2].getWidth();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 5, 0, topCapOffset, 20);
                int bottomCapOffset = InputHandler.screenHeight;
                if (InputHandler.screenHeight - (InputHandler.screenHeight / 2 + mapTheme.totalWidth / 2 + mapTheme.pieces[0].getHeight() / 2) < mapTheme.pieces[2].getHeight()) {
                    bottomCapOffset = InputHandler.screenHeight / 2 + mapTheme.totalWidth / 2 + mapTheme.pieces[0].getHeight() / 2 + mapTheme.pieces[2].getHeight();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 2, InputHandler.screenWidth, bottomCapOffset, 40);
                break;
            }
            case 2: {
                for (int rowIndex = 0; rowIndex < mapTheme.rowCount; rowIndex++) {
                    graphics.drawImage(mapTheme.pieces[1], 0, rowIndex * mapTheme.pieces[1].getHeight(), 20);
                    graphics.drawRegion(mapTheme.pieces[1], 0, 0, mapTheme.pieces[1].getWidth(), mapTheme.pieces[1].getHeight(), 2, InputHandler.screenWidth, rowIndex * mapTheme.pieces[1].getHeight(), 24);
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.columns; dividerIndex++) {
                    if (mapTheme.selected || dividerIndex == 0 || dividerIndex == mapTheme.columns - 1) {
                        graphics.drawImage(mapTheme.pieces[0], mapTheme.pieces[1].getWidth() - 5, InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 + mapTheme.cellSize / 2 + dividerIndex * (mapTheme.cellSize + mapTheme.cellGap), 10);
                    }
                }
                for (int dividerIndex = 0; dividerIndex < mapTheme.columns; dividerIndex++) {
                    if (mapTheme.dirty || dividerIndex == 0 || dividerIndex == mapTheme.columns - 1) {
                        graphics.drawImage(mapTheme.pieces[0], InputHandler.screenWidth - mapTheme.pieces[1].getWidth() + 5, InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 + mapTheme.cellSize / 2 + dividerIndex * (mapTheme.cellSize + mapTheme.cellGap), 6);
                    }
                }
                int topDividerY = 0;
                if (InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 < mapTheme.pieces[2].getWidth()) {
                    topDividerY = InputHandler.screenHeight / 2 - mapTheme.totalWidth / 2 - mapTheme.pieces[0].getHeight() / 2 - mapTheme.pieces[2].getWidth();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 5, -20, topDividerY, 20);
                int bottomCapOffset = InputHandler.screenHeight;
                if (InputHandler.screenHeight - (InputHandler.screenHeight / 2 + mapTheme.totalWidth / 2 + mapTheme.pieces[0].getHeight() / 2) < mapTheme.pieces[2].getHeight()) {
                    bottomCapOffset = InputHandler.screenHeight / 2 + mapTheme.totalWidth / 2 + mapTheme.pieces[0].getHeight() / 2 + mapTheme.pieces[2].getHeight();
                }
                graphics.drawRegion(mapTheme.pieces[2], 0, 0, mapTheme.pieces[2].getWidth(), mapTheme.pieces[2].getHeight(), 2, InputHandler.screenWidth + 20, bottomCapOffset, 40);
                graphics.drawImage(mapTheme.pieces[3], InputHandler.screenWidth, 0, 3);
                break;
            }
        }
    }

    public final void paintOverlay(Graphics graphics) {
        if (placedItems != null && placedItems.size() > 0) {
            for (int i = 0; i < placedItems.size(); i++) {
                if (placedItems.elementAt(i) != null) {
                    ((SpriteAnimation) placedItems.elementAt(i)).drawFrame(graphics, 3);
                }
            }
        }
        for (int i = 0; i < upperZones.length; i++) {
            upperZones[i].drawFrame(graphics, 20);
        }
        for (int i = 0; i < wallZones.length; i++) {
            if (i != 2) {
                wallZones[i].drawFrame(graphics, 20);
            }
        }
        for (int i = 0; i < gateZones.length; i++) {
            gateZones[i].drawFrame(graphics, 20);
        }
        if (obstacles != null && obstacles.size() > 0) {
            for (int i = 0; i < obstacles.size(); i++) {
                if (obstacles.elementAt(i) != null) {
                    if (((Vehicle) obstacles.elementAt(i)).transform > 0) {
                        ((Vehicle) obstacles.elementAt(i)).drawFrameRegion(graphics, ((Vehicle) obstacles.elementAt(i)).transform, 3);
                    } else {
                        ((Vehicle) obstacles.elementAt(i)).drawFrame(graphics, 3);
                    }
                    ((Vehicle) obstacles.elementAt(i)).stunSprite.drawFrame(graphics, 3);
                }
            }
        }
        if (playerLeft != null) {
        	playerLeft.render(graphics);
        }
        if (this.playerRight != null) {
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
            if (ball.boosted == true) {
            	ball.burnBall.setPosition(ball.x, ball.y);
            	ball.burnBall.drawFrame(graphics, 3);
            }
        }
        if (flyingObjects != null && flyingObjects.size() > 0) {
            for (int i = 0; i < flyingObjects.size(); i++) {
                if (flyingObjects.elementAt(i) != null) {
                    if (((SpriteAnimation) flyingObjects.elementAt(i)).transform < 0) {
                        ((SpriteAnimation) flyingObjects.elementAt(i)).drawFrame(graphics, 3);
                    } else {
                        ((SpriteAnimation) flyingObjects.elementAt(i)).drawFrameRegion(graphics, ((SpriteAnimation) flyingObjects.elementAt(i)).transform, 3);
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
        if (aimArrow.transform > 0) {
        	aimArrow.drawFrameRegion(graphics, aimArrow.transform, aimArrow.anchorX);
        } else {
        	aimArrow.drawFrame(graphics, aimArrow.anchorX);
        }
        if (caughtItem != null) {
            caughtItem.drawFrame(graphics, 3);
        }
        graphics.drawImage(frameImage, 5, 5, 20);
        graphics.drawImage(frameImage, InputHandler.screenWidth - 5 - frameImage.getWidth(), 5, 20);
        if (playerRight != null && playerRight.flagImage != null) {
            graphics.drawImage(playerRight.flagImage, InputHandler.screenWidth - 5 - frameImage.getWidth() + 5, 10, 20);
            Util.drawTextWithOutline(graphics, "COM", InputHandler.screenWidth - 5 - frameImage.getWidth() + 5 + playerRight.flagImage.getWidth() / 2, 10 + playerRight.flagImage.getHeight(), 2, 16776960, 0);
            Util.drawNumber(graphics, digitImage, playerRight.goals, InputHandler.screenWidth - 5 - 6, 12, 1);
            if (playerRight.goals < 10) {
                Util.drawNumber(graphics, digitImage, 0, InputHandler.screenWidth - 5 - 6 - digitImage.getWidth() / 10, 12, 1);
            }
        }
        if (playerLeft != null && playerLeft.flagImage != null) {
            graphics.drawImage(playerLeft.flagImage, 10, 10, 20);
            Util.drawTextWithOutline(graphics, "P1", 10 + playerLeft.flagImage.getWidth() / 2, 10 + playerLeft.flagImage.getHeight(), 2, 16776960, 0);
            Util.drawNumber(graphics, digitImage, playerLeft.goals, 5 + frameImage.getWidth() - 6, 12, 1);
            if (playerLeft.goals < 10) {
                Util.drawNumber(graphics, digitImage, 0, 5 + frameImage.getWidth() - 6 - digitImage.getWidth() / 10, 12, 1);
            }
        }
        if (ball.wentOut || ball.inGoal) {
            if (ball.wentOut) {
                graphics.drawImage(outImage, bannerX, bannerY, 3);
            } else if (ball.inGoal) {
                graphics.drawImage(goalImage, bannerX, bannerY, 3);
            }
        }
        PopupManager.paint(graphics);
    }
}
