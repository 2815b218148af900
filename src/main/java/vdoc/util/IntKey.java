/*
 * Holds one int key that can be changed after construction; toString gives its decimal form, so 42
 * prints as "42".
 */
package vdoc.util;

/**
 * Mutable wrapper around an int key
 *
 */
public class IntKey 
{

    private int nKey = 0;

    public IntKey(int nKey)
    {
        setKey(nKey);
    }

    public int getKey()
    {
        return nKey;
    }

    public void setKey(int nKey)
    {
        this.nKey = nKey;
    }

    @Override
    public String toString()
    {
        return String.valueOf(getKey());
    }
}
