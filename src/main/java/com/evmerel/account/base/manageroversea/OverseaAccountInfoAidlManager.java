package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AccountInfoAidlManager;

/**
 * Account info over AIDL on overseas builds: the overseas account app serves the same interface.
 */
public class OverseaAccountInfoAidlManager extends AccountInfoAidlManager {
}
