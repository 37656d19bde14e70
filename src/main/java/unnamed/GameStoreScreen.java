package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game store screen: category tabs, search, item list, item details, high scores and download.
public final class GameStoreScreen extends ViewPort {
  private boolean layoutReady;
  private String[][] highScoreRows;
  private String[][] categoryRows;
  private int selectedTab;
  private int tabScroll;
  private int loadedTab;
  private int tabWidth;
  private short topY;
  private short itemHeight;
  private short tabBarY;
  private short state;
  private short drawnState;
  private short returnState;
  private int[][] savedScroll;
  private int spinFrame;
  private int blinkFrame;
  private int pulseFrame;
  int animOffset;
  int transition;
  private int transitionCounter;
  private int tabSwitchDelay;
  private HttpRequest[] imageLoaders;
  private HttpRequest[] loaders;
  private Task nextPageCommand;
  private Task cancelSearchCommand;
  private Task submitSearchCommand;
  ScrollView scrollView;
  private DetailData detailData;
  ItemRecord phoneForm;
  MessageBox toast;
  TextInput searchField;
  TextInput phoneField;
  SoftKeyBar softKeys;
  private Vector mainList;
  private Vector searchResults;
  private Vector activeList;
  private int totalCount;
  private int searchTotal;
  private int pageNumber;
  private Image starRed;
  private Image starBlack;
  private Image defaultThumb;
  private Image loadingSpinner;
  private Image tabNextArrow;
  private Image frameTiles;
  private Image buttonNormal;
  private Image buttonHighlight;
  private Image searchIcon;
  private Image listLoading;
  private Image headerImage;
  private Image searchBar;
  private Image separatorLine;
  private Image borderH;
  private Image borderV;
  private Image borderTile;
  private Image iconBack;
  private Image nextArrow;
  private Image backIcon;
  private Image toastFrame;
  private Image deleteIcon;
  private Image starDetail;
  private Image jamoImage;
  private Image backButton;
  private Image detailSeparator;
  private int starsX;
  private int maxTextWidth;
  private int iconLoadIndex;
  private int detailImageIndex;
  private int selectedIndex;
  private String statusText;
  String searchSummary;
  private boolean isLoading;
  private boolean searchOpen;
  boolean inSearchResults;
  private boolean keyConsumed;
  private boolean phoneInputMode;

  public GameStoreScreen() {
    this.layoutReady = false;
    this.highScoreRows = null;
    this.categoryRows = null;
    this.selectedTab = 0;
    this.tabScroll = 0;
    this.loadedTab = -1;
    this.topY = 88;
    this.itemHeight = 90;
    this.tabBarY = 48;
    this.savedScroll = new int[5][2];
    this.spinFrame = 0;
    this.blinkFrame = 0;
    this.pulseFrame = 0;
    this.animOffset = 0;
    this.transition = 0;
    this.transitionCounter = 0;
    this.tabSwitchDelay = 0;
    this.nextPageCommand = null;
    this.cancelSearchCommand = null;
    this.submitSearchCommand = null;
    this.detailData = null;
    this.phoneForm = null;
    this.toast = null;
    this.mainList = null;
    this.searchResults = null;
    this.activeList = null;
    this.totalCount = 0;
    this.searchTotal = 0;
    this.pageNumber = 0;
    this.iconLoadIndex = 0;
    this.detailImageIndex = 0;
    this.selectedIndex = 0;
    this.statusText = "";
    this.isLoading = false;
    this.searchOpen = false;
    this.inSearchResults = false;
    this.keyConsumed = false;
    this.phoneInputMode = false;
  }

  public final void onOpen() {
    this.setViewport(GameManager.screenWidth, GameManager.screenHeight, 0);
    this.imageLoaders = new HttpRequest[2];
    for (int i = 0; i < 2; i++) {
      this.imageLoaders[i] = new HttpRequest(this);
    }

    this.loaders = new HttpRequest[5];
    for (int i = 0; i < 5; i++) {
      this.loaders[i] = new HttpRequest(this);
    }

    this.detailData = new DetailData(this);
    this.phoneForm = new ItemRecord(this);
    this.toast = new MessageBox(this);
    this.mainList = new Vector();
    this.searchResults = new Vector();
    this.activeList = this.mainList;

    try {
      this.defaultThumb = Image.createImage("/IGP/default.png");
      this.starBlack = Image.createImage("/IGP/starBlack.png");
      this.starRed = Image.createImage("/IGP/starRed.png");
      this.loadingSpinner = Image.createImage("/IGP/loading.png");
      this.iconBack = Image.createImage("/IGP/iconback.png");
      this.nextArrow = Image.createImage("/IGP/next.png");
      this.separatorLine = Image.createImage("/IGP/line.png");
      this.tabNextArrow = Image.createImage("/IGP/tabnext.png");
      this.frameTiles = Image.createImage("/IGP/backSS.png");
      this.buttonNormal = Image.createImage("/IGP/button1.png");
      this.buttonHighlight = Image.createImage("/IGP/button.png");
      this.searchIcon = Image.createImage("/IGP/search.png");
      this.backIcon = Image.createImage("/IGP/back.png");
      this.toastFrame = Image.createImage("/IGP/bframe.png");
      this.listLoading = Image.createImage("/IGP/list_loading.png");
      this.deleteIcon = Image.createImage("/IGP/del.png");
      this.starDetail = Image.createImage("/IGP/starDetail.png");
      this.jamoImage = Image.createImage("/IGP/jamo.png");
      this.backButton = Image.createImage("/IGP/back_btn.png");
      this.detailSeparator = Image.createImage("/IGP/line1.png");
    } catch (Exception e) {
    }

    this.scrollView = new ScrollView(this.width, 0, 2);
    this.scrollView.setListener(this.nextPageCommand = new ItemCountCheck(this));
    this.softKeys = new SoftKeyBar();
    this.softKeys.setLabels("Cancel", "Space", "Search");
    this.softKeys.setCommands(
      this.cancelSearchCommand = new SearchCommand(this), this.submitSearchCommand = new SubmitAction(this)
    );
    this.searchField = new TextInput("", 120, 0);
    this.phoneField = new TextInput("", 11, 1);
    GameManager.instance.pause();
    this.buildHeaderImages();
    this.setSearchOpen(false);
    this.sendRequest((short)0, 1);
    this.layoutForState();
  }

  public final void onResize() {
    this.transition = 3;
    this.transitionCounter = 0;
  }

  private void layoutForState() {
    switch (this.state) {
      case 0:
        this.scrollView.contentWidth = this.width;
        this.scrollView.setViewport(this.offsetX, this.topY, this.width, this.height - this.topY - 10);
        this.tabWidth = (this.width - 4) / 3;
        this.starsX = this.offsetX + this.width - 10 - 5;
        this.maxTextWidth
          = this.starsX - 5 * (this.starBlack.getWidth() + 5) - this.offsetX - 18;
        this.searchField.setBounds(this.offsetX + 25, this.offsetY + this.headerImage.getHeight() + 5, this.width - 55, 25, 1713528);
        this.softKeys
          .setBounds(
            -1, -1, -1, GameManager.screenHeight < 360 ? 185 : 252, (byte)(GameManager.screenWidth <= 360 ? 2 : 0)
          );
        break;
      case 1:
        this.scrollView.contentWidth = this.width;
        this.scrollView.setViewport(this.offsetX, this.offsetY, this.width, this.height - 30);
        this.layoutDetail();
        break;
      case 2:
        this.scrollView.contentWidth = this.width - 20;
        this.scrollView.setViewport(this.offsetX + 10, this.offsetY + 85, this.width - 20, this.height - 85 - 43);
        break;
      case 3:
        this.phoneField
          .setBounds(
            (GameManager.screenWidth >> 1) - 58, this.offsetY + this.height - 32, 116, 25, 1713528
          );
        this.softKeys
          .setBounds(-1, -30, -1, GameManager.screenHeight < 360 ? 185 : 252, (byte)3);
        break;
      default:
        break;
    }
  }

  private void updateContentHeight(short view) {
    if (view == 0) {
      this.scrollView.contentHeight
        = this.activeList.size() * (this.itemHeight + 10)
        + (
          this.loaders[this.inSearchResults ? 4 : 0].running ? this.scrollView.expandAmount : 0
        );
    } else if (view == 1) {
      this.scrollView.contentHeight = this.headerImage.getHeight() + this.iconBack.getHeight() + 80 + 32
        + 18 * DetailData.getDescLines(this.detailData).length + 10;
      if (this.detailData.images != null) {
        for (int i = 0; i < this.detailData.images.length; i++) {
          this.scrollView.contentHeight = this.scrollView.contentHeight + this.detailData.images[i].getHeight() + 10 + 30;
        }
      }
    } else if (view == 2) {
      if (this.highScoreRows != null) {
        this.scrollView.contentHeight = this.highScoreRows.length * 28;
      } else {
        this.scrollView.contentHeight = 0;
      }
    }
  }

