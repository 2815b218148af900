package vdoc.tables;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoableEditSupport;

import vdoc.gui.Controller;
import vdoc.tableeditors.DefaultVdocTextEditor;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * The base class for all tables displayed in the vdoc framework.  Table row height
 * based on the height of a textfield of the default document font.  Autoresize
 * mode is off.  Cell selection is enabled and selection mode is
 * MULTIPLE_INTERVAL_SELECTION.  A DefaultVdocTextEditor is set on this table
 * as the default editor for strings.
 */
public abstract class VdocTable extends JTable {
  /**
   * Localized strings double as action commands for the accelerator keys; MyKeyListener compares
   * commands against these same fields.
   */
  private final String COPY = InterUtil.getVdocString("Copy");
  private final String CUT = InterUtil.getVdocString("Cut");
  private final String PASTE = InterUtil.getVdocString("Paste");
  private final String DELETE = InterUtil.getVdocString("Delete");
  /**
   * No key stroke is registered for BACKSPACE here; it is only matched if some other source
   * delivers that command.
   */
  private final String BACKSPACE = InterUtil.getVdocString("BackSpace");

  protected JPopupMenu popupMenu = null;

  protected Controller controller = null;
  protected VdocTableUtil tableUtil = null;

  //the key strokes registered as accelerator keys
  protected HashSet regKeySet = new HashSet();
  /**
   * Set when a key press must not be followed by its KEY_TYPED event; reset after each typed
   * event.
   */
  boolean shouldConsume;
  /**
   * Constructs a VdocTable with the given table model.
   * @param  model  The table model for this table.
   */
  public VdocTable(TableModel model, Controller controller) {
    super(model);

    setController(controller);
    setTableUtil(new VdocTableUtil(controller));

    try {
      JTextField field = new JTextField();

      // Row height equals a text field's font height plus its top and bottom insets, so the editor
      // fits the row.
      setRowHeight(field.getFontMetrics(field.getFont()).getHeight() +
                   field.getInsets().top + field.getInsets().bottom);

      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      setCellSelectionEnabled(true);

      getSelectionModel().setSelectionMode(
          ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      // The same text field is shared by the editor and used to measure the row height.
      setDefaultEditor(String.class, new DefaultVdocTextEditor(field));

      // popupTrigger is a field initializer, so it already exists when the constructor body runs.
      addMouseListener(popupTrigger);

      // accelerator keys for copy, cut, paste and delete of the selection
      KeyStroke strokeC = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                 KeyEvent.CTRL_MASK);
      registerKeyboardAction(keyListener, COPY, strokeC,
                             JComponent.WHEN_FOCUSED);
      getRegKeySet().add(strokeC);

      KeyStroke strokeX = KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                                 KeyEvent.CTRL_MASK);
      registerKeyboardAction(keyListener, CUT, strokeX,
                             JComponent.WHEN_FOCUSED);
      getRegKeySet().add(strokeX);

      KeyStroke strokeV = KeyStroke.getKeyStroke(KeyEvent.VK_V,
                                                 KeyEvent.CTRL_MASK);
      registerKeyboardAction(keyListener, PASTE, strokeV,
                             JComponent.WHEN_FOCUSED);
      getRegKeySet().add(strokeV);

      KeyStroke strokeDelete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
      registerKeyboardAction(keyListener, DELETE, strokeDelete,
                             JComponent.WHEN_FOCUSED);
      getRegKeySet().add(strokeDelete);

    } catch (Exception e) {
      handleException(e);
    }
  }

  protected Controller getController() {
    return controller;
  }

  protected abstract JPopupMenu getPopupMenu();

  private HashSet getRegKeySet() {
    return regKeySet;
  }

  //this is needed to give to the event listeners
  private VdocTable getTable() {
    return this;
  }

  protected VdocTableUtil getTableUtil() {
    return tableUtil;
  }

  /**
   * Handles an exception by passing it to a ProcessException.
   * @param   e  the Throwable object to be handled.
   */
  protected void handleException(Throwable e) {
    // The exception is only wrapped in a ProcessException; the object is not kept.
    ProcessException vdocE = new ProcessException(e);
  }

  /**
   * Overrides JTable.processKeyEvent so that the key typed event following a
   * registered accelerator key, the escape key or a Ctrl key combination is
   * not passed on to the table.
   */
  protected void processKeyEvent(KeyEvent event) {
    KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(event);

    // A press of a registered accelerator, Escape, or exactly the Ctrl modifier marks the
    // following typed character to be swallowed, so Ctrl+C does not type a character into the
    // cell.
    if (event.getID() == KeyEvent.KEY_PRESSED) {
      shouldConsume = getRegKeySet().contains(keyStroke)
          ||
          event.getKeyCode() == KeyEvent.VK_ESCAPE
          ||
          event.getModifiers() == KeyEvent.CTRL_MASK;
    }
    if (event.getID() == KeyEvent.KEY_TYPED) {
      if (!shouldConsume)
        super.processKeyEvent(event);
      shouldConsume = false;
    } else {
      // Press and release events always reach JTable so key bindings still work.
      super.processKeyEvent(event);
    }
  }

  protected void setController(Controller controller) {
    this.controller = controller;
  }

  protected void setTableUtil(VdocTableUtil tableUtil) {
    this.tableUtil = tableUtil;
  }

  /**
   * Shows the popup menu at the mouse position.  If at most one cell is
   * selected, the cell under the mouse becomes the selection.  The menu is
   * moved so that it fits into the visible area of the table.
   * @param e       The MouseEvent.
   */
  private void showPopupMenu(MouseEvent e) {
    //assemble the position of the popup menu in the viewport
    Point point = new Point(e.getX(), e.getY());
    int selectRow = rowAtPoint(point);
    int selectedColumn = columnAtPoint(point);

    //if no more than one cell is selected, the cell under the mouse
    //becomes the selected one
    if (getSelectedColumnCount() <= 1 && getSelectedRowCount() <= 1) {
      // rowAtPoint returns -1 outside any row, which leads to an invalid selection interval.
      getSelectionModel().setSelectionInterval(selectRow, selectRow);
      getColumnModel().getSelectionModel().
          setSelectionInterval(selectedColumn, selectedColumn);
    }
    e.consume();

    if (getPopupMenu() != null) {
      // =========================================================
      // DIRECTION FOR CORRECT POPUPMENU DISPLACEMENT ON THE SCREEN
      // =========================================================
      int x = e.getX();
      int y = e.getY();
      int offset_x = x - getVisibleRect().x;
      int offset_y = y - getVisibleRect().y;
      int space_x = getVisibleRect().width - offset_x;
      int space_y = getVisibleRect().height - offset_y;
      // Showing once first gives the menu a real size; before that its width and height are 0.
      popupMenu.setVisible(false);
      popupMenu.show(this, x, y); // Hack for size = 0 of the popup menu
      // Shifts the menu left or up by the overflow. Example: visible width 400, x 350, menu width
      // 120 leaves space 50, so x becomes 280.
      if (popupMenu.getWidth() > space_x) {
        x = x - (popupMenu.getWidth() - space_x);
      }
      if (popupMenu.getHeight() > space_y) {
        y = y - (popupMenu.getHeight() - space_y);
      }
      // =========================================================

      popupMenu.show(this, x, y);
      popupMenu.setVisible(true);
    }
  }

  /**
   * Reads the editor value before JTable discards the editor, then writes it to the model so that
   * leaving a cell keeps the typed text.
   */
  public void removeEditor() {
    TableCellEditor editor = getCellEditor();

    Object value = null;
    if (isEditing()) {
      value = editor.getCellEditorValue();
    }
    int row = getEditingRow();
    int col = getEditingColumn();
    super.removeEditor();

    if (editor != null) {

      // Without an edited cell the value cannot be placed and is dropped.
      if (row < 0 || col < 0) {
        return;
      }

      //table.removeEditor removes the editor without posting the cell value in a model
      editor.stopCellEditing();
      // This setValueAt uses non-negative indexes, so the model posts an undo edit for it.
      getModel().setValueAt(value, row, col);
    }
  }

  // overridden just to allow text selection for those components which are
  // cell editors and which are JTextComponnets
  public boolean editCellAt(final int row, final int column,
                            EventObject eventObject) {
    boolean result = super.editCellAt(row, column, eventObject);
    if (result == true) {
      final Component c = getEditorComponent();
      if (c instanceof JTextComponent) {
        if (eventObject instanceof MouseEvent) {
          // after a mouse click the text is selected later on the event queue
          EventQueue.invokeLater(new Runnable() {
            public void run() {
              ( (JTextComponent) c).selectAll();
            }
          });
        } else {
          ( (JTextComponent) c).selectAll();
        }
      }
    }
    return result;
  }

  //implements the delete row action
  public class DeleteRowAction extends AbstractAction {
    public DeleteRowAction() {
      putValue(Action.NAME, InterUtil.getVdocString("Delete_Row"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Delete_row_from_table"));
    }

    public void actionPerformed(ActionEvent ae) {
      VdocTableModel tableModel = (VdocTableModel) getModel();
      getTableUtil().removeRows(VdocTable.this, tableModel);
    }
  }

  //implements the insert row action
  public class InsertRowAction extends AbstractAction {
    /**
     * Never assigned or read in this class.
     */
    private UndoableEditSupport undoSupport;

    public InsertRowAction() {
      putValue(Action.NAME, InterUtil.getVdocString("Insert_Row"));
      putValue(Action.SHORT_DESCRIPTION, InterUtil.getVdocString("Insert_empty_row_in_table"));
    }

    public void actionPerformed(ActionEvent ae) {
      VdocTableModel tableModel = (VdocTableModel) getModel();
      getTableUtil().insertRows(VdocTable.this, tableModel);
    }
  }

  PopupTrigger popupTrigger = new PopupTrigger();

  //shows the popup menu on any mouse event that is a popup trigger
  class PopupTrigger extends MouseAdapter {
    public void mouseReleased(MouseEvent me) {
      if (me.isPopupTrigger()) {
        showPopupMenu(me);
      }
    }

    public void mouseClicked(MouseEvent me) {
      if (me.isPopupTrigger()) {
        showPopupMenu(me);
      }
    }

    public void mousePressed(MouseEvent me) {
      if (me.isPopupTrigger()) {
        showPopupMenu(me);
      }
    }
  }

  MyKeyListener keyListener = new MyKeyListener();

  //handles the registered accelerator keys by passing the selection of the
  //table to the table util
  class MyKeyListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      VdocTableUtil tableUtil = getTableUtil();
      // Commands are the localized strings passed to registerKeyboardAction in the constructor.
      if (ae.getActionCommand().compareTo(CUT) == 0)
        tableUtil.cutSelection(getTable(),
                               (VdocTableModel) getModel());
      else if (ae.getActionCommand().compareTo(COPY) == 0)
        tableUtil.copySelection(getTable(),
                                (VdocTableModel) getModel());
      else if (ae.getActionCommand().compareTo(PASTE) == 0)
        tableUtil.pasteSelection(getTable(),
                                 (VdocTableModel) getModel());
      else if (ae.getActionCommand().compareTo(DELETE) == 0 ||
               ae.getActionCommand().compareTo(BACKSPACE) == 0)
        tableUtil.deleteSelection(getTable(),
                                  (VdocTableModel) getModel());
    }
  }
}
