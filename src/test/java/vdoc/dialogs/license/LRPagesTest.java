package vdoc.dialogs.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import vdoc.TestEnv;
import vdoc.project.LicenseRequestData;

public class LRPagesTest {

  // a host lookup failure in LicenseRequestData opens a modal message, so fail instead of hanging
  @Test(timeout = 20000)
  public void billingPageFillsTheBillingContactOfTheRequest() {
    LicenseRequestData data = new LicenseRequestData();
    LRBillingInfoPage page = new LRBillingInfoPage();
    page.setLicenseRequestDataVar(data);
    // fields in screen order: company, contact, phone, fax, e-mail, then the address area
    List<JTextComponent> fields = TestEnv.components(page, JTextComponent.class);
    // The billing page fills the admin fields of the request, and the user contact stays null.
    fields.get(0).setText("Acme");
    fields.get(1).setText("Pat Payer");
    // The address area is the sixth component, after the five one-line fields.
    fields.get(5).setText("1 Main St\nSpringfield");

    assertEquals("Acme", data.getAdminCompany());
    assertEquals("Pat Payer", data.getAdminContact());
    assertEquals("1 Main St\nSpringfield", data.getAdminAddress());
    assertEquals(null, data.getUserContact());
  }

  @Test(timeout = 20000)
  public void machinePageFillsProductsAndLicenseCount() {
    LicenseRequestData data = new LicenseRequestData();
    LRMachineInfoPanel page = new LRMachineInfoPanel();
    page.setLicenseRequestDataVar(data);
    // check boxes in screen order: VisualDOC, DOT, BIGDOT, network license
    List<JCheckBox> boxes = TestEnv.components(page, JCheckBox.class);
    // VisualDOC starts selected.
    assertTrue(boxes.get(0).isSelected());
    boxes.get(0).setSelected(false);
    boxes.get(1).setSelected(true);
    // Box 2 is left untouched; box 3 is the network license.
    boxes.get(3).setSelected(true);
    JTextComponent count = TestEnv.components(page, JTextComponent.class).get(0);
    count.setText("12");
    // "12" parses and is kept; "1x" does not parse.
    count.setText("1x");

    assertEquals(false, data.isWantVDOC());
    assertEquals(true, data.isWantDOT());
    assertEquals(true, data.isNetworkLicense());
    // a number that does not parse leaves the last valid count
    assertEquals(12, data.getServerNumLicenses());
  }
}