  private void buildHeaderImages() {
    try {
      Image logo = Image.createImage("/IGP/logo.png");
      Image background = Image.createImage("/IGP/bkg.png");
      this.headerImage = Image.createImage(this.width, logo.getHeight());
      Graphics graphics = this.headerImage.getGraphics();
      graphics.drawImage(logo, 0, 0, 0);

      for (int x = logo.getWidth(); x < this.width; x += background.getWidth()) {
        graphics.drawImage(background, x, 0, 0);
      }

      switch (this.state) {
        case 0:
          Image searchLeft = Image.createImage("/IGP/search_L.png");
          Image searchCenter = Image.createImage("/IGP/search_C.png");
          Image searchRight = Image.createImage("/IGP/search_R.png");
          this.searchBar = Image.createImage(this.width - 10, searchLeft.getHeight());
          graphics = this.searchBar.getGraphics();
          graphics.drawImage(searchLeft, 0, 0, 0);

          for (int x = searchLeft.getWidth(); x < this.searchBar.getWidth() - 15; x += searchCenter.getWidth()) {
            graphics.drawImage(searchCenter, x, 0, 0);
          }

          graphics.drawImage(searchRight, this.searchBar.getWidth(), 0, 24);
          this.borderTile = Image.createImage("/IGP/border.png");
          this.borderH = Image.createImage(this.width - 20, 3);
          Graphics borderHGraphics = this.borderH.getGraphics();

          for (int x = 0; x < this.borderH.getWidth(); x += 3) {
            borderHGraphics.drawRegion(this.borderTile, 6, 0, 3, 3, 0, x, 0, 0);
          }

          this.borderV = Image.createImage(3, this.itemHeight);
          Graphics borderVGraphics = this.borderV.getGraphics();

          for (int y = 0; y < this.borderV.getHeight(); y += 3) {
            borderVGraphics.drawRegion(this.borderTile, 6, 3, 3, 3, 0, 0, y, 0);
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
    }
  }

  public final void onPointerMove(int x, int y) {
    if (this.softKeys.isOpen()) {
      this.softKeys.handlePointer(x, y);
    } else {
      this.scrollView.moveDrag(x, y);
      if (y > GameManager.screenHeight - 10) {
        HitMap.dragging = false;
      }
    }
  }

  public final void onPointerDown(int x, int y) {
    if (this.searchOpen) {
      this.searchField.clickAt(x, y);
    } else if (this.phoneInputMode) {
      this.phoneField.clickAt(x, y);
    }

    if (this.softKeys.isOpen()) {
      this.keyConsumed = this.softKeys.handlePointer(x, y);
      if (!this.keyConsumed) {
        if (HitMap.pressedId != 5 && HitMap.pressedId != 6) {
          this.softKeys.release();
          this.buildHitRegions();
        } else {
          this.keyConsumed = true;
        }
      }

      this.scrollView.pointerInside = false;
    } else {
      this.scrollView.pressAt(x, y);
    }
  }

  public final void onPointerUp(int x, int y) {
    if (this.softKeys != null && this.softKeys.isOpen()) {
      this.softKeys.pressMarkedKey();
    }
  }

  public final void onSwipe(int regionId, int x, int y, int elapsed, int startX, int startY) {
    if (this.scrollView != null) {
      this.scrollView.dragBy(x, y, elapsed, startX, startY);
    }
  }

  public final void onTap(int regionId, int x, int y) {
    if (this.toast.state != 0) {
      this.toast.state = 0;
      return;
    }

    if (this.transition == 6) {
      return;
    }

    if (regionId == 1) {
      this.onKey(20);
      return;
    }

    if (regionId == 0) {
      this.onKey(19);
      return;
    }

    if (regionId == 2) {
      this.onKey(18);
      return;
    }

    switch (this.state) {
      case 0:
        if (this.searchOpen) {
          if (regionId == 5) {
            this.searchField.setText("");
            this.searchField.updateScroll();
          } else if (regionId == 6) {
            if (!this.softKeys.isOpen()) {
              this.softKeys.moveTo(-1, -1, true);
              this.buildHitRegions();
            }

            this.searchField.focus();
          } else if (this.softKeys.isOpen() || !this.softKeys.isOpen() && !this.keyConsumed) {
            this.keyConsumed = true;
            return;
          }

          this.keyConsumed = true;
        }

        // Tab scroll arrows; at the end of the range the tap is handled as a plain tap
        if (regionId == 3) {
          if (this.tabScroll > 0) {
            this.tabScroll--;
            return;
          }

          regionId = -1;
        } else if (regionId == 4) {
          if (this.tabScroll + 2 < this.categoryRows.length - 1) {
            this.tabScroll++;
            return;
          }

          regionId = -1;
        }

        if (regionId == -1) {
          if (!this.scrollView.overlapsView(y, 0)) {
            if (y > this.tabBarY && y < this.tabBarY + 32) {
              int column;
              if ((column = x / this.tabWidth) > 2) {
                column = 2;
              }

              this.selectTab(this.tabScroll, this.tabScroll + column);
            }

            return;
          }

          int contentY;
          int row;
          if ((row = (contentY = this.scrollView.toContentY(y) - 3) / (this.itemHeight + 10)) >= 0
            && row < this.activeList.size()) {
            if (x > this.offsetX + 10
              && contentY > row * (this.itemHeight + 10)
              && x < this.offsetX + this.width - 10
              && contentY < row * (this.itemHeight + 10) + this.itemHeight) {
              if (this.selectedIndex == row) {
                this.sendRequest((short)1, row);
                return;
              }

              this.selectedIndex = row;
            }

            return;
          }

          return;
        }
        break;
      case 1:
        int tabTop = this.scrollView.getScreenY() + this.headerImage.getHeight() + 5;
        if (x > this.offsetX + 2
          && y > tabTop
          && x < this.offsetX + DetailData.getSplitX(this.detailData)
          && y < tabTop + 32) {
          this.onKey(20);
          return;
        }
        break;
      case 3:
        if (regionId == 7) {
          this.softKeys.moveTo(-1, -30, true);
        }
        break;
      default:
        break;
    }
  }

  public final void onTick() {
    this.scrollView.animate();
    if (this.toast.state > 0) {
      --this.toast.state;
    }

    if (this.isLoading) {
      this.spinFrame++;
      if (this.spinFrame >= 42) {
        this.spinFrame = 0;
      }
    }

    if (this.scrollView.expanded) {
      this.blinkFrame++;
      if (this.blinkFrame >= 15) {
        this.blinkFrame = 0;
      }
    }

    if (this.searchOpen) {
      this.pulseFrame++;
      if (this.pulseFrame >= 9) {
        this.pulseFrame = 0;
      }
    }

    // A tab switch is applied only after the selection has rested for a few ticks
    if (this.tabSwitchDelay > 0) {
      this.tabSwitchDelay--;
      if (this.tabSwitchDelay == 0 && this.loadedTab != this.selectedTab) {
        this.loadedTab = this.selectedTab;
        this.pageNumber = 0;
        this.selectedIndex = 0;
        this.iconLoadIndex = 0;
        this.detailData.index = this.phoneForm.index = -1;
        this.imageLoaders[0].stop();
        clearImages(this.activeList);
        this.activeList.removeAllElements();
        this.scrollView.contentHeight = 0;
        this.sendRequest((short)0, 1);
      }
    }

    if (this.transition != -1) {
      switch (this.transition) {
        case 0:
          if (this.tabBarY >= 80) {
            this.buildHitRegions();
            this.transition = -1;
            break;
          }

          this.animOffset = 80 - this.tabBarY + 2 >> 1;
          this.tabBarY += this.animOffset;
          this.topY += this.animOffset;
          this.scrollView.setViewport(this.offsetX, this.topY, this.width, this.height - this.topY - 5);
          break;
        case 1:
          if (this.tabBarY <= 48) {
            this.buildHitRegions();
            this.transition = -1;
            break;
          }

          this.animOffset = this.tabBarY - 48 + 2 >> 1;
          this.tabBarY -= this.animOffset;
          this.topY -= this.animOffset;
          this.scrollView.setViewport(this.offsetX, this.topY, this.width, this.height - this.topY - 5);
          break;
        case 2:
          if (this.animOffset <= 0) {
            this.transition = -1;
          } else {
            this.animOffset -= this.animOffset + 2 >> 1;
          }
          break;
        case 3:
          if (this.transitionCounter >= 12) {
            break;
          }

          this.transitionCounter++;
          if (this.transitionCounter == 12) {
            this.transition = -1;
            this.setViewport(GameManager.screenWidth, GameManager.screenHeight, 0);
            this.buildHeaderImages();
            this.layoutForState();
            if (!this.isLoading) {
              if (this.state == 0) {
                for (int i = 0; i < this.activeList.size(); i++) {
                  this.prepareItem((MenuState)this.activeList.elementAt(i));
                }
              } else if (this.state == 1) {
                this.updateDetail();
              }
            }

            this.toast.layout();
          }
          break;
        case 6:
          if (this.animOffset < GameManager.screenWidth) {
            this.animOffset += GameManager.screenWidth + 12 - this.animOffset + 8 >> 3;
            break;
          }

          SceneManager.getInstance().openScene(2);

          for (int i = 0; i < 2; i++) {
            this.imageLoaders[i].stop();
          }

          for (int i = 0; i < 5; i++) {
            this.loaders[i].stop();
          }

          this.nextPageCommand = this.cancelSearchCommand = this.submitSearchCommand = null;
          this.scrollView.clearListener();
          this.scrollView = null;
          this.detailData = null;
          this.phoneForm = null;
          this.toast = null;
          this.searchField = null;
          this.phoneField = null;
          this.mainList = null;
          this.searchResults = null;
          this.starRed = this.starBlack = null;
          this.loadingSpinner = null;
          this.tabNextArrow = null;
          this.frameTiles = null;
          this.buttonNormal = this.buttonHighlight = null;
          this.searchIcon = null;
          this.listLoading = null;
          this.headerImage = null;
          this.searchBar = null;
          this.separatorLine = null;
          this.borderH = this.borderV = this.borderTile = null;
          this.iconBack
            = this.nextArrow
            = this.backIcon
            = this.toastFrame
            = this.deleteIcon
            = this.starDetail
            = this.jamoImage
            = this.backButton
            = this.detailSeparator
            = null;
          this.defaultThumb = null;
          this.softKeys.dispose();
          this.softKeys = null;
          this.activeList = null;
          System.gc();
          return;
        default:
          break;
      }
    }

    if (this.state == 0) {
      if (this.searchOpen) {
        this.searchField.tick();
      }

      // Titles wider than the text area scroll sideways, pausing at both ends
      for (int i = 0; i < this.activeList.size(); i++) {
        MenuState item = (MenuState)this.activeList.elementAt(i);
        if (MenuState.getTitleWidth(item) > this.maxTextWidth) {
          if (MenuState.getScrollPause(item) > 0) {
            MenuState.decrementScrollPause(item);
            if (MenuState.getScrollPause(item) == 12) {
              MenuState.resetTitleScroll(item, 0);
            }
          } else if (MenuState.getTitleScroll(item) + MenuState.getTitleWidth(item) > this.maxTextWidth) {
            MenuState.decrementTitleScroll(item);
          } else {
            MenuState.resetScrollPause(item, 24);
          }
        }
      }

      if (KeyMapper.getHoldTicks((short)13) > 5 && KeyMapper.getHoldTicks((short)13) % 2 == 0) {
        if (this.selectedIndex < this.activeList.size() - 1) {
          this.selectedIndex++;
        }

        this.scrollView.clampScroll(this.selectedIndex * (this.itemHeight + 10), this.itemHeight + 10);
        return;
      }

      if (KeyMapper.getHoldTicks((short)12) > 5 && KeyMapper.getHoldTicks((short)12) % 2 == 0) {
        if (this.selectedIndex > 0) {
          this.selectedIndex--;
        }

        this.scrollView.clampScroll(this.selectedIndex * (this.itemHeight + 10), this.itemHeight + 10);
        return;
      }
    } else if (this.state == 3) {
      if (this.phoneInputMode) {
        this.phoneField.tick();
      }
    } else {
      if (KeyMapper.isHeld((short)13)) {
        this.scrollView.scrollDown();
        return;
      }

      if (KeyMapper.isHeld((short)12)) {
        this.scrollView.scrollUp();
      }
    }
  }

  public final void onPaint(Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, GameManager.screenWidth, GameManager.screenHeight);

    switch (this.drawnState) {
      case 0:
        graphics.setColor(4213848);
        graphics.fillRect(this.offsetX + 1, this.offsetY + this.tabBarY, this.width - 2, this.height - this.tabBarY - 1);
        graphics.drawImage(this.headerImage, this.offsetX, this.offsetY, 0);
        if (this.searchOpen) {
          graphics.drawImage(
            this.searchBar, this.offsetX + (this.width >> 1), this.offsetY + this.headerImage.getHeight() + 5, 17
          );
          this.searchField.paint(graphics);
        }

        graphics.setColor(3030085);
        if (this.categoryRows == null) {
          graphics.setColor(16777215);
          graphics.fillRect(this.offsetX + 1, this.tabBarY, this.width - 2, this.height - this.tabBarY - 1);
          if (this.isLoading) {
            this.drawLoading(graphics);
          }
        } else if (this.inSearchResults) {
          graphics.fillRect(this.offsetX + this.animOffset + 2, this.tabBarY + 1, this.width - (this.animOffset << 1) - 4, 31);
          drawText(
            graphics, this.searchSummary, GameManager.screenWidth >> 1, this.tabBarY + 7, 2, 10606387
          );
        } else {
          graphics.fillRect(this.offsetX + 2, this.tabBarY, this.width - 4, 32);
          if (this.selectedTab >= this.tabScroll && this.selectedTab - this.tabScroll <= 2) {
            graphics.setColor(4213848);
            graphics.fillRect(
              this.offsetX + 2 + this.tabWidth * (this.selectedTab - this.tabScroll),
              this.tabBarY,
              this.tabWidth + 1,
              32
            );
          }

          graphics.setColor(5464169);
          graphics.drawLine(
            this.offsetX + 2, this.tabBarY, this.offsetX + this.width - 2, this.tabBarY
          );
          graphics.drawLine(
            this.offsetX + this.width - 2, this.tabBarY, this.offsetX + this.width - 2, this.tabBarY + 32 - 1
          );
          graphics.drawImage(this.separatorLine, this.offsetX + this.tabWidth, this.tabBarY, 0);
          graphics.drawImage(this.separatorLine, this.offsetX + 2 * this.tabWidth, this.tabBarY, 0);
          if (this.tabScroll > 0) {
            graphics.drawRegion(
              this.tabNextArrow, 0, 0, 4, 6, 0, this.offsetX + 5, this.tabBarY + 16, 6
            );
          }

          if (this.tabScroll + 2 < this.categoryRows.length - 1) {
            graphics.drawRegion(
              this.tabNextArrow,
              4,
              0,
              4,
              6,
              0,
              this.offsetX + this.width - 5,
              this.tabBarY + 16,
              10
            );
          }

          for (int tab = this.tabScroll; tab < this.tabScroll + 3; tab++) {
            drawText(
              graphics,
              this.categoryRows[tab][2],
              this.offsetX + (tab - this.tabScroll) * this.tabWidth + (this.tabWidth >> 1) + 1,
              this.tabBarY + 7 + 1,
              2,
              10066329
            );
            drawText(
              graphics,
              this.categoryRows[tab][2],
              this.offsetX + (tab - this.tabScroll) * this.tabWidth + (this.tabWidth >> 1),
              this.tabBarY + 7,
              2,
              tab == this.selectedTab ? 11860773 : 16777215
            );
          }
        }

        this.scrollView.applyClip(graphics);
        if (this.categoryRows == null || !this.activeList.isEmpty()) {
          int index = 0;
          int rowY = this.scrollView.getScreenY() + 3;
          while (index < this.activeList.size()) {
            if (this.scrollView.overlapsView(rowY, this.itemHeight)) {
              graphics.drawImage(this.borderH, this.offsetX + 10 + 3, rowY - 3, 0);
              graphics.drawRegion(
                this.borderH,
                0,
                0,
                this.borderH.getWidth(),
                this.borderH.getHeight(),
                3,
                this.offsetX + 10 + 3,
                rowY + this.itemHeight + 1,
                0
              );
              graphics.drawImage(this.borderV, this.offsetX + 10 - 3, rowY + 3, 0);
              graphics.drawRegion(
                this.borderV,
                0,
                0,
                this.borderV.getWidth(),
                this.borderV.getHeight(),
                3,
                this.offsetX + this.width - 10 + 1,
                rowY + 3,
                0
              );
              graphics.drawRegion(
                this.borderTile, 0, 0, 6, 6, 0, this.offsetX + 10 - 3, rowY - 3, 0
              );
              graphics.drawRegion(
                this.borderTile, 0, 0, 6, 6, 6, this.offsetX + 10 - 3, rowY + this.itemHeight - 2, 0
              );
              graphics.drawRegion(
                this.borderTile,
                0,
                0,
                6,
                6,
                5,
                this.offsetX + this.width - 10 - 2,
                rowY - 3,
                0
              );
              graphics.drawRegion(
                this.borderTile,
                0,
                0,
                6,
                6,
                3,
                this.offsetX + this.width - 10 - 2,
                rowY + this.itemHeight - 2,
                0
              );
              if (this.selectedIndex == index) {
                graphics.setColor(6981278);
                graphics.fillRect(this.offsetX + 10, rowY, this.width - 20, this.itemHeight);
                graphics.setColor(11926566);
                graphics.drawRect(this.offsetX + 10, rowY, this.width - 20, this.itemHeight);
              } else {
                graphics.setColor(16777215);
                graphics.fillRect(this.offsetX + 10, rowY, this.width - 20, this.itemHeight);
                graphics.setColor(6981278);
                graphics.drawRect(this.offsetX + 10, rowY, this.width - 20, this.itemHeight);
              }

              MenuState item = (MenuState)this.activeList.elementAt(index);
              graphics.setClip(
                this.offsetX + 10 + 8, graphics.getClipY(), this.maxTextWidth, graphics.getClipHeight()
              );
              drawLabel(
                graphics, item.title, this.offsetX + 10 + 8 + MenuState.getTitleScroll(item), rowY + 7, 0, 5995928
              );
              this.scrollView.applyClip(graphics);

              for (int star = 0; star < 5; star++) {
                graphics.drawImage(
                  this.starBlack, this.starsX - star * (this.starBlack.getWidth() + 5), rowY + 5, 24
                );
              }

              for (int star = 0; star < item.stars; star++) {
                graphics.drawImage(this.starRed, this.starsX - star * (this.starBlack.getWidth() + 5), rowY + 5, 24);
              }

              graphics.setColor(13487565);
              graphics.fillRect(
                this.offsetX + 10 + 10,
                rowY + 30,
                48,
                48
              );
              this.scrollView.clipTo(graphics, this.offsetX + 10 + 10, rowY + 30, 48, 48);
              graphics.drawImage(item.icon, this.offsetX + 10 + 10 + 24, rowY + 30 + 24, 3);
              this.scrollView.applyClip(graphics);
              graphics.drawImage(this.iconBack, this.offsetX + 10 + 4, rowY + 23, 0);
              if (MenuState.getSummaryLines(item) != null) {
                int lineCount;
                if ((lineCount = MenuState.getSummaryLines(item).length) > 3) {
                  lineCount = 3;
                }

                for (int line = 0; line < lineCount; line++) {
                  drawText(
                    graphics,
                    MenuState.getSummaryLines(item)[line],
                    this.offsetX + 10 + this.iconBack.getWidth() + 10,
                    rowY + 30 + (line << 4),
                    0,
                    this.selectedIndex == index ? 16777215 : 0
                  );
                }
              }

              graphics.drawRegion(
                this.nextArrow,
                this.selectedIndex == index ? 8 : 0,
                0,
                8,
                19,
                0,
                this.offsetX + this.width - 10 - 5,
                rowY + 20 + (this.itemHeight - 20 >> 1),
                10
              );
            }

            index++;
            rowY += this.itemHeight + 10;
          }

          if (this.scrollView.expanded && this.scrollView.contentHeight > 0) {
            int footerY = this.scrollView.getScreenY()
              + this.scrollView.contentHeight
              - this.scrollView.expandAmount;
            this.drawPanel(
              graphics, this.offsetX + 10, footerY, this.width - 20, this.scrollView.expandAmount, 16777215
            );
            graphics.drawRegion(
              this.listLoading,
              this.blinkFrame / 3 % 5 << 4,
              0,
              16,
              11,
              0,
              (GameManager.screenWidth >> 1) - 40,
              footerY + (this.scrollView.expandAmount >> 1),
              3
            );
            drawText(
              graphics,
              "loading - - -",
              (GameManager.screenWidth >> 1) + 10,
              footerY + 8,
              2,
              5995928
            );
          }
        } else {
          this.drawPanel(
            graphics,
            this.offsetX + 10,
            this.scrollView.getViewY() + 3,
            this.width - 20,
            this.height - this.scrollView.getViewY() - 10 - 5,
            16777215
          );
          graphics.setClip(
            graphics.getClipX(), graphics.getClipY() + 10, graphics.getClipWidth(), graphics.getClipHeight() - 15
          );
          if (this.scrollView.expanded) {
            this.drawLoading(graphics);
          } else {
            drawText(
              graphics,
              this.statusText,
              GameManager.screenWidth >> 1,
              this.scrollView.getScreenY() + 20,
              2,
              13487565
            );
          }
        }

        clipScreen(graphics);
        this.softKeys.paint(graphics);
        break;
      case 1: {
        int top = this.scrollView.getScreenY();
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameManager.screenWidth, GameManager.screenHeight);
        graphics.drawImage(this.headerImage, this.offsetX, top, 0);
        int y = top + (this.headerImage.getHeight() + 5);
        graphics.setColor(4213848);
        graphics.fillRect(this.offsetX + 1, y, this.width - 2, this.height - 1 - y);
        graphics.setColor(3030085);
        graphics.fillRect(this.offsetX + 2, y, DetailData.getSplitX(this.detailData) - 2, 32);
        graphics.setColor(5464169);
        graphics.drawLine(this.offsetX + 2, y, this.offsetX + this.width - 2, y);
        graphics.drawLine(
          this.offsetX + this.width - 2,
          y,
          this.offsetX + this.width - 2,
          y + 32 - 1
        );
        graphics.drawImage(this.detailSeparator, this.offsetX + DetailData.getSplitX(this.detailData), y, 0);
        graphics.drawImage(this.backButton, this.offsetX + 5, y + 16, 6);
        drawText(
          graphics, this.detailData.shortName, this.offsetX + 25, y + 8, 0, 16777215
        );
        drawText(
          graphics, this.detailData.shortTitle, DetailData.getSplitX(this.detailData) + 10, y + 8, 0, 11860773
        );
        y += 34;
        int margin = GameManager.screenHeight <= 220 ? 5 : 10;
        this.drawPanel(
          graphics, this.offsetX + margin, y + 5, this.width - margin * 2, this.offsetY + this.height - y - 10, 16777215
        );
        graphics.setClip(this.offsetX, this.offsetY, this.width, this.height - 30);
        graphics.setColor(13487565);
        graphics.fillRect(
          this.offsetX + 20,
          y + 15,
          48,
          48
        );
        graphics.drawImage(this.detailData.item.icon, this.offsetX + 24 + 20, y + 15 + 24, 3);
        graphics.drawImage(this.iconBack, this.offsetX + 55 + 20, y + 8, 24);
        int textX = this.offsetX
          + this.iconBack.getWidth()
          + (GameManager.screenHeight <= 220 ? 20 : 25);
        if (DetailData.getTitleLines(this.detailData) != null) {
          y += DetailData.getTitleLines(this.detailData).length == 1 ? 15 : 12;
          int line = 0;
          while (line < DetailData.getTitleLines(this.detailData).length) {
            drawLabel(
              graphics, DetailData.getTitleLines(this.detailData)[line], textX, y, 0, 5996441
            );
            line++;
            y += 17;
          }
        } else {
          y += 12;
        }

        for (int star = 0; star < 5; star++) {
          graphics.drawRegion(
            this.starDetail, 14, 0, 14, 12, 0, textX + star * 14, y, 20
          );
        }

        for (int star = 0; star < this.detailData.item.stars; star++) {
          graphics.drawRegion(
            this.starDetail, 0, 0, 14, 12, 0, textX + star * 14, y, 20
          );
        }

        y += 15;
        drawText(
          graphics, "Lượt tải: ", textX, y, 0, 4213848
        );
        drawText(
          graphics,
          "" + this.detailData.item.downloadCount,
          textX + 50,
          y,
          0,
          4213848
        );
        y += 30;
        if (this.isLoading && this.state == 1) {
          this.drawLoading(graphics);
          break;
        }

        drawLabel(graphics, "Giới thiệu", this.offsetX + 20, y, 0, 4214361);
        int lineY = y + (GameManager.instance.bigFont.glyphHeight + 10);
        if (DetailData.getDescLines(this.detailData) != null) {
          int line = 0;
          while (line < DetailData.getDescLines(this.detailData).length) {
            if (this.scrollView.overlapsView(lineY, 18)) {
              drawText(
                graphics, DetailData.getDescLines(this.detailData)[line], this.offsetX + 20, lineY, 0, 0
              );
            }

            line++;
            lineY += 18;
          }
        }

        lineY += 10;
        if (this.detailData.images != null) {
          drawLabel(graphics, "Hình ảnh", this.offsetX + 20, lineY, 0, 4214361);
          int imageY = lineY + (GameManager.instance.bigFont.glyphHeight + 10);

          for (int i = 0; i < this.detailData.images.length; i++) {
            if (this.scrollView.overlapsView(imageY, this.detailData.images[i].getHeight() + 30)) {
              this.drawFramedImage(graphics, this.detailData.images[i], imageY);
            }

            imageY += this.detailData.images[i].getHeight() + 30 + 10;
          }
        }
        break;
      }
      case 2: {
        graphics.setColor(4213848);
        graphics.fillRect(this.offsetX, this.offsetY, this.width, this.height);
        int y = this.offsetY + 7;
        this.drawPanel(graphics, this.offsetX + 5, y, this.width - 10, this.offsetY + this.height - y - 5, 14606046);
        graphics.drawImage(this.jamoImage, GameManager.screenWidth >> 1, y + 6, 17);
        y += 25;
        graphics.setColor(16777215);
        graphics.fillRoundRect(
          this.offsetX + 10,
          y + 17,
          this.width - 20,
          this.height - y - 50,
          20,
          20
        );
        graphics.setColor(13421772);
        graphics.drawRoundRect(
          this.offsetX + 10,
          y + 17,
          this.width - 20,
          this.height - y - 50,
          20,
          20
        );
        graphics.setColor(16777215);
        graphics.fillRoundRect((GameManager.screenWidth >> 1) - 40, y + 10, 80, 20, 16, 16);
        graphics.setColor(13421772);
        graphics.drawRoundRect((GameManager.screenWidth >> 1) - 40, y + 10, 80, 20, 16, 16);
        drawLabel(graphics, "ĐIỂM CAO", GameManager.screenWidth >> 1, y + 13, 2, 7500402);
        if (this.isLoading) {
          this.drawLoading(graphics);
          break;
        }

        drawLabel(graphics, "Hạng", this.offsetX + 20, y + 32, 0, 6981278);
        drawLabel(graphics, "Tên", this.offsetX + 60, y + 32, 0, 6981278);
        drawLabel(graphics, "Điểm", this.offsetX + this.width - 15, y + 32, 1, 6981278);
        this.scrollView.applyClip(graphics);
        if (this.highScoreRows == null) {
          drawText(
            graphics,
            this.statusText,
            GameManager.screenWidth >> 1,
            this.scrollView.getScreenY() + (GameManager.screenHeight - this.scrollView.getScreenY() - 50 >> 1),
            2,
            11184810
          );
          break;
        }

        int row = 0;
        int textY = this.scrollView.getScreenY() + (28 - GameManager.instance.bigFont.glyphHeight >> 1);
        while (row < this.highScoreRows.length) {
          if (this.scrollView.overlapsView(
                textY - (28 - GameManager.instance.bigFont.glyphHeight >> 1),
                28
              )) {
            graphics.setColor(15658734);
            graphics.drawRect(
              this.offsetX,
              textY - (28 - GameManager.instance.bigFont.glyphHeight >> 1) + 2,
              this.width,
              24
            );
            drawText(graphics, this.highScoreRows[row][0], this.offsetX + 45, textY, 1, 11184810);
            drawText(graphics, this.highScoreRows[row][1], this.offsetX + 60, textY, 0, 5592405);
            drawText(graphics, this.highScoreRows[row][2], this.offsetX + this.width - 15, textY, 1, 0);
          }

          row++;
          textY += 28;
        }
        break;
      }
      default:
        break;
    }

    if (this.state == 3) {
      clipScreen(graphics);
      if (this.phoneInputMode) {
        this.softKeys.paint(graphics);
      }
    }

    graphics.setClip(0, 0, GameManager.screenWidth, GameManager.screenHeight);
    if (this.state == 0) {
      if (!this.softKeys.isOpen()) {
        if (!GameManager.touchEnabled && this.searchOpen && this.searchField.focused) {
          graphics.drawImage(
            this.backIcon, this.offsetX, this.offsetY + this.height, 36
          );
          graphics.drawRegion(
            this.searchIcon,
            0,
            0,
            44,
            44,
            0,
            GameManager.screenWidth >> 1,
            this.offsetY + this.height,
            33
          );
          graphics.drawImage(
            this.deleteIcon, this.offsetX + this.width, this.offsetY + this.height, 40
          );
        } else {
          if (this.categoryRows != null) {
            graphics.drawRegion(
              this.searchIcon,
              this.searchOpen ? this.pulseFrame / 3 % 3 * 44 : 0,
              0,
              44,
              44,
              0,
              this.offsetX,
              this.offsetY + this.height,
              36
            );
          }

          graphics.drawImage(
            this.backIcon, this.offsetX + this.width, this.offsetY + this.height, 40
          );
        }
      }
    } else if (this.state == 2) {
      this.drawButton(
        graphics,
        "Trở về",
        HitMap.dragging && HitMap.pressedId == 2,
        GameManager.screenWidth >> 1,
        this.offsetY + this.height - 29,
        2,
        2
      );
    } else if (this.state == 3) {
      int centerX = GameManager.screenWidth >> 1;
      int bottomGap = GameManager.screenHeight <= 220 ? 22 : 30;
      if (!this.phoneInputMode) {
        this.drawButton(
          graphics,
          "< Tải",
          HitMap.dragging && HitMap.pressedId == 0,
          centerX - 10,
          this.offsetY + this.height - bottomGap,
          1,
          0
        );
        this.drawButton(
          graphics,
          "Hủy >",
          HitMap.dragging && HitMap.pressedId == 1,
          centerX + 11,
          this.offsetY + this.height - bottomGap,
          0,
          1
        );
        this.drawButton(
          graphics,
          "Tặng bạn",
          HitMap.dragging && HitMap.pressedId == 2,
          centerX,
          this.offsetY + this.height - bottomGap,
          2,
          2
        );
      } else {
        this.drawButton(
          graphics,
          GameManager.touchEnabled ? "< Tặng" : "< Hủy",
          HitMap.dragging && HitMap.pressedId == 0,
          centerX - 25,
          this.offsetY + this.height - bottomGap,
          1,
          0
        );
        this.drawButton(
          graphics,
          GameManager.touchEnabled ? "Hủy >" : "Xóa >",
          HitMap.dragging && HitMap.pressedId == 1,
          centerX + 21,
          this.offsetY + this.height - bottomGap,
          0,
          1
        );
        this.drawButton(
          graphics,
          "                                  ",
          HitMap.dragging && HitMap.pressedId == 2,
          centerX,
          this.offsetY + this.height - bottomGap,
          2,
          2
        );
        this.phoneField.paint(graphics);
      }
    } else if (this.state == 1) {
      int centerX = GameManager.screenWidth >> 1;
      int bottomGap = GameManager.screenHeight <= 220 ? 22 : 30;
      this.drawButton(
        graphics,
        "Tải",
        HitMap.dragging && HitMap.pressedId == 0,
        centerX - 26,
        this.offsetY + this.height - bottomGap,
        1,
        2
      );
      this.drawButton(
        graphics,
        "Trở về",
        HitMap.dragging && HitMap.pressedId == 1,
        centerX + 27,
        this.offsetY + this.height - bottomGap,
        0,
        2
      );
      this.drawButton(
        graphics,
        "Điểm cao",
        HitMap.dragging && HitMap.pressedId == 2,
        centerX,
        this.offsetY + this.height - bottomGap,
        2,
        2
      );
    }

    this.toast.paint(graphics);
    if (this.transition == 6) {
      graphics.setColor(0);
      int bandHeight = GameManager.screenHeight >> 5;

      for (int band = 0; band < 32; band++) {
        if (band % 2 == 0) {
          graphics.fillRect(band * (band >> 2) - this.animOffset, band * (bandHeight + 1), band * band + (this.animOffset << 1), bandHeight + 1);
        } else {
          graphics.fillRect(
            GameManager.screenWidth - this.animOffset + band * (band - 18),
            band * (bandHeight + 1),
            this.animOffset - 64,
            bandHeight
          );
        }
      }
    }
  }

