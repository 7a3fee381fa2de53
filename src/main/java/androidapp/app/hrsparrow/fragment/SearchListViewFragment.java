/*
 * A dialog that shows a title, a search box and a list of strings, and narrows the list as the
 * user types. onViewCreated binds an ArrayAdapter over the given list and wires the clicks.
 * Tapping a row hands that row's text to the registered listener and closes the dialog, while
 * tapping the title only closes it. The filter watcher is attached in onStart and detached in
 * onStop, so typing filters the list only while the dialog is started.
 */
package androidapp.app.hrsparrow.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidapp.app.hrsparrow.R;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class SearchListViewFragment extends DialogFragment {

    private String title;
    private ArrayList<String> arrayList;
    private View dialogView;
    /**
     * Assigned in onViewCreated and read by filterTextWatcher, so filtering works only after the
     * view has been created.
     */
    private ArrayAdapter<String> adapter = null;
    private EditText edtSearch = null;
    private OnListViewSearchClickListener onListViewSearchClickListener;

    public SearchListViewFragment(String title, ArrayList<String> arrayList) {
        this.title = title;
        this.arrayList = arrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_frag_list_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogView = view;
        final ListView listView = view.findViewById(R.id.searchList_List);
        TextView txtTitle = view.findViewById(R.id.searchList_txt_title);
        edtSearch = view.findViewById(R.id.searchList_EditBox);
        txtTitle.setText(title);
        // The adapter is stored as it is set so that the watcher filters the same adapter the list
        // displays.
        listView.setAdapter(adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // With no listener set, taps do nothing and the dialog stays open.
                if (onListViewSearchClickListener != null) {
                    // The text is read from the filtered adapter, so the position refers to the
                    // rows on screen. After filtering down to two rows, position 1 is the second
                    // visible row, not arrayList.get(1).
                    onListViewSearchClickListener.onItemClick(listView.getItemAtPosition(position).toString());
                    getDialog().dismiss();
                }
            }
        });

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    // The text watcher for realtime filtering of the list
    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ArrayAdapter's filter runs in the background and publishes matching rows to the list
            // when it finishes.
            adapter.getFilter().filter(s);
        }

    };

    @Override
    public void onStart() {
        super.onStart();
        // edtSearch is found in onViewCreated, which runs before onStart.
        edtSearch.addTextChangedListener(filterTextWatcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The watcher added in onStart is removed here, and added again when the dialog shows.
        edtSearch.removeTextChangedListener(filterTextWatcher);
    }

    /**
     * Receives the text of the tapped row.
     */
    public interface OnListViewSearchClickListener {
        void onItemClick(String value);
    }

    /**
     * Must be called before the user taps a row, or the taps are ignored.
     */
    public void setOnListViewSearchClickListener(OnListViewSearchClickListener onListViewSearchClickListener) {
        this.onListViewSearchClickListener = onListViewSearchClickListener;
    }
}
