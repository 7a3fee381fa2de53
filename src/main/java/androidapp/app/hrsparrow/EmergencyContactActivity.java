/*
 * Lists the signed-in user's emergency contacts and lets them add one through a dialog. onCreate
 * reads userId from the "sharedPrefs" preferences and starts an asynchronous Retrofit fetch. Its
 * callback hides the spinner and builds the RecyclerView only when contacts came back. The add
 * button opens a dialog that copies validated input into the name, relation and contact fields,
 * which addEmergencyContactApi then reads, so they must be set before that call. Back, from the
 * arrow or the system key, goes to MainActivity rather than the previous screen.
 */
package androidapp.app.hrsparrow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidapp.app.hrsparrow.adapter.EmergemcyContactAdapter;
import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.EmergencyContactModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyContactActivity extends AppCompatActivity implements View.OnClickListener {
      private ImageView backmove;
      private RecyclerView EmergencyContactlist;
      private EmergemcyContactAdapter emergemcyContactAdapter;
      /**
       * Contacts from the latest successful fetch, null until then, handed to the adapter as its
       * data.
       */
      private ArrayList<EmergencyContactModel.Data>mArray;
      private SpinKitView progressBar;
      private Button addbutton;
      /**
       * Captured from the add dialog and kept as fields so the update request can read them after
       * the dialog closes.
       */
      private String name,relation,contact;
      /**
       * Holds this same activity; passed to the adapter as its Activity argument.
       */
      private Activity adapteractivity;
      /**
       * Null when no "userId" was stored; it is then sent as-is in both API calls.
       */
      private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        backmove = findViewById(R.id.backmove);
        EmergencyContactlist = findViewById(R.id.EmergencyContactlist);
        progressBar = findViewById(R.id.progressBar);
        addbutton=findViewById(R.id.addbutton);

        backmove.setOnClickListener(this);
        addbutton.setOnClickListener(this);
        adapteractivity =this;
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        userId = prefs.getString("userId", null);

        // The fetch is queued asynchronously, so onCreate returns before data arrives; Retrofit
        // delivers the callbacks on the main thread, so they may touch views.
        EmergencyApiGet();

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.backmove){
            // onBackPressed is the override below, so the arrow also navigates to MainActivity.
            onBackPressed();
            finish();
        }else if (view.getId()==R.id.addbutton){
            AddEmergencyContactDailog();
        }
    }

    private void EmergencyApiGet() {
        Call<EmergencyContactModel> contactsApi = ApiHit.getApiInterface().emergenyContactGet(this.userId);
        contactsApi.enqueue(new Callback<EmergencyContactModel>() {
            @Override
            public void onResponse(Call<EmergencyContactModel> call, Response<EmergencyContactModel> response) {
                // Success needs a body whose status field is 200; a missing body or any other
                // status takes the error branch, and both branches hide the spinner.
                if (response.body() != null && response.body().getStatus() == 200) {
                    progressBar.setVisibility(View.GONE);
                    mArray = response.body().getData();
                    // An empty list never sets an adapter, so the list stays blank with no
                    // message.
                    if (mArray.size()>0){
                        setUpRecyclers();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(EmergencyContactActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EmergencyContactModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(EmergencyContactActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void setUpRecyclers() {
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Lets RecyclerView skip resizing itself when items change, since its size does not depend
        // on its content.
        EmergencyContactlist.setHasFixedSize(true);
        EmergencyContactlist.setNestedScrollingEnabled(true);
        EmergencyContactlist.setItemAnimator(itemAnimator);
        EmergencyContactlist.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on each call from the current mArray.
        emergemcyContactAdapter =new EmergemcyContactAdapter(this,mArray,adapteractivity);
        EmergencyContactlist.setAdapter(emergemcyContactAdapter);

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: opens MainActivity and finishes this screen instead
        // of returning to whatever started it.
        Intent i =new Intent(EmergencyContactActivity.this,MainActivity.class);
        startActivity(i);
        finish();

    }

    /**
     * Builds the add dialog from dialog_add_emergency_contact. Validation runs in the positive
     * button handler in the order name, relation, contact, and a toast names the first field that
     * fails.
     */
    private void AddEmergencyContactDailog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(EmergencyContactActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_add_emergency_contact, null);
        final EditText nameEdittxt = mView.findViewById(R.id.nameEdittxt);
        final EditText relationEdittext = mView.findViewById(R.id.relationEdittext);
        final EditText contactEdittext = mView.findViewById(R.id.contactEdittext);
        mBuilder.setPositiveButton("Add Emergency Contact", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With standard AlertDialog buttons the dialog closes after this handler returns,
                // whichever branch ran.
                if (nameEdittxt.getText().toString().isEmpty()) {
                    Toast.makeText(EmergencyContactActivity.this, "please provide Name", Toast.LENGTH_SHORT).show();
                } else if (relationEdittext.getText().toString().isEmpty()) {
                    Toast.makeText(EmergencyContactActivity.this, "please provide Relation", Toast.LENGTH_SHORT).show();
                } else if (contactEdittext.getText().toString().isEmpty() || contactEdittext.getText().toString().length() < 10) {
                    Toast.makeText(EmergencyContactActivity.this, "please provide Valid Contact number", Toast.LENGTH_SHORT).show();
                } else {
                    name = nameEdittxt.getText().toString();
                    relation = relationEdittext.getText().toString();
                    contact = contactEdittext.getText().toString();
                    // The spinner is shown before the request is queued, and each callback of that
                    // request hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    addEmergencyContactApi();
                    dialogInterface.dismiss();

                }
            }
        });
        mBuilder.setView(mView);
        mBuilder.create();
        mBuilder.show();

    }

    private void addEmergencyContactApi() {
        // On success only a toast appears; the displayed list is left as it is.
        Call<BasicResponseModel> addContactApi = ApiHit.getApiInterface().updateEmergencyContact(this.userId,name,relation,contact);
        addContactApi.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(EmergencyContactActivity.this, "Emergency Contact Updated Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(EmergencyContactActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(EmergencyContactActivity.this, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();

            }
        });

    }


}