  public final void onKey(int key) {
    if (this.toast.state != 0 && key == 18) {
      this.toast.state = 0;
      return;
    }

    if (this.transition == 6) {
      return;
    }

    switch (this.state) {
      case 0:
        if (!this.searchOpen && key >= 0 && key <= 9 && this.categoryRows != null) {
          this.setSearchOpen(true);
        }

        if (key == 19) {
          if (this.categoryRows != null) {
            this.setSearchOpen(!this.searchOpen);
            return;
          }
          break;
        }

        if (key == 20) {
          if (this.categoryRows == null
            || !this.searchOpen
            || !this.inSearchResults
              && (this.searchField.focused && GameManager.touchEnabled && !this.softKeys.isOpen()
                || !this.searchField.focused && !GameManager.touchEnabled)) {
            this.transition = 6;
            this.animOffset = 0;
            return;
          }

          if (this.searchOpen && this.searchField.focused && GameManager.touchEnabled && this.softKeys.isOpen()) {
            this.submitSearchCommand.execute();
            return;
          }

          if (this.inSearchResults && (GameManager.touchEnabled || !GameManager.touchEnabled && !this.searchField.focused)) {
            this.setSearchResultsMode(false);
            return;
          }
        }

        if (this.searchOpen && this.searchField.focused) {
          this.searchField.onKey(key);
          if (key == 18 && !GameManager.touchEnabled) {
            this.submitSearchCommand.execute();
            return;
          }
        }

        if (!this.softKeys.isOpen()) {
          if (key == 18) {
            this.sendRequest((short)1, this.selectedIndex);
          } else if (key == 15 && !this.inSearchResults) {
            if (this.selectedTab + 1 < this.categoryRows.length) {
              int nextTab = this.selectedTab + 1;
              this.selectTab(nextTab == this.categoryRows.length - 1 ? this.categoryRows.length - 3 : nextTab - 1, nextTab);
            }
          } else if (key == 14 && !this.inSearchResults && this.selectedTab > 0) {
            int previousTab = this.selectedTab - 1;
            this.selectTab(previousTab == 0 ? 0 : previousTab - 1, previousTab);
          }

          if (KeyMapper.isHeld((short)13)) {
            if (this.selectedIndex < this.activeList.size() - 1) {
              this.selectedIndex++;
            }

            this.scrollView.clampScroll(this.selectedIndex * (this.itemHeight + 10), this.itemHeight + 10);
            return;
          }

          if (KeyMapper.isHeld((short)12)) {
            if (this.selectedIndex > 0) {
              this.selectedIndex--;
            } else if (this.searchOpen) {
              this.searchField.focus();
            }

            this.scrollView.clampScroll(this.selectedIndex * (this.itemHeight + 10), this.itemHeight + 10);
            return;
          }
        }
        break;
      case 1:
        if (key == 20) {
          this.requestForState((short)0);
          return;
        }

        if (key == 18) {
          this.sendRequest((short)2, this.detailData.index);
          return;
        }

        if (key == 19) {
          this.sendRequest((short)3, this.detailData.index);
          return;
        }
        break;
      case 2:
        if (key == 18) {
          this.requestForState(this.returnState);
          return;
        }
        break;
      case 3:
        if (this.phoneInputMode) {
          this.phoneField.onKey(key);
          this.phoneField.focused = true;
          if (GameManager.touchEnabled && key == 20 || !GameManager.touchEnabled && key == 19) {
            this.phoneInputMode = false;
            this.buildHitRegions();
            return;
          }

          if (GameManager.touchEnabled && key == 19 || key == 18) {
            String phoneNumber;
            boolean sent;
            if ((phoneNumber = this.phoneField.getText().trim()).length() < 10) {
              this.toast.setText(
                "Số điện thoại không đúng!\nPhải 10 hoặc 11 số và chỉ chấp nhận nhập ký số từ 0-9"
              );
              sent = false;
            } else if (this.phoneForm.path.length() == 0) {
              this.toast.setText("Server đang bận. Vui lòng chờ phản hồi...");
              sent = false;
            } else {
              if (!SmsSender.sending) {
                SmsSender.send(
                  this.phoneForm.name + " " + phoneNumber,
                  this.phoneForm.path,
                  new SuccessCallback(this),
                  new SendFailedAction(this)
                );
              }

              this.requestForState(this.returnState);
              sent = true;
            }

            if (sent) {
              this.phoneInputMode = false;
              return;
            }
          }
          break;
        }

        if (key == 20) {
          this.requestForState(this.returnState);
          return;
        }

        if (key == 18) {
          this.phoneInputMode = true;
          this.softKeys.setCommands(null, null);
          this.softKeys.moveTo(-1, -30, true);
          this.phoneField.setText("");
          this.phoneField.focus();
          this.buildHitRegions();
          return;
        }

        if (key == 19) {
          if (this.phoneForm.path.length() == 0) {
            this.toast.setText("Server đang bận. Vui lòng chờ phản hồi...");
            return;
          }

          if (!SmsSender.sending) {
            SmsSender.send(
              this.phoneForm.name,
              this.phoneForm.path,
              new DetailSuccessCallback(this),
              new DownloadFailedAction(this)
            );
          }

          this.requestForState(this.returnState);
        }
        break;
      default:
        break;
    }
  }

