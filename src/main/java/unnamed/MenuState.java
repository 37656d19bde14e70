/*
 * Holds one store entry's display data, title-scroll counters and icon address. Static accessors
 * let the owning screen read and update the private fields.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class MenuState {
   String title;
   private int titleScroll;
   private int titleWidth;
   private int scrollPause = 10;
   String detailPath;
   String subtitle;
   String highScorePath;
   String summary;
   private String[] summaryLines;
   int stars;
   int downloadCount;
   Image icon = null;
   private String iconUrl;

   MenuState(GameStoreScreen screen) {
   }

   static int getTitleWidth(MenuState state) {
      return state.titleWidth;
   }

   static int getScrollPause(MenuState state) {
      return state.scrollPause;
   }

   /**
    * Post-decrement: returns the pause value before it drops by one, so the first call returns 10.
    */
   static int decrementScrollPause(MenuState state) {
      return state.scrollPause--;
   }

   /**
    * Rewinds the title scroll to 0 and returns 0.
    */
   static int resetTitleScroll(MenuState state, int value) {
      state.titleScroll = 0;
      return 0;
   }

   static int getTitleScroll(MenuState state) {
      return state.titleScroll;
   }

   static int decrementTitleScroll(MenuState state) {
      return state.titleScroll--;
   }

   /**
    * Sets a pause of 24, longer than the initial 10, and returns it.
    */
   static int resetScrollPause(MenuState state, int value) {
      state.scrollPause = 24;
      return 24;
   }

   static String[] getSummaryLines(MenuState state) {
      return state.summaryLines;
   }

   static String[] setSummaryLines(MenuState state, String[] value) {
      return state.summaryLines = value;
   }

   static String getIconUrl(MenuState state) {
      return state.iconUrl;
   }

   static int setTitleWidth(MenuState state, int value) {
      return state.titleWidth = value;
   }

   static String setIconUrl(MenuState state, String value) {
      return state.iconUrl = value;
   }
}
