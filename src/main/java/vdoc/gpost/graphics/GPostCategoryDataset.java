/*
 * Adapts a GPostDataModel to JFreeChart's CategoryDataset. Subclasses fill rowKeys with series
 * names and colKeys with category names in setupKeyLists, and they supply an index-based getValue.
 * Each key-based query here resolves keys through indexOf on those lists, and the key lists are
 * handed out only as unmodifiable views.
 */
package vdoc.gpost.graphics;

import java.util.Collections;
import java.util.List;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.AbstractDataset;

import vdoc.gpost.data.GPostDataModel;

public abstract class GPostCategoryDataset extends AbstractDataset implements CategoryDataset {

  GPostDataModel dataModel = null;
  List rowKeys;  // Series
  List colKeys;  // Categories

  public GPostCategoryDataset(GPostDataModel dataModel) {
    this.dataModel = dataModel;
    // The subclass override runs before the subclass's own field initializers, so it may rely only
    // on dataModel.
    setupKeyLists();
  }

  public int getColumnCount() {
    return colKeys.size();
  }
  public int getColumnIndex(Comparable comparable) {
    return colKeys.indexOf(comparable);
  }
  public Comparable getColumnKey(int nKey) {
    return (Comparable)colKeys.get(nKey);
  }
  public List getColumnKeys() {
    return Collections.unmodifiableList(colKeys);
  }
  public int getRowCount() {
    return rowKeys.size();
  }
  public int getRowIndex(Comparable comparable) {
    return rowKeys.indexOf(comparable);
  }
  public Comparable getRowKey(int nKey) {
    return (Comparable)rowKeys.get(nKey);
  }
  public List getRowKeys() {
    return Collections.unmodifiableList(rowKeys);
  }
  // looks up the key indices and delegates to the index based getValue
  public Number getValue(Comparable comparable, Comparable comparable1) {
    // An unknown key gives -1, and both subclasses shown answer a negative index with null.
    return getValue(rowKeys.indexOf(comparable), colKeys.indexOf(comparable1));
  }

  public GPostDataModel getDataModel() {
    return dataModel;
  }
  // set up the lists
  protected abstract void setupKeyLists();
  public abstract Number getValue(int series, int item);

  /**
   * You must call this in order to fire a new event
   */
  public void fireDataSetChanged() {
    // Exposes AbstractDataset's protected notification so that code holding the dataset can make
    // listening charts redraw after the model changes.
    super.fireDatasetChanged();
  }
}
