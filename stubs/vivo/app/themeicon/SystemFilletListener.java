/* Stand-in for the phone system's hidden vivo.app.themeicon.SystemFilletListener: told when the system corner radius changes. */
package vivo.app.themeicon;

public abstract class SystemFilletListener {
    public abstract void onSystemFilletChanged(int level, int fillet);
}
