/*
 * Holds integer ids, one per bindable name, numbered consecutively from zero in alphabetical order
 * of the names. DataBinderMapperImpl.convertBrIdToString resolves only id 0 to its name, so every
 * other id here yields null from that lookup.
 */
package solnofen.assist.easypay.appinvoke;

public class BR {
  /**
   * Id 0 is the one entry with a name lookup, registered as "_all".
   */
  public static final int _all = 0;
  
  public static final int accountMenuAdapter = 1;
  
  public static final int adapter = 2;
  
  public static final int aepsMoneyTransfer = 3;
  
  public static final int aepsMoneyTransferAdapter = 4;
  
  public static final int billPaymentAdapter = 5;
  
  public static final int complaintAdapter = 6;
  
  public static final int fragment = 7;
  
  public static final int mobileWatcher = 8;
  
  public static final int moneyTransfer = 9;
  
  public static final int moneyTransferAdapter = 10;
  
  public static final int otherMenuAdapter = 11;
  
  public static final int otherServices = 12;
  
  public static final int paymentRequestAdapter = 13;
  
  public static final int rechargeAdapter = 14;
  
  public static final int reportsAdapter = 15;
  
  public static final int reportsMenuAdapter = 16;
  
  public static final int socialMediaAdapter = 17;
  
  public static final int utilityAdapter = 18;
  
  public static final int viewModel = 19;
  
  public static final int watcher = 20;
}
