/*
 * Holds a license request made up of shipping and billing contact details, product choices,
 * network-license settings, host identification and free-text notes, and moves it to and from an
 * XML file. The no-argument constructor fills the host fields from system properties and from the
 * native NtvLicense calls, and the copy constructor duplicates another request field by field.
 * saveXML writes every field under fixed element names, and loadXML reads the same names back into
 * the setters. Multi-line text (the two addresses and the notes) is stored as a Lines count
 * followed by elements Line0 to Line(n-1), and both methods must keep that layout in step. Errors
 * during construction or loading go to handleException and do not reach the caller.
 */
package vdoc.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.LCheckException;
import vdoc.gui.Controller;
import vdoc.gui.Defs;
import vdoc.jni.NtvLicense;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.xml.DOMBuilder;
import vdoc.xml.DOMUtil;
import vdoc.xml.NonValidatingDOMParser;

/**
 * Serializable, so every field is a String, boolean or int, and an instance can be written out
 * without any of the XML code.
 */
public class LicenseRequestData implements Serializable
{
  /**
   * These three constants are used as element names under Products by both saveXML and loadXML, so
   * renaming one breaks reading files written before the change.
   */
  public static final String VDOC_NAME = "VisualDOC";
  public static final String DOT_NAME  = "DOT";
  public static final String BIGDOT_NAME  = "BIGDOT";

  /**
   * The user fields are written and read under ShippingInfo; userAddress holds newline-separated
   * lines.
   */
  private String userCompany   = null;
  private String userAddress   = null;
  private String userContact   = null;
  private String userPhone     = null;
  private String userFax       = null;
  private String userEMail     = null;

  /**
   * The admin fields are written and read under BillingInfo; adminAddress uses the same
   * newline-separated form as userAddress.
   */
  private String adminCompany   = null;
  private String adminAddress   = null;
  private String adminContact   = null;
  private String adminPhone     = null;
  private String adminFax       = null;
  private String adminEMail     = null;

  /**
   * A fresh request asks for the VDOC_NAME product only, and for one server license when a network
   * license is chosen.
   */
  private boolean wantVDOC       = true;
  private boolean wantDOT        = false;
  private boolean wantBIGDOT        = false;
  private boolean networkLicense = false;
  private int     nServerNumLicenses = 1;

  /**
   * The constructor fills these from the running machine, and loadXML overwrites them with the
   * values stored in the file.
   */
  private String hostName     = null;
  private String hostID       = null;
  private String hostOpSystem = null;
  private String hostArch     = null;

  private String notes = null;
  
