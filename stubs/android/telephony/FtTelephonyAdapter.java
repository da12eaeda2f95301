/* Stand-in for the phone system's hidden android.telephony.FtTelephonyAdapter: SIM slot state of the
 * phone. Off the phone no slot holds a SIM, so every query answers empty. */
package android.telephony;

import android.content.Context;

public class FtTelephonyAdapter {
    private static final FtTelephonyAdapter EMPTY = new FtTelephonyAdapter();

    public static FtTelephonyAdapter getFtTelephony(Context context) {
        return EMPTY;
    }

    public boolean isSimInserted(int slot) {
        return false;
    }

    public boolean isRadioOn(int slot) {
        return false;
    }

    public int getSubIdBySlot(int slot) {
        return -1;
    }

    public FtSubInfo getSubInfoBySlot(int slot) {
        return null;
    }
}
