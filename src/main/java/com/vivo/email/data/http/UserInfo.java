/*
 * Profile record that Gson fills from the user endpoints' replies: address, nickname, signature
 * and picture URL.
 */
package com.vivo.email.data.http;

public class UserInfo {
    /**
     * Any field absent from the reply stays null.
     */
    public String email;
    public String nickname;
    public String signature;
    public String headPicUrl;

    @Override
    public String toString() {
        return "UserInfo{" +
                "email='" + email + '\'' +
                ", nickname='" + nickname + '\'' +
                ", signature='" + signature + '\'' +
                ", headPicUrl='" + headPicUrl + '\'' +
                '}';
    }
}
