// Stand-in for com.sun.jimi.core.Jimi (an outside image library that no registry serves): makes the
// writer for a file name; the writing is handed on to javax.imageio (tga and psd through the
// TwelveMonkeys plugins), pcx to Commons Imaging.
package com.sun.jimi.core;

import javax.imageio.ImageIO;

public class Jimi {
    public static JimiWriter createJimiWriter(String fileName) throws JimiException {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (!ImageIO.getImageWritersBySuffix(ext).hasNext() && !ext.equals("pcx")) {
            throw new JimiException("No image writer for " + ext);
        }
        return new JimiWriter(ext);
    }
}
