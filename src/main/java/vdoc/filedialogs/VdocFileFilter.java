package vdoc.filedialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
  * File filter for VDOC's file choosers: it shows the files of one extension, with a
  * description for the "Files of Type" list. An empty extension ("") shows directories only.
  */
public class VdocFileFilter extends FileFilter {

    /** Extension of the files shown, without the dot */
    private String extension;

    /** Text shown in the chooser's list of filters */
    private String description;

    /**
      * Constructor for a filter of one extension.
      * @param   extension   extension without the dot, e.g. "vdb"; "" for directories only
      * @param   description text shown for the filter
      */
    public VdocFileFilter (String extension, String description) {

        // Must not be null, because accept calls length() on it for every file that is not a
        // directory.
        this.extension = extension;
        this.description = description;
    }

    /** Directories are always accepted so the user can move through them; files only when the
      * part after their last dot is the extension, in any case. */
    @Override
    public boolean accept (File file) {

        if (file == null)
            return false;
        if (file.isDirectory())
            return true;
        if (extension.length() == 0)
            return false;

        String name = file.getName();
        // Only the text after the last dot counts, so "a.b.vdb" matches "vdb", and a name without
        // a dot never matches.
        int dot = name.lastIndexOf('.');
        return (dot >= 0) && name.substring(dot + 1).equalsIgnoreCase(extension);
    }

    @Override
    public String getDescription () {

        return description;
    }

    /** Method to get the extension of the filter, without the dot */
    public String getFilterExtension () {

        return extension;
    }
}
