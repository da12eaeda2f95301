package com.evmerel.account.base.listener;

/** The host's receiver of the account's device identifiers; the SDK keeps it until it has them to give. */
public interface IAccountIdentifierCallback {
    void onIdentifier(String identifier);
}
