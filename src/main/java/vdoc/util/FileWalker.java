package vdoc.util;

import java.io.File;
import java.util.Observable;

/**
 * Walks a file tree depth-first, notifying observers of each visited file.
 */
public class FileWalker extends Observable
{
 /**
  * Walk the tree rooted at the given file in depth-first order, notifying
  * observers of each file (and of each directory if requested).
  *
  * @param f    reference to file object to process
  * @param includeDirs  If directories are included also
  *
  */
 public void walk(File f, boolean includeDirs) {

    // Directories are reported before their contents, and plain files are reported when they are
    // reached.
    if ( f.isDirectory() )
    {
        if(includeDirs) {
            setChanged();
            notifyObservers(f);  //notify all observers
        }

        // list returns null when the directory cannot be read; such a directory is then skipped
        // without raising an error.
        String dirContents[] = f.list();

        if ( dirContents != null)
        {
        	for (int i=0; i < dirContents.length; i++)
        	{
            	// This recurses once per directory level, so a very deep tree can overflow the
            	// stack.
            	walk(new File(f, dirContents[i]), includeDirs);
        	} // end of for loop

        }  // end of if
    }
    else
    {
        setChanged();
        notifyObservers(f);  //notify all observers    
    } // end of if statement block

 } // end of walk()

} // end of FileWalker
