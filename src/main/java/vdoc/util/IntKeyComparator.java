package vdoc.util;

import java.util.Comparator;

/**
 * Orders IntKey objects by their int value; any other objects compare as equal
 *
 */

public class IntKeyComparator implements Comparator
{

    public IntKeyComparator()
    {
    }

    /**
     * Compares IntKey values without subtraction, so extreme values cannot overflow. Any pair
     * where either side is not an IntKey returns 0, so mixed objects count as equal.
     */
    public int compare(Object key1, Object key2)
    {
        if (key1 instanceof IntKey && key2 instanceof IntKey)
        {
            int nKey1 = ((IntKey)key1).getKey();
            int nKey2 = ((IntKey)key2).getKey();

            if (nKey1 < nKey2)
            {
                return -1;
            }

            if (nKey1 == nKey2)
            {
                return 0;
            }

            return 1;
        }

        return 0;
    }
}
