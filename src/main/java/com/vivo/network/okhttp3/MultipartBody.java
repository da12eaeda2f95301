/*
 * Builds a multipart body through okhttp's MultipartBody.Builder and wraps the result as a library
 * RequestBody, so it can be passed to Request.Builder.post like any other body.
 */
package com.vivo.network.okhttp3;

/** A multipart/form-data request body of the network library, assembled by okhttp's MultipartBody. */
public final class MultipartBody extends RequestBody {
    MultipartBody(okhttp3.MultipartBody delegate) {
        super(delegate);
    }

    public static final class Builder {
        /**
         * The type is fixed to multipart/form-data up front, so every body built here is a form.
         */
        private final okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);

        public Builder addFormDataPart(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            builder.addFormDataPart(name, filename, body.delegate);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(builder.build());
        }
    }
}
