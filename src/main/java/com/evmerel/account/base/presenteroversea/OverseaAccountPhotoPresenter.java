/*
 * Subclass of GetAccountPhotoPresenter that adds nothing and keeps all inherited behaviour.
 */
package com.evmerel.account.base.presenteroversea;

import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;

public class OverseaAccountPhotoPresenter extends GetAccountPhotoPresenter {
}
