/*
 * Builds the general preferences panel and binds each of its widgets to a vdoc.gui.Preferences
 * object: status bar and tool bar check boxes, a locale combo box, integer fields for the GUI font
 * size and the recent-file list size, a background-color button, and a seven-button look-and-feel
 * group. initialize creates and lays out every widget eagerly, then initConnections registers this
 * panel as their listener and loads their values. The panel is its own listener. propertyChange
 * writes edited values into the preferences, actionPerformed opens a color chooser, and
 * setPreferences pushes stored values back into the widgets. Listeners on the panel itself are
 * kept in a lazily created PropertyChangeSupport.
 */
package vdoc.dialogs.preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.textcomponents.BoundItemJComboBox;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.JRadioButtonPanel;
import vdoc.util.ProcessException;

/**
 * Preferences panel used to control general operating preferences such as tool bar visibility,
 * locale, font size, desktop background color and look and feel
 */
public class GeneralTab extends JPanel implements java.awt.event.ActionListener, java.beans.PropertyChangeListener, DialogConstants
{
   //Radio buttons for selection of the look and feel
   private JRadioButton newWindowsLFRadioButton = null;
   private JRadioButton plasticLFRadioButton = null;
   private JRadioButton plastic3DLFRadioButton = null;
   private JRadioButton plasticXPLFRadioButton = null;
   private JRadioButton macintoshLFRadioButton = null;

   
   //Widgets for controlling font size and locale
   private BoundIntJTextField fontSizeTextField = null;
   /**
    * Its items are LocaleListItem objects, and item 0 wraps a null locale shown as the default
    * entry.
    */
   private BoundItemJComboBox localeComboBox = null;
   
   //Widget for controlling status bar visibility
   private BoundJCheckBox ivjStatusBarCheckBox = null;
   /**
    * Marked transient, so it is not serialized. getPropertyChange creates it on first use.
    */
   protected transient java.beans.PropertyChangeSupport propertyChange;
   /**
    * Null until setPreferences is called. Each propertyChange branch checks for null before
    * writing.
    */
   private vdoc.gui.Preferences ivjPreferences = null;
   private BoundIntJTextField ivjRecentlyUsedFileListTextField = null;
   private BoundJCheckBox ivjToolBarCheckBox = null;
   private javax.swing.JButton ivjColorButton = null;
   private javax.swing.JRadioButton ivjJavaLFRadioButton = null;
   /**
    * The index of the selected button is read from and written to the preferences as the
    * look-and-feel value.
    */
   private JRadioButtonPanel ivjRadioButtonPanel = null;
   private javax.swing.JRadioButton ivjWindowsLFRadioButton = null;

   /**
    * Runs once, when the class loads. Because the keymap is shared, removing the binding affects
    * text fields outside this panel as well.
    */
   static
   {
      // Remove the Enter key binding from the shared text field keymap
      JTextField aTextField = new JTextField();
      KeyStroke enter = KeyStroke.getKeyStroke(10, 0);
      aTextField.getKeymap().removeKeyStrokeBinding(enter);
   }

   /**
    * GeneralTab constructor.
    */
   public GeneralTab()
   {
      super();
      initialize();
   }

   /**
    * Add a PropertyChangeListener to the listener list.
    * @param listener The listener.
    * @see java.beans.PropertyChangeSupport
    * @see java.beans.PropertyChangeListener
    */
   public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
   {
      // Listeners go into this class's own PropertyChangeSupport, not JComponent's list, so they
      // only receive events sent through the overridden firePropertyChange.
      getPropertyChange().addPropertyChangeListener(listener);
   }

/**
 * Loads the component values from the preferences.
 */

