/*
 * Saves a chart image to an image file the user picks. The constructor does all the work: it asks
 * getFileName for a path and stops quietly if none comes back. It then creates a Jimi writer for
 * that path with the image as its source, checks the file extension against the formats it
 * accepts, and writes the image with putImage. Each failure shows an error dialog over the given
 * parent and ends the constructor early.
 */
package vdoc.jfree.chart;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;
import com.sun.jimi.core.options.OptionException;
import com.sun.jimi.core.options.PNGOptions;
import com.sun.jimi.core.options.PSDOptions;

import java.awt.Component;
import java.awt.Image;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

public class SaveGraph {
    /**
     * Settings given to the per-format option objects that the extension checks below create.
     */
    private final int JPEG_QUALITY=90;
    private final boolean PSD_USERLE=true;
    private final int PNG_COMPRESSION=3;
    

	public SaveGraph(Component aParent, Image aImage) {
      JimiWriter writer=null;
      String outFile=null;

      // A null path means the user cancelled or picked no file, so nothing is written and no
      // message is shown.
      outFile=getFileName();
      if (outFile==null) {
          return;
      }
      
      // Any exception while creating the writer or setting its source shows a single error dialog
      // and ends the constructor before the extension is checked.
      try {
          writer=Jimi.createJimiWriter(outFile);
          writer.setSource(aImage);
      } catch (Exception e) {
           JOptionPane.showMessageDialog(
                       aParent,
                       InterUtil.getVdocString("Could_not_create_a_JIMI_writer_for_saving_the_graph"),
                       InterUtil.getVdocString("Error_Message"),
                       JOptionPane.ERROR_MESSAGE);
            return;
      }
		 
        // Extensions are compared in upper case, so graph.PNG and graph.png both match. This list
        // also accepts pct, although the save dialog offers no filter for it.
        if (outFile.toUpperCase().endsWith("jpg".toUpperCase())) {
          JPGOptions options=null;
          try {
            options=new JPGOptions();        
            options.setQuality(JPEG_QUALITY);
          } catch (OptionException e) {}
        } else if (outFile.toUpperCase().endsWith("bmp".toUpperCase())) {
          //
          // No options are set for bmp
          //
          ;
        } else if (outFile.toUpperCase().endsWith("pct".toUpperCase())) {
          //
          // No options are set for pct
          //
          ;          
        } else if (outFile.toUpperCase().endsWith("png".toUpperCase())) {
          PNGOptions options=null;
          try {
            options=new PNGOptions();        
            options.setCompressionType(PNG_COMPRESSION);
          } catch (OptionException e) {}
        } else if (outFile.toUpperCase().endsWith("png".toUpperCase())) {
          PNGOptions options=null;
          try {
            options=new PNGOptions();        
            options.setCompressionType(PNG_COMPRESSION);
          } catch (OptionException e) {}
        } else if (outFile.toUpperCase().endsWith("psd".toUpperCase())) {
          PSDOptions options=null;
          options=new PSDOptions();        
          options.setUseRLE(PSD_USERLE);
        } else if (outFile.toUpperCase().endsWith("tga".toUpperCase())) {
          //
          // No options are set for tga
          //
          ;
        } else if (outFile.toUpperCase().endsWith("pcx".toUpperCase())) {
          //
          // No options are set for pcx
          //
          ;                    
        } else {
          // The text after the last dot names the rejected format in the message, so graph.gif
          // gives GIF. With no dot, lastIndexOf returns -1 and the whole path is shown in upper
          // case.
          String ext=outFile.substring(outFile.lastIndexOf('.')+1,outFile.length()).toUpperCase();
          JOptionPane.showMessageDialog(
                      aParent,
                      InterUtil.formatString(InterUtil.getVdocString("Unsupported_Image_Format_Message"),ext),
                      InterUtil.getVdocString("Error_Message"),
                      JOptionPane.ERROR_MESSAGE);
          return;
        }
      // The exception's own message text is placed into the failure dialog.
      try {
        writer.putImage(outFile);
      } catch (Exception e) {
          JOptionPane.showMessageDialog(
                      aParent,
                      InterUtil.formatString(InterUtil.getVdocString("Writing_Image_File_Failed_Message"),e.getMessage()),
                      InterUtil.getVdocString("Error_Message"),
                      JOptionPane.ERROR_MESSAGE);
          return;
      }
     
	}
	//----------------------------------------------
	private String getFileName() {
		//
		// The save dialog needs to be customized to serve our needs.
		//
			
		int status=0;
		String fileName=null;
		File file=null;
	
		VdocFileDialogBox dialog=null;		    
		// The dialog opens in the controller's current directory.
		dialog=new VdocFileDialogBox(
			JFileChooser.SAVE_DIALOG,
			InterUtil.getVdocString("Save_VisualDOC_Graph"),
			new File(Controller.getCurrentDir()));
			
		VdocFileFilter pngFilter=null;
		VdocFileFilter jpegFilter=null;
		VdocFileFilter bmpFilter=null;		
		VdocFileFilter tgaFilter=null;
		VdocFileFilter pcxFilter=null;
		VdocFileFilter psdFilter=null;
		pngFilter=new VdocFileFilter("png",InterUtil.getVdocString("PNG_Files"));			    
		jpegFilter=
            new VdocFileFilter("jpg",InterUtil.getVdocString("JPEG_Files"));		
		bmpFilter=
            new VdocFileFilter("bmp",InterUtil.getVdocString("Bitmap_Files"));
		tgaFilter=
            new VdocFileFilter("tga",InterUtil.getVdocString("TGA_Files"));				
		pcxFilter=
            new VdocFileFilter("pcx",InterUtil.getVdocString("PCX_Files"));
		psdFilter=
            new VdocFileFilter("psd",InterUtil.getVdocString("PSD_Files"));
		dialog.addChoosableFileFilter(pngFilter);					
		dialog.addChoosableFileFilter(jpegFilter);					
		dialog.addChoosableFileFilter(bmpFilter);					
		dialog.addChoosableFileFilter(tgaFilter);					
		dialog.addChoosableFileFilter(pcxFilter);					
		dialog.addChoosableFileFilter(psdFilter);
		// Removing the accept-all filter and then selecting pngFilter limits the offered types to
		// the six formats added above, with PNG chosen at the start.
		dialog.removeChoosableFileFilter(dialog.getAcceptAllFileFilter());
		dialog.setFileFilter(pngFilter);
			        
		file=null;			        
		status=dialog.showDialog(Controller.getVdocGUI(), InterUtil.getVdocString("Save"));
		file=dialog.getSelectedFile();
		// Cancel or an empty selection returns null, which the constructor treats as nothing to
		// save.
		if ((status==JFileChooser.CANCEL_OPTION)||(file==null)) {
			return null;
		}
		fileName=file.getPath();
		return(fileName);		   							
	}	

	     
}
