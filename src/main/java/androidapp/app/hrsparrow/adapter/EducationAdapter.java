/*
 * Shows education certificate images in a RecyclerView, one image per item of the list passed to
 * the constructor. The adapter keeps a reference to that list rather than a copy, so the item
 * count and each bind follow what the list holds at that moment. Each bind loads the item's image
 * URL with Glide, and tapping the image opens EducationalViewActivity with that URL.
 */
package androidapp.app.hrsparrow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidapp.app.hrsparrow.EducationalViewActivity;
import androidapp.app.hrsparrow.R;
import androidapp.app.hrsparrow.models.EducationalImageModel;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationDocViewHolder> {

    private Context context;
    /**
     * Each item's getImg_url() supplies both the image that is loaded and the URL sent to the
     * viewer.
     */
    private ArrayList<EducationalImageModel.Data> mArray;

    public EducationAdapter(Context context, ArrayList<EducationalImageModel.Data> mArray) {
        this.context = context;
        this.mArray = mArray;
    }

    @Override
    public EducationDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EducationAdapter.EducationDocViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edu_certificate, parent, false));
    }

    @Override
    public void onBindViewHolder(EducationDocViewHolder holder, final int position) {
        // Glide is tied to the adapter's context rather than the row view, and it loads
        // asynchronously into the recycled ImageView.
        Glide.with(context)
                .load(mArray.get(position).getImg_url())
                .into(holder.edusertificateimg);

        holder.edusertificateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, EducationalViewActivity.class);
                // Any reader of this intent has to use the same "imageurl" key to get the URL.
                i.putExtra("imageurl",mArray.get(position).getImg_url());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArray.size();
    }

    /**
     * Caches the certificate ImageView so that binds don't have to look it up again.
     */
    class EducationDocViewHolder extends RecyclerView.ViewHolder {
        private ImageView edusertificateimg;

        EducationDocViewHolder(View itemView) {
            super(itemView);
            edusertificateimg =  itemView.findViewById(R.id.edusertificateimg);

        }
    }
}
