package vdoc.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Drains a child process stream, either into a text area or into a buffer that getCapturedOutput
 * returns. Start it with startThread, not start.
 */
public class ReadProcessBuffers extends Thread
{
  private static final int READ_BUFF_SIZE = 8192;

  private InputStream        is;
  private JTextArea          textArea;
  private StringBuffer       sbText;
  private char[]             cbuf = new char[READ_BUFF_SIZE];
  private int                numRead;

  private TraceLogger trc = TraceLogger.trc;

  private volatile Thread readThread = null;
/**
 *  Constructor reads the buffers
 *
 *  @param is input stream to read
 */
  public ReadProcessBuffers(InputStream is)
  {
    this(is, null);
  }
/**
 *  Constructor reads the buffers
 *
 *  @param is input stream to read
 *  @param textArea text area to show the results after reading the buffers, or null to capture
 *                  the output
 */
  public ReadProcessBuffers(InputStream is, JTextArea textArea)
  {
    this.is      = is;
    this.textArea = textArea;
    sbText       = new StringBuffer();
  }
/**
 *  The entry point for this thread.
 */
  public void run()
  {
    BufferedReader d = null;

    // Only the inner thread made by startThread may run this, so calling start() or run() directly
    // on this object throws.
    if ( readThread != Thread.currentThread() )
    {
      trc.err("(ReadProcessBuffers)  Cannot run the ReadProcessBuffers thread");
      throw new RuntimeException(InterUtil.getVdocString("Cannot_start_the_requested_thread"));
    }

    try
    {
      d = new BufferedReader(new InputStreamReader(is), READ_BUFF_SIZE);
      if ( textArea != null )
      {
        // read returns -1 at end of stream, which breaks the loop. A count of 0 just loops again.
        do
        {
          numRead = d.read(cbuf);
          if ( numRead < 0 )
          {
            break;
          }
          // Each chunk is posted to the Swing event thread, because JTextArea must not be touched
          // from this reader thread.
          update(new String(cbuf, 0, numRead));
        } while ( numRead != -1 );
      }
      else
      {
        do
        {
          numRead = d.read(cbuf);
          if ( numRead < 0 )
          {
            break;
          }
          sbText.append(new String(cbuf, 0, numRead));
        } while ( numRead != -1 );
      }
    }
    catch ( InterruptedIOException e )
    {
    }
    catch ( IOException e )
    {
      trc.err("(ReadProcessBuffers) Could not read buffers");
      trc.dbg(2, e);
    }
    finally
    {
      try
      {
        if ( d != null )
        {
          // Closing the reader also closes the process stream.
          d.close();
        }
      }
      catch ( IOException ignored )
      {
      }
    }

    // Clearing the thread lets startThread launch a fresh reader later. The stream is already
    // closed, though.
    readThread = null;
  }
/**
 *  Method starts a child thread to read input
 */
  public void startThread()
  {
    // A second call while a reader is running does nothing.
    if ( readThread == null )
    {
      readThread = new Thread(this, "ReadThread");
      readThread.start();
    }
  }
/**
 *  Method to return the captured output data.
 *
 *  @return the captured output, or an empty string if there is none
 */
  public String getCapturedOutput()
  {
    // Wait for a running reader to drain the stream before returning the text.
    Thread reader = readThread;
    if ( reader != null && reader != Thread.currentThread() )
    {
      try
      {
        reader.join();
      }
      catch ( InterruptedException e )
      {
        Thread.currentThread().interrupt();
      }
    }
    if ( sbText == null )
    {
      return "";
    }
    else
    {
      return sbText.toString();
    }
  }
/**
 *  Method to set the captured child processes data to be printed in the specified text area.
 */
  private void update(final String text)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        textArea.append(text);
      }
    });
  }
}
