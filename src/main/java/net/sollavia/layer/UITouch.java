/*
 * Holds one touch point's id and x, y coordinates, set at construction and formatted by toString.
 */
package net.sollavia.layer;

final class UITouch {
	private int touchId=0;
	private float x = 0;
	private float y = 0;

	UITouch(int tid, float x, float y) {
		this.touchId = tid;
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "touchID:" + touchId + " X:" + x + " Y:" + y;
	}
}
