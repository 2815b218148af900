/*
 * Swing panel that edits three settings of an NGOControlData model: the crossover type as a
 * combo-box index, the crossover probability and the mutation probability. The widgets are built
 * lazily by their getters. initialize assembles them into a label column and an editor column. The
 * binding runs both ways. setNGOControlDataThis pushes model values into the widgets through the
 * SetTarget methods and announces the swap as "NGOControlDataThis". An inner listener watches the
 * combo's "selectedIndex" and the fields' "text" changes and writes them back through the
 * SetSource methods. Failures go to handleException, which ignores number-parse errors.
 */
package vdoc.dialogs.taskoptions.ngo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.project.NGOControlData;
import vdoc.util.InterUtil;

public class GATabPanel extends javax.swing.JPanel implements vdoc.gui.DialogConstants{
  
  // Removes the Enter key binding from the shared text field keymap
  static{
    final JTextField dummyField = new JTextField();
    final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
    // The throwaway field is only a way to reach the keymap, which Swing text fields share. The
    // removal therefore runs once at class load and affects every field that uses that keymap.
    dummyField.getKeymap().removeKeyStrokeBinding(keyStroke);
  }
    
  //Members
  
  protected transient PropertyChangeSupport propertyChange;
  
  private JPanel mainNorthPanel = null;
  private JPanel mainDataPanel = null;
  private GridLayout mainDataPanelGridLayout = null;

  private JPanel mainLabelPanel = null;
  private GridLayout mainLabelPanelGridLayout = null;  

  private BorderLayout mainNorthPanelBorderLayout = null;
  private JPanel mainPanel = null;
  private BorderLayout mainPanelBorderLayout = null;
  private vdoc.project.NGOControlData ngoControlData = null;
  private vdoc.textcomponents.BoundIndexJComboBox crossOverComboBox = null;
  private JLabel crossOverTypeLabel = null;
  /**
   * This is created at field initialisation, before the constructor calls initialize, so it
   * already exists when initConnections registers it on the widgets.
   */
  private EventHandler eventHandler = new EventHandler();  
  private JLabel probCrossOverLabel = null;
  private vdoc.textcomponents.BoundDoubleJTextField probCrossOverTextField = null;
  private JLabel probMutationLabel = null;
  private vdoc.textcomponents.BoundDoubleJTextField probMutationTextField = null;
    
  
  /**
   * At this point no model is attached, so the SetTarget calls made during initialize leave the
   * widgets at their defaults.
   */
  public GATabPanel() {
    super();
    initialize();
  }

