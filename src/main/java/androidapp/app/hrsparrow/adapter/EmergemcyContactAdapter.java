/*
 * Lists emergency contacts, each row showing a name, a relation and a number, with an edit link.
 * Tapping edit opens an AlertDialog filled with that row's values. On the positive button the
 * input is checked, the values are copied into the adapter's fields, and editEmergencyContactApi
 * sends them through Retrofit. A response body with status 200 shows a success toast and starts
 * EmergencyContactActivity; any other outcome shows an error toast. The request reads the shared
 * fields rather than parameters, so the dialog writes them before it makes the call.
 */
package androidapp.app.hrsparrow.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidapp.app.hrsparrow.EmergencyContactActivity;
import androidapp.app.hrsparrow.R;
import androidapp.app.hrsparrow.api.ApiHit;
import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.EmergencyContactModel;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergemcyContactAdapter extends RecyclerView.Adapter<EmergemcyContactAdapter.EmergencyContactViewHolder> {

    private Context context;
    /**
     * Each row binds from its item, and the edit dialog is filled from the same item.
     */
    private ArrayList<EmergencyContactModel.Data> mArray;
    /**
     * These fields hold the last accepted dialog values. editEmergencyContactApi builds its request
     * from them, so they must be set before it is called.
     */
    private String Name,Relation,Contact;
    /**
     * These are the ids of the contact being edited, copied from the tapped row just before the
     * request is sent.
     */
    private String userId,EmergencyContactId;
    /**
     * Used only to get a LayoutInflater for the edit dialog's layout.
     */
    private Activity adapteractivity;

    public EmergemcyContactAdapter(Context context, ArrayList<EmergencyContactModel.Data> mArray, Activity adapteractivity) {
        this.context = context;
        this.mArray = mArray;
        this.adapteractivity = adapteractivity;
    }

    @Override
    public EmergencyContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new  EmergencyContactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emergeny_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(EmergencyContactViewHolder holder, final int position) {
        holder.nametxt.setText(mArray.get(position).getName());
        holder.relationtxt.setText(mArray.get(position).getRelation());
        holder.contacttxt.setText(mArray.get(position).getCont_num());
        // The listener captures the bound position and reads the row's current values from mArray
        // when it is tapped.
        holder.edittextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The candidate id and the contact id are not shown in the row, but they go to the
                // dialog so that the update can name the record.
                editEmergencyContactDialog(mArray.get(position).getCandidate_id(),
                        mArray.get(position).getName(),
                        mArray.get(position).getRelation(),
                        mArray.get(position).getCont_num(),
                        mArray.get(position).getEmer_cont_id());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }

    class EmergencyContactViewHolder extends RecyclerView.ViewHolder {
        private TextView nametxt,relationtxt,contacttxt,edittextview;

        EmergencyContactViewHolder(View itemView) {
            super(itemView);
            nametxt = itemView.findViewById(R.id.nametxt);
            relationtxt =  itemView.findViewById(R.id.relationtxt);
            contacttxt =  itemView.findViewById(R.id.contacttxt);
            edittextview =  itemView.findViewById(R.id.edittextview);
        }
    }

    /**
     * Builds and shows the edit dialog. The two ids are final because the positive-button listener
     * uses them later, once the user confirms.
     */
    private void editEmergencyContactDialog(final String userid,String name,String relation,String  contact,final String emergenycontId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = adapteractivity.getLayoutInflater();
        // The layout is inflated without a parent because AlertDialog attaches it through setView
        // below.
        final View dialogView = inflater.inflate(R.layout.dialog_add_emergency_contact, null);
        final EditText nameEdittxt = dialogView.findViewById(R.id.nameEdittxt);
        final EditText relationEdittext = dialogView.findViewById(R.id.relationEdittext);
        final EditText contactEdittext = dialogView.findViewById(R.id.contactEdittext);
        final TextView titletxt = dialogView.findViewById(R.id.titletxt);
        final ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        titletxt.setText("Edit Emergency Contact");
        nameEdittxt.setText(name);
        relationEdittext.setText(relation);
        contactEdittext.setText(contact);

        builder.setPositiveButton("Update Emergency Contact",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The checks run in order (name, relation, contact), and only the first one that
                // fails is reported.
                if(nameEdittxt.getText().toString().isEmpty()){
                    Toast.makeText(context, "please provide Name", Toast.LENGTH_SHORT).show();
                }
                else if(relationEdittext.getText().toString().isEmpty()){
                    Toast.makeText(context, "please provide Relation", Toast.LENGTH_SHORT).show();
                }
                else if(contactEdittext.getText().toString().isEmpty() || contactEdittext.getText().toString().length() < 10){
                    Toast.makeText(context, "please provide Valid Contact number", Toast.LENGTH_SHORT).show();
                }

                else{
                    // The fields must be set here, before editEmergencyContactApi, because that
                    // method builds its request only from them.
                    Name = nameEdittxt.getText().toString();
                    Relation = relationEdittext.getText().toString();
                    Contact=contactEdittext.getText().toString();
                    userId = userid;
                    EmergencyContactId = emergenycontId;

                    progressBar.setVisibility(View.VISIBLE);
                    editEmergencyContactApi();
                    progressBar.setVisibility(View.VISIBLE);
                    // The dialog closes as soon as the request is queued, so the result appears
                    // only as a toast.
                    dialog.dismiss();
                }
            }
        });

        builder.setView(dialogView);
        builder.create();
        builder.show();
    }
    /**
     * Sends the update asynchronously. Retrofit delivers onResponse or onFailure on the main
     * thread, which lets both of them show toasts directly.
     */
    private void editEmergencyContactApi() {
        Call<BasicResponseModel> editContactApi= ApiHit.getApiInterface()
                .editEmergencyContact(userId,EmergencyContactId,Name,Relation,Contact);
        editContactApi.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // Success needs a parsed body whose status field is 200. An HTTP error response
                // has a null body in Retrofit, so it falls to the else branch.
                if(response.body()!=null && response.body().getStatus() == 200){
                    Toast.makeText(context, "Emergency Contact Updated Successfully", Toast.LENGTH_SHORT).show();
                    // Success opens EmergencyContactActivity again rather than changing mArray.
                    Intent i = new Intent(context,  EmergencyContactActivity.class);
                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // Runs when no response arrives, for example when the network fails.
                Toast.makeText(context, "Something went wrong! try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
