package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoftKeyBar {
   public static SoftKeyBar instance;
   private static final String[][] pages = new String[][]{{"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"}, {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"}, {"123", "456", "789", "0"}};
   private static final String[] modeLabels = new String[]{"ABC", "123", "abc"};
   private String[] labels = new String[]{"", "", ""};
   private Task leftCommand;
   private Task rightCommand;
   private int x;
   private int y;
   private int width;
   private int height;
   private byte layout;
   private int inputMode;
   private boolean open;
   private int markedKey = -1;

   public SoftKeyBar() {
      instance = this;
   }

   public final void setLabels(String left, String middle, String right) {
      this.labels[0] = left;
      this.labels[1] = middle;
      this.labels[2] = right;
   }

   public final void setCommands(Task left, Task right) {
      this.leftCommand = left;
      this.rightCommand = right;
   }

   public final void setBounds(int x, int y, int w, int h, byte layout) {
      this.width = w < 0 ? GameManager.screenWidth : w;
      this.height = h;
      this.layout = layout;
      this.moveTo(x, y, false);
   }

   public final void moveTo(int x, int y, boolean show) {
      this.x = x < 0 ? 0 : x;
      this.y = y < 0 ? GameManager.screenHeight - this.height + (y == -1 ? 0 : y) : y;
      this.open = show && GameManager.touchEnabled;
      this.markedKey = -1;
   }

   public final boolean isOpen() {
      return this.open;
   }

   public final boolean handlePointer(int x, int y) {
      if (x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height) {
         this.markedKey = this.findKey(null, x, y);
         return true;
      } else {
         this.markedKey = -1;
         return false;
      }
   }

   public final void pressMarkedKey() {
      int key = this.markedKey;
      this.markedKey = -1;
      if (key == 1) {
         TextInput.current.onKey(10);
      } else if (key == 8) {
         KeyMapper.lastChar = 0;
         TextInput.current.onKey(16);
      } else if (key == 2) {
         if (this.leftCommand != null) {
            this.leftCommand.execute();
         }
      } else if (key == 3) {
         if (this.rightCommand != null) {
            this.rightCommand.execute();
         }
      } else if (key >= 32) {
         KeyMapper.lastChar = (char)key;
         TextInput.current.onKey(-1);
      }
   }

   public final void release() {
      this.open = false;
      this.markedKey = -1;
   }

   public final void reset() {
      this.open = false;
      this.markedKey = -1;
   }

   public final void showInputMode(int mode) {
      this.inputMode = mode;
   }

   public final void paint(Graphics g) {
      if (this.open) {
         g.setColor(2105376);
         g.fillRect(this.x, this.y, this.width, this.height);
         this.findKey(g, -1, -1);
      }
   }

   public final void dispose() {
      this.open = false;
      this.markedKey = -1;
      this.labels = null;
      this.leftCommand = null;
      this.rightCommand = null;
      instance = null;
   }

   // walks the keys of the current page: paints them when g is set, returns the key under (px, py) or -1
   private int findKey(Graphics g, int px, int py) {
      String[] rows = pages[this.layout == 3 ? 2 : this.inputMode];
      int first = this.layout == 2 && this.inputMode != 2 ? 1 : 0;
      int count = rows.length - first + (this.layout == 3 ? 0 : 1);
      int rowHeight = this.height / count;
      int found = -1;

      for(int r = 0; r < count; ++r) {
         String row;
         if (first + r == rows.length - 1) {
            row = (this.layout == 3 ? "" : "\u0001") + rows[first + r] + "\b";
         } else if (first + r < rows.length) {
            row = rows[first + r];
         } else {
            row = "\u0002 \u0003";
         }

         int total = 0;
         for(int i = 0; i < row.length(); ++i) {
            char ch = row.charAt(i);
            total += ch == ' ' ? 8 : (ch == 2 || ch == 3 ? 4 : (ch < ' ' ? 3 : 2));
         }

         int top = this.y + r * rowHeight;
         int sum = 0;
         for(int i = 0; i < row.length(); ++i) {
            char ch = row.charAt(i);
            int left = this.x + this.width * sum / total;
            sum += ch == ' ' ? 8 : (ch == 2 || ch == 3 ? 4 : (ch < ' ' ? 3 : 2));
            int keyWidth = this.x + this.width * sum / total - left;
            if (px >= left && px < left + keyWidth && py >= top && py < top + rowHeight) {
               found = ch;
            }

            if (g != null) {
               String text = ch == 1 ? modeLabels[this.inputMode] : (ch == 8 ? "Del" : (ch == 2 ? this.labels[0] : (ch == ' ' ? this.labels[1] : (ch == 3 ? this.labels[2] : String.valueOf(ch)))));
               g.setColor(ch == this.markedKey ? 15769600 : (ch < ' ' || ch == ' ' ? 4210768 : 6316128));
               g.fillRect(left + 2, top + 2, keyWidth - 4, rowHeight - 4);
               g.setColor(10526880);
               g.drawRect(left + 2, top + 2, keyWidth - 4, rowHeight - 4);
               GameManager.instance.mediumFont.drawText(g, text, left + keyWidth / 2, top + (rowHeight - GameManager.instance.mediumFont.glyphHeight) / 2, 2, 16777215);
            }
         }
      }

      return found;
   }
}
