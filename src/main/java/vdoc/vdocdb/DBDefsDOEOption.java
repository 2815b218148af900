package vdoc.vdocdb;

/**
 * Pairs an option value with its display name so that an option list can show names while keeping
 * the stored values.
 */
public class DBDefsDOEOption
{
    private String name = null;
    private int nOption = 0;
    public DBDefsDOEOption(int option, String name)
    {
        setOption(option);
        setName(name);
    }
    /**
     * Get the value of name.
     * @return Value of name.
     */
    public final String getName() {
        return name;
    }
    
    /**
     * Get the value of nOption.
     * @return Value of nOption.
     */
    public final int getOption() {
        return nOption;
    }
    
    /**
     * Set the value of name.
     * @param v  Value to assign to name.
     */
    public final void setName(String  v) {
        this.name = v;
    }
    
    /**
     * Set the value of nOption.
     * @param v  Value to assign to nOption.
     */
    public final void setOption(int  v) {
        this.nOption = v;
    }
    
    /**
     * Returns the display name so that lists and combo boxes show it; this gives null if no name
     * was set.
     */
    @Override
    public String toString()
    {
        return getName();
    }
}
