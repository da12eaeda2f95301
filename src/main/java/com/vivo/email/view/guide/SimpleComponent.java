/*
 * Supplies one guide component: an inflated layout with a click listener that does nothing, so
 * taps on it are consumed. It also returns fixed anchor and fit-position codes, an X offset of 0
 * and a Y offset of 60.
 */
package com.vivo.email.view.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.vivo.email.R;

public class SimpleComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layer_frends, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks on the guide view
            }
        });
        return v;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 60;
    }
}
