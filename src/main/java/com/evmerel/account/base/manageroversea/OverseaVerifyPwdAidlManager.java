package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.VerifyPwdAidlManager;

/**
 * Password checks over AIDL on overseas builds: the overseas account app serves the same interface.
 */
public class OverseaVerifyPwdAidlManager extends VerifyPwdAidlManager {
}
