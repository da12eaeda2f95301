package recommend;

import android.view.View;

import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;

/** Click on one recommendation chip of a BackwardRecommendView. */
public interface OnRecommendClickListener {
    void onRecommendItemClick(RecommendDataProxy proxy, View view);
}
