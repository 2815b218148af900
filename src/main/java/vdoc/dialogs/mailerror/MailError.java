/*
 * Shows a modal Swing dialog whose recipient is a fixed support address, whose subject is a
 * localized string, and whose body holds the contents of an error file, and emails it over SMTP
 * with JavaMail when Send is pressed. Each constructor builds the component tree through lazily
 * created, cached getters, fills the fields, packs, and makes Send the default button; the caller
 * still has to make the dialog visible. Send runs sendMessage, which checks the addresses,
 * assembles a MimeMessage and hands it to Transport, showing an error dialog on any failure; the
 * dialog is disposed afterwards either way. Failures while building components go to
 * handleException instead of propagating.
 */
package vdoc.dialogs.mailerror;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import vdoc.exceptions.FileIOException;
import vdoc.gui.Preferences;
import vdoc.textcomponents.VdocJTextArea;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;

/**
 * A dialog which allows the user to enter a message and send it to VisualDoc support
 *
 */
public class MailError extends JDialog implements java.awt.event.ActionListener {

    // static block to remove the Enter key binding from the shared JTextField keymap
    static {
        // The field only gives access to the keymap; it is never added to this dialog, and the
        // binding removal runs once, when the class is first loaded.
        JTextField disableEnter = new JTextField();
        javax.swing.KeyStroke enterKS = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0) ;
        disableEnter.getKeymap().removeKeyStrokeBinding(enterKS);
    }
    
    /**
     * Shared logger, used only by setErrorMessage to record a file read failure.
     */
    private TraceLogger trc = TraceLogger.trc;
    private JPanel aJDialogContentPane = null;
    private JButton cancelButton = null;
    private JPanel buttonPanel = null;
    private JLabel fromLabel = null;
    private JTextField fromTextField = null;
    private JPanel mainMessagePanel = null;
    private JPanel mainToFromPanel = null;
    private JLabel messageLabel = null;
    private JScrollPane messageScrollPane = null;
    private JButton sendButton = null;
    private JPanel toFromLabelPanel = null;
    private GridLayout toFromLabelPanelGridLayout = null;
    private JPanel toFromTextFieldPanel = null;
    private GridLayout toFromTextFieldPanelGridLayout = null;
    private JLabel toLabel = null;
    private JTextField toTextField = null;
    private BorderLayout mainToFromPanelBorderLayout = null;
    private JLabel subjectLabel = null;
    private JTextField subjectTextField = null;
    private VdocJTextArea messageTextPane = null;
    /**
     * Put into the read-only To field by setToField, so every message goes to this single
     * recipient.
     */
    private final String SUPPORT_ADDRESS = "support@mailhost.example";

  /**
   * The order matters: initialize builds the content pane first, the set calls then fill the
   * components it created, and pack sizes the dialog from their preferred sizes. Setting Send as
   * the root pane's default button lets Enter trigger it. The dialog is modal, so a caller's
   * setVisible(true) blocks until it is disposed. The errorMsg argument is a file path, passed on
   * to setErrorMessage.
   */
  public MailError(java.awt.Frame parent, String errorMsg) {
    super(parent);
    initialize();
    setToField();
    setSubjectField();
    setErrorMessage(errorMsg);
    pack();
    getRootPane().setDefaultButton(getSendButton());
  }

  /**
   * Same sequence as the Frame constructor, but the dialog has no owner frame.
   */
  public MailError(String errorMsg) {
    super();
    initialize();
    setToField();
    setSubjectField();
    setErrorMessage(errorMsg);
    pack();
    getRootPane().setDefaultButton(getSendButton());
  }

  /**
   * Matching uses object identity, which works because each getter caches its button. On Send,
   * sendOnClick runs first; sendMessage catches its own failures and shows a modal error box, so
   * disposeOnSend then closes the dialog whether or not the mail went out.
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    if (e.getSource() == getCancelButton()) disposeOnCancel(e);
    if (e.getSource() == getSendButton()) sendOnClick(e);
    if (e.getSource() == getSendButton()) disposeOnSend(e);
  }

  /**
   * Method to call sendMessage when the Send button is clicked
   * @param e ActionEvent
   */
  private void sendOnClick(java.awt.event.ActionEvent e) {
    try {
      sendMessage();
    } catch (Throwable ex) {handleException(ex);}
  }

  /**
   * This method is called every time the Cancel button is pressed.
   * It calls dispose, closing and disposing of the MailError window.
   */
  private void disposeOnCancel(java.awt.event.ActionEvent e) {
    try {
      this.dispose();
    } catch (Throwable ex) {handleException(ex);}
  }

  /**
   * This method is called every time the Send button is pressed.
   * It calls dispose, closing and disposing of the MailError window.
   */
  private void disposeOnSend(java.awt.event.ActionEvent e) {
    try {
      this.dispose();
    } catch (Throwable ex) {handleException(ex);}
  }

  /**
   * Creates the panel containing the Send and Cancel buttons
   * @return JPanel
   */
  private JPanel getButtonPanel() {
    // Send is added before Cancel, so with right alignment Send sits to the left of Cancel at the
    // right edge.
    if (buttonPanel == null) {
      try {
        buttonPanel = new JPanel();
        FlowLayout f1 = new FlowLayout();
        f1.setAlignment(FlowLayout.RIGHT);
        buttonPanel.setLayout(f1);
        buttonPanel.add(getSendButton(), null);
        buttonPanel.add(getCancelButton(), null);
      } catch (Throwable e) {handleException(e);}
    }
    return buttonPanel;
  }

  /**
   * Gets the Cancel button
   * @return JButton
   */
  private JButton getCancelButton() {
    // Like the other lazy getters, this one creates the component once and returns the same
    // instance on later calls. If creation throws partway, handleException reports it and the
    // field keeps whatever had already been assigned, possibly null.
    if (cancelButton == null) {
      try {
        cancelButton = new JButton();
        cancelButton.setText(InterUtil.getVdocString("Cancel"));
      } catch (Throwable e) {handleException(e);}
    }
    return cancelButton;
  }

  private JLabel getFromLabel() {
    if (fromLabel == null) {
      try {
        fromLabel = new JLabel();
        fromLabel.setText(InterUtil.getVdocString("From"));
      } catch (Throwable e) {handleException(e);}
    }
    return fromLabel;
  }

  private JTextField getFromTextField() {
    if (fromTextField == null) {
      try {
        fromTextField = new JTextField();
        // 30 columns sets the preferred width used by pack; the field starts empty and is the only
        // editable address, which sendMessage parses as the sender.
        fromTextField.setColumns(30);
      } catch (Throwable e) {handleException(e);}
    }
    return fromTextField;
  }

  /**
   * Gets the contentPane for the JDialog box
   * @return JPanel
   */
  private JPanel getJDialogContentPane() {
    if (aJDialogContentPane == null) {
      try {
        aJDialogContentPane = new JPanel();
	// Builds the dialog's layout: address rows at the top, the message area in the centre (which
	// takes any extra space when resized), and the buttons at the bottom.
	aJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));  // blank border
        aJDialogContentPane.setLayout(new BorderLayout());
        aJDialogContentPane.add(getMainToFromPanel(), BorderLayout.NORTH);
        aJDialogContentPane.add(getMainMessagePanel(), BorderLayout.CENTER);
        aJDialogContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
      } catch (Throwable e) {handleException(e);}
    }
    return aJDialogContentPane;
  }

  /**
   * Creates the main message panel
   * @return JPanel
   */
  private JPanel getMainMessagePanel() {
    if (mainMessagePanel == null) {
      try {
        mainMessagePanel = new JPanel();
        mainMessagePanel.setLayout(new BorderLayout());
        mainMessagePanel.add(getMessageLabel(), BorderLayout.NORTH);
        mainMessagePanel.add(getMessageScrollPane(), BorderLayout.CENTER);
      } catch (Throwable e) {handleException(e);}
    }
    return mainMessagePanel;
  }

  /**
   * Creates the panel that has Labels and fields for To, From, Subject fields
   * @return JPanel
   */
  private JPanel getMainToFromPanel() {
    if (mainToFromPanel == null) {
      try {
        mainToFromPanel = new JPanel();
        mainToFromPanel.setLayout(getMainToFromPanelBorderLayout());
        mainToFromPanel.add(getToFromLabelPanel(), BorderLayout.WEST);
        mainToFromPanel.add(getToFromTextFieldPanel(), BorderLayout.CENTER);
      } catch (Throwable e) {handleException(e);}
    }
    return mainToFromPanel;
  }

  /**
   * Creates a new layout on every call rather than caching it; it is only used once, by
   * getMainToFromPanel. The 10 pixel horizontal gap separates the label column in WEST from the
   * field column in CENTER.
   */
  private BorderLayout getMainToFromPanelBorderLayout() {
    BorderLayout bl = null;
    try {
      bl = new BorderLayout();
      bl.setHgap(10);
    } catch (Throwable e) {handleException(e);}
    return bl;
  }

  private JLabel getMessageLabel() {
    if (messageLabel == null) {
      try {
        messageLabel = new JLabel();
        messageLabel.setText(InterUtil.getVdocString("Error_Message"));
        messageLabel.setHorizontalAlignment(JLabel.CENTER);
      } catch (Throwable e) {handleException(e);}
    }
    return messageLabel;
  }

  private JScrollPane getMessageScrollPane() {
    if (messageScrollPane == null) {
      try {
        messageScrollPane = new JScrollPane();
        messageScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        messageScrollPane.setViewportView(getMessageTextPane());
        messageScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
      } catch (Throwable e) {handleException(e);}
    }
    return messageScrollPane;
  }
  
  private VdocJTextArea getMessageTextPane() {
    if (messageTextPane == null) {
      try {
        // 70 columns by 15 rows, together with the 12 point font, gives the preferred size that
        // pack uses for the message area. The monospaced font keeps column-aligned text from the
        // error file lined up.
        messageTextPane = new VdocJTextArea(null);
        messageTextPane.setLineWrap(true);
        messageTextPane.setWrapStyleWord(true);
        messageTextPane.setColumns(70);
        Font fontObj = new Font("monospaced", Font.PLAIN, 12);
        messageTextPane.setFont(fontObj);
        messageTextPane.setRows(15);
        messageTextPane.setBounds(0, 0, 160, 120);
      } catch (Throwable e) {handleException(e);}
    }
    return messageTextPane;
  }

  /**
   * Gets the Send button
   * @return JButton
   */
  private JButton getSendButton() {
    if (sendButton == null) {
      try {
        sendButton = new JButton();
        sendButton.setText(InterUtil.getVdocString("Send"));
      } catch (Throwable e) {handleException(e);}
    }
    return sendButton;
  }

  /**
   * creates the subject label
   * @return JLabel
   */
  private JLabel getSubjectLabel() {
    if (subjectLabel == null) {
      try {
        subjectLabel = new JLabel();
        subjectLabel.setText(InterUtil.getVdocString("Subject"));
      } catch (Throwable e) {handleException(e);}
    }
    return subjectLabel;
  }

  /**
   * creates the subject text field
   * @return JTextField
   */
  private JTextField getSubjectTextField() {
    if (subjectTextField == null) {
      try {
        subjectTextField = new JTextField();
        subjectTextField.setColumns(30);
      } catch (Throwable e) {handleException(e);}
    }
    return subjectTextField;
  }

  /**
   * Creates the label panel for the To, From, Subject Fields
   * @return JPanel
   */
  private JPanel getToFromLabelPanel() {
    // Labels are added in the order To, From, Subject, the same order getToFromTextFieldPanel adds
    // the fields. Because both panels use three-row grids with equal gaps, each label lines up
    // with its field.
    if (toFromLabelPanel == null) {
      try {
        toFromLabelPanel = new JPanel();
        toFromLabelPanel.setLayout(getToFromLabelPanelGridLayout());
        toFromLabelPanel.add(getToLabel());
        toFromLabelPanel.add(getFromLabel());
        toFromLabelPanel.add(getSubjectLabel());
      } catch (Throwable e) {handleException(e);}
    }
    return toFromLabelPanel;
  }

  /**
   * creates the Gridlayout for the label panel
   * @return java.awt.GridLayout
   */
  private GridLayout getToFromLabelPanelGridLayout() {
    // Three rows and one column, with a 5 pixel vertical gap; getToFromTextFieldPanelGridLayout
    // must use the same rows and gaps or the labels and fields fall out of line.
    GridLayout gl = null;
    try {
      gl = new GridLayout();
      gl.setRows(3);
      gl.setColumns(1);
      gl.setVgap(5);
      gl.setHgap(5);
    } catch (Throwable e) {handleException(e);}
    return gl;
  }

  /**
   * creates the panel for the To, From, Subject text fields
   * @return JPanel
   */
  private JPanel getToFromTextFieldPanel() {
    if (toFromTextFieldPanel == null) {
      try {
        toFromTextFieldPanel = new JPanel();
        toFromTextFieldPanel.setLayout(getToFromTextFieldPanelGridLayout());
        toFromTextFieldPanel.add(getToTextField());
        toFromTextFieldPanel.add(getFromTextField());
        toFromTextFieldPanel.add(getSubjectTextField());
      } catch (Throwable e) {handleException(e);}
    }
    return toFromTextFieldPanel;
  }

  /**
   * Creates the gridlayout to be used with the to, from, subject text fields panel
   * @return gridlayout
   */
  private GridLayout getToFromTextFieldPanelGridLayout() {
    // Mirrors getToFromLabelPanelGridLayout so that row heights and gaps match those of the label
    // column.
    GridLayout gl = null;
    try {
      gl = new GridLayout();
      gl.setRows(3);
      gl.setColumns(1);
      gl.setVgap(5);
      gl.setHgap(5);
    } catch (Throwable e) {handleException(e);}
    return gl;
  }

  /**
   * Gets the To label
   * @return JLabel
   */
  private JLabel getToLabel() {
    if (toLabel == null) {
      try {
        toLabel = new JLabel();
        toLabel.setText(InterUtil.getVdocString("To"));
      } catch (Throwable e) {handleException(e);}
    }
    return toLabel;
  }

  /**
   * Creates the to text field
   * @return JTextField
   */
  private JTextField getToTextField() {
    if (toTextField == null) {
      try {
        toTextField = new JTextField();
	// Not editable, so the user cannot change the recipient set by setToField.
	toTextField.setEditable(false);
        toTextField.setColumns(30);
      } catch (Throwable e) {handleException(e);}
    }
    return toTextField;
  }

  private void handleException(Throwable exception) {
    // Only constructs a ProcessException; any reporting happens inside that constructor. The
    // calling code continues afterwards.
    new ProcessException(exception) ;
  }

  /**
   * Initializes connections
   */
  private void initConnections() throws java.lang.Exception {
    // Both buttons report to actionPerformed on this dialog; there are no other listeners.
    getCancelButton().addActionListener(this);
    getSendButton().addActionListener(this);
  }

  /**
   * Initializes the dialog
   */
  private void initialize() {
    try {
      // Closing the window therefore behaves like Cancel: the dialog is disposed and nothing is
      // sent.
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // This size is overridden by the pack call the constructors make after initialize returns.
      setSize(528, 359);
      setModal(true);
      setTitle(InterUtil.getVdocString("Report_Error_Message"));
      setContentPane(getJDialogContentPane());
      initConnections();
    } catch (Throwable e) {handleException(e);}
    // Outside the try, so centering happens even if building the content fails.
    WindowUtil.centerWindow(this);
  }

  /**
   * Sends the message via SMTP Mail Server
   */
  private void sendMessage() {
    // Each step has its own try so that a failure is replaced by a specific localized message; the
    // original stack trace goes to System.err, and the outer catch shows the replacement's
    // toString in an error dialog.
    try {
      
      // Test from address before we attempt to send
      InternetAddress from = null;
      try {
        // Parses the From text into a single address, so a malformed address is rejected here
        // before any session or connection is created.
        from = new InternetAddress(getFromTextField().getText());
      }catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Invalid_FROM_address_message_not_send")) ;
      }

      // Test to address before we attempt to send
      InternetAddress[] to = null;
      try {
        // parse accepts a comma-separated list; with the fixed SUPPORT_ADDRESS this yields a
        // one-element array.
        to = InternetAddress.parse(getToTextField().getText());
      }catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Invalid_TO_address_message_not_send")) ;
      }

      // Get a Session object
      javax.mail.Session session = null ;
      javax.mail.Message msg = null ;
      // System.getProperties returns the JVM's live properties, so the SMTP host put here stays
      // set for the whole process, not just this message.
      Properties props = System.getProperties();
      props.put("mail.smtp.host", Preferences.getENV_SmtpServer());
      // getDefaultInstance returns the session created on the first call in the JVM, so the
      // properties passed here matter on that first call.
      session = Session.getDefaultInstance(props, null);

      // create a message
      msg = new MimeMessage(session);
            
      // Insert Message Text
      try {
        // setText makes the whole text area contents, including the header added by
        // setErrorMessage, a plain-text body.
        msg.setText(this.getMessageTextPane().getText()) ;
      } catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Could_not_set_the_message_text_message_not_send")) ;
      }

      // Insert from address
      try {
        msg.setFrom(from) ;
      } catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Could_not_set_the_from_address_message_not_send")) ;
      }
      
      try {
        msg.setRecipients(Message.RecipientType.TO, to);
      } catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Could_not_set_the_to_address_message_not_send")) ;
      }
      
      try {
        msg.setSubject(this.getSubjectTextField().getText());
      } catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Could_not_set_the_subject_message_not_send")) ;
      }
      
      try {
        msg.setSentDate(new Date());
      } catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Could_not_set_the_sent_date_message_not_send")) ;
      }

      try {
        // send the message
        Transport.send(msg);
      } catch(Exception e) {
        e.printStackTrace(System.err) ;
        throw new Exception(InterUtil.getVdocString("Error_sending_message")) ;
      }
      
    } catch(Exception e) {
      // formatString fills the localized template with the exception's toString, so the user sees
      // the exception class followed by the step-specific message.
      JOptionPane.showMessageDialog(this, (InterUtil.formatString(InterUtil.getVdocString("Could_Not_Send_E-Mail_Message"), e.toString())), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * sets the error message text
   * @param errorFile Error message file
   */

  private void setErrorMessage(String errorFile) {
    // The body starts with the localized prompt, then ends that line and adds two blank lines,
    // leaving room for the user to type above the error file's contents.
    StringBuffer errorMsgBuf = new StringBuffer();
    errorMsgBuf.append(InterUtil.getVdocString("Add_Additional_Information_Message"));
    errorMsgBuf.append('\n');
    errorMsgBuf.append('\n');
    errorMsgBuf.append('\n');
    String line = null;
    FileIO f1 = new FileIO();
    try {
      // open the error file for reading
      f1.open(errorFile, 1);
      while ((line = f1.readLine()) != null) {
        errorMsgBuf.append(line);
        errorMsgBuf.append('\n');
      }
      // Set the text into the messageTextPane
      this.getMessageTextPane().setText(errorMsgBuf.toString());
      // Scrolls to the top so the prompt, not the end of the file, is visible when the dialog
      // opens.
      this.getMessageTextPane().setCaretPosition(0);
    } catch (FileIOException fioe) {
      // 0 is JOptionPane.ERROR_MESSAGE. On this path setText is never reached, so the message area
      // stays empty, with no prompt either, and the dialog still opens.
      JOptionPane.showMessageDialog(this, fioe.getMessage(), InterUtil.getVdocString("Error_Message"), 0);
      trc.err("(MailError)  " + fioe.getMessage());
      trc.dbg(2, fioe);
    }
  }

  /**
   * Fills the editable Subject field with the localized default; the user can change it before
   * sending.
   */
  private void setSubjectField() {
    getSubjectTextField().setText(InterUtil.getVdocString("VisualDOC_Error_Report"));
  }

  /**
   * Called during construction; the read-only To field is the only place the recipient comes from.
   */
  private void setToField() {
    getToTextField().setText(SUPPORT_ADDRESS);
  }
}
