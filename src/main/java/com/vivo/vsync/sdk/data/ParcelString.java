/*
 * Wraps a single String as IParcelData so plain text can serve as a message's subData; value is
 * the one packed field, at pack order 100.
 */
package com.vivo.vsync.sdk.data;

import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.channel.annotation.PackField;

public class ParcelString implements IParcelData {

    @PackField(order = 100)
    public String value;

    public ParcelString() {
    }

    public ParcelString(String value) {
        this.value = value;
    }

    @Override
    public String getObjectName() {
        return "com.vivo.deviceLink.sdk.data.ParcelString";
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("String{value='").append(value).append('\'').append('}').toString();
    }
}
