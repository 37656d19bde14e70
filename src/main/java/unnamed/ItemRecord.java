package unnamed;

final class ItemRecord {

    String name;
    String path;
    int index;

    ItemRecord(GameScreen screen) {
        index = -1;
    }
}
