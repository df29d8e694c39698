// Stand-in for discreteseekbar (not served here): a platform SeekBar reporting through the library's listener and value transformer.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
    private NumericTransformer numericTransformer = new NumericTransformer() {
        @Override
        public int transform(int value) {
            return value;
        }
    };

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The transformer is only stored here; the library uses it to format the value shown in its
     * bubble indicator.
     */
    public void setNumericTransformer(NumericTransformer transformer) {
        numericTransformer = transformer;
    }

    public NumericTransformer getNumericTransformer() {
        return numericTransformer;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public abstract static class NumericTransformer {
        public abstract int transform(int value);
    }
}
