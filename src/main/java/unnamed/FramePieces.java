/*
 * Groups the positioned pieces that SpriteLoader builds for one frame id.
 */
package unnamed;

public final class FramePieces {
    public SpriteFrame[] pieces;

    public FramePieces(final String name, final SpriteFrame[] pieces) {
        this.pieces = pieces;
    }
}