  public final void buildHitRegions() {
    HitMap.clear();
    if (this.state == 0) {
      if (this.searchOpen) {
        HitMap.addRegion(
          5,
          this.offsetX + this.width - 40,
          this.headerImage.getHeight(),
          50,
          this.searchBar.getHeight() + 10
        );
        HitMap.addRegion(6, this.searchField.x - 10, this.searchField.y, this.searchField.width, this.searchField.height);
      }

      if (!this.softKeys.isOpen()) {
        if (this.categoryRows != null) {
          HitMap.addRegion(0, this.offsetX, this.offsetY + this.height - 35, 50, 35);
        }

        HitMap.addRegion(1, this.offsetX + this.width - 50, this.offsetY + this.height - 35, 50, 35);
        if (!this.inSearchResults && this.categoryRows != null) {
          HitMap.addRegion(3, this.offsetX + 2, this.tabBarY, 15, 32);
          HitMap.addRegion(4, this.offsetX + this.width - 20, this.tabBarY, 15, 32);
        }
      }
    } else if (this.state == 2) {
      HitMap.addRegion(2, (GameManager.screenWidth >> 1) - 45, this.offsetY + this.height - 35, 90, 30);
    } else if (this.state == 1 || this.state == 3) {
      int centerX = GameManager.screenWidth >> 1;
      if (this.state == 3 && this.phoneInputMode) {
        HitMap.addRegion(0, centerX - 130, this.offsetY + this.height - 35, 70, 30);
        HitMap.addRegion(1, centerX + 60, this.offsetY + this.height - 35, 70, 30);
        HitMap.addRegion(7, centerX - 60, this.offsetY + this.height - 35, 120, 30);
      } else {
        HitMap.addRegion(0, centerX - 110, this.offsetY + this.height - 35, 70, 30);
        HitMap.addRegion(2, centerX - 40, this.offsetY + this.height - 35, 80, 30);
        HitMap.addRegion(1, centerX + 40, this.offsetY + this.height - 35, 70, 30);
      }
    }
  }

