/*
 * Offers a static init entry point taking the Application; its body is empty.
 */
package com.vivo.dft;

import android.app.Application;

public class VivoVAPE {
    public static void init(Application app){
    }
}
