/*
 * Checks that a 163 mail page URL carrying a sid makes the presenter load the auth-code settings
 * page with that same sid over HTTPS. A dynamic proxy stands in for the view and records every
 * one-argument loadUrl call. The presenter is attached to it, handed the URL and the recorded list
 * is checked.
 */
package com.vivo.email.ui.login.assist.email163;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 163 web login turns the page's sid into the auth-code settings page. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginPresenterTest {

    @Test
    public void sidOpensAuthCodePageOverHttps() {
        // Collects each URL the presenter asks the view to load, in call order.
        final List<String> loaded = new ArrayList<>();
        // The proxy answers every interface method, so the test needs no hand-written view class.
        WebLogContract.WebLoginView view = (WebLogContract.WebLoginView) Proxy.newProxyInstance(
                WebLogContract.WebLoginView.class.getClassLoader(),
                new Class<?>[] {WebLogContract.WebLoginView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadUrl") && args.length == 1) {
                        loaded.add((String) args[0]);
                    }
                    // Methods returning int get 0, because a null returned for a primitive return
                    // type would be unboxed and throw NullPointerException; all other methods get
                    // null.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        WebLoginPresenter presenter = new WebLoginPresenter(RuntimeEnvironment.getApplication());
        // The view must be attached before the URL is handled, or the presenter has no view to
        // load into.
        presenter.onAttach(view);

        presenter.handlerOverrideUrlLoading("https://mail.163.com/js6/main.jsp?sid=ABC&df=mail163");

        // The trailing "&" pins the sid to exactly ABC; the list is the failure message, so a
        // failure shows what was loaded.
        assertTrue(loaded.toString(), loaded.size() == 1
                && loaded.get(0).startsWith("https://config.mail.163.com/settings/freeAuthCodeIndex.jsp?sid=ABC&"));
    }
}
