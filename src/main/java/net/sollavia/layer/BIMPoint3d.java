package net.sollavia.layer;

/**
 * A point in the model's world coordinates, as the measure callbacks report it.
 */
public final class BIMPoint3d {
	public final float x;
	public final float y;
	public final float z;

	BIMPoint3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
