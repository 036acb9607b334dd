/*
 * Stand-in for the random numbers of the maker's native RalreVex2D engine, which can't be had.
 */
package RalreVex2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ht2UnixTime
{
	private static final Random mRandom = new Random();

	// The custom sequence: numbers that HT_UT_CustomSequence shuffles, read from a cursor.
	private static final List<Integer> mSequence = new ArrayList<Integer>();
	private static int mCursor = 0;

	/**
	 * A random number from min to max, both included.
	 */
	public static int HT_UT_Random(int min, int max)
	{
		return min + mRandom.nextInt(max - min + 1);
	}

	public static void HT_UT_CustomSequenceClean()
	{
		mSequence.clear();
		mCursor = 0;
	}

	public static void HT_UT_CustomSequenceAddNum(int num)
	{
		mSequence.add(num);
	}

	public static void HT_UT_CustomSequence()
	{
		Collections.shuffle(mSequence, mRandom);
	}

	public static void HT_UT_CustomSequenceSeekHead()
	{
		mCursor = 0;
	}

	/**
	 * 1 once the cursor is past the last number, else 0.
	 */
	public static int HT_UT_CustomSequenceIsEOF()
	{
		return mCursor >= mSequence.size() ? 1 : 0;
	}

	/**
	 * The number at the cursor; the cursor steps on.
	 */
	public static int HT_UT_CustomSequenceMoveToNext()
	{
		return mSequence.get(mCursor++);
	}
}
