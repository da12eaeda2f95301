package com.vivo.network.okhttp3;

/**
 * Supplies credentials in answer to an authentication challenge.
 */
public interface Authenticator {
  /**
   * An authenticator that knows no credentials and makes no attempt to authenticate.
   */
  Authenticator NONE = new Authenticator() {
    // Returning null means the challenge cannot be satisfied, as the contract below states.
    @Override public Request authenticate(Route route, Response response) {
      return null;
    }
  };

  /**
   * Returns a request that includes a credential to satisfy an authentication challenge in {@code
   * response}. Returns null if the challenge cannot be satisfied.
   */
  Request authenticate(Route route, Response response);
}
