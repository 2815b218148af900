// Stand-in for com.sun.jimi.core.JimiWriter (an outside image library that no registry serves):
// draws the source image into a buffer and writes it through javax.imageio, pcx through Commons
// Imaging.
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.imaging.ImageFormats;
import org.apache.commons.imaging.Imaging;

public class JimiWriter {
    private final String format;
    private Image source = null;

    JimiWriter(String format) {
        this.format = format;
    }

    public void setSource(Image image) {
        source = image;
    }

    public void putImage(String fileName) throws JimiException {
        Image image = new ImageIcon(source).getImage();
        boolean alpha = format.equals("png") || format.equals("gif");
        BufferedImage buffer = new BufferedImage(image.getWidth(null), image.getHeight(null),
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = buffer.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        try {
            if (format.equals("pcx")) {
                Imaging.writeImage(buffer, new File(fileName), ImageFormats.PCX);
            } else if (!ImageIO.write(buffer, format, new File(fileName))) {
                throw new JimiException("No image writer for " + format);
            }
        } catch (IOException e) {
            throw new JimiException(e.getMessage());
        }
    }
}