  private void drawButton(
    Graphics graphics, String text, boolean hovered, int x, int y, int buttonAlign, int textAlign
  ) {
    int buttonWidth;
    if ((buttonWidth = GameManager.instance.mediumFont.measureWidth(text) + 14) < 80) {
      buttonWidth = 80;
    }

    int drawX = buttonAlign == 2
                ? x - (buttonWidth >> 1)
                : (buttonAlign == 1 ? x - buttonWidth
                               : x);
    Image buttonImg = hovered ? this.buttonHighlight : this.buttonNormal;
    graphics.drawRegion(buttonImg, 0, 0, 8, 21, 0, drawX, y, 0);
    int currentX = drawX + 8;
    int chunkWidth = (buttonWidth - 16) % 16;

    while (currentX < drawX + buttonWidth - 8) {
      graphics.drawRegion(buttonImg, 8, 0, chunkWidth, 21, 0, currentX, y, 0);
      currentX += chunkWidth;
      chunkWidth = 16;
    }

    graphics.drawRegion(
      buttonImg, 28, 0, 8, 21, 0, drawX + buttonWidth - 8, y, 0
    );
    int textX;
    if (textAlign == 2) {
      textX = drawX + (buttonWidth >> 1);
    } else if (textAlign == 1) {
      textX = drawX + buttonWidth - 5;
    } else {
      textX = drawX + 5;
    }

    drawText(
      graphics, text, textX, y + 2, textAlign, hovered ? 16777215 : 6710886
    );
  }

