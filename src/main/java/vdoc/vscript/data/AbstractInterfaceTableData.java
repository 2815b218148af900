/*
 * Holds table rows in a TreeMap keyed by mutable IntKey row numbers, ordered by IntKeyComparator.
 * Rows are inserted and removed by changing the key objects in place, which shifts every later row
 * by one. Subclasses supply the conversion to and from XML.
 */
package vdoc.vscript.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.project.VdocTableDataModel;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.xml.DOMUtilException;

/** Base class for table data, stored as a map ordered by row number.
 */
public abstract class AbstractInterfaceTableData extends TreeMap implements VdocTableDataModel
{
  public AbstractInterfaceTableData() 
  { super(new IntKeyComparator()); }
  
  public AbstractInterfaceTableData(AbstractInterfaceTableData data) 
  { super(new IntKeyComparator()); }
  
  public abstract Element data2XML(Document document);

  public List getAllData()
  {
    List data = new ArrayList();
    data.addAll(values());
    return data;
  }

  public Object getDataAtRow(int row)
  {
    return get(new IntKey(row));
  }

  public int getSize()
  {
    return size();
  }

  public void removeAllData()
  {
    this.clear();
  }

  public void deleteDataAtRow(int row)
  {
    this.remove(new IntKey(row));
  }

  public void insertRow(int rowIndex)
  {
    // Each key from rowIndex up is raised by one, working from the highest down, and row rowIndex
    // is left empty. For example, rows 0, 1 and 2 with insertRow(1) become rows 0, 2 and 3.
    SortedMap headMap = Collections.synchronizedSortedMap(tailMap(new IntKey(rowIndex)));
    IntKey[] intKeys = new IntKey[headMap.size()];
    intKeys = (IntKey[])headMap.keySet().toArray(intKeys);
    for(int i = intKeys.length - 1; i >= 0; i--)
    {
      IntKey maxKey = intKeys[i];
      maxKey.setKey(maxKey.getKey() + 1);
    }
  }

  public void putData(int row, Object data)
  {
    // Only scriptactions VScriptAction objects are stored; any other value is silently ignored.
    if (data instanceof VScriptAction == false)
      return;
    put(new IntKey(row),data);
  }

  public void removeRow(int rowNum)
  {
    if (getDataAtRow(rowNum) != null)
    { deleteDataAtRow(rowNum); }

    // After the removal, each key from rowNum up is lowered by one. For example, rows 0 to 3 with
    // removeRow(1) become rows 0, 1 and 2.
    SortedMap headMap = Collections.synchronizedSortedMap(tailMap(new IntKey(rowNum)));
    Iterator iter = headMap.keySet().iterator();
    while (iter.hasNext())
    {
      IntKey nextKey = (IntKey)iter.next();
      nextKey.setKey(nextKey.getKey() - 1);
    }
  }//all objects also get shifted up
 
  public boolean canMoveUp(int rowNum)
  {
    boolean canMoveUp = false;
    // Moving up needs an existing row that is not row 0; moving down only needs the row to exist.
    if (get(new IntKey(rowNum)) != null && rowNum > 0)
      canMoveUp = true;
    return canMoveUp;
  }

  public boolean canMoveDown(int rowNum)
  {
    boolean canMoveDown = false;
    if (get(new IntKey(rowNum)) != null)
      canMoveDown = true;
    return canMoveDown;
  }

  public void resetRowNumbers()
  {
    // The keys are walked in sorted order and renumbered 0, 1, 2 and so on, which closes gaps:
    // keys 0, 2 and 5 become 0, 1 and 2.
    Set keys = keySet();
    int tempInt = 0;
    Iterator iter = keys.iterator();
    while (iter.hasNext())
    {
      IntKey nextKey = (IntKey)iter.next();
      if (nextKey.getKey() != tempInt)
        nextKey.setKey(tempInt);
      tempInt++;
    }
  }

  public abstract void xml2Data(Element element) throws DOMUtilException;

}//class
