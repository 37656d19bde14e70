package unnamed;

import javax.microedition.lcdui.Image;

final class MenuState {
   String title;
   private int counter;
   private int timer;
   private int delay = 10;
   String label;
   String subtitle;
   String hint;
   String footer;
   private String[] items;
   int selectedIndex;
   int rowCount;
   Image icon = null;
   private String message;

   MenuState(GameStoreScreen screen) {
   }

   static int getTimer(MenuState state) {
      return state.timer;
   }

   static int getDelay(MenuState state) {
      return state.delay;
   }

   static int decrementDelay(MenuState state) {
      return state.delay--;
   }

   static int resetCounter(MenuState state, int value) {
      state.counter = 0;
      return 0;
   }

   static int getCounter(MenuState state) {
      return state.counter;
   }

   static int decrementCounter(MenuState state) {
      return state.counter--;
   }

   static int resetDelay(MenuState state, int value) {
      state.delay = 24;
      return 24;
   }

   static String[] getItems(MenuState state) {
      return state.items;
   }

   static String[] setItems(MenuState state, String[] value) {
      return state.items = value;
   }

   static String getMessage(MenuState state) {
      return state.message;
   }

   static int setTimer(MenuState state, int value) {
      return state.timer = value;
   }

   static String setMessage(MenuState state, String value) {
      return state.message = value;
   }
}
