/*
 * Checks how device key codes become key-array indices: for the game pages through InputHandler
 * and Util.remapKeyFlags in both rotations, and for the store through KeyMapper, including its
 * paused mapping and hold counting. landscape runs before each test, so every test starts at
 * rotation 0 with no keys set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Key codes to the game pages' indices (InputHandler, Util.remapKeyFlags) and to the store's (KeyMapper). */
public class KeysTest {

   @Before
   public void landscape() {
      InputHandler.rotation = 0;
      InputHandler.clearAllKeys();
   }

   /**
    * A press must set the pressed, down and any-key flags for the index, and a release must clear
    * all three.
    */
   private static void maps(int code, int index) {
      InputHandler.clearAllKeys();
      assertEquals("key " + code, index, InputHandler.mapKey(code));
      assertTrue(InputHandler.keysPressed[index] && InputHandler.keysDown[index] && InputHandler.anyKeyPressed);
      InputHandler.releaseKey(code);
      assertFalse(InputHandler.keysPressed[index] || InputHandler.keysDown[index] || InputHandler.anyKeyPressed);
   }

   @Test
   public void gamePageKeys() {
      // Codes -5 and 10 both map to index 16, and digits map to their own value.
      int[][] codes = {{-1, 12}, {-2, 13}, {-3, 14}, {-4, 15}, {-5, 16}, {10, 16}, {-6, 17}, {-7, 18}, {-8, 19},
            {'0', 0}, {'5', 5}, {'9', 9}, {'*', 10}, {'#', 11}};
      for (int[] c : codes) {
         maps(c[0], c[1]);
      }
      InputHandler.mapKey('a');
      assertEquals('a', InputHandler.lastChar);
      // -8 also sets lastChar to Constants.clearKey, which ParentScreen checks for delete.
      InputHandler.mapKey(-8);
      assertEquals(Constants.clearKey, InputHandler.lastChar);

      boolean[] keys = new boolean[21];
      keys[8] = true;
      // In landscape, remapKeyFlags moves flag 8 to 13 and clears 8.
      Util.remapKeyFlags(keys, new boolean[21]);
      assertTrue(keys[13] && !keys[8]);
   }

   @Test
   public void portraitScreenTurnsTheArrows() {
      // At rotation 1 the four arrow codes move round a quarter (-1 now gives 14 instead of 12)
      // while -5 still gives 16.
      InputHandler.rotation = 1;
      maps(-1, 14);
      maps(-2, 15);
      maps(-3, 13);
      maps(-4, 12);
      maps(-5, 16);
      boolean[] keys = new boolean[21];
      keys[2] = true;
      Util.remapKeyFlags(keys, new boolean[21]);
      assertTrue(keys[14] && !keys[12]);
   }

   @Test
   public void storeKeys() {
      // A fresh GameManager with platform 0 and altKeyMode off fixes which mapping KeyMapper uses.
      GameManager.instance = new GameManager(null);
      GameManager.platform = 0;
      GameManager.altKeyMode = false;
      int[][] codes = {{-6, 19}, {-7, 20}, {-5, 18}, {-8, 16}, {-1, 12}, {-2, 13}, {-3, 14}, {-4, 15}, {'#', 10}, {'*', 11}};
      for (int[] c : codes) {
         assertEquals("key " + c[0], c[1], KeyMapper.mapKeyCode(c[0], (short) -2));
      }
      // Before pause, '2' and '5' act as index 12 and fire index 18. After pause they give digits
      // 2 and 5, and an unmapped 'x' returns -1 and is kept in lastChar.
      assertEquals(12, KeyMapper.mapKeyCode('2', (short) -2));
      assertEquals(18, KeyMapper.mapKeyCode('5', (short) -2));
      GameManager.instance.pause();
      assertEquals(2, KeyMapper.mapKeyCode('2', (short) -2));
      assertEquals(5, KeyMapper.mapKeyCode('5', (short) -2));
      assertEquals(-1, KeyMapper.mapKeyCode('x', (short) -2));
      assertEquals('x', KeyMapper.lastChar);

      KeyMapper.clearKeyStates();
      // With -2 the key goes down, and after updateKeyStates getHoldTicks reads 2. With -3 the key
      // is no longer held.
      KeyMapper.mapKeyCode(-5, (short) -2);
      KeyMapper.updateKeyStates();
      assertEquals(2, KeyMapper.getHoldTicks((short) 18));
      KeyMapper.mapKeyCode(-5, (short) -3);
      assertFalse(KeyMapper.isHeld((short) 18));
   }
}
