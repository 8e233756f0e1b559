/*
 * Holds a profile name in one public field and has no behaviour.
 */
package at.garravan.keplast.kvs.widgets.advanced.kprofile;

public class VE_ProfileModel {

  public String    sProfileName;

  
}
