package com.android.email.provider;

/**
 * The provider under the package older callers import it from; the one provider class is
 * com.android.email.mail.provider.EmailProvider.
 */
public class EmailProvider extends com.android.email.mail.provider.EmailProvider {
}
