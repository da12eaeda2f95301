/*
 * Subclass of VTabIndicatorInterpolatorInternal that adds nothing, so it places the indicator
 * exactly as its parent does.
 */
package com.torviria.widget.tabs.internal;

class VElasticTabIndicatorInterpolatorInternal extends VTabIndicatorInterpolatorInternal {
}
