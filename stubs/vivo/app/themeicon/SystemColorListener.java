/* Stand-in for the phone system's hidden vivo.app.themeicon.SystemColorListener: told when the system theme colours change. */
package vivo.app.themeicon;

public abstract class SystemColorListener {
    public abstract void onSystemColorChanged(int mode, int primaryColor, int secondaryColor);
}
