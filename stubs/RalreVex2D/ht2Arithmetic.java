/*
 * Stand-in for the arithmetic part of the maker's native RalreVex2D engine, which can't be had.
 */
package RalreVex2D;

public class ht2Arithmetic
{
	/**
	 * Whether the point px, py lies in the width x height rectangle centred at x, y, edges
	 * included.
	 */
	public static boolean HT_AC_RectHitsPoint(float x, float y, float width, float height, float px, float py)
	{
		return Math.abs(px - x) <= width * 0.5f && Math.abs(py - y) <= height * 0.5f;
	}
}
