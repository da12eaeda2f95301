package com.vivo.springkit.snap;

import androidx.recyclerview.widget.LinearSnapHelper;

/** Snaps a list to the item nearest to where a fling ends. */
public class FlingSnapHelper extends LinearSnapHelper {
}
