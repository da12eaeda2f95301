/*
 * Splits an available pixel width into equal grid items in two ways: one with the ordinary side
 * margins and one with the card margins. Both keep the same spacing between items. Margins and
 * spacing are dp values converted on each call. The constructor computes both widths at once, and
 * each later call overwrites the stored width and its own result.
 */
package com.torviria.widget.responsive;

/**
 * 网格布局
 */
public class GridLayout {
    private int availableWidth;
    private int columns;
    private int widthDp;
    private int columnSum;
    private int space;
    private int margins;
    private int cardMargins;

    private int itemWidth;
    private int cardItemWidth;
    private boolean card;

    /**
     * layout is stored as columns, but the widths are divided by sum (columnSum); a sum of 0 would
     * throw ArithmeticException.
     */
    public GridLayout(int availableWidth, int layout, int width, int sum, int space, int margins, int cardMargins) {
        this.availableWidth = availableWidth;
        this.columns = layout;
        this.widthDp = width;
        this.columnSum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        calculateItemWidth(this.availableWidth);
        calculateCardItemWidth(this.availableWidth);
    }

    public int calculateCardItemWidth(int availableWidth) {
        this.availableWidth = availableWidth;
        int usableWidth = availableWidth - GridSystem.dpToPx(cardMargins) * 2;
        int totalSpacing = GridSystem.dpToPx(space) * (columnSum - 1);
        cardItemWidth = (usableWidth - totalSpacing) / columnSum;
        VLogUtils.logCaller( "calculateGridCardItemWidth " + toString());
        return cardItemWidth;
    }

    public int calculateItemWidth(int availableWidth) {
        this.availableWidth = availableWidth;
        int usableWidth = availableWidth - GridSystem.dpToPx(margins) * 2;
        int totalSpacing = GridSystem.dpToPx(space) * (columnSum - 1);
        // Integer division drops any remainder. At density 3 with 1080 px, 24 dp margins, 8 dp
        // space and sum 4: usable is 1080 - 144 = 936, spacing is 24 * 3 = 72, and the item is
        // (936 - 72) / 4 = 216.
        itemWidth = (usableWidth - totalSpacing) / columnSum;
        VLogUtils.logCaller( "calculateGridItemWidth " + toString());
        return itemWidth;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("GridLayout{");
        sb.append("layout=").append(columns);
        sb.append(", width=").append(widthDp);
        sb.append(", sum=").append(columnSum);
        sb.append(", space=").append(space);
        sb.append(", margins=").append(margins);
        sb.append(", cardMargins=").append(cardMargins);
        sb.append(", itemWidth=").append(itemWidth);
        sb.append(", cardItemWidth=").append(cardItemWidth);
        sb.append(", card=").append(card);
        sb.append('}');
        return sb.toString();
    }
}
