/*
 * Bound service whose onBind returns a newly created ScanResultStub as the client's binder.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.connect.sdk.scan.ScanResultStub;

public class FoundDeviceService
  extends Service
{
  public FoundDeviceService() {}
  
  public IBinder onBind(Intent paramIntent)
  {
    return new ScanResultStub();
  }
}
