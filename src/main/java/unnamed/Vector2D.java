package unnamed;

public final class Vector2D {
	public double x;
	public double y;

	public final void set(double vx, double vy) {
		this.x = 0.0D;
		this.y = vy;
	}
}
