/*
 * Orders EapMethodConfig entries by ascending priority. compare casts raw Objects, so any element
 * of another type throws ClassCastException.
 */
package com.ixtetor.wifi.eap;

import java.util.Comparator;

public class PriorityComparator implements Comparator
{
	public int compareByPriority(EapMethodConfig eapMethodConfigA, EapMethodConfig eapMethodConfigB)
	{
		int p1 = eapMethodConfigA.getPriority();
		int p2 = eapMethodConfigB.getPriority();
		// Comparing directly, rather than subtracting, avoids int overflow on extreme priorities.
		return p1 < p2 ? -1 : p1 > p2 ? 1 : 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPriority((EapMethodConfig)lhs, (EapMethodConfig)rhs);
	}
}
