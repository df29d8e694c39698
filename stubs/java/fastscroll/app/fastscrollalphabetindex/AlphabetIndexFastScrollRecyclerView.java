// Stand-in for AlphabetIndex-Fast-Scroll-RecyclerView (not served here): a plain RecyclerView that takes the index bar styling and draws no bar.
package fastscroll.app.fastscrollalphabetindex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AlphabetIndexFastScrollRecyclerView extends RecyclerView {
    public AlphabetIndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public AlphabetIndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These styling setters do nothing here; the library restyles its drawn index bar.
     */
    public void setIndexTextSize(int textSize) {
    }

    public void setIndexBarTextColor(String color) {
    }

    public void setIndexBarColor(String color) {
    }

    public void setIndexbarHighLateTextColor(String color) {
    }

    public void setIndexBarHighLateTextVisibility(boolean shown) {
    }

    public void setIndexBarTransparentValue(float value) {
    }
}
