/*
 * Spinner that tells its listener whether each selection came from the user or from code. It
 * registers itself as the platform selection listener and forwards both callbacks to its own
 * OnItemSelectedListener, adding a userAction flag. setSelectionOnly lowers that flag just before
 * a programmatic change, so the next callback reports false.
 */
package lorviTo.Package;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class BsSpinner extends Spinner implements android.widget.AdapterView.OnItemSelectedListener {
    /**
     * onItemSelected reads this and then resets it to true, so a false value covers exactly one
     * callback.
     */
    public boolean mUserActionOnSp = true;
    public OnItemSelectedListener mListener;

    public BsSpinner(Context context) {
        super(context);
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (mListener != null)
            mListener.onItemSelected(parent, v, position, id, mUserActionOnSp);
        mUserActionOnSp = true;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        if (mListener != null)
            mListener.onNothingSelected(parent);
    }

    /**
     * Stores the extended listener; the platform registration made in the constructor stays in
     * place and forwards to it.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView parent, View v, int position, long id, boolean userAction);
        void onNothingSelected(AdapterView parent);

    }

    // The platform reports no selection of the position already selected, so the flag is only
    // cleared for a new position; otherwise it would stay false for the next user selection.
    public void setSelectionOnly(int position) {
        mUserActionOnSp = position == getSelectedItemPosition();
        super.setSelection(position);
    }

    public void setSelectionOnly(int position, boolean animate) {
        mUserActionOnSp = position == getSelectedItemPosition();
        super.setSelection(position, animate);
    }
}
