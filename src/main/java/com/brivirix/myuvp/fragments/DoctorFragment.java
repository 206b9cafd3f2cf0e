/*
 * Shows the doctor chosen by the current user, with photo, name and office details, and offers
 * call and directions actions. onCreateView finds the user by the id in SettingsHelper and then
 * that user's doctor. Only when both exist does it fill the name, load the photo and fill the
 * office text; otherwise myDoc stays null and both actions take their null paths. The photo comes
 * from a string cached in SettingsHelper when it decodes to a bitmap, or else from the API media
 * record through Picasso, after which the bitmap is encoded and cached. The office used everywhere
 * is the one tagged by the doctor's first location entry.
 */
package com.brivirix.myuvp.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.brivirix.myuvp.R;
import com.brivirix.myuvp.helpers.APIHelper;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.ImageUtil;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.interfaces.ApiEndpointsInterface;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Location;
import com.brivirix.myuvp.models.Media;
import com.brivirix.myuvp.models.Office;
import com.brivirix.myuvp.models.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorFragment extends Fragment {

    // VISIBLE
    @BindView(R.id.doctor_photo)
    ImageView doctorPhoto;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.doctor_office_name)
    TextView officeName;
    @BindView(R.id.doctor_office_address_1)
    TextView officeAddress1;
    @BindView(R.id.doctor_office_address_2)
    TextView officeAddress2;
    @BindView(R.id.doctor_office_info)
    TextView officeInfo;

    // VARIABLE
    Doctor myDoc;
    // Held here because Picasso keeps only a weak reference to its target.
    Target photoTarget;


    // ACTION
    @OnClick(R.id.doctor_call)
    void callYourDoctor() {
        // With no doctor, or no number of at least 10 characters on either record, both returns
        // are skipped and an error toast is shown.
        if (myDoc != null) {
            // The doctor's own number wins when its raw text has at least 10 characters; the
            // length is checked before non-digits are stripped.
            if (myDoc.getAcf().getPhone() != null && myDoc.getAcf().getPhone().length() >= 10) {
                // The pattern keeps only digits and dots, so "(555) 010-0199" becomes
                // "5550100199".
                showDialer(myDoc.getAcf().getPhone().replaceAll("[^\\d.]", ""));
                return;
            }
            // Falls back to the office tagged by the doctor's first location entry, under the same
            // 10-character rule.
            Office office = DataHelper.getInstance().getOfficeWithTag(myDoc.getAcf().getLocation().get(0));
            if (office != null && office.getAcf().getPhone() != null && office.getAcf().getPhone().length() >= 10) {
                showDialer(office.getAcf().getPhone().replaceAll("[^\\d.]", ""));
                return;
            }
        }
        // no usable phone number
        N9Utilities.showToast(getContext(), getString(R.string.error_try_again), true);
    }

    @OnClick(R.id.doctor_directions)
    void getDirections() {
        showDirections();
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all state is read
     * from DataHelper and SettingsHelper in onCreateView.
     */
    public DoctorFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_doctor, container, false);
        // Binding fills the @BindView fields and click handlers, so it must come before the
        // setText calls below.
        ButterKnife.bind(this, v);

        // fill out data
        User myUser = DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId());
        if (myUser != null) {
            myDoc = DataHelper.getInstance().getDoctorWithId(myUser.getSelectedDoctorId());
            if (myDoc != null) {
                doctorName.setText(myDoc.getTitle().getRendered());
                // A cached value of 10 or fewer characters counts as no photo and triggers a
                // fetch; a value that fails to decode to a bitmap also falls back to fetching.
                if (SettingsHelper.getInstance().getDocPhoto().length() > 10) {
                    // load saved image
                    Bitmap bitmap = ImageUtil.convert(SettingsHelper.getInstance().getDocPhoto());
                    if (bitmap != null)
                        doctorPhoto.setImageBitmap(bitmap);
                    else
                        fetchDocPhoto();
                } else {
                    fetchDocPhoto();
                }
                // Office text is filled right away, independent of the photo, which may still be
                // loading.
                populateOfficeInfo();
            }
        }


        return v;
    }


    private void fetchDocPhoto() {
        // The request uses the doctor's featured media id, and its callbacks run after
        // onCreateView has returned.
        APIHelper.getInstance().getRetrofit().create(ApiEndpointsInterface.class).getMedia(myDoc.getFeatured_media()).enqueue(new Callback<Media>() {
            @Override
            public void onResponse(Call<Media> call, Response<Media> response) {
                if (response.isSuccessful() && response.body().getSource_url() != null) {
                    // load into image view
                    SettingsHelper.getInstance().setDocPhoto(response.body().getSource_url());
                    Picasso.get().load(response.body().getSource_url()).placeholder(R.drawable.ic_placeholder_small).into(photoTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Encoding and saving the shown bitmap lets a later onCreateView
                            // decode it instead of fetching again.
                            doctorPhoto.setImageBitmap(bitmap);
                            // save locally
                            SettingsHelper.getInstance().setDocPhoto(ImageUtil.convert(bitmap));
                        }

                        // Empty: a failed download leaves the current image in place.
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                }
            }

            // A failed request leaves the photo view unchanged and caches nothing.
            @Override
            public void onFailure(Call<Media> call, Throwable t) {
                //  nothing right now
            }
        });
    }

    private void populateOfficeInfo() {
        String info = "";
        Office office = DataHelper.getInstance().getOfficeWithTag(myDoc.getAcf().getLocation().get(0));
        if (office != null) {
            // &#8211; is the HTML entity for an en dash in the rendered title; it is shown as a
            // plain hyphen.
            officeName.setText(office.getTitle().getRendered().replace("&#8211;", "-"));
            officeAddress1.setText(office.getAcf().getStreet());
            // Example: city "Springfield", state "IL" and code "62701" give "Springfield, IL,
            // 62701".
            String address2 = office.getAcf().getCity() + ", " + office.getAcf().getState() + ", " + office.getAcf().getPostal_code();
            officeAddress2.setText(address2);
            // Each hours line is shown only when it is longer than 3 characters.
            if (office.getAcf().getHours_line_1() != null && office.getAcf().getHours_line_1().length() > 3) {
                info += office.getAcf().getHours_line_1();
            }
            if (office.getAcf().getHours_line_2() != null && office.getAcf().getHours_line_2().length() > 3) {
                info += "\n" + office.getAcf().getHours_line_2();
            }
            if (office.getAcf().getHours_line_3() != null && office.getAcf().getHours_line_3().length() > 3) {
                info += "\n" + office.getAcf().getHours_line_3();
            }
            if (office.getAcf().getHours_line_4() != null && office.getAcf().getHours_line_4().length() > 3) {
                info += "\n" + office.getAcf().getHours_line_4();
            }
            if (office.getAcf().getHours_line_5() != null && office.getAcf().getHours_line_5().length() > 3) {
                info += "\n" + office.getAcf().getHours_line_5();
            }
            // The doctor's phone needs the same 10 characters as in callYourDoctor, while the
            // office phone and fax need only more than 3.
            if (myDoc.getAcf().getPhone() != null && myDoc.getAcf().getPhone().length() >= 10) {
                info += "\n" + myDoc.getAcf().getPhone();
            }
            if (office.getAcf().getPhone() != null && office.getAcf().getPhone().length() > 3) {
                info += "\n" + office.getAcf().getPhone();
            }
            if (office.getAcf().getFax() != null && office.getAcf().getFax().length() > 3) {
                info += "\n" + office.getAcf().getFax();
            }
            // If no office matches the tag, none of the office views are written and they keep
            // their layout contents.
            officeInfo.setText(info);
        }
    }

    private void showDirections() {
        // Without a doctor the tap does nothing; unlike callYourDoctor, no toast is shown.
        if (myDoc == null) return;
        Office office = DataHelper.getInstance().getOfficeWithTag(myDoc.getAcf().getLocation().get(0));
        if (office != null) {
            Location loc = office.getAcf().getLocation();
            // Both coordinates are required; if either is missing the tap is a silent no-op.
            if (loc != null && loc.getLat() != null && loc.getLng() != null) {
                // daddr sets only the destination, for example "daddr=40.7,-74.0".
                String directions = "http://maps.google.com/maps?daddr=" + loc.getLat() + "," + loc.getLng();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directions));
                // ACTION_VIEW on this URL opens whichever installed app handles it.
                startActivity(intent);
            }
        }
    }

    private void showDialer(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
