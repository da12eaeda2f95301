/*
 * Holds one server-settings record that Gson builds from the provider lookup reply, with separate
 * receive and send values for user name, protocol, address, port and flag, and converts it into an
 * ExtralProvider for findProvider's result.
 */
package com.vivo.email.data.http;

import com.android.emailcommon.provider.ExtralProvider;

public class HttpExtralProvider {
    /**
     * The fields are package-private and have no setters. Gson fills them by name, so a key
     * missing from the JSON leaves null for strings and 0 for numbers.
     */
    String receiveUsername;
    String receiveProtocol;
    String receiveAddress;
    int receivePort;
    int receiveFlag;
    //发邮件账号类型
    String sendUsername;
    String sendProtocol;
    String sendAddress;
    int sendPort;
    int sendFlag;

    /**
     * In this class these are read only by toString.
     */
    int level;
    String locale;
    String identity;

    @Override
    public String toString() {
        return "HttpExtralProvider{" +
                "receiveUsername='" + receiveUsername + '\'' +
                ", receiveProtocol='" + receiveProtocol + '\'' +
                ", receiveAddress='" + receiveAddress + '\'' +
                ", receivePort=" + receivePort +
                ", receiveFlag=" + receiveFlag +
                ", sendUsername='" + sendUsername + '\'' +
                ", sendProtocol='" + sendProtocol + '\'' +
                ", sendAddress='" + sendAddress + '\'' +
                ", sendPort=" + sendPort +
                ", sendFlag=" + sendFlag +
                ", level=" + level +
                ", locale='" + locale + '\'' +
                ", identity='" + identity + '\'' +
                '}';
    }

    /**
     * Copies the receive and send settings into an ExtralProvider and always sets from to 1. level,
     * locale and identity are dropped.
     */
    public ExtralProvider toExtralProvider() {
        ExtralProvider extralProvider = new ExtralProvider();
        extralProvider.from = 1;
        extralProvider.recvFlags = this.receiveFlag;
        extralProvider.recvPort = this.receivePort;
        extralProvider.recvAddress = this.receiveAddress;
        extralProvider.recvProtocol = this.receiveProtocol;
        extralProvider.recvUsername = this.receiveUsername;
        extralProvider.sendFlags = this.sendFlag;
        extralProvider.sendPort = this.sendPort;
        extralProvider.sendAddress = this.sendAddress;
        extralProvider.sendProtocol = this.sendProtocol;
        extralProvider.sendUsername = this.sendUsername;
        return extralProvider;
    }
}
