package anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator of the summary panel's list; the panel sets its durations. */
public class PanelItemAnimator extends DefaultItemAnimator {
}
