package vdoc.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import vdoc.exceptions.FileIOException;

/**
 *
 * Low-level class for performing file IO operations.
 *
 */
public class FileIO
{
 public static final int READ = 1;
 public static final int WRITE = 2;
 public static final int APPEND = 3;

 private String fileName = null;
 private BufferedReader buffReader = null;
 private BufferedWriter buffWriter = null;
 private TraceLogger trc = TraceLogger.trc;

 /**
  * Create an instance of the FileIO class.
  */
 public FileIO()
  {
  } // end of FileIO()

 /**
  * Close the open file stream.
  */
 public void close()
  {
   // The reader and the writer are closed independently, so a failure closing the reader does not
   // keep the writer from being flushed and closed.
   if ( this.buffReader != null)
   {
    try
    {
     this.buffReader.close();
    }
    catch(IOException ioe)
    {
     this.trc.err("(FileIO.close)  Could not close buffered reader");
     this.trc.dbg(2, ioe);
    }
    finally
    {
     // The file name is cleared even when closing fails.
     setFileName(null);
    } // end of try-catch-finally block
   } // end of if (buffReader...)

   if ( this.buffWriter != null)
   {
    try
    {
     // The writer is flushed so that buffered text reaches the file before it is closed.
     this.buffWriter.flush();
     this.buffWriter.close();
    }
    catch(IOException ioe)
    {
     this.trc.err("(FileIO.close)  Could not close buffered writer");
     this.trc.dbg(2, ioe);
    }
    finally
    {
     setFileName(null);
    } // end of try-catch-finally block
   } // end of if (buffWriter...)

 } // end of close()

 /**
  * Copy a file from a source to destination.
  * Files are copied using direct byte to byte copying.
  *
  * @param src    Current path including filename. This may be either a relative
  *               path (i.e. "..\..\resources\casedata\test.casetype") or an
  *               absolute path (i.e. "C:\Program Files\VDOC\test.font").
  * @param dest   Desired path including new filename. This may be either a relative
  *               path (i.e. "..\..\resources\casedata\new.casetype") or an
  *               absolute path (i.e. "C:\Program Files\VDOC\new.font").
  *
  * @exception FileIOException
  */
 public void copy(String src, String dest) throws FileIOException
  {
   // The buffer size only affects speed; every read length is written as it is.
   int BLOCK_SIZE = 1024; // define size of buffer
   byte[] buf = new byte[BLOCK_SIZE];  // define writing buffer
   int len;


   //Since this is a low level class catch the generic
   //exception for any IO problem that might occur.

   try
   {
    BufferedInputStream in =
     new BufferedInputStream(new FileInputStream(src));

    BufferedOutputStream out =
     new BufferedOutputStream(new FileOutputStream(dest));

    // direct-copy the sourcefile to the destfile
    while ( (len = in.read(buf, 0, BLOCK_SIZE)) != -1 )
    {
     out.write(buf, 0, len);
    } // end of while loop

    in.close();
    out.close();
   } // end of try block

   catch (Exception e)
   {
       // Any failure is turned into a FileIOException naming both paths, and the cause is not
       // kept.
       throw new FileIOException(null, InterUtil.formatString(InterUtil.getVdocString("Could_Not_Copy_Files_Message"), new String[] {src, dest}));
   } // end of catch Exception

  } // end of copy()


 /**
  * Flush the remaining contents of the output buffer.
  */
 public void flush()
  {
   try
   {
    // Throws a NullPointerException if no file has been opened in WRITE or APPEND mode.
    this.buffWriter.flush();
   }
   catch(IOException ioe)
   {
    this.trc.err("(FileIO.flush)  Error flushing the file\n" + getFileName());
    this.trc.dbg(2, ioe);
   } // end of try-catch block

  } // end of flush()
 /**
  * Allow access to the file IO buffered writer object a reference.
  *
  * @return the buffered writer of the opened file
  */
 public BufferedWriter getBufferedWriter()
  {
   return this.buffWriter;
  }

 /**
  * Get the name of the file being read from.
  */
 private String getFileName()
  {
   return this.fileName;
  } // end of getFileName()