  private void drawLoading(Graphics graphics) {
    graphics.drawRegion(
      this.loadingSpinner,
      this.spinFrame / 3 % 14 << 5,
      0,
      32,
      32,
      0,
      GameManager.screenWidth >> 1,
      (GameManager.screenHeight >> 1) + 30,
      3
    );
  }

  private void drawFramedImage(Graphics graphics, Image image, int top) {
    int left = GameManager.screenWidth - image.getWidth() - 30 >> 1;
    int tileWidth = image.getWidth() % 50;
    graphics.drawImage(image, left + 15, top + 15, 0);
    int drawX = left + 15;

    while (drawX < left + image.getWidth()) {
      graphics.drawRegion(this.frameTiles, 20, 0, tileWidth, 15, 0, drawX, top, 0);
      graphics.drawRegion(
        this.frameTiles,
        20,
        this.frameTiles.getHeight() - 15,
        tileWidth,
        15,
        0,
        drawX,
        top + image.getHeight() + 15,
        0
      );
      drawX += tileWidth;
      tileWidth = 50;
    }

    int tileHeight = image.getHeight() % 50;
    int drawY = top + 15;

    while (drawY < top + image.getHeight()) {
      graphics.drawRegion(this.frameTiles, 0, 20, 15, tileHeight, 0, left, drawY, 0);
      graphics.drawRegion(
        this.frameTiles, this.frameTiles.getWidth() - 15, 20, 15, tileHeight, 0, left + image.getWidth() + 15, drawY, 0
      );
      drawY += tileHeight;
      tileHeight = 50;
    }

    graphics.drawRegion(this.frameTiles, 0, 0, 15, 15, 0, left, top, 0);
    graphics.drawRegion(
      this.frameTiles, 0, this.frameTiles.getHeight() - 15, 15, 15, 0, left, top + image.getHeight() + 15, 0
    );
    graphics.drawRegion(
      this.frameTiles, this.frameTiles.getWidth() - 15, 0, 15, 15, 0, left + image.getWidth() + 15, top, 0
    );
    graphics.drawRegion(
      this.frameTiles,
      this.frameTiles.getWidth() - 15,
      this.frameTiles.getHeight() - 15,
      15,
      15,
      0,
      left + image.getWidth() + 15,
      top + image.getHeight() + 15,
      0
    );
  }

  private void drawPanel(Graphics graphics, int x, int y, int w, int h, int color) {
    int tileSize;
    int halfSize = (tileSize = this.borderTile.getHeight()) >> 1;
    int drawWidth = (w - tileSize + 1) % this.borderH.getWidth();
    graphics.drawRegion(
      this.borderTile, 0, 0, tileSize, tileSize, 0, x - halfSize, y - halfSize, 0
    );
    graphics.drawRegion(
      this.borderTile,
      0,
      0,
      tileSize,
      tileSize,
      6,
      x - halfSize,
      y + h - halfSize + 1,
      0
    );
    int drawX = x + halfSize;

    while (drawX < x + w - halfSize) {
      graphics.drawRegion(this.borderH, 0, 0, drawWidth, this.borderH.getHeight(), 0, drawX, y, 36);
      graphics.drawRegion(this.borderH, 0, 0, drawWidth, this.borderH.getHeight(), 3, drawX, y + h + 1, 0);
      drawX += drawWidth;
      drawWidth = this.borderH.getWidth();
    }

    drawWidth = (h - tileSize + 1) % this.borderV.getHeight();
    drawX = y + halfSize;

    while (drawX < y + h - halfSize) {
      graphics.drawRegion(this.borderV, 0, 0, this.borderV.getWidth(), drawWidth, 0, x, drawX, 24);
      graphics.drawRegion(this.borderV, 0, 0, this.borderV.getWidth(), drawWidth, 3, x + w + 1, drawX, 0);
      drawX += drawWidth;
      drawWidth = this.borderV.getHeight();
    }

    graphics.drawRegion(
      this.borderTile, 0, 0, tileSize, tileSize, 5, x + w - halfSize + 1, y - halfSize, 0
    );
    graphics.drawRegion(
      this.borderTile,
      0,
      0,
      tileSize,
      tileSize,
      3,
      x + w - halfSize + 1,
      y + h - halfSize + 1,
      0
    );
    graphics.setColor(color);
    graphics.fillRect(x, y, w, h);
    graphics.setColor(6981278);
    graphics.drawRect(x, y, w, h);
  }

  private void setSearchOpen(boolean open) {
    this.searchOpen = open;
    if (this.searchOpen) {
      this.softKeys.setCommands(
        this.cancelSearchCommand, this.submitSearchCommand
      );
      this.softKeys.moveTo(-1, -1, true);
      this.searchField.setText("");
      this.searchField.focus();
    } else {
      this.softKeys.release();
      this.searchField.focused = false;
      this.setSearchResultsMode(false);
    }

    if (this.searchOpen) {
      this.transition = 0;
    } else {
      this.transition = 1;
    }

    HitMap.clear();
  }

  private void setSearchResultsMode(boolean active) {
    if (active) {
      this.inSearchResults = true;
      this.activeList = this.searchResults;
      clearImages(this.searchResults);
      this.savedScroll[4][0] = this.scrollView.getScreenY();
      this.savedScroll[4][1] = this.scrollView.contentHeight;
    } else {
      this.inSearchResults = false;
      this.activeList = this.mainList;
      clearImages(this.searchResults);
      this.scrollView.contentHeight = this.savedScroll[4][1];
      this.scrollView.setScrollY(this.savedScroll[4][0]);
    }
  }

  private void selectTab(int scrollOffset, int tabIndex) {
    this.tabScroll = scrollOffset;
    this.selectedTab = tabIndex;
    this.tabSwitchDelay = 7;
  }

  private void requestForState(short stateId) {
    if (stateId == 1) {
      this.handleState(stateId, this.detailData.index);
    } else if (stateId == 3) {
      this.handleState(stateId, this.phoneForm.index);
    } else if (stateId == 2) {
      this.handleState(stateId, this.detailData.index);
    } else {
      this.handleState((short)0, 0);
    }
  }

  // Switches to the given view; returns true when the data for it is already loaded or loading
  private boolean handleState(short newState, int index) {
    this.isLoading = false;

    switch (newState) {
      case 0:
        if (index != 1) {
          if (this.inSearchResults) {
            if (this.loaders[4].running) {
              this.isLoading = true;
            }
            break;
          }

          int tabId = this.loaders[0].requestTag >> 16 & 0xff;
          int size = this.loaders[0].requestTag & 0xff;
          new StringBuffer()
              .append("tabFocus=")
              .append(this.selectedTab)
              .append(" tabID=")
              .append(tabId)
              .append(" size=")
              .append(size)
              .append(" vecMain.size()=")
              .append(this.mainList.size())
              .toString();
          if (this.selectedTab == tabId && !this.loaders[0].running) {
            break;
          }

          this.isLoading = true;
          break;
        }

        this.isLoading = true;
        break;
      case 1:
        this.detailData.index = index;
        this.detailData.item = (MenuState)this.activeList.elementAt(index);
        if (index == this.loaders[1].requestTag && this.loaders[1].requestTag != -1) {
          if (this.loaders[1].running) {
            this.isLoading = true;
          }

          this.changeState(newState);
          return true;
        }

        this.isLoading = true;
        break;
      case 2:
        this.isLoading = true;
        break;
      case 3:
        this.phoneForm.index = index;
        if (index == this.loaders[3].requestTag && this.loaders[3].requestTag != -1) {
          this.changeState(newState);
          return true;
        }
        break;
      default:
        break;
    }

    this.changeState(newState);
    return false;
  }

