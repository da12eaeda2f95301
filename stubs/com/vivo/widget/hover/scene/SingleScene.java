// Stand-in for the phone system's hidden hover API: the scene of one hover target.
package com.vivo.widget.hover.scene;

public class SingleScene {
}