  /**
   * Fills only the host fields; contact, product and notes fields keep their defaults until the
   * setters or loadXML change them.
   */
  public LicenseRequestData()
  {
    try
      {
        NtvLicense license = new NtvLicense();
        
        // The operating system is stored as os.name and os.version joined by one space.
        StringBuffer sbOpSystem =  new StringBuffer ();
        sbOpSystem.append(System.getProperty("os.name"));
        sbOpSystem.append(' ');
        sbOpSystem.append(System.getProperty("os.version"));
        setHostOpSystem(sbOpSystem.toString());
        setHostArch(System.getProperty("os.arch"));
        
        // Retrieve hostID.
        try {
          // Each native lookup has its own try block, so a failing host-ID lookup still lets the
          // host-name lookup run; after a failure the field stays null and an error dialog is
          // shown over the main window.
          String sHostID = license.ntvGetHostID();
          setHostID(sHostID);
        } catch (LCheckException lc) {
          String sMsg = InterUtil.formatString(InterUtil.getVdocString("HostID_Error_Message"), 
                                               new String [] {lc.getMessage(), 
                                                              "support@vendor.example"});
          JOptionPane.showMessageDialog(Controller.getVdocGUI(), 
                                        sMsg, 
                                        InterUtil.getVdocString("Error_Message"), 
                                        JOptionPane.ERROR_MESSAGE);
        }
        
        // Retrieve hostName.
        try {
          String sHostName = license.ntvGetHostName();
          setHostName(sHostName);
        } catch (LCheckException lc) {
          String sMsg = InterUtil.formatString(InterUtil.getVdocString("HostName_Error_Message"), 
                                               new String [] {lc.getMessage(), 
                                                              "support@vendor.example"});
          JOptionPane.showMessageDialog(Controller.getVdocGUI(), 
                                        sMsg, 
                                        InterUtil.getVdocString("Error_Message"), 
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
    catch (Exception e)
      {
        // Catches anything the two inner handlers do not, such as a failure creating NtvLicense,
        // which skips every step after it.
        handleException (e);
      }
  }
  
  /**
   * Runs no native lookups and shows no dialogs, unlike the no-argument constructor; the String
   * fields can share references with the source because Java strings are immutable.
   */
  public LicenseRequestData(LicenseRequestData toCopy)
  {
    userCompany   = toCopy.getUserCompany();
    userContact   = toCopy.getUserContact();
    userAddress   = toCopy.getUserAddress();
    userPhone     = toCopy.getUserPhone();
    userFax       = toCopy.getUserFax();
    userEMail     = toCopy.getUserEMail();

    adminCompany   = toCopy.getAdminCompany();
    adminContact   = toCopy.getAdminContact();
    adminAddress   = toCopy.getAdminAddress();
    adminPhone     = toCopy.getAdminPhone();
    adminFax       = toCopy.getAdminFax();
    adminEMail     = toCopy.getAdminEMail();

    wantVDOC       = toCopy.isWantVDOC();
    wantDOT        = toCopy.isWantDOT();
    wantBIGDOT     = toCopy.isWantBIGDOT();
    networkLicense = toCopy.isNetworkLicense();
    nServerNumLicenses = toCopy.getServerNumLicenses();

    hostName     = toCopy.getHostName();
    hostID       = toCopy.getHostID();
    hostOpSystem = toCopy.getHostOpSystem();
    hostArch     = toCopy.getHostArch();

    notes        = toCopy.getNotes();
  }
  
  public String getAdminAddress()
  {
    return adminAddress;
  }
  
  public String getAdminCompany()
  {
    return adminCompany;
  }
  
  public String getAdminContact()
  {
    return adminContact;
  }
  
  public String getAdminEMail()
  {
    return adminEMail;
  }
  
  public String getAdminFax()
  {
    return adminFax;
  }
  
  public String getAdminPhone()
  {
    return adminPhone;
  }
  
  public String getHostArch()
  {
    return hostArch;
  }
  
  public String getHostID()
  {
    return hostID;
  }
  
  public String getHostName()
  {
    return hostName;
  }
  
  public String getHostOpSystem()
  {
    return hostOpSystem;
  }
  
  public String getNotes()
  {
    return notes;
  }
  
  public int getServerNumLicenses()
  {
    return nServerNumLicenses;
  }
  
  public String getUserAddress()
  {
    return userAddress;
  }
  
  public String getUserCompany()
  {
    return userCompany;
  }
  
  public String getUserContact()
  {
    return userContact;
  }
  
  public String getUserEMail()
  {
    return userEMail;
  }
  
  public String getUserFax()
  {
    return userFax;
  }
  
  public String getUserPhone()
  {
    return userPhone;
  }
  
  /**
   * Every error path in this class ends here: the throwable is passed to a new ProcessException
   * and nothing is rethrown to the caller.
   */
  private void handleException (Throwable t)
  {
    new ProcessException(t);
  }
  
  public boolean isNetworkLicense()
  {
    return networkLicense;
  }
  
  public boolean isWantBIGDOT()
  {
    return wantBIGDOT;
  }
  
  public boolean isWantDOT()
  {
    return wantDOT;
  }
  
  public boolean isWantVDOC()
  {
    return wantVDOC;
  }
  
  /**
   * Reads the file section by section in a fixed order; an exception stops the reading, so fields
   * from sections read earlier get the file's values and later ones keep their old values.
   * Boolean.valueOf yields true only for "true" in any letter case, and false for null or any
   * other text.
   */
  public void loadXML(String fileName)
  {
    NonValidatingDOMParser parser = new NonValidatingDOMParser();
    try
      {
        Document root = parser.parse(fileName);

        // Host Info.
        NodeList elemNodeList = root.getElementsByTagName("HostInfo");
        if (elemNodeList != null)
          {
            setHostName(DOMUtil.readStringNode(elemNodeList.item(0), "HostName"));
            setHostID(DOMUtil.readStringNode(elemNodeList.item(0), "HostID"));
            setHostOpSystem(DOMUtil.readStringNode(elemNodeList.item(0), "OperatingSystem"));
            setHostArch(DOMUtil.readStringNode(elemNodeList.item(0), "Architecture"));
          }

        // Products list.
        NodeList pNodes = root.getElementsByTagName("Products");
        // Each product is looked up under the first Products element; if the file has no Products
        // element, item(0) is null and the cast call fails, ending the load.
        NodeList elem = ((Element)pNodes.item(0)).getElementsByTagName(VDOC_NAME);
        if (elem != null)
          setWantVDOC((Boolean.valueOf(DOMUtil.readStringNode(elem.item(0),"GetLicense"))).booleanValue());
        elem = ((Element)pNodes.item(0)).getElementsByTagName(DOT_NAME);
        if (elem != null)
          setWantDOT((Boolean.valueOf(DOMUtil.readStringNode(elem.item(0),"GetLicense"))).booleanValue());
        try {
        // The setter call is the last step in this block, so any exception here leaves wantBIGDOT
        // at its previous value (false on a fresh instance) and lets loading carry on with the
        // network section.
        elem = ((Element)pNodes.item(0)).getElementsByTagName(BIGDOT_NAME);
        if (elem != null)
          setWantBIGDOT((Boolean.valueOf(DOMUtil.readStringNode(elem.item(0), "GetLicense"))).booleanValue());
        }
        catch(Exception e) {
          // a missing BIGDOT entry is ignored
        }


        // Network License Info.
        elemNodeList = root.getElementsByTagName("NetworkLicenseInfo");
        if (elemNodeList != null)
          {
            setNetworkLicense((Boolean.valueOf(DOMUtil.readStringNode(elemNodeList.item(0), "NetworkLicense"))).booleanValue());
            // The license count is stored exactly as read, with no range check, matching
            // setServerNumLicenses.
            setServerNumLicenses(DOMUtil.readIntNode(elemNodeList.item(0), "NumberOfLicenses"));
          }

        elemNodeList = root.getElementsByTagName("ShippingInfo");
        if (elemNodeList != null)
          {
            setUserCompany(DOMUtil.readStringNode(elemNodeList.item(0), "Company"));
            setUserContact(DOMUtil.readStringNode(elemNodeList.item(0), "Contact"));
            setUserPhone(DOMUtil.readStringNode(elemNodeList.item(0), "Phone"));
            setUserFax(DOMUtil.readStringNode(elemNodeList.item(0), "Fax"));
            setUserEMail(DOMUtil.readStringNode(elemNodeList.item(0), "EMail"));

            NodeList addressList = ((Element)elemNodeList.item(0)).getElementsByTagName("Address");
            if (addressList != null)
              {
                StringBuffer sbToken = new StringBuffer();
                // Rebuilds the address by joining Line0 to Line(n-1) with '\n'; for example,
                // Lines=2 with Line0="A" and Line1="B" gives "A\nB\n", and the trailing newline is
                // then cut to give "A\nB".
                int nLines = DOMUtil.readIntNode(addressList.item(0), "Lines");
                for (int i = 0; i < nLines; i++)
                  {
                    sbToken.append(DOMUtil.readStringNode(addressList.item(0), "Line" + i));
                    sbToken.append('\n');
                  }
                // When Lines is 0 the buffer is empty, so the cut is skipped and the address
                // becomes an empty string, not null.
                if (sbToken.length() > 0)
                  sbToken.setLength(sbToken.length() - 1);
                setUserAddress(sbToken.toString());
              }
          }

        elemNodeList = root.getElementsByTagName("BillingInfo");
        if (elemNodeList != null)
          {
            setAdminCompany(DOMUtil.readStringNode(elemNodeList.item(0), "Company"));
            setAdminContact(DOMUtil.readStringNode(elemNodeList.item(0), "Contact"));
            setAdminPhone(DOMUtil.readStringNode(elemNodeList.item(0), "Phone"));
            setAdminFax(DOMUtil.readStringNode(elemNodeList.item(0), "Fax"));
            setAdminEMail(DOMUtil.readStringNode(elemNodeList.item(0), "EMail"));

            NodeList addressList = ((Element)elemNodeList.item(0)).getElementsByTagName("Address");
            if (addressList != null)
              {
                StringBuffer sbToken = new StringBuffer();
                int nLines = DOMUtil.readIntNode(addressList.item(0), "Lines");
                for (int i = 0; i < nLines; i++)
                  {
                    sbToken.append(DOMUtil.readStringNode(addressList.item(0), "Line" + i));
                    sbToken.append('\n');
                  }
                if (sbToken.length() > 0)
                  sbToken.setLength(sbToken.length() - 1);
                setAdminAddress(sbToken.toString());
              }
          }

        // Notes use the same Lines/LineN layout as the addresses, but they sit directly under the
        // Notes element with no Address child.
        elemNodeList = root.getElementsByTagName("Notes");
        if (elemNodeList != null)
          {
            StringBuffer sbToken = new StringBuffer();
            int nLines = DOMUtil.readIntNode(elemNodeList.item(0), "Lines");
            for (int i = 0; i < nLines; i++)
              {
                sbToken.append(DOMUtil.readStringNode(elemNodeList.item(0), "Line" + i));
                sbToken.append('\n');
              }
            if (sbToken.length() > 0)
              sbToken.setLength(sbToken.length() - 1);
            setNotes(sbToken.toString());
          }
      }
    catch (Exception anysax)
      {
        handleException (anysax);
      }
  }
  
  /**
   * Builds the whole DOM in memory and only then writes it with DOMBuilder, so a failure while
   * building leaves an existing file untouched.
   */
  public void saveXML(String fileName) throws FileIOException
  {
    Document doc = null;
    try
      {
        // The document is created by reflection from the Xerces implementation class; if that
        // class cannot be loaded, the error is handled and the method returns without writing
        // anything.
        doc = (Document) Class.forName("org.apache.xerces.dom.DocumentImpl").newInstance();
      }
    catch (Exception ex)
      {
        handleException (ex);
        return;
      }

    // The root element receives the product name and version from Defs through
    // DOMUtil.createRootNode before any section is added.
    Element root = null;
    // Root Node
    root = DOMUtil.createRootNode(doc, "LicenseRequest", 
                                  Defs.PRODUCT_NAME, 
                                  Defs.PRODUCT_VERSION);
    
    // Host Info
    Element elemNode = doc.createElement("HostInfo");
    elemNode.appendChild(DOMUtil.createStringNode(doc, "HostName", getHostName()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "HostID", getHostID()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "OperatingSystem", getHostOpSystem()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Architecture", getHostArch()));
    root.appendChild(elemNode);

    // Products List
    Element pNode = doc.createElement("Products");
    // VDOC product
    elemNode = doc.createElement(VDOC_NAME);
    elemNode.appendChild(DOMUtil.createStringNode(doc, "GetLicense", String.valueOf(isWantVDOC())));
    pNode.appendChild(elemNode);
    // DOT product
    elemNode = doc.createElement(DOT_NAME);
    elemNode.appendChild(DOMUtil.createStringNode(doc, "GetLicense", String.valueOf(isWantDOT())));
    pNode.appendChild(elemNode);
    // BIGDOT product
    elemNode = doc.createElement(BIGDOT_NAME);
    elemNode.appendChild(DOMUtil.createStringNode(doc, "GetLicense", String.valueOf(isWantBIGDOT())));
    pNode.appendChild(elemNode);
    root.appendChild(pNode);
    
    // Network License Info.
    elemNode = doc.createElement("NetworkLicenseInfo");
    elemNode.appendChild(DOMUtil.createStringNode(doc, "NetworkLicense", String.valueOf(isNetworkLicense())));
    elemNode.appendChild(DOMUtil.createIntNode(doc, "NumberOfLicenses", getServerNumLicenses()));
    root.appendChild(elemNode);
    
    // User Info
    elemNode = doc.createElement("ShippingInfo");
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Company", getUserCompany()));
    // Inside ShippingInfo the Address element is written between Company and Contact.
    Element addressNode = doc.createElement("Address");
    ArrayList addressList = new ArrayList();
    try
      {
        // StringTokenizer skips empty tokens, so blank lines are dropped: "A\n\nB" is saved as
        // Lines=2 with Line0="A" and Line1="B", and loads back as "A\nB". A null address makes the
        // StringTokenizer constructor throw NullPointerException, which the empty catch swallows,
        // so the address is written as Lines=0.
        for (StringTokenizer st = new StringTokenizer(getUserAddress(), "\n"); st.hasMoreTokens();)
          addressList.add(st.nextToken());
      }
    catch (Exception ex) { }
    // The count is written before the lines because loadXML reads Lines first to know how many
    // LineN elements to fetch.
    addressNode.appendChild(DOMUtil.createIntNode(doc, "Lines", addressList.size()));
    for (int i = 0; i < addressList.size(); i++)
      addressNode.appendChild(DOMUtil.createStringNode(doc, "Line" + i, (String)addressList.get(i)));
    elemNode.appendChild(addressNode);
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Contact", getUserContact()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Phone", getUserPhone()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Fax", getUserFax()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "EMail", getUserEMail()));
    root.appendChild(elemNode);

    elemNode = doc.createElement("BillingInfo");
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Company", getAdminCompany()));
    addressNode = doc.createElement("Address");
    addressList = new ArrayList();
    try
      {
        for (StringTokenizer st = new StringTokenizer(getAdminAddress(), "\n"); st.hasMoreTokens();)
          addressList.add(st.nextToken());
      }
    catch (Exception ex) { }
    addressNode.appendChild(DOMUtil.createIntNode(doc, "Lines", addressList.size()));
    for (int i = 0; i < addressList.size(); i++)
      addressNode.appendChild(DOMUtil.createStringNode(doc, "Line" + i, (String)addressList.get(i)));
    elemNode.appendChild(addressNode);
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Contact", getAdminContact()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Phone", getAdminPhone()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "Fax", getAdminFax()));
    elemNode.appendChild(DOMUtil.createStringNode(doc, "EMail", getAdminEMail()));
    root.appendChild(elemNode);
    
    elemNode = doc.createElement("Notes");
    addressList = new ArrayList();
    try
      {
        // Splits the notes the same way as the addresses, so null notes give Lines=0 and blank
        // note lines are not kept.
        for (StringTokenizer st = new StringTokenizer(getNotes(), "\n"); st.hasMoreTokens();)
          addressList.add(st.nextToken());
      }
    catch (Exception ex) { }
    elemNode.appendChild(DOMUtil.createIntNode(doc, "Lines", addressList.size()));
    for (int i = 0; i < addressList.size(); i++)
      elemNode.appendChild(DOMUtil.createStringNode(doc, "Line" + i, (String)addressList.get(i)));
    root.appendChild(elemNode);
    
    // The root is attached to the document only after every section has been added to it.
    doc.appendChild(root);
    DOMBuilder domb = new DOMBuilder();
    // Any write error is left to DOMBuilder; the FileIOException in this method's signature is not
    // thrown directly in the code shown here.
    domb.printDOMTree(fileName, doc);
  }
  
  public void setAdminAddress(String sAdminAddress)
  {
    this.adminAddress = sAdminAddress;
  }
  
  public void setAdminCompany(String sAdminCompany)
  {
    this.adminCompany = sAdminCompany;
  }
  
  public void setAdminContact(String sAdminContact)
  {
    this.adminContact = sAdminContact;
  }
  
  public void setAdminEMail(String sAdminEMail)
  {
    this.adminEMail = sAdminEMail;
  }
  
  public void setAdminFax(String sAdminFax)
  {
    this.adminFax = sAdminFax;
  }
  
  public void setAdminPhone(String sAdminPhone)
  {
    this.adminPhone = sAdminPhone;
  }
  
  public void setHostArch(String sHostArch)
  {
    this.hostArch = sHostArch;
  }
  
  public void setHostID(String sHostID)
  {
    this.hostID = sHostID;
  }
  
  public void setHostName(String sHostName)
  {
    this.hostName = sHostName;
  }
  
  public void setHostOpSystem(String sHostOpSystem)
  {
    this.hostOpSystem = sHostOpSystem;
  }
  
  public void setNetworkLicense(boolean bNetworkLicense)
  {
    this.networkLicense = bNetworkLicense;
  }
  
  /**
   * saveXML splits the notes on '\n' into separate Line elements, and loadXML joins them back with
   * '\n'.
   */
  public void setNotes(String sNotes)
  {
    this.notes = sNotes;
  }
  
  /**
   * Any int is accepted, including zero or a negative number, and saveXML writes it as given.
   */
  public void setServerNumLicenses(int nServerNumLicenses)
  {
    this.nServerNumLicenses = nServerNumLicenses;
  }
  
  /**
   * The value is expected as lines separated by '\n'; saveXML splits it on that character, so
   * other line endings stay inside one Line element.
   */
  public void setUserAddress(String sUserAddress)
  {
    this.userAddress = sUserAddress;
  }
  
  public void setUserCompany(String sUserCompany)
  {
    this.userCompany = sUserCompany;
  }
  
  public void setUserContact(String sUserContact)
  {
    this.userContact = sUserContact;
  }
  
  public void setUserEMail(String sUserEMail)
  {
    this.userEMail = sUserEMail;
  }
  
  public void setUserFax(String sUserFax)
  {
    this.userFax = sUserFax;
  }
  
  public void setUserPhone(String sUserPhone)
  {
    this.userPhone = sUserPhone;
  }
  
  public void setWantBIGDOT(boolean bBIGDOT)
  {
    this.wantBIGDOT = bBIGDOT;
  }
  
  public void setWantDOT(boolean bWantDOT)
  {
    this.wantDOT = bWantDOT;
  }
  
  public void setWantVDOC(boolean bWantVDOC)
  {
    this.wantVDOC = bWantVDOC;
  }

}