  /**
   * Registered listeners are told through the "NGOControlDataThis" property when the panel
   * switches to a different model.
   */
  public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    getPropertyChange().addPropertyChangeListener(listener);
  }

  /**
   * The selected index is stored as it is: 0 for the first item added (Uniform) and 1 for the
   * second (Two_Point). The order of addItem calls in getCrossOverComboBox therefore defines the
   * stored values.
   */
  private void connPtoP1SetSource(){
    try{
      if( getNGOControlData() != null ){
        getNGOControlData().setCrossOver( getCrossOverComboBox().getSelectedIndex() );
      }
    } catch (java.lang.Throwable e) {
      handleException(e);
    }      
  }
  
  private void connPtoP1SetTarget(){
    try {
      if( getNGOControlData() != null ){
         getCrossOverComboBox().setSelectedIndex(
           getNGOControlData().getCrossOver() );
      }
    } catch (java.lang.Throwable e) {
        handleException(e);
    }
  }

  private void connPtoP2SetSource(){
    try{
      if( getNGOControlData() != null ){
        // The text is parsed on every change, so typing "0.8" stores 0.0 after "0", 0.0 after
        // "0.", then 0.8. Empty or non-numeric text throws NumberFormatException, which
        // handleException drops, so the model keeps its last valid value.
        getNGOControlData().setProbCrossOver( new Double( getProbCrossOverTextField().getText() ) );
      }
    } catch (java.lang.Throwable e) {
      handleException(e);
    }      
  }
  
  private void connPtoP2SetTarget(){
    try {
      if( getNGOControlData() != null ){
         getProbCrossOverTextField().setText(
           String.valueOf( getNGOControlData().getProbCrossOver() ) );
      }
    } catch (java.lang.Throwable e) {
        handleException(e);
    }
  }

  private void connPtoP3SetSource(){
    try{
      if( getNGOControlData() != null ){
        // Parsing follows the same rule as the crossover probability, so text that is not a number
        // never reaches the model.
        getNGOControlData().setProbMutation( new Double( getProbMutationTextField().getText() ) );
      }
    } catch (java.lang.Throwable e) {
      handleException(e);
    }      
  }
  
  private void connPtoP3SetTarget(){
    try {
      if( getNGOControlData() != null ){
         getProbMutationTextField().setText(
           String.valueOf( getNGOControlData().getProbMutation() ) );
      }
    } catch (java.lang.Throwable e) {
        handleException(e);
    }
  }
  
  public void firePropertyChange(java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue) {
    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
  }



  /**
   * Nothing happens if the model is unset. The call at 65 then does nothing and the selection
   * stays on the screen only.
   */
  private vdoc.textcomponents.BoundIndexJComboBox getCrossOverComboBox() {
    if (crossOverComboBox == null) {
    	try {
    		crossOverComboBox = new vdoc.textcomponents.BoundIndexJComboBox();
    		crossOverComboBox.addItem( InterUtil.getVdocString( "Uniform" ) );
        crossOverComboBox.addItem( InterUtil.getVdocString( "Two_Point" ) );
        // Copying the probability field's preferred height builds that field here if it does not
        // exist yet. The combo's row is then sized like the two text-field rows.
        crossOverComboBox.setPreferredSize( new Dimension(
          crossOverComboBox.getPreferredSize().width, 
          getProbCrossOverTextField().getPreferredSize().height ) );
    	} catch (java.lang.Throwable e) {
    		handleException(e);
    	}
    }
    return crossOverComboBox;
  }
  
  private JLabel getCrossOverTypeLabel() {
    if (crossOverTypeLabel == null) {
      try {
     		crossOverTypeLabel = new JLabel( InterUtil.getVdocString( "Cross-Over_Type" ) );
        crossOverTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return crossOverTypeLabel;
  }

  private JPanel getMainDataPanel() {
    if (mainDataPanel == null) {
      try {
        mainDataPanel = new JPanel();
        mainDataPanel.setLayout(getMainDataPanelGridLayout());
        mainDataPanel.add(getCrossOverComboBox());
        mainDataPanel.add(getProbCrossOverTextField());
        mainDataPanel.add(getProbMutationTextField());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return mainDataPanel;
  }

  /**
   * Three rows, one column, 5 px apart. The label panel uses an identical layout, so row i of the
   * labels lines up with row i of the editors only while both panels add their components in the
   * same order.
   */
  private GridLayout getMainDataPanelGridLayout() {
    GridLayout layout = null;
    try {
      layout = new GridLayout(3, 1);
      layout.setVgap(5);
    } catch (java.lang.Throwable e) {
      handleException(e);
    }
    return layout;
  }

  /**
   * Labels go here in the same order the editors go into the data panel: type, crossover
   * probability, mutation probability.
   */
  private JPanel getMainLabelPanel() {
    if (mainLabelPanel == null) {
      try {
        mainLabelPanel = new JPanel();
        mainLabelPanel.setLayout(getMainLabelPanelGridLayout());
        mainLabelPanel.add(getCrossOverTypeLabel());
        mainLabelPanel.add(getProbCrossOverLabel());
        mainLabelPanel.add(getProbMutationLabel());
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return mainLabelPanel;
  }
  
  private GridLayout getMainLabelPanelGridLayout() {
    GridLayout layout = null;
    try {
      layout = new GridLayout(3, 1);
      layout.setVgap(5);
    } catch (java.lang.Throwable e) {
      handleException(e);
    }
    return layout;
  }

  /**
   * With labels in CENTER and editors in EAST, the editors keep their preferred width and the
   * right-aligned labels take the remaining width, ending 10 px before the editors.
   */
  private JPanel getMainNorthPanel() {
    if (mainNorthPanel == null) {
      try {
        mainNorthPanel = new JPanel();
        mainNorthPanel.setLayout(getMainNorthPanelBorderLayout());
        mainNorthPanel.add(getMainLabelPanel(), BorderLayout.CENTER);
        mainNorthPanel.add(getMainDataPanel(), BorderLayout.EAST);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return mainNorthPanel;
  }
  
  private BorderLayout getMainNorthPanelBorderLayout() {
    BorderLayout layout = null;
    try {
      layout = new BorderLayout();
      layout.setHgap(10);
    } catch (java.lang.Throwable e) {
      handleException(e);
    }
    return layout;
  }

  private JPanel getMainPanel() {
    if (mainPanel == null) {
      try {
        mainPanel = new JPanel();
        // There is padding on the top, left and right but none at the bottom. Placing the content
        // in NORTH keeps the rows at their preferred height instead of stretching them to fill the
        // tab.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
        mainPanel.setLayout(getMainPanelBorderLayout());
        mainPanel.add(getMainNorthPanel(), BorderLayout.NORTH);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return mainPanel;
  }

  private BorderLayout getMainPanelBorderLayout() {
    BorderLayout layout = null;
    try {
      layout = new BorderLayout();
      layout.setVgap(5);
     } catch (java.lang.Throwable e) {
      handleException(e);
    }
    return layout;
  }

  private vdoc.project.NGOControlData getNGOControlData() {
    return ngoControlData;
  }
  
  /**
   * This public pair exposes the model under the property name that setNGOControlData fires.
   */
  public vdoc.project.NGOControlData getNGOControlDataThis() {
    return getNGOControlData();
  }
  
  private JLabel getProbCrossOverLabel() {
    if (probCrossOverLabel == null) {
      try {
        probCrossOverLabel = new JLabel( InterUtil.getVdocString( "Probability_of_Cross-Over" ) );
        probCrossOverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return probCrossOverLabel;
  }

  private vdoc.textcomponents.BoundDoubleJTextField getProbCrossOverTextField() {
    if (probCrossOverTextField == null) {
      try {
        probCrossOverTextField = new vdoc.textcomponents.BoundDoubleJTextField();
        probCrossOverTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        probCrossOverTextField.setColumns(8);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return probCrossOverTextField;
  }

  private JLabel getProbMutationLabel() {
    if (probMutationLabel == null) {
      try {
        probMutationLabel = new JLabel( InterUtil.getVdocString( "Probability_of_Mutation" ) );
        probMutationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return probMutationLabel;
  }
  private vdoc.textcomponents.BoundDoubleJTextField getProbMutationTextField() {
    if (probMutationTextField == null) {
      try {
        probMutationTextField = new vdoc.textcomponents.BoundDoubleJTextField();
        probMutationTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        probMutationTextField.setColumns(8);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
    return probMutationTextField;
  }
  
  /**
   * The support object is created on first use. Because the field is transient, it is also null
   * after deserialization and gets recreated here.
   */
  protected PropertyChangeSupport getPropertyChange() {
    if (propertyChange == null) {
      propertyChange = new PropertyChangeSupport(this);
    }
    return propertyChange;
  }
    
  /**
   * Parse failures from half-typed or empty numbers end here without any effect. Every other
   * throwable is passed to a new vdoc.util.ProcessException.
   */
  private void handleException(java.lang.Throwable e) {
    if( e instanceof NumberFormatException ){
      return;
    }
    new vdoc.util.ProcessException( e );
  }
  
  /**
   * The listener is attached before the target pushes. Any event raised while filling the widgets
   * therefore takes the normal write-back path, which does nothing while no model is set.
   */
  private void initConnections() throws java.lang.Exception {
    getCrossOverComboBox().addPropertyChangeListener(eventHandler);
    getProbCrossOverTextField().addPropertyChangeListener(eventHandler); 
    getProbMutationTextField().addPropertyChangeListener(eventHandler); 
    connPtoP1SetTarget();
    connPtoP2SetTarget();
    connPtoP3SetTarget();
  }
  
  private void initialize() {
    try {
      setLayout(new java.awt.BorderLayout());
      setSize(427, 281);
      add(getMainPanel(), BorderLayout.NORTH);
      initConnections();
    } catch (java.lang.Throwable e) {
      handleException(e);
    }
  }

  public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    getPropertyChange().removePropertyChangeListener(listener);
  }


  private void setNGOControlData(vdoc.project.NGOControlData ngoControlData) {
    // Passing the instance already held does nothing: no refresh and no event. Passing null fires
    // the event but leaves the widgets showing the previous model's values, because every
    // SetTarget method skips a null model.
    if(this.ngoControlData != ngoControlData){
      try {
        NGOControlData oldValue = getNGOControlData();
        this.ngoControlData = ngoControlData;
        connPtoP1SetTarget();
        connPtoP2SetTarget();
        connPtoP3SetTarget();
        // The widgets are refreshed before this event, so listeners already see the new values on
        // screen.
        firePropertyChange( "NGOControlDataThis", oldValue, ngoControlData);
      } catch (java.lang.Throwable e) {
        handleException(e);
      }
    }
  }
  
  public void setNGOControlDataThis(vdoc.project.NGOControlData ngoControlData) {
    setNGOControlData( ngoControlData );
  }

  
  /**
   * One listener serves all three widgets. It routes each event by comparing the source by
   * identity and checking the property name, and it ignores every other property. The getters it
   * calls return the existing widgets, because initialize has already created them.
   */
  class EventHandler implements java.beans.PropertyChangeListener {
    public void propertyChange(java.beans.PropertyChangeEvent event) {
      if (((event.getSource() == GATabPanel.this.getCrossOverComboBox()) 
        && (event.getPropertyName().equals("selectedIndex")))) {
        connPtoP1SetSource() ;
      };
      if (((event.getSource() == GATabPanel.this.getProbCrossOverTextField()) 
        && (event.getPropertyName().equals("text")))) {
        connPtoP2SetSource() ;
      };
      if (((event.getSource() == GATabPanel.this.getProbMutationTextField()) 
        && (event.getPropertyName().equals("text")))) {
        connPtoP3SetSource() ;
      };
    }
  }
}
