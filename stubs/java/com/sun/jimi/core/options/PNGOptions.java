// Stand-in for com.sun.jimi.core.options.PNGOptions (an outside image library that no registry
// serves): the PNG compression type, 0 to 3.
package com.sun.jimi.core.options;

public class PNGOptions {
    private int compressionType = 0;

    public void setCompressionType(int compressionType) throws OptionException {
        if (compressionType < 0 || compressionType > 3) {
            throw new OptionException("PNG compression type out of range: " + compressionType);
        }
        this.compressionType = compressionType;
    }
}
