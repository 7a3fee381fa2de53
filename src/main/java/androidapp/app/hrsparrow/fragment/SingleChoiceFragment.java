/*
 * A dialog offering a single-choice list plus an "other" text field, which reports the choice to
 * one of two listeners. Tapping a row highlights it through CustomAdapter and clears and hides the
 * text field. The row text goes to the identify listener. For the education listener, the fragment
 * keeps the row text in multiValue, reports the position, and opens a SearchListViewFragment of
 * streams with itself as that dialog's listener. The submit button and the keyboard's Done key
 * follow one rule: typed text wins, and otherwise the collected multiValue goes to the education
 * listener. Either action then closes the dialog.
 */
package androidapp.app.hrsparrow.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidapp.app.hrsparrow.R;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceFragment extends DialogFragment implements SearchListViewFragment.OnListViewSearchClickListener {
    /**
     * arrayList is the list on screen. streams starts empty and is what the stream search dialog
     * shows.
     */
    private ArrayList<String> arrayList,streams = new ArrayList<>();
    private EditText edtOther;
    /**
     * Holds the chosen education followed by any streams appended by onItemClick. It stays null
     * until a row is tapped while an education listener is set.
     */
    private StringBuilder multiValue;

    private String title;
    private OnSingleChoiceFragmentClickListener onSingleChoiceIdentifyClickListener;
    private OnSingleChoiceFragmentClickListener onSingleChoiceEducationClickListener;

    public SingleChoiceFragment(String title, ArrayList<String> arrayList) {
        this.title = title;
        this.arrayList = arrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_frag_single_coice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.singleChoice_list);
        TextView txtTitle = view.findViewById(R.id.singleChoice_txt_title);
        TextView imgSubmit = view.findViewById(R.id.singleChoice_img_submit);
        edtOther = view.findViewById(R.id.singleChoice_edt_other);
        txtTitle.setText(title);
        // The adapter is final so that the click listener can move the highlight to the tapped
        // row.
        final CustomAdapter customAdapter = new CustomAdapter(getContext(), arrayList);
        listView.setAdapter(customAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                customAdapter.selectItem(pos);
                edtOther.setVisibility(View.GONE);
                edtOther.setText("");

                // The two checks are independent, so if both listeners are set, a row tap reaches
                // both of them.
                if (onSingleChoiceIdentifyClickListener != null) {
                    onSingleChoiceIdentifyClickListener.onSingleChoiceItemClick(arrayList.get(pos));
                }
                if (onSingleChoiceEducationClickListener != null) {
                    // A new builder drops streams appended earlier. Tapping "B.Sc" and then the
                    // stream "Physics" gives "B.Sc, Physics", and tapping another row starts over.
                    multiValue = new StringBuilder(arrayList.get(pos));
                    onSingleChoiceEducationClickListener.onItemClick(pos);

                     SearchListViewFragment searchStreamFragment = new SearchListViewFragment("Select Your Stream", streams);
                     // This fragment receives the chosen stream through its onItemClick(String).
                     searchStreamFragment.setOnListViewSearchClickListener(SingleChoiceFragment.this);
                     searchStreamFragment.show(getActivity().getSupportFragmentManager(),"");
                }
            }
        });
        edtOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Other actions return false, so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!edtOther.getText().toString().isEmpty()) {
                        // When both listeners are set, the identify listener takes the typed text
                        // and the education listener gets nothing.
                        if (onSingleChoiceIdentifyClickListener != null) {
                            onSingleChoiceIdentifyClickListener.onSingleChoiceItemClick(edtOther.getText().toString());
                        }else if (onSingleChoiceEducationClickListener != null) {
                            onSingleChoiceEducationClickListener.onSingleChoiceItemClick(edtOther.getText().toString());
                        }
                    }else {
                        // Without a list tap there is no education value, so nothing is reported.
                        if (onSingleChoiceEducationClickListener != null && multiValue != null) {
                            onSingleChoiceEducationClickListener.onSingleChoiceItemClick(multiValue.toString());
                        }
                    }
                    // The dialog closes on Done even when nothing was reported.
                    getDialog().dismiss();
                    return true;
                }
                return false;
            }
        });


        imgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same rule the Done key applies, triggered here by the submit view.
                if (!edtOther.getText().toString().isEmpty()) {
                    if (onSingleChoiceIdentifyClickListener != null) {
                        onSingleChoiceIdentifyClickListener.onSingleChoiceItemClick(edtOther.getText().toString());
                    }else if (onSingleChoiceEducationClickListener != null) {
                        onSingleChoiceEducationClickListener.onSingleChoiceItemClick(edtOther.getText().toString());
                    }
                }else {
                    if (onSingleChoiceEducationClickListener != null && multiValue != null) {
                        onSingleChoiceEducationClickListener.onSingleChoiceItemClick(multiValue.toString());
                    }
                }
                getDialog().dismiss();
            }
        });
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    /**
     * onItemClick(pos) is called only on the education listener, when a row is tapped.
     */
    public interface OnSingleChoiceFragmentClickListener {
        void onSingleChoiceItemClick(String value);
        void onItemClick(int pos);
    }

    // Listener for either the identify item or the education/stream item
    public void setOnIdentifyItemClickListener(OnSingleChoiceFragmentClickListener onItemClickListener) {
        this.onSingleChoiceIdentifyClickListener = onItemClickListener;
    }
    /**
     * A fragment may have either listener or both, and that decides which branches the row, Done
     * and submit handlers take.
     */
    public void setOnEducationItemClickListener(OnSingleChoiceFragmentClickListener onItemClickListener) {
        this.onSingleChoiceEducationClickListener = onItemClickListener;
    }

    /**
     * Draws each row as a checked-text item and gives the single selected row a highlighted
     * background and white text.
     */
    private static class CustomAdapter extends ArrayAdapter<String> {

        /**
         * -1 means that no row is selected, so every row draws as unselected.
         */
        private int mSelectedItem = -1;
        private int TAG_UNSELECTED = 0;
        private int TAG_SELECTED = 1;

        public CustomAdapter(Context context, List<String> objects) {
            super(context, R.layout.item_list_single_choice, R.id.simpleCheckedTextView, objects);
        }

        /**
         * notifyDataSetChanged redraws every row so that the old highlight is cleared and the new
         * one appears.
         */
        public void selectItem(int position) {
            mSelectedItem = position;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type doubles as the selected flag: 1 for the selected position, 0 for every
            // other row.
            return position == mSelectedItem ? TAG_SELECTED : TAG_UNSELECTED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The super call reuses convertView and sets the row text. Both branches below then
            // set the background and text colour, so a recycled row never keeps an earlier
            // highlight.
            View view = super.getView(position, convertView, parent);

            CheckedTextView checkedTextView = view.findViewById(R.id.simpleCheckedTextView);
            int type = getItemViewType(position);
            if (type == TAG_SELECTED) {
                checkedTextView.setBackground(getContext().getDrawable(R.drawable.radio_flat_selected));
                checkedTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                checkedTextView.setBackground(getContext().getDrawable(R.drawable.radio_flat_regular));
                checkedTextView.setTextColor(getContext().getResources().getColor(R.color.black));
            }
            return view;
        }

    }

    /**
     * Called by the stream dialog. It appends ", " and the stream to the education text collected
     * so far. This relies on multiValue having been created by the row tap that opened that
     * dialog.
     */
    @Override
    public void onItemClick(String value) {
        multiValue.append(", ").append(value);
    }
}
