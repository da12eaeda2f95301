/*
 * A row holder with no binding logic of its own.
 */
package com.vivo.email.eml

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
