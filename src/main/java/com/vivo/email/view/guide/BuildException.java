/*
 * Unchecked exception whose message puts a fixed build-failure prefix before the given detail, or
 * before a default detail when none is given.
 */
package com.vivo.email.view.guide;

class BuildException extends RuntimeException {
    private final String mDetailMessage;

    public BuildException() {
        this.mDetailMessage = "General error.";
    }

    public BuildException(String detailMessage) {
        this.mDetailMessage = detailMessage;
    }

    @Override
    public String getMessage() {
        return "Build GuideFragment failed: " + mDetailMessage;
    }
}
