/*
 * Shows a scrolling information and credits text inside a frame image over a background. onEnter
 * loads the images. load builds the title/body pairs in sections and wraps each body to the
 * frame's inner width. paintOverlay draws the text and moves it up one pixel per paint unless
 * paused. Any unconsumed tap, or key flag 16, toggles the pause, and onStart installs a right soft
 * button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Page {

    private Image backgroundImage;
    private Image header;
    private Image frame;
    private String[][] sections;
    private int scrollY;
    private boolean scrollPaused = false;
    private String[][] wrappedLines = null;
    private int contentTop = 0;
    private int contentLeft = 0;
    private int textWidth;
    private int viewHeight;

    public HelpScreen() {
        this.load();
    }

    public final void load() {
        super.load();
        // Each entry holds a title at index 0 and a body at index 1; only the body is wrapped.
        this.sections = new String[][] {
            {"WorldCup đường phố", "Q.U.A.N.T.O."},
            {"A. Giới thiệu",
                "- Thể loại: Trí tuệ, vui nhộn.\n- Lứa tuổi: từ 6-30 tuổi\n- Mục đích: luyện khả năng quan sát"
                + " và sự khéo léo của người chơi."},
            {"B. Korvan Games", "- Được thành lập từ năm 2010 từ một bộ phận của Tập đoàn Mẫu, Korvan Games ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Korvan Games chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Korvan Games đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như Telnova, Sonalink..."},
            {"C. Chăm sóc khách hàng", "- Tổng đài CSKH: 1900000000.\n"},
            {"D. Thực hiện", " Lập trình: Phạm Minh Khoa.\n Đồ họa: Đỗ Hải Yến.\n QC: Vũ Bảo Long.\n PM: Hồ Gia Huy."}};

        this.scrollY = InputHandler.screenHeight / 2;
        // Reads frame, so onEnter must have loaded it first. The text area is the frame inset 35
        // px on each side and 20 px at top and bottom, and scrolling starts with the first title
        // at mid-screen.
        this.contentLeft = InputHandler.screenWidth / 2 - this.frame.getWidth() / 2 + 35;
        this.contentTop = InputHandler.screenHeight / 2 - this.frame.getHeight() / 2 + 20;
        this.textWidth = this.frame.getWidth() - 70;
        this.viewHeight = this.frame.getHeight() - 40;
        this.scrollPaused = false;
        this.wrappedLines = new String[this.sections.length][];

        for (int i = 0; i < this.wrappedLines.length; ++i) {
            this.wrappedLines[i] = Util.bigFont.wrapLines(this.sections[i][1], this.textWidth);
        }

    }

    public final void onEnter() {
        try {
            this.backgroundImage = Image.createImage("/ChoiceTeams/bg.jpg");
            this.header = Image.createImage("/Menu/stGioiThieu.png");
            this.frame = Image.createImage("/ShowItem/khung.png");
        } catch (Exception e) {
        }

    }

    public final void onPause() {
    }

    public final void onStart() {
        // The right soft button's command is built with this screen as its argument.
        PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null,
                new ScreenSwitchCommand(this));
        PopupManager.rightButton.layout(-3, -1, -1, -1);
    }

    public final void onUpdate() {
    }

    public final void onKeys(boolean[] keys, boolean[] heldKeys, int keyCode) {
        if (!PopupManager.handleKeyPress()) {
            if (keys[16]) {
                this.scrollPaused = !this.scrollPaused;
                keys[16] = false;
            }

        }
    }

    public final void onPointerPressed(int x, int y) {
        if (!PopupManager.pointerPressed(x, y)) {
            this.scrollPaused = !this.scrollPaused;
        }
    }

    public final void onPointerDragged(int x, int y) {
        PopupManager.pointerDragged(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        PopupManager.confirmTouchedButton();
    }

    public final void paintContent(Graphics graphics) {
        // Anchor 20 is TOP | LEFT, 3 centres the frame on the screen, and 17 is TOP | HCENTER for
        // the header.
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        graphics.drawImage(this.frame, InputHandler.screenWidth / 2, InputHandler.screenHeight / 2, 3);
        graphics.drawImage(this.header, InputHandler.screenWidth / 2, 5, 17);
    }

    public final void paintOverlay(Graphics graphics) {
        if (this.sections != null) {
            int sectionY = this.scrollY;

            for (int i = 0; i < this.sections.length; ++i) {
                int lineY;
                // A line is drawn only when its y lies strictly between contentTop and one glyph
                // above the view's bottom. Lines outside are skipped rather than clipped, so text
                // appears and disappears a whole line at a time.
                if (sectionY > this.contentTop
                        && sectionY < this.contentTop + this.viewHeight - Util.bigFont.glyphHeight) {
                    Util.drawBigTextWithOutline(graphics, this.sections[i][0], this.contentLeft, sectionY, 0,
                            16777215, 0);
                }

                // Each section is laid out as the title, then one body line per glyphHeight, then
                // one blank line; with glyphHeight 16 and 3 body lines the next title lands 80 px
                // below this one.
                lineY = sectionY + Util.bigFont.glyphHeight;

                for (int line = 0; line < this.wrappedLines[i].length; ++line) {
                    if (lineY > this.contentTop
                            && lineY < this.contentTop + this.viewHeight - Util.bigFont.glyphHeight) {
                        Util.drawBigTextWithOutline(graphics, this.wrappedLines[i][line], this.contentLeft,
                                lineY, 0, 16777215, 0);
                    }

                    lineY += Util.bigFont.glyphHeight;
                }

                sectionY = lineY + Util.bigFont.glyphHeight;
            }

            // Scrolling is driven by repaints, one pixel each. Once the position after the last
            // section is above contentTop, the whole text is off the top, so scrollY jumps to the
            // bottom of the view and the text re-enters from below.
            if (!this.scrollPaused) {
                if (sectionY < this.contentTop) {
                    this.scrollY = this.contentTop + this.viewHeight - Util.bigFont.glyphHeight;
                } else {
                    --this.scrollY;
                }
            }
        }

        PopupManager.paint(graphics);
    }

    public final void onDestroy() {
    }
}
