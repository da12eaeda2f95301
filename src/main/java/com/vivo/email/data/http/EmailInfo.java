/*
 * Plain holder of per-address information as public fields: the address, an integer type, a
 * headUrl string and an organisation name, with a toString that prints all four.
 */
package com.vivo.email.data.http;

/**
 * 功能说明：EmailInfo
 */
public class EmailInfo {

    public String email;
    public int type;
    public String headUrl;
    public String orgName; //企业名称

    @Override
    public String toString() {
        return "EmailInfo{" +
                "email='" + email + '\'' +
                ", type=" + type +
                ", headUrl='" + headUrl + '\'' +
                ", orgName='" + orgName + '\'' +
                '}';
    }
}