  private void changeState(short newState) {
    new StringBuffer().append("===ChangeSUB: ").append(newState).append(" isLoading=").append(this.isLoading).toString();
    this.savedScroll[this.state][0] = this.scrollView.getScreenY();
    this.savedScroll[this.state][1] = this.scrollView.contentHeight;
    this.returnState = this.state;
    this.state = newState;
    this.drawnState = newState == 3 ? this.returnState : newState;
    this.statusText = "";
    this.layoutForState();
    this.buildHitRegions();
    if (!this.isLoading && newState != 3 && this.returnState != 3) {
      this.updateContentHeight(this.drawnState);
      this.scrollView.setScrollY(this.savedScroll[newState][0]);
    }

    if (this.isLoading && newState != 0 && newState != 3) {
      this.scrollView.contentHeight = 0;
      this.scrollView.syncPosition(0, 0);
    }

    this.scrollView.setListener(newState == 0 ? this.nextPageCommand : null);
  }

  private static void clearImages(Vector items) {
    for (int i = 0; i < items.size(); i++) {
      ((MenuState)items.elementAt(i)).icon = null;
    }

    System.gc();
  }

  private void prepareItem(MenuState item) {
    MenuState.setSummaryLines(
      item,
      GameManager.instance.mediumFont.wrapLines(
        item.summary, this.width - 20 - 15 - this.iconBack.getWidth() - 15
      )
    );
    if (MenuState.getSummaryLines(item).length > 3) {
      MenuState.getSummaryLines(item)[2]
        = MenuState.getSummaryLines(item)[2].substring(0, MenuState.getSummaryLines(item)[2].length() - 3) + "...";
    }
  }

  private void updateDetail() {
    DetailData.setDescLines(
      this.detailData, GameManager.instance.mediumFont.wrapLines(this.detailData.description, this.width - 40 - 2)
    );
    this.layoutDetail();
  }

  private void layoutDetail() {
    DetailData.setTitleLines(
      this.detailData,
      GameManager.instance.bigFont.wrapLines(
        this.detailData.item.title,
        this.width - this.iconBack.getWidth() - (GameManager.screenHeight <= 220 ? 30 : 50)
      )
    );
    this.detailData.shortName
      = GameManager.instance.mediumFont.truncate(this.categoryRows[this.selectedTab][1], (this.width >> 1) - 30);
    DetailData.setSplitX(
      this.detailData,
      30
        + GameManager.instance.mediumFont.measureWidth(this.detailData.shortName)
    );
    this.detailData.shortTitle = GameManager.instance.mediumFont.truncate(
      this.detailData.item.title, this.width - DetailData.getSplitX(this.detailData) - 15
    );
  }

  // Percent-encodes everything except ASCII letters and digits; the loop ends when charAt runs past the end
  private static String urlEncode(String text) {
    if (text != null) {
      StringBuffer buffer = new StringBuffer();
      int i = 0;

      try {
        while (true) {
          char ch;
          if ((ch = text.charAt(i++)) >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z'
            || ch >= 'a' && ch <= 'z') {
            buffer.append(ch);
            continue;
          }

          buffer.append("%");
          if (ch <= '\u000f') {
            buffer.append("0");
          }

          buffer.append(Integer.toHexString(ch));
        }
      } catch (Exception e) {
        return buffer.toString();
      }
    }

    return null;
  }

  private void loadNextImage(short kind, int start) {
    switch (kind) {
      case 0:
        this.iconLoadIndex = start;

        while (this.iconLoadIndex < this.activeList.size()) {
          MenuState item;
          if ((item = (MenuState)this.activeList.elementAt(this.iconLoadIndex)).icon == this.defaultThumb) {
            this.imageLoaders[0].startImageRequest(kind, MenuState.getIconUrl(item));
            return;
          }

          this.iconLoadIndex++;
        }
        break;
      case 1:
        if (start >= this.detailData.images.length) {
          return;
        }

        HttpRequest loader = this.imageLoaders[1];
        String[] urls = DetailData.getImageUrls(this.detailData);
        this.detailImageIndex = start;
        loader.startImageRequest(kind, urls[start]);
        break;
      default:
        break;
    }
  }

  public final void onImageLoaded(short kind, byte[] data) {
    switch (kind) {
      case 0:
        if (data != null) {
          ((MenuState)this.activeList.elementAt(this.iconLoadIndex)).icon
            = Image.createImage(data, 0, data.length);
        }

        this.loadNextImage((short)0, this.iconLoadIndex + 1);
        return;
      case 1:
        if (data != null) {
          this.detailData.images[this.detailImageIndex] = Image.createImage(data, 0, data.length);
        }

        this.loadNextImage((short)1, this.detailImageIndex + 1);
        this.updateContentHeight((short)1);
        break;
      default:
        break;
    }
  }

  private void sendRequest(short reqType, int index) {
    if (reqType != 0 && this.activeList.isEmpty()) {
      return;
    }

    new StringBuffer().append("=================sendRequest: ").append(reqType).toString();
    if (this.handleState(reqType, index)) {
      return;
    }

    switch (reqType) {
      case 0: {
        if (this.categoryRows == null) {
          this.loaders[0].startTextRequest(0, (short)0, "/?ctrl=ListGameStore");
          return;
        }

        int perPage;
        if ((perPage = (this.height - this.scrollView.getViewY()) / (this.itemHeight + 10) + 1) < 8) {
          perPage = 8;
        }

        if (this.inSearchResults) {
          if (this.searchTotal > 0 && this.activeList.size() >= this.searchTotal) {
            this.isLoading = false;
            return;
          }

          this.pageNumber = this.searchResults.size() / perPage + 1;
          this.scrollView.expandContent();
          this.loaders[4].startTextRequest(
            this.searchResults.size(),
            (short)4,
            "/?ctrl=ListGameStore&key=" + urlEncode(this.searchField.getText().trim()) + "&page=" + this.pageNumber
              + "&perpage=" + perPage
          );
          return;
        }

        new StringBuffer().append("TGame=")
          .append(this.totalCount)
          .append(" Vsize()=")
          .append(this.activeList.size())
          .toString();
        if (this.totalCount > 0 && this.activeList.size() >= this.totalCount) {
          this.isLoading = false;
          return;
        }

        this.pageNumber = this.mainList.size() / perPage + 1;
        this.scrollView.expandContent();
        new StringBuffer().append("param=").append(this.selectedTab << 16 | this.activeList.size()).toString();
        this.loaders[0].startTextRequest(
          this.selectedTab << 16 | this.activeList.size(),
          (short)0,
          "/?ctrl=ListGameStore&cid=" + this.categoryRows[this.selectedTab][0] + "&page=" + this.pageNumber
            + "&perpage=" + perPage
        );
        return;
      }
      case 1:
        new StringBuffer().append("DETAIL ").append(index).toString();
        this.detailData.clear();
        this.loaders[1].startTextRequest(index, (short)1, this.detailData.item.detailPath);
        return;
      case 2:
        new StringBuffer().append("HIGHSCORE ").append(index).toString();
        this.highScoreRows = null;
        this.loaders[2].startTextRequest(index, (short)2, ((MenuState)this.activeList.elementAt(index)).highScorePath);
        return;
      case 3:
        new StringBuffer().append("DOWNLOAD ").append(index).toString();
        ItemRecord form = this.phoneForm;
        this.phoneForm.name = "";
        form.path = "";
        this.loaders[3].startTextRequest(index, (short)3, ((MenuState)this.activeList.elementAt(index)).subtitle);
        break;
      default:
        break;
    }
  }

