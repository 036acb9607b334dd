/*
 * Stand-in for the list node of the maker's native RalreVex2D engine, which can't be had.
 */
package RalreVex2D.Sources;

public class HTObject
{
	public HTObject prev = null, next = null;

	/**
	 * A doubly linked list of HTObjects.
	 */
	public static class HTList
	{
		public HTObject pHead = null, pTail = null;
	}

	public static void AddToList(HTObject pObject, HTList pList)
	{
		pObject.prev = pList.pTail;
		pObject.next = null;
		if (pList.pTail != null)
			pList.pTail.next = pObject;
		else
			pList.pHead = pObject;
		pList.pTail = pObject;
	}

	public static void RemoveFromList(HTObject pObject, HTList pList)
	{
		if (pObject.prev != null)
			pObject.prev.next = pObject.next;
		else
			pList.pHead = pObject.next;
		if (pObject.next != null)
			pObject.next.prev = pObject.prev;
		else
			pList.pTail = pObject.prev;
		pObject.prev = null;
		pObject.next = null;
	}
}
