/* Stand-in for the phone system's hidden android.telephony.FtSubInfo: one SIM subscription of a slot. */
package android.telephony;

public class FtSubInfo {
    public int mSubId = -1;
    public int mSlotId = -1;
    public String mNumber;
    public String mCarrierName;
}
