/*
 * Mutable pair of double coordinates, both assigned together by set.
 */
package unnamed;

public final class Vector2D {
	public double x;
	public double y;

	public final void set(double vx, double vy) {
		this.x = vx;
		this.y = vy;
	}
}
