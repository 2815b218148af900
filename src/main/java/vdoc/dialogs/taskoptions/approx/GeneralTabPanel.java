/*
 * Builds a Swing tab with a model-order radio group, a starting-strategy radio group with a
 * design-point table button, and an optimization-options button, and keeps both radio groups in
 * two-way sync with an RSAControlData object. Each component is created lazily by its getter on
 * first call; initialize lays them out and then initConnections registers one shared
 * IvjEventHandler on them. The handler sends button clicks to the action methods, User Defined
 * toggles to the table button's enabled state, and property changes to the connPtoP methods, each
 * guarded by an aligning flag so a sync cannot echo back. setRSAControlData moves that listener to
 * the new data object and pushes its values into the radio panels. Caught exceptions go to
 * handleException.
 */
package vdoc.dialogs.taskoptions.approx;

import com.magelang.box.VerticalGlue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.dialogs.taskoptions.direct.OptimizationOptions;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.project.RSAControlData;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;

/**
 * Tab panel whose component fields start null and are filled by their getters; after a failed
 * construction a field stays null and the next getter call tries again.
 */
public class GeneralTabPanel 
extends JPanel implements DialogConstants
{
    private JPanel ivjDOEButtonPanel = null;
    private javax.swing.BoxLayout ivjDOEButtonPanelBoxLayout = null;
    private JPanel ivjDOEPanel = null;
    private JRadioButton ivjModelRBLinMixed = null;
    private JRadioButton ivjModelRBQuadMixed = null;
    private JRadioButton ivjDOE_RBKoshal = null;
    private JRadioButton ivjDOE_RBRandom = null;
    private JRadioButton ivjDOE_RBSimplex = null;
    private JRadioButtonPanel ivjDOERadioButtonPanel = null;
    private java.awt.GridLayout ivjDOERadioButtonPanelGridLayout = null;
    private JPanel ivjMainNorthPanel = null;
    private JRadioButtonPanel ivjModelRadioButtonPanel = null;
    private java.awt.GridLayout ivjModelRadioButtonPanelGridLayout = null;
    private JRadioButton ivjModelRBLinear = null;
    private JRadioButton ivjModelRBQuad = null;
    private JRadioButton ivjModelRBRegr = null;
    private JButton ivjOptOptionsButton = null;
    private JPanel ivjOptOptionsButtonPanel = null;
    private java.awt.FlowLayout ivjOptOptionsButtonPanelFlowLayout = null;
    /**
     * One listener object serves every source: each callback compares the event source by identity
     * with the components returned by the getters and ignores anything else.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.beans.PropertyChangeListener 
    {
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {
        	if (e.getSource() == GeneralTabPanel.this.getOptOptionsButton()) 
            {
				connEtoC1(e);
            }
            // Both tests run on every action event, but a source can equal at most one of the two
            // buttons, so at most one route fires.
            if (e.getSource() == GeneralTabPanel.this.getUserTableButton())
            {
				connEtoC2(e);
            }
        }
		public void itemStateChanged(java.awt.event.ItemEvent e) 
        {
            // Item events arrive on both select and deselect, so connEtoM1 runs in both cases and
            // reads the current state itself.
            if (e.getSource() == GeneralTabPanel.this.getDOE_RBUserDefined()) 
            {
				connEtoM1(e);
            }
        }
        public void propertyChange(java.beans.PropertyChangeEvent evt) 
        {
            // Source and property name together pick the direction: a change on the control data
            // runs a SetTarget method (data to panel), a change on a radio panel runs a SetSource
            // method (panel to data).
            if (evt.getSource() == GeneralTabPanel.this.getRSAControlData() && (evt.getPropertyName().equals("modelOrder")))
            {
				connPtoP1SetTarget();
            }
            if (evt.getSource() == GeneralTabPanel.this.getModelRadioButtonPanel() && (evt.getPropertyName().equals("selectedRadioButtonIndex"))) 
            {
                connPtoP1SetSource();
            }
            if (evt.getSource() == GeneralTabPanel.this.getRSAControlData() && (evt.getPropertyName().equals("GUIInitialDOE"))) 
            {
				connPtoP2SetTarget();
            }
            if (evt.getSource() == GeneralTabPanel.this.getDOERadioButtonPanel() && (evt.getPropertyName().equals("selectedRadioButtonIndex"))) 
            {
				connPtoP2SetSource();
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so the handler exists before initialize
     * registers it on the components.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private Controller ivjController = null;
    private JRadioButton ivjDOE_RBUserDefined = null;
    private javax.swing.JButton ivjUserTableButton = null;
    private com.magelang.box.VerticalGlue ivjVerticalGlue1 = null;
    /**
     * True only while a model-order sync is in progress; makes the reverse sync triggered by that
     * same change a no-op.
     */
    private boolean ivjConnPtoP1Aligning = false;
    /**
     * Same guard as ivjConnPtoP1Aligning, for the starting-strategy pairing.
     */
    private boolean ivjConnPtoP2Aligning = false;
    private RSAControlData ivjRSAControlData = null;

  public GeneralTabPanel() 
  {
    super();

    // Builds and wires every component at construction; the control data is still null here, so
    // the radio panels are not synced until setRSAControlDataVar is called.
    initialize();
  }
/**
 * connEtoC1:  (OptOptionsButton.action.actionPerformed(java.awt.event.ActionEvent) --> GeneralTabPanel.optOptionsButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
  private void connEtoC1(ActionEvent arg1) 
  {
    // Any Throwable from the dialog or the copy-back is caught here and passed to handleException,
    // so it does not escape the event listener.
    try 
    {
      optOptionsButtonActionPerformed(arg1);
    }
    catch (Throwable ivjExc) 
    {
      handleException(ivjExc);
    }
  }
/**
 * connEtoC2:  (UserTableButton.action.actionPerformed(java.awt.event.ActionEvent) --> GeneralTabPanel.userTableButtonActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
  private void connEtoC2(ActionEvent arg1) 
  {
    try 
    {
      userTableButtonActionPerformed(arg1);
    }
    catch (Throwable ivjExc) 
    {
      handleException(ivjExc);
    }
  }
/**
 * connEtoM1:  (DOE_RBUserDefined.item.itemStateChanged(java.awt.event.ItemEvent) --> UserTableButton.enabled)
 * @param arg1 java.awt.event.ItemEvent
 */
  private void connEtoM1(ItemEvent arg1) 
  {
    try 
    {
      // The button follows the User Defined radio each time it changes: selected gives enabled,
      // deselected gives disabled.
      getUserTableButton().setEnabled(getDOE_RBUserDefined().isSelected());
    }
    catch (Throwable ivjExc) 
    {
      handleException(ivjExc);
    }
  }
/**
 * connPtoP1SetSource:  (ModelRadioButtonPanel.selectedRadioButtonIndex <--> RSAControlData.modelOrder)
 */
  private void connPtoP1SetSource() 
  {
    try 
    {
      // setModelOrder may fire a modelOrder change back to this panel; with the flag set, that
      // nested call to connPtoP1SetTarget returns at once instead of writing the value back into
      // the panel.
      if (ivjConnPtoP1Aligning == false) 
      {
        ivjConnPtoP1Aligning = true;
        // With no control data attached the panel selection is kept only in the panel and nothing
        // is recorded.
        if (getRSAControlData() != null) 
        {
          getRSAControlData().setModelOrder(getModelRadioButtonPanel().getSelectedRadioButtonIndex());
        }
        ivjConnPtoP1Aligning = false;
      }
    }
    catch (Throwable ivjExc) 
    {
      // Clearing the flag in the catch matters: if it stayed true, every later sync in both
      // directions would be skipped.
      ivjConnPtoP1Aligning = false;
      handleException(ivjExc);
    }
  }
/**
 * connPtoP1SetTarget:  (ModelRadioButtonPanel.selectedRadioButtonIndex <--> RSAControlData.modelOrder)
 */
  private void connPtoP1SetTarget() 
  {
    try 
    {
      if (ivjConnPtoP1Aligning == false) 
      {
        ivjConnPtoP1Aligning = true;
        if (getRSAControlData() != null) 
        {
          // The stored order is used as the panel index as-is, so its values must line up with the
          // order the buttons are added in getModelRadioButtonPanel (Linear is added first).
          getModelRadioButtonPanel().setSelectedRadioButtonIndex(getRSAControlData().getModelOrder());
        }
        ivjConnPtoP1Aligning = false;
      }
    }
    catch (Throwable ivjExc) 
    {
      ivjConnPtoP1Aligning = false;
      handleException(ivjExc);
    }
  }
/**
 * connPtoP2SetSource:  (DOERadioButtonPanel.selectedRadioButtonIndex <--> RSAControlData.GUIInitialDOE)
 */
  private void connPtoP2SetSource() 
  {
    try 
    {
      // Same guarded pattern as connPtoP1SetSource: the flag stops a GUIInitialDOE change fired by
      // the setter from reselecting the panel.
      if (ivjConnPtoP2Aligning == false) 
      {
        ivjConnPtoP2Aligning = true;
        if (getRSAControlData() != null) 
        {
          getRSAControlData().setGUIInitialDOE(getDOERadioButtonPanel().getSelectedRadioButtonIndex());
        }
        ivjConnPtoP2Aligning = false;
      }
    }
    catch (Throwable ivjExc) 
    {
      ivjConnPtoP2Aligning = false;
      handleException(ivjExc);
    }
  }
/**
 * connPtoP2SetTarget:  (DOERadioButtonPanel.selectedRadioButtonIndex <--> RSAControlData.GUIInitialDOE)
 */
  private void connPtoP2SetTarget() 
  {
    try 
    {
      if (ivjConnPtoP2Aligning == false) 
      {
        ivjConnPtoP2Aligning = true;
        if (getRSAControlData() != null) 
        {
          // The stored value is used directly as the index into the DOE panel, whose buttons are
          // added in the order Koshal, Simplex, the Taylor_Series button, User Defined.
          getDOERadioButtonPanel().setSelectedRadioButtonIndex(getRSAControlData().getGUIInitialDOE());
        }
        ivjConnPtoP2Aligning = false;
      }
    }
    catch (Throwable ivjExc) 
    {
      ivjConnPtoP2Aligning = false;
      handleException(ivjExc);
    }
  }
/**
 * Return the Controller property value.
 * @return vdoc.gui.Controller
 */
        private Controller getController() 
        {
            return ivjController;
        }

/**
 * Public entry point for the controller; it delegates to the private getter.
 */
public Controller getControllerVar()
{
    return getController();
}



/**
 * Return the DOE_RBKoshal property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getDOE_RBKoshal() 
        {
          if (ivjDOE_RBKoshal == null) 
          {
            try 
            {
              // The label is looked up by key through InterUtil.getVdocString; if the lookup
              // throws, the field stays null and this getter returns null.
              ivjDOE_RBKoshal = new javax.swing.JRadioButton(InterUtil.getVdocString("Koshal"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjDOE_RBKoshal;
        }
/**
 * Return the DOE_RBRandom property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getDOE_RBRandom() 
        {
          if (ivjDOE_RBRandom == null) 
          {
            try 
            {
              // This button's label key is Taylor_Series; it is the third button added to the DOE
              // panel.
              ivjDOE_RBRandom = new javax.swing.JRadioButton(InterUtil.getVdocString("Taylor_Series"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjDOE_RBRandom;
        }
/**
 * Return the DOE_RBSimplex property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getDOE_RBSimplex() 
        {
          if (ivjDOE_RBSimplex == null) 
          {
            try 
            {
              ivjDOE_RBSimplex = new javax.swing.JRadioButton(InterUtil.getVdocString("Simplex"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjDOE_RBSimplex;
        }
/**
 * getDOE_RBUserDefined property.
 * 
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getDOE_RBUserDefined() 
        {
          if (ivjDOE_RBUserDefined == null) 
          {
            try 
            {
              ivjDOE_RBUserDefined = new javax.swing.JRadioButton(InterUtil.getVdocString("User_Defined"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjDOE_RBUserDefined;
        }
/**
 * Return the DOEButtonPanel property value.
 * @return javax.swing.JPanel
 */
        private javax.swing.JPanel getDOEButtonPanel() 
        {
          if (ivjDOEButtonPanel == null) 
          {
            try 
            {
              // The field is assigned before the layout is set, because getDOEButtonPanelBoxLayout
              // calls back into this getter; the non-null field makes that nested call return this
              // panel instead of building a second one.
              ivjDOEButtonPanel = new javax.swing.JPanel();
              ivjDOEButtonPanel.setLayout(getDOEButtonPanelBoxLayout());

                    java.awt.Component ivjLocal3;
                    ivjLocal3 = getVerticalGlue1();
                    // The glue is added before the table button, so in the Y_AXIS box it sits
                    // above it and takes up the spare height.
                    ivjDOEButtonPanel.add(ivjLocal3);
              ivjDOEButtonPanel.add(getUserTableButton());
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjDOEButtonPanel;
        }
/**
 * getDOEButtonPanelBoxLayout property.
 * 
 * @return javax.swing.BoxLayout
 */
        private javax.swing.BoxLayout getDOEButtonPanelBoxLayout() 
        {
          javax.swing.BoxLayout buf3 = null;
          try 
          {
            // A fresh BoxLayout is made on every call and bound to the panel from
            // getDOEButtonPanel; a BoxLayout only lays out the container it was created for.
            buf3 = new javax.swing.BoxLayout(getDOEButtonPanel(), javax.swing.BoxLayout.Y_AXIS);
          }
          catch (java.lang.Throwable ivjExc) 
          {
            handleException(ivjExc);
          }
          return buf3;
        }
/**
 * Return the DOEPanel property value.
 * @return javax.swing.JPanel
 */
        private javax.swing.JPanel getDOEPanel() 
        {
        	if(ivjDOEPanel==null)
            {
            	try 
                {
                    ivjDOEPanel = new javax.swing.JPanel();
                    ivjDOEPanel.setBorder( BorderFactory.createTitledBorder(InterUtil.getVdocString("Starting_Strategy")) );
                    // Same order as in getDOEButtonPanel: the field is already set, so the
                    // getDOEPanel calls here return this panel rather than recursing.
                    ivjDOEPanel.setLayout( new BoxLayout(
                        getDOEPanel(),
                        BoxLayout.X_AXIS));

                    // X_AXIS puts the radio buttons on the left and the table button column on the
                    // right.
                    getDOEPanel().add(getDOERadioButtonPanel());
                    getDOEPanel().add(getDOEButtonPanel());
                }
                catch (java.lang.Throwable ivjExc) 
                {
                    handleException(ivjExc);
                }
            }
            return ivjDOEPanel;
        }
/**
 * getDOERadioButtonPanel property.
 * 
 * @return vdoc.util.JRadioButtonPanel
 */
    private vdoc.util.JRadioButtonPanel getDOERadioButtonPanel() 
    {
        if (ivjDOERadioButtonPanel == null) 
        {
            try 
            {
                // The JRadioButtonPanel reports which child is selected as an index, so the order
                // in which the buttons are added here sets the meaning of GUIInitialDOE.
                ivjDOERadioButtonPanel = new vdoc.util.JRadioButtonPanel();
                ivjDOERadioButtonPanel.setLayout(getDOERadioButtonPanelGridLayout());

                java.awt.Component ivjLocal8;
                ivjLocal8 = getDOE_RBKoshal();
                ivjDOERadioButtonPanel.add(ivjLocal8);

                java.awt.Component ivjLocal4;
                ivjLocal4 = getDOE_RBSimplex();
                ivjDOERadioButtonPanel.add(ivjLocal4);

                java.awt.Component ivjLocal7;
                ivjLocal7 = getDOE_RBRandom();
                ivjDOERadioButtonPanel.add(ivjLocal7);

                java.awt.Component ivjLocalUser;
                ivjLocalUser = getDOE_RBUserDefined();
                ivjDOERadioButtonPanel.add(ivjLocalUser);
            }
            catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjDOERadioButtonPanel;
    }
/**
 * getDOERadioButtonPanelGridLayout property.
 * 
 * @return java.awt.GridLayout
 */
        private java.awt.GridLayout getDOERadioButtonPanelGridLayout() 
        {
          java.awt.GridLayout buf1 = null;
          try 
          {
            // One column of four rows, one row per DOE radio button; adding a button needs the row
            // count raised to match.
            buf1 = new java.awt.GridLayout(4, 1);
          }
          catch (java.lang.Throwable ivjExc) 
          {
            handleException(ivjExc);
          }
          return buf1;
        }
/**
 * Return the MainNorthPanel property value.
 * @return javax.swing.JPanel
 */
        private javax.swing.JPanel getMainNorthPanel() 
        {
            if(ivjMainNorthPanel == null)
            {
                try 
                {
                    ivjMainNorthPanel = new javax.swing.JPanel();
                    // Model order goes North, the starting strategy Center and the options button
                    // South; this whole panel is then placed North in initialize.
                    ivjMainNorthPanel.setLayout(new BorderLayout());

                    java.awt.Component ivjLocal1;
                    ivjLocal1 = getModelRadioButtonPanel();
                    ivjMainNorthPanel.add(ivjLocal1, "North");

                    java.awt.Component ivjLocal5;
                    ivjLocal5 = getDOEPanel();
                    ivjMainNorthPanel.add(ivjLocal5, "Center");

                    java.awt.Component ivjLocal15;
                    ivjLocal15 = getOptOptionsButtonPanel();                    
                    ivjMainNorthPanel.add(ivjLocal15, "South");
                }
                catch (java.lang.Throwable ivjExc) 
                {
                    handleException(ivjExc);
                }
            }
            return ivjMainNorthPanel;
        }
/**
 * getModelRadioButtonPanel property.
 * 
 * @return vdoc.util.JRadioButtonPanel
 */
    private vdoc.util.JRadioButtonPanel getModelRadioButtonPanel() 
    {
        if (ivjModelRadioButtonPanel == null) 
        {
            try 
            {
                // Button order here fixes the values exchanged with modelOrder: Linear, Mixed
                // Linear plus Interactions, Mixed Linear plus Pure Quadratic, Full Quadratic,
                // Forward Stepwise Regression.
                ivjModelRadioButtonPanel = new vdoc.util.JRadioButtonPanel();
                ivjModelRadioButtonPanel.setBorder( BorderFactory.createTitledBorder(InterUtil.getVdocString("Model_Order")) );
                ivjModelRadioButtonPanel.setLayout(getModelRadioButtonPanelGridLayout());

                java.awt.Component ivjLocal6;
                ivjLocal6 = getModelRBLinear();
                ivjModelRadioButtonPanel.add(ivjLocal6);

                java.awt.Component ivjLocal9;
                ivjLocal9 = getModelRBLinMixed();
                ivjModelRadioButtonPanel.add(ivjLocal9);

                java.awt.Component ivjLocal10;
                ivjLocal10 = getModelRBQuadMixed();
                ivjModelRadioButtonPanel.add(ivjLocal10);

                java.awt.Component ivjLocal2;
                ivjLocal2 = getModelRBQuad();
                ivjModelRadioButtonPanel.add(ivjLocal2);

                java.awt.Component ivjLocal3;
                ivjLocal3 = getModelRBForwardRegression();
                ivjModelRadioButtonPanel.add(ivjLocal3);
            }
            catch (java.lang.Throwable ivjExc) 
            {
                handleException(ivjExc);
            }
        }
        return ivjModelRadioButtonPanel;
    }
/**
 * getModelRadioButtonPanelGridLayout property.
 * 
 * @return java.awt.GridLayout
 */
        private java.awt.GridLayout getModelRadioButtonPanelGridLayout() 
        {
          java.awt.GridLayout buf1 = null;
          try 
          {
            // Five rows, one per model-order button added in getModelRadioButtonPanel.
            buf1 = new java.awt.GridLayout(5, 1);
          }
          catch (java.lang.Throwable ivjExc) 
          {
            handleException(ivjExc);
          }
          return buf1;
        }
/**
 * Return the ModelRBLinear property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getModelRBLinear() 
        {
          if (ivjModelRBLinear == null) 
          {
            try 
            {
              ivjModelRBLinear = new javax.swing.JRadioButton(InterUtil.getVdocString("Linear"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjModelRBLinear;
        }
/**
 * Return the ModelRBLinMixed property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getModelRBLinMixed() 
        {
          if (ivjModelRBLinMixed == null) 
          {
            try 
            {
              ivjModelRBLinMixed = new javax.swing.JRadioButton(InterUtil.getVdocString("Mixed_Linear_+_Interactions"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjModelRBLinMixed;
        }
/**
 * Return the ModelRBQuad property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getModelRBQuad() 
        {
          if (ivjModelRBQuad == null) 
          {
            try 
            {
              ivjModelRBQuad = new javax.swing.JRadioButton(InterUtil.getVdocString("Full_Quadratic"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjModelRBQuad;
        }
/**
 * getModelRBForwardRegression property.
 * 
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getModelRBForwardRegression()
        {
          if (ivjModelRBRegr == null)
          {
            try 
            {
              // Added last, so it is the fifth button in the model-order panel.
              ivjModelRBRegr = new javax.swing.JRadioButton( InterUtil.getVdocString("Forward_Stepwise_Regression") );
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjModelRBRegr;
        }
/**
 * Return the ModelRBQuadMixed property value.
 * @return javax.swing.JRadioButton
 */
        private javax.swing.JRadioButton getModelRBQuadMixed() 
        {
          if (ivjModelRBQuadMixed == null) 
          {
            try 
            {
              ivjModelRBQuadMixed = new javax.swing.JRadioButton(InterUtil.getVdocString("Mixed_Linear_+_Pure_Quadratic"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjModelRBQuadMixed;
        }
/**
 * Return the OptOptionsButton property value.
 * @return javax.swing.JButton
 */
        private javax.swing.JButton getOptOptionsButton() 
        {
          if (ivjOptOptionsButton == null) 
          {
            try 
            {
              ivjOptOptionsButton = new javax.swing.JButton(InterUtil.getVdocString("Set_Optimization_Options"));
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjOptOptionsButton;
        }
/**
 * Return the OptOptionsButtonPanel property value.
 * @return javax.swing.JPanel
 */
        private javax.swing.JPanel getOptOptionsButtonPanel() 
        {
          if (ivjOptOptionsButtonPanel == null) 
          {
            try 
            {
              ivjOptOptionsButtonPanel = new javax.swing.JPanel();
              // Uses a centered FlowLayout, so the button keeps its preferred size and sits in the
              // middle of the South strip.
              ivjOptOptionsButtonPanel.setLayout(getOptOptionsButtonPanelFlowLayout());

                    java.awt.Component ivjLocal5;
                    ivjLocal5 = getOptOptionsButton();
                    ivjOptOptionsButtonPanel.add(ivjLocal5);
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjOptOptionsButtonPanel;
        }
/**
 * getOptOptionsButtonPanelFlowLayout property.
 * 
 * @return java.awt.FlowLayout
 */
        private java.awt.FlowLayout getOptOptionsButtonPanelFlowLayout() 
        {
          java.awt.FlowLayout buf10 = null;
          try 
          {
            buf10 = new java.awt.FlowLayout();
                  // A new FlowLayout is built on every call; only getOptOptionsButtonPanel uses
                  // it.
                  buf10.setAlignment(java.awt.FlowLayout.CENTER);
          }
          catch (java.lang.Throwable ivjExc) 
          {
            handleException(ivjExc);
          }
          return buf10;
        }

/**
 * Return the RSAControlData property value.
 * @return vdoc.project.RSAControlData
 */
        private RSAControlData getRSAControlData() 
        {
            return ivjRSAControlData;
        }

public RSAControlData getRSAControlDataVar()
{
    return getRSAControlData();
}


/**
 * getUserTableButton property.
 * 
 * @return javax.swing.JButton
 */
        private javax.swing.JButton getUserTableButton() 
        {
          if (ivjUserTableButton == null) 
          {
            try 
            {
              ivjUserTableButton = new javax.swing.JButton( InterUtil.getVdocString("Create_Edit_Design_Point_Table") );
              // Starts disabled; it becomes enabled only when connEtoM1 sees User Defined
              // selected.
              ivjUserTableButton.setEnabled(false);

              // keep the preferred width, match the radio button's height
              ivjUserTableButton.setPreferredSize(
                new Dimension(
                  ivjUserTableButton.getPreferredSize().width, 
                  getDOE_RBUserDefined().getPreferredSize().height
                )
              );
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
          return ivjUserTableButton;
        }
/**
 * getVerticalGlue1 property.
 * 
 * @return com.magelang.box.VerticalGlue
 */
    private com.magelang.box.VerticalGlue getVerticalGlue1() 
    {
    	if (ivjVerticalGlue1 == null) 
        {
           try 
           {
               ivjVerticalGlue1 = new com.magelang.box.VerticalGlue();
           }
           catch (java.lang.Throwable ivjExc) 
           {
               handleException(ivjExc);
           }
        }
        return ivjVerticalGlue1;
    }
/**
 * Reports an exception; number format errors are ignored.
 * 
 * @param exception java.lang.Throwable
 */
        private void handleException(Throwable exception) 
        {
          // A NumberFormatException is dropped with no report.
          if (exception instanceof NumberFormatException)
          {
            return;
          }
          // Any other Throwable is passed to a new ProcessException and the method returns
          // normally, so the caller carries on after its catch block.
          new ProcessException( exception );
        }
/**
 * Registers the event handler and syncs the radio buttons with the control data.
 */
        private void initConnections() throws java.lang.Exception 
        {
          // Listeners are added only after initialize has built the layout, so every getter here
          // returns the component already placed on screen.
          getOptOptionsButton().addActionListener(ivjEventHandler);
          getUserTableButton().addActionListener(ivjEventHandler);
          getDOE_RBUserDefined().addItemListener(ivjEventHandler);

          // Panel listeners catch selectedRadioButtonIndex changes; listening on the control data
          // is added later by setRSAControlData, because the data is not known yet.
          getModelRadioButtonPanel().addPropertyChangeListener(ivjEventHandler);
          getDOERadioButtonPanel().addPropertyChangeListener(ivjEventHandler);
          // Pulls the current data values into both panels; at construction the data is null, so
          // both calls find nothing to copy and leave the panels unchanged.
          connPtoP1SetTarget();
          connPtoP2SetTarget();
        }
        
/**
 * Runs once when the class is loaded, before any panel exists.
 */
static
{
	// remove the "enter" binding from the shared text field keymap
	final JTextField buf1 = new JTextField();
	// Plain Enter with no modifiers; after this removal, text fields using that keymap no longer
	// bind Enter.
	final KeyStroke buf2  = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
	buf1.getKeymap().removeKeyStrokeBinding( buf2 );
}
/**
 * Builds the layout and initializes connections.
 */
        private void initialize() 
        {
          try 
          {
            setLayout(new java.awt.BorderLayout());
            // Initial size only; once the tab is inside a container, that container's layout
            // manager may resize it.
            setSize(364, 324);

                java.awt.Component ivjLocal;
                ivjLocal = getMainNorthPanel();
                // Placing the main panel North keeps it at its preferred height instead of
                // stretching it to fill the tab.
                add(ivjLocal, "North");
            // If any getter or registration throws, the remaining registrations are skipped and
            // the exception goes to handleException.
            initConnections();
          }
          catch (java.lang.Throwable ivjExc) 
          {
            handleException(ivjExc);
          }
        }
/**
 * Shows the optimization options dialog and copies the chosen settings back.
 * 
 * @param event java.awt.event.ActionEvent
 */
        private void optOptionsButtonActionPerformed(java.awt.event.ActionEvent event) 
        {
          Controller controller = getController();
          OptimizationOptions oOpt;
          // The dialog is given the main GUI window, the controller and the current control data;
          // getSelection is read right after setVisible returns.
          oOpt = new OptimizationOptions(Controller.getVdocGUI(),getController(),getRSAControlData());
          oOpt.setVisible(true); 
          
          // OK_OPTION is taken as confirmation; any other result leaves the control data
          // untouched.
          if ( oOpt.getSelection() == OptimizationOptions.OK_OPTION )
          {
            // Ten settings are copied one by one from the dialog's data, each time cast to
            // RSAControlData; a failed cast or lookup throws to connEtoC1, which passes it to
            // handleException, and fields already copied stay changed.
            getRSAControlData().setConsMethod(((RSAControlData)oOpt.getOptimizationControlData()).getConsMethod());
            getRSAControlData().setUnConsMethod(((RSAControlData)oOpt.getOptimizationControlData()).getUnConsMethod());
            getRSAControlData().setMinFlag(((RSAControlData)oOpt.getOptimizationControlData()).getMinFlag());                                         
            getRSAControlData().setPrintLevel(((RSAControlData)oOpt.getOptimizationControlData()).getPrintLevel());
            getRSAControlData().setCTMIN(((RSAControlData)oOpt.getOptimizationControlData()).getCTMIN());
            getRSAControlData().setISCAL(((RSAControlData)oOpt.getOptimizationControlData()).getISCAL());
            getRSAControlData().setPENALT(((RSAControlData)oOpt.getOptimizationControlData()).getPENALT());
            getRSAControlData().setPMULT(((RSAControlData)oOpt.getOptimizationControlData()).getPMULT());
            getRSAControlData().setPENLTD(((RSAControlData)oOpt.getOptimizationControlData()).getPENLTD());
            getRSAControlData().setPMULTD(((RSAControlData)oOpt.getOptimizationControlData()).getPMULTD());
          }
        }
/**
 * Set the Controller to a new value.
 * @param newValue vdoc.gui.Controller
 */
        private void setController(vdoc.gui.Controller newValue) 
        {
          // Compared by identity, so setting the same controller again fires no event.
          if (ivjController != newValue) 
          {
            try 
            {
              vdoc.gui.Controller oldValue = getController();
              ivjController = newValue;
              // Listeners on this panel see the change under the name controllerVar.
              firePropertyChange("controllerVar", oldValue, newValue);
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
        }

/**
 * Public setter that delegates to setController.
 */
public void setControllerVar(Controller val)
{
    setController(val);
}



/**
 * Set the RSAControlData to a new value.
 * @param newValue vdoc.project.RSAControlData
 */
        private void setRSAControlData(RSAControlData newValue) 
        {
          // Identity check: passing the object already held skips the listener moves, the resync
          // and the event.
          if (ivjRSAControlData != newValue) 
          {
            try 
            {
              RSAControlData oldValue = getRSAControlData();
              if (ivjRSAControlData != null) 
              {
                // The listener is taken off the old data first, so changes to an object that has
                // been replaced no longer move these radio buttons.
                ivjRSAControlData.removePropertyChangeListener(ivjEventHandler);
              }
              ivjRSAControlData = newValue;
              if (ivjRSAControlData != null) 
              {
                ivjRSAControlData.addPropertyChangeListener(ivjEventHandler);
              }
              // Pushes the new data's model order and starting strategy into the panels; with null
              // data both calls return without changing the radio buttons.
              connPtoP1SetTarget();
              connPtoP2SetTarget();
              // The event is fired under the name approxControlDataVar, after the panels are
              // synced.
              firePropertyChange("approxControlDataVar", oldValue, newValue);
            }
            catch (java.lang.Throwable ivjExc) 
            {
              handleException(ivjExc);
            }
          }
        }

/**
 * Public setter used to attach the control data this tab edits; until it is called the radio
 * groups are not tied to any data.
 */
public void setRSAControlDataVar(RSAControlData newVal)
{
    setRSAControlData(newVal);
}




/**
 * Opens the design point table editor.
 * 
 * @param event java.awt.event.ActionEvent
 */
        private void userTableButtonActionPerformed(java.awt.event.ActionEvent event) 
        {
            // Looks up the action registered under ACT_DPOINTS on the controller and runs it with
            // a null event, so that action must not read its event argument.
            getController().getAction(Controller.ACT_DPOINTS).actionPerformed( null );
        }
}
