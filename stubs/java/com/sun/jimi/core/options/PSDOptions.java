// Stand-in for com.sun.jimi.core.options.PSDOptions (an outside image library that no registry
// serves): whether PSD output is run-length encoded.
package com.sun.jimi.core.options;

public class PSDOptions {
    private boolean useRLE = false;

    public void setUseRLE(boolean useRLE) {
        this.useRLE = useRLE;
    }
}
