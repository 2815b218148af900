// Stand-in for com.sun.jimi.core.options.JPGOptions (an outside image library that no registry
// serves): the JPEG quality, 0 to 100.
package com.sun.jimi.core.options;

public class JPGOptions {
    private int quality = 75;

    public void setQuality(int quality) throws OptionException {
        if (quality < 0 || quality > 100) {
            throw new OptionException("JPEG quality out of range: " + quality);
        }
        this.quality = quality;
    }
}
