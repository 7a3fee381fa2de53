/*
 * Wraps the platform date dialog in a dialog fragment and reports the chosen date to the callback
 * passed to the constructor.
 */
package androidapp.app.hrsparrow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker opened on today's date. The picked date goes to the listener with the month
 * counted from 1.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDatePickerFragmentListener {
        void onDatePick(int year, int month, int day);
    }

    private OnDatePickerFragmentListener listener;

    public DatePickerFragment(OnDatePickerFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance() gives the current date in the device's default zone, and its
        // YEAR, MONTH and DAY_OF_MONTH seed the dialog. The fragment itself receives the date the
        // user sets.
        return new DatePickerDialog(requireContext(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePickerDialog counts months from 0, so a picked March arrives here as 2 and reaches
        // the listener as 3.
        listener.onDatePick(year, month + 1, day);
    }
}
