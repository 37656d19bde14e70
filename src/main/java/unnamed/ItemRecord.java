/*
 * Holds a name, a path and an index, with the index starting at -1.
 */
package unnamed;

final class ItemRecord {

    String name;
    String path;
    int index;

    ItemRecord(GameStoreScreen screen) {
        index = -1;
    }
}