   private void updateComponentsFromSource() 
   {
      // Pushes each stored value into its widget. The desktop color is not loaded here;
      // setPreferences handles it.
      try 
      {
         if (ivjPreferences != null) 
         {
            ivjRecentlyUsedFileListTextField.setText(
               String.valueOf(ivjPreferences.getVDOC_FileHistSize()));
            
            fontSizeTextField.setText(
               String.valueOf(ivjPreferences.getGEN_FontSize()));
            
            ivjStatusBarCheckBox.setSelected(
               ivjPreferences.isVDOC_ShowStatusBar());
            ivjToolBarCheckBox.setSelected(
               ivjPreferences.isVDOC_ShowToolBar());
            ivjRadioButtonPanel.setSelectedRadioButtonIndex
               (ivjPreferences.getGEN_LookAndFeel());
                         
               
            final int itemCount = localeComboBox.getItemCount();
            
            Locale current = ivjPreferences.getGEN_Locale();
            // The default entry is selected first, so a null locale, or one missing from the list,
            // ends up showing the default item.
            localeComboBox.setSelectedIndex(0);
            
            if(current != null)
            {
               // Matching uses Locale.equals on each item's locale. Items are shifted by one, so a
               // stored locale equal to the second available locale selects index 2.
               for(int i = 0; i < itemCount; i++)
               {
                  if(current.equals(
                     ((LocaleListItem) localeComboBox.getItemAt(i)).getLocale()))
                  {
                     localeComboBox.setSelectedIndex(i);
                     break;
                  }
               }   
            }
            
         }
      } catch (java.lang.Throwable ivjExc) 
      {
         handleException(ivjExc);
      }
   }