  public final void onResponse(short kind, String response) {
    if (response == null) {
      if (this.scrollView.expanded) {
        this.scrollView.shrinkContent();
      }

      if (this.detailData.description != null && this.detailData.description.length() == 0) {
        this.detailData.index = -1;
      }

      if (this.phoneForm.path == null || this.phoneForm.path.length() != 0) {
        if ((kind == 0 || kind == 4) && !this.inSearchResults) {
          this.statusText = new StringBuffer()
                              .append(
                                GameManager.touchEnabled ? "Chạm vào" : "Chọn"
                              )
                              .append(" TAB để load lại...")
                              .toString();
        }
      } else {
        this.phoneForm.index = -1;
      }

      this.isLoading = false;
      return;
    }

    // "R:" marks an empty result
    if (response.substring(0, 2).equals("R:")) {
      switch (kind) {
        case 0:
        case 4:
          if (this.inSearchResults) {
            this.searchTotal = 0;
            if (GameManager.screenWidth <= 220) {
              this.statusText = "Không có kết quả phù hợp";
            } else {
              this.statusText = "Không tìm thấy kết quả phù hợp";
            }

            this.searchSummary = ". . .";
          } else {
            this.totalCount = 0;
            this.statusText = "Chưa có nội dung";
          }

          if (this.scrollView.expanded) {
            this.scrollView.shrinkContent();
          }

          this.buildHitRegions();
          break;
        case 2:
          this.statusText = "...danh sách rỗng...";
          break;
        default:
          break;
      }

      if (this.state != 0 && this.state != 3) {
        this.scrollView.syncPosition(0, 0);
      }

      this.isLoading = false;
      return;
    }

    if (!response.substring(0, 2).equals("M:")) {
      response = response.substring(response.indexOf(32) + 1);
    }

    switch (kind) {
      case 0:
      case 4:
        if (this.categoryRows == null) {
          String[] tabs = splitString(response, "\u0015");
          this.categoryRows = new String[tabs.length][3];

          for (int i = 0; i < tabs.length; i++) {
            int separator = tabs[i].indexOf(20);
            this.categoryRows[i][0] = tabs[i].substring(0, separator);
            this.categoryRows[i][1] = tabs[i].substring(separator + 1);
            this.categoryRows[i][2] = GameManager.instance.mediumFont.truncate(
              tabs[i].substring(separator + 1), this.tabWidth - 12
            );
          }

          this.sendRequest((short)0, 1);
          return;
        }

        try {
          String[] parts;
          int total = Integer.parseInt((parts = splitString(response, "\r\n"))[1]);
          if (this.inSearchResults) {
            this.searchTotal = total;
            String prefix;
            if (GameManager.screenWidth <= 220) {
              prefix = new StringBuffer().append("Có ").append(this.searchTotal).append(" kết quả cho \"").toString();
            } else {
              prefix
                = new StringBuffer()
                    .append("Có ")
                    .append(this.searchTotal)
                    .append(" kết quả được tìm thấy cho \"")
                    .toString();
            }

            BitmapFont font = GameManager.instance.mediumFont;
            String query = this.searchField.getText();
            int room = this.width
              - 30
              - GameManager.instance.mediumFont.measureWidth(prefix);
            int fitLength;
            // The first character flags whether the query had to be cut
            String fitted = (fitLength = font.fitLength(query, room)) == 0
              ? "0"
              : (fitLength < query.length()
                      ? "1"
                      : "0")
                + query.substring(0, fitLength);
            this.searchSummary
              = prefix + fitted.substring(1) + (fitted.charAt(0) == '1' ? "...\"" : "\"");
          } else {
            this.totalCount = total;
          }

          String[] rows = splitString(parts[0], "\u0015");

          for (int i = 0; i < rows.length; i++) {
            String[] fields = splitString(rows[i], "\u0014");
            MenuState item;
            (item = new MenuState(this)).title = fields[0];
            item.detailPath = fields[1];
            item.subtitle = fields[2].trim();
            item.highScorePath = fields[3].trim();
            item.summary = fields[4];
            item.stars = Integer.parseInt(fields[5]);
            MenuState.setTitleWidth(
              item, GameManager.instance.bigFont.measureWidth(item.title)
            );
            MenuState.setIconUrl(item, fields[6]);
            item.icon = this.defaultThumb;
            this.prepareItem(item);
            if (kind == 4) {
              this.searchResults.addElement(item);
            } else {
              this.mainList.addElement(item);
            }

            this.scrollView.contentHeight += this.itemHeight + 10;
          }

          if (this.scrollView.expanded) {
            this.scrollView.shrinkContent();
          }

          this.buildHitRegions();
          this.isLoading = false;
          this.loadNextImage((short)0, 0);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 1: {
        String[] fields = splitString(response, "\u0014");
        this.detailData.item.downloadCount = Integer.parseInt(fields[0]);
        this.detailData.description = fields[1];
        this.updateDetail();
        fields[2] = fields[2].trim();
        if (fields[2].length() != 0) {
          if (fields[2].indexOf(124) == 0) {
            fields[2] = fields[2].substring(1);
          }

          if (fields[2].lastIndexOf(124) == fields[2].length() - 1) {
            fields[2] = fields[2].substring(0, fields[2].length() - 1);
          }

          DetailData.setImageUrls(this.detailData, splitString(fields[2], "|"));
          if (DetailData.getImageUrls(this.detailData).length > 0) {
            this.detailData.images
              = new Image[DetailData.getImageUrls(this.detailData).length];

            for (int i = 0; i < this.detailData.images.length; i++) {
              this.detailData.images[i] = this.defaultThumb;
            }
          }

          this.isLoading = false;
          this.loadNextImage((short)1, 0);
        }

        this.updateContentHeight((short)1);
        break;
      }
      case 2: {
        String[] entries = splitString(response, "\u0014");
        this.highScoreRows = new String[entries.length][3];

        for (int rank = 1; rank <= this.highScoreRows.length; rank++) {
          this.highScoreRows[rank - 1][0] = new StringBuffer()
              .append(
                  rank < 10
                      ? "000"
                      : (rank < 100
                              ? "00"
                              : (rank < 1000 ? "0" : "")))
              .append(rank)
              .toString();

          int comma = entries[rank - 1].indexOf(44);
          this.highScoreRows[rank - 1][1] = entries[rank - 1].substring(0, comma);
          this.highScoreRows[rank - 1][2] = entries[rank - 1].substring(comma + 1);
        }

        this.updateContentHeight((short)2);
        break;
      }
      case 3:
        if (response.substring(0, 2).equals("M:")) {
          int separator = response.indexOf(20);
          this.phoneForm.name = response.substring(2, separator);
          this.phoneForm.path = response.substring(separator + 1);
        }

        new StringBuffer().append("dl.DauSo=").append(this.phoneForm.path).toString();
        break;
      default:
        break;
    }

    if (this.state != 0 && this.state != 3) {
      this.scrollView.syncPosition(0, 0);
    }

    this.isLoading = false;
  }

  private static String[] splitString(String text, String separator) {
    Vector parts = new Vector();

    for (int index = text.indexOf(separator); index >= 0; index = (text = text.substring(index + separator.length())).indexOf(separator)
    ) {
      parts.addElement(text.substring(0, index));
    }

    parts.addElement(text);
    String[] result = new String[parts.size()];
    if (parts.size() > 0) {
      for (int i = 0; i < parts.size(); i++) {
        result[i] = (String)parts.elementAt(i);
      }
    }

    return result;
  }

  static Vector getMainList(GameStoreScreen screen) {
    return screen.mainList;
  }

  static int getTotalCount(GameStoreScreen screen) {
    return screen.totalCount;
  }

  static Vector getSearchResults(GameStoreScreen screen) {
    return screen.searchResults;
  }

  static int getSearchTotal(GameStoreScreen screen) {
    return screen.searchTotal;
  }

  static void requestListPage(GameStoreScreen screen, short kind, int index) {
    screen.sendRequest((short)0, 1);
  }

  static void closeSearch(GameStoreScreen screen, boolean open) {
    screen.setSearchOpen(false);
  }

  static void openSearchResults(GameStoreScreen screen, boolean active) {
    screen.setSearchResultsMode(true);
  }

  static Image getToastFrame(GameStoreScreen screen) {
    return screen.toastFrame;
  }

  // Draws a frame from a nine-slice style image and fills its inner border area
  static void drawRoundedFrame(
    GameStoreScreen screen,
    Graphics graphics,
    int x,
    int y,
    int w,
    int h,
    Image image,
    int unused4,
    int unused5,
    int unused6,
    int unused7,
    int unused8,
    int unused9,
    int unused10,
    int unused11,
    boolean unusedFlag
  ) {
    int fill = 1;
    int sideTileHeight = 20;
    int sideSrcY = 16;
    int topTileWidth = 70;
    int topSrcX = 20;
    int edgeHeight = 9;
    int edgeWidth = 11;
    int cornerHeight = 16;
    int cornerWidth = 18;
    int insetX = cornerWidth - edgeWidth;
    int insetY = cornerHeight - edgeHeight;
    graphics.drawRegion(image, 0, 0, cornerWidth, cornerHeight, 0, x - edgeWidth, y - edgeHeight, 0);
    graphics.drawRegion(
      image, 0, image.getHeight() - cornerHeight, cornerWidth, cornerHeight, 0, x - edgeWidth, y + h - insetY + 1, 0
    );
    int tileWidth = (w - insetX * 2 + 1) % topTileWidth;
    int right = x + w - insetX;
    int drawX = x + insetX;

    while (drawX < right) {
      graphics.drawRegion(image, topSrcX, 0, tileWidth, edgeHeight, 0, drawX, y, 36);
      graphics.drawRegion(image, topSrcX, 0, tileWidth, edgeHeight, 3, drawX, y + h + 1, 0);
      drawX += tileWidth;
      tileWidth = topTileWidth;
    }

    int tileHeight = (h - insetY * 2 + 1) % sideTileHeight;
    int bottom = y + h - insetY;
    int drawY = y + insetY;

    while (drawY < bottom) {
      graphics.drawRegion(image, 0, sideSrcY, edgeWidth, tileHeight, 0, x, drawY, 24);
      graphics.drawRegion(image, 0, sideSrcY, edgeWidth, tileHeight, 3, x + w + 1, drawY, 0);
      drawY += tileHeight;
      tileHeight = sideTileHeight;
    }

    graphics.drawRegion(image, image.getWidth() - cornerWidth, 0, cornerWidth, cornerHeight, 0, x + w - insetX + 1, y - edgeHeight, 0);
    graphics.drawRegion(
      image, image.getWidth() - cornerWidth, image.getHeight() - cornerHeight, cornerWidth, cornerHeight, 0,
      x + w - insetX + 1, bottom + 1, 0
    );
    if (fill != 0) {
      graphics.setColor(15726574);
      graphics.fillRect(x + insetX, y, w - insetX * 2 + 1, insetY);
      graphics.fillRect(x + insetX, bottom + 1, w - insetX * 2 + 1, insetY);
      graphics.fillRect(x, y + insetY, w + 1, h - insetY * 2 + 1);
    }
  }

  static void drawToastLine(GameStoreScreen screen, Graphics graphics, String text, int x, int y, int anchor, int color) {
    drawText(graphics, text, x, y, 2, 13056);
  }
}
