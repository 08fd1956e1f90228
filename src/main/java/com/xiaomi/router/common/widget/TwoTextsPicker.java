/*
 * Shows two side-by-side text columns, each a NumberPicker whose value is an index into the string
 * array given to setDisplayedTexts. A user change in either column and a call to
 * setColumn1TextIndex or setColumn2TextIndex both end in notifyValueChanged. That method sends an
 * accessibility event, resets highlighting, invalidates both columns and reports both current
 * indices to the listener. setDisplayedTexts fixes each column's range, and the two indices are
 * saved and restored with the view state.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;

public class TwoTextsPicker extends FrameLayout {

    private static final boolean DEFAULT_ENABLED = true;

    private final NumberPicker column1Picker;
    private final NumberPicker column2Picker;

    /**
     * Kept here and returned by isEnabled, so setEnabled can skip calls that do not change the
     * state.
     */
    private boolean enabled = DEFAULT_ENABLED;
    /**
     * Used whenever no listener is set, so notifyValueChanged can call the listener without a null
     * check; it only logs a warning.
     */
    private static final OnTextChangedListener DUMMY_LISTENER = new OnTextChangedListener() {
        @Override
        public void onTextChanged(TwoTextsPicker picker, int column1Index, int column2Index) {
            RouterLog.warn3("dummy onTextChanged");
        }
    };
    private OnTextChangedListener textChangedListener = DUMMY_LISTENER;

    public interface OnTextChangedListener {
        /**
         * Receives the picker and the current index of each column, both counted from 0 into the
         * arrays passed to setDisplayedTexts.
         */
        void onTextChanged(TwoTextsPicker picker, int column1Index, int column2Index);
    }

    public TwoTextsPicker(Context context) {
        this(context, null);
    }

    public TwoTextsPicker(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoTextsPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Attaching the layout directly to this view is what lets findViewById below locate both
        // pickers.
        inflater.inflate(R.layout.common_two_text_picker, this, true);

        column1Picker = (NumberPicker) findViewById(R.id.text1);
        // A value change in either column reports both columns to the listener, not only the one
        // that moved.
        column1Picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyValueChanged();
            }
        });
        column1Picker.setBackgroundDrawables(R.drawable.number_picker_bg_first_disabled, R.drawable.number_picker_bg_first);

        column2Picker = (NumberPicker) findViewById(R.id.text2);
        column2Picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyValueChanged();
            }
        });

        if (!isEnabled()) {
            setEnabled(false);
        }

        // mark the picker as important for accessibility when it is left on auto
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        // Null resets to the logging listener instead of storing null.
        textChangedListener = listener == null ? DUMMY_LISTENER :listener;
    }

    /**
     * Sets the no-highlight flag on both columns, and both repaint their highlight right away.
     */
    public void setNoDefaultHighlight(boolean skipped) {
        column1Picker.setNoHighlightBeforeChange(skipped);
        column1Picker.updateHighlight();
        column2Picker.setNoHighlightBeforeChange(skipped);
    }

    /**
     * If either array is empty this throws IllegalArgumentException before any column changes.
     * Each column's range is set from its own array, so the two arrays may differ in length.
     */
    public void setDisplayedTexts(String[] column1Texts, String[] column2Texts) {
        if (CollectionUtils.isEmpty(column1Texts)
                || CollectionUtils.isEmpty(column2Texts)) {
            throw new IllegalArgumentException("displayed text array argument cannot be empty");
        }
        configurePicker(column1Texts, column1Picker);
        configurePicker(column2Texts, column2Picker);
    }

    public String[] getDisplayedColumns1Texts() {
        return column1Picker.getDisplayedValues();
    }

    public String[] getDisplayedColumns2Texts() {
        return column2Picker.getDisplayedValues();
    }

    private void configurePicker(String[] texts, NumberPicker picker) {
        picker.setMinValue(0);
        // For example, 3 texts give a range of 0..2, one index per string.
        picker.setMaxValue(CollectionUtils.length(texts) - 1);
        picker.setDisplayedValues(texts);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Asking for the current state again returns early and leaves super and both columns
        // untouched.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        column2Picker.setEnabled(enabled);
        column1Picker.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the two column indices are saved; the text arrays are not part of the saved state.
        return new SavedState(superState, getColumn1TextIndex(), getColumn2TextIndex());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built by onSaveInstanceState. Restoring goes through the
        // setters, so the listener fires for each column whose saved index differs from its
        // current one.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setColumn1TextIndex(savedState.getColumn1TextIndex2());
        setColumn2TextIndex(savedState.getColumn2TextIndex2());
    }

    public int getColumn1TextIndex() {
        return column1Picker.getValue();
    }

    public void setColumn1TextIndex(int column1TextIndex) {
        // Setting the current index again returns without notifying; otherwise the listener fires
        // after the column moves.
        if (column1TextIndex == getColumn1TextIndex()) return;
        column1Picker.setValue(column1TextIndex);
        notifyValueChanged();
    }

    public int getColumn2TextIndex() {
        return column2Picker.getValue();
    }

    public void setColumn2TextIndex(int column2TextIndex) {
        if (column2TextIndex == getColumn2TextIndex()) return;
        column2Picker.setValue(column2TextIndex);
        notifyValueChanged();
    }


    @Override
    public int getBaseline() {
        // Baseline alignment with neighbouring views follows the first column.
        return column1Picker.getBaseline();
    }

    private void notifyValueChanged() {
        // The listener is called last, after the event is sent and both columns are invalidated,
        // and it reads both indices fresh from the columns.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        column1Picker.setNoHighlightBeforeChange(false);
        column1Picker.updateHighlight();
        column2Picker.setNoHighlightBeforeChange(false);
        column1Picker.invalidate();
        column2Picker.invalidate();
        textChangedListener.onTextChanged(this, getColumn1TextIndex(), getColumn2TextIndex());
    }

    private static class SavedState extends BaseSavedState {

        private final int column1TextIndex;
        private final int column2TextIndex;

        private SavedState(Parcelable superState, int column1TextIndex, int column2TextIndex) {
            super(superState);
            this.column1TextIndex = column1TextIndex;
            this.column2TextIndex = column2TextIndex;
        }

        /**
         * Reads the two ints in the order writeToParcel writes them after the base state: column
         * 1, then column 2.
         */
        private SavedState(Parcel in) {
            super(in);
            column1TextIndex = in.readInt();
            column2TextIndex = in.readInt();
        }

        public int getColumn1TextIndex2() {
            return column1TextIndex;
        }

        public int getColumn2TextIndex2() {
            return column2TextIndex;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(column1TextIndex);
            dest.writeInt(column2TextIndex);
        }

        /**
         * Lets the framework rebuild a SavedState from a parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