   /**
    * Report a bound property update to any registered listeners.
    * No event is fired if old and new are equal and non-null.
    */
   public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      // Overrides JComponent's method so that the JPanel's own property events also go to this
      // support.
      getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
   }

   /**
    * Access the propertyChange.
    */
   protected java.beans.PropertyChangeSupport getPropertyChange() 
   {
      // Created lazily because the JPanel constructor can fire property events before this class's
      // constructor body runs. Since the field has no initializer, an instance created at that
      // point is kept.
      if (propertyChange == null) 
      {
         propertyChange = new java.beans.PropertyChangeSupport(this);
      }
      return propertyChange;
   }

   /**
    * Called whenever the part throws an exception.
    * @param exception java.lang.Throwable
    */
   private void handleException(java.lang.Throwable exception)
   {
      // A NumberFormatException, as from parseInt on typed text, is dropped silently. Any other
      // throwable is passed to a new ProcessException, and nothing is rethrown.
      if (exception instanceof NumberFormatException)
          return;
      new ProcessException(exception);
   }

   /**
    * Registers the listeners and loads the initial values.
    */
   private void initConnections() throws java.lang.Exception
   {
      //Add Listeners for all the source widgets
      this.ivjColorButton.addActionListener(this);
      this.ivjStatusBarCheckBox.addPropertyChangeListener(this);
      ivjToolBarCheckBox.addPropertyChangeListener(this);
      ivjRecentlyUsedFileListTextField.addPropertyChangeListener(this);
      fontSizeTextField.addPropertyChangeListener(this);
      ivjRadioButtonPanel.addPropertyChangeListener(this);
      localeComboBox.addPropertyChangeListener(this);
      
      // Called during construction while the preferences are still null, so the load does nothing
      // until setPreferences is called.
      updateComponentsFromSource();
   }

   /**
    * Initialize the class.
    */
   private void initialize()
   {
      try
      {
         setLayout(new BorderLayout());
         setSize(332, 150);
                  
         //The main panel used for the north and the center of this tab
         JPanel mainPanel = new JPanel(new BorderLayout(10, 5));
         
         //Panel used to hold the check boxes north and locale center of this tab
         JPanel checkBoxPanel = new JPanel(new BorderLayout(10,5));
         
         JPanel optionsPanel = new JPanel();
         optionsPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Tool_Bars")));
         optionsPanel.setLayout(new GridLayout(2,1,10,5));
         ivjStatusBarCheckBox = new BoundJCheckBox(InterUtil.getVdocString("Show_Status_Bar"));
         optionsPanel.add(ivjStatusBarCheckBox);
         ivjToolBarCheckBox = new BoundJCheckBox(InterUtil.getVdocString("Show_Tool_Bar"));
         optionsPanel.add(ivjToolBarCheckBox);
         checkBoxPanel.add(optionsPanel, BorderLayout.NORTH);
         
         JPanel localePanel = new JPanel(new BorderLayout(10, 5));
         JLabel localeLabel = new JLabel(InterUtil.getVdocString("Locale_"));
         localeLabel.setHorizontalAlignment(JLabel.RIGHT);
         localePanel.add(localeLabel, BorderLayout.CENTER);
         Locale[] locales = InterUtil.getAvailableLocales();
         // One slot more than the number of available locales. With 3 locales there are 4 items,
         // and index 0 is the default entry.
         LocaleListItem[] items = new LocaleListItem[locales.length+1];
         
         items[0] = new LocaleListItem(null);
         
         // Item i wraps locale i-1, filling slots 1 onward in the order InterUtil returns them.
         for(int i = 1; i < items.length; i++)
            items[i] = new LocaleListItem(locales[i-1]);
            
         
         localeComboBox = new BoundItemJComboBox(items);
         localePanel.add(localeComboBox, BorderLayout.EAST);
         
         localeComboBox = new BoundItemJComboBox(items);
         localePanel.add(localeComboBox, BorderLayout.EAST);  
         checkBoxPanel.add(localePanel, BorderLayout.CENTER);
         
         JPanel generalSettingsPanel = new JPanel();
         generalSettingsPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("General")));
         generalSettingsPanel.setLayout(new BorderLayout(10,5));
         
         JPanel labelPanel = new JPanel();
         labelPanel.setLayout(new GridLayout(3, 1, 10, 5));
         JLabel fontLabel = new JLabel(InterUtil.getVdocString("GUI_Font_Size"));
         fontLabel.setHorizontalAlignment(JLabel.RIGHT);
         labelPanel.add(fontLabel);
         JLabel fileListLabel = new JLabel(InterUtil.getVdocString("Recently_Opened_List_Size"));
         fileListLabel.setHorizontalAlignment(JLabel.RIGHT);
         labelPanel.add(fileListLabel);
         JLabel colorLabel = new JLabel(InterUtil.getVdocString("Background_Color"));
         colorLabel.setHorizontalAlignment(JLabel.RIGHT);
         labelPanel.add(colorLabel);
         generalSettingsPanel.add(labelPanel, BorderLayout.CENTER);

                  
         JPanel textFieldPanel = new JPanel();
         textFieldPanel.setLayout(new GridLayout(3, 1, 10, 5));
         fontSizeTextField = new BoundIntJTextField();
         fontSizeTextField.setColumns(8);
         fontSizeTextField.setHorizontalAlignment(JTextField.RIGHT);
         fontSizeTextField.setDefaultValue(11);
         
         textFieldPanel.add(fontSizeTextField);
         // Gives the combo box the text field's height, so the locale row lines up with the text
         // rows.
         localeComboBox.setPreferredSize(new Dimension(localeComboBox.getPreferredSize().width, fontSizeTextField.getPreferredSize().height));
         
         ivjRecentlyUsedFileListTextField = new BoundIntJTextField();
         ivjRecentlyUsedFileListTextField.setColumns(8);
         ivjRecentlyUsedFileListTextField.setHorizontalAlignment(JTextField.RIGHT);
         ivjRecentlyUsedFileListTextField.setDefaultValue(4);
         textFieldPanel.add(ivjRecentlyUsedFileListTextField);
         ivjColorButton = new javax.swing.JButton();
         // Gives the color button the text field's height, so the three rows in textFieldPanel
         // look even.
         ivjColorButton.setPreferredSize(new java.awt.Dimension(ivjColorButton.getPreferredSize().width, ivjRecentlyUsedFileListTextField.getPreferredSize().height));

         
         textFieldPanel.add(ivjColorButton);  
         generalSettingsPanel.add(textFieldPanel, BorderLayout.EAST);
         
         checkBoxPanel.add(generalSettingsPanel, BorderLayout.SOUTH);
         mainPanel.add(checkBoxPanel, BorderLayout.CENTER);

         //Add the radio button panel to the east of this tab
         ivjRadioButtonPanel = new JRadioButtonPanel();
         ivjRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Look_And_Feel")));
         // Seven rows, one for each look-and-feel button added below, in the order that sets their
         // index.
         ivjRadioButtonPanel.setLayout(new GridLayout(7, 1));

         ivjJavaLFRadioButton = new JRadioButton(InterUtil.getVdocString("Java"));
         ivjRadioButtonPanel.add(ivjJavaLFRadioButton);
         ivjWindowsLFRadioButton = new JRadioButton(InterUtil.getVdocString("Windows_Standard"));
         ivjRadioButtonPanel.add(ivjWindowsLFRadioButton);     
         newWindowsLFRadioButton = new JRadioButton(InterUtil.getVdocString("Windows"));
         ivjRadioButtonPanel.add(newWindowsLFRadioButton);         
         plasticLFRadioButton = new JRadioButton(InterUtil.getVdocString("Plastic"));
         ivjRadioButtonPanel.add(plasticLFRadioButton);
         plastic3DLFRadioButton = new JRadioButton(InterUtil.getVdocString("Plastic_3D"));
         ivjRadioButtonPanel.add(plastic3DLFRadioButton);
         plasticXPLFRadioButton = new JRadioButton(InterUtil.getVdocString("Plastic_XP"));
         ivjRadioButtonPanel.add(plasticXPLFRadioButton);         
         macintoshLFRadioButton = new JRadioButton(InterUtil.getVdocString("Macintosh"));
         ivjRadioButtonPanel.add(macintoshLFRadioButton);

         mainPanel.add(ivjRadioButtonPanel, BorderLayout.EAST);
         
         //Add the main panel
         add(mainPanel, BorderLayout.NORTH);
         
         initConnections();
      }
      catch (java.lang.Throwable ivjExc)
      {
         handleException(ivjExc);
      }
   }

   /**
    * Callbacks for actions performed
    */
   public void actionPerformed(ActionEvent ae)
   {
      // The color button is the only action source registered, but the identity check keeps other
      // sources out.
      if(ae.getSource() == ivjColorButton)
         showColorChooser();
   }
   /**
    * Respond to bound property changes
    */
   public void propertyChange(java.beans.PropertyChangeEvent evt)
   {
      // Each branch is independent and tests the source and the property name. An exception in one
      // branch skips the branches after it for that event.
      try
      {
         //Respond to StatusBarCheckBox
         if (evt.getSource() == ivjStatusBarCheckBox && (evt.getPropertyName().equals("selected")))
         {
            if(ivjPreferences != null)
            {
               ivjPreferences.setVDOC_ShowStatusBar(
                  ivjStatusBarCheckBox.isSelected());
            }
         }

         //Respond to ToolBarCheckBox
         if (evt.getSource() == ivjToolBarCheckBox && (evt.getPropertyName().equals("selected")))
         {
            if(ivjPreferences != null)
            {
               ivjPreferences.setVDOC_ShowToolBar(
                  ivjToolBarCheckBox.isSelected());
            }
         }
         //Respond to RecentlyUsedFileListTextField
         if(evt.getSource() == ivjRecentlyUsedFileListTextField && 
            (evt.getPropertyName().equals("text")))
         {
            if (ivjPreferences != null)
            {
               // Text such as "12a", or empty text, makes parseInt throw NumberFormatException.
               // handleException drops it, so the stored size keeps its last valid value.
               ivjPreferences.setVDOC_FileHistSize(
                  Integer.parseInt(ivjRecentlyUsedFileListTextField.getText()));
            }
         }
         //Respond to FontSizeTextField
         if(evt.getSource() == fontSizeTextField && 
            (evt.getPropertyName().equals("text")))
         {
            if(ivjPreferences != null)
            {
               // Same parse rule as above: a font size is stored only when the whole text is a
               // valid int.
               ivjPreferences.setGEN_FontSize(
                  Integer.parseInt(fontSizeTextField.getText()));
            }
         }
         
         //Respond to RadioButtonPanel
         if(evt.getSource() == ivjRadioButtonPanel &&
            (evt.getPropertyName().equals("selectedRadioButtonIndex")))
         {
            if(ivjPreferences != null)
            { 
               ivjPreferences.setGEN_LookAndFeel(
                  ivjRadioButtonPanel.getSelectedRadioButtonIndex());
            }
         }
         
         //Respond to LocaleComboBox
         if(evt.getSource() == localeComboBox &&
            (evt.getPropertyName().equals("selectedItem")))
         {
            if(ivjPreferences != null)
            {
               // Choosing the default item stores a null locale.
               ivjPreferences.setGEN_Locale(((LocaleListItem)
                  localeComboBox.getSelectedItem()).getLocale());
            }
         }
      } catch (Exception e)
      {
         handleException(e);
      }
   }

   /**
    * Remove a PropertyChangeListener from the listener list.
    * @param listener The listener.
    * @see java.beans.PropertyChangeSupport
    * @see java.beans.PropertyChangeListener
    */
   public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
   {
      getPropertyChange().removePropertyChangeListener(listener);   
   }
   /**
    * Set the Preferences property value.
    * @param newValue vdoc.gui.Preferences
    */
   public void setPreferences(vdoc.gui.Preferences newValue)
   {
      // The comparison is by identity, so the same object does nothing. The widgets are loaded and
      // the event is fired before the button color is set.
      if (ivjPreferences != newValue)
      {
         try
         {
            vdoc.gui.Preferences oldValue = ivjPreferences;
            ivjPreferences = newValue;
            updateComponentsFromSource();
            firePropertyChange("preferencesVar", oldValue, newValue);

            Color color = ivjPreferences.getVDOC_DesktopColor();

            // The button's background is the color shown to the user, and showColorChooser starts
            // from it.
            ivjColorButton.setBackground(color);
            ivjColorButton.repaint();
         }
         catch (java.lang.Throwable ivjExc)
         {
            handleException(ivjExc);
         }
      }
   }
   
   /**
    * Shows a color chooser dialog and stores the chosen background color
    */
   private void showColorChooser()
   {
      // showDialog returns null when the dialog is cancelled, so the button and the preferences
      // are left unchanged.
      Color newColor = 
         JColorChooser.showDialog(
            this, 
            InterUtil.getVdocString("Select_Background_Color"), 
            ivjColorButton.getBackground());
      
      if(newColor != null)
      {
         ivjColorButton.setBackground(newColor);
         ivjPreferences.setVDOC_DesktopColor(ivjColorButton.getBackground());
      }         
   }


   /**
    * Return the ColorButton property value.
    * @return javax.swing.JButton
    */
   public javax.swing.JButton getColorButton()
   {
      return ivjColorButton;
   }
   
   /**
    * Wraps a locale for the combo box, using toString as its label. A null locale shows the
    * localized "Default" string, and any other locale shows Locale.getDisplayName in the JVM
    * default locale.
    */
   private class LocaleListItem
   {
      private Locale locale = null;
      
      public LocaleListItem(Locale loc)
      {
         locale = loc;
      }
      
      public Locale getLocale()
      {
         return locale;
      }
      
      public String toString()
      {
         if(locale == null)
            return InterUtil.getVdocString("Default");
         else
            return locale.getDisplayName();
      }
   }
}
