package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** The answer of a check made by the normal (in-app) upgrade flow. */
public class NormalAppUpdateInfo extends AppUpdateInfo {
}