 /**
  * Open the specified file for IO operations.
  *
  * @param theFile    File to open
  * @param theMode    Mode used to open file (i.e. FileIO.READ, FileIO.WRITE,
  *                   FileIO.APPEND)
  *
  * @exception FileIOException
  */
 public void open(String theFile, int theMode) throws FileIOException
  {
   try
    {
     switch(theMode)
      {
       case FileIO.READ:
        this.buffReader = new BufferedReader(new FileReader(theFile));

        break;

       case FileIO.WRITE:
        // WRITE truncates an existing file; APPEND keeps its content and writes at the end.
        this.buffWriter = new BufferedWriter(new FileWriter(theFile));

        break;

       case FileIO.APPEND:
        this.buffWriter = new BufferedWriter(new FileWriter(theFile, true));

        break;

       default:
        // An unknown mode throws here, and the catch below does not handle it because it catches
        // only IOException.
        throw new FileIOException(theFile, InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(theMode)));
     } // end of switch
    }
   catch(IOException ioe)
    {
     // Only the first condition that applies is reported, in the order checked, so the message
     // names a single cause.
     File createdFile = new File(theFile);
     StringBuffer sbLogMessage = new StringBuffer();

        switch(theMode)
        {
            case FileIO.READ:
                sbLogMessage.append(InterUtil.getVdocString("Could_not_open_file_for_reading"));
                sbLogMessage.append('\n');

                if (!createdFile.exists()) {
                    sbLogMessage.append(InterUtil.getVdocString("File_does_not_exist"));
                    sbLogMessage.append('\n');
                } else if (!createdFile.canRead()) {
                    sbLogMessage.append(InterUtil.getVdocString("File_does_not_have_read_permission_set"));
                    sbLogMessage.append('\n');
                } else if (createdFile.isDirectory()) {
                    sbLogMessage.append(InterUtil.getVdocString("Specified_file_is_a_directory"));
                    sbLogMessage.append('\n');
                }

                break;

            case FileIO.WRITE:
                sbLogMessage.append(InterUtil.getVdocString("Could_not_open_file_for_writing"));
                sbLogMessage.append('\n');

                if (!createdFile.exists()) {
                    sbLogMessage.append(InterUtil.getVdocString("Could_not_create_file_for_writing"));
                    sbLogMessage.append('\n');
                } else if (!createdFile.canWrite()) {
                    sbLogMessage.append(InterUtil.getVdocString("File_does_not_have_write_permission_set"));
                    sbLogMessage.append('\n');
                } else if (createdFile.isDirectory()) {
                    sbLogMessage.append(InterUtil.getVdocString("Specified_file_is_a_directory"));
                    sbLogMessage.append('\n');
                }

                break;

            case FileIO.APPEND:
                sbLogMessage.append(InterUtil.getVdocString("Could_not_open_file_for_appending"));
                sbLogMessage.append('\n');

                if (!createdFile.exists()) {
                    sbLogMessage.append(InterUtil.getVdocString("File_does_not_exist"));
                    sbLogMessage.append('\n');
                } else if (!createdFile.canRead()) {
                    sbLogMessage.append(InterUtil.getVdocString("File_does_not_have_read_permission_set"));
                    sbLogMessage.append('\n');
                } else if (!createdFile.canWrite()) {
                    sbLogMessage.append(InterUtil.getVdocString("File_does_not_have_write_permission_set"));
                    sbLogMessage.append('\n');
                } else if (createdFile.isDirectory()) {
                    sbLogMessage.append(InterUtil.getVdocString("Specified_file_is_a_directory"));
                    sbLogMessage.append('\n');
                }

                break;

            default:
                break;

        } // end of switch statement

        throw new FileIOException(theFile, sbLogMessage.toString());
   }
   finally
   {
    // The name is recorded even when opening fails, so later error messages still show which file
    // was involved.
    setFileName(theFile);
   } // end of try-catch-finally block

  } // end of open()

 /**
  * Read the specified number of characters from the current opened file and return the
  * buffer as a String.
  *
  * @param dataBuffer   character array buffer to receive the data
  * @param off          the start offset in array at which the data is written
  * @param limit        the maximum number of characters to read
  *
  * @return     String representation of character array buffer, or null at end of file
  * @exception FileIOException
  */
 public String read(char[] dataBuffer, int off, int limit) throws FileIOException
  {
   String theValue = null;

   try
   {
    // Throws a NullPointerException unless the file was opened in READ mode.
    int nRead = this.buffReader.read(dataBuffer, off, limit);

    // At the end of the file null is returned. Otherwise only the nRead characters actually read
    // are returned, which can be fewer than limit.
    if (!(nRead == -1))
     theValue = String.valueOf(dataBuffer, off, nRead);
   }
   catch(IOException ioe)
   {
    this.trc.err("(FileIO.read)  Error reading data from file\n" + getFileName());
    this.trc.dbg(2, ioe);

    throw new FileIOException(getFileName(), InterUtil.formatString(InterUtil.getVdocString("File_Read_Error_Message"), getFileName()));
   } // end of try-catch block

   return theValue;
  } // end of read()

 /**
  * Read a line from the opened text file.
  *
  * @return   the line data that was read
  * @exception FileIOException
  */
 public String readLine() throws FileIOException
  {
   String theValue = null;

   try
   {
    // Returns null at the end of the file.
    theValue = this.buffReader.readLine();
   }
   catch(IOException ioe)
   {
    this.trc.err("(FileIO.readLine)  Error reading data from file\n" + getFileName());
    this.trc.dbg(2, ioe);

    throw new FileIOException(getFileName(), InterUtil.formatString(InterUtil.getVdocString("File_Read_Error_Message"), getFileName()));
   } // end of try-catch block

   return theValue;
  } // end of readLine()

 /**
  * Set the name of the file being read from.
  *
  * @param theValue  Value to set the file name for
  */
 private void setFileName(String theValue)
  {
   this.fileName = theValue;
  } // end of setFileName()

 /**
  * Write the specified String data to the current opened file.
  *
  * @param theData   String data to write
  *
  * @exception FileIOException
  */
 public void write(String theData) throws FileIOException
  {
   try
   {
    this.buffWriter.write(theData);
   }
   catch(IOException ioe)
   {
    this.trc.err("(FileIO.write)  Error writing data to file\n" + getFileName());
    this.trc.dbg(2, ioe);

    throw new FileIOException(getFileName(), InterUtil.formatString(InterUtil.getVdocString("File_Write_Error_Message"), getFileName()));
   } // end of try-catch block

  } // end of write()

 /**
  * Writes a piece of text to the opened file and appends a newline to the end of the text.
  *
  * @param theLine  the line of text to write
  *
  * @exception FileIOException
  */
 public void writeLine(String theLine) throws FileIOException
  {
   // concatenate the newline character to the line of text
   String curLine = theLine + '\n';


   try
   {
    this.buffWriter.write(curLine);
   }
   catch(IOException ioe)
   {
    this.trc.err("(FileIO.writeLine)  Error writing data to file\n" + getFileName());
    this.trc.dbg(2, ioe);

    throw new FileIOException(getFileName(), InterUtil.formatString(InterUtil.getVdocString("File_Write_Error_Message"), getFileName()));
   } // end of try-catch block

  } // end of writeLine()

 
}
