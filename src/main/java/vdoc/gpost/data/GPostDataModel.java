/*
 * Base list of data items; subclasses reset them and install one shared change listener.
 */
package vdoc.gpost.data;

import java.util.ArrayList;

import vdoc.event.DataChangedListener;

abstract public class GPostDataModel extends ArrayList
{
 abstract public void resetData();
 abstract public void setDataChangeListener(DataChangedListener aListener); 
} // GPostDataModel
