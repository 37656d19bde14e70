/*
 * Runs a two-stage team picker: screenState 1 shows a two-column grid of four region buttons, and
 * choosing one switches to screenState 2, a four-column grid of team buttons for that region seen
 * through a two-row scrolling window. onEnter loads the shared images and composes the backdrop,
 * and buildLayout needs those images before it can size either grid. Keys, taps and drags change
 * selectedRegion or selectedTeamIndex, move the bobbing focus cursor and set a scroll target in
 * teamScroller, which onUpdate eases toward each tick while animating the selected button.
 * Confirming a team starts a loading Effect whose callback is a PlayerSetupTask built from this
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TeamChoiceScreen extends Page {
	/**
	 * Full-screen image composed once in onEnter, so paintContent only has to blit it.
	 */
	private Image backdrop;
	private Image titleBoard;
	private Image[] teamFlags;
	/**
	 * Three frame images shared by every team button: frames 0 and 1 alternate on the selected
	 * button, and frame 2 is drawn on all the others.
	 */
	private Image[] teamFrames;
	/**
	 * Grid origin, gaps and cell size are rewritten by each buildLayout call, so they describe
	 * whichever grid was built last; the key and pointer handlers for the team list rely on them
	 * still holding the team-grid values.
	 */
	private int gridX;
	private int gridY;
	private int gapX;
	private int gapY;
	private int cellWidth;
	private int cellHeight;
	private String[] regionMenuNames;
	private String[] europeTeamNames;
	private String[] asiaTeamNames;
	private String[] africaTeamNames;
	private String[] americasTeamNames;
	/**
	 * Points at one of the four regional arrays; only its length is read here, and it sets how
	 * many flags and buttons are built, so each name's position matches a numbered flag image.
	 */
	private String[] currentTeamNames;
	private SpriteAnimation[] regionButtons;
	private SpriteAnimation[] teamButtons;
	private SpriteAnimation focusCursor;
	/**
	 * Set when a press lands inside the visible band of the list; release and drag handling only
	 * act while it is set, and every release clears it.
	 */
	private boolean pointerInList;
	public int selectedTeamIndex;
	public int selectedRegion;
	/**
	 * 1 while the region menu is shown, 2 while the team list is shown; every handler branches on
	 * it.
	 */
	public int screenState;
	/**
	 * Holds the visible band (minY..maxY), the content offset, the pending easing delta and the
	 * scroll-bar thumb geometry for the team list.
	 */
	private ScrollLimits teamScroller;

	public TeamChoiceScreen() {
		// The four menu names line up with region indices 0 to 3 and with the flag folders chosen
		// in buildLayout.
		this.regionMenuNames = new String[]{"stChauAu", "stChauA", "stChauMy", "stChauPhi"};
		this.europeTeamNames = new String[]{"B\u1ec9", "Bosnia", "Croatia", "Anh", "Ph\u00e1p", "\u0110\u1ee9c", "Hy L\u1ea1p", "\u00dd", "H\u00e0 Lan", "B\u0110N", "Nga", "TBN", "Th\u1ee5y S\u1ef9"};
		this.asiaTeamNames = new String[]{"\u00dac", "Iran", "Nh\u1eadt", "H\u00e0n Qu\u1ed1c", "Vi\u1ec7t Nam"};
		this.africaTeamNames = new String[]{"Algeria", "Cameroon", "C\u00f4te d'Ivoire", "Ghana", "Nigeria"};
		this.americasTeamNames = new String[]{"Argentina", "Brazil", "Chile", "Colombia", "Costa-rica", "Ecuador", "Honduras", "Mexico", "Uruguay", "M\u1ef9"};
		// Puts the screen in its starting state straight away, so a new instance opens on the
		// region menu.
		this.load();
	}

	/**
	 * Resets to the region menu with the first region and team selected, then builds the region
	 * grid; a fresh ScrollLimits drops any scroll state left over from an earlier visit.
	 */
	public final void load() {
		this.screenState = 1;
		this.selectedRegion = 0;
		this.selectedTeamIndex = 0;
		super.load();
		this.teamScroller = new ScrollLimits();
		this.buildLayout(this.screenState);
	}

	/**
	 * Each image load happens inside one try block, so the first failing load prints its trace and
	 * skips every load after it.
	 */
	public final void onEnter() {
		try {
			this.titleBoard = Image.createImage("/Menu/bangchu.png");
			this.teamFrames = new Image[3];
			int i = 0;
			while (i < this.teamFrames.length) {
				// Loads frames BangChonDoi_0 to BangChonDoi_2, matching the frame indices used in
				// onUpdate and paintOverlay.
				this.teamFrames[i] = Image.createImage(new StringBuffer().append("/ChoiceTeams/BangChonDoi_").append(i).append(".png").toString());
				++i;
			}
			// The backdrop is a mutable image the size of the screen; the three layers below are
			// drawn into it in order, each top-centred (anchor 17 is TOP | HCENTER), so later
			// layers sit over earlier ones.
			this.backdrop = Image.createImage(InputHandler.screenWidth, InputHandler.screenHeight);
			Graphics graphics = this.backdrop.getGraphics();
			Image bgImage = Image.createImage("/ChoiceTeams/bg.jpg");
			Image titleBar = Image.createImage("/Menu/bangtieude.png");
			Image titleText = Image.createImage("/ChoiceTeams/stName.png");
			graphics.drawImage(bgImage, InputHandler.screenWidth / 2, 0, 17);
			graphics.drawImage(titleBar, InputHandler.screenWidth / 2, 0, 17);
			graphics.drawImage(titleText, InputHandler.screenWidth / 2, 0, 17);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Builds the button grid for the given state; state 1 reads titleBoard and state 2 reads
	 * teamFrames, so onEnter must have loaded them first.
	 */
	private void buildLayout(int state) {
		if (state == 1) {
			// The region grid is built only once and then reused on later calls.
			if (this.regionButtons == null) {
				this.gapY = 0;
				this.gapX = 20;
				this.cellWidth = this.titleBoard.getWidth();
				this.cellHeight = this.titleBoard.getHeight() - 10;
				// Centres two columns around the middle of the screen: with screenWidth 240 and
				// cellWidth 100, gridX = 120 - 10 - 100 = 10, so the columns start at 10 and 130
				// and the right one ends at 230.
				this.gridX = InputHandler.screenWidth / 2 - this.gapX / 2 - this.cellWidth;
				this.gridY = 80;
				this.regionButtons = new SpriteAnimation[this.regionMenuNames.length];
				int i = 0;
				while (i < this.regionButtons.length) {
					// Index i goes to column i % 2 and row i / 2, so regions 0 and 1 form the top
					// row and 2 and 3 the bottom row.
					this.regionButtons[i] = new SpriteAnimation(this.gridX + i % 2 * (this.cellWidth + this.gapX), this.gridY + i / 2 * (this.cellHeight + this.gapY), this.cellWidth, this.cellHeight);
					this.regionButtons[i].allocFrames(2);
					this.regionButtons[i].addFrameFromPath(new StringBuffer().append("/stMenu/").append(this.regionMenuNames[i]).append("_0.png").toString());
					this.regionButtons[i].addFrameFromPath(new StringBuffer().append("/stMenu/").append(this.regionMenuNames[i]).append("_1.png").toString());
					++i;
				}
			}
		} else if (state == 2) {
			// Region 0, and any value other than 1 to 3, falls back to the European list and
			// folder.
			if (this.selectedRegion != 0) {
				if (this.selectedRegion == 1) {
					this.currentTeamNames = this.asiaTeamNames;
				} else if (this.selectedRegion == 2) {
					this.currentTeamNames = this.americasTeamNames;
				} else if (this.selectedRegion == 3) {
					this.currentTeamNames = this.africaTeamNames;
				} else {
					this.currentTeamNames = this.europeTeamNames;
				}
			} else {
				this.currentTeamNames = this.europeTeamNames;
			}
			this.teamFlags = new Image[this.currentTeamNames.length];
			int i = 0;
			while (i < this.teamFlags.length) {
				try {
					if (this.selectedRegion == 0) {
						// Flags are read by position from the region's folder; a flag that fails
						// to load leaves a null slot, prints its trace, and the loop goes on to
						// the next one.
						this.teamFlags[i] = Image.createImage(new StringBuffer().append("/ChoiceTeams/ChauAu/").append(i).append(".png").toString());
					} else if (this.selectedRegion == 1) {
						this.teamFlags[i] = Image.createImage(new StringBuffer().append("/ChoiceTeams/ChauA/").append(i).append(".png").toString());
					} else if (this.selectedRegion == 2) {
						this.teamFlags[i] = Image.createImage(new StringBuffer().append("/ChoiceTeams/ChauMy/").append(i).append(".png").toString());
					} else if (this.selectedRegion == 3) {
						this.teamFlags[i] = Image.createImage(new StringBuffer().append("/ChoiceTeams/ChauPhi/").append(i).append(".png").toString());
					} else {
						this.teamFlags[i] = Image.createImage(new StringBuffer().append("/ChoiceTeams/ChauAu/").append(i).append(".png").toString());
					}
				}
				catch (Exception exception) {
					exception.printStackTrace();
				}
				++i;
			}
			this.gapY = 10;
			this.gapX = 10;
			this.cellWidth = this.teamFrames[0].getWidth();
			this.cellHeight = this.teamFrames[0].getHeight();
			this.gridY = 70;
			// Centres four columns: with screenWidth 240, cellWidth 50 and gapX 10, the grid is 4
			// * 60 - 10 = 230 wide, so gridX = 120 - 115 = 5.
			this.gridX = InputHandler.screenWidth / 2 - (4 * (this.cellWidth + this.gapX) - this.gapX) / 2;
			this.teamButtons = new SpriteAnimation[this.currentTeamNames.length];
			i = 0;
			while (i < this.teamButtons.length) {
				// Index i goes to column i % 4 and row i / 4; for example, index 6 sits at x = 5 +
				// 2 * 60 = 125 in the second row with the numbers above.
				this.teamButtons[i] = new SpriteAnimation(this.gridX + i % 4 * (this.cellWidth + this.gapX), this.gridY + i / 4 * (this.cellHeight + this.gapY), this.cellWidth, this.cellHeight);
				this.teamButtons[i].setFrames(this.teamFrames);
				this.teamButtons[i].setSize(this.cellWidth, this.cellHeight);
				++i;
			}
			// The cursor sits at the horizontal centre of the selected cell, 3 pixels below its
			// top; moveStep is the distance onUpdate bobs it up and down.
			this.focusCursor = new SpriteAnimation(this.gridX + this.selectedTeamIndex % 4 * (this.cellWidth + this.gapX) + this.cellWidth / 2, this.gridY + this.selectedTeamIndex / 4 * (this.cellHeight + this.gapY) + 3, 0, 0);
			this.focusCursor.allocFrames(2);
			this.focusCursor.addFrameFromPath("/ChoiceTeams/focus_chon_doi_0.png");
			this.focusCursor.addFrameFromPath("/ChoiceTeams/focus_chon_doi_1.png");
			this.focusCursor.moveStep = 3;
			// the list shows two rows at a time and scrolls vertically over all rows
			int viewTop = this.gridY;
			int viewBottom = this.gridY + 2 * (this.cellHeight + this.gapY) - this.gapY;
			int contentTop = this.gridY;
			// Rounds up to whole rows: 13 teams give 13 / 4 = 3 with a remainder, so 4 rows.
			int rowCount = this.teamButtons.length / 4;
			if (this.teamButtons.length % 4 != 0) {
				rowCount++;
			}
			// With cellHeight 50 and gapY 10, 4 rows give 4 * 60 - 10 = 230 pixels of content
			// against a 110-pixel window, so scale is 110 / 230, about 0.478; five teams make two
			// rows of 110, which fits the window with no overflow.
			int contentHeight = rowCount * (this.cellHeight + this.gapY) - this.gapY;
			this.teamScroller = new ScrollLimits();
			this.teamScroller.axis = 2;
			this.teamScroller.hasScrollBar = true;
			if (viewTop != -1 && viewBottom != -1 && contentTop != -1) {
				this.teamScroller.contentLength = contentHeight;
				this.teamScroller.minY = viewTop;
				this.teamScroller.maxY = viewBottom;
				if (contentTop == -1) {
					contentTop = -1 - contentHeight;
				}
				int contentBottom = contentTop + contentHeight;
				this.teamScroller.scrollTop = contentTop;
				this.teamScroller.scrollBottom = contentBottom;
				if (this.teamScroller.hasScrollBar) {
					// scale turns content offsets into thumb positions and sets the thumb height
					// as a share of the band.
					this.teamScroller.scale = (double)(this.teamScroller.maxY - this.teamScroller.minY) / (double)this.teamScroller.contentLength;
				}
			}
			// Passes the centre of the selected cell, -1 for the horizontal target, and the
			// vertical middle of the visible band, so the list scrolls to bring the selection into
			// view; onUpdate then eases the resulting delta to zero.
			this.teamScroller.computeDelta(this.gridX + this.selectedTeamIndex % 4 * (this.cellWidth + this.gapX) + this.cellWidth / 2, this.gridY + this.selectedTeamIndex / 4 * (this.cellHeight + this.gapY) + this.cellHeight / 2, -1, viewBottom - (viewBottom - viewTop) / 2);
		}
	}

	public final void onPause() {
	}

	/**
	 * Installs the right toolbar button for the current state: the region menu gets a
	 * MenuCommandListener and the team list a ReloadCommandListener; selectRegion calls this again
	 * after switching state.
	 */
	public final void onStart() {
		if (this.screenState == 1) {
			PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null, new MenuCommandListener(this));
			PopupManager.rightButton.layout(-3, -1, -1, -1);
		} else if (this.screenState == 2) {
			PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null, new ReloadCommandListener(this));
			PopupManager.rightButton.layout(-3, -1, -1, -1);
		}
	}

	public final void onUpdate() {
		if (this.screenState == 1) {
			if (this.regionButtons != null && this.regionButtons.length > 0) {
				// The selected button moves to its next frame every third tick, once frameTick
				// passes 2, and wraps at its frame count.
				++this.regionButtons[this.selectedRegion].frameTick;
				if (this.regionButtons[this.selectedRegion].frameTick > 2) {
					this.regionButtons[this.selectedRegion].frameTick = 0;
					++this.regionButtons[this.selectedRegion].frameIndex;
					if (this.regionButtons[this.selectedRegion].frameIndex >= this.regionButtons[this.selectedRegion].frameCount) {
						this.regionButtons[this.selectedRegion].frameIndex = 0;
					}
				}
			}
		} else if (this.screenState == 2) {
			if (this.teamScroller != null) {
				ScrollLimits scroller = this.teamScroller;
				// ease the remaining horizontal scroll distance by half each tick
				if (scroller.minX != -1 && scroller.maxX != -1 && scroller.deltaX != 0) {
					// Moves half of the remaining distance each tick, and one pixel once half
					// rounds to zero: a delta of 10 goes 10, 5, 3, 2, 1, 0.
					int step = Math.abs(scroller.deltaX) / 2;
					if (scroller.deltaX > 0) {
						if (step <= 0) {
							--scroller.deltaX;
							--scroller.offsetX;
							--scroller.scrollLeft;
							--scroller.scrollRight;
							// The drag reference point moves together with the content, so a drag
							// that follows measures from where the content now is.
							--InputHandler.dragStartX;
						} else {
							scroller.deltaX -= step;
							scroller.offsetX -= step;
							scroller.scrollLeft -= step;
							scroller.scrollRight -= step;
							InputHandler.dragStartX -= step;
						}
					} else if (scroller.deltaX < 0) {
						if (step <= 0) {
							++scroller.deltaX;
							++scroller.offsetX;
							++scroller.scrollLeft;
							++scroller.scrollRight;
							++InputHandler.dragStartX;
						} else {
							scroller.deltaX += step;
							scroller.offsetX += step;
							scroller.scrollLeft += step;
							scroller.scrollRight += step;
							InputHandler.dragStartX += step;
						}
					}
					if (scroller.hasScrollBar && scroller.axis == 1) {
						scroller.thumbX = (double)scroller.minX - (double)scroller.offsetX * 0.0;
					}
				}
				// ease the remaining vertical scroll distance by half each tick
				if (scroller.minY != -1 && scroller.maxY != -1 && scroller.deltaY != 0) {
					// Vertical easing follows the same halving steps as the horizontal case above.
					int step = Math.abs(scroller.deltaY) / 2;
					if (scroller.deltaY > 0) {
						if (step <= 0) {
							--scroller.deltaY;
							--scroller.offsetY;
							--scroller.scrollTop;
							--scroller.scrollBottom;
							--InputHandler.dragStartY;
						} else {
							scroller.deltaY -= step;
							scroller.offsetY -= step;
							scroller.scrollTop -= step;
							scroller.scrollBottom -= step;
							InputHandler.dragStartY -= step;
						}
					} else if (scroller.deltaY < 0) {
						if (step <= 0) {
							++scroller.deltaY;
							++scroller.offsetY;
							++scroller.scrollTop;
							++scroller.scrollBottom;
							++InputHandler.dragStartY;
						} else {
							scroller.deltaY += step;
							scroller.offsetY += step;
							scroller.scrollTop += step;
							scroller.scrollBottom += step;
							InputHandler.dragStartY += step;
						}
					}
					if (scroller.hasScrollBar && scroller.axis == 2) {
						// An offset of -60 with scale 0.478 and minY 70 puts the thumb at 70 +
						// 28.7 = 98.7, so the thumb moves down as the content scrolls up.
						scroller.thumbY = (double)scroller.minY - (double)scroller.offsetY * scroller.scale;
					}
				}
			}
			if (this.teamButtons != null && this.teamButtons.length > 0) {
				++this.teamButtons[this.selectedTeamIndex].frameTick;
				if (this.teamButtons[this.selectedTeamIndex].frameTick > 2) {
					this.teamButtons[this.selectedTeamIndex].frameTick = 0;
					++this.teamButtons[this.selectedTeamIndex].frameIndex;
					// Team buttons loop only over frames 0 and 1; frame 2 is kept for unselected
					// buttons.
					if (this.teamButtons[this.selectedTeamIndex].frameIndex >= 2) {
						this.teamButtons[this.selectedTeamIndex].frameIndex = 0;
					}
				}
				++this.focusCursor.frameTick;
				if (this.focusCursor.frameTick > 2) {
					this.focusCursor.frameTick = 0;
					++this.focusCursor.frameIndex;
					// Flipping the sign every third tick and adding it to the rest position stored
					// in speedY makes the cursor bob between speedY + 3 and speedY - 3.
					this.focusCursor.moveStep = -this.focusCursor.moveStep;
					this.focusCursor.y = this.focusCursor.speedY + this.focusCursor.moveStep;
					if (this.focusCursor.frameIndex >= 2) {
						this.focusCursor.frameIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Resets the loading Effect's step, percent and tick count before giving it the
	 * PlayerSetupTask callback, creating the Effect first if none exists; music is stopped only
	 * when it is enabled.
	 */
	private void startGame(int teamIndex) {
		this.selectedTeamIndex = teamIndex;
		if (Effect.activeEffect == null) {
			Effect.activeEffect = new Effect();
		}
		Effect.activeEffect.loadingStep = 5;
		Effect.activeEffect.percent = 0;
		Effect.activeEffect.tickCount = 0;
		Effect.activeEffect.callback = new PlayerSetupTask(this);
		if (InputHandler.musicEnabled) {
			SoundBank.stopAll();
		}
	}

	/**
	 * The order matters: region and state are set before onStart so the team-list button is
	 * installed, and the team index is reset before buildLayout so the cursor and scroll target
	 * start on the first cell.
	 */
	private void selectRegion(int region) {
		this.selectedRegion = region;
		this.screenState = 2;
		this.selectedTeamIndex = 0;
		PopupManager.reset();
		this.onStart();
		this.buildLayout(this.screenState);
	}

	public final void onKeys(boolean[] pressed, boolean[] states, int keyCode) {
		// Key flags are remapped before anything reads them, and an open popup takes the key press
		// before the screen sees it.
		Util.remapKeyFlags(pressed, states);
		if (PopupManager.handleKeyPress()) {
			return;
		}
		if (this.screenState == 1) {
			// Only one key is handled per call. Flags 14 and 15 step by one cell and 12 and 13 by
			// one row (2 cells here, 4 in the team list). Each result is clamped at the ends, not
			// wrapped, and the flag is cleared once handled.
			if (pressed[14]) {
				this.selectedRegion--;
				if (this.selectedRegion < 0) {
					this.selectedRegion = 0;
				}
				pressed[14] = false;
			} else if (pressed[15]) {
				this.selectedRegion++;
				if (this.selectedRegion >= this.regionButtons.length) {
					this.selectedRegion = this.regionButtons.length - 1;
				}
				pressed[15] = false;
			} else if (pressed[12]) {
				this.selectedRegion -= 2;
				if (this.selectedRegion < 0) {
					this.selectedRegion = 0;
				}
				pressed[12] = false;
			} else if (pressed[13]) {
				// From region 2, +2 gives 4, which is clamped to 3, the last region.
				this.selectedRegion += 2;
				if (this.selectedRegion >= this.regionButtons.length) {
					this.selectedRegion = this.regionButtons.length - 1;
				}
				pressed[13] = false;
			} else if (pressed[16]) {
				this.selectRegion(this.selectedRegion);
				pressed[16] = false;
			}
		} else if (this.screenState == 2) {
			if (pressed[14]) {
				this.selectedTeamIndex--;
				if (this.selectedTeamIndex < 0) {
					this.selectedTeamIndex = 0;
				}
				pressed[14] = false;
			} else if (pressed[15]) {
				this.selectedTeamIndex++;
				if (this.selectedTeamIndex >= this.teamButtons.length) {
					this.selectedTeamIndex = this.teamButtons.length - 1;
				}
				pressed[15] = false;
			} else if (pressed[12]) {
				this.selectedTeamIndex -= 4;
				if (this.selectedTeamIndex < 0) {
					this.selectedTeamIndex = 0;
				}
				pressed[12] = false;
			} else if (pressed[13]) {
				// From team 11 of 13, +4 gives 15, which is clamped to 12, the last cell.
				this.selectedTeamIndex += 4;
				if (this.selectedTeamIndex >= this.teamButtons.length) {
					this.selectedTeamIndex = this.teamButtons.length - 1;
				}
				pressed[13] = false;
			} else if (pressed[16]) {
				this.startGame(this.selectedTeamIndex);
				pressed[16] = false;
			}
			// Runs after every key event in the team list, even when no flag was set, so the
			// cursor, its stored rest position and the scroll target all follow the current
			// selection.
			this.focusCursor.setPosition(this.gridX + this.selectedTeamIndex % 4 * (this.cellWidth + this.gapX) + this.cellWidth / 2, this.gridY + this.selectedTeamIndex / 4 * (this.cellHeight + this.gapY) + 3);
			this.focusCursor.setSpeed(this.focusCursor.x, this.focusCursor.y);
			this.teamScroller.computeDelta(this.gridX + this.selectedTeamIndex % 4 * (this.cellWidth + this.gapX) + this.cellWidth / 2, this.gridY + this.selectedTeamIndex / 4 * (this.cellHeight + this.gapY) + this.cellHeight / 2, -1, this.teamScroller.maxY - (this.teamScroller.maxY - this.teamScroller.minY) / 2);
		}
	}

	/**
	 * Presses taken by a popup, or made while a message is shown, never reach the screen.
	 */
	public final void onPointerPressed(int x, int y) {
		if (PopupManager.pointerPressed(x, y) || PopupManager.isMessageMode) {
			return;
		}
		if (this.screenState == 1) {
			int i = 0;
			while (i < this.regionButtons.length) {
				if (x >= this.regionButtons[i].hitX && x <= this.regionButtons[i].hitX + this.regionButtons[i].hitWidth && y >= this.regionButtons[i].hitY && y <= this.regionButtons[i].hitY + this.regionButtons[i].hitHeight) {
					// The first tap on a region only selects it; a second tap on the already
					// selected region opens its team list. Hit bounds include their edges.
					if (i == this.selectedRegion) {
						this.selectRegion(i);
						return;
					}
					this.selectedRegion = i;
					return;
				}
				++i;
			}
		} else if (this.screenState == 2) {
			// Only presses inside the visible band arm tap and drag handling for the list.
			if (x >= 0 && x <= InputHandler.screenWidth && y >= this.teamScroller.minY && y <= this.teamScroller.maxY) {
				this.pointerInList = true;
			}
			ScrollLimits scroller = this.teamScroller;
			// grabbing the scroll bar thumb
			if (scroller.hasScrollBar) {
				// The thumb hit area is widened by 3 pixels on each side to make it easier to
				// grab; a miss clears draggingThumb so the drag scrolls the content instead.
				if ((double)x >= scroller.thumbX - 3.0 && (double)x <= scroller.thumbX + scroller.thumbWidth + 3.0 && (double)y >= scroller.thumbY && (double)y <= scroller.thumbY + scroller.thumbHeight) {
					scroller.draggingThumb = true;
					return;
				}
				scroller.draggingThumb = false;
			}
		}
	}

	public final void onPointerReleased(int x, int y) {
		if (!PopupManager.confirmTouchedButton() && !PopupManager.isMessageMode) {
			// A release with no drag counts as a tap; a release after a drag may fling the list.
			if (!InputHandler.dragging) {
				if (this.screenState == 2 && this.pointerInList) {
					int i = 0;
					while (i < this.teamButtons.length) {
						// Buttons are drawn translated by the scroll offset, so the tap is moved
						// back into content space: with offsetY -60, a tap at y 100 tests against
						// content y 160.
						if (x - this.teamScroller.offsetX >= this.teamButtons[i].hitX && x - this.teamScroller.offsetX <= this.teamButtons[i].hitX + this.teamButtons[i].hitWidth && y - this.teamScroller.offsetY >= this.teamButtons[i].hitY && y - this.teamScroller.offsetY <= this.teamButtons[i].hitY + this.teamButtons[i].hitHeight) {
							// Tapping the selected team starts the game; tapping another team
							// selects it and scrolls it into view.
							if (i == this.selectedTeamIndex) {
								this.startGame(this.selectedTeamIndex);
								break;
							}
							this.selectedTeamIndex = i;
							this.focusCursor.setPosition(this.gridX + this.selectedTeamIndex % 4 * (this.cellWidth + this.gapX) + this.cellWidth / 2, this.gridY + this.selectedTeamIndex / 4 * (this.cellHeight + this.gapY) + 3);
							this.focusCursor.setSpeed(this.focusCursor.x, this.focusCursor.y);
							this.teamScroller.computeDelta(this.gridX + this.selectedTeamIndex % 4 * (this.cellWidth + this.gapX) + this.cellWidth / 2, this.gridY + this.selectedTeamIndex / 4 * (this.cellHeight + this.gapY) + this.cellHeight / 2, -1, this.teamScroller.maxY - (this.teamScroller.maxY - this.teamScroller.minY) / 2);
							break;
						}
						++i;
					}
				}
			} else if (this.screenState == 2 && this.pointerInList) {
				ScrollLimits scroller = this.teamScroller;
				if (!PopupManager.isMessageMode) {
					if (!scroller.draggingThumb) {
						// fling the list with the drag velocity
						if (InputHandler.dragging) {
							int flingX = 0;
							int flingY = 0;
							if (scroller.minY != -1 && scroller.maxY != -1 && InputHandler.dragVelY != 0.0) {
								// The drag velocity, truncated to an int, becomes the fling
								// distance on each axis that has limits set, and clampDelta
								// receives it as the scroll delta.
								flingY = (int)InputHandler.dragVelY;
							}
							if (scroller.minX != -1 && scroller.maxX != -1 && InputHandler.dragVelX != 0.0) {
								flingX = (int)InputHandler.dragVelX;
							}
							if (flingX != 0 || flingY != 0) {
								scroller.clampDelta(flingX, flingY);
							}
						}
					} else {
						// Releasing the thumb does not fling; it only ends the thumb drag.
						scroller.draggingThumb = false;
					}
				}
			}
		}
		// Cleared on every release, so the next gesture must start inside the list again.
		this.pointerInList = false;
	}

	public final void onPointerDragged(int x, int y) {
		if (!PopupManager.pointerDragged(x, y) && !PopupManager.isMessageMode && this.screenState == 2 && this.pointerInList) {
			ScrollLimits scroller = this.teamScroller;
			if (!PopupManager.isMessageMode) {
				if (scroller.draggingThumb) {
					// dragging the scroll bar thumb
					if (scroller.axis == 2) {
						int moved = 0;
						if (scroller.minY != -1 && scroller.maxY != -1) {
							// The drag start is reset on each event, so moved is only the distance
							// since the previous event; moving the finger down 10 pixels gives -10
							// and moves the thumb down by 10.
							moved = InputHandler.dragStartY - InputHandler.dragY;
							InputHandler.dragStartY = InputHandler.dragY;
						}
						scroller.thumbY -= (double)moved;
						// Converts the thumb position back into a content offset: a thumb at 80
						// with minY 70 and scale 0.478 gives (70 - 80) / 0.478 = -20.9, truncated
						// to -20.
						scroller.offsetY = (int)((scroller.minY - scroller.thumbY) / scroller.scale);
						// Clamps the thumb at the ends of the band and pins the content edges to
						// match there.
						if (scroller.thumbY < scroller.minY) {
							scroller.thumbY = scroller.minY;
							scroller.scrollTop = scroller.minY;
							scroller.scrollBottom = scroller.scrollTop + scroller.contentLength;
						} else if (scroller.thumbY + scroller.thumbHeight > scroller.maxY) {
							scroller.thumbY = scroller.maxY - scroller.thumbHeight;
							scroller.scrollBottom = scroller.maxY;
							scroller.scrollTop = scroller.maxY - scroller.contentLength;
						} else {
							scroller.scrollTop = scroller.minY + scroller.offsetY;
							scroller.scrollBottom = scroller.scrollTop + scroller.contentLength;
						}
						// Clearing both deltas stops any easing that is under way, so the thumb
						// drag alone sets the position.
						scroller.deltaX = 0;
						scroller.deltaY = 0;
						// Recomputed after clamping so the offset matches the clamped thumb.
						scroller.offsetY = (int)((scroller.minY - scroller.thumbY) / scroller.scale);
						return;
					}
					if (scroller.axis == 1) {
						int moved = 0;
						if (scroller.minX != -1 && scroller.maxX != -1) {
							moved = InputHandler.dragStartX - InputHandler.dragX;
						}
						scroller.thumbX -= (double)moved;
						scroller.offsetX = (int)((scroller.minX - scroller.thumbX) / 0.0);
						if (scroller.thumbX < scroller.minX) {
							scroller.thumbX = scroller.minX;
							scroller.scrollLeft = scroller.minX;
							scroller.scrollRight = scroller.scrollLeft;
						} else if (scroller.thumbX + scroller.thumbWidth > scroller.maxX) {
							scroller.thumbX = scroller.maxX - scroller.thumbWidth;
							scroller.scrollRight = scroller.maxX;
							scroller.scrollLeft = scroller.maxX;
						} else {
							scroller.scrollLeft = scroller.minX + scroller.offsetX;
							scroller.scrollRight = scroller.scrollLeft;
						}
						scroller.deltaX = 0;
						scroller.deltaY = 0;
						scroller.offsetX = (int)((scroller.minX - scroller.thumbX) / 0.0);
						return;
					}
				} else {
					// Away from the thumb, the distance from the drag start on each axis with
					// limits set goes to clampDelta.
					int movedX = 0;
					int movedY = 0;
					if (scroller.minY != -1 && scroller.maxY != -1) {
						movedY = InputHandler.dragStartY - InputHandler.dragY;
					}
					if (scroller.minX != -1 && scroller.maxX != -1) {
						movedX = InputHandler.dragStartX - InputHandler.dragX;
					}
					if (movedX != 0 || movedY != 0) {
						scroller.clampDelta(movedX, movedY);
					}
				}
			}
		}
	}

	public final void paintContent(Graphics graphics) {
		// The backdrop is drawn with anchor 20 (TOP | LEFT) at the origin over a solid fill of the
		// whole screen.
		graphics.setColor(3342438);
		graphics.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
		graphics.drawImage(this.backdrop, 0, 0, 20);
	}

	public final void paintOverlay(Graphics graphics) {
		if (this.screenState == 1) {
			if (this.regionButtons != null && this.regionButtons.length > 0) {
				// Each region button is drawn over its own titleBoard image; unselected buttons
				// are forced back to frame 0 so only the selected one animates.
				int i = this.regionButtons.length - 1;
				while (i >= 0) {
					if (i != this.selectedRegion) {
						this.regionButtons[i].frameIndex = 0;
					}
					graphics.drawImage(this.titleBoard, (int)this.regionButtons[i].x, (int)this.regionButtons[i].y, 20);
					this.regionButtons[i].drawFrame(graphics, 20);
					--i;
				}
			}
		} else if (this.screenState == 2) {
			// The list is clipped to the visible band and shifted by the scroll offset; both are
			// undone below before the scroll bar and popups are drawn.
			graphics.setClip(0, this.teamScroller.minY, InputHandler.screenWidth, this.teamScroller.maxY - this.teamScroller.minY);
			graphics.translate(this.teamScroller.offsetX, this.teamScroller.offsetY);
			if (this.teamButtons != null && this.teamButtons.length > 0) {
				int i = 0;
				while (i < this.teamButtons.length) {
					if (i != this.selectedTeamIndex) {
						this.teamButtons[i].frameIndex = 2;
					}
					this.teamButtons[i].drawFrame(graphics, 20);
					// Each flag is centred on its button (anchor 3 is HCENTER | VCENTER).
					graphics.drawImage(this.teamFlags[i], (int)(this.teamButtons[i].x + this.teamButtons[i].width / 2), (int)(this.teamButtons[i].y + this.teamButtons[i].height / 2), 3);
					++i;
				}
				this.focusCursor.drawFrame(graphics, 17);
			}
			graphics.translate(-this.teamScroller.offsetX, -this.teamScroller.offsetY);
			graphics.setClip(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
			// vertical scroll bar at the right edge, shown only when the list overflows
			ScrollLimits scroller = this.teamScroller;
			int barX = InputHandler.screenWidth - 10;
			// The bar is drawn only when the content is taller than the band, so a list of two
			// rows or fewer shows no bar.
			if (scroller.hasScrollBar && scroller.axis == 2 && scroller.maxY - scroller.minY < scroller.contentLength) {
				// Thumb geometry is set on the first paint while any part is still -1: the thumb
				// is 10 wide, centred on the bar line, and its height is the band times scale, for
				// example 110 * 0.478 = 52.6.
				if (scroller.thumbX == -1.0 || scroller.thumbY == -1.0 || scroller.thumbWidth == -1.0 || scroller.thumbHeight == -1.0) {
					scroller.thumbX = barX - 5;
					scroller.thumbY = scroller.minY;
					scroller.thumbWidth = 10.0;
					scroller.thumbHeight = (double)(scroller.maxY - scroller.minY) * scroller.scale;
				}
				graphics.setColor(16777215);
				graphics.drawLine(barX, scroller.minY, barX, scroller.maxY);
				Util.drawTwoToneRect(graphics, (int)scroller.thumbX, (int)scroller.thumbY, (int)scroller.thumbWidth, (int)scroller.thumbHeight, 12834301, 12834301);
				Util.drawRoundedFrame(graphics, (int)scroller.thumbX + 2, (int)scroller.thumbY + 1, (int)scroller.thumbWidth - 4, (int)scroller.thumbHeight - 2, 14936568);
			}
		}
		// Popups are painted last, so they appear over both states.
		PopupManager.paint(graphics);
	}

	public final void onDestroy() {
	}
}
