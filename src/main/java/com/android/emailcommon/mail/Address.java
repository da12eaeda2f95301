package com.android.emailcommon.mail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.codec.DecoderUtil;
import org.apache.james.mime4j.codec.EncoderUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * One mail address with its optional personal name. Address lists are kept in the provider as
 * RFC 822 header text ("Name <a@b.com>, c@d.com"), which parse() and toHeader() read and write.
 */
public class Address implements Parcelable {
    private static final Pattern EMAIL = Pattern.compile(
            "[^\\s@<>\"(),;:]+@[^\\s@<>\"(),;:]+\\.[^\\s@<>\"(),;:]+");
    private static final Address[] EMPTY = new Address[0];

    private String mAddress;
    private String mPersonal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        mAddress = address;
        setPersonal(personal);
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    /** The personal name, MIME encoded words decoded; null when there is none. */
    public String getPersonal() {
        return mPersonal;
    }

    public void setPersonal(String personal) {
        mPersonal = TextUtils.isEmpty(personal) ? null : decodeName(personal.trim());
    }

    public String getName() {
        return mPersonal;
    }

    /** The personal name when there is one, else the address. */
    public String getDisplayName() {
        return TextUtils.isEmpty(mPersonal) ? mAddress : mPersonal;
    }

    public static Address[] parse(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return EMPTY;
        }
        ArrayList<Address> list = new ArrayList<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(addressList)) {
            String address = token.getAddress();
            if (!TextUtils.isEmpty(address) && isValidAddress(address)) {
                list.add(new Address(address, token.getName()));
            }
        }
        return list.toArray(EMPTY);
    }

    public static Address[] parseList(String addressList) {
        return parse(addressList);
    }

    /** Addresses of a header value or of a value stored in the provider. */
    public static Address[] fromHeader(String header) {
        return parse(header);
    }

    public static Address firstAddress(String addressList) {
        Address[] addresses = parse(addressList);
        return addresses.length == 0 ? null : addresses[0];
    }

    public static Address getFirstMailAddress(String addressList) {
        return firstAddress(addressList);
    }

    public static boolean isValidAddress(String address) {
        return address != null && EMAIL.matcher(address.trim()).matches();
    }

    /** Whether every entry of the comma separated list is a valid address. */
    public static boolean isAllValid(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return true;
        }
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(addressList)) {
            if (!isValidAddress(token.getAddress())) {
                return false;
            }
        }
        return true;
    }

    /** Decodes MIME encoded words (=?UTF-8?B?...?=) of a personal name and drops its quotes. */
    public static String decodeName(String name) {
        if (name == null) {
            return null;
        }
        String decoded = DecoderUtil.decodeEncodedWords(name, DecodeMonitor.SILENT);
        if (decoded.length() > 1 && decoded.startsWith("\"") && decoded.endsWith("\"")) {
            decoded = decoded.substring(1, decoded.length() - 1);
        }
        return decoded;
    }

    /** A personal name as it is shown: decoded, without quotes. */
    public static String toFriendly(String name) {
        return decodeName(name);
    }

    public static String toFriendly(Address[] addresses) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Address a : addresses) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(a.getDisplayName());
        }
        return sb.toString();
    }

    /** The header form of one address, personal name MIME encoded where it is not plain ASCII. */
    public String toHeader() {
        if (TextUtils.isEmpty(mPersonal)) {
            return mAddress;
        }
        return EncoderUtil.encodeAddressDisplayName(mPersonal) + " <" + mAddress + ">";
    }

    public static String toHeader(Address[] addresses) {
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Address a : addresses) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(a.toHeader());
        }
        return sb.toString();
    }

    /** The header text of an address list, or null when it holds no address. */
    public static String toHeaderString(String addressList) {
        return toHeader(parse(addressList));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && TextUtils.equals(mAddress, ((Address) o).mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress == null ? 0 : mAddress.hashCode();
    }

    @Override
    public String toString() {
        if (TextUtils.isEmpty(mPersonal)) {
            return mAddress;
        }
        return (mPersonal.matches(".*[(),.:;<>@\\[\\]\"].*") ? "\"" + mPersonal.replace("\"", "\\\"") + "\"" : mPersonal)
                + " <" + mAddress + ">";
    }

    /** Screens hand an address to each other in a Bundle: it travels as address and personal name. */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in.readString(), in.readString());
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress);
        dest.writeString(mPersonal);
    }
}
